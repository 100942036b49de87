package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.DSet;
import com.veldator.mvc.RSet;
import com.veldator.mvc.Utility;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * <p>The standard and base implementation of a presentation node for the <code>RTree</code> presentation component. 
 * An <code>RTreeNode</code> is a recordset value via the <code>RSet</code> class. The <code>RSet</code> class holds 
 * the data for this node and all of its children. The <code>currentRSet</code> contains the recordset holding the 
 * data for this node and the <code>currentRSetRecordNumber</code> tells which record of the <code>currentRSet</code>
 * is represented by this node. The <code>childRSetName</code> tells what <code>RSet</code> contains the  data for 
 * the children of this node. The <code>RTreeNode</code> can put data into the <code>childRSet</code> from an SQL query 
 * given in <code>childSQLStatement</code>.</p>
 * 
 * <p>If a <code>childRSetName</code> is assigned, this node assumes the data is already present in the 
 * <code>DPanel's</code> <code>DSet</code> and will not update it. Otherwise, if a <code>childSQLStatement</code> is 
 * defined, the node will put the data in the <code>childRSet</code> from that SQL query.</p>
 * 
 * @see com.veldator.mvc.view.RTree com.veldator.mvc.view.RTree
 * @see com.veldator.mvc.RSet com.veldator.mvc.RSet
 *
 */
public class RTreeNode extends DefaultMutableTreeNode
{
	//##############################################################
	//############ ATTRBUTES
	//##############################################################
	
	/**
	 * <p>Attribute that defines the reference to the master <code>DPanel</code>.</p>
	 */
	protected transient DPanel dPanel = null;
	
	/**
	 * <p>Attribute that defines the reference to the current <code>RSet</code>.</p>
	 */
	protected transient RSet currentRSet = null;
	
	/**
	 * <p>Attribute that defines the reference to the current <code>RSet</code> record.</p>
	 */
	protected int currentRSetRecordNumber = -1;
	
	/**
	 * <p>Holder for node's value.</p>
	 */
	protected String currentName = "";
	
	/**
	 * <p>Defines the RSet name for this node's children.</p>
	 */
	protected String childRSetName = null;
	
	/**
	 * <p>Defines the SQL statement used to populate the <code>childRSet</code>.</p>
	 */
	protected String childSQLStatement = null;
	
	/**
	 * <p>Defines whether a <code>childRSet</code> has been assigned.</p>
	 */
	protected boolean childRSetAssigned = false;
	
	/**
	 * <p>Name for the children to be used when creating this node and 
	 * its children.</p>
	 */
	protected String childName = "";
	
	/**
	 * <p>Attribute that represents the current node is already initialized.</p>
	 */
	protected boolean initialized = false;
	
	/**
	 * <p>Listener used to define the nodes created below this node.</p>
	 */
	protected transient RTreeNodeDefinitionListener listener = null;
	
	/**
	 * <p>The column number to be used as a visual label for this node.</p>
	 */
	protected int labelColumnNumber = 1;
	
	/**
	 * <p>List of HolderValue objects provided by the designer 
	 * in the parametrized SQL statement.</p>
	 * 
	 * @see com.veldator.mvc.view.HolderValue com.veldator.mvc.view.HolderValue
	 */	
	protected ArrayList holders = null;


	//##############################################################
	//############ CONSTRUCTORS
	//##############################################################
	
	/**
	 * <p>Constructor using an existing DPanel.</p>
	 * 
	 * @param dPanel The DPanel linked to this node.
	 * @see com.veldator.mvc.DPanel com.veldator.mvc.DPanel
	 */
	public RTreeNode (DPanel dPanel)
	{
		setDPanel(dPanel);
	}
	
	//##############################################################
	//############ TREE METHODS
	//##############################################################
	
	/**
	 * <p>Overwriting TreeNode's isRoot(). In special cases, the tree's root node's
	 * currentRSet will not be null... --possibly in serialization cases or when 
	 * the root definitino is done via SQL. In the case of having a currentRSet, do
	 * the root check based on its content and the parent's attribute of the supero
	 * class.</p>
	 * 
	 * @return boolean Returns true if this node is the root of the tree; false 
	 * otherwise.
	 */
	public boolean isRoot()
	{
		// A node built from a row of a hierarchical RSet is never reported as root, even when it
		// has no parent.
		return super.isRoot() && getCurrentRSet() == null;
	}
		
	/**
	 * <p>Returns the chld at the specified index in this node's <code>Vector</code>. This implementation overwrites the 
	 * TreeNode class getChildAt() to keep the <code>MutableTreeNode</code> tree structure synchronized with the
	 * RSet associated with this tree structure.</p>
	 * 
	 * @param childIndex - an index into this node's Vector of TreeNodes
	 * @return TreeNode - the child at the specified index
	 * @exception IndexOutOfBoundsException if the index lies beyond the end of the child RSet
	 */
	public TreeNode getChildAt(int childIndex)
	{
		// Children already built or added are reused; only missing indexes are created from the
		// child RSet.
		if ( children != null && childIndex < children.size() && children.get(childIndex) != null)
	    {			
			return super.getChildAt(childIndex);
		}
		RSet rSet = getRSet();
		if (rSet != null)
		{
			if (childIndex < rSet.size())
			{
				RTreeNode node = new RTreeNode(getDPanel());
				node.setCurrentRSet(rSet);
				node.setCurrentRSetRecordNumber(childIndex);
				node.setCurrentName(childName);
				node.setParent(this);
				if (children == null)
				{
					children = new Vector();
				}
				// setSize pads the Vector with nulls up to childIndex, so asking for index 3 first
				// leaves slots 0 to 2 null until they are requested.
				if (children.size() <= childIndex)
				{
					children.setSize(childIndex + 1);
				}
				children.set(childIndex, node);	
				if (getListener() != null)
				{
					node.setListener(getListener());
					// The listener runs after the node is linked to its parent, so it can read the
					// parent's data through getParent.
					getListener().defineNode(node);	
				}
				return node;
			}
			else
			{
				throw new IndexOutOfBoundsException("Record# " + childIndex + 
					" is out of bounds in record set " + rSet.getRSetName() + 
					". RSet size is " + rSet.size());
			}
		}		
		// Reached when no child RSet name is set or the DSet has no RSet by that name.
		throw new RuntimeException("There is no RSet initialized!");
	}
	
	/**
	 * <p>Returns the number of children of this node. This implementation overwrites the DefaultMutableTreeNode implementation.</p>
	 */
	public int getChildCount()
	{
		// The first call loads the children and returns the child RSet row count; after that it
		// returns the larger of the child RSet row count and the count of the children Vector,
		// which includes any null padding from getChildAt.
		if (!isInitialized())
		{
			try 
			{
				updateNodeData();
			}
			catch(Exception ex)
			{
				// A load failure is only printed; the count then falls back to the RSet if one
				// exists, otherwise 0.
				ex.printStackTrace();
			}

			RSet rSet = getRSet();
			return (rSet != null) ? rSet.size() :  0;
		}
		RSet rSet = getRSet();
		return (rSet != null) ? Math.max(rSet.size(), super.getChildCount()) : super.getChildCount();
	}

	/**
	 * <p>Returns true if this node is initialized and it is a leaf.</p>
	 */
	public boolean isLeaf()
	{
		if (isInitialized())
		{
			// Before initialization a node is always shown as expandable, so no query runs just to
			// draw the tree.
			return getChildCount() == 0;
		}
		return false;
	}

	//##########################################################
	//## LAZY LOADING METHODS
	//##########################################################
	
	/**
	 * <p>Performs the functionality required to get the values the current <code>RTreeNode</code> 
	 * is supposed to define.</p>
	 */
	public void updateNodeData() throws Exception
	{
		// The flag is set before loading, so a failed load is not retried on the next
		// getChildCount.
		setInitialized(true);
		RSet rSetInternal;
		String sql;
		if (getDPanel() != null)
		{
			rSetInternal = null;
			if (childRSetAssigned)
			{
				if (rSetInternal != null)
				{
					rSetInternal = getRSet();
					if (childRSetName == null)
					{
						childRSetName = rSetInternal.getRSetName();
					}
				}
			}
			else
			{
				if (getChildSQLStatement() != null)
				{
					dPanel.getServerAddress();
					dPanel.getServerConnection();
					if (childRSetName == null)
					{
						// A name is generated only once; later loads reuse it and refill the same
						// RSet.
						childRSetName = "TREE_" + Utility.getNextClientCounter();
					}
					getDPanel().getDSet();
					// Holder values are put into the SQL taken from this node before the query
					// runs, filling the child RSet in the DPanel's DSet.
					sql = RTree.insertValuesInSQL(this, getChildSQLStatement(), 
						holders);
					RTree.updateRSet(dPanel, getChildRSetName(), sql);
				}
			}
		}
	}

	/**
	 * <p>Returns the <code>RSet</code> instance associated with this node.</p>
	 */
	public RSet getRSet()
	{
		// Returns null until a child RSet name is known and that RSet exists in the DSet.
		if (getDPanel() != null && getChildRSetName() != null)
		{
			DSet dSet = getDPanel().getDSet();
			if (dSet.existsRSet(getChildRSetName()))
			{
				return dSet.getRSet(getChildRSetName());
			}
		}
		return null;
	}

	//##############################################################
	//############ METHODS
	//##############################################################
	
	/**
	 * <p>Overwriting TreeNode's toString() for debugging and displaying purposes.</p>
	 * 
	 * @return String The value of the label column in the current record, or "..." if 
	 * there is no valid current record.
	 */
	public String toString()
	{
		if (getCurrentRSet() != null && currentRSetRecordNumber >= 0 && currentRSetRecordNumber < getCurrentRSet().size())
		{
			String value = getCurrentRSet().get(currentRSetRecordNumber).getValue(getLabelColumnNumber());
			return value;
		}
		else
		{
			return "...";
		}
	}
	
	/**
	 * <p>Returns the value of the given column in the current record, or an empty 
	 * String if it cannot be read.</p>
	 */
	public String getCurrentValue(String columnName)
	{
		try 
		{
			// Any failure, including a missing RSet, missing column or null value, gives an empty
			// String.
			return getCurrentRSet().get(columnName, getCurrentRSetRecordNumber()).toString();
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	//##############################################################
	//############ GETTERS AND SETTERS
	//##############################################################
	
	/**
	 * <p>Method to get the DPanel reference for this component.</p>
	 * 
	 * @return DPanel returns the reference to the associated DPanel.
	 */
	public DPanel getDPanel()
	{
		return dPanel;
	}

	/**
	 * <p>Method to define the DPanel reference for this component.</p>
	 * 
	 * @param dPanel - The DPanel object that will be associated with this RSet visual component.
	 */
	public void setDPanel(DPanel dPanel)
	{
		this.dPanel = dPanel;
	}

	/**
	 * <p>Gets the RSet name that child nodes will be associated with if they are to be 
	 * initialized from an RSet already present in the DPanel's DSet.</p>
	 * 
	 * @return String The RSet name.
	 */
	public String getChildRSetName()
	{
		return childRSetName;
	}

	/**
	 * <p>Sets the RSet name that child nodes will be associated with if they are to be 
	 * initialized from an RSet already present in the DPanel's DSet.</p>
	 * 
	 * @param rSetName The rSetName to set.
	 */
	public void setChildRSetName(String rSetName)
	{
		// An explicit name marks the children as already loaded in the DSet, so updateNodeData
		// will not run child SQL; passing null clears that mark.
		childRSetAssigned = rSetName != null;
		childRSetName = rSetName;
	}

	/**
	 * <p>Gets the SQL statement to be used to initialize every child of this node, if needed.</p>
	 */
	public String getChildSQLStatement()
	{
		return childSQLStatement;
	}

	/**
	 * <p>Sets the SQL statement to be used to initialize every child of this node, if needed.</p>
	 */
	public void setChildSQLStatement(String sqlStatement)
	{
		childSQLStatement = sqlStatement;
		// The holder list is rebuilt every time the SQL changes so it always matches the current
		// statement.
		holders = RTree.makeHolderArrayList(childSQLStatement);
	}

	/**
	 * <p>Indicates if this RTreeNode is initialized. This attribute is used by the Lazy Loading 
	 * mechanism to know if the current node is already provided with values and children.</p>
	 * 
	 * @return boolean
	 */
	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * <p>Sets the initialization state of this RTreeNode instance. Existing children 
	 * are kept.</p>
	 * 
	 * @param initialized
	 */
	public void setInitialized(boolean initialized)
	{
		boolean sendClearSignal = false;
		this.initialized = initialized;
		if (sendClearSignal)
		{
			children.clear();			
		}
	}

	/**
	 * Gets the current RSet Record Number associated with this node.
	 */
	public int getCurrentRSetRecordNumber()
	{
		return currentRSetRecordNumber;
	}

	/**
	 * Sets the current RSet Record Number associated with this node.
	 */
	public void setCurrentRSetRecordNumber(int currentRSetRecordNumber)
	{
		this.currentRSetRecordNumber = currentRSetRecordNumber;
	}

	/**
	 * Get the current RSet associated with this node.
	 */
	public RSet getCurrentRSet()
	{
		return currentRSet;
	}

	/**
	 * Set the current RSet associated with this node.
	 */
	public void setCurrentRSet(RSet currentRSet)
	{
		this.currentRSet = currentRSet;
	}

	/**
	 * Get the current RTreeNodeDefinitionListener associated with this node.
	 */
	public RTreeNodeDefinitionListener getListener()
	{
		return listener;
	}

	/**
	 * Set the current RTreeNodeDefinitionListener associated with this node.
	 */
	public void setListener(RTreeNodeDefinitionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Get the current name of this node.
	 */
	public String getCurrentName()
	{
		return currentName;
	}

	/**
	 * Set the name of this node.
	 */
	public void setCurrentName(String currentName)
	{
		this.currentName = currentName;
	}


	/**
	 * <p>Get the name of children nodes.</p>
	 */
	public String getChildName()
	{
		return childName;
	}

	/**
	 * <p>Set the name of children nodes.</p>
	 */
	public void setChildName(String childName)
	{
		this.childName = childName;
	}

	/**
	 * <p>Gets the column number to be used as a visual label for this node.</p>
	 * 
	 * @return int The column number.
	 */
	public int getLabelColumnNumber()
	{
		return labelColumnNumber;
	}

	/**
	 * <p>Sets the column number to be used as a visual label for this node.</p>
	 * 
	 * @param labelColumnNumber The column number.
	 */
	public void setLabelColumnNumber(int labelColumnNumber)
	{
		this.labelColumnNumber = labelColumnNumber;
	}
}
