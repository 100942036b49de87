/*
 * Binds a Swing table column to a named record set and column of a data set, and carries a
 * formatter, a recalculate flag and the view the column belongs to. When
 * Security.DICTIONARY_CASE_INSENSITIVE is set, the record-set and column names are stored
 * upper-cased so that later dictionary lookups by these names match. Setting a formatter pushes it
 * onto the matching column metadata, reached through the view's panel and data set, but only when
 * it is a DBFormatter or null. The view must therefore be set first for that push to happen.
 */
package com.veldator.mvc;

import java.io.Serializable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RTableColumn extends DTableColumn implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String rSetName = "";
  private String columnName = "";
  private transient RFormatter formatter = null;
  private boolean bUpdateSymbolics = false;
  private String bTrueString = "1";
  private String bFalseString = "0";
  /**
   * Transient, so after deserialization the view link is null until setDView is called again.
   */
  private transient DView dView = null;
  private boolean pagedColumn = false;

  public RTableColumn()
  {
    this(0);
  }

  public RTableColumn (int modelIndex)
  {
    super(modelIndex);
  }

  public RTableColumn (int modelIndex, int width)
  {
    super(modelIndex, width);
  }

  public RTableColumn (int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor)
  {
    super(modelIndex, width, cellRenderer, cellEditor);
  }

  public String getNameKey()
  {
    // Returns the identifier's string form, or an empty string when no identifier is set, so
    // callers never get null.
    return (getIdentifier() == null) ? "" : getIdentifier().toString();
  }

  public void setNameKey(String identifier)
  {
    setIdentifier(identifier);
  }

  public String getRSetName()
  {
    return rSetName;
  }

  public void setRSetName(String rSetName)
  {
    // With a case-insensitive dictionary the name is stored upper-cased, so "orders" becomes
    // "ORDERS"; a null name then throws NullPointerException.
    if (Security.DICTIONARY_CASE_INSENSITIVE) 
      rSetName = rSetName.toUpperCase();
      this.rSetName = rSetName;
  }

  public String getColumnName()
  {
    return columnName;
  }

  public void setColumnName(String columnName)
  {
    if (Security.DICTIONARY_CASE_INSENSITIVE) 
      columnName = columnName.toUpperCase();
      this.columnName = columnName;
  }

  public RFormatter getRFormatter()
  {
    return (RFormatter)super.getFormatter();
  }

  public void setRFormatter(RFormatter rFormatter)
  {
    // The formatter is stored on the column first. The metadata update below runs only when both a
    // view and its panel are present.
    super.setFormatter(rFormatter);
    
    if (getDView() != null) {
      DPanel panel = getDView().getDPanel();
      
      if (panel != null) {
        RMetaColumn dictElem = panel.getDSet().getRSet(getRSetName()).getRMetaData().getColumn(getColumnName());
        
        if (dictElem != null) {
          // Only a DBFormatter or null reaches the column metadata; any other RFormatter stays on
          // this column alone.
          if (rFormatter == null || rFormatter instanceof DBFormatter) {
            dictElem.setDbFormatter((DBFormatter) rFormatter);
          }
        }
      }
    }
  }

  public void setFormatter(Formatter formatter)
  {
    // Routes null or an RFormatter through setRFormatter so the metadata stays in step; any other
    // Formatter type throws IllegalArgumentException.
    if (formatter == null || formatter instanceof RFormatter) {
      setRFormatter((RFormatter)formatter);
      return;
    }

    throw new IllegalArgumentException();
  }

  public void setRecalculate(boolean update)
  {
    bUpdateSymbolics = update;
  }

  public boolean isRecalculate()
  {
    return bUpdateSymbolics;
  }


  public DView getDView()
  {
    return dView;
  }

  public void setDView(DView dView)
  {
    this.dView = dView;
  }


  /**
   * Returns null when either name is null or when no data set is found for the view.
   */
  public RMetaColumn getRMetaColumn()
  {
    RMetaColumn rmc = null;
    if (getRSetName() == null || getColumnName() == null) {
      return rmc;
    }

    DSet dSet = Utility.getDSet(getDView());
    if (dSet != null) {
      rmc = dSet.getRSet(getRSetName()).getRMetaData().getColumn(getColumnName());
    }

    return rmc;
  }

  public boolean isPagedColumn()
  {
    return pagedColumn;
  }
}
