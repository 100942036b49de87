package com.veldator.mvc.decorator;

import com.veldator.mvc.DModelTable;
import com.veldator.mvc.DTableColumn;
import com.veldator.mvc.Utility;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.table.TableModel;

/**
 * Sorts a column represented by columnIndex. If a Comparator was provided, it
 * is used to compare the cell values. Otherwise values that are Comparable are
 * compared with compareTo, and all others (or those whose compareTo fails) are
 * compared by their string form using a locale Collator.
 * 
 */

public class DTableColumnSorter extends Sorter {
	/** Sorts column #columnIndex */
	private int columnIndex = 0;

	/** Optional cell Comparator */
	private Comparator comparator = null;

	/** Temporary */
	private DTableColumn cachedTableColumn = null;

	/** Storage for object class */
	private Class cachedColumnClass = Object.class;

	/**
	 * The comparator may be null; compare then falls back to compareTo or the Collator.
	 */
	public DTableColumnSorter(int columnIndex, Comparator comparator) {
		this.columnIndex = columnIndex;
		setComparator(comparator);
	}

	public DTableColumnSorter(int columnIndex) {
		this(columnIndex, null);
	}

	/**
	 * Sorter constructor
	 * 
	 * @param columnIndex
	 *            int
	 * @param sortDirection
	 *            int
	 */
	public DTableColumnSorter(int columnIndex, int sortDirection) {
		// Delegates with a null comparator, so only compareTo and the Collator order this column.
		this(columnIndex, null);
		setSortDirection(sortDirection);
	}

	/**
	 * compare
	 * 
	 * @param modelRow1
	 *            int
	 * @param modelRow2
	 *            int
	 * @return int
	 */
	public int compare(int modelRow1, int modelRow2) {
		int compareAnswer = 0;
		Object model = getFilterSet().getModel();
		// Without a TableModel every pair compares equal, leaving rows in their input order.
		if ((model == null) || (!(model instanceof TableModel))) {
			return compareAnswer;
		}
		Object firstObject = getValueAt(modelRow1);
		Object secondObject = getValueAt(modelRow2);
		// Nulls sort before any non-null value, and two nulls are equal.
		if (firstObject == null && secondObject == null) {
			compareAnswer = 0;
		} else if (firstObject == null) {
			compareAnswer = -1;
		} else if (secondObject == null) {
			compareAnswer = 1;
		} else {
			boolean useColator = false;
			if (getComparator() != null) {
				// A supplied comparator fully replaces the compareTo and Collator fallbacks.
				compareAnswer = getComparator().compare(firstObject,
						secondObject);
			} else {
				if ((firstObject instanceof Comparable)
						&& (secondObject instanceof Comparable)) {
					try {
						// Mixed types such as Integer against String throw ClassCastException; the
						// catch routes them to the Collator instead.
						compareAnswer = ((Comparable) firstObject)
								.compareTo(secondObject);
					} catch (Throwable th) {
						useColator = true;
					}
				} else {
					useColator = true;
				}
				if (useColator) {
					// A Collator is fetched on every fallback comparison, using the locale from
					// Utility.getLocale().
					Collator colator = Collator.getInstance(Utility.getLocale());
					compareAnswer = colator.compare(firstObject.toString(),
							secondObject.toString());
				}
			}
		}
		return compareAnswer;
	}

	/*
	 * Getters/Setters ***************************************************
	 */

	/**
	 * Retrieve the value from a column at specified row
	 * 
	 * @param dRow
	 *            int
	 * @return Object
	 */
	public Object getValueAt(int dRow) {
		Object result = null;
		FilterSet dtset = getFilterSet();
		if (dtset != null) {
			Object model = dtset.getModel();
			// Only a DModelTable yields values; any other model returns null here, so all its rows
			// sort as equal nulls.
			if ((model != null) && (model instanceof DModelTable)) {
				DModelTable dmodel = (DModelTable) model;
				result = dmodel.getValueAt(dRow, getColumnIndex(), true, true,
						true);
			}
		}
		return result;
	}

	/**
	 * Obtain column index.
	 * 
	 * @return a int
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * Obtains Comparator set.
	 * 
	 * @return a Comparator
	 */
	public Comparator getComparator() {
		return comparator;
	}

	/**
	 * Set new Comparator.
	 * 
	 * @param comparator
	 *            a Comparator
	 */
	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

}
