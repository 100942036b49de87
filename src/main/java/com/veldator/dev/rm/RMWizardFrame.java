/*
 * Standalone window for the wizard panel: it builds the panel, gives it a sample RmData with one
 * project name and one classpath entry, centers itself, and only then passes itself to the panel
 * as its top window.
 */
package com.veldator.dev.rm;

import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.Utility;

/**
 *
 * @see RMWizardPanel
 */
public class RMWizardFrame extends javax.swing.JFrame {
	private RMWizardPanel rmWizardPanel;

	/** Creates new form RMWizardFrame */
	public RMWizardFrame() {
		initComponents();

		initData();
		Utility.centerWin(this);
		// This must follow initData, because setTopWindow builds the class dialog from the panel's
		// RmData classpath and sets titles from its project name.
		rmWizardPanel.setTopWindow(this);
	}

	private void initData() {
		RmData rmData = new RmData();

		rmData.setProjectName("My project");
		rmData.addClasspath("C:\\_vss\\workspace-xttdemo\\xttdemo-common\\dist\\xttdemo-common.jar");

		rmWizardPanel.setRmData(rmData);
	}

	private void initComponents() {
		rmWizardPanel = new RMWizardPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		rmWizardPanel.setPreferredSize(new java.awt.Dimension(640, 480));
		getContentPane().add(rmWizardPanel, java.awt.BorderLayout.CENTER);

		pack();
	}

	public static void main(String args[]) {
		// Initialize Look and Feel
		PlasticLookAndFeel.setPlasticLook();

		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new RMWizardFrame().setVisible(true);
			}
		});
	}

}
