/*
 * Holds one POPUP element of a parsed popup definition and writes it back as XML. The parser calls
 * addAttribute with each attribute and addXMLNode with each finished child. addXMLNode records
 * every child in arrival order and also files the ten listed child types into one list per type.
 * toXML prints the TITLE attribute and then those per-type lists in a fixed type order, so the
 * output order follows the type and not the input order. A static indent buffer is shared with the
 * child classes, which widen it by one tab while they print and narrow it again afterward.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Acts as both a parse-tree node and a message: getPayloadElement and countPayloadElements expose
 * the children in input order, while the typed getters expose them by kind.
 */
public class POPUP extends AbstractMessage implements ParserNode, Serializable{

	/**
	 * The parser sets this to the tag name it matched, but toXML writes the literal POPUP whatever
	 * this holds.
	 */
	String TagName="POPUP";
	/**
	 * Null until the parser's end tag sets it, and toXML never writes it.
	 */
	String Value=null;
	/**
	 * Every node passed to addXMLNode, in arrival order, including nodes of types that have no
	 * list here. The set...List methods leave it unchanged, so this list and the typed lists can
	 * differ.
	 */
	Vector OrderedElements=new Vector();

	// Child Element Lists
	ArrayList POPUPTYPEList=new ArrayList();
	ArrayList TABLEList=new ArrayList();
	ArrayList PREPEND_TABLEList=new ArrayList();
	ArrayList SPNAMEList=new ArrayList();
	ArrayList COLList=new ArrayList();
	ArrayList PDATAList=new ArrayList();
	ArrayList SORTBYList=new ArrayList();
	ArrayList WHEREList=new ArrayList();
	ArrayList RETVALList=new ArrayList();
	ArrayList RETCOLList=new ArrayList();
	// Attribute Variables
	String Title="";
	/**
	 * Shared by every instance and by the child classes through indent() and DeIndent(). It starts
	 * as a newline, so a child printed one tab deeper begins on its own line.
	 */
	private static StringBuffer indent=new StringBuffer("\n");
	public POPUP(){};
	public POPUP(String Value){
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
	/**
	 * Only TITLE, matched without regard to case, is kept; any other attribute is dropped.
	 */
	public void addAttribute(String attributeName, String attributeValue){
		if(attributeName.equalsIgnoreCase("TITLE"))
			setTitle(attributeValue);
		return;
	}
	/**
	 * Returns the live list, as the other get...List methods also do, so a caller that adds to it
	 * changes what toXML writes.
	 */
	public ArrayList getPOPUPTYPEList(){
		return POPUPTYPEList;
	}
	/**
	 * Replaces the list without touching OrderedElements, so getPayloadElement still returns the
	 * children that came through addXMLNode.
	 */
	public void setPOPUPTYPEList(ArrayList POPUPTYPEList){
		this.POPUPTYPEList=POPUPTYPEList ;
	}
	public void addPOPUPTYPE(POPUPTYPE component){
		POPUPTYPEList.add(component);
	}
	/**
	 * Returns false when the index is not below the size. A negative index passes that check, but
	 * the IndexOutOfBoundsException from remove is caught and also gives false. Example: with two
	 * entries, index 1 removes an entry and returns true, while 2 and -1 return false.
	 */
	public boolean removePOPUPTYPE(int index){
		if(POPUPTYPEList.size()>index){
			try{
				POPUPTYPEList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	/**
	 * Checks both bounds and returns null out of range rather than throwing.
	 */
	public POPUPTYPE getPOPUPTYPE(int index){
		if(index>=0&&index<getPOPUPTYPEList().size()){
			return (POPUPTYPE)getPOPUPTYPEList().get(index);
		}else
			return null;
	}
	public int countPOPUPTYPEList(){
		return getPOPUPTYPEList().size();
	}
	public ArrayList getTABLEList(){
		return TABLEList;
	}
	public void setTABLEList(ArrayList TABLEList){
		this.TABLEList=TABLEList ;
	}
	public void addTABLE(TABLE component){
		TABLEList.add(component);
	}
	public boolean removeTABLE(int index){
		if(TABLEList.size()>index){
			try{
				TABLEList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public TABLE getTABLE(int index){
		if(index>=0&&index<getTABLEList().size()){
			return (TABLE)getTABLEList().get(index);
		}else
			return null;
	}
	public int countTABLEList(){
		return getTABLEList().size();
	}
	public ArrayList getPREPEND_TABLEList(){
		return PREPEND_TABLEList;
	}
	public void setPREPEND_TABLEList(ArrayList PREPEND_TABLEList){
		this.PREPEND_TABLEList=PREPEND_TABLEList ;
	}
	public void addPREPEND_TABLE(PREPEND_TABLE component){
		PREPEND_TABLEList.add(component);
	}
	public boolean removePREPEND_TABLE(int index){
		if(PREPEND_TABLEList.size()>index){
			try{
				PREPEND_TABLEList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public PREPEND_TABLE getPREPEND_TABLE(int index){
		if(index>=0&&index<getPREPEND_TABLEList().size()){
			return (PREPEND_TABLE)getPREPEND_TABLEList().get(index);
		}else
			return null;
	}
	public int countPREPEND_TABLEList(){
		return getPREPEND_TABLEList().size();
	}
	public ArrayList getSPNAMEList(){
		return SPNAMEList;
	}
	public void setSPNAMEList(ArrayList SPNAMEList){
		this.SPNAMEList=SPNAMEList ;
	}
	public void addSPNAME(SPNAME component){
		SPNAMEList.add(component);
	}
	public boolean removeSPNAME(int index){
		if(SPNAMEList.size()>index){
			try{
				SPNAMEList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public SPNAME getSPNAME(int index){
		if(index>=0&&index<getSPNAMEList().size()){
			return (SPNAME)getSPNAMEList().get(index);
		}else
			return null;
	}
	public int countSPNAMEList(){
		return getSPNAMEList().size();
	}
	public ArrayList getCOLList(){
		return COLList;
	}
	public void setCOLList(ArrayList COLList){
		this.COLList=COLList ;
	}
	public void addCOL(COL component){
		COLList.add(component);
	}
	public boolean removeCOL(int index){
		if(COLList.size()>index){
			try{
				COLList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public COL getCOL(int index){
		if(index>=0&&index<getCOLList().size()){
			return (COL)getCOLList().get(index);
		}else
			return null;
	}
	public int countCOLList(){
		return getCOLList().size();
	}
	public ArrayList getPDATAList(){
		return PDATAList;
	}
	public void setPDATAList(ArrayList PDATAList){
		this.PDATAList=PDATAList ;
	}
	public void addPDATA(PDATA component){
		PDATAList.add(component);
	}
	public boolean removePDATA(int index){
		if(PDATAList.size()>index){
			try{
				PDATAList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public PDATA getPDATA(int index){
		if(index>=0&&index<getPDATAList().size()){
			return (PDATA)getPDATAList().get(index);
		}else
			return null;
	}
	public int countPDATAList(){
		return getPDATAList().size();
	}
	public ArrayList getSORTBYList(){
		return SORTBYList;
	}
	public void setSORTBYList(ArrayList SORTBYList){
		this.SORTBYList=SORTBYList ;
	}
	public void addSORTBY(SORTBY component){
		SORTBYList.add(component);
	}
	public boolean removeSORTBY(int index){
		if(SORTBYList.size()>index){
			try{
				SORTBYList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public SORTBY getSORTBY(int index){
		if(index>=0&&index<getSORTBYList().size()){
			return (SORTBY)getSORTBYList().get(index);
		}else
			return null;
	}
	public int countSORTBYList(){
		return getSORTBYList().size();
	}
	public ArrayList getWHEREList(){
		return WHEREList;
	}
	public void setWHEREList(ArrayList WHEREList){
		this.WHEREList=WHEREList ;
	}
	public void addWHERE(WHERE component){
		WHEREList.add(component);
	}
	public boolean removeWHERE(int index){
		if(WHEREList.size()>index){
			try{
				WHEREList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public WHERE getWHERE(int index){
		if(index>=0&&index<getWHEREList().size()){
			return (WHERE)getWHEREList().get(index);
		}else
			return null;
	}
	public int countWHEREList(){
		return getWHEREList().size();
	}
	public ArrayList getRETVALList(){
		return RETVALList;
	}
	public void setRETVALList(ArrayList RETVALList){
		this.RETVALList=RETVALList ;
	}
	public void addRETVAL(RETVAL component){
		RETVALList.add(component);
	}
	public boolean removeRETVAL(int index){
		if(RETVALList.size()>index){
			try{
				RETVALList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public RETVAL getRETVAL(int index){
		if(index>=0&&index<getRETVALList().size()){
			return (RETVAL)getRETVALList().get(index);
		}else
			return null;
	}
	public int countRETVALList(){
		return getRETVALList().size();
	}
	public ArrayList getRETCOLList(){
		return RETCOLList;
	}
	public void setRETCOLList(ArrayList RETCOLList){
		this.RETCOLList=RETCOLList ;
	}
	public void addRETCOL(RETCOL component){
		RETCOLList.add(component);
	}
	public boolean removeRETCOL(int index){
		if(RETCOLList.size()>index){
			try{
				RETCOLList.remove(index);
			}catch(Exception e){
				return false;
			}
		}else return false;
		return true;
	}
	public RETCOL getRETCOL(int index){
		if(index>=0&&index<getRETCOLList().size()){
			return (RETCOL)getRETCOLList().get(index);
		}else
			return null;
	}
	public int countRETCOLList(){
		return getRETCOLList().size();
	}
	/**
	 * Appends to OrderedElements first, then tests the node against the ten list types in turn and
	 * adds it to the first one that matches. A node of none of these types is kept only in
	 * OrderedElements, so toXML leaves it out.
	 */
	public void addXMLNode(ParserNode Node){
		OrderedElements.add(Node);
		if(Node instanceof POPUPTYPE)
			addPOPUPTYPE((POPUPTYPE)Node);
		else
			if(Node instanceof TABLE)
				addTABLE((TABLE)Node);
			else
				if(Node instanceof PREPEND_TABLE)
					addPREPEND_TABLE((PREPEND_TABLE)Node);
				else
					if(Node instanceof SPNAME)
						addSPNAME((SPNAME)Node);
					else
						if(Node instanceof COL)
							addCOL((COL)Node);
						else
							if(Node instanceof PDATA)
								addPDATA((PDATA)Node);
							else
								if(Node instanceof SORTBY)
									addSORTBY((SORTBY)Node);
								else
									if(Node instanceof WHERE)
										addWHERE((WHERE)Node);
									else
										if(Node instanceof RETVAL)
											addRETVAL((RETVAL)Node);
										else
											if(Node instanceof RETCOL)
												addRETCOL((RETCOL)Node);
	}
	/**
	 * Casts the stored node to AbstractMessage, and returns null for an index outside 0 to size-1.
	 */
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
	 * Builds the text anew on each call. The opening tag gets no indent prefix, while each child's
	 * toXML adds one tab to the shared indent for its own line and removes it afterward.
	 */
	public String toXML(){
		StringBuffer b=new StringBuffer("");
		b.append("<"+"POPUP");
		// Handle Attribute  TITLE
		if(getTitle()!=null&&(getTitle().length()>0)){
			b.append(" TITLE=\"");
			StringBuffer tb=new StringBuffer(Utility.quoteCharacters(getTitle()));
			// quoteCharacters runs first, then any double quote is turned into &quot; so the value
			// cannot end the attribute early.
			Utility.replaceString(tb,"\"","&quot;");
			b.append(tb.toString());
			b.append("\"");
		}
		// Children follow in a fixed type order: POPUPTYPE, TABLE, PREPEND_TABLE, SPNAME, COL,
		// PDATA, SORTBY, WHERE, RETVAL, RETCOL. Example: input TABLE then POPUPTYPE prints
		// POPUPTYPE first.
		b.append(">");
		// Handle Element as Array
		if(countPOPUPTYPEList()>0){
			for(int i=0;i<countPOPUPTYPEList();i++){
				POPUPTYPE o=getPOPUPTYPE(i);
				b.append(o.toXML());
			}
		}
		if(countTABLEList()>0){
			for(int i=0;i<countTABLEList();i++){
				TABLE o=getTABLE(i);
				b.append(o.toXML());
			}
		}
		if(countPREPEND_TABLEList()>0){
			for(int i=0;i<countPREPEND_TABLEList();i++){
				PREPEND_TABLE o=getPREPEND_TABLE(i);
				b.append(o.toXML());
			}
		}
		if(countSPNAMEList()>0){
			for(int i=0;i<countSPNAMEList();i++){
				SPNAME o=getSPNAME(i);
				b.append(o.toXML());
			}
		}
		if(countCOLList()>0){
			for(int i=0;i<countCOLList();i++){
				COL o=getCOL(i);
				b.append(o.toXML());
			}
		}
		if(countPDATAList()>0){
			for(int i=0;i<countPDATAList();i++){
				PDATA o=getPDATA(i);
				b.append(o.toXML());
			}
		}
		if(countSORTBYList()>0){
			for(int i=0;i<countSORTBYList();i++){
				SORTBY o=getSORTBY(i);
				b.append(o.toXML());
			}
		}
		if(countWHEREList()>0){
			for(int i=0;i<countWHEREList();i++){
				WHERE o=getWHERE(i);
				b.append(o.toXML());
			}
		}
		if(countRETVALList()>0){
			for(int i=0;i<countRETVALList();i++){
				RETVAL o=getRETVAL(i);
				b.append(o.toXML());
			}
		}
		if(countRETCOLList()>0){
			for(int i=0;i<countRETCOLList();i++){
				RETCOL o=getRETCOL(i);
				b.append(o.toXML());
			}
		}
		// With indent at its base newline, the closing tag starts a new line. Example: a POPUP
		// holding one POPUPTYPE prints <POPUP>, then a newline and a tab before
		// <POPUPTYPE>…</POPUPTYPE>, then a newline before </POPUP>.
		b.append(indent);
		b.append("</"+"POPUP>");
		return b.toString();
	}
	/**
	 * Widens the shared indent by one tab and returns it. Each call needs a matching DeIndent, or
	 * all later output stays one tab deeper.
	 */
	public static String indent(){
		indent.append('\t');
		return indent.toString();
	}
	/**
	 * Removes one tab but never the leading newline, so extra calls leave the indent at its base.
	 */
	public static String DeIndent(){
		if(indent.length()>1)
			indent.setLength(indent.length()-1);
		return indent.toString();
	}
	public String getTitle() {
		return Title;
	}
	/**
	 * Accepts null; toXML then omits TITLE, just as it does for the initial empty string.
	 */
	public void setTitle(String s) {
		Title = s;
	}
}
