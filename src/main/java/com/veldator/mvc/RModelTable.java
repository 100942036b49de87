package com.veldator.mvc;

/**
 * Record set model for data sets  of the type "Table"
 * May have columns calculated
 */
public interface RModelTable extends RModelComplex, DModelTable{
	/**
	 * Column model used to present the table's columns, including calculated ones.
	 */
	RTableColumnModel getColumnModel();
	
	void setColumnModel(RTableColumnModel model);
}
