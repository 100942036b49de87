package com.veldator.mvc.decorator;

/**
 * Orders the rows of a FilterSet. Subclasses compare two model rows in
 * ascending order; the set applies the sort direction.
 */
public abstract class Sorter implements FilterSetItem {
	/** The FilterSet the Sorter is contained in */
	protected FilterSet filterSet;

	/** 1 ascending, -1 descending, 0 unsorted */
	protected int sortDirection = 1;

	/**
	 * Compares two model rows in ascending order.
	 * 
	 * @return a negative number, zero or a positive number as the first row
	 *         sorts before, with or after the second
	 */
	public abstract int compare(int modelRow1, int modelRow2);

	/**
	 * 0 keeps the filter order, -1 reverses compare, and any other value sorts ascending.
	 */
	public int getSortDirection() {
		return sortDirection;
	}

	public void setSortDirection(int sortDirection) {
		this.sortDirection = sortDirection;
	}

	public FilterSet getFilterSet() {
		return filterSet;
	}

	/**
	 * FilterSet.setSorter calls this with the set the sorter joins.
	 */
	public void setFilterSet(FilterSet filterSet) {
		this.filterSet = filterSet;
	}
}
