package com.veldator.dev.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * List cell renderer that shows every item's text with the same icon.
 */
public class IconListCellRenderer extends DefaultListCellRenderer {

    private Icon icon;

    public IconListCellRenderer(Icon icon) {
        this.icon = icon;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass sets the text, colors and border for the selection and focus state. Only
        // the icon is replaced afterwards.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setIcon(icon);
        return this;
    }
}
