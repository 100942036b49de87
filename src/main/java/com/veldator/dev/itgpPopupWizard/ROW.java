/*
 * Models a ROW element with an optional text value and CELL children. Parsed nodes go into an
 * ordered list, and any that are CELLs are also copied into CELLList, the only list that toXML
 * writes. Each CELL renders its own XML between the ROW tags, so the cells nest inside the row in
 * the order they were added.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class ROW extends AbstractMessage implements ParserNode, Serializable {

	String TagName = "ROW";
	String Value = null;

	Vector OrderedElements = new Vector();

	public ROW() {
	}

	public ROW(String Value) {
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
	 * Attributes are discarded, so a parsed ROW keeps none.
	 */
	public void addAttribute(String attributeName, String attributeValue) {
	}

	/**
	 * Kept apart from OrderedElements: addCELL and setCELLList change only this list, so the two
	 * lists can differ.
	 */
	ArrayList CELLList = new ArrayList();

	public ArrayList getCELLList() {
		return CELLList;
	}

	public void setCELLList(ArrayList CELLList) {
		this.CELLList = CELLList;
	}

	public void addCELL(CELL component) {
		CELLList.add(component);
	}

	/**
	 * A negative index passes the size check, and the remove then throws, which is caught and
	 * reported as false; an index at or past the size returns false directly.
	 */
	public boolean removeCELL(int index) {
		if (CELLList.size() > index) {
			try {
				CELLList.remove(index);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	public CELL getCELL(int index) {
		if (index >= 0 && index < getCELLList().size()) {
			return (CELL) getCELLList().get(index);

		}
		return null;
	}

	public int countCELLList() {
		return getCELLList().size();
	}

	// Methods for Ordered list of elements; CELL nodes are also kept in CELLList
	public void addXMLNode(ParserNode Node) {
		OrderedElements.add(Node);

		if (Node instanceof CELL) {
			addCELL((CELL) Node);
		}
	}

	/**
	 * An index outside 0..size-1 gives null; non-CELL nodes can only be reached through this
	 * method.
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
	 * POPUP.indent() is called twice, once before each tag, and POPUP.DeIndent() is called twice,
	 * after the cells and again at the end; the closing tag gets its own indent string.
	 */
	public String toXML() {
		StringBuffer b = new StringBuffer(POPUP.indent());

		b.append("<ROW");

		b.append(">");
		if (getValue() != null && getValue().length() > 0) {
			b.append(Utility.quoteCharacters(getValue()));
		}
		if (countCELLList() > 0) {
			for (int i = 0; i < countCELLList(); i++) {
				CELL o = getCELL(i);
				b.append(o.toXML());
			}
		}

		POPUP.DeIndent();
		b.append(POPUP.indent());
		b.append("</ROW>");

		POPUP.DeIndent();

		return b.toString();
	}

}
