/*
 * Swing window that builds a popup definition and saves it as an XML file, or loads one back. A
 * popup is either a list of columns drawn from server tables or a grid of fixed rows. Radio
 * buttons on the first tab pick the kind and enable only the matching tab. The dynamic tab asks
 * the server at the typed address and connection for table and column names. Both tabs keep their
 * values in their own panel's data set; gatherPopupData turns that into a POPUP for savePopup to
 * write or testRun to show, and process loads a parsed file back into the controls.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.dev.BtnRoundedLarge;
import com.veldator.dev.BtnRoundedSmall;
import com.veldator.dev.BtnSquare;
import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.extras.PlasticLookAndFeel;
import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DSetErrorEvent;
import com.veldator.mvc.DSetErrorListener;
import com.veldator.mvc.DTableColumnModel;
import com.veldator.mvc.Msg;
import com.veldator.mvc.ParserPopup;
import com.veldator.mvc.RMetaData;
import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RPkValue;
import com.veldator.mvc.RPopup;
import com.veldator.mvc.RPopupModel;
import com.veldator.mvc.RSet;
import com.veldator.mvc.RTableColumn;
import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.Record;
import com.veldator.mvc.Tokenizer;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.RComboBox;
import com.veldator.mvc.view.RTable;
import com.veldator.mvc.view.RTextField;
import com.veldator.transport.Envelope;
import com.veldator.transport.RMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class itgpPopupWizard extends JFrame
    implements DSetErrorListener, DEvent
{
	/**
	 * Set true only by main and passed to Utility.closeForm when the window closes, so closing can
	 * act differently when the wizard runs on its own.
	 */
	boolean bExecutedFromMain = false;
	int counter = 1;
	private static final String lastOpenedDirectory$ = "LastOpenedDirectory";
	private final String justifyChoices[] = { "Left", "Right" };
	private final String visibleChoices[] = { "True", "False" };
	private ButtonGroup radioButtonGroup = new ButtonGroup();
	/**
	 * Bare file name, without its folder, of the definition last opened or saved. savePopup writes
	 * to savePath + "/" + lastFile, and it opens a file chooser when this is null or empty.
	 */
	private String lastFile = "";
	/**
	 * Table and view names from the last getTableList call. process selects a stored table name in
	 * comboTable only if the name is in this list, so a name the server no longer reports is not
	 * selected.
	 */
	private ArrayList AvailableTables;
	/**
	 * Folder part of the save target. Empty makes savePopup ask for a file, and getLastSavePath
	 * supplies the starting folder for the chooser.
	 */
	private String savePath;
	/**
	 * Cleared at the start of testRun and set by errorOccurred when a data set reports an error.
	 * When set, testRun does not show the returned value.
	 */
	boolean errorDuringTestRun;
	/**
	 * process clears this first and returns early if it is set after the steps that load the table
	 * list.
	 */
	boolean errorInProcess;
	private final static String title = "Popup Wizard";

	public itgpPopupWizard()
	{
		this("");
	}

	/**
	 * Steps run in order: read the property file, set the look and feel, build and pack the
	 * components, reset them to a blank popup, and center the window. Then the stored save folder
	 * and server address are restored. Last, the IDE properties are applied so their values win
	 * over the stored ones.
	 */
	public itgpPopupWizard(String propertyFileName)
	{
		AvailableTables = new ArrayList(30);
		savePath = "";
		errorDuringTestRun = false;
		errorInProcess = false;
		DevUtilities.readIDEPropertyFile(propertyFileName, this);
		// The look and feel is set before initComponents because each Swing component takes its UI
		// delegate from the current look and feel when it is created.
		PlasticLookAndFeel.setPlasticLook();
		initComponents();
		// pack comes before centerWin so the window already has its final size when its position
		// is worked out.
		pack();
		initializePopupForm();
		Utility.centerWin(this);
        // Replaces the empty savePath left by initializePopupForm with the last save folder.
        // lastFile is still empty, so the first save still opens the file chooser.
        savePath = OptionsData.getOptionsData().getRelPopupWizard_LastSaveFolder();
        String serverAddress = "";
        try
        {
            serverAddress = OptionsData.getOptionsData().getRelLastServerAddressUsed();
            // A stored address is copied into the field. With no stored address, the Add and
            // Delete buttons are enabled instead.
            if (serverAddress.length() != 0)
                jtfServerAddress.setText(serverAddress);
            else
            {
                btnAddURL.setEnabled(true);
                btnDelURL.setEnabled(true);
            } 
        }
        catch (Exception ex)
        {
            DevUtilities.showExceptionMessage(ex, this);
        }
		JTableHeader header = StaticTable.getTableHeader();
		// A click on the static grid's header goes to StaticMouseClicked, which renames a column
		// on a left double-click.
		header.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e)
			{
				StaticMouseClicked(e);
			}

		}
);
		// Both modified flags are cleared once setup is done, so a fresh window reports no unsaved
		// changes to hasChanges whatever the setup steps wrote into the data sets.
		TablePanel.getDSet().setModified(false);
		StaticPanel.getDSet().setModified(false);
        // Runs last so an IDE-supplied server address and connection replace the values restored
        // just above.
        setIDEProps();
	}

	/**
	 * Puts the form back to an empty popup. The constructor calls it, and so does New after any
	 * save prompt. It resets the radios, tabs, cell editors, both data sets, the static columns,
	 * the defaults and the save folder.
	 */
	private void initializePopupForm()
	{
		radioButtonGroup.add(RadioNone);
		radioButtonGroup.add(RadioTable);
		radioButtonGroup.add(RadioStatic);
		radioButtonGroup.add(RadioMSSQL);
		// enableTabs(0) is also called directly because setSelected fires no item event when None
		// is already selected, and the tabs must still be reset.
		RadioNone.setSelected(true);
		enableTabs(0);
		// Gives two columns of the popup-column grid drop-down editors styled like the grid:
		// position 5 offers Left/Right and position 4 offers True/False. getColumn takes view
		// positions, so the editors go to whatever columns sit there at this moment.
		JComboBox comboBox = new JComboBox(justifyChoices);
		comboBox.setBackground(columnTable.getBackground());
		comboBox.setForeground(columnTable.getForeground());
		comboBox.setFont(columnTable.getFont());
		TableCellEditor editor = new DefaultCellEditor(comboBox);
		TableColumn column = columnTable.getColumnModel().getColumn(5);
		column.setCellEditor(editor);
		comboBox = new JComboBox(visibleChoices);
		comboBox.setBackground(columnTable.getBackground());
		comboBox.setForeground(columnTable.getForeground());
		comboBox.setFont(columnTable.getFont());
		editor = new DefaultCellEditor(comboBox);
		column = columnTable.getColumnModel().getColumn(4);
		column.setCellEditor(editor);
		// Selection mode 2 is set on the available-columns list. btnTblAddOneActionPerformed reads
		// every selected entry through getSelectedValues.
		columnNames.getSelectionModel().setSelectionMode(2);
		// Metadata is built only when missing. Repeated calls from New reuse the structures built
		// the first time and only clear the data.
		if(!TablePanel.getDSet().isRMetaDataCreated())
			Utility.createSupportingStructures(TablePanel, true);
		if(!StaticPanel.getDSet().isRMetaDataCreated())
			Utility.createSupportingStructures(StaticPanel, true);
		TablePanel.getDSet().setModified(false);
		TablePanel.clear();
		StaticPanel.getDSet().setModified(false);
		StaticPanel.clear();
		// A new StaticGrid column set drops any columns added, removed or renamed in the static
		// grid.
		StaticTable.setRTableColumns(new StaticGrid(StaticTable));
		// Default return settings: Primary Key for the dynamic tab and column 1 for both
		// return-column fields.
		TableRETVAL.setModelValue("Primary Key");
		TableRETCOL.setModelValue("1");
		StaticRETCOL.setModelValue("1");
		// Cleared so the next savePopup opens the file chooser, starting in the folder
		// getLastSavePath picks.
		savePath = "";
		updateWizardTitle("");
	}

	/**
	 * Public second step of startup; main calls it after the window is visible. It fills the
	 * connection combo from the current server address and then selects the last connection used.
	 * Errors reading the options are shown in a dialog over the top window.
	 */
	public void populateControls()
	{
        populateServerConnectionName();
        try
        {
            setServerConnectionNameValue(OptionsData.getOptionsData().getRelLastServerConnectonNameUsed());
        }
        catch (Exception ex)
        {
            DevUtilities.showExceptionMessage(ex, DevUtilities.getTopWindow(itgpPopupWizard.this));
        }
	}

	/**
	 * Builds the whole component tree. The top bar holds the address field, connection combo and
	 * buttons. Under it are three tabs in a fixed order: popup type, dynamic data, static data.
	 * Then the File and Options menus. enableTabs and TabbedPaneStateChanged depend on that tab
	 * order (0, 1, 2).
	 */
	private void initComponents()
	{ //GEN-BEGIN:initComponents
		jMenuBar2 = new JMenuBar();
		jMenu1 = new JMenu();
		jPanel3 = new JPanel();
		jPanel2 = new JPanel();
		lblDataLocation = new JLabel();
		lblConnectName = new JLabel();
		jtfServerAddress = new JTextField();
		btnAddURL = new BtnRoundedSmall();
		btnDelURL = new BtnRoundedSmall();
		btnURL = new BtnSquare();
		btnTableTest = new BtnRoundedSmall();
		buttonSave = new com.veldator.extras.BtnRoundedSmall();
		serverConnectionNames = new JComboBox();
		btnRefreshConnection = new JButton();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		TabbedPane = new JTabbedPane();
		jPanel1 = new JPanel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		panelRadioButtons = new JPanel();
		RadioNone = new JRadioButton();
		RadioTable = new JRadioButton();
		RadioStatic = new JRadioButton();
		RadioMSSQL = new JRadioButton();
		jLabel61 = new JLabel();
		TablePanel = new DPanel();
		jPanel18 = new JPanel();
		jPanel15 = new JPanel();
		btnRefresh = new BtnRoundedSmall();
		chkPrependTableName = new JCheckBox();
		jPanel16 = new JPanel();
		comboTable = new JComboBox();
		jPanel34 = new JPanel();
		jPanel17 = new JPanel();
		jLabel3 = new JLabel();
		jPanel7 = new JPanel();
		btnMoveUp = new BtnRoundedSmall();
		btnMoveDown = new BtnRoundedSmall();
		jScrollPane5 = new JScrollPane();
		columnTable = new RTable();
		jPanel8 = new JPanel();
		jPanel5 = new JPanel();
		jScrollPane3 = new JScrollPane();
		columnNames = new JList();
		jLabel2 = new JLabel();
		jPanel6 = new JPanel();
		btnTblAddAll = new BtnSquare();
		btnTblAddOne = new BtnSquare();
		btnTblRemoveOne = new BtnSquare();
		btnTblRemoveAll = new BtnSquare();
		jPanel19 = new JPanel();
		jPanel14 = new JPanel();
		jPanel13 = new JPanel();
		lblWhere = new JLabel();
		Where = new RTextField();
		jPanel9 = new JPanel();
		lblSortBy = new JLabel();
		jPanel12 = new JPanel();
		jLabel1 = new JLabel();
		TableRETVAL = new RComboBox();
		jPanel11 = new JPanel();
		lblTableRETCOL = new JLabel();
		TableRETCOL = new RTextField();
		jPanel10 = new JPanel();
		TableTITLE = new RTextField();
		lblTitle = new JLabel();
		SortBy = new RTextField();
		jPanel20 = new JPanel();
		jPanel21 = new JPanel();
		jPanel22 = new JPanel();
		StaticPanel = new DPanel();
		jPanel27 = new JPanel();
		jLabel611 = new JLabel();
		jLabel62 = new JLabel();
		jPanel28 = new JPanel();
		jPanel23 = new JPanel();
		jPanel31 = new JPanel();
		jPanel30 = new JPanel();
		lblRETVAL = new JLabel();
		StaticRETVAL = new RComboBox();
		jPanel24 = new JPanel();
		lblRETCOL = new JLabel();
		StaticRETCOL = new RTextField();
		jPanel25 = new JPanel();
		lblTitle1 = new JLabel();
		StaticTITLE = new RTextField();
		jPanel32 = new JPanel();
		jPanel26 = new JPanel();
		btnNewRow = new BtnRoundedLarge();
		btnDeleteRow = new BtnRoundedLarge();
		btnStaticNewColumn = new BtnRoundedLarge();
		btnStaticRemoveColumn = new BtnRoundedLarge();
		jPanel29 = new JPanel();
		jPanel33 = new JPanel();
		jScrollPane2 = new JScrollPane();
		StaticTable = new RTable();
		jLabel7 = new JLabel();
		jMenuBar1 = new JMenuBar();
		mnuFile = new JMenu();
		mnuNew = new JMenuItem();
		mnuOpen = new JMenuItem();
		mnuSave = new JMenuItem();
		mnuSaveAs = new JMenuItem();
		mnuClose = new JMenuItem();
		mnuOptions = new JMenu();
		mnuTestRun = new JMenuItem();
		jMenu1.setText("Menu");
		jMenuBar2.add(jMenu1);
		setTitle("itgpPopupWizard");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				exitForm(evt);
			}
		});

		jPanel3.setLayout(new BorderLayout());
		jPanel3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// Null layout: every child is placed with setBounds at a fixed pixel position, so resizing
		// the window does not move them.
		jPanel2.setLayout(null);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setFont(new Font("Dialog", 0, 10));
		jPanel2.setPreferredSize(new Dimension(745, 64));
		lblDataLocation.setHorizontalAlignment(4);
		lblDataLocation.setText("Server Address:");
		jPanel2.add(lblDataLocation);
		lblDataLocation.setBounds(0, 10, 110, 20);
		lblConnectName.setHorizontalAlignment(4);
		lblConnectName.setText("Server Connection:");
		jPanel2.add(lblConnectName);
		lblConnectName.setBounds(0, 30, 110, 20);
		jtfServerAddress.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt)
			{
				jtfServerAddressKeyPressed(evt);
			}
			public void keyReleased(KeyEvent evt)
			{
				jtfServerAddressKeyReleased(evt);
			}
			public void keyTyped(KeyEvent evt)
			{
				jtfServerAddressKeyTyped(evt);
			}
		});

		jPanel2.add(jtfServerAddress);
		jtfServerAddress.setBounds(110, 10, 380, 20);
		btnAddURL.setText("Add");
		btnAddURL.setFocusable(false);
		btnAddURL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnAddURLActionPerformed(evt);
			}
		});

		jPanel2.add(btnAddURL);
		btnAddURL.setBounds(520, 10, 69, 19);
		btnDelURL.setText("Delete");
		btnDelURL.setFocusable(false);
		btnDelURL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnDelURLActionPerformed(evt);
			}
		});

		jPanel2.add(btnDelURL);
		btnDelURL.setBounds(590, 10, 69, 19);
		btnURL.setText("...");
		btnURL.setFocusable(false);
		btnURL.setFont(new Font("Microsoft Sans Serif", 1, 11));
		btnURL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnURLActionPerformed(evt);
			}
		});

		jPanel2.add(btnURL);
		btnURL.setBounds(490, 10, 30, 20);
		btnTableTest.setText("Test Run");
		btnTableTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnTableTestActionPerformed(evt);
			}
		});

		jPanel2.add(btnTableTest);
		btnTableTest.setBounds(670, 10, 69, 19);
		buttonSave.setText("Save");
		buttonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				buttonSaveActionPerformed(evt);
			}
		});

		jPanel2.add(buttonSave);
		buttonSave.setBounds(670, 30, 70, 19);
		jPanel2.add(serverConnectionNames);
		serverConnectionNames.setBounds(110, 30, 380, 22);
		btnRefreshConnection.setFont(new Font("Microsoft Sans Serif", 0, 11));
		// The three button images are loaded from the classpath. If a resource is missing,
		// getResource returns null, and the ImageIcon URL constructor does not accept null.
		btnRefreshConnection.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmall.gif")));
		btnRefreshConnection.setText("Refresh");
		btnRefreshConnection.setToolTipText("Refresh current server connection list");
		btnRefreshConnection.setBorder(null);
		btnRefreshConnection.setFocusable(false);
		btnRefreshConnection.setHorizontalTextPosition(0);
		btnRefreshConnection.setOpaque(false);
		btnRefreshConnection.setPressedIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallDark.gif")));
		btnRefreshConnection.setRolloverIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/icons/btnSmallLight.gif")));
		btnRefreshConnection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnRefreshConnectionActionPerformed(evt);
			}
		});

		jPanel2.add(btnRefreshConnection);
		btnRefreshConnection.setBounds(520, 30, 69, 20);
		jPanel3.add(jPanel2, "North");
		jPanel4.setLayout(new BorderLayout());
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jScrollPane1.setBackground(Color.black);
		jScrollPane1.setBorder(null);
		jScrollPane1.setOpaque(false);
		jScrollPane1.setPreferredSize(new Dimension(735, 478));
		TabbedPane.setBackground(new Color(255, 255, 255));
		TabbedPane.setFont(new Font("Microsoft Sans Serif", 1, 10));
		TabbedPane.setOpaque(true);
		TabbedPane.setPreferredSize(new Dimension(707, 470));
		// Each tab change goes to TabbedPaneStateChanged, which turns the Test Run and Save
		// buttons on or off.
		TabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt)
			{
				TabbedPaneStateChanged(evt);
			}
		});

		jPanel1.setLayout(null);
		jPanel1.setBackground(new Color(255, 255, 255));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setFont(new Font("Microsoft Sans Serif", 1, 10));
		jLabel4.setHorizontalAlignment(11);
		jLabel4.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/itgpFormWizard/icons/globe.jpg")));
		jPanel1.add(jLabel4);
		jLabel4.setBounds(0, 320, 470, 120);
		jLabel5.setIcon(new ImageIcon(getClass().getResource("/com/veldator/dev/itgpFormWizard/icons/promo.gif")));
		jPanel1.add(jLabel5);
		jLabel5.setBounds(470, 320, 228, 120);
		jLabel6.setBackground(new Color(255, 204, 0));
		jLabel6.setOpaque(true);
		jPanel1.add(jLabel6);
		jLabel6.setBounds(0, 430, 695, 20);
		panelRadioButtons.setLayout(new GridLayout(4, 0));
		panelRadioButtons.setBorder(BorderFactory.createTitledBorder(null, "Popup Type", 0, 0, new Font("Tahoma", 0, 12), new Color(0, 51, 153)));
		panelRadioButtons.setOpaque(false);
		RadioNone.setFont(new Font("Tahoma", 1, 14));
		RadioNone.setForeground(new Color(0, 0, 102));
		RadioNone.setText("None");
		RadioNone.setOpaque(false);
		RadioNone.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				RadioNoneItemStateChanged(evt);
			}
		});

		RadioNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				RadioNoneActionPerformed(evt);
			}
		});

		panelRadioButtons.add(RadioNone);
		RadioTable.setFont(new Font("Tahoma", 1, 14));
		RadioTable.setForeground(new Color(0, 0, 102));
		RadioTable.setText("Dynamic Data");
		RadioTable.setOpaque(false);
		RadioTable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				RadioTableItemStateChanged(evt);
			}
		});

		panelRadioButtons.add(RadioTable);
		RadioStatic.setFont(new Font("Tahoma", 1, 14));
		RadioStatic.setForeground(new Color(0, 0, 102));
		RadioStatic.setText("Static Data");
		RadioStatic.setOpaque(false);
		RadioStatic.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				RadioStaticItemStateChanged(evt);
			}
		});

		panelRadioButtons.add(RadioStatic);
		RadioMSSQL.setFont(new Font("Tahoma", 1, 14));
		RadioMSSQL.setForeground(new Color(0, 0, 102));
		RadioMSSQL.setText("MS-SQL Server Stored Procedure Data");
		// The fourth popup type is disabled here. If it were selected, its handler would call
		// enableTabs(3), which matches no tab.
		RadioMSSQL.setEnabled(false);
		RadioMSSQL.setOpaque(false);
		RadioMSSQL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				RadioMSSQLActionPerformed(evt);
			}
		});

		RadioMSSQL.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				RadioMSSQLItemStateChanged(evt);
			}
		});

		panelRadioButtons.add(RadioMSSQL);
		jPanel1.add(panelRadioButtons);
		panelRadioButtons.setBounds(200, 90, 320, 130);
		jLabel61.setBackground(new Color(0, 102, 153));
		jLabel61.setOpaque(true);
		jPanel1.add(jLabel61);
		jLabel61.setBounds(3, 3, 735, 20);
		// Tabs are added as index 0 (type), 1 (dynamic data, next) and 2 (static data, further
		// down).
		TabbedPane.addTab("Popup Type", null, jPanel1, "");
		// The dynamic tab's panel has "%POPUP%" as its main record set. Where, SortBy,
		// TableRETVAL, TableRETCOL and TableTITLE are bound to columns of that set. The window is
		// passed as its post-save warning handler.
		TablePanel.setMainRSet("%POPUP%");
		TablePanel.setPostSaveWarning(this);
		TablePanel.setOpaque(true);
		jPanel18.setLayout(new BorderLayout());
		jPanel15.setLayout(new BorderLayout());
		btnRefresh.setText("Refresh");
		btnRefresh.setHorizontalAlignment(2);
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnRefreshActionPerformed(evt);
			}
		});

		jPanel15.add(btnRefresh, "Center");
		chkPrependTableName.setText("DataTable Name included in Column Name                                                 ");
		chkPrependTableName.setOpaque(false);
		jPanel15.add(chkPrependTableName, "East");
		jPanel16.setLayout(new BorderLayout());
		jPanel16.setMinimumSize(new Dimension(100, 19));
		jPanel16.setPreferredSize(new Dimension(260, 21));
		comboTable.setFont(new Font("Microsoft Sans Serif", 1, 10));
		comboTable.setMaximumRowCount(20);
		// Only SELECTED item events are handled; they load the chosen table's columns into the
		// available list.
		comboTable.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				comboTableItemStateChanged(evt);
			}
		});

		comboTable.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				comboTableActionPerformed(evt);
			}
		});

		jPanel16.add(comboTable, "Center");
		jPanel15.add(jPanel16, "West");
		jPanel34.setPreferredSize(new Dimension(100, 8));
		jPanel15.add(jPanel34, "South");
		jPanel18.add(jPanel15, "North");
		jPanel17.setLayout(new BorderLayout());
		jLabel3.setBackground(new Color(0, 102, 153));
		jLabel3.setFont(new Font("Microsoft Sans Serif", 1, 10));
		jLabel3.setForeground(new Color(255, 204, 0));
		jLabel3.setHorizontalAlignment(0);
		jLabel3.setText("Popup Columns");
		jLabel3.setBorder(BorderFactory.createEtchedBorder());
		jLabel3.setOpaque(true);
		jPanel17.add(jLabel3, "North");
		jPanel7.setMinimumSize(new Dimension(153, 40));
		jPanel7.setPreferredSize(new Dimension(153, 28));
		btnMoveUp.setText("Move Up");
		btnMoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnMoveUpActionPerformed(evt);
			}
		});

		jPanel7.add(btnMoveUp);
		btnMoveDown.setText("Move Down");
		btnMoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnMoveDownActionPerformed(evt);
			}
		});

		jPanel7.add(btnMoveDown);
		jPanel17.add(jPanel7, "South");
		jScrollPane5.setPreferredSize(new Dimension(300, 300));
		// The grid of chosen popup columns. The add, remove and move handlers take its selected
		// row indexes as row indexes into the "%TABLE%" record set, so grid rows and record rows
		// must stay in the same order.
		columnTable.setAppendBottomNewRow(false);
		columnTable.setColumnClassName("com.veldator.dev.itgpPopupWizard.columnTableGrid");
		columnTable.setFont(new Font("Arial", 0, 10));
		jScrollPane5.setViewportView(columnTable);
		jPanel17.add(jScrollPane5, "Center");
		jPanel18.add(jPanel17, "Center");
		jPanel8.setLayout(new BorderLayout());
		jPanel8.setPreferredSize(new Dimension(180, 159));
		jPanel5.setLayout(new BorderLayout());
		jPanel5.setPreferredSize(new Dimension(140, 149));
		jScrollPane3.setPreferredSize(new Dimension(260, 132));
		columnNames.setFont(new Font("Arial", 0, 10));
		jScrollPane3.setViewportView(columnNames);
		jPanel5.add(jScrollPane3, "Center");
		jLabel2.setBackground(new Color(0, 102, 153));
		jLabel2.setFont(new Font("Microsoft Sans Serif", 1, 10));
		jLabel2.setForeground(new Color(255, 204, 0));
		jLabel2.setHorizontalAlignment(0);
		jLabel2.setText("Available Columns");
		jLabel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel2.setOpaque(true);
		jPanel5.add(jLabel2, "North");
		jPanel8.add(jPanel5, "Center");
		jPanel6.setLayout(null);
		jPanel6.setPreferredSize(new Dimension(32, 27));
		btnTblAddAll.setText(">>");
		btnTblAddAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnTblAddAllActionPerformed(evt);
			}
		});

		jPanel6.add(btnTblAddAll);
		btnTblAddAll.setBounds(2, 90, 27, 17);
		btnTblAddOne.setText(">");
		btnTblAddOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnTblAddOneActionPerformed(evt);
			}
		});

		jPanel6.add(btnTblAddOne);
		btnTblAddOne.setBounds(2, 120, 27, 17);
		btnTblRemoveOne.setText("<");
		btnTblRemoveOne.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnTblRemoveOneActionPerformed(evt);
			}
		});

		jPanel6.add(btnTblRemoveOne);
		btnTblRemoveOne.setBounds(2, 150, 27, 17);
		btnTblRemoveAll.setText("<<");
		btnTblRemoveAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnTblRemoveAllActionPerformed(evt);
			}
		});

		jPanel6.add(btnTblRemoveAll);
		btnTblRemoveAll.setBounds(2, 180, 27, 17);
		jPanel8.add(jPanel6, "East");
		jPanel8.add(jPanel19, "South");
		jPanel18.add(jPanel8, "West");
		jPanel14.setLayout(new BorderLayout());
		jPanel13.setLayout(new BorderLayout());
		lblWhere.setHorizontalAlignment(4);
		lblWhere.setText("Where Clause:");
		jPanel13.add(lblWhere, "West");
		Where.setRSetName("%POPUP%");
		Where.setColumnName("WHERE");
		jPanel13.add(Where, "Center");
		jPanel9.setLayout(new BorderLayout());
		lblSortBy.setHorizontalAlignment(4);
		lblSortBy.setText("Sort By:");
		lblSortBy.setPreferredSize(new Dimension(71, 14));
		jPanel9.add(lblSortBy, "West");
		jPanel12.setLayout(new BorderLayout());
		jLabel1.setHorizontalAlignment(4);
		jLabel1.setText("Return Value:");
		jLabel1.setPreferredSize(new Dimension(71, 14));
		jPanel12.add(jLabel1, "West");
		TableRETVAL.setRSetName("%POPUP%");
		TableRETVAL.setColumnName("RETVAL");
		// These item texts are also matched, ignoring case, in gatherPopupData, process and
		// Post_TableRETVAL_Selection. Renaming one means changing those comparisons too.
		TableRETVAL.addItem("Primary Key");
		TableRETVAL.addItem("Entire Row Data");
		TableRETVAL.addItem("Specific Column");
		TableRETVAL.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				TableRETVALItemStateChanged(evt);
			}
		});

		TableRETVAL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				TableRETVALActionPerformed(evt);
			}
		});

		jPanel12.add(TableRETVAL, "Center");
		jPanel11.setLayout(new BorderLayout());
		lblTableRETCOL.setHorizontalAlignment(4);
		lblTableRETCOL.setText("Return Column# :");
		lblTableRETCOL.setPreferredSize(new Dimension(120, 14));
		jPanel11.add(lblTableRETCOL, "West");
		TableRETCOL.setRFormatter(new RNumberFormatter(0));
		TableRETCOL.setRSetName("%POPUP%");
		TableRETCOL.setColumnName("RETCOL");
		// Read-only until "Specific Column" is chosen; Post_TableRETVAL_Selection then makes it
		// editable.
		TableRETCOL.setEditable(false);
		TableRETCOL.setText("1");
		TableRETCOL.setInputVerifier(new RNumberFormatter(0, true, 0D, 1000D));
		TableRETCOL.setPreferredSize(new Dimension(40, 20));
		jPanel11.add(TableRETCOL, "Center");
		jPanel12.add(jPanel11, "East");
		jPanel10.setLayout(new BorderLayout());
		TableTITLE.setRSetName("%POPUP%");
		TableTITLE.setColumnName("TITLE");
		jPanel10.add(TableTITLE, "Center");
		lblTitle.setHorizontalAlignment(4);
		lblTitle.setText("Popup Title:");
		lblTitle.setPreferredSize(new Dimension(71, 14));
		jPanel10.add(lblTitle, "West");
		jPanel12.add(jPanel10, "South");
		jPanel9.add(jPanel12, "South");
		SortBy.setRSetName("%POPUP%");
		SortBy.setColumnName("SORTBY");
		jPanel9.add(SortBy, "Center");
		jPanel13.add(jPanel9, "South");
		jPanel14.add(jPanel13, "Center");
		jPanel14.add(jPanel20, "West");
		jPanel14.add(jPanel21, "East");
		jPanel14.add(jPanel22, "South");
		jPanel18.add(jPanel14, "South");
		TablePanel.add(jPanel18, "Center");
		TabbedPane.addTab("Dynamic Data", null, TablePanel, "");
		// The static panel has its own data set. Its main set is "%STATIC%", yet its return and
		// title fields name "%POPUP%". gatherPopupData reads those from StaticPanel's data set,
		// apart from the dynamic tab's.
		StaticPanel.setMainRSet("%STATIC%");
		StaticPanel.setPostSaveWarning(this);
		StaticPanel.setOpaque(true);
		jPanel27.setLayout(new BorderLayout());
		jLabel611.setBackground(new Color(0, 102, 153));
		jLabel611.setOpaque(true);
		jLabel611.setPreferredSize(new Dimension(0, 20));
		jPanel27.add(jLabel611, "North");
		jLabel62.setBackground(new Color(255, 204, 0));
		jLabel62.setOpaque(true);
		jLabel62.setPreferredSize(new Dimension(0, 20));
		jPanel27.add(jLabel62, "South");
		jPanel28.setLayout(new BorderLayout());
		jPanel23.setLayout(new BorderLayout());
		jPanel31.setLayout(new BorderLayout());
		jPanel31.setPreferredSize(new Dimension(60, 0));
		jPanel23.add(jPanel31, "West");
		jPanel30.setLayout(new BorderLayout());
		lblRETVAL.setFont(new Font("Arial", 0, 10));
		lblRETVAL.setHorizontalAlignment(4);
		lblRETVAL.setText("Return Value:");
		jPanel30.add(lblRETVAL, "West");
		StaticRETVAL.setRSetName("%POPUP%");
		StaticRETVAL.setColumnName("RETVAL");
		StaticRETVAL.setFont(new Font("Arial", 0, 10));
		// There is no Primary Key choice for static data. Any selection other than "Specific
		// Column" is saved as whole-row data.
		StaticRETVAL.addItem("Entire Row Data");
		StaticRETVAL.addItem("Specific Column");
		StaticRETVAL.setSelectedItem("Specific Column");
		StaticRETVAL.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
			{
				StaticRETVALItemStateChanged(evt);
			}
		});

		jPanel30.add(StaticRETVAL, "Center");
		jPanel24.setLayout(new BorderLayout());
		lblRETCOL.setFont(new Font("Arial", 0, 10));
		lblRETCOL.setHorizontalAlignment(4);
		lblRETCOL.setText("Return Column# :");
		jPanel24.add(lblRETCOL, "West");
		StaticRETCOL.setRFormatter(new RNumberFormatter(0));
		StaticRETCOL.setRSetName("%POPUP%");
		StaticRETCOL.setColumnName("RETCOL");
		StaticRETCOL.setEditable(false);
		StaticRETCOL.setText("1");
		StaticRETCOL.setFont(new Font("Arial", 0, 10));
		StaticRETCOL.setInputVerifier(new RNumberFormatter(0, true, 1.0D, 1000D));
		StaticRETCOL.setOpaque(false);
		StaticRETCOL.setPreferredSize(new Dimension(40, 19));
		jPanel24.add(StaticRETCOL, "Center");
		jPanel30.add(jPanel24, "East");
		jPanel25.setLayout(new BorderLayout());
		lblTitle1.setFont(new Font("Arial", 0, 10));
		lblTitle1.setHorizontalAlignment(4);
		lblTitle1.setText("Popup Title:");
		lblTitle1.setPreferredSize(new Dimension(65, 13));
		jPanel25.add(lblTitle1, "West");
		StaticTITLE.setRSetName("%POPUP%");
		StaticTITLE.setColumnName("TITLE");
		jPanel25.add(StaticTITLE, "Center");
		jPanel30.add(jPanel25, "South");
		jPanel23.add(jPanel30, "Center");
		jPanel32.setLayout(new BorderLayout());
		jPanel32.setPreferredSize(new Dimension(160, 0));
		jPanel23.add(jPanel32, "East");
		jPanel28.add(jPanel23, "South");
		jPanel26.setLayout(null);
		jPanel26.setPreferredSize(new Dimension(120, 100));
		btnNewRow.setText("New Row");
		btnNewRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnNewRowActionPerformed(evt);
			}
		});

		jPanel26.add(btnNewRow);
		btnNewRow.setBounds(0, 90, 121, 19);
		btnDeleteRow.setText("Delete Row");
		btnDeleteRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnDeleteRowActionPerformed(evt);
			}
		});

		jPanel26.add(btnDeleteRow);
		btnDeleteRow.setBounds(0, 110, 121, 19);
		btnStaticNewColumn.setText("New Column");
		btnStaticNewColumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnStaticNewColumnActionPerformed(evt);
			}
		});

		jPanel26.add(btnStaticNewColumn);
		btnStaticNewColumn.setBounds(0, 190, 121, 19);
		btnStaticRemoveColumn.setText("Remove Column");
		btnStaticRemoveColumn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				btnStaticRemoveColumnActionPerformed(evt);
			}
		});

		jPanel26.add(btnStaticRemoveColumn);
		btnStaticRemoveColumn.setBounds(0, 210, 121, 19);
		jPanel28.add(jPanel26, "East");
		jPanel29.setPreferredSize(new Dimension(40, 100));
		jPanel28.add(jPanel29, "West");
		jPanel33.setLayout(new BorderLayout());
		jScrollPane2.setFont(new Font("Arial", 0, 10));
		// New rows appear only through btnNewRowActionPerformed, because the grid does not add an
		// empty row at the bottom by itself.
		StaticTable.setAppendBottomNewRow(false);
		StaticTable.setColumnClassName("com.veldator.dev.itgpPopupWizard.StaticGrid");
		StaticTable.setFont(new Font("Arial", 0, 10));
		StaticTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt)
			{
				StaticTableMouseClicked(evt);
			}
		});

		jScrollPane2.setViewportView(StaticTable);
		jPanel33.add(jScrollPane2, "Center");
		jLabel7.setFont(new Font("Microsoft Sans Serif", 2, 11));
		jLabel7.setForeground(new Color(102, 102, 102));
		jLabel7.setText("(Double-click any column header to rename it.)");
		jLabel7.setPreferredSize(new Dimension(0, 28));
		jPanel33.add(jLabel7, "North");
		jPanel28.add(jPanel33, "Center");
		jPanel27.add(jPanel28, "Center");
		StaticPanel.add(jPanel27, "Center");
		TabbedPane.addTab("Static Data", null, StaticPanel, "");
		jScrollPane1.setViewportView(TabbedPane);
		jPanel4.add(jScrollPane1, "Center");
		jPanel3.add(jPanel4, "Center");
		getContentPane().add(jPanel3, "Center");
		jMenuBar1.setFont(new Font("Tahoma", 0, 10));
		mnuFile.setMnemonic(70);
		mnuFile.setText("File");
		mnuFile.setFont(new Font("Tahoma", 0, 10));
		// Keyboard accelerators for the File and Options items are built from raw key codes and
		// modifier masks passed to KeyStroke.getKeyStroke.
		mnuNew.setAccelerator(KeyStroke.getKeyStroke(119, 0));
		mnuNew.setFont(new Font("Tahoma", 0, 10));
		mnuNew.setText("New");
		mnuNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				mnuNewActionPerformed(evt);
			}
		});

		mnuFile.add(mnuNew);
		mnuOpen.setAccelerator(KeyStroke.getKeyStroke(79, 2));
		mnuOpen.setFont(new Font("Tahoma", 0, 10));
		mnuOpen.setMnemonic(79);
		mnuOpen.setText("Open");
		mnuOpen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				mnuOpenActionPerformed(evt);
			}
		});

		mnuFile.add(mnuOpen);
		mnuSave.setAccelerator(KeyStroke.getKeyStroke(120, 0));
		mnuSave.setFont(new Font("Tahoma", 0, 10));
		mnuSave.setText("Save");
		mnuSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				mnuSaveActionPerformed(evt);
			}
		});

		mnuFile.add(mnuSave);
		mnuSaveAs.setFont(new Font("Tahoma", 0, 10));
		mnuSaveAs.setText("Save As");
		mnuSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				mnuSaveAsActionPerformed(evt);
			}
		});

		mnuFile.add(mnuSaveAs);
		mnuClose.setAccelerator(KeyStroke.getKeyStroke(115, 8));
		mnuClose.setFont(new Font("Tahoma", 0, 10));
		mnuClose.setText("Close");
		mnuClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				mnuCloseActionPerformed(evt);
			}
		});

		mnuFile.add(mnuClose);
		jMenuBar1.add(mnuFile);
		mnuOptions.setText("Options");
		mnuOptions.setFont(new Font("Tahoma", 0, 10));
		mnuTestRun.setAccelerator(KeyStroke.getKeyStroke(117, 0));
		mnuTestRun.setFont(new Font("Tahoma", 0, 10));
		mnuTestRun.setText("Test Run");
		mnuTestRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				mnuTestRunActionPerformed(evt);
			}
		});

		mnuOptions.add(mnuTestRun);
		jMenuBar1.add(mnuOptions);
		setJMenuBar(jMenuBar1);
	} //GEN-END:initComponents

	/**
	 * Keeps the current choice across a reload: the selected name is read first, the list is
	 * rebuilt from the server, and the same name is selected again through
	 * setServerConnectionNameValue.
	 */
	private void btnRefreshConnectionActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnRefreshConnectionActionPerformed
		String currentlySelectedConn = getServerConnectionNameValue();
		populateServerConnectionName();
		setServerConnectionNameValue(currentlySelectedConn);
	} //GEN-LAST:event_btnRefreshConnectionActionPerformed

	private void StaticRETVALItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_StaticRETVALItemStateChanged
		Post_StaticRETVAL_Selection();
	} //GEN-LAST:event_StaticRETVALItemStateChanged

	private void TableRETVALItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_TableRETVALItemStateChanged
		Post_TableRETVAL_Selection();
	} //GEN-LAST:event_TableRETVALItemStateChanged

	private void buttonSaveActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_buttonSaveActionPerformed
		savePopup();
	} //GEN-LAST:event_buttonSaveActionPerformed

	private void StaticTableMouseClicked(MouseEvent evt)
	{ //GEN-FIRST:event_StaticTableMouseClicked
	} //GEN-LAST:event_StaticTableMouseClicked

	private void btnStaticRemoveColumnActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnStaticRemoveColumnActionPerformed
		// Columns are keyed by 1-based position, so the selected view column plus one is the key
		// position. With no selection, getSelectedColumn gives -1, so n is 0 and the last column
		// is removed instead. Example: 3 columns, none selected → n = 3. With no columns, n stays
		// 0 and nothing happens.
		int n = StaticTable.getSelectedColumn() + 1;
		if(n == 0)
			n = StaticTable.getColumnCount();
		if(n > 0)
		{
			RTableColumns tc = StaticTable.getRTableColumns();
			String nameKey = tc.getNameKey(n);
			tc.removeColumn(nameKey);
			// The metadata flag is cleared before createSupportingStructures so the static data
			// set is rebuilt for the changed column list. The grid then gets the column set back
			// and the panel is refreshed.
			StaticPanel.getDSet().setRMetaDataCreated(false);
			Utility.createSupportingStructures(StaticPanel, true);
			StaticTable.setRTableColumns(tc);
			StaticPanel.refresh();
		}
	} //GEN-LAST:event_btnStaticRemoveColumnActionPerformed

	private void btnStaticNewColumnActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnStaticNewColumnActionPerformed
		// New columns are named from the current count plus one. Example: with 3 columns the new
		// one is key and name "Col4", heading "Heading", width "100", bound to "%STATIC%".
		int n = StaticTable.getColumnCount() + 1;
		RTableColumns tc = StaticTable.getRTableColumns();
		tc.addColumn((new StringBuffer("Col")).append(n).toString(), "%STATIC%", (new StringBuffer("Col")).append(n).toString(), "Heading", "100", null);
		StaticPanel.getDSet().setRMetaDataCreated(false);
		Utility.createSupportingStructures(StaticPanel, true);
		StaticTable.setRTableColumns(tc);
		StaticPanel.refresh();
	} //GEN-LAST:event_btnStaticNewColumnActionPerformed

	private void btnDeleteRowActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnDeleteRowActionPerformed
		StaticTable.rowDelete();
	} //GEN-LAST:event_btnDeleteRowActionPerformed

	private void btnNewRowActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnNewRowActionPerformed
		// After appending, the last row (row count minus one) is selected so the user can start
		// typing in the new row.
		StaticTable.rowAppend();
		ListSelectionModel lm = StaticTable.getSelectionModel();
		int lastRow = StaticTable.getRowCount() - 1;
		lm.setSelectionInterval(lastRow, lastRow);
		StaticTable.setSelectionModel(lm);
	} //GEN-LAST:event_btnNewRowActionPerformed

	private void btnTblRemoveOneActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnTblRemoveOneActionPerformed
		// Selected rows are deleted from the highest index down. Deleting a lower row first would
		// shift the rows above it and leave the later indexes pointing at the wrong records.
		int list[] = columnTable.getSelectedRows();
		RSet rSet = TablePanel.getDSet().getRSet("%TABLE%");
		for(int i = list.length - 1; i >= 0; i--)
			rSet.delete(list[i]);

		TablePanel.refresh();
	} //GEN-LAST:event_btnTblRemoveOneActionPerformed

	private void btnTblRemoveAllActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnTblRemoveAllActionPerformed
		// Empties the chosen-column set completely, whatever is selected.
		DSet dSet = TablePanel.getDSet();
		dSet.getRSet("%TABLE%").clear();
		TablePanel.refresh();
	} //GEN-LAST:event_btnTblRemoveAllActionPerformed

	private void btnMoveUpActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnMoveUpActionPerformed
		// Only the first selected row moves, and row 0 cannot move up. The record's key is
		// attached to it before deletion, so the reinserted record keeps the same key. The row is
		// put back one place higher and selected again. Example: row 2 becomes row 1.
		int list[] = columnTable.getSelectedRows();
		DSet dSet = TablePanel.getDSet();
		if(list.length > 0)
		{
			int row = list[0];
			if(row > 0)
			{
				RSet rSet = dSet.getRSet("%TABLE%");
				RPkValue pk = rSet.getKey(row);
				Record r = rSet.get(row);
				r.setPk(pk);
				rSet.delete(row);
				row--;
				rSet.insert(row, r);
				TablePanel.refresh();
				columnTable.getSelectionModel().setSelectionInterval(row, row);
			}
		}
	} //GEN-LAST:event_btnMoveUpActionPerformed

	private void btnMoveDownActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnMoveDownActionPerformed
		int list[] = columnTable.getSelectedRows();
		DSet dSet = TablePanel.getDSet();
		if(list.length > 0)
		{
			int row = list[0];
			RSet rSet = dSet.getRSet("%TABLE%");
			// A move is allowed only if a row exists below the selection. After deleting, the
			// record is inserted one place lower; if insert reports failure, it is appended at the
			// end instead.
			if(row + 1 < rSet.size())
			{
				RPkValue pk = rSet.getKey(row);
				Record r = rSet.get(row);
				r.setPk(pk);
				rSet.delete(row);
				row++;
				boolean success = rSet.insert(row, r);
				if(!success)
					rSet.append(r);
				TablePanel.refresh();
				columnTable.getSelectionModel().setSelectionInterval(row, row);
			}
		}
	} //GEN-LAST:event_btnMoveDownActionPerformed

	/**
	 * Replaces all chosen columns with every entry of the available list. Each row takes the table
	 * selected in comboTable, and defaults of heading = column name, size "100", visible "1" and
	 * justification "2". Row numbers passed to setColumnData start at 1. A null entry is skipped
	 * without using up a row number.
	 */
	private void btnTblAddAllActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnTblAddAllActionPerformed
		DSet dSet = TablePanel.getDSet();
		dSet.getRSet("%TABLE%").clear();
		int lastRow = 0;
		int listLength = columnNames.getModel().getSize();
		for(int i = 0; i < listLength; i++)
		{
			String col = (String)columnNames.getModel().getElementAt(i);
			if(col != null)
			{
				dSet.setColumnData("%TABLE%", "DATATABLE", lastRow + 1, comboTable.getSelectedItem().toString());
				dSet.setColumnData("%TABLE%", "COLNAME", lastRow + 1, col);
				dSet.setColumnData("%TABLE%", "HEADING", lastRow + 1, col);
				dSet.setColumnData("%TABLE%", "SIZE", lastRow + 1, "100");
				dSet.setColumnData("%TABLE%", "VISIBLE", lastRow + 1, "1");
				dSet.setColumnData("%TABLE%", "JUSTIFICATION", lastRow + 1, "2");
				lastRow++;
			}
		}

		TablePanel.refresh();
	} //GEN-LAST:event_btnTblAddAllActionPerformed

	private void btnTblAddOneActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnTblAddOneActionPerformed
		DSet dSet = TablePanel.getDSet();
		Object list[] = columnNames.getSelectedValues();
		// Adds after the existing rows. Example: with 3 chosen columns and 2 selected names, the
		// new rows are numbered 4 and 5. Names already chosen are not checked, so adding one again
		// gives a second row for it.
		int lastRow = dSet.getRSet("%TABLE%").size();
		int listLength = list.length;
		for(int i = 0; i < listLength; i++)
		{
			String col = (String)list[i];
			if(col != null)
			{
				dSet.setColumnData("%TABLE%", "DATATABLE", lastRow + 1, comboTable.getSelectedItem().toString());
				dSet.setColumnData("%TABLE%", "COLNAME", lastRow + 1, col);
				dSet.setColumnData("%TABLE%", "HEADING", lastRow + 1, col);
				dSet.setColumnData("%TABLE%", "SIZE", lastRow + 1, "100");
				dSet.setColumnData("%TABLE%", "VISIBLE", lastRow + 1, "1");
				dSet.setColumnData("%TABLE%", "JUSTIFICATION", lastRow + 1, "2");
				lastRow++;
			}
		}

		TablePanel.refresh();
	} //GEN-LAST:event_btnTblAddOneActionPerformed

	private void btnRefreshActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnRefreshActionPerformed
		getTableList();
	} //GEN-LAST:event_btnRefreshActionPerformed

	private void btnTableTestActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnTableTestActionPerformed
		testRun();
	} //GEN-LAST:event_btnTableTestActionPerformed

	private void btnURLActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnURLActionPerformed
		try
		{
            // Shows the saved address history as a popup and uses the first column of the first
            // returned row. It then reloads the connections for that address, reselects the last
            // connection used, records the address as last used, and updateControlState loads the
            // table list. An empty result changes nothing.
            RPopupModel pd = DevUtilities.getPopupDescriptor(DevUtilities.$serverAddressHistoryRel);
            Vector vResult = RPopup.popup(pd, this);
            if(!vResult.isEmpty())
            {
                Vector vSubResult = (Vector)vResult.get(0);
                String sServerAddress = (String)vSubResult.get(0);
                jtfServerAddress.setText(sServerAddress);
                populateServerConnectionName();
                setServerConnectionNameValue(OptionsData.getOptionsData().getRelLastServerConnectonNameUsed());
                OptionsData.getOptionsData().setRelLastServerAddressUsed(sServerAddress);
                updateControlState();
            }
        }
        catch (Exception ex)
        {
            DevUtilities.showExceptionMessage(ex, this);
        }
	} //GEN-LAST:event_btnURLActionPerformed

	private void btnDelURLActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnDelURLActionPerformed
        // With an empty field nothing happens. Otherwise the address is removed from the history,
        // and the field shows the history's last remaining entry, or empty if none are left. The
        // connection list is reloaded with its first entry selected, and the options are saved.
        if (jtfServerAddress.getText().length() == 0)
            return;
        try
        {
            OptionsData.getOptionsData().removeRelServerAddressHistoryItem(jtfServerAddress.getText());
            if (OptionsData.getOptionsData().getRelServerAddressHistory().length >= 1)
                jtfServerAddress.setText(OptionsData.getOptionsData().getRelServerAddressHistory()[OptionsData.getOptionsData().getRelServerAddressHistory().length - 1]);
            else
                jtfServerAddress.setText("");
            populateServerConnectionName();
            if (serverConnectionNames.getItemCount() > 0)
                serverConnectionNames.setSelectedIndex(0);
            OptionsData.saveOptions();
        }
        catch (Exception ex)
        {
            DevUtilities.showExceptionMessage(ex, this);
        }
	} //GEN-LAST:event_btnDelURLActionPerformed

	private void btnAddURLActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_btnAddURLActionPerformed
        // An empty address is rejected with a message. Otherwise the address is added to the
        // history and stored, with the current connection, as last used, then the options are
        // saved. Only runtime exceptions are caught here.
        if (jtfServerAddress.getText().length() == 0)
        {
            Msg.show(this, "You may not add an empty URL!");
            return;
        }
        try
        {
            OptionsData.getOptionsData().addRelServerAddressHistoryItem(jtfServerAddress.getText());
            OptionsData.getOptionsData().setRelLastServerAddressUsed(jtfServerAddress.getText());
            OptionsData.getOptionsData().setRelLastServerConnectonNameUsed(getServerConnectionNameValue());
            OptionsData.getOptionsData();
            OptionsData.saveOptions();
        }
        catch (RuntimeException rex)
        {
            DevUtilities.showExceptionMessage(rex, this);
        }
	} //GEN-LAST:event_btnAddURLActionPerformed

	private void TableRETVALActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_TableRETVALActionPerformed
	} //GEN-LAST:event_TableRETVALActionPerformed

	private void jtfServerAddressKeyTyped(KeyEvent evt)
	{ //GEN-FIRST:event_jtfServerAddressKeyTyped
	} //GEN-LAST:event_jtfServerAddressKeyTyped

	private void jtfServerAddressKeyReleased(KeyEvent evt)
	{ //GEN-FIRST:event_jtfServerAddressKeyReleased
	} //GEN-LAST:event_jtfServerAddressKeyReleased

	private void jtfServerAddressKeyPressed(KeyEvent evt)
	{ //GEN-FIRST:event_jtfServerAddressKeyPressed
	} //GEN-LAST:event_jtfServerAddressKeyPressed

	private void TabbedPaneStateChanged(ChangeEvent evt)
	{ //GEN-FIRST:event_TabbedPaneStateChanged
		// The popup-type tab (0) has nothing to test or save, so both buttons are turned off
		// there. Either data tab (1 or 2) turns them on.
		switch(TabbedPane.getSelectedIndex())
		{
		case 0:
			btnTableTest.setEnabled(false);
			buttonSave.setEnabled(false);
			break;

		case 1:
		case 2:
			btnTableTest.setEnabled(true);
			buttonSave.setEnabled(true);
			break;

		default:
			break;
		}
	} //GEN-LAST:event_TabbedPaneStateChanged

	private void comboTableActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_comboTableActionPerformed
	} //GEN-LAST:event_comboTableActionPerformed

	private void RadioNoneActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_RadioNoneActionPerformed
	} //GEN-LAST:event_RadioNoneActionPerformed

	private void mnuTestRunActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_mnuTestRunActionPerformed
		testRun();
	} //GEN-LAST:event_mnuTestRunActionPerformed

	private void RadioMSSQLActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_RadioMSSQLActionPerformed
	} //GEN-LAST:event_RadioMSSQLActionPerformed

	private void mnuSaveAsActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_mnuSaveAsActionPerformed
        // Always shows the chooser. The suggested file is "Popup_<selected table>.xml" when no
        // file is current, else the current file in savePath. After approval it stores the name
        // and folder and then calls savePopup. Cancelling returns without saving.
        savePath = getLastSavePath(savePath);
        JFileChooser fc = new JFileChooser(savePath);
        ITGPFileFilter filter = new ITGPFileFilter();
        filter.addExtension("xml");
        filter.setDescription("xml files");
        fc.setFileFilter(filter);
        File currentFile = null;
        if (lastFile == null || lastFile.length() == 0)
        {
            String tableName = (String)comboTable.getSelectedItem();
            currentFile = new File((new StringBuffer("Popup_")).append(tableName).append(".xml").toString());
        } else
        {
            currentFile = new File((new StringBuffer(String.valueOf(savePath))).append("/").append(lastFile).toString());
        }
        fc.setSelectedFile(currentFile);
        int returnVal = fc.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = fc.getSelectedFile();
            String myFile = file.getName();
            if (myFile.length() > 0)
            {
                // The name is kept if it contains ".xml" or ".XML" anywhere, else ".xml" is
                // appended. Example: "orders" becomes "orders.xml", while "orders.XML" stays as it
                // is. An empty name leaves lastFile and savePath unchanged.
                if(myFile.lastIndexOf(".xml") != -1 || myFile.lastIndexOf(".XML") != -1)
                    lastFile = myFile;
                else
                    lastFile = (new StringBuffer()).append(myFile).append(".xml").toString();
                savePath = file.getParent();
                OptionsData.getOptionsData().setRelPopupWizard_LastSaveFolder(savePath);
            }
        } else
        {
            return;
        }
        // lastFile and savePath are both set now, so savePopup writes straight away without
        // opening a second chooser.
        savePopup();
	} //GEN-LAST:event_mnuSaveAsActionPerformed

	private void mnuSaveActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_mnuSaveActionPerformed
		savePopup();
	} //GEN-LAST:event_mnuSaveActionPerformed

	private void mnuCloseActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_mnuCloseActionPerformed
		exitForm();
	} //GEN-LAST:event_mnuCloseActionPerformed

	private void mnuNewActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_mnuNewActionPerformed
		// Asks about saving only when either data set is modified. savePopup returns true on a
		// failed check or a cancelled chooser, and then the form is kept. Answering No, or a
		// successful save, resets the form.
		if(hasChanges())
		{
			int result = JOptionPane.showConfirmDialog(this, "Do you want to save your changes?", "Save changes?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(result == JOptionPane.YES_OPTION)
			{
				boolean error = savePopup();
				if(error)
					return;
			}
		}
		initializePopupForm();
	} //GEN-LAST:event_mnuNewActionPerformed

	private void mnuOpenActionPerformed(ActionEvent evt)
	{ //GEN-FIRST:event_mnuOpenActionPerformed
        StringBuffer xml;
        // The chooser starts in the folder from getLastSavePath and shows only files. The chosen
        // folder is stored in the options right away, but savePath takes it only after the file is
        // read. The file is then loaded into the controls by process, and its name becomes
        // lastFile and appears in the title.
        savePath = getLastSavePath(savePath);
        JFileChooser chooser = new JFileChooser(savePath);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        ITGPFileFilter filter = new ITGPFileFilter();
        filter.addExtension("xml");
        filter.setDescription("xml files");
        chooser.setFileFilter(filter);
        if (savePath != null && savePath.length() > 0)
            chooser.setCurrentDirectory(new File(savePath));
        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            String fullFileName = chooser.getSelectedFile().getPath();
            String parentDirectory = chooser.getSelectedFile().getParent();
            OptionsData.getOptionsData().setRelPopupWizard_LastSaveFolder(parentDirectory);
            try
            {
                xml = Utility.readFile(fullFileName);
                savePath = parentDirectory;
                process(xml);
            }
            catch(IOException e)
            {
                DevUtilities.showExceptionMessage(e, this);
            }
            lastFile = chooser.getSelectedFile().getName();
            updateWizardTitle((new StringBuffer(String.valueOf(lastFile))).append(" loaded.").toString());
        } else
        {
            return;
        }
	} //GEN-LAST:event_mnuOpenActionPerformed

	private void comboTableItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_comboTableItemStateChanged
		// Runs only for the newly selected item, and an empty name (the blank first entry) is
		// ignored. A METACOLUMNS request for the table is sent on the current connection. On any
		// exception the data set is cleared. The column names are then read from the record set
		// named after the table.
		if(evt.getStateChange() == ItemEvent.SELECTED)
		{
			String TableName = (String)evt.getItem();
			if(TableName.length() > 0)
			{
                Envelope envelope = new Envelope();
				RMessage rMessage = new RMessage();
				rMessage.setAction("METACOLUMNS");
                rMessage.setServerConnection(getServerConnectionNameValue());
				rMessage.setTableName(TableName);
				envelope.add(rMessage);
				DSet dSet = new DSet();
				try
                {
					Utility.callServer(envelope, jtfServerAddress.getText(), dSet);
                }
                catch (Exception ioe)
                {
                    dSet.clear();
                }
				RMetaData dict = dSet.getRSet(TableName).getRMetaData();
				Vector v = new Vector(30);
				String colNames[] = dict.getColumnNames();
				for(int k = 0; k < colNames.length; k++)
					v.add(colNames[k]);

				columnNames.setListData(v);
				String title = TableTITLE.getText();
				// The title is replaced only when it is empty or is exactly "Select " followed by
				// one word, so an automatic title follows the table while a custom one is kept.
				// Example: "Select ORDERS" becomes "Select CUSTOMERS", but "Select an order" is
				// left alone, because matches needs the whole string to fit.
				String regex = "Select [^ ]*";
				if(title.length() == 0 || title.matches(regex))
					TableTITLE.setViewValue((new StringBuffer("Select ")).append(TableName).toString());
			}
		}
	} //GEN-LAST:event_comboTableItemStateChanged

	private void RadioMSSQLItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_RadioMSSQLItemStateChanged
		// With 3, no tab matches, so both data tabs are disabled and the selected tab stays where
		// it was.
		enableTabs(3);
	} //GEN-LAST:event_RadioMSSQLItemStateChanged

	private void RadioStaticItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_RadioStaticItemStateChanged
		enableTabs(2);
	} //GEN-LAST:event_RadioStaticItemStateChanged

	private void RadioNoneItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_RadioNoneItemStateChanged
		enableTabs(0);
	} //GEN-LAST:event_RadioNoneItemStateChanged

	private void RadioTableItemStateChanged(ItemEvent evt)
	{ //GEN-FIRST:event_RadioTableItemStateChanged
		// Choosing dynamic data enables tab 1 and asks the server for a new table list, so
		// comboTable always reflects the current address. Both return-column fields go back to
		// "1".
		enableTabs(1);
		getTableList();
		TableRETCOL.setModelValue("1");
		StaticRETCOL.setModelValue("1");
	} //GEN-LAST:event_RadioTableItemStateChanged

	private void exitForm(WindowEvent evt)
	{ //GEN-FIRST:event_exitForm
		exitForm();
	} //GEN-LAST:event_exitForm

	/**
	 * Before closing, a focus-lost event is sent by hand to each focus listener of the last
	 * focused component. That way whatever those listeners do when focus leaves, such as taking in
	 * a value still being typed, happens before the window goes away.
	 */
	private void exitForm()
	{
		Component lastComponent = getMostRecentFocusOwner();
		if (lastComponent != null)
		{
			FocusEvent focusEvent = new FocusEvent(lastComponent, 1005, false, this);
			FocusListener focusListenerList[] = lastComponent.getFocusListeners();
			for (int i = 0; i < focusListenerList.length; i++)
            {
                FocusListener listener = focusListenerList[i];
                listener.focusLost(focusEvent);
            }
		}
		Utility.closeForm(this, bExecutedFromMain);
	}

	/**
	 * The optional first argument names the IDE property file. populateControls is called only
	 * after the window is shown.
	 */
	public static void main(String args[])
	{
		itgpPopupWizard pw = null;
		if(args != null && args.length > 0)
			pw = new itgpPopupWizard(args[0]);
		else
			pw = new itgpPopupWizard();
        pw.bExecutedFromMain = true;
		pw.setVisible(true);
		pw.populateControls();
	}

	/**
	 * Tab 0 is always enabled. Each data tab (1 and up) is enabled only when its index equals the
	 * argument, and then it is also selected. Example: enableTabs(2) disables tab 1, enables tab 2
	 * and selects it. enableTabs(0) selects tab 0 and disables both data tabs.
	 */
	private void enableTabs(int enabled)
	{
		if(enabled == 0)
			TabbedPane.setSelectedIndex(0);
		for(int i = 1; i < TabbedPane.getTabCount(); i++)
		{
			TabbedPane.setEnabledAt(i, i == enabled);
			if(i == enabled)
				TabbedPane.setSelectedIndex(i);
		}

	}

	/**
	 * True when either panel's data set is marked modified; the dynamic panel is checked first.
	 */
	private boolean hasChanges()
	{
		boolean changeFlag = false;
		if(TablePanel.getDSet().isModified())
			changeFlag = true;
		else
		if(StaticPanel.getDSet().isModified())
			changeFlag = true;
		return changeFlag;
	}

	/**
	 * Loads a parsed popup definition into the controls. Both data sets are cleared first. The
	 * popup type, defaulting to TABLE, decides which tab is filled. Values read from the file are
	 * written through the data sets, and at the end both modified flags are cleared so a freshly
	 * opened file counts as unchanged. A parse failure shows a message and leaves the cleared
	 * form.
	 */
	private void process(StringBuffer xmlStringBuffer)
	{
		errorInProcess = false;
		String POPUPTYPEVal = "TABLE";
		String TABLEVal = "";
		// Selecting None first makes sure the later RadioTable or RadioStatic selection is a real
		// change, so its item listener fires and enables the right tab even if that radio was
		// already selected.
		RadioNone.setSelected(true);
		TablePanel.getDSet().clear();
		TablePanel.refresh();
		StaticPanel.getDSet().clear();
		StaticPanel.refresh();
		POPUP POPUPInstance = null;
		int POPUPTYPECounter;
		try
		{
			POPUPInstance = (POPUP)(new POPUPParser()).parse(xmlStringBuffer.toString());
			POPUPTYPECounter = 0;
        }
		catch(Exception ie)
		{
			Msg.show(this, "The popup format could not be parsed!");
			return;
		}
		// If a file has several POPUPTYPE elements, the last one wins. If it has none, "TABLE" is
		// used. Any value other than TABLE or STATIC loads nothing and leaves None selected.
		for(; POPUPTYPECounter < POPUPInstance.countPOPUPTYPEList(); POPUPTYPECounter++)
		{
			POPUPTYPE POPUPTYPEInstance = POPUPInstance.getPOPUPTYPE(POPUPTYPECounter);
			POPUPTYPEVal = POPUPTYPEInstance.getValue();
		}

		if(POPUPTYPEVal.equalsIgnoreCase("TABLE"))
		{
			if(POPUPInstance.getTitle() != null && POPUPInstance.getTitle().length() > 0)
				TableTITLE.setViewValue(POPUPInstance.getTitle());
			// Selecting the radio runs RadioTableItemStateChanged, which already fetches the table
			// list. The explicit getTableList below runs only if that left comboTable empty.
			RadioTable.setSelected(true);
			if(errorInProcess)
				return;
			DSet dSet = TablePanel.getDSet();
			if(comboTable.getItemCount() == 0)
			{
				getTableList();
				if(errorInProcess)
					return;
			}
			chkPrependTableName.setSelected(false);
			// The checkbox is cleared first and ticked only if some PREPEND_TABLE element holds
			// exactly "1".
			for(int PREPEND_TABLECounter = 0; PREPEND_TABLECounter < POPUPInstance.countPREPEND_TABLEList(); PREPEND_TABLECounter++)
			{
				PREPEND_TABLE PREPEND_TABLEInstance = POPUPInstance.getPREPEND_TABLE(PREPEND_TABLECounter);
				String PREPEND_TABLEVal = PREPEND_TABLEInstance.getValue();
				if(PREPEND_TABLEVal.equals("1"))
					chkPrependTableName.setSelected(true);
			}

			// A stored name that appears whole in AvailableTables is selected. Otherwise only the
			// part before the first comma is tried. Example: "ORDERS, ITEMS" is not listed as one
			// name, so "ORDERS" is selected if it is listed. TABLEVal keeps the last TABLE value
			// and becomes the default table for columns.
			for(int TABLECounter = 0; TABLECounter < POPUPInstance.countTABLEList(); TABLECounter++)
			{
				TABLE TABLEInstance = POPUPInstance.getTABLE(TABLECounter);
				TABLEVal = TABLEInstance.getValue();
				if(AvailableTables.contains(TABLEVal))
					comboTable.setSelectedItem(TABLEVal);
				else
				if(TABLEVal.length() > 0)
				{
					Tokenizer it = new Tokenizer(TABLEVal, ',');
					String localTable = it.nextToken();
					if(localTable.length() > 0 && AvailableTables.contains(localTable))
						comboTable.setSelectedItem(localTable);
				}
			}

			// Missing column attributes get defaults: the heading falls back to the column name,
			// size to "100", visible to "1", justification to "2", and the table to the TABLE
			// value read above. Row numbers passed to setColumnData start at 1.
			for(int COLCounter = 0; COLCounter < POPUPInstance.countCOLList(); COLCounter++)
			{
				COL COLInstance = POPUPInstance.getCOL(COLCounter);
				String COLVal = COLInstance.getValue();
				String attribHEADINGValue = COLInstance.getHEADING();
				if(attribHEADINGValue == null)
					attribHEADINGValue = COLVal;
				String attribSIZEValue = COLInstance.getSIZE();
				if(attribSIZEValue == null)
					attribSIZEValue = "100";
				String attribVISIBLEValue = COLInstance.getVISIBLE();
				if(attribVISIBLEValue == null)
					attribVISIBLEValue = "1";
				String attribJustifyValue = COLInstance.getJUSTIFY();
				if(attribJustifyValue == null)
					attribJustifyValue = "2";
				String attribTABLEValue = COLInstance.getTABLE();
				if(attribTABLEValue == null)
					attribTABLEValue = TABLEVal;
				String formatterValue = "";
				// Only the first formatter and its first class name are read. Without them the
				// formatter is stored as an empty string, which gatherPopupData takes to mean no
				// formatter.
				FORMATTER f = COLInstance.getFORMATTER(0);
				if(f != null)
				{
					CLASSNAME c = f.getCLASSNAME(0);
					if(c != null)
						formatterValue = c.getValue();
				}
				dSet.setColumnData("%TABLE%", "DATATABLE", COLCounter + 1, attribTABLEValue);
				dSet.setColumnData("%TABLE%", "COLNAME", COLCounter + 1, COLVal);
				dSet.setColumnData("%TABLE%", "HEADING", COLCounter + 1, attribHEADINGValue);
				dSet.setColumnData("%TABLE%", "SIZE", COLCounter + 1, attribSIZEValue);
				dSet.setColumnData("%TABLE%", "VISIBLE", COLCounter + 1, attribVISIBLEValue);
				dSet.setColumnData("%TABLE%", "JUSTIFICATION", COLCounter + 1, attribJustifyValue);
				dSet.setColumnData("%TABLE%", "FORMATTER", COLCounter + 1, formatterValue);
			}

			// SORTBY and WHERE are written to row 1 of "%POPUP%". If either appears more than
			// once, the last one wins.
			for(int SORTBYCounter = 0; SORTBYCounter < POPUPInstance.countSORTBYList(); SORTBYCounter++)
			{
				SORTBY SORTBYInstance = POPUPInstance.getSORTBY(SORTBYCounter);
				String SORTBYVal = SORTBYInstance.getValue();
				dSet.setColumnData("%POPUP%", "SORTBY", 1, SORTBYVal);
			}

			for(int WHERECounter = 0; WHERECounter < POPUPInstance.countWHEREList(); WHERECounter++)
			{
				WHERE WHEREInstance = POPUPInstance.getWHERE(WHERECounter);
				String WHEREVal = WHEREInstance.getValue();
				dSet.setColumnData("%POPUP%", "WHERE", 1, WHEREVal);
			}

			// The stored number is compared with the RPopupModel return constants. A value that is
			// not a number counts as a specific column, and so does any number that matches
			// neither Primary Key nor row data.
			for(int RETVALCounter = 0; RETVALCounter < POPUPInstance.countRETVALList(); RETVALCounter++)
			{
				RETVAL RETVALInstance = POPUPInstance.getRETVAL(RETVALCounter);
				String RETVALVal = RETVALInstance.getValue();
				int val = RPopupModel.ReturnTableColumn;
				try
				{
					val = Integer.parseInt(RETVALVal);
                }
				catch(NumberFormatException n)
				{
					val = RPopupModel.ReturnTableColumn;
				}
				if(val == RPopupModel.ReturnPrimaryKey)
					TableRETVAL.setSelectedItem("Primary Key");
				else
				if(val == RPopupModel.ReturnRowData)
					TableRETVAL.setSelectedItem("Entire Row Data");
				else
					TableRETVAL.setSelectedItem("Specific Column");
			}

			for(int RETCOLCounter = 0; RETCOLCounter < POPUPInstance.countRETCOLList(); RETCOLCounter++)
			{
				RETCOL RETCOLInstance = POPUPInstance.getRETCOL(RETCOLCounter);
				String RETCOLVal = RETCOLInstance.getValue();
				TableRETCOL.setModelValue(RETCOLVal);
			}

			TablePanel.refresh();
		} else
		if(POPUPTYPEVal.equalsIgnoreCase("STATIC"))
		{
			if(POPUPInstance.getTitle() != null && POPUPInstance.getTitle().length() > 0)
				StaticTITLE.setViewValue(POPUPInstance.getTitle());
			RadioStatic.setSelected(true);
			// Static columns are named "Col1", "Col2", … by position. Only heading and size are
			// read from the file; a missing heading becomes "" and a missing size "100".
			// Supporting structures are built after the columns are set, so the data set matches
			// them before any cell is written.
			RTableColumns tc = new RTableColumns();
			for(int COLCounter = 0; COLCounter < POPUPInstance.countCOLList(); COLCounter++)
			{
				COL COLInstance = POPUPInstance.getCOL(COLCounter);
				String attribHEADINGValue = COLInstance.getHEADING();
				if(attribHEADINGValue == null)
					attribHEADINGValue = "";
				String attribSIZEValue = COLInstance.getSIZE();
				if(attribSIZEValue == null)
					attribSIZEValue = "100";
				String colName = (new StringBuffer("Col")).append(COLCounter + 1).toString();
				tc.addColumn(colName, "%STATIC%", colName, attribHEADINGValue, attribSIZEValue, null);
			}

			StaticTable.setRTableColumns(tc);
			Utility.createSupportingStructures(StaticPanel, true);
			// Each CELL is written at its row and cell index straight into the grid's model.
			for(int PDATACounter = 0; PDATACounter < POPUPInstance.countPDATAList(); PDATACounter++)
			{
				PDATA PDATAInstance = POPUPInstance.getPDATA(PDATACounter);
				for(int ROWCounter = 0; ROWCounter < PDATAInstance.countROWList(); ROWCounter++)
				{
					ROW ROWInstance = PDATAInstance.getROW(ROWCounter);
					for(int CELLCounter = 0; CELLCounter < ROWInstance.countCELLList(); CELLCounter++)
					{
						CELL CELLInstance = ROWInstance.getCELL(CELLCounter);
						String CELLVal = CELLInstance.getValue();
						StaticTable.getModel().setValueAt(CELLVal, ROWCounter, CELLCounter);
					}

				}

			}

			for(int RETVALCounter = 0; RETVALCounter < POPUPInstance.countRETVALList(); RETVALCounter++)
			{
				RETVAL RETVALInstance = POPUPInstance.getRETVAL(RETVALCounter);
				String RETVALVal = RETVALInstance.getValue();
				int val = RPopupModel.ReturnTableColumn;
				try
				{
					val = Integer.parseInt(RETVALVal);
                }
				catch(NumberFormatException n)
				{
					val = RPopupModel.ReturnTableColumn;
				}
				// Only row data maps to "Entire Row Data". Every other value, including Primary
				// Key, shows as "Specific Column", because the static tab has no Primary Key
				// choice.
				if(val == RPopupModel.ReturnRowData)
					StaticRETVAL.setSelectedItem("Entire Row Data");
				else
					StaticRETVAL.setSelectedItem("Specific Column");
			}

			for(int RETCOLCounter = 0; RETCOLCounter < POPUPInstance.countRETCOLList(); RETCOLCounter++)
			{
				RETCOL RETCOLInstance = POPUPInstance.getRETCOL(RETCOLCounter);
				String RETCOLVal = RETCOLInstance.getValue();
				StaticRETCOL.setModelValue(RETCOLVal);
			}

		}
		TablePanel.getDSet().setModified(false);
		StaticPanel.getDSet().setModified(false);
	}

	/**
	 * Fills comboTable with the server's tables and views and keeps AvailableTables in step with
	 * it. A busy cursor is shown while the call runs and the previous cursor is restored at the
	 * end. The window listens for errors on the data set, so a server error also sets
	 * errorDuringTestRun.
	 */
	private void getTableList()
	{
		Cursor c = getCursor();
		setCursor(new Cursor(3));
		AvailableTables.clear();
        Envelope envelope = new Envelope();
        RMessage rMessage = new RMessage();
        // One envelope carries two METATABLES requests, one for type TABLE and one for type VIEW.
        // Names from both come back in the "%METATABLES%" record set, read below through its
        // TABLE_NAME column.
        rMessage.setAction("METATABLES");
        rMessage.setServerConnection(getServerConnectionNameValue());
        rMessage.setTableType("TABLE");
        envelope.add(rMessage);
        rMessage = new RMessage();
        rMessage.setAction("METATABLES");
        rMessage.setServerConnection(getServerConnectionNameValue());
        rMessage.setTableType("VIEW");
		envelope.add(rMessage);
		DSet dSet = new DSet(1);
        dSet.addDSetErrorListener(this);
        try
        {
            Utility.callServer(envelope, jtfServerAddress.getText(), dSet);
        }
        catch (Exception ioe)
        {
            // If the call throws, the data set is cleared and a bad-address message is shown. The
            // code below then reads the cleared data set.
            dSet.clear();
            DevUtilities.showBadServerAddressMessage(getTopWindow(), jtfServerAddress.getText());
        }
        if (dSet.hasErrors())
        {
            comboTable.removeAllItems();
            Msg.show(this, dSet.getErrorMessage());
        } else
        {
            comboTable.removeAllItems();
            // A blank entry goes first and stays selected at index 0. comboTableItemStateChanged
            // ignores empty names, so no column request is sent until a real table is chosen,
            // either by the user or by process.
            comboTable.addItem("");
            RSet rSet = dSet.getRSet("%METATABLES%");
            int size = rSet.size();
            int colNumber = rSet.getRMetaData().getColumnPosition("TABLE_NAME");
            for (int i = 0; i < size; i++)
            {
                String value = rSet.get(i).getValue(colNumber);
                comboTable.addItem(value);
                AvailableTables.add(value);
                if (i == 0)
                    comboTable.setSelectedIndex(i);
            }
        }
        comboTable.requestFocus();
        setCursor(c);
        c = null;
    }

	/**
	 * Called for errors reported by the data sets this window listens to, both in getTableList and
	 * in testRun.
	 */
	public void errorOccurred(DSetErrorEvent e)
	{
		errorDuringTestRun = true;
	}

	/**
	 * Turns the current tab's controls into a POPUP, or returns null after showing an error
	 * dialog. Callers treat null as "do not save or test". RadioTable decides the branch: when it
	 * is not selected, the static tab is used even if None is selected.
	 */
	private POPUP gatherPopupData()
	{
		POPUP p = new POPUP();
		if(RadioTable.isSelected())
		{
			if(TableTITLE.getViewValue().length() > 0)
				p.setTitle(TableTITLE.getViewValue());
			DSet dSet = TablePanel.getDSet();
			String retValStr = dSet.getColumnData("%POPUP%", "RETVAL", 1);
			if(retValStr == null)
			{
				displayError("Please specify a Return Value!");
				TableRETVAL.requestFocus();
				return null;
			}
			if(retValStr.length() == 0)
			{
				displayError("Please specify a Return Value!");
				TableRETVAL.requestFocus();
				return null;
			}
			// Stays "0" unless "Specific Column" is chosen, so "0" is what gets saved for Primary
			// Key or row-data popups.
			String retCol = "0";
			int retVal;
			if(retValStr.equalsIgnoreCase("Specific Column"))
			{
				retVal = RPopupModel.ReturnTableColumn;
				retCol = dSet.getColumnData("%POPUP%", "RETCOL", 1);
				if(retCol == null)
				{
					displayError("Please specify a Return Column Number!");
					TableRETCOL.requestFocus();
					return null;
				}
				if(retCol.length() == 0)
				{
					displayError("Please specify a Return Column Number!");
					TableRETCOL.requestFocus();
					return null;
				}
			} else
			if(retValStr.equalsIgnoreCase("Primary Key"))
				retVal = RPopupModel.ReturnPrimaryKey;
			else
				retVal = RPopupModel.ReturnRowData;
			boolean bPrependTableName = chkPrependTableName.isSelected();
			if(bPrependTableName)
				p.addPREPEND_TABLE(new PREPEND_TABLE("1"));
			p.addPOPUPTYPE(new POPUPTYPE("TABLE"));
			ArrayList aTables = new ArrayList(3);
			// Rows of "%TABLE%" are read from 1 to its size. Every COL is added to the popup
			// before its table name is checked, but a missing name ends the whole gather with
			// null, so the half-built popup is thrown away.
			for(int i = 1; i <= dSet.getRSet("%TABLE%").size(); i++)
			{
				String dataTable = dSet.getColumnData("%TABLE%", "DATATABLE", i);
				String colName = dSet.getColumnData("%TABLE%", "COLNAME", i);
				String heading = dSet.getColumnData("%TABLE%", "HEADING", i);
				String size = dSet.getColumnData("%TABLE%", "SIZE", i);
				String visible = dSet.getColumnData("%TABLE%", "VISIBLE", i);
				String just = dSet.getColumnData("%TABLE%", "JUSTIFICATION", i);
				String formatter = dSet.getColumnData("%TABLE%", "FORMATTER", i);
				COL newCol = new COL(colName, heading, size, visible, dataTable, just);
				if(formatter.length() > 0)
				{
					FORMATTER f = new FORMATTER();
					CLASSNAME c = new CLASSNAME(formatter);
					f.addCLASSNAME(c);
					newCol.addFORMATTER(f);
				}
				p.addCOL(newCol);
				if(dataTable.length() <= 0)
				{
					displayError((new StringBuffer("Column number ")).append(i).append(" (").append(colName).append(") does not have a data table name associated with it!").toString());
					return null;
				}
				if(aTables.indexOf(dataTable) < 0)
					aTables.add(dataTable);
			}

			String where = dSet.getColumnData("%POPUP%", "WHERE", 1);
			if(where.length() > 0)
				p.addWHERE(new WHERE(where));
			String sortby = dSet.getColumnData("%POPUP%", "SORTBY", 1);
			if(sortby.length() > 0)
				p.addSORTBY(new SORTBY(sortby));
			String TableName = null;
			if(aTables.size() <= 0)
			{
				displayError("At least one data table name must be specified!");
				return null;
			}
			// Rules for more than one table: Primary Key cannot be returned, and a non-blank where
			// clause is required. trim means a where clause of only spaces still fails here, even
			// though it was written to the popup above.
			if(aTables.size() > 1)
			{
				if(retValStr.equalsIgnoreCase("Primary Key"))
				{
					displayError("Primary Key cannot be returned for a multiple data table popup!");
					TableRETVAL.requestFocus();
					return null;
				}
				if(where.trim().length() == 0)
				{
					displayError("A multiple table popup must contain a where clause!");
					Where.requestFocus();
					return null;
				}
			}
			// Distinct table names are joined in first-seen order with ", ". Example: rows naming
			// A, B, A give "A, B". process later splits that string on the comma.
			TableName = "";
			for(int i = 0; i < aTables.size(); i++)
			{
				if(i > 0)
					TableName = (new StringBuffer(String.valueOf(TableName))).append(", ").toString();
				TableName = (new StringBuffer(String.valueOf(TableName))).append((String)aTables.get(i)).toString();
			}

			p.addTABLE(new TABLE(TableName));
			p.addRETVAL(new RETVAL(Integer.toString(retVal)));
			p.addRETCOL(new RETCOL(retCol));
		} else
		{
			if(StaticTITLE.getViewValue().length() > 0)
				p.setTitle(StaticTITLE.getViewValue());
			DSet dSet = StaticPanel.getDSet();
			int colCount = StaticTable.getColumnCount();
			int rowCount = StaticTable.getRowCount();
			// An empty grid is rejected, with zero columns or zero rows.
			if(colCount <= 0 || rowCount <= 0)
			{
				displayError("Please specify some data!");
				return null;
			}
			String retValStr = dSet.getColumnData("%POPUP%", "RETVAL", 1);
			if(retValStr == null)
			{
				displayError("Please specify a Return Value!");
				StaticRETVAL.requestFocus();
				return null;
			}
			if(retValStr.length() == 0)
			{
				displayError("Please specify a Return Value!");
				StaticRETVAL.requestFocus();
				return null;
			}
			String retCol = "0";
			int retVal;
			if(retValStr.equalsIgnoreCase("Specific Column"))
			{
				retVal = RPopupModel.ReturnTableColumn;
				retCol = dSet.getColumnData("%POPUP%", "RETCOL", 1);
				if(retCol == null)
				{
					displayError("Please specify a Return Column Number!");
					StaticRETCOL.requestFocus();
					return null;
				}
				if(retCol.length() == 0)
				{
					displayError("Please specify a Return Column Number!");
					StaticRETCOL.requestFocus();
					return null;
				}
			} else
			{
				retVal = RPopupModel.ReturnRowData;
			}
			p.addPOPUPTYPE(new POPUPTYPE("STATIC"));
			PDATA pd = new PDATA();
			// Each grid column becomes a COL named "COL1", "COL2", …. Its heading comes from the
			// model's column name and its size is the current on-screen width of that model
			// column.
			for(int j = 0; j < colCount; j++)
			{
				String ColName = StaticTable.getModel().getColumnName(j);
				int size = ((DTableColumnModel)StaticTable.getColumnModel()).getColumnByModelIndex(j).getWidth();
				p.addCOL(new COL((new StringBuffer("COL")).append(j + 1).toString(), ColName, Integer.toString(size), "1", "2", null));
			}

			for(int i = 0; i < rowCount; i++)
			{
				ROW r = new ROW();
				for(int j = 0; j < colCount; j++)
				{
					// Every cell is stored as text through toString, row by row, as one ROW per
					// grid row inside one PDATA.
					String data = StaticTable.getModel().getValueAt(i, j).toString();
					r.addCELL(new CELL(data));
				}

				pd.addROW(r);
			}

			p.addPDATA(pd);
			p.addRETVAL(new RETVAL(Integer.toString(retVal)));
			p.addRETCOL(new RETCOL(retCol));
		}
		return p;
	}

	/**
	 * Returns false when the file was written, and true when the data failed a check or the
	 * chooser was cancelled. mnuNew and processEvent depend on this reversed meaning.
	 */
	private boolean savePopup()
	{
		POPUP p = gatherPopupData();
		if(p != null)
		{
			// The chooser appears only when the folder or the file name is unknown. Once both are
			// set, later saves write to the same file without asking.
			if(savePath.length() == 0 || lastFile == null || lastFile.length() == 0)
			{
                savePath = getLastSavePath(savePath);
				JFileChooser fc = new JFileChooser(savePath);
                ITGPFileFilter filter = new ITGPFileFilter();
                filter.addExtension("xml");
                filter.setDescription("xml files");
				fc.setFileFilter(filter);
				File currentFile = null;
				if(lastFile == null || lastFile.length() == 0)
				{
					String tableName = (String)comboTable.getSelectedItem();
					currentFile = new File((new StringBuffer("Popup_")).append(tableName).append(".xml").toString());
				} else
				{
					currentFile = new File((new StringBuffer(String.valueOf(savePath))).append("/").append(lastFile).toString());
				}
				fc.setSelectedFile(currentFile);
				int returnVal = fc.showSaveDialog(this);
				if(returnVal != JFileChooser.APPROVE_OPTION)
					return true;
				File file = fc.getSelectedFile();
				String myFile = file.getName();
				if(myFile.length() > 0)
				{
					if(myFile.lastIndexOf(".xml") != -1 || myFile.lastIndexOf(".XML") != -1)
						lastFile = myFile;
					else
						lastFile = (new StringBuffer()).append(myFile).append(".xml").toString();
					savePath = file.getParent();
					OptionsData.getOptionsData().setRelPopupWizard_LastSaveFolder(savePath);
				}
			}
			// The XML declaration is written ahead of the popup's own XML. After writing, both
			// modified flags are cleared and the title shows the saved file name.
			StringBuffer b = new StringBuffer("<?xml version=\"1.0\" ?>");
			b.append(p.toXML());
			Utility.writeFile((new StringBuffer(String.valueOf(savePath))).append("/").append(lastFile).toString(), b);
			DSet dSet = TablePanel.getDSet();
			dSet.setModified(false);
			dSet = StaticPanel.getDSet();
			dSet.setModified(false);
			updateWizardTitle((new StringBuffer(String.valueOf(lastFile))).append(" saved.").toString());
			return false;
		} else
		{
			return true;
		}
	}

	/**
	 * DEvent callback. For event type 25, a first parameter of 0 runs savePopup, and the result is
	 * true only if the save succeeded. Every other event or answer returns true.
	 */
	public boolean processEvent(int EventType, Object Control, Vector Parameters)
	{
		boolean status = true;
		if(EventType == 25)
		{
			int response = ((Integer)Parameters.get(0)).intValue();
			if(response == 0)
			{
				boolean error = savePopup();
				status = !error;
			}
		}
		return status;
	}

	/**
	 * "Specific Column" makes the return-column field editable, changes a "0" left from another
	 * choice to "1" and moves focus there. Any other choice makes the field read-only again.
	 */
	private void Post_TableRETVAL_Selection()
	{
		String selection = TableRETVAL.getViewValue();
		DSet dSet = TablePanel.getDSet();
		if(selection.equalsIgnoreCase("Specific Column"))
		{
			TableRETCOL.setEditable(true);
			if(TableRETCOL.getModelValue().equals("0"))
				TableRETCOL.setModelValue("1");
			TableRETCOL.requestFocus();
		} else
		{
			TableRETCOL.setEditable(false);
		}
	}

	/**
	 * Same rule as Post_TableRETVAL_Selection, but for the static tab's return fields.
	 */
	private void Post_StaticRETVAL_Selection()
	{
		String selection = StaticRETVAL.getViewValue();
		DSet dSet = StaticPanel.getDSet();
		if(selection.equalsIgnoreCase("Specific Column"))
		{
			StaticRETCOL.setEditable(true);
			if(StaticRETCOL.getModelValue().equals("0"))
				StaticRETCOL.setModelValue("1");
			StaticRETCOL.requestFocus();
		} else
		{
			StaticRETCOL.setEditable(false);
		}
	}

	private void displayError(String message)
	{
		Msg.show(this, message, "Save Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Example: "Popup_ORDERS.xml saved." gives the title "Popup Wizard - Popup_ORDERS.xml saved.".
	 * Null or empty gives plain "Popup Wizard".
	 */
	private void updateWizardTitle(String s)
	{
		if(s != null && s.length() != 0)
			setTitle((new StringBuffer("Popup Wizard - ")).append(s).toString());
		else
			setTitle("Popup Wizard");
	}

	/**
	 * Cell edits still open in either grid are committed first, so gatherPopupData sees them. The
	 * popup is turned into XML, parsed back into a runtime model, pointed at the current address
	 * and connection, and shown. The returned value is shown only when it is not empty and no
	 * data-set error came in during the run.
	 */
	private void testRun()
	{
		errorDuringTestRun = false;
		Utility.synchronizeTableCellEditor(TablePanel);
		Utility.synchronizeTableCellEditor(StaticPanel);
		POPUP p = gatherPopupData();
		if(p != null)
		{
            RPopupModel pd = null;
            try
            {
                pd = (new ParserPopup()).parse(p.toXML());
                pd.setServerAddress(jtfServerAddress.getText());
                pd.setServerConnection(getServerConnectionNameValue());
            }
            catch(IOException e)
            {
                DevUtilities.showBadServerAddressMessage(getTopWindow(), jtfServerAddress.getText());
                return;
            }
			pd.addDSetErrorListener(this);
			Vector result = RPopup.popup(pd, this);
			if(!errorDuringTestRun && !result.isEmpty())
				Msg.show(this, (new StringBuffer("Returned: ")).append(result.toString()).toString());
		}
	}

    /**
     * Add and Delete are enabled only when the address field has text, and then the table list is
     * fetched from that address.
     */
    private void updateControlState()
    {
        if (jtfServerAddress.getText().length() == 0)
        {
            btnAddURL.setEnabled(false);
            btnDelURL.setEnabled(false);
        } else
        {
            btnAddURL.setEnabled(true);
            btnDelURL.setEnabled(true);
            getTableList();
        }
    }

	/**
	 * A left double-click on a header turns the x position into a view column and then into a
	 * model index. That index plus one is the 1-based key position. Example: the first model
	 * column (0) uses position 1. Cancelling or entering an empty heading leaves the column
	 * unchanged.
	 */
	public void StaticMouseClicked(MouseEvent e)
	{
		if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() >= 2)
		{
			TableColumnModel columnModel = StaticTable.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int n = StaticTable.convertColumnIndexToModel(viewColumn);
			if(n > -1)
			{
				RTableColumns tcs = StaticTable.getRTableColumns();
				String nameKey = tcs.getNameKey(n + 1);
				RTableColumn tc = tcs.getColumn(nameKey);
				String heading = tc.getHeading();
				String x = (String)JOptionPane.showInputDialog(null, "Enter the new heading", "Heading Entry", JOptionPane.PLAIN_MESSAGE, null, null, heading);
				if(x != null && x.length() > 0)
				{
					tcs.setHeading(nameKey, x);
					StaticTable.setRTableColumns(tcs);
				}
			}
		}
	}

    /**
     * Turns no selection into "" so callers can put the result straight into a request.
     */
    private String getServerConnectionNameValue()
    {
        String serverConnectionName = (String)serverConnectionNames.getSelectedItem();
        if (serverConnectionName == null)
            return "";
        else
            return serverConnectionName;
    }

    /**
     * Selects the index that DevUtilities.findConnNameInComboBox returns for the name.
     */
    private void setServerConnectionNameValue(String connName)
    {
        serverConnectionNames.setSelectedIndex(DevUtilities.findConnNameInComboBox(serverConnectionNames, connName));
    }

    /**
     * Runs only when IDE properties were loaded. The IDE's server address goes into the field and
     * its connection name is selected.
     */
    private void setIDEProps()
    {
        if (DevUtilities.getIdeProps().size() > 0)
        {
            DevUtilities.setIDEGeneratedValue(jtfServerAddress, DevUtilities.getIdeProps().getProperty("ide.server.address"));
            setServerConnectionNameValue(DevUtilities.getIdeProps().getProperty("ide.server.connection"));
        }
    }

    private Window getTopWindow()
    {
        return this;
    }

    /**
     * Reloads the connection names for the address in the field. I/O and runtime failures show
     * their message later through invokeLater, so the dialog opens after the current event is
     * handled. Other exceptions are shown at once.
     */
    private void populateServerConnectionName()
    {
        final String sServerAddress = jtfServerAddress.getText();
        try
        {
            DevUtilities.fillJcbRServerConnections(serverConnectionNames, sServerAddress);
        } catch (IOException ioe)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    DevUtilities.showBadServerAddressMessage(getTopWindow(), sServerAddress);
                }
            });
        } catch (RuntimeException re)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    DevUtilities.showBadServerAddressMessage(getTopWindow(), sServerAddress);
                }
            });
        } catch (Exception e)
        {
            DevUtilities.showExceptionMessage(e, getTopWindow());
        }
    }

    /**
     * Fallback chain: the given folder, then the last save folder from the options, then the IDE's
     * selected source path. Each step is taken only when the previous one is null or empty.
     */
    private String getLastSavePath(String savePath)
    {
        if (savePath == null || savePath.length() == 0)
            savePath = OptionsData.getOptionsData().getRelPopupWizard_LastSaveFolder();
        if (savePath == null || savePath.length() == 0)
            savePath = DevUtilities.getIdeProps().getProperty("ide.selected.project.src.path");
        return savePath;
    }

    private JRadioButton RadioNone;
	private JRadioButton RadioTable;
	private JRadioButton RadioStatic;
	private JRadioButton RadioMSSQL;
	private JTabbedPane TabbedPane;
	/**
	 * Dynamic-tab panel. Its data set holds the popup settings in "%POPUP%" and the chosen columns
	 * in "%TABLE%" (DATATABLE, COLNAME, HEADING, SIZE, VISIBLE, JUSTIFICATION, FORMATTER).
	 */
	private DPanel TablePanel; //GEN-BEGIN:variables
	private BtnRoundedSmall btnMoveDown;
	private JMenu jMenu1;
	private JMenuBar jMenuBar2;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JMenuBar jMenuBar1;
	private JPanel jPanel15;
	private JPanel jPanel16;
	private JPanel jPanel9;
	private JLabel jLabel7;
	private RComboBox TableRETVAL;
	private JPanel jPanel33;
	private JButton btnRefreshConnection;
	private JPanel jPanel18;
	private JPanel jPanel19;
	private JPanel jPanel20;
	private RTextField StaticTITLE;
	private JPanel jPanel22;
	private BtnRoundedSmall btnMoveUp;
	private JPanel jPanel2;
	private JMenuItem mnuTestRun;
	private RTextField TableTITLE;
	private JPanel jPanel23;
	private JPanel jPanel24;
	private JMenuItem mnuNew;
	private JPanel jPanel6;
	/**
	 * Popup-column grid; its row order is the "%TABLE%" row order and the column order written to
	 * the file.
	 */
	private RTable columnTable;
	private BtnSquare btnURL;
	private JMenuItem mnuSave;
	/**
	 * Available column names of the table picked in comboTable, refilled by
	 * comboTableItemStateChanged.
	 */
	private JList columnNames;
	private RTextField SortBy;
	private JComboBox serverConnectionNames;
	/**
	 * Static-tab panel. Its data set holds the grid in "%STATIC%" and its own return and title
	 * settings in "%POPUP%".
	 */
	private DPanel StaticPanel;
	private JPanel jPanel25;
	private JScrollPane jScrollPane1;
	private BtnRoundedSmall btnAddURL;
	private JPanel jPanel26;
	private JCheckBox chkPrependTableName;
	private BtnRoundedSmall btnRefresh;
	private BtnRoundedLarge btnStaticRemoveColumn;
	private JPanel jPanel27;
	private BtnRoundedLarge btnNewRow;
	private JPanel jPanel28;
	private BtnRoundedSmall btnDelURL;
	private JTextField jtfServerAddress;
	private com.veldator.extras.BtnRoundedSmall buttonSave;
	private JLabel jLabel62;
	private JLabel jLabel6;
	private JScrollPane jScrollPane2;
	private RTextField Where;
	private JLabel jLabel5;
	private JScrollPane jScrollPane3;
	private JLabel jLabel4;
	private JPanel jPanel5;
	private JPanel jPanel4;
	private JLabel lblConnectName;
	private JPanel jPanel11;
	private BtnSquare btnTblAddAll;
	private BtnSquare btnTblRemoveAll;
	private BtnSquare btnTblRemoveOne;
	private JLabel jLabel3;
	private JPanel jPanel29;
	private RComboBox StaticRETVAL;
    private JLabel jLabel611;
	private JPanel jPanel21;
	private BtnRoundedSmall btnTableTest;
	private JPanel jPanel3;
	private RTextField TableRETCOL;
	/**
	 * Blank first entry followed by the table and view names from getTableList. The selected name
	 * goes into each column row added with the move-right buttons.
	 */
	private JComboBox comboTable;
	private JMenuItem mnuOpen;
	private BtnSquare btnTblAddOne;
	private JPanel jPanel30;
	private JPanel jPanel31;
	private JLabel lblTitle;
    private JPanel panelRadioButtons;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JLabel jLabel2;
	private RTextField StaticRETCOL;
	private BtnRoundedLarge btnDeleteRow;
	/**
	 * Static grid. Its columns are keyed "Col1", "Col2", … by position, and its model values are
	 * saved as the popup's fixed rows.
	 */
	private RTable StaticTable;
	private JLabel jLabel1;
	private JPanel jPanel32;
	private BtnRoundedLarge btnStaticNewColumn;
	private JScrollPane jScrollPane5;
	private JPanel jPanel17;
	private JMenuItem mnuSaveAs;
	private JMenuItem mnuClose;
    private JPanel jPanel34;
	private JLabel lblDataLocation;
    private JLabel jLabel61;
	private JLabel lblTitle1;
	private JMenu mnuOptions;
	private JMenu mnuFile;
	private JLabel lblWhere;
	private JLabel lblRETVAL;
	private JLabel lblTableRETCOL;
	private JLabel lblRETCOL;
	private JLabel lblSortBy; //GEN-END:variables

}
