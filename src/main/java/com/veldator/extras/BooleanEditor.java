/*
 * Edits a JTable or JTree cell as a JCheckBox, where the value "1" means checked and anything else
 * means unchecked. The getTable/TreeCellEditorComponent methods pass the cell value to an
 * anonymous EditorDelegate, which sets the box. The public CellEditor methods forward to that same
 * delegate. The delegate also listens for the box's actions, so each click calls stopCellEditing,
 * and the caller then reads "1" or "0" back through getCellEditorValue.
 */
package com.veldator.extras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * Cell editor for tables and trees that uses a JCheckBox;
 * the value "1" means checked, "0" unchecked.
 */
public class BooleanEditor extends AbstractCellEditor implements TableCellEditor, TreeCellEditor
{
	static final long serialVersionUID = 1L;
	protected JComponent editorComponent;
    protected EditorDelegate delegate;
    /**
     * Number of mouse clicks needed before isCellEditable allows editing; with the default of 1, a
     * single click starts the edit.
     */
    protected int clickCountToStart = 1;
    
    public BooleanEditor(final JCheckBox checkBox)
    {
        editorComponent = checkBox ;
        delegate = new EditorDelegate()
        {
			static final long serialVersionUID = 2L;

			// Only a value equal to the String "1" selects the box; null, "0" or an Integer 1 all
			// leave it unchecked.
			public void setValue(Object value) {
				 boolean isSelected = false;
				 if ("1".equals(value))
					 isSelected = true;
		         checkBox.setSelected(isSelected);
		     }
            
            // Reads the live box state instead of a stored value, so the result is always "1" or
            // "0".
            public Object getCellEditorValue()
            {
                if (checkBox.isSelected())
                {
                    return "1" ;
                }
                else
                {
                    return "0" ;
                }
            }	
        };
        // Registering the delegate as an action listener makes a click on the box end editing at
        // once, through actionPerformed.
        checkBox.addActionListener(delegate);
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);      
    }

    public Component getComponent()
    {
        return editorComponent;
    }

    // implementation of CellEditor interface methods
    public void setClickCountToStart(int count) {clickCountToStart = count;}
    public int getClickCountToStart() {return clickCountToStart;}
	
    public Object getCellEditorValue() {return delegate.getCellEditorValue();}
    public boolean isCellEditable(EventObject anEvent) {return delegate.isCellEditable(anEvent);}
    public boolean shouldSelectCell(EventObject anEvent) {return delegate.shouldSelectCell(anEvent);}
    public boolean stopCellEditing() {return delegate.stopCellEditing();}
    public void cancelCellEditing() {delegate.cancelCellEditing();}

    // implementation of TreeCellEditor interface methods
    public Component getTreeCellEditorComponent(JTree tree, Object value,
                           boolean isSelected, boolean expanded,
                           boolean leaf, int row)
    {
        // Tree nodes are converted to their display text first, so a node shows as checked only
        // when that text is exactly "1".
        String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
        delegate.setValue(stringValue);
        return editorComponent;
    }

    // implementation of TableCellEditor interface methods
    public Component getTableCellEditorComponent(JTable table, Object value,
                           boolean isSelected, int row, int column)
    {
        delegate.setValue(value);
        return editorComponent;
    }

    // delegate that holds the value and handles the editing events
    protected class EditorDelegate implements ActionListener, ItemListener, Serializable
    {
		static final long serialVersionUID = 1L;
		protected Object value;

        public Object getCellEditorValue() {return value;}
		public void setValue(Object value) {this.value = value;}

        /**
         * Example: with clickCountToStart 2, a single click (count 1) returns false and a double
         * click returns true; events that are not mouse events always allow editing.
         */
        public boolean isCellEditable(EventObject anEvent)
        {
            if (anEvent instanceof MouseEvent)
            {
                return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart;
            }
            return true;
        }

        public boolean shouldSelectCell(EventObject anEvent) {return true;}
        public boolean startCellEditing(EventObject anEvent) {return true;}
        
        public boolean stopCellEditing()
        {
            // Notifies the cell editor listeners registered on the enclosing BooleanEditor, so the
            // table or tree can fetch the value and remove the editor.
            fireEditingStopped();
            return true;
        }
        
        public void cancelCellEditing() { fireEditingCanceled(); }
        public void actionPerformed(ActionEvent e) {BooleanEditor.this.stopCellEditing();}
        public void itemStateChanged(ItemEvent e) {BooleanEditor.this.stopCellEditing();}
    }
}
