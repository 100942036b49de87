package com.veldator.mvc.view;

import com.veldator.mvc.Utility;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;

/**
 * <code>ButtonClose</code> closes the <code>JInternalFrame</code> or <code>Window</code> 
 * this button belongs to
 * <p> Gets its text from the Xtt resources unless a text is given to the constructor
 */
public class ButtonClose extends JButton implements ActionListener {
    static private final long serialVersionUID = 1L;

	/**
	 * Default constructor. Gets its text from Xtt and does not have an icon
	 */
	public ButtonClose() {
		// The label comes from the Xtt key named after this class, since the no-arg constructor
		// sets no text.
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonClose"));

		btnCloseConstructor();
	}

	/**
	 * ButtonClose constructor that allows you to set the <code>Icon</code>. Its Text is from Xtt
	 * 
	 * @param icon javax.swing.Icon
	 */
	public ButtonClose(Icon icon) {
		super(icon);
		setText(Utility.getXTTLabel("com.veldator.mvc.view.ButtonClose"));

		btnCloseConstructor();
	}

	/**
	 * Construct a ButtonClose object with the given text. Does not have an icon
	 * In this constructor there is no Icon. If you want an icon use the 
	 * text and Icon constructor
	 * 
	 * @param text java.lang.String
	 */
	public ButtonClose(String text) {
		super(text);

		btnCloseConstructor();
	}
	/**
	 * ButtonClose constructor that allows you to set both the text and the <code>Icon</code>
	 * 
	 * @param text java.lang.String
	 * @param icon javax.swing.Icon
	 */
	public ButtonClose(String text, Icon icon) {
		super(text, icon);

		btnCloseConstructor();
	}
	/**
	 * Common constructor logic for everything in this class
	 */
	private void btnCloseConstructor() {
	   String mnemonicString = Utility.getXTTLabel("ButtonClose.mnemonic");
		if (mnemonicString.length() > 0) {
			// the user is sending me a mnemonic string. I only care about the first char
			this.setMnemonic(mnemonicString.charAt(0));
		}

		// Every constructor reaches this line; without it the button would never close anything.
		addActionListener(this);

	}

	
	/**
	 * Handles the actual closing so I have better control. 
	 * We only care about <CODE>Window</CODE>or <CODE>JInternalFrame</CODE> being the ancestors (those are the only ones CLOSABLE)
	 * if this <CODE>ButtonClose</CODE> is part of any other <CODE>TopLevel</CODE> we do nothing
	 */
	private void doClose() {

		// if there is no top level container we do nothing
		Container topLevel = Utility.getTopLevelContainer(this);
		// A button not yet placed in any container closes nothing.
		if (topLevel == null) {
			return;
		}

		// Only a Window or a JInternalFrame is closed; any other top-level container is left
		// alone.
		if (topLevel instanceof Window) {
			// Sending WINDOW_CLOSING runs the window's listeners and default close operation, the
			// same as the title-bar close button, rather than disposing it directly.
			Window w = (Window) topLevel;

			// lift the finger and pretend I am clicking on the close button
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		} else if (topLevel instanceof JInternalFrame) {
			JInternalFrame inteframe = (JInternalFrame) topLevel;
			// Uses the frame's own default close action, so its configured close behaviour and
			// vetoes still apply.
			inteframe.doDefaultCloseAction();
		}
	}

	/**
	 * Closes the window or internal frame when the button is pressed
	 * 
	 * @param event java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		doClose();
	}
	/**
	 * requestFocus looks at the last validation result, delegating to the Utility.isLastInputValid
	 * static method. If the last input is not valid the window or internal frame is closed,
	 * otherwise the focus is requested as usual
	 */
	public void requestFocus()
	{
		
	   // False is passed here, while ButtonClear passes true for the same check.
	   boolean isValidInput = Utility.isLastInputValid(this, false);
	   if (!isValidInput){	   	 	
	   	 // Invalid last input closes the container at once, without asking, rather than just
	   	 // refusing focus.
	   	 doClose(); //nothing focusable got focus so let it close
	   }else{
	   	 super.requestFocus(); 
	   }	
	}
	public boolean requestFocusInWindow()
   {
   
   
   	boolean isValidInput = Utility.isLastInputValid(this, false);
      if (!isValidInput){	   	 	
      	doClose(); //nothing focusable got focus so let it close
      	// True is returned even though focus was not moved, because the close already took place.
      	return true; // something happened my friend
      }else{
      	return super.requestFocusInWindow();
      }	
   }
}
