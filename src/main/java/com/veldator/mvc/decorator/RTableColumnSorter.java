package com.veldator.mvc.decorator;

public class RTableColumnSorter extends DTableColumnSorter{
	public RTableColumnSorter(int columnIndex) {
		super(columnIndex);
		// The comparator holds this sorter so it can later read the column index and model.
		setComparator(new RTableComparator(this));
	}
	/**
	 * Sorter constructor
	 * @param columnIndex int
	 * @param sortDirection int
	 */
	public RTableColumnSorter(int columnIndex, int sortDirection) {
		// This constructor sets no RTableComparator, so DTableColumnSorter's default ordering
		// applies.
		super(columnIndex,sortDirection);
	}

}
