/*
 * RLabel shows the text of one RSet column as a JLabel and keeps that column's binding in step
 * with what it displays. Nearly every RViewSimple method forwards to a shared RViewSimpleSupport,
 * which holds the binding, key, formatter and event hook settings. The label text is the view
 * value itself. Each text change passes through the RFormatter, writes the model value to the DSet
 * unless a refresh is running, and fires a "DM" property change when the shown text really
 * differs.
 */
package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Utility;

import javax.swing.JLabel;

/**
 * RLabel is a label representation of RViewSimple.
 *
 * RLabel provides a text representation, connected to DSet, directly without any additional classes. It behaves and looks like well-known JLabel.
 * 
 * @see DPanel
 */
public class RLabel extends JLabel implements RViewSimple {

  protected static final long serialVersionUID = 1L;

  /**
   * Built with this label as owner. From here on, all RSet and column names, key data, formatter,
   * flags and hooks are read and written here, not on the label.
   */
  protected RViewSimpleSupport support = new RViewSimpleSupport(this);
  
  /**
   * Last text reported in a "DM" event. The next setText compares against it, so listeners hear
   * only real changes.
   */
  protected String viewValuePrevious = "";
  /**
   * Field initializers run only after JLabel's constructor returns. During the setText call made
   * by that constructor, this flag is still false and support is still null, so setText must
   * bypass all binding logic.
   */
  protected boolean instantiated = true;

  public RLabel() {
    super();
  } // constructor

  /**
  * Re-shows data from the attached RSet column.
  *
  * @see #setViewValue
  * @see #clear
  */
  public void showChanges() { support.showChanges(); }

  /**
  * Clears the component.
  *
  * @see #setViewValue
  * @see #showChanges
  */
  public void clear() { support.clear(); }

  /**
  * Method will obtain DPanel this component resides on.
  *
  */
  public DPanel getDPanel() { return support.getDPanel(); }

  public boolean isRefreshInProgress() { return support.isRefreshInProgress(); }
  public void setRefreshInProgress(boolean refreshInProgress) { support.setRefreshInProgress(refreshInProgress); }

  public void requestFocus() {
    super.requestFocus();
  } // requestFocus

  public String getRSetName() { return support.getRSetName(); }
  public void setRSetName(String rSetName) { support.setRSetName(rSetName); }

  public String getColumnName() { return support.getColumnName(); }
  public void setColumnName(String columnName) { support.setColumnName(columnName); }

  public boolean isKey() { return support.isKey(); }
  public void setKey(boolean key) { support.setKey(key); }

  public int getKeyPosition() { return support.getKeyPosition(); }
  public void setKeyPosition(int keyPosition) { support.setKeyPosition(keyPosition); }

  public String getViewValue() {
    return this.getText();
  }

  /**
   * Routed through setText, so setting the view value also formats it, updates the DSet and may
   * fire "DM".
   */
  public void setViewValue(String value) {
    this.setText(value);
  }

  public String getViewValueOrig() { return support.getViewValueOrig(); }
  public void setViewValueOrig(String value) { support.setViewValueOrig(value); }

  public String getModelValue() { return support.getModelValue(); }
  public void setModelValue(String value) { support.setModelValue(value); }

  public RFormatter getRFormatter() { return support.getRFormatter(); }
  public void setRFormatter(RFormatter rFormatter) { support.setRFormatter(rFormatter); }

  public boolean isAutoIncremented() { return support.isAutoIncremented(); }
  public void setAutoIncremented(boolean autoIncremented) { support.setAutoIncremented(autoIncremented); }

  public boolean isRecalculate() { return support.isRecalculate(); }
  public void setRecalculate(boolean recalculate) { support.setRecalculate(recalculate); }

  public boolean isRequired() { return support.isRequired(); }
  public void setRequired(boolean required) { support.setRequired(required); }

  public String getName() { return support.getName(); }
  public void setName(String name) { support.setName(name); }

  public DEvent getPreActionPerformed() { return support.getPreActionPerformed(); }
  public void setPreActionPerformed(DEvent dEvent) { support.setPreActionPerformed(dEvent); }

  public DEvent getPostActionPerformed() { return support.getPostActionPerformed(); }
  public void setPostActionPerformed(DEvent dEvent) { support.setPostActionPerformed(dEvent); }

  public DEvent getPreLostFocus() { return support.getPreLostFocus(); }
  public void setPreLostFocus(DEvent dEvent) { support.setPreLostFocus(dEvent); }

  public DEvent getPostLostFocus() { return support.getPostLostFocus(); }
  public void setPostLostFocus(DEvent dEvent) { support.setPostLostFocus(dEvent); }

  public DEvent getPreGotFocus() { return support.getPreGotFocus(); }
  public void setPreGotFocus(DEvent dEvent) { support.setPreGotFocus(dEvent); }

  public DEvent getPostGotFocus() { return support.getPostGotFocus(); }
  public void setPostGotFocus(DEvent dEvent) { support.setPostGotFocus(dEvent); }

  public void setText(String text) {
    // fields are not yet initialized while JLabel's constructor calls setText
    if (!instantiated) {
      super.setText(text);
      return;
    }

    // A label without both an RSet name and a column name ignores new text entirely and keeps
    // showing what it had.
    if (getRSetName().length() == 0 || getColumnName().length() == 0)
      return;

    String viewValue = text;
    String modelValue = text;

    if (text == null) {
      viewValue = "";
      modelValue = "";
    }

    if (viewValuePrevious == null)
      viewValuePrevious = "";

    // The view text is converted to model form and back again. The label then shows the
    // formatter's canonical form, while the model form is what goes to the DSet.
    if (this.getRFormatter() != null) {
      modelValue = (String) this.getRFormatter().toModel(viewValue);
      viewValue = (String) this.getRFormatter().toView(modelValue);
    }

    // A null input always displays as empty, whatever the formatter returns for an empty string.
    if (text == null) viewValue = "";

    super.setText(viewValue);

    // Skipped while the refresh flag is set, so re-showing column data does not write it straight
    // back.
    if (!this.isRefreshInProgress())
      Utility.updateDataSet(this, modelValue);

    // Fires with the previous and new text, then records the new text as previous, so an identical
    // repeat fires nothing.
    if (!com.veldator.mvc.Utility.eq(viewValuePrevious, viewValue)) {
      firePropertyChange("DM", viewValuePrevious, viewValue);
      viewValuePrevious = viewValue;
    }
  }

} // RLabel
