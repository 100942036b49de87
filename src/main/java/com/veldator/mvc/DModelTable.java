package com.veldator.mvc;

/**
 * Table model whose rows are the records of a data set.
 */
public interface DModelTable {
	/**
	 * Returns a cell value.
	 * @param row view row, or data set row when dSetCoordinates is true
	 * @param col model column
	 * @param raw true for the unformatted value
	 * @param dSetCoordinates true when row is already a data set index
	 * @param visibleColumnsOnly true to address visible columns only
	 */
	Object getValueAt(int row, int col, boolean raw, boolean dSetCoordinates, boolean visibleColumnsOnly);

	/**
	 * Returns the number of rows in the data set, before filtering.
	 */
	int getRowCountDSet();

	/**
	 * Inserts a new row at the given position.
	 * @return the view index of the new row, or -1 if none was inserted
	 */
	int insertRow(int row);

	/**
	 * Deletes rows given as post-filter indices.
	 */
	boolean deleteRow(int[] postFilterRows);

	/**
	 * Notifies the views that all the data may have changed.
	 */
	void fireTableDataChanged();

}
