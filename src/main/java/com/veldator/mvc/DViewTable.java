package com.veldator.mvc;

// An interface for setting properties on table

public interface DViewTable {
	/**
	 * Get table's current row property
	 * 
	 * @return int - current row
	 */
	int getCurrentRow();

	/**
	 * Set table's current row property
	 * 
	 * @param currentRow
	 */
	void setCurrentRow(int currentRow);

	/**
	 * Get table's current column property
	 * 
	 * @return int - current column
	 */
	int getCurrentColumn();

	/**
	 * Set table's current column property
	 * 
	 * @param currentColumn
	 * 
	 */
	void setCurrentColumn(int currentColumn);
}
