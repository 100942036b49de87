/*
 * Models an SPNAME element: a text value plus an ordered list of child nodes that addXMLNode
 * fills, though toXML writes only the escaped value between the tags and never the children.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

public class SPNAME extends AbstractMessage implements ParserNode, Serializable {

	String TagName = "SPNAME";
	String Value = null;

	Vector OrderedElements = new Vector();

	public SPNAME() {
	}

	public SPNAME(String Value) {
		this();
		this.Value = Value;
	}

	public String getTagName() {
		return TagName;
	}

	public void setTagName(String TagName) {
		this.TagName = TagName;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String Value) {
		this.Value = Value;
	}

	/**
	 * Attributes are discarded, so a parsed SPNAME keeps none.
	 */
	public void addAttribute(String attributeName, String attributeValue) {
	}

	// Methods for Ordered list of elements
	public void addXMLNode(ParserNode Node) {
		OrderedElements.add(Node);
	}

	/**
	 * An index outside 0..size-1 gives null, and the cast throws if a stored node is not an
	 * AbstractMessage.
	 */
	public AbstractMessage getPayloadElement(int index) {
		if (index >= 0 && index < OrderedElements.size()) {
			return (AbstractMessage) OrderedElements.get(index);
		} else {
			return null;
		}
	}

	public int countPayloadElements() {
		return OrderedElements.size();
	}

	/**
	 * Writes the literal tag rather than TagName, and a null or empty value gives an empty
	 * element; POPUP.indent() opens the output and POPUP.DeIndent() closes it, so these calls stay
	 * paired.
	 */
	public String toXML() {
		StringBuffer b = new StringBuffer(POPUP.indent());

		b.append("<SPNAME");

		b.append(">");
		if (getValue() != null && getValue().length() > 0) {
			b.append(Utility.quoteCharacters(getValue()));
		}
		b.append("</SPNAME>");

		POPUP.DeIndent();

		return b.toString();
	}

}
