package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.RFocusHandler;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RTextFieldDocument;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Utility;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.text.Document;

public class RTextArea extends JTextArea implements RViewSimple {

  protected static final long serialVersionUID = 1L;

  protected static boolean bAllowResetUndo = true;

  protected RViewSimpleSupport support = null;
  protected String viewValuePrevious = "";
  protected UndoHandler undoHandler = null;
  
  protected int maxSize = 0;
  
  // negative means no case has been set
  protected byte textCase = -1;
  
  protected boolean emptySameAsNull = false;

  public RTextArea() {
    support = new RViewSimpleSupport(this);
    undoHandler = new UndoHandler(this);

    // Set the document
    setDocument(this.getDocument());

    // Add a focus listener that resets the 'undo handler'
    // when controls gain focus ..
    // this undo handler will reset ONLY at the BEGINNING
    // of a focus - it is not reset by the undo handler itself when
    // CTRL - Z. - but see below :)
    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        // Reset ONLY IF the bAllowUndo is true
        // need to do this - because the focus loss and gain that
        // takes place when popup menu is activated results in reset
        // thereby messing up the undo state - therefore we use a boolean
        // the current value of boolean decides if the reset is needed
        // and boolean is reset immediately (ready for next state :))
        if (bAllowResetUndo)
          undoHandler.reset();
        else
          bAllowResetUndo = true;
      }
    });

    // Display a popup menu on this window when the
    // right-Mouse Button is clicked
    final JComponent c = this;
    MouseListener mouseListener = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        mouseReleased(e);
      }
      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          JPopupMenu popup = undoHandler.getPopupMenu();
          // Set bAllowUndo to false, NOW :), so EVEN IF focus
          // is undone, undo will not be reset
          bAllowResetUndo = false;
          popup.show(c, e.getPoint().x, e.getPoint().y);
        }
      }//method
    }; //listener

    // Add this mouse listener to the panel
    this.addMouseListener(mouseListener);

    this.addFocusListener( new RFocusHandler(this));
  }

  public void showChanges() {
    support.showChanges();
  }
  public void clear() {
    support.clear();
  }
  public DPanel getDPanel() {
    return support.getDPanel();
  }

  public boolean isRefreshInProgress() {
    return support.isRefreshInProgress();
  }
  public void setRefreshInProgress(boolean refreshInProgress) {
    support.setRefreshInProgress(refreshInProgress);
  }
  public void requestFocus() {
    super.requestFocus();
  }

  public String getRSetName() {
    return support.getRSetName();
  }
  public void setRSetName(String rSetName) {
    support.setRSetName(rSetName);
  }
  public String getColumnName() {
    return support.getColumnName();
  }
  public void setColumnName(String columnName) {
    support.setColumnName(columnName);
  }
  public boolean isKey() {
    return support.isKey();
  }
  public void setKey(boolean key) {
    support.setKey(key);
  }
  public int getKeyPosition() {
    return support.getKeyPosition();
  }
  public void setKeyPosition(int keyPosition) {
    support.setKeyPosition(keyPosition);
  }
  public String getViewValue() {
    return this.getText();
  }
  public void setViewValue(String value) {
    this.setText(value);
  }
  public String getViewValueOrig() {
    return support.getViewValueOrig();
  }
  public void setViewValueOrig(String value) {
    support.setViewValueOrig(value);
  }
  public String getModelValue() {
    return support.getModelValue();
  }
  public void setModelValue(String value) {
    support.setModelValue(value);
  }

  public RFormatter getRFormatter() {
    return support.getRFormatter();
  }
  public void setRFormatter(RFormatter rFormatter) {
    support.setRFormatter(rFormatter);
  }
  public boolean isAutoIncremented() {
    return support.isAutoIncremented();
  }
  public void setAutoIncremented(boolean autoIncremented) {
    support.setAutoIncremented(autoIncremented);
  }
  public boolean isRecalculate() {
    return support.isRecalculate();
  }
  public void setRecalculate(boolean recalculate) {
    support.setRecalculate(recalculate);
  }
  public boolean isRequired() {
    return support.isRequired();
  }
  public void setRequired(boolean required) {
    support.setRequired(required);
  }

  public String getName() {
    return support.getName();
  }

  public void setName(String name) {
    support.setName(name);
  }

  public DEvent getPreActionPerformed() {
    return support.getPreActionPerformed();
  }

  public void setPreActionPerformed(DEvent dEvent) {
    support.setPreActionPerformed(dEvent);
  }

  public DEvent getPostActionPerformed() {
    return support.getPostActionPerformed();
  }

  public void setPostActionPerformed(DEvent dEvent) {
    support.setPostActionPerformed(dEvent);
  }

  public DEvent getPreLostFocus() {
    return support.getPreLostFocus();
  }

  public void setPreLostFocus(DEvent dEvent) {
    support.setPreLostFocus(dEvent);
  }

  public DEvent getPostLostFocus() {
    return support.getPostLostFocus();
  }

  public void setPostLostFocus(DEvent dEvent) {
    support.setPostLostFocus(dEvent);
  }

  public DEvent getPreGotFocus() {
    return support.getPreGotFocus();
  }

  public void setPreGotFocus(DEvent dEvent) {
    support.setPreGotFocus(dEvent);
  }

  public DEvent getPostGotFocus() {
    return support.getPostGotFocus();
  }

  public void setPostGotFocus(DEvent dEvent) {
    support.setPostGotFocus(dEvent);
  }

  public void setText(String text) {
    // Get the model and view 
    String modelValue = text;
    String viewValue = text;
    if (text == null) {
      modelValue = "";
      viewValue = "";
    }
    if (this.getRFormatter() != null) {
      modelValue = (String)this.getRFormatter().toModel(viewValue);
      viewValue = (String)this.getRFormatter().toView(modelValue);
    }
    if (modelValue != null && isEmptySameAsNull() && modelValue.length() == 0) {
      modelValue = null;
    }
    if (text == null) {
      viewValue = "";
    }
    super.setText(viewValue);
    setCaretPosition(0);
    if (!isRefreshInProgress()) {
      Utility.updateDataSet(this, modelValue);
    }
    if (!Utility.eq(viewValuePrevious, viewValue)) {
      firePropertyChange("DM", viewValuePrevious, viewValue);
      viewValuePrevious = viewValue;
    }
  }


  public void setDocument(Document doc) {
    if (undoHandler != null) {
      Document d = getDocument();
      if (d != null)
        d.removeUndoableEditListener(undoHandler);
      if (doc != null)
        doc.addUndoableEditListener(undoHandler);
    }
    if (doc != null && doc instanceof RTextFieldDocument) {
      if (maxSize != 0)
        ((RTextFieldDocument)doc).limit = maxSize;
      if (textCase >= 0) 
        ((RTextFieldDocument)doc).textCase = textCase;
    }
    super.setDocument(doc);
  }
  
  
  /**
   * Gets the maxSize attribute of the RTextArea object
   *
   * @return   The maxSize value
   */
  public int getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(int maxSize) {
    this.maxSize = maxSize;
    setDocument(new RTextFieldDocument(maxSize, textCase));
  }

  public byte getCase() {
    if (textCase < 0) {
      return 0;
    }
    else {
      return textCase;
    }
  }

  public void setCase(byte textCase) {
    this.textCase = textCase;
    setDocument(new RTextFieldDocument(maxSize, textCase));
  }


  /**
   * @return true if empty values should be represented value=null
   * in the model - false if empty should actually mean
   * an empty string is the value.
   */
  public boolean isEmptySameAsNull() {
    return emptySameAsNull;
  }

  /**
   * @param emptySameAsNull - true if emty Strings need to
   * be reflected as null - false otherwise
   */
  public void setEmptySameAsNull(boolean emptySameAsNull) {
    this.emptySameAsNull = emptySameAsNull;
  }


}
