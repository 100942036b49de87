package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.RSet;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree cell renderer for the relation tree. Relation nodes show a check box that is checked while
 * the relation's record set holds its selection marker record; column nodes show a plain label.
 */
public class CheckBoxNodeRenderer implements TreeCellRenderer {

    /**
     * One check box is reused for every relation row, so each call must set all of its state;
     * otherwise a row would show what the previous row left behind.
     */
    private JCheckBox relationRenderer = new JCheckBox();
    private DefaultTreeCellRenderer columnRenderer = new DefaultTreeCellRenderer();

    /**
     * The colors are read once, when the renderer is built; a later look-and-feel change does not
     * reach them.
     */
    private Color selectionForeground = UIManager.getColor("Tree.selectionForeground");
    private Color selectionBackground = UIManager.getColor("Tree.selectionBackground");
    private Color textForeground = UIManager.getColor("Tree.textForeground");
    private Color textBackground = UIManager.getColor("Tree.textBackground");

    public CheckBoxNodeRenderer() {
        relationRenderer.setOpaque(true);
        // This font only holds until the first relation row, where the tree's font replaces it.
        relationRenderer.setFont(columnRenderer.getFont());
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The text comes from the tree, so TableLayoutTree shows "TABLE(rsname)" where names differ.
        String text = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);

        if (value instanceof RSet) {
            RSet rSet = (RSet) value;
            relationRenderer.setText(text);
            relationRenderer.setSelected(rSet.size() > 0);
            relationRenderer.setEnabled(tree.isEnabled());
            relationRenderer.setFont(tree.getFont());
            relationRenderer.setToolTipText(rSet.getTableName());
            if (selected) {
                relationRenderer.setForeground(selectionForeground);
                relationRenderer.setBackground(selectionBackground);
            } else {
                relationRenderer.setForeground(textForeground);
                relationRenderer.setBackground(textBackground);
            }
            return relationRenderer;
        }

        // The text, not the node, is passed on, so column rows show the same text the tree
        // produced.
        Component c = columnRenderer.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
        // Tool tips appear only if the tree is registered with ToolTipManager.
        columnRenderer.setToolTipText(text);
        return c;
    }
}
