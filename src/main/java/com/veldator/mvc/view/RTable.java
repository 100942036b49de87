package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.DView;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RModelTable;
import com.veldator.mvc.RTableColumn;
import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.RTableModel;
import com.veldator.mvc.RViewTable;
import com.veldator.mvc.Relations;
import com.veldator.mvc.Utility;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.swing.InputVerifier;

/**
 *
 * Visual representation of RViewTable connected to DSet through RModelTable.
 *
 * RTable behaves and looks like well-known JTable. When a cell changes,
 * relations defined for its column are executed and the DPanel is refreshed.
 *
 * @see RTableColumns
 * @see RModelTable
 * @see RTableModel
 */
public class RTable extends DTable implements RViewTable, FocusListener {

  /**
   * Shared by every table, so each missing class is reported once per application run.
   */
  protected static transient ArrayList classNotFoundList = new ArrayList(1);

  protected boolean bRelational = true;
  protected RTableColumns rTableColumns = new RTableColumns();
  protected String tableColumnClassName = null;
  /**
   * One hidden RTextField is reused for every check, since InputVerifier needs a component to
   * examine.
   */
  protected RTextField inputVerifierComponent = null; // created once and reused for every check

  public RTable() {
    super(new RTableModel());
    this.addFocusListener(this);
  } // constructor

  public boolean isRelational() { return bRelational; }

  public void setRelational(boolean bValue) { bRelational = bValue; }

  public boolean isInputValid(InputVerifier iv, Object value) {
    if (inputVerifierComponent == null) {
      inputVerifierComponent = new RTextField();
      inputVerifierComponent.setVisible(false);
    }
    // A null value throws here.
    inputVerifierComponent.setViewValue(value.toString());
    return iv.shouldYieldFocus(inputVerifierComponent);
  } // isInputValid

  public void cellChanged(int row, int col, Object newValue) {
    RTableColumn dTableColumn = (RTableColumn) getRModelTable().getColumnModel().getColumn(col);
    Object identifier = dTableColumn.getIdentifier();
    String  sColumn = null;
    if (identifier != null) {
      sColumn = identifier.toString();
      if (sColumn.length() > 0) {

        DPanel dPanel = getDPanel();
        Relations relations = dPanel.getRelationsForColumn(sColumn);

        if (relations != null) {
          try {
            // The model row is mapped to a view row and then to the DSet row, so relations act on
            // the right record when the view is sorted.
            row  = rowIndexToView(row);
            row  = convertViewToDSet(row);
            Utility.executeRelations(dPanel, relations, row);
            // The whole panel is refreshed so values changed by the relations are shown.
            dPanel.refresh();
          } catch (IOException ioe) {
            ioe.printStackTrace();
          }
        }
      }
    }
  } // cellChanged

  public void focusGained(FocusEvent focusEvent) {
    DPanel dPanel = Utility.getDPanel((DView) this);
    if (dPanel != null) {
      // Supporting structures and the cell editor are synchronized each time the table gains
      // focus.
      Utility.createSupportingStructures(dPanel, false);
      Utility.synchronizeTableCellEditor(dPanel);
    }
  } // focusGained

  public void focusLost(FocusEvent focusEvent) { }

  /**
  * Obtain the RTableColumns of this table.
  *
  * @return all RTableColumns associated with this table
  */
  public RTableColumns getRTableColumns() {
    return rTableColumns;
  } // getRTableColumns

  /**
  * Replaces the table columns and fires a structure change on the model.
  *
  * @see #setColumnClassName
  */
  public void setRTableColumns(RTableColumns tableColumnModel) {
    rTableColumns = tableColumnModel;
    RTableModel dtm = (RTableModel) getModel();
    dtm.setRTableColumns(tableColumnModel);
    // A structure change makes the table rebuild its columns from the new RTableColumns.
    dtm.fireTableStructureChanged();
  } // setRTableColumns

  /**
  * Loads an RTableColumns class by name, constructed with this table
  * or, failing that, with the DPanel, and uses it as the table columns.
  * A null name resets to empty RTableColumns.
  *
  * @see #setRTableColumns
  */
  public void setColumnClassName(String tableColumnModelClassName) {
    Constructor constructor = null;
    Object instance = null;

    if (tableColumnModelClassName == null) {
      tableColumnClassName = null;
      this.setRTableColumns(new RTableColumns());
      return;
    }

    String error = null;
    try {
      Class colClass = Utility.loadClass(tableColumnModelClassName);

      try {
        // A constructor taking the RTable is preferred; only if there is none is the DPanel one
        // used.
        constructor = colClass.getConstructor(new Class[] {RTable.class});
        instance = constructor.newInstance(new Object[] {this});
      } catch (NoSuchMethodException nme) {
        constructor = null;
      }

      if (constructor == null) {
        constructor = colClass.getConstructor(new Class[] {DPanel.class});
        instance = constructor.newInstance(new Object[] {getDPanel()});
      }

      // A class that is not an RTableColumns is ignored and the current columns stay.
      if (instance instanceof RTableColumns) {
        tableColumnClassName = tableColumnModelClassName;
        this.setRTableColumns((RTableColumns) instance);
      }
    } catch (ClassNotFoundException cnf) {
      // report a missing class only once
      if (!classNotFoundList.contains(tableColumnModelClassName)) {
        classNotFoundList.add(tableColumnModelClassName);
        error = new StringBuffer("Class '").append(cnf.getMessage()).append("' not compiled.").toString();
      }
      // The name is still recorded even though the class could not load.
      tableColumnClassName = tableColumnModelClassName;
    } catch (NoSuchMethodException nme) {
      error = Utility.getStackTrace(nme);
      // With neither constructor present the columns fall back to empty after the error is built.
      setColumnClassName(null);
    } catch (Exception e1) {
      error = Utility.getStackTrace(e1);
    }

    if (error != null)
      Msg.show(Utility.getTopLevelContainer(this), error);
  } // setColumnClassName

  /**
  * @see #setColumnClassName
  */
  public String getColumnClassName() {
    return tableColumnClassName;
  } // getColumnClassName

  /**
  * Convenience call representation of RViewTable.
  *
  * @return RModelTable connected to this table
  */
  public RModelTable getRModelTable() {
    return (RModelTable) getModel();
  } // getRModelTable

  /**
  * Inserts a row at the selected row.
  */
  public void rowInsert() {
    RModelTable dModelTable = getRModelTable();
    // With no selection getSelectedRow returns -1, and that result is passed on through
    // rowIndexToModel.
    dModelTable.insertRow(rowIndexToModel(getSelectedRow()));
  } // rowInsert

  /**
  * Deletes the selected rows.
  */
  public void rowDelete() {
    RModelTable dModelTable = (RModelTable) getModel();
    dModelTable.deleteRow(rowIndexToModel(getSelectedRows()));
  } // rowDelete

  /**
  * Appends a row after the last one.
  */
  public void rowAppend() {
    RModelTable model = getRModelTable();
    // getRowCount()+1 is one past the row count; the model decides where that position goes.
    model.insertRow(this.getRowCount()+1);
  } // rowAppend

} // RTable
