/*
 * Defines the column layout for a grid of per-control settings, all bound to the XTTCONTROLS
 * table, by registering twelve columns in its constructor through the inherited addColumn.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class XttControlsGrid extends RTableColumns
{
    public XttControlsGrid(RTable rTable)
    {
        super();
        // Every call passes the same table name, the value "80" and a trailing null, and its key
        // always equals its column name, so only the key and column name and the header text vary
        // from call to call.
        addColumn("REQUIRED", "XTTCONTROLS", "REQUIRED", "Required", "80", null);
        addColumn("UPPERCASE", "XTTCONTROLS", "UPPERCASE", "Uppercase", "80", null);
        addColumn("DISABLED", "XTTCONTROLS", "DISABLED", "Enabled", "80", null);
        addColumn("CONTROL_JUSTIFICATION", "XTTCONTROLS", "CONTROL_JUSTIFICATION", "Justification", "80", null);
        addColumn("SIZE", "XTTCONTROLS", "SIZE", "Width (chars)", "80", null);
        addColumn("MAX_SIZE", "XTTCONTROLS", "MAX_SIZE", "Max Chars", "80", null);
        addColumn("POPUP_NAME", "XTTCONTROLS", "POPUP_NAME", "Popup Available", "80", null);
        addColumn("VERIFIER", "XTTCONTROLS", "VERIFIER", "InputVerifier", "80", null);
        addColumn("FORMATTER", "XTTCONTROLS", "FORMATTER", "DataFormat", "80", null);
        addColumn("LABEL_TEXT", "XTTCONTROLS", "LABEL_TEXT", "LabelText", "80", null);
        addColumn("LABEL_JUSTIFICATION", "XTTCONTROLS", "LABEL_JUSTIFICATION", "Label Justification", "80", null);
        addColumn("SCROLLBAR", "XTTCONTROLS", "SCROLLBAR", "ScrollBar", "80", null);
    }
}
