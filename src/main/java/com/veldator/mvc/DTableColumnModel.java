package com.veldator.mvc;

import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Column model that keeps the full list of columns, visible or not, and shows
 * only the visible ones.
 * <p>
 * Adding and removing columns from the {@code DTableColumnModel}. After construction, the list of columns
 * is empty. Columns can be added to the {@code DTableColumnModel} by calling {@code addColumn}.
 * <p>
 * In addition to adding and removing columns from the model, columns can be moved via {@code moveColumn}
 * and their visibility changed via {@code DTableColumn.setVisible}.
 */
public class DTableColumnModel extends DefaultTableColumnModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Holds every column, hidden or shown, in model-index order; tableColumns, from the
	 * superclass, holds only the visible ones.
	 */
	ArrayList fullColumnList = new ArrayList();
	/**
	 * Appends <code>aColumn</code> to the end of the array of columns held
	 * by this <code>DTableColumnModel</code>. If the column is not an instance of
	 * com.veldator.mvc.DTableColumn, then an exception will be thrown.
	 *
	 * @param column    the <code>TableColumn</code> to be added
	 * @see #removeColumn
	 */
	public void addColumn(TableColumn column) throws IllegalArgumentException {
		addColumn(column, false);
	}

	/**
	 * With makeVisibleOnly true, the column is only shown again; its place in fullColumnList and
	 * its model index stay unchanged.
	 */
	private void addColumn(TableColumn column, boolean makeVisibleOnly) throws IllegalArgumentException {
		// Only DTableColumn is accepted, because visibility is read from it.
		if(column == null || !(column instanceof DTableColumn)) {
			throw new IllegalArgumentException();
		} else {
			DTableColumn dColumn = (DTableColumn)column;
			if(dColumn.isVisible()) {
				if(tableColumns.contains(column)) {
					return;
				} else {
					super.addColumn(column);
				}
			} else {
				// Removing first keeps the model from being registered twice as a listener on the
				// same column.
				dColumn.removePropertyChangeListener(this);
				dColumn.addPropertyChangeListener(this);
				if(!fullColumnList.contains(column)) {
					fullColumnList.add(column);
					column.setModelIndex(fullColumnList.size()-1);
				}
			}
			if(!makeVisibleOnly && !fullColumnList.contains(column)) {
				fullColumnList.add(column);
				// A new column gets the next model index; three columns already held give the
				// fourth index 3.
				column.setModelIndex(fullColumnList.size()-1);
			}
		}
	}

	/**
	 * Deletes <code>aColumn</code> from the column model.  This method
	 * will do nothing if <code>aColumn</code> isn't one of the
	 * columns in this <code>DTableColumnModel</code>.
	 *
	 * @param column    the <code>TableColumn</code> to be removed
	 * @see #addColumn
	 */
	public synchronized void removeColumn(TableColumn column) {
		removeColumn(column, false);
	}

	private synchronized void removeColumn(TableColumn column, boolean makeInvisibleOnly) {

		// Throws NullPointerException on a null column before anything is removed.
		int columnIndex = column.getModelIndex();
		super.removeColumn(column);
		if(!makeInvisibleOnly) {
			fullColumnList.remove(column);
			int size = fullColumnList.size();
			// Model indexes are renumbered after removal so they match positions in fullColumnList
			// again; removing index 1 of 0,1,2 turns index 2 into 1.
			for(int i = 0; i < size; i++) {
				TableColumn tc = (TableColumn)fullColumnList.get(i);
				tc.setModelIndex(i);
			}
		}
	}

	/**
	 * This method is called if a bound property changes.
	 * Changes of the "visible" property show or hide the column;
	 * other properties are handled by the superclass.
	 *
	 * @param event    A <code>PropertyChangeEvent</code> object describing the event source and the property that has changed
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String name = event.getPropertyName();
		if(name.equals("visible")) {
			DTableColumn col = (DTableColumn)event.getSource();
			// Unboxing assumes the "visible" event carries a non-null Boolean, as
			// DTableColumn.setVisible fires it.
			boolean visible = (Boolean)event.getNewValue();
			if(visible) {
				// At design time all visible columns are removed and rebuilt in model order, so
				// the shown order follows the full list.
				if(Beans.isDesignTime()) {
					int visibleColumns = getColumnCount();
					for(int i = visibleColumns-1; i >=0; i--) {
						removeColumn(getColumn(i), true);
					}
					int columnCount = getModelCount();
					for(int i = 0; i < columnCount; i++) {
						DTableColumn dCol = getColumnByModelIndex(i);
						if(dCol.isVisible()) {
							addColumn(dCol, true);
						}
					}
				} else {
					// The column's position in the full list is used as its target view position,
					// when it is still within the visible count.
					int oldIndex = fullColumnList.indexOf(col);
					addColumn(col, true);
					if(oldIndex < getColumnCount()) {
						int currentIndex = tableColumns.indexOf(col);
						if(currentIndex >= 0 && oldIndex >= 0) {
							moveColumn(currentIndex, oldIndex);
						}
					}
				}
			} else {
				// The hidden column is removed only from the view; it stays in fullColumnList with
				// its model index.
				super.removeColumn(col);
				// Removing before adding keeps exactly one registration, so the column can still
				// report becoming visible again.
				col.removePropertyChangeListener(this);
				col.addPropertyChangeListener(this);
			}
		} else {
			super.propertyChange(event);
		}
	}

	/**
	 * Returns the column, visible or not, with the given identifier.
	 * @param identifier    the object in the <code>Identifier</code> property of the column
	 *
	 * @return              the column with the matching identifier, or <code>null</code> if
	 *                      <code>identifier</code> is <code>null</code> or no column matches
	 */
	public TableColumn getColumn(Object identifier) {
		if(identifier != null) {
			try {
				int size = getModelCount();
				for(int i = 0; i < size; i++) {
					TableColumn tc = (TableColumn)fullColumnList.get(i);
					if(identifier.equals(tc.getIdentifier())) {
						return tc;
					}
				}
				return null;
			} catch (RuntimeException ex) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns the number of all columns in the model, including hidden ones.
	 *
	 * @return the number of columns in the model
	 */
	public int getModelCount() {
		return fullColumnList.size();
	}

	/**
	 * Returns the column at the given model index.
	 *
	 * @return the {@code DTableColumn} at {@code modelIndex}, or {@code null} if the index is out of range
	 */
	public DTableColumn getColumnByModelIndex(int modelIndex) {
		int size = getModelCount();
		if(modelIndex >= 0 && modelIndex < size) {
			return (DTableColumn)fullColumnList.get(modelIndex);
		} else {
			return null;
		}
	}
    /**
     * Return the minimal representation of the Table Column Model
     *
     * @return string representing the model
     */
    public String toString() {
        int colCount = getModelCount();
        // About 100 characters per column is only a starting capacity; the buffer grows as needed.
        StringBuffer b = new StringBuffer(colCount * 100);
        b.append("{");
        for(int i = 0; i < colCount; i++) {
        	b.append(getColumnByModelIndex(i).toString());
        	b.append(" , ");
        }
        if(colCount > 0) {
            // Drops the trailing " , " separator after the last column.
            b.setLength(b.length() - 3);
        }
        b.append("}");
        return b.toString();
    }

}
