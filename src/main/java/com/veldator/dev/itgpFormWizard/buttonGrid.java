/*
 * Sets up five columns over the BUTTONS table, then walks them by index to make every one
 * read-only and to hide those after index 2.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class buttonGrid extends RTableColumns
{
    /**
     * Table name shared by all five columns below.
     */
    private final String BUTTONS$ = "BUTTONS";

    public buttonGrid(RTable rTable)
    {
        super();
        addColumn("SELECTED", BUTTONS$, "SELECTED", "Form Buttons", "180", null);
        addColumn("CLASS_NAME", BUTTONS$, "CLASS_NAME", "Class Name", "200", null);
        addColumn("VARIABLE_NAME", BUTTONS$, "VARIABLE_NAME", "Variable Name", "100", null);
        addColumn("BUTTON_TEXT", BUTTONS$, "BUTTON_TEXT", "Button Text", "100", null);
        addColumn("ICON_PATH", BUTTONS$, "ICON_PATH", "Icon", "40", null);
        
        // Indexes run from 1 through getColumnCount inclusive, so with the five columns added
        // above, all five are made non-editable and indexes 3, 4 and 5 are hidden.
        for (int i=1; i<=this.getColumnCount(); i++)
        {
            String NameKey = this.getNameKey(i);
            setEditable(NameKey, false);
            if (i>2)
            {
                setVisible(NameKey, false);
            }
        }
    }
}
