/*
 * Adapts the objects of one named OSet in the view's panel to a table. It works in one of two
 * modes. In the first, each row is its own object, fetched at position row + 1. In the second,
 * every row is an item inside the panel's current object, and the row is appended to the selection
 * index path. Reads and writes go through each column's OHandler, with the column formatter
 * converting between view and model values. Table row indexes are mapped to full-set indexes with
 * toPreFilter and back with toPostFilter. A view that is both an OViewTable and a JTable, plus an
 * OSet name, must be set before any data is reached.
 */
package com.veldator.mvc;

import com.veldator.dev.ObjectFormWizard.OFWHelper;

import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;

/**
* the TableModel to use as data collector for the tables
*/
public class OTableModel extends DTableModel implements OModelTable, Serializable {

  private static final long serialVersionUID = 2004052018400000L;
  /**
   * Not serialized, so after deserialization getDView returns null until setDView is called again,
   * and reads return null or zero rows.
   */
  private transient OViewTable oViewTable = null;
  private String              oSetName = null;
  /**
   * Chooses the row mode: true means one OSet object per row, false means rows are items of the
   * current object.
   */
  private boolean             differentObjEachLine = false;
  /**
   * Never null after the full constructor, which replaces null arguments with the empty array.
   */
  private String[]            formatterCode = Utility.EMPTY_STRING_ARRAY;
  private String[]            cellRendererCode = Utility.EMPTY_STRING_ARRAY;
  private String[]            cellEditorCode = Utility.EMPTY_STRING_ARRAY;
  
  protected OTableColumnModel columnModel = new OTableColumnModel();
  // this is used to obtain the values

  public OTableModel() {
    super();
    // init is an empty hook here; any exception it throws is printed and the model is still built.
    try {
      init();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public OTableModel(String oSetName, boolean isDifferentObjEachLine, OTableColumn[] columns, 
                            String[] formatterArray, String[] cellRendererArray,
                            String[] cellEditorArray) {
    // Runs the no-arg constructor first, so init has already run. setOSetName then fires a
    // structure change before the columns are added.
    this();
    setOSetName(oSetName);
    setDifferentObjectEachLine(isDifferentObjEachLine);
    
    // A null column array adds nothing; columns are added in array order, so array position
    // becomes model index.
    if (columns != null) {
      for (int i = 0; i < columns.length; i++) {
        addColumn(columns[i]);
      }
    }
    if (formatterArray == null) {
      setFormatterCode(Utility.EMPTY_STRING_ARRAY);
    } else {
      setFormatterCode(formatterArray);
    }
    if (cellRendererArray == null) {
      setCellRendererCode(Utility.EMPTY_STRING_ARRAY);
    } else {
      setCellRendererCode(cellRendererArray);
    }
    if (cellEditorArray == null) {
      setCellEditorCode(Utility.EMPTY_STRING_ARRAY);
    } else {
      setCellEditorCode(cellEditorArray);
    }
  }
  
  /**
   * Sets the value for the cell at the specified location.
   * Setting a non-empty value past the last row inserts a new row first.
   *
   * @param   aValue        the new value
   * @param   rowIndex      the row whose value is to be set
   * @param   columnIndex   the column whose value is to be set
   */
  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Negative rows are ignored without any refresh.
    if (rowIndex < 0)
      return;
    
    try {
      // The table passes a view row; everything below works on the unfiltered full-set index.
      int dSetRowIndex = toPreFilter(rowIndex);
      int dSetMaxRowIndex = getRowCountDSet();
      
      // Writing null or "" into the row past the end, such as a blank append row, creates nothing.
      if ( (dSetRowIndex >= dSetMaxRowIndex) && 
           (aValue == null || aValue.equals("")) )
        return;
      
      OTableColumn col = (OTableColumn) getColumnModel().getColumnByModelIndex(columnIndex);
      Object internalValue = aValue;
      // The formatter converts the edited view value into the model value handed to the handler.
      if (col.getFormatter() != null) {
        internalValue = col.getFormatter().toModel(aValue);
      }
      ColumnOHandler handler = col.getOHandler();
      boolean inserted = false;
      
      // A non-empty value past the last row means a new row must be inserted before the handler
      // can store it.
      if (dSetRowIndex >= dSetMaxRowIndex) {
        if (getDView() instanceof JTable) {
          JTable jTable = (JTable) getDView();
          ListSelectionModel selectionModel = jTable.getSelectionModel();
          // During the insert, the table holds a fresh single-selection model, so the insert
          // events shift that temporary model rather than the user's selection. The original model
          // is put back afterwards.
          DefaultListSelectionModel tempSelModel = new DefaultListSelectionModel();
          tempSelModel.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
          jTable.setSelectionModel(tempSelModel);
          rowIndex = insertRow(rowIndex);
          // insertRow returns a view index; it is mapped back to the full set for the write below.
          dSetRowIndex = toPreFilter(rowIndex);
          jTable.setSelectionModel(selectionModel);
        }
        
        // A negative index means the insert produced no row, so the value is dropped.
        if (dSetRowIndex < 0)
          return;
      }
      
      // The count is read again after the insert; if the row still lies beyond it, nothing is
      // written.
      dSetMaxRowIndex = getRowCountDSet();
      if (dSetRowIndex >= dSetMaxRowIndex)
        return;
      
      if ((getDView() != null) &&
          (getOSetName() != null) &&
          (col != null) &&
          (col.getOHandler() != null)) {
      
        DPanel panel = getDView().getDPanel();
        
        DSet dSet = panel.getDSet();
        String oSetName = getOSetName();
        OSet oSet = dSet.getOSet(oSetName);
        // Only the first selection path of the view's named selection is used; with nothing
        // selected, the path stays empty.
        int[][] paths = panel.getSelPaths(((OViewComplex)getDView()).getSelPathNameToUse()).getSelIndexes();
        int[] indexPath = Utility.EMPTY_INT_ARRAY;
        if (paths.length > 0) {
          indexPath = paths[0];
        }
        
        // The handler receives the row's object at position dSetRowIndex + 1, plus a map holding
        // the row index and the OSet.
        if (isDifferentObjectEachLine()) {
          Map paramMap = new HashMap();
          paramMap.put("index", new Integer(dSetRowIndex));
          paramMap.put("oSet", oSet);
          boolean success = handler.handleSet(getDView(),
                                              oSet.getObject(dSetRowIndex + 1),
                                              internalValue,
                                              indexPath,
                                              paramMap);
          
          if (success) {
            // Listeners are told only when the handler reports that it stored the value.
            panel.fireHandleSetCalled(getDView(),
                                      oSet.getObject(dSetRowIndex + 1),
                                      internalValue,
                                      indexPath,
                                      paramMap);
          }
        } else {
          int oSetPosition = panel.getCurrentObjectPosition(getOSetName());
          // Single-object mode addresses the row by extending the path: path {2} with row 3
          // becomes {2, 3}.
          indexPath = (int[]) Utility.appendToArray(indexPath, new Integer(dSetRowIndex));
          boolean success = col.getOHandler().handleSet(getDView(),
                                                        oSet.getObject(oSetPosition),
                                                        internalValue,
                                                        indexPath,
                                                        null);
          if (success) {
            panel.fireHandleSetCalled(getDView(),
                                      oSet.getObject(oSetPosition),
                                      internalValue,
                                      indexPath,
                                      null);
          }
        }
        // Skipping refresh while one is already running avoids re-entering the panel refresh from
        // inside it.
        if (!panel.isRefreshInProgress()) {
          panel.refresh();
        }
        // The update event uses the view row, which may have changed if a row was inserted above.
        fireTableCellUpdated(rowIndex, columnIndex);
      }
    } catch (Exception ex) {
      // Exceptions are printed and not rethrown, so a failed edit leaves the cell unchanged
      // without telling the editor.
      ex.printStackTrace();
    }
    // Reached only when no early return fired; it runs even after an exception was caught.
    refreshFilterSet();
  }
  /**
   * @return OTableColumnModel
   */
  public OTableColumnModel getColumnModel() {
    return columnModel;
  }

  /**
   * Sets the columnModel.
   */
  public void setColumnModel(OTableColumnModel cm) {
    columnModel = cm;
  }

  /**
   * Is each row a different object?
   */
  public boolean isDifferentObjectEachLine() {
    return differentObjEachLine;
  }

  /**
   * Is each row a different object?
   * 
   */
  public void setDifferentObjectEachLine(boolean isDifferent) {
    this.differentObjEachLine = isDifferent;
  }

  /**
   * Returns the object instance for the given row/column
   */
  public Object getInstance(int rowIndex, int colIndex) {
    try {
      // Without a view or OSet name there is no object to return.
      if ((getDView() == null) || (getOSetName() == null)) {
        return null;
      }
      DPanel panel = getDView().getDPanel();
      DSet dSet = panel.getDSet();
      OSet oSet = dSet.getOSet(getOSetName());
      
      if (isDifferentObjectEachLine()) {
        // return the object at rowIndex
        int dSetRowIndex = toPreFilter(rowIndex);
        if (dSetRowIndex < 0)
          dSetRowIndex = 0;
        return oSet.getObject(dSetRowIndex + 1);
      } else {
        // return the one and only at the current position
        int oSetPosition = panel.getCurrentObjectPosition(getOSetName());
        // In single-object mode every row shares the panel's current object, whatever the row.
        return oSet.getObject(oSetPosition);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }
  
  /**
   * Insert a new Row at position rowIndex
   * Returns the view row index resulting from the insert.
   * @param rowIndex - the view row index
   */
  public int insertRow(int rowIndex) {
    // Assumes a view is set; a null view throws here.
    DPanel dPanel = getDView().getDPanel();
    DSet dSet = dPanel.getDSet();
    String oSetName = getOSetName();
    OSet oSet = dSet.getOSet(oSetName);
    BasicHandler basicHandler = dPanel.getBasicHandler();
    
    int dSetRowIndex = toPreFilter(rowIndex);
    int[][] paths = dPanel.getSelPaths(((OViewComplex)getDView()).getSelPathNameToUse()).getSelIndexes();
    int[] indexPath = Utility.EMPTY_INT_ARRAY;
    if (paths.length > 0) {
      indexPath = paths[0];
    }
    // In per-row mode the BasicHandler may supply the new object. If it gives none, the OSet
    // class's no-arg constructor is used, and a failure there is printed and leaves the instance
    // null.
    if (isDifferentObjectEachLine()) {
      Object instance = null;
      if (basicHandler != null) {
        instance = basicHandler.handleNewInstance(getDView(),
                                                  oSet.getClassType(),
                                                  dSetRowIndex + 1);
      }
      if (instance == null) {
        try {
          instance = oSet.getClassType().newInstance();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      // The index returned by insertObject replaces dSetRowIndex and is later mapped to a view
      // row.
      if (instance != null) 
        dSetRowIndex = oSet.insertObject(dSetRowIndex + 1,
                                         instance,
                                         null,
                                         false);
    } else {
      // The history map is shared by every column handler's insertItem call in this one insert.
      // Each handler's returned index is passed on to the next handler.
      HashMap history = new HashMap();
      int size = getColumnModel().getModelCount();
      Object instance = getInstance(rowIndex, 0);
      
      for (int i = 0; i < size; i++) {
        OTableColumn col = (OTableColumn) getColumnModel().getColumnByModelIndex(i);
        OHandler handler = col.getOHandler();
        if (handler instanceof MutableColumnOHandler) {
          MutableColumnOHandler mHandler = (MutableColumnOHandler)handler;
          dSetRowIndex = mHandler.insertItem((DViewComplex)getDView(),
                                             instance,
                                             indexPath,
                                             dSetRowIndex,
                                             history);
        }
      }
      // A negative index after the handlers counts as a failed insert, so no handle-set event is
      // fired.
      if (dSetRowIndex >= 0) {
        dPanel.fireHandleSetCalled(getDView(),
                                   instance,
                                   null,
                                   indexPath,
                                   null);
      }
    }

    if (dSetRowIndex >= 0) {
      // Listeners first get a full data change, then an insert event at the new row mapped to view
      // coordinates.
      fireTableDataChanged();
      dSetRowIndex = toPostFilter(dSetRowIndex);
      fireTableRowsInserted(dSetRowIndex, dSetRowIndex);
    }
    
    // The return value is a view row when the insert succeeded; otherwise it is the unchanged or
    // negative full-set index.
    return dSetRowIndex; 
  }

  /**
   * deletes the row at dSetRowIndex.
   * @param dSetRowIndex - rowIndex based on the full set
   */
  protected boolean deleteRow(int dSetRowIndex) {
    // The argument is a full-set index, not a view row, and a view must be set.
    DPanel panel = getDView().getDPanel();
    DSet dSet = panel.getDSet();
    String oSetName = getOSetName();
    OSet oSet = dSet.getOSet(oSetName);
    boolean success = false;

    if (isDifferentObjectEachLine()) {
      // Object positions in the OSet start at 1, hence the + 1.
      success = oSet.deleteObject(dSetRowIndex + 1);
    } else {
      panel.getBasicHandler();
      int[][] paths = panel.getSelPaths(((OViewComplex)getDView()).getSelPathNameToUse()).getSelIndexes();
      int[] indexPath = Utility.EMPTY_INT_ARRAY;
      
      if (paths.length > 0) {
        indexPath = paths[0];
      }
      HashMap deleteHistory = new HashMap();
      int size = getColumnModel().getModelCount();
      // getInstance expects a view row, so the full-set index is mapped forward first.
      Object instance = getInstance(toPostFilter(dSetRowIndex), 0);

      // Every mutable column handler is asked to delete the item; the row counts as deleted if any
      // one of them succeeds.
      for (int i = 0; i < size; i++) {
        OTableColumn col = (OTableColumn) getColumnModel().getColumnByModelIndex(i);
        OHandler handler = col.getOHandler();
        if (handler instanceof MutableColumnOHandler) {
          MutableColumnOHandler mHandler = (MutableColumnOHandler)handler;
          boolean deleted = mHandler.deleteItem((DViewComplex)getDView(),
                                                instance,
                                                indexPath,
                                                dSetRowIndex,
                                                deleteHistory);
          if (deleted) {
            success = true;
          }
        }
      }
      if (success) {
        panel.fireHandleSetCalled(getDView(),
                                  instance,
                                  null,
                                  indexPath,
                                  null);
      }
    }
    if (success) {
      fireTableDataChanged();
      // The delete event is sent at the view position of the removed full-set row.
      int rowIndex = toPostFilter(dSetRowIndex);
      fireTableRowsDeleted(rowIndex, rowIndex);
    }

    return success;
  }
  
  /**
   * Returns an attribute value for the object at the specified location
   *
   * @param   rowIndex           the row whose value is to be looked up
   * @param   columnIndex        the column whose value is to be looked up
   * @param   raw                if true, the formatter is not applied
   * @param   dSetCoordinates    if true, rowIndex is already based on the full set
   * @return                the value Object at the specified cell
   */
  public Object getValueAt(int rowIndex, int columnIndex, boolean raw, boolean dSetCoordinates, boolean visibleColumnsOnly) {
    
    // When dSetCoordinates is false, rowIndex is a view row and is mapped to the full set first.
    if (!dSetCoordinates) {
      rowIndex = toPreFilter(rowIndex);
    }
    
    int maxRowIndex = getRowCountDSet();
    // Rows past the end, such as a blank append row, read as null.
    if (rowIndex >= maxRowIndex) {
      return null;
    }
    
    OTableColumn col = (OTableColumn) getColumnModel().getColumnByModelIndex(columnIndex);
    Object retVal = null;

    try {                                     
      if ((getDView() == null) ||
          (getOSetName() == null) ||
          (col == null) ||
          (col.getOHandler() == null)) {
        // A missing view, name, column or handler yields null, and in that case the formatter is
        // not applied.
        return null;
      }
      DPanel panel = getDView().getDPanel();
      DSet dSet = panel.getDSet();
      String oSetName = getOSetName();
      OSet oSet = dSet.getOSet(oSetName);
      int[][] paths = panel.getSelPaths(((OViewComplex)getDView()).getSelPathNameToUse()).getSelIndexes();
      int[] indexPath = Utility.EMPTY_INT_ARRAY;
      
      if (paths.length > 0) {
        indexPath = paths[0];
      }
      
      if (isDifferentObjectEachLine()) {
        // In per-row mode the handler reads from the object at position rowIndex + 1, with the
        // selection path unchanged.
        retVal = col.getOHandler().handleGet(getDView(),
                                             oSet.getObject(rowIndex + 1),
                                                            indexPath,
                                                            null);
       } else {
        int oSetPosition = panel.getCurrentObjectPosition(getOSetName());
        // In single-object mode the row is appended to the selection path, as in setValueAt.
        indexPath = (int[])Utility.appendToArray(indexPath, new Integer(rowIndex));

        retVal = col.getOHandler().handleGet(getDView(),
                                                       oSet.getObject(oSetPosition),
                                                       indexPath,
                                                       null);
      }
    } catch (Exception ex) {
      // On an exception retVal stays null, so the cell shows empty.
      ex.printStackTrace();
    }

    if (!raw) {
      // Null values are never passed to the formatter; raw reads skip formatting entirely.
      if (retVal != null && col.getFormatter() != null) {
        retVal = col.getFormatter().toView(retVal);
      }
    }
    return retVal;
  }
  
  /**
   * Gets the oSetName related to this table.
   * @return Returns a String
   */
  public String getOSetName() {
    return oSetName;
  }

  /**
   * Sets the oSetName related to this table.
   * @param name The oSetName to set
   */
  public void setOSetName(String name) {
    // A null name is ignored and the previous name is kept; a new name fires a structure change.
    if (name != null) {
      this.oSetName = name;
      fireTableStructureChanged();
    }
  }

  /**
   * @return DView
   */
  public DView getDView() {
    return oViewTable;
  }

  public void setDView(DView view) {
    // Only null or a component that is both an OViewTable and a JTable is accepted; anything else
    // throws, with the class name as message.
    if (view != null && (!(view instanceof OViewTable) || !(view instanceof JTable)))
      throw new IllegalArgumentException(view.getClass().getName());
    
    oViewTable = (OViewTable) view;
    fireTableStructureChanged();
  }

  /**
   * Returns the number of rows in the model. An JTable uses
   * this method to determine how many rows it should display.
   * This method should be quick, as it is called frequently during
   * rendering.
   *
   * We trust on the DSet. we find the column with the biggest
   * number of items. and use that one.
   *
   * @return  the number of rows in the model
   * @see #getColumnCount
   */
  public int getRowCountDSet() {
    // A count that is zero or more is taken from the cache without asking any handler.
    if (cachedDSetCount >= 0) {
      return cachedDSetCount;
    }

    int localCount = 0;
    
    try {
      if ((getDView() != null) && (getOSetName() != null)) {
        DPanel panel = getDView().getDPanel();
        if (panel != null) {
          DSet dSet = panel.getDSet();
          String oSetName = getOSetName();
          OSet oSet = dSet.getOSet(oSetName);
          SelPathsHolder hldr = panel.getSelPaths(((OViewComplex)getDView()).getSelPathNameToUse());
          int[][] paths = hldr.getSelIndexes();
          int[] indexPath = Utility.EMPTY_INT_ARRAY;
          // The path is used only when exactly one is selected; with zero or several, handlers get
          // the empty path.
          if (paths.length == 1) {
            indexPath = paths[0];
          }
          if (isDifferentObjectEachLine()) {
            // Per-row mode returns the OSet size straight away, so this branch does not fill the
            // cache.
            return oSet.size();
          } else {
            // In single-object mode the row count is the largest item count reported by any column
            // handler. Handler counts 3, 5 and 0 give 5 rows; columns without a handler are
            // skipped.
            int objPosition = panel.getCurrentObjectPosition(getOSetName());
            Object dataInstance = oSet.getObject(objPosition);
            int size = getColumnModel().getModelCount();
            for (int i = 0; i < size; i++) {
              OTableColumn thisCol = (OTableColumn) getColumnModel().getColumnByModelIndex(i);
              if (thisCol.getOHandler() != null) {
                int thisCount = thisCol.getOHandler().countItems((DViewComplex)getDView(),
                                                                 dataInstance,
                                                                 indexPath);
                if (thisCount > localCount) {
                  localCount = thisCount;
                }
              }
            }
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    // localCount starts at 0 and only grows, so it is always cached here, including a 0 found
    // while the view or name was missing.
    if (localCount >= 0) {
      this.cachedDSetCount = localCount;
    }

    return localCount;
  }
  
  /**
   * Returns the number of rows in the model. DTable uses
   * this method to determine how many rows it should display.
   * This method should be quick, as it is called frequently during
   * rendering.
   *
   * It returns the number of visual rows
   *
   * @return  the number of rows in the model
   * @see #getColumnCount
   */
  protected int getRowCountInternal() {
    DView table = getDView();
    // With no view or panel, the table shows zero rows.
    if (table == null)
      return 0;
    
    DPanel panel = table.getDPanel();
    if (panel == null)
      return 0;
    
    int[][] paths = panel.getSelPaths(((OViewComplex)getDView()).getSelPathNameToUse()).getSelIndexes();
    // Several selected paths cannot be shown as one list of rows, so the table is empty.
    if (paths.length > 1)
      return 0;
    
    int rowCount = -1;
    // With a filter set, the visible row count is its output size rather than the full-set count.
    if (getFilterSet() != null) {
      rowCount = getFilterSet().getOutputSize();
    } else {
      rowCount = getRowCountDSet();
    }
    return rowCount;
  }
  
  /**
   * Adds the column to the column model.
   * @return the given column
   */
  public OTableColumn addColumn(OTableColumn col) {
    // Null columns are ignored and column model errors are printed. The argument is returned in
    // all cases, so calls can be chained.
    if (col != null) {
      try {
        getColumnModel().addColumn(col);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return col;
  }

  /**
   * Called once from the no-arg constructor before any property is set; subclasses may fill it.
   */
  public void init() {
  }
  
  /**
   * This method returns a String object representing
   * this OTableModel's value.  Overrides superclass's method.<br><br>
   *
   * @return  A String representing this OTableModel's value.
   */
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append("OSetName = ");
    b.append(getOSetName());
    b.append(" / Cols: ");
    b.append(getColumnModel());
    return b.toString();
  }

  /**
   * Gets the formatterCode.
   */
  public String[] getFormatterCode() {
    // Returns the stored array itself, so changes made by a caller show up in the model.
    return this.formatterCode;
  }

  /**
   * Sets the formatterCode.
   */
  public void setFormatterCode(String[] formatterCode) {
    // Stores the given array as is, with no null check, unlike the full constructor.
    this.formatterCode = formatterCode;
  }

  /**
   * Gets the cellRendererCode.
   */
  public String[] getCellRendererCode() {
    return this.cellRendererCode;
  }

  /**
   * Sets the cellRendererCode.
   */
  public void setCellRendererCode(String[] cellRendererCode) {
    this.cellRendererCode = cellRendererCode;
  }

  /**
   * Gets the cellEditorCode.
   */
  public String[] getCellEditorCode() {
    return this.cellEditorCode;
  }

  /**
   * Sets the cellEditorCode.
   */
  public void setCellEditorCode(String[] cellEditorCode) {
    this.cellEditorCode = cellEditorCode;
  }
  
  public OTableColumn[] getOTableColumns() {
    OTableColumnModel colModel = getColumnModel();
    // Builds the array in model-index order. Every column must be an OTableColumn, or the cast
    // throws.
    int colCount = colModel.getModelCount();
    OTableColumn[] columns = new OTableColumn[colCount];
    for (int i = 0; i < colCount; i++) {
      columns[i] = (OTableColumn) colModel.getColumnByModelIndex(i);
    }
    return columns;
  }
  
//**********************************************************************
//** Start of OFW code ************************************************* 
//**********************************************************************
  
  //**************************** CellRenderer ****************************************
  public String[] getCellRendererName() {
    try {
      // Any Throwable from OFWHelper is printed, and the getter falls back to an empty array.
      return OFWHelper.getCellRendererNames(this);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    
    return Utility.EMPTY_STRING_ARRAY;
  }
  
  public void setCellRendererName(String[] cellRendererNameList) {
    try {
      // Errors are printed and swallowed, so a failed update leaves the previous renderer settings
      // in place.
      OFWHelper.setCellRendererNames(this, cellRendererNameList);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
  
  //**************************** CellEditor ****************************************
  public String[] getCellEditorName() {
    try {
      // Same fallback as the renderer names: failures print and return an empty array.
      return OFWHelper.getCellEditorNames(this);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    
    return Utility.EMPTY_STRING_ARRAY;
  }
  
  public void setCellEditorName(String[] cellEditorNameList) {
    try {
      // Errors are printed, not propagated, to the caller.
      OFWHelper.setCellEditorNames(this, cellEditorNameList);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
  
  
  private String[] formatterName = Utility.EMPTY_STRING_ARRAY;
  
  public String[] getFormatterName() {
    try {
      // Delegates to OFWHelper; any Throwable yields an empty array.
      return OFWHelper.getFormatterNames(this);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    
    return Utility.EMPTY_STRING_ARRAY;
  }

  public void setFormatterName(String[] formatterNameList) {
    try {
      // Failures are printed and leave the existing formatter settings in place.
      OFWHelper.setFormatterNames(this, formatterNameList);
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }
  
  /**
   * remove the listeners if they are not serializable
   * Allows to bean-ify this class, but only at design time not at runtime.
   */
  public Object writeReplace() throws ObjectStreamException {
    // At design time the listeners are stripped from this live model, its column model and each
    // column. The column model also gets a fresh selection model, and all of this stays in effect
    // after serialization. At run time nothing is removed.
    if (Beans.isDesignTime()) {
      TableModelListener[] modelListeners = getTableModelListeners();
      for(int i = 0; i < modelListeners.length; i++) {
        removeTableModelListener(modelListeners[i]);
      }
      OTableColumnModel colModel = getColumnModel();
      TableColumnModelListener[] columnListeners = colModel.getColumnModelListeners();
      for(int i = 0; i < columnListeners.length; i++) {
        colModel.removeColumnModelListener(columnListeners[i]);
      }
      colModel.setSelectionModel(new DefaultListSelectionModel());
      int size = colModel.getModelCount();
      for(int i = 0; i < size; i++) {
        DTableColumn col = colModel.getColumnByModelIndex(i);
        PropertyChangeListener[] propertyListeners = col.getPropertyChangeListeners();
        for(int j = 0; j < propertyListeners.length; j++) {
          col.removePropertyChangeListener(propertyListeners[j]);
        }
      }
    }
    // The model replaces itself with itself, so serialization writes this same instance.
    return this;
  }
  
}
