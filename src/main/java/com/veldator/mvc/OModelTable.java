/*
 * Table model contract over a named object set, adding per-line object mode, its own column model
 * and per-cell instance lookup.
 */
package com.veldator.mvc;

public interface OModelTable extends OModelComplex, DModelTable{
    
    public boolean isDifferentObjectEachLine();
    
    public void setDifferentObjectEachLine(boolean isDifferent);
    
    public OTableColumnModel getColumnModel();
    
    public void setColumnModel(OTableColumnModel columnModel);
    
    
    public Object getInstance(int row, int col);
    

    
}
