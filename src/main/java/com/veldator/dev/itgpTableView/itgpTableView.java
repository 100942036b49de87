/*
 * Swing window for browsing a server's database metadata and editing a metadata cache that is kept
 * in database tables. Get Table List sends METATABLES requests for tables and views, fills both
 * name lists, reads the connection's cache descriptor and points the panels, grids and fields at
 * the tables-table and columns-table names it holds. Selecting a name asks the server for that
 * table's columns (METACOLUMNS) and shows per-column detail, while Get Data loads its rows into a
 * grid built on the fly. The Database View tab loads the cache tables table, reloads the matching
 * column rows on each grid selection, and saves edits as synchronization envelopes. The buttons
 * above it call remote cache-manager methods, and exit, Get Data, Add, Refresh and Delete first
 * ask about unsaved changes.
 */
package com.veldator.dev.itgpTableView;

import com.veldator.dev.BtnRoundedLarge;
import com.veldator.dev.common.AddressBarPanel;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.BtnRoundedSmall;
import com.veldator.extras.ButtonClearGel;
import com.veldator.extras.ButtonSaveGel;
import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetErrorEvent;
import com.veldator.mvc.DSetErrorListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OSet;
import com.veldator.mvc.RMetaData;
import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RSet;
import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.RelTable;
import com.veldator.mvc.Relations;
import com.veldator.mvc.RemoteMethod;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RTable;
import com.veldator.mvc.view.RTextField;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A frame that is also the DSetErrorListener registered by readTableData, so errorOccurred reports
 * errors on the data-view reads. It is also the ListSelectionListener added to the cache tables
 * grid, so valueChanged reloads the column rows whenever that grid's selection settles.
 */
public class itgpTableView
        extends javax.swing.JFrame
        implements DSetErrorListener, ListSelectionListener {

    /**
     * Shown as the first entry of TableList. Its leading dash is what TableListValueChanged tests
     * to tell this header apart from a real table name, so the header must keep starting with "-".
     */
    public static final String TableHeader = "--- T A B L E S ---";


    /**
     * Header placed at index 0 of TableList2 by the constructor and by getTableList.
     */
    public static final String TableHeader2 = "--- MEMORY CACHE ---";

    public static final String TableHeader3 = "--- DB Cache ---";

    /**
     * First entry of ColumnList. It is a plain String rather than a ColData, so selecting it makes
     * the cast in ColumnListValueChanged throw, and the catch resets the detail area.
     */
    public static final String ColumnHeader = "--- C O L U M N S ---";
    /**
     * Written into Detail before every column's details, and alone whenever no column or table is
     * selected.
     */
    public static final String DetailHeader = "--- C O L U M N   D E T A I L ---\n\n";

    /**
     * Join column that replaceRelations appends to the tables-table name. For example, a tables
     * table named MDC_T gives the form control "MDC_T.TABLE_ID".
     */
    public static final String $TABLE_ID = "TABLE_ID";


    /**
     * Sentinel compared against the descriptor's tables-table name in
     * btnGetTableListActionPerformed and setPanelState. When it matches, the Database View
     * controls are disabled and the cache tab is not enabled.
     */
    public static final String $NotValidTableName = "!'!'!'!'!'!'!'!'!'!";
    /**
     * Static, so every instance shares it. The constructor sets it from MDC_ENABLE. setPanelState
     * only touches tab 1 while it is true, because the constructor removes that tab when it is
     * false.
     */
    private static boolean mdcEnabled = true;

    /**
     * Single-entry arrays used to put a list back into its empty, header-only state.
     */
    String[] emptyTable = {itgpTableView.TableHeader};

    String[] emptyTable2 = {itgpTableView.TableHeader2};

    String[] emptyTable3 = {itgpTableView.TableHeader3};


    String[] emptyColumn = {itgpTableView.ColumnHeader};
    public static int indent = 0;
    /**
     * Replaced with a fresh DSet by TableListValueChanged on each METACOLUMNS request. Other
     * server calls use their own local DSet.
     */
    private DSet dSet = new DSet(1);

    private String TableName;
    /**
     * Set to true only by main. exitForm uses it to choose between closeForm(null, true) and
     * closeForm(this, false).
     */
    boolean bExecutedFromMain = false;

    /**
     * Cache descriptor returned by DevUtilities.getMDCConnectionDescriptor. Index 0 is compared to
     * "NONE", index 1 is the tables-table name and index 2 is the columns-table name. It stays
     * null until Get Table List runs with a non-empty connection name and address, yet most
     * Database View handlers index it directly, so they rely on that step having succeeded.
     */
    private String[] mdcConnectionDescription;
    /**
     * Grid rebuilt by createTableLayout on every Get Data and installed in jGridScrollDynamicData.
     * The Data View Delete Rows button acts on this grid, not on rTableDynamicData.
     */
    private RTable rTableDynamic = null;

    private JPanel ButtonPanel;

    private JList ColumnList;
    private JTextArea Detail;

    private JScrollPane JScrollPanel4;

    private JPanel MDCDatabaseView;

    private RTable MDCTableInDBGrid;
    private JList TableList;
    private JList TableList2;

    private JPanel basePanel;

    private BtnRoundedLarge btnClearMetaDataCache;
    private JButton btnClose;

    private BtnRoundedLarge btnGetTableList;
    private JButton btnNewRow;
    private BtnRoundedLarge btnPrint;

    private BtnRoundedLarge btnReloadTables;
    private BtnRoundedLarge btnReloadTablesColumns;
    private JButton btnRemoveRows;
    private JButton btnRemoveRowsDynamic;
    private BtnRoundedSmall btnRetrieveData;

    private JButton btnSave;

    private ButtonClearGel buttonClearGel;
    private ButtonClearGel buttonClearGel1;
    private ButtonSaveGel buttonSaveGel1;
    private DPanel dPanelDataView;
    private DPanel dPanelMDCTablesInDatabase;
    private DPanel dPanelMDCTablesInMemory;
    private JButton jButton1;
    private BtnRoundedLarge jButtonMDCDeleteTables;
    private BtnRoundedLarge jButtonMDCRefreshTables;
    private JScrollPane jGridScrollDynamicData;
    private JLabel jLabel1;
    private JLabel jLabelDynamicTableName;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JPanel jPanelButton;
    private JPanel jPanelDummyPanel_RemoveWhenMDCIsActive;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;

    private JSplitPane jSplitPane1;
    private JSplitPane jSplitPane2;
    private JSplitPane jSplitPane3;
    private JSplitPane jSplitPane4;
    private JSplitPane jSplitPaneTableDetail;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPaneCMD;
    private JTextField jTextFieldFilter;
    private JButton jbuttonMDCAdd;
    private JLabel lblVersion;
    private JLabel lbl_xtt_mdc_tables_catalog;
    private JLabel lbl_xtt_mdc_tables_name;
    private JLabel lbl_xtt_mdc_tables_remarks;
    private JLabel lbl_xtt_mdc_tables_schema;

    private JLabel lbl_xtt_mdc_tables_table_id;
    private JLabel lbl_xtt_mdc_tables_type;

    private JPanel northPanel;

    private RTable rTableDynamicData;
    private JScrollPane rtcMDCColumnsScrollPane1;
    private JScrollPane rtcMDCColumnsScrollPane3;
    private RTable rtcMDCColumnsTable1;
    private AddressBarPanel serverAddressPanel;
    private JPanel southPanel;

    private JPanel tableViewPanel;
    private RTextField xtt_mdc_tables_catalog;
    private RTextField xtt_mdc_tables_name;
    private RTextField xtt_mdc_tables_remarks;
    private RTextField xtt_mdc_tables_schema;
    private RTextField xtt_mdc_tables_table_id;
    private RTextField xtt_mdc_tables_type;

    /**
     * Starts with an empty property-file name.
     */
    public itgpTableView() {

        this("");
    }

    /**
     * Setup order matters. The IDE properties and the look and feel are applied before any
     * component exists, and every step after initComponents uses the fields that it creates.
     */
    public itgpTableView(String propertyFileName) {
        DevUtilities.readIDEPropertyFile(propertyFileName, this);

        PlasticLookAndFeel.setPlasticLook();

        initComponents();

        // The labels bundle is always read with the US locale. Its MDC_ENABLE entry decides
        // whether the second tab survives.
        java.util.ResourceBundle temp = java.util.ResourceBundle.getBundle("com/veldator/dev/labels", java.util.Locale.US);

        String mdcEnable = "";
        // A missing key makes getString throw. The throwable is swallowed and mdcEnable stays
        // empty, which falls through to the branch that removes the tab.
        try {
            mdcEnable = temp.getString("MDC_ENABLE");
        }
        catch (Throwable t) {
        }

        // Tab index 1 is the "tab2" placeholder added in initComponents. Once it is removed, later
        // code may only touch index 1 while mdcEnabled is true, which is why that flag is kept.
        if (mdcEnable.equalsIgnoreCase("TRUE")) {
            jTabbedPaneCMD.setEnabledAt(1, true);
            mdcEnabled = true;
        }
        else {
            jTabbedPaneCMD.remove(1);
            mdcEnabled = false;
        }

        // Sets the initial sort state of the cache tables grid. getMDCTableInDatabase applies the
        // same call again after each reload.
        MDCTableInDBGrid.setSortingStatus(1, 1);
        pack();

        // The client part of the label is built from Utility.getVersion followed directly by
        // Utility.getVersionBuild, with no separator between them.
        lblVersion.setText("<HTML><br>Product Version: <b>5.5.1_20061027.1553</b>(Client Version: <b>" + Utility.getVersion() + Utility.getVersionBuild() + "</b>)");
        Utility.centerWin(this);
        // Replaces the placeholder models from initComponents, so the lists start with only their
        // header rows.
        TableList.setListData(emptyTable);
        TableList2.setListData(emptyTable2);

        ColumnList.setListData(emptyColumn);
        Detail.setText(itgpTableView.DetailHeader);


        try {
            // Restores the last server address stored in OptionsData. When none is stored, the
            // address bar buttons and Get Table List are enabled so the user can choose one;
            // otherwise the stored address is placed in the panel. A failure while reading the
            // options is shown as a dialog and construction carries on.
            String serverAddress = OptionsData.getOptionsData().getRelLastServerAddressUsed();

            if (serverAddress.length() != 0)
                serverAddressPanel.setServerAddress(serverAddress);
            else {
                serverAddressPanel.setButtons(true);
                btnGetTableList.setEnabled(true);
            }
        }
        catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, this);
        }


        TableList.setCellRenderer(new LocalListCellRenderer());
        TableList2.setCellRenderer(new LocalListCellRenderer());
        ColumnList.setCellRenderer(new LocalListCellRenderer());
        // Only one cache table can be selected at a time. Each settled change reaches
        // valueChanged, which reloads that table's column rows.
        MDCTableInDBGrid.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        MDCTableInDBGrid.getSelectionModel().addListSelectionListener(this);

        // Last step, after the address and button state above have been set.
        serverAddressPanel.setIDEProps();
    }

    /**
     * Creates and lays out the form's components
     */
    private void initComponents() {
        basePanel = new JPanel();
        jTabbedPaneCMD = new JTabbedPane();
        MDCDatabaseView = new JPanel();
        jSplitPane1 = new JSplitPane();
        dPanelMDCTablesInMemory = new DPanel();
        JScrollPanel4 = new JScrollPane();
        TableList2 = new JList();
        jPanel8 = new JPanel();
        btnPrint = new BtnRoundedLarge();
        btnReloadTables = new BtnRoundedLarge();
        btnReloadTablesColumns = new BtnRoundedLarge();
        btnClearMetaDataCache = new BtnRoundedLarge();
        jSplitPane4 = new JSplitPane();
        dPanelMDCTablesInDatabase = new DPanel();
        jSplitPane3 = new JSplitPane();
        jPanel2 = new JPanel();
        rtcMDCColumnsScrollPane3 = new JScrollPane();
        MDCTableInDBGrid = new RTable();
        jPanel9 = new JPanel();
        jButtonMDCRefreshTables = new BtnRoundedLarge();
        jButtonMDCDeleteTables = new BtnRoundedLarge();
        jPanel10 = new JPanel();
        rtcMDCColumnsScrollPane1 = new JScrollPane();
        rtcMDCColumnsTable1 = new RTable();
        jPanel4 = new JPanel();
        lbl_xtt_mdc_tables_table_id = new JLabel();
        xtt_mdc_tables_table_id = new RTextField();
        lbl_xtt_mdc_tables_catalog = new JLabel();
        xtt_mdc_tables_catalog = new RTextField();
        lbl_xtt_mdc_tables_schema = new JLabel();
        xtt_mdc_tables_schema = new RTextField();
        lbl_xtt_mdc_tables_name = new JLabel();
        xtt_mdc_tables_name = new RTextField();
        lbl_xtt_mdc_tables_type = new JLabel();
        xtt_mdc_tables_type = new RTextField();
        lbl_xtt_mdc_tables_remarks = new JLabel();
        xtt_mdc_tables_remarks = new RTextField();
        jPanelButton = new JPanel();
        jButton1 = new JButton();
        btnSave = new JButton();
        buttonClearGel = new ButtonClearGel();
        btnNewRow = new JButton();
        btnRemoveRows = new JButton();
        jPanel3 = new JPanel();
        jbuttonMDCAdd = new JButton();
        jPanelDummyPanel_RemoveWhenMDCIsActive = new JPanel();
        northPanel = new JPanel();
        serverAddressPanel = new AddressBarPanel();
        ButtonPanel = new JPanel();
        btnGetTableList = new BtnRoundedLarge();
        southPanel = new JPanel();
        lblVersion = new JLabel();
        btnClose = new JButton();
        tableViewPanel = new JPanel();
        jSplitPane2 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        TableList = new JList();
        jTabbedPane1 = new JTabbedPane();
        jSplitPaneTableDetail = new JSplitPane();
        jScrollPane3 = new JScrollPane();
        Detail = new JTextArea();
        jScrollPane4 = new JScrollPane();
        ColumnList = new JList();
        dPanelDataView = new DPanel();
        jGridScrollDynamicData = new JScrollPane();
        rTableDynamicData = new RTable();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        jTextFieldFilter = new JTextField();
        jPanel6 = new JPanel();
        btnRetrieveData = new BtnRoundedSmall();
        buttonSaveGel1 = new ButtonSaveGel();
        buttonClearGel1 = new ButtonClearGel();
        btnRemoveRowsDynamic = new JButton();
        jPanel7 = new JPanel();
        jLabelDynamicTableName = new JLabel();

        // Closing the window does nothing by itself. The listener below routes it to exitForm,
        // which can cancel the close when there are unsaved changes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Table View");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });


        basePanel.setLayout(new java.awt.BorderLayout());

        basePanel.setBorder(BorderFactory.createEtchedBorder());
        basePanel.setPreferredSize(new java.awt.Dimension(740, 580));
        MDCDatabaseView.setLayout(new java.awt.BorderLayout());

        MDCDatabaseView.setEnabled(false);
        jSplitPane1.setLastDividerLocation(120);
        // Each DPanel starts with the fixed XTT_MDC_TABLES names. setMDCTableNames replaces them
        // with the connection's own table names once a descriptor has been read.
        dPanelMDCTablesInMemory.setMainRSet("XTT_MDC_TABLES");
        dPanelMDCTablesInMemory.setMinimumSize(new java.awt.Dimension(120, 24));
        // One relation that links XTT_MDC_COLUMNS rows to the form control
        // XTT_MDC_TABLES.TABLE_ID. replaceRelations later rewrites exactly this first RelTable, so
        // every relation string here must keep at least one RelTable with one Rel.
        dPanelMDCTablesInMemory.setRelations("<Relations><RelTable RelationName=\"XTT_MDC_COLUMNS\" Tablename=\"XTT_MDC_COLUMNS\" CON=\"\" Specific_And=\"and\" Delete_Enabled=\"0\" Update_Enabled=\"1\" Insert_Enabled=\"1\" Lock_Enabled=\"0\"><Rel Form_Control=\"XTT_MDC_TABLES.TABLE_ID\" Table_Column=\"TABLE_ID\" Field_Delimiter=\"\"></Rel></RelTable></Relations>");
        // Placeholder model. The constructor and getTableList replace it with header-only data or
        // real table names.
        TableList2.setModel(new javax.swing.AbstractListModel() {
            String[] strings = {"Table1", "Table2",
                                "Table3"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        }
        );

        JScrollPanel4.setViewportView(TableList2);

        dPanelMDCTablesInMemory.add(JScrollPanel4, "Center");

        jPanel8.setPreferredSize(new java.awt.Dimension(2225, 105));
        btnPrint.setText("Print to Server Logs");
        btnPrint.setToolTipText("Print MetaDataCache to the Server Logs");
        btnPrint.setPreferredSize(new java.awt.Dimension(735, 19));
        btnPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });

        jPanel8.add(btnPrint);

        btnReloadTables.setText("Reload Tables");
        btnReloadTables.setToolTipText("Reload tables Meta Data");
        btnReloadTables.setPreferredSize(new java.awt.Dimension(735, 19));
        btnReloadTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReloadTablesActionPerformed(evt);
            }
        });

        jPanel8.add(btnReloadTables);

        btnReloadTablesColumns.setText("Reload Tables & Columns");
        btnReloadTablesColumns.setToolTipText("Reload tables and columns based on database meta data");
        btnReloadTablesColumns.setPreferredSize(new java.awt.Dimension(735, 19));
        btnReloadTablesColumns.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnReloadTablesColumnsActionPerformed(evt);
            }
        });

        jPanel8.add(btnReloadTablesColumns);

        btnClearMetaDataCache.setText("Clear MetaData Cache");
        btnClearMetaDataCache.setToolTipText("Reload tables and columns based on database meta data");
        btnClearMetaDataCache.setPreferredSize(new java.awt.Dimension(735, 19));
        btnClearMetaDataCache.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnClearMetaDataCacheActionPerformed(evt);
            }
        });

        jPanel8.add(btnClearMetaDataCache);

        dPanelMDCTablesInMemory.add(jPanel8, "South");

        jSplitPane1.setLeftComponent(dPanelMDCTablesInMemory);

        dPanelMDCTablesInDatabase.setMainRSet("XTT_MDC_TABLES");
        // Same relation as the in-memory panel, but with Delete_Enabled set to "1" here, while the
        // other two panels use "0".
        dPanelMDCTablesInDatabase.setRelations("<Relations><RelTable RelationName=\"XTT_MDC_COLUMNS\" Tablename=\"XTT_MDC_COLUMNS\" CON=\"\" Specific_And=\"and\" Delete_Enabled=\"1\" Update_Enabled=\"1\" Insert_Enabled=\"1\" Lock_Enabled=\"0\"><Rel Form_Control=\"XTT_MDC_TABLES.TABLE_ID\" Table_Column=\"TABLE_ID\" Field_Delimiter=\"\"></Rel></RelTable></Relations>");
        jPanel2.setLayout(new java.awt.BorderLayout());

        rtcMDCColumnsScrollPane3.setMinimumSize(new java.awt.Dimension(120, 24));
        rtcMDCColumnsScrollPane3.setPreferredSize(new java.awt.Dimension(120, 404));
        // The cache tables grid gets no automatic blank row at the bottom. Its columns come from
        // the class named by the string below, and one of them, TBLCOL_MDC_TABLESLIST.TABLENAME,
        // is looked up by name in getMDCTableInDatabase and setRowSelectionInterval.
        MDCTableInDBGrid.setAppendBottomNewRow(false);
        MDCTableInDBGrid.setColumnClassName("com.veldator.dev.itgpTableView.rtcMDCTables");
        MDCTableInDBGrid.setSortable(true);
        MDCTableInDBGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                MDCTableInDBGridMouseClicked(evt);
            }
        });

        rtcMDCColumnsScrollPane3.setViewportView(MDCTableInDBGrid);

        jPanel2.add(rtcMDCColumnsScrollPane3, "Center");

        jPanel9.setMinimumSize(new java.awt.Dimension(130, 29));
        jPanel9.setPreferredSize(new java.awt.Dimension(135, 58));
        jButtonMDCRefreshTables.setText("Refresh");
        jButtonMDCRefreshTables.setToolTipText("Print MetaDataCache to the Server Logs");
        jButtonMDCRefreshTables.setPreferredSize(new java.awt.Dimension(130, 19));
        jButtonMDCRefreshTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMDCRefreshTablesActionPerformed(evt);
            }
        });

        jPanel9.add(jButtonMDCRefreshTables);

        jButtonMDCDeleteTables.setText("Delete Table");
        jButtonMDCDeleteTables.setToolTipText("Print MetaDataCache to the Server Logs");
        jButtonMDCDeleteTables.setPreferredSize(new java.awt.Dimension(130, 19));
        jButtonMDCDeleteTables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMDCDeleteTablesActionPerformed(evt);
            }
        });

        jPanel9.add(jButtonMDCDeleteTables);

        jPanel2.add(jPanel9, "South");

        jSplitPane3.setLeftComponent(jPanel2);

        jPanel10.setLayout(new java.awt.BorderLayout());

        rtcMDCColumnsTable1.setAppendBottomNewRow(false);
        rtcMDCColumnsTable1.setColumnClassName("com.veldator.dev.itgpTableView.rtcMDCColumns");
        rtcMDCColumnsTable1.setSortable(true);
        rtcMDCColumnsScrollPane1.setViewportView(rtcMDCColumnsTable1);

        jPanel10.add(rtcMDCColumnsScrollPane1, "Center");

        // Absolute layout. Every label and field below is placed with setBounds. Labels are 100
        // wide starting at x -50, so their right-aligned text ends at x 50, where the matching
        // field begins.
        jPanel4.setLayout(null);

        jPanel4.setMinimumSize(new java.awt.Dimension(300, 300));
        jPanel4.setPreferredSize(new java.awt.Dimension(300, 120));
        lbl_xtt_mdc_tables_table_id.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_xtt_mdc_tables_table_id.setText("Table Id:");
        jPanel4.add(lbl_xtt_mdc_tables_table_id);
        lbl_xtt_mdc_tables_table_id.
        setBounds(-50, 10, 100, 20);
        // The table id field formats and verifies its input as a number with 0 decimals. Its value
        // is what Save, Refresh and New Row use to identify the current table.
        xtt_mdc_tables_table_id.setRFormatter(new RNumberFormatter(0
        ));
        xtt_mdc_tables_table_id.setRSetName("XTT_MDC_TABLES");
        xtt_mdc_tables_table_id.setColumnName("TABLE_ID");
        xtt_mdc_tables_table_id.setHorizontalAlignment(SwingConstants.LEFT);
        xtt_mdc_tables_table_id.setInputVerifier(new RNumberFormatter
                                                 (0));
        jPanel4.add(xtt_mdc_tables_table_id);
        xtt_mdc_tables_table_id.
        setBounds(50, 10, 72, 20);
        lbl_xtt_mdc_tables_catalog.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_xtt_mdc_tables_catalog.setText("Catalog:");
        jPanel4.add(lbl_xtt_mdc_tables_catalog);
        lbl_xtt_mdc_tables_catalog.
        setBounds(-50, 30, 100, 20);
        // Each field is bound to an RSet and column by name. setMDCTableNames later changes the
        // RSet name to the connection's tables table, but the column names set here stay as they
        // are.
        xtt_mdc_tables_catalog.setRSetName("XTT_MDC_TABLES");
        xtt_mdc_tables_catalog.setColumnName("CATALOG");
        xtt_mdc_tables_catalog.setHorizontalAlignment(SwingConstants.LEFT);
        xtt_mdc_tables_catalog.setMaxSize(200);
        jPanel4.add(xtt_mdc_tables_catalog);
        xtt_mdc_tables_catalog.
        setBounds(50, 30, 210, 20);
        lbl_xtt_mdc_tables_schema.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_xtt_mdc_tables_schema.setText("Schema:");
        jPanel4.add(lbl_xtt_mdc_tables_schema);
        lbl_xtt_mdc_tables_schema.
        setBounds(-50, 50, 100, 20);
        xtt_mdc_tables_schema.setRSetName("XTT_MDC_TABLES");
        xtt_mdc_tables_schema.setColumnName("SCHEMA");
        xtt_mdc_tables_schema.setHorizontalAlignment(SwingConstants.LEFT);
        xtt_mdc_tables_schema.setMaxSize(200);
        jPanel4.add(xtt_mdc_tables_schema);
        xtt_mdc_tables_schema.
        setBounds(50, 50, 210, 20);
        lbl_xtt_mdc_tables_name.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_xtt_mdc_tables_name.setText("Name:");
        jPanel4.add(lbl_xtt_mdc_tables_name);
        lbl_xtt_mdc_tables_name.
        setBounds(-50, 70, 100, 20);
        xtt_mdc_tables_name.setRSetName("XTT_MDC_TABLES");
        xtt_mdc_tables_name.setColumnName("NAME");
        xtt_mdc_tables_name.setHorizontalAlignment(SwingConstants.LEFT);
        xtt_mdc_tables_name.setMaxSize(200);
        jPanel4.add(xtt_mdc_tables_name);
        xtt_mdc_tables_name.
        setBounds(50, 70, 210, 20);
        lbl_xtt_mdc_tables_type.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_xtt_mdc_tables_type.setText("Type:");
        jPanel4.add(lbl_xtt_mdc_tables_type);
        lbl_xtt_mdc_tables_type.
        setBounds(-50, 90, 100, 20);
        xtt_mdc_tables_type.setRSetName("XTT_MDC_TABLES");
        xtt_mdc_tables_type.setColumnName("TYPE");
        xtt_mdc_tables_type.setHorizontalAlignment(SwingConstants.LEFT);
        xtt_mdc_tables_type.setMaxSize(20);
        jPanel4.add(xtt_mdc_tables_type);
        xtt_mdc_tables_type.
        setBounds(50, 90, 210, 20);
        lbl_xtt_mdc_tables_remarks.setHorizontalAlignment(SwingConstants.RIGHT);
        lbl_xtt_mdc_tables_remarks.setText("Remarks:");
        jPanel4.add(lbl_xtt_mdc_tables_remarks);
        lbl_xtt_mdc_tables_remarks.
        setBounds(260, 10, 60, 20);
        xtt_mdc_tables_remarks.setRSetName("XTT_MDC_TABLES");
        xtt_mdc_tables_remarks.setColumnName("REMARKS");
        xtt_mdc_tables_remarks.setHorizontalAlignment(SwingConstants.LEFT);
        xtt_mdc_tables_remarks.setMaxSize(200);
        jPanel4.add(xtt_mdc_tables_remarks);
        xtt_mdc_tables_remarks.
        setBounds(320, 10, 220, 100);
        jPanel10.add(jPanel4, "North");

        jPanelButton.setMinimumSize(new java.awt.Dimension(0, 20));
        jPanelButton.setPreferredSize(new java.awt.Dimension(20, 30));
        jButton1.setText("Print DSet");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanelButton.add(jButton1);

        btnSave.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnSave.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmall.gif")));
        btnSave.setText("Save");
        btnSave.setToolTipText("Refresh current server connection list");
        btnSave.setBorder(null);
        btnSave.setHorizontalTextPosition(SwingConstants.CENTER);
        btnSave.setOpaque(false);
        btnSave.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallDark.gif")));
        btnSave.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallLight.gif")));
        btnSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        jPanelButton.add(btnSave);

        jPanelButton.add(buttonClearGel);

        btnNewRow.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnNewRow.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmall.gif")));
        btnNewRow.setText("New Row");
        btnNewRow.setToolTipText("Refresh current server connection list");
        btnNewRow.setBorder(null);
        btnNewRow.setHorizontalTextPosition(SwingConstants.CENTER);
        btnNewRow.setOpaque(false);
        btnNewRow.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallDark.gif")));
        btnNewRow.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallLight.gif")));
        btnNewRow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewRowActionPerformed(evt);
            }
        });

        jPanelButton.add(btnNewRow);

        btnRemoveRows.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnRemoveRows.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmall.gif")));
        btnRemoveRows.setText("Delete Rows");
        btnRemoveRows.setToolTipText("Refresh current server connection list");
        btnRemoveRows.setBorder(null);
        btnRemoveRows.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRemoveRows.setOpaque(false);
        btnRemoveRows.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallDark.gif")));
        btnRemoveRows.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallLight.gif")));
        btnRemoveRows.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveRowsActionPerformed(evt);
            }
        });

        jPanelButton.add(btnRemoveRows);

        jPanel10.add(jPanelButton, "South");

        jSplitPane3.setRightComponent(jPanel10);

        dPanelMDCTablesInDatabase.add(jSplitPane3, "Center");

        jSplitPane4.setRightComponent(dPanelMDCTablesInDatabase);

        // Absolute layout, so the Add Table button sits at a fixed position inside this narrow
        // strip.
        jPanel3.setLayout(null);

        jPanel3.setMaximumSize(new java.awt.Dimension(140, 100
                                                      ));
        jPanel3.setMinimumSize(new java.awt.Dimension(100, 100
                                                      ));
        jPanel3.setPreferredSize(new java.awt.Dimension(110, 100
                                                        ));
        jPanel3.setRequestFocusEnabled(false
                                       );
        jbuttonMDCAdd.setText("Add Table >>");
        jbuttonMDCAdd.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jbuttonMDCAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbuttonMDCAddActionPerformed(evt);
            }
        });

        jPanel3.add(jbuttonMDCAdd);

        jbuttonMDCAdd.setBounds(10, 40, 81, 22);
        jSplitPane4.setLeftComponent(jPanel3);

        jSplitPane1.setRightComponent(jSplitPane4);

        MDCDatabaseView.add(jSplitPane1, "Center");

        // Tab 0 holds the whole cache view. The "tab2" placeholder added next becomes index 1, the
        // tab that the constructor and setPanelState enable, disable or remove.
        jTabbedPaneCMD.addTab("Database View", MDCDatabaseView);

        jTabbedPaneCMD.addTab("tab2", jPanelDummyPanel_RemoveWhenMDCIsActive);

        basePanel.add(jTabbedPaneCMD, "Center");

        northPanel.setLayout(new java.awt.BorderLayout());

        serverAddressPanel.setBorder(BorderFactory.createTitledBorder(""));
        serverAddressPanel.setMinimumSize(new java.awt.Dimension(735, 60));
        serverAddressPanel.setPreferredSize(new java.awt.Dimension(735, 61));
        northPanel.add(serverAddressPanel, "North");

        ButtonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 2, 2));

        btnGetTableList.setMnemonic('T');
        btnGetTableList.setText("Get Table List ");
        btnGetTableList.setToolTipText("Get the table list using the current Data Location");
        btnGetTableList.setPreferredSize(new java.awt.Dimension(130, 19));
        btnGetTableList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGetTableListActionPerformed(evt);
            }
        });

        ButtonPanel.add(btnGetTableList);

        northPanel.add(ButtonPanel, "Center");

        basePanel.add(northPanel, "North");

        southPanel.setLayout(new java.awt.BorderLayout());

        southPanel.setPreferredSize(new java.awt.Dimension(735, 24));
        lblVersion.setText("jLabel1");
        southPanel.add(lblVersion, "Center");

        btnClose.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnClose.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmall.gif")));
        btnClose.setMnemonic('l');
        btnClose.setText("Close");
        btnClose.setToolTipText("Close Wizard");
        btnClose.setBorder(null);
        btnClose.setHorizontalTextPosition(SwingConstants.CENTER);
        btnClose.setOpaque(false);
        btnClose.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallDark.gif")));
        btnClose.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallLight.gif")));
        btnClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCloseActionPerformed(evt);
            }
        });

        southPanel.add(btnClose, "East");

        basePanel.add(southPanel, "South");

        tableViewPanel.setLayout(new java.awt.BorderLayout());

        // Left side holds the table name list, right side holds the Columns Detail and Data View
        // tabs.
        jSplitPane2.setDividerLocation(150);
        jSplitPane2.setPreferredSize(new java.awt.Dimension(735, 136));
        TableList.addListSelectionListener(new javax.swing.event.ListSelectionListener(
                ) {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                TableListValueChanged(evt);
            }
        });

        jScrollPane2.setViewportView(TableList);

        jSplitPane2.setLeftComponent(jScrollPane2);

        jTabbedPane1.setMinimumSize(new java.awt.Dimension(100, 100
                                                           ));
        jSplitPaneTableDetail.setDividerLocation(150);
        // The detail area is read-only and uses a monospaced font so the column detail text lines
        // up.
        Detail.setEditable(false
                           );
        Detail.setFont(new java.awt.Font("Courier New", 0, 12));
        jScrollPane3.setViewportView(Detail);

        jSplitPaneTableDetail.setRightComponent(jScrollPane3);

        ColumnList.addListSelectionListener(new javax.swing.event.ListSelectionListener(
                ) {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                ColumnListValueChanged(evt);
            }
        });

        jScrollPane4.setViewportView(ColumnList);

        jSplitPaneTableDetail.setLeftComponent(jScrollPane4);

        jTabbedPane1.addTab("Columns Detail", jSplitPaneTableDetail);

        // The data view panel runs without locking, and readTableData likewise reads rows with no
        // record lock.
        dPanelDataView.setLockingUsed(false);
        dPanelDataView.setMainRSet("XTT_MDC_TABLES");
        dPanelDataView.setRelations("<Relations><RelTable RelationName=\"XTT_MDC_COLUMNS\" Tablename=\"XTT_MDC_COLUMNS\" CON=\"\" Specific_And=\"and\" Delete_Enabled=\"0\" Update_Enabled=\"1\" Insert_Enabled=\"1\" Lock_Enabled=\"0\"><Rel Form_Control=\"XTT_MDC_TABLES.TABLE_ID\" Table_Column=\"TABLE_ID\" Field_Delimiter=\"\"></Rel></RelTable></Relations>");
        jGridScrollDynamicData.setMinimumSize(new java.awt.Dimension(120, 24));
        jGridScrollDynamicData.setPreferredSize(new java.awt.Dimension(120, 404));
        // This grid is only the first viewport content. createTableLayout replaces it with a new
        // RTable after each Get Data.
        rTableDynamicData.setColumnClassName("com.veldator.dev.itgpTableView.rtcMDCTables");
        rTableDynamicData.setSortable(true);
        rTableDynamicData.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rTableDynamicDataMouseClicked(evt);
            }
        });

        jGridScrollDynamicData.setViewportView(rTableDynamicData);

        dPanelDataView.add(jGridScrollDynamicData, "Center");

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("   Filter:  ");
        jLabel1.setHorizontalTextPosition(SwingConstants.LEFT);
        jPanel5.add(jLabel1, "West");

        jPanel5.add(jTextFieldFilter, "Center");

        jPanel1.add(jPanel5, "Center");

        btnRetrieveData.setMnemonic('G');
        btnRetrieveData.setText("Get Data");
        btnRetrieveData.setToolTipText("Get data for the currently selected table");
        btnRetrieveData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRetrieveDataActionPerformed(evt);
            }
        });

        jPanel6.add(btnRetrieveData);

        buttonSaveGel1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonSaveGel1ActionPerformed(evt);
            }
        });

        jPanel6.add(buttonSaveGel1);

        jPanel6.add(buttonClearGel1);

        btnRemoveRowsDynamic.setFont(new java.awt.Font("Microsoft Sans Serif", 0, 11));
        btnRemoveRowsDynamic.setIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmall.gif")));
        btnRemoveRowsDynamic.setMnemonic('e');
        btnRemoveRowsDynamic.setText("Delete Rows");
        btnRemoveRowsDynamic.setToolTipText("Delete currently selected row");
        btnRemoveRowsDynamic.setBorder(null);
        btnRemoveRowsDynamic.setFocusable(false);
        btnRemoveRowsDynamic.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRemoveRowsDynamic.setOpaque(false);
        btnRemoveRowsDynamic.setPressedIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallDark.gif")));
        btnRemoveRowsDynamic.setRolloverIcon(new javax.swing.ImageIcon(this.getClass().getResource(
                "/com/veldator/dev/icons/btnSmallLight.gif")));
        btnRemoveRowsDynamic.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveRowsDynamicActionPerformed(evt);
            }
        });

        jPanel6.add(btnRemoveRowsDynamic);

        jPanel1.add(jPanel6, "South");

        dPanelDataView.add(jPanel1, "South");

        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabelDynamicTableName.setFont(new java.awt.Font("Tahoma", 1, 11));
        jLabelDynamicTableName.setHorizontalAlignment(SwingConstants.CENTER);
        jPanel7.add(jLabelDynamicTableName, "Center");

        dPanelDataView.add(jPanel7, "North");

        jTabbedPane1.addTab("Data View", dPanelDataView);

        jSplitPane2.setRightComponent(jTabbedPane1);

        tableViewPanel.add(jSplitPane2, "Center");

        basePanel.add(tableViewPanel, "Center");

        getContentPane().add(basePanel, "Center");

    }

    /**
     * Before reloading the data view, unsaved changes in either editable panel are offered for
     * saving. Yes saves the data view panel through doSave_dPanelDataView and No continues.
     * Cancel, or closing the dialog (CLOSED_OPTION), returns without loading anything.
     */
    private void btnRetrieveDataActionPerformed(ActionEvent evt) {
        if (dPanelMDCTablesInDatabase.getDSet().isModified() ||
            dPanelDataView.getDSet().isModified()) {
            int response = showChangesMessage();
            if (response == JOptionPane.YES_OPTION) {
                doSave_dPanelDataView();
            }
            else if (response == JOptionPane.NO_OPTION) {
                ;
            }
            else if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) {
                return;
            }
        }

        // A null filter makes readTableData use the text of the Filter field as the WHERE clause.
        readDynamicTableData(null);
    }

    /**
     * Asks the server-side MetaDataCacheManager to clear the cache for the selected connection
     * name. The call is aborted early when no connection is selected.
     */
    private void btnClearMetaDataCacheActionPerformed(ActionEvent evt) {
        if (!isConnectionNameAvailable())
            return;
        try {
            String remoteClassName = "com.veldator.server.provider.sql.MetaDataCacheManager";
            String remoteMethodName = "clearMetaDataCache";

            RemoteMethod method = new RemoteMethod(remoteClassName,
                    remoteMethodName);

            // The connection name is the only argument, and the server address is used as the call
            // target.
            method.addNonNull(serverAddressPanel.getServerConnectionNameValue()); // connName
            method.call(serverAddressPanel.getServerAddress());
        }
        catch (RuntimeException ex) {
            System.out.println(
                    "The following exception occurred during the remote method call:" + "\n" +
                    com.veldator.mvc.Utility.getStackTrace(ex));
        }
    }

    private void btnCloseActionPerformed(ActionEvent evt) {
        exitForm();
    }

    /**
     * Adds one column definition row to the columns RSet, the descriptor's index 2. Its TABLE_ID
     * is taken from the table id field and every other column gets a fixed default. The grid is
     * refreshed at the end so the new row shows.
     */
    private void btnNewRowActionPerformed(ActionEvent evt) {

        boolean valid = true;
        // Index one past the current row count. For example, with 3 column rows the values below
        // are written to index 4, which becomes the new row.
        int nextRow = dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).size() +
                      1;

        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("PK", nextRow, "0");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("TABLE_ID", nextRow,
                xtt_mdc_tables_table_id.getViewValue());
        String catalog = xtt_mdc_tables_catalog.getViewValue();
        // An empty catalog or schema is stored as the text "null", not as an empty string.
        if (catalog.length() == 0) {
            catalog = "null";
        }
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("TABLECAT", nextRow,
                catalog);
        String schema = xtt_mdc_tables_schema.getViewValue();
        if (schema.length() == 0) {
            schema = "null";
        }
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("TABLESCHEM", nextRow,
                schema);
        String tableName = xtt_mdc_tables_name.getViewValue();
        // An empty table name only produces a warning. The row is still written below with an
        // empty TABLENAME.
        if (tableName.length() == 0) {
            Msg.show(this, "Table name needs to be specified in order to add a column.", "Warning");
        }
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("TABLENAME", nextRow,
                tableName);
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("COLUMNNAME", nextRow,
                "NEW_COLUMN");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("DATATYPE", nextRow,
                "1");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("TYPE_NAME", nextRow,
                "CHAR");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("COLUMNSIZE", nextRow,
                "1");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("BUFFERLENGTH",
                nextRow, "4");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("DECIMALDIGITS",
                nextRow, "0");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("NUMPRECRADIX",
                nextRow, "0");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("NULLABLE", nextRow,
                "1");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("REMARKS", nextRow,
                "null");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("COLUMNDEF", nextRow,
                "null");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("SQLDATATYPE",
                nextRow, "1");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("SQLDATETIMESUB",
                nextRow, "0");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("CHAROCTETLENGTH",
                nextRow, "4");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("ORDINALPOSITION",
                nextRow, "7");
        dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).setColumnData("ISNULLABLE", nextRow,
                "YES");

        if (!valid)
            dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).delete(nextRow);

        // Redraws the Database View so the newly written row appears in its grid.
        dPanelMDCTablesInDatabase.refresh();
    }

    private void btnSaveActionPerformed(ActionEvent evt) {
        doSave_dPanelMDCTablesInDatabase();
    }

    /**
     * Debug button. It refreshes the panel and then prints the whole DSet of the Database View to
     * standard output.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        dPanelMDCTablesInDatabase.refresh();
        System.out.println("" +
                           dPanelMDCTablesInDatabase.getDSet());
    }

    /**
     * Works on the grid built by the last Get Data.
     */
    private void btnRemoveRowsDynamicActionPerformed(ActionEvent evt) {
        DeleteRows(dPanelDataView, rTableDynamic);
    }

    /**
     * Offers to save pending cache edits, then deletes the selected cache table together with
     * every row currently loaded in the columns RSet. It saves the deletion, reloads the list and
     * reselects a nearby row.
     */
    private void jButtonMDCDeleteTablesActionPerformed(ActionEvent evt) {
        if (dPanelMDCTablesInDatabase.getDSet().isModified()) {
            String message = Utility.getSaveYourChangesMessage();
            int response = JOptionPane.showConfirmDialog(this, message, message, JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                doSave_dPanelMDCTablesInDatabase();
            }
            else if (response == JOptionPane.NO_OPTION) {
                ;
            }
            else if (response == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }
        int row = MDCTableInDBGrid.getSelectedRow();
        if (row >= 0) {
            // Converts the grid row, which may be sorted, into its position in the unfiltered
            // model before deleting from the tables RSet.
            int newRow = MDCTableInDBGrid.getDTableModel().toPreFilter(row);
            dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[1]).delete(newRow);
            // The columns RSet holds only the selected table's columns, because
            // performValueChangedOnMDCTablesGrid reloads it with a TABLE_ID filter. The loop runs
            // from size - 1 down to 0 and deletes every one of them.
            int columnRows = dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).size() - 1;
            for (int i = columnRows; i >= 0; i--) {
                dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[2]).delete(i);
            }
            // Sends the deletions, clears the panel and reloads the tables table so the grid
            // matches the server.
            dPanelMDCTablesInDatabase.triggerSave(true);
            dPanelMDCTablesInDatabase.clear();
            getMDCTableInDatabase(mdcConnectionDescription[1]);
        }
        // Reselects the row above the deleted one. For example, deleting row 3 selects row 2,
        // while deleting row 0 selects row 0 again.
        if (MDCTableInDBGrid.getRowCount() > 0) {
            if (row > 0) {
                row = row - 1;
            }
            System.out.println("row " +
                               row);
            MDCTableInDBGrid.setRowSelectionInterval(row, row);
        }
    }

    /**
     * Asks the server to store the names selected in the in-memory list into the cache tables. It
     * needs a connection name and offers to save pending edits first.
     */
    private void jbuttonMDCAddActionPerformed(ActionEvent evt) {
        if (!isConnectionNameAvailable())
            return;
        if (dPanelMDCTablesInDatabase.getDSet().isModified()) {
            String message = Utility.getSaveYourChangesMessage();
            int response = JOptionPane.showConfirmDialog(this, message, message, JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                doSave_dPanelMDCTablesInDatabase();
            }
            else if (response == JOptionPane.NO_OPTION) {
                ;
            }
            else if (response == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }

        try {
            // Multi-selection values are copied into a String array because the remote method
            // receives the names as one array argument.
            Object[] tableIdsO = TableList2.getSelectedValues();
            String[] tableIds = new String[tableIdsO.length];
            for (int i = 0; tableIdsO.length > i; i++) {
                tableIds[i] = (String) tableIdsO[i];
            }
            String remoteClassName = "com.veldator.server.provider.sql.MetaDataCacheManager";
            String remoteMethodName = "storeToDB";

            RemoteMethod method = new RemoteMethod(remoteClassName,
                    remoteMethodName);

            // Arguments are sent in this order: server address, connection name, table names.
            method.addNonNull(serverAddressPanel.getServerAddress());
            method.addNonNull(serverAddressPanel.getServerConnectionNameValue());
            method.addNonNull(tableIds);
            method.call(serverAddressPanel.getServerAddress());
        }
        catch (RuntimeException ex) {
            System.out.println(
                    "The following exception occurred during the remote method call:" + "\n" +
                    com.veldator.mvc.Utility.getStackTrace(ex));
        }
        // Runs even when the remote call failed, so the Database View always reloads after this
        // button.
        refreshDBTables();
    }

    /**
     * Offers to save pending edits, then reloads the cache tables and restores the selection by
     * table id.
     */
    private void jButtonMDCRefreshTablesActionPerformed(ActionEvent evt) {

        if (dPanelMDCTablesInDatabase.getDSet().isModified()) {
            String message = Utility.getSaveYourChangesMessage();
            int response = JOptionPane.showConfirmDialog(this, message, message, JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (response == JOptionPane.YES_OPTION) {
                doSave_dPanelMDCTablesInDatabase();
            }
            else if (response == JOptionPane.NO_OPTION) {
                ;
            }
            else if (response == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }
        refreshDBTables();
    }

    /**
     * Asks the server to reload both tables and columns into its metadata cache for the current
     * connection. doSave_dPanelMDCTablesInDatabase also calls this handler after a successful
     * save.
     */
    private void btnReloadTablesColumnsActionPerformed(ActionEvent evt) {
        if (!isConnectionNameAvailable())
            return;
        try {
            String remoteClassName = "com.veldator.server.provider.sql.MetaDataCacheManager";
            String remoteMethodName = "reloadMetaDataCacheTablesAndColumns";

            RemoteMethod method = new RemoteMethod(remoteClassName,
                    remoteMethodName);

            method.addNonNull(serverAddressPanel.getServerConnectionNameValue());
            method.call(serverAddressPanel.getServerAddress());
        }
        catch (RuntimeException ex) {
            System.out.println(
                    "The following exception occurred during the remote method call:" + "\n" +
                    com.veldator.mvc.Utility.getStackTrace(ex));
        }

    }

    /**
     * Asks the server to print the cache for the current connection to its logs. Nothing comes
     * back to the window.
     */
    private void btnPrintActionPerformed(ActionEvent evt) {
        if (!isConnectionNameAvailable())
            return;
        try {
            String remoteClassName = "com.veldator.server.provider.sql.MetaDataCacheManager";
            String remoteMethodName = "printMetaDataCacheToServerLogs";

            RemoteMethod method = new RemoteMethod(remoteClassName,
                    remoteMethodName);

            method.addNonNull(serverAddressPanel.getServerConnectionNameValue()); // connName
            method.call(serverAddressPanel.getServerAddress());
        }
        catch (RuntimeException ex) {
            System.out.println(
                    "The following exception occurred during the remote method call:" + "\n" +
                    com.veldator.mvc.Utility.getStackTrace(ex));
        }

    }

    /**
     * Like the tables-and-columns reload, but calls the server method that reloads cached tables
     * only.
     */
    private void btnReloadTablesActionPerformed(ActionEvent evt) {
        if (!isConnectionNameAvailable())
            return;
        try {
            String remoteClassName = "com.veldator.server.provider.sql.MetaDataCacheManager";
            String remoteMethodName = "reloadMetaDataCacheTables";

            RemoteMethod method = new RemoteMethod(remoteClassName,
                    remoteMethodName);

            method.addNonNull(serverAddressPanel.getServerConnectionNameValue()); // connName
            method.call(serverAddressPanel.getServerAddress());
        }
        catch (RuntimeException ex) {
            System.out.println(
                    "The following exception occurred during the remote method call:" + "\n" +
                    com.veldator.mvc.Utility.getStackTrace(ex));
        }
    }

    /**
     * Deletes the rows selected in the column grid from the Database View panel, after a
     * confirmation.
     */
    private void btnRemoveRowsActionPerformed(ActionEvent evt) {
        DeleteRows(dPanelMDCTablesInDatabase, rtcMDCColumnsTable1);
    }

    /**
     * Exposes the Database View panel, whose DSet holds the cache tables and column rows.
     */
    public DPanel getDPanel() {
        return dPanelMDCTablesInDatabase;
    }

    private void buttonSaveGel1ActionPerformed(ActionEvent evt) {
    }

    private void rTableDynamicDataMouseClicked(MouseEvent evt) {
    }

    private void MDCTableInDBGridMouseClicked(MouseEvent evt) {
    }

    /**
     * Repopulates the connection name list and puts the previous choice back, so a refresh does
     * not change the selected connection.
     */
    private void btnRefreshConnection1ActionPerformed(ActionEvent evt) {
        String currentlySelectedConn = serverAddressPanel.getServerConnectionNameValue();
        serverAddressPanel.populateServerConnectionName();
        serverAddressPanel.setServerConnectionNameValue(currentlySelectedConn);
    }

    /**
     * Loads the table lists directly. It skips the data-location check and the option updates that
     * the action handler performs.
     */
    private void btnGetTableListKeyPressed(KeyEvent evt) {
        getTableListWrapper();
    }

    /**
     * Entry point for a new connection. It validates the data location, remembers the address and
     * connection in OptionsData, loads the table lists, and then reads and applies the cache
     * descriptor.
     */
    private void btnGetTableListActionPerformed(ActionEvent evt) {
        // Any nonzero result from checkDataLocation aborts before anything is stored or loaded.
        if (serverAddressPanel.checkDataLocation(2) != 0) {
            return;
        }

        OptionsData.getOptionsData().setRelLastServerAddressUsed(serverAddressPanel.getServerAddress());

        String serverConnection = serverAddressPanel.getServerConnectionNameValue();
        // A null connection name leaves the stored last connection unchanged.
        if (serverConnection != null)
            OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(serverConnection);

        getTableListWrapper();
        // Order matters: setPanelState and setMDCTableNames both read mdcConnectionDescription, so
        // the descriptor must be fetched first. setMDCTableNames also has to rename the panels
        // before refreshDBTables selects from the tables table.
        getMDCConnDescription();
        setPanelState();
        setMDCTableNames();
        // A missing descriptor, or an empty or sentinel tables-table name, disables the Database
        // View. Its modified flag is reset so exit and reload prompts do not fire for a panel the
        // user cannot use.
        if (mdcConnectionDescription == null || mdcConnectionDescription[1] == null ||
            mdcConnectionDescription[1].length() <= 0 || mdcConnectionDescription[1].equals($NotValidTableName)) {
            setDBViewPanelControls(false);
            dPanelMDCTablesInDatabase.getDSet().setModified(false);
            dPanelMDCTablesInDatabase.clear();
        }
        else {
            refreshDBTables();
        }
    }

    /**
     * Writes the details of the selected column under the header. A null selection, or selecting
     * the header String, fails on getDetails or on the cast, and the catch leaves only the header.
     */
    private void ColumnListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        try {
            ColData col = (ColData) ColumnList.getSelectedValue();
            Detail.setText(itgpTableView.DetailHeader);
            Detail.append(col.getDetails());
        }
        catch (Exception e) {
            Detail.setText(itgpTableView.DetailHeader);


        }
    }

    /**
     * Shows the columns of the table selected in the table list
     *
     * @param evt ListSelectionEvent
     */
    private void TableListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Ignores intermediate events while the user is still dragging the selection, so only the
        // final choice sends a server request.
        if (evt.getValueIsAdjusting()) {
            return;
        }

        // Local name that hides the TableName field. Only the list selection is used here.
        String TableName = (String) TableList.getSelectedValue();

        if (TableName != null) {
            // Empty names, and headers starting with "-", clear the column list instead of
            // querying the server.
            if ((TableName.length() > 0) && (!TableName.startsWith("-"))) {
                Envelope envelope = new Envelope(); // create envelope

                RMessage msg = new RMessage();
                // One METACOLUMNS message for the chosen table, sent on the selected connection.
                msg.setServerConnection(serverAddressPanel.getServerConnectionNameValue());
                msg.setAction("METACOLUMNS");
                msg.setTableName(TableName);
                envelope.add(msg);

                // The DSet field is replaced before the call. On a transport failure it is cleared
                // and the bad-address message is shown; on a server error the message is shown. In
                // both cases the column list keeps its previous contents.
                dSet = new DSet(1);
                try {
                    Utility.callServer(envelope, serverAddressPanel.getServerAddress(), dSet);
                }
                catch (Exception ioe) {
                    dSet.clear();
                    DevUtilities.showBadServerAddressMessage(getTopWindow(), serverAddressPanel.getServerAddress());
                    return;
                }

                if (dSet.hasErrors()) {
                    Msg.show(this, dSet.getErrorMessage());
                    return;
                }

                // Only the metadata of the returned RSet is used. Each column becomes a ColData
                // built from its name and its column metadata, after the header entry.
                RMetaData dict = dSet.getRSet(TableName).getRMetaData();
                Vector data = new Vector(30);
                data.add(ColumnHeader);

                String[] colNames = dict.getColumnNames();

                for (int k = 0; k < colNames.length; k++) {
                    String name = colNames[k];
                    data.add(new ColData(name, dict.getColumn(name)));
                }

                ColumnList.setListData(data);
            }
            else {
                ColumnList.setListData(emptyColumn);
                Detail.setText(itgpTableView.DetailHeader);
            }
        }
        else {
            ColumnList.setListData(emptyColumn);
            Detail.setText(itgpTableView.DetailHeader);
        }
    }

    /**
     * Loads the table list while showing the wait cursor
     */
    private void getTableListWrapper() {
        // Shows the wait cursor for the duration of the blocking server call, then restores the
        // cursor that was active before.
        Cursor c = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        getTableList();
        setCursor(c);
        c = null;
    }

    private void exitForm(java.awt.event.WindowEvent evt) {
        exitForm();
    }

    /**
     * Finds the TABLE_ID of the table named in column 0 of the selected grid row. When several
     * rows share the name, the last match wins. It then rebuilds the panel's supporting structures
     * and dictionary and writes the id into the table id field.
     */
    private void refreshDBTablesAndColumnsPanel() {
        int selectedRow = MDCTableInDBGrid.getSelectedRow();
        String tableName = (String) MDCTableInDBGrid.getValueAt(selectedRow, 0);
        String tableID = "";
        RSet rSet = dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[1]);
        // The RSet is read with indexes 1 through size here, matching the other getColumnData
        // loops in this class.
        for (int i = 1; rSet.size() >= i; i++) {
            if (rSet.getColumnData("NAME", i).equals(tableName)) {
                tableID = rSet.getColumnData("TABLE_ID", i);
            }
        }
        Utility.createSupportingStructures(dPanelMDCTablesInDatabase, true);
        Utility.synchronizeDictionary(dPanelMDCTablesInDatabase);
        Utility.setAndUpdate(xtt_mdc_tables_table_id, tableID);
    }

    /**
     * Guard used by the remote-method buttons and Add Table. It warns and returns false when the
     * connection name is empty.
     */
    private boolean isConnectionNameAvailable() {
        if (serverAddressPanel.getServerConnectionNameValue().length() == 0) {
            Msg.show(this, "To perform this operation please select server connection name.", "Warning");
            return false;
        }
        return true;

    }

    /**
     * Shared close path for the Close button and the window-closing event. Unsaved changes are
     * checked first.
     */
    private void exitForm() {
        if (dPanelMDCTablesInDatabase.getDSet().isModified() ||
            dPanelDataView.getDSet().isModified()) {
            int response = showChangesMessage();
            if (response == JOptionPane.YES_OPTION) {
                // When either DSet is still modified after saveAll, a save failed and the window
                // stays open. saveDPanel leaves the modified flag set whenever the server call or
                // the server reports an error.
                saveAll();
                if (dPanelMDCTablesInDatabase.getDSet().isModified() ||
                    dPanelDataView.getDSet().isModified()) {
                    return;
                }
            }
            else if (response == JOptionPane.NO_OPTION) {
                // Choosing No discards the changes by clearing both modified flags, so the close
                // goes through.
                dPanelMDCTablesInDatabase.getDSet().setModified(false);
                dPanelDataView.getDSet().setModified(false);
            }
            else if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) {
                return;
            }
        }

        if (bExecutedFromMain) {
            Utility.closeForm(null, true);
        }
        else {
            Utility.closeForm(this, false);
        }
    }

    /**
     * Standalone start. The optional first argument is the IDE property file name. The address bar
     * controls are populated only after the window is visible.
     */
    public static void main(String[] args) {
        itgpTableView tv = null;
        if (args != null && args.length > 0)
            tv = new itgpTableView(args[0]);
        else
            tv = new itgpTableView();

        tv.bExecutedFromMain = true;

        tv.setVisible(true);
        tv.serverAddressPanel.populateControls();
    }

    /**
     * Yes/No/Cancel dialog for unsaved changes. It returns the JOptionPane option chosen, or
     * CLOSED_OPTION when the dialog is dismissed, which exitForm and Retrieve Data treat as Cancel.
     */
    private int showChangesMessage() {
        String message = Utility.getSaveYourChangesMessage();
        int response = JOptionPane.showConfirmDialog(this, message, message, JOptionPane.YES_NO_CANCEL_OPTION,
                                                     JOptionPane.QUESTION_MESSAGE);
        return response;
    }

    /**
     * Saves the Database View first, then the data view. Each step saves only if its DSet is
     * modified.
     */
    private void saveAll() {
        doSave_dPanelMDCTablesInDatabase();
        doSave_dPanelDataView();
    }

    /**
     * Skips the server call when nothing changed. Locks are not used for data view saves.
     */
    private void doSave_dPanelDataView() {
        if (dPanelDataView.getDSet().isModified()) {
            saveDPanel(dPanelDataView, false);
        }
    }

    /**
     * A save happens only when synchronizeTableCellEditor returns true and the DSet is modified.
     */
    private void doSave_dPanelMDCTablesInDatabase() {
        if (Utility.synchronizeTableCellEditor(dPanelMDCTablesInDatabase) == true) {
            if (dPanelMDCTablesInDatabase.getDSet().isModified()) {
                // The id is captured before saving because saveDPanel clears the panel. After
                // reloading, it is used to reselect the same table.
                String lastTableID = xtt_mdc_tables_table_id.getViewValue();
                saveDPanel(dPanelMDCTablesInDatabase, true);
                getMDCTableInDatabase(mdcConnectionDescription[1]);
                setRowSelectionInterval(lastTableID);
                // After the cache tables are saved, the server cache is reloaded through the same
                // handler as the Reload Tables & Columns button, including its connection-name
                // check.
                java.awt.event.ActionEvent ae = new java.awt.event.ActionEvent(this, 0, "");
                btnReloadTablesColumnsActionPerformed(ae);

            }
        }
    }

    /**
     * Sends the panel's pending changes as one synchronization envelope, with or without locks. On
     * success it clears the modified flag and the panel. On a transport or server error it shows a
     * message and returns with the flag still set, which exitForm relies on.
     */
    private void saveDPanel(DPanel dPanel, boolean useLocks) {
        Envelope envelope = dPanel.getDSet().getSynchronizationEnvelope(useLocks);

        DSet dSet = new DSet(1);
        try {
            Utility.callServer(envelope, dPanel.getServerAddress(), dSet);
        }
        catch (Exception ioe) {
            dSet.clear();
            DevUtilities.showBadServerAddressMessage(getTopWindow(), serverAddressPanel.getServerAddress());
            return;
        }

        if (dSet.hasErrors()) {
            Msg.show(this, dSet.getErrorMessage());
            return;
        }
        dPanel.getDSet().setModified(false);
        dPanel.clear();
    }

    /**
     * Reloads the cache tables and restores the selection. With no current id, an empty one or
     * "0", it selects the first row if there is one; otherwise it selects the row whose TABLE_ID
     * matches.
     */
    private void refreshDBTables() {
        // The selection is cleared before the reload so the old grid row is not reused.
        MDCTableInDBGrid.clearSelection();
        // Read before the reload, because reloading replaces the panel data that the field shows.
        String tableId = xtt_mdc_tables_table_id.getViewValue();
        getMDCTableInDatabase(mdcConnectionDescription[1]);
        if (tableId == null || tableId.length() == 0 || tableId.equals("0")) {
            if (MDCTableInDBGrid.getRowCount() > 0) {
                MDCTableInDBGrid.setRowSelectionInterval(0, 0);
            }
        }
        else {
            setRowSelectionInterval(tableId);
        }
    }

    /*
     * Reads the tables and views of the current connection into both table lists
     */
    private void getTableList() {
        // One envelope carries two METATABLES requests, one for TABLE and one for VIEW. The
        // connection is set only when a name is selected.
        Envelope envelope = new Envelope();

        RMessage msg = new RMessage();
        if (serverAddressPanel.getServerConnectionNameValue().length() != 0)
            msg.setServerConnection(serverAddressPanel.getServerConnectionNameValue());
        msg.setAction("METATABLES");
        msg.setTableType("TABLE");
        envelope.add(msg);

        msg = new RMessage();
        if (serverAddressPanel.getServerConnectionNameValue().length() != 0)
            msg.setServerConnection(serverAddressPanel.getServerConnectionNameValue());
        msg.setAction("METATABLES");
        msg.setTableType("VIEW");
        envelope.add(msg);


        DSet dSet = new DSet(1);
        try {
            Utility.callServer(envelope, serverAddressPanel.getServerAddress(), dSet);
        }
        catch (Exception ioe) {
            dSet.clear();
            DevUtilities.showBadServerAddressMessage(getTopWindow(), serverAddressPanel.getServerAddress());
            return;
        }

        if (dSet.hasErrors()) {
            Msg.show(this, "<HTML>The following error has occurred:<p>" + dSet.getErrorMessage());
            return;
        }
        this.TableList.removeAll();
        this.TableList2.removeAll();
        // The answers are read from the single RSet named %METATABLES%, here with 0-based get(i).
        // Both lists receive the same names behind their own header. For example, 3 rows give
        // arrays of length 4, with the header at index 0 and the names at indexes 1 to 3.
        RSet rSet = dSet.getRSet("%METATABLES%");

        int colNumber = rSet.getRMetaData().getColumnPosition("TABLE_NAME");
        int size = rSet.size();

        String[] tableArray = new String[size + 1];
        String[] tableArray2 = new String[size + 1];
        tableArray[0] = itgpTableView.TableHeader;
        tableArray2[0] = itgpTableView.TableHeader2;
        for (int i = 0; i < size; i++) {
            tableArray[i + 1] = (rSet.get(i)).getValue(colNumber);
            tableArray2[i + 1] = (rSet.get(i)).getValue(colNumber);
        }
        TableList.setListData(tableArray);
        TableList2.setListData(tableArray2);
    }

    /**
     * Parent window for the bad-address dialogs, which is always this frame.
     */
    private Window getTopWindow() {
        return this;
    }

    /**
     * Points every cache-bound component at the descriptor's table names: the main RSet of all
     * three panels, their relations, the grid columns and the six form fields. It does nothing
     * when the descriptor or either name is null.
     */
    private void setMDCTableNames() {
        if (mdcConnectionDescription == null || mdcConnectionDescription[1] == null ||
            mdcConnectionDescription[2] == null) {
            return;
        }
        String tablesTableName = mdcConnectionDescription[1];
        String columnsTableName = mdcConnectionDescription[2];

        dPanelDataView.setMainRSet(tablesTableName);
        dPanelMDCTablesInDatabase.setMainRSet(tablesTableName);
        dPanelMDCTablesInMemory.setMainRSet(tablesTableName);

        replaceRelations(dPanelMDCTablesInMemory, tablesTableName, columnsTableName);

        updateRTableColumnNames(MDCTableInDBGrid, tablesTableName);
        updateRTableColumnNames(rtcMDCColumnsTable1, columnsTableName);
        replaceRelations(dPanelDataView, tablesTableName, columnsTableName);
        replaceRelations(dPanelMDCTablesInDatabase, tablesTableName, columnsTableName);

        xtt_mdc_tables_table_id.setRSetName(tablesTableName);
        xtt_mdc_tables_catalog.setRSetName(tablesTableName);
        xtt_mdc_tables_schema.setRSetName(tablesTableName);
        xtt_mdc_tables_name.setRSetName(tablesTableName);
        xtt_mdc_tables_type.setRSetName(tablesTableName);
        xtt_mdc_tables_remarks.setRSetName(tablesTableName);
    }

    /**
     * Rebinds every column of the grid, in model positions 1 through getModelCount, to the given
     * RSet name. Each column is looked up by its name key.
     */
    private void updateRTableColumnNames(RTable rTable, String newTablesTableName) {
        RTableColumns rtc = rTable.getRTableColumns();
        for (int i = 1; rtc.getModelCount() >= i; i++) {
            rtc.getNameKey(i);
            (rTable.getRTableColumns().getColumn((rtc.getNameKey(i)))).setRSetName(newTablesTableName);
        }
    }

    /**
     * Rewrites the panel's first relation to join the columns table on "<tablesTable>.TABLE_ID".
     * Any further relations are dropped, and the result is stored back as XML. The panel must
     * already hold at least one RelTable with one Rel, or the get(0) calls throw.
     */
    private void replaceRelations(DPanel mdcPanel, String tablesTableName, String columnsTableName) {
        String mainTableJoinColumnName = itgpTableView.$TABLE_ID;
        Relations relations = mdcPanel.getParsedRelations();
        ArrayList al = relations.getiTableList();
        RelTable rt = (RelTable) al.get(0);
        rt.setTablename(columnsTableName);
        rt.setRelationName(columnsTableName);
        rt.getiRel(0).setForm_Control(tablesTableName + "." + mainTableJoinColumnName);

        // A new list holding only the rewritten relation replaces the parsed list.
        al = new ArrayList();
        al.add(rt);
        relations.setiTableList(al);
        mdcPanel.setRelations(relations.toXML());
    }

    /**
     * Reloads the whole tables table into the Database View with a record-locked SELECT. Server
     * address and connection are stored on the panel first, because getData later reads them back
     * from the panel when it loads column rows.
     */
    private void getMDCTableInDatabase(String tableName) {

        dPanelMDCTablesInDatabase.setServerAddress(serverAddressPanel.getServerAddress());
        dPanelMDCTablesInDatabase.setServerConnection(serverAddressPanel.getServerConnectionNameValue());

        (MDCTableInDBGrid.getRTableColumns().getColumn("TBLCOL_MDC_TABLESLIST.TABLENAME")).setRSetName(tableName);

        MDCTableInDBGrid.setSortingStatus(1, 1);


        Envelope envelope = new Envelope();
        RMessage msg = new RMessage();

        msg.setAction("SELECT");
        msg.setTableName(tableName);
        msg.setRecordLock(true);

        msg.setServerConnection(serverAddressPanel.getServerConnectionNameValue());
        envelope.add(msg);

        DSet dSet = new DSet(1);

        try {
            Utility.callServer(envelope, serverAddressPanel.getServerAddress(), dSet);
        }
        catch (Exception ioe) {
            // On a transport failure the Database View controls are disabled and the panel keeps
            // its current data.
            dSet.clear();
            DevUtilities.showBadServerAddressMessage(getTopWindow(), dPanelDataView.getServerAddress());
            setDBViewPanelControls(false);
            return;
        }

        // On a server error the controls are disabled and the panel is emptied with its modified
        // flag reset, so no prompt asks to save data that cannot be shown.
        if (dSet.hasErrors()) {
            Msg.show(this, dSet.getErrorMessage());
            setDBViewPanelControls(false);
            dPanelMDCTablesInDatabase.getDSet().setModified(false);
            dPanelMDCTablesInDatabase.clear();
            return;
        }

        // On success the returned DSet becomes the panel's DSet, with the read table as its main
        // RSet.
        setDBViewPanelControls(true);
        dPanelMDCTablesInDatabase.setDSet(dSet);
        dPanelMDCTablesInDatabase.setMainRSet(tableName);
        dPanelMDCTablesInDatabase.refresh();
    }

    /**
     * Reports only the Database View panel; the data view is not included.
     */
    private boolean checkIfDataIsModified() {
        return dPanelMDCTablesInDatabase.getDSet().isModified();
    }

    /**
     * Maps the selected grid row through toPreFilter and adds 1 before reading NAME and TABLE_ID
     * from the main RSet into locals.
     */
    private void selectTableRecordInGrid(String tableName) {
        String currentlySelectedTableName = "";
        String currentlySelectedTableID = "";
        String rSetName = dPanelMDCTablesInDatabase.getMainRSet();
        int row = MDCTableInDBGrid.getSelectedRow();
        int sortedRow = MDCTableInDBGrid.getDTableModel().toPreFilter(row) + 1;
        currentlySelectedTableName = dPanelMDCTablesInDatabase.getDSet().getRSet(rSetName).getColumnData("NAME",
                sortedRow);
        currentlySelectedTableID = dPanelMDCTablesInDatabase.getDSet().getRSet(rSetName).getColumnData("TABLE_ID",
                sortedRow);
    }

    /**
     * Loads the table selected in TableList into the data view and rebuilds its grid. It does
     * nothing when no name is selected.
     */
    private void readDynamicTableData(String customFilter) {

        // The data view panel gets the current server address and connection before readTableData
        // reads them from it.
        dPanelDataView.setServerAddress(serverAddressPanel.getServerAddress());
        dPanelDataView.setServerConnection(serverAddressPanel.getServerConnectionNameValue());

        String TableName = (String) this.TableList.getSelectedValue();

        if ((TableName != null) && (TableName.length() > 0)) {
            jLabelDynamicTableName.setText(TableName);

            createTableLayout(TableName, null, customFilter);
            dPanelDataView.refresh();
        }
    }

    /**
     * Builds and sends one SELECT without record locks. A non-null customFilter becomes the WHERE
     * clause; with null, a non-empty Filter field is used instead, and an empty one reads every
     * row.
     */
    private void readTableData(String tableName, String customFilter) {
        Envelope envelope = new Envelope();
        RMessage rmessage = new RMessage();

        rmessage.setServerConnection(dPanelDataView.getServerConnection());
        rmessage.setAction("SELECT");
        rmessage.setTableName(tableName);

        rmessage.setRecordLock(false);

        if (customFilter == null) {
            String filter = jTextFieldFilter.getText();

            if (filter != null && filter.length() > 0) {
                rmessage.setWhere(filter);
            }
        }
        else {
            rmessage.setWhere(customFilter);
        }

        envelope.add(rmessage);

        DSet dSet = new DSet(1);
        // Registers this frame so that errors raised on the DSet are shown by errorOccurred.
        dSet.addDSetErrorListener(this);
        try {
            Utility.callServer(envelope, dPanelDataView.getServerAddress(), dSet);
        }
        catch (Exception ioe) {
            dSet.clear();
            DevUtilities.showBadServerAddressMessage(getTopWindow(), dPanelDataView.getServerAddress());
            return;
        }

        if (dSet.hasErrors()) {
            Msg.show(this, dSet.getErrorMessage());
            return;
        }

        // On success the result replaces the data view's DSet and the read table becomes its main
        // RSet.
        refreshDataSet(dSet);
        dPanelDataView.setMainRSet(tableName);
        dPanelDataView.refresh();
    }

    /**
     * Installs the DSet as the data view's and marks it unmodified, so freshly loaded rows do not
     * count as changes.
     */
    private void refreshDataSet(DSet dSet1) {
        dPanelDataView.setDSet(dSet1);
        dPanelDataView.getDSet().setModified(false);
    }

    /**
     * Create Table Layout of Dynamic Table
     */
    private void createTableLayout(String tableName, DSet newDSet, String customFilter) {
        // With no DSet supplied the rows are read from the server; otherwise the given DSet is
        // installed. Either way the grid below is then rebuilt from that table's metadata.
        if (newDSet == null) {
            readTableData(tableName, customFilter);
        }
        else {
            refreshDataSet(newDSet);
            dPanelDataView.setMainRSet(tableName);
            dPanelDataView.refresh();
        }
        rTableDynamic = new RTable();
        rTableDynamic.setAppendBottomNewRow(false);
        RTableColumns newTableColumns = new RTableColumns();
        // Column positions are read from 1 through the number of column names. Each grid column
        // gets the key "<table>__<column>", for example ORDERS__ID, and is bound to the table's
        // RSet with the column name as both data column and title.
        for (int i = 1;
             i <=
             dPanelDataView.getDSet().getRSet(tableName).getRMetaData().
             getColumnNames().length; i++) {
            String columnName = dPanelDataView.getDSet().getRSet(tableName).getRMetaData().getColumnName(i);
            // Width is the character count from getMaxColumnWidth multiplied by 9 and passed as
            // text. For example, a 10-character longest value gives "90".
            newTableColumns.addColumn(tableName + "__" + columnName, tableName, columnName, columnName,
                                      "" +
                                      getMaxColumnWidth(tableName, columnName, i) * 9, null);
        }
        rTableDynamic.setRTableColumns(newTableColumns);
        rTableDynamic.setSortable(true);
        // The new grid replaces whatever the scroll pane showed before. Because rTableDynamic now
        // points to it, Delete Rows in the data view acts on it.
        jGridScrollDynamicData.setViewportView(rTableDynamic);

        jGridScrollDynamicData.setOpaque(false);
        jGridScrollDynamicData.getViewport().setOpaque(false);
    }

    /**
     * Calculate width of the column based on its name and longest value in the
     * DBTable
     * @param tableName
     * @param columnName
     * @param columnPosition
     * @return
     */
    private int getMaxColumnWidth(String tableName, String columnName, int columnPosition) {
        // Scans every loaded row, indexes 1 through size, for the longest value in the column. The
        // title length is used as a floor. For example, a title NAME of 4 characters with values
        // "A" and "BETA_TABLE" gives 10; with no rows, the result is 4.
        int maxColumnLenght = 0;
        for (int i = 1; i <= dPanelDataView.getDSet().getRSet(tableName).size(); i++) {
            String value = dPanelDataView.getDSet().getColumnData(tableName, columnName, i);
            if (value.length() > maxColumnLenght) {
                maxColumnLenght = value.length();
            }
        }
        int ColumnTitleLenght = dPanelDataView.getDSet().getRSet(tableName).getRMetaData().getColumnName(
                columnPosition).length();
        if (maxColumnLenght < ColumnTitleLenght) {
            maxColumnLenght = ColumnTitleLenght;
        }
        return maxColumnLenght;
    }

    /**
     * Callback for DSets that list this frame as an error listener. It shows the DSet's error
     * message in a dialog.
     */
    public void errorOccurred(DSetErrorEvent e) {
        String error = e.getDSet().getErrorMessage();
        JOptionPane.showMessageDialog(this, "DSet error: " +
                                      error);
    }

    /*
     * set different modes based on database or table missing
     */

    private void setPanelState() {
        // Acts only when a descriptor with a non-empty first entry exists. Tab 0 is selected in
        // both branches. Tab 1 is enabled only when the entry is not "NONE" and the tables-table
        // name is not the sentinel, and it is touched only while mdcEnabled is true, because the
        // tab may have been removed.
        if (mdcConnectionDescription != null && mdcConnectionDescription[0].length() > 0) {
            if (!mdcConnectionDescription[0].equals("NONE") &&
                !mdcConnectionDescription[1].equals($NotValidTableName) &&
                !mdcConnectionDescription[1].equals($NotValidTableName)) {
                jTabbedPaneCMD.setSelectedIndex(0);
                if (mdcEnabled)
                    jTabbedPaneCMD.setEnabledAt(1, true);
            }
            else {
                jTabbedPaneCMD.setSelectedIndex(0);
                if (mdcEnabled)
                    jTabbedPaneCMD.setEnabledAt(1, false);
            }
        }
    }

    /**
     * read metadata cache definition
     */
    private void getMDCConnDescription() {
        // Fetches the descriptor only when both the connection name and the server address are
        // non-empty. Otherwise, or when the call throws, the previous descriptor stays in place.
        if (serverAddressPanel.getServerConnectionNameValue() != null &&
            serverAddressPanel.getServerConnectionNameValue().length() > 0 &&
            serverAddressPanel.getServerAddress() != null &&
            serverAddressPanel.getServerAddress().length() > 0) {
            try {

                mdcConnectionDescription = DevUtilities.getMDCConnectionDescriptor(serverAddressPanel.getServerAddress(),
                        serverAddressPanel.getServerConnectionNameValue());
            }
            catch (Exception ex) {
                Msg.show(this, ex.toString(), "Error");
            }
        }

    }

    /**
     * Deletes every row of the panel's main RSet and of any delete-enabled RSet, then every object
     * in OSets that may be saved and are delete-enabled. The panel is saved and cleared only when
     * at least one delete reported success. With an empty main RSet name the RSets are skipped,
     * but the OSets are still processed.
     */
    public void doDelete(DPanel dPanelToDelete) {
        if (dPanelToDelete == null)
            return;

        boolean deleted = false;

        DSet dSet = dPanelToDelete.getDSet();
        String sMainTable = dPanelToDelete.getMainRSet();
        if (sMainTable.length() > 0) {
            String[] names = dSet.getRSetNames();

            for (int k = 0; k < names.length; k++) {
                String rSetName = names[k];
                RSet rSet = dSet.getRSet(rSetName);

                if (rSetName.equals(sMainTable) || (rSet.isDeleteEnabled())) {
                    int count = rSet.size();
                    // RSet rows are deleted from count - 1 down to 0.
                    for (int i = count - 1; i >= 0; i--) {
                        boolean success = rSet.delete(i);
                        if (success) {
                            deleted = true;
                        }
                    }
                }
            }
        }

        // REMOVE ALL OBJECTS
        String[] names = dSet.getOSetNames();
        for (int k = 0; k < names.length; k++) {
            String name = names[k];
            OSet oSet = dSet.getOSet(name);

            if (!oSet.isDoNotSave() && oSet.isDeleteEnabled()) {
                int count = oSet.size();

                // OSet objects are deleted from count down to 1.
                for (int i = count; i >= 1; i--) {

                    boolean success = oSet.deleteObject(i);
                    if (success) {
                        deleted = true;
                    }
                }
            }
        }

        if (deleted) {
            dPanelToDelete.triggerSave(true);
            dPanelToDelete.clear();
        }
    }

    /**
     * Asks for confirmation, then deletes the selected grid rows one at a time and refreshes the
     * panel. OK_OPTION has the same value as YES_OPTION, so answering Yes goes ahead.
     */
    private void DeleteRows(DPanel dPanel, RTable rDeleteTable) {
        int[] rows = rDeleteTable.getSelectedRows();
        if (rows.length > 0) {
            int result = javax.swing.JOptionPane.showConfirmDialog(dPanel, "Are you sure?",
                    "Delete Confirmation",
                    javax.swing.JOptionPane.YES_NO_OPTION);
            if (result == javax.swing.JOptionPane.OK_OPTION) {
                // Walks the selection from the highest index down. Each row is selected alone
                // before rowDelete, so a row that leaves the grid cannot shift the lower indexes
                // still to be visited.
                for (int i = rows.length; i > 0; i--) {
                    rDeleteTable.setRowSelectionInterval(rows[i - 1], rows[i - 1]);
                    rDeleteTable.rowDelete();
                }
                dPanel.refresh();
            }
        }
    }

    /**
     * Selects the grid row of the table with the given id. It first looks up that table's NAME in
     * the main RSet, stopping at the first TABLE_ID match, then compares names in the grid's
     * table-name column. When the id or name is not found, the first row is selected, provided the
     * grid has rows.
     */
    public void setRowSelectionInterval(String tableID) {
        String rSetName = dPanelMDCTablesInDatabase.getMainRSet();
        int rowsInRSet = dPanelMDCTablesInDatabase.getDSet().getRSet(rSetName).size();
        int rowFound = 0;
        String tableName = "";
        for (int i = 1; rowsInRSet >= i; i++) {
            dPanelMDCTablesInDatabase.getDSet().getRSet(rSetName).getColumnData("TABLE_ID", i);
            if (dPanelMDCTablesInDatabase.getDSet().getRSet(rSetName).getColumnData("TABLE_ID", i).equals(tableID)) {
                tableName = dPanelMDCTablesInDatabase.getDSet().getRSet(rSetName).getColumnData("NAME", i);
                rowFound = i;
                break;
            }
        }
        boolean selectionMade = false;
        // The column is looked up by its identifier, so it follows the column wherever it sits in
        // the grid.
        int nameColumnNumber = MDCTableInDBGrid.getColumnModel().getColumnIndex("TBLCOL_MDC_TABLESLIST.TABLENAME");
        int rowsInGrid = MDCTableInDBGrid.getModel().getRowCount();
        if (rowsInGrid > 0) {
            for (int i = 0; rowsInGrid > i; i++) {
                // Every matching row is selected in turn, so when names repeat the last match
                // stays selected.
                if (MDCTableInDBGrid.getValueAt(i, nameColumnNumber).equals(tableName)) {
                    MDCTableInDBGrid.setRowSelectionInterval(i, i);
                    selectionMade = true;
                }
            }
            if (!selectionMade) {
                MDCTableInDBGrid.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Runs for settled selection changes of the cache tables grid only; adjusting events are
     * skipped.
     */
    public void valueChanged(ListSelectionEvent le) {
        if (le.getValueIsAdjusting()) {
            return;
        }
        performValueChangedOnMDCTablesGrid();
    }

    /**
     * Makes the selected cache table the panel's current row, then swaps in only that table's
     * column rows. For example, TABLE_ID 42 reloads the columns table with the filter "TABLE_ID =
     * 42". The grid row is mapped through toPreFilter and then incremented by 1.
     */
    private void performValueChangedOnMDCTablesGrid() {
        int row = MDCTableInDBGrid.getSelectedRow();
        if (row >= 0) {
            int newRow = MDCTableInDBGrid.getDTableModel().toPreFilter(row) + 1;
            dPanelMDCTablesInDatabase.setCurrentRowInRecordSet(mdcConnectionDescription[1], newRow);
            String tableId = dPanelMDCTablesInDatabase.getDSet().getRSet(mdcConnectionDescription[1]).getColumnData(
                    "TABLE_ID", newRow);
            String columnsTableName = mdcConnectionDescription[2];

            // The old column rows are removed before getData adds the filtered ones under the same
            // RSet name.
            dPanelMDCTablesInDatabase.getDSet().removeRSet(columnsTableName);
            getData(columnsTableName, dPanelMDCTablesInDatabase, "TABLE_ID = " + tableId);
            // Marks COLUMN_ID as auto-incremented on the reloaded columns metadata.
            dPanelMDCTablesInDatabase.getDSet().getRSet(columnsTableName).getRMetaData().setAutoIncremented(
                    "COLUMN_ID", true);
            dPanelMDCTablesInDatabase.refresh();
        }
    }

    /**
     * Runs one record-locked SELECT, with an optional WHERE clause, using the panel's own server
     * address and connection. It replaces the named RSet in the panel's DSet with the result. On
     * failure it shows a message and leaves the DSet as it is.
     */
    private void getData(String tableName, DPanel dPanelTemp, String where) {
        Envelope envelope = new Envelope();
        RMessage msg = new RMessage();

        msg.setAction("SELECT");
        msg.setTableName(tableName);
        if (where != null && where.length() > 0) {
            msg.setWhere(where);
        }
        msg.setRecordLock(true);

        msg.setServerConnection(dPanelTemp.getServerConnection());
        envelope.add(msg);

        DSet dSet = new DSet(1);

        try {
            Utility.callServer(envelope, dPanelTemp.getServerAddress(), dSet);
        }
        catch (Exception ioe) {
            dSet.clear();
            DevUtilities.showBadServerAddressMessage(getTopWindow(), dPanelTemp.getServerAddress());
            return;
        }

        if (dSet.hasErrors()) {
            Msg.show(this, dSet.getErrorMessage());
            return;
        }

        dPanelTemp.getDSet().removeRSet(tableName);
        dPanelTemp.getDSet().addRSet(tableName, dSet.getRSet(tableName));
        dPanelTemp.refresh();
    }

    /**
     * Turns the Database View buttons and the editability of the six table fields on or off
     * together. It is used wherever the cache tables table becomes readable or unreadable.
     */
    private void setDBViewPanelControls(boolean b) {
        jButtonMDCRefreshTables.setEnabled(b);
        jButtonMDCDeleteTables.setEnabled(b);
        btnSave.setEnabled(b);
        buttonClearGel.setEnabled(b);
        btnNewRow.setEnabled(b);
        btnRemoveRows.setEnabled(b);
        jbuttonMDCAdd.setEnabled(b);
        xtt_mdc_tables_table_id.setEditable(b);
        xtt_mdc_tables_catalog.setEditable(b);
        xtt_mdc_tables_schema.setEditable(b);
        xtt_mdc_tables_name.setEditable(b);
        xtt_mdc_tables_type.setEditable(b);
        xtt_mdc_tables_remarks.setEditable(b);
    }

}
