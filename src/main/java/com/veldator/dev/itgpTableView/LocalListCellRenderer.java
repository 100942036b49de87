/*
 * Draws list cells with a fresh component on each call: row 0 becomes a left-aligned button with a
 * fixed blue-gray background and yellow text, and every other row becomes an opaque label, orange
 * when selected and white otherwise.
 */
package com.veldator.dev.itgpTableView;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * List cell renderer; the first row is drawn as a button in another color
 */
class LocalListCellRenderer implements ListCellRenderer{
   public LocalListCellRenderer(){
       super();
   }
   public Component getListCellRendererComponent(JList list,
                               Object value,
                                 int index,
                                 boolean isSelected,
                                 boolean cellHasFocus) {
       // Row 0 ignores isSelected and cellHasFocus, so it never shows a selection highlight.
       if (index == 0){
          JButton btn = new JButton(value.toString());
          btn.setBackground(new Color(110,141,182));
          btn.setForeground(Color.yellow);
          btn.setHorizontalAlignment(SwingConstants.LEFT);
          return btn;
       }else{
          JLabel label = new JLabel(value.toString());
          // JLabel is not opaque by default, so without this its background color would not be
          // painted.
          label.setOpaque(true);
          label.setBackground( isSelected ? Color.orange : Color.white );
          return label;
       }
   }
}
