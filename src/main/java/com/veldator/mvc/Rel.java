package com.veldator.mvc;

import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

/**
 * A Rel represents a relation between a Table unique column and a Form field.
 * There is a one to one relationship. Each relation is defined with the
 * unique column name and then with as many fields that are needed for
 * the unique column that are used to transpose the information. For composite
 * unique columns (composed of more than one field), the fields need to be
 * separated with a field delimiter. The field delimiter is optional.
 */

public class Rel extends com.veldator.transport.AbstractMessage 
                 implements ParserNode, Serializable {

    /**
     * Attribute values are kept as the strings received. staticValue "0" is the default, and only
     * "1" is written out.
     */
    String TagName = "Rel";
    String Value = null;

    Vector OrderedElements = new Vector();

    String Form_Control = null;
    String Table_Column = null;
    String Field_Delimiter = null;
    String staticValue = "0";
    
    public static final  String STATICVALUE         = "StaticValue"; 

        private static final long serialVersionUID = 8457555376775098278L;

    public Rel() {
        super();
    }

    /**
     * This constructor bypasses setTable_Column, so Table_Column is not uppercased here.
     */
    public Rel(String Value, String Form_Control, String Table_Column, String Field_Delimiter) {
        this();
        this.Value = Value;
        this.Form_Control = Form_Control;
        this.Table_Column = Table_Column;
        this.Field_Delimiter = Field_Delimiter;
    }
    /**
     * Tag Name Accessor for Rel
     * @return TagName
     */
    public String getTagName() {
        return TagName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }

    /**
     * Value Accessor for Rel
     * @return Value
     */
    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }


    /**
     * Form_Control Accessor for Rel
     * @return Form_Control
     */
    public String getForm_Control() {
        return Form_Control;
    }

    public void setForm_Control(String Form_Control) {
        this.Form_Control = Form_Control;
    }

    /**
     * Table_Column Accessor for Rel
     * @return Table_Column
     */
    public String getTable_Column() {
        return Table_Column;
    }

    public void setTable_Column(String Table_Column) {
        
        // When the dictionary is case-insensitive, the column name is uppercased on the way in,
        // and a null value throws.
        if(Security.DICTIONARY_CASE_INSENSITIVE)
            Table_Column = Table_Column.toUpperCase();
        
        this.Table_Column = Table_Column;
    }

    /**
     * Field_Delimiter Accessor for Rel
     * @return Field_Delimiter
     */
    public String getField_Delimiter() {
        return Field_Delimiter;
    }


    public void setField_Delimiter(String Field_Delimiter) {
        this.Field_Delimiter = Field_Delimiter;
    }

    /**
     *  Add an attribute to in an AbstractMessage subclass.  Message subclass should keep a
     *  private instance variable for each of these attributes for this call.
     *
     *  The attribute handling is done in the subclass because
     *  the API cannot simply allocate a map to handle all attributes because
     *  of the following reasons:
     *  <ul>
     *   <li>It would require too much overhead for just a few attributes.
     *   <li>An XML parser cannot handle filtering for larger Message attributes.
     *   <li>Additional attributes will also need to have accessors so this is a
     *       way to collect all the necessary information in one place.
     *  </ul>
     */
    public void addAttribute(String attributeName, String attributeValue) {

        // Attribute names are matched ignoring case. Unknown names are dropped without notice.
        if(attributeName.equalsIgnoreCase("Form_Control")) {
            setForm_Control (attributeValue);
        }
        else if(attributeName.equalsIgnoreCase("Table_Column")) {
            setTable_Column (attributeValue);
        }
        else if(attributeName.equalsIgnoreCase("Field_Delimiter")) {
            setField_Delimiter(attributeValue);
        } else if(attributeName.equalsIgnoreCase("StaticValue")) {
            setStaticValue(attributeValue);            
        }
    }

    /**
     *  Add an additional element to this Message.
     *  The order in which these elements should be added should be the
     *  order in which the are needed.
     */
    public void addXMLNode(com.veldator.transport.ParserNode Node) {
        OrderedElements.add(Node);
    }

    /**
     *  Get an ith level sub-element of this message
     */
    public com.veldator.transport.AbstractMessage getPayloadElement(int index) {
        // An out-of-range index returns null rather than throwing. Children must be
        // AbstractMessage instances, or the cast fails.
        if(index >= 0 && index < OrderedElements.size())
            return (com.veldator.transport.AbstractMessage) OrderedElements.get(index);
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

        b.append("<Rel");

        if(getForm_Control() != null) {
            b.append(" Form_Control=\"");
            // Form_Control is passed through Utility.quoteCharacters. Table_Column and
            // Field_Delimiter are appended as stored.
            b.append(Utility.quoteCharacters(getForm_Control()));
            b.append("\"");
        }

        if(getTable_Column() != null) {
            b.append(" Table_Column=\"");
            b.append(getTable_Column());
            b.append("\"");
        }

        if(getField_Delimiter() != null) {
            b.append(" Field_Delimiter=\"");
            b.append(getField_Delimiter());
            b.append("\"");
        }

        // StaticValue appears only when it is exactly "1". Any other value is left out, so a
        // reader sees the default.
        if(getStaticValue() != null && getStaticValue().equals("1")) {
            b.append(" ");
            b.append(STATICVALUE);            
            b.append("=\"1\"");
        }
        
        b.append(">");

        // A null or empty Value yields an element with no content.
        if(getValue() != null && getValue().length() > 0) {
            b.append("<![CDATA[");
            b.append(getValue());
            b.append("]]>");
        }

        b.append("</Rel>");

        return b.toString();
    }

    public String getStaticValue() {
        return staticValue;
    }
    public void setStaticValue(String staticValue) {
        this.staticValue = staticValue;
    }    
}
