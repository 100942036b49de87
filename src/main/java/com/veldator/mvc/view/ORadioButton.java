package com.veldator.mvc.view;

import com.veldator.mvc.ORadioButtonInterface;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * A graphical user-interface component that can be selected
 * or deselected, and which displays its state to the user.
 * Radio buttons are generally used in a <code>ButtonGroup</code>.
 * JRadioButtons and JCheckBoxes are similar; they differ primarily
 * in how they look. Usually, not all <code>ToggleButton</code>s in a group
 * are selected.
 */
public class ORadioButton extends JRadioButton implements ORadioButtonInterface{

  // The value that to be set on value changed
  protected Object value = null;

  /** Creates an initially unselected radio button
   * with no  set text.
  */

   public ORadioButton(){
     // Every constructor ends in the three-argument one, so the value always starts as null.
     this(null, null, false);
   }

   /**
    * Creates an initially unselected radio button
    * with the specified image but no text.
    *
    * @param icon  the image that the button should display
    */
   public ORadioButton(Icon icon){
     this(null, icon, false);
   }

   public ORadioButton(Action a){
     // The action is set after construction, so its text, icon and selection state overwrite the
     // defaults.
     this();
     setAction(a);
   }

   /**
    * Creates a radio button that has the specified
    * image and selection state, but no text.
    *
    * @param icon  the image that the button should display
    * @param selected a boolean indicating the initial selection state.
    */
   public ORadioButton(Icon icon, boolean selected){
     this(null, icon, selected);
   }

   /**
    * Creates an unselected radio button with the specified
    * text.
    *
    * @param text  the string displayed on the radio button
    */
   public ORadioButton(String text){
     this(text, null, false);
   }

   /**
    * Creates a radiobutton with the specified text
    * and selection state.
    *
    * @param text  the string displayed on the radio button
    * @param selected  a boolean indicating the initial selection state.
    */
   public ORadioButton(String text, boolean selected){
     this(text, null, selected);
   }

   /**
    * Creates a radiobutton that has the specified text and image,
    * and that is initially unselected.
    *
    * @param text  the string displayed on the radio button
    * @param icon  the image that the button should display
    */
   public ORadioButton(String text, Icon icon){
     this(text, icon, false);
   }

   /**
    * Creates a radio button that has the specified text, image,
    * and selection state.
    *
    * @param text  the string displayed on the radio button
    * @param icon  the image that the button should display
    * @param selected  if true, the button is initially selected;
    *             otherwise, the button is initially unselected
    */
   public ORadioButton(String text, Icon icon, boolean selected){
     super(text, icon, selected);
   }

  /**
   * Returns the value that to be set on value changed
   *
   * @return the value that to be set on value changed
   */
  public Object getValue(){
    return value;
  }

  /**
   * Sets the value that to be set on value changed
   *
   * @param value the value that to be set on value changed
   */
  public void setValue(Object value){
    // Compares by reference; an equal but different object still counts as a change and is passed
    // on.
    if(this.value != value){
      this.value = value;
      // The group is only reachable through a DefaultButtonModel; with any other model the new
      // value is stored but not passed on.
      if(getModel() instanceof DefaultButtonModel){
        DefaultButtonModel m = (DefaultButtonModel)getModel();
        ButtonGroup group = m.getGroup();
        // Only an OButtonGroup is told about the value; with a plain ButtonGroup or no group it is
        // only stored here.
        if(group instanceof OButtonGroup){
          ((OButtonGroup)group).setValue(this, value);
        }
      }
    }
  }// setValue

} // Class ORadioButton
