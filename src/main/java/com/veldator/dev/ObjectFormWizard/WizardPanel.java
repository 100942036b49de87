/*
 * A Swing panel for building a form description from classes chosen on a classpath, saving and
 * loading that description as XML, and generating form source from it. All bound widgets share one
 * WizardData object, stored in dPanel's DSet under the OSet name "data" at row 1, and edit it
 * through handler paths such as "controls.required". The user adds a class as a tree root and
 * expands properties, which are loaded lazily through a custom class loader. The user then moves
 * selected properties into the control grid and edits the grid's selected control in the detail
 * panel below it. Generate stores the last-used settings, validates the header fields and hands
 * the WizardData to one of two generators chosen by the IDE combo. Callers must set wizard before
 * save, load or clear, since those update its title. setTopWindow starts building the class
 * selection dialog in the background, so the window and classpaths should be ready before it is
 * called.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.itgpPopupWizard.ITGPFileFilter;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.BtnRoundedLarge;
import com.veldator.extras.BtnRoundedSmall;
import com.veldator.extras.BtnSquare;
import com.veldator.extras.TexturedPanel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OModelTable;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.OTreeModel;
import com.veldator.mvc.OTreeNode;
import com.veldator.mvc.ParallelFormatter;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OCheckBox;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.OTable;
import com.veldator.mvc.view.OTextField;
import com.veldator.mvc.view.OTree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as its own tree selection listener, loading a property's members the first time it is
 * selected, and as a property change listener that expects an Options object as the event's new
 * value.
 */
public class WizardPanel extends JPanel implements TreeSelectionListener,PropertyChangeListener {
	/**
	 * Light orange background used for the control grid's selected rows; public so other views can
	 * match it.
	 */
	public final static java.awt.Color SELECTION_COLOR$=new java.awt.Color(255,204,102);
	/**
	 * Display names kept index-parallel with objIntegerList, so "Left" pairs with
	 * SwingConstants.LEFT, "Center" with CENTER and "Right" with RIGHT; reordering one array
	 * without the other breaks the pairing.
	 */
	private final static String[] justificationNames=new String[]{"Left","Center","Right"};
	/**
	 * Boxed SwingConstants values at the same indexes as justificationNames; the formatter below
	 * pairs the two arrays.
	 */
	private final static Integer[] objIntegerList=new Integer[]{new Integer(SwingConstants.LEFT),new Integer(SwingConstants.CENTER),new Integer(SwingConstants.RIGHT)};
	/**
	 * Shared by all instances and installed only on controlJustification, whose bound value
	 * therefore pairs with the names it shows.
	 */
	private final static ParallelFormatter objToInteger=new ParallelFormatter(objIntegerList,justificationNames);

	/**
	 * Built lazily by getClassSelectionDialog and reused afterwards; null until the first call,
	 * which setTopWindow triggers on a background thread.
	 */
	private ClassSelectionDialog classSelectionDialog=null;
	private DefaultMutableTreeNode root=new DefaultMutableTreeNode("ROOT");
	/**
	 * Absolute path of the XML file last saved or loaded; null sends save() through saveAs, and
	 * load failures and clear() reset it to null.
	 */
	private String destinationSave=null;
	/**
	 * Parent for dialogs and messages; stays null until setTopWindow is called.
	 */
	private java.awt.Window topWindow=null;
	/**
	 * When false, isModified reports false whatever the dataset's modified flag says.
	 */
	protected boolean allowModifiedInquiry=true;
	/**
	 * Passed unchanged to the popup wizard opened from the detail panel.
	 */
	private String idePropertyFile=null;
	/**
	 * Owner whose title is updated after save, load and clear; those methods dereference it
	 * without a null check.
	 */
	protected Wizard wizard=null;
	/**
	* Creates new form WizardPanel
	*/
	public WizardPanel() {
		// Must come first, because every following line touches a component that initComponents
		// creates.
		initComponents();
		// The scroll panes and their viewports are made transparent so the textured background of
		// imagePanel shows through the tree and grids.
		treeScrollPane.setOpaque(false);
		treeScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);
		tableScrollPane.getViewport().setOpaque(false);
		detailScrollPane.setOpaque(false);
		detailScrollPane.getViewport().setOpaque(false);
		listItemsGridScrollPane.setOpaque(false);
		listItemsGridScrollPane.getViewport().setOpaque(false);

		// The root is hidden while root handles stay visible, so each added class appears as an
		// expandable top-level entry.
		tree.setCellRenderer(new com.veldator.dev.ObjectFormWizard.LocalTreeCellRenderer());
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// The tree model is bound to the same "data" OSet as the other controls, so the tree shows
		// what the WizardData in row 1 holds.
		OTreeModel tm=new OTreeModel(new OTreeNode[]{new OTreeNode("OSets"),new OTreeNode("components")},true);
		tm.setFirstRecursiveLevel(1);
		tm.setOSetName("data");
		tree.setModel(tm);
		tree.addTreeSelectionListener(this);
		// The popup trigger is checked on both press and release because platforms differ on which
		// mouse event reports it.
		tree.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				mouseReleased(e);
			}
			public void mouseReleased(java.awt.event.MouseEvent e) {
				if(e.isPopupTrigger()) {
					treePopupMenu(e);
				}
			}
		});

		//Add last used properties
		getServerAddress().setText(OptionsData.getOptionsData().getObjLastServerAddressUsed());
		// The last server address and connection name come from OptionsData, while folder,
		// package, persistence type and IDE come from the wizard settings kept by OFWHelper.
		setServerConnectionNameValue(OptionsData.getOptionsData().getObjLastServerConnectonNameUsed());
		getRootDirectory().setText(OFWHelper.getObjWizardSetting("lastRootDirectoryUsed"));
		getPackageName().setText(OFWHelper.getObjWizardSetting("lastPackageUsed"));		
			
		// The grid gets the class's selection color; the checkboxes then mirror the OFWHelper
		// flags.
		grid.setSelectionBackground(SELECTION_COLOR$);
		// If a stored flag is true, setSelected changes the box's state and fires the item
		// listener added in initComponents, which writes the same value back and refreshes dPanel.
		chkShowClassName.setSelected(OFWHelper.isShowClassName());
		chkSimpleClassName.setSelected(OFWHelper.isSimpleClassName());

		// Both justification combos list the same three names, but only controlJustification gets
		// the name-to-Integer formatter; labelJustification receives the names without one.
		labelJustification.addItems(justificationNames,false);
		controlJustification.setFormatterVerifier(objToInteger);
		controlJustification.addItems(justificationNames,false);

		// Both combo fillers report their own errors, so a bad options list leaves the combos
		// empty without aborting construction.
		fillControlsComboBox();
		OFWHelper.fillFormatterComboBox(formatterComboBox);
			
		// A null list of persistence types leaves that combo empty.
		String[] persistenceTypes=null;
		persistenceTypes=OFWHelper.getPersistenceTypes();
		if(persistenceTypes!=null){
			persistenceType.addItems(persistenceTypes,true);
		}
			
		// The last persistence type is set as a view value only after dPanel has been refreshed.
		dPanel.refresh();
		persistenceType.setViewValue(OFWHelper.getObjWizardSetting("lastPersistenceTypeUsed"));
		// An empty stored IDE keeps the combo on the first entry, which DefaultComboBoxModel
		// selects when it is built from an array.
		String lastIDE = OFWHelper.getObjWizardSetting("lastIDEUsed");
		if (lastIDE.length() != 0){
			ideComboBox.setSelectedItem(lastIDE);
		}
		
		//clear the modified flag
		dPanel.getDSet().setModified(false);
	} //end constructor


	/**
	 * Update into Wizard controls previously saved settings.
	 */
	public void populateControls(){
		// Reloads the connection combo from the server at the current address, then reselects the
		// last connection recorded in OptionsData. The reload reports its own failures, and a
		// failure while reselecting is shown separately.
		this.populateServerConnectionName();
		try{
			this.setServerConnectionNameValue(OptionsData.getOptionsData().getObjLastServerConnectonNameUsed());	
		}catch(Exception ex){
			DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
		}
	}

	/**
	* This method is called from within the constructor to
	* initialize the form.
	* WARNING: Do NOT modify this code. The content of this method is
	* always regenerated by the Form Editor.
	*/
	private void initComponents() {//GEN-BEGIN:initComponents
		// Builds the nested layout: imagePanel holds dPanel, whose north area has the server,
		// folder, package and form name fields, whose centre holds a split pane with the class
		// tree on the left and the control grid plus detail panel on the right, and whose south
		// area has Options, persistence type, IDE and Generate. The grid publishes its selection
		// under the name "data" and the detail controls read that name, so they edit the control
		// in the selected grid row.
		imagePanel = new TexturedPanel();
		dPanel = new DPanel();
		treeSplitPane = new JSplitPane();
		leftPanel = new JPanel();
		treeButtonPanel = new JPanel();
		btnAddTreeNode = new BtnRoundedSmall();
		chkShowClassName = new JCheckBox();
		chkSimpleClassName = new JCheckBox();
		treeScrollPane = new JScrollPane();
		tree = new OTree();
		panelTransferButtons = new JPanel();
		btnTransferOneProperty = new BtnSquare();
		rightPanel = new JPanel();
		tablePanel = new JPanel();
		tableScrollPane = new JScrollPane();
		grid = new OTable();
		jPanel1 = new JPanel();
		btnMoveUp = new BtnRoundedSmall();
		btnMoveDown = new BtnRoundedSmall();
		btnRemoveLine = new BtnRoundedSmall();
		detailScrollPane = new JScrollPane();
		detailPanel = new JPanel();
		lblPath = new JLabel();
		lblfullControlName = new JLabel();
		fullControlName = new OComboBox();
		required = new OCheckBox();
		upperCase = new OCheckBox();
		disabled = new OCheckBox();
		lblLabelJustification = new JLabel();
		labelText = new OTextField();
		lblLabelText = new JLabel();
		primaryKey = new OCheckBox();
		childKey = new OCheckBox();
		controlJustification = new OComboBox();
		objectTextField1 = new OTextField();
		lblfullControlName1 = new JLabel();
		formatterComboBox = new OComboBox();
		lblfullControlName4 = new JLabel();
		popupPath = new OTextField();
		lblPopupPath = new JLabel();
		listItemsGridScrollPane = new JScrollPane();
		listItemsGrid = new OTable();
		btnSquare1 = new BtnSquare();
		objectTextField4 = new OTextField();
		lblfullControlName5 = new JLabel();
		lblfullControlName2 = new JLabel();
		objectTextField5 = new OTextField();
		lblControlJustification = new JLabel();
		labelJustification = new OComboBox();
		handlerPath = new OTextField();
		btnPopupWizard = new BtnRoundedLarge();
		panelSouth = new JPanel();
		jPanel2 = new JPanel();
		btnOptions = new BtnRoundedSmall();
		panelSouthRight = new JPanel();
		jLabel1 = new JLabel();
		persistenceType = new OComboBox();
		jLabel2 = new JLabel();
		ideComboBox = new JComboBox<>();
		btnGenerate = new BtnRoundedSmall();
		panelNorth = new JPanel();
		panelNorthCenter = new JPanel();
		jLabel5 = new JLabel();
		btnTargetDirectory = new JButton();
		lblPackage = new JLabel();
		rootDirectory = new OTextField();
		packageName = new OTextField();
		formName = new OTextField();
		lbl_FormName = new JLabel();
		jLabel6 = new JLabel();
		lblDataLocation = new JLabel();
		serverAddress = new OTextField();
		btnGetDataLocationList = new JButton();
		btnAddDataLocation = new JButton();
		btnDeleteDataLocation = new JButton();
		btnRefreshServerConnection = new JButton();
		serverConnectionNames = new OComboBox();

		setLayout(new BorderLayout());

		setBackground(Color.white);
		imagePanel.setLayout(new BorderLayout());

		imagePanel.setBackground(Color.white);
		imagePanel.setTextureName("/com/veldator/extras/pics/world_background.jpg");
		// Declares the single OSet "data" of type WizardData that every bound control and the tree
		// model refer to by name.
		dPanel.setOSets(new OSet[] {new OSet("data", com.veldator.dev.ObjectFormWizard.WizardData.class, null, false, false, true, false, -1)});
		treeSplitPane.setDividerSize(4);
		treeSplitPane.setMinimumSize(new Dimension(10, 10));
		treeSplitPane.setOpaque(false);
		treeSplitPane.setPreferredSize(new Dimension(910, 450));
		leftPanel.setLayout(new BorderLayout());

		leftPanel.setOpaque(false);
		leftPanel.setPreferredSize(new Dimension(300, 600));
		treeButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

		treeButtonPanel.setOpaque(false);
		btnAddTreeNode.setText("Add");
		btnAddTreeNode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddTreeNodeActionPerformed(evt);
			}
		});

		treeButtonPanel.add(btnAddTreeNode);

		chkShowClassName.setText("Show class names");
		chkShowClassName.setOpaque(false);
		chkShowClassName.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chkShowClassNameItemStateChanged(evt);
			}
		});

		treeButtonPanel.add(chkShowClassName);

		chkSimpleClassName.setText("Simple Class Names");
		chkSimpleClassName.setOpaque(false);
		chkSimpleClassName.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				chkSimpleClassNameItemStateChanged(evt);
			}
		});

		treeButtonPanel.add(chkSimpleClassName);

		leftPanel.add(treeButtonPanel, java.awt.BorderLayout.NORTH);

		tree.setOpaque(false);
		treeScrollPane.setViewportView(tree);

		leftPanel.add(treeScrollPane, java.awt.BorderLayout.CENTER);

		// This panel and detailPanel and panelNorthCenter use a null layout, so each child is
		// placed only by its setBounds call; a resized or added control needs explicit bounds or
		// it stays invisible at zero size.
		panelTransferButtons.setLayout(null);

		panelTransferButtons.setOpaque(false);
		panelTransferButtons.setPreferredSize(new Dimension(30, 40));
		btnTransferOneProperty.setText(">");
		btnTransferOneProperty.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTransferOnePropertyActionPerformed(evt);
			}
		});

		panelTransferButtons.add(btnTransferOneProperty);

		btnTransferOneProperty.setBounds(0, 20, 30, 20);

		leftPanel.add(panelTransferButtons, java.awt.BorderLayout.EAST);

		treeSplitPane.setLeftComponent(leftPanel);

		rightPanel.setLayout(new BorderLayout());

		rightPanel.setOpaque(false);
		tablePanel.setLayout(new BorderLayout());

		tablePanel.setOpaque(false);
		grid.setAppendBottomNewRow(false);
		// One grid row per entry of WizardData.getControls, in array order, with the path, class
		// and visual control name columns set to widths of 300, 120 and 140. The remove, move and
		// transfer handlers rely on row index equalling control index.
		grid.setModel(new OTableModel("data", false, new OTableColumn[] {new OTableColumn("controls.styledSimplePath", "Property Path", 300, 2, false, true, null, null, null), new OTableColumn("controls.propertyClassName", "Property Class", 120, 2, false, true, null, null, null), new OTableColumn("controls.shortControlName", "Visual Control", 140, 2, false, true, null, null, null)}, new String[0], new String[0], new String[0]));
		grid.setSelPathNamesToUpdate(new String[] {"data"});
		tableScrollPane.setViewportView(grid);

		tablePanel.add(tableScrollPane, java.awt.BorderLayout.CENTER);

		jPanel1.setOpaque(false);
		btnMoveUp.setText("Move Up");
		btnMoveUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnMoveUpActionPerformed(evt);
			}
		});

		jPanel1.add(btnMoveUp);

		btnMoveDown.setText("Move Down");
		btnMoveDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnMoveDownActionPerformed(evt);
			}
		});

		jPanel1.add(btnMoveDown);

		btnRemoveLine.setText("Remove Line");
		btnRemoveLine.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRemoveLineActionPerformed(evt);
			}
		});

		jPanel1.add(btnRemoveLine);

		tablePanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

		rightPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

		detailPanel.setLayout(null);

		detailPanel.setOpaque(false);
		detailPanel.setPreferredSize(new Dimension(300, 240));
		lblPath.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPath.setText("Handler Path:");
		detailPanel.add(lblPath);

		lblPath.setBounds(0, 10, 110, 20);

		lblfullControlName.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfullControlName.setText("Component Type:");
		detailPanel.add(lblfullControlName);

		lblfullControlName.setBounds(0, 30, 110, 20);

		// fullControlName stores the full control name while showing the short name, through the
		// ParallelFormatter that fillControlsComboBox installs.
		fullControlName.setOSetName("data");
		fullControlName.setSelPathNameToUse("data");
		fullControlName.setSimpleHandler("controls.fullControlName");
		detailPanel.add(fullControlName);

		fullControlName.setBounds(110, 30, 160, 20);

		required.setSimpleHandler("controls.required");
		required.setOSetName("data");
		required.setSelPathNameToUse("data");
		required.setText("Required");
		detailPanel.add(required);

		required.setBounds(290, 50, 100, 20);

		upperCase.setSimpleHandler("controls.upperCase");
		upperCase.setOSetName("data");
		upperCase.setSelPathNameToUse("data");
		upperCase.setText("Upper Case");
		detailPanel.add(upperCase);

		upperCase.setBounds(380, 50, 100, 20);

		disabled.setSimpleHandler("controls.disabled");
		disabled.setOSetName("data");
		disabled.setSelPathNameToUse("data");
		disabled.setText("Disabled");
		detailPanel.add(disabled);

		disabled.setBounds(480, 50, 100, 20);

		lblLabelJustification.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLabelJustification.setText("Label Justification:");
		detailPanel.add(lblLabelJustification);

		lblLabelJustification.setBounds(310, 180, 110, 20);

		labelText.setSimpleHandler("controls.labelText");
		labelText.setOSetName("data");
		labelText.setSelPathNameToUse("data");
		detailPanel.add(labelText);

		labelText.setBounds(420, 160, 160, 20);

		lblLabelText.setHorizontalAlignment(SwingConstants.RIGHT);
		lblLabelText.setText("Label Text:");
		detailPanel.add(lblLabelText);

		lblLabelText.setBounds(340, 160, 80, 20);

		// The "Primary key" box edits controls.keyPrimary and the "Child Key" box edits
		// controls.key, so the labels and the property names differ.
		primaryKey.setSimpleHandler("controls.keyPrimary");
		primaryKey.setOSetName("data");
		primaryKey.setSelPathNameToUse("data");
		primaryKey.setText("Primary key");
		detailPanel.add(primaryKey);

		primaryKey.setBounds(110, 50, 100, 20);

		childKey.setSimpleHandler("controls.key");
		childKey.setOSetName("data");
		childKey.setSelPathNameToUse("data");
		childKey.setText("Child Key");
		detailPanel.add(childKey);

		childKey.setBounds(210, 50, 90, 20);

		controlJustification.setOSetName("data");
		controlJustification.setSelPathNameToUse("data");
		controlJustification.setSimpleHandler("controls.controlJustification");
		controlJustification.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				controlJustificationActionPerformed(evt);
			}
		});

		detailPanel.add(controlJustification);

		controlJustification.setBounds(420, 140, 90, 20);

		objectTextField1.setOSetName("data");
		objectTextField1.setSelPathNameToUse("data");
		objectTextField1.setSimpleHandler("controls.associatedName");
		detailPanel.add(objectTextField1);

		objectTextField1.setBounds(380, 30, 200, 20);

		lblfullControlName1.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfullControlName1.setText("Associated Name:");
		detailPanel.add(lblfullControlName1);

		lblfullControlName1.setBounds(270, 30, 110, 20);

		formatterComboBox.setOSetName("data");
		formatterComboBox.setSelPathNameToUse("data");
		formatterComboBox.setSimpleHandler("controls.simpleFormatterVerifier");
		detailPanel.add(formatterComboBox);

		formatterComboBox.setBounds(110, 70, 160, 20);

		lblfullControlName4.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfullControlName4.setText("Formatter/Verifier:");
		detailPanel.add(lblfullControlName4);

		lblfullControlName4.setBounds(0, 70, 110, 20);

		popupPath.setOSetName("data");
		popupPath.setSelPathNameToUse("data");
		popupPath.setSimpleHandler("controls.popupPath");
		detailPanel.add(popupPath);

		popupPath.setBounds(110, 210, 330, 20);

		lblPopupPath.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPopupPath.setText("Popup Path:");
		detailPanel.add(lblPopupPath);

		lblPopupPath.setBounds(0, 210, 110, 20);

		// A one-column grid that edits the selected control's controls.listItems.
		listItemsGrid.setModel(new OTableModel("data", false, new OTableColumn[] {new OTableColumn("controls.listItems", "Static List Items", 140, 2, true, true, null, null, null)}, new String[0], new String[0], new String[0]));
		listItemsGrid.setSelPathNameToUse("data");
		listItemsGridScrollPane.setViewportView(listItemsGrid);

		detailPanel.add(listItemsGridScrollPane);

		listItemsGridScrollPane.setBounds(110, 120, 160, 80);

		btnSquare1.setText("...");
		btnSquare1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSquare1ActionPerformed(evt);
			}
		});

		detailPanel.add(btnSquare1);

		btnSquare1.setBounds(440, 210, 30, 20);

		objectTextField4.setOSetName("data");
		objectTextField4.setSelPathNameToUse("data");
		// Bound to the same controls.simpleFormatterVerifier path as formatterComboBox, so the
		// "Actual Code" field and the Formatter/Verifier combo show and edit one value.
		objectTextField4.setSimpleHandler("controls.simpleFormatterVerifier");
		objectTextField4.setText("objectTextField4");
		detailPanel.add(objectTextField4);

		objectTextField4.setBounds(110, 90, 470, 20);

		lblfullControlName5.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfullControlName5.setText("Actual Code:");
		detailPanel.add(lblfullControlName5);

		lblfullControlName5.setBounds(0, 90, 110, 20);

		lblfullControlName2.setHorizontalAlignment(SwingConstants.RIGHT);
		lblfullControlName2.setText("Component Width (chars):");
		detailPanel.add(lblfullControlName2);

		lblfullControlName2.setBounds(270, 120, 150, 20);

		objectTextField5.setOSetName("data");
		// The ToInt formatter sits between this field's text and the integer controls.charWidth
		// property.
		objectTextField5.setFormatterVerifier(new com.veldator.mvc.ToInt());
		objectTextField5.setHorizontalAlignment(JTextField.RIGHT);
		objectTextField5.setSelPathNameToUse("data");
		objectTextField5.setSimpleHandler("controls.charWidth");
		detailPanel.add(objectTextField5);

		objectTextField5.setBounds(420, 120, 40, 20);

		lblControlJustification.setHorizontalAlignment(SwingConstants.RIGHT);
		lblControlJustification.setText("Component Justification:");
		detailPanel.add(lblControlJustification);

		lblControlJustification.setBounds(270, 140, 150, 20);

		labelJustification.setOSetName("data");
		labelJustification.setSelPathNameToUse("data");
		labelJustification.setSimpleHandler("controls.labelJustification");
		detailPanel.add(labelJustification);

		labelJustification.setBounds(420, 180, 90, 20);

		// Read-only, and it shows the same controls.styledSimplePath value as the grid's first
		// column.
		handlerPath.setEditable(false);
		handlerPath.setSimpleHandler("controls.styledSimplePath");
		handlerPath.setOSetName("data");
		handlerPath.setSelPathNameToUse("data");
		detailPanel.add(handlerPath);

		handlerPath.setBounds(110, 10, 470, 20);

		btnPopupWizard.setText("Popup Wizard");
		btnPopupWizard.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnPopupWizardActionPerformed(evt);
			}
		});

		detailPanel.add(btnPopupWizard);

		btnPopupWizard.setBounds(480, 210, 121, 19);

		detailScrollPane.setViewportView(detailPanel);

		rightPanel.add(detailScrollPane, java.awt.BorderLayout.SOUTH);

		treeSplitPane.setRightComponent(rightPanel);

		dPanel.add(treeSplitPane, java.awt.BorderLayout.CENTER);

		panelSouth.setLayout(new BorderLayout());

		panelSouth.setOpaque(false);
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		jPanel2.setPreferredSize(new Dimension(301, 24));
		jPanel2.setOpaque(false);
		btnOptions.setText("Options");
		btnOptions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOptionsActionPerformed(evt);
			}
		});

		jPanel2.add(btnOptions);

		panelSouth.add(jPanel2, java.awt.BorderLayout.WEST);

		panelSouthRight.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 0));

		panelSouthRight.setPreferredSize(new Dimension(500, 22));
		panelSouthRight.setOpaque(false);
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Persistence Type:");
		panelSouthRight.add(jLabel1);

		persistenceType.setOSetName("data");
		// Unlike the detail controls, the persistence type and the north fields bind to top-level
		// WizardData properties, not to the selected control, so they do not change with the grid
		// selection.
		persistenceType.setSimpleHandler("persistenceType");
		persistenceType.setPreferredSize(new Dimension(80, 20));
		panelSouthRight.add(persistenceType);

		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel2.setText("  IDE:");
		panelSouthRight.add(jLabel2);

		// Not bound to WizardData, so the chosen IDE is kept only through the "lastIDEUsed" wizard
		// setting that generate writes; generate also branches on the text of these entries.
		ideComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "NetBeans", "SunONE", "Eclipse", "JBuilder", "JDeveloper" }));
		ideComboBox.setPreferredSize(new Dimension(86, 22));
		panelSouthRight.add(ideComboBox);

		btnGenerate.setText("Generate");
		btnGenerate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnGenerateActionPerformed(evt);
			}
		});

		panelSouthRight.add(btnGenerate);

		panelSouth.add(panelSouthRight, java.awt.BorderLayout.EAST);

		dPanel.add(panelSouth, java.awt.BorderLayout.SOUTH);

		panelNorth.setLayout(new BorderLayout());

		panelNorth.setPreferredSize(new Dimension(0, 80));
		panelNorth.setOpaque(false);
		panelNorthCenter.setLayout(null);

		panelNorthCenter.setOpaque(false);
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel5.setText("Root Folder:");
		panelNorthCenter.add(jLabel5);

		jLabel5.setBounds(0, 40, 140, 20);

		btnTargetDirectory.setFont(new Font("Microsoft Sans Serif", 1, 11));
		// The button images are loaded with getResource; if a resource is missing, the ImageIcon
		// constructor throws NullPointerException for the null URL and construction of the panel
		// fails.
		btnTargetDirectory.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btn.gif")));
		btnTargetDirectory.setText("...");
		btnTargetDirectory.setBorder(null);
		btnTargetDirectory.setFocusable(false);
		btnTargetDirectory.setHorizontalTextPosition(SwingConstants.CENTER);
		btnTargetDirectory.setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
		btnTargetDirectory.setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
		btnTargetDirectory.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnTargetDirectoryActionPerformed(evt);
			}
		});

		panelNorthCenter.add(btnTargetDirectory);

		btnTargetDirectory.setBounds(650, 40, 27, 20);

		lblPackage.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPackage.setText("Package (Ex: com.dev):");
		panelNorthCenter.add(lblPackage);

		lblPackage.setBounds(10, 60, 130, 20);

		rootDirectory.setOSetName("data");
		rootDirectory.setSimpleHandler("rootDirectory");
		panelNorthCenter.add(rootDirectory);

		rootDirectory.setBounds(140, 40, 510, 20);

		packageName.setOSetName("data");
		packageName.setSimpleHandler("packageName");
		panelNorthCenter.add(packageName);

		packageName.setBounds(140, 60, 270, 20);

		formName.setOSetName("data");
		formName.setSimpleHandler("formName");
		panelNorthCenter.add(formName);

		formName.setBounds(490, 60, 160, 20);

		lbl_FormName.setHorizontalAlignment(SwingConstants.RIGHT);
		lbl_FormName.setText("Form Name:");
		panelNorthCenter.add(lbl_FormName);

		lbl_FormName.setBounds(410, 60, 80, 20);

		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel6.setText("Server Connection:");
		panelNorthCenter.add(jLabel6);

		jLabel6.setBounds(30, 20, 110, 20);

		lblDataLocation.setHorizontalAlignment(SwingConstants.RIGHT);
		lblDataLocation.setText("Server Address:");
		panelNorthCenter.add(lblDataLocation);

		lblDataLocation.setBounds(30, 0, 110, 20);

		serverAddress.setOSetName("data");
		serverAddress.setSimpleHandler("serverAddress");
		// This placeholder text is replaced in the constructor by the last server address used.
		serverAddress.setText("objectTextField3");
		panelNorthCenter.add(serverAddress);

		serverAddress.setBounds(140, 0, 510, 20);

		btnGetDataLocationList.setFont(new Font("Microsoft Sans Serif", 1, 11));
		btnGetDataLocationList.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btn.gif")));
		btnGetDataLocationList.setText("...");
		btnGetDataLocationList.setToolTipText("Get a saved Data Location");
		btnGetDataLocationList.setBorder(null);
		btnGetDataLocationList.setFocusable(false);
		btnGetDataLocationList.setHorizontalTextPosition(SwingConstants.CENTER);
		btnGetDataLocationList.setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
		btnGetDataLocationList.setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
		btnGetDataLocationList.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnGetDataLocationListActionPerformed(evt);
			}
		});

		panelNorthCenter.add(btnGetDataLocationList);

		btnGetDataLocationList.setBounds(650, 0, 27, 20);

		btnAddDataLocation.setFont(new Font("Microsoft Sans Serif", 0, 11));
		btnAddDataLocation.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
		btnAddDataLocation.setText("Add");
		btnAddDataLocation.setToolTipText("Add the current Data Location");
		btnAddDataLocation.setBorder(null);
		btnAddDataLocation.setFocusable(false);
		btnAddDataLocation.setHorizontalTextPosition(SwingConstants.CENTER);
		btnAddDataLocation.setOpaque(false);
		btnAddDataLocation.setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
		btnAddDataLocation.setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
		btnAddDataLocation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnAddDataLocationActionPerformed(evt);
			}
		});

		panelNorthCenter.add(btnAddDataLocation);

		btnAddDataLocation.setBounds(680, 0, 69, 20);

		btnDeleteDataLocation.setFont(new Font("Microsoft Sans Serif", 0, 11));
		btnDeleteDataLocation.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
		btnDeleteDataLocation.setText("Delete");
		btnDeleteDataLocation.setToolTipText("Delete the current Data Location");
		btnDeleteDataLocation.setBorder(null);
		btnDeleteDataLocation.setFocusable(false);
		btnDeleteDataLocation.setHorizontalTextPosition(SwingConstants.CENTER);
		btnDeleteDataLocation.setOpaque(false);
		btnDeleteDataLocation.setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
		btnDeleteDataLocation.setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
		btnDeleteDataLocation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnDeleteDataLocationActionPerformed(evt);
			}
		});

		panelNorthCenter.add(btnDeleteDataLocation);

		btnDeleteDataLocation.setBounds(750, 0, 69, 20);

		btnRefreshServerConnection.setFont(new Font("Microsoft Sans Serif", 0, 11));
		btnRefreshServerConnection.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
		btnRefreshServerConnection.setText("Refresh");
		btnRefreshServerConnection.setToolTipText("Refresh current server connection list");
		btnRefreshServerConnection.setBorder(null);
		btnRefreshServerConnection.setFocusable(false);
		btnRefreshServerConnection.setHorizontalTextPosition(SwingConstants.CENTER);
		btnRefreshServerConnection.setOpaque(false);
		btnRefreshServerConnection.setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
		btnRefreshServerConnection.setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
		btnRefreshServerConnection.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnRefreshServerConnectionActionPerformed(evt);
			}
		});

		panelNorthCenter.add(btnRefreshServerConnection);

		btnRefreshServerConnection.setBounds(680, 20, 69, 20);

		serverConnectionNames.setOSetName("data");
		serverConnectionNames.setSelPathNameToUse("data");
		serverConnectionNames.setSimpleHandler("serverConnection");
		panelNorthCenter.add(serverConnectionNames);

		serverConnectionNames.setBounds(140, 20, 510, 20);

		panelNorth.add(panelNorthCenter, java.awt.BorderLayout.CENTER);

		dPanel.add(panelNorth, java.awt.BorderLayout.NORTH);

		imagePanel.add(dPanel, java.awt.BorderLayout.CENTER);

		add(imagePanel, java.awt.BorderLayout.CENTER);

	}
	//GEN-END:initComponents

	private void btnRefreshServerConnectionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRefreshServerConnectionActionPerformed
		// Keeps the user's current choice across the reload: remember the selected name, refill
		// the list from the server, select the same name again, then refresh the bound view.
		String currentlySelectedConn = this.getServerConnectionNameValue();
		this.populateServerConnectionName();
		this.setServerConnectionNameValue(currentlySelectedConn);
		dPanel.refresh();
	}//GEN-LAST:event_btnRefreshServerConnectionActionPerformed

	private void btnPopupWizardActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPopupWizardActionPerformed
		// The popup wizard gets this panel and the IDE property file; setPopupPath is public, so
		// it can be called from outside this class.
		com.veldator.dev.ObjectPopupWizard.Wizard popupWizard = new com.veldator.dev.ObjectPopupWizard.Wizard(this,this.idePropertyFile);
		popupWizard.setVisible(true);
	}//GEN-LAST:event_btnPopupWizardActionPerformed

	private void btnSquare1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSquare1ActionPerformed
		// A root folder is required because the chooser starts under it and the chosen path is
		// later stored relative to it.
		if (this.getRootDirectory().getText().length() == 0){
			Msg.show(this,"Please specify a Directory first!");
			this.getRootDirectory().requestFocus();
			return;
		}
		// Turns the package into a path, so root "C:/src" with package "com.dev" makes the chooser
		// start in "C:/src/com/dev", falling back to the root if that folder does not exist.
		String sPackage = this.getPackageName().getText();
		if (sPackage.length() > 0){
			sPackage = sPackage.replace('.','/');
		}		
		JFileChooser destChooser = new JFileChooser();
		ITGPFileFilter destFilter = new ITGPFileFilter();
		destFilter.addExtension("xml");
		destFilter.setDescription("xml files");
		destChooser.setFileFilter(destFilter);
		destChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		File popupDirectory = new File(this.getRootDirectory().getText() + "/" + sPackage);
		if (!popupDirectory.exists()){
			popupDirectory = new File(this.getRootDirectory().getText());
		}
		destChooser.setCurrentDirectory(popupDirectory);
		int returnVal = destChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			this.setPopupPath( destChooser.getSelectedFile().getAbsoluteFile());
		}
	}//GEN-LAST:event_btnSquare1ActionPerformed

	/**
	 * Stores the popup file as a path relative to the root folder, computed by CodeGenHelper, then
	 * moves focus to the popup path field.
	 */
	public void setPopupPath(File absolutePopupPath){
		String relativePath = CodeGenHelper.getRelativePath( new File(this.getRootDirectory().getText()),absolutePopupPath);
		this.popupPath.setViewValue(relativePath);
		popupPath.requestFocus();
	}

	/**
	 * Rejects an empty address, adds the current one to the history, records it and the selected
	 * connection as last used, and writes the options. Only runtime failures are caught, and they
	 * are shown with a stack trace.
	 */
	private void btnAddDataLocationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddDataLocationActionPerformed
		//Save history
		if (this.getServerAddress().getText().length() == 0) {
			Msg.show(this,"You may not add an empty URL!");
			return;
		}
		try{
			OptionsData.getOptionsData().addObjServerAddressHistoryItem(this.getServerAddress().getText());
			OptionsData.getOptionsData().setObjLastServerAddressUsed(this.getServerAddress().getText());
			OptionsData.getOptionsData().setObjLastServerConnectonNameUsed(this.getServerConnectionNameValue());
			OptionsData.saveOptions();
		}catch (RuntimeException rex){
			rex.printStackTrace();
			Msg.show(getTopWindow(),com.veldator.mvc.Utility.getStackTrace(rex), "Error");
			return;
		}
	}//GEN-LAST:event_btnAddDataLocationActionPerformed

	/**
	 * Does nothing on an empty address. After removing the current address from the history it
	 * shows the last remaining history entry, or an empty field if none remain, then reloads the
	 * connections for that address and selects the first one.
	 */
	private void btnDeleteDataLocationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteDataLocationActionPerformed
		if (serverAddress.getText().length() == 0){
			return;
		}
		try {
			OptionsData.getOptionsData().removeObjServerAddressHistoryItem(serverAddress.getText());
			// With history ["a", "b", "c"], deleting "c" leaves ["a", "b"], and "b", the entry at
			// index length minus 1, becomes the new address.
			if (OptionsData.getOptionsData().getObjServerAddressHistory().length >= 1 ){
				serverAddress.setText(OptionsData.getOptionsData().getObjServerAddressHistory()[OptionsData.getOptionsData().getObjServerAddressHistory().length -1]);				
			}else{
				serverAddress.setText("");
			}
			this.populateServerConnectionName();
			if (serverConnectionNames.getItemCount() > 0){
				serverConnectionNames.setSelectedIndex(0);
			}
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
		}
	}//GEN-LAST:event_btnDeleteDataLocationActionPerformed

	/**
	 * The popup returns a vector of rows, each row itself a vector; the first column of the first
	 * row is taken as the address. An empty result means the user picked nothing and nothing
	 * changes.
	 */
	private void btnGetDataLocationListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGetDataLocationListActionPerformed
		RPopupModel pd = DevUtilities.getPopupDescriptor(DevUtilities.$serverAddressHistoryObj);
		Vector vResult = RPopup.popup(pd,this);
		if (!vResult.isEmpty()){
			Vector vSubResult = (Vector)vResult.get(0);
			this.getServerAddress().setText((String)vSubResult.get(0));
			this.populateServerConnectionName();
			// These last-used values are only set in memory here; they are written to disk when
			// some later step calls OptionsData.saveOptions.
			OptionsData.getOptionsData().setObjLastServerAddressUsed(this.getServerAddress().getText());
			OptionsData.getOptionsData().setObjLastServerConnectonNameUsed(this.getServerConnectionNameValue());
			this.updateControlState();
		}
	}//GEN-LAST:event_btnGetDataLocationListActionPerformed

	private void controlJustificationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_controlJustificationActionPerformed
	}//GEN-LAST:event_controlJustificationActionPerformed

	/**
	 * The chooser opens at the current root folder or, if that field is empty, at the last root
	 * used. A chosen folder fills the field and is recorded at once as lastRootDirectoryUsed.
	 */
	private void btnTargetDirectoryActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTargetDirectoryActionPerformed
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String currentPath = getRootDirectory().getText();
		if (currentPath.length() == 0){
			currentPath = OFWHelper.getObjWizardSetting("lastRootDirectoryUsed");
		}
		chooser.setCurrentDirectory(new File(currentPath));
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION){
			String path = chooser.getSelectedFile().getPath();
			getRootDirectory().setText(path);
			OFWHelper.setObjWizardSetting("lastRootDirectoryUsed",path);
		}
	}//GEN-LAST:event_btnTargetDirectoryActionPerformed

	private void btnGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGenerateActionPerformed
		this.generate();
	}//GEN-LAST:event_btnGenerateActionPerformed

	private void btnOptionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOptionsActionPerformed
		this.options();
	}//GEN-LAST:event_btnOptionsActionPerformed

	private void btnMoveUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMoveUpActionPerformed
		// WizardData sits at row 1 of the "data" OSet; reordering is delegated to OFWHelper, which
		// also gets the grid so it can follow the moved row.
		WizardData data=(WizardData)dPanel.getDSet().getObject("data",1);
		ControlProperty[] controlArray=data.getControls();
		OFWHelper.moveUp(grid,data,controlArray);
	}//GEN-LAST:event_btnMoveUpActionPerformed

	private void btnMoveDownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMoveDownActionPerformed
		WizardData data=(WizardData)dPanel.getDSet().getObject("data",1);
		ControlProperty[] controlArray=data.getControls();
		OFWHelper.moveDown(grid,data,controlArray);
	}//GEN-LAST:event_btnMoveDownActionPerformed

	private void btnRemoveLineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoveLineActionPerformed
		// Selected rows are removed from the highest index down so earlier removals do not shift
		// the rows still to be removed. With 5 controls and rows {1,3} selected, row 3 goes first,
		// then row 1, leaving 3 controls; since index 1 still exists, row 1 is reselected.
		int[] rows=grid.getSelectedRows();
		OModelTable oModel=(OModelTable)grid.getModel();
		// The WizardData is read through the grid's model here rather than from the DSet; both
		// point at the object displayed in the grid.
		WizardData data=(WizardData)oModel.getInstance(0,0);

		if (rows.length>0) {
			for (int i=rows.length-1;i>=0;i--) {
				data.removeControlProperty(rows[i]);
			}
			if (data.getControls().length>rows[0]) {
				grid.getSelectionModel().setSelectionInterval(rows[0],rows[0]);
			} else {
				grid.getSelectionModel().clearSelection();
			}
			dPanel.refresh();
		}
	}//GEN-LAST:event_btnRemoveLineActionPerformed

	private void chkSimpleClassNameItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chkSimpleClassNameItemStateChanged
		// The flag is stored in OFWHelper and dPanel is refreshed so the tree and grid redraw
		// names in the new form; the show-class-name handler works the same way.
		OFWHelper.setSimpleClassName(chkSimpleClassName.isSelected());
		dPanel.refresh();
	}//GEN-LAST:event_chkSimpleClassNameItemStateChanged

	private void btnTransferOnePropertyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTransferOnePropertyActionPerformed
		// Each selected tree node whose user object is a TreeObjectAdapter but not an ORSetNode
		// becomes one new control, defaulting to an OTextField; class root nodes are skipped and
		// no selection means nothing happens.
		TreePath[] paths=tree.getSelectionPaths();
		if (paths==null) return;
		boolean somethingAdded=false;
		WizardData data=null;
		for (int i=0;i<paths.length;i++) {
			TreePath path=paths[i];
			OTreeNode selectedNode=(OTreeNode)path.getLastPathComponent();

			TreeObjectAdapter nodeData=(TreeObjectAdapter)selectedNode.getUserObject();
			if(nodeData!=null&&!(nodeData instanceof ORSetNode)) {
				// The user object path starts at the tree root, whose user object is cast to
				// WizardData; dropping that first element leaves the property path. A path of
				// root, class node, address, city becomes a ControlProperty over the class node,
				// address and city.
				Object[] userNodePath=selectedNode.getUserObjectPath();
				if (data==null) {
					data=(WizardData)userNodePath[0];
				}

				TreeObjectAdapter[] nodePath=(TreeObjectAdapter[])Utility.convertArrayType(Utility.removeFromArray(userNodePath,0),TreeObjectAdapter.class);
				ControlProperty prop=new ControlProperty(nodePath,com.veldator.mvc.view.OTextField.class.getName());
				data.addControlProperty(prop);
				somethingAdded=true;
			}
		}
		// After the refresh the newest control is the last grid row, so it gets selected and the
		// detail panel shows it.
		if (somethingAdded) {
			dPanel.refresh();
			int lastControl=data.getControls().length-1;
			if (lastControl>=0) {
				grid.getSelectionModel().setSelectionInterval(lastControl,lastControl);
			}
		}
	}//GEN-LAST:event_btnTransferOnePropertyActionPerformed

	private void chkShowClassNameItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chkShowClassNameItemStateChanged
		OFWHelper.setShowClassName(chkShowClassName.isSelected());
		dPanel.refresh();
	}//GEN-LAST:event_chkShowClassNameItemStateChanged

	private void btnAddTreeNodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddTreeNodeActionPerformed
		// okPressed is read right after setVisible returns. A missing WizardData in row 1 is
		// created and stored there first, so the first class can be added to an empty wizard.
		try {
			this.getClassSelectionDialog().setVisible(true);
			if (this.getClassSelectionDialog().okPressed()) {
				FullClassNameHolder name=new FullClassNameHolder(this.getClassSelectionDialog().getSelectedClass());
				// OK pressed: add root node
				WizardData data=(WizardData)dPanel.getDSet().getObject("data",1);
				if (data==null) {
					data=new WizardData();
					dPanel.getDSet().setObject("data",1,data,null,false);
				}
				// The node carries a display name and the full class name; when addOrSetNode
				// reports failure, nothing further happens and no message is shown.
				ORSetNode oSetNode=new ORSetNode(name.toString(),name.getFullName());
				boolean success=data.addOrSetNode(oSetNode);
				if (success) {
					// A blank form name defaults to the simple name of the first class added;
					// later classes leave it unchanged.
					if (data.getFormName()==null||data.getFormName().length()==0) {
						data.setFormName(name.getSimpleName());
					}

					fillNodeComponents(oSetNode);
					dPanel.refresh();

					// expand and select newly added root node
					OTreeNode root=(OTreeNode)tree.getOTreeModel().getRoot();
					int count=root.getChildCount();
					for (int i=0;i<count;i++) {
						DefaultMutableTreeNode child=(DefaultMutableTreeNode)root.getChildAt(i);
						if (child.getUserObject()==oSetNode) {
							TreePath path=new TreePath(child.getPath());
							tree.expandPath(path);
							tree.setSelectionPath(path);
							break;
						}
					}
				}
			}
		} catch (ClassNotFoundException ex) {
			DevUtilities.showExceptionMessage("The wizard classpath is probably not correct. The following exception has occurred:",ex,this.getTopWindow());
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex,this.getTopWindow());
		} catch (NoClassDefFoundError error) {
			DevUtilities.showExceptionMessage("The class you are trying to load is not mounted correctly in the Options classpath.\n\nPlease make sure that you have mounted the correct root folder, or that you classes are jar-ed properly!\nThe following exception occured:",error,this.getTopWindow());
		}
	}//GEN-LAST:event_btnAddTreeNodeActionPerformed

	public void valueChanged(TreeSelectionEvent e) {
		// Only newly selected paths are handled. Children of a bean property node are loaded once,
		// guarded by isComponentsInserted. A node that needs a cast and has no chosen class first
		// asks the user for one through castPropertyNode.
		if (e.isAddedPath()) {
			TreePath path=e.getPath();
			OTreeNode node=(OTreeNode)path.getLastPathComponent();
			if(node.getUserObject()!=null&&node.getUserObject() instanceof BeanPropertyNode) {
				BeanPropertyNode propertyNode=(BeanPropertyNode)node.getUserObject();
				if(!propertyNode.isComponentsInserted()) {
					if(propertyNode.isTypeCastingNeeded()&&propertyNode.getComponentClassName()==null) {
						castPropertyNode(path,propertyNode);
					} else {
						fillNodeComponents(propertyNode);
					}
				}
			}
		}
	}

	private void treePopupMenu(java.awt.event.MouseEvent e) {
		// A right-click outside any row gives a null path and no menu. The menu is offered only on
		// bean property nodes that need type casting, even if a cast class was already chosen, so
		// the user can recast.
		TreePath path=tree.getPathForLocation(e.getPoint().x,e.getPoint().y);
		if (path==null) return;
		OTreeNode node=(OTreeNode)path.getLastPathComponent();
		if(node.getUserObject()!=null&&node.getUserObject() instanceof BeanPropertyNode) {
			BeanPropertyNode propertyNode=(BeanPropertyNode)node.getUserObject();
			if(propertyNode.isTypeCastingNeeded()) {
				JPopupMenu popup=getTreePopupMenu(path,propertyNode);
				popup.show(tree,e.getPoint().x,e.getPoint().y);
			}
		}
	}

	/**
	 * The path and node are captured as final so the menu action can call castPropertyNode for the
	 * row that was clicked.
	 */
	private JPopupMenu getTreePopupMenu(final TreePath path,final BeanPropertyNode propertyNode) {
		JPopupMenu popup=new JPopupMenu();
		Action castAction=new AbstractAction("Cast Property") {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				castPropertyNode(path,propertyNode);
			}
		};
		JMenuItem castItem=new JMenuItem(castAction);
		popup.add(castItem);
		return popup;
	}

	private boolean castPropertyNode(TreePath path,BeanPropertyNode propertyNode) {
		boolean success=false;
		try {
			this.getClassSelectionDialog().setVisible(true);
			if (this.getClassSelectionDialog().okPressed()) {
				FullClassNameHolder name=new FullClassNameHolder(this.getClassSelectionDialog().getSelectedClass());
				// The old class, children and inserted flag are reset before the new class is set,
				// so fillNodeComponents loads the new class's members instead of appending them to
				// the old ones. Returns false if the user cancels or loading fails.
				propertyNode.setComponentClassName(null);
				propertyNode.setComponents(new TreeObjectAdapter[0]);
				propertyNode.setComponentsInserted(false);
				propertyNode.setComponentClassName(name.getFullName());
				success=fillNodeComponents(propertyNode);
				if (success) {
					tree.expandPath(path);
					tree.setSelectionPath(path);
					tree.showChanges();
				}
			}
		} catch (ClassNotFoundException ex) {
			DevUtilities.showExceptionMessage("The selected class cannot be loaded. The following exception has occurred:",ex,this.getTopWindow());
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex,this.getTopWindow());
		}
		return success;
	}

	/**
	 * Resolves the class name from the node, or for a bean node that needs casting from its chosen
	 * component class, and returns false without any message if that is null. Otherwise it loads
	 * the class through OFWHelper's custom loader, adds each member node returned by
	 * getClassContents as a child and marks bean nodes as inserted.
	 */
	private boolean fillNodeComponents(TreeObjectAdapter node) {
		try {
			final ClassLoader classLoader=OFWHelper.getCustomClassLoader();
			String className=node.getClassName();
			if(node instanceof BeanPropertyNode) {
				BeanPropertyNode beanNode=(BeanPropertyNode)node;
				if(beanNode.isTypeCastingNeeded()) {
					className=beanNode.getComponentClassName();
				}
			}
			if (className==null) {
				return false;
			}

			Class clas=classLoader.loadClass(className);
			TreeObjectAdapter[] nodes=OFWHelper.getClassContents(clas);
			// After the members are read, the class reference and the helper's loader reference
			// are dropped and a garbage collection is requested.
			clas=null;
			OFWHelper.setCustomClassLoader(null);
			System.gc();

			for (int i=0;i<nodes.length;i++) {
				TreeObjectAdapter localNode=(TreeObjectAdapter)nodes[i];
				node.add(localNode);
			}
			if(node instanceof BeanPropertyNode) {
				((BeanPropertyNode)node).setComponentsInserted(true);
			}

			return true;
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex,this.getTopWindow());
			return false;
		}
	}
	
	/**
	 * Builds or refreshes the class selection dialog on a daemon thread so the caller returns at
	 * once and the thread cannot keep the JVM alive. Failures are reported through the top window.
	 */
	public void initializeClassSelectionDialog() {
		Thread t= new Thread(){
			public void run(){
		try {
			WizardPanel.this.getClassSelectionDialog();
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex, WizardPanel.this.getTopWindow());
		}
		};
	};
	t.setDaemon(true);
	t.start();
	}

	public void fillControlsComboBox() {
		try {
			// Two index-parallel arrays are built: full control names, stored in the data, and
			// short names, shown in the combo, joined by a ParallelFormatter. The combo is emptied
			// first so repeated calls after an options change do not duplicate items.
			OptionsControl[] controlList=OFWHelper.getObjectControlList();
			int length=controlList.length;
			String[] internalList=new String[length];
			String[] externalList=new String[length];
			for (int i=0;i<length;i++) {
				internalList[i]=controlList[i].getFullControlName();
				externalList[i]=controlList[i].getShortControlName();
			}
			fullControlName.removeAllItems();
			fullControlName.setFormatterVerifier(new ParallelFormatter(internalList,externalList));
			fullControlName.addItems(externalList,false);
		} catch (Exception ex) {
			DevUtilities.showExceptionMessage(ex,this.getTopWindow());
		}
	}

	/**
	* Saves the current data to the last used file, or asks for one.
	*/
	public void save() {
		// Reuses the last file path and passes its parent folder along, so savePrivate can
		// remember that folder for the next chooser.
		if (destinationSave==null) {
			saveAs();
		} else {
			File destination=new File(destinationSave);
			String destinationFileName=destinationSave;
			String destinationFolder=new File(destinationSave).getParent();
			savePrivate(destinationFileName,destinationFolder);
		}

	}

	/*
	* Save As...
	*/
	public void saveAs() {
		JFileChooser chooser=new JFileChooser();
		ITGPFileFilter filter=new ITGPFileFilter();
		filter.addExtension("xml");
		filter.setDescription("xml files");
		chooser.setFileFilter(filter);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The start folder comes from the last save folder, or else from the IDE property
		// "ide.selected.project.src.path". When a form name exists, "<formName>.xml" in that
		// folder is proposed as the file name.
		String currentPath=OptionsData.getOptionsData().getObjFormWizard_LastSaveFolder();
		if (currentPath==null||currentPath.length()==0) {
			currentPath=DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path");
		}
		if (currentPath!=null&&currentPath.length()>0) {
			File current=new File(currentPath);
			//determine filename based on selected screen name
			WizardData data=(WizardData)dPanel.getDSet().getObject("data",1);
			File current2=new File(current,data.getFormName()+".xml");
			if (data.getFormName()==null) {
				chooser.setCurrentDirectory(current);
			} else {
				chooser.setSelectedFile(current2);
			}
		}
		int returnVal=chooser.showSaveDialog(this);
		if (returnVal==JFileChooser.APPROVE_OPTION) {
			File destination=chooser.getSelectedFile();
			String s=destination.getName();
			String destinationFileName;
			// Appends ".xml" unless the name contains ".xml" or ".XML" anywhere: "Customer"
			// becomes "Customer.xml", "Customer.xml" is kept, and "Customer.Xml" becomes
			// "Customer.Xml.xml".
			if (s.lastIndexOf(".xml")==-1&&s.lastIndexOf(".XML")==-1) {
				destinationFileName=destination.getAbsolutePath()+".xml";
			} else {
				destinationFileName=destination.getAbsolutePath();
			}
			String destinationFolder=destination.getParent();
			savePrivate(destinationFileName,destinationFolder);
		}
	}

	/**
	* Writes the wizard data as XML to the given file.
	* @param destinationFileName
	* @param destinationFolder
	*/
	private void savePrivate(String destinationFileName,String destinationFolder) {
		// If a remote class loader exists, it is installed as the thread's context loader while
		// the WizardData is encoded, and the previous loader is restored after the try block, so
		// it comes back on success and on any Throwable.
		ClassLoader oldClassLoader=Thread.currentThread().getContextClassLoader();
		try {
			WizardData data=(WizardData)dPanel.getDSet().getObject("data",1);		      
			if (com.veldator.mvc.Utility.getRemoteClassLoader()!=null) {
				Thread.currentThread().setContextClassLoader(com.veldator.mvc.Utility.getRemoteClassLoader()); //use external class loader
			}
			// XMLEncoder writes UTF-8 by default, so the bytes are turned back into text with the
			// same charset before writing the file.
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			// Create an encoder
			XMLEncoder xenc=new XMLEncoder(baos);
			xenc.writeObject(data);
			xenc.flush();
			xenc.close();
			String s=baos.toString("UTF-8");
			com.veldator.mvc.Utility.writeFile(destinationFileName,new StringBuffer(s));
			// The path, folder, cleared modified flag and title are updated only after the file
			// was written; any failure skips them and is shown instead.
			destinationSave=destinationFileName;
			OptionsData.getOptionsData().setObjFormWizard_LastSaveFolder(destinationFolder);
			OptionsData.saveOptions();
			dPanel.getDSet().setModified(false);
			wizard.updateWizardTitle(destinationSave+" saved.");
		} catch (Throwable t) {
			DevUtilities.showExceptionMessage(t,this.getTopWindow());
		}
		Thread.currentThread().setContextClassLoader(oldClassLoader); 	    
	}

	/*
	* Open...
	*/
	public void load() {
		try {
			String currentPath=OptionsData.getOptionsData().getObjFormWizard_LastSaveFolder();
			if (currentPath==null||currentPath.length()==0) {
				currentPath=DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path");
			}
			// If there is no remembered folder, currentPath may be null and the chooser opens at
			// its default directory.
			JFileChooser chooser=new JFileChooser(currentPath);
			ITGPFileFilter filter=new ITGPFileFilter();
			filter.addExtension("xml");
			filter.setDescription("xml files");
			chooser.setFileFilter(filter);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			if (currentPath!=null&&currentPath.length()>0) {
				File current=new File(currentPath);
				chooser.setCurrentDirectory(current);
			}
			StringBuffer savedData=null;
			int returnVal=chooser.showOpenDialog(this);
			if (returnVal==JFileChooser.APPROVE_OPTION) {
				File destination=chooser.getSelectedFile();
				savedData=com.veldator.mvc.Utility.readFile(destination.getAbsolutePath());
				// destinationSave is set before decoding; a decode failure resets it to null, so a
				// later save cannot overwrite a file that failed to load.
				destinationSave=destination.getAbsolutePath();
			}
			if (savedData==null) {
				return;
			}
			String s=savedData.toString();
			ByteArrayInputStream bais=new ByteArrayInputStream(s.getBytes("UTF-8"));
			ClassLoader oldClassLoader=Thread.currentThread().getContextClassLoader();
			WizardData data=null;
			try {
				// Decoding runs under the remote class loader when one exists, so classes named in
				// the XML can be found. The old loader is restored on both the failure path and
				// the success path.
				if (com.veldator.mvc.Utility.getRemoteClassLoader()!=null) {
					Thread.currentThread().setContextClassLoader(com.veldator.mvc.Utility.getRemoteClassLoader());	//use external class loader
				}
				XMLDecoder xdec=new XMLDecoder(bais);
				data=(WizardData)xdec.readObject();
				xdec.close();
			} catch (Throwable t) {
				Thread.currentThread().setContextClassLoader(oldClassLoader);
				destinationSave=null;
				Msg.show(this,"The following error occurred while loading the data:\n\n"+com.veldator.mvc.Utility.getStackTrace(t),"Error Message");
				return;
			}
			Thread.currentThread().setContextClassLoader(oldClassLoader);

			// The decoded object replaces row 1 and the modified flag is cleared before the
			// refresh, so loading a file does not count as an unsaved change.
			dPanel.getDSet().setObject("data",1,data,null,false);
			grid.clearSelection();

			dPanel.getDSet().setModified(false);
			dPanel.refresh();

			//expand and select first component node
			TreePath firstPath=tree.getPathForRow(0);
			if (firstPath!=null) {
				OTreeNode lastNode=(OTreeNode)firstPath.getLastPathComponent();
				if (lastNode.getChildCount()>0) {
					tree.expandPath(firstPath.pathByAddingChild(lastNode.getChildAt(0)));
				}
				tree.setSelectionInterval(0,0);
			}

			//select first component grid line
			if (data.getControls().length>0) {
				grid.getSelectionModel().setSelectionInterval(0,0);
			}
			wizard.updateWizardTitle(destinationSave+" loaded.");
		} catch (Throwable t) {
			destinationSave=null;
			Msg.show(this,"The following error occurred :\n\n"+com.veldator.mvc.Utility.getStackTrace(t),"Error Message");
		}
	}

	/*
	* Clear
	*/
	public void clear() {
		// Only an explicit Yes clears the form; the file path is reset as well, so the next save
		// asks for a file.
		int response=JOptionPane.showConfirmDialog(getTopWindow(),"Are you sure?","Confirmation",JOptionPane.YES_NO_OPTION);
		if (response==JOptionPane.YES_OPTION) {
			clearScreen();
			destinationSave=null;
		}
	}

	private void clearScreen() {
		// The new WizardData keeps only the server address, connection, persistence type, root
		// folder and package. Classes, controls and form name are dropped.
		WizardData current_data=(WizardData)dPanel.getDSet().getObject("data",1);
		WizardData data=new WizardData();
		data.setServerAddress(current_data.getServerAddress());
		data.setServerConnection(current_data.getServerConnection());
		data.setPersistenceType(current_data.getPersistenceType());
		data.setRootDirectory(current_data.getRootDirectory());
		data.setPackageName(current_data.getPackageName());
		// The modified flag is cleared both before dPanel.clear and after the new object is set,
		// so the panel ends unmodified after the swap.
		dPanel.getDSet().setModified(false);
		dPanel.clear();
		dPanel.getDSet().setObject("data",1,data,null,false);
		dPanel.getDSet().setModified(false);
		dPanel.refresh();
		wizard.updateWizardTitle("");
	}

	/**
	* Opens the options window.
	*/
	public void options() {
		// Opens the options window in object mode; propertyChange then handles an event whose new
		// value is an Options instance.
		Options options=Options.newInstance(this.getTopWindow(),this,Options.$OptionsModeObject);
		com.veldator.mvc.Utility.startWindow(options);
	}

	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		Options options=(Options)evt.getNewValue();

		// When the classpath changed, the class selection dialog is built or refreshed under a
		// wait cursor on the top window, since getClassSelectionDialog runs on this thread here.
		if (options.isObjClassPathChanged()) {
			javax.swing.JFrame parent=null;
			if (getTopWindow()!=null&&getTopWindow() instanceof javax.swing.JFrame) {
				parent=(javax.swing.JFrame)getTopWindow();
			}

			java.awt.Cursor originalCursor=this.getCursor();
			getTopWindow().setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			try {
				this.getClassSelectionDialog();
			} catch (Exception ex) {
				DevUtilities.showExceptionMessage(ex,this.getTopWindow());
			}
			getTopWindow().setCursor(originalCursor);
		}

		// The control and formatter combos are refilled only when their grids changed in the
		// options window.
		if (options.isVisualControlGridChanged()) {
			fillControlsComboBox();
		}

		if (options.isFormatterCodeGridChanged()) {
			try {
				OFWHelper.fillFormatterComboBox(formatterComboBox);
			} catch (Exception ex) {
				DevUtilities.showExceptionMessage(ex,getTopWindow());
			}
		}
	}

	/**
	 * Returns true when a check fails, so true means stop. Checks run in order: the form name must
	 * be a valid Java class name, the trimmed root folder must not be empty, and an empty package
	 * needs confirmation. Only an explicit No stops at that point; closing the dialog returns
	 * CLOSED_OPTION and generation goes ahead.
	 */
	private boolean validateScreen() {
		boolean error=true;
		String sFormName = formName.getText();
			if (!DevUtilities.isValidJavaClassName(sFormName)){
				Msg.show(this,"Form name \""+sFormName+"\" is not a valid Java class name.");
			return error;
		}
		String rootPackage = getRootDirectory().getText().trim();
		if (rootPackage.length() == 0){
			Msg.show(this,"Please make sure you define a root folder!");
			getRootDirectory().requestFocus();
			return error;
		}
		String pName = getPackageName().getText().trim();
		if (pName.length() == 0){
			int response=JOptionPane.showConfirmDialog(this,"There is no package specified. Are you sure you want to generate this form in the root?","Confirmation",JOptionPane.YES_NO_OPTION);
			if (response==JOptionPane.NO_OPTION) {
				this.getPackageName().requestFocus();
				return error;
			}
		}
		return !error;
	}

	public void generate(){
		try{
			// Last-used settings are stored and saved before validation, so they persist even when
			// validation then stops generation.
			OptionsData.getOptionsData().setObjLastServerAddressUsed(this.getServerAddress().getText());
			OptionsData.getOptionsData().setObjLastServerConnectonNameUsed(this.getServerConnectionNameValue());
			OFWHelper.setObjWizardSetting("lastRootDirectoryUsed",this.getRootDirectory().getText());
			OFWHelper.setObjWizardSetting("lastPackageUsed",this.getPackageName().getText());
			OFWHelper.setObjWizardSetting("lastPersistenceTypeUsed",(String)this.persistenceType.getViewValue());
			OFWHelper.setObjWizardSetting("lastIDEUsed",(String)this.ideComboBox.getSelectedItem());
			OptionsData.saveOptions();
			boolean error = false;
			WizardData data=(WizardData)dPanel.getDSet().getObject("data",1);
			error = validateScreen();
			if (error){
				return;
			}

			// An IDE entry starting with "NetBeans" or "Sun" uses NetbeansFormGenerator; any other
			// entry uses EclipseFormGenerator. Both generators return true on error, and the
			// success message appears only when they return false.
			String IDE = (String)ideComboBox.getSelectedItem();
			if (IDE.indexOf("NetBeans") == 0 || IDE.indexOf("Sun") == 0){								
				NetbeansFormGenerator generator = new NetbeansFormGenerator(data,this.getTopWindow());
				error = generator.GenerateNetbeansCode();
			}else{
				EclipseFormGenerator generator = new EclipseFormGenerator(data,this.getTopWindow());
				error = generator.GenerateCode();
			}
			if (!error){
				String message = "<HTML>Form <b>"+data.getFormName()+"</b> generated.";
				Msg.show(this,message);
			}
		}catch (RequiredResourceNotFoundException ex){
			// Throwable.toString gives "ClassName: message", so skipping the class name length
			// plus two characters leaves only the message; "x.RequiredResourceNotFoundException:
			// template missing" becomes "template missing".
			String msg = ex.toString().substring(ex.getClass().getName().toString().length() +2);
			Msg.show(this,msg);
		}catch (Exception ex){
			DevUtilities.showExceptionMessage("The following exception occurred while generating the form:", ex,getTopWindow());
		} 
	}

	/**
	* Enables the data location and add buttons only when a server address is given.
	*/
	private void updateControlState(){
		// Add, Delete and the class Add button are enabled exactly when the address field is
		// non-empty; within this class it runs only after an address is picked from the history.
		if (this.getServerAddress().getText().length() == 0){
			btnAddDataLocation.setEnabled(false);
			btnDeleteDataLocation.setEnabled(false);
			btnAddTreeNode.setEnabled(false);
		}else{
			btnAddDataLocation.setEnabled(true);
			btnDeleteDataLocation.setEnabled(true);
			btnAddTreeNode.setEnabled(true);
		}
	}

	//---------------------
	//GETTER and SETTERs
	//-------------------
	public java.awt.Window getTopWindow() {return topWindow;}
	/**
	 * Setting the window also starts the background build of the class selection dialog, which
	 * uses this window as parent.
	 */
	public void setTopWindow(java.awt.Window topWindow) {
		this.topWindow=topWindow;
		this.initializeClassSelectionDialog();
	}

	/**
	 * The first call builds the dialog from the classpaths in OptionsData with the current top
	 * window as parent; each later call refreshes its node children, so every Add or Cast click
	 * sees the current classes.
	 */
	public ClassSelectionDialog getClassSelectionDialog() throws Exception {
		if (classSelectionDialog==null) {
			//Create a class selection dialog window that
			//contains all the classes found into the directories found for classpath
			classSelectionDialog=ClassSelectionDialog.newInstance(OptionsData.getOptionsData().getObjClassPaths(),this.getTopWindow());
		} else {
			classSelectionDialog.refreshNodeChildren();
		}
		
		return classSelectionDialog;
	}

	public void setClassSelectionDialog(ClassSelectionDialog classSelectionDialog) {
		this.classSelectionDialog=classSelectionDialog;
	}

	/**
	 * Checks if the main dataset is modified.
	 */
	protected boolean isModified() {
		// Reports false when inquiry is switched off, otherwise the modified flag of the DSet that
		// holds the WizardData.
		if (!isAllowModifiedInquiry())
			return false;
		return this.dPanel.getDSet().isModified();
	}

	protected void clearModified() {
		this.dPanel.getDSet().setModified(false);
	}

	public boolean isAllowModifiedInquiry() {
		return allowModifiedInquiry;
	}

	public void setAllowModifiedInquiry(boolean allowModifiedInquiry) {
		this.allowModifiedInquiry = allowModifiedInquiry;
	}
	
	public com.veldator.mvc.view.OTextField getServerAddress() {
			return serverAddress;
	}

	/**
	 * Returns an empty string instead of null when no connection is selected, so callers can store
	 * and compare it directly.
	 */
	public String getServerConnectionNameValue() {
		String serverConnectionName = (String)serverConnectionNames.getSelectedItem();
		if (serverConnectionName == null){
			return "";
		}
		return serverConnectionName;
	}

	public void setServerConnectionNameValue(String connName) {
		// The index comes from DevUtilities.findConnNameInComboBox, which looks up the given name
		// among the combo's current items.
		serverConnectionNames.setSelectedIndex(DevUtilities.findConnNameInComboBox(serverConnectionNames,connName));
	}

	public JComboBox getIDEComboBox() {
		return ideComboBox;
	}


	public com.veldator.mvc.view.OComboBox getServerConnectionName() {
		return serverConnectionNames;
	}

	public com.veldator.mvc.view.OTextField getPackageName() {
		return packageName;
	}

	public com.veldator.mvc.view.OTextField getRootDirectory() {
		return rootDirectory;
	}
	
	/**
	 * Stored only to be passed to the popup wizard when it opens.
	 */
	public void setIDEPropertyFile(String propertyFile){
		this.idePropertyFile = propertyFile;
	}
	/**
	* Populates the "Server Connection" combobox from the server at the current address.
	* Failures to reach the server are shown as warnings.
	*/
	private void populateServerConnectionName() {
		// Fills the connection combo from the address in the field's view value. An IOException
		// gives a warning built from a label, the address and the message, and any other runtime
		// failure gives a plain "Server not found" warning. Both warnings are posted with
		// invokeLater, so they show after the current event finishes. Other exceptions are shown
		// at once.
		final String sServerAddress=(String)serverAddress.getViewValue();
		try {
			DevUtilities.fillServerConnectionNamesComboBox(serverConnectionNames,sServerAddress);
		} catch (java.io.IOException ioe) {
			final String message=DevUtilities.getDevLabel("util.NoServerAtAddress")+sServerAddress+"\r\n"+ioe.getMessage();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Msg.show(WizardPanel.this.getTopWindow(),message,"Warning",JOptionPane.WARNING_MESSAGE);
				}
			});
		} catch (RuntimeException re) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Msg.show(WizardPanel.this.getTopWindow(),"Server not found at location: "+sServerAddress,"Warning",JOptionPane.WARNING_MESSAGE);
				}
			});
		} catch (Exception e) {
			DevUtilities.showExceptionMessage(e,WizardPanel.this.getTopWindow());
		}
	}


	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton btnAddDataLocation;
	private com.veldator.extras.BtnRoundedSmall btnAddTreeNode;
	private javax.swing.JButton btnDeleteDataLocation;
	private com.veldator.extras.BtnRoundedSmall btnGenerate;
	private javax.swing.JButton btnGetDataLocationList;
	private com.veldator.extras.BtnRoundedSmall btnMoveDown;
	private com.veldator.extras.BtnRoundedSmall btnMoveUp;
	private com.veldator.extras.BtnRoundedSmall btnOptions;
	private com.veldator.extras.BtnRoundedLarge btnPopupWizard;
	private javax.swing.JButton btnRefreshServerConnection;
	private com.veldator.extras.BtnRoundedSmall btnRemoveLine;
	private com.veldator.extras.BtnSquare btnSquare1;
	private javax.swing.JButton btnTargetDirectory;
	private com.veldator.extras.BtnSquare btnTransferOneProperty;
	private com.veldator.mvc.view.OCheckBox childKey;
	private javax.swing.JCheckBox chkShowClassName;
	private javax.swing.JCheckBox chkSimpleClassName;
	private com.veldator.mvc.view.OComboBox controlJustification;
	/**
	 * Holds the DSet whose "data" OSet, row 1, carries the WizardData that every bound control,
	 * the tree and the grid read and write.
	 */
	private com.veldator.mvc.DPanel dPanel;
	private javax.swing.JPanel detailPanel;
	private javax.swing.JScrollPane detailScrollPane;
	private com.veldator.mvc.view.OCheckBox disabled;
	private com.veldator.mvc.view.OTextField formName;
	private com.veldator.mvc.view.OComboBox formatterComboBox;
	private com.veldator.mvc.view.OComboBox fullControlName;
	/**
	 * Row index equals index into WizardData.getControls, which the move, remove and transfer
	 * handlers depend on.
	 */
	private com.veldator.mvc.view.OTable grid;
	private com.veldator.mvc.view.OTextField handlerPath;
	/**
	 * A raw JComboBox of plain strings; generate casts its selection to String.
	 */
	private javax.swing.JComboBox ideComboBox;
	private com.veldator.extras.TexturedPanel imagePanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private com.veldator.mvc.view.OComboBox labelJustification;
	private com.veldator.mvc.view.OTextField labelText;
	private javax.swing.JLabel lblControlJustification;
	private javax.swing.JLabel lblDataLocation;
	private javax.swing.JLabel lblLabelJustification;
	private javax.swing.JLabel lblLabelText;
	private javax.swing.JLabel lblPackage;
	private javax.swing.JLabel lblPath;
	private javax.swing.JLabel lblPopupPath;
	private javax.swing.JLabel lbl_FormName;
	private javax.swing.JLabel lblfullControlName;
	private javax.swing.JLabel lblfullControlName1;
	private javax.swing.JLabel lblfullControlName2;
	private javax.swing.JLabel lblfullControlName4;
	private javax.swing.JLabel lblfullControlName5;
	private javax.swing.JPanel leftPanel;
	private com.veldator.mvc.view.OTable listItemsGrid;
	private javax.swing.JScrollPane listItemsGridScrollPane;
	private com.veldator.mvc.view.OTextField objectTextField1;
	private com.veldator.mvc.view.OTextField objectTextField4;
	private com.veldator.mvc.view.OTextField objectTextField5;
	private com.veldator.mvc.view.OTextField packageName;
	private javax.swing.JPanel panelNorth;
	private javax.swing.JPanel panelNorthCenter;
	private javax.swing.JPanel panelSouth;
	private javax.swing.JPanel panelSouthRight;
	private javax.swing.JPanel panelTransferButtons;
	private com.veldator.mvc.view.OComboBox persistenceType;
	private com.veldator.mvc.view.OTextField popupPath;
	private com.veldator.mvc.view.OCheckBox primaryKey;
	private com.veldator.mvc.view.OCheckBox required;
	private javax.swing.JPanel rightPanel;
	private com.veldator.mvc.view.OTextField rootDirectory;
	private com.veldator.mvc.view.OTextField serverAddress;
	/**
	 * Filled from the server at the current address by populateServerConnectionName and bound to
	 * the top-level serverConnection property.
	 */
	private com.veldator.mvc.view.OComboBox serverConnectionNames;
	private javax.swing.JPanel tablePanel;
	private javax.swing.JScrollPane tableScrollPane;
	private com.veldator.mvc.view.OTree tree;
	private javax.swing.JPanel treeButtonPanel;
	private javax.swing.JScrollPane treeScrollPane;
	private javax.swing.JSplitPane treeSplitPane;
	private com.veldator.mvc.view.OCheckBox upperCase;
	// End of variables declaration//GEN-END:variables

}
