/*
 * Abstract Swing table model that keeps a cached count of visible rows and maps between view rows
 * and underlying row indices through an optional TableFilterSet. Sorting is kept as an ordered
 * list of per-column directives that a DTableModelSorter installed in the filter set consults
 * through compare. Replacing the filter set, applying a filter or clearing sorting each capture
 * the table's selection in underlying row indices, refresh the filter set and row count, fire a
 * data change and then reselect the same rows at their new positions. While the model is sortable,
 * the header gets a renderer that draws arrow icons and a mouse listener that cycles column sort
 * states.
 */
package com.veldator.mvc;

import com.veldator.mvc.decorator.DTableColumnSorter;
import com.veldator.mvc.decorator.DTableModelSorter;
import com.veldator.mvc.decorator.Filter;
import com.veldator.mvc.decorator.FilterAppendRow;
import com.veldator.mvc.decorator.FilterFirst;
import com.veldator.mvc.decorator.FilterSet;
import com.veldator.mvc.decorator.FilterSetListener;
import com.veldator.mvc.decorator.RTableColumnSorter;
import com.veldator.mvc.decorator.Sorter;
import com.veldator.mvc.decorator.TableFilterSet;
import com.veldator.mvc.view.DTable;
import com.veldator.transport.GenericEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public abstract class DTableModel extends AbstractTableModel
	implements DModelComplex, DModelTable, FilterSetListener, TableModelListener, Serializable
{
	protected static final long serialVersionUID = 1L;

	/**
	 * One selection model shared by every instance; it is swapped into the table only while a data
	 * change is being fired.
	 */
	protected static transient final ListSelectionModel emptyListSelectionModel = new DefaultListSelectionModel();
	/**
	 * Sentinel returned for unsorted columns; callers compare it by identity, and its direction of
	 * 0 means unsorted.
	 */
	protected static transient final Directive EMPTY_DIRECTIVE = new Directive(-1, 0);

	protected transient TableFilterSet filterSet = null;

	/**
	 * Order is sort priority: index 0 is compared first and gets the largest arrow.
	 */
	protected List sortingColumns = new ArrayList(); //List<Directive>

	protected transient Selection selection = null;

	/**
	 * Refreshed by refreshFilterSet and returned by getRowCount.
	 */
	protected transient int cachedRowCount = 0;//this is the post-filter cached count of visible rows

	/**
	 * Guards fireTableDataChanged against re-entry, since setFilterSet and filterSetChanged can
	 * call it while a change is already being fired.
	 */
	protected transient boolean fireTableDataChangedInProgress = false;

	protected transient MouseListener mouseListener;
	protected transient FilterFirst appendRowFilter = new FilterAppendRow();

	protected transient boolean sortable = false;
	protected transient DTableModelSorter userSorter = null; //the DTableModelSorter object - if null, it is created
	/**
	 * Kept so that compare can break ties with it and clearSortingState can reinstall it when
	 * column sorting is dropped.
	 */
	protected transient Sorter preExistingSorter = null; //the sorter that may have already been in use at the time the table became sortable
	public boolean emptyLineDesignTime = true;

	/**
	 * Reset to -1 on every refresh.
	 */
	protected int cachedDSetCount = -1;

	public DTableModel()
	{
		// Created first because the header listener must exist before any table-changed handling
		// installs it.
		mouseListener = new MouseHandler();
		setFilterSet(getFilterSet()); //Creates a filter set if none exists
		// The model listens to its own events so that header-row events, including the structure
		// change fired next, reach tableChanged and install or remove header sorting.
		addTableModelListener(this);
		fireTableStructureChanged();
	}

	protected abstract int getRowCountInternal();

	/**
	 * Returns a FilterSet to allow sorting and filtering.
	 */
	public FilterSet getFilterSet()
	{
		// Lazily creates a set only when the view is a DTable that appends a new bottom row;
		// otherwise the field stays null and index conversion is the identity.
		if(filterSet == null)
		{
			TableFilterSet tempFilterSet = ensureAppendFilter(null);
			if(tempFilterSet != null)
				setFilterSet(tempFilterSet);
		}
		return filterSet;
	}

	/**
	 * Sets a new FilterSet to allow sorting and filtering.
	 */
	public void setFilterSet(FilterSet _filterSet)
	{
		// Captured before the filter set changes, so the selected rows are converted with the old
		// set into underlying indices.
		Selection selection = new DTableModel.Selection();
		setSelection( selection );
		TableFilterSet tempFilterSet = ensureAppendFilter((TableFilterSet)_filterSet);
			/* unregister...or any reset ... after this point		*/
			if (filterSet != null)	{
				filterSet.removeChangeListener(this);
			}

			filterSet = tempFilterSet;

			Sorter sorter = null;
			if (tempFilterSet != null) {
				// Removing before the add at the end keeps the model from being registered twice
				// when the same set is installed again.
				tempFilterSet.removeChangeListener(this);
				tempFilterSet.setModel(this);
				sorter = tempFilterSet.getSorter();
			}

			// A set without our sorter means column directives no longer apply, so they are
			// discarded here; with a DTableModelSorter the directives are kept.
			if ((sorter == null) || (! (sorter instanceof DTableModelSorter))) {
				preExistingSorter = null;
				clearSortingState();
				sortingStatusChanged();
			}

			// Refreshes the new set and row count while the model is not yet listening to the set,
			// so the refresh's own change events are not handled here.
			fireTableDataChanged();
			if (tempFilterSet != null) {
				tempFilterSet.addChangeListener(this);
			}
			// Rows are reselected through the new set's index mapping.
			restoreSelection(selection);
	}

	/**
	 * Acts only when the view is a DTable: with bottom-row append on it creates a set if needed
	 * and puts the append filter first, otherwise it strips any FilterFirst; for any other view
	 * the argument is returned unchanged.
	 */
	private TableFilterSet ensureAppendFilter(TableFilterSet tempSet) {
		DView dView = getDView();
		if ((dView != null) && (dView instanceof DTable)) {
			if (((DTable) dView).isAppendBottomNewRow()) {
				if (tempSet == null) {
					tempSet = new TableFilterSet();
				}
				includeAppendFilter(tempSet);
			} else {
				removeAppendFilter(tempSet);
			}
		}
		return tempSet;
	}

	/**
	 * Leaves the set alone if its first filter is already a FilterFirst; otherwise the append
	 * filter goes first and any FilterFirst elsewhere is dropped, e.g. [A, F, B] becomes
	 * [appendRowFilter, A, B].
	 */
	private void includeAppendFilter(TableFilterSet tempSet) {
		if (tempSet == null) {
			return;
		}
		Filter[] filters = tempSet.getFilters();
		if ((filters.length > 0) && (filters[0] instanceof FilterFirst)) {
			return;
		}

		ArrayList list = new ArrayList(filters.length + 1);
		list.add(getAppendRowFilter());
		for (int i = 0; i < filters.length; i++) {
			Filter filter = filters[i];

			if (! (filter instanceof FilterFirst)) {
				list.add(filter);
			}
		}
		int size = list.size();
		Filter[] newFilters = new Filter[size];
		for (int i = 0; i < size; i++) {
			newFilters[i] = (Filter) list.get(i);
		}
		tempSet.setFilters(newFilters);
	}

	/**
	 * A set holding only a FilterFirst gets null filters; a set with no FilterFirst is left
	 * untouched; otherwise every FilterFirst is removed and the rest keep their order.
	 */
	private void removeAppendFilter(TableFilterSet tempSet) {
		if (tempSet == null) {
			return;
		}
		Filter[] filters = tempSet.getFilters();
		if ((filters.length == 1) && (filters[0] instanceof FilterFirst)) {
			tempSet.setFilters(null);
			return;
		}

		boolean found = false;
		int len = filters.length;
		for (int i = 0; i < len; i++) {
			if (filters[i] instanceof FilterFirst) {
				found = true;
				break;
			}
		}
		if (! found) {
			return;
		}

		ArrayList list = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			Filter filter = filters[i];

			if (! (filter instanceof FilterFirst)) {
				list.add(filter);
			}
		}
		int size = list.size();
		Filter[] newFilters = new Filter[size];
		for (int i = 0; i < size; i++) {
			newFilters[i] = (Filter) list.get(i);
		}
		tempSet.setFilters(newFilters);
	}

	/**
	 * Converts a post-filter (view) index into the underlying row index; identity when no filter
	 * set is installed.
	 */
	public int toPreFilter(int viewIndex)
	{
		return filterSet == null ? viewIndex : filterSet.convertIndexToModel(viewIndex);
	}
	public int toPostFilter(int dSetIndex)
	{
		return filterSet == null ? dSetIndex : filterSet.convertIndexToView(dSetIndex);
	}
	/**
	 * Only states 0 and 2 are handled; state 0 saves the selection before filtering, and state 2
	 * fires the change and reselects.
	 */
	public void filterSetChanged(GenericEvent e)
	{
		FilterSet source = (FilterSet)e.getSource();
		byte fsState = source.getState();
		if(fsState == 0)
			setSelection(new DTableModel.Selection()); //Save the selection before the filter is applied
		else if(fsState == 2)
		{
			fireTableDataChanged();
			restoreSelection(getSelection()); //Restore the selection that was saved in state 0
		}
	}

	/**
	 * Reselects saved underlying rows by mapping each one through the filter set and, for a
	 * DTable, through its own row order, skipping rows that are no longer visible.
	 */
	public void restoreSelection( Selection savedSelection )
	{
		if (savedSelection == null ) return;

		DViewTable dView = (DViewTable) getDView();
		if( dView == null ) return ;

		JTable table = (JTable) dView;
		ListSelectionModel lsModel = table.getSelectionModel();

		DefaultListSelectionModel d = null;
		ListSelectionListener[] l = null;

		// During a view refresh the selection listeners are detached so that rebuilding the
		// selection row by row sends them no events; they are reattached at the end.
		if (((DViewComplex)dView).isRefreshInProgress() && lsModel instanceof DefaultListSelectionModel) {
			d = (DefaultListSelectionModel) lsModel;
			l = d.getListSelectionListeners();
			for (int i = 0; i < l.length; i++) {
				d.removeListSelectionListener(l[i]);
			}
		}

		table.clearSelection();
		int rowPost = 0;

		//Restore the central selection
		for (int i = 0; i < savedSelection.dSetIndices.length; i++)
		{
			// The lead row is skipped here and added last, because the most recent
			// addSelectionInterval becomes the lead.
			if (savedSelection.dSetIndices[i] == savedSelection.leadDSetIndex)
				continue; //do this last!
			rowPost = toPostFilter(savedSelection.dSetIndices[i]);
			if (table instanceof DTable)
				rowPost = ((DTable) table).rowIndexToView(rowPost);
			if (rowPost >= 0 && rowPost < getRowCount())
				lsModel.addSelectionInterval(rowPost, rowPost);
		}
		//Restore the lead selection (includes setting the focus)
		if (savedSelection.leadDSetIndex >= 0)
		{
			rowPost = toPostFilter(savedSelection.leadDSetIndex);
			if (table instanceof DTable)
				rowPost = ((DTable) table).rowIndexToView(rowPost);
			if (rowPost >= 0 && rowPost < getRowCount()){
				lsModel.addSelectionInterval(rowPost, rowPost);
			}
			// When the lead row moved, a column was being edited and exactly one row was selected,
			// DTableHelper is queued on the event thread with the new row and that column.
			if (rowPost != savedSelection.leadViewIndex) {
				if (savedSelection.column >= 0) {
					if (savedSelection.dSetIndices.length == 1) {
						SwingUtilities.invokeLater(new DTableHelper(table, rowPost, savedSelection.column));
					}
				}
			}
		}

		if (d != null && l != null) {
			for (int i = 0; i < l.length; i++) {
				d.addListSelectionListener(l[i]);
			}
		}
	}

	public void refreshFilterSet()
	{
				// Cleared before refreshing; the visible-row cache is rebuilt below, after the
				// filter set has been refreshed.
				this.cachedDSetCount = -1;
		FilterSet fs = getFilterSet();
		if(fs != null)
			fs.refresh();
		cachedRowCount = getRowCountInternal();
	}

	/**
	 * Always reports String as the column class.
	 */
	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}

	public int getColumnCount()
	{
		return getDTableColumnModel().getColumnCount();
	}

	public String getColumnName(int columnIndex)
	{
		return getDTableColumnModel().getColumnByModelIndex(columnIndex).getHeading();
	}

	public int getRowCount()
	{
		// At design time an empty model reports one row so that a sample row can be shown; e.g.
		// cachedRowCount 0 gives 1, while 5 stays 5.
		if(cachedRowCount == 0 && emptyLineDesignTime && Beans.isDesignTime()) //Used by the property inspector to provide a sample row of the table in design time
			return 1;
		return cachedRowCount;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Delegates to the five-argument overload with fixed flags.
		return getValueAt(rowIndex, columnIndex, false, false, true);
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Column arguments here and in getColumnName are model indices, looked up with
		// getColumnByModelIndex.
		return getDTableColumnModel().getColumnByModelIndex(columnIndex).isEditable();
	}

	/**
	 * Deletes rows. Rows are given as post-filter indices.
	 */
	public boolean deleteRow( int [] row )
	{
		if (row == null || row.length == 0)
			return false;
		// Rows are converted to underlying indices and sorted, then deleted from the highest down
		// so that each deletion does not shift the indices still to be deleted; e.g. view rows {2,
		// 5} mapping to {7, 3} delete 7 and then 3.
		int [] newRow = new int [row.length];
		for (int i = 0; i < newRow.length ; i++)
			newRow[i] = toPreFilter(row[i]);
		Arrays.sort(newRow);

		int max = getRowCountDSet();

		for(int i=newRow.length-1; i >= 0; i--)
		{
			int idx = newRow[i];
			// Indices outside the underlying row count are skipped, yet true is still returned for
			// any non-empty input.
			if(idx >= 0 && idx < max)
				this.deleteRow(idx);
		}

		// After deletion, DTableHelper is queued with the first given view row and column 0.
		if(getDView() instanceof JTable)
			SwingUtilities.invokeLater(new DTableHelper((JTable)getDView(), row[0], 0));

		return true;
	}

	public void fireTableDataChanged()
	{
		if (fireTableDataChangedInProgress) {
			return;
		}
		fireTableDataChangedInProgress = true;
		// Nothing is fired unless the view is a JTable.
		if (getDView() != null && getDView() instanceof JTable) {
			try {
				JTable dView = (JTable) getDView();

				// Recounts rows before listeners are told, so the table sees the new row count.
				refreshFilterSet();

				ListSelectionModel lsModel = dView.getSelectionModel();
				// The table handles a full data change by clearing its selection; swapping in the
				// shared empty model lets that clearing hit the empty model and keeps the real
				// selection intact.
				dView.setSelectionModel(emptyListSelectionModel);
				super.fireTableDataChanged();
				dView.setSelectionModel(lsModel);
			} catch (RuntimeException ex) {
				// The guard is reset before rethrowing so that later calls are not blocked.
				fireTableDataChangedInProgress = false;
				throw ex;
			}
		}
		fireTableDataChangedInProgress = false;
	}

	protected abstract boolean deleteRow(int row);

	public Selection getSelection() {
		return selection;
	}

	public void setSelection(Selection selection) {
		this.selection = selection;
	}

	public FilterFirst getAppendRowFilter() {
		return appendRowFilter;
	}

	public void setAppendRowFilter(FilterFirst appendRowFilter) {
		this.appendRowFilter = appendRowFilter;
	}

	public DTableColumnModel getDTableColumnModel() {
		// Other subclasses get a new DTableColumnModel on every call, so nothing set on it
		// persists.
		if (this instanceof RModelTable) {
			return ((RModelTable) this).getColumnModel();
		} else if (this instanceof OModelTable) {
			return ((OModelTable) this).getColumnModel();
		} else {
			return new DTableColumnModel();
		}
	}

	public boolean isSortable() {
		return this.sortable;
	}
	public void setSortable(boolean v) {
		this.sortable = v;
		// A header-row event goes straight to tableChanged, which reapplies or removes header
		// sorting.
		this.tableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	public void setTableHeader(JTableHeader header) {
		// Clears sorting from the old header before swapping it, so the old header does not keep
		// the arrows and the click listener.
		removeHeaderSorting();
		((JTable) getDView()).setTableHeader(header);
		if (header != null) {
			if (isSortable()) {
				addTableSorting(header);
			} else {
				removeHeaderSorting();
			}
		}
	}

	/**
	 * Remove the sorting graphics and mouse listener from the table header.
	 */
	protected void removeHeaderSorting() {
		JTableHeader jh = getTableHeader();
		if (jh == null) {
			return;
		}

		// Restores the wrapped renderer and strips the arrow from the last label it decorated,
		// because renderer components are reused.
		jh.removeMouseListener(mouseListener);

		TableCellRenderer cr = jh.getDefaultRenderer();

		if (cr != null) {
			if (cr instanceof DTableModel.SortableHeaderRenderer) {
				DTableModel.SortableHeaderRenderer r = (DTableModel.SortableHeaderRenderer) cr;
				r.clearIcon();
				jh.setDefaultRenderer(r.originalCellRenderer);
				jh.repaint();
			}
		}
	}

	private JTableHeader getTableHeader() {
		JTable table = (JTable) getDView();
		if (table != null) {
			return table.getTableHeader();
		}
		return null;
	}

	/**
	 * Add table sorting. Invoked by {@link #setTableHeader}
	 */
	protected void addTableSorting(JTableHeader header) {
		if (header == null) {
			return;
		}

		// Removed first so that the listener is never registered twice.
		header.removeMouseListener(mouseListener);

		TableCellRenderer cr = header.getDefaultRenderer();
		if (cr == null || (! (cr instanceof DTableModel.SortableHeaderRenderer))) {
			header.setDefaultRenderer(new DTableModel.SortableHeaderRenderer(header.getDefaultRenderer()));
			header.addMouseListener(mouseListener);
		}
	}

	public int getSortingStatus(int column) {
		return getDirective(column).direction;
	}

	public void setSortingStatus(int column, int status) {
		// Called for its side effect of creating the filter set if none exists yet.
		getFilterSet();
		Directive cd = getDirective(column);
		// A column holds at most one directive: the old one is removed and a nonzero status is
		// appended at the end, so a re-sorted column drops to lowest priority.
		if (cd != EMPTY_DIRECTIVE) {
			sortingColumns.remove(cd);
		}
		if (status != 0) {
			sortingColumns.add(new Directive(column, status));
		}

		sortingStatusChanged();
	}

	/**
	 * With sortable directives present, the current set is kept if it already uses a
	 * DTableModelSorter; otherwise a new set is built with the same filters and the reused
	 * userSorter, and any foreign sorter is remembered as preExistingSorter. setFilterSet is
	 * called in both cases, which re-sorts the rows.
	 */
	private void sortingStatusChanged() {
		if (isSortable() && sortingColumns.size() > 0) {
			Sorter sorter = null;
			TableFilterSet filterSet = (TableFilterSet) this.getFilterSet();
			if (filterSet != null) {
				sorter = filterSet.getSorter();
				if (sorter != null && (! (sorter instanceof DTableModelSorter))) {
					preExistingSorter = sorter;
				}
			}
			TableFilterSet newFS = null;
			if (sorter != null && sorter instanceof DTableModelSorter) {
				newFS = filterSet;
			} else {
				if (userSorter == null) {
					userSorter = new DTableModelSorter(this);
				}
				if (filterSet == null) {
					newFS = new TableFilterSet(null, userSorter);
				} else {
					newFS = new TableFilterSet(
						filterSet.getFilters(),
						userSorter);
				}
			}
			setFilterSet(newFS);
		} else {
			clearSortingState();
		}
		JTableHeader jh = getTableHeader();
		if (jh != null) {
			jh.repaint();
		}
	}

	private void clearSortingState() {
		sortingColumns.clear();

		if (filterSet == null) return;

		Sorter sorter = filterSet.getSorter();
		if (sorter != null && sorter instanceof DTableModelSorter) {
			// When our sorter is installed, the earlier sorter is put back with the same filters,
			// or the set is dropped entirely if there was no earlier sorter and no filters.
			if (preExistingSorter == null && filterSet.getFilters().length == 0) {
				setFilterSet(null);
			} else {
				setFilterSet(
					new TableFilterSet(
						filterSet.getFilters(),
						preExistingSorter));
			}
		}
	}

	private Directive getDirective(int column) {
		for (int i = 0; i < sortingColumns.size(); i++) {
			Directive directive = (Directive) sortingColumns.get(i);
			if (directive.column == column) {
				return directive;
			}
		}
		return EMPTY_DIRECTIVE;
	}

	protected Icon getHeaderRendererIcon(int column, int size) {
		Directive directive = getDirective(column);
		if (! isSortable() || directive == EMPTY_DIRECTIVE) {
			return null;
		}
		// The arrow shrinks with the directive's position in the list, which is its priority.
		return new DTableModel.Arrow(directive.direction == -1, size, sortingColumns.indexOf(directive));
	}

	/**
	 * Directives are tried in priority order and the first nonzero result wins, negated when that
	 * column's direction is -1; full ties fall back to preExistingSorter, and 0 is returned if
	 * there is none.
	 */
	public int compare(int model_row1, int model_row2) {
		Iterator iter = sortingColumns.iterator();
		while (iter.hasNext()) {
			Directive next = (Directive) iter.next();

			Sorter s = next.getSorter(this);
			int result = s.compare(model_row1, model_row2);
			if (result != 0) {
				if (s.getSortDirection() == -1){
					return 0 - result;
				}
				return result;
			}
		}
		if (preExistingSorter != null) {
			return preExistingSorter.compare(model_row1, model_row2);
		}
		return 0;
	}

	public void tableChanged(javax.swing.event.TableModelEvent ev)
	{
			// Only header-row events (first row -1) are handled; ordinary data changes start at
			// row 0 and are ignored.
			if (ev.getFirstRow() == -1 && (getDView() != null)) {
				if (! isSortable()) {
					// A model that is not sortable clears its directives and restores any earlier
					// sorter.
					sortingStatusChanged();
				}
				JTableHeader jh = getTableHeader();
				setTableHeader(jh);
			}
	}
	/**
	 * Snapshot of the table selection in underlying row indices, so it can be reapplied after
	 * filtering or sorting moves the rows.
	 */
	public class Selection
	{
		protected Selection()
		{
			DViewTable dView = (DViewTable)getDView();
			if(dView == null)
				return;

			JTable table = (JTable)dView;
			// View rows are mapped through the DTable's row order and then through the filter set
			// into underlying indices.
			dSetIndices = table.getSelectedRows();

			// The editing column, -1 when no cell is being edited; restoreSelection uses it for
			// the single-row case.
			column = table.getEditingColumn();

			if(dSetIndices.length > 0)
			{
				for(int i=0; i < dSetIndices.length; i++)
				{
					int temp = dSetIndices[i];
					if(table instanceof DTable)
						temp = ((DTable)table).rowIndexToModel(temp);
					dSetIndices[i] = toPreFilter(temp);
				}

				// leadViewIndex keeps the raw view position so restoreSelection can tell whether
				// the lead row moved.
				leadViewIndex = table.getSelectionModel().getLeadSelectionIndex();
				leadDSetIndex = leadViewIndex;

				if(table instanceof DTable)
					leadDSetIndex = ((DTable)table).rowIndexToModel(leadViewIndex);

				if(leadDSetIndex >= 0)
					leadDSetIndex = toPreFilter(leadDSetIndex);
			}
		}

		protected int [] dSetIndices = null; //Selected row indices in the model table (in the pre-table filter coordinate space)
		protected int leadViewIndex = -1; //Lead view selecton index
		protected int leadDSetIndex = -1; //Lead dSet selecton index
		protected int column = -1; //Selected column
	}

// #####################    INNER CLASSES   ###########################


	private class SortableHeaderRenderer
		implements TableCellRenderer, Serializable
	{
		private transient TableCellRenderer originalCellRenderer;

		private transient JLabel lastLabel = null;
		/**
		 * Wraps the header's previous renderer, which is restored when sorting is removed.
		 */
		public SortableHeaderRenderer(TableCellRenderer tableCellRenderer) {
			originalCellRenderer = tableCellRenderer;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = originalCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel) {
				JLabel l = (JLabel) c;
				// Places the text left of the arrow icon.
				l.setHorizontalTextPosition(JLabel.LEFT);
				int modelColumn = table.convertColumnIndexToModel(column);
				// The icon is 1.35 times the font size, capped to 90% of a shorter label; e.g.
				// font 12 gives 16, and a label 14 high gives 12.
				int iconSize = (int)(l.getFont().getSize()*(1.35));
				if(l.getHeight() > 0 && l.getHeight() < iconSize)
					iconSize = (int)(0.9*l.getHeight());
				l.setIcon(getHeaderRendererIcon(modelColumn, iconSize));
				// Remembered so that clearIcon can strip the arrow from this reused label.
				lastLabel = l;
			}
			return c;
		}

		public void clearIcon() {
			if (lastLabel != null) {
				lastLabel.setIcon(null);
			}
		}
	}


	/**
	 * Triangle icon whose size shrinks with sort priority; ascending points up and descending
	 * points down.
	 */
	protected static class Arrow
		implements Icon
	{
		private boolean descending;
		private int size;
		private int priority;

		public Arrow(boolean descending, int size, int priority) {
			this.descending = descending;
			this.size = size;
			this.priority = priority;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
		  Color color = c == null ? Color.GRAY : c.getBackground();

		  // size/2 uses integer division and is then scaled by 0.8 per priority step; e.g. size 16
		  // gives 8 at priority 0 and 6 at priority 1.
		  int dx = (int)(size/2 * Math.pow(0.8, priority));
		  int dy = descending ? dx : -dx;
		  // Drops the triangle toward the bottom of the icon; e.g. size 12 shifts it by 10, and a
		  // descending arrow is raised by its height so it stays in the same band.
		  y += 5*size/6 + (descending ? -dy : 0);
		  int shift = descending ? 1 : -1;
		  g.translate(x, y);

		  // Right diagonal.
		  g.setColor(color.darker());
		  g.drawLine(dx / 2, dy, 0, 0);
		  // Each edge is drawn twice, one pixel apart toward the apex side, to give a bevelled
		  // look from the darker and brighter shades.
		  g.drawLine(dx / 2, dy + shift, 0, shift);

		  // Left diagonal.
		  g.setColor(color.brighter());
		  g.drawLine(dx / 2, dy, dx, 0);
		  g.drawLine(dx / 2, dy + shift, dx, shift);

		  // Horizontal line.
		  if (descending)
		  {
			g.setColor(color.darker().darker());
		  }
		  else
		  {
			g.setColor(color.brighter().brighter());
		  }
		  g.drawLine(dx, 0, 0, 0);

		  g.setColor(color);
		  // Undoes the translation so the caller's Graphics is left as it was.
		  g.translate(-x, -y);
		}

		public int getIconWidth() {
		  return size;
		}

		public int getIconHeight() {
		  return size;
		}
	}

	private static class Directive {
		private int column;
		private int direction;
		private transient Sorter columnSorter = null;

		public Directive(int column, int direction) {
			this.column = column;
			this.direction = direction;
			this.columnSorter = null;
		}

		/**
		 * The column sorter is created once, as an RTableColumnSorter for RTableModel and a
		 * DTableColumnSorter otherwise; the current filter set is attached on every call because
		 * the set can be replaced.
		 */
		public Sorter getSorter(DTableModel tab) {
			if (columnSorter == null) {
				if(tab instanceof RTableModel)
					columnSorter = new RTableColumnSorter(column);
				else
					columnSorter = new DTableColumnSorter(column);
				columnSorter.setSortDirection(direction);
			}
			columnSorter.setFilterSet(tab.getFilterSet());
			return columnSorter;
		}
	}

	private class MouseHandler
		extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e) {

			// Only left clicks on a column whose DTableColumn is sortable change the sort.
			if (e.getButton() != MouseEvent.BUTTON1) {
				return;
			}

			JTableHeader jh = (JTableHeader) e.getSource();
			TableColumnModel cm = jh.getColumnModel();
			int index = cm.getColumnIndexAtX(e.getX());
			if (index < 0) {
				return;
			}

			DTableColumn dtc = (DTableColumn) cm.getColumn(index);

			if(dtc.isSortable())
			{
				int noSortedColumns = sortingColumns.size();
				index = dtc.getModelIndex();
				if (index != -1) {
					int status = getSortingStatus(index);
					// Without ctrl, a click replaces any existing sorting
					if (! e.isControlDown() && noSortedColumns > 0) {
						// A click without Ctrl replaces all existing sorting; if several columns
						// were sorted, the clicked column restarts from unsorted, while with one
						// sorted column its state carries over so that clicking it again cycles
						// it.
						clearSortingState();
						if(noSortedColumns > 1)
							status = 0;
					}
					// Cycle the status 0 -> 1 -> -1 -> 0; shift cycles the other way
					status = (status + (e.isShiftDown() ? -1 : 1) + 4) % 3 - 1;
					setSortingStatus(index, status);
				}
			}
		}
	}
}
