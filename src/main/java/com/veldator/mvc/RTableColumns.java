package com.veldator.mvc;

import com.veldator.mvc.view.RTable;

import java.io.Serializable;

import javax.swing.InputVerifier;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class RTableColumns extends RTableColumnModel implements Serializable
{
private static final long serialVersionUID = 1L;
  private transient RTable table = null;

  public RTableColumns()
  {
    super();
  }
  
  public RTableColumns(RTable table)
  {
    super();
    this.table = table;
  }

  /**
   * Reuses the column already registered under the identifier, otherwise appends a new one whose
   * model index is the current model count.
   */
  public void addColumn(String identifier, String rSetName, String columnName, String heading, int width, InputVerifier verifier)
  {
    // Force the names to uppercase when the dictionary is case insensitive.
    if (Security.DICTIONARY_CASE_INSENSITIVE) 
      rSetName = rSetName.toUpperCase();
      if (Security.DICTIONARY_CASE_INSENSITIVE) 
        columnName = columnName.toUpperCase();

        // The case handling above only uppercases when the flag is set; a null name then throws
        // before any column is touched.
        RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn == null) {
      rTableColumn = new RTableColumn(super.getModelCount());
      addColumn(rTableColumn);
    }

    rTableColumn.setNameKey(identifier);
    rTableColumn.setRSetName(rSetName);
    rTableColumn.setColumnName(columnName);
    rTableColumn.setHeading(heading);
    rTableColumn.setWidth(width);
    rTableColumn.setInputVerifier(verifier);

    // Binds the column to the owning table so formatter changes can reach the dictionary.
    if (table != null)
      rTableColumn.setDView(this.table);
  }
  
  /**
   * Width given as text; anything that is not an integer falls back to 75.
   */
  public void addColumn(String identifier, String rSetName, String columnName, String heading, String width, InputVerifier verifier)
  {
    int len = 75;
    try{len = Integer.parseInt(width);}catch(NumberFormatException e){}
    addColumn(identifier, rSetName, columnName, heading, len, verifier);
  }

  
  /**
   * Null is ignored here rather than rejected, unlike the base addColumn.
   */
  public void addColumn(RTableColumn col)
  {
    if (col != null) {
      if (table != null)
        col.setDView(table);

      super.addColumn(col);
    }
  }

  public boolean removeColumn(String identifier)
  {
    boolean success = false;
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null) {
      super.removeColumn(rTableColumn);
      success = true;
    }

    return success;
  }

  public RTableColumn getColumn(String identifier)
  {
    return (RTableColumn) super.getColumn(identifier);
  }

  public RTableColumn getColumn(int position)
  {
    return (RTableColumn) super.getColumn(position);
  }

  public DTableColumn getColumnByModelIndex(int modelIndex)
  {
    return (RTableColumn) super.getColumnByModelIndex(modelIndex);
  }

  public void setEditable(String identifier, boolean editable)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null) {
      rTableColumn.setEditable(editable);
    }
  }

  public boolean isEditable(String identifier)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null) {
      return rTableColumn.isEditable();
    }

    return false;
  }


  /**
  * This method returns the column number; an ordinal value.
  *
  * @param identifier Identifies the table column within the table.
  * @return An int representing the ordinal number of the table column.
  *   The first column is 1, not 0. If the column isn't found then 0 is returned.
  */
  public int getColumnNumber(String identifier)
  {
    // The base lookup throws for an unknown identifier; that is mapped to 0 so callers get 1-based
    // numbers with 0 meaning absent.
    try {
      return super.getColumnIndex(identifier)+1;
    } catch(IllegalArgumentException ex){
      return 0;
    }
  }


  /**
   * This method returns the column name key associated with a column.
   *
   * @param columnNumber An int representing the ordinal number of the table column.
   *   The first column is 1, not 0.
   * @return A String representing the column's name key; or an empty String if not found.
   */
  public String getNameKey(int columnNumber)
  {
    // Model indexes are zero-based.
    int index = columnNumber - 1;
    // Looks up by model index, so hidden and reordered columns still count, unlike
    // getNameKeyVisibleOnly.
    TableColumn tableColumn = getColumnByModelIndex(index);

    if (tableColumn != null && tableColumn.getIdentifier() != null) 
      return tableColumn.getIdentifier().toString();
    
    return "";
  }


  /**
  * This method returns the column name key associated with a visible column.
  *
  * @param columnNumber
  *   An int representing the ordinal number of the table column.
  *   This number is visible columns only, and the first visible column is 1, not 0.
  * @return
  *   A String representing the column's name key; or an empty String if not found.
  */
  public String getNameKeyVisibleOnly(int columnNumber)
  {
    RTableColumn col;
    String NameKey="";
    int size = getColumnCount();
    
    // Counts only visible columns in display order; for example columnNumber 2 with the second
    // column hidden returns the third column's key.
    if (columnNumber > 0 && columnNumber <= size) {
      int visibleCounter = 0;
    
      for (int i=0; i < size; i++) {
        col = (RTableColumn)getColumn(i);
      
        if (col.isVisible())
          if (++visibleCounter == columnNumber) {
            NameKey = col.getNameKey();
            break; //This breaks out of the For loop
          }
      }
    }

    return NameKey;
  }


  
  
  public RFormatter getRFormatter (String identifier)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null) 
      return rTableColumn.getRFormatter();

    return null;
  }

  public void setRFormatter (String identifier, RFormatter formatter)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      rTableColumn.setRFormatter(formatter);
  }

  public void setHeading(String identifier, String heading)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      rTableColumn.setHeading(heading);
  }

  public void setRecalculate(String identifier, boolean recalc)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      rTableColumn.setRecalculate(recalc);
  }
  
  public boolean getRecalculate(String identifier)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      return rTableColumn.isRecalculate();
      
    return false;
  }

  public void setHorizontalAlignment(String identifier, int alignment)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      rTableColumn.setHorizontalAlignment(alignment);
  }
  
  public int getHorizontalAlignment(String identifier)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      return rTableColumn.getHorizontalAlignment();    
      
    // An unknown identifier reports left alignment.
    return SwingConstants.LEFT;
  }

  public void setVisible(String identifier, boolean flag)
  {
    RTableColumn rTableColumn = getColumn(identifier);

    if (rTableColumn != null)
      rTableColumn.setVisible(flag);
  }
  
  public boolean isVisible(String identifier)
  {
	  RTableColumn rTableColumn = getColumn(identifier);

	  if (rTableColumn != null)
	    return rTableColumn.isVisible();

	  return false;
  }
}
