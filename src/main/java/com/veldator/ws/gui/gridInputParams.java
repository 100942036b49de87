/*
 * Defines a display-only grid layout with three captioned columns of fixed widths: Variable Name,
 * Return Type and In/Out.
 */
package com.veldator.ws.gui;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class gridInputParams extends RTableColumns {
    
    public gridInputParams(RTable table) {
        
        addColumn("VARIABLE_NAME", "INPUTS", "VARIABLE_NAME", "Variable Name", "200", null);
        addColumn("CLASS_NAME", "INPUTS", "CLASS_NAME", "Return Type", "290", null);
        addColumn("TYPE", "INPUTS", "TYPE", "In/Out", "70", null);

        // Columns are indexed from 1 through getColumnCount inclusive, and each is locked by its
        // name key.
        for (int i=1; i<=getColumnCount(); i++) {
            String name = getNameKey(i);
            setEditable(name, false);
        }
        
    }

}
