/*
 * Turns an XML string into a tree of popup nodes by reading kXML events in a loop while keeping a
 * stack of open elements. A start tag creates the node matching its name, passes it the attributes
 * and pushes it. An end tag pops that node, sets its text value and hands it to the new top of the
 * stack through addXMLNode. The first element started becomes the root that parse returns. COL
 * text is gathered separately in colData, so text around a nested FORMATTER still reaches the COL.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.Utility;
import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;

import org.kxml.parser.ParseEvent;
import org.kxml.parser.XmlParser;

public class POPUPParser
{
  private String CurrentTag=null;
  private ParserNode parent=null;
  private ParserNode current=null;
  private AbstractMessage root=null;
  /**
   * Open elements, innermost on top. Once popped, the root remains reachable only through root.
   */
  private Stack ParentStack=new Stack();
  private ArrayList fullName=new ArrayList(3);
  /**
   * When set, each tag name is prefixed by its ancestors' names joined with underscores. Example:
   * TABLE inside POPUP becomes POPUP_TABLE, which matches no known tag and so becomes a
   * GenericNode.
   */
  private boolean fullTagName=false;
  /**
   * Text of the element being read, reset at every start and end tag. An element therefore keeps
   * text only when no child tag comes between. Example: <TABLE>x<Y/>z</TABLE> ends with an empty
   * value.
   */
  private String atomData=new String();
  /**
   * Text of the open COL, kept across its FORMATTER children and cleared when the COL ends.
   */
  private String colData="";
  /**
   * The catch only rethrows, so an IOException from the reader reaches the caller.
   */
  public AbstractMessage parse(String xml) throws IOException{
    StringReader in=new StringReader(xml);
    try{
      XmlParser parser=new XmlParser(in);      
      parsekXMLItems(parser);
    }catch(IOException e){
      throw e;
    }
    return root;
  }
  /**
   * The flag stays set on this instance for later parse calls.
   */
  public AbstractMessage parse(String xml, boolean fullTagName) throws IOException {
    this.fullTagName=fullTagName;
    return parse(xml);
  }
  private String getFullName()
  {
    // Example: a path of POPUP and TABLE gives POPUP_TABLE.
    StringBuffer b=new StringBuffer();
    for(int i=0;i<fullName.size();i++){
      String tagName=(String)fullName.get(i);
      if(i>0) b.append("_");
      b.append(tagName);
    }
    return b.toString();
  }
  private void parsekXMLItems(XmlParser parser) throws IOException
  {
    ParseEvent event=null;
    while(true){
      event=parser.read();
      // kXML event types: 8 end of document, 16 end tag, 64 start tag, 128 text
      switch(event.getType()){
        case 8:
          return;
        case 16:
          endElement(event);
          break;      
        case 64:
          startElement(event);
          break;      
        case 128:
          characters(event);
          break;
        default:
          continue;
      }
    }
  }
  private void startElement(ParseEvent event)
  {
    atomData="";
    // Get the TagName
    String thisTag=event.getName();


    // get the Attributes and Fill them in
    try{
      if(fullTagName){
        fullName.add(thisTag);
        CurrentTag=getFullName();
      }
      else
        CurrentTag=thisTag;
      if(ParentStack.isEmpty())
        parent=null;
      else
        parent=(ParserNode)ParentStack.peek();
      // Create the MessageNode

      	if(CurrentTag.equalsIgnoreCase("POPUPTYPE"))
						current=new POPUPTYPE();
					else
						if(CurrentTag.equalsIgnoreCase("TABLE"))
						current=new TABLE();
					else
						if(CurrentTag.equalsIgnoreCase("PREPEND_TABLE"))
						current=new PREPEND_TABLE();
					else
						if(CurrentTag.equalsIgnoreCase("SPNAME"))
						current=new SPNAME();
					else
						if(CurrentTag.equalsIgnoreCase("CLASSNAME"))
						current=new CLASSNAME();
					else
						if(CurrentTag.equalsIgnoreCase("FORMATTER"))
						current=new FORMATTER();
					else
						if(CurrentTag.equalsIgnoreCase("COL"))
						current=new COL();
					else
						if(CurrentTag.equalsIgnoreCase("CELL"))
						current=new CELL();
					else
						if(CurrentTag.equalsIgnoreCase("ROW"))
						current=new ROW();
					else
						if(CurrentTag.equalsIgnoreCase("PDATA"))
						current=new PDATA();
					else
						if(CurrentTag.equalsIgnoreCase("SORTBY"))
						current=new SORTBY();
					else
						if(CurrentTag.equalsIgnoreCase("WHERE"))
						current=new WHERE();
					else
						if(CurrentTag.equalsIgnoreCase("RETVAL"))
						current=new RETVAL();
					else
						if(CurrentTag.equalsIgnoreCase("RETCOL"))
						current=new RETCOL();
					else
						if(CurrentTag.equalsIgnoreCase("POPUP"))
						current=new POPUP();
					else
						current=new com.veldator.transport.GenericNode(CurrentTag);

      // An unknown tag gets a GenericNode, which is pushed and popped like the others and which
      // its parent keeps only in its ordered elements.
      current.setTagName(CurrentTag);

      // Each attribute goes to the new node, and the node's type decides which ones it keeps.
      for(int i=0;i<event.getAttributeCount();i++){
        String thisAttribute=event.getAttribute(i).getName();
        String thisValue=event.getAttribute(i).getValue();
        current.addAttribute(thisAttribute,thisValue);
      }
      ParentStack.push(current);

      // Only the first node created becomes root.
      if(root==null) root=(AbstractMessage)current;
    }
    catch(NullPointerException e)
    {
      // The error is printed and parsing goes on with the next event.
      e.printStackTrace();
    }
    catch(EmptyStackException e)
    {
      e.printStackTrace();
    }
    atomData=new String();
  }


  private void endElement(ParseEvent event)
  {
    // Get the CurrentTag Name
    String thisTag=event.getName();

    try{
      // Extract the Children of the Current Node and Thrust them as Input to the parent
      if(fullTagName){
        // Drops this tag's name from the path before the node is popped, which keeps fullName in
        // step with ParentStack.
        fullName.remove(fullName.size()-1);
      }
      current=(ParserNode)ParentStack.pop();//Extract the CurrentTag Node
      // set the trailing data
      if(thisTag.equalsIgnoreCase("COL")){
        current.setValue(colData);
        colData="";
      }
      else
        current.setValue(atomData.toString());
      // The root has no parent left on the stack, so it is not attached anywhere.
      if(!ParentStack.isEmpty()){
        ParserNode parentObject=(ParserNode)ParentStack.peek();
        parentObject.addXMLNode(current);
      }
      CurrentTag="";
    }
    catch(NullPointerException e)
    {
      e.printStackTrace();
    }
    catch(EmptyStackException e)
    {
      e.printStackTrace();
    }
// Re-Set the  CurrentTag
// text following a FORMATTER still belongs to the enclosing COL

    if(thisTag.equalsIgnoreCase("FORMATTER"))
      CurrentTag="COL";
    else
      CurrentTag="";    
    atomData=new String();
  }
  private void characters(ParseEvent event) {
    // Text after an end tag and before the next start tag is dropped, except after a FORMATTER.
    if(CurrentTag.equals(""))
    return;
    StringBuffer b=new StringBuffer(event.getText());
//Filter out the tabs and Strange newline characters
    Utility.replaceString(b,"\t","");
    Utility.replaceString(b,"\n","");
    // COL text also goes into atomData, but endElement uses colData for a COL.
    if(CurrentTag.equalsIgnoreCase("COL")){
      colData=colData+b.toString();
    }

    atomData=atomData+b.toString();
  }
}
