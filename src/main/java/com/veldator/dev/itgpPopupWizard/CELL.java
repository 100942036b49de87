/*
 * Models one CELL element of a parsed message tree and writes it back as markup. The parser side
 * feeds it through addAttribute, which ignores every attribute, and addXMLNode, which keeps
 * children in arrival order for getPayloadElement and countPayloadElements. toXML writes only the
 * tag and its text, so children held in OrderedElements never appear in the output. It calls
 * POPUP.indent before the opening tag and POPUP.DeIndent after the closing tag.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.Vector;

public class CELL extends AbstractMessage implements  ParserNode , Serializable
{	

    String TagName = "CELL";
    String Value = null;
    /**
     * Holds every child passed to addXMLNode in arrival order, and duplicates are kept; toXML
     * never reads it.
     */
    Vector OrderedElements = new Vector();

    //Constructors
    public CELL() {
    }

    public CELL(String Value) {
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
            // A child that is a ParserNode but not an AbstractMessage throws ClassCastException
            // here instead of returning null.
            return (AbstractMessage) OrderedElements.get(index);
        }
        return null;
    }
   //Counting the XML Tags
    public int countPayloadElements() {
        return OrderedElements.size();
    }
     //------------Beautifing XML in Readable form with proper Indendation
     public String toXML() {
        StringBuffer b = new StringBuffer("");
     
        b.append(POPUP.indent());
            b.append("<CELL");

            //---------------------Attributes---------------------------------------------//    

            b.append(">");

            //---------------------Values-------------------------------------------------//                
            if (this.getValue() != null && this.getValue().length() > 0) {
                b.append(Utility.quoteCharacters(this.getValue()));
            }
            b.append("</CELL>");
        POPUP.DeIndent();
        return b.toString();
    }
}
