package com.veldator.extras.eclipse;

import com.veldator.extras.DecorationPanel;
import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSetErrorEvent;
import com.veldator.mvc.DSetErrorListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.beans.Beans;
import java.util.ArrayList;

import javax.swing.InputVerifier;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Base class for Swing JFrames. Uses a DecorationPanel as content pane and
 * reports DSet errors to the user.
 */
public class BaseJFrame extends JFrame implements DSetErrorListener,
		com.veldator.mvc.CloseFormInterface {

	/**
	 * Every frame instance of this class is serialized with this fixed version.
	 */
	private static final long serialVersionUID = 1L;

	private boolean bExitVM = false;

	private boolean initCalled = false;

	private DecorationPanel decorationPanel = null;

	/**
	 * Creates a new JFrame, overriding just to initialize.
	 */
	public BaseJFrame() {
		// The look and feel is set only at run time, not inside a GUI designer.
		if (!Beans.isDesignTime()) {
			PlasticLookAndFeel.setPlasticLook();
		}

		initialize();
	}

	/**
	 * Unique initialization method where most of the designer based class
	 * components (like DPanels) will be (re)initialized.
	 * 
	 * @param objectTypeData
	 *            if false, supporting structures and the dictionary are
	 *            created for each DPanel
	 */
	public void xttInit(boolean objectTypeData) {
		// Get references from the JFrame
		ArrayList dPanelList = Utility.getDPanelList(this);
		// Initialize panels first
		if (dPanelList != null) {
			int size = dPanelList.size();
			for (int i = 0; i < size; i++) {
				DPanel dPanel = (DPanel) dPanelList.get(i);

				// With objectTypeData true, panels only get the error listener and transparency;
				// structures and the dictionary are left as they are.
				if (!objectTypeData) {
					Utility.createSupportingStructures(dPanel, true);
					Utility.synchronizeDictionary(dPanel);
				}
				// Calling xttInit twice registers this frame twice, so each error would be shown
				// twice.
				dPanel.getDSet().addDSetErrorListener(this);
				dPanel.setOpaque(false);
			}
		}

		// Set window title to the class name without package name
		String title = this.getTitle();
		// Only an empty or null title is replaced; e.g. "com.x.OrderForm" becomes "OrderForm", and
		// a class with no package keeps its full name because lastIndexOf gives -1.
		if (title == null || title.length() == 0) {
			title = this.getClass().getName();
			title = title.substring(title.lastIndexOf('.') + 1);
			setTitle(title);
		}

		// pack sizes the frame before centerWin, so centering uses the final size.
		pack();

		Utility.centerWin(this);
	}

	/**
	 * Initializes the JFrame using the DecorationPanel as content pane
	 */
	private void initialize() {
		setContentPane(getDecorationPanel());

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				exitForm(evt);
			}
		});
		// From here on, getContentPane and setContentPane redirect into the DecorationPanel; it
		// must stay the last step.
		initCalled = true;
	}

	/**
	 * Overridden method. Returns the contentPane of the DecorationPanel
	 * instead.
	 */
	public Container getContentPane() {
		// Before initialize() finishes, calls must reach JFrame's own pane, or the DecorationPanel
		// would be installed inside itself, and decorationPanel is still null.
		if (initCalled) {
			return decorationPanel.getContentPane();
		} else {
			return super.getContentPane();
		}
	}

	/**
	 * Overridden method. Sets the content pane as the content pane of the
	 * DecorationPanel
	 */
	public void setContentPane(Container contentPane) {
		// After initialization, a pane passed in is nested in the DecorationPanel's pane at
		// CENTER, so the decoration is never replaced.
		if (initCalled) {
			getContentPane().add(contentPane, BorderLayout.CENTER);
		} else {
			super.setContentPane(contentPane);
		}
	}

	/**
	 * Gets the DecorationPanel
	 * 
	 * @return the DecorationPanel
	 */
	public DecorationPanel getDecorationPanel() {
		if (decorationPanel == null) {
			decorationPanel = new DecorationPanel();
		}

		return decorationPanel;
	}

	/**
	 * Overridden method. Sets the title decoration as the title of this
	 * JFrame.
	 * 
	 * @param title
	 *            The title decoration for this JFrame
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		// Needs decorationPanel set, so setTitle must not be called before initialize().
		decorationPanel.setTitle(title);
	}

	/**
	 * Closes the form, exiting the VM if requested
	 */
	protected void exitForm(java.awt.event.WindowEvent evt) {
		boolean saveExistingChanges = true;
		// A verifier that refuses focus marks the last edit as invalid, and the user is asked
		// whether to throw away all changes.
		Component lastComponent = this.getMostRecentFocusOwner();
		if (lastComponent != null) {
			if (lastComponent instanceof javax.swing.JComponent) {
				InputVerifier iv = ((javax.swing.JComponent) lastComponent)
						.getInputVerifier();
				if (iv != null) {
					saveExistingChanges = iv
							.shouldYieldFocus((javax.swing.JComponent) lastComponent);
				}
			}
			if (saveExistingChanges) {
				// A synthetic focus loss makes the focused field commit its pending edit before
				// the form is closed.
				FocusEvent focusEvent = new FocusEvent(lastComponent,
						FocusEvent.FOCUS_LOST, false, this);
				lastComponent.dispatchEvent(focusEvent);
			} else {
				boolean discardChanges = Utility.checkDiscardAllChanges(this);
				if (!discardChanges) {
					// Leaves the window open when the user keeps the changes; this setting stays
					// in effect for later close attempts.
					setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
					return;
				}
			}
		}

		Utility.closeForm(this, isExitVM(), saveExistingChanges);
	}

	/**
	 * DSetErrorListener implementation. Used to present errors to the user.
	 * 
	 * @param e
	 *            The DSetErrorEvent
	 */
	public void errorOccurred(DSetErrorEvent e) {
		Msg.show(this, e.getError().getErrorMessage());
	}

	/**
	 * Returns the value of the 'bExitVM' property. This property is used to
	 * tell the form whether the VM should exit after the form is closed.
	 * 
	 * @return The value of the 'bExitVM' property.
	 */
	public boolean isExitVM() {
		return bExitVM;
	}

	/**
	 * Sets the value of the 'bExitVM' property.
	 * 
	 * @param bExitVM
	 *            The new value for bExitVM.
	 */
	public void setExitVM(boolean bExitVM) {
		this.bExitVM = bExitVM;
	}

}
