/*
 * Holds the text of a RETCOL element: the parser sets its value from the element's text, and
 * POPUP.toXML prints it among the RETCOL entries, last in its type order. Attributes are ignored,
 * and children are only recorded for getPayloadElement.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

public class RETCOL extends AbstractMessage implements ParserNode, Serializable{

	String TagName="RETCOL";
	String Value=null;
	Vector OrderedElements=new Vector();

	public RETCOL(){};
	public RETCOL(String Value){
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
	 * The indent() and DeIndent() calls come in a pair, so the shared indent is one tab deeper
	 * only while this line is built.
	 */
	public String toXML(){
		StringBuffer b=new StringBuffer(POPUP.indent());
		b.append("<"+"RETCOL");

		b.append(">");
		// With a null or empty value, only the open and close tags are written.
		if((getValue()!=null)&&(getValue().length()>0)){
		b.append(Utility.quoteCharacters(getValue()));
		}

		b.append("</"+"RETCOL>");
		POPUP.DeIndent();
		return b.toString();
	}
}
