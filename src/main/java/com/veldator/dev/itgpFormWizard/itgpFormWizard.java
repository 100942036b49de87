/*
 * Builds, in a Swing frame, the description of a data-entry form and passes it to a code
 * generator. The user picks a server address and connection, chooses a main table, and toggles
 * columns in the tree. Each chosen column becomes a COMPONENTS row (control type, label, sizes,
 * verifier, formatter) plus a hidden RLabel in pInvisible, which also carries the relations XML.
 * Tree, table and tab selections are kept in step through UpdateTreeNodeSelection behind the
 * bColumnBeingDisplayed guard. A multi-node selection rebinds the edit controls to MULTINODE, and
 * updateDataSet fans edits out to every selected row. Generate validates the screen, then runs a
 * NetBeans or Eclipse generator on a background thread.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.dev.ObjectFormWizard.OFWHelper;
import com.veldator.dev.ObjectFormWizard.Options;
import com.veldator.dev.codegen.CodeGenHelper;
import com.veldator.dev.itgpPopupWizard.itgpPopupWizard;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DPanelCustomizer;
import com.veldator.mvc.DSet;
import com.veldator.mvc.Msg;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RPkValue;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.RSet;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Record;
import com.veldator.mvc.Rel;
import com.veldator.mvc.RelTable;
import com.veldator.mvc.Relations;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RCheckBox;
import com.veldator.mvc.view.RComboBox;
import com.veldator.mvc.view.RLabel;
import com.veldator.mvc.view.RTable;
import com.veldator.mvc.view.RTextArea;
import com.veldator.mvc.view.RTextField;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The frame listens to four event sources: tree selection, All Columns row selection, "DM"
 * property changes of the bound edit controls, and tab switches. Each handler either checks
 * bColumnBeingDisplayed itself or routes through UpdateTreeNodeSelection, which does, so
 * selections made in code do not echo back into another sync.
 */
public class itgpFormWizard extends JFrame implements ListSelectionListener, TreeSelectionListener, Serializable, PropertyChangeListener, ChangeListener{
  /**
   * Record set in dPanel's data set holding one row per chosen column. Rows are addressed 1-based
   * through getColumnData, setColumnData and setCurrentRowInRecordSet, but 0-based through
   * RSet.get, RSet.delete(int) and the table's selection indexes.
   */
  protected static final String COMPONENTS$ = "COMPONENTS";
  /**
   * Scratch record set the edit controls are rebound to while several column nodes are selected.
   * SwitchTableNames gives it COMPONENTS's metadata, empties it and makes row 1 current to show
   * the values that the selected rows share.
   */
  protected static final String MULTINODE$ = "MULTINODE";

  
  //Color that is used for selecting tree nodes and components
  //Default orange: 255,204,102
  private static final Color SELECTION_COLOR$ = new Color(255,204,102);
  /**
   * Tint that marks an edit control whose column differs between the selected rows in
   * multi-selection mode. Check boxes get it as a preset background that only shows while they are
   * opaque.
   */
  private static final Color MULTI_SELECT_DIFFERENT_DATA$ = new Color(215, 219,249);

  
  //Storage for the data set associated with current recordset
  private DSet treeDataSet = new DSet(1);
  /**
   * dPanel's data set, fetched in the constructor; it holds COMPONENTS and MULTINODE, while
   * treeDataSet holds one record set per relation whose metadata lists the columns shown under
   * that node.
   */
  private DSet panelDataSet;
  
  //Frame name; used to name the class file we will generate
  private String FrameName = "";

  //Boolean indicating if the code gen code was exec'd from main
  boolean bExecutedFromMain = false;
  
  //Holds the current main table the form is based upon
  private String sMainTable = "";
  
  //Hidden panel holding the relations and the labels bound to the selected columns
  protected DPanel pInvisible = null;
  
  //Flag to prevent infinite loop in the tabbed pane display
  private boolean bColumnBeingDisplayed = false;
  /**
   * Set by the tree selection handler when more than one path was selected and at least one of
   * them is a column already in COMPONENTS. It decides whether edits go through MULTINODE, and
   * whether updateDataSet skips rows whose shared value is empty.
   */
  private boolean bMultipleNodesSelected = false;
  
  //Control Names for the xtt controls
  private String[] xttControlExternalNames;
  private String[] xttControlClassNames;
  
  //Tree paths selected at the last tree selection
  private TreePath[] selectedTreePaths = null;
  
  /**
   * The widgets below are created and placed by initComponents; most R* fields are bound there to
   * a COMPONENTS column.
   */
  private JPanel AllColumnsPanel;
  private JTextField DataLocation;
  private RLabel DataType;
  private JTabbedPane DetailTabbedPane;
  protected JPanel EditPanel;
  protected JTextField FormName;
  private JPanel MoveButtonsPanel;
  protected JTextField TargetDirectory;
  private JButton btnAddDataLocation;
  private JButton btnDeleteDataLocation;
  private JButton btnEditRelations;
  private JButton btnGenerate;
  private JButton btnGetDataLocationList;
  private JButton btnGetTableList;
  private com.veldator.dev.BtnRoundedSmall btnMoveDown;
  private com.veldator.dev.BtnRoundedSmall btnMoveUp;
  private com.veldator.dev.BtnRoundedSmall btnOptions;
  protected JButton btnPopup;
  protected JButton btnPopupWizard;
  private JButton btnRefreshConnection;
  private JButton btnTargetDirectory;
  private RCheckBox chkEnabled;
  private JCheckBox chkEnforceSize;
  private JCheckBox chkPostRelational;
  private RCheckBox chkRequired;
  private RCheckBox chkUpperCase;
  private RComboBox cmbControlJustification;
  private RComboBox cmbControlType;
  private JComboBox cmbIDE;
  private RComboBox cmbLabelJustification;
  private RComboBox cmbTableClassName;
  private DPanel dPanel;
  private RTable itblControls;
  private JScrollPane itblControlsScrollPane;
  private JButton jButton2;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel5;
  private JScrollPane jScrollPane2;
  private JSplitPane jSplitPane1;
  private JLabel lblControlJustification;
  private JLabel lblControlName;
  private JLabel lblControlType;
  private RLabel lblDatatypeName;
  private JLabel lblFormatter;
  private JLabel lblLabelJustification;
  private JLabel lblLabelText;
  private JLabel lblPackage;
  private JLabel lblPopupName;
  private JLabel lblSize;
  private JLabel lblTableClassName;
  private JLabel lblTargetIDE;
  private JLabel lblVerifier;
  private JLabel lbl_DataLocation;
  private JLabel lbl_FormName;
  private JPanel pAddEditButtons;
  private JPanel panelBottom;
  private JPanel panelFrame;
  private JPanel panelTop;
  private JPanel pnlLabelInfo;
  private JScrollPane scrollVerifier;
  private JComboBox serverConnectionNames;
  private TableLayoutTree tree;
  private JScrollPane treeScrollPane;
  private RTextField txtColName;
  private RTextField txtControlName;
  private RTextArea txtFormatter;
  private RTextField txtLabelText;
  private RTextField txtMaxSize;
  protected JTextField txtPackage;
  private RTextField txtPopupName;
  private RTextField txtRelName;
  private RTextField txtSize;
  private RTextField txtTableName;
  private RTextArea txtVerifier;
  
  /** Creates new form itgpFormWizard */
  public itgpFormWizard() {
    // Delegates with an empty property file name; whatever DevUtilities.readIDEPropertyFile loads
    // from it decides whether setIDEProps finds any IDE properties.
    this("");
  }
  public itgpFormWizard(String propertyFileName) {
    // Read first so that setIDEProps, at the end of construction, can override the saved options
    // with the IDE-supplied server, folder, package and IDE type.
    DevUtilities.readIDEPropertyFile(propertyFileName, this);
   
    PlasticLookAndFeel.setPlasticLook();
    // Put into UIManager before initComponents creates the tree, so the tree's UI reads this
    // selection background when it is installed.
    UIManager.put("Tree.selectionBackground", SELECTION_COLOR$);
    
    UIManager.getLookAndFeelDefaults().put("ClassLoader", getClass().getClassLoader());
    
    initComponents();
    pack();
    Utility.centerWin(this);

    Utility.createSupportingStructures(dPanel, true);

    panelDataSet = dPanel.getDSet();
    
    
    // Each RViewSimple in the edit panel reports value changes as its "DM" property.
    // propertyChange turns those reports into writes on every selected COMPONENTS row.
    ArrayList list = Utility.getDViewList(EditPanel);
    for (int i = 0; i < list.size(); i++){
      if (list.get(i) instanceof RViewSimple){
        javax.swing.JComponent c = (javax.swing.JComponent)list.get(i);
        c.addPropertyChangeListener("DM", this);
      }

    }
    
    //Get notification when user switches tabs in the tabbed pane control
    //This will allow us to move to the correct column if the user enters the tabbed pane directly
    DetailTabbedPane.addChangeListener(this);
    
    // The order of these steps matters. customizeFormControls first fills the combos and restores
    // saved values. Then the edit pane is disabled and the record sets emptied, because no column
    // is chosen yet.
    customizeFormControls();
    DisableDetailTabbedPane();
    panelDataSet.clear();
    panelDataSet.getRSet(COMPONENTS$).clear();
    
    // Preset backgrounds for the three check boxes. SwitchTableNames only toggles their opacity,
    // so this tint appears only while values differ across a multi-selection.
    chkRequired.setBackground(MULTI_SELECT_DIFFERENT_DATA$);
    chkEnabled.setBackground(MULTI_SELECT_DIFFERENT_DATA$);
    chkUpperCase.setBackground(MULTI_SELECT_DIFFERENT_DATA$);

    // Applied last so IDE properties win over the last-used values restored from OptionsData.
    setIDEProps();
  }
  /**
   * Fills the Component Type combo with the short name of each relational control from the
   * options. CTRL_TYPE itself stores full class names, such as the RTextField class name that new
   * rows get.
   */
  private void loadControlType(){
    cmbControlType.removeAllItems();
    int size = OptionsData.getOptionsData().getRelControls().length;
    String[] xttControlItems = new String[size];
    for (int i = 0; i < size; i++){
     xttControlItems[i] = OptionsData.getOptionsData().getRelControls()[i].getShortControlName();
    }
    cmbControlType.addItems(xttControlItems, false);
  }
  /**
   * Called once from the constructor. It wires the tree and table listeners and restores the
   * last-used address, folder, package and enforce-size flag from OptionsData. It fills the
   * justification, IDE and control-type combos, hides the three key fields and installs the tree
   * popup menu.
   */
  private void customizeFormControls(){
    //Get last connection info
    String serverAddress = "";
    try{
   
      // A failure while reading the stored address is shown, but the rest of the setup still runs.
      serverAddress = OptionsData.getOptionsData().getRelLastServerAddressUsed();
      
      if (serverAddress.length() != 0){
        DataLocation.setText(serverAddress);
      }else{
        btnAddDataLocation.setEnabled(true);
        btnDeleteDataLocation.setEnabled(true);
        btnGetTableList.setEnabled(true);
      }
    }catch (Exception ex){
      DevUtilities.showExceptionMessage(ex, this);
    }

    // Double-click and Enter both lead to TreeNodeDoubleClicked, which toggles the node's column
    // or relation into or out of COMPONENTS.
    tree.addMouseListener(new MouseAdapter(){
      @Override()
      public void mouseClicked(MouseEvent evt){
        TreeMouseClicked(evt);
      }
    });
    tree.addKeyListener(new KeyAdapter(){
      @Override()
      public void keyTyped(KeyEvent evt){
        TreeKeyTyped(evt);
      }
    });
    // Selection changes made in code also reach valueChanged(TreeSelectionEvent). This is why
    // UpdateTreeNodeSelection raises bColumnBeingDisplayed before it calls setSelectionPath.
    tree.getSelectionModel().addTreeSelectionListener(this);
    
    TargetDirectory.setText(OptionsData.getOptionsData().getRelFormWizard_LastSaveFolder());
    txtPackage.setText(OptionsData.getOptionsData().getRelFormWizard_LastSavePackage());


    //Combo box using the colors and font of the table
    JComboBox comboBox = new JComboBox();
    comboBox.setBackground(itblControls.getBackground());
    comboBox.setForeground(itblControls.getForeground());
    comboBox.setFont(itblControls.getFont());

    // Row selection in the All Columns table drives valueChanged(ListSelectionEvent), which moves
    // the tree and the edit pane to the same column.
    itblControls.getSelectionModel().addListSelectionListener(this);

    //Label Justification
    cmbLabelJustification.addItem("Left");
    cmbLabelJustification.addItem("Right");
    cmbLabelJustification.addItem("Center");
    
    //Control Justification
    cmbControlJustification.addItem("Left");
    cmbControlJustification.addItem("Right");
    cmbControlJustification.addItem("Center");

    // Falls back to NetBeans when no IDE was stored. A value not in the combo's fixed list leaves
    // the selection unchanged, because a non-editable JComboBox ignores unknown items.
    String currentIDE =  RFWHelper.getProperty("IDE", "NetBeans");
    cmbIDE.setSelectedItem(currentIDE);
    
    //Control Type
    this.loadControlType();

    // Kept invisible but bound to REL_NAME, TBL_NAME and COL_NAME, so stateChanged can read which
    // column the current row belongs to.
    txtRelName.setVisible(false);
    txtTableName.setVisible(false);
    txtColName.setVisible(false);

    // One listener serves all three popup items and dispatches on the action command.
    java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent actionEvent){
          String ActionCommand = actionEvent.getActionCommand();

          if (ActionCommand.equals("DeleteTable")){

            // Called with null, deleteTable takes the relation from the tree selection and asks
            // for confirmation. It returns the name whether or not the user agreed.
            String retTable = deleteTable(null, false);

            if (retTable != null){
                int recordCount = dPanel.getDSet().getRSet("COMPONENTS").size();

                // After rows are removed, the current row may point past the end. It is pulled
                // back to the last row (1-based), and the table lead to that row's 0-based index.
                // Example: current row 6 with 4 rows left becomes row 4, table index 3.
                if (dPanel.getCurrentRowInRecordSet("COMPONENTS") > recordCount){
                  dPanel.setCurrentRowInRecordSet(COMPONENTS$, recordCount);
                  itblControls.getSelectionModel().setLeadSelectionIndex(recordCount - 1);
                }
                dPanel.refresh();
            }
          }else  if ((ActionCommand.equals("SelectAll")) || (ActionCommand.equals("UnSelectAll"))){
            TreePath tpath = tree.getSelectionPath();
            // Only relation nodes (root plus relation, two path elements) support these items. The
            // tree record set's size is the relation's selected marker, and TreeNodeDoubleClicked
            // toggles it. The marker is therefore flipped first when needed, so the toggle lands
            // where the command asks. Select All on a marked relation clears the marker, so the
            // toggle re-adds every missing column. Unselect All on an unmarked relation appends a
            // marker, so the toggle removes them.
            if ((tpath != null) && (tpath.getPathCount() == 2)){
              RSet treeRecordSet = (RSet)tpath.getPathComponent(1);
              boolean isSelected = treeRecordSet.size() > 0;

              if ((ActionCommand.equals("SelectAll")) && (isSelected)){
                treeRecordSet.clear();
              }else if ((ActionCommand.equals("UnSelectAll")) && (!isSelected)){
                Record r = new Record();
                treeRecordSet.append(r);
              }
              TreeNodeDoubleClicked();

            }
          }
      }
    };

    JPopupMenu popupMenu = new JPopupMenu();
    JMenuItem deleteMenuItem = new JMenuItem("Delete Table/Relation");
    deleteMenuItem.setActionCommand("DeleteTable");
    deleteMenuItem.addActionListener(actionListener);
    popupMenu.add(deleteMenuItem);

    JMenuItem selectAllMenuItem = new JMenuItem("Select All Columns");
    selectAllMenuItem.setActionCommand("SelectAll");
    selectAllMenuItem.addActionListener(actionListener);
    popupMenu.add(selectAllMenuItem);

    JMenuItem unSelectAllMenuItem = new JMenuItem("UnSelect All Columns");
    unSelectAllMenuItem.setActionCommand("UnSelectAll");
    unSelectAllMenuItem.addActionListener(actionListener);
    popupMenu.add(unSelectAllMenuItem);

    MouseListener mouseListener = new JPopupTreeMouseAdapter(popupMenu, tree);
    tree.addMouseListener(mouseListener);


    // Restores the saved enforce-size flag over the default set in initComponents.
    chkEnforceSize.setSelected(OptionsData.getOptionsData().isChkEnforceSize());


  }
  /**
   * Public entry point, run after the frame is visible (main does so). It asks the server at
   * DataLocation for connection names, then reselects the last used connection, and reports
   * failures against the top window.
   */
  public void populateControls(){
    populateServerConnectionName();

    try{
      setServerConnectionNameValue(OptionsData.getOptionsData().getRelLastServerConnectonNameUsed());
    }catch (Exception ex){
      DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
    }

  }
  
  /**
   * Toggles only when a left double-click lands inside the bounds of the row that is already
   * selected. A click in blank space beside a row still maps to the closest path but fails the
   * bounds test, so nothing is toggled.
   */
  private void TreeMouseClicked(MouseEvent evt){
    if (SwingUtilities.isLeftMouseButton(evt)){
      if (evt.getClickCount() > 1){
        TreePath closestPath = tree.getClosestPathForLocation(evt.getX(), evt.getY());
        TreePath selectedPath = tree.getSelectionPath();  

        Rectangle rect = tree.getPathBounds(closestPath);
        Point clickPoint = evt.getPoint();
        
        if (closestPath.equals(selectedPath) && (rect.contains(clickPoint))){
          TreeNodeDoubleClicked();
        }
      }  
    }
  }
  private void TreeKeyTyped(KeyEvent evt){
      // Enter is consumed so that no later key handling acts on it after the toggle.
      if (evt.getKeyChar() == (char)KeyEvent.VK_ENTER ){
          evt.consume();
          TreeNodeDoubleClicked();
      }
  }
  
  /**
   * Builds the frame from absolute layouts nested in BorderLayouts. The top holds the server,
   * folder, package and frame-name fields. The centre holds dPanel, with the tree beside a two-tab
   * pane (Individual Column edit controls and the All Columns table). The bottom holds generate,
   * close, options and IDE. Each R* edit control is bound to a COMPONENTS column through
   * setRSetName and setColumnName; those column names are the keys used by
   * addColumntoComponentsRecordSet and ValidateScreen.
   */
  private void initComponents() {
    panelFrame = new javax.swing.JPanel();
    dPanel = new com.veldator.mvc.DPanel();
    jSplitPane1 = new javax.swing.JSplitPane();
    treeScrollPane = new javax.swing.JScrollPane();
    tree = new TableLayoutTree();
    DetailTabbedPane = new javax.swing.JTabbedPane();
    EditPanel = new javax.swing.JPanel();
    lblControlName = new javax.swing.JLabel();
    txtControlName = new RTextField();
    txtRelName = new RTextField();
    txtTableName = new RTextField();
    txtColName = new RTextField();
    lblControlType = new javax.swing.JLabel();
    cmbControlType = new RComboBox();
    lblTableClassName = new javax.swing.JLabel();
    cmbTableClassName = new RComboBox();
    lblControlJustification = new javax.swing.JLabel();
    cmbControlJustification = new RComboBox();
    lblPopupName = new javax.swing.JLabel();
    txtPopupName = new RTextField();
    lblVerifier = new javax.swing.JLabel();
    scrollVerifier = new javax.swing.JScrollPane();
    txtVerifier = new RTextArea();
    lblFormatter = new javax.swing.JLabel();
    jScrollPane2 = new javax.swing.JScrollPane();
    txtFormatter = new RTextArea();
    pnlLabelInfo = new javax.swing.JPanel();
    lblLabelText = new javax.swing.JLabel();
    txtLabelText = new RTextField();
    lblLabelJustification = new javax.swing.JLabel();
    cmbLabelJustification = new RComboBox();
    txtSize = new RTextField();
    lblSize = new javax.swing.JLabel();
    btnPopup = new javax.swing.JButton();
    chkRequired = new RCheckBox();
    DataType = new RLabel();
    btnPopupWizard = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    txtMaxSize = new RTextField();
    chkUpperCase = new RCheckBox();
    chkEnabled = new RCheckBox();
    lblDatatypeName = new RLabel();
    AllColumnsPanel = new javax.swing.JPanel();
    itblControlsScrollPane = new javax.swing.JScrollPane();
    itblControls = new RTable();
    MoveButtonsPanel = new javax.swing.JPanel();
    btnMoveUp = new com.veldator.dev.BtnRoundedSmall();
    btnMoveDown = new com.veldator.dev.BtnRoundedSmall();
    pAddEditButtons = new javax.swing.JPanel();
    btnGetTableList = new javax.swing.JButton();
    btnEditRelations = new javax.swing.JButton();
    panelBottom = new javax.swing.JPanel();
    btnGenerate = new javax.swing.JButton();
    jButton2 = new javax.swing.JButton();
    chkEnforceSize = new javax.swing.JCheckBox();
    chkPostRelational = new javax.swing.JCheckBox();
    btnOptions = new com.veldator.dev.BtnRoundedSmall();
    cmbIDE = new javax.swing.JComboBox();
    lblTargetIDE = new javax.swing.JLabel();
    panelTop = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    lblPackage = new javax.swing.JLabel();
    txtPackage = new javax.swing.JTextField();
    TargetDirectory = new javax.swing.JTextField();
    btnTargetDirectory = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    lbl_FormName = new javax.swing.JLabel();
    FormName = new javax.swing.JTextField();
    lbl_DataLocation = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    DataLocation = new javax.swing.JTextField();
    btnGetDataLocationList = new javax.swing.JButton();
    btnAddDataLocation = new javax.swing.JButton();
    btnDeleteDataLocation = new javax.swing.JButton();
    btnRefreshConnection = new javax.swing.JButton();
    serverConnectionNames = new javax.swing.JComboBox();

    setTitle("Form Wizard");
    // Closing the window goes through exitForm, which ends the JVM only when the frame was started
    // from main.
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    panelFrame.setLayout(new java.awt.BorderLayout());

    panelFrame.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    panelFrame.setPreferredSize(new java.awt.Dimension(746, 580));
    dPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // dPanel's main record set is COMPONENTS, so its current row is the one the bound edit
    // controls display.
    dPanel.setMainRSet("COMPONENTS");
    jSplitPane1.setDividerLocation(200);
    treeScrollPane.setViewportView(tree);

    jSplitPane1.setLeftComponent(treeScrollPane);

    EditPanel.setLayout(null);

    EditPanel.setPreferredSize(new java.awt.Dimension(520, 260));
    lblControlName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblControlName.setText("Control ID:");
    EditPanel.add(lblControlName);
    lblControlName.setBounds(40, 0, 80, 20);

    // Read-only because CTRL_NAME comes from the key built by RFWHelper.makePrimaryKey, which also
    // names the column's hidden label in pInvisible and its Form_Control entries in the relations.
    txtControlName.setBackground(SELECTION_COLOR$);
    txtControlName.setEditable(false);
    txtControlName.setFont(new java.awt.Font("Dialog", 1, 12));
    txtControlName.setColumnName("CTRL_NAME");
    txtControlName.setRSetName(COMPONENTS$);
    EditPanel.add(txtControlName);
    txtControlName.setBounds(120, 0, 320, 21);

    // The three key fields are 10 pixels wide and are hidden in customizeFormControls. They exist
    // only to expose REL_NAME, TBL_NAME and COL_NAME of the current row.
    txtRelName.setEditable(false);
    txtRelName.setColumnName("REL_NAME");
    txtRelName.setRSetName(COMPONENTS$);
    EditPanel.add(txtRelName);
    txtRelName.setBounds(480, 60, 10, 21);

    txtTableName.setEditable(false);
    txtTableName.setColumnName("TBL_NAME");
    txtTableName.setRSetName(COMPONENTS$);
    EditPanel.add(txtTableName);
    txtTableName.setBounds(470, 60, 10, 21);

    txtColName.setEditable(false);
    txtColName.setColumnName("COL_NAME");
    txtColName.setRSetName(COMPONENTS$);
    EditPanel.add(txtColName);
    txtColName.setBounds(460, 60, 10, 21);

    lblControlType.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblControlType.setText("Component Type:");
    EditPanel.add(lblControlType);
    lblControlType.setBounds(0, 40, 120, 20);

    // Required and given a ParallelFormatter. propertyChange passes values through a view's
    // RFormatter before storing them, so CTRL_TYPE changes arrive in model form.
    cmbControlType.setRSetName(COMPONENTS$);
    cmbControlType.setColumnName("CTRL_TYPE");
    cmbControlType.setRequired(true);
    cmbControlType.setRFormatter(new ParallelFormatter(1));
    EditPanel.add(cmbControlType);
    cmbControlType.setBounds(120, 40, 150, 20);

    lblTableClassName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblTableClassName.setText("Edit Table Class Name:");
    EditPanel.add(lblTableClassName);
    lblTableClassName.setBounds(370, 20, 109, 20);

    // Editable, so any table descriptor class name can be typed. propertyChange keeps the name
    // only when the control type is RTable, and adds new names to the list.
    cmbTableClassName.setRSetName(COMPONENTS$);
    cmbTableClassName.setColumnName("TBLCLS_NAME");
    cmbTableClassName.setEditable(true);
    EditPanel.add(cmbTableClassName);
    cmbTableClassName.setBounds(370, 40, 130, 20);

    lblControlJustification.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblControlJustification.setText("Component Justification:");
    EditPanel.add(lblControlJustification);
    lblControlJustification.setBounds(0, 60, 120, 21);

    cmbControlJustification.setRSetName(COMPONENTS$);
    cmbControlJustification.setColumnName("CONTROL_JUSTIFICATION");
    cmbControlJustification.setRequired(true);
    EditPanel.add(cmbControlJustification);
    cmbControlJustification.setBounds(120, 60, 70, 21);

    lblPopupName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblPopupName.setText("Popup Path from Root:");
    EditPanel.add(lblPopupName);
    lblPopupName.setBounds(0, 80, 120, 14);

    // Holds a path relative to the Root Directory, either typed in or filled by
    // btnPopupActionPerformed.
    txtPopupName.setRSetName(COMPONENTS$);
    txtPopupName.setColumnName("POPUP_NAME");
    EditPanel.add(txtPopupName);
    txtPopupName.setBounds(120, 80, 180, 21);

    lblVerifier.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblVerifier.setText("Input Verifier:");
    EditPanel.add(lblVerifier);
    lblVerifier.setBounds(0, 100, 120, 21);

    scrollVerifier.setMinimumSize(new java.awt.Dimension(60, 60));
    scrollVerifier.setPreferredSize(new java.awt.Dimension(60, 60));
    txtVerifier.setRows(2);
    txtVerifier.setTabSize(3);
    txtVerifier.setFont(new java.awt.Font("Tahoma", 0, 11));
    txtVerifier.setColumnName("VERIFIER");
    txtVerifier.setRSetName(COMPONENTS$);
    scrollVerifier.setViewportView(txtVerifier);

    EditPanel.add(scrollVerifier);
    scrollVerifier.setBounds(0, 120, 240, 40);

    lblFormatter.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblFormatter.setText("Data Formatter Code:");
    EditPanel.add(lblFormatter);
    lblFormatter.setBounds(250, 100, 170, 21);

    txtFormatter.setRows(2);
    txtFormatter.setTabSize(3);
    txtFormatter.setFont(new java.awt.Font("Tahoma", 0, 11));
    txtFormatter.setColumnName("FORMATTER");
    txtFormatter.setRSetName(COMPONENTS$);
    jScrollPane2.setViewportView(txtFormatter);

    EditPanel.add(jScrollPane2);
    jScrollPane2.setBounds(250, 120, 250, 40);

    pnlLabelInfo.setLayout(null);

    pnlLabelInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), "Label Info:", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 102, 102)));
    lblLabelText.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblLabelText.setText("Label Text:");
    pnlLabelInfo.add(lblLabelText);
    lblLabelText.setBounds(0, 26, 70, 20);

    txtLabelText.setColumnName("LABEL_TEXT");
    txtLabelText.setRSetName(COMPONENTS$);
    pnlLabelInfo.add(txtLabelText);
    txtLabelText.setBounds(71, 26, 180, 20);

    lblLabelJustification.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblLabelJustification.setText("Label Justification:");
    pnlLabelInfo.add(lblLabelJustification);
    lblLabelJustification.setBounds(250, 26, 106, 20);

    cmbLabelJustification.setRequired(true);
    cmbLabelJustification.setColumnName("LABEL_JUSTIFICATION");
    cmbLabelJustification.setRSetName(COMPONENTS$);
    pnlLabelInfo.add(cmbLabelJustification);
    cmbLabelJustification.setBounds(358, 24, 90, 20);

    EditPanel.add(pnlLabelInfo);
    pnlLabelInfo.setBounds(10, 210, 500, 50);

    txtSize.setRSetName(COMPONENTS$);
    txtSize.setColumnName("SIZE");
    txtSize.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
    // Width and Max Chars both take an RNumberFormatter as their input verifier.
    txtSize.setInputVerifier(new RNumberFormatter(0));
    EditPanel.add(txtSize);
    txtSize.setBounds(300, 60, 40, 19);

    lblSize.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblSize.setText("Width (Chars):");
    EditPanel.add(lblSize);
    lblSize.setBounds(190, 60, 110, 20);

    btnPopup.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 11));
    btnPopup.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btn.gif")));
    btnPopup.setText("...");
    btnPopup.setBorder(null);
    btnPopup.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnPopup.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
    btnPopup.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
    btnPopup.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPopupActionPerformed(evt);
      }
    });

    EditPanel.add(btnPopup);
    btnPopup.setBounds(300, 80, 27, 20);

    chkRequired.setText("Required");
    chkRequired.setColumnName("REQUIRED");
    chkRequired.setRSetName(COMPONENTS$);
    EditPanel.add(chkRequired);
    chkRequired.setBounds(120, 20, 80, 20);

    // Shows DATATYPE, the numeric type code copied from the column metadata; updateDataSet parses
    // it to choose the verifier and formatter.
    DataType.setRSetName(COMPONENTS$);
    DataType.setColumnName("DATATYPE");
    DataType.setForeground(java.awt.Color.gray);
    DataType.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
    EditPanel.add(DataType);
    DataType.setBounds(500, 0, 20, 20);

    btnPopupWizard.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnPopupWizard.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLarge.gif")));
    btnPopupWizard.setText("Popup Wizard");
    btnPopupWizard.setBorder(null);
    btnPopupWizard.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnPopupWizard.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLargeDark.gif")));
    btnPopupWizard.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLargeLight.gif")));
    btnPopupWizard.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnPopupWizardActionPerformed(evt);
      }
    });

    EditPanel.add(btnPopupWizard);
    btnPopupWizard.setBounds(340, 80, 121, 20);

    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel2.setText("Max Chars:");
    EditPanel.add(jLabel2);
    jLabel2.setBounds(340, 60, 90, 20);

    txtMaxSize.setRSetName(COMPONENTS$);
    txtMaxSize.setColumnName("MAX_SIZE");
    txtMaxSize.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtMaxSize.setInputVerifier(new RNumberFormatter(0));
    EditPanel.add(txtMaxSize);
    txtMaxSize.setBounds(430, 60, 30, 19);

    chkUpperCase.setText("UpperCase");
    chkUpperCase.setColumnName("UPPERCASE");
    chkUpperCase.setRSetName(COMPONENTS$);
    EditPanel.add(chkUpperCase);
    chkUpperCase.setBounds(200, 20, 90, 20);

    // Labelled Disabled and bound to DISABLED, so a checked box means the generated control starts
    // disabled, whatever the field name suggests.
    chkEnabled.setText("Disabled");
    chkEnabled.setColumnName("DISABLED");
    chkEnabled.setRSetName(COMPONENTS$);
    EditPanel.add(chkEnabled);
    chkEnabled.setBounds(290, 20, 80, 20);

    lblDatatypeName.setRSetName(COMPONENTS$);
    lblDatatypeName.setColumnName("DATATYPE_NAME");
    lblDatatypeName.setForeground(java.awt.Color.gray);
    lblDatatypeName.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
    EditPanel.add(lblDatatypeName);
    lblDatatypeName.setBounds(440, 0, 60, 20);

    DetailTabbedPane.addTab("Individual Column", EditPanel);

    AllColumnsPanel.setLayout(new java.awt.BorderLayout());

    itblControls.setAppendBottomNewRow(false);
    itblControls.setColumnClassName("com.veldator.dev.itgpFormWizard.ComponentsTable");
    itblControlsScrollPane.setViewportView(itblControls);

    AllColumnsPanel.add(itblControlsScrollPane, java.awt.BorderLayout.CENTER);

    btnMoveUp.setText("Move Up");
    btnMoveUp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnMoveUpActionPerformed(evt);
      }
    });

    MoveButtonsPanel.add(btnMoveUp);

    btnMoveDown.setText("Move Down");
    btnMoveDown.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnMoveDownActionPerformed(evt);
      }
    });

    MoveButtonsPanel.add(btnMoveDown);

    AllColumnsPanel.add(MoveButtonsPanel, java.awt.BorderLayout.SOUTH);

    DetailTabbedPane.addTab("All Columns", AllColumnsPanel);

    jSplitPane1.setRightComponent(DetailTabbedPane);

    dPanel.add(jSplitPane1, java.awt.BorderLayout.CENTER);

    pAddEditButtons.setLayout(null);

    pAddEditButtons.setPreferredSize(new java.awt.Dimension(500, 25));
    // This "Add" button picks the main table the first time it is used, and opens the relation
    // editor after that.
    btnGetTableList.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnGetTableList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    btnGetTableList.setMnemonic('d');
    btnGetTableList.setText("Add");
    btnGetTableList.setToolTipText("Get the table list using the current Data Location");
    btnGetTableList.setBorder(null);
    btnGetTableList.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnGetTableList.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    btnGetTableList.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    btnGetTableList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGetTableListActionPerformed(evt);
      }
    });

    pAddEditButtons.add(btnGetTableList);
    btnGetTableList.setBounds(0, 0, 69, 20);

    btnEditRelations.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnEditRelations.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLarge.gif")));
    btnEditRelations.setMnemonic('E');
    btnEditRelations.setText("Edit Relation");
    btnEditRelations.setBorder(null);
    btnEditRelations.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnEditRelations.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLargeDark.gif")));
    btnEditRelations.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLargeLight.gif")));
    btnEditRelations.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnEditRelationsActionPerformed(evt);
      }
    });

    pAddEditButtons.add(btnEditRelations);
    btnEditRelations.setBounds(80, 0, 121, 20);

    dPanel.add(pAddEditButtons, java.awt.BorderLayout.NORTH);

    panelFrame.add(dPanel, java.awt.BorderLayout.CENTER);

    panelBottom.setLayout(null);

    panelBottom.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    panelBottom.setPreferredSize(new java.awt.Dimension(720, 50));
    btnGenerate.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnGenerate.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    btnGenerate.setMnemonic('g');
    btnGenerate.setText("Generate");
    btnGenerate.setBorder(null);
    btnGenerate.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnGenerate.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    btnGenerate.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    btnGenerate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGenerateActionPerformed(evt);
      }
    });

    panelBottom.add(btnGenerate);
    btnGenerate.setBounds(650, 5, 69, 20);

    jButton2.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    jButton2.setMnemonic('c');
    jButton2.setText("Close");
    jButton2.setBorder(null);
    jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jButton2.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    jButton2.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    jButton2.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton2ActionPerformed(evt);
      }
    });

    panelBottom.add(jButton2);
    jButton2.setBounds(650, 25, 69, 20);

    // Selected by default; customizeFormControls then replaces this with the saved option.
    chkEnforceSize.setSelected(true);
    chkEnforceSize.setText("Enforce Data Max Size");
    chkEnforceSize.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        EnforceDataMaxSizeChecked(evt);
      }
    });

    panelBottom.add(chkEnforceSize);
    chkEnforceSize.setBounds(4, 10, 133, 15);

    // Has no listener; its state is read only when the generator data is built.
    chkPostRelational.setText("Post-Relational Tables");
    panelBottom.add(chkPostRelational);
    chkPostRelational.setBounds(4, 28, 131, 15);

    btnOptions.setMnemonic('O');
    btnOptions.setText("Options");
    btnOptions.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnOptionsActionPerformed(evt);
      }
    });

    panelBottom.add(btnOptions);
    btnOptions.setBounds(550, 25, 69, 19);

    // In btnGenerateActionPerformed only NetBeans and SunONE produce FORTE output. The other three
    // entries all map to JBUILDER, which is handled by EclipseFormGenerator.
    cmbIDE.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "NetBeans", "SunONE", "Eclipse", "JBuilder", "JDeveloper" }));
    // Every item event stores the currently selected entry in the wizard settings under IDE.
    cmbIDE.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cmbIDEItemStateChanged(evt);
      }
    });

    panelBottom.add(cmbIDE);
    cmbIDE.setBounds(550, 5, 100, 20);

    lblTargetIDE.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
    lblTargetIDE.setText("Target IDE: ");
    panelBottom.add(lblTargetIDE);
    lblTargetIDE.setBounds(440, 5, 110, 20);

    panelFrame.add(panelBottom, java.awt.BorderLayout.SOUTH);

    panelTop.setLayout(null);

    panelTop.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    panelTop.setPreferredSize(new java.awt.Dimension(740, 174));
    jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel5.setText("Root Directory:");
    panelTop.add(jLabel5);
    jLabel5.setBounds(30, 114, 100, 20);

    lblPackage.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblPackage.setText("Package (Ex: com.dev):");
    panelTop.add(lblPackage);
    lblPackage.setBounds(10, 134, 120, 20);

    panelTop.add(txtPackage);
    txtPackage.setBounds(130, 134, 250, 19);

    panelTop.add(TargetDirectory);
    TargetDirectory.setBounds(130, 114, 440, 19);

    btnTargetDirectory.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 11));
    btnTargetDirectory.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btn.gif")));
    btnTargetDirectory.setText("...");
    btnTargetDirectory.setBorder(null);
    btnTargetDirectory.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnTargetDirectory.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
    btnTargetDirectory.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
    btnTargetDirectory.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnTargetDirectoryActionPerformed(evt);
      }
    });

    panelTop.add(btnTargetDirectory);
    btnTargetDirectory.setBounds(570, 114, 27, 20);

    jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/itgpFormWizard/icons/banner.gif")));
    panelTop.add(jLabel3);
    jLabel3.setBounds(5, 0, 736, 60);

    lbl_FormName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lbl_FormName.setText("Frame Name:");
    panelTop.add(lbl_FormName);
    lbl_FormName.setBounds(30, 154, 100, 20);

    panelTop.add(FormName);
    FormName.setBounds(130, 154, 250, 19);

    lbl_DataLocation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lbl_DataLocation.setText("Server Address:");
    panelTop.add(lbl_DataLocation);
    lbl_DataLocation.setBounds(40, 70, 90, 20);

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel1.setText("Server Connection:");
    panelTop.add(jLabel1);
    jLabel1.setBounds(20, 90, 110, 20);

    panelTop.add(DataLocation);
    DataLocation.setBounds(130, 70, 440, 19);

    btnGetDataLocationList.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 11));
    btnGetDataLocationList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btn.gif")));
    btnGetDataLocationList.setText("...");
    btnGetDataLocationList.setToolTipText("Get a saved Data Location");
    btnGetDataLocationList.setBorder(null);
    btnGetDataLocationList.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnGetDataLocationList.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
    btnGetDataLocationList.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
    btnGetDataLocationList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGetDataLocationListActionPerformed(evt);
      }
    });

    panelTop.add(btnGetDataLocationList);
    btnGetDataLocationList.setBounds(570, 70, 27, 20);

    btnAddDataLocation.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnAddDataLocation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    btnAddDataLocation.setMnemonic('A');
    btnAddDataLocation.setText("Add");
    btnAddDataLocation.setToolTipText("Add the current Data Location");
    btnAddDataLocation.setBorder(null);
    btnAddDataLocation.setFocusable(false);
    btnAddDataLocation.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnAddDataLocation.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    btnAddDataLocation.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    btnAddDataLocation.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAddDataLocationActionPerformed(evt);
      }
    });

    panelTop.add(btnAddDataLocation);
    btnAddDataLocation.setBounds(600, 70, 69, 20);

    btnDeleteDataLocation.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnDeleteDataLocation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    btnDeleteDataLocation.setMnemonic('l');
    btnDeleteDataLocation.setText("Delete");
    btnDeleteDataLocation.setToolTipText("Delete the current Data Location");
    btnDeleteDataLocation.setBorder(null);
    btnDeleteDataLocation.setFocusable(false);
    btnDeleteDataLocation.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnDeleteDataLocation.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    btnDeleteDataLocation.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    btnDeleteDataLocation.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnDeleteDataLocationActionPerformed(evt);
      }
    });

    panelTop.add(btnDeleteDataLocation);
    btnDeleteDataLocation.setBounds(670, 70, 69, 20);

    btnRefreshConnection.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
    btnRefreshConnection.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
    btnRefreshConnection.setMnemonic('R');
    btnRefreshConnection.setText("Refresh");
    btnRefreshConnection.setToolTipText("Refresh current server connection list");
    btnRefreshConnection.setBorder(null);
    btnRefreshConnection.setFocusable(false);
    btnRefreshConnection.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    btnRefreshConnection.setOpaque(false);
    btnRefreshConnection.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
    btnRefreshConnection.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
    btnRefreshConnection.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnRefreshConnectionActionPerformed(evt);
      }
    });

    panelTop.add(btnRefreshConnection);
    btnRefreshConnection.setBounds(600, 90, 69, 20);

    panelTop.add(serverConnectionNames);
    serverConnectionNames.setBounds(130, 90, 440, 22);

    panelFrame.add(panelTop, java.awt.BorderLayout.NORTH);

    getContentPane().add(panelFrame, java.awt.BorderLayout.CENTER);

  }
  

  /**
   * Mirrors the box into OptionsData. The value reaches disk only through a later saveOptions
   * call, such as the one in GenerateCode.
   */
  private void EnforceDataMaxSizeChecked(ActionEvent evt) {
    if (chkEnforceSize.isSelected()){
      OptionsData.getOptionsData().setChkEnforceSize(true);
    }else{
      OptionsData.getOptionsData().setChkEnforceSize(false);
    }
    
    
  }

  /**
   * Repopulating the combo from the server would lose the current choice, so the name is read
   * first and restored afterwards by setServerConnectionNameValue.
   */
  private void btnRefreshConnectionActionPerformed(ActionEvent evt) {
    String currentlySelectedConn = getServerConnectionNameValue();
    populateServerConnectionName();
    setServerConnectionNameValue(currentlySelectedConn);
    dPanel.refresh();
    
  }

  private void cmbIDEItemStateChanged(ItemEvent evt) {
      do_cmbIDEItemStateChanged();
  }

  private void btnOptionsActionPerformed(ActionEvent evt) {
    options();
  }

  /**
   * Moves the selected COMPONENTS row down by one place, by deleting it and reinserting it. The
   * key is copied onto the record first so it keeps its primary key when reinserted. The guard
   * excludes the last row. If insert reports failure, the record is appended so it is not dropped.
   * Example: with rows 0..2 and row 1 selected, the record goes to index 2, dPanel's current row
   * becomes 3 and the table selects index 2.
   */
  private void btnMoveDownActionPerformed(ActionEvent evt) {
    int row = itblControls.getSelectedRow();
    
    if (row >= 0 && row < panelDataSet.getRSet(COMPONENTS$).size() - 1){
      RPkValue pk = panelDataSet.getRSet(COMPONENTS$).getKey(row);
      Record r = panelDataSet.getRSet(COMPONENTS$).get(row);
      r.setPk(pk); 
      panelDataSet.getRSet(COMPONENTS$).delete(row);
      row = row + 1;
      boolean success = panelDataSet.getRSet(COMPONENTS$).insert(row, r);
      if (!success){
        panelDataSet.getRSet(COMPONENTS$).append(r);
      }
      dPanel.setCurrentRowInRecordSet(COMPONENTS$,row + 1);
      dPanel.refresh();
      itblControls.getSelectionModel().setSelectionInterval(row, row);
    }    
  }

  /**
   * Same delete-and-insert as moving down, but to index row - 1 and without the append fallback.
   * Example: selected index 2 moves to index 1; the current row becomes 2 and the table selects
   * index 1.
   */
  private void btnMoveUpActionPerformed(ActionEvent evt) {
    int row = itblControls.getSelectedRow();
    
    if (row > 0){ //the first row cannot move up
      RPkValue pk = panelDataSet.getRSet(COMPONENTS$).getKey(row);
      Record r = panelDataSet.getRSet(COMPONENTS$).get(row);
      r.setPk(pk); 
      panelDataSet.getRSet(COMPONENTS$).delete(row);
      row = row - 1;
      panelDataSet.getRSet(COMPONENTS$).insert(row, r);
      dPanel.setCurrentRowInRecordSet(COMPONENTS$,row + 1);
      dPanel.refresh();
      itblControls.getSelectionModel().setSelectionInterval(row, row);
    }
    
  }

  /**
   * Opens a new itgpPopupWizard window on each click.
   */
  private void btnPopupWizardActionPerformed(ActionEvent evt) {
    itgpPopupWizard wiz = new itgpPopupWizard();
    wiz.setVisible(true);
  }

  /**
   * Lets the user pick a popup file and stores its path, relative to the Root Directory, in
   * POPUP_NAME. A root directory is required because the stored path is relative to it. The
   * chooser opens in the package folder when that folder exists, otherwise in the root. Example:
   * root /src with package com.dev tries /src/com/dev first.
   */
  private void btnPopupActionPerformed(ActionEvent evt) {
    if (TargetDirectory.getText().length() == 0){
      showMessage("Please specify a Directory first!");
      TargetDirectory.requestFocus();
      return ;
    }
    
    String sPackage = txtPackage.getText();
    if (sPackage.length() > 0){
      sPackage = sPackage.replace('.','/');
    }
    
    // The starting folder taken from the popup wizard's last save folder is replaced by the
    // setCurrentDirectory call below.
    JFileChooser chooser = new JFileChooser(OptionsData.getOptionsData().getRelPopupWizard_LastSaveFolder());
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    File popupDirectory = new File(TargetDirectory.getText() + "/" + sPackage);
    if (!popupDirectory.exists()){
      popupDirectory = new File(TargetDirectory.getText());
    }
    chooser.setCurrentDirectory(popupDirectory);

    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      String relativePath = CodeGenHelper.getRelativePath(new File(TargetDirectory.getText()), chooser.getSelectedFile().getAbsoluteFile());
      txtPopupName.setViewValue(relativePath);
    }
    txtPopupName.requestFocus();
  }

  
  private void btnEditRelationsActionPerformed(ActionEvent evt) {
    EditRelations();
  }

  /**
   * Does nothing when the address is empty. Otherwise it removes the shown address from the saved
   * history and shows the last remaining history entry, or blank. It then reloads connections for
   * that address, selects the first one and saves the options.
   */
  private void btnDeleteDataLocationActionPerformed(ActionEvent evt) {
    if (DataLocation.getText().length() == 0){
      return;
    }
    
    try{
      OptionsData.getOptionsData().removeRelServerAddressHistoryItem(DataLocation.getText());
      if  (OptionsData.getOptionsData().getRelServerAddressHistory().length >= 1){
        DataLocation.setText(OptionsData.getOptionsData().getRelServerAddressHistory()[OptionsData.getOptionsData().getRelServerAddressHistory().length - 1]);
      }else{
        DataLocation.setText("");
      }
      populateServerConnectionName();
      if (serverConnectionNames.getItemCount() > 0){
        serverConnectionNames.setSelectedIndex(0);
      }

      OptionsData.saveOptions();
    }catch (Exception ex){
      DevUtilities.showExceptionMessage(ex, this);
    }
    
  }

  /**
   * Rejects an empty address with case 1 of checkDataLocation. Otherwise it records the address in
   * the history and as last used, together with the chosen connection name, and saves.
   */
  private void btnAddDataLocationActionPerformed(ActionEvent evt) {
    if (checkDataLocation(1) != 0){
      return;
    }

    try{
      OptionsData.getOptionsData().addRelServerAddressHistoryItem(DataLocation.getText());
      OptionsData.getOptionsData().setRelLastServerAddressUsed(DataLocation.getText());
      OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(getServerConnectionNameValue());
      OptionsData.saveOptions();
    }catch (RuntimeException rex){
      rex.printStackTrace();
      Msg.show(getTopWindow(), Utility.getStackTrace(rex), "Error");
    }

  }

  /**
   * Offers the saved address history in a popup. The first cell of the first returned row becomes
   * the address; the connection list is reloaded for it and the button states follow it. An empty
   * result changes nothing.
   */
  private void btnGetDataLocationListActionPerformed(ActionEvent evt) {
    try{
      RPopupModel pd = DevUtilities.getPopupDescriptor(DevUtilities.$serverAddressHistoryRel);
      
      Vector vResult = RPopup.popup(pd, this);
      if (!vResult.isEmpty()){
        Vector vSubResult = (Vector)vResult.get(0);
        DataLocation.setText((String)vSubResult.get(0));
        populateServerConnectionName();
        OptionsData.getOptionsData().setRelLastServerAddressUsed(DataLocation.getText());
        OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(getServerConnectionNameValue());
        updateControlState();

      }
      
      
    }catch (Exception ex){
      DevUtilities.showExceptionMessage(ex, this);
    }
    
    
  }

  private void btnTargetDirectoryActionPerformed(ActionEvent evt) {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setCurrentDirectory(new File(TargetDirectory.getText()));
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      TargetDirectory.setText(chooser.getSelectedFile().getPath());
    }
  }
  
  private void jButton2ActionPerformed(ActionEvent evt) {
    exitForm();
  }

  /**
   * Maps the IDE combo to a generator key: names starting with NetBeans or Sun give FORTE, all
   * others give JBUILDER. Example: "Eclipse" and "JDeveloper" both become JBUILDER.
   */
  private void btnGenerateActionPerformed(ActionEvent evt) {
    

    String IDE =  (String)cmbIDE.getSelectedItem();
    if (IDE.indexOf("NetBeans") == 0 || IDE.indexOf("Sun") == 0){
      IDE = "FORTE";
    }else{
      IDE = "JBUILDER";
    }
    
    GenerateCode(IDE);
  }

  /**
   * Needs a non-empty address (message case 2). While no main table is chosen it opens the table
   * picker; afterwards it opens the relation editor. The previous cursor is put back when either
   * returns.
   */
  private void btnGetTableListActionPerformed(ActionEvent evt) {
    if (checkDataLocation(2) != 0){
      return;
    }
    
    Cursor c = getCursor();
    setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
    
    
    if (sMainTable != null && sMainTable.length() == 0){
      AddMainTable();
    }else{
      EditRelations();
    }
    
    setCursor(c);
    c = null;
  }

  
  /** Exit the Application */
  private void exitForm(java.awt.event.WindowEvent evt) {
    exitForm();
  }

  /**
   * System.exit only when the frame was launched from main; otherwise only this window is
   * disposed, so a host application keeps running.
   */
  private void exitForm(){
    if (bExecutedFromMain){
      System.exit(0);
    }else{
      this.dispose();
    }
  }
  
  /**
  * @param args the command line arguments
  */
  public static void main (String args[]) {
    // An optional first argument names the IDE property file. The flag is set before the frame is
    // shown so that closing ends the JVM. Connection names are loaded only after the frame is
    // visible.
    itgpFormWizard fw = null;
    
    if (null != args && args.length > 0){
      fw = new itgpFormWizard(args[0]);
    }else{
      fw = new itgpFormWizard();  
    }

    fw.bExecutedFromMain = true;
    fw.setVisible(true);
    fw.populateControls();
    
  }
  
  /**
   * Returns true when removal may go on. That is the case when nothing depends on the column, or,
   * for a null or empty colName, on any chosen column of the relation. It is also the case when
   * the user confirms a message listing the dependent relations. The message is the
   * itgpFormWizard.DeleteRelation label with %1 as the column or the all-columns label, %2 as the
   * relation and %3 as the dependent names as list items.
   */
  private boolean CheckDeleteTableColumn(String recordSetName, String colName){
    Hashtable hDep = new Hashtable();
    if (colName != null && colName.length() != 0){
      hDep = getDeleteDependencies(recordSetName, colName, hDep);
    }else{
      RSet componentRset = panelDataSet.getRSet(COMPONENTS$);
      int[] selectedRecordsList = RFWHelper.selectRecords(componentRset, "REL_NAME", recordSetName);
      // Collects the dependents of every COMPONENTS row of this relation into one table, so each
      // relation name appears only once in the message.
      for (int i = selectedRecordsList.length - 1; i >= 0; i--){
        String columnName = panelDataSet.getColumnData(COMPONENTS$, "COL_NAME", selectedRecordsList[i]);         
        hDep = getDeleteDependencies(recordSetName, columnName, hDep);
      }
    }
    
    boolean bContinue = true;
    
    if (!hDep.isEmpty()){
      bContinue = false;
      StringBuffer bMsg = new StringBuffer(Utility.getXTTLabel("itgpFormWizard.DeleteRelation"));
      if (colName != null && colName.length() != 0){
        Utility.replaceString(bMsg, "%1", colName);
      }else{
        Utility.replaceString(bMsg, "%1", Utility.getXTTLabel("itgpFormWizard.AllColumns"));
      }
      Utility.replaceString(bMsg, "%2", recordSetName);
      StringBuffer b = new StringBuffer();

      for (Enumeration en = hDep.keys(); en.hasMoreElements() ;) {
        String sName = (String)en.nextElement();
        b.append("<li><b>");
        b.append(sName);
        b.append("</b></li>");
      }
      if (b.length() > 4){
        b.setLength(b.length() - 4);
      }
      Utility.replaceString(bMsg, "%3", b.toString());

      int option = JOptionPane.showConfirmDialog(this, bMsg.toString(), "Confirm", JOptionPane.YES_NO_OPTION);
      if (option == JOptionPane.YES_OPTION){
        bContinue = true;
      }else{
        bContinue = false;
      }
    }
    
    return bContinue;

    
  }
  
  /**
   * Toggles the single selected node. A column node (three path elements: data set, relation RSet,
   * column name) is added to COMPONENTS when absent; otherwise it is removed once
   * CheckDeleteTableColumn agrees. A relation node uses its tree record set's size as a marker.
   * Marked means all its columns are removed; unmarked means it becomes marked and every column
   * not yet present is added. With more than one node selected, nothing happens.
   */
  private void TreeNodeDoubleClicked(){
    
    if (tree.getSelectionCount() > 1){
        return;
    }    
    
    TreePath tpath = tree.getSelectionPath();
    
    if (tpath == null){
        return;
    }
    
    Object value = tpath.getLastPathComponent();
    
    if (value != null){
      RSet rSet = (RSet)tpath.getPathComponent(1);
      String recordSetName = rSet.getRSetName();
      if (tpath.getPathCount() == 3){
        String colName = (String)tpath.getPathComponent(2);
        RPkValue pkElem = RFWHelper.makePrimaryKey(recordSetName, colName);
        boolean isInList = panelDataSet.getRSet(COMPONENTS$).exists(pkElem);
        
        if (!isInList){
          addColumntoComponentsRecordSet(recordSetName, colName);

        }else{
          boolean bContinue = CheckDeleteTableColumn(recordSetName, colName);
          
          if (bContinue){
            deselectColumn(recordSetName, colName, true);
          }
        }
      }else{
        RSet componentRset = panelDataSet.getRSet(COMPONENTS$);
        boolean isSelected = rSet.size() > 0;
        
        if (isSelected){
          boolean bContinue = CheckDeleteTableColumn(recordSetName, null);
          if (bContinue){
            rSet.clear();
            
            int[] selectedRecordsList = RFWHelper.selectRecords(componentRset, "REL_NAME", recordSetName);
            // Walks the matching positions from the highest down, so deleting a row does not shift
            // positions still to be visited.
            for (int i = selectedRecordsList.length - 1; i >= 0; i--){
              String colName = panelDataSet.getColumnData(COMPONENTS$, "COL_NAME", selectedRecordsList[i]);         

              deselectColumn(recordSetName, colName, true);
            }
            
          }

        }else{
          // A single placeholder record keyed "1" marks the relation as selected. Only the record
          // set's size is read, never this record's content.
          Record r = new Record();
          rSet.insert(0, r);
          r.setPk(new RPkValue("1", false));
          
          String firstColName = "";
          String[] colNames = rSet.getRMetaData().getColumnNames();
          for (int k = 0; k < colNames.length; k++){
            String colName = colNames[k];
            if (firstColName.length() == 0){
              firstColName = colName;
            }
            RPkValue pkElem = RFWHelper.makePrimaryKey(recordSetName, colName);
            boolean isInList = panelDataSet.getRSet(COMPONENTS$).exists(pkElem);
            if (!isInList){
              addColumntoComponentsRecordSet(recordSetName, colName);
            }
          }
          
          // The display moves to the relation's first column once all columns are added; a
          // relation with no columns leaves the display as it was.
          if (firstColName.length() > 0){
            UpdateTreeNodeSelection(recordSetName, firstColName);
          }


        }
      }
      // Refresh and repaint so the table and the tree nodes reflect the changed membership.
      dPanel.refresh();

    }
    
    tree.repaint();
    
    
  }
  
  /**
   * Ignores selection changes made while UpdateTreeNodeSelection is syncing. The work is queued
   * with invokeLater; it reads the selection paths as they are when it runs, but takes the lead
   * path from the event.
   */
  public void valueChanged(TreeSelectionEvent e) {
    if (bColumnBeingDisplayed){
      return;
    }
    final TreeSelectionEvent ev = e;
    final itgpFormWizard finalThis = this;
    
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        TreePath[] treePathList = tree.getSelectionPaths();
        if (treePathList == null){
          return ;
        }
        
        //Determine if the user has selected more than one node. If so, define COMPONENTS in preparation of using MULTINODE table
        bMultipleNodesSelected = false;
        int[] selectedRecords = new int[0];
        // With several paths selected, only column nodes whose column is already in COMPONENTS are
        // kept, each with its 1-based COMPONENTS position, and the tree selection is narrowed to
        // them. Example: a relation node, a column A at index 4 and an unchosen column B leave
        // only A, with selectedRecords {5}. Narrowing the selection fires this listener again with
        // the reduced list.
        if (treePathList.length > 1){
          bMultipleNodesSelected = true;

          TreePath[] newList = new TreePath[treePathList.length];
          int newListPointer = -1;
          selectedRecords = new int[treePathList.length];
          int selectedCounter = 0;
          
          for (int i = 0; i < treePathList.length; i++){
            TreePath path = treePathList[i];
            
            if (path.getPathCount() != 3){
              continue;
            }
            
            RSet treeRecordSet = (RSet)path.getPathComponent(1);
            String colName = (String)path.getPathComponent(2);
            String recordSetName = treeRecordSet.getRSetName();
            RPkValue pkElem = RFWHelper.makePrimaryKey(recordSetName, colName);
            int[] array = panelDataSet.getRSet(COMPONENTS$).getPositions(pkElem);
            if (array.length > 0){
              int recordPosition = array[0] + 1;
              selectedCounter++;
              newListPointer++;
              newList[newListPointer] = path;
              selectedRecords[newListPointer] = recordPosition;
              
            }
          }
          
          // Both arrays were sized for every selected path; they are cut to the kept count only
          // when some paths were dropped.
          if (selectedCounter != treePathList.length){
            treePathList = new TreePath[selectedCounter];
            int[] newSelectedRecords = new int[selectedCounter];
            System.arraycopy(newList,0,treePathList,0,selectedCounter);
            System.arraycopy(selectedRecords,0,newSelectedRecords,0,selectedCounter);
            selectedRecords = newSelectedRecords;
          }
          
          tree.setSelectionPaths(treePathList);
          
          // When no selected path is a chosen column, the handler stops after narrowing and leaves
          // the edit controls bound as they were.
          if (selectedCounter == 0){
            bMultipleNodesSelected = false;
            return ;
          }
        }
        
        // Saved for propertyChange, which applies each edit through updateDataSet to every column
        // in this selection.
        selectedTreePaths = tree.getSelectionPaths();
        if (bMultipleNodesSelected){
          SwitchTableNames(MULTINODE$,selectedRecords);
        }else{
          SwitchTableNames(COMPONENTS$,selectedRecords);

          // In single mode the lead path decides what is shown. A relation node passes a null
          // column, which blanks and disables the edit pane.
          TreePath newPath = ev.getNewLeadSelectionPath();
          if (newPath != null){
            RSet rSet = (RSet)newPath.getPathComponent(1);
            String colName = null;
            
            if (newPath.getPathCount() == 3){
              colName = (String)newPath.getPathComponent(2);
            }
            UpdateTreeNodeSelection(rSet.getRSetName(), colName);
          }
        }
        
        // Enables or disables controls to fit the control type now shown, whichever record set the
        // combo is bound to.
        RFWHelper.enableControlsBasedOnControlType(finalThis, cmbControlType.getModelValue());


      }
    });


  }
  
  /** SwitchTableNames
   *  Switches all column table names in the form from the table name passed in to the TableName parameter
  */
  private void SwitchTableNames(String TableName, int[] selectedList){
    ArrayList list = Utility.getDViewList(dPanel);

    // Multi mode. MULTINODE gets COMPONENTS's metadata and is emptied. Then, for each bound view,
    // the column's values in the selected rows (1-based positions in selectedList) are compared. A
    // value shared by all rows is loaded into the view; a difference leaves the view blank and
    // tints it. Example: REQUIRED of "1", "1" and "0" leaves the check box blank and shown opaque
    // with the tint.
    if (TableName.equals(MULTINODE$)){
        RSet rSet = panelDataSet.getRSet(MULTINODE$);
        rSet.setRMetaData(panelDataSet.getRSet(COMPONENTS$).getRMetaData());
        panelDataSet.addRSet(MULTINODE$, rSet);
        rSet.clear();
        dPanel.setCurrentRowInRecordSet(MULTINODE$,1);

        
        for (int i = 0; i < list.size(); i++){
           if (list.get(i) instanceof RViewSimple){
            RViewSimple c = (RViewSimple)list.get(i);
            c.setRSetName(TableName);

            String origValue = null;
            String value = "";
            boolean bNotSameValue = false;
            
            for (int j = 0; j < selectedList.length; j++){
                int row = selectedList[j];
                value = panelDataSet.getColumnData(COMPONENTS$, c.getColumnName(), row);
                if (origValue == null){
                    origValue = value;
                }else if (!origValue.equals(value)){
                    bNotSameValue = true;
                    origValue = "";
                    break;
                }
            }
            
            if (origValue.length() > 0){
                c.setModelValue(origValue);
                c.setViewValueOrig(origValue);
            }
            
            javax.swing.JComponent cc = (javax.swing.JComponent)c;
            // Check boxes show their preset tint by becoming opaque. Other views are tinted only
            // while their background is plain white, so the Control ID field keeps its selection
            // colour.
            if (bNotSameValue){
                if (cc instanceof RCheckBox){
                    cc.setOpaque(true);
                    cc.repaint();
                }else if (cc.getBackground().equals(Color.WHITE)){
                  cc.setBackground(MULTI_SELECT_DIFFERENT_DATA$);
                }
            }else{
                if (c instanceof RCheckBox){
                    cc.setOpaque(false);
                    cc.repaint();
                }else if (cc.getBackground().equals(MULTI_SELECT_DIFFERENT_DATA$)){
                    cc.setBackground(Color.WHITE);
                }
            }
          }
        }

        // Supporting structures are rebuilt after the rebinding. The table selection is then
        // cleared, since no single COMPONENTS row is current.
        Utility.createSupportingStructures(dPanel, true);
        itblControls.getSelectionModel().clearSelection();
        dPanel.refresh();
        
        EnableDetailTabbedPane();
    }else{
        // Single mode: MULTINODE is emptied and each bound view is rebound to TableName with any
        // tint or opacity undone.
        panelDataSet.getRSet(MULTINODE$).clear();
      //For each control:
      for (int i = 0; i < list.size(); i++){
         if (list.get(i) instanceof RViewSimple){
          RViewSimple c = (RViewSimple)list.get(i);
          c.setRSetName(TableName);
          
          javax.swing.JComponent cc = (javax.swing.JComponent)c;
          if (cc instanceof RCheckBox){
            cc.setOpaque(false);
            cc.repaint();
          }else if (cc.getBackground().equals(MULTI_SELECT_DIFFERENT_DATA$)){
            cc.setBackground(Color.WHITE);
          }

        }
      }
      
    }
        
  }
    
  
  /**
   * Shows one column everywhere: it sets dPanel's current row, the table selection and the tree
   * selection to the COMPONENTS row of recordSetName and colName. When the column is null, empty
   * or not in COMPONENTS, the current row moves one past the end (size + 1), the table selection
   * is cleared and the edit pane is disabled. Example: with 4 rows, a missing column sets row 5.
   */
  protected void UpdateTreeNodeSelection(String recordSetName, String colName){
    if (bColumnBeingDisplayed){
      return;
    }
    // Raised while the table and tree selections are set, so their listeners and propertyChange
    // return early instead of coming back in here.
    bColumnBeingDisplayed = true;
    try{
      RSet componentRset = panelDataSet.getRSet(COMPONENTS$);
      if (colName != null && colName.length() > 0){
        RSet rSet = treeDataSet.getRSet(recordSetName);
        
        if (!DetailTabbedPane.isEnabled()){
          EnableDetailTabbedPane();
        }

        RPkValue pkElem = RFWHelper.makePrimaryKey(recordSetName, colName);
        String sPK = (String)pkElem.getPk(1);
        
        int[] array = componentRset.getPositions(pkElem);
        boolean isSelected = array.length > 0;

        // Built as root data set, relation record set and column name, the same three elements the
        // column paths carry in the selection handlers.
        TreePath path = new javax.swing.tree.TreePath(new Object[] {this.treeDataSet, rSet, colName});

        if (isSelected){
          int position = array[0];
          dPanel.setCurrentRowInRecordSet(COMPONENTS$, position + 1);
          itblControls.getSelectionModel().setSelectionInterval(position, position);
          tree.setSelectionPath(path);
        }else{
          int lastRecord = panelDataSet.getRSet(COMPONENTS$).size();
          this.dPanel.setCurrentRowInRecordSet(COMPONENTS$, lastRecord + 1);
          itblControls.getSelectionModel().clearSelection();
          DisableDetailTabbedPane();
        }

        
      }else{
        int lastRecord = panelDataSet.getRSet(COMPONENTS$).size();
        this.dPanel.setCurrentRowInRecordSet(COMPONENTS$, lastRecord + 1);
        itblControls.getSelectionModel().clearSelection();
        DisableDetailTabbedPane();
      }
      // Cleared before the refresh, so events fired while dPanel reloads its views reach the
      // listeners. propertyChange still skips writes from views whose refresh is in progress.
      bColumnBeingDisplayed = false;
      this.dPanel.refresh();
    }catch (NullPointerException ne){
      Msg.show(this, "Exception occurred:\n" + Utility.getStackTrace(ne), "Exception");
    }
    bColumnBeingDisplayed = false;

  }
  
  
  /**
   * Appends a COMPONENTS row describing the default control for one column and makes it current.
   * It then creates the matching hidden RLabel in pInvisible and shows the row. It needs
   * pInvisible, which AddMainTable creates.
   */
  private void addColumntoComponentsRecordSet(String recordSetName, String colName){
    
    RSet rSet = treeDataSet.getRSet(recordSetName);
    String tableName = rSet.getTableName();
    RSet rs = panelDataSet.getRSet(COMPONENTS$);
    int rownum = rs.size() + 1;
    RPkValue pkElem = RFWHelper.makePrimaryKey(recordSetName, colName);
    String uniqueName = (String)pkElem.getPk(1);
    String labelText = colName;
        
    //Convert under-score _ characters to spaces; columns should be real words separated by spaces
    labelText = labelText.replace('_',' ');
    //Make the label text be proper case
    labelText = com.veldator.mvc.Utility.proper(labelText);
    // Example: column ORDER_DATE arrives here as the proper-cased form of "ORDER DATE"; with the
    // colon option on, a ":" is appended.
    if (OptionsData.getOptionsData().isAppendColonInLabel()){
      labelText = labelText + ":";
    }
    
    
    String dType = rSet.getRMetaData().getColumn(colName).getElem("DTYPE");
    
    // The width starts from OFWHelper's size for the data type. When OFWHelper says the preferred
    // size is not used, the column's metadata size is used instead, clamped to the options'
    // minimum and maximum width. Example: min 5 and max 40 turn size 100 into 40, and size 2 into
    // 5.
    String controlSize = OFWHelper.getControlSize(dType) + "";
    boolean UsePreferredLength = OFWHelper.getPreferredControlSize(dType);
    
    if (!UsePreferredLength){
      int size = rSet.getRMetaData().getColumn(colName).getSize();
      if (size < OptionsData.getOptionsData().getControlMinWidth()){
        size = OptionsData.getOptionsData().getControlMinWidth();
      }
      if (size > OptionsData.getOptionsData().getControlMaxWidth()){
        size = OptionsData.getOptionsData().getControlMaxWidth();
      }
      controlSize = size + "";
    }

    int dataType = rSet.getRMetaData().getColumn(colName).getDnum();
    RSet componentRSet = panelDataSet.getRSet(COMPONENTS$);

    // The new row's key is set before any column data is written at rownum.
    componentRSet.setPrimaryKey(rownum, pkElem);
    
    panelDataSet.setColumnData(COMPONENTS$, "REL_NAME" , rownum, recordSetName); 
    panelDataSet.setColumnData(COMPONENTS$, "TBL_NAME", rownum, tableName);
    panelDataSet.setColumnData(COMPONENTS$, "COL_NAME", rownum, colName);
    panelDataSet.setColumnData(COMPONENTS$, "CTRL_NAME" , rownum, uniqueName);
    // Every new column starts as an RTextField with no table class and no popup; its verifier and
    // formatter follow the numeric data type.
    panelDataSet.setColumnData(COMPONENTS$, "CTRL_TYPE" , rownum, "com.veldator.mvc.view.RTextField");
    panelDataSet.setColumnData(COMPONENTS$, "TBLCLS_NAME" , rownum, "");
    panelDataSet.setColumnData(COMPONENTS$, "POPUP_NAME" , rownum, "");
    
    
    panelDataSet.setColumnData(COMPONENTS$, "LABEL_JUSTIFICATION", rownum, OptionsData.getOptionsData().getLabelJustification());
    panelDataSet.setColumnData(COMPONENTS$, "LABEL_TEXT", rownum, labelText);
    panelDataSet.setColumnData(COMPONENTS$, "CONTROL_JUSTIFICATION", rownum, "Left");
    panelDataSet.setColumnData(COMPONENTS$, "SIZE", rownum, controlSize);
    panelDataSet.setColumnData(COMPONENTS$, "MAX_SIZE", rownum, getColumnMaxSize(rSet, colName) + "");
    panelDataSet.setColumnData(COMPONENTS$, "DATATYPE" , rownum, dataType + ""); 
    panelDataSet.setColumnData(COMPONENTS$, "VERIFIER" , rownum, RFWHelper.getVerifier(dataType, false)); 
    panelDataSet.setColumnData(COMPONENTS$, "FORMATTER" , rownum, RFWHelper.getFormatter(dataType, false)); 
    
    
      // New rows start with all three flag columns stored as the string "0".
      panelDataSet.setColumnData(COMPONENTS$, "REQUIRED", rownum, "0");
      panelDataSet.setColumnData(COMPONENTS$, "UPPERCASE", rownum, "0");
      panelDataSet.setColumnData(COMPONENTS$, "DISABLED", rownum, "0");
      panelDataSet.setColumnData(COMPONENTS$, "DATATYPE_NAME", rownum, RFWHelper.getDataTypeName(dataType));
    
    dPanel.setCurrentRowInRecordSet(COMPONENTS$, rownum);

    // One hidden RLabel per column, named by the control's unique name. It is bound to the real
    // table name rather than the relation name, and takes its key and auto-increment flags from
    // the column metadata. It is added only when no control of that name exists yet.
    Hashtable hControlMap = pInvisible.getControlMap();
    if (!hControlMap.containsKey(uniqueName)){
      RLabel cmp = new RLabel();
      cmp.setRSetName(tableName);
      cmp.setColumnName(colName);
      cmp.setName(uniqueName);
      cmp.setAutoIncremented(rSet.getRMetaData().getColumn(colName).isAutoIncremented());
      cmp.setKey(rSet.getRMetaData().getColumn(colName).isKey());
      
      pInvisible.add(cmp);
      Utility.createSupportingStructures(pInvisible, true);
    }

    // Moves the tree, the table and the edit pane to the new row.
    UpdateTreeNodeSelection(recordSetName, colName);
    
    
  }

  /**
   * Default for MAX_SIZE. Numeric columns and columns of unknown size (-1) get the minimum width;
   * sizes above the maximum are capped; other sizes are kept. Example with min 5 and max 40:
   * VARCHAR(100) gives 40, VARCHAR(20) gives 20, and a numeric column gives 5.
   */
  private int getColumnMaxSize(RSet rSet, String colName){

    int columnMaxSize = rSet.getRMetaData().getColumn(colName).getSize();
    
    int defaultMaxFieldSize = OptionsData.getOptionsData().getControlMaxWidth();
    int defaultMinFieldSize = OptionsData.getOptionsData().getControlMinWidth();
    
    if (RFWHelper.isColumnNumeric(rSet, colName)){
      return defaultMinFieldSize;
    }
    
    if (columnMaxSize == -1){
      return defaultMinFieldSize;
    }else if (columnMaxSize > defaultMaxFieldSize){
      return defaultMaxFieldSize;
    }else{
      return columnMaxSize;
    }    
    
  }
  
  /**
   * Collects, as keys of h, every relation whose links use this column's control as Form_Control.
   * It then recurses into every chosen column of those relations, so dependents of dependents are
   * included. Example: if ORDERS links on a CUSTOMER column and LINES links on an ORDERS column,
   * removing that CUSTOMER column yields ORDERS and LINES. A null h starts a new table.
   */
  public Hashtable getDeleteDependencies(String sRelationName, String sColumnName, Hashtable h){
    
    if (h == null){
      h = new Hashtable();
    }
    
    RPkValue pkElem = RFWHelper.makePrimaryKey(sRelationName, sColumnName);
    String uniqueName = (String)pkElem.getPk(1);
    
    Relations iRels = pInvisible.getParsedRelations();
    
    if (iRels == null){
      iRels = pInvisible.getParsedRelations();
    }

    ArrayList arriTable = iRels.getiTableList();
      
    if ( arriTable.size() > 0 ){
      Hashtable hTableList = new Hashtable(arriTable.size());
      RelTable itbl = null;
      Rel irel = null;
      boolean bBreakFlag = false;
      
      for ( int i = 0; i < arriTable.size();i++ ) {
        itbl = (RelTable)arriTable.get(i);
        ArrayList arriRel = itbl.getiRelList();
        Iterator itRelList = arriRel.iterator();

        while (itRelList.hasNext()) {
          irel = (Rel)itRelList.next();
          if (irel.getForm_Control().equals(uniqueName)){
            String recordSetName = itbl.getRelationName();
            h.put(recordSetName,"");
            
            RSet componentRset = panelDataSet.getRSet(COMPONENTS$);
            int[] selectedRecordsList = RFWHelper.selectRecords(componentRset, "REL_NAME", recordSetName);
            
            for (int k = selectedRecordsList.length - 1; k >= 0; k--){
              String colName = panelDataSet.getColumnData(COMPONENTS$, "COL_NAME", selectedRecordsList[k]);         
              h = getDeleteDependencies(recordSetName, colName, h);
            }
            
          }
        }
      }
    }
    
    return h;
    
    
  }
  
  /**
   * Removes one chosen column. It first deletes, without asking, every relation that depends on
   * the column, then removes its COMPONENTS row and its hidden label. It then redisplays whichever
   * row dPanel now has current; with no rows left, the edit pane is disabled.
   */
  public void deselectColumn(String sRelationName, String sColumnName, boolean bOverride){
    RPkValue pkElem = RFWHelper.makePrimaryKey(sRelationName, sColumnName);
    String uniqueName = (String)pkElem.getPk(1);
    
    Hashtable h = getDeleteDependencies(sRelationName, sColumnName, null);
    if (!h.isEmpty()){
      for (Enumeration en = h.keys(); en.hasMoreElements() ;) {
        String relationName = (String)en.nextElement();
        deleteTable(relationName, true);
      }
    }
    
    panelDataSet.getRSet(COMPONENTS$).delete(pkElem);
    
    
    RLabel itgpcmp = (RLabel)pInvisible.getControlMap().remove(uniqueName.toUpperCase());
    pInvisible.remove(itgpcmp);
    int recordCount = panelDataSet.getRSet(COMPONENTS$).size();
    
    if (recordCount == 0){
      DisableDetailTabbedPane();
    }
    
    int i = dPanel.getCurrentRowInRecordSet(COMPONENTS$);
    String relName = panelDataSet.getColumnData(COMPONENTS$, "REL_NAME", i);
    String colName = panelDataSet.getColumnData(COMPONENTS$, "COL_NAME", i);
    
    UpdateTreeNodeSelection(relName, colName);
    
  }
  
  
  /**
   * Removes a relation: its COMPONENTS rows, their hidden labels, its definition in pInvisible's
   * relations and its record set in the tree. A null name means the relation of the tree's
   * selected path, which must then have at least two elements. bAuto skips the confirmation.
   * Removing the main relation resets sMainTable and pInvisible, so the next Add starts over with
   * the table picker. Returns the name whether or not the user confirmed.
   */
  public String deleteTable(String recordSetName, boolean bAuto){
    
    TreePath treePath = null;
    if (recordSetName == null){
      treePath = tree.getSelectionPath();
      recordSetName = ((RSet)treePath.getPathComponent(1)).getRSetName();
    }
    if (recordSetName != null){
      int iChoice = JOptionPane.NO_OPTION;
      if (!bAuto){
        iChoice = JOptionPane.showConfirmDialog(this, "Are you sure you want to remove '" + recordSetName + "' ?", "Warning", JOptionPane.YES_NO_OPTION);
      }else{
        iChoice = JOptionPane.YES_OPTION;
      }

      if (iChoice == JOptionPane.YES_OPTION){
        int[] selectedRecordsList = RFWHelper.selectRecords(panelDataSet.getRSet(COMPONENTS$), "REL_NAME", recordSetName);
        Hashtable hControlMap = pInvisible.getControlMap();
       
        // Positions from selectRecords are 1-based while RSet.delete takes a 0-based index, hence
        // the minus one. Going from the end keeps earlier positions valid.
        for (int i = selectedRecordsList.length - 1; i >= 0; i--){
          String uniqueName = panelDataSet.getColumnData(COMPONENTS$, "CTRL_NAME", selectedRecordsList[i]);         
          if (hControlMap.containsKey(uniqueName.toUpperCase())){
            pInvisible.remove((RLabel)hControlMap.get(uniqueName.toUpperCase()));
          }
          panelDataSet.getRSet(COMPONENTS$).delete(selectedRecordsList[i] - 1);
        }
        
        Utility.createSupportingStructures(pInvisible, true);

        // A DPanelCustomizer on pInvisible is used here only to drop the named relation from its
        // relations.
        DPanelCustomizer pc = new DPanelCustomizer();
        pc.setObject(pInvisible);
        
        pc.removeRelation(recordSetName);
        this.treeDataSet.removeRSet(recordSetName);
        tree.setDSet(treeDataSet);
        this.dPanel.refresh();

      }
      if (iChoice == JOptionPane.YES_OPTION && recordSetName.equalsIgnoreCase(pInvisible.getMainRSet())){
        sMainTable = "";
        pInvisible = null;
      }

    }else{
      java.awt.Toolkit.getDefaultToolkit().beep();
      Msg.show(this, "Please select a table.", "Invalid Selection", JOptionPane.ERROR_MESSAGE);
    }
  
    return recordSetName;
  }
  
  
  /**
   * Asks the server at DataLocation for the columns of one table and stores them in dataSet under
   * relationName. The given connection is used, so related tables can come from another connection
   * than the main one. Communication failures are shown, and the caller goes on with whatever
   * dataSet holds.
   */
  private void getMetaColumns(String sTableName, DSet dataSet, String relationName, String serverConnection){

    Envelope X = new Envelope();
    RMessage x = new RMessage();
    x.setAction("METACOLUMNS");
    x.setServerConnection(serverConnection);
    x.setTableName(sTableName);
    x.setRelationName(relationName);
    X.add(x);
    
    
    try{
      com.veldator.mvc.Utility.callServer(X, DataLocation.getText(), dataSet);

    }catch (Exception ex){
      Msg.show(this, "Communication problem with server at " + DataLocation.getText() + " :\n" + Utility.getStackTrace(ex.getCause() == null ? ex : ex.getCause()), "XTT Exception");
    }
    
  }  
  
  /**
   * Lets the user pick the main table. One envelope requests both TABLE and VIEW metadata, the
   * names from the %METATABLES% record set fill a one-column popup, and the chosen name becomes
   * sMainTable. Its columns are loaded into treeDataSet under the table name, the frame name gets
   * a default, and pInvisible is created with an empty relations document if missing. A server
   * error stops before the popup; cancelling changes nothing.
   */
  private void AddMainTable(){

    Envelope X = new Envelope();
    RMessage x = new RMessage();
    x.setAction("METATABLES");
    x.setTableType("TABLE");
    x.setServerConnection(getServerConnectionNameValue());
    X.add(x);
    
    x = new RMessage();
    x.setAction("METATABLES");
    x.setTableType("VIEW");
    x.setServerConnection(getServerConnectionNameValue());
    X.add(x);
    
    
    
    DSet dataSet = new DSet(1);

    try{
      com.veldator.mvc.Utility.callServer(X, DataLocation.getText(), dataSet);
    }catch (Exception ex){
      Msg.show(this, "Communication problem with server at " + DataLocation.getText() + " :\n" + Utility.getStackTrace(ex.getCause() == null ? ex : ex.getCause()), "Exception");
      return;
    }
    
    if (dataSet.hasErrors()){
      Msg.show(this, "The following error was returned from the application server:\n" + dataSet.getErrorMessage(), "Error");
      return;
    }
      
    RSet rSet = dataSet.getRSet("%METATABLES%");
    int size = rSet.size();
    int colNum = rSet.getRMetaData().getColumnPosition("TABLE_NAME");
    RPopupModel pd = new RPopupModel(DataLocation.getText());
    pd.setTitle("Add a table");
    pd.addColumn("Table" ,"Tables", "Tables", "300", "1", RPopupModel.StaticTableName);
    for (int i = 0; i < size; i++){
      // setStaticCell is called with 1-based row numbers, hence i + 1, always in column 1.
      pd.setStaticCell(i + 1, 1, rSet.get(i).getValue(colNum));
    }
    pd.setReturnValue(RPopupModel.ReturnTableColumn);
    pd.setReturnColumn(1);
    java.util.Vector result = RPopup.popup(pd, this);
    if (!result.isEmpty()){
      sMainTable = (String)result.get(0);
      
      if (sMainTable.length() > 0){
        getMetaColumns(sMainTable, treeDataSet, sMainTable, getServerConnectionNameValue());
        tree.setDSet(treeDataSet);
        // Only an empty frame name is filled in. Spaces and dots become underscores so the result
        // can be a Java class name; for a table named sales.orders, the dot becomes "_".
        if (FormName.getText().length() == 0){
          String s = Utility.proper(sMainTable);
          //remove illegal java characters from the form name
          s = s.replace(' ', '_');
          s = s.replace('.', '_');
          FormName.setText(s);
        }
      }
      
      // Kept when it already exists; deleteTable sets it back to null when the main relation is
      // removed.
      if (pInvisible == null){
        pInvisible = new DPanel();
        pInvisible.setMainRSet(sMainTable);
        pInvisible.setServerAddress(DataLocation.getText());
        pInvisible.setServerConnection(getServerConnectionNameValue());
        pInvisible.setRelations((new Relations()).toXML());
      }
    }
    
  }
  
  /**
   * Needs at least one chosen column. Opens the relation editor on pInvisible, then reconciles the
   * tree with the result. Record sets whose names are no longer relations are deleted, though the
   * first name returned by getRSetNames is always kept. Relations without a tree record set get
   * their columns fetched using the relation's own connection.
   */
  private void EditRelations(){
    if (itblControls.getRowCount() == 0){
      Msg.show(this, "At least one column of a table must be selected.", "Edit Relations", JOptionPane.ERROR_MESSAGE);
      return;
    }

    DPanelCustomizer pc = new DPanelCustomizer();
    pc.setObject(pInvisible);
    Customize custDialog = new Customize(this, true);
    custDialog.addPanel(pc);
    custDialog.pack();
    Utility.centerWin(custDialog);
    
    custDialog.setVisible(true);
    
    Relations relObj = pInvisible.getParsedRelations();
    
    ArrayList relationTables = relObj.getiTableList();
    String[] names = treeDataSet.getRSetNames();
    
    for (int i = 0; i < names.length; i++){
      String name = names[i];
      int pos = relObj.getPosition(name);
      if (i > 0 && pos < 0){
        deleteTable(name, true);
      }
      
    }
    
    for (int i = 0; i < relationTables.size(); i++){
      RelTable iTableObj = (RelTable)relationTables.get(i);
      String recordSetName = iTableObj.getRelationName();
      String serverConnection = iTableObj.getCON();
      if (!treeDataSet.existsRSet(recordSetName)){
        getMetaColumns(iTableObj.getTablename(), treeDataSet, recordSetName, serverConnection);
        tree.setDSet(treeDataSet);
      }
    }
    this.dPanel.refresh();
    
    
  }
  
  
  /**
   * Saves address, connection, folder and package as last used, and adds the address to the
   * history, all before validation. Validation and generation then run on a daemon thread. The key
   * selects NetbeansFormGenerator (FORTE) or EclipseFormGenerator (JBUILDER). The generators
   * return true on error, so "Form Generated." appears only when they return false.
   */
  private void GenerateCode(String codeType){
    OptionsData.getOptionsData().setRelLastServerAddressUsed(DataLocation.getText());
    OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(getServerConnectionNameValue());
    OptionsData.getOptionsData().setRelFormWizard_LastSaveFolder(TargetDirectory.getText());
    OptionsData.getOptionsData().setRelFormWizard_LastSavePackage(txtPackage.getText());
    OptionsData.getOptionsData().addRelServerAddressHistoryItem(DataLocation.getText());
    OptionsData.saveOptions();
    
    
    Thread t = new Thread(){
        public void run(){
        
        String sPackage  = "";
        
        FrameName = FormName.getText();
        boolean error = ValidateScreen();
        if (!error){
    
          sPackage = txtPackage.getText();
          // Package separators are normalised: "com/dev" and "com\dev" both become "com.dev", and
          // the leading dot produced by "/com/dev" is dropped.
          sPackage = sPackage.replace('/','.');
          sPackage = sPackage.replace('\\','.');
          
          if (sPackage.startsWith(".")){
            sPackage = sPackage.substring(1);
          }
          
          itgpFormWizardData data = new itgpFormWizardData();
    
          data.setServerConnection(getServerConnectionNameValue());
          data.setServerAddress(DataLocation.getText());
          data.setFormName(FormName.getText());
          data.setTargetDirectory(TargetDirectory.getText());
          data.setPackage(sPackage);
              
          data.setEnforceSize(chkEnforceSize.isSelected());
          data.setPostRelational(chkPostRelational.isSelected());
          
          
          
          // The generator gets the main relation and the relations XML from pInvisible, the
          // COMPONENTS data set from dPanel, and pInvisible's data set as the tree data.
          data.setMainTable(pInvisible.getMainRSet());
          data.setRelations(pInvisible.getRelations());
          data.setControlsDataSet(dPanel.getDSet());
          data.setTreeDataSet(pInvisible.getDSet());
    
          // The progress dialog is disposed on both the success and the exception path.
          javax.swing.JDialog m = MsgBox.showMessage("Generating form. One moment please...", "");
          try{
            if (codeType.equalsIgnoreCase("FORTE")){
              NetbeansFormGenerator netbeansGenerator = new NetbeansFormGenerator(data,itgpFormWizard.this);
              error = netbeansGenerator.GenerateForteCode();
            }else if (codeType.equalsIgnoreCase("JBUILDER")){
              EclipseFormGenerator eclipseGenerator = new EclipseFormGenerator(data,itgpFormWizard.this);
              error = eclipseGenerator.GenerateCode();
            }else{
              Msg.show(itgpFormWizard.this, "Unknown IDE " + codeType + " !!!");
            }
            m.dispose();
            
            if (!error){
              Msg.show(itgpFormWizard.this, "Form Generated.");
            }
    
          }catch (Exception ex){
            m.dispose();
            DevUtilities.showExceptionMessage(ex, itgpFormWizard.this);
    
          }
          
        }
        }
    };
    // A daemon thread, so it does not keep the JVM alive once the frame has exited.
    t.setDaemon(true);
    t.start();
  }
  
  /**
   * Returns true when something is wrong, after showing the first problem and, for header fields,
   * focusing that field. The checks run in order: main table chosen; frame name present and a
   * valid Java class name; root directory set; at least one COMPONENTS row. Then, per row: a
   * column name, a control type and, for RTable controls, a valid table descriptor class name.
   */
  private boolean ValidateScreen(){
    
    boolean error = true;
    
    // Main Table Name
    //===================================
    if (sMainTable.length() == 0){
      showMessage("Please select a table Name!");
      btnGetTableList.requestFocus();
      return error;
    }
    
    //Main Frame Name - Required controls
    if (this.FrameName.length() == 0){
      showMessage("Please make sure there is a Form Name!");
      FormName.requestFocus();
      return error;
    }
    if (!DevUtilities.isValidJavaClassName(FrameName)){
      showMessage("The form name\"" + FrameName + "\" is not a valid Java class name");
      FormName.requestFocus();
      return error;
    }
      
    // Target Directory Name
    //===================================
    if (TargetDirectory.getText().length() == 0){
      showMessage("Please make sure you specify a Target Directory!");
      TargetDirectory.requestFocus();
      return error;
    }
    
    
    //Table Detail - In Components table
    //===================================
    String controlType;
    String TableClassName;
    String columnName;
    String tableName;
    Boolean include;
    
    int numRows = panelDataSet.getRSet(COMPONENTS$).size();
    
    if (numRows == 0){
      showMessage("No columns selected!");
      return error;
    }
    // Rows are read by 1-based position, from 1 to numRows inclusive.
    for (int i = 1; i <= numRows; i++){
      
      include = new Boolean(true);

      columnName = panelDataSet.getColumnData(COMPONENTS$, "COL_NAME", i);
      tableName = panelDataSet.getColumnData(COMPONENTS$, "REL_NAME", i);
      controlType = panelDataSet.getColumnData(COMPONENTS$, "CTRL_TYPE", i);
      TableClassName = panelDataSet.getColumnData(COMPONENTS$, "TBLCLS_NAME", i);
      
      if (include){
        //Column Name
        if (columnName.length() == 0){
          showMessage("You may not specify empty column names!" );
          return error;
        }
        //ControlType
        if (controlType.length() == 0){
          showMessage("Please specify a control type for column " + columnName);
          return error;
        }
        
        if (controlType.equalsIgnoreCase("com.veldator.mvc.view.RTable")){
          // Table Class name should not be blank
          if (TableClassName.length() == 0){
              showMessage("Please specify the table descriptor class that column " + columnName + " belongs to!");
              return error;
          }
          
          if (!DevUtilities.isValidJavaClassName(TableClassName)){
            showMessage("Table name \"" + TableClassName + "\"  is not a valid Java class name");
            FormName.requestFocus();
            return error;
          }
        }        
        
      }
      
    }
    
    return false;
  
  }
  
  
  /**
   * The buttons that need an address are enabled only while DataLocation has text.
   */
  private void updateControlState() {
    if  (DataLocation.getText().length() == 0){
      btnAddDataLocation.setEnabled(false);
      btnDeleteDataLocation.setEnabled(false);
      btnGetTableList.setEnabled(false);
    }else{
      btnAddDataLocation.setEnabled(true);
      btnDeleteDataLocation.setEnabled(true);
      btnGetTableList.setEnabled(true);
    }
    
  }
  
  private void showMessage(Object message){
    Msg.show(this, message.toString(), "E R R O R", JOptionPane.ERROR_MESSAGE);
  }
 
  /**
   * Follows table row selection with the tree and the edit pane, ignoring changes made in code and
   * intermediate adjusting events. The 0-based selected row becomes 1-based; no selection (-1)
   * becomes 0 and is ignored. The tab that was showing before the sync is selected again
   * afterwards.
   */
  public void valueChanged(ListSelectionEvent e) {
    if (bColumnBeingDisplayed){
      return;
    }
    
    int selectedPane = this.DetailTabbedPane.getSelectedIndex();
    
    if (!e.getValueIsAdjusting()){
      int row = itblControls.getSelectedRow() + 1;
      if (row > 0){
        String sRelName = panelDataSet.getColumnData(COMPONENTS$, "REL_NAME", row);
        String sColName = panelDataSet.getColumnData(COMPONENTS$, "COL_NAME", row);
        UpdateTreeNodeSelection(sRelName, sColName);
        DetailTabbedPane.setSelectedIndex(selectedPane);
      }
    }
    
  }
  
  /**
   * Disables every bound view in the edit panel and the tab pane itself; used whenever no single
   * chosen column is on show.
   */
  protected void DisableDetailTabbedPane(){
    ArrayList itgpControls = Utility.getDViewList(EditPanel);
    for (int i = 0; i < itgpControls.size(); i++){
      Component c = (Component)itgpControls.get(i);
      c.setEnabled(false);
    }
    
    DetailTabbedPane.setEnabled(false);
    DetailTabbedPane.repaint();
  }
  
  protected void EnableDetailTabbedPane(){
    ArrayList itgpControls = Utility.getDViewList(EditPanel);
    for (int i = 0; i < itgpControls.size(); i++){
      Component c = (Component)itgpControls.get(i);
      c.setEnabled(true);
    }
    
    DetailTabbedPane.setEnabled(true);
    DetailTabbedPane.repaint();
  }  
  
  /**
   * Turns "DM" property changes from the bound views into data. Both values pass through the
   * view's RFormatter when it has one. Then, unless the view is only loading a row during refresh,
   * updateDataSet writes the new value into every selected row. Afterwards table class names are
   * checked against the control type, and a control type change re-enables the matching controls.
   */
  public void propertyChange(PropertyChangeEvent evt){
    if (bColumnBeingDisplayed){
      return;
    }
    if (!(evt.getSource() instanceof RViewSimple)){
      return;
    }
    
    // Old and new values are expected to be non-null, since toString is called on both.
    String oldValue = evt.getOldValue().toString();
    String newValue = evt.getNewValue().toString();
    
    RViewSimple c = (RViewSimple)evt.getSource();
    String sColumnName = c.getColumnName();

    RFormatter format = c.getRFormatter();
    if (format != null){
      newValue = (String)format.toModel(newValue);
      oldValue = (String)format.toModel(oldValue);
    }


    if (!c.isRefreshInProgress()){
      updateDataSet(selectedTreePaths, sColumnName, newValue, oldValue);
    } 
    
    if (evt.getSource() == this.cmbTableClassName){
      if (evt.getNewValue().toString().length() == 0){
        return;
      }
      // A table class name is kept only for RTable controls, and new names are added to the combo
      // list. For any other type the field is blanked and the user is warned.
      if (cmbControlType.getModelValue().equals("com.veldator.mvc.view.RTable")){
        int count = cmbTableClassName.getItemCount();
        boolean found = false;
        for (int i = 0; i < count; i++){
          Object o = cmbTableClassName.getItemAt(i);
          if (o.equals(evt.getNewValue())){
            found = true;
            break;
          }
        }
        if (!found){
          cmbTableClassName.addItem(evt.getNewValue());
        }
        return;
      }else{
        cmbTableClassName.setViewValue("");
        Msg.show(this, "Only a Control Type of com.veldator.mvc.view.RTable can have a table class name defined!");
      }
    }else if (evt.getSource() == this.cmbControlType){
      RFWHelper.enableControlsBasedOnControlType(this, newValue);
    }
  
  }
  
  /**
   * Writes one column's new value into the COMPONENTS row of each selected column path; other
   * paths are skipped. In multi mode a row is left unchanged when MULTINODE's shared value for
   * that column is empty. A CTRL_TYPE change also swaps the verifier and formatter, and renames
   * the control between its plain and TBLCOL_ forms.
   */
  private void updateDataSet(TreePath[] paths, String sColumnName, String newValue, String oldValue){
    
    if (paths != null){
      for (int i = 0; i < paths.length; i++){
        TreePath path = paths[i];
        if (path.getPathCount() != 3){
          continue;
        }
        RSet rSet = (RSet)path.getPathComponent(1);
        String colName = (String)path.getPathComponent(2);
        String recordSetName = rSet.getRSetName();
        RPkValue PrimaryKey = RFWHelper.makePrimaryKey(recordSetName, colName);
        int[] array = panelDataSet.getRSet(COMPONENTS$).getPositions(PrimaryKey);
        
        if (array.length > 0){
          int row = array[0] + 1;
          String sControlName = (String)PrimaryKey.getPk(1);
          
          RLabel cmp = (RLabel)pInvisible.getControlMap().get(sControlName.toUpperCase());
  
          boolean isNull = false;
          if (bMultipleNodesSelected){
              isNull = (panelDataSet.getRSet(MULTINODE$).getColumnData(sColumnName, 1).length() == 0);
          }
          
          if (!isNull){
            panelDataSet.setColumnData(COMPONENTS$, sColumnName, row, newValue);
          }
          
          //Switch the Current Control Type
  
          if (sColumnName.equalsIgnoreCase("CTRL_TYPE")){
            // Falls back to the value below when DATATYPE does not parse as an integer.
            int dataType = 12; //Varchar
            try{
              dataType = Integer.parseInt(panelDataSet.getColumnData(COMPONENTS$, "DATATYPE", row));
            }catch (NumberFormatException nfe){}
            
            // Switching to RTable sets the table-variant verifier and formatter. The control is
            // renamed to TBLCOL_ plus its name, both on the hidden label and in the relations XML.
            // Example: a link written Form_Control="N" becomes Form_Control="TBLCOL_N".
            if (newValue.equals("com.veldator.mvc.view.RTable")){
              String sFormatter = RFWHelper.getFormatter(dataType, true);
              String sVerifier = RFWHelper.getVerifier(dataType, true);
              
              panelDataSet.setColumnData(COMPONENTS$, "VERIFIER", row, sVerifier); 
              panelDataSet.setColumnData(COMPONENTS$, "FORMATTER", row, sFormatter);
              
              
              //Change the actual control's name
              cmp.setName("TBLCOL_" + sControlName);
              replaceColumnName("Form_Control=\"" + sControlName +"\"", "Form_Control=\"TBLCOL_" + sControlName + "\"");
              Utility.createSupportingStructures(pInvisible, true);
              
            }else{
              // Leaving RTable reverses that rename in the relations XML and blanks the label's
              // name.
              if (oldValue.equals("com.veldator.mvc.view.RTable")){
                //Change the actual control's name
                cmp.setName("");
                replaceColumnName("Form_Control=\"TBLCOL_" + sControlName +"\"", "Form_Control=\"" + sControlName + "\"");
                Utility.createSupportingStructures(pInvisible, true);
              }
              
              // The plain verifier and formatter are restored on every multi-node edit, but in
              // single mode only when leaving RTable. A hand-edited verifier therefore survives
              // switching between two non-table types in single mode.
              if ((bMultipleNodesSelected) || (!bMultipleNodesSelected && oldValue.equals("com.veldator.mvc.view.RTable"))){
                String sFormatter = RFWHelper.getFormatter(dataType, false);
                String sVerifier = RFWHelper.getVerifier(dataType, false);
                panelDataSet.setColumnData(COMPONENTS$, "VERIFIER", row, sVerifier); 
                panelDataSet.setColumnData(COMPONENTS$, "FORMATTER", row, sFormatter);
              }
            }
          }
  
        }
      }
    }
  }
  /**
   * When the Individual Column tab is shown, re-syncs to the row named by the hidden REL_NAME and
   * COL_NAME fields, if both are non-empty.
   */
  public void stateChanged(ChangeEvent e) {
    JTabbedPane source = (JTabbedPane)e.getSource();
    if (source.getSelectedComponent() == this.EditPanel){
      String recordSetName = this.txtRelName.getViewValue();
      String colName = this.txtColName.getViewValue();
      if (recordSetName.length() > 0 && colName.length() > 0){
          this.UpdateTreeNodeSelection(recordSetName, colName);
      }
    }
  }
  

  /**
   * Returns 1 after showing a message when the address is empty, and 0 otherwise. The argument
   * only picks the message: 1 when adding, 2 when listing tables.
   */
  private short checkDataLocation(int i){
    if (DataLocation.getText().length() == 0){
      switch (i){
        case 1:
          Msg.show(this, "You may not add an empty URL!");
          break;
        case 2:
          Msg.show(this, "Please enter a URL!");
          break;
      }  
        
        return 1;
      }

      return 0;
    }  
    
    /**
     * Text replacement on pInvisible's relations XML, stored back afterwards. Callers pass the
     * whole attribute text, quotes included, so a control name that is a prefix of another does
     * not match.
     */
    private void replaceColumnName(String oldVal, String newVal){
      StringBuffer Rel = new StringBuffer(pInvisible.getRelations());
      Utility.replaceString(Rel, oldVal, newVal);
      pInvisible.setRelations(Rel.toString());
    }

    /**
     * Returns "" rather than null when nothing is selected, so callers can store and concatenate
     * it directly.
     */
    private String getServerConnectionNameValue(){
      String serverConnectionName = (String)serverConnectionNames.getSelectedItem();
      if (serverConnectionName == null){
        return "";
      }else{
        return serverConnectionName;
      }

    }

    /**
     * Selects by name through DevUtilities.findConnNameInComboBox; the index it returns is passed
     * straight to setSelectedIndex.
     */
    private void setServerConnectionNameValue(String connName){
      serverConnectionNames.setSelectedIndex(DevUtilities.findConnNameInComboBox(serverConnectionNames, connName));
    }

    /**
     * Acts only when IDE properties were loaded. The address, connection, root folder, package and
     * IDE type then replace the values restored from the options.
     */
    private void setIDEProps(){
      if (DevUtilities.getIdeProps().size() > 0){
        DevUtilities.setIDEGeneratedValue(DataLocation, DevUtilities.getIdeProps().getProperty("ide.server.address"));
        this.setServerConnectionNameValue(DevUtilities.getIdeProps().getProperty("ide.server.connection"));
        DevUtilities.setIDEGeneratedValue(TargetDirectory, DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path"));
        DevUtilities.setIDEGeneratedValue(txtPackage, DevUtilities.getIdeProps().getProperty("ide.selected.package.name"));
        setIDEDropDown(DevUtilities.getIdeProps().getProperty("ide.type"));
      }
    }

    private java.awt.Window getTopWindow(){
      return this;
    }

    /**
     * Stores the current IDE choice in the wizard settings map under IDE; it is not written to
     * disk here.
     */
    private void do_cmbIDEItemStateChanged(){
        String IDE =  (String)cmbIDE.getSelectedItem();
        OptionsData.getOptionsData().getRelWizardSetting().put("IDE", IDE);
    }

    /**
     * Maps the IDE type "netbeans" or "eclipse" to its combo entry, with NetBeans for anything
     * else. The setting is then stored directly, because setSelectedItem fires no item event when
     * the entry is already selected.
     */
    private void setIDEDropDown(String ideType){
      if (ideType.equals("netbeans")){
        this.cmbIDE.setSelectedItem("NetBeans");
      }else if (ideType.equals("eclipse")){
        this.cmbIDE.setSelectedItem("Eclipse");
      }else{
                this.cmbIDE.setSelectedItem("NetBeans");
      }
      do_cmbIDEItemStateChanged();
    }

  /**
   * Fills the connection combo from the server at the current address and saves that address as
   * last used. IO and runtime failures are reported later on the event thread with the bad-address
   * message; other exceptions are shown at once.
   */
  private void populateServerConnectionName(){
    final String sServerAddress = DataLocation.getText();
    try{
        DevUtilities.fillJcbRServerConnections(serverConnectionNames, sServerAddress);
        OptionsData.getOptionsData().setRelLastServerAddressUsed(sServerAddress);
        OptionsData.saveOptions();
    }catch (IOException ioe){
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                DevUtilities.showBadServerAddressMessage(getTopWindow(), sServerAddress);
            }
        });
    }catch (RuntimeException re){
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                DevUtilities.showBadServerAddressMessage(getTopWindow(), sServerAddress);
            }

        });
    }catch (Exception e){
        DevUtilities.showExceptionMessage(e, getTopWindow());
    }  


  }

    /**
     * Opens the Options window in relational mode, with this frame as owner.
     */
    public void options() {
    Options options = Options.newInstance(getTopWindow(),this,Options.$OptionsModeRelational);
    Utility.startWindow(options);
   }
  
  
}
