package com.veldator.mvc.decorator;

import com.veldator.mvc.DTableModel;

/**
 * Sort set in general, by using DTableModel method compare
 * 
 */

public class DTableModelSorter extends Sorter{
	private DTableModel dTableModel = null;
	
	public DTableModelSorter(DTableModel model){
		dTableModel = model;
	}
	
	/**
	 * Use dTableModel to compare two rows
	 * @return int
	 */
	public int compare(int dSetRow1, int dSetRow2) {
		int result = 0;
		// With a null model every pair compares equal and the order is unchanged.
		if (dTableModel != null) {
				result = dTableModel.compare(dSetRow1, dSetRow2);	
		} 
		return result;
	}
}
