/*
 * Defines the buttons table as five columns over the BUTTONS record set. Each addColumn call
 * passes a column key, the record set, the column, a header and a width. Later calls, such as the
 * alignment setting, refer to a column by its key.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

import javax.swing.SwingConstants;

/**
 * Column layout of the buttons table.
 *
 *
 */
public class ButtonsGrid extends RTableColumns {

    /**
     * Constructor.
     * 
     * @param table
     *            table.
     */
    public ButtonsGrid(RTable table) {
        addColumn("AvailableButtonClassNames", "BUTTONS",
                "AvailableButtonClassNames", "Class Name", "200", null);
        addColumn("AvailableButtonVariableNames", "BUTTONS",
                "AvailableButtonVariableNames", "Variable", "100", null);

        addColumn("AvailableButtonText", "BUTTONS", "AvailableButtonText",
                "Text", "60", null);
        addColumn("AvailableButtonInitialSelection", "BUTTONS",
                "AvailableButtonInitialSelection", "Selected", "60", null);
        // Only the Selected column is centered. The other columns keep the default alignment from
        // RTableColumns.
        setHorizontalAlignment("AvailableButtonInitialSelection", SwingConstants.CENTER);

        addColumn("AvailableButtonIconPath", "BUTTONS",
                "AvailableButtonIconPath", "Icon Path", "150", null);
    }

}
