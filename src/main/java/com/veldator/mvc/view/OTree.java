/*
 * Shows a tree whose model must be an OTreeModel, fills its root from the panel's current object
 * and reports selection changes back to the panel. showChanges puts the current object of the
 * tree's object set into the root and swaps that root into the model. It then restores the earlier
 * expansion and selection while insideShowChanges blocks selection events. Outside that window,
 * fireValueChanged copies the panel's full selection paths to every name in selPathNamesToUpdate
 * before listeners are notified.
 */
package com.veldator.mvc.view;

import com.veldator.mvc.DModel;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.OModelComplex;
import com.veldator.mvc.OTreeModel;
import com.veldator.mvc.OTreeNode;
import com.veldator.mvc.OViewComplex;
import com.veldator.mvc.SelPathProvider;
import com.veldator.mvc.SelPathsHolder;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class OTree extends JTree implements OViewComplex {

	protected boolean refreshInProgress = false;

	protected String selPathNameToUse = null;
	protected String[] selPathNamesToUpdate = Utility.EMPTY_STRING_ARRAY;
	protected SelPathProvider selPathAncestor = null;
	protected String selPathAncestorName = null;
	protected int[] prevSelPath = Utility.EMPTY_INT_ARRAY;
	protected Object prevRootObject = null;

	public OTree() {
		// JTree's constructor calls setModel, so the override below already runs here and links
		// the empty model to this tree.
		super(new OTreeModel(new OTreeNode[]{}));
	}

	public void setModel(TreeModel model) {
		// A null model also fails the instanceof test, so it raises ClassCastException rather than
		// NullPointerException.
		if (model == null || !(model instanceof OTreeModel)) {
			throw new ClassCastException("The model of an com.veldator.mvc.view.OTree must be of type OTreeModel!");
		}
		super.setModel(model);
		OTreeModel m = (OTreeModel) model;
		m.setDView(this);
	}

	public OTreeModel getOTreeModel() {
		return (OTreeModel) getModel();
	}	
	
    public DModel getDModel(){
        Utility.setLastUsedDevelopmentComponent(this);
        return (DModel)getModel();
    }	
	    public String getOSetName(){
		    DModel model = getDModel();
		    if (model instanceof OModelComplex){
			    OModelComplex m = (OModelComplex)model;
			    if (m != null){
				    return m.getOSetName();
			    }
		    }
		    return null;
		}

	public DPanel getDPanel(){
		return Utility.getDPanel((Component)this);
	}
	
	public boolean isRefreshInProgress() {
		return refreshInProgress;
	}

	public void setRefreshInProgress(boolean bRefreshStatus) {
		refreshInProgress = bRefreshStatus;
	}
	
	public void resetSelection() {
		clearSelection();
	}

	/**
	 * True only while showChanges swaps the root and restores state, so fireValueChanged can drop
	 * the selection events that this work produces.
	 */
	private boolean insideShowChanges = false;

	public void showChanges(){

		OTreeModel model = getOTreeModel();
		OTreeNode root = (OTreeNode)model.getRoot();
		TreePath treePath = null;
		DPanel panel = getDPanel();

		try {
			
			if (panel != null && model != null) {
				// The user object is the object at the panel's current position in the set named
				// by getOSetName; an existing root is reused and only its user object is replaced.
				int positionInOrSet = panel.getCurrentObjectPosition(getOSetName());
				Object o = panel.getDSet().getOSet(getOSetName()).getObject(positionInOrSet);
				if (root == null){
					root = (OTreeNode)model.makeNode(0, o);
					root.setParent(null);
					root.setUserObject(o);
				}else{
					root.setUserObject(o);
				}
			}
		} catch (Exception ex) {
			// Any failure above, such as a missing set or a bad position, replaces the root with
			// one holding a null user object; when panel is null the existing root is kept.
			root = new OTreeNode((String)null);
			root.setModel(model);
		}

		insideShowChanges = true;

		// Expanded paths and the selection are read before setRoot, because the model change may
		// discard them; they are then reapplied to the new root.
		Enumeration exp = getExpandedDescendants(new TreePath(root));
		TreePath[] selectedPaths = getSelectionModel().getSelectionPaths();
		TreePath[] origSelectedPath = selectedPaths;

		model.setRoot(root);

		//Keep tree state after all updates.
		if (exp != null) {
			while (exp.hasMoreElements()) {
				treePath = (TreePath) exp.nextElement();
				if (!isExpanded(treePath)) {
					setExpandedState(treePath, true);
				}
			}
		}

		if (selectedPaths != null) {
			for (int i = 0; i < selectedPaths.length; i++) {
				treePath = selectedPaths[i];
				// setExpandedState also expands the path's ancestors, so each previously selected
				// node is reachable again before addSelectionPaths reselects it.
				if (!isExpanded(treePath)) {
					setExpandedState(treePath, true);
				}
			}
			addSelectionPaths(selectedPaths);
		}

		insideShowChanges = false;
	}
	
	public String getSelPathNameToUse() {
		return selPathNameToUse;
	}

	public void setSelPathNameToUse(String selPathNameToUse) {
		this.selPathNameToUse = selPathNameToUse;
	}

	public String[] getSelPathNamesToUpdate() {
		return selPathNamesToUpdate == null ? Utility.EMPTY_STRING_ARRAY: selPathNamesToUpdate;
	}

	public void setSelPathNamesToUpdate(String[] pathNames) {
		this.selPathNamesToUpdate = pathNames;
	}

	public SelPathProvider getSelPathAncestor() {
		return selPathAncestor;
	}

	public void setSelPathAncestor(SelPathProvider ancestor) {
		this.selPathAncestor = ancestor;
	}

	public String getSelPathAncestorName() {
		return selPathAncestorName;
	}

	public void setSelPathAncestorName(String ancestorFieldName) {
		this.selPathAncestorName = ancestorFieldName;
	}	
	
	/**
	 * Each selected path becomes the index of every node below the root within its parent; the
	 * root itself is left out. Example: root, its third child A, then A's first child B gives {2,
	 * 0}; selecting only the root gives an empty array, and no selection gives an outer array of
	 * length zero.
	 */
	public int[][] getCurrentSelPaths() {
		TreePath[] paths = getSelectionPaths();
		if(paths == null){
			return new int[0][];
		}
		int selectionCount = paths.length;
		int[][] selPaths = new int[selectionCount][];
		for (int i = 0; i < selectionCount; i++) {
			TreePath path = paths[i];
			int count = path.getPathCount();
			if (count > 0) {
				int[] indexArray = new int[count - 1];
				TreeModel treeModel = getModel();
				Object parent = treeModel.getRoot();
				for (int j = 1; j < count; j++) {
					Object child = path.getPathComponent(j);
					int index = treeModel.getIndexOfChild(parent, child);
					indexArray[j - 1] = index;
					parent = child;
				}
				selPaths[i] = indexArray;
			}
		}
		return selPaths;
	}

	protected void fireValueChanged(TreeSelectionEvent e) {
		
		if (insideShowChanges) {
			return; 
		}
		
		setSelPathToUpdate(e);
		super.fireValueChanged(e);
	}

	private void setSelPathToUpdate(TreeSelectionEvent e){
		
		String[] pathNames = getSelPathNamesToUpdate();
		int selPathNameToUsesToUpdateLength = pathNames.length;

		// With no names configured nothing is copied and the panel is not refreshed; otherwise
		// every name gets the same holder, and refresh runs once after the loop.
		if (selPathNameToUsesToUpdateLength > 0) {
			DPanel panel = getDPanel();
			SelPathsHolder holder = panel.getFullSelPaths(this);
			for (int i = 0; i < selPathNameToUsesToUpdateLength; i++) {
				String pathName = pathNames[i];
				panel.setSelPaths(pathName, holder);
			}
			panel.refresh();
		}
		return;
	}
	
	public void neverCallThisMethod(DModel m) throws Throwable {
		Utility.neverCallThisMethod();
	}

	public void selectUserObject(Object userObject) {
		if(userObject == null) {
			selectUserObjects(null);
		}
		else {
			selectUserObjects(new Object[]{userObject});
		}
	}

	/**
	 * Null or empty input clears the selection. Null elements and objects with no path in the
	 * model are skipped, so the result can be empty, which also clears the selection through
	 * setSelectionPaths; matched paths keep the input order.
	 */
	public void selectUserObjects(Object[] userObjectArray) {
		
		if(userObjectArray == null || userObjectArray.length == 0) {
			clearSelection();
			return;
		}

		int size = userObjectArray.length;
		
		OTreeModel treeModel = getOTreeModel();

		TreePath[] newSelection = new TreePath[0];
		for (int i = 0; i < size; i++) {
			Object userObject = userObjectArray[i];
			if (userObject != null) {
				TreePath path = treeModel.getPathForUserObject(userObject, false);
				if (path != null) {
					newSelection = (TreePath[]) Utility.appendToArray(newSelection, path);
				}
			}
		}

		getSelectionModel().setSelectionPaths(newSelection);
	}
}
