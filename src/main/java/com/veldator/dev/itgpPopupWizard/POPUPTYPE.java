/*
 * Holds the text of a POPUPTYPE element in the popup tree: the parser sets its value at the end
 * tag, and POPUP.toXML prints it. It ignores attributes, and child nodes go only into
 * OrderedElements, which toXML does not print.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

public class POPUPTYPE extends AbstractMessage implements ParserNode, Serializable{

	String TagName="POPUPTYPE";
	String Value=null;
	Vector OrderedElements=new Vector();

	public POPUPTYPE(){};
	public POPUPTYPE(String Value){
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
	 * Prints one tab deeper than the shared indent by calling POPUP.indent() first and
	 * POPUP.DeIndent() after.
	 */
	public String toXML(){
		StringBuffer b=new StringBuffer(POPUP.indent());
		b.append("<"+"POPUPTYPE");

		b.append(">");
		// A null or empty value gives an empty element, <POPUPTYPE></POPUPTYPE>. Otherwise the
		// value is passed through Utility.quoteCharacters.
		if((getValue()!=null)&&(getValue().length()>0)){
		b.append(Utility.quoteCharacters(getValue()));
		}

		b.append("</"+"POPUPTYPE>");
		POPUP.DeIndent();
		return b.toString();
	}
}
