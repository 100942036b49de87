package com.veldator.mvc.view;

/**
 * <p>JavaBean semi-standard listener to provide dynaminc tree structuring possibilities to the RTree class.</p>
 *
 * <p>When a RTree is initialized, this <code>RTreeNodeDefinitionListener</code> is called to allow the 
 * developer to process the creation of the nodes. The <code>RTreeNode</code> class then asks the listener 
 * to define each new child node as it is created.</p>
 *
 * @see com.veldator.mvc.view.RTree com.veldator.mvc.view.RTree
 * @see com.veldator.mvc.view.RTreeNode com.veldator.mvc.view.RTreeNode
 */
public interface RTreeNodeDefinitionListener
{
	/**
	 * <p>The callback method used to customize a newly created 
	 * <code>RTreeNode</code>. A typical use of this method is to call 
	 * <code>parentRTreeNode.getCurrentRSet()</code> to get a value and, 
	 * based on it, define the child RSet name or child SQL statement 
	 * of the node.</p>
	 * 
	 * @param parentRTreeNode
	 * @see com.veldator.mvc.view.RTreeNode com.veldator.mvc.view.RTreeNode
	 */
	public void defineNode(RTreeNode parentRTreeNode);
}
