package com.veldator.mvc;

/**
 * Object handler of a column that can count the items it holds.
 */
public interface ColumnOHandler extends OHandler {
	/**
	 * Returns the number of items of the column for the given instance.
	 * @param positionInPreviousColumns positions selected in the previous columns
	 */
	int countItems(DViewComplex view, Object instance, int[] positionInPreviousColumns);

}
