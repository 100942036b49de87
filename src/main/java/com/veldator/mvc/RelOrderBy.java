package com.veldator.mvc;

import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

/**
 * A RelOrderBy carries an order-by clause as its CDATA value.
 */
public class RelOrderBy extends AbstractMessage implements ParserNode, Serializable {

    /**
     * Carries an order-by clause as CDATA. The clause is uppercased only when set through
     * setValue.
     */
    String TagName = "RelOrderBy";
    String Value = null;
    Vector OrderedElements = new Vector();


        private static final long serialVersionUID = 3183229010380479170L;

    public RelOrderBy() {
        super();
    }

    public RelOrderBy(String Value) {
        this();
        this.Value = Value;
    }

    /**
     * Tag Name Accessor for RelOrderBy
     * @return TagName
     */
    public String getTagName() {
        return TagName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }

    /**
     * Value Accessor for RelOrderBy
     * @return Value
     */
    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        // Uppercases the whole clause, literals included, when the dictionary is case-insensitive.
        // A null value then throws. The constructor skips this step.
        if(Security.DICTIONARY_CASE_INSENSITIVE)
            Value = Value.toUpperCase();
        this.Value = Value;
    }
    
    /**
     *  This tag has no attributes; all attributes are ignored.
     */
    public void addAttribute(String attributeName, String attributeValue) {
    }

    /**
     *  Add an additional element to this Message.
     *  The order in which these elements should be added should be the
     *  order in which the are needed.
     */
    public void addXMLNode(ParserNode Node) {
        OrderedElements.add(Node);
    }

    /**
     *  Get an ith level sub-element of this message
     */
    public AbstractMessage getPayloadElement(int index) {
        // Out-of-range indexes return null.
        if(index >= 0 && index < OrderedElements.size())
            return (AbstractMessage) OrderedElements.get(index);
        else
            return null;
    }

    /**
     *  Count the number of child elements
     */
    public int countPayloadElements() {
        return OrderedElements.size();
    }

    /**
     *  This method serializes the contents of this Message into
     *  equivalent XML.
     *
     *  @return String containing XML form of Message
     */
    public String toXML() {

        StringBuffer b = new StringBuffer("");

        b.append("<RelOrderBy");

        b.append(">");

        // Without a value the element is written empty.
        if(getValue() != null && getValue().length() > 0) {
            b.append("<![CDATA[");
            b.append(getValue());
            b.append("]]>");
        }

        b.append("</RelOrderBy>");

        return b.toString();
    }

}
