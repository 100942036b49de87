package com.veldator.extras.netbeans;

import com.veldator.extras.DecorationPanel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSetErrorEvent;
import com.veldator.mvc.DSetErrorListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.InputVerifier;

/**
 * Base class for Swing JInternalFrames. Uses a DecorationPanel inside the
 * content pane and reports DSet errors to the user.
 */
public class BaseJInternalFrame extends javax.swing.JInternalFrame implements
		DSetErrorListener {
	private DecorationPanel decorationPanel;

	private boolean initCalled = false;

	private static final int OFFSET = 30;

	private static final long serialVersionUID = 1L;

	/**
	 * Shared and not synchronized across instances.
	 */
	private static int openFrameCount = 0;

	/**
	 * Creates a new JInternalFrame, overriding just to initialize.
	 */
	public BaseJInternalFrame() {
		// Null title; resizable, closable, maximizable and iconifiable.
		super((String) null, true, true, true, true);
		initComponents();
		// Set after initComponents so its getContentPane call reaches the real pane.
		initCalled = true;
		/*
		 * Place each new frame down and to the right. Limit offset to 10
		 * frames, then start again.
		 */
		openFrameCount = (openFrameCount + 1) % 10;
		setLocation(OFFSET * openFrameCount, OFFSET * openFrameCount);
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
		// Get references from this frame
		ArrayList dPanelList = Utility.getDPanelList(this);
		// Initialize panels first
		if (dPanelList != null) {
			int size = dPanelList.size();
			for (int i = 0; i < size; i++) {
				DPanel dPanel = (DPanel) dPanelList.get(i);

				// Structures and the dictionary are rebuilt only when objectTypeData is false.
				if (!objectTypeData) {
					Utility.createSupportingStructures(dPanel, true);
					Utility.synchronizeDictionary(dPanel);
				}
				// Each xttInit call adds this listener again.
				dPanel.getDSet().addDSetErrorListener(this);
				dPanel.setOpaque(false);
			}
		}

		// Set window title to the class name without package name
		String title = this.getTitle();
		// A null or empty title becomes the simple class name.
		if (title == null || title.length() == 0) {
			title = this.getClass().getName();
			title = title.substring(title.lastIndexOf('.') + 1);
			setTitle(title);
		}

		pack();
	}

	/**
	 * Overridden method. Returns the contentPane of the DecorationPanel
	 * instead.
	 */
	public Container getContentPane() {
		// Before the flag is set, the real pane is returned so the decoration can be added.
		if (initCalled) {
			return decorationPanel.getContentPane();
		} else {
			return super.getContentPane();
		}
	}

	/**
	 * Overridden method. Sets the title decoration as the title of this
	 * JInternalFrame.
	 * 
	 * @param title
	 *            The title decoration for this JInternalFrame
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		// Fails with an exception if called before initComponents.
		decorationPanel.setTitle(title);
	}

	/**
	 * Initialize the Form with a DecorationPanel inside the base content pane
	 */
	private void initComponents() {

		decorationPanel = new DecorationPanel();

		setForeground(Color.white);

		// Adds the decoration to the real pane at CENTER; it is there rather than the content pane
		// itself.
		getContentPane().add(decorationPanel, BorderLayout.CENTER);
	}

	/**
	 * Default implementation of the close button action. One can use this
	 * method to perform inner close operations inside subclasses (if
	 * applicable)
	 */
	public void doDefaultCloseAction() {
		boolean saveExistingChanges = true;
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
				FocusEvent focusEvent = new FocusEvent(lastComponent,
						FocusEvent.FOCUS_LOST, false, this);
				// The focus loss commits the field's pending edit before closing.
				lastComponent.dispatchEvent(focusEvent);
			} else {
				boolean discardChanges = Utility.checkDiscardAllChanges(this);
				if (!discardChanges) {
					// Keeps the frame open if the user will not discard changes.
					return;
				}
			}
		}
		// Closes only if closeForm reports success.
		if (Utility.closeForm(this, false, saveExistingChanges)) {
			super.doDefaultCloseAction();
		}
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
}
