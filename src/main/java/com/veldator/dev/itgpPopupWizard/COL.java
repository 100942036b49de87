/*
 * Models a COL element with five optional attributes and a list of FORMATTER children, and renders
 * it back to markup. During parsing, addAttribute routes attribute names to the setters.
 * addXMLNode stores every child in OrderedElements and also copies FORMATTER children into
 * FORMATTERList. toXML writes the attributes, then the text value, then each FORMATTER's own toXML
 * output, so nested formatters make their POPUP calls between this element's opening and closing
 * tags; children that are not FORMATTER are reachable only through getPayloadElement.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class COL extends AbstractMessage implements  ParserNode , Serializable
{	

    String TagName = "COL";
    String Value = null;
    Vector OrderedElements = new Vector();

    //Constructors
    public COL() {
    }

    /**
     * The no-arg constructor runs first, and field initializers such as HEADING = null execute
     * before any constructor body even though they appear later in the source, so these
     * assignments are kept.
     */
    public COL(String Value,String HEADING,String SIZE,String VISIBLE,String TABLE,String JUSTIFY) {
        this();
        this.Value = Value;
        this.HEADING = HEADING;
        this.SIZE = SIZE;
        this.VISIBLE = VISIBLE;
        this.TABLE = TABLE;
        this.JUSTIFY = JUSTIFY;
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

    String HEADING = null;
    String SIZE = null;
    String VISIBLE = null;
    String TABLE = null;
    String JUSTIFY = null;

    public String getHEADING() {
        return this.HEADING;
    }

    public void setHEADING(String HEADING) {
        this.HEADING = HEADING;
    }

    public String getSIZE() {
        return this.SIZE;
    }

    public void setSIZE(String SIZE) {
        this.SIZE = SIZE;
    }

    public String getVISIBLE() {
        return this.VISIBLE;
    }

    public void setVISIBLE(String VISIBLE) {
        this.VISIBLE = VISIBLE;
    }

    public String getTABLE() {
        return this.TABLE;
    }

    public void setTABLE(String TABLE) {
        this.TABLE = TABLE;
    }

    public String getJUSTIFY() {
        return this.JUSTIFY;
    }

    public void setJUSTIFY(String JUSTIFY) {
        this.JUSTIFY = JUSTIFY;
    }
    //Inserting Atributed
    public void addAttribute(String attributeName, String attributeValue) {
        // Names match case-insensitively, so heading and HEADING set the same field; unknown names
        // are ignored and a repeated name overwrites the earlier value. A null name throws
        // NullPointerException.
        if (attributeName.equalsIgnoreCase("HEADING")) {
            this.setHEADING(attributeValue);
        } else if (attributeName.equalsIgnoreCase("SIZE")) {
            this.setSIZE(attributeValue);
        } else if (attributeName.equalsIgnoreCase("VISIBLE")) {
            this.setVISIBLE(attributeValue);
        } else if (attributeName.equalsIgnoreCase("TABLE")) {
            this.setTABLE(attributeValue);
        } else if (attributeName.equalsIgnoreCase("JUSTIFY")) {
            this.setJUSTIFY(attributeValue);
        }

    }
//Getter and Setter
    ArrayList FORMATTERList = new ArrayList();

    public ArrayList getFORMATTERList() {
        return this.FORMATTERList;
    }

    public void setFORMATTERList(ArrayList FORMATTERList) {
        this.FORMATTERList = FORMATTERList;
    }
    //Inserting Methods
    public void addFORMATTER(FORMATTER component) {
        this.FORMATTERList.add(component);

    }
   //Removing Methods
    public boolean removeFORMATTER(int index) {
        boolean result = false;
        // A negative index passes this check, but ArrayList.remove then throws and the catch turns
        // that into false; an index at or past the size returns false without trying.
        if (this.FORMATTERList.size() > index) {
            try {
                this.FORMATTERList.remove(index);
                result = true;
            } catch (Exception e) {
                result = false;
            }
        }

        return result;
    }
//Retreiving Behaviour
    public FORMATTER getFORMATTER(int index) {
        if ((index >= 0) && (index < this.getFORMATTERList().size())) {
            return (FORMATTER) this.getFORMATTERList().get(index);
        }
        return null;
    }
    
 //Counting the XML elements
     public int countFORMATTERList()
    {
        return this.getFORMATTERList().size();
    }

//Inserting XMLNode
    public void addXMLNode(ParserNode Node) {
        // A FORMATTER lands in both lists, so it is counted by both countPayloadElements and
        // countFORMATTERList.
        OrderedElements.add(Node);
        if (Node instanceof FORMATTER) {
            this.addFORMATTER((FORMATTER)Node);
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
        StringBuffer b = new StringBuffer("");
     
            b.append(POPUP.indent());
            // Attributes follow in the fixed order HEADING, SIZE, VISIBLE, TABLE, JUSTIFY,
            // whatever order addAttribute saw them; e.g. JUSTIFY set before HEADING still writes
            // HEADING first.
            b.append("<COL");

            //---------------------Attributes---------------------------------------------//    
            if (this.getHEADING() != null) {
                // Attribute values are escaped like the element text; only
                // null attributes are left out.
                b.append(" HEADING=\"");
                b.append(Utility.quoteCharacters(this.getHEADING()));
                b.append("\"");
            }

            if (this.getSIZE() != null) {
                b.append(" SIZE=\"");
                b.append(Utility.quoteCharacters(this.getSIZE()));
                b.append("\"");
            }

            if (this.getVISIBLE() != null) {
                b.append(" VISIBLE=\"");
                b.append(Utility.quoteCharacters(this.getVISIBLE()));
                b.append("\"");
            }

            if (this.getTABLE() != null) {
                b.append(" TABLE=\"");
                b.append(Utility.quoteCharacters(this.getTABLE()));
                b.append("\"");
            }

            if (this.getJUSTIFY() != null) {
                b.append(" JUSTIFY=\"");
                b.append(Utility.quoteCharacters(this.getJUSTIFY()));
                b.append("\"");
            }
            b.append(">");

            //---------------------Values-------------------------------------------------//                
            if (this.getValue() != null && this.getValue().length() > 0) {
                // The text value is skipped when empty as well as when null.
                b.append(Utility.quoteCharacters(this.getValue()));
            }
            //---------------------Elements------------------------------------------------//                
            if (this.countFORMATTERList() > 0) {

                // Each FORMATTER renders itself, including its own POPUP calls, so its markup
                // lands between this element's opening text and closing tag.
                for (int i = 0; i < this.countFORMATTERList(); i++) {
                    FORMATTER o = this.getFORMATTER(i);
                    b.append(o.toXML());
                }
                // With formatters present, the text returned by POPUP.DeIndent is appended before
                // the closing tag; without them, the else branch calls it and discards the result.
                b.append(POPUP.DeIndent());
            } else
                {
                POPUP.DeIndent();
                }
            
            b.append("</COL>");
        // Because of this branch, the method makes two DeIndent calls when any formatter exists
        // and one when none does.
        if (this.countFORMATTERList() > 0)
        {
            POPUP.DeIndent();
        }
        return b.toString();
    }

}
