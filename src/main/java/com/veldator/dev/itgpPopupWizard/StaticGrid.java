/*
 * Sets up a two-column grid, Col1 and Col2, each with width "100" and bound to the %STATIC%
 * source.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class StaticGrid extends RTableColumns {

	public StaticGrid(RTable table) {
		addColumn("Col1", "%STATIC%", "Col1", "Col1", "100", null);
		addColumn("Col2", "%STATIC%", "Col2", "Col2", "100", null);
	}
}
