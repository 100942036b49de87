/*
 * Builds a Swing panel for defining a selection popup over one class of objects and saving that
 * definition as an XML file. The user picks a class, which fills a tree with the class's
 * properties, loading each property's children only when its node is first selected. The selected
 * properties move into a grid as column models of an OPopupModel, and the side and bottom fields
 * edit those columns and the popup's query settings. Everything lives in one DPanel with two
 * object sets, each read at position 1: "data" holds the WizardData behind the tree and the query
 * text fields, and "POPUP" holds the OPopupModel. Callers must call setTopWindow and assign the
 * wizard field before using the panel. Saving, loading and clearing all call updateWizardTitle on
 * that wizard, and every message and dialog uses the top window as its parent.
 */
package com.veldator.dev.ObjectPopupWizard;

import com.veldator.dev.ObjectFormWizard.BeanPropertyNode;
import com.veldator.dev.ObjectFormWizard.ClassSelectionDialog;
import com.veldator.dev.ObjectFormWizard.CommonFormGenerator;
import com.veldator.dev.ObjectFormWizard.ControlProperty;
import com.veldator.dev.ObjectFormWizard.FullClassNameHolder;
import com.veldator.dev.ObjectFormWizard.LocalTreeCellRenderer;
import com.veldator.dev.ObjectFormWizard.OFWHelper;
import com.veldator.dev.ObjectFormWizard.ORSetNode;
import com.veldator.dev.ObjectFormWizard.Options;
import com.veldator.dev.ObjectFormWizard.TreeObjectAdapter;
import com.veldator.dev.itgpPopupWizard.ITGPFileFilter;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.mvc.CellEditorRenderer;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DView;
import com.veldator.mvc.HandleSetListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OModelTable;
import com.veldator.mvc.OPopup;
import com.veldator.mvc.OPopupColumnModel;
import com.veldator.mvc.OPopupModel;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.OTreeModel;
import com.veldator.mvc.OTreeNode;
import com.veldator.mvc.ParallelFormatter;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.ToInt;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.OTextField;
import com.veldator.transport.Query;
import com.veldator.transport.QueryMethod;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.BackingStoreException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class WizardPanel extends javax.swing.JPanel implements TreeSelectionListener, java.beans.PropertyChangeListener, HandleSetListener {

    int lastSelectedRow = -1;
    int lastSelectedCol = -1;
    /**
     * The color of the selection.
     */
    public final static Color SELECTION_COLOR$ = new Color(255,204,102);

    /**
     * Compared with the persistence type combo value. handleSetCalled matches these ignoring case,
     * while addClass matches them exactly with equals; the JDO branch of updateAndVerifyPD uses
     * its own "JDO" literal.
     */
    private static final String HIBERNATE = "Hibernate";
    private static final String JDO = "JDO";
    private static final String CACHE = "Cache";

    /**
     * Entry i of each array pairs with entry i of the other: "Left" goes with SwingConstants.LEFT,
     * "Center" with CENTER and "Right" with RIGHT. Both arrays go to ParallelFormatter together,
     * so they must keep the same length and order.
     */
    private static final String[] extJustification = {"Left", "Center", "Right"};
    private static final Integer[] intJustification = {new Integer(javax.swing.SwingConstants.LEFT), new Integer(javax.swing.SwingConstants.CENTER), new Integer(javax.swing.SwingConstants.RIGHT)};
    private static final ParallelFormatter JustifFormatter = new ParallelFormatter(intJustification, extJustification);
    private static final DefaultCellEditor JustifEditor = CellEditorRenderer.getComboBoxEditor(extJustification);

    /**
     * Paired by position: "Object ID" with 1, "Value Object" with 0 and "Specific Column" with 2.
     * popupReturnTypeItemStateChanged compares against the literal "Specific Column", so renaming
     * that label means changing that check too.
     */
    private static final String[] extReturnType = {"Object ID", "Value Object", "Specific Column"};
    private static final Integer[] intReturnType = {new Integer(1), new Integer(0), new Integer(2)};
    private static final ParallelFormatter ReturnTypeFormatter = new ParallelFormatter(intReturnType, extReturnType);

    /**
     * Built lazily by getClassSelectionDialog, possibly ahead of time on the background thread
     * from initializeClassSelectionDialog. propertyChange sets it back to null when the class path
     * changes.
     */
    private ClassSelectionDialog classSelectionDialog = null;
    /**
     * Created on the first call to options() and reused after that.
     */
    private Options options = null;

    /**
     * Root of the JTree.
     */    
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode("ROOT");

    /**
     * Stays null until setTopWindow is called. Messages shown before then, such as those from the
     * constructor, therefore have no parent window.
     */
    private Window window = null;

    /**
     * When false, isModified reports false whatever state the data set is in.
     */
    protected boolean allowModifiedInquiry = true;
    /**
     * Must be assigned before savePrivate, load or clearScreen run, because each of them calls
     * updateWizardTitle on it.
     */
    protected Wizard wizard = null;

    /** Creates new form WizardPanel */
    public WizardPanel() {
        // initComponents creates and binds every control. The steps after it only adjust what was
        // built.
        initComponents();
        // The formatter and cell renderer editors are hidden but stay bound to the formatterCode
        // and cellRendererCode paths of the selected column.
        this.lblFormatter.setVisible(false);
        this.lblFormatterShortName.setVisible(false);
        this.lblFormatterActualCode.setVisible(false);
        this.formatterComboBox.setVisible(false);
        this.formatterEdit.setVisible(false);
        this.lblCellRenderer.setVisible(false);
        this.cellRenderer.setVisible(false);
        this.cellRendererEdit.setVisible(false);

        // The scroll panes and their viewports are made non-opaque so the textured image panel
        // behind them stays visible.
        this.treeScrollPane.setOpaque(false);
        this.treeScrollPane.getViewport().setOpaque(false);
        this.tableScrollPane.setOpaque(false);
        this.tableScrollPane.getViewport().setOpaque(false);
        this.detailScrollPane.setOpaque(false);
        this.detailScrollPane.getViewport().setOpaque(false);

        // The root is hidden and root handles are shown, so each added class node looks like a
        // top-level entry with its own expand handle.
        tree.setCellRenderer(new LocalTreeCellRenderer());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // The tree reads from the "data" object set, which holds the WizardData that addClass
        // fills.
        OTreeModel tm = new OTreeModel(new OTreeNode[]{new OTreeNode("OSets"), new OTreeNode("components")}, true);
        tm.setFirstRecursiveLevel(1);
        tm.setOSetName("data");
        tree.setModel(tm);
        tree.addTreeSelectionListener(this);
        // Press and release both go through the same popup-trigger check, because platforms differ
        // in which of the two events reports the trigger.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                mouseReleased(e);
            }
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    treePopupMenu(e);
                }
            }
        });
        // Pre-fills the last server address used. A failure is shown, but construction carries on.
        try {
            this.serverAddress.setText(OptionsData.getOptionsData().getObjLastServerAddressUsed());
        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
        }
        // The class-name check boxes start from the flags held in OFWHelper, so they match
        // whatever those flags were last set to.
        this.grid.setSelectionBackground(SELECTION_COLOR$);
        this.chkShowClassName.setSelected(OFWHelper.isShowClassName());
        this.chkSimpleClassName.setSelected(OFWHelper.isSimpleClassName());

        // Set up the justification combo box
        justification.setFormatterVerifier(JustifFormatter);
        justification.addItems(extJustification, false);

        // The formatter maps between the "Object ID", "Value Object" and "Specific Column" labels
        // and their numbers.
        popupReturnType.setFormatterVerifier(ReturnTypeFormatter);
        popupReturnType.addItems(extReturnType, true);

        // A failure to fill either combo box is shown and construction continues. At this point
        // getTopWindow is still null.
        try {
            OFWHelper.fillFormatterComboBox(formatterComboBox);
        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, getTopWindow());
        }

        try {
            OFWHelper.fillCellRendererComboBox(cellRenderer);
        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, getTopWindow());
        }

        // The persistence type choices come from OFWHelper rather than from the HIBERNATE, JDO and
        // CACHE constants above.
        String[] persistenceTypes = OFWHelper.getPersistenceTypes();
        this.persistenceType.addItems(persistenceTypes, true);

        // Hidden, but it still holds the path that save() reads to decide between saving in place
        // and saveAs.
        this.savedFileName.setVisible(false);

        this.dPanel.refresh();
        // Registering here routes edits of bound fields to handleSetCalled, which reacts to
        // persistence type changes.
        dPanel.addHandleSetListener(this);

        persistenceType.setViewValue(OptionsData.getOptionsData().getLastUsedPersistenceType());

        // Done last, so the values written during construction do not leave the data set marked as
        // modified.
        dPanel.getDSet().setModified(false);
    }

    /**
     * Must run after the server address field has a value. It lists the connection names for that
     * address, then tries to reselect the last connection name used. The constructor does not call
     * it.
     */
    public void populateControls() {
        // Populate server connection names
        this.populateServerConnectionName();

        // Last used server connection name
        try {
            this.setServerConnectionNameValue(OptionsData.getOptionsData().getObjLastServerConnectonNameUsed());
        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
        }


    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the component tree: the left side has the class tree and its buttons, the right
        // side has the column grid with the column editor beside it, and the query detail panel
        // sits below them. Server settings are at the top and the save path at the bottom. Each O*
        // control names the object set and property path it edits.
        jPanel4 = new javax.swing.JPanel();
        imagePanel = new com.veldator.extras.TexturedPanel();
        dPanel = new com.veldator.mvc.DPanel();
        treeSplitPane = new javax.swing.JSplitPane();
        leftPanel = new javax.swing.JPanel();
        treeButtonPanel = new javax.swing.JPanel();
        btnAddTreeNode = new com.veldator.extras.BtnRoundedSmall();
        chkShowClassName = new javax.swing.JCheckBox();
        chkSimpleClassName = new javax.swing.JCheckBox();
        treeScrollPane = new javax.swing.JScrollPane();
        tree = new com.veldator.mvc.view.OTree();
        panelTransferButtons = new javax.swing.JPanel();
        btnTransferOneProperty = new com.veldator.extras.BtnSquare();
        formControlsSplitPane = new javax.swing.JSplitPane();
        tablePanel = new javax.swing.JPanel();
        tableScrollPane = new javax.swing.JScrollPane();
        grid = new com.veldator.mvc.view.OTable();
        jPanel1 = new javax.swing.JPanel();
        btnMoveUp = new com.veldator.extras.BtnRoundedSmall();
        btnMoveDown = new com.veldator.extras.BtnRoundedSmall();
        btnRemoveLine = new com.veldator.extras.BtnRoundedSmall();
        jPanel3 = new javax.swing.JPanel();
        lblHeading = new javax.swing.JLabel();
        heading = new com.veldator.mvc.view.OTextField();
        lblPixelWidth = new javax.swing.JLabel();
        pixelWidth = new com.veldator.mvc.view.OTextField();
        lblJustification = new javax.swing.JLabel();
        justification = new com.veldator.mvc.view.OComboBox();
        cellRenderer = new com.veldator.mvc.view.OComboBox();
        lblFormatter = new javax.swing.JLabel();
        formatterComboBox = new com.veldator.mvc.view.OComboBox();
        lblCellRenderer = new javax.swing.JLabel();
        visible = new com.veldator.mvc.view.OCheckBox();
        formatterEdit = new com.veldator.mvc.view.OTextField();
        cellRendererEdit = new com.veldator.mvc.view.OTextField();
        lblFormatterShortName = new javax.swing.JLabel();
        lblFormatterActualCode = new javax.swing.JLabel();
        detailScrollPane = new javax.swing.JScrollPane();
        detailPanel = new javax.swing.JPanel();
        lblLabelJustification = new javax.swing.JLabel();
        popupTitle = new com.veldator.mvc.view.OTextField();
        lblPopupTitle = new javax.swing.JLabel();
        lblfullControlName2 = new javax.swing.JLabel();
        popupReturnCol = new com.veldator.mvc.view.OTextField();
        popupReturnType = new com.veldator.mvc.view.OComboBox();
        lblLabelFilter = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        persistenceType = new com.veldator.mvc.view.OComboBox();
        lblLabelJustification2 = new javax.swing.JLabel();
        popupQueryFilter = new com.veldator.mvc.view.OTextField();
        popupQueryOrder = new com.veldator.mvc.view.OTextField();
        oneObjectPerLine = new com.veldator.mvc.view.OCheckBox();
        panelSouth = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        btnOptions = new com.veldator.extras.BtnRoundedSmall();
        panelSouthRight = new javax.swing.JPanel();
        savedFileName = new com.veldator.mvc.view.OLabel();
        panelNorth = new javax.swing.JPanel();
        panelNorthCenter = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        lblDataLocation = new javax.swing.JLabel();
        serverAddress = new com.veldator.mvc.view.OTextField();
        btnGetDataLocationList = new javax.swing.JButton();
        btnAddDataLocation = new javax.swing.JButton();
        btnDeleteDataLocation = new javax.swing.JButton();
        btnTableTest = new com.veldator.dev.BtnRoundedSmall();
        buttonSave = new com.veldator.extras.BtnRoundedSmall();
        serverConnectionNames = new com.veldator.mvc.view.OComboBox();
        btnRefreshServerConnection = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        setBackground(java.awt.Color.white);
        imagePanel.setLayout(new java.awt.BorderLayout());

        imagePanel.setBackground(java.awt.Color.white);
        imagePanel.setTextureName("/com/veldator/extras/pics/world_background.jpg");
        // The "data" set holds the WizardData instance that the tree and the query fields bind
        // to. The "POPUP" set holds the OPopupModel that the grid and the popup detail fields edit.
        dPanel.setOSets(new OSet[] {new OSet("data", WizardData.class, null, false, false, true, false, -1),
        new OSet("POPUP", OPopupModel.class, null, false, false, true, false, -1)});
        // The left pane holds the property tree and the right pane holds the grid and detail
        // split.
        treeSplitPane.setDividerSize(4);
        treeSplitPane.setMinimumSize(new java.awt.Dimension(10, 10));
        treeSplitPane.setPreferredSize(new java.awt.Dimension(910, 450));
        treeSplitPane.setOpaque(false);
        leftPanel.setLayout(new java.awt.BorderLayout());

        leftPanel.setPreferredSize(new java.awt.Dimension(300, 600));
        leftPanel.setOpaque(false);
        treeButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2));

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

        panelTransferButtons.setLayout(null);

        panelTransferButtons.setPreferredSize(new java.awt.Dimension(30, 40));
        panelTransferButtons.setOpaque(false);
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

        formControlsSplitPane.setDividerLocation(300);
        formControlsSplitPane.setDividerSize(4);
        // resizeWeight 1.0 gives all extra height to the grid on top and keeps the detail panel
        // below at its size.
        formControlsSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        formControlsSplitPane.setResizeWeight(1.0);
        formControlsSplitPane.setOpaque(false);
        tablePanel.setLayout(new java.awt.BorderLayout());

        tablePanel.setOpaque(false);
        tableScrollPane.setPreferredSize(new java.awt.Dimension(453, 500));
        // Disables the extra row at the bottom of the grid; columns are added only through the
        // transfer button.
        grid.setAppendBottomNewRow(false);
        // The grid shows one row per entry of the POPUP model's popupColumnModels list. Its single
        // column displays that entry's simplePath.
        grid.setModel(new OTableModel("POPUP", false, new OTableColumn[] {new OTableColumn("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.simplePath", "Simple Path", 300, 2, true, true, null, null, null)},
        new String[] {}, new String[] {}, new String[] {}));
        // Selecting a grid row updates the "popupColumnModels" selection path. The column editor
        // fields name the same path through setSelPathNameToUse, so they show and edit the column
        // model of the selected row.
        grid.setSelPathNamesToUpdate(new String[] {"popupColumnModels"});
        tableScrollPane.setViewportView(grid);

        tablePanel.add(tableScrollPane, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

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

        jPanel3.setLayout(null);

        jPanel3.setPreferredSize(new java.awt.Dimension(275, 0));
        jPanel3.setOpaque(false);
        lblHeading.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblHeading.setText("Heading:");
        jPanel3.add(lblHeading);

        lblHeading.setBounds(0, 10, 80, 20);

        heading.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.heading");
        heading.setOSetName("POPUP");
        heading.setSelPathNameToUse("popupColumnModels");
        jPanel3.add(heading);

        heading.setBounds(80, 10, 170, 20);

        lblPixelWidth.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPixelWidth.setText("Pixel Width:");
        jPanel3.add(lblPixelWidth);

        lblPixelWidth.setBounds(0, 40, 80, 20);

        pixelWidth.setOSetName("POPUP");
        // The ToInt verifier limits pixel width input to whole numbers.
        pixelWidth.setFormatterVerifier(new ToInt());
        pixelWidth.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        pixelWidth.setSelPathNameToUse("popupColumnModels");
        pixelWidth.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.pixelWidth");
        jPanel3.add(pixelWidth);

        pixelWidth.setBounds(80, 40, 60, 20);

        lblJustification.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblJustification.setText("Justification:");
        jPanel3.add(lblJustification);

        lblJustification.setBounds(0, 70, 80, 20);

        justification.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.justification");
        justification.setOSetName("POPUP");
        justification.setSelPathNameToUse("popupColumnModels");
        jPanel3.add(justification);

        justification.setBounds(80, 70, 170, 20);

        cellRenderer.setOSetName("POPUP");
        cellRenderer.setSelPathNameToUse("popupColumnModels");
        cellRenderer.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.cellRendererCode");
        jPanel3.add(cellRenderer);

        cellRenderer.setBounds(80, 190, 170, 20);

        lblFormatter.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblFormatter.setText("Formatter...");
        jPanel3.add(lblFormatter);

        lblFormatter.setBounds(0, 100, 80, 20);

        // formatterComboBox and formatterEdit both bind to formatterCode, and cellRenderer and
        // cellRendererEdit both bind to cellRendererCode. Each pair is two views of one property.
        formatterComboBox.setOSetName("POPUP");
        formatterComboBox.setSelPathNameToUse("popupColumnModels");
        formatterComboBox.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.formatterCode");
        jPanel3.add(formatterComboBox);

        formatterComboBox.setBounds(80, 120, 170, 20);

        lblCellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCellRenderer.setText("<html><u>Cell Renderer");
        jPanel3.add(lblCellRenderer);

        lblCellRenderer.setBounds(0, 170, 80, 20);

        visible.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.visible");
        visible.setOSetName("POPUP");
        visible.setSelPathNameToUse("popupColumnModels");
        visible.setText("Visible");
        jPanel3.add(visible);

        visible.setBounds(180, 40, 70, 20);

        formatterEdit.setOSetName("POPUP");
        formatterEdit.setSelPathNameToUse("popupColumnModels");
        formatterEdit.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.formatterCode");
        formatterEdit.setText("objectTextField4");
        jPanel3.add(formatterEdit);

        formatterEdit.setBounds(80, 140, 170, 20);

        cellRendererEdit.setOSetName("POPUP");
        cellRendererEdit.setSelPathNameToUse("popupColumnModels");
        cellRendererEdit.setSimpleHandler("(com.veldator.mvc.OPopupColumnModel)popupColumnModels.cellRendererCode");
        cellRendererEdit.setText("objectTextField4");
        jPanel3.add(cellRendererEdit);

        cellRendererEdit.setBounds(80, 210, 170, 20);

        lblFormatterShortName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblFormatterShortName.setText("Short Name:");
        jPanel3.add(lblFormatterShortName);

        lblFormatterShortName.setBounds(0, 120, 80, 20);

        lblFormatterActualCode.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblFormatterActualCode.setText("Actual Code:");
        jPanel3.add(lblFormatterActualCode);

        lblFormatterActualCode.setBounds(0, 140, 80, 20);

        tablePanel.add(jPanel3, java.awt.BorderLayout.EAST);

        formControlsSplitPane.setTopComponent(tablePanel);

        detailPanel.setLayout(null);

        detailPanel.setOpaque(false);
        detailPanel.setPreferredSize(new java.awt.Dimension(300, 100));
        lblLabelJustification.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblLabelJustification.setText("Return Type:");
        detailPanel.add(lblLabelJustification);

        lblLabelJustification.setBounds(30, 90, 80, 20);

        // Unlike the column fields, the title, return column, return type, persistence type and
        // one-object-per-line controls bind to properties of the popup model itself.
        popupTitle.setSimpleHandler("title");
        popupTitle.setOSetName("POPUP");
        detailPanel.add(popupTitle);

        popupTitle.setBounds(110, 110, 440, 20);

        lblPopupTitle.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblPopupTitle.setText("Popup Title:");
        detailPanel.add(lblPopupTitle);

        lblPopupTitle.setBounds(10, 110, 100, 20);

        lblfullControlName2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblfullControlName2.setText("Return column:");
        detailPanel.add(lblfullControlName2);

        lblfullControlName2.setBounds(400, 90, 110, 20);

        popupReturnCol.setFormatterVerifier(new ToInt());
        popupReturnCol.setSimpleHandler("returnColumn");
        popupReturnCol.setOSetName("POPUP");
        popupReturnCol.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        detailPanel.add(popupReturnCol);

        popupReturnCol.setBounds(510, 90, 40, 20);

        // The item listener makes the return column editable only when "Specific Column" is
        // chosen.
        popupReturnType.setSimpleHandler("returnType");
        popupReturnType.setOSetName("POPUP");
        popupReturnType.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                popupReturnTypeItemStateChanged(evt);
            }
        });

        detailPanel.add(popupReturnType);

        popupReturnType.setBounds(110, 90, 140, 20);

        lblLabelFilter.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblLabelFilter.setText("Query Filter:");
        detailPanel.add(lblLabelFilter);

        lblLabelFilter.setBounds(30, 40, 80, 20);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Persistence Type:");
        detailPanel.add(jLabel1);

        jLabel1.setBounds(10, 10, 100, 20);

        // Edits to this combo reach handleSetCalled, which pre-fills or clears the query fields
        // for the chosen type.
        persistenceType.setOSetName("POPUP");
        persistenceType.setSimpleHandler("persistenceType");
        persistenceType.setPreferredSize(new java.awt.Dimension(80, 20));
        detailPanel.add(persistenceType);

        persistenceType.setBounds(110, 10, 80, 20);

        lblLabelJustification2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblLabelJustification2.setText("Query Order:");
        detailPanel.add(lblLabelJustification2);

        lblLabelJustification2.setBounds(30, 60, 80, 20);

        // The filter and order fields bind to the "data" set, not to the popup model.
        // updateAndVerifyPD copies them into the model's Query, so they are written into the popup
        // only when that method runs.
        popupQueryFilter.setOSetName("data");
        popupQueryFilter.setSimpleHandler("popupQueryFilter");
        detailPanel.add(popupQueryFilter);

        popupQueryFilter.setBounds(110, 40, 440, 20);

        popupQueryOrder.setSimpleHandler("popupQueryOrder");
        popupQueryOrder.setOSetName("data");
        detailPanel.add(popupQueryOrder);

        popupQueryOrder.setBounds(110, 60, 440, 20);

        oneObjectPerLine.setSimpleHandler("oneObjectPerLine");
        oneObjectPerLine.setOSetName("POPUP");
        oneObjectPerLine.setText("One Object Per Line");
        detailPanel.add(oneObjectPerLine);

        oneObjectPerLine.setBounds(210, 10, 190, 20);

        detailScrollPane.setViewportView(detailPanel);

        formControlsSplitPane.setBottomComponent(detailScrollPane);

        treeSplitPane.setRightComponent(formControlsSplitPane);

        dPanel.add(treeSplitPane, java.awt.BorderLayout.CENTER);

        panelSouth.setLayout(new java.awt.BorderLayout());

        panelSouth.setOpaque(false);
        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        jPanel2.setPreferredSize(new java.awt.Dimension(301, 24));
        jPanel2.setOpaque(false);
        btnOptions.setText("Options");
        btnOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOptionsActionPerformed(evt);
            }
        });

        jPanel2.add(btnOptions);

        panelSouth.add(jPanel2, java.awt.BorderLayout.WEST);

        panelSouthRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 2, 0));

        panelSouthRight.setPreferredSize(new java.awt.Dimension(500, 22));
        panelSouthRight.setOpaque(false);
        // Shows the path of the file last saved or loaded, bound to the savedFileName property of
        // the "data" set.
        savedFileName.setOSetName("data");
        savedFileName.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        savedFileName.setSimpleHandler("savedFileName");
        savedFileName.setEnabled(false);
        savedFileName.setPreferredSize(new java.awt.Dimension(490, 20));
        panelSouthRight.add(savedFileName);

        panelSouth.add(panelSouthRight, java.awt.BorderLayout.EAST);

        dPanel.add(panelSouth, java.awt.BorderLayout.SOUTH);

        panelNorth.setLayout(new java.awt.BorderLayout());

        panelNorth.setPreferredSize(new java.awt.Dimension(0, 45));
        panelNorth.setOpaque(false);
        panelNorthCenter.setLayout(null);

        panelNorthCenter.setOpaque(false);
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Server Connection:");
        panelNorthCenter.add(jLabel6);

        jLabel6.setBounds(30, 20, 110, 20);

        lblDataLocation.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblDataLocation.setText("Server Address:");
        panelNorthCenter.add(lblDataLocation);

        lblDataLocation.setBounds(30, 0, 110, 20);

        // The address edited here is stored on the popup model. updateAndVerifyPD refuses to
        // continue if it is empty.
        serverAddress.setOSetName("POPUP");
        serverAddress.setSimpleHandler("serverAddress");
        serverAddress.setText("objectTextField3");
        panelNorthCenter.add(serverAddress);

        serverAddress.setBounds(140, 0, 510, 20);

        // Each of these icon buttons uses separate images for its normal, pressed and rollover
        // states.
        btnGetDataLocationList.setFont(new java.awt.Font("Microsoft Sans Serif", 1, 11));
        btnGetDataLocationList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btn.gif")));
        btnGetDataLocationList.setText("...");
        btnGetDataLocationList.setToolTipText("Get a saved Data Location");
        btnGetDataLocationList.setBorder(null);
        btnGetDataLocationList.setFocusable(false);
        btnGetDataLocationList.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnGetDataLocationList.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnDark.gif")));
        btnGetDataLocationList.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnLight.gif")));
        btnGetDataLocationList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGetDataLocationListActionPerformed(evt);
            }
        });

        panelNorthCenter.add(btnGetDataLocationList);

        btnGetDataLocationList.setBounds(650, 0, 27, 20);

        btnAddDataLocation.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnAddDataLocation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
        btnAddDataLocation.setText("Add");
        btnAddDataLocation.setToolTipText("Add the current Data Location");
        btnAddDataLocation.setBorder(null);
        btnAddDataLocation.setFocusable(false);
        btnAddDataLocation.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnAddDataLocation.setOpaque(false);
        btnAddDataLocation.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
        btnAddDataLocation.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
        btnAddDataLocation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddDataLocationActionPerformed(evt);
            }
        });

        panelNorthCenter.add(btnAddDataLocation);

        btnAddDataLocation.setBounds(680, 0, 69, 20);

        btnDeleteDataLocation.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnDeleteDataLocation.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
        btnDeleteDataLocation.setText("Delete");
        btnDeleteDataLocation.setToolTipText("Delete the current Data Location");
        btnDeleteDataLocation.setBorder(null);
        btnDeleteDataLocation.setFocusable(false);
        btnDeleteDataLocation.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnDeleteDataLocation.setOpaque(false);
        btnDeleteDataLocation.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
        btnDeleteDataLocation.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
        btnDeleteDataLocation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteDataLocationActionPerformed(evt);
            }
        });

        panelNorthCenter.add(btnDeleteDataLocation);

        btnDeleteDataLocation.setBounds(750, 0, 69, 20);

        btnTableTest.setText("Test Run");
        btnTableTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTableTestActionPerformed(evt);
            }
        });

        panelNorthCenter.add(btnTableTest);

        btnTableTest.setBounds(830, 0, 69, 19);

        buttonSave.setText("Save");
        buttonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveActionPerformed(evt);
            }
        });

        panelNorthCenter.add(buttonSave);

        buttonSave.setBounds(830, 20, 70, 19);

        // Marked as required. The selected connection name is also recorded in the options by
        // saveLastDataLocation and by the Add button.
        serverConnectionNames.setOSetName("POPUP");
        serverConnectionNames.setRequired(true);
        serverConnectionNames.setSimpleHandler("serverConnection");
        panelNorthCenter.add(serverConnectionNames);

        serverConnectionNames.setBounds(140, 20, 510, 20);

        btnRefreshServerConnection.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnRefreshServerConnection.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
        btnRefreshServerConnection.setText("Refresh");
        btnRefreshServerConnection.setToolTipText("Refresh current server connection list");
        btnRefreshServerConnection.setBorder(null);
        btnRefreshServerConnection.setFocusable(false);
        btnRefreshServerConnection.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnRefreshServerConnection.setOpaque(false);
        btnRefreshServerConnection.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
        btnRefreshServerConnection.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
        btnRefreshServerConnection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshServerConnectionActionPerformed(evt);
            }
        });

        panelNorthCenter.add(btnRefreshServerConnection);

        btnRefreshServerConnection.setBounds(680, 20, 69, 20);

        panelNorth.add(panelNorthCenter, java.awt.BorderLayout.CENTER);

        dPanel.add(panelNorth, java.awt.BorderLayout.NORTH);

        // The DPanel, holding all bound controls, goes inside the textured image panel, which
        // fills this panel.
        imagePanel.add(dPanel, java.awt.BorderLayout.CENTER);

        add(imagePanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * The current name is read before repopulating, because repopulating replaces the list items.
     * It is then selected again by name, and refresh pushes the result back into the bound
     * controls.
     */
    private void btnRefreshServerConnectionActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRefreshServerConnectionActionPerformed
        String currentlySelectedConn = this.getServerConnectionNameValue();
        this.populateServerConnectionName();
        this.setServerConnectionNameValue(currentlySelectedConn);
        dPanel.refresh();
    }//GEN-LAST:event_btnRefreshServerConnectionActionPerformed

    /**
     * Checks the popup model and writes the filter and order fields into its Query. It returns
     * false after showing a message at the first failed check: no class, no columns, no server
     * address, or a missing persistence type or query. The last address, connection and
     * persistence type are saved to the options first, even when a check then fails.
     */
    private boolean updateAndVerifyPD(OPopupModel opm) {
        this.saveLastDataLocation();
        if (opm == null || opm.getClassName() == null || opm.getClassName().equals("")) {
            Msg.show(getTopWindow(), "Please add a class.");
            return false;
        }

        // An empty column list counts as missing. At least one column must have come through the
        // transfer button.
        ArrayList opdcd = opm.getPopupColumnModels();
        if (opdcd == null || opdcd.size() == 0) {
            Msg.show(getTopWindow(), "Please select at least one column.");
            return false;
        }

        String sa = opm.getServerAddress();
        if (sa == null || sa.length() == 0) {
            Msg.show(getTopWindow(), "Please specify the server address.");
            return false;
        }

        // The persistence type, filter and order are read from the controls, since the filter and
        // order are bound to the "data" set.
        String pType = (String)this.persistenceType.getViewValue();
        String filter = (String)this.popupQueryFilter.getViewValue();
        String order = (String)this.popupQueryOrder.getViewValue();

        Query opdq = opm.getQuery();
        // The method list is cleared before it is rebuilt, so repeated test runs or saves do not
        // pile up setFilter and setOrdering entries.
        opdq.clearMethods();

        // No persistence type is allowed only if the filter and order are both empty; the Query is
        // then left with no methods. Any text in either field without a type is rejected.
        if (pType == null || pType.equals("")) {
            if ((filter == null || filter.equals("")) && (order == null || order.equals("")))
                ;
            else {
                Msg.show(getTopWindow(), "Please select a persistence type.");
                return false;
            }
        }
        else {
            // JDO: filter and ordering are passed as query methods
            if (pType.equals("JDO")) {
                // Each JDO part is added only if its field is not empty. For example, filter "age
                // > 5" with an empty order adds just setFilter("age > 5").
                if (filter.length() > 0)
                    opdq.addMethod("setFilter", filter);
                if (order.length() > 0)
                    opdq.addMethod("setOrdering", order);
            }
            else if (pType.equalsIgnoreCase(HIBERNATE)) {
                // Hibernate needs a filter, and that filter becomes the whole query string, as in
                // "from com.acme.Person". The order field is not used here, and handleSetCalled
                // disables it for this type.
                if (filter.length() <= 0) {
                    Msg.show(getTopWindow(), "Please specify a " + HIBERNATE + " query!");
                    return false;
                }
                opdq.setQueryAsString(filter);
            }
            else if (pType.equalsIgnoreCase(CACHE)) {
                // Cache is handled the same way as Hibernate: the filter text becomes the complete
                // query string, and it must not be empty.
                if (filter.length() <= 0) {
                    Msg.show(getTopWindow(), "Please specify a " + CACHE + " query!");
                    return false;
                }
                opdq.setQueryAsString(filter);
            }
        }
        return true;
    }

    /**
     * Runs the popup from the current model so the user can see the result. It validates first,
     * then opens the popup with this panel as parent.
     */
    private void btnTableTestActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTableTestActionPerformed
        OPopupModel opm = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
        if (updateAndVerifyPD(opm)) {
            Vector v = OPopup.popup(opm, this);
            // The selected rows are joined one per line. For example, a result of A and B shows as
            // "Popup result=[\nA\nB\n]". An empty result shows no message.
            String result = vectorToString(v);
            // The custom class loader is reset after the run, as fillNodeComponents also does
            // after loading classes.
            OFWHelper.setCustomClassLoader(null);
            System.gc();
            if (result != null && result.length() > 0)
               Msg.show(getTopWindow(), "Popup result=[" + result + "\n]", "Popup result", JOptionPane.ERROR_MESSAGE);
        }

    }//GEN-LAST:event_btnTableTestActionPerformed

    /**
     * Puts a newline before each element. An empty vector gives "", and two elements x and y give
     * "\nx\ny".
     */
    String vectorToString(Vector v) {
        String s = "";
        int n = v.size();
        for (int i = 0; i < n; ++i)
            s += "\n" + v.get(i);
        return s;
    }

    private void buttonSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonSaveActionPerformed
        save();
    }//GEN-LAST:event_buttonSaveActionPerformed

    /**
     * Only String view values are handled. Any other value, or null, leaves the return column as
     * it is.
     */
    private void popupReturnTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_popupReturnTypeItemStateChanged
        Object obj = popupReturnType.getViewValue();
        if (obj == null || !(obj instanceof String))
            return;
        String selection = (String)obj;

        dPanel.getDSet();
        // Choosing "Specific Column" makes the return column editable, and a model value of "0" is
        // changed to "1" before the field gets focus. Any other choice locks the field.
        if (selection.equalsIgnoreCase("Specific Column")) {
            this.popupReturnCol.setEditable(true);
            Object col = popupReturnCol.getModelValue();

            if (col.equals("0"))
                popupReturnCol.setModelValue("1");
            popupReturnCol.requestFocus();
        }
        else {
            this.popupReturnCol.setEditable(false);
        }
    }//GEN-LAST:event_popupReturnTypeItemStateChanged

    /**
     * Adds the current server address to the saved history and records it, along with the current
     * connection name, as the last used. It then writes the options to storage. An empty address
     * is rejected first.
     */
    private void btnAddDataLocationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddDataLocationActionPerformed
        if (this.getServerAddress().getText().length() == 0) {
            Msg.show(this.getTopWindow(), "You may not add an empty URL!");
            return;
        }
        try {
            OptionsData.getOptionsData().addObjServerAddressHistoryItem(this.getServerAddress().getText());

            OptionsData.getOptionsData().setObjLastServerAddressUsed(this.getServerAddress().getText());
            OptionsData.getOptionsData().setObjLastServerConnectonNameUsed(this.getServerConnectionNameValue());
            OptionsData.getOptionsData();
            OptionsData.saveOptions();
        }
        catch (RuntimeException rex) {
            rex.printStackTrace();
            Msg.show(this.getTopWindow(), Utility.getStackTrace(rex), "Error");
        }
    }//GEN-LAST:event_btnAddDataLocationActionPerformed

    /**
     * Removes the current address from the history, then shows the last remaining history entry,
     * or an empty field if none are left. Connection names are then reloaded for the new address,
     * and the first one is selected when there is any.
     */
    private void btnDeleteDataLocationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnDeleteDataLocationActionPerformed
        if (this.serverAddress.getText().length() == 0)
            return;
        try {
            OptionsData.getOptionsData().removeObjServerAddressHistoryItem(this.serverAddress.getText());

            if (OptionsData.getOptionsData().getObjServerAddressHistory().length >= 1)
                this.serverAddress.setText(OptionsData.getOptionsData().getObjServerAddressHistory()[OptionsData.getOptionsData().getObjServerAddressHistory().length - 1]);
            else
                serverAddress.setText("");

            this.populateServerConnectionName();
            if (this.serverConnectionNames.getItemCount() > 0)
                this.serverConnectionNames.setSelectedIndex(0);
        }
        catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
        }
    }//GEN-LAST:event_btnDeleteDataLocationActionPerformed

    /**
     * Lets the user pick an address from the saved history through a popup. The first column of
     * the first selected row becomes the new address. If the user selects nothing, the result is
     * empty and nothing changes.
     */
    private void btnGetDataLocationListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGetDataLocationListActionPerformed
        try {
            RPopupModel pd = DevUtilities.getPopupDescriptor(DevUtilities.$serverAddressHistoryObj);
            Vector vResult = RPopup.popup(pd, this);
            if (!vResult.isEmpty())
            {
                Vector vSubResult = (Vector)vResult.get(0);
                this.serverAddress.setText((String)vSubResult.get(0));
                this.populateServerConnectionName();
                OptionsData.getOptionsData().setObjLastServerAddressUsed(this.serverAddress.getText());
                // The Add, Delete and Add-class buttons are enabled only when the address field is
                // not empty.
                this.updateControlState();
            }
        }
        catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(this));
        }
    }//GEN-LAST:event_btnGetDataLocationListActionPerformed

    private void btnOptionsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOptionsActionPerformed
        options();
    }//GEN-LAST:event_btnOptionsActionPerformed

    /**
     * Moving lines up or down is left to OFWHelper, which gets the grid, the popup model and its
     * column list.
     */
    private void btnMoveUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMoveUpActionPerformed
        OPopupModel topObject = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
        ArrayList arrayList = topObject.getPopupColumnModels();
        OFWHelper.moveUp(grid, topObject, arrayList);
    }//GEN-LAST:event_btnMoveUpActionPerformed

    private void btnMoveDownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnMoveDownActionPerformed
        OPopupModel topObject = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
        ArrayList arrayList = topObject.getPopupColumnModels();
        OFWHelper.moveDown(grid, topObject, arrayList);
    }//GEN-LAST:event_btnMoveDownActionPerformed

    /**
     * Removes every selected grid row from the popup model's column list. The model instance at
     * cell (0, 0) is the POPUP object that owns that list.
     */
    private void btnRemoveLineActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoveLineActionPerformed
        int[] rows = grid.getSelectedRows();
        OModelTable oModel = (OModelTable)grid.getModel();
        OPopupModel data = (OPopupModel)oModel.getInstance(0, 0);
        if (rows.length > 0)    // Line selected?
        {
            // Remove from the end so the remaining indexes stay valid
            for (int i = rows.length - 1; i >= 0; --i) {
                data.getPopupColumnModels().remove(rows[i]);
            }
            // Selects the row that now sits at the first removed index, then refreshes so the grid
            // and column editor show the shorter list.
            grid.getSelectionModel().setSelectionInterval(rows[0], rows[0]);
            this.dPanel.refresh();
        }
    }//GEN-LAST:event_btnRemoveLineActionPerformed

    private void chkSimpleClassNameItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chkSimpleClassNameItemStateChanged
        // The flag is kept in OFWHelper, and the refresh redraws the tree labels using it.
        OFWHelper.setSimpleClassName(chkSimpleClassName.isSelected());
        dPanel.refresh();       // Will reflect the change
    }//GEN-LAST:event_chkSimpleClassNameItemStateChanged

    /**
     * Turns each selected tree node into a new column of the popup model. A popup model is created
     * at position 1 if none exists yet. Class root nodes (ORSetNode) and nodes with no user object
     * are skipped.
     */
    private void btnTransferOnePropertyActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnTransferOnePropertyActionPerformed
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null)
            return;

        // Add columns to the top object
        OPopupModel opm = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
        if (opm == null) {
            opm = new OPopupModel();
            dPanel.getDSet().getOSet("POPUP").appendObject(opm, null, false);
        }

        boolean somethingAdded = false;

        for (int i = 0; i < paths.length; ++i) {
            try {

                TreePath path = paths[i];
                OTreeNode selectedNode = (OTreeNode)path.getLastPathComponent();
                TreeObjectAdapter nodeData = (TreeObjectAdapter)selectedNode.getUserObject();
                if (nodeData == null || (nodeData instanceof ORSetNode))
                    continue;

                // The first element of the user-object path is the WizardData. It is taken off so
                // that only the TreeObjectAdapter chain from the class down to the property is
                // left.
                Object[] userNodePath = selectedNode.getUserObjectPath();
                WizardData data = (WizardData)userNodePath[0];

                Object adapterArray = Utility.removeFromArray(userNodePath, 0); // Remove the WizardData object
                TreeObjectAdapter[] nodePath = (TreeObjectAdapter[])Utility.convertArrayType(adapterArray, TreeObjectAdapter.class);

                // ControlProperty works out the dotted simple path and a label from that chain;
                // they become the column's path and heading.
                ControlProperty cp = new ControlProperty(nodePath, "com.veldator.mvc.view.OTextField");

                String simplePath = cp.getSimplePath();
                String heading = cp.getLabelText();
                OPopupColumnModel opcm = new OPopupColumnModel();
                opcm.setSimplePath(simplePath);
                opcm.setHeading(heading);
                // New columns start 80 pixels wide and visible. Justification 2 is
                // SwingConstants.LEFT, which the justification combo shows as "Left".
                opcm.setPixelWidth(80);
                opcm.setVisible(true);
                opcm.setJustification(2);
                opm.addColumnModel(opcm);

                somethingAdded = true;
            }
            catch (Throwable th) {
                Msg.show(getTopWindow(), Utility.getStackTrace(th));
            }
        }

        if (somethingAdded) {
            dPanel.refresh();       // Will reflect the change
            // Selects the newest row so the column editor shows it. For example, two existing
            // columns plus three transferred make five, and row 4 is selected.
            int lastRow = opm.getPopupColumnModels().size() - 1;
            if (lastRow >= 0)
                grid.getSelectionModel().setSelectionInterval(lastRow, lastRow);
        }

    }//GEN-LAST:event_btnTransferOnePropertyActionPerformed

    private void chkShowClassNameItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chkShowClassNameItemStateChanged
        // Same pattern as the simple-name box: store the flag in OFWHelper, then refresh.
        OFWHelper.setShowClassName(chkShowClassName.isSelected());
        dPanel.refresh();       // Will reflect the change
    }//GEN-LAST:event_chkShowClassNameItemStateChanged

    /**
     * The panel edits one class at a time. If the tree already has a class, the user must confirm
     * replacing it, and the screen is cleared before the class dialog opens.
     */
    private void btnAddTreeNodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddTreeNodeActionPerformed
        // First check to see if tree is empty
        OTreeNode root = (OTreeNode)tree.getOTreeModel().getRoot();
        if (root.getChildCount() > 0) {
            int response = JOptionPane.showConfirmDialog(getTopWindow(), "Replace existing class?", "Replace class?", JOptionPane.YES_NO_OPTION);
            if (response != JOptionPane.YES_OPTION)
                return;
            this.clearScreen();
        }
        try {
            // okPressed is read as soon as setVisible returns, which relies on the dialog blocking
            // until it is closed.
            this.getClassSelectionDialog().setVisible(true);
            if (this.getClassSelectionDialog().okPressed()) {
                String className = this.getClassSelectionDialog().getSelectedClass();
                addClass(className);
            }
        }
        catch (BackingStoreException ex) {
            DevUtilities.showExceptionMessage(ex, this.getTopWindow());
        }
    }//GEN-LAST:event_btnAddTreeNodeActionPerformed

    /**
     * Adds the class as a root node of the WizardData, creating the WizardData if needed, and
     * loads its direct properties into the tree. It then points the popup model's query at the
     * class, titles the popup "Select " plus the simple name, and selects the new node. If
     * addOrSetNode returns false, nothing else is changed.
     */
    private void addClass(String className) {
        try {
            FullClassNameHolder name = new FullClassNameHolder(className);
            WizardData data = (WizardData)dPanel.getDSet().getObject("data", 1);
            if (data == null) {
                data = new WizardData();
                dPanel.getDSet().setObject("data", 1, data, null, false);
            }
            ORSetNode oSetNode = new ORSetNode(name.toString(), name.getFullName());
            boolean success = data.addOrSetNode(oSetNode);
            if (success) {
                String simpleName = name.getSimpleName();
                // The form name is set only if it is still empty. For com.acme.Person it becomes
                // "Person", which saveAs later uses to propose "Popup_Person.xml".
                if (data.getFormName() == null || data.getFormName().length() == 0)
                    data.setFormName(simpleName);

                fillNodeComponents(oSetNode);

                DSet dSet = dPanel.getDSet();
                OPopupModel opm = (OPopupModel)dSet.getObject("POPUP", 1);
                if (opm == null) {
                    opm = new OPopupModel();
                    dSet.setObject("POPUP", 1, opm, null, false);
                }
                opm.getQuery().setClassName(className);
                opm.setTitle("Select " + simpleName);

                // Pre-fill the query for the selected persistence type
                if (HIBERNATE.equals(persistenceType.getViewValue()))
                    preFillHibernateQuery(true);
                else if (CACHE.equals(persistenceType.getViewValue()))
                    preFillCacheQuery(true);

                dPanel.refresh();               // Will reflect the new node
                // This assigns the root field, not a local variable, so the field now holds the
                // tree model's current root.
                root = (OTreeNode)tree.getOTreeModel().getRoot();
                int count = root.getChildCount();
                for (int i = 0; i < count; ++i) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode)root.getChildAt(i);
                    // The child is matched by identity with the node just added. Selecting it
                    // fires valueChanged, which returns early because the components are already
                    // loaded.
                    if (child.getUserObject() == oSetNode)
                    {                                   // To select it
                        TreePath path = new TreePath(child.getPath());
                        tree.expandPath(path);
                        tree.setSelectionPath(path);
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, this.getTopWindow());
        }
    }

    /* **********************************************
     * Implementation of a TreeSelectionListener.
     * ********************************************** */
    /**
     * Listener of tree node selection.
     */
    public void valueChanged(TreeSelectionEvent e) {
        // Loads a property's children on first selection only, so deep object graphs are never
        // expanded all at once. Removed paths are ignored.
        if (e.isAddedPath()) {
            TreePath path = e.getPath();
            OTreeNode node = (OTreeNode)path.getLastPathComponent();

            if (node.getUserObject() == null || !(node.getUserObject() instanceof BeanPropertyNode)) // Not bean property node?
                return;

            BeanPropertyNode propertyNode = (BeanPropertyNode)node.getUserObject();
            if (propertyNode.isComponentsInserted())     // Components already inserted?
                return;

            // A property that needs a cast and has no cast class yet asks the user for a class
            // first. Any other property loads its children from its own type.
            if (propertyNode.isTypeCastingNeeded() && propertyNode.getComponentClassName() == null)
                castPropertyNode(path, propertyNode);
            else
                fillNodeComponents(propertyNode);
        }
    }

    /* **********************************************************
     * Context-sensitive menu (invoked with right mouse click).
     * ********************************************************** */
    /**
     * Pops up when the user right-clicks on the tree.
     */
    private void treePopupMenu(MouseEvent e) {
        // Shows the cast menu only when the click lands on a property node that needs a cast.
        // Clicks on empty space or on other nodes do nothing.
        TreePath path = tree.getPathForLocation(e.getPoint().x, e.getPoint().y);  //get location of the mouse
        if(path == null)
            return;
        OTreeNode node = (OTreeNode)path.getLastPathComponent();
        if (node.getUserObject() == null || !(node.getUserObject() instanceof BeanPropertyNode)) // Not bean property node?
            return;
        BeanPropertyNode propertyNode = (BeanPropertyNode)node.getUserObject();
        if (propertyNode.isTypeCastingNeeded())
            getTreePopupMenu(path, propertyNode).show(tree, e.getPoint().x, e.getPoint().y);
    }

    /**
     * path and propertyNode are final so the anonymous action can capture them for when the item
     * is chosen.
     */
    private JPopupMenu getTreePopupMenu(final TreePath path, final BeanPropertyNode propertyNode) {
        JPopupMenu popup = new JPopupMenu();
        Action castAction = new AbstractAction("Cast Property"){
            public void actionPerformed(ActionEvent event) {
                castPropertyNode(path, propertyNode);
            }
        };
        JMenuItem castItem = new JMenuItem(castAction);
        popup.add(castItem);
        return popup;
    }

    /**
     * Asks the user for a class to treat the property as, then rebuilds the node's children from
     * that class. Returns true only if the user confirmed and the children loaded.
     */
    private boolean castPropertyNode(TreePath path, BeanPropertyNode propertyNode) {
        boolean success = false;
        try {
            this.getClassSelectionDialog().setVisible(true);
            if (this.getClassSelectionDialog().okPressed()) {
                FullClassNameHolder name = new FullClassNameHolder(this.getClassSelectionDialog().getSelectedClass());
                // The old cast class, the children and the inserted flag are all reset before the
                // new class is assigned. Otherwise children from the earlier cast would remain,
                // and the node could stay marked as filled.
                propertyNode.setComponentClassName(null); // reset it
                propertyNode.setComponents(new TreeObjectAdapter[0]);
                propertyNode.setComponentsInserted(false);

                propertyNode.setComponentClassName(name.getFullName()); // Reassign cast class

                success = fillNodeComponents(propertyNode);
                if (success) {
                    tree.expandPath(path);
                    tree.setSelectionPath(path);
                    // Redraws the tree so the new children appear under the expanded node.
                    tree.showChanges();
                }
            }
        }
        catch (Exception ex) {
            // Any exception, including a class that cannot be loaded, is shown here and the method
            // returns false.
            Msg.show(getTopWindow(), "The selected class cannot be loaded. The following exception has occurred:\n" + Utility.getStackTrace(ex));
        }
        return success;
    }

    /**
     * Loads the node's class with OFWHelper's custom class loader and adds one child per entry
     * from getClassContents. A bean property that needs a cast uses its cast class instead of its
     * declared class. Returns false with no message if no class name is available, and with a
     * message if loading fails.
     */
    private boolean fillNodeComponents(TreeObjectAdapter node) {
        try {
            ClassLoader classLoader = OFWHelper.getCustomClassLoader();
            String className = node.getClassName();
            if (node instanceof BeanPropertyNode) {
                BeanPropertyNode beanNode = (BeanPropertyNode)node;
                if (beanNode.isTypeCastingNeeded()) {
                    className = beanNode.getComponentClassName();
                }
            }
            // This happens for a property that needs a cast when no cast class has been chosen
            // yet.
            if (className == null) {
                return false;
            }

            Class clas = classLoader.loadClass(className);
            TreeObjectAdapter[] nodes = OFWHelper.getClassContents(clas);
            for (int i = 0; i < nodes.length; ++i) {
                TreeObjectAdapter localNode = nodes[i];
                node.add(localNode);
            }
            // Only bean property nodes carry the inserted flag, which valueChanged checks to avoid
            // loading the same children twice.
            if (node instanceof BeanPropertyNode) {
                ((BeanPropertyNode)node).setComponentsInserted(true);
            }
        }
        catch (Exception ex) {
            Msg.show(getTopWindow(), "The following exception has occurred:\n" + Utility.getStackTrace(ex));
            return false;
        }
        // The custom class loader is reset only after a successful load.
        OFWHelper.setCustomClassLoader(null);
        System.gc();
        return true;
    }

    /**
     * Creates the Class Selection Dialog in a background thread.
     */
    public void initializeClassSelectionDialog(final Window owner) {
        // Builds the class selection dialog ahead of time so the first Add or Cast click does not
        // wait for it. The thread is a daemon, so it does not keep the application running.
        Thread t = new Thread() {
            public void run() {
                try {
                    getClassSelectionDialog();
                }
                catch (BackingStoreException ex) {
                    DevUtilities.showExceptionMessage(ex, owner);
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }


    /**
     * Saves to the path in savedFileName, or falls back to saveAs when no path is set. The model
     * is validated before anything is written.
     */
    public void save() {
        String name = (String)savedFileName.getViewValue();
        if (name == null || name.equals("")) {
            saveAs();
        }
        else {
            OPopupModel opm = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
            if (updateAndVerifyPD(opm))
            {
                String destinationFileName = name;
                // The parent folder is recorded later as the last save folder for the next
                // chooser.
                String destinationFolder = new File(name).getParent();
                savePrivate(destinationFileName, destinationFolder);
            }
        }
    }

    /**
     * Validates the model first, then asks for a destination. The chooser opens in the last save
     * folder, or in the IDE project source path if no folder is stored, and proposes "Popup_" plus
     * the form name plus ".xml".
     */
    public void saveAs() {
        OPopupModel opm = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
        if (updateAndVerifyPD(opm)) {

            String savePath = getLastSavePath("");
            JFileChooser chooser = new JFileChooser(savePath);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            ITGPFileFilter filter = new ITGPFileFilter();
            filter.addExtension("xml");
            filter.setDescription("xml files");
            chooser.setFileFilter(filter);

            String currentPath = OptionsData.getOptionsData().getObjPopupWizard_LastSaveFolder();
            if (currentPath == null || currentPath.length() == 0)
                currentPath = DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path");
            if (currentPath != null && currentPath.length() > 0) {
                File current = new File(currentPath);
                WizardData data = (WizardData)dPanel.getDSet().getObject("data", 1);
                current = new File(current, "Popup_" + data.getFormName() + ".xml");
                chooser.setSelectedFile(current);
            }

            int returnVal = chooser.showSaveDialog(this);

            if(returnVal == JFileChooser.APPROVE_OPTION) {
                File destination = chooser.getSelectedFile();
                String s = destination.getName();
                // ".xml" is appended only when neither ".xml" nor ".XML" appears anywhere in the
                // name. For example, "orders" becomes "orders.xml", but "a.xml.bak" is kept as it
                // is.
                if (s.lastIndexOf(".xml") == -1 && s.lastIndexOf(".XML") == -1)
                    currentPath = destination.getAbsolutePath() + ".xml";
                else
                    currentPath = destination.getAbsolutePath();
                // Storing the chosen path here lets later calls to save() write straight to it
                // without asking again.
                savedFileName.setViewValue(currentPath);

                String destinationFileName = currentPath;
                String destinationFolder = destination.getParent();
                savePrivate(destinationFileName, destinationFolder);
            }
        }
    }

    /**
     * Writes the popup model, serialized by getAsString, as UTF-8 to the given file. It then
     * updates the wizard title and records the folder. The modified flag is cleared only if saving
     * the options succeeds.
     */
    private void savePrivate(String destinationFileName, String destinationFolder) {
        this.saveLastDataLocation();
        OPopupModel opm = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);

        StringBuffer sb = new StringBuffer(opm.getAsString());
        Utility.writeFile(destinationFileName, sb, "UTF-8");

        // The title uses the path in savedFileName, which saveAs has already updated before
        // calling here.
        String name = (String)savedFileName.getViewValue();
        wizard.updateWizardTitle(name + " saved.");
        try {
            OptionsData.getOptionsData().setObjPopupWizard_LastSaveFolder(destinationFolder);
            OptionsData.saveOptions();
            dPanel.getDSet().setModified(false);
        } catch (Exception ex) {
            ex.printStackTrace();
            Msg.show(getTopWindow(), Utility.getStackTrace(ex), "Error message");
        }
    }
    
    /**
     * Reads a saved popup file and rebuilds the screen from it: the model, the class tree, and the
     * filter and order fields. If the user cancels, the save path is cleared and the set is marked
     * unmodified. Any failure clears the screen and shows the error.
     */
    public void load() {
        try {
            String savePath = getLastSavePath("");
            JFileChooser chooser = new JFileChooser(savePath);
            ITGPFileFilter filter = new ITGPFileFilter();
            filter.addExtension("xml");
            filter.setDescription("xml files");
            chooser.setFileFilter(filter);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            String currentPath = OptionsData.getOptionsData().getObjPopupWizard_LastSaveFolder();
            if (currentPath != null && currentPath.length() > 0) {
                File current = new File(currentPath);
                chooser.setCurrentDirectory(current);
            }

            StringBuffer savedData = null;
            int returnVal = chooser.showOpenDialog(this);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                File destination = chooser.getSelectedFile();
                savedData = Utility.readFile(destination.getAbsolutePath());
                savedFileName.setText(destination.getAbsolutePath());
            }

            if (savedData == null) {
                savedFileName.setText("");
                dPanel.getDSet().setModified(false);
                return;
            }
            String s = savedData.toString();
            // A null result means the text is not a popup definition. The exception thrown below
            // is caught further down, where it clears the screen.
            OPopupModel opm = OPopupModel.createPopupModel(s);
            if (opm == null) {
                throw new IllegalArgumentException(savedFileName.getText() + " is not a valid popup template!");
            }
            dPanel.getDSet().setObject("POPUP", 1, opm, null, false);

            // Rebuilds the class tree from the loaded class name. It sets a default title and, for
            // Hibernate or Cache, a default filter, so the saved title and query are put back after it.
            String title = opm.getTitle();
            // addClass also sets the query's class name again, to the same value, and may pre-fill
            // the filter. The loaded values written after this call override those defaults.
            this.addClass(opm.getClassName());
            opm.setTitle(title);

            // Popup query
            Query query = opm.getQuery();
            QueryMethod[] methods = query.getMethods();
            int n = methods.length;
            for (int i = 0; i < n; ++i) {
                String methodName = methods[i].getMethodName();
                // Only the first parameter of each method is read. setFilter fills the filter
                // field, setOrdering fills the order field, and any other method is ignored.
                String param1 = (String)methods[i].getParamArray()[0]; // Assume only one param

                if (methodName.equals("setFilter"))
                    popupQueryFilter.setText(param1);
                else if (methodName.equals("setOrdering"))
                    popupQueryOrder.setText(param1);
            }
            // Hibernate and Cache queries are saved whole, as the query string.
            if (query.getQueryAsString() != null)
                popupQueryFilter.setText(query.getQueryAsString());

            wizard.updateWizardTitle(savedFileName.getText() + " loaded.");
            
            dPanel.refresh();

        }
        catch(Exception ex) {
            this.clearScreen();
            savedFileName.setText("");
            DevUtilities.showExceptionMessage("Cannot load the popup", ex, getTopWindow());
        }
        // Runs after both success and failure, so a freshly loaded or cleared screen never counts
        // as modified.
        dPanel.getDSet().setModified(false);
    }
    public void clear() {
        // Nothing is cleared unless the user answers Yes.
        int response = JOptionPane.showConfirmDialog(getTopWindow(), "Are you sure?", "Confirmation", JOptionPane.YES_NO_OPTION);
        if (response == JOptionPane.YES_OPTION) {
            this.clearScreen();
        }
    }

    /**
     * Replaces the popup model with an empty one that keeps only the server address, server
     * connection and persistence type. A POPUP model must already exist at position 1.
     */
    private void clearScreen() {
        OPopupModel existing_opd = (OPopupModel)dPanel.getDSet().getObject("POPUP", 1);
        OPopupModel opm = new OPopupModel();
        opm.setServerAddress(existing_opd.getServerAddress());
        opm.setServerConnection(existing_opd.getServerConnection());
        opm.setPersistenceType(existing_opd.getPersistenceType());

        // The modified flag is cleared both before and after the reset, so neither the clear nor
        // the refresh leaves the set marked as modified.
        dPanel.getDSet().setModified(false);
        dPanel.clear(); // Clear screen and selection
        dPanel.getDSet().setObject("POPUP", 1, opm, null, false);

        dPanel.refresh(); // Force Screen to refresh

        dPanel.getDSet().setModified(false);
        wizard.updateWizardTitle("");
    }

    /**
     * The formatter combo is refilled after the dialog closes, and only when its formatter codes
     * changed. This relies on setVisible blocking while the dialog is open.
     */
    public void options() {
        try {
            if (options == null)
                options = Options.newInstance(DevUtilities.getTopWindow(this), this, Options.$OptionsModeObject);
            options.setVisible(true);
            if (options.isFormatterCodeGridChanged()) {
                OFWHelper.fillFormatterComboBox(formatterComboBox);
            }
        }
        catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, getTopWindow());
        }
    }

    /**
     * Shows a message naming the form held by the WizardData at position 1. error is never set to
     * true here, so the message always appears.
     */
    public void generate() {
        WizardData data = (WizardData)dPanel.getDSet().getObject("data", 1);
        String IDE = "";
        boolean error = false;

        if (IDE.indexOf("NetBeans") != 0 && IDE.indexOf("Sun") == 0) {
        }

        if (!error) {
            String message = "<HTML>Form <b>" + data.getFormName() + "</b> generated.";
            Msg.show(getTopWindow(), message);
        }
    }

    /**
     * The Add, Delete and Add-class buttons are enabled only when the server address text is not
     * empty.
     */
    private void updateControlState() {
        if (serverAddress.getText().length() == 0) {
            btnAddDataLocation.setEnabled(false);
            btnDeleteDataLocation.setEnabled(false);
            btnAddTreeNode.setEnabled(false);
        }
        else {
            btnAddDataLocation.setEnabled(true);
            btnDeleteDataLocation.setEnabled(true);
            btnAddTreeNode.setEnabled(true);
        }
    }

    /**
     * Handles property changes fired by the Options dialog. Recreates the
     * class selection dialog when the class path changed and refills the
     * formatter combo box when the formatter codes changed.
     *
     * @param evt    A property change event instance.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        try
        {
            // The new value of the event must be the Options instance. Any other value fails the
            // cast, and the resulting exception is shown by the catch below.
            Options options = (Options)evt.getNewValue();
            if (options.isObjClassPathChanged()) {    // If the class path changed, we need a new ClassSelectionDialog
                // Dropping the cached dialog makes getClassSelectionDialog build a new one from
                // the new class paths. The background thread builds it ahead of time.
                classSelectionDialog = null;
                initializeClassSelectionDialog(getTopWindow());
            }
            
            if (options.isFormatterCodeGridChanged())
                OFWHelper.fillFormatterComboBox(formatterComboBox);
        }
        catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, getTopWindow());
        }
    }

    /**
     * Stored options are read back before the last-used values are set and saved again, so the
     * save builds on the stored state rather than on an older copy held in memory.
     */
    private void saveLastDataLocation() {
        OptionsData.getOptionsData();
        OptionsData.readOptions();
        OptionsData.getOptionsData().setObjLastServerAddressUsed(this.getServerAddress().getText());
        OptionsData.getOptionsData().setObjLastServerConnectonNameUsed(this.getServerConnectionNameValue());
        // The persistence type is stored through OFWHelper under the key
        // "lastPersistenceTypeUsed", not through OptionsData.
        OFWHelper.setObjWizardSetting("lastPersistenceTypeUsed", (String)persistenceType.getViewValue());
        OptionsData.getOptionsData();
        OptionsData.saveOptions();
    }

    public OTextField getServerAddress() {
        return this.serverAddress;
    }

    /**
     * Gets the current connection name.
     *
     * @return A string containing the current connection name.
     * @see    #setServerConnectionNameValue
     */
    public String getServerConnectionNameValue() {
        // Returns "" rather than null when nothing is selected, so callers can store or compare
        // the result directly.
        String serverConnectionName = (String)this.serverConnectionNames.getSelectedItem();

        if (serverConnectionName == null)
            return "";
        return serverConnectionName;
    }

    /**
     * Sets the current connection name.
     *
     * @param connName The current connection name to be set.
     * @see    #getServerConnectionNameValue
     */
    public void setServerConnectionNameValue(String connName)     {
        // The index to select is whatever findConnNameInComboBox returns for the given name.
        this.serverConnectionNames.setSelectedIndex(DevUtilities.findConnNameInComboBox(this.serverConnectionNames, connName));
    }

    public OComboBox getServerConnectionName() {
        return this.serverConnectionNames;
    }
    
    /**
     * Attempts to fill the combo box with the server connection names.
     * A message is shown if the Server Address text field contains bad data.
     */
    private void populateServerConnectionName() {
        // The address is final so the deferred message runnables below can capture it.
        final String sServerAddress = (String)serverAddress.getViewValue();
        try
        {
            DevUtilities.fillServerConnectionNamesComboBox(this.serverConnectionNames, sServerAddress);
        }
        catch (java.io.IOException ioe) {
            // I/O and runtime failures are reported as a bad server address. The message is
            // deferred to a later event so it does not open in the middle of the current one.
            // Other exceptions are shown straight away.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    DevUtilities.showBadServerAddressMessage(getTopWindow(), sServerAddress);
                }
            });
        }
        catch (RuntimeException re) {
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    DevUtilities.showBadServerAddressMessage(getTopWindow(), sServerAddress);
                }
            });
        }
        catch (Exception e) {
            DevUtilities.showExceptionMessage(e, getTopWindow());
        }
    }

    public static void main(String[] args) {
        // Running this class starts the Wizard application.
        Wizard.main(args);
    }

    /**
     * Reacts only when the persistence type combo gets a non-null value. Hibernate and Cache
     * disable the order field and rewrite the filter as a full query. Any other type, such as JDO,
     * clears both fields and enables the order field again.
     */
    public void handleSetCalled(DView view, Object object, Object internalValue, int[] positionInDataColumn, Map paramMap) {
        if (view == this.persistenceType && internalValue != null) {
            String value = (String)internalValue;
            if (value.equalsIgnoreCase(HIBERNATE)) {
                popupQueryOrder.setEnabled(false);
                preFillHibernateQuery(true); // To override if already set
            }
            else if (value.equalsIgnoreCase(CACHE)) {
                popupQueryOrder.setEnabled(false);
                preFillCacheQuery(true); // To override if already set
            }
            else {
                popupQueryFilter.setText("");
                popupQueryOrder.setText("");
                popupQueryOrder.setEnabled(true);
            }
        }
    }

    /**
     * When override is true and the popup model has a class name, the filter becomes "from " plus
     * that name; for com.acme.Person that gives "from com.acme.Person". Otherwise the filter is
     * left as it is.
     */
    private void preFillHibernateQuery(boolean override) {
        if (override) {
            DSet dSet = dPanel.getDSet();
            OPopupModel opm = (OPopupModel)dSet.getObject("POPUP", 1);
            if (opm != null) {
                String className = opm.getClassName();
                if (className != null) {
                    String query = "from " + className;
                    popupQueryFilter.setText(query);
                }
            }
        }
    }

    /**
     * Asks CommonFormGenerator for the class's projection name on the current server and builds a
     * query that selects its %ID. For a projection named Sample.Person that gives "Select
     * Sample.Person.%ID from Sample.Person". An empty class name, or a null projection name,
     * leaves the filter unchanged.
     */
    private void preFillCacheQuery(boolean override) {
        if (override) {
            DSet dSet = dPanel.getDSet();
            OPopupModel opm = (OPopupModel)dSet.getObject("POPUP", 1);
            if (opm != null) {
                String className = opm.getClassName();
                if (className != null && className.length() > 0)
                { // If class name is specified, preset the cache query
                   className = CommonFormGenerator.getCacheProjectionName(className, this.serverAddress.getText(), getTopWindow());
                   if (className != null) {
                       String query = "Select " + className + ".%ID" + " from " + className;
                       popupQueryFilter.setText(query);
                   }
                }
            }
        }
    }

    public Window getTopWindow() {
        return window;
    }

    /**
     * Setting the window also starts building the class selection dialog in the background with
     * this window as owner.
     */
    public void setTopWindow(Window window) {
        this.window = window;
        initializeClassSelectionDialog(window);
    }

    /**
     * Builds the dialog on first use from the class paths stored in the options. Its owner is
     * whatever getTopWindow returns at that moment.
     */
    public ClassSelectionDialog getClassSelectionDialog() throws BackingStoreException {
        if (classSelectionDialog == null) {
            classSelectionDialog = ClassSelectionDialog.newInstance(OptionsData.getOptionsData().getObjClassPaths(), this.getTopWindow());
        }
        return classSelectionDialog;
    }

    /**
     * The owning wizard can set allowModifiedInquiry to false, which makes this report false even
     * when the data set has changes.
     */
    protected boolean isModified() {
        if (!isAllowModifiedInquiry())
            return false;
        return dPanel.getDSet().isModified();
    }

    protected void clearModified() {
        DSet dSet = dPanel.getDSet();
        dSet.setModified(false);
    }

    public boolean isAllowModifiedInquiry() {
        return allowModifiedInquiry;
    }

    public void setAllowModifiedInquiry(boolean allowModifiedInquiry) {
        this.allowModifiedInquiry = allowModifiedInquiry;
    }

    /**
     * Returns the saved-file label's text, which saveAs and load set and clearScreen's callers may
     * blank.
     */
    public String getFileName() {
        return savedFileName.getText();
    }

    /**
     * Only fills in an empty argument: first the last save folder, then the IDE project source
     * path. The result can still be null, and a JFileChooser given a null path opens in the user's
     * default directory.
     */
    private String getLastSavePath(String savePath) {
        if (savePath.length() == 0) {
            savePath = OptionsData.getOptionsData().getObjPopupWizard_LastSaveFolder();
            if (savePath == null || savePath.length() == 0)
                savePath = DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path");
        }
        return savePath;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAddDataLocation;
    private com.veldator.extras.BtnRoundedSmall btnAddTreeNode;
    private javax.swing.JButton btnDeleteDataLocation;
    private javax.swing.JButton btnGetDataLocationList;
    private com.veldator.extras.BtnRoundedSmall btnMoveDown;
    private com.veldator.extras.BtnRoundedSmall btnMoveUp;
    private com.veldator.extras.BtnRoundedSmall btnOptions;
    private javax.swing.JButton btnRefreshServerConnection;
    private com.veldator.extras.BtnRoundedSmall btnRemoveLine;
    private com.veldator.dev.BtnRoundedSmall btnTableTest;
    private com.veldator.extras.BtnSquare btnTransferOneProperty;
    private com.veldator.extras.BtnRoundedSmall buttonSave;
    private com.veldator.mvc.view.OComboBox cellRenderer;
    private com.veldator.mvc.view.OTextField cellRendererEdit;
    private javax.swing.JCheckBox chkShowClassName;
    private javax.swing.JCheckBox chkSimpleClassName;
    /**
     * Owns the data set with the "data" and "POPUP" objects that every bound control reads and
     * writes.
     */
    private com.veldator.mvc.DPanel dPanel;
    private javax.swing.JPanel detailPanel;
    private javax.swing.JScrollPane detailScrollPane;
    private javax.swing.JSplitPane formControlsSplitPane;
    private com.veldator.mvc.view.OComboBox formatterComboBox;
    private com.veldator.mvc.view.OTextField formatterEdit;
    /**
     * Shows the popup model's column list. Its selection drives the column editor fields on its
     * right.
     */
    private com.veldator.mvc.view.OTable grid;
    private com.veldator.mvc.view.OTextField heading;
    private com.veldator.extras.TexturedPanel imagePanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private com.veldator.mvc.view.OComboBox justification;
    private javax.swing.JLabel lblCellRenderer;
    private javax.swing.JLabel lblDataLocation;
    private javax.swing.JLabel lblFormatter;
    private javax.swing.JLabel lblFormatterActualCode;
    private javax.swing.JLabel lblFormatterShortName;
    private javax.swing.JLabel lblHeading;
    private javax.swing.JLabel lblJustification;
    private javax.swing.JLabel lblLabelFilter;
    private javax.swing.JLabel lblLabelJustification;
    private javax.swing.JLabel lblLabelJustification2;
    private javax.swing.JLabel lblPixelWidth;
    private javax.swing.JLabel lblPopupTitle;
    private javax.swing.JLabel lblfullControlName2;
    private javax.swing.JPanel leftPanel;
    private com.veldator.mvc.view.OCheckBox oneObjectPerLine;
    private javax.swing.JPanel panelNorth;
    private javax.swing.JPanel panelNorthCenter;
    private javax.swing.JPanel panelSouth;
    private javax.swing.JPanel panelSouthRight;
    private javax.swing.JPanel panelTransferButtons;
    private com.veldator.mvc.view.OComboBox persistenceType;
    private com.veldator.mvc.view.OTextField pixelWidth;
    private com.veldator.mvc.view.OTextField popupQueryFilter;
    private com.veldator.mvc.view.OTextField popupQueryOrder;
    private com.veldator.mvc.view.OTextField popupReturnCol;
    private com.veldator.mvc.view.OComboBox popupReturnType;
    private com.veldator.mvc.view.OTextField popupTitle;
    /**
     * Hidden label whose bound value is the current file path and decides whether save() writes in
     * place or prompts.
     */
    private com.veldator.mvc.view.OLabel savedFileName;
    private com.veldator.mvc.view.OTextField serverAddress;
    private com.veldator.mvc.view.OComboBox serverConnectionNames;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JScrollPane tableScrollPane;
    /**
     * Property tree over the "data" set's WizardData; children are loaded lazily through
     * valueChanged and castPropertyNode.
     */
    private com.veldator.mvc.view.OTree tree;
    private javax.swing.JPanel treeButtonPanel;
    private javax.swing.JScrollPane treeScrollPane;
    private javax.swing.JSplitPane treeSplitPane;
    private com.veldator.mvc.view.OCheckBox visible;
    // End of variables declaration//GEN-END:variables

}
