/*
 * Compares two cell values of a column in one of three ways, chosen once from the column's meta
 * class: numbers by their parsed double, dates by their parsed time, and anything else by
 * compareTo or a locale Collator. The type is found on the first compare through the owning
 * sorter's filter set, so the sorter must already have a filter set whose model is an RModelTable.
 */
package com.veldator.mvc.decorator;

import com.veldator.mvc.RDateFormatter;
import com.veldator.mvc.RModelTable;
import com.veldator.mvc.RTableColumn;
import com.veldator.mvc.Utility;

import java.text.Collator;
import java.util.Comparator;
import java.util.Date;

public class RTableComparator implements Comparator {
	private final byte NOT_DEFINED = -1;
	private final byte CHARACTER = 0;
	private final byte NUMERIC = 1;
	private final byte DATE = 2;
	public static RDateFormatter dateFormatter = new RDateFormatter();

	byte dataType = NOT_DEFINED;
	RTableColumnSorter rTableColumnSorter = null;

	/**
	 * RTableComparator
	 * 
	 * @param rTableColumnSorter
	 *            RTableColumnSorter
	 */
	public RTableComparator(RTableColumnSorter rTableColumnSorter) {
		this.rTableColumnSorter = rTableColumnSorter;
	}

	/** Determines the data type of the sorted column from its meta column class. */
	private void lazyInitialization() {
		int columnIndex = rTableColumnSorter.getColumnIndex();
		// The casts assume an RModelTable model and an RTableColumn at this model index; otherwise
		// the first compare fails with an exception.
		RModelTable model = (RModelTable) rTableColumnSorter.getFilterSet()
				.getModel();
		RTableColumn rCol = (RTableColumn) model.getColumnModel()
				.getColumnByModelIndex(columnIndex);
		Class type = rCol.getRMetaColumn().getColumnClass();
		// For example, an Integer column becomes NUMERIC, and a java.sql.Timestamp column becomes
		// DATE because Timestamp extends Date.
		if (Number.class.isAssignableFrom(type))
			dataType = NUMERIC;
		else if (Date.class.isAssignableFrom(type))
			dataType = DATE;
		else
			dataType = CHARACTER;
	}

	public int compare(Object firstObject1, Object secondObject2) {
		if (dataType == NOT_DEFINED)
			lazyInitialization();
		String s1 = firstObject1 == null ? "" : firstObject1.toString();
		String s2 = secondObject2 == null ? "" : secondObject2.toString();
		switch (dataType) {
		case NUMERIC: {
			// Empty or unparsable text stays 0, so "abc" against "5" compares as 0 against 5 and
			// gives -1.
			double d1 = 0;
			double d2 = 0;
			try {
				d1 = Double.parseDouble(s1);
			} catch (Throwable th) {
			}
			try {
				d2 = Double.parseDouble(s2);
			} catch (Throwable th) {
			}
			return Double.compare(d1, d2);
		}
		case DATE: {
			// Empty or unparsable dates keep Long.MIN_VALUE and sort before every parsed date.
			long l1 = Long.MIN_VALUE;
			long l2 = Long.MIN_VALUE;
			if (s1.length() > 0) {
				try {
					Date temp = dateFormatter.getDate(s1);
					if (temp != null)
						l1 = temp.getTime();
				} catch (Throwable th) {
				}
			}
			if (s2.length() > 0) {
				try {
					Date temp = dateFormatter.getDate(s2);
					if (temp != null)
						l2 = temp.getTime();
				} catch (Throwable th) {
				}
			}
			return (l1 < l2 ? -1 : (l1 == l2 ? 0 : 1));
		}
		default: {
			// Only the first value is checked, so compareTo receives the raw second value, which
			// may be null.
			if (firstObject1 instanceof Comparable) {
				return ((Comparable) firstObject1).compareTo(secondObject2);
			} else {
				// The Collator Makes Use Of a collator object to compare
				// the string whose output is different from compareTo().
				Collator c2 = Collator.getInstance(Utility.getLocale());
				return c2.compare(s1, s2);
			}
	 } } }
}
