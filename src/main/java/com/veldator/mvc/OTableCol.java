package com.veldator.mvc;

import javax.swing.InputVerifier;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Adds no behaviour of its own; each constructor passes its arguments unchanged to OTableColumn.
 */
public class OTableCol extends OTableColumn
{

	/**
	 * Constructs a OTableCol object.
	 */
	public OTableCol()
	{
		super();
	}

	/**
	 * Constructs a OTableCol with simple path, heading, width, horizontal alignment, editable flag and 
	 * visibility flag.
	 * 
	 * @param simplePath the path of the column.
	 * @param heading the heading of the column.
	 * @param width the width of the column.
	 * @param alignment the horizontal alignment for the column.
	 * @param editable whether this column may be edited.
	 * @param visible whether this column may be visible.
	 */
	public OTableCol(String simplePath, String heading, int width, int alignment, boolean editable, boolean visible
	)
	{
		// Creates a column with no verifier, formatter, renderer or editor; simplePath installs a
		// SimpleHandler as the column handler.
		super(simplePath, heading, width, alignment, editable, visible);
	}

	/**
	 * Constructs a OTableCol with simple path, heading, width, horizontal alignment, editable flag, 
	 * visibility flag and Formatter verifier.
	 * 
	 * @param simplePath the path of the column.
	 * @param heading the heading of the column.
	 * @param width the width of the column.
	 * @param alignment the horizontal alignment for the column.
	 * @param editable whether this column may be edited.
	 * @param visible whether this column may be visible.
	 * @param formatterVerifier the Formatter verifier of the column.
	 */
	public OTableCol(
		String simplePath,
		String heading,
		int width,
		int alignment,
		boolean editable,
		boolean visible,
		Formatter formatterVerifier)
	{
		// formatterVerifier also becomes the input verifier, but only if it implements
		// InputVerifier; otherwise the column gets no input verifier.
		super(simplePath, heading, width, alignment, editable, visible, formatterVerifier);
	}
	/**
	 * Constructs a OTableCol with simple path, heading, width, horizontal alignment, editable flag, 
	 * visibility flag, Formatter verifier, cell renderer and cell editor.
	 * 
	 * @param simplePath the path of the column.
	 * @param heading the heading of the column.
	 * @param width the width of the column.
	 * @param alignment the horizontal alignment for the column.
	 * @param editable whether this column may be edited.
	 * @param visible whether this column may be visible.
	 * @param formatterVerifier the Formatter verifier of the column.
	 * @param cellRenderer the cell renderer of the column which may be used to modify the drawn appearance.
	 * @param cellEditor the cell editor of the column which is used to edit the drawn items in the column.
	 */
	public OTableCol(
		String simplePath,
		String heading,
		int width,
		int alignment,
		boolean editable,
		boolean visible,
		Formatter formatterVerifier,
		TableCellRenderer cellRenderer,
		TableCellEditor cellEditor)
	{
		// The renderer and editor are applied after the other settings; null values are passed
		// through as given.
		super(simplePath, heading, width, alignment, editable, visible, formatterVerifier, cellRenderer, cellEditor);
	}

	/**
	 * Constructs a OTableCol with simple path, heading, width, horizontal alignment, editable flag, 
	 * visibility flag, input verifier and Formatter.
	 * 
	 * @param simplePath the path of the column.
	 * @param heading the heading of the column.
	 * @param width the width of the column.
	 * @param alignment the horizontal alignment for the column.
	 * @param editable whether this column may be edited.
	 * @param visible whether this column may be visible.
	 * @param verifier the input verifier of the column.
	 * @param formatter the formatter of the column.
	 * 
	 * @see javax.swing.JComponent#setInputVerifier
	 */
	public OTableCol(
		String simplePath,
		String heading,
		int width,
		int alignment,
		boolean editable,
		boolean visible,
		InputVerifier verifier,
		Formatter formatter)
	{
		// The verifier and formatter are set independently of each other, unlike the
		// Formatter-only constructors.
		super(simplePath, heading, width, alignment, editable, visible, verifier, formatter);
	}
}
