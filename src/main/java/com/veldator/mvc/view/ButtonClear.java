package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <code>ButtonClear</code> clears the <code>DPanel</code> it is part of
 */
public class ButtonClear extends JButton implements ActionListener {
	static private final long serialVersionUID = 1L;

	/**
	 * Default constructor. Gets its text from Xtt and does not have an icon
	 */
	public ButtonClear() {
		// The no-arg JButton constructor leaves the text empty, so the label is set afterwards
		// from the Xtt key named after this class.
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonClear"));

		btnClearConstructor();
	}

	/**
	 * ButtonClear constructor that allows you to set the <code>Icon</code>. Its Text is from Xtt
	 * 
	 * @param icon javax.swing.Icon
	 */
	public ButtonClear(Icon icon) {
		super(icon);
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonClear"));

		btnClearConstructor();
	}

	/**
	 * Construct a ButtonClear object with the given text. Does not have an icon
	 * In this constructor there is no Icon. If you want an icon use the 
	 * text and Icon constructor
	 * 
	 * @param text java.lang.String
	 */
	public ButtonClear(String text) {
		super(text);

		btnClearConstructor();
	}
	/**
	 * ButtonClear constructor that allows you to set both the text and the <code>Icon</code>
	 * 
	 * @param text java.lang.String
	 * @param icon javax.swing.Icon
	 */
	public ButtonClear(String text, Icon icon) {
		super(text, icon);

		btnClearConstructor();
	}

	/**
	 * Common constructor logic for everything in this class
	 */
	private void btnClearConstructor() {
		String mnemonicString = Utility.getXTTLabel("ButtonClear.mnemonic");
		if (mnemonicString.length() > 0) {
			// the user is sending me a mnemonic string. I only care about the first char
			this.setMnemonic(mnemonicString.charAt(0));
		}

		// The button listens to itself, so every constructor path must reach this line or a click
		// does nothing.
		addActionListener(this);

	}

	/**
	 * Handles the actual clearing of the <code>DPanel</code>
	 */
	private void doClear(boolean discardChanges) {

		// not sure what happens if the user decides to use the clear button 
		// not on a DPanel!?!?!?  Anyway, if it happens we do nothing
		DPanel dPanel = Utility.getDPanel(this);
		if (dPanel == null) {
			return;
		}

		//first make sure that the edit of a table has terminated 
		if (!Utility.synchronizeTableCellEditor(dPanel)) {
			return;
		}

		// True only on the discard path from checkDiscardChanges; a normal click always passes
		// false.
		if (discardChanges) {
			dPanel.clearAndDiscard();
		} else {
			dPanel.clear();
		}
	}

	/**
	 * Clears the <code>DPanel</code> when the button is pressed
	 * 
	 * @param event java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		doClear(false);
	}

	/**
    * requestFocus looks at the last validation result to see if the focus can be passed to this control,
    * delegating to the Utility.isLastInputValid static method. If the last input is not valid it does not
    * call the predecessor's requestFocus, but asks the user whether all changes should be discarded
    */
   public void requestFocus()
   {
      // in the case of a ButtonClear, we not just drop the focus if is invalid input
      // we go up a step further: if the user wants to discard all changes
      
      boolean isValidInput = Utility.isLastInputValid(this, true);
      // Passing true to isLastInputValid differs from ButtonClose, which passes false for the same
      // check.
      if (!isValidInput){
         // Instead of refusing focus silently, the user is offered to throw away all changes;
         // focus is still not requested.
         checkDiscardChanges();
         return;
      }else{
         super.requestFocus();
      }	     
   }
    /**
    * requestFocusInWindow looks at the last validation result to see if the focus can be passed to this control,
    * delegating to the Utility.isLastInputValid static method. If the last input is not valid it does not
    * call the predecessor's requestFocusInWindow, but asks the user whether all changes should be discarded
    */
   public boolean requestFocusInWindow(){
   
      
      // in the case of a ButtonClear, we not just drop the focus if is invalid input
      // we go up a step further: if the user wants to discard all changes
      boolean isValidInput = Utility.isLastInputValid(this, true);
      if (!isValidInput){
         // Returns true even when the user declines, so callers cannot tell whether focus or a
         // clear happened.
         checkDiscardChanges(); // no need to check the return value -- anyway we'll return a true that we've done everything
         return true;          // something happened
      }else{
      	 return super.requestFocusInWindow(); //gets the return value directly and sends it back to caller
      }
      
   }
	/**
	 * checkDiscardChanges asks the user whether to discard all changes.
	 * If he answers yes, then we do <code>doClear</code> discarding the changes. If he answers no, nothing is done
	 */
	private void checkDiscardChanges() {
		// Only a yes answer leads to a clear; the clear itself may still stop on a table editor
		// that will not finish.
		boolean doDiscard =  Utility.checkDiscardAllChanges(this);
		if (doDiscard){
			doClear(true);
		}else{
			return;
		}
	}
}
