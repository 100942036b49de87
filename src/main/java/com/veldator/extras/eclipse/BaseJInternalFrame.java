package com.veldator.extras.eclipse;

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
 * Base class for Swing JInternalFrames. Uses a DecorationPanel as content pane
 * and reports DSet errors to the user.
 */
public class BaseJInternalFrame extends javax.swing.JInternalFrame implements
		DSetErrorListener {
	private DecorationPanel decorationPanel = null;

	private boolean initCalled = false;

	/**
	 * Pixel step between cascaded frames.
	 */
	private static final int OFFSET = 30;

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and not synchronized, so frames must be built on one thread.
	 */
	private static int openFrameCount = 0;

	/**
	 * Creates a new JInternalFrame, overriding just to initialize.
	 */
	public BaseJInternalFrame() {
		// Null title; resizable, closable, maximizable and iconifiable.
		super((String) null, true, true, true, true);
		initialize();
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

				// With objectTypeData true, structures and the dictionary are not rebuilt.
				if (!objectTypeData) {
					Utility.createSupportingStructures(dPanel, true);
					Utility.synchronizeDictionary(dPanel);
				}
				// Repeated xttInit calls add this listener again, duplicating error messages.
				dPanel.getDSet().addDSetErrorListener(this);
				dPanel.setOpaque(false);
			}
		}

		// Set window title to the class name without package name
		String title = this.getTitle();
		// A null or empty title becomes the simple class name, e.g. "a.b.Edit" gives "Edit".
		if (title == null || title.length() == 0) {
			title = this.getClass().getName();
			title = title.substring(title.lastIndexOf('.') + 1);
			setTitle(title);
		}

		pack();
	}

	/**
	 * Initialize the contentPane
	 */
	private void initialize() {
		setForeground(Color.white);
		setContentPane(getDecorationPanel());
		// From here on, content pane calls go to the DecorationPanel; earlier calls reach the
		// JInternalFrame's own pane.
		initCalled = true;
	}

	/**
	 * Returns the contentPane of the DecorationPanel
	 */
	public Container getContentPane() {
		// Before initialization decorationPanel may be null, so the real pane must be used.
		if (initCalled) {
			return decorationPanel.getContentPane();
		} else {
			return super.getContentPane();
		}
	}

	/**
	 * Sets the content pane as the content pane of the DecorationPanel
	 */
	public void setContentPane(Container contentPane) {
		// After initialization, a pane passed in is added at CENTER of the decoration rather than
		// replacing it.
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
	 * Sets the title decoration as the title of this JInternalFrame.
	 * 
	 * @param title
	 *            The title decoration for this JInternalFrame
	 */
	public void setTitle(String title) {
		super.setTitle(title);
		// Goes through the lazy getter, so it is valid even before initialize().
		getDecorationPanel().setTitle(title);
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
				// Firing a focus loss lets the field commit its edit before closing.
				FocusEvent focusEvent = new FocusEvent(lastComponent,
						FocusEvent.FOCUS_LOST, false, this);
				lastComponent.dispatchEvent(focusEvent);
			} else {
				boolean discardChanges = Utility.checkDiscardAllChanges(this);
				if (!discardChanges) {
					// The frame stays open when the user keeps invalid changes.
					return;
				}
			}
		}
		// The frame closes only when closeForm reports success.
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
