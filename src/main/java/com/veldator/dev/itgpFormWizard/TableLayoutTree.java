package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.DSet;
import com.veldator.mvc.RSet;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeSelectionModel;

/**
 * Component showing tree for datasets, record sets and user-defined layouts.
 *
 *
 */
public class TableLayoutTree extends JTree {

    /**
     * Constructor.
     */
    public TableLayoutTree() {
        // Starts with an empty data set, so the tree is blank until setDSet is called.
        this(new DSet());
    }

    /**
     * Constructor.
     * 
     * @param dSet
     *            data set.
     */
    public TableLayoutTree(DSet dSet) {
        // The model is built before initialize, which configures rendering and selection.
        super(new itgpDictionaryTreeModel(dSet));
        initialize();
    }

    /**
     * Inits tree.
     */
    private void initialize() {
        this.setShowsRootHandles(true);
        // The DSet root is hidden, so record sets show as top-level nodes with handles.
        this.setRootVisible(false);
        this.setEditable(false);
        this.setExpandsSelectedPaths(true);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        this.setShowsRootHandles(true);
        // Five clicks are needed to toggle a node, so ordinary double clicks do not expand or
        // collapse it.
        this.setToggleClickCount(5);
        this.setCellRenderer(new CheckBoxNodeRenderer());

        // Registration is needed for the renderer's tooltips to appear.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * Sets DSet.
     * 
     * @param dSet
     *            data set.
     */
    public void setDSet(DSet dSet) {
        // Replaces the whole model, so the current expansion and selection are lost.
        super.setModel(new itgpDictionaryTreeModel(dSet));
        super.revalidate();
    }

    /**
     * Returns root node.
     * 
     * @return root node.
     */
    public DSet getRootNode() {
        return (DSet) this.getModel().getRoot();
    }

    /**
     * Converts value to text.
     * 
     * @param value
     *            value.
     * @param selected
     *            is selected?
     * @param expanded
     *            is expanded?
     * @param leaf
     *            is leaf?
     * @param row
     *            row.
     * @param hasFocus
     *            has focus?
     * @return string representation of value.
     */
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String stringValue = "";

        if (value instanceof DSet) {
            stringValue = "ROOT";
        } else if (value instanceof RSet) {

            RSet recordSet = (RSet) value;

            String tableName = recordSet.getTableName();
            String recordSetName = recordSet.getRSetName();

            // Shows just the table name when it equals the record set name ignoring case,
            // otherwise "TABLE(rsname)".
            if (tableName.equalsIgnoreCase(recordSetName)) {
                stringValue = tableName;
            } else {
                stringValue = new StringBuffer().append(tableName).append("(").append(recordSetName).append(")").toString();
            }
        } else {
            // Throws NullPointerException if a null node value reaches here.
            stringValue = value.toString();
        }

        return stringValue;
    }
}
