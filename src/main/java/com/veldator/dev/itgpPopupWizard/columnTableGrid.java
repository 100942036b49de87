/*
 * Defines the seven columns of a column-definition grid, each bound by field name to the %TABLE%
 * source with a heading and a width string. The data table and column name are read-only, while
 * heading, size, visibility, justification and formatter class can be edited. Visibility and
 * justification pass through formatters that turn stored codes into labels.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.RNumberFormatter;
import com.veldator.mvc.RTableColumns;
import com.veldator.mvc.view.RTable;

public class columnTableGrid extends RTableColumns {
	
	public static final String TABLENAME$ = "%TABLE%";
	public static final String DATATABLE$ = "DATATABLE";
	public static final String COLNAME$ = "COLNAME";
	public static final String HEADING$ = "HEADING";
	public static final String SIZE$ = "SIZE";
	public static final String VISIBLE$ = "VISIBLE";
	public static final String JUSTIFICATION$ = "JUSTIFICATION";
	public static final String FORMATTER$ = "FORMATTER";
	
	public columnTableGrid(RTable table) {
		// Col5 is added before Col1, so the column ids do not follow the order of the addColumn
		// calls.
		addColumn("Col5", TABLENAME$, DATATABLE$, "Data Table", "80", null);
		setEditable("Col5", false);		
		addColumn("Col1", TABLENAME$, COLNAME$, "Column Name", "100", null);
		setEditable("Col1", false);				
		addColumn("Col2", TABLENAME$, HEADING$, "Heading", "100", null);
		setEditable("Col2", true);
		// The size formatter is supplied both to addColumn and again through setRFormatter.
		addColumn("Col3", TABLENAME$, SIZE$, "Size", "50", new RNumberFormatter(0,false,0D,9999D));
		setRFormatter("Col3", new RNumberFormatter(0,false,0D,9999D));
		setEditable("Col3", true);
		addColumn("Col4", TABLENAME$, VISIBLE$, "Visible", "40", null);
		setRFormatter("Col4", new itgpPopupBooleanFormatter());
		setEditable("Col4", true);
		addColumn("Col6", TABLENAME$, JUSTIFICATION$, "Justify", "60", null);
		setRFormatter("Col6", new itgpPopupJustificationFormatter());
		setEditable("Col6", true);
		addColumn("Col7", TABLENAME$, FORMATTER$, "Formatter Class", "200", null);
		setEditable("Col7", true);
		
	}
	

}
