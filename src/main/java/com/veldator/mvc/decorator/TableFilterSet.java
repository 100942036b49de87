package com.veldator.mvc.decorator;

import com.veldator.mvc.DModelTable;

import javax.swing.table.TableModel;

public class TableFilterSet extends FilterSet {
	/**
	 * TableFilterSet
	 */
	public TableFilterSet() {
	}

	/**
	 * TableFilterSet
	 * 
	 * @param filterArray
	 *            Filter[]
	 */
	public TableFilterSet(Filter[] filterArray) {
		setFilters(filterArray);
	}

	/**
	 * @param sorter
	 */
	public TableFilterSet(Sorter sorter) {
		// Only the sorter is set; the filter list keeps its default.
		setSorter(sorter);
	}
	
	
	/** 
	 * @param filterArray
	 * @param sorter
	 */
	public TableFilterSet(Filter[] filterArray, Sorter sorter) {
		// The sorter is set before the filters here, unlike the single-argument constructors.
		setSorter(sorter);	
		setFilters(filterArray);
	}
	
	

	/**
	 * Will use TableModel as source set and return its row count (the
	 * DModelTable set row count when the model is a DModelTable). The model is
	 * assumed to be either null or a TableModel.
	 * 
	 * @return int
	 */
	public int getModelSize() {
		TableModel model = getTableModel();
		if (model == null)
			return 0;
		// For a DModelTable the set row count is used, not getRowCount.
		return model instanceof DModelTable ? ((DModelTable) model)
				.getRowCountDSet() : model.getRowCount();
    }

	/**
	 * Only a TableModel or null can be set as model parameter. An
	 * IllegalArgumentException is thrown if any other object is given.
	 * 
	 * @param model
	 *            Object
	 */
	public void setModel(Object model) {
		// Null is allowed, so the model can be cleared.
		if (model != null && !(model instanceof TableModel))
			throw new IllegalArgumentException();
		super.setModel(model);
	}

	/**
	 * Returns the model as a TableModel.
	 * 
	 * @return TableModel
	 */
	public TableModel getTableModel() {
		return (TableModel) getModel();
	}

}
