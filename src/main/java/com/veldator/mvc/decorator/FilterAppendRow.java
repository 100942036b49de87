package com.veldator.mvc.decorator;

/**
 * Appends a new row to the FilterSet: accepts every row and reports one more
 * input row than its source.
 * 
 */

public class FilterAppendRow extends FilterFirst {
	/**
	 * Accepts every row.
	 * 
	 * @return boolean
	 */
	public boolean accept(int dRow) {
		return true;
	}

	public int getInputSize() {
		// The extra input row is the appended one, e.g. a source of 10 rows reports 11.
		return super.getInputSize()+1;
	}
}
