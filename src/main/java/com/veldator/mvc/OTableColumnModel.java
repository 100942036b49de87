package com.veldator.mvc;

import java.io.Serializable;

import javax.swing.table.TableColumn;

/**
 * Table column model that checks the arguments passed to addColumn().
 * 
 */
 
public class OTableColumnModel extends DTableColumnModel implements Serializable {

    /**
	 * Serial ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
     * Checks the argument passed to addColumn().
     * 
     * @param aColumn Must be an OTableColumn
     */
    public void addColumn(TableColumn aColumn)
	throws IllegalArgumentException {
        // Null passes this check and goes to the superclass. Any other non-OTableColumn is
        // rejected, with its class name as the message.
        if ((aColumn != null) && (!(aColumn instanceof OTableColumn))) {
            throw new IllegalArgumentException(aColumn.getClass().getName());
        }
        super.addColumn(aColumn);
    }
}
