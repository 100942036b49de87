/*
 * Draws a table cell as a centered JCheckBox and reuses this one component for every cell. Its
 * colors follow the table's selection state, and the box is checked only when the value's text
 * equals "1", ignoring case.
 */
package com.veldator.extras;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class BooleanRenderer extends JCheckBox implements TableCellRenderer
{
	static final long serialVersionUID = 1L;

	public BooleanRenderer(){ setHorizontalAlignment(JCheckBox.CENTER); }

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column)
    {
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // Any object whose toString gives "1", such as an Integer 1, shows as checked; null shows
        // as unchecked.
        if(value == null)
            setSelected( false);
        else if(value.toString().equalsIgnoreCase("1"))
            setSelected( true);         
        else
            setSelected( false); 

        return this;
    }
}
