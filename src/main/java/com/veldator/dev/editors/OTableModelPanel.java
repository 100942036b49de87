/*
 * Edits the columns of a table model inside an IDE property editor. The constructor puts the
 * result of cloning the editor's current OTableModel into a one-object data set named by ORNAME,
 * and the widgets on the panel are bound to that set. Selecting a column in the list publishes a
 * "path" selection, and the right-hand fields use it. Insert, append, delete and move steps
 * rebuild the column array and the three parallel code arrays (formatter, cell editor, cell
 * renderer) together, then install a new column model and pass the model to the editor.
 * handleSetCalled passes the model to the editor after widget edits, and propertyChange reloads
 * the name lists.
 */
package com.veldator.dev.editors;

import com.veldator.dev.ObjectFormWizard.OFWHelper;
import com.veldator.dev.ObjectFormWizard.Options;
import com.veldator.dev.ObjectFormWizard.WizardPanel;
import com.veldator.dev.util.DevUtilities;
import com.veldator.dev.util.SimplePathDialog;
import com.veldator.extras.BtnRoundedLarge;
import com.veldator.extras.BtnRoundedSmall;
import com.veldator.extras.BtnSquare;
import com.veldator.mvc.BasicHandler;
import com.veldator.mvc.CellEditorRenderer;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.DTableColumn;
import com.veldator.mvc.DView;
import com.veldator.mvc.HandleSetListener;
import com.veldator.mvc.Msg;
import com.veldator.mvc.OListCol;
import com.veldator.mvc.OListModel;
import com.veldator.mvc.OSet;
import com.veldator.mvc.OTableColumn;
import com.veldator.mvc.OTableColumnModel;
import com.veldator.mvc.OTableModel;
import com.veldator.mvc.ParallelFormatter;
import com.veldator.mvc.SortedListModel;
import com.veldator.mvc.ToInt;
import com.veldator.mvc.Utility;
import com.veldator.mvc.view.OCheckBox;
import com.veldator.mvc.view.OComboBox;
import com.veldator.mvc.view.OList;
import com.veldator.mvc.view.OTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel with GUI for OTableModelPropertyEditor
 * @see OTableModelPropertyEditor
 * @see com.veldator.mvc.OTableModel
 */
public class OTableModelPanel extends JPanel implements BasicHandler, HandleSetListener, PropertyChangeListener
{

    /**
     * Modes for the two insertDelete methods. They are only compared for equality, so the values
     * just need to differ.
     */
    private final static int INSERT=0;
    private final static int APPEND=1;
    private final static int DELETE=2;

    /**
     * Heading given to every new column. btnSimplePathActionPerformed treats a column that still
     * has this exact heading as unnamed and replaces the heading without asking.
     */
    private static final String DEFAULT_HEADING = "New";

    /**
     * Name of the single OSet that holds the edited model. It must match the OSet declared in
     * initComponents, every bound widget's setOSetName, and getOTableModel, or the widgets bind to
     * nothing.
     */
    private static final String ORNAME = "model";

    /**
     * Receives the working model through setValue after each structural change and after each
     * widget edit.
     */
    private OTableModelPropertyEditor editor = null;
    private DSet dSet = null;

    /**
     * Names shown in the three name combos. They are replaced each time fillFormatters,
     * fillEditors or fillRenderers runs.
     */
    private String[] formatterNames = Utility.EMPTY_STRING_ARRAY;
    private String[] editorNames = Utility.EMPTY_STRING_ARRAY;
    private String[] rendererNames = Utility.EMPTY_STRING_ARRAY;

    /**
     * Parallel with alignmentValues: the name at index i is shown for the SwingConstants value at
     * index i.
     */
    String[] alignmentNames = Utility.EMPTY_STRING_ARRAY;
    Integer[] alignmentValues = new Integer[0];
    /**
     * Translates between the Integer stored on a column and the name shown in the alignment combo.
     */
    ParallelFormatter alignmentFormatter = null;
    DefaultCellEditor alignmentEditor = null;

    /**
     * Default constructor
     */
    public OTableModelPanel() {
        // A fresh property editor has no value, so the panel starts on a new OTableModel. With no
        // OSet names the name combo stays empty and nothing is preselected.
        this(new OTableModelPropertyEditor(), Utility.EMPTY_STRING_ARRAY);
    }

    /**
     * Create new panel
     * @param ed table model property editor
     * @param orNames String array with names of OSETs inside the mainClass
     */
    public OTableModelPanel(OTableModelPropertyEditor ed, String[] orNames) {
        super();
        // Runs before any component is built or any name list is filled from OFWHelper below.
        DevUtilities.initializeOptionsDataFromDevelopmentComponent(getClass().getClassLoader());
        this.editor = ed;
        // An editor with no value yet edits a new table model, as its initialization string says.
        OTableModel originalModel = editor.getValue() == null ? new OTableModel() : (OTableModel)editor.getValue();
        OTableModel model = originalModel;
        try{
            // The editor's value is replaced here by the result of Utility.cloneSerializable, and
            // the columns are wired to it. If this step throws, the message is shown and editing
            // continues on originalModel itself.
            model = (OTableModel)Utility.cloneSerializable(originalModel);
            OTableColumnModel colModel = model.getColumnModel();
            int colCount = colModel.getModelCount();
            for(int i=0;i<colCount;i++){
                DTableColumn col = colModel.getColumnByModelIndex(i);
                // Removing before adding leaves each column with a single registration of the
                // column model as a property change listener. Without the remove, a column that
                // was already registered would be registered again.
                col.removePropertyChangeListener(colModel); //Just in case we have a listener already
                col.addPropertyChangeListener(colModel);
            }
        }catch(Exception e){Msg.show(this.getTopLevelAncestor(),Utility.getStackTrace(e));}
        // Must come before any use of the widget fields below, because they are null until
        // initComponents creates them.
        initComponents();
        // The list shows one entry per column, taken from each column's heading in the ORNAME set.
        columnList.setModel(new OListModel(ORNAME, false, new OListCol("(com.veldator.mvc.OTableCol) oTableColumns.heading")));

        // The combos are filled before the model is loaded, so their item lists already exist when
        // the first refresh shows the model's values.
        fillFormatters();
        fillEditors();
        fillRenderers();
        // Five alignment choices. Example: the stored Integer SwingConstants.CENTER is displayed
        // as "Center" through alignmentFormatter, and choosing "Right" stores
        // SwingConstants.RIGHT.
        alignmentNames = new String[]{"Left","Center","Right","Trailing","Leading"};
        alignmentValues = new Integer[]{
        		new Integer(SwingConstants.LEFT),
        		new Integer(SwingConstants.CENTER),
        		new Integer(SwingConstants.RIGHT),
        		new Integer(SwingConstants.TRAILING),
        		new Integer(SwingConstants.LEADING)
        };
        alignmentFormatter = new ParallelFormatter(alignmentValues, alignmentNames);
        alignmentEditor = CellEditorRenderer.getComboBoxEditor(alignmentNames);
        horizontalAlignment.addItems(alignmentNames,false);
        horizontalAlignment.setFormatterVerifier(alignmentFormatter);

        // OSet names from the edited form are offered as the data source of the table model.
        cmbORNames.addItems(orNames, false);
        dSet = dPanel.getDSet();
        // The data set is emptied first so the working model is its only object. getOTableModel
        // reads it back with getObject(1).
        dSet.clear();
        dSet.getOSet(ORNAME).appendObject(model,null,false);
        dPanel.refresh();
        // Registered after the initial load and refresh. From here on, values set through the
        // bound widgets reach handleSetCalled, which passes the model to the editor.
        dPanel.addHandleSetListener(this);

        // A model with no OSet name gets the first offered name preselected. When no names are
        // offered, it keeps a null name.
        if ((model.getOSetName()==null) && cmbORNames.getItemCount()>0){
            cmbORNames.setSelectedIndex(0);
        }
        // Selecting the first column fills the right-hand fields with it. With zero columns the
        // list is left unselected.
        if (model.getColumnModel().getModelCount()>0){
            columnList.getSelectionModel().setSelectionInterval(0,0);
        }
    }

    /**
     * The current code text is saved, the combo is cleared and filled again from OFWHelper, and
     * the text is put back, so refilling the names does not leave the formatter code field
     * changed. fillEditors and fillRenderers follow the same steps for their own pair of widgets.
     */
    private void fillFormatters(){
        String code = formatterCode.getText();
        formatterName.removeAllItems();
        formatterNames  = OFWHelper.getAllFormatters();
        formatterName.addItems(formatterNames,false);
        formatterCode.setText(code);
    }

    private void fillEditors(){
        String code = cellEditorCode.getText();
        cellEditorName.removeAllItems();
        editorNames = OFWHelper.getAllCellEditors();
        cellEditorName.addItems(editorNames,false);
        cellEditorCode.setText(code);
    }

    private void fillRenderers(){
        String code = cellRendererCode.getText();
        cellRendererName.removeAllItems();
        rendererNames  = OFWHelper.getAllCellRenderers();
        cellRendererName.addItems(rendererNames,false);
        cellRendererCode.setText(code);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        FormListener formListener = new FormListener();
        outerScrollPane = new JScrollPane();
        dPanel = new DPanel();
        // Marks the data panel as part of an IDE editor.
        dPanel.setPartOfIDEEditor(true);
        gridPanel = new JPanel();
        headerPanel = new JPanel();
        differentObjEachLine = new OCheckBox();
        lblOrSetName = new JLabel();
        cmbORNames = new OComboBox();
        panelCenter = new JPanel();
        jSplitPane1 = new JSplitPane();
        panelSplitLeft = new JPanel();
        lblColumnsTitle = new JLabel();
        columnScrollPane = new JScrollPane();
        columnList = new OList();
        jPanel2 = new JPanel();
        panelSplitRight = new JPanel();
        jLabel1 = new JLabel();
        simplePath = new OTextField();
        btnSimplePath = new BtnSquare();
        lblHeading = new JLabel();
        heading = new OTextField();
        lblWidth = new JLabel();
        width = new OTextField();
        lblHorizontalAlignment = new JLabel();
        horizontalAlignment = new OComboBox();
        editable = new OCheckBox();
        visible = new OCheckBox();
        lblHeading1 = new JLabel();
        formatterName = new OComboBox();
        formatterCode = new OTextField();
        lblCellRendererName = new JLabel();
        cellRendererName = new OComboBox();
        cellRendererCode = new OTextField();
        lblCellEditorName = new JLabel();
        cellEditorName = new OComboBox();
        cellEditorCode = new OTextField();
        btnAdd = new BtnRoundedLarge();
        buttonPanel = new JPanel();
        jPanel1 = new JPanel();
        btnMoveDown = new BtnRoundedSmall();
        btnMoveUp = new BtnRoundedSmall();
        btnInsert = new BtnRoundedSmall();
        btnRemove = new BtnRoundedSmall();
        btnOptions = new BtnRoundedSmall();

        //======== this ========
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(700, 404));

        //========= dSet ==========
        dPanel.setOSets(new OSet[]{
            new OSet(ORNAME, OTableModel.class, null, false, true, false, false, 0),
        });
        //========= dSet ==========

        dPanel.setPreferredSize(new Dimension(600, 400));
        //======== gridPanel ========
        {
            gridPanel.setLayout(new BorderLayout());
            gridPanel.setOpaque(false);

            //======== headerPanel ========
            {
                // Null layout: every child of the header is placed by its own setBounds call, so a
                // new child needs explicit bounds or it will not show.
                headerPanel.setLayout(null);
                headerPanel.setPreferredSize(new Dimension(400, 30));

                //---- differentObjEachLine ----
                differentObjEachLine.setSimpleHandler("differentObjectEachLine");
                differentObjEachLine.setOSetName(ORNAME);
                differentObjEachLine.setText("Different Object Each Line");
                headerPanel.add(differentObjEachLine);
                differentObjEachLine.setBounds(410, 0, 190, 20);

                //---- lblOrSetName ----
                lblOrSetName.setHorizontalAlignment(SwingConstants.RIGHT);
                lblOrSetName.setText("Object RecordSet Name:");
                headerPanel.add(lblOrSetName);
                lblOrSetName.setBounds(10, 0, 160, 20);

                //---- cmbORNames ----
                cmbORNames.setSimpleHandler("OSetName");
                cmbORNames.setOSetName(ORNAME);
                headerPanel.add(cmbORNames);
                cmbORNames.setBounds(170, 0, 220, 20);
            }
            gridPanel.add(headerPanel, BorderLayout.NORTH);

            //======== panelCenter ========
            {
                panelCenter.setLayout(new BorderLayout());

                //======== jSplitPane1 ========
                {
                    jSplitPane1.setDividerLocation(120);
                    jSplitPane1.setPreferredSize(new Dimension(700, 422));

                    //======== panelSplitLeft ========
                    {
                        panelSplitLeft.setLayout(new BorderLayout());

                        //---- lblColumnsTitle ----
                        lblColumnsTitle.setHorizontalAlignment(SwingConstants.CENTER);
                        lblColumnsTitle.setText("Table Columns");
                        panelSplitLeft.add(lblColumnsTitle, BorderLayout.NORTH);

                        //======== columnScrollPane ========
                        {

                            //---- columnList ----
                            columnList.setSelPathNamesToUpdate(new String[] {"path"});
                            columnList.setSelectionBackground(WizardPanel.SELECTION_COLOR$);
                            columnList.setSelectionForeground(new Color(0, 0, 0));
                            columnScrollPane.setViewportView(columnList);
                        }
                        panelSplitLeft.add(columnScrollPane, BorderLayout.CENTER);

                        //======== jPanel2 ========
                        {
                            jPanel2.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 5));
                        }
                        panelSplitLeft.add(jPanel2, BorderLayout.EAST);
                    }
                    jSplitPane1.setLeftComponent(panelSplitLeft);

                    //======== panelSplitRight ========
                    {
                        // Null layout, as in the header: each field and label is placed by
                        // setBounds at x 0, 90 or 260.
                        panelSplitRight.setLayout(null);

                        //---- jLabel1 ----
                        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
                        jLabel1.setText("Simple handler:");
                        panelSplitRight.add(jLabel1);
                        jLabel1.setBounds(0, 70, 90, 20);

                        //---- simplePath ----
                        simplePath.setSimpleHandler(" (com.veldator.mvc.OTableCol) oTableColumns.simplePath");
                        simplePath.setOSetName(ORNAME);
                        simplePath.setSelPathNameToUse("path");
                        simplePath.setHorizontalAlignment(SwingConstants.RIGHT);
                        panelSplitRight.add(simplePath);
                        simplePath.setBounds(90, 70, 440, 20);

                        //---- btnSimplePath ----
                        btnSimplePath.setText("...");
                        btnSimplePath.addActionListener(formListener);
                        panelSplitRight.add(btnSimplePath);
                        btnSimplePath.setBounds(530, 70, 30, 20);

                        //---- lblHeading ----
                        lblHeading.setHorizontalAlignment(SwingConstants.TRAILING);
                        lblHeading.setText("Heading:");
                        panelSplitRight.add(lblHeading);
                        lblHeading.setBounds(0, 40, 90, 20);

                        //---- heading ----
                        heading.setSimpleHandler(" (com.veldator.mvc.OTableCol) oTableColumns.heading");
                        heading.setOSetName(ORNAME);
                        heading.setSelPathNameToUse("path");
                        panelSplitRight.add(heading);
                        heading.setBounds(90, 40, 170, 20);

                        //---- lblWidth ----
                        lblWidth.setHorizontalAlignment(SwingConstants.TRAILING);
                        lblWidth.setText("Width:");
                        panelSplitRight.add(lblWidth);
                        lblWidth.setBounds(0, 100, 90, 20);

                        //---- width ----
                        width.setFormatterVerifier(new ToInt());
                        width.setSimpleHandler(" (com.veldator.mvc.OTableCol) oTableColumns.width");
                        width.setOSetName(ORNAME);
                        width.setSelPathNameToUse("path");
                        width.setHorizontalAlignment(SwingConstants.RIGHT);
                        panelSplitRight.add(width);
                        width.setBounds(90, 100, 100, 20);

                        //---- lblHorizontalAlignment ----
                        lblHorizontalAlignment.setHorizontalAlignment(SwingConstants.TRAILING);
                        lblHorizontalAlignment.setText("Alignment:");
                        panelSplitRight.add(lblHorizontalAlignment);
                        lblHorizontalAlignment.setBounds(0, 130, 90, 20);

                        //---- horizontalAlignment ----
                        horizontalAlignment.setSimpleHandler(" (com.veldator.mvc.OTableCol) oTableColumns.horizontalAlignment");
                        horizontalAlignment.setOSetName(ORNAME);
                        horizontalAlignment.setSelPathNameToUse("path");
                        panelSplitRight.add(horizontalAlignment);
                        horizontalAlignment.setBounds(90, 130, 100, 20);

                        //---- editable ----
                        editable.setSimpleHandler(" (com.veldator.mvc.OTableCol) oTableColumns.editable");
                        editable.setOSetName(ORNAME);
                        editable.setSelPathNameToUse("path");
                        editable.setText("Editable");
                        panelSplitRight.add(editable);
                        editable.setBounds(90, 160, 100, 20);

                        //---- visible ----
                        visible.setSimpleHandler(" (com.veldator.mvc.OTableCol) oTableColumns.visible");
                        visible.setOSetName(ORNAME);
                        visible.setSelPathNameToUse("path");
                        visible.setText("Visible");
                        panelSplitRight.add(visible);
                        visible.setBounds(90, 180, 100, 20);

                        //---- lblHeading1 ----
                        lblHeading1.setHorizontalAlignment(SwingConstants.TRAILING);
                        lblHeading1.setText("Formatter:");
                        panelSplitRight.add(lblHeading1);
                        lblHeading1.setBounds(0, 210, 90, 20);

                        //---- formatterName ----
                        formatterName.setSimpleHandler("formatterName");
                        formatterName.setOSetName(ORNAME);
                        formatterName.setSelPathNameToUse("path");
                        panelSplitRight.add(formatterName);
                        formatterName.setBounds(90, 210, 170, 20);

                        //---- formatterCode ----
                        formatterCode.setSimpleHandler("formatterCode");
                        formatterCode.setOSetName(ORNAME);
                        formatterCode.setSelPathNameToUse("path");
                        panelSplitRight.add(formatterCode);
                        formatterCode.setBounds(260, 210, 300, 20);

                        //---- lblCellRendererName ----
                        lblCellRendererName.setHorizontalAlignment(SwingConstants.TRAILING);
                        lblCellRendererName.setText("Cell Renderer:");
                        panelSplitRight.add(lblCellRendererName);
                        lblCellRendererName.setBounds(0, 240, 90, 20);

                        //---- cellRendererName ----
                        cellRendererName.setOSetName(ORNAME);
                        cellRendererName.setSelPathNameToUse("path");
                        cellRendererName.setSimpleHandler("cellRendererName");
                        panelSplitRight.add(cellRendererName);
                        cellRendererName.setBounds(90, 240, 170, 20);

                        //---- cellRendererCode ----
                        cellRendererCode.setSimpleHandler("cellRendererCode");
                        cellRendererCode.setOSetName(ORNAME);
                        cellRendererCode.setSelPathNameToUse("path");
                        panelSplitRight.add(cellRendererCode);
                        cellRendererCode.setBounds(260, 240, 300, 20);

                        //---- lblCellEditorName ----
                        lblCellEditorName.setHorizontalAlignment(SwingConstants.TRAILING);
                        lblCellEditorName.setText("Cell Editor:");
                        panelSplitRight.add(lblCellEditorName);
                        lblCellEditorName.setBounds(0, 270, 90, 20);

                        //---- cellEditorName ----
                        cellEditorName.setSimpleHandler("cellEditorName");
                        cellEditorName.setOSetName(ORNAME);
                        cellEditorName.setSelPathNameToUse("path");
                        panelSplitRight.add(cellEditorName);
                        cellEditorName.setBounds(90, 270, 170, 20);

                        //---- cellEditorCode ----
                        cellEditorCode.setSimpleHandler("cellEditorCode");
                        cellEditorCode.setOSetName(ORNAME);
                        cellEditorCode.setSelPathNameToUse("path");
                        panelSplitRight.add(cellEditorCode);
                        cellEditorCode.setBounds(260, 270, 300, 20);

                        //---- btnAdd ----
                        btnAdd.setText("Add Column");
                        btnAdd.addActionListener(formListener);
                        panelSplitRight.add(btnAdd);
                        btnAdd.setBounds(90, 10, 121, 19);
                    }
                    jSplitPane1.setRightComponent(panelSplitRight);
                }
                panelCenter.add(jSplitPane1, BorderLayout.CENTER);
            }
            gridPanel.add(panelCenter, BorderLayout.CENTER);

            //======== buttonPanel ========
            {
                buttonPanel.setLayout(new BorderLayout());
                // The four column actions act on the list selection. Options, on the right, opens
                // the options dialog.
                buttonPanel.setBorder(BorderFactory.createTitledBorder("Column Actions"));

                //======== jPanel1 ========
                {

                    //---- btnMoveDown ----
                    btnMoveDown.setText("Move Down");
                    btnMoveDown.addActionListener(formListener);
                    jPanel1.add(btnMoveDown);

                    //---- btnMoveUp ----
                    btnMoveUp.setText("Move Up");
                    btnMoveUp.addActionListener(formListener);
                    jPanel1.add(btnMoveUp);

                    //---- btnInsert ----
                    btnInsert.setText("Insert");
                    btnInsert.addActionListener(formListener);
                    jPanel1.add(btnInsert);

                    //---- btnRemove ----
                    btnRemove.setText("Remove");
                    btnRemove.addActionListener(formListener);
                    jPanel1.add(btnRemove);
                }
                buttonPanel.add(jPanel1, BorderLayout.WEST);

                //---- btnOptions ----
                btnOptions.setText("Options");
                btnOptions.addActionListener(formListener);
                buttonPanel.add(btnOptions, BorderLayout.EAST);
            }
            gridPanel.add(buttonPanel, BorderLayout.SOUTH);
        }
        // The grid goes inside the data panel so the bound widgets are inside the panel that owns
        // the data set. The outer scroll pane wraps that data panel.
        dPanel.add(gridPanel, BorderLayout.CENTER);
        outerScrollPane.setViewportView(dPanel);
        add(outerScrollPane, BorderLayout.CENTER);
    }

    private JPanel gridPanel;
    private JPanel headerPanel;
    private JLabel lblOrSetName;
    private OComboBox cmbORNames;
    private JPanel panelCenter;
    private JPanel panelSplitLeft;
    private JLabel lblColumnsTitle;
    private JScrollPane columnScrollPane;
    private OList columnList;
    private JPanel panelSplitRight;
    private JLabel lblHeading1;
    private OComboBox formatterName;
    private OTextField formatterCode;
    private JLabel lblCellRendererName;
    private OComboBox cellRendererName;
    private OTextField cellRendererCode;
    private JLabel lblCellEditorName;
    private OComboBox cellEditorName;
    private OTextField cellEditorCode;
    private JPanel buttonPanel;
    private JPanel jPanel1;
    private BtnRoundedSmall btnMoveDown;
    private BtnRoundedSmall btnMoveUp;
    private BtnRoundedSmall btnInsert;
    private BtnRoundedSmall btnRemove;
    private BtnRoundedSmall btnOptions;
    private DPanel dPanel;
    private OTextField width;
    private JLabel lblWidth;
    private JLabel lblHorizontalAlignment;
    private OComboBox horizontalAlignment;
    private OCheckBox editable;
    private OCheckBox visible;
    private JScrollPane outerScrollPane;
    private JLabel lblHeading;
    private OTextField heading;
    private BtnRoundedLarge btnAdd;
    private OCheckBox differentObjEachLine;
    private JSplitPane jSplitPane1;
    private OTextField simplePath;
    private JLabel jLabel1;
    private BtnSquare btnSimplePath;
    private JPanel jPanel2;

    /**
     * Sends each button click to its handler by comparing the event source with each button field
     * in turn. A source that matches none of them is ignored.
     */
    private class FormListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == btnSimplePath)
                OTableModelPanel.this.btnSimplePathActionPerformed(evt);
            else if (evt.getSource() == btnAdd)
                OTableModelPanel.this.btnAddActionPerformed(evt);
            else if (evt.getSource() == btnMoveDown)
                OTableModelPanel.this.btnMoveDownActionPerformed(evt);
            else if (evt.getSource() == btnMoveUp)
                OTableModelPanel.this.btnMoveUpActionPerformed(evt);
            else if (evt.getSource() == btnInsert)
                OTableModelPanel.this.btnInsertActionPerformed(evt);
            else if (evt.getSource() == btnRemove)
                OTableModelPanel.this.btnRemoveActionPerformed(evt);
            else if (evt.getSource() == btnOptions)
                OTableModelPanel.this.btnOptionsActionPerformed(evt);
        }
    }

    private void btnAddActionPerformed(ActionEvent evt) {
        insertDelete(APPEND);
    }

    private void btnOptionsActionPerformed(ActionEvent evt) {
        // Opened modal, with this panel passed in. propertyChange is where a new Options value is
        // received and the name lists are reloaded.
        JDialog options = Options.newInstance(com.veldator.dev.util.DevUtilities.getTopWindow(this), this, Options.$OptionsModeObject);
        options.setModal(true);
        Utility.startWindow(options);
    }

    private void btnRemoveActionPerformed(ActionEvent evt) {
        insertDelete(DELETE);
    }

    private void btnInsertActionPerformed(ActionEvent evt) {
        insertDelete(INSERT);
    }

    private void btnMoveDownActionPerformed(ActionEvent evt) {
        moveUp(false);
    }

    private void btnMoveUpActionPerformed(ActionEvent evt) {
        moveUp(true);
    }

    /**
     * Needs at least one selected column, except for APPEND. Indices are sorted ascending and the
     * selection is cleared, and each row step then selects the row it affected. DELETE walks from
     * the highest index down, so removing one row does not shift the indices still to be removed.
     * Example: rows {1,3} remove index 3 first, then index 1; in ascending order the second
     * removal would hit the old index 4. APPEND ignores the selection and adds one column.
     */
    private void insertDelete(int insertMode){
        int[] rows = columnList.getSelectedIndices();
        if ((rows.length > 0) || (insertMode==APPEND)){
            OTableModel model = getOTableModel();
            if (model!=null){
                ListSelectionModel selModel = columnList.getSelectionModel();
                java.util.Arrays.sort(rows);
                selModel.clearSelection();
                if (insertMode==INSERT){
                    for(int i=0;i<rows.length;i++){
                        int sourceRow = rows[i];
                        OTableModelPanel.this.insertDelete(model,sourceRow,selModel,insertMode);
                    }
                }else if (insertMode==APPEND){
                    insertDelete(model, -1, selModel, insertMode);
                }else if (insertMode==DELETE){
                    for(int i=rows.length-1;i>=0;i--){
                        int sourceRow = rows[i];
                        OTableModelPanel.this.insertDelete(model, sourceRow, selModel, insertMode);
                    }
                }
                // A single refresh and a single push to the editor follow all row steps, in
                // addition to the push each step makes.
                dPanel.refresh();
                editor.setValue(model);
            }
        }
    }

    /**
     * Performs one insert, append or delete at sourceRow, a list index. It returns true when it
     * stops early or catches a failure, and false after a completed change or when model is null.
     * A negative row is ignored for every mode but APPEND. A row at or past the column count is
     * kept selected and left unchanged. For a SortedListModel, the list index is translated to a
     * model row, while viewRow keeps the list index used for reselection.
     */
    private boolean insertDelete(OTableModel model, int sourceRow, ListSelectionModel selModel, int insertMode){
        if (model!=null){
            int colCount = model.getColumnModel().getModelCount();
            if ((sourceRow<0) && (insertMode!=APPEND)){
                return true;
            }
            int viewRow = sourceRow;
            if (insertMode!=APPEND){
                if (colCount<=sourceRow){
                    selModel.addSelectionInterval(sourceRow,sourceRow);
                    return true;
                }
                if (model instanceof SortedListModel){
                    sourceRow = ((SortedListModel)model).getModelRow(sourceRow);
                }
            }
            try{
                // The three code arrays are passed through ensureArrayCapacity with sourceRow
                // before they are edited at that row. moveUp also checks that these arrays are
                // long enough before using them.
                String[] formatters = model.getFormatterCode();
                formatters = (String[])DevUtilities.ensureArrayCapacity(formatters,sourceRow);
                String[] editors = model.getCellEditorCode();
                editors = (String[])DevUtilities.ensureArrayCapacity(editors,sourceRow);
                String[] renderers = model.getCellRendererCode();
                renderers = (String[])DevUtilities.ensureArrayCapacity(renderers,sourceRow);
                OTableColumn[] columns = model.getOTableColumns();

                // INSERT puts a new "New" column in front of sourceRow, with null codes at the
                // same index, and viewRow stays put so the new column is selected. Example:
                // [A,B,C] with an insert at 1 becomes [A,New,B,C], and index 1 is selected.
                if (insertMode==INSERT){
                    OTableColumn col = new OTableColumn();
                    col.setHeading(DEFAULT_HEADING);
                    columns = (OTableColumn[])Utility.insertInArray(columns, sourceRow, col);
                    formatters = (String[])Utility.insertInArray(formatters, sourceRow, null);
                    editors = (String[])Utility.insertInArray(editors, sourceRow, null);
                    renderers = (String[])Utility.insertInArray(renderers, sourceRow, null);

                }else if (insertMode==APPEND){
                    // APPEND adds the column and null codes at the end and selects the last index.
                    // Example: three columns become four, and viewRow is 3.
                    OTableColumn col = new OTableColumn();
                    col.setHeading(DEFAULT_HEADING);
                    columns = (OTableColumn[])Utility.appendToArray(columns, col);
                    formatters = (String[])Utility.appendToArray(formatters, null);
                    editors = (String[])Utility.appendToArray(editors, null);
                    renderers = (String[])Utility.appendToArray(renderers, null);
                    viewRow = columns.length-1;
                }else if (insertMode==DELETE){
                    // DELETE removes the same index from all four arrays. Example: deleting index
                    // 2 of [A,B,C] leaves two columns, so viewRow is clamped from 2 to 1. Deleting
                    // the only column gives viewRow -1, and nothing is selected.
                    columns = (OTableColumn[])Utility.removeFromArray(columns, sourceRow);
                    formatters = (String[])Utility.removeFromArray(formatters, sourceRow);
                    editors = (String[])Utility.removeFromArray(editors, sourceRow);
                    renderers = (String[])Utility.removeFromArray(renderers, sourceRow);
                    if (viewRow>=columns.length){
                        viewRow = columns.length-1;
                    }
                }
                // A new column model is built from the edited array and installed in place of the
                // old one, rather than editing the old model.
                OTableColumnModel columnModel = new OTableColumnModel();
                for(int i=0;i<columns.length;i++){
                    columnModel.addColumn(columns[i]);
                }
                model.setColumnModel(columnModel);
                model.setFormatterCode(formatters);
                model.setCellEditorCode(editors);
                model.setCellRendererCode(renderers);

                if (viewRow>=0){
                    selModel.addSelectionInterval(viewRow,viewRow);
                }

                editor.setValue(model);
            }catch(Throwable t){
                t.printStackTrace();
                return true;
            }
        }
        return false;
    }

    /**
     * Moves every selected column one place up or down and reselects the moved rows. Nothing
     * happens when the top selected row is 0 and the move is up, or when the last selected row is
     * already the last column and the move is down.
     */
    private void moveUp(boolean up){
        int diff = -1;
        if (!up){
            diff = 1;
        }
        int[] rows = columnList.getSelectedIndices();
        if (rows.length>0){
            OTableModel model = getOTableModel();
            if (model!=null){
                java.util.Arrays.sort(rows);
                int lastRow = rows[rows.length-1];
                if (up){
                    if (rows[0]==0){
                        return;
                    }
                } else {
                    if (lastRow>=(model.getColumnModel().getModelCount()-1)){
                        return;
                    }
                }
                ListSelectionModel selModel = columnList.getSelectionModel();
                selModel.clearSelection();
                // A downward move also involves the row just below the last selected row. Example:
                // rows {1,2} moving down in four columns use indices up to 3, so the code arrays
                // must hold at least four entries.
                if (!up){
                    lastRow+=1;
                }

                String[] strings = model.getFormatterCode();
                // A grown array is a new object, so it is set back on the model before it is
                // reordered.
                if (lastRow>=strings.length){
                    strings = (String[])DevUtilities.ensureArrayCapacity(strings,lastRow+1);
                    model.setFormatterCode(strings);
                }
                // The formatter, cell editor and cell renderer arrays get the same rows and
                // direction as the columns so all four stay aligned. The columns array is used
                // again after its move without being reassigned, so the reordering is read from
                // the array itself.
                DevUtilities.moveInArray(strings,rows,up);
                strings = model.getCellEditorCode();
                if (lastRow>=strings.length){
                    strings = (String[])DevUtilities.ensureArrayCapacity(strings,lastRow+1);
                    model.setCellEditorCode(strings);
                }
                DevUtilities.moveInArray(strings,rows,up);
                strings = model.getCellRendererCode();
                if (lastRow>=strings.length){
                    strings = (String[])DevUtilities.ensureArrayCapacity(strings,lastRow+1);
                    model.setCellRendererCode(strings);
                }
                DevUtilities.moveInArray(strings,rows,up);
                OTableColumn[] columns = model.getOTableColumns();
                // The returned indices are where the selected columns ended up, and they become
                // the new list selection after the column model is rebuilt.
                int[] selRows = DevUtilities.moveInArray(columns,rows,up);
                OTableColumnModel columnModel = new OTableColumnModel();
                for(int i=0;i<columns.length;i++){
                    columnModel.addColumn(columns[i]);
                }
                model.setColumnModel(columnModel);
                for(int i=0;i<selRows.length;i++){
                    selModel.addSelectionInterval(selRows[i],selRows[i]);
                }

                dPanel.refresh();

                editor.setValue(model);
            }
        }
    }

    private void btnSimplePathActionPerformed(ActionEvent evt) {
        // The root class for the path dialog comes from the OSet that is named in the OSet name
        // combo, within the data set of the last used development component. It falls back to
        // Object when that OSet has no class. Without such a data set the button does nothing.
        DSet dSet = DevUtilities.getDSetForLastUsedDevelopmentComponent();
        if (dSet!=null){
            Class rootClass = dSet.getOSet(cmbORNames.getViewValue().toString()).getClassType();
            if (rootClass==null) rootClass = Object.class;
            String path = simplePath.getViewValue().toString();
            String title = "<"+heading.getText()+"> - Simple handler editor";
            Container topContainer = Utility.getTopLevelContainer(this);
            SimplePathDialog dialog = null;
            // The dialog's owner matches the top container: a Frame, or no container, gives a
            // Frame owner; a Dialog gives a Dialog owner; any other container gives a null Frame
            // owner.
            if (topContainer==null || (topContainer instanceof Frame)){
                dialog = new SimplePathDialog((java.awt.Frame)topContainer, rootClass, path, title);
            }else if(topContainer instanceof java.awt.Dialog){
                dialog = new SimplePathDialog((java.awt.Dialog)topContainer, rootClass, path, title);
            }else if (topContainer!=null){
                dialog = new SimplePathDialog((Frame)null, rootClass, path, title);
            }
            dialog.setVisible(true);
            // Only an accepted dialog changes anything. The chosen path is written into the simple
            // handler field, and a heading is derived from the path's simple name.
            if (dialog.isOkPressed()){
                path = dialog.getSimplePath();
                simplePath.setViewValue(path);
                boolean updateHeading=false;
                String simpleName = OFWHelper.getSimpleName(path);
                // Capitalises only the first letter. Example: "city" becomes "City". An empty
                // simple name is left empty and can still be written as the heading if the user
                // agrees.
                if (simpleName.length()>0){
                    StringBuffer b = new StringBuffer(simpleName);
                    b.replace(0,1,b.substring(0,1).toUpperCase());
                    simpleName = b.toString();
                    b=null;
                }
                // A heading still equal to the default is replaced without asking. Any other
                // heading is replaced only when the user answers Yes.
                if (heading.getText().equals(DEFAULT_HEADING)){
                    updateHeading = true;
                }else{
                    int response = JOptionPane.showConfirmDialog(this.getTopLevelAncestor(),"<HTML>Do you want to update the heading to <b>"+simpleName+"</b> ?", "Update heading?", JOptionPane.YES_NO_OPTION);
                    if (response==JOptionPane.YES_OPTION){
                        updateHeading = true;
                    }
                }
                if (updateHeading){
                    heading.setViewValue(simpleName);
                }
            }

        }
    }

    /**
     * Called after a bound widget sets a value. The working model is passed to the editor so the
     * property reflects each field edit.
     */
    public void handleSetCalled(DView view, Object object, Object internalValue, int[] positionInDataColumn, Map paramMap) {
        OTableModel model = getOTableModel();
        editor.setValue(model);
    }

    /**
     * Supplies a new OTableColumn when the requested type is OTableColumn or one of its
     * supertypes, and null for any other type.
     */
    public Object handleNewInstance(DView view, Class classType, int oSetPosition) {
        if (classType.isAssignableFrom(OTableColumn.class)){
            return new OTableColumn();
        }
        return null;
    }

    /**
     * Returns false for every query.
     */
    public boolean handleQuery(DView view, Vector params) {
        return false;
    }

    /**
     * Reads the model appended in the constructor at position 1 of the ORNAME set. The cast fails
     * if another type is stored there.
     */
    private OTableModel getOTableModel(){
        return (OTableModel)dPanel.getDSet().getOSet(ORNAME).getObject(1);
    }

    /**
     * The event's new value must be an Options or null; any other type makes the cast throw. The
     * three name lists are refilled while the data panel is flagged as refreshing, the flag is
     * cleared, and then one refresh shows the current model again.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Options options = (Options)evt.getNewValue();
        dPanel.setRefreshInProgress(true);
        this.fillFormatters();
        this.fillRenderers();
        this.fillEditors();
        dPanel.setRefreshInProgress(false);
        dPanel.refresh();
    }

}
