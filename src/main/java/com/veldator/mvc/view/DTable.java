package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DModel;
import com.veldator.mvc.DModelComplex;
import com.veldator.mvc.DModelTable;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.DTableColumn;
import com.veldator.mvc.DTableColumnModel;
import com.veldator.mvc.DTableHelper;
import com.veldator.mvc.DTableModel;
import com.veldator.mvc.DView;
import com.veldator.mvc.DViewComplex;
import com.veldator.mvc.DViewTable;
import com.veldator.mvc.LastValidationStatus;
import com.veldator.mvc.OModelTable;
import com.veldator.mvc.RModelTable;
import com.veldator.mvc.Utility;
import com.veldator.mvc.decorator.FilterSet;
import com.veldator.mvc.decorator.TableFilterSet;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.InputVerifier;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Generic UI table component. Common ancestor for {@link com.veldator.mvc.view.OTable} and
 * {@link com.veldator.mvc.view.RTable}
 *
 */
public abstract class DTable extends JTable implements
                                            DViewComplex, 
                                            DViewTable, 
                                            Serializable {
    /**
     * Both stay null when the running JDK lacks these methods; rowIndexToView and rowIndexToModel
     * then return their argument unchanged.
     */
    private static Method methodIndexToView;
    private static Method methodIndexToModel;
    
    /** Server method which will be executed when table cell changed */
    private DEvent postPosChanged = null;

    private DEvent postTableStartEdit   = null;
    private DEvent postTableFinishEdit  = null;

    private int             currentRow = 0;
    private int             currentCol = 0;
    private boolean         refreshInProgress = false;
    private int             editingStoppedCounter = 0;
    private Object          lastCellValue = null;

    private boolean bAppendNewRow = true; // append new row on tab
    
    /**
     * Any failure here is swallowed, so loading the class never fails; the only effect is that the
     * conversion methods remain null and no row mapping is applied.
     */
    static
    {
        try
        {
            // non-Java6 check
            Class.forName("javax.lang.model.type.NullType");

            // The following conversion methods are introduced in the jdk 6.
            // Obtain methods via reflection in order to maintain compatibility with JDK 1.5.
            Class jTableClass = Class.forName("javax.swing.JTable");
            // Each lookup has its own try, so failing to find one method does not stop the other
            // from being looked up.
            try
            {
                methodIndexToView = jTableClass.getMethod("convertRowIndexToView", new Class[] {int.class});
            }
            catch(Throwable ex)
            {
            }
            try
            {
                methodIndexToModel = jTableClass.getMethod("convertRowIndexToModel", new Class[] {int.class});
            }
            catch(Throwable ex)
            {
            }
        }
        catch(Throwable ex)
        {
        }
    }
    
    
    /**
     * Listens for table lost focus events. Syncronize table cell editor value
     * with table model when table lost focus.
     */
    private transient FocusListener focusListener = new FocusAdapter() {
        public void focusLost(FocusEvent focusEvent) {
            // A temporary focus loss (for example a combo popup opening) is ignored so the editor
            // value is not pushed to the model while editing continues.
            if (focusEvent.isTemporary()) // seems to be a combo event
                return;
            Component opposite = focusEvent.getOppositeComponent();
            // Focus moving back to the table itself needs no synchronization; only focus leaving
            // for another component commits the editor value.
            if(DTable.this != opposite) {
                DPanel dPanel = Utility.getDPanel((DView)DTable.this);
                if(dPanel != null)
                    Utility.synchronizeTableCellEditor(dPanel);
            }
        }
    };

    
    /**
     *  Constructs a default <code>JTable</code> that is initialized with a default
     *  data model, a default column model, and a default selection
     *  model.
     *
     *  @see #createDefaultDataModel
     *  @see #createDefaultColumnModel
     *  @see #createDefaultSelectionModel
     */
    public DTable() {
        this(null, null, null);
    }

    /**
     *
     * Constructs a <code>JTable</code> that is initialized with
     * <code>dm</code> as the data model, a default column model,
     * and a default selection model.
     *
     * @param dm        the data model for the table
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public DTable(TableModel dm) {
        this(dm, null, null);
    }

    /**
     *
     * Constructs a <code>JTable</code> that is initialized with
     * <code>dm</code> as the data model, <code>cm</code>
     * as the column model, and a default selection model.
     *
     * @param dm        the data model for the table
     * @param cm        the column model for the table
     * @see #createDefaultSelectionModel
     */
    public DTable(TableModel dm, TableColumnModel cm) {
    this(dm, cm, null);
    }

    /**
     *
     * Constructs a <code>JTable</code> that is initialized with
     * <code>dm</code> as the data model, <code>cm</code> as the
     * column model, and <code>sm</code> as the selection model.
     * If any of the parameters are <code>null</code> this method
     * will initialize the table with the corresponding default
     * model.  The <code>autoCreateColumnsFromModel</code> flag is set
     * to false if <code>cm</code> is non-null, otherwise it is set
     * to true and the column model is populated with suitable
     * <code>TableColumns</code> for the columns in <code>dm</code>.
     *
     *
     * @param dm        the data model for the table
     * @param cm        the column model for the table
     * @param sm        the row selection model for the table
     * @see #createDefaultDataModel
     * @see #createDefaultColumnModel
     * @see #createDefaultSelectionModel
     */
    public DTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        
        // With auto resize off, columns keep their widths and a wider table scrolls horizontally
        // instead of shrinking its columns.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // use horizontal scroll
        
        try {
            InputMap imap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            final ActionMap amap = getActionMap();
            KeyStroke tab_key_stroke = KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_TAB,
                0 // no modifiers
            );

            // The Tab binding is read from the parent input map because the table's own map holds
            // only local overrides; an exception anywhere in this setup is printed and the table
            // keeps its default keys.
            Object tab_action_key = imap.getParent().get(tab_key_stroke);

            KeyStroke ent_key_stroke = KeyStroke.getKeyStroke(
                java.awt.event.KeyEvent.VK_ENTER,
                0 // no modifiers
            );

            // Enter key performs the same action as Tab
            imap.put(ent_key_stroke, "xttEnt");
            // Enter is bound to the same action object as Tab, so pressing Enter moves to the next
            // cell the way Tab does.
            amap.put("xttEnt", amap.get(tab_action_key));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    
    /**
     * The refresh flag blocks re-entrant refreshes while fireTableDataChanged runs; nested calls
     * do nothing. The flag is cleared on both the normal and the RuntimeException path.
     */
    public void showChanges()
    {
        boolean inProgress = this.isRefreshInProgress();
        if (!inProgress){
            setRefreshInProgress(true);
            try
            {
                DModelTable m = (DModelTable) this.getDModel();
                m.fireTableDataChanged();
            }catch (RuntimeException ex)
            {
                setRefreshInProgress(false);
                throw ex;
            }
                
            setRefreshInProgress(false);
        }
    }

    public DPanel getDPanel()
    {
        return Utility.getDPanel((Component) this);
    }

    public boolean isRefreshInProgress()
    {
        return refreshInProgress;
    }

    public void setRefreshInProgress(boolean refreshInProgress)
    {
        this.refreshInProgress = refreshInProgress;
    }
    
    
    /**
     * Return DModel object bound to this table.
     */
    public DModel getDModel()
    {
        // Every model access records this table as the last used component, so getModel, getDModel
        // and getDTableModel all have that side effect.
        Utility.setLastUsedDevelopmentComponent(this);
        return (DModel) this.getModel();
    }
    
    
    public void resetSelection()
    {
        this.clearSelection();
    }
    
    public TableModel getModel()
    {
        TableModel model = super.getModel();
        Utility.setLastUsedDevelopmentComponent(this);
        return model;
    }
    

    /**
     * Set the data model for this table to <code>model</code> and registers
     * with it for listener notifications from the new data model.
     *
     * @param        model        the new data source for this table
     * @exception IllegalArgumentException      if <code>model</code> is null
     *            or is not both a DModelComplex and a DModelTable
     * @see #getModel
     * @beaninfo
     *  bound: true
     *  description: The model that is the source of the data for this view.
     */
    public void setModel(TableModel model) 
    throws IllegalArgumentException
    {
        // Only a model that is both DModelComplex and DModelTable is accepted; null or any other
        // type throws, so the table cannot be reset to a null model here.
        if (
                model != null
                &&
                (                // check model type
                model instanceof DModelComplex
                &&
                model instanceof DModelTable
                )
            )
        {
            DModel dModel = (DModel) model;
            // The view is bound and the model's own column model installed before super.setModel,
            // so JTable sees those columns when the model changes.
            dModel.setDView(this);
            if (dModel instanceof OModelTable)
                setColumnModel( ((OModelTable) dModel).getColumnModel());
            else if (dModel instanceof RModelTable)
                setColumnModel( ((RModelTable) dModel).getColumnModel());
        }
        else
            throw new IllegalArgumentException();
                
        super.setModel(model);
    }
    
    public void setColumnModel(TableColumnModel columnModel) 
    {
        // check column model type
        if(
            columnModel != null    // allow reset table
            &&
            !(columnModel instanceof DTableColumnModel)
            )
        {
            throw new IllegalArgumentException(
                "not instanceof " 
                + (class$com$itgp$mvc$DTableColumnModel == null ? (class$com$itgp$mvc$DTableColumnModel = DTable.class$("com.veldator.mvc.DTableColumnModel")) : class$com$itgp$mvc$DTableColumnModel).getName()
                );
        }
        super.setColumnModel(columnModel);
    }

    /**
     * Called by the constructors to set-up the  default column model, which is
     * returned by <code>createDefaultColumnModel()</code>.
     * @see #createDefaultColumnModel
     */
    protected TableColumnModel createDefaultColumnModel()
    {
        // The default must be a DTableColumnModel, otherwise setColumnModel would reject it during
        // construction.
        return new DTableColumnModel();
    }

    /**
     * Sets the column model provided by the data model, if it has one.
     * <p>
     * Otherwise clears any existing columns by installing an empty
     * column model.
     *
     * @see #getAutoCreateColumnsFromModel
     */
    public void createDefaultColumnsFromModel()
    {
        TableModel m = getModel();
        if (m != null) {
            // The column model always comes from the data model rather than being built from the
            // model's column count; any other model type gets an empty column model.
            if(m instanceof OModelTable)
                setColumnModel( ((OModelTable)m).getColumnModel());
            else if(m instanceof RModelTable)
                setColumnModel( ((RModelTable)m).getColumnModel());
            else  // drop existing columns
                setColumnModel(new DTableColumnModel());
        }
    }
    
    
    /**
     * Informs the table that the table cell selection has been changed.
     */
    public void changeSelection(int row, int col, boolean toggle, boolean extend) {
        Vector parameters = null;
        // The callback is raised only when the cell position actually changes; reselecting the
        // same cell sends nothing. Its parameters are new row, new column, old row, old column.
        if (row != this.currentRow || col != this.currentCol) {
            if (this.postPosChanged != null) {
                parameters = new Vector(4);
                parameters.add(new Integer(row));
                parameters.add(new Integer(col));
                parameters.add(new Integer(this.currentRow)); // previous position
                parameters.add(new Integer(this.currentCol));
            }
            this.currentRow = row;
            this.currentCol = col;
        }
        
        // The event is sent after super.changeSelection, so handlers already see the new
        // selection.
        super.changeSelection(row, col, toggle, extend);
        
        if(parameters != null)
            postPosChanged.processEvent(7, this, parameters);
    }
    
    
    public boolean editCellAt(int row,int col) {
        return this.editCellAt(row, col, null);
    }


    /**
     * Prepares the editor by querying the data model for the value and selection state of the cell at row, column.
     *
     * @see javax.swing.DefaultCellEditor
     */
    public boolean editCellAt(int row, int col, EventObject e) {
        DPanel dPanel = getDPanel();
        if (dPanel == null)
            return false;
        if(!getModel().isCellEditable(row, col))
            return false;

        // to prevent double sending of "table data changed" event
        // must be reset for each new edition.
        this.editingStoppedCounter = 0;

        // to prevent cascade "focus lost" events which occur when changing focus to "this"
        // (for combo editor fires one "focusLost" event)
        dPanel.cellEditorValidationStatus = true;


        TableCellEditor tce = getCellEditor(row, col);
        if (tce != null) {
            // Removing before adding keeps at most one registration of this table, so repeated
            // edits do not multiply callbacks.
            tce.removeCellEditorListener(this);
            tce.addCellEditorListener(this);
            if (tce instanceof DefaultCellEditor) {
                Component editorComponent = ((DefaultCellEditor)tce).getComponent();
                // Selecting the whole text lets typing replace the old value.
                if (editorComponent instanceof JTextField) ((JTextField)editorComponent).selectAll();
                // for proper validation, must remove previos listener before adding listener
                editorComponent.removeFocusListener(this.focusListener);
                editorComponent.addFocusListener(this.focusListener);
            }
        }
        boolean bResult = super.editCellAt(row, col, e);

        if(bResult) {
            this.setCurrentRow(row);
            this.setCurrentColumn(col);
            // The panel is given the editor only when editing actually started; lastCellValue
            // holds the value at edit start and later tells editingStopped whether anything
            // changed.
            dPanel.setCurrentTableCellEditor(getCellEditor());
            Object value = this.getValueAt(row,col);
            if(this.postTableStartEdit != null) {
                Vector parameters = new Vector(3);
                parameters.add(value);
                parameters.add(new Integer(this.getCurrentRow()));
                parameters.add(new Integer(this.getCurrentColumn()));
                // Parameters are value, row, column.
                this.postTableStartEdit.processEvent(8, this, parameters);
            }
            this.lastCellValue = value;
        }

        return bResult;
    }


    /**
     * Invoked when editing is finished. The value is validated; if it is
     * valid and changed, the changes are saved, the editor is discarded,
     * and the cell is rendered once again.
     *  <p>
     *
     * Method is invoked by JTable only for editors of this table.
     */
    public void editingStopped(ChangeEvent e) {
        DPanel dPanel = getDPanel();
        if (dPanel == null)
            return;

        // cellEditor can be null !!!
        // e.g. when two cell changed & repainted at one roll
        TableCellEditor editor = getCellEditor();
        // There may be no editor at all, for example when two cells change and repaint in one
        // pass; the editor component is removed and nothing is validated or posted.
        if (editor == null) {
            removeEditor();
            return;
        }

        // repeated roll after successful validation ...
        this.editingStoppedCounter++;
        // A second stop for the same edit (focus loss plus an explicit stop) is not validated
        // again. An unchanged value only closes the editor; otherwise the value is committed
        // without calling cellChanged or sending the finish event.
        if (this.editingStoppedCounter > 1) {
            // double call to editingStopped may happen:
            // as a rezult of focus event & as a result of stop editing event.
            // so when editing was stopped and focus lost & current value was not changed -
            // data still may be valid, no need to roll back.
            Object value = editor.getCellEditorValue();
            if (this.lastCellValue != null && Utility.eq(this.lastCellValue, value)) {
                removeEditor();
            }
            else {
                super.editingStopped(e);
            }
            return;
        }
        // When the editor value is null, validation is skipped and counts as success.
        boolean validationSuccess = true;
        Object value = "";
        dPanel.cellEditorValidationStatus = true;  // default
        value = editor.getCellEditorValue();
        if (value != null ) {
            DTableColumnModel colModel = (DTableColumnModel) getColumnModel();
            DTableColumn dTableColumn = (DTableColumn) colModel.getColumn(getCurrentColumn());
            InputVerifier iv = dTableColumn.getInputVerifier();
            if (iv == null) {
                validationSuccess = true;
            }
            else {
                if(value == null)
                    validationSuccess = false;
                else {
                    // transfer cellEditor to InputVerifier
                    validationSuccess = this.isInputValid(iv, value);
                }
            }
        }
        // Because lastCellValue is null for a null start value, that case always commits and calls
        // cellChanged.
        if (validationSuccess) {
            // an unchanged value only closes the editor
            if(this.lastCellValue != null && Utility.eq(this.lastCellValue, value))
                removeEditor();
            else {
                // post new value
                super.editingStopped(e);
                this.cellChanged(this.getCurrentRow(), this.getCurrentColumn(), value);
            }
        }
        else {
            // roll back to current value. Must save editor's current position
            int row = editingRow;
            int column = editingColumn;
            // cancel editing and roll back to value before changind
            removeEditor();
            // set success status for lastValidationStatus
            LastValidationStatus.Success = true;
            // Must focus should be returned to component AFTER all events fired for this one
            // Thats why use of invokeLater method
            SwingUtilities.invokeLater(
                    new DTableHelper(this, row, column)
                );
        }
        // The panel's status reflects this edit's result even after the editor is cleared, so code
        // reading it sees an invalid value as invalid.
        dPanel.setCurrentTableCellEditor(null);

        // !!!! IMPORTANT cellEditorValidationStatus
        dPanel.cellEditorValidationStatus = validationSuccess;

        // Send event. data still invalid if cellEditorValidationStatus     = false !!!
        if(this.postTableFinishEdit != null) {
            // The finish event is sent on both success and failure; its parameters are value, row,
            // column, and the value may have failed validation.
            Vector parameters = new Vector(4);
            parameters.addElement(value);
            parameters.addElement(new Integer(this.currentRow)); // current row
            parameters.addElement(new Integer(this.currentCol)); // current column
            this.postTableFinishEdit.processEvent(9, this, parameters);
        }
    }


    /**
     * Invoked after a cell's value has been changed by editing.
     * Does nothing by default.
     *
     */
    public void cellChanged(int row, int col, Object newValue) {
    }


    /**
     * Validates the new value of the cell editor. On success method cellChanged is called.<br>
     * Invoked from editingStopped method see for details.
     */
    public abstract boolean isInputValid(InputVerifier iv, Object value);



    public void setTableHeader(JTableHeader tableHeader) {
        super.setTableHeader(tableHeader);
    }

    public DEvent getPostPosChanged()
    {
        return postPosChanged;
    }
    
    public void setPostPosChanged(DEvent dEvent)
    {
        this.postPosChanged = dEvent;
    }

    public DEvent getPostTableStartEdit()
    {
        return postTableStartEdit;
    }
    
    public void setPostTableStartEdit(DEvent dEvent)
    {
        this.postTableStartEdit = dEvent;
    }

    public DEvent getPostTableFinishEdit()
    {
        return postTableFinishEdit;
    }
    
    public void setPostTableFinishEdit(DEvent dEvent)
    {
        this.postTableFinishEdit = dEvent;
    }
    
    
    /**
     * Last row in table selected (currently selected row)
     */
    public int getCurrentRow()
    {
        return currentRow;
    }
    
    /**
     * Last row in table selected (one of selected rows)
     */
    public void setCurrentRow(int currentRow)
    {
        this.currentRow = currentRow;
    }
    
    /**
     * Currently selected column. Last selected column.
     */
    public int getCurrentColumn()
    {
        return currentCol;
    }
    
    public void setCurrentColumn(int currentCol)
    {
        this.currentCol = currentCol;
    }
    
    public boolean isAppendBottomNewRow()
    {
        return this.bAppendNewRow;
    }
    
    /**
     * Setting the same filter set again makes the model rebuild with the new append-row flag.
     */
    public void setAppendBottomNewRow(boolean appendRow)
    {
        this.bAppendNewRow = appendRow;
        
        DModelComplex modelTable = (DModelComplex)this.getDModel();
        
        modelTable.setFilterSet(modelTable.getFilterSet());
    }
    

    /**
     * Flag that table model support sorting on rows by table clicks
     */
    public boolean isSortable()
    {
        // Returns false when the model is not a DTableModel, while setSortable throws in that
        // case.
        DTableModel dm = getDTableModel();
        if(dm != null)
            return dm.isSortable();
        return false;
    }

    /**
     * Table model which will process table by mouse events
     * @param sortable  should be true if table model must sort values & false in opposite case
     */
    public void setSortable(boolean sortable)
    throws UnsupportedOperationException
    {
        DTableModel dm = getDTableModel();
        if(dm != null)
            dm.setSortable(sortable);
        else
            throw new UnsupportedOperationException(
                            (class$com$itgp$mvc$DTableModel == null ? (class$com$itgp$mvc$DTableModel = DTable.class$("com.veldator.mvc.DTableModel")) : class$com$itgp$mvc$DTableModel).getName()
                            +" required, "
                            + this.getDModel().getClass().getName()
                            + " found."
                            );
    }

    
    // see JTable.convertRowIndexToView(int modelRowIndex)
    public int rowIndexToView(int modelRowIndex)
    {
        if(methodIndexToView != null)
        {
            try
            {
                // Invocation errors are printed and the index is returned unchanged, so an
                // unsorted table gets an identity mapping.
                Object response = 
                    methodIndexToView.invoke(
                        this, 
                        new Object[] {new Integer(modelRowIndex)}
                        );
                return ((Integer)response).intValue();
            }
            catch(Throwable ex)
            {
                ex.printStackTrace();
                return modelRowIndex;
            }
        }
        return modelRowIndex;
    }
    
    // see JTable.convertRowIndexToModel(int viewRowIndex)
    public int rowIndexToModel(int viewRowIndex)
    {
        if(methodIndexToModel != null)
        {
            try
            {
                Object response = 
                    methodIndexToModel.invoke(
                        this, 
                        new Object[] {new Integer(viewRowIndex)}
                        );
                return ((Integer)response).intValue();
            }
            catch(Throwable ex)
            {
                ex.printStackTrace();
                return viewRowIndex;
            }
        }
        return viewRowIndex;
    }

    /**
     * Translate the rows from their view viewRowIndices 
     * to their model viewRowIndices
     * @param viewRowIndices an array of view indices
     * @return an array of model indices
     */
    public int[] rowIndexToModel(int[] viewRowIndices)
    {
        if(viewRowIndices == null)
            return Utility.EMPTY_INT_ARRAY;
        
        int size = viewRowIndices.length;
        int[] modelIndices = new int[size];
        
        for(int i = 0; i < size; i++)
            modelIndices[i] = rowIndexToModel(viewRowIndices[i]);
        
        return modelIndices;
    }

    /**
     * Two steps: view row to model row (undoing sorting), then model row to dataset row through
     * the filter set. For example, view row 0 sorted to model row 3, where the filter shows
     * dataset rows 2,5,7,9, gives dataset row 9.
     */
    public int convertViewToDSet(int viewRowIndex)
    {
        //convert View to Model
        int dSetRowIndex = viewRowIndex;
        dSetRowIndex = rowIndexToModel(viewRowIndex);
        
        // Convert model coordinates 
        DModelComplex model = (DModelComplex)this.getModel();
        if(model != null)
        {
            FilterSet fs = model.getFilterSet();
            if(fs != null)
                dSetRowIndex = fs.convertIndexToModel(dSetRowIndex);
        }
        
        return dSetRowIndex;
    }

    public int[] convertViewToDSet(int[] viewIndices)
    {
        // Null or empty input gives the shared empty array, not a new one.
        if(viewIndices == null || viewIndices.length == 0)
            return Utility.EMPTY_INT_ARRAY;
        
        int size = viewIndices.length;
        int[] dSetIndices = new int[size];
        
        for(int i = 0; i < size; i++)
            dSetIndices[i] = this.convertViewToDSet(viewIndices[i]);
        
        return dSetIndices;
    }

    /**
     * The reverse of convertViewToDSet: the filter set first, then view sorting.
     */
    public int convertDSetToView(int dSetRowIndex)
    {
        // First convert model indices into filter model indices
        // Dataset index to filter model index
        int viewRowIndex = dSetRowIndex;
        
        DModelComplex model = (DModelComplex)this.getModel();
        if(model != null)
        {
            FilterSet fs = model.getFilterSet();
            if(fs != null)
                viewRowIndex = fs.convertIndexToView(viewRowIndex);
        }
        // Second convert filterred model indices into view indices
        viewRowIndex = this.rowIndexToView(viewRowIndex);
        
        return viewRowIndex;
    }

    public int[] convertDSetToView(int[] dSetRowIndices)
    {
        if(dSetRowIndices == null || dSetRowIndices.length == 0)
            return Utility.EMPTY_INT_ARRAY;
        
        int size = dSetRowIndices.length;
        int[] viewIndices = new int[size];
        
        for(int i = 0; i < size; i++)
            viewIndices[i] = this.convertDSetToView(dSetRowIndices[i]);
        
        return viewIndices;
    }
    

    public DTableModel getDTableModel()
    {
        Utility.setLastUsedDevelopmentComponent(this);
        
        Object o = this.getModel();
        if(o != null && o instanceof DTableModel)
            return (DTableModel) o;
        return null;
    }

    public DTableColumnModel getDTableColumnModel() 
    {
        try {
            // A null model here becomes a NullPointerException, which is caught and turned into a
            // null result.
            return getDTableModel().getDTableColumnModel();
        }
        catch(NullPointerException ex) {
            return null;
        }
    }
    
    public int[] getSelectedRowsModelCoordinates()
    {
        return rowIndexToModel(this.getSelectedRows());
    }
    
    public int[] getSelectedRowsDSetCoordinates()
    {
        return convertViewToDSet(this.getSelectedRows());
    }


    public void setFilterSet(TableFilterSet filterSet)
    {
        DTableModel dm = this.getDTableModel();
        if(dm != null)
            dm.setFilterSet(filterSet);
    }
    
    /**
     * Return sorting status for a column.
     * @param viewColumnIndex index of column in view.
     * @return sorting status from the table model, 0 if there is no DTableModel.
     */
    public int getSortingStatus(int viewColumnIndex)
    {
        DTableModel dm = this.getDTableModel();
        if(dm != null)
            return dm.getSortingStatus(viewColumnIndex);
        return 0;
    }

    public void setSortingStatus(int viewColumnIndex, int sortStatus)
    {
        DTableModel dm = this.getDTableModel();
        if(dm != null)
            dm.setSortingStatus(viewColumnIndex, sortStatus);
    }
    
    
    /**
     * Resolves a class by name once and caches it in the static fields below; a missing class
     * becomes a NoClassDefFoundError.
     */
    static /* synthetic */ Class class$(String x0) {
        try {
            return Class.forName(x0);
        }
        catch (ClassNotFoundException x1) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }
    
    
    static /* synthetic */ Class class$com$itgp$mvc$DTableColumnModel;
    static /* synthetic */ Class class$com$itgp$mvc$DTableModel;
}
