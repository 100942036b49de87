package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

/**
 * Column layout of the class path table.
 *
 *
 */
public class ClasspathGrid extends RTableColumns {

    /**
     * Constructor.
     * 
     * @param table
     *            table.
     */
    public ClasspathGrid(RTable table) {
        // A single column binds the PATH field of CLASSPATH; the table argument is not used.
        addColumn("Type", "CLASSPATH", "PATH", "Class Path", "420", null);

    }

}
