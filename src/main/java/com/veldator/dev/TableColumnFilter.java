/*
 * Accepts a table row when the text of one chosen column contains the search string, optionally
 * ignoring case. A null or empty search accepts every row; the table model is fetched from the
 * filter set on first use and cached, and each setter calls refresh after changing its field.
 */
package com.veldator.dev;

import com.veldator.mvc.DModelTable;
import com.veldator.mvc.decorator.Filter;

public class TableColumnFilter extends Filter {

	DModelTable model = null;
	int colIndex;
	String search = "";
	boolean caseSensitive = true;

	public TableColumnFilter(int colIndex) {
		this.colIndex = colIndex;
	}

	public TableColumnFilter(int colIndex, String search, boolean caseSensitive)
			{
		this(colIndex);
		this.caseSensitive = caseSensitive;
		// When matching ignores case the search is stored lowercased, so accept only needs to
		// lowercase the cell text; for example the search "Lock" becomes "lock" and matches a cell
		// "PESSLOCK", which lowers to "pesslock".
		this.search = caseSensitive ? search : search.toLowerCase();
	}

	@Override
	public boolean accept(int modelIndex) {
		if (search == null || search.length() == 0)
			return true;
		if (model == null) {
			model = (DModelTable) getFilterSet().getModel();
		}
		if (model != null) {
			Object obj = model.getValueAt(modelIndex, colIndex, false, true,
					true);
			if (obj != null) {
				String res = caseSensitive ? obj.toString() : obj.toString()
						.toLowerCase();
				if (res.indexOf(search) >= 0)
					return true;
			}
		}
		return false;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = caseSensitive ? search : search.toLowerCase();
		refresh();
	}

	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		refresh();
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
		refresh();
	}
}
