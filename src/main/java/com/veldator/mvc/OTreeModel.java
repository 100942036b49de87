package com.veldator.mvc;

import com.veldator.mvc.decorator.FilterSet;
import com.veldator.mvc.view.OTree;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
* the TreeModel to use as data collector for the trees
*/
public class OTreeModel extends DefaultTreeModel implements OModelComplex,
                                                            Serializable {

  private boolean recursive = false;
  private int firstRecursiveLevel = 0;
  private OTreeNode[] nodeDescriptors = new OTreeNode[0];
  private String oSetName = null;
  private transient DViewComplex viewComponent = null;

  public OTreeModel(OTreeNode[] nodes) {
    this(nodes, false, false);
  }
  
  public OTreeModel(OTreeNode[] nodes, boolean recursive) {
    this(nodes, recursive, false);
  }
  
  public OTreeModel(OTreeNode[] nodes, boolean recursive, boolean asksAllowsChildren) {
    // The root starts out null and must be set later through setRoot.
    super(null, asksAllowsChildren);
    this.recursive = recursive;
    if(nodes != null) {
      this.nodeDescriptors = nodes;
      // Each descriptor is bound to this model. A null entry in the array throws here.
      for(int i = 0; i < nodes.length; i++) {
        nodes[i].setModel(this);
      }
    }
  }
  
  public void setRoot(TreeNode root) {
    if (root instanceof OTreeNode) {
      super.setRoot(root);
      ((OTreeNode) root).setModel(this);
    } else {
      // Any root that is not an OTreeNode is rejected, including null.
      throw new IllegalStateException("The root for OTreeModel must be of type OTreeNode!");
    }
  }

  /**
   * @return the oSetName
   */
  public String getOSetName() {
    return oSetName;
  }

  /**
   * Sets the oSetName related to this tree.
   * @param name The oSetName to set
   */
  public void setOSetName(String name) {
    this.oSetName = name;
  }

  /**
   * @return DViewComplex
   */
  public DView getDView() {
    return viewComponent;
  }
  
  /**
   * Method setDView sets the DViewComplex for this OTreeModel.
   */
  public void setDView(DView view) {
    // A view that is not a DViewComplex is silently ignored and leaves the current view in place.
    // A null view is accepted and is passed on to every descriptor.
    if (view != null && !(view instanceof DViewComplex)) {
      return;
    }
    
    DViewComplex viewComponent = (DViewComplex)view;
    this.viewComponent = viewComponent;
    for(int i = 0; i < nodeDescriptors.length; i++) {
      nodeDescriptors[i].setDComplexView(viewComponent);
    }
  }
  
  public int getFirstRecursiveLevel() {
    return firstRecursiveLevel;
  }
  
  public void setFirstRecursiveLevel(int firstRecursiveLevel) {
    this.firstRecursiveLevel = firstRecursiveLevel;
  }
  
  
  /**
   * Returns the Descriptor for a given level or null
   */
  public OTreeNode getDescriptorForLevel(int level) {
    int length = nodeDescriptors.length;
    // In recursive mode, levels past the last descriptor cycle through the descriptors from
    // firstRecursiveLevel onward. For example, 4 descriptors with first level 1 give length 3, so
    // level 5 maps to 1 + (5 - 1) % 3 = descriptor 2.
    if(recursive) {
      if(level >= length) {
        length = length - firstRecursiveLevel;
        level = (level - firstRecursiveLevel) % length;
        return nodeDescriptors[firstRecursiveLevel + level];
      } else {
        return nodeDescriptors[level];
      }
    }
    return level < length
           ? nodeDescriptors[level]
           : null;
  }
  
  /**
   * This makes a new node for the specified user Object
   * 
   */
  public OTreeNode makeNode(int nextLevel, Object value) {
    OTreeNode node = getDescriptorForLevel(nextLevel);
    
    OTreeNode childNode = null;
    if (node == null) {
      // simple empty node
      childNode = new OTreeNode((String)null);
      childNode.setModel(this);
    } else {
      // use the one from the descriptor
      childNode = new OTreeNode(node);
    }
    childNode.setUserObject(value);
    
    return childNode;
  }
  
  public OTree getOTree() {
    DView view = getDView();
    if ((view != null) && (view instanceof OTree)) {
      return (OTree) view;
    } else {
      return null;
    }
  }
  
  /**
   * Returns a TreePath for the given userObject
   */
  public TreePath getPathForUserObject(Object target, boolean sameInstance) {
    if (target == null) {
      return null;
    }
    
    OTreeNode treeRoot = (OTreeNode) getRoot();
    OTreeNode node = null;
    
    // The search walks the tree depth first and returns the first match. It compares by identity
    // when sameInstance is true and by equals otherwise.
    if (root != null) {
      for (Enumeration e = treeRoot.depthFirstEnumeration(); e.hasMoreElements();) {
        OTreeNode current = (OTreeNode) e.nextElement();
        Object currentObject = current.getUserObject();
        if ( (sameInstance && (target == currentObject)) ||
            (!sameInstance && (target.equals(current.getUserObject())))) {
          node = current;
          break;
        }
      }
    }

    return (node == null) ? null : new TreePath(node.getPath());
  }
  
  public FilterSet getFilterSet() {
    return null;
  }
  
  public void setFilterSet(FilterSet filterSet) {
    throw new IllegalArgumentException();
  }
}
