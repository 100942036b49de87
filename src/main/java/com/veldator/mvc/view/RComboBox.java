package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.RFocusHandler;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RSet;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Security;
import com.veldator.mvc.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;

/**
 *
 * RComboBox is a combobox representation of RViewSimple.
 *
 * RComboBox is a JComboBox connected to a DSet column. Binding, keys, formatting
 * and event hooks are delegated to its RTextField editor.
 *
 */
public class RComboBox extends JComboBox implements RViewSimple, ActionListener {

  /**
   * This initializer runs before the editor field below exists, so it reads whatever the model
   * holds at construction, which is an empty model and therefore an empty string.
   */
  protected String preSelectValue = getViewValue();
  protected String previousViewValue = "";
  protected boolean bRequired = false;

  /**
   * The editor is built in a field initializer, so its RTextField is created before the
   * constructor body runs setEditor; cbEditor must stay declared after this line or it would read
   * a null editor.
   */
  protected RComboBox.itgpComboBoxEditor editor = new RComboBox.itgpComboBoxEditor(this);
  protected RTextField cbEditor = editor.editor;

  protected boolean bRefreshInProgress = false;

  protected final Color originalBackground = this.getBackground();

  protected RFocusHandler focusHandler = new RFocusHandler(this);
  
  public RComboBox() {
    super();
    this.setEditor(editor);
    // Makes the RTextField report this combo as its proxy, so binding, formatting and hooks stored
    // on the editor act for the combo.
    cbEditor.setiProxyComponent(this);
    // The combo listens to its own action events: editor commits and selection changes both arrive
    // in actionPerformed.
    this.addActionListener(this);
  } // constructor

  @Override
  public void addItem(Object anObject) {
    // Captures the selection before adding, because the base JComboBox may auto-select the first
    // item added to an empty model.
    Object oValue = this.getModel().getSelectedItem();
    super.addItem(anObject);
    // Only when nothing was selected before is the new item pushed through setViewValue, so the
    // DSet update and the "DM" event also happen for the first item; a null item is shown as empty.
    if (oValue == null)
      this.setViewValue(anObject == null ? null : anObject.toString());
  } // addItem

  public RTextField getREditor() { return this.cbEditor; }

  @Override
  public void setInputVerifier(InputVerifier inputVerifier) {
    cbEditor.setInputVerifier(inputVerifier);
  } // setInputVerifier

  @Override
  public InputVerifier getInputVerifier() {
    return cbEditor.getInputVerifier();
  } // getInputVerifier

  /**
  *
  * Getter for the original value, as kept by the editor.
  *
  * @return original value of combo.
  */
  public String getViewValueOrig() { return cbEditor.getViewValueOrig(); }

  /**
  *
  * Setter for the original value, as kept by the editor.
  *
  * @param String value
  */
  public void setViewValueOrig(String value) { cbEditor.setViewValueOrig(value); }

  /**
  * Hook executed before the action event.
  *
  * @return DEvent implementation.
  * @see #setPreActionPerformed
  * @see #getPostActionPerformed
  * @see #setPostActionPerformed
  */
   public DEvent getPreActionPerformed() {
      return cbEditor.getPreActionPerformed();
   }

   /**
   * Hook executed before the action event.
   *
   * @param DEvent implementation.
   * @see #getPreActionPerformed
   * @see #getPostActionPerformed
   * @see #setPostActionPerformed
   */
   public void setPreActionPerformed(DEvent dEvent) {
      cbEditor.setPreActionPerformed(dEvent);
   }

   /**
    * Hook executed after the action event.
    *
    * @return DEvent implementation.
    * @see #getPreActionPerformed
    * @see #setPreActionPerformed
    * @see #setPostActionPerformed
    */
   public DEvent getPostActionPerformed() {
      return cbEditor.getPostActionPerformed();
   }

   /**
    * Hook executed after the action event.
    *
    * @param DEvent implementation.
    * @see #getPreActionPerformed
    * @see #setPreActionPerformed
    * @see #getPostActionPerformed
    */
   public void setPostActionPerformed(DEvent dEvent) {
      cbEditor.setPostActionPerformed(dEvent);
   }

  /**
  * Get name of the component.
  * Falls back to the editor's name when none is set.
  *
  * @see #setName
  *
  * @return name of the component
  */
  @Override
 public String getName() {
   // An empty name counts as unset, the same as null.
   String name = super.getName();
   if (name == null || name.length() == 0) {
     name = cbEditor.getName();
     // The editor's name is copied back only when non-empty, which also gives the editor the same
     // name again through setName.
     if (name.length() > 0) this.setName(name);
   }
   return name;
 } // getName

  /**
  * Set name of the component and its editor.
  *
  * @see #getName
  *
  * @param String name
  */
  @Override
  public void setName(String name) {
    cbEditor.setName(name);
    super.setName(name);
  } // setName

  /**
  * Link this widget with a given RSet in the DSet.
  *
  * @see #getRSetName
  * @see #setColumnName
  *
  * @param String rSetName
  */
  @Override
  public void setRSetName(String rSetName) {
    // Upper-casing here keeps dictionary lookups consistent when the dictionary is
    // case-insensitive; a null name throws in that mode.
    if (Security.DICTIONARY_CASE_INSENSITIVE)
      rSetName = rSetName.toUpperCase();
    cbEditor.setRSetName(rSetName);
  } // setRSetName

  /**
  * Get attached RSet name in the DSet.
  *
  * @see #setRSetName
  *
  * @return name of the attached RSet
  */
  @Override
  public String getRSetName() {
    return cbEditor.getRSetName();
  } // getRSetName

  /**
  * Column within attached RSet in DSet.
  *
  * @see #getColumnName
  * @see #setRSetName
  *
  * @param String columnName
  */
  @Override
  public void setColumnName(String columnName) {
    if (Security.DICTIONARY_CASE_INSENSITIVE)
      columnName = columnName.toUpperCase();
    cbEditor.setColumnName(columnName);
  } // setColumnName

  /**
  * Obtain column we are attached to in RSet and DSet.
  *
  * @see #setColumnName
  *
  * @return Name of the column we are attached to.
  */
  @Override
  public String getColumnName() {
    return cbEditor.getColumnName();
  } // getColumnName

  /**
  * Marks the attached column as key.
  *
  * @see #isKey
  * @see #setKeyPosition
  * @see #getKeyPosition
  */
  @Override
  public void setKey(boolean key) {
    cbEditor.setKey(key);
  } // setKey

  /**
  * True if the attached column is key.
  *
  * @see #setKey
  */
  @Override
  public boolean isKey() {
    return cbEditor.isKey();
  } // isKey

  /**
  * Position of this column within the key.
  *
  * @param position in key.
  */
  @Override
  public void setKeyPosition(int keyPosition) {
    cbEditor.setKeyPosition(keyPosition);
  } // setKeyPosition

  /**
  * Position of this column within the key.
  *
  * @return keyPosition.
  */
  @Override
  public int getKeyPosition() {
    return cbEditor.getKeyPosition();
  } // getKeyPosition

  /**
  * Re-shows data from the attached RSet column.
  *
  * @see #setViewValue
  * @see #clear
  */
  @Override
  public void showChanges() {
    // The flag stops setSelectedItem and setSelectedIndex from writing the values being shown back
    // into the DSet. It is not reset if Utility.showChanges throws.
    this.setRefreshInProgress(true);
    Utility.showChanges(this);
    this.setRefreshInProgress(false);
  } // showChanges

  /**
  * Clears the view value and the original value.
  *
  * @see #setViewValue
  * @see #showChanges
  */
  @Override
  public void clear() {
    // The view value is cleared first; outside a refresh that also writes an empty model value to
    // the DSet.
    this.setViewValue(null);
    this.setViewValueOrig(null);
  } // clear

  /**
  * Method will obtain DPanel this component resides on.
  *
  */
  @Override
  public DPanel getDPanel() {
    return Utility.getDPanel((Component) this);
  } // getDPanel

  /**
  * Method will obtain the selected item as text.
  *
  * @return selected item as text, or empty string
  * @see #setViewValue
  */
  @Override
  public String getViewValue() {
    // Any failure while reading the model gives an empty string instead of an exception.
    try {
      Object oValue = this.getModel().getSelectedItem();
      if (oValue instanceof String)
        return (String) oValue;
      else if (oValue == null)
        return "";
      else
        return oValue.toString();
    } catch (Exception sqle) {
      return "";
    }
  } // getViewValue

  /**
  * Sets the view value by selecting it.
  *
  * @see #getViewValue
  * @see #setSelectedItem
  */
  @Override
  public void setViewValue(String value) {
    this.setSelectedItem(value);
  } // setViewValue

  /**
  * Selects the given text, formatted through the RFormatter if any,
  * updates the DSet unless a refresh is in progress and fires a "DM"
  * property change when the view value changed.
  *
  * @see #getViewValue
  * @see #showChanges
  */
  public void setSelectedItem(String text) {
    String modelValue = text;
    String  viewValue = text;
    // Null is treated as an empty string for both the model and the view value.
    if (text == null) {
      modelValue = "";
      viewValue = "";
    }
    // Round-tripping through the formatter normalizes the view text, so what the combo shows is
    // the formatted form of the model value.
    if (this.getRFormatter() != null) {
      modelValue = (String) this.getRFormatter().toModel(viewValue);
      viewValue = (String) this.getRFormatter().toView(modelValue);
    }
    // Null input always shows empty, even if the formatter would render an empty model value as
    // something else.
    if (text == null) viewValue = "";
    try {
      ComboBoxModel cm = this.getModel();
      // The view text is set on the model directly, skipping JComboBox.setSelectedItem and its
      // action event; model errors are ignored.
      cm.setSelectedItem(viewValue);
    } catch (Exception ex) {

    }

    // The DSet gets the model value read back from the combo, not the computed modelValue, so it
    // reflects what the model actually accepted.
    if (!this.isRefreshInProgress())
      Utility.updateDataSet(this, this.getModelValue());

    viewValue = this.getViewValue();
    // "DM" fires only when the shown text differs from the last one fired, so setting the same
    // value twice raises one event.
    if (!com.veldator.mvc.Utility.eq(previousViewValue,viewValue)) {
        this.firePropertyChange("DM", previousViewValue, viewValue);
        previousViewValue = viewValue;
    }
  } // setSelectedItem

  /**
  * @see #setSelectedItem
  */
  @Override
  public void setSelectedIndex(int anIndex) {
    // Goes through the base class, which fires the action event, and then applies the same DSet
    // update and "DM" rule as setSelectedItem.
    super.setSelectedIndex(anIndex);
    if (!this.isRefreshInProgress())
      Utility.updateDataSet(this, this.getModelValue());

    String viewValue = this.getViewValue();
    if (!com.veldator.mvc.Utility.eq(previousViewValue,viewValue)) {
        this.firePropertyChange("DM", previousViewValue, viewValue);
        previousViewValue = viewValue;
    }
  } // setSelectedIndex

  @Override
  public boolean isEnabled() {
    return super.isEnabled();
  } // isEnabled


  @Override
  public void requestFocus() {
    super.requestFocus();
  } // requestFocus

  /**
  * Determine whether this component will be auto incremented.
  *
  * @param boolean autoIncremented
  */
  @Override
  public void setAutoIncremented(boolean autoIncremented) {
    cbEditor.setAutoIncremented(autoIncremented);
  } // setAutoIncremented

  @Override
  public boolean isAutoIncremented() {
    return cbEditor.isAutoIncremented();
  } // isAutoIncremented

  /**
  *
  * Obtain RFormatter between model and view.
  *
  */
  @Override
  public RFormatter getRFormatter() {
    return cbEditor.getRFormatter();
  } // getRFormatter

  @Override
  public void setRFormatter(RFormatter rFormatter) {
    cbEditor.setRFormatter(rFormatter);
  } // setRFormatter

  /**
  * Determine whether this component will be recalculated or not.
  *
  * @param boolean recalculate
  */
  @Override
  public void setRecalculate(boolean recalculate) {
    cbEditor.setRecalculate(recalculate);
  } // setRecalculate

  public boolean isRecalculate() {
    return cbEditor.isRecalculate();
  } // isRecalculate

  /**
   *
   * Sets whether this RViewSimple is required.
   *
   * @see #isRequired
   *
   * @param boolean required
   */
   @Override
   public void setRequired(boolean required) {
      bRequired = required;
   } // setRequired

   /**
   *
   * Tells whether this RViewSimple is required.
   *
   * @see #setRequired
   *
   * @return true if this RViewSimple is required
   */
   @Override
   public boolean isRequired() {
      return bRequired;
   } // isRequired

  /**
  *
  * Flag that component is refreshing view values from
  * RSet column; while set, the DSet is not updated on selection.
  *
  * @see #setRefreshInProgress
  */
  @Override
  public boolean isRefreshInProgress() {
    return this.bRefreshInProgress;
  } // isRefreshInProgress

  /**
  *
  * Flag that component is refreshing view values from
  * RSet column; while set, the DSet is not updated on selection.
  *
  * @param boolean refreshInProgress
  * @see #isRefreshInProgress
  */
  @Override
  public void setRefreshInProgress(boolean refreshInProgress) {
    this.bRefreshInProgress = refreshInProgress;
  } // setRefreshInProgress

  public void addItems(Object[] aList, boolean autoSelectFirstItem) {
    if (aList != null) {
  for (int i=0; i<aList.length; i++)
    this.addItem(aList[i]);

       // Selecting index 0 explicitly makes the first item the selection even when an earlier item
       // was already selected.
       if ((autoSelectFirstItem) && (aList.length > 0))
          this.setSelectedIndex(0);
    }
    }




  public void addItems(DSet dSet, String recordSetName, String columnName, boolean autoSelectFirstItem) {
     if (dSet != null) {
        RSet rSet = dSet.getRSet(recordSetName);
        // rSet is used without a null check, so an unknown record set name throws.
        int size = rSet.size();
        // RSet rows are 1-based
        for (int i = 1; i <= size; i++)
        this.addItem(rSet.getColumnData(columnName, i));

        // Index 0 is the first combo item, which may not be the first row added if the combo
        // already held items.
        if ((autoSelectFirstItem) && (size > 0))
           this.setSelectedIndex(0);
     }
  }

  /**
  * Model value transformed into view value by the RFormatter, if any.
  *
  * @see #getRFormatter
  * @see RFormatter
  * @param String value
  */
  @Override
  public void setModelValue(String value) {
    String viewValue = value;
    if (this.getRFormatter() != null)
      viewValue = (String) this.getRFormatter().toView(value);

    this.setViewValue(viewValue);
  } // setModelValue

  /**
  * @see #setModelValue
  */
  @Override
  public String getModelValue() {
    String value = this.getViewValue();
    // Inverse of setModelValue: the displayed text is converted back to the model form, for
    // example the stored form of a formatted value.
    if (this.getRFormatter() != null)
      value = (String) this.getRFormatter().toModel(value);

    return value;
  } // getModelValue

  public void actionPerformed(ActionEvent evt) {
    // Events from the editor mean the user committed typed text; it becomes the model selection
    // and does not go to focus handling.
    if (evt.getSource() instanceof ComboBoxEditor) {
      this.getModel().setSelectedItem(cbEditor.getModelValue());
      return;
    }

    String sActionCommand = evt.getActionCommand();
    // A selection change is handled as a focus loss, so the focus-lost hooks and validation run on
    // every selection.
    if (sActionCommand.equals("comboBoxChanged")) {
      focusHandler.focusLost(new FocusEvent(this, FocusEvent.FOCUS_LOST, false));
    }
  }

  private class itgpComboBoxEditor implements ComboBoxEditor, FocusListener {
    protected RTextField editor;
    private Object oldValue;

    public itgpComboBoxEditor(RComboBox c) {
      super();
      editor = new RTextField(c);
      // Nine columns sets the editor's preferred width.
      editor.setColumns(9);
    }

    public Component getEditorComponent() {
      return editor;
    }

    public void setItem(Object anObject) {
      if (anObject != null) {
        editor.setViewValue(anObject.toString());
        // The last non-null item is kept so getItem can return a value of the same type.
        oldValue = anObject;
      } else
        editor.setViewValue("");

    }

    public Object getItem() {
      Object newValue = editor.getViewValue();

      // For non-String items, unchanged text gives back the original object; changed text is
      // converted through the type's static valueOf(String), for example Integer.valueOf("42").
      if (oldValue != null && !(oldValue instanceof String)) {
        // The original value is not a string. Should return the value in it's
        // original type.
        if (Utility.eq(newValue, oldValue.toString())) {
          return oldValue;
        } else {
          // Must take the value from the editor and get the value and cast it to the new type.
          Class cls = oldValue.getClass();
          try {
            Method method = cls.getMethod("valueOf", new Class[] {String.class});
            // If the type has no valueOf(String) or conversion fails, the plain String from the
            // editor is returned.
            newValue = method.invoke(oldValue, new Object[] {editor.getViewValue()});
          } catch (Exception ex) {
            // Fail silently and return the newValue (a String object)
          }
        }
      }
      return newValue;
    }

    public void selectAll() {
      editor.selectAll();
      // Selecting also moves keyboard focus into the editor.
      editor.requestFocus();
    }

    public void focusGained(FocusEvent e) { }

    public void focusLost(FocusEvent e) { }

    public void addActionListener(ActionListener l) {
      editor.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
      editor.removeActionListener(l);
    }
  }

    public DEvent getPreLostFocus() {
      return cbEditor.getPreLostFocus();
    }

    public void setPreLostFocus(DEvent dEvent) {
      cbEditor.setPreLostFocus(dEvent);
    }

    public DEvent getPostLostFocus() {
      return cbEditor.getPostLostFocus();
    }

    public void setPostLostFocus(DEvent dEvent) {
      cbEditor.setPostLostFocus(dEvent);
    }

    public DEvent getPreGotFocus() {
      return cbEditor.getPreGotFocus();
    }

    public void setPreGotFocus(DEvent dEvent) {
      cbEditor.setPreGotFocus(dEvent);
    }

    public DEvent getPostGotFocus() {
      return cbEditor.getPostGotFocus();
    }

    public void setPostGotFocus(DEvent dEvent) {
      cbEditor.setPostGotFocus(dEvent);
    }



} // RComboBox
