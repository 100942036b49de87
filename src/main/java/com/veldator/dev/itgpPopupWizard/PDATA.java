/*
 * Models a PDATA element that owns an ordered list of ROW children and writes them between its
 * tags. addXMLNode records every child in OrderedElements and also copies ROW nodes into ROWList,
 * the list toXML walks, so ROW order in the output follows the order the nodes arrived. Attributes
 * given to addAttribute are dropped. toXML makes one POPUP.indent call before the opening tag, a
 * DeIndent and indent pair before the closing tag, and a final DeIndent after it.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class PDATA extends AbstractMessage implements  ParserNode , Serializable
{	

    String TagName = "PDATA";
    String Value = null;
    Vector OrderedElements = new Vector();

    //Constructors
    public PDATA() {
    }

    public PDATA(String Value) {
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
//Getter and Setter
    ArrayList ROWList = new ArrayList();

    /**
     * This list is independent of OrderedElements: addROW and removeROW change only this list, so
     * countROWList and countPayloadElements can differ.
     */
    public ArrayList getROWList() {
        return this.ROWList;
    }

    public void setROWList(ArrayList ROWList) {
        this.ROWList = ROWList;
    }
    //Inserting Methods
    public void addROW(ROW component) {
        this.ROWList.add(component);

    }
   //Removing Methods
    public boolean removeROW(int index) {
        boolean result = false;
        // E.g. with three rows, index 1 removes the middle one and returns true, and index 3
        // returns false. Index -1 passes the check, but ArrayList.remove throws and the catch also
        // gives false.
        if (this.ROWList.size() > index) {
            try {
                this.ROWList.remove(index);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }
//Retreiving Behaviour
    public ROW getROW(int index) {
        if ((index >= 0) && (index < this.getROWList().size())) {
            return (ROW) this.getROWList().get(index);
        }
        return null;
    }
    
 //Counting the XML elements
     public int countROWList()
    {
        return this.getROWList().size();
    }

//Inserting XMLNode
    public void addXMLNode(ParserNode Node) {
        OrderedElements.add(Node);
        if (Node instanceof ROW) {
            this.addROW((ROW)Node);
        }
    }
   //Retreiving the contents of Message
    public AbstractMessage getPayloadElement(int index) {
        if ((index >= 0) && (index < OrderedElements.size()))
        {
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
        StringBuffer b = new StringBuffer(POPUP.indent());
     
            b.append("<PDATA");

            //---------------------Attributes---------------------------------------------//    

            b.append(">");

            //---------------------Values-------------------------------------------------//                
            if (this.getValue() != null && this.getValue().length() > 0) {
                b.append(Utility.quoteCharacters(this.getValue()));
            }
            //---------------------Elements------------------------------------------------//                
            if (this.countROWList() > 0) {

                // The loop re-reads countROWList on each pass and appends each ROW's own toXML
                // output in list order.
                for (int i = 0; i < this.countROWList(); i++) {
                    ROW o = this.getROW(i);
                    b.append(o.toXML());
                }
            }
        POPUP.DeIndent();
        // The closing tag is prefixed by a fresh POPUP.indent result taken after the DeIndent
        // call, not by the prefix used for the opening tag.
        b.append(POPUP.indent());
            b.append("</PDATA>");
        POPUP.DeIndent();
        return b.toString();
    }

}
