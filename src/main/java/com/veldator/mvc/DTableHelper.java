package com.veldator.mvc;

import javax.swing.JTable;

/**
 * Moves the selection and the focus to a table cell. Meant to be run through
 * SwingUtilities.invokeLater, after the pending table events were handled.
 */
public class DTableHelper implements Runnable {
	private JTable table = null;
	private int row = 0;
	private int column = 0;

	public DTableHelper(JTable table, int row, int column) {
		this.table = table;
		this.row = row;
		this.column = column;
	}

	public void run() {
		if (table == null) {
			return;
		}
		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();
		// An empty table has no cell to select, so only the focus is moved.
		if (rowCount == 0 || columnCount == 0) {
			table.requestFocusInWindow();
			return;
		}
		// Out-of-range positions, such as -1 after a failed insert, are moved to the nearest cell.
		int r = Math.max(0, Math.min(row, rowCount - 1));
		int c = Math.max(0, Math.min(column, columnCount - 1));
		// Example: row 7 in a 5-row table selects row 4. The two false flags replace the selection
		// instead of extending it.
		table.changeSelection(r, c, false, false);
		table.scrollRectToVisible(table.getCellRect(r, c, true));
		table.requestFocusInWindow();
	}
}
