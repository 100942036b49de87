/*
 * Exposes a DSet to Swing trees as a three-level hierarchy: the DSet is the root, its RSets are
 * its children in the order of getRSetNames, and each RSet's column names are its string leaves.
 * getChild, getChildCount and getIndexOfChild each branch on whether the node is a DSet or an
 * RSet. Any other object counts as having no children. Listeners are kept in an EventListenerList
 * and notified only by fireTreeStructureChanged, and edits through valueForPathChanged are
 * ignored.
 */
package com.veldator.dev.itgpFormWizard;

import com.veldator.mvc.DSet;
import com.veldator.mvc.RSet;

import java.util.EventListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class itgpDictionaryTreeModel implements TreeModel
{
    
    /**
     * Starts as an empty DSet, so the root is not null when the constructor receives null.
     */
    DSet dSet = new DSet();
    private EventListenerList listenerList = new EventListenerList(); 

    public itgpDictionaryTreeModel(DSet dSet)
    {
        if (dSet != null)
        {
            this.dSet = dSet;
        }
    }

    @Override
    public Object getRoot()
    {
        return dSet;
    }

    @Override
    public Object getChild(Object o, int i)
    {
        // An index out of range yields a new empty RSet for a DSet parent and "" for an RSet
        // parent, rather than null. For example with RSet names {"CUST","ORDERS"}, index 1 returns
        // getRSet("ORDERS") and index 5 a fresh RSet. Any other parent, such as a column string,
        // gets "N/A".
        if (o instanceof DSet)
        {
            DSet ds = (DSet)o;
            String[] rSetNames = ds.getRSetNames();
            if (i >= 0 && i<rSetNames.length)
            {
                return ds.getRSet(rSetNames[i]);
            }
            else
            {
                return new RSet();
            }
        }
        else if (o instanceof RSet)
        {
            RSet rs = (RSet) o;
            String[] cols = rs.getRMetaData().getColumnNames();
            if (i >= 0 && i<cols.length)
            {
                return cols[i];
            }
            else
            {
                return "";
            }
        }
        return "N/A";
    }

    @Override
    public int getChildCount(Object o)
    {
        if (o instanceof DSet)
        {
            DSet ds = (DSet)o;
            return ds.getRSetNames().length;
        }
        else if (o instanceof RSet)
        {
            RSet rs = (RSet) o;
            // The RSet child count comes from getRMetaData().size(), while getChild and
            // getIndexOfChild index into getColumnNames().
            return rs.getRMetaData().size();
        }
        return 0;
    }

    @Override
    public boolean isLeaf(Object o)
    {
        // A DSet with no RSets and an RSet with no columns are also reported as leaves, as are
        // column strings.
        return (getChildCount(o) == 0);
    }

    @Override
    public void valueForPathChanged(TreePath treepath, Object o)
    { 
    }
    
    @Override
    public int getIndexOfChild(Object o, Object o1)
    {
        if (o instanceof DSet)
        {
            // This local dSet hides the field of the same name, so the lookup uses the parent
            // passed in.
            DSet dSet = (DSet)o;
            String[] rSetNames = dSet.getRSetNames();
            if (o1 instanceof RSet)
            {
                RSet rs = (RSet)o1;
                String name = rs.getRSetName();
                if (name != null)
                {
                    for(int i = 0; i < rSetNames.length; i++)
                    {
                        String s = rSetNames[i];
                        // RSet names match ignoring case, so an RSet named "orders" is found at
                        // index 1 in {"CUST","ORDERS"}. An RSet with a null name is never found.
                        if(s.equalsIgnoreCase(name))
                        {
                            return i;
                        }
                    }
                }
            }
        }
        else if (o instanceof RSet)
        {
            if (o1 instanceof String)
            {
                RSet rs = (RSet) o;
                String[] cols = rs.getRMetaData().getColumnNames();
                for (int i = 0; i < cols.length; i++)
                {
                    // Column names match case-sensitively, unlike RSet names. No match, a
                    // non-String child or an unknown parent returns -1.
                    if (cols[i].equals(o1))
                    {
                        return i;
                    }
                }
            }
        }
        return -1;
    }
    
   @Override
   public void addTreeModelListener(TreeModelListener treeModelListener)
   {
      listenerList.add(TreeModelListener.class, treeModelListener);
   }

   @Override
   public void removeTreeModelListener(TreeModelListener treeModelListener)
   {
      listenerList.remove(TreeModelListener.class, treeModelListener);
   }    

   protected void fireTreeStructureChanged(Object oldRoot)
   {
      // The event path holds only the given old root, so listeners treat everything under that
      // node as changed.
      TreeModelEvent event = new TreeModelEvent(this, new Object[]{oldRoot});
      EventListener[] listeners = listenerList.getListeners(TreeModelListener.class);

      for (int i = 0; i < listeners.length; i++)
      {
         ((TreeModelListener)listeners[i]).treeStructureChanged(event);
      }
   }
   
}
