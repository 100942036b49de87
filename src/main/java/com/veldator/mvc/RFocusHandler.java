/*
 * Focus listener for one RViewSimple that turns an edited field into model updates on its DPanel.
 * focusGained records the view value as the original, firing the component's pre and post
 * got-focus DEvents around that step. focusLost compares the current value with that original and,
 * only if they differ, reads or reloads the record for key columns, refreshes the panel, runs
 * column relations and fires post-read and recalculate events. The temporaryLostFocus flag links
 * the two callbacks so that a temporary loss skips both, and bFocusActive keeps performFocusLost
 * from running inside itself.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.RTextField;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.util.Vector;

public class RFocusHandler implements FocusListener{

  private boolean temporaryLostFocus    = false;
  RViewSimple rViewSimple;

  /**
   * For an RTextField that has a proxy component, the proxy is the view whose values and events
   * are handled.
   */
  public RFocusHandler(RViewSimple view) {
    rViewSimple = view;
    if (view instanceof RTextField) {
      RTextField tf = (RTextField)view;
      if (tf.getiProxyComponent() != null) {
        rViewSimple = tf.getiProxyComponent();
      }
    }
  }

  /**
   * temporaryLostFocus is cleared only by a later permanent loss, so after a temporary loss the
   * original value recorded at the previous gain stays in effect.
   */
  public void focusGained(FocusEvent focusEvent) {
    // ignore regaining the focus after a temporary focus loss
    if (temporaryLostFocus) return;
    try {
      // Without a view from the constructor the event source is used; a source that is not an
      // RViewSimple throws ClassCastException, which is printed below.
      RViewSimple rSimple = rViewSimple;
      if (rSimple==null) {
        rSimple = (RViewSimple)focusEvent.getSource();
      }
      DPanel dPanel       = rSimple.getDPanel();
      if (dPanel==null) {
        System.err.println("At least one RViewSimple is not contained inside a DPanel!!!");
        return; // exit early if we are not contained in a DPanel
      }

      // Synchronize any lefover deselected data. This is required in order to make
      // sure that any data inside components, inside RTableCell(Editor/Renderer), handled
      // by no focushandlers, is populated correctly inside model.
      Utility.synchronizeTableCellEditor(dPanel);

      DEvent beforeGotFocus = rSimple.getPreGotFocus();
      DEvent afterGotFocus  = rSimple.getPostGotFocus();

      if (beforeGotFocus!=null) {
        Vector parameters = new Vector(1);
        parameters.addElement(focusEvent);
        boolean bContinue = beforeGotFocus.processEvent(-5, rSimple,  parameters);
        // A false result from the pre event stops here, so the original value is not re-recorded
        // and the post event is not fired.
        if (!bContinue) return ;
      }

      // create RTableCellEditorStructure if needed
      Utility.createSupportingStructures (dPanel, true);
      // This snapshot is what performFocusLost compares against to decide whether the field
      // changed.
      rSimple.setViewValueOrig(rSimple.getViewValue());

      if (afterGotFocus!=null) {
        Vector parameters = new Vector(1);
        parameters.addElement(focusEvent);
        afterGotFocus.processEvent(5, rSimple,  parameters);
      }
    } catch(ClassCastException ex) {
      ex.printStackTrace();
    }

  }

  public void focusLost(FocusEvent focusEvent) {
    performFocusLost (focusEvent, true);
  }

  private boolean bFocusActive = false;

  /** Handles a permanent focus loss; the focus DEvents are fired only when
   *  triggerFocusDEvents is set.
  **/
  public boolean performFocusLost (FocusEvent focusEvent, boolean triggerFocusDEvents) {
    // ignore calls while a focus loss is already being handled
    if (bFocusActive == true) {
      // A second call while one is being handled, for example when focus moves again during a
      // DEvent or server call, returns false without doing anything.
      return false;
    }
    // if we are in Temporary focus owner state then this is true
    if (focusEvent.isTemporary()) {
      temporaryLostFocus = true;
      return false;
    }
    temporaryLostFocus = false;

    RViewSimple simpleComponent = rViewSimple!=null?rViewSimple:(RViewSimple)focusEvent.getSource();
    if (simpleComponent==null) return false;
    DPanel dPanel               = simpleComponent.getDPanel();
    if (dPanel==null) return false; // exit early if we are not contained in a DPanel

    boolean performLostFocus    = true;

    // Set before the pre event so re-entrant calls are refused; a runtime exception from the event
    // clears it again before propagating.
    bFocusActive = true;
    try {
      if (triggerFocusDEvents) {
        DEvent preLostFocusEvent  = simpleComponent.getPreLostFocus();
        if (preLostFocusEvent!=null) {
          Vector parameters = new Vector(2);
          parameters.addElement(simpleComponent.getViewValue());
          parameters.add(focusEvent);
          // A false result skips all processing below, yet the method still returns true at the
          // end.
          performLostFocus = preLostFocusEvent.processEvent(-4, simpleComponent,  parameters);
        }
      }
    } catch(RuntimeException ex) {
      bFocusActive = false;
      throw ex;
    }

    String origViewValue = simpleComponent.getViewValueOrig();

    if (performLostFocus) {
      Cursor currentCursor = dPanel.getCursor();
      Container cont = null;
      // The wait cursor goes on the top-level container, or on the panel if there is none, only
      // when the panel is not already showing one; the finally block restores the saved cursor
      // under the same condition, also after the early return below.
      if (currentCursor.getType()!=Cursor.WAIT_CURSOR) {
    		cont = Utility.getTopLevelContainer(dPanel);
    		if (cont != null) {
      		Utility.setCursor(cont, new Cursor(Cursor.WAIT_CURSOR), false);
    		} else {
      		Utility.setCursor(dPanel, new Cursor(Cursor.WAIT_CURSOR), false);
    		}
  		}
      try {
        String currentValue = simpleComponent.getViewValue();
        // When the value is unchanged, only the post-lost-focus event and the snapshot update
        // below take place.
        if (!currentValue.equals(origViewValue)) {
          dPanel.delayPostReadTrigger = true;

          String componentTableName = simpleComponent.getRSetName();
          String panelTableName     = dPanel.getMainRSet();
          // Table names are compared ignoring case; a component in the panel's main RSet is
          // handled as the main table, any other as a detail area.
          if (panelTableName.equalsIgnoreCase(componentTableName)) { //main table
            // An empty key entry skips the save check and the read. When checkNeedForSave refuses,
            // the old value is restored, both flags are cleared and false is returned.
            if ((simpleComponent.isKey()) && (!currentValue.equals(""))) {

              boolean canContinue = dPanel.checkNeedForSave();
              if (!canContinue) {
                  simpleComponent.setViewValue(origViewValue);
                  dPanel.delayPostReadTrigger = false;
                  bFocusActive = false;
                  return false;
              }

              // reset the currentRecord index
              dPanel.resetCurrentRowInRecordSet();

              dPanel.triggerRead();
            }
            simpleComponent.setViewValue(currentValue);
          } else { // For detail areas
            simpleComponent.setViewValue(currentValue);
            DSet dSet = dPanel.getDSet();
            RSet rSet = dSet.getRSet(componentTableName);

            // getRecord and setRecord take the row as returned here, while relations further down
            // get currentRow-1.
            int currentRow = dPanel.getCurrentRowInRecordSet(componentTableName);
            Record rec  = rSet.getRecord( currentRow );

            RPkValue pk = rec.getPk();
            if (simpleComponent.isKey()) { // then reload the record from the server
              RMetaData rMetaData       = rSet.getRMetaData();
              Vector pkColVector        = rMetaData.getKeyColumns();

              DSet newDSet              = new DSet();
              newDSet.getRSet(componentTableName).setRMetaData(rMetaData);
              // Without key values no SELECT is sent and the row is left as it is.
              if (pk.getPkSize()>0) {
                Envelope envelope = new Envelope();
                RMessage rMessage = Utility.makeRMessage(componentTableName, "SELECT", dPanel.getServerConnection(), dPanel.isLockingUsed(), dSet);
                // pkColVector is read from index 1 because RMetaColumn.setKeyPosition stores each
                // key column at its key position, leaving index 0 empty; key values are taken in
                // the same order.
                for (int i=1; i<=pk.getPkSize(); i++) { //order is important - must be the same as in record
                  String sColName = (String)pkColVector.get(i);
                  String sValue      = (String)pk.getPk(i);
                  String sPkPos      = Integer.toString(i);
                  String sDataType   = Integer.toString(rMetaData.getColumn(sColName).getDnum());
                  rMessage.setColData(sColName, sValue, sPkPos);
                  rMessage.setDnum(sColName, sDataType);
                }
                envelope.add(rMessage);
                try {
                  Utility.callServer(envelope, dPanel.getServerAddress(), newDSet);
                } catch(IOException ioe) {
                  dSet.setError(ErrorMessage.createMessage(ioe));
                  throw ioe;
                } catch(Exception ex) {
                  dSet.setError(ErrorMessage.createMessage(ex));
                }

                // Only a reply without errors that holds data replaces the current row, using the
                // first returned record.
                if(!newDSet.hasErrors() && newDSet.containsData()) {
                  Record r = newDSet.getRSet(componentTableName).getRecord(1);
                  rSet.setRecord(currentRow, r);
                }
              }
              dPanel.setDSet(dSet);
            }
          }

          dPanel.refresh();

          // Relations run only when both lookups succeed: first by component name, then by the
          // upper-cased table.column name, for example table orders and column cust_id give
          // ORDERS.CUST_ID.
          Relations relations = dPanel.getRelationsForColumn(simpleComponent.getName());

          // This is done to prevent possible ambiguity for the relations
          if (relations!=null) relations = dPanel.getRelationsForColumn((new StringBuffer().append(componentTableName).append(".").append(simpleComponent.getColumnName())).toString().toUpperCase());

          if (relations!=null) {
            // Equivalent to: not a key, or a key in a detail area; keys of the main table skip
            // relations.
            if (!simpleComponent.isKey() || (simpleComponent.isKey() && !(panelTableName.equalsIgnoreCase(componentTableName)))) {
              int currentRow = dPanel.getCurrentRowInRecordSet(simpleComponent.getRSetName());
              Utility.executeRelations(dPanel, relations, currentRow-1);
            }
          }

          // a key column reloads the whole record
          if (simpleComponent.isKey()) {
            // The modified flag is cleared before the post-read event, which gets an empty
            // parameter list, and the post-recalculate event gets the main RSet name.
            if (dPanel.getDSet().isModified())  {
                dPanel.getDSet().setModified(false);
            }

            DEvent postReadEvent = dPanel.getPostRead();
            if (postReadEvent!=null) {
              Vector parameters = new Vector();
              postReadEvent.processEvent(3, dPanel,  parameters);
            }

            DEvent postRecalculateEvent = dPanel.getPostRecalculate();
            if (postRecalculateEvent!=null) {
              Vector parameters = new Vector(1);
              parameters.add(dPanel.getMainRSet());
              postRecalculateEvent.processEvent(22, dPanel,  parameters);
            }
          }
          // Cleared here only on the changed-value path; the early return and the catch clear it
          // separately.
          dPanel.delayPostReadTrigger = false;
        }

        if (triggerFocusDEvents) {
          DEvent postLostFocusEvent   = simpleComponent.getPostLostFocus();
          if (postLostFocusEvent!=null) {
            Vector parameters = new Vector(2);
            parameters.addElement(focusEvent.getOppositeComponent());
            parameters.addElement(simpleComponent.getViewValue());
            // getViewValueOrig still holds the focus-gain value here because the snapshot is
            // updated only afterwards.
            parameters.addElement(simpleComponent.getViewValueOrig());
            parameters.addElement(focusEvent);
            postLostFocusEvent.processEvent(4, simpleComponent,  parameters);
          }
        }
        // Updating the snapshot makes a later loss without a new gain compare against the current
        // value; recalculation runs only when the value differs from the one captured before this
        // handling.
        simpleComponent.setViewValueOrig(simpleComponent.getViewValue());
        if (!origViewValue.equals(simpleComponent.getViewValue()) && (simpleComponent.isRecalculate()))
          Utility.doRecalculate(simpleComponent.getDPanel(), simpleComponent.getRSetName());
      } catch(Exception ex) {
        // Exceptions are not rethrown: both flags are cleared and, unless it is an IOException or
        // the DSet already has errors, the stack trace is stored as an error on the DSet; the
        // method still returns true.
        bFocusActive = false;
        dPanel.delayPostReadTrigger = false;
        if (!(ex instanceof IOException) && !(dPanel.getDSet().hasErrors())) 
          dPanel.getDSet().setError(new ErrorMessage("RFocusHandler","The following exception occurred in the RFocusHandler.focusLost() method:\n\n"+Utility.getStackTrace(ex), ex));
      } finally {
        if (currentCursor.getType()!=Cursor.WAIT_CURSOR) {
          if (cont==null) {
            Utility.setCursor(dPanel, currentCursor, true);
          } else {
            Utility.setCursor(cont, currentCursor, true);
          }
       	}
      }

    }
    bFocusActive = false;
    return true;
  }


}
