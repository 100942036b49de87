/*
 * Exposes one column of values from a named object set as a Swing list model, reading the set
 * through a DView's panel. Both the row count and each element come from the column's handler. In
 * per-line mode each row is a separate object of the set; otherwise every row is an item inside
 * the panel's current object, addressed by the first selection index path. Rows appear only when a
 * view and a set name are present; values also need a column with a handler. Exceptions are
 * printed and give null or a zero count.
 */
package com.veldator.mvc;

import com.veldator.mvc.decorator.FilterSet;

import java.io.Serializable;

import javax.swing.AbstractListModel;
import javax.swing.table.TableColumn;

public class OListModel extends AbstractListModel implements OModelComplex, Serializable {
    
    /**
     * Transient, so a deserialized model has no view and reports zero rows until setDView is
     * called again.
     */
    private transient DView viewComponent=null;
    /**
     * The single column this list shows; getTableColumns wraps it in a one-element array, and
     * setTableColumns keeps only the first column given.
     */
    private OListCol col = null;
    /**
     * Name used to look up the object set in the panel's DSet; while null the list stays empty.
     */
    private String oSetName=null;
    /**
     * When true each row is a separate object of the set; when false all rows are items inside the
     * panel's current object.
     */
    private boolean differentObjEachLine=false;
    /**
     * The formatter, renderer and editor code arrays are only stored and returned here, starting
     * as empty arrays.
     */
    private String[] formatterCode=Utility.EMPTY_STRING_ARRAY;
    private String[] cellRendererCode=Utility.EMPTY_STRING_ARRAY;
    private String[] cellEditorCode=Utility.EMPTY_STRING_ARRAY;
    
    private transient static int isDevelopment=-1;
    
    /** Creates a new instance of OListModel */
    public OListModel() {
        try {
            init();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * While no view is set, the column stamping these setters perform has no effect; a null column
     * leaves the model without a column.
     */
    public OListModel(String oSetName, boolean isDifferentObjEachLine, OListCol column){
        this();
        setOSetName(oSetName);
        setDifferentObjectEachLine(isDifferentObjEachLine);
        if (column!=null)addColumn(column);
    }

    public Object getElementAt(int rowIndex) {
        // Rows at or past the count give null, so an index left over after the data shrinks reads
        // as an empty cell instead of failing.
        int maxRowIndex=getRowCountInternal();
        if (rowIndex>=maxRowIndex) return null;

        Object retVal=null;
        try{
            TableColumn[] cols=(TableColumn[])getTableColumns();
            if (getDView()!=null && getOSetName()!=null &&
                    col!=null && col.getOHandler()!=null) {
                DPanel panel=(DPanel)getDView().getDPanel();
                DSet dSet=panel.getDSet();
                String oSetName=getOSetName();
                OSet oSet=(OSet)dSet.getOSet(oSetName);
            
                int[] indexPath=Utility.EMPTY_INT_ARRAY;
    
                // When the view has a selection-path ancestor, the first of the panel's full
                // selection paths for this view becomes the index path; otherwise the path stays
                // empty.
                OViewComplex ancestor=(OViewComplex)getDView();
                if (ancestor.getSelPathAncestor()!=null){
                    SelPathsHolder holder=panel.getFullSelPaths(ancestor);
                    int[][] paths=holder.getSelIndexes();
                    if (paths.length>0) indexPath=(int[])paths[0];
                }
                
                // Row r reads the set's object at position r+1, for example row 0 reads position
                // 1, and the handler gets the selection path unchanged.
                if (isDifferentObjectEachLine()){
                    
                    Object internalRetVal=col.getOHandler().handleGet(getDView(), 
                            oSet.getObject(rowIndex+1), 
                            indexPath, null);
                    retVal=internalRetVal;
                    // The formatter turns the handler's raw value into the shown value; without
                    // one the raw value is returned.
                    if (col.getFormatter()!=null) retVal=col.getFormatter().toView(internalRetVal);
                }
                else {
                    // Every row reads the same current object, so the row index goes into the
                    // index path through Utility.appendToArray and the handler tells rows apart by
                    // that path.
                    int oSetPosition=panel.getCurrentObjectPosition(getOSetName());
                    indexPath=(int[])Utility.appendToArray(indexPath, new 
                            Integer(rowIndex));
                    Object internalRetVal=col.getOHandler().handleGet(getDView(), 
                            oSet.getObject(oSetPosition), indexPath, null);
                    retVal=internalRetVal;
                    if (col.getFormatter()!=null) retVal=col.getFormatter().toView(internalRetVal);
                }
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return retVal;
    }

    public int getSize() {
        int size=getRowCountInternal();
        return size;
    }

    public String getOSetName() {
        return oSetName;
    }

    /**
     * A null name is ignored entirely, with no change event; a real name restamps the column and
     * notifies listeners.
     */
    public void setOSetName(String name) {
        if (name!=null){
            oSetName=name;
            TableColumn[] col=getTableColumns();

            for (int i=0; i<col.length; i++) stampColumnWithlocalData((OListCol)col[i]);

            showStructureChanges();
            
        }
    }

    public boolean isDifferentObjectEachLine(){
        return differentObjEachLine;
    }
    
    public void setDifferentObjectEachLine(boolean isDifferent){
        differentObjEachLine=isDifferent;
    }

    public TableColumn[] getTableColumns() {
        return new TableColumn[]{col};
    }

    /**
     * Null clears the column, an empty array changes nothing, and from a longer array only the
     * first entry is kept; a change event fires in all three cases.
     */
    public void setTableColumns(TableColumn[] cols) throws Exception {
        if (cols==null)col=null;
        else if (cols.length>=1) {
            // A first column that is not an OListCol is rejected before the current column is
            // touched.
            if (!(cols[0] instanceof OListCol)) throw new Exception("OListModel class, setDColumns method: Column for OListModel is not of type OListCol!");
            stampColumnWithlocalData((OListCol)cols[0]);
            col=(OListCol)cols[0];
        }
        showStructureChanges();
    }
    
    public OListCol getOListCol(){
        return col;
    }

    /**
     * The current column is not stamped with the new view here; that happens on the next
     * setOSetName, setTableColumns or addColumn.
     */
    public void setDView(DView viewComponent){
        this.viewComponent=viewComponent;
        showStructureChanges();
    }

    public DView getDView(){
        return viewComponent;
    }
    
    
    /**
     * Replaces the existing column rather than adding a second one; returns the argument, and null
     * changes nothing.
     */
    public OListCol addColumn(OListCol col){
        if (col!=null) {
            try{
                stampColumnWithlocalData(col);
                setTableColumns(new OListCol[]{col});
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return col;
    }
    
     public void init(){
    }
    

    /**
     * Returns the data object behind a row without using the column handler: the object at
     * position rowIndex+1 in per-line mode, otherwise the panel's current object for every row.
     */
    public Object getTopLevelObject(int rowIndex){
        try{
            TableColumn[] cols=(TableColumn[])getTableColumns();
            if (getDView()==null || getOSetName()==null) return null;
            DPanel panel=(DPanel)getDView().getDPanel();
            DSet dSet=panel.getDSet();
            OSet oSet=(OSet)dSet.getOSet(getOSetName());
            if (isDifferentObjectEachLine()){
                if (rowIndex<0) rowIndex=0; // negative rows fall back to the first object
                return oSet.getObject(rowIndex+1);
            }
            else {
                int oSetPosition=panel.getCurrentObjectPosition(getOSetName());
                return oSet.getObject(oSetPosition);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Both notifications fire a contents change from 0 to the current size, which is recomputed
     * through the handler.
     */
    public void showStructureChanges(){
        fireContentsChanged(this, 0, getSize());
    }

    public void showChanges(){
        fireContentsChanged(this, 0, getSize());
    }

    /**
     * Gives the column this model's view as its complex view; skipped while no view is set.
     */
    private void stampColumnWithlocalData(OListCol dataCol){
        if (dataCol!=null && getDView()!=null){
            dataCol.setDComplexView((DViewComplex)getDView());
        }
    }

    public int getRowCountInternal() {
        int internalRowCount=0;
        try{
            if (getDView()==null || getOSetName()==null) return internalRowCount;
            DPanel panel=getDView().getDPanel();
            if (panel==null) return internalRowCount;
            DSet dSet=panel.getDSet();
            String oSetName=getOSetName();
            OSet oSet=(OSet)dSet.getOSet(oSetName);
            
            int[] indexPath=Utility.EMPTY_INT_ARRAY;
        
            if (getDView()!=null){
                // Row counting picks its path by the view's named selection path, whereas
                // getElementAt uses the ancestor-based full paths; both take only the first path.
                String selPathNameToUse=((OViewComplex)getDView()).getSelPathNameToUse();
                if (selPathNameToUse!=null){
                    SelPathsHolder holder=panel.getSelPaths(selPathNameToUse);
                    int[][] paths=holder.getSelIndexes();
                    if (paths.length>0) indexPath=(int[])paths[0];
                }
            }
        
            // In single-object mode the handler counts items in the current object; a count of
            // zero or below leaves the result at 0.
            if (!isDifferentObjectEachLine()){
                int objPosition=panel.getCurrentObjectPosition(getOSetName());
                Object dataInstance=oSet.getObject(objPosition);
                if (col!=null) {
                    OListCol thisCol=(OListCol)col;
                    if (thisCol.getOHandler()!=null){
                        int thisCount=thisCol.getOHandler().countItems((DViewComplex)getDView(), dataInstance, indexPath);
                        if (thisCount>internalRowCount) internalRowCount=thisCount;
                    }
                } 
            }
            else {
                // Per-line mode counts every object in the set.
                return oSet.size();

            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return internalRowCount;
    }

    /**
     * Yields for example "ORName = people / Cols: " followed by the column's own string, or "null"
     * for a missing name or column.
     */
    public String toString(){
        StringBuffer b=new StringBuffer();
        b.append("ORName = ");
        b.append(getOSetName());
        b.append(" / Cols: ");
        b.append(col);
        return b.toString();
    } 
    
        public String[] getFormatterCode(){
        return formatterCode;
    }

    public void setFormatterCode(String[] formatterCode){
        this.formatterCode=formatterCode;
    }

    public String[] getCellRendererCode(){
        return cellRendererCode;
    }

    public void setCellRendererCode(String[] cellRendererCode){
        this.cellRendererCode=cellRendererCode;
    }

    public String[] getCellEditorCode(){
        return cellEditorCode;
    }

    public void setCellEditorCode(String[] cellEditorCode){
        this.cellEditorCode=cellEditorCode;
    }

    /**
     * The list model supports no filtering: getFilterSet always returns null and setFilterSet
     * always throws IllegalArgumentException.
     */
    public FilterSet getFilterSet() {
        return null;
    }

    
    public void setFilterSet(FilterSet filterSet){
        throw new IllegalArgumentException();
    }
    
}
