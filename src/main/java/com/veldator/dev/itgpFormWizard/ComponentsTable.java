/*
 * Lays out a three-column view of the COMPONENTS record set and makes every column read-only. The
 * Control Type column shows short control names in place of the stored full names.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

import java.io.Serializable;

/**
 * This table contains fixed controls and DControls.
 *
 *
 */
public class ComponentsTable extends RTableColumns implements Serializable {

    /**
     * Constructor.
     * 
     * @param table
     *            table.
     */
    public ComponentsTable(RTable table) {
        addColumn("Col3", "COMPONENTS", "CTRL_NAME", "Control Name", "250", null);
        addColumn("Col4", "COMPONENTS", "CTRL_TYPE", "Control Type", "130", null);
        addColumn("Col5", "COMPONENTS", "TBLCLS_NAME", "Edit Table Class Name", "140", null);

        // The $XTTCONTROLS formatter maps each configured control's full name to its short name.
        // Names that are not configured show as an empty string.
        ParallelFormatter pf = new ParallelFormatter(ParallelFormatter.$XTTCONTROLS);
        this.setRFormatter("Col4", pf);

        // Set Read-Only
        for (int i = 1; i <= this.getColumnCount(); i++) {
            // Columns are numbered from 1 to getColumnCount, so each column added above is found
            // by its key and locked.
            String keyName = this.getNameKey(i);
            this.setEditable(keyName, false);
        }
    }

}
