package com.veldator.extras.netbeans;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.ArrayList;

import javax.swing.InputVerifier;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Base class for Swing JFrames. Uses a DecorationPanel inside the content pane
 * and reports DSet errors to the user.
 */
public class BaseJFrame extends JFrame implements DSetErrorListener,
		com.veldator.mvc.CloseFormInterface {

	private static final long serialVersionUID = 1L;

	private boolean bExitVM = false;

	private boolean initCalled = false;

	/**
	 * Created in initComponents; setTitle and getContentPane need it set.
	 */
	private DecorationPanel decorationPanel;

	/**
	 * Creates a new JFrame, overriding just to initialize.
	 */
	public BaseJFrame() {
		// The look and feel is applied only outside design time.
		if (!Beans.isDesignTime()) {
			PlasticLookAndFeel.setPlasticLook();
		}

		initComponents();
		// Set only after initComponents, so its getContentPane call still reaches the JFrame's own
		// pane.
		initCalled = true;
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

				// Skipped when objectTypeData is true.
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
		// Empty titles become the simple class name, e.g. "p.Main" gives "Main".
		if (title == null || title.length() == 0) {
			title = this.getClass().getName();
			title = title.substring(title.lastIndexOf('.') + 1);
			setTitle(title);
		}

		// Sized before centering so centerWin uses the packed size.
		pack();

		Utility.centerWin(this);
	}

	/**
	 * Overridden method. Returns the contentPane of the DecorationPanel
	 * instead.
	 */
	public Container getContentPane() {
		// Until the flag is set, the real pane is returned, so the DecorationPanel can be added to
		// it.
		if (initCalled) {
			return decorationPanel.getContentPane();
		} else {
			return super.getContentPane();
		}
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
		// Fails with an exception if reached before initComponents has run.
		decorationPanel.setTitle(title);
	}

	/**
	 * Initialize the Form with a DecorationPanel inside the base content pane
	 */
	private void initComponents() {

		decorationPanel = new DecorationPanel();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		// Uses the real content pane because initCalled is still false.
		getContentPane().add(decorationPanel, BorderLayout.CENTER);
	}

	/**
	 * Closes the form, exiting the VM if requested
	 */
	protected void exitForm(WindowEvent evt) {
		boolean saveExistingChanges = true;
		// An InputVerifier that refuses focus means the current value is invalid.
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
				// The synthetic focus loss makes the field commit its pending value.
				FocusEvent focusEvent = new FocusEvent(lastComponent,
						FocusEvent.FOCUS_LOST, false, this);
				lastComponent.dispatchEvent(focusEvent);
			} else {
				boolean discardChanges = Utility.checkDiscardAllChanges(this);
				if (!discardChanges) {
					// The window is kept open when changes are not discarded; the setting stays in
					// effect.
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
