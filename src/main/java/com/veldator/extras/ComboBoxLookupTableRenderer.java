/*
 * Renders a table cell as a one-item combo box showing the cell value, translated from an internal
 * code to its display text through the lists of an optional ComboBoxLookupTableEditor. One
 * instance serves every cell: each call recolours it, copies the table's font and replaces its
 * model, then returns itself.
 */
package com.veldator.extras;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ComboBoxLookupTableRenderer extends JComboBox implements TableCellRenderer {

  /**
   * Stays null, so the constructor removes the combo's border.
   */
  protected static Border noFocusBorder = null;

  Color white = new Color(255, 255, 255);

  Color black = new Color(0, 0, 0);

  ComboBoxLookupTableEditor editor = null;

  DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();

  public ComboBoxLookupTableRenderer() {
    super();
    setBackground(white);
    setForeground(black);
    setOpaque(true);
    setBorder(noFocusBorder);
    setValue("");
  }

  public ComboBoxLookupTableRenderer(ComboBoxLookupTableEditor editor) {
    this();
    this.editor = editor;
  }
  
  // implements javax.swing.table.TableCellRenderer
  public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus,
      int row, int column) {

    if (isSelected) {
      if (hasFocus) {
        setBackground(white);
        setForeground(black);
      }
      else {
        // Only a selected cell without focus takes the table's selection colour; a focused or
        // unselected cell is white.
        setBackground(table.getSelectionBackground());
        setForeground(black);
      }
    }
    else {
      setBackground(white);
      setForeground(black);
    }

    setFont(table.getFont());

    //Render an internal value as external.
    String s;
    if (obj == null)
      s = "";
    else {
      s = obj.toString();
      boolean done = false;
      if (editor != null) {
        String[] internalItems = editor.getInternalItems();
        String[] externalItems = editor.getExternalItems();
        // The first internal item equal to the value whose index also exists in the external list
        // wins; for example, internal {"M","F"} with external {"Male","Female"} turns "F" into
        // "Female", and an unmatched value shows as is.
        for (int i = 0; i < internalItems.length && !done; i++) {
          if (s.equals(internalItems[i]) && i < externalItems.length) {
            s = externalItems[i];
            done = true;
          }
        }
      }
    }
    setValue(s);

    return this;
  }

  protected void setValue(String s) {
    setModel(new DefaultComboBoxModel<>(new String[] { s }));
  }

}
