/*
 * Carries one CLASSNAME element whose only output is its text value, and FORMATTER collects these
 * nodes and calls toXML on each in turn. Attributes passed to addAttribute are dropped. Children
 * given to addXMLNode are kept in order for index access but are never written by toXML. toXML
 * seeds its buffer with the result of POPUP.indent, so that call comes before anything else, and
 * it calls POPUP.DeIndent once after the closing tag.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

public class CLASSNAME extends AbstractMessage implements  ParserNode , Serializable
{	

    String TagName = "CLASSNAME";
    String Value = null;
    Vector OrderedElements = new Vector();

    //Constructors
    public CLASSNAME() {
    }

    public CLASSNAME(String Value) {
        this();
        this.Value = Value;
    }
    //Getter and Setter
    public String getTagName() {
        return this.TagName;
    }

    public void setTagName(String TagName) {
        this.TagName = TagName;
    }

    public String getValue() {
        return this.Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
    //Inserting Atributed
    public void addAttribute(String attributeName, String attributeValue) {
    }

//Inserting XMLNode
    public void addXMLNode(ParserNode Node) {
        OrderedElements.add(Node);
    }
   //Retreiving the contents of Message
    public AbstractMessage getPayloadElement(int index) {
        if ((index >= 0) && (index < OrderedElements.size()))
        {
            return (AbstractMessage) OrderedElements.get(index);
        }
        // Out-of-range indexes, including negative ones, give null rather than an exception; e.g.
        // with two children, index 2 or -1 returns null.
        return null;
    }
   //Counting the XML Tags
    public int countPayloadElements() {
        return OrderedElements.size();
    }
     //------------Beautifing XML in Readable form with proper Indendation
     public String toXML() {
        StringBuffer b = new StringBuffer(POPUP.indent());
     
            b.append("<CLASSNAME");

            //---------------------Attributes---------------------------------------------//    

            b.append(">");

            //---------------------Values-------------------------------------------------//                
            if (this.getValue() != null && this.getValue().length() > 0) {
                b.append(Utility.quoteCharacters(this.getValue()));
            }
            b.append("</CLASSNAME>");
        POPUP.DeIndent();
        return b.toString();
    }

}
