/*
 * Top-level container of the relations description, holding RelTable entries. The parser passes
 * each closed RelTable child to addXMLNode, which records every child in arrival order and keeps
 * the RelTable ones in a typed list. getPosition searches that list by relation name, and toXML
 * wraps each table's own XML in a Relations element. It takes no attributes or text: addAttribute
 * and setValue ignore their input, and getValue returns null.
 */
package com.veldator.mvc;

import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;

public class Relations extends AbstractMessage implements ParserNode, Serializable 
{
	String TagName= "Relations";
	java.util.Vector OrderedElements = new java.util.Vector(); 
	
	java.util.ArrayList iTableList = new java.util.ArrayList(); 
	private static final long serialVersionUID = 1090479783457906896L;

//	constructors	

	public Relations() 
	{
	}


	//	aksessors

	public String getTagName() 
	{
		return this.TagName;
	}
	public void setTagName(String TagName) 
	{
		this.TagName = TagName;
	}
	public String getValue() 
	{
		return null;
	}
	public void setValue(String Value) 
	{
	}

	public void addAttribute(String attributeName, String attributeValue)
	{
	}

//	lists

	public java.util.ArrayList getiTableList() 
	{
		return this.iTableList;
	}

	public void setiTableList(java.util.ArrayList iTableList) 
	{
		this.iTableList = iTableList;
	}

	public void addiTable(RelTable component) 
	{
		this.iTableList.add(component);
	}

	public boolean removeiTable(int index) 
	{
		// Same rule as RelTable's removers: an index past the end returns false here, and a
		// negative one returns false through the catch.
		if (iTableList.size()>index)
		{
			try
			{
				iTableList.remove(index);
				return true;
			}
			catch(Exception e)
			{
				return false;
			}
		}
		else 
		{
			return false;
		}
	}

	public RelTable getiTable(int index) 
	{
		if (index>=0 && index<this.getiTableList().size())
		{
			RelTable component = (RelTable) this.getiTableList().get(index);
			return component;
		}
		else return null;

	}
	public int countiTableList()
	{
		return this.getiTableList().size();
	}


	public void addXMLNode(ParserNode Node)
	{
		OrderedElements.add(Node);
		if (Node instanceof RelTable)
		{
 			addiTable ((RelTable) Node);
		}
	}
	public AbstractMessage getPayloadElement(int index)
	{
		if (index>=0 && index<OrderedElements.size())
		{
			return (AbstractMessage) OrderedElements.get(index);
		}
		return null;
	}
	public int countPayloadElements()
	{
		return OrderedElements.size();
	}
	/**
	 * Get the index for the desired relation
	 * @param relationName	the name of the relation we wish to obtain
	 * @return int
	 */
    public int getPosition(String relationName)
    {
    	// Returns the first match, comparing ignoring case, or -1. For example, with tables named
    	// "ORDERS" and "ITEMS", getPosition("items") returns 1.
    	int max = iTableList.size();
    	for (int i = 0; i < max; i++) 
		{
			RelTable itable = getiTable(i);
			if (itable.getRelationName().equalsIgnoreCase(relationName))
			{
				return i;
			}    		
		}
    	return -1;
    }    
    
    public String toXML()
	{
		StringBuffer b = new StringBuffer("");
		// With no tables, the result is just <Relations></Relations>.
		b.append("<Relations>");

		if (countiTableList()>0) 
		{
			for(int i=0;i<countiTableList();i++)
			{
				RelTable o = getiTable(i);
			   b.append(o.toXML());
			}
		}
		b.append("</Relations>");

		return b.toString();
	}	
}
