/*
 * Shows a modal dialog in which the user picks a class: a tree of packages found by scanning
 * filePaths on the left, and the classes of the selected package on the right. Construction
 * normalises the paths, builds the widgets, fills the tree, attaches the tree selection listener
 * and then restores the last class picked, read from the wizard settings. The xref map ties each
 * full package name to its tree node, so nested packages hang under their parent and a saved class
 * name can be turned back into a tree selection. OK validates and saves the choice, while Cancel
 * or closing the window restores the remembered selection. Callers read okPressed,
 * getSelectedClass and getSelectedPackage after the modal call returns. An Options dialog reports
 * class path changes through propertyChange, which triggers a background rescan.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;
import com.veldator.dev.util.IconListCellRenderer;
import com.veldator.dev.util.PackageHandler;
import com.veldator.extras.BtnRoundedSmall;
import com.veldator.mvc.Msg;
import com.veldator.mvc.Utility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ClassSelectionDialog extends JDialog implements TreeSelectionListener, PropertyChangeListener {

    /**
     * constructs a new object
     * @return a new ClassSelectionDialog
     * */
    public static ClassSelectionDialog newInstance(String[] filePaths, Component topComponent) {
        ClassSelectionDialog dialog = null;

        // A null or Frame owner goes to the Frame constructor and a Dialog owner to the Dialog
        // one; any other component yields a dialog with no owner.
        if ((topComponent == null) || (topComponent instanceof Frame)) {
            dialog = new ClassSelectionDialog(filePaths, (Frame) topComponent);
        } else if (topComponent instanceof Dialog) {
            dialog = new ClassSelectionDialog(filePaths, (Dialog) topComponent);
        } else {
            dialog = new ClassSelectionDialog(filePaths, (Frame) null);
        }

        return dialog;
    }


    /**
     * Paths scanned for packages and classes; constructor and refresh replace a null with an empty
     * array.
     */
    String[] filePaths = new String[0];
    /**
     * Set by OK, Cancel and window close; closeWindow reads it to decide between validating and
     * restoring.
     */
    boolean bOK = false;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    /**
     * Full package name to tree node; must be cleared before each rebuild, or new packages would
     * attach to nodes of a discarded tree.
     */
    private transient Hashtable xref = new Hashtable();
    /**
     * Remembered selection, updated by selectClass and getCurrentSelectedPath; Cancel restores it,
     * and the public getters report it.
     */
    DefaultMutableTreeNode selectedPackage = null;
    FullClassNameHolder selectedClass = null;

    /**
     * Constructor for a new parent frame
     * */
    public ClassSelectionDialog(String[] filePaths, Frame topFrame) {
        super(topFrame, true);
        constructor(filePaths);
    }

    /**
     * Constructor for a new parent dialog
     * */
    public ClassSelectionDialog(String[] filePaths, Dialog topDialog) {
        super(topDialog, true);
        constructor(filePaths);
    }

    private void constructor(String[] filePaths) {

        if (filePaths != null) {
            this.filePaths = filePaths;
        } else {
            this.filePaths = new String[0];
        }

        initComponents();

        DefaultTreeCellRenderer cellRenderer = (DefaultTreeCellRenderer) tree.getCellRenderer();
        // Packages without subpackages are leaves; giving leaves the closed-folder icon keeps them
        // looking like packages.
        cellRenderer.setLeafIcon(cellRenderer.getClosedIcon());

        tree.setCellRenderer(cellRenderer);

        Icon beanIcon = new ImageIcon(getClass().getResource("/com/veldator/dev/icons/coffeeBean.gif"));
        classList.setCellRenderer(new IconListCellRenderer(beanIcon));

        xref.clear();
        refreshNodeChildren(root);
        // The listener is attached before selectLastNode so that selecting the saved package fills
        // the class list before the class is looked up in it.
        tree.addTreeSelectionListener(this);

        selectLastNode();

        Utility.centerWin(this);

    }

    /**
     * expand the tree and set the focus to the last selected node
     * */
    private void selectLastNode() {
        String lastSelectedClass = OFWHelper.getObjWizardSetting("lastObjSelectedClassUsed");
        selectClass(lastSelectedClass);
    }

    /**
     * select the passed in class.
     * @param selectionPath A full class path
     * */
    private void selectClass(String selectionPath) {

        if ((selectionPath != null) && (selectionPath.length() > 0)) {
            selectedClass = new FullClassNameHolder(selectionPath);
            // The package is the part before the last dot: "com.a.Foo" gives "com.a". If xref has
            // no such package, nothing is selected, but selectedClass stays set.
            String packageName = selectionPath.substring(0, selectionPath.lastIndexOf('.'));
            selectedPackage = (DefaultMutableTreeNode) xref.get(packageName);

            if (selectedPackage != null) {
                TreePath treePath = new TreePath(selectedPackage.getPath());
                // Selecting the path fires valueChanged, which fills classList, so the next step
                // can find the class; JList matches the value with equals.
                tree.setSelectionPath(treePath);

                if (selectedClass == null) {
                    classList.clearSelection();
                } else {
                    classList.setSelectedValue(selectedClass, true);
                }
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        basePanel = new JPanel();
        jSplitPane1 = new JSplitPane();
        panelPackageTree = new JPanel();
        treeScrollPane = new JScrollPane();
        tree = new JTree();
        lblPackage = new JLabel();
        panelClasses = new JPanel();
        jLabel1 = new JLabel();
        classListScrollPane = new JScrollPane();
        classList = new JList();
        southPanel = new JPanel();
        paneOkCancelButtons = new JPanel();
        btnOK = new BtnRoundedSmall();
        btnCancel = new BtnRoundedSmall();
        btnRefresh = new BtnRoundedSmall();
        panelOptionsButton = new JPanel();
        btnOptions = new BtnRoundedSmall();

        setTitle("Choose a class:");
        // Closing the window is handled like Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        basePanel.setLayout(new BorderLayout());

        basePanel.setPreferredSize(
            new Dimension(500, 450));
        basePanel.setOpaque(false);
        panelPackageTree.setLayout(new BorderLayout());

        panelPackageTree.setOpaque(false);
        treeScrollPane.setPreferredSize(
            new Dimension(200, 3));
        // With the root hidden, top-level packages appear as roots with expand handles.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        treeScrollPane.setViewportView(tree);

        panelPackageTree.add(treeScrollPane, BorderLayout.CENTER);

        lblPackage.setText("Available Packages:");
        panelPackageTree.add(lblPackage, BorderLayout.NORTH);

        jSplitPane1.setLeftComponent(panelPackageTree);

        panelClasses.setLayout(new BorderLayout());

        panelClasses.setOpaque(false);
        jLabel1.setText("Available Classes:");
        panelClasses.add(jLabel1, BorderLayout.NORTH);

        classList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                classListMouseClicked(evt);
            }
        });

        classListScrollPane.setViewportView(classList);

        panelClasses.add(classListScrollPane, BorderLayout.CENTER);

        jSplitPane1.setRightComponent(panelClasses);

        basePanel.add(jSplitPane1, BorderLayout.CENTER);

        southPanel.setLayout(new BorderLayout());

        paneOkCancelButtons.setOpaque(false);
        btnOK.setText("OK");
        btnOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        paneOkCancelButtons.add(btnOK);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        paneOkCancelButtons.add(btnCancel);

        btnRefresh.setText("Refresh");
        btnRefresh.setToolTipText("Refresh the classes in the classpath");
        btnRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRefreshActionPerformed(evt);
            }
        });

        paneOkCancelButtons.add(btnRefresh);

        southPanel.add(paneOkCancelButtons, BorderLayout.CENTER);

        btnOptions.setText("Options");
        btnOptions.setToolTipText("Add/remove paths to/from the classpath");
        btnOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOptionsActionPerformed(evt);
            }
        });

        panelOptionsButton.add(btnOptions);

        southPanel.add(panelOptionsButton, BorderLayout.EAST);

        basePanel.add(southPanel, BorderLayout.SOUTH);

        getContentPane().add(basePanel, BorderLayout.CENTER);

        pack();
    }

    private void btnRefreshActionPerformed(ActionEvent evt)
    {
        // Emptying filePaths makes refreshNodeChildren() see the saved paths as different and
        // rebuild; if the saved paths are also empty, the arrays are equal and nothing is rebuilt.
        xref.clear();
        filePaths = new String[0];
        refreshNodeChildren();

    }

    private void btnOptionsActionPerformed(ActionEvent evt)
    {
        // Shown modally; if the user changes the class path, propertyChange receives the Options
        // object and schedules a rescan.
        Options options = Options.newInstance(this, this, Options.$OptionsModeObject);
        options.setModal(true);

        options.setVisible(true);
    }

    private void classListMouseClicked(MouseEvent evt)
    {
        // A double click acts as pressing OK, including its validation.
        if (evt.getClickCount() >= 2) btnOK.doClick();
    }

    private void btnOKActionPerformed(ActionEvent evt)
    {
        bOK = true;
        closeWindow();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
        bOK = false;
        closeWindow();
    }

    private void closeDialog(WindowEvent evt)
    {
        bOK = false;
        closeWindow();
    }

    private void refreshNodeChildren(DefaultMutableTreeNode root) {

        try {

            // The current selection is captured before the rebuild so it can be reselected in the
            // new model.
            String existingSelection = getCurrentSelectedPath();

            TreeSet packageList = PackageHandler.getAllPackages(filePaths, getOwner());
            Iterator iterator = packageList.iterator();

            while (iterator.hasNext()) {
                String packageName = (String) iterator.next();

                if ((packageName != null) && (packageName.length() > 0)) {
                    FullClassNameHolder packageHolder = new FullClassNameHolder(packageName);
                    String parentName = packageHolder.getParentName();

                    // In the set's iteration order, a package goes under its parent only if the
                    // parent was added earlier; otherwise it goes directly under root.
                    DefaultMutableTreeNode parentNode = root;
                    if (xref.containsKey(parentName)) {
                        parentNode = (DefaultMutableTreeNode) xref.get(parentName);
                    }

                    DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(packageHolder);
                    parentNode.add(treeNode);
                    xref.put(packageName, treeNode);
                }

            }

            // The model is swapped only after every node is added; selectClass then reselects the
            // prior class if its package still exists.
            tree.setModel(new DefaultTreeModel(root));

            selectClass(existingSelection);

        } catch (Exception ex) {
            // On failure the message shows the stack trace, and the tree keeps its previous model.
            Msg.show(getOwner(), "The following exception occurred:\n" + Utility.getStackTrace(ex));
        }

    }

    /**
     * Set the new file paths to be scanned AND refresh the node children
     * @param newFilePaths Files paths to be searched for package namespaces
     * */
    public void refreshNodeChildren(String[] newFilePaths) {
        if (newFilePaths == null) {
            newFilePaths = new String[0];
        }

        // Rebuilds only when the paths differ element by element in order, so {"a","b"} against
        // {"b","a"} still causes a rescan.
        if (!equalStringArrays(filePaths, newFilePaths)) {
            filePaths = newFilePaths;
            {
                // A fresh root is needed because the scan only adds nodes; reusing the old root
                // would duplicate packages. Classes are then loaded from the new paths.
                root = new DefaultMutableTreeNode();
                xref.clear();
                OFWHelper.setCustomClassLoader(null);
                refreshNodeChildren(root);
            }
        }
    }

    /**
     * rescan all the classpaths, adding and removing new and deleted namespaces
     * */
    public void refreshNodeChildren() {
        try {
            // Scans the class paths saved in the options; errors are shown in a message owned by
            // this dialog.
            refreshNodeChildren(OptionsData.getOptionsData().getObjClassPaths());
        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex, this);
        }
    }

    /**
     * rescan all the classpaths on a new thread, adding and removing new and deleted namespaces
     * */
    public void refreshNodeChildrenOnSeparateThread() {

        // Unlike refreshNodeChildren(String[]), this always rebuilds without comparing paths. It
        // is a daemon thread, so it does not keep the JVM running.
        final Thread t = new Thread() {
            public void run() {

                try {

                    filePaths = OptionsData.getOptionsData().getObjClassPaths();
                    root = new DefaultMutableTreeNode();
                    xref.clear();
                    OFWHelper.setCustomClassLoader(null);
                    refreshNodeChildren(root);

                } catch (Exception ex) {

                    DevUtilities.showExceptionMessage(ex, ClassSelectionDialog.this);
                }
            }
        };

        t.setDaemon(true);
        t.start();
    }

    private void closeWindow() {

        if (bOK) {

            // On OK, both a package and a class must be selected; if either is missing, a message
            // is shown and the dialog stays open.
            if (tree.getSelectionCount() == 0) {
                Msg.show(getOwner(), "Only classes inside a package can be used." + "Please select a package!");
                return;
            }

            if (classList.getSelectedIndex() < 0) {
                Msg.show(getOwner(), "Please select a class!");
                return;
            }

            // getCurrentSelectedPath also refreshes selectedPackage/selectedClass, and the full
            // class name is saved for the next opening.
            OFWHelper.setObjWizardSetting("lastObjSelectedClassUsed", getCurrentSelectedPath());
        } else {
            // Cancel puts the visible selection back to the remembered package and class.
            if (selectedPackage == null) {
                tree.clearSelection();
            } else {
                tree.setSelectionPath(new TreePath(selectedPackage.getPath()));
            }

            if (selectedClass == null) {
                classList.clearSelection();
            } else {
                classList.setSelectedValue(selectedClass, true);
            }
        }

        // Hiding the modal dialog lets the caller's setVisible(true) return; dispose releases its
        // native resources.
        setVisible(false);
        dispose();
    }

    private String getCurrentSelectedPath() {

        try {
            // Any missing link yields null through the caught exception. With a package selected
            // but no class, selectedPackage is updated, selectedClass becomes null, and null is
            // returned.
            TreePath selectedPath = tree.getSelectionPath();
            selectedPackage = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
            selectedClass = (FullClassNameHolder) classList.getSelectedValue();
            return selectedClass.getFullName();
        } catch (NullPointerException nex) {
            return null;
        }

    }

    /**
     * This is from TreeSelectionListener interface
     * */
    public void valueChanged(TreeSelectionEvent e) {

        TreePath selectedPath = e.getPath();
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        // Each package node holds a FullClassNameHolder whose full name is used for the class
        // lookup.
        String fullPackage = ((FullClassNameHolder) selectedNode.getUserObject()).getFullName();

        classList.removeAll();

        try {
            TreeSet classes = PackageHandler.getAllClassesInPackage(filePaths, fullPackage);
            FullClassNameHolder[] cellList = new FullClassNameHolder[classes.size()];
            Iterator iterator = classes.iterator();
            int i = 0;

            while (iterator.hasNext()) {
                String className = (String) iterator.next();
                cellList[i] = new FullClassNameHolder(className);
                i++;
            }

            // The list gets one holder per class name, in the set's order; on an IOException the
            // trace is printed and the list keeps its previous data.
            classList.setListData(cellList);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * @return The full name of the selected package
     * */
    public String getSelectedPackage() {
        // Returns the remembered package, which after Cancel is the one from before the dialog was
        // changed.
        if (selectedPackage == null) {
            return null;
        } else {
            return ((FullClassNameHolder) selectedPackage.getUserObject()).getFullName();
        }
    }

    /**
     * @return The full class name of the selected class
     * */
    public String getSelectedClass() {
        if (selectedClass == null) {
            return null;
        } else {
            return selectedClass.getFullName();
        }
    }

    /**
     * @return TRUE if the actions triggered the "OK" button, FALSE if CANCELED
     * */
    public boolean okPressed() {
        return bOK;
    }

    public void propertyChange(PropertyChangeEvent evt) {

        // The event's new value must be the Options object; a rescan runs only when its class path
        // changed.
        Options options = (Options) evt.getNewValue();
        if (options.isObjClassPathChanged()) {
            refreshNodeChildrenOnSeparateThread();
        }

    }

    private boolean equalStringArrays(String[] cp1, String[] cp2) {
        // Both null are equal and exactly one null is unequal; otherwise lengths and then elements
        // are compared with equals.
        if ((cp1 == null) && (cp2 == null)) {
            return true;
        } else if ((cp1 != null) && (cp2 != null)) {
            if (cp1.length != cp2.length) {
                return false;
            } else {
                for (int i = 0; i < cp1.length; i++) {
                    String s1 = cp1[i];
                    String s2 = cp2[i];
                    if (s1.equals(s2) == false) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isOptionsButtonVisible() {
        return btnOptions.isVisible();
    }

    public void setOptionsButtonVisible(boolean optionsButtonVisible) {
        btnOptions.setVisible(optionsButtonVisible);

        // the refresh button is only enabled together with the options button
        btnRefresh.setEnabled(optionsButtonVisible);
    }

    /**
     * Widgets created in initComponents; the event handlers use them after the constructor has
     * run.
     */
    private JPanel basePanel;
    private BtnRoundedSmall btnCancel;
    private BtnRoundedSmall btnOK;
    private BtnRoundedSmall btnOptions;
    private BtnRoundedSmall btnRefresh;
    private JList classList;
    private JScrollPane classListScrollPane;
    private JLabel jLabel1;
    private JSplitPane jSplitPane1;
    private JLabel lblPackage;
    private JPanel paneOkCancelButtons;
    private JPanel panelClasses;
    private JPanel panelOptionsButton;
    private JPanel panelPackageTree;
    private JPanel southPanel;
    private JTree tree;
    private JScrollPane treeScrollPane;

}
