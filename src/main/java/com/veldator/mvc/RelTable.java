/*
 * Holds one table entry of a relations description. It keeps a set of string settings, such as
 * relation name, table name and the enable flags, plus child order-by and relation entries.
 * RelationsParser fills an instance by passing each XML attribute to addAttribute and each closed
 * child element to addXMLNode. addXMLNode records every child in arrival order and also files it
 * into a typed order-by or relation list. toXML rebuilds the element from the settings and those
 * typed lists, while getPayloadElement walks children in parsed order. Settings stay strings as
 * given, except that table and relation names set through their setters are uppercased when
 * Security.DICTIONARY_CASE_INSENSITIVE is set.
 */
package com.veldator.mvc;

import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;

public class RelTable extends AbstractMessage implements ParserNode, Serializable 
{
	/**
	 * The parser overwrites this with setTagName using the bare or joined tag name, but toXML
	 * always writes the literal "<RelTable" whatever this holds.
	 */
	String TagName= "RelTable";
	/**
	 * Text content of the element, set by the parser when the element closes; toXML writes it as a
	 * CDATA section only when it is non-empty.
	 */
	String Value = null; 
	/**
	 * Every child given to addXMLNode, in arrival order, including children that fit neither typed
	 * list; it backs getPayloadElement and countPayloadElements.
	 */
	java.util.Vector OrderedElements = new java.util.Vector(); 
	
	String RelationName = null; 
	String Tablename = null; 
	String CON = null; 
	String Specific_And = null; 
	String Delete_Enabled = null; 
	String Update_Enabled = null; 
	String Insert_Enabled = null; 
	String Lock_Enabled = null; 
	String Paging_Enabled = null; 
	String FetchSize = null; 
	String MaxRows = null; 
	/**
	 * iOrderByList holds RelOrderBy children and iRelList holds Rel children; their setters
	 * replace the list object itself, so later adds go into the list the caller passed.
	 */
	java.util.ArrayList iOrderByList = new java.util.ArrayList(); 
	java.util.ArrayList iRelList = new java.util.ArrayList(); 
	private static final long serialVersionUID = -7314565523850131439L;

//	constructors	

	public RelTable() 
	{
	}


/**
 * Sets eight of the settings; Lock_Enabled, Paging_Enabled, FetchSize and MaxRows stay null until
 * set. Only Tablename is uppercased here, while RelationName is stored as given.
 */
public RelTable(String Value, String RelationName, String Tablename, String CON, String Specific_And, String Delete_Enabled, String Update_Enabled, String Insert_Enabled)
    {
		this();
		if (Security.DICTIONARY_CASE_INSENSITIVE) Tablename = Tablename.toUpperCase();

		this.Value = Value;
		this.RelationName = RelationName;
		this.Tablename = Tablename;
		this.CON = CON;
		this.Specific_And = Specific_And;
		this.Delete_Enabled = Delete_Enabled;
		this.Update_Enabled = Update_Enabled;
		this.Insert_Enabled = Insert_Enabled;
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
		return this.Value;
	}
	public void setValue(String Value) 
	{
		this.Value = Value;
	}
	public String getRelationName() 
	{
		return this.RelationName;
	}
	public void setRelationName(String RelationName) 
	{
		// The parser's RelationName attribute also reaches this setter through addAttribute;
		// Relations.getPosition compares names ignoring case, so it finds the entry in either
		// form.
		if (Security.DICTIONARY_CASE_INSENSITIVE) RelationName = RelationName.toUpperCase();
		this.RelationName = RelationName;
	}
	public String getTablename() 
	{
		return this.Tablename;
	}
	public void setTablename(String Tablename) 
	{
		if (Security.DICTIONARY_CASE_INSENSITIVE) Tablename = Tablename.toUpperCase();
		this.Tablename = Tablename;
	}
	public String getCON() 
	{
		return this.CON;
	}
	public void setCON(String CON) 
	{
		this.CON = CON;
	}
	public String getSpecific_And() 
	{
		return this.Specific_And;
	}
	public void setSpecific_And(String Specific_And) 
	{
		this.Specific_And = Specific_And;
	}
	public String getDelete_Enabled() 
	{
		return this.Delete_Enabled;
	}
	public void setDelete_Enabled(String Delete_Enabled) 
	{
		this.Delete_Enabled = Delete_Enabled;
	}
	public String getUpdate_Enabled() 
	{
		return this.Update_Enabled;
	}
	public void setUpdate_Enabled(String Update_Enabled) 
	{
		this.Update_Enabled = Update_Enabled;
	}
	public String getInsert_Enabled() 
	{
		return this.Insert_Enabled;
	}
	public void setInsert_Enabled(String Insert_Enabled) 
	{
		this.Insert_Enabled = Insert_Enabled;
	}
	public String getLock_Enabled() 
	{
		return this.Lock_Enabled;
	}
	public void setLock_Enabled(String Lock_Enabled) 
	{
		this.Lock_Enabled = Lock_Enabled;
	}
	public String getPaging_Enabled() 
	{
		return this.Paging_Enabled;
	}
	public void setPaging_Enabled(String Paging_Enabled) 
	{
		this.Paging_Enabled = Paging_Enabled;
	}
	public String getFetchSize() 
	{
		return this.FetchSize;
	}
	public void setFetchSize(String FetchSize) 
	{
		this.FetchSize = FetchSize;
	}
	public String getMaxRows() 
	{
		return this.MaxRows;
	}
	public void setMaxRows(String MaxRows) 
	{
		this.MaxRows = MaxRows;
	}

	/**
	 * Names match ignoring case, so "tablename" reaches setTablename, and the first match returns.
	 * Unknown names, including "Value", are dropped without error.
	 */
	public void addAttribute(String attributeName, String attributeValue)
	{
		if (attributeName.equalsIgnoreCase("RelationName")) { setRelationName(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Tablename")) { setTablename(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("CON")) { setCON(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Specific_And")) { setSpecific_And(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Delete_Enabled")) { setDelete_Enabled(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Update_Enabled")) { setUpdate_Enabled(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Insert_Enabled")) { setInsert_Enabled(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Lock_Enabled")) { setLock_Enabled(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("Paging_Enabled")) { setPaging_Enabled(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("FetchSize")) { setFetchSize(attributeValue); return; } 
		if (attributeName.equalsIgnoreCase("MaxRows")) { setMaxRows(attributeValue); return; } 
	}

//	lists

	public java.util.ArrayList getiOrderByList() 
	{
		return this.iOrderByList;
	}

	public void setiOrderByList(java.util.ArrayList iOrderByList) 
	{
		this.iOrderByList = iOrderByList;
	}

	public void addiOrderBy(RelOrderBy component) 
	{
		this.iOrderByList.add(component);
	}

	public boolean removeiOrderBy(int index) 
	{
		// An index at or past the size returns false without touching the list. A negative index
		// passes this check, but remove throws and the catch returns false. For example, with two
		// entries, index 2 and index -1 both give false.
		if (iOrderByList.size()>index)
		{
			try
			{
				iOrderByList.remove(index);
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

	public RelOrderBy getiOrderBy(int index) 
	{
		// Out-of-range indexes give null rather than an exception; the cast relies on entries
		// having been added as RelOrderBy.
		if (index>=0 && index<this.getiOrderByList().size())
		{
			RelOrderBy component = (RelOrderBy) this.getiOrderByList().get(index);
			return component;
		}
		else return null;

	}
	public int countiOrderByList()
	{
		return this.getiOrderByList().size();
	}
	public java.util.ArrayList getiRelList() 
	{
		return this.iRelList;
	}

	public void setiRelList(java.util.ArrayList iRelList) 
	{
		this.iRelList = iRelList;
	}

	public void addiRel(Rel component) 
	{
		this.iRelList.add(component);
	}

	public boolean removeiRel(int index) 
	{
		// Same bounds rule as removeiOrderBy: an index past the end returns false here, and a
		// negative one returns false through the catch.
		if (iRelList.size()>index)
		{
			try
			{
				iRelList.remove(index);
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

	public Rel getiRel(int index) 
	{
		// Same rule as getiOrderBy: null when out of range, and a cast that relies on entries
		// being Rel.
		if (index>=0 && index<this.getiRelList().size())
		{
			Rel component = (Rel) this.getiRelList().get(index);
			return component;
		}
		else return null;

	}
	public int countiRelList()
	{
		return this.getiRelList().size();
	}


	public void addXMLNode(ParserNode Node)
	{
		// OrderedElements is filled first, so every node is kept there. Only RelOrderBy and Rel
		// nodes also reach a typed list, so any other child is reachable only through
		// getPayloadElement and is not written by toXML.
		OrderedElements.add(Node);
		if (Node instanceof RelOrderBy)
		{
 			addiOrderBy ((RelOrderBy) Node);
		}
		else if (Node instanceof Rel)
		{
 			addiRel ((Rel) Node);
		}
	}
	public AbstractMessage getPayloadElement(int index)
	{
		// Indexes follow arrival order. If a Rel is added and then a RelOrderBy, index 0 is the
		// Rel, even though toXML writes the RelOrderBy first.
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
	
    public String toXML()
	{
		// Attributes are written in this fixed order whatever their source order, and null ones
		// are left out. For example, with RelationName "R1", Tablename "T", everything else null
		// and no children, the output is <RelTable RelationName="R1" Tablename="T"></RelTable>.
		StringBuffer b = new StringBuffer("");
		b.append("<RelTable");
				if (getRelationName()!=null) 
				{
					b.append(" RelationName=").append("\"");
					b.append(getRelationName()).append("\"");
				}
				if (getTablename()!=null) 
				{
					b.append(" Tablename=").append("\"");
					b.append(getTablename()).append("\"");
				}
				if (getCON()!=null) 
				{
					b.append(" CON=").append("\"");
					b.append(getCON()).append("\"");
				}
				if (getSpecific_And()!=null) 
				{
					b.append(" Specific_And=").append("\"");
					b.append(getSpecific_And()).append("\"");
				}
				if (getDelete_Enabled()!=null) 
				{
					b.append(" Delete_Enabled=").append("\"");
					b.append(getDelete_Enabled()).append("\"");
				}
				if (getUpdate_Enabled()!=null) 
				{
					b.append(" Update_Enabled=").append("\"");
					b.append(getUpdate_Enabled()).append("\"");
				}
				if (getInsert_Enabled()!=null) 
				{
					b.append(" Insert_Enabled=").append("\"");
					b.append(getInsert_Enabled()).append("\"");
				}
				if (getLock_Enabled()!=null) 
				{
					b.append(" Lock_Enabled=").append("\"");
					b.append(getLock_Enabled()).append("\"");
				}
				if (getPaging_Enabled()!=null) 
				{
					b.append(" Paging_Enabled=").append("\"");
					b.append(getPaging_Enabled()).append("\"");
				}
				if (getFetchSize()!=null) 
				{
					b.append(" FetchSize=").append("\"");
					b.append(getFetchSize()).append("\"");
				}
				if (getMaxRows()!=null) 
				{
					b.append(" MaxRows=").append("\"");
					b.append(getMaxRows()).append("\"");
				}
		b.append(">");

		// An empty value is treated like null, so no empty CDATA section is written.
		if (getValue() != null && getValue().length()>0) 
		{
			b.append("<![CDATA[");
				b.append(getValue());
			b.append("]]>");
		}
		// All order-by children are written before all relation children, so an interleaved source
		// order is not kept in the output.
		if (countiOrderByList()>0) 
		{
			for(int i=0;i<countiOrderByList();i++)
			{
				RelOrderBy o = getiOrderBy(i);
			   b.append(o.toXML());
			}
		}
		if (countiRelList()>0) 
		{
			for(int i=0;i<countiRelList();i++)
			{
				Rel o = getiRel(i);
			   b.append(o.toXML());
			}
		}
		b.append("</RelTable>");

		return b.toString();
	}	
}
