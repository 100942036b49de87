package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

/**
 * Column layout of the converters table.
 *
 *
 */
public class ConvertersGrid extends RTableColumns {

    /**
     * Constructor.
     * 
     * @param table
     *            table.
     */
    public ConvertersGrid(RTable table) {
        // Only one column, bound to the Type field of CONVERTERS; the table argument is not used.
        addColumn("Type", "CONVERTERS", "Type", "Type", "80", null);
    }

}
