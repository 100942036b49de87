/*
 * Swing panel for the wizard: it binds its widgets to one RmData held in a DPanel set named
 * "data", lets the user pick a class, and holds client and server code tabs. The owner must call
 * setRmData before setTopWindow, because setTopWindow starts a thread that builds the class
 * selection dialog from the data's classpath, and then sets titles from the project name. Choosing
 * a class stores its name on the RmData and refreshes the DPanel so the bound views show it.
 */
package com.veldator.dev.rm;

import com.veldator.dev.ObjectFormWizard.ClassSelectionDialog;
import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.BtnRoundedLarge;
import com.veldator.extras.BtnRoundedSmall;
import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.extras.TexturedPanel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OLabel;
import com.veldator.mvc.view.OTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel to hold the RMWizard UI.<br>
 *
 * The data model used is {@link RmData}.
 *
 * @see RMWizardFrame
 * @see RmData
 */
public class RMWizardPanel extends javax.swing.JPanel {

	/**
	 * Null until setRmData is called. getClassSelectionDialog needs it set, while setTitle does
	 * nothing while it is null.
	 */
	private RmData rmData = null;
	/**
	 * Created lazily by getClassSelectionDialog and reused afterwards, with its classpath reloaded
	 * on each later call.
	 */
	private ClassSelectionDialog classSelectionDialog = null;
	/**
	 * Window whose title setTitle updates; only Frame and Dialog windows get one.
	 */
	private Window topWindow = null;

	/** Creates new form RMWizardPanel */
	public RMWizardPanel() {
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		dPanel = new DPanel();
		backgroundImagePanel = new TexturedPanel();
		panelNorth = new JPanel();
		jLabel2 = new JLabel();
		jScrollPane1 = new JScrollPane();
		oTable1 = new OTable();
		oLabel2 = new OLabel();
		btnChooseClass = new BtnRoundedLarge();
		lblFilter = new JLabel();
		txtFilter = new JTextField();
		methodsScrollPane = new JScrollPane();
		methodsTable = new OTable();
		btnRoundedSmall1 = new BtnRoundedSmall();
		panelCenter = new JPanel();
		tabPane = new JTabbedPane();
		panelClientTab = new JPanel();
		jScrollPaneClientTab = new JScrollPane();
		jTextPaneClientTab = new JTextPane();
		panelServerTab = new JPanel();
		jScrollPaneServerTab = new JScrollPane();
		jTextPaneServerTab = new JTextPane();
		panelSouth = new JPanel();

		FormListener formListener = new FormListener();

		setLayout(new BorderLayout());

		setPreferredSize(new Dimension(600, 480));

		// Declares the "data" set that setRmData fills. Both tables and oLabel2 name this same
		// set, so they all read the one RmData.
		dPanel.setOSets(new OSet[]{
					new OSet("data", RmData.class, null, false, true, true, false, -1)
				});
		backgroundImagePanel.setLayout(new BorderLayout());

		backgroundImagePanel.setTextureName("/com/veldator/extras/pics/world_background.jpg");
		// With a null layout, each child of panelNorth is placed by the setBounds call after its
		// add. The 300-pixel preferred height is what the north slot of the BorderLayout gives it.
		panelNorth.setLayout(null);

		// The border title here is the raw label. setTitle later replaces its %1 with the project
		// name and casts this border back to TitledBorder, so it must stay one.
		panelNorth.setBorder(new TitledBorder(new EtchedBorder(), DevUtilities.getDevLabel("rm.SettingsBorderName"), 0, 0, new Font("Dialog", 0, 12), new Color(0, 102, 102)));
		panelNorth.setOpaque(false);
		panelNorth.setPreferredSize(new Dimension(10, 300));
		jLabel2.setForeground(new Color(0, 102, 102));
		jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
		jLabel2.setText("Classpath:");
		panelNorth.add(jLabel2);
		jLabel2.setBounds(696, 12, 70, 20);

		oTable1.setModel(new OTableModel(
					"data"
					,false
					,new OTableColumn[] {
					new OTableColumn(
							"(com.veldator.dev.rm.RmData) classpath"
							,"Classpath"
							,500
							,SwingConstants.LEFT
							,true
							,true
							,null
							,null
							,null
		),
		}
		,new String[] {
		null
		}
		,new String[] {
		null
		}
		,new String[] {
		null
		}
		));
		jScrollPane1.setViewportView(oTable1);

		panelNorth.add(jScrollPane1);
		jScrollPane1.setBounds(620, 12, 72, 44);

		oLabel2.setOSetName("data");

		oLabel2.setBorder(new EtchedBorder());
		// Names the classname property, which btnChooseClassActionPerformed updates before
		// refreshing dPanel.
		oLabel2.setSimpleHandler("classname");
		panelNorth.add(oLabel2);
		oLabel2.setBounds(132, 20, 500, 20);

		btnChooseClass.setText(DevUtilities.getDevLabel("rm.BtnChooseClass"));
		// Both buttons share one FormListener, which tells them apart by event source.
		btnChooseClass.addActionListener(formListener);
		panelNorth.add(btnChooseClass);
		btnChooseClass.setBounds(12, 20, 120, 19);

		lblFilter.setForeground(new Color(0, 102, 102));
		lblFilter.setHorizontalAlignment(SwingConstants.TRAILING);
		lblFilter.setText(DevUtilities.getDevLabel("rm.Filter"));
		panelNorth.add(lblFilter);
		lblFilter.setBounds(12, 60, 116, 20);

		panelNorth.add(txtFilter);
		txtFilter.setBounds(132, 60, 164, 20);

		// The column names RmData's methodArray, which setClassname fills with the chosen class's
		// public methods, sorted by name.
		methodsTable.setModel(new OTableModel(
					"data"
					,false
					,new OTableColumn[] {
					new OTableColumn(
							"(java.lang.reflect.Method) methodArray"
							,"Methods"
							,600
							,SwingConstants.LEFT
							,false
							,true
							,null
							,null
							,null
		),
		}
		,new String[] {
		null
		}
		,new String[] {
		null
		}
		,new String[] {
		null
		}
		));
		methodsScrollPane.setViewportView(methodsTable);

		panelNorth.add(methodsScrollPane);
		methodsScrollPane.setBounds(12, 80, 620, 212);

		btnRoundedSmall1.setText("Kick it!!");
		btnRoundedSmall1.addActionListener(formListener);
		panelNorth.add(btnRoundedSmall1);
		btnRoundedSmall1.setBounds(300, 60, 68, 19);

		backgroundImagePanel.add(panelNorth, BorderLayout.NORTH);

		panelCenter.setLayout(new BorderLayout());

		panelCenter.setOpaque(false);
		panelClientTab.setLayout(new BorderLayout());

		panelClientTab.setOpaque(false);
		jScrollPaneClientTab.setViewportView(jTextPaneClientTab);

		panelClientTab.add(jScrollPaneClientTab, BorderLayout.CENTER);

		tabPane.addTab(DevUtilities.getDevLabel("rm.ClientTabName"), panelClientTab);

		panelServerTab.setLayout(new BorderLayout());

		panelServerTab.setOpaque(false);
		jScrollPaneServerTab.setViewportView(jTextPaneServerTab);

		panelServerTab.add(jScrollPaneServerTab, BorderLayout.CENTER);

		tabPane.addTab(DevUtilities.getDevLabel("rm.ServerTabName"), panelServerTab);

		panelCenter.add(tabPane, BorderLayout.CENTER);

		backgroundImagePanel.add(panelCenter, BorderLayout.CENTER);

		backgroundImagePanel.add(panelSouth, BorderLayout.SOUTH);

		dPanel.add(backgroundImagePanel, BorderLayout.CENTER);

		add(dPanel, BorderLayout.CENTER);

	}//GEN-END:initComponents

	

	private void btnRoundedSmall1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnRoundedSmall1ActionPerformed
	{//GEN-HEADEREND:event_btnRoundedSmall1ActionPerformed
		Msg.show(this, "????");
	}//GEN-LAST:event_btnRoundedSmall1ActionPerformed

	/**
	 * getClassSelectionDialog first reloads the dialog's tree from the current classpath. The
	 * selection is read only after setVisible returns and is then stored on the model. Any
	 * failure, including a null model, is only printed to the console.
	 */
	private void btnChooseClassActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnChooseClassActionPerformed
	{//GEN-HEADEREND:event_btnChooseClassActionPerformed
		try {
			getClassSelectionDialog().setVisible(true);
			String classname = classSelectionDialog.getSelectedClass();
			RmData rmData = getRmData();
			// setClassname also loads the class and fills methodArray, so the refresh that follows
			// shows the new methods too.
			rmData.setClassname(classname);
			dPanel.refresh();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}//GEN-LAST:event_btnChooseClassActionPerformed

	private String getPanelClientTabName() {
		return "Client Code";
	}

	private String getPanelServerTabName() {
		return "Server Code";
	}

	

	public DPanel getDPanel() {
		return dPanel;
	}

	public RmData getRmData() {
		return rmData;
	}

	/**
	 * The field is set first because setTitle reads it through getRmData. The object must be in
	 * the "data" set before the refresh so bound views read the new model.
	 */
	public void setRmData(RmData rmData) {
		this.rmData = rmData;
		dPanel.getDSet().setObject("data", 1, rmData, null, false);

		setTitle();

		dPanel.refresh();
	}

	public Window getTopWindow() {
		return topWindow;
	}

	/**
	 * This starts building the class dialog in the background, so getRmData must already be
	 * non-null; otherwise the thread's failure is reported through showExceptionMessage.
	 */
	public void setTopWindow(Window topWindow) {
		this.topWindow = topWindow;
		initializeClassSelectionDialog();

		setTitle();
	}

	/**
	 * A daemon thread builds the dialog, so the caller is not held up and the thread does not keep
	 * the JVM alive; any exception becomes an error message over the top window.
	 */
	public void initializeClassSelectionDialog() {
		Thread t = new Thread() {
			public void run() {
				try {
					getClassSelectionDialog();

				} catch (Exception ex) {
					DevUtilities.showExceptionMessage(ex, getTopWindow());
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/**
	 * The first call creates the dialog from the classpath, with this panel's top-level ancestor
	 * as owner. Later calls keep that dialog and only reload its nodes, and the options button is
	 * hidden on every call.
	 */
	public ClassSelectionDialog getClassSelectionDialog() throws Exception {
		if (classSelectionDialog == null) {
			classSelectionDialog = ClassSelectionDialog.newInstance(getRmData().getClasspathArray(), getTopLevelAncestor());

		} else {
			classSelectionDialog.refreshNodeChildren(getRmData().getClasspathArray());
		}
		classSelectionDialog.setOptionsButtonVisible(false);

		return classSelectionDialog;
	}

	/**
	 * For both the settings border and the window, it copies a label template into a StringBuffer
	 * and replaces %1 with the project name. A template holding %1 with project "My project" gets
	 * "My project" in that place.
	 */
	public void setTitle() {
		if (getRmData() != null) {
			String projectName = getRmData().getProjectName();

			// set title
			String title = DevUtilities.getDevLabel("rm.SettingsBorderName");
			StringBuffer b = new StringBuffer(title);
			Utility.replaceString(b, "%1", projectName);
			title = b.toString();
			((TitledBorder) panelNorth.getBorder()).setTitle(title);

			// set window title
			title = DevUtilities.getDevLabel("rm.WizardTitle");
			b = new StringBuffer(title);
			Utility.replaceString(b, "%1", projectName);
			title = b.toString();
			Window topWindow = getTopWindow();
			// The window is null before setTopWindow; then only the border title changes.
			if (topWindow != null) {
				// Window has no setTitle, so the two titled subclasses are handled one by one, and
				// other windows keep their title.
				if (topWindow instanceof java.awt.Frame) {
					((java.awt.Frame) topWindow).setTitle(title);
				} else if (topWindow instanceof java.awt.Dialog) {
					((java.awt.Dialog) topWindow).setTitle(title);
				}
			}
		}
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private BtnRoundedLarge btnChooseClass;
	private BtnRoundedSmall btnRoundedSmall1;
	private DPanel dPanel;
	private JLabel jLabel2;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPaneClientTab;
	private JScrollPane jScrollPaneServerTab;
	private JTextPane jTextPaneClientTab;
	private JTextPane jTextPaneServerTab;
	private JLabel lblFilter;
	private JScrollPane methodsScrollPane;
	private OTable methodsTable;
	private OLabel oLabel2;
	private OTable oTable1;
	private JPanel panelCenter;
	private JPanel panelClientTab;
	private JPanel panelNorth;
	private JPanel panelServerTab;
	private JPanel panelSouth;
	private JTabbedPane tabPane;
	private JTextField txtFilter;
	private TexturedPanel backgroundImagePanel;
	// End of variables declaration//GEN-END:variables

	// testing
	public static void main(String[] args) {
		// Initialize Look and Feel
		PlasticLookAndFeel.setPlasticLook();

		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new RMWizardFrame().setVisible(true);
			}
		});
	}

	private class FormListener implements ActionListener {
		FormListener() {
		}

		/**
		 * Routes each event by source to its handler; events from any other source are ignored.
		 */
		public void actionPerformed(ActionEvent evt) {
			if (evt.getSource() == btnChooseClass) {
				RMWizardPanel.this.btnChooseClassActionPerformed(evt);
			} else if (evt.getSource() == btnRoundedSmall1) {
				RMWizardPanel.this.btnRoundedSmall1ActionPerformed(evt);
			}
		}
	}
}
