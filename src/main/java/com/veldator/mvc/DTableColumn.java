package com.veldator.mvc;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The class contains all the data for columns in the table if the table is associated
 * with a DModel. The column properties can be defined at design time by inheriting
 * a subclass of DTable.
 */
public class DTableColumn extends TableColumn implements Serializable {
	
	/**
	 * Input verifier and formatter are transient and come back as null after deserialization.
	 */
	private static final long serialVersionUID = 1L;
	private boolean editable = true;
	private int horizontalAlignment = SwingConstants.LEFT;
	private boolean visible = true;
	private transient InputVerifier inputVerifier = null;
	private transient Formatter formatter = null;
	private boolean sortable = true;
	/**
	 * Carries the "visible" change, which TableColumn's own support knows nothing of; listeners
	 * are added to both supports.
	 */
	private SwingPropertyChangeSupport localChangeSupport = new SwingPropertyChangeSupport(this);
	/**
	 * Constructs a {@code DTableColumn}.
	 */
	public DTableColumn() {
		this(0);
	}
	/**
	 * Constructs a {@code DTableColumn} with modelIndex.
	 */
	public DTableColumn(int modelIndex) {
		super(modelIndex);
	}
    
	/**
	 * Sets the width of the column.
	 * @param width The width of the column.
	 */
	public void setWidth(int width) {
		// The preferred width is set first so the column keeps the requested width when the table
		// lays out its columns again.
		super.setPreferredWidth(width);
		super.setWidth(width);
	}
    
	/**
	 * Constructs a {@code DTableColumn} with modelIndex and width.
	 */
	public DTableColumn(int modelIndex, int width) {
		this(modelIndex);
		setWidth(width);
	}
    
	/**
	 * Constructs a {@code DTableColumn} with modelIndex, width, cell renderer and cell editor.
	 */
	public DTableColumn(int modelIndex, int width, TableCellRenderer cellRenderer, TableCellEditor cellEditor) {
		this(modelIndex, width);
		// The editor is set before the renderer; both may be null, in which case getCellRenderer
		// supplies a default renderer.
		setCellEditor(cellEditor);
		setCellRenderer(cellRenderer);
	}
    
	/**
	 * Gets the alignment for table cells in this column.
	 * @return The alignment for table cells in this column.
	 */
	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}
    
	/**
	 * Sets the alignment for table cells in this column.
	 * @param horizontalAlignment The alignment for table cells in this column.
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}
    
	/**
	 * Is this column visible in the table
	 * @return Returns true if this column is visible in the table.
	 */
	public boolean isVisible() {
		return visible;
	}
    
	/**
	 * @param visible Whether this column is visible in the table.
	 * See also <code>javax.swing.table.TableColumnModel.addColumn</code>
	 */
	public void setVisible(boolean visible) {
		if(this.visible != visible) {
			boolean oldValue = this.visible;
			this.visible = visible;
			// Fired only on a real change, so the column model is told to show or hide the column
			// once per toggle.
			localChangeSupport.firePropertyChange("visible", oldValue, visible);
		}
	}
    
	/**
	 * Gets column heading for this column.
	 */
	public String getHeading() {
		// A null header is reported as an empty string, never as null.
		return getHeaderValue() == null ? "" : getHeaderValue().toString();
	}
    
	/**
	 * Sets column heading for this column.
	 * @param heading The column heading for this column.
	 */
	public void setHeading(String heading) {
		setHeaderValue(heading);
	}
    
	/**
	 * Is this column editable
	 * @return Returns true if this column is editable.
	 */
	public boolean isEditable() {
		return editable;
	}
    
	/**
	 * @param editable Whether this column should be editable.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
    
	/**
	 * Gets whether this column can be sorted.
	 */
	public boolean isSortable() {
		return sortable;
	}
    
	/**
	 * Sets whether this column is sortable.
	 * @param sortable Whether this column is sortable.
	 */
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/**
	 * Returns the input verifier associated with this column.
	 */
	public InputVerifier getInputVerifier() {
		return inputVerifier;
	}
	/**
	 * Sets the input verifier for this column.
	 * @param inputVerifier The input verifier used to validate the user data for the column.
	 */
	public void setInputVerifier(InputVerifier inputVerifier) {
		this.inputVerifier = inputVerifier;
	}
	/**
	 * Returns the formatter for this column.
	 */
	public Formatter getFormatter() {
		return formatter;
	}
	/**
	 * Sets the formatter for this column, used to convert values between
	 * the model and the view.
	 */
	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
	}
	/**
	 * return the tableCellRenderer for the column
	 * @return TableCellRenderer for the column
	 */
	public TableCellRenderer getCellRenderer() {
		// Every call reapplies the current alignment, so a change to horizontalAlignment shows on
		// the next render without resetting the renderer.
		TableCellRenderer renderer = super.getCellRenderer();
		int alignment = getHorizontalAlignment();
		if(renderer == null) {
			// With no renderer set, a default one is created and stored, so later calls reuse it.
			renderer = new DefaultTableCellRenderer();
			((DefaultTableCellRenderer)renderer).setHorizontalAlignment(alignment);
			setCellRenderer(renderer);
		} else {
			if(renderer instanceof AbstractButton) {
				((AbstractButton)renderer).setHorizontalAlignment(alignment);
				
			} else if(renderer instanceof JLabel) {
				((JLabel)renderer).setHorizontalAlignment(alignment);
				
			} else if(renderer instanceof JTextField) {
				((JTextField)renderer).setHorizontalAlignment(alignment);
				
			}
			// Setting the same renderer again fires a property change to registered listeners on
			// each call.
			setCellRenderer(renderer);
		}
		return renderer;
	}
	/**
	 * Adds a PropertyChangeListener to the listener list. The listener is registered
	 * for all properties.<p>
	 * A PropertyChangeEvent will get fired in response to setting a bound property,
	 * e.g. setHeading(), setVisible(), setCellRenderer(), and setCellEditor().
	 *
	 * @param listener The PropertyChangeListener to be added
	 * @see TableColumn#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		// Each listener is registered with both supports, so removal must also go through this
		// class to detach it from both.
		super.addPropertyChangeListener(listener);
		localChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a PropertyChangeListener from the listener list.
	 * This removes a PropertyChangeListener that was registered
	 * for all properties.
	 *
	 * @param listener The PropertyChangeListener to be removed
	 * @see TableColumn#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		super.removePropertyChangeListener(listener);
		localChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Returns an array of all the <code>PropertyChangeListener</code>s added
	 * to the receiver with addPropertyChangeListener().
	 *
	 * @return all of the <code>PropertyChangeListener</code>s added or an empty
	 *         array if no listeners have been added
	 * @see javax.swing.table.TableColumn#getPropertyChangeListeners()
	 */
	public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
		return super.getPropertyChangeListeners();
	}
}
