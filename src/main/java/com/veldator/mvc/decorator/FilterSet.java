package com.veldator.mvc.decorator;

import com.veldator.transport.GenericEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of filters followed by an optional sorter over a model. Filter i
 * reads the output of filter i-1, the first filter reads the model. The result
 * maps view indices to model indices and back.
 * <p>
 * Listeners are told twice per refresh: with state 0 before filtering and with
 * state 2 once the new mapping is in place.
 */
public abstract class FilterSet {
	/** Refresh started, the old mapping still applies */
	private static final byte STATE_STARTED = 0;
	/** Filters are running */
	private static final byte STATE_FILTERING = 1;
	/** The mapping is up to date */
	private static final byte STATE_DONE = 2;

	private static final Filter[] EMPTY_FILTERS = new Filter[0];

	private Object model = null;
	private Filter[] filters = EMPTY_FILTERS;
	private Sorter sorter = null;
	/**
	 * Starts as done, so convert methods act 1:1 until the first refresh.
	 */
	private byte state = STATE_DONE;
	/**
	 * True from the first refreshStarted of a pass until refreshDone, so listeners hear state 0
	 * only once per pass.
	 */
	private boolean refreshing = false;
	private List listeners = new ArrayList();

	/** View index to model index; null until the first refresh (1:1) */
	private int[] viewToModel = null;
	/** Model index to view index, -1 for rows filtered out */
	private int[] modelToView = null;

	public FilterSet() {
	}

	/**
	 * Returns the number of rows in the model.
	 */
	public abstract int getModelSize();

	public Object getModel() {
		return model;
	}

	/**
	 * Sets the model. The set is not refreshed.
	 */
	public void setModel(Object model) {
		this.model = model;
	}

	/**
	 * Returns the filters in chain order; never null.
	 */
	public Filter[] getFilters() {
		return filters;
	}

	/**
	 * Sets the filter chain; null means no filters. The set is not refreshed.
	 */
	public void setFilters(Filter[] filters) {
		// The caller's array is cloned, so later changes to it leave the chain alone. Filters
		// dropped from the chain are detached only if they still point to this set.
		Filter[] newFilters = filters == null ? EMPTY_FILTERS : (Filter[]) filters.clone();
		for (int i = 0; i < this.filters.length; i++) {
			Filter old = this.filters[i];
			if (old.getFilterSet() == this && indexOf(newFilters, old) < 0)
				old.setFilterSet(null);
		}
		for (int i = 0; i < newFilters.length; i++) {
			newFilters[i].setFilterSet(this);
		}
		this.filters = newFilters;
		// The old mapping no longer fits the new chain, so indices pass through unchanged until
		// the next refresh.
		viewToModel = null;
		modelToView = null;
	}

	public Sorter getSorter() {
		return sorter;
	}

	/**
	 * Sets the sorter, or null for the filter order. The set is not refreshed.
	 */
	public void setSorter(Sorter sorter) {
		this.sorter = sorter;
		if (sorter != null)
			sorter.setFilterSet(this);
	}

	public byte getState() {
		return state;
	}

	public boolean contains(Filter filter) {
		return indexOf(filters, filter) >= 0;
	}

	/**
	 * Returns the filter before the given one in the chain, or null for the
	 * first filter and for filters not in this set.
	 */
	public Filter previous(Filter filter) {
		int i = indexOf(filters, filter);
		return i > 0 ? filters[i - 1] : null;
	}

	/**
	 * Returns the number of rows the filter reads: the model size for the first
	 * filter, the previous filter's output otherwise; 0 if it is not in the set.
	 */
	public int getInputSize(Filter filter) {
		int i = indexOf(filters, filter);
		if (i < 0)
			return 0;
		// Example: with three filters, the third reads the second filter's output size.
		return i == 0 ? getModelSize() : filters[i - 1].getOutputSize();
	}

	/**
	 * Returns the number of rows that pass all filters.
	 */
	public int getOutputSize() {
		return filters.length == 0 ? getModelSize() : filters[filters.length - 1].getOutputSize();
	}

	/**
	 * Returns the model index of a view index. Indices outside the mapped range
	 * are returned unchanged.
	 */
	public int convertIndexToModel(int viewIdx) {
		if (viewToModel == null || viewIdx < 0 || viewIdx >= viewToModel.length)
			return viewIdx;
		return viewToModel[viewIdx];
	}

	/**
	 * Returns the view index of a model index, or -1 if the row is filtered out.
	 * Indices outside the mapped range are returned unchanged.
	 */
	public int convertIndexToView(int modelIdx) {
		if (modelToView == null || modelIdx < 0 || modelIdx >= modelToView.length)
			return modelIdx;
		return modelToView[modelIdx];
	}

	/**
	 * Re-runs all filters and the sorter.
	 */
	public void refresh() {
		// Cleared so a pass left unfinished cannot stop refreshStarted from notifying.
		refreshing = false;
		if (filters.length > 0) {
			// the first filter calls back refreshStarted and filterChanged, which run the rest
			filters[0].refresh();
		} else {
			refreshStarted();
			refreshDone();
		}
	}

	/**
	 * Called by a filter of this set before it re-filters.
	 */
	public void refreshStarted() {
		if (refreshing)
			return;
		refreshing = true;
		// Listeners see state 0 while the old mapping still applies. Filtering (1) is set only
		// after they return.
		state = STATE_STARTED;
		fireChange();
		state = STATE_FILTERING;
	}

	/**
	 * Called by a filter of this set after it re-filtered; the filters after it
	 * are run again, then the rows are sorted.
	 */
	public void filterChanged(Filter filter) {
		int i = indexOf(filters, filter);
		if (i < 0)
			return;
		// Re-filtering any filter re-runs every filter after it. The last one finishes the pass.
		if (i + 1 < filters.length)
			filters[i + 1].refresh();
		else
			refreshDone();
	}

	public void addChangeListener(FilterSetListener listener) {
		// null and repeated listeners are ignored.
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeChangeListener(FilterSetListener listener) {
		listeners.remove(listener);
	}

	private void refreshDone() {
		int size = getOutputSize();
		Filter last = filters.length == 0 ? null : filters[filters.length - 1];
		int[] rows = new int[size];
		// Starts at the last model row so every model row gets a reverse entry. It grows when a
		// filter yields an index past the model, such as an appended new row.
		int maxIdx = getModelSize() - 1;
		for (int i = 0; i < size; i++) {
			rows[i] = last == null ? i : last.toModelIndex(i);
			if (rows[i] > maxIdx)
				maxIdx = rows[i];
		}
		if (sorter != null && sorter.getSortDirection() != 0)
			sort(rows);
		// Example: model size 3 and rows [2,0,3] give reverse [1,-1,0,2].
		int[] reverse = new int[maxIdx + 1];
		for (int i = 0; i < reverse.length; i++)
			reverse[i] = -1;
		for (int i = 0; i < size; i++) {
			// Negative rows have no model position to map back.
			if (rows[i] >= 0)
				reverse[rows[i]] = i;
		}
		// Both arrays are replaced before state 2 is fired, so listeners read the new mapping.
		viewToModel = rows;
		modelToView = reverse;
		refreshing = false;
		state = STATE_DONE;
		fireChange();
	}

	/**
	 * Sorts model rows with the sorter (stable). Rows at or beyond the model
	 * size, such as an appended new row, stay last in their order.
	 */
	private void sort(int[] rows) {
		int modelSize = getModelSize();
		int n = 0;
		int[] tail = new int[rows.length];
		int t = 0;
		for (int i = 0; i < rows.length; i++) {
			// Rows outside the model never reach the sorter. Example: model size 4 and rows
			// [2,4,0,1] become [0,1,2,4].
			if (rows[i] >= 0 && rows[i] < modelSize)
				rows[n++] = rows[i];
			else
				tail[t++] = rows[i];
		}
		System.arraycopy(tail, 0, rows, n, t);
		if (n > 1)
			mergeSort(rows, new int[n], 0, n);
	}

	private void mergeSort(int[] a, int[] tmp, int from, int to) {
		if (to - from < 2)
			return;
		// The unsigned shift keeps the midpoint correct even if from + to overflows int.
		int mid = (from + to) >>> 1;
		mergeSort(a, tmp, from, mid);
		mergeSort(a, tmp, mid, to);
		int i = from, j = mid, k = 0;
		while (i < mid && j < to) {
			// The strict < takes the left row on ties, so equal rows keep their order.
			if (compare(a[j], a[i]) < 0)
				tmp[k++] = a[j++];
			else
				tmp[k++] = a[i++];
		}
		while (i < mid)
			tmp[k++] = a[i++];
		while (j < to)
			tmp[k++] = a[j++];
		System.arraycopy(tmp, 0, a, from, k);
	}

	private int compare(int modelRow1, int modelRow2) {
		int result = sorter.compare(modelRow1, modelRow2);
		// -1 negates the result. Direction 0 never gets here because of the check before sort.
		return sorter.getSortDirection() == -1 ? -result : result;
	}

	private void fireChange() {
		if (listeners.isEmpty())
			return;
		GenericEvent e = new GenericEvent(this, null);
		// Listeners are called on a copy, so they may add or remove listeners while being
		// notified.
		Object[] copy = listeners.toArray();
		for (int i = 0; i < copy.length; i++)
			((FilterSetListener) copy[i]).filterSetChanged(e);
	}

	private static int indexOf(Filter[] array, Filter filter) {
		for (int i = 0; i < array.length; i++) {
			// Filters are matched by identity, not equals.
			if (array[i] == filter)
				return i;
		}
		return -1;
	}
}
