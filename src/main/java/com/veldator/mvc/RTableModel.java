/*
 * Maps the rows and columns of a Swing table onto a data set reached through the view, and reads,
 * writes, inserts and deletes values in one of two storage modes. In relational mode each row is a
 * record in every record set bound to a column. Otherwise each column is one multi-valued field in
 * record 1 of its record set, and a row is a value position within that field. Row indexes pass
 * through toPreFilter and toPostFilter to move between view positions and data-set positions.
 * setDView installs the column model into the JTable and points each column at the view, so it
 * must run before setValueAt or insertRow, which call methods on the view.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.DTable;
import com.veldator.mvc.view.RTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
*  A swing TableModel implementation that maps the data of a dataset to 
*  the structure of a swing (visual) table.<p>
*/
public class RTableModel extends DTableModel implements RModelTable, Serializable
{
  private static final long serialVersionUID = 1L;
private RTableColumnModel columnModel;
  /**
   * Transient, so after deserialization the view is null until setDView is called.
   */
  private transient RViewTable view = null;

  public RTableModel()
  {
    super();
  }

  public void setValueAt(Object aValue, int row, int col)
  {
    // Negative coordinates are ignored; the row is then mapped from its view position to its
    // data-set position before any lookup.
    if (row < 0 || col < 0) return;

    row = toPreFilter(row);

    DSet dSet = Utility.getDSet(getDView());
    if (dSet == null) return;

    RTableColumn tableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(col);
    // aValue must be non-null, because toString is called on it directly.
    String stringData = aValue.toString();

    //If it's a relational table, but the user has tried to insert a blank in an empty space, abort.
    //
    //If it's a relational table, but the user has tried to change an existing blank to a blank, abort.
    //This is important because otherwise you can never focus on an empty field (because when you leave
    //the field you'd change it to a blank again.)
    if (view.isRelational() && stringData.length() == 0) {
      // getColumnData uses 1-based record numbers, hence row+1.
      String currentData = dSet.getColumnData(tableColumn.getRSetName(), tableColumn.getColumnName(), row+1);
      if (currentData.length() == 0) return;
    }

    // Converts the entered text to model form with the column's formatter; a null result is stored
    // as an empty string.
    Object data = formatValue(col, stringData, Utility.DIRECTION_VIEW_TO_MODEL);  
    stringData = data == null ? "" : data.toString();
    
    try{
      String ColumnName = tableColumn.getColumnName();
      String RecordSetName = tableColumn.getRSetName();
      // If the record set is missing, the NullPointerException from these lookups is swallowed
      // below and the write is skipped, but the filter set is still refreshed.
      RSet rSet = dSet.getRSet(RecordSetName);
      rSet.getColumnPosition(ColumnName);
      
      if (view.isRelational())
        dSet.setColumnData(RecordSetName, ColumnName, row+1, stringData);
      else{
        // The whole column is one multi-valued field in record 1. The value at position row+1 is
        // replaced, so row 2 sets the third value, and the field is written back.
        String fieldValue = dSet.getColumnData(RecordSetName, ColumnName, 1);
        fieldValue = MvString.set(fieldValue, 1, row+1, stringData);
        dSet.setColumnData(RecordSetName, ColumnName, 1, fieldValue);
      }

      // Recalculation runs after the write so that it sees the new value.
      if (tableColumn.isRecalculate())  
        Utility.doRecalculate(view.getDPanel(), RecordSetName);
    
    } catch(NullPointerException e) {
    }
    
    // Refreshes the filter set so the row mapping reflects the changed data.
    refreshFilterSet();
  }
  
  public RTableColumnModel getColumnModel()
  {
    // Created lazily through setColumnModel so that the new columns are also linked to the view.
    if (columnModel == null)
      setColumnModel(new RTableColumnModel());

    return columnModel;
  }
  
  public void setColumnModel(RTableColumnModel cm)
  {
    columnModel = cm;

    // establish links in both directions
    if (cm != null) {
      // Points every column, taken by model index, at this model's current view; if no view is set
      // yet, they get null.
      for (int i = 0; i < cm.getModelCount(); i++) {
        ((RTableColumn) cm.getColumnByModelIndex(i)).setDView(this.getDView());
      }
    }

  }

  /**
  * Insert a (model) row into the table/dataset.
  * If the dataset is relational, a record is inserted into every record set
  * bound to a column, with its key columns and updateable foreign keys filled in.
  * If the dataset is NOT relational, an empty value is inserted into each
  * column of the command.
  *
  * @param  rowIndex the row to insert; a value at or past the row count appends.
  * @return the (view) index of the inserted row, or -1 if the insert failed.
  */
  public int insertRow(int rowIndex)
  {
    DSet dSet = Utility.getDSet(view);
    if (dSet == null) return -1;

    boolean append = false;
    // Indexes at or past the cached row count append after the last data-set row: with 5 data-set
    // rows, rowIndex 9 becomes 5. Other indexes are mapped from view position to data-set
    // position.
    if (rowIndex >= cachedRowCount) {
      rowIndex = getRowCountDSet();
      append = true;
    } else {
      rowIndex = toPreFilter(rowIndex);
    }

    int insertIndex = rowIndex;
    
    // Keyed by record set, hData holds the record being built and hKey its primary key value, so
    // columns that share a record set fill one record.
    HashMap hData = new HashMap(3);
    HashMap hKey  = new HashMap(3);
    
    if (view.isRelational()) {

      RTableColumn rTableColumn;
    	DPanel panel = view.getDPanel();      
      int size = getColumnModel().getModelCount();

      for (int i = 0; i < size; i++) {
        rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(i);
        String columnName = rTableColumn.getColumnName();
        String recordSetName = rTableColumn.getRSetName();
        RMetaData rMeta = dSet.getRSet(recordSetName).getRMetaData();

        RPkValue pk = null;
        Record r=null;
        
        Object x = hData.get(recordSetName);

        // On the first column of a record set, a key is fetched from the panel and a new record is
        // started; later columns reuse both.
        if (x==null){
          pk = panel.getSpecificPk(recordSetName, true);
          r = new Record();
        }else{
					pk = (RPkValue)hKey.get(recordSetName);
					r  = (Record)hData.get(recordSetName);
				}
				
				// A key column takes the key part at its key position, or an empty string when
				// that part is null.
				if (rMeta.isKey(columnName)){
          int colPos = rMeta.getColumn(columnName).getKeyPosition();
          String value = (pk.getPk(colPos)==null)? "" : (String)pk.getPk(colPos);
          int recordCol = rMeta.getColumnPosition(columnName);
          r.setValue(recordCol, value);
        }
        
        Hashtable ControlMap = panel.getControlMap();
        Relations rels = panel.getParsedRelations();

        //Update updateable foreign keys.
				if (rels!=null){
					// Finds the relation table whose name matches the record set, ignoring case;
					// setting k to the count stops the loop at the first match.
					int pos=-1;
					for (int k=0; k < rels.countiTableList(); k++)
						if (rels.getiTable(k).getRelationName().equalsIgnoreCase(recordSetName)){
							pos=k;
							k=rels.countiTableList();
						}
								
					if (pos >=0){
						RelTable tbl = (RelTable)rels.getiTable(pos);	
						for (int k=0; k < tbl.countiRelList(); k++){
							Rel rel = (Rel)tbl.getiRel(k);
							String ForeignKey = rel.getTable_Column();
							String ScreenControlName = rel.getForm_Control();
							// Reads the foreign key value from the bound screen control: a simple
							// view's model value, or a table column's data at rowIndex.
							try{
							
								String atom ="";
								Object o = ControlMap.get(ScreenControlName.toUpperCase());
								if (o instanceof RViewSimple){
									RViewSimple c = (RViewSimple)o;
									atom = (c==null)? "":c.getModelValue();				
								}else if (o instanceof RTableColumn){
									RTableColumn col = (RTableColumn)o;
							    DSet dataSet = Utility.getDSet(col.getDView());										
								  atom = dataSet.getColumnData(col.getRSetName(), col.getColumnName(), rowIndex);
								}									

								int colPos = rMeta.getColumnPosition(ForeignKey);

							  // The foreign key is written only when the record set has that
							  // column, that is, when its position is above 0.
							  if (colPos > 0)
									 r.setValue(colPos, atom);
								
							}catch (Exception e){
								// Any failure marks the whole insert as failed, so the insert loop
								// below is skipped.
								insertIndex = -1;
								e.printStackTrace();
							}						
						}
					}
				}

        hKey.put(recordSetName, pk);
        hData.put(recordSetName, r);
      }
      
      // Inserts each built record at the same data-set position. One failure makes the result -1,
      // though other record sets may already hold their new record.
      if (insertIndex>=0){
				Iterator it = hData.keySet().iterator();
				while (it.hasNext()){
					String rSetName = (String) it.next();
					RPkValue pk   = (RPkValue)hKey.get(rSetName);
					Record   r    = (Record)hData.get(rSetName);
					boolean  success = dSet.getRSet(rSetName).insert(rowIndex, r);
					if (!success)
						insertIndex = -1;					
				}
      }
      
    } else {  
      // The 1-based value position is rowIndex+1, and an empty value is inserted at that position
      // in each column's multi-valued field.
      rowIndex++;
      
      int size = getColumnModel().getModelCount();
      for (int i = 0; i < size; i++) {
        RTableColumn rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(i);
  
        String ColumnName = rTableColumn.getColumnName();
        String RecordSetName = rTableColumn.getRSetName();
        String fieldValue = dSet.getColumnData(RecordSetName, ColumnName, 1);      
        fieldValue = MvString.insert(fieldValue, 1, rowIndex, 0, "");
        dSet.setColumnData(RecordSetName, ColumnName, 1, fieldValue);
      }
    }
      
    // Only on success are listeners notified, the data-set index mapped back to its view position,
    // and each cell of the new row marked as changed.
    if (insertIndex >= 0) {	
      fireTableDataChanged();
      insertIndex = toPostFilter(insertIndex);
      fireTableRowsInserted(insertIndex, insertIndex);

      if (view instanceof DTable) { 
        int size = getColumnModel().getColumnCount();
        
        // start at 1 cause there is no point repainting a blank row-selector column 
        for (int i=1;i<size;i++) {
          ((DTable)view).cellChanged(insertIndex, i-1, "");
        }   
      }
    }
    
    if (view instanceof JTable) {
      // Queued to run on the event thread after pending events; it is queued even when insertIndex
      // is -1.
      SwingUtilities.invokeLater(new DTableHelper((JTable)view, insertIndex, 0));
    }

    return insertIndex;
  }

  
  public Object getValueAt(int row, int col, boolean raw, boolean dSetCoordinates, boolean visibleColumnsOnly)
  {
    // Unless dSetCoordinates is set, row is a view index and is first mapped to its data-set row.
    if (!dSetCoordinates) {
      row = toPreFilter(row);
    }
    
    RTableColumn rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(col);
    Object data = "";
    
    try {
      DSet dSet = Utility.getDSet(view);
      String ColumnName = rTableColumn.getColumnName();
      if (Security.DICTIONARY_CASE_INSENSITIVE) 
        ColumnName = ColumnName.toUpperCase();
      // The record-set name is always upper-cased here; the column name only under the
      // case-insensitive dictionary setting.
      String RecordSetName = rTableColumn.getRSetName().toUpperCase();
      
      if (view.isRelational()) {
        // Rows past the record set's size read as an empty string instead of failing.
        if (row < dSet.getRSet(RecordSetName).size()) {
          data = dSet.getColumnData(RecordSetName, ColumnName, row+1);
          if (!raw)
            data = formatValue(col, data, Utility.DIRECTION_MODEL_TO_VIEW);  
          return data;
        } else {
          return data;
        }
      } else {
        // Takes value row+1 from the multi-valued field in record 1; raw skips the formatter.
        data = dSet.getColumnData(RecordSetName, ColumnName, 1);  
        data = MvString.get((String)data, 1, row+1);
        if (!raw)
          data = formatValue(col, data, Utility.DIRECTION_MODEL_TO_VIEW);  
          
        return data;
      }      

    } catch(NullPointerException e) {
    }
    
    // A missing view, data set or record set surfaces as a NullPointerException and yields the
    // empty string.
    return data;
  }
  
  public void setDView(DView aView)
  {
    // Accepts only a view that is both a JTable and an RViewTable; anything else, null included,
    // throws IllegalArgumentException.
    if ((aView == null) || (!(aView instanceof JTable)) || (!(aView instanceof RViewTable))) 
      throw new IllegalArgumentException();
    view = (RViewTable) aView;
    ((JTable)view).setColumnModel(getColumnModel());
    int size = getColumnModel().getModelCount();
    for (int i = 0; i < size; i++) {
      RTableColumn col = (RTableColumn) getColumnModel().getColumnByModelIndex(i);
      col.setDView(view);
    }
    // Tells listeners the table structure changed after the column model is installed and linked.
    fireTableStructureChanged();
  }
  
  public DView getDView()
  {
    return view;
  }

  /**
  * Returns the number of data rows bound to this TableModel.<br><br>
  */
  public int getRowCountDSet()
  {
    int Count;
    int internalRowCount = 0;

    // A NullPointerException ends the scan, and the largest count found so far is returned.
    try {
      if (view != null) {
        DSet dSet = Utility.getDSet(view);
        if (dSet == null) return internalRowCount;
        RTableColumn rTableColumn;
        // The row count is the largest count over all bound columns, so counts of 3, 5 and 4 give
        // 5.
        int size = getColumnModel().getModelCount();
        for (int i = 0; i < size; i++) {
          rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(i);
          String ColumnName = rTableColumn.getColumnName();
          String RecordSetName = rTableColumn.getRSetName();
          
          if (RecordSetName == null || ColumnName == null) continue;
          
          if (view.isRelational()) {
            Count = dSet.getRSet(RecordSetName).size();
          } else {
            // Counts the value-mark separated values of the field; an empty field counts as 0
            // rather than 1.
            String fieldValue = dSet.getColumnData(RecordSetName, ColumnName, 1);
            if (fieldValue.length() > 0){
              Count = MvString.fieldCount(fieldValue, MvString.VM);
            }else
              Count = 0;          
          }
          
          if (internalRowCount < Count)
            internalRowCount = Count;
          
        }    
      }
    } catch(NullPointerException n){
    } catch(ArrayIndexOutOfBoundsException a){a.printStackTrace();}
    
    return internalRowCount;
  }
  
  protected int getRowCountInternal()
  {
    int rowCount = -1;
    // With a filter set, the row count is the filter's output size; otherwise it is the full
    // data-set count.
    if (getFilterSet() != null) {
      rowCount = getFilterSet().getOutputSize();
    } else {
      rowCount = getRowCountDSet();
    }

    return rowCount;
  }
  
  /**
  * delete a (model) row from the dataset.
  *
  * For relational datasets the record is deleted from every record set
  * bound to a column; otherwise the value is removed from each column of the command.
  *
  * @param  dSetIndex the row to delete.
  */
  protected boolean deleteRow(int dSetIndex)
  {
    DSet dSet = Utility.getDSet(view);
    if (dSet == null) return false;

    boolean success = true;
    // The view position is taken before deleting, while the filter mapping still contains the row,
    // so listeners learn which visible row went away.
    int origModelIndex = toPostFilter(dSetIndex);
      RTableColumn rTableColumn;    
      int size = getColumnModel().getModelCount();
      if (view.isRelational()) {

        // Collects each distinct non-empty record-set name so that each record set deletes the row
        // once, even when several columns share it.
        HashSet rSetNames = new HashSet(3);
        for (int i = 0; i < size; i++) {
          rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(i);
          String colName = rTableColumn.getColumnName();
          String rSetName = rTableColumn.getRSetName();
          if (!rSetName.equals("")) {
            rSetNames.add(rSetName);
          }
        }
        
        String rSetName;
        Iterator iterator = rSetNames.iterator();
        while (iterator.hasNext()) {
          rSetName = (String)iterator.next();
          RSet rSet = dSet.getRSet(rSetName);
          boolean ok = rSet.delete(dSetIndex);//Returns false if the record was not deleted.
          // Every record set is attempted even after a failure; the result is true only if all
          // deletes succeed.
          success = success && ok;
        }

      } else {
        for (int i = 0; i < size; i++) {
          rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(i);
          String colName = rTableColumn.getColumnName();
          String rSetName = rTableColumn.getRSetName();
          String fieldValue = dSet.getColumnData(rSetName, colName, 1);
          // Removes value dSetIndex+1 from each column's multi-valued field in record 1.
          fieldValue = MvString.delete(fieldValue, 1, dSetIndex+1, 0);
          dSet.setColumnData(rSetName, colName, 1, fieldValue);
        }
      }
    
    // Listeners are notified only when every delete succeeded.
    if (success) {
      fireTableDataChanged();
      fireTableRowsDeleted(origModelIndex, origModelIndex);
    }
    return success;
  }
  
  //-------------------------------------------------------------------------------------------------
  
  public void rowInsert()
  {
    // Delegated to the view; nothing happens when the view is not an RTable.
    if (view instanceof RTable) {
      ((RTable)view).rowInsert();
    }
  }

  public void rowAppend()
  {
    // An index equal to the cached row count takes the append branch of insertRow.
    insertRow(cachedRowCount);
  }

  public void rowDelete()
  {
    if (view instanceof RTable) {
      ((RTable)view).rowDelete();
    }
  }

  /**
   * Throws ClassCastException when the model is a plain RTableColumnModel, such as the one
   * getColumnModel creates lazily.
   */
  public RTableColumns getRTableColumns() throws ClassCastException
  {
    return (RTableColumns) getColumnModel();
  }

  public void setRTableColumns(RTableColumns columnModel)
  {
    // A null argument is ignored and the current column model is kept.
    if (columnModel != null) setColumnModel(columnModel);
  }

  protected Object formatValue(int col, Object value, short direction)
  {
    //direction 1 formats the value for the view; any other direction converts it to the model form.
    RTableColumn rTableColumn = (RTableColumn)getColumnModel().getColumnByModelIndex(col);
    RFormatter formatter = rTableColumn.getRFormatter();

    // Without a formatter the value passes through unchanged; otherwise toView is used for
    // model-to-view and toModel for any other direction.
    return formatter == null ? value : (direction == Utility.DIRECTION_MODEL_TO_VIEW ? formatter.toView(value) : formatter.toModel(value));
  }
}
