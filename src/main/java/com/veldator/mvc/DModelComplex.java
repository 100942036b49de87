package com.veldator.mvc;

import com.veldator.mvc.decorator.FilterSet;

/**
 * A model whose rows can be filtered and sorted through a FilterSet.
 */
public interface DModelComplex extends DModel {
	/**
	 * Returns the filter set of this model, or null.
	 */
	FilterSet getFilterSet();

	/**
	 * Sets the filter set of this model.
	 */
	void setFilterSet(FilterSet filterSet);

}
