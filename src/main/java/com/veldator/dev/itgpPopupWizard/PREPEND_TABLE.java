/*
 * Holds the text of a PREPEND_TABLE element: the parser fills in its value, and POPUP keeps it in
 * its own list for toXML. Attributes are dropped, and child nodes are kept only in order for
 * getPayloadElement.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

public class PREPEND_TABLE extends AbstractMessage implements ParserNode, Serializable{

	String TagName="PREPEND_TABLE";
	String Value=null;
	Vector OrderedElements=new Vector();

	public PREPEND_TABLE(){};
	public PREPEND_TABLE(String Value){
		this();
		this.Value=Value;
	}
	public String getTagName()
	{
		return TagName;
	}
	public void setTagName(String TagName)
	{
		this.TagName=TagName;
	}
	public String getValue()
	{
		return Value;
	}
	public void setValue(String Value)
	{
		this.Value=Value;
	}
	public void addAttribute(String attributeName, String attributeValue){
		return;
	}
	public void addXMLNode(ParserNode Node){
		OrderedElements.add(Node);
	}
	public com.veldator.transport.AbstractMessage getPayloadElement(int index){
		if(index>=0&&index<OrderedElements.size()){
			return (AbstractMessage)OrderedElements.get(index);
		}else
			return null;
	}
	public int countPayloadElements(){
		return OrderedElements.size();
	}	
	/**
	 * Widens the shared POPUP indent by one tab for its own line, then narrows it again before
	 * returning, so the next sibling starts at the same depth.
	 */
	public String toXML(){
		StringBuffer b=new StringBuffer(POPUP.indent());
		b.append("<"+"PREPEND_TABLE");

		b.append(">");
		// A null or empty value yields <PREPEND_TABLE></PREPEND_TABLE>. Otherwise the value is
		// passed through Utility.quoteCharacters.
		if((getValue()!=null)&&(getValue().length()>0)){
		b.append(Utility.quoteCharacters(getValue()));
		}

		b.append("</"+"PREPEND_TABLE>");
		POPUP.DeIndent();
		return b.toString();
	}
}
