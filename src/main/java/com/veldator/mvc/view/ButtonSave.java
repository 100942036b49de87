package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.LastValidationStatus;
import com.veldator.mvc.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <code>ButtonSave</code> triggers the save of the <code>DPanel</code> it is part of
 *
 */
public class ButtonSave extends JButton {
    static private final long serialVersionUID = 1L;

	/**
	 * Default constructor. Gets its text from Xtt and does not have an icon
	 */
	public ButtonSave() {
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonSave"));

		btnSaveConstructor();
	}

	/**
	 * ButtonSave constructor that allows you to set the <code>Icon</code>. Its Text is from Xtt
	 * 
	 * @param icon javax.swing.Icon
	 */
	public ButtonSave(Icon icon) {
		super(icon);
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonSave"));

		btnSaveConstructor();
	}

	/**
	 * Construct a ButtonSave object with the given text. Does not have an icon
	 * In this constructor there is no Icon. If you want an icon use the 
	 * text and Icon constructor
	 * 
	 * @param text java.lang.String
	 */
	public ButtonSave(String text) {
		super(text);

		btnSaveConstructor();
	}
	/**
	 * ButtonSave constructor that allows you to set both the text and the <code>Icon</code>
	 * 
	 * @param text java.lang.String
	 * @param icon javax.swing.Icon
	 */
	public ButtonSave(String text, Icon icon) {
		super(text, icon);

		btnSaveConstructor();
	}

	/**
	 * Common constructor logic for everything in this class
	 */
	private void btnSaveConstructor() {
		String mnemonicString = Utility.getXTTLabel("ButtonSave.mnemonic");
		if (mnemonicString.length() > 0) {
			// the user is sending me a mnemonic string. I only care about the first char
			this.setMnemonic(mnemonicString.charAt(0));
		}

		// A private handler is attached instead of this button, so the validation check below
		// always runs before a save.
		addActionListener(new ActionHandler());

	}
	/**
	 * Does the actual saving. Makes sure a table edit has terminated and
	 * then triggers the save on the <code>DPanel</code>
	 * 
	 */
	private void doSave() {
		
		DPanel dPanel = Utility.getDPanel(this);
		if (dPanel == null) {
			return;
		}
		
		
		// The save is triggered only after any open table cell edit has ended, so the value being
		// typed is included; if the edit cannot finish, nothing is saved.
		if (Utility.synchronizeTableCellEditor(dPanel)){
		   dPanel.triggerSave(true);
		}

		
	}
    private class ActionHandler implements ActionListener  {

        /**
         * actionPerformed
         */
        public void actionPerformed(ActionEvent ae)  {

            // only save when the last input validation succeeded
            if (LastValidationStatus.Success) {
                doSave();
            }
        }
    }

}
