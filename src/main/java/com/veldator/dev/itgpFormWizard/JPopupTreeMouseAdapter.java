package com.veldator.dev.itgpFormWizard;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the popup menu on a relation node of the tree. The node under the mouse is selected
 * first, because the menu actions work on the tree's selection path.
 */
public class JPopupTreeMouseAdapter extends MouseAdapter {

    private JPopupMenu popup;
    private JTree tree;

    public JPopupTreeMouseAdapter(JPopupMenu popup, JTree tree) {
        this.popup = popup;
        this.tree = tree;
    }

    /**
     * Both press and release are checked because the popup trigger comes on either one, depending
     * on the platform.
     */
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    /**
     * The popup trigger comes on press or on release depending on the platform. Only relation
     * nodes (root, relation) get the menu.
     */
    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null || path.getPathCount() != 2) {
            return;
        }
        // An already selected node keeps the current selection, so a multiple selection that
        // includes it survives the right click.
        if (!tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        popup.show(tree, e.getX(), e.getY());
    }
}
