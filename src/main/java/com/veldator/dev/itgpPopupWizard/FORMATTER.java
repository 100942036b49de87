/*
 * Models a FORMATTER element that holds CLASSNAME children and writes them between its own tags.
 * addAttribute ignores all attributes. addXMLNode keeps every child in OrderedElements and also
 * copies CLASSNAME children into CLASSNAMEList, which is the only list toXML renders. COL calls
 * toXML on each of its formatters, and each CLASSNAME written here makes its own POPUP.indent and
 * POPUP.DeIndent calls inside this element's output.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class FORMATTER extends AbstractMessage implements  ParserNode , Serializable
{	

    String TagName = "FORMATTER";
    String Value = null;
    Vector OrderedElements = new Vector();

    //Constructors
    public FORMATTER() {
    }

    public FORMATTER(String Value) {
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
    ArrayList CLASSNAMEList = new ArrayList();

    public ArrayList getCLASSNAMEList() {
        return this.CLASSNAMEList;
    }

    public void setCLASSNAMEList(ArrayList CLASSNAMEList) {
        this.CLASSNAMEList = CLASSNAMEList;
    }
    //Inserting Methods
    public void addCLASSNAME(CLASSNAME component) {
        this.CLASSNAMEList.add(component);

    }
   //Removing Methods
    public boolean removeCLASSNAME(int index) {
        boolean result = false;
        // A negative index passes this size test, then ArrayList.remove throws and the result
        // becomes false; an index equal to the size fails the test and also returns false.
        if (this.CLASSNAMEList.size() > index) {
            try {
                this.CLASSNAMEList.remove(index);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }
//Retreiving Behaviour
    public CLASSNAME getCLASSNAME(int index) {
        if ((index >= 0) && (index < this.getCLASSNAMEList().size())) {
            return (CLASSNAME) this.getCLASSNAMEList().get(index);
        }
        return null;
    }
    
 //Counting the XML elements
     public int countCLASSNAMEList()
    {
        return this.getCLASSNAMEList().size();
    }

//Inserting XMLNode
    public void addXMLNode(ParserNode Node) {
        OrderedElements.add(Node);
        // Only CLASSNAME nodes are rendered by toXML; any other child stays reachable through
        // getPayloadElement but produces no markup.
        if (Node instanceof CLASSNAME) {
            this.addCLASSNAME((CLASSNAME)Node);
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
     
            b.append("<FORMATTER");

            //---------------------Attributes---------------------------------------------//    

            b.append(">");

            //---------------------Values-------------------------------------------------//                
            if (this.getValue() != null && this.getValue().length() > 0) {
                b.append(Utility.quoteCharacters(this.getValue()));
            }
            //---------------------Elements------------------------------------------------//                
            if (this.countCLASSNAMEList() > 0) {

                for (int i = 0; i < this.countCLASSNAMEList(); i++) {
                    CLASSNAME o = this.getCLASSNAME(i);
                    b.append(o.toXML());
                }
            }
        // After the children, POPUP.DeIndent is called and a fresh POPUP.indent result is
        // appended, so the closing tag gets its own prefix rather than following the last child
        // directly.
        POPUP.DeIndent();
        b.append(POPUP.indent());
            b.append("</FORMATTER>");
        return b.toString();
    }

}
