/*
 * Defines two header columns, Class Name and External Name, both bound to the XTTCONTROLS table
 * and registered through addColumn in its constructor.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class XttControlsHeaderGrid extends RTableColumns
{
    public XttControlsHeaderGrid(RTable rTable)
    {
        super();
        addColumn("CLASSNAME", "XTTCONTROLS", "CLASSNAME", "Class Name", "160", null);
        addColumn("EXTERNALNAME", "XTTCONTROLS", "EXTERNALNAME", "External Name", "100", null);
    }
}
