package com.veldator.mvc;

import com.veldator.mvc.view.OTree;

import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Represents object (not DField) in an OTree data view. <code>OTreeNode</code> objects
 * wrap user objects. These represent objects (not DField) in underlying dictionary pointed by path.
 * According to the path they use the handlers in creation, moving, insertion, deletion,
 * displaying and editing of the wrapped user objects.
 * 
 * @see OTree
 * @see OHandler
 * 
 */
public class OTreeNode extends DefaultMutableTreeNode implements Serializable {

	/** path name of the trees root node */
	private String simplePath = null;
	/** tree view control associated with this OTreeNode */
	private transient DViewComplex viewComponent = null;
	/** verifier assigned to this OTreeNode */
	private transient Object verifier = null;
	/** formatter assigned to this OTreeNode */
	private transient Formatter formatter = null;
	/** handler assigned to this OTreeNode */
	private transient ColumnOHandler handler = null;
	/** Holds formater that is used for both formator and verifier */
	private transient Formatter formatterVerifier = null;
	/**
	 * Set while this node inserts a lazily built child into its own child list, so the overridden
	 * insert, remove and getChildAt fall through to the plain tree behaviour instead of going to
	 * the handler.
	 */
	private transient OTreeModel model = null;
	private transient boolean inProcess = false;

	/**
	 * constructs a default <code>OTreeNode</code> to access the root node of the tree.
	 * 
	 * @see #getAncestorSelPath
	 */
	public OTreeNode(String simplePath) {
		// Both branches pass the same value on; a null path leaves the handler cleared rather than
		// building a SimpleHandler.
		if (simplePath == null) {
			setSimplePath(null);
		} else {
			setSimplePath(simplePath);
		}
	}

	/**
	 * 
	 * @param handler - MutableColumnOHandler
	 */
	public OTreeNode(MutableColumnOHandler handler) {
		// A null path clears the handler, so the given handler has to be set afterwards or it
		// would be lost.
		setSimplePath(null);
		setOHandler(handler);
	}
	
	/**
	 * Copies settings only; children, parent and user object are not carried over. The handler set
	 * from the path is then replaced by the original's handler.
	 */
	public OTreeNode(OTreeNode original) {
		this(original.getSimplePath());
		setFormatterVerifier(original.getFormatterVerifier());
		setFormatter(original.getFormatter());
		// Set before the verifier and formatter pair so getChildAt on the copy can build nodes
		// through the same model.
		setModel(original.getModel());
		setOHandler(original.getOHandler());
		setVerifier(original.getVerifier());
		setDComplexView(original.getDComplexView());
	}

	/**
	 * Returns DComplex View
	 * 
	 * @return viewComponent
	 */
	public DViewComplex getDComplexView() {
		return viewComponent;
	}

	/**
	 *  Set DComplexView
	 * 
	 * @param viewComponent newValue
	 */
	public void setDComplexView(DViewComplex viewComponent) {
		this.viewComponent = viewComponent;
	}

	/**
	 * Returns Verifier
	 * 
	 * @return verifier
	 */
	public Object getVerifier() {
		return verifier;
	}

	/**
	 *  Set Verifier
	 * 
	 * @param verifier newValue
	 */
	public void setVerifier(Object verifier) {
		this.verifier = verifier;
	}

	/**
	 * Returns Formatter
	 * 
	 * @return formatter
	 */
	public Formatter getFormatter() {
		return formatter;
	}

	/**
	 *  Set Formatter
	 * 
	 * @param formatter newValue
	 */
	public void setFormatter(Formatter formatter) {
		this.formatter = formatter;
	}

	/**
	 *  Returns OHandler
	 * @return ColumnOHandler
	 */
	public ColumnOHandler getOHandler() {
		return handler;
	}

	/**
	 *  Set OHandler
	 * 
	 * @param handler newValue
	 */
	public void setOHandler(ColumnOHandler handler) {
		this.handler = handler;
	}

	/**
	 *  Returns simplePath
	 *  
	 *  @return simplePath
	 */
	public String getSimplePath() {
		return simplePath;
	}

	/**
	 * Set simplePath
	 * @param simplePath
	 */
	public void setSimplePath(String simplePath) {
		// A null path leaves the stored path unchanged and only clears the handler; a non-null
		// path always replaces the handler with a new SimpleHandler.
		if (simplePath == null) {
			setOHandler(null);
		} else {
			this.simplePath = simplePath;
			setOHandler(new SimpleHandler(simplePath));
		}
	}

	/**
	 *  Sets the formatter that is used as both formatter and verifier
	 * 
	 * @param newFormatter the formatter/verifier, or null to clear both
	 */
	public void setFormatterVerifier(Formatter newFormatter) {
		if (newFormatter == null) {
			setVerifier(null);
			setFormatter(null);
		} else {
			setFormatter(newFormatter);
			setVerifier(newFormatter);
		}
		// Recorded last so that getFormatterVerifier returns null exactly when both formatter and
		// verifier were cleared here.
		formatterVerifier = newFormatter;
	}

	/**
	 * @return formatterVerifier
	 */
	public Formatter getFormatterVerifier() {
		return formatterVerifier;
	}

	/**
	 *  This method inserts a new node into the tree using the OHandler.
	 *
	 *  @param   child the <code>MutableTreeNode</code> to insert as a child of this node
	 *  @param   index the index in this node's child array
	 *                              where this node is to be inserted
	 *  @exception	IllegalStateException	if <code>child</code> is not an
	 *				<code>OTreeNode</code> or the handler is not a
	 *				<code>MutableColumnOHandler</code>
	 *  @see OHandler
	 */
	public void insert(final MutableTreeNode child, int index) {
		// While inProcess is set, only the tree structure changes and the handler is not touched.
		if (inProcess) {
			super.insert(child, index);
		} else {
			if ((child == null) || !(child instanceof OTreeNode)) {
				throw new IllegalStateException("Not OTreeNode");
			}
			if ((handler == null) || !(handler instanceof MutableColumnOHandler)) {
				throw new IllegalStateException("Not MutableColumnOHandler!");
			}
			// The child is placed in the tree before the data insert; if the data step fails it is
			// taken out again below.
			super.insert(child, index);

			MutableColumnOHandler mHandler = (MutableColumnOHandler) handler;
			// The handler may return a different index than the one asked for; a negative value
			// means the data insert failed.
			int itemIndex = mHandler.insertItem(getDComplexView(), getUserObject(), Utility.EMPTY_INT_ARRAY, index, null);

			boolean success = false;

			if (itemIndex >= 0) {
				success = mHandler.handleSet(getDComplexView(), getUserObject(), (Object) ((OTreeNode) child).getUserObject(), new int[] { itemIndex }, null);
			}

			// On failure the node is removed at the index the child was inserted at.
			if (success == false) {
				super.remove(index);
			}
		}
	}

	/**
	 * This method removes the tree node from odata using
	 * the OHandler.
	 * 
	 *  @exception	ArrayIndexOutOfBoundsException	if <code>index</code>
	 *                         is out of bounds
	 *  @exception	IllegalStateException	if the handler is not a
	 *				<code>MutableColumnOHandler</code>
	 *				
	 *  @see OHandler
	 */
	public void remove(int index) {
		if (inProcess) {
			super.remove(index);
		} else {
			if ((handler == null) || !(handler instanceof MutableColumnOHandler)) {
				throw new IllegalStateException("Not MutableColumnOHandler");
			}

			// Kept so the node can be put back at the same index if the data delete fails.
			MutableTreeNode childToRemove = (MutableTreeNode) super.getChildAt(index);
			super.remove(index);

			MutableColumnOHandler mHandler = (MutableColumnOHandler) handler;
			boolean success = mHandler.deleteItem(getDComplexView(), getUserObject(), Utility.EMPTY_INT_ARRAY, index, null);

			if (success == false) {
				super.insert(childToRemove, index);
			}
		}
	}

	/**
	 * Returns the child at index <code>childIndex</code>.
	 *  The user object associated with the tree node is stored in odata.
	 *  
	 *  @param childIndex the index of the child node
	 *  @return the child node
	 */
	public TreeNode getChildAt(final int childIndex) {
		// During a lazy insert the plain child list is read directly, which avoids calling the
		// handler again.
		if (inProcess) {
			return super.getChildAt(childIndex);
		}

		int level = getLevel();
		Object userObject = getUserObject();
		Object rootObject = null;

		if (getRoot() != null) {
			rootObject = ((OTreeNode) getRoot()).getUserObject();
		}

		int[] ancestorSelPath;

		// Only a node holding the same user object as the root uses the ancestor selection path;
		// every other node starts from an empty path.
		if ((rootObject != null) && (rootObject == userObject)) {
			ancestorSelPath = getAncestorSelPath();
		} else {
			ancestorSelPath = Utility.EMPTY_INT_ARRAY;
		}

		// Example: with an ancestor path of {2} and childIndex 3, the handler is asked for the
		// item at {2, 3}.
		int[] selPath = (int[]) Utility.appendToArray(ancestorSelPath, new Integer(childIndex));

		userObject = handler.handleGet(getDComplexView(), getUserObject(), selPath, null);

		OTreeNode childNode = null;

		// An existing child node is reused and only its user object is refreshed from the data;
		// otherwise a new node is built one level deeper.
		if (childIndex < super.getChildCount()) {
			childNode = (OTreeNode) super.getChildAt(childIndex);
			childNode.setUserObject(userObject);
		} else {
			while (super.getChildCount() < childIndex) {
				getChildAt(super.getChildCount());
			}
			childNode = getModel().makeNode(level + 1, userObject);
			childNode.setDComplexView((DViewComplex) getModel().getDView());
			// The flag makes the insert below a plain tree insert, so no item is written back to
			// the data while the node is built.
			inProcess = true;
			super.insert(childNode, childIndex);
			inProcess = false;
		}

		return childNode;
	}

	/**
	 * Returns the number of children OTree nodes.
	 * The children contain the user objects stored in odata.
	 *  
	 *  @return the number of nodes in odata
	 */
	public int getChildCount() {
		// With no handler the node reports no children, which also makes isLeaf return true.
		if (handler == null) {
			return 0;
		}

		Object userObject = getUserObject();
		Object rootObject = null;

		if (getRoot() != null) {
			rootObject = ((OTreeNode) getRoot()).getUserObject();
		}

		int[] selPath;

		if ((rootObject != null) && (rootObject == userObject)) {
			selPath = getAncestorSelPath();
		} else {
			selPath = Utility.EMPTY_INT_ARRAY;
		}

		// The count comes from the data through the handler, not from the nodes already built, so
		// it can be larger than the real child list.
		int count = handler.countItems(getDComplexView(), userObject, selPath);

		return count;
	}

	/**
	 * Returns true if this node has zero children.
	 * 
	 * @return true if the node has no children, false otherwise
	 */
	public boolean isLeaf() {
		boolean leaf = false;

		// Goes through getChildCount, so each call asks the handler for a count.
		if (getChildCount() == 0) {
			leaf = true;
		} else {
			leaf = false;
		}

		return leaf;
	}

	/**
	 *  This method returns the indexes of the entire tree's path from the
	 *  root to this node. Every element of the array contains the index of
	 *  the appropriate ancestor.
	 *
	 *  @return  an array containing the indexes of the entire node path
	 */
	public int[] getIndexesForNode() {
		int currentLevel = getLevel();

		// One entry per level below the root; the root itself gets an empty array.
		int[] indexes = new int[currentLevel];
		TreeNode ancestor = this;

		// Filled from the last entry back to the first while walking up the parents. Example: a
		// node at level 2 that is child 1 of a parent which is child 0 of the root gives {0, 1}.
		for (int i = currentLevel - 1; i >= 0; i--) {
			if ((ancestor != null) && (ancestor.getParent() != null)) {
				indexes[i] = ancestor.getParent().getIndex(ancestor);
			}
			if (ancestor != null) {
				ancestor = ancestor.getParent();
			}
		}

		return indexes;
	}

	/**
	 * Returns model
	 * @return model
	 */
	public OTreeModel getModel() {
		return model;
	}

	/**
	 * Sets OTreeModel
	 * @param model
	 */
	public void setModel(OTreeModel model) {
		this.model = model;
	}

	/**
	 * Returns OTree 
	 * @return OTree
	 */
	public OTree getOTree() {
		DViewComplex complexControl = getDComplexView();

		if ((complexControl != null) && (complexControl instanceof OTree)) {
			return (OTree) complexControl;
		} else {
			return null;
		}
	}

	/**
	 *  Returns the ancestor selection path to this OTree
	 *  
	 *    @return the ancestor selection path to this OTree
	 */
	private int[] getAncestorSelPath() {
		// The cast fails if the view is set but does not implement OViewComplex.
		OViewComplex tree = (OViewComplex) getDComplexView();

		int[] selPath = Utility.EMPTY_INT_ARRAY;

		if (tree != null) {
			DPanel panel = tree.getDPanel();
			SelPathProvider ancestor = tree.getSelPathAncestor();

			if (ancestor != null) {
				SelPathsHolder hldr = panel.getFullSelPaths(ancestor);

				// An ancestor path is used only when exactly one selection exists; no selection or
				// several selections give an empty path.
				if (hldr.getSelIndexes().length == 1) {
					selPath = hldr.getSelIndexes()[0];
				}
			}
		}

		return selPath;
	}
}
