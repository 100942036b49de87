/*
 * Lays out the preferred length table over the PREFERRED_LENGTH record set. Names are read-only,
 * and the Type column is kept in the layout but hidden.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

/**
 * Column layout of the preferred length table.
 *
 *
 */
public class PreferredLengthGrid extends RTableColumns {

    /**
     * Constructor.
     * 
     * @param table
     *            table.
     */
    public PreferredLengthGrid(RTable table) {
        addColumn("Name", "PREFERRED_LENGTH", "Name", "Name", "140", null);
        setEditable("Name", false);

        addColumn("Length", "PREFERRED_LENGTH", "Length", "Length", "80", null);
        addColumn("UsePreferredLength", "PREFERRED_LENGTH", "UsePreferredLength", "Use Preferred Length", "140", null);
        addColumn("Type", "PREFERRED_LENGTH", "Type", "Type", "80", null);
        // Type stays in the column layout and is only hidden from view.
        setVisible("Type", false);
    }

}
