/*
 * Column model whose addColumn accepts only an RTableColumn or null, and throws
 * IllegalArgumentException carrying the class name for any other TableColumn.
 */
package com.veldator.mvc;

import javax.swing.table.TableColumn;

public class RTableColumnModel extends DTableColumnModel
{
  public void addColumn(TableColumn aColumn) throws IllegalArgumentException 
  {
    if ((aColumn == null) || (aColumn instanceof RTableColumn)) {
      super.addColumn(aColumn);
    } else {
      throw new IllegalArgumentException(aColumn.getClass().getName());
    }
  }
}
