/*
 * Builds a tree of Relations, RelTable and child nodes from an XML string with the kXML parser.
 * parse reads events in a loop and sends start tags, end tags and text to handlers that share a
 * stack of open nodes. A start tag creates a node, applies its attributes and pushes it. Text goes
 * into a buffer. An end tag pops the node, stores the buffered text as its value and hands it to
 * the node now on top of the stack. The first node created becomes the root that parse returns.
 */
package com.veldator.mvc;

import com.veldator.transport.AbstractMessage;
import com.veldator.transport.ParserNode;

import java.io.IOException;
import java.io.StringReader;

public class RelationsParser 
{
    private String CurrentTag= null;
    private ParserNode parent = null;
    private ParserNode current = null;
    private AbstractMessage root = null;
    private java.util.Stack ParentStack = new java.util.Stack();
    private java.util.ArrayList fullName = new java.util.ArrayList(3);
    private boolean fullTagName = false;
	private StringBuffer atomData = new StringBuffer();
	
	//	Parse a string (XML)
    public AbstractMessage parse(String xml)
		throws java.io.IOException
	{
		java.io.Reader in = new StringReader(xml); 
			 try {			
						 org.kxml.parser.XmlParser parser = new org.kxml.parser.XmlParser(in);
						 parsekXMLItems(parser);
				} catch (IOException e) {
					throw e;
				} 
				// If a non-IO exception stopped the read early, this is whatever part of the tree
				// had been built by then.
				return root;
	}
	public AbstractMessage parse(String xml, boolean fullTagName)
	throws java.io.IOException
	{
		// The flag stays set on this instance, so later plain parse(xml) calls keep the same mode.
		this.fullTagName = fullTagName;
		return parse(xml);
	}
    /**
     * Joins the open tag names with "_", for example Relations, RelTable becomes
     * "Relations_RelTable". The tag checks in startElement use the bare tag name, so in that
     * mode only the tag names stored on the nodes change.
     */
    private String getFullName()
    {
    	StringBuffer b = new StringBuffer();
    	for (int i = 0;i < fullName.size();i++)
    	{
    		String tagName = (String)fullName.get(i);
    		if (i > 0) b.append("_");
    		b.append(tagName);
    	}
    	return b.toString();
    }
 
// Parser
    private void parsekXMLItems(org.kxml.parser.XmlParser parser)
    	throws java.io.IOException
    {
		boolean bNoProblem=true;
		
		// The loop ends at end of document or at the first exception; event types other than the
		// four handled are skipped.
		while(bNoProblem) {
			try 
			{
				org.kxml.parser.ParseEvent event = parser.read();
				// kXML event types: 64 start tag, 16 end tag, 128 text, 8 end of document
				switch(event.getType()) 
				{
					case 64:
						startElement(event);
						break;
					case 16:
						endElement(event);
						break;
					case 128:
						characters(event);
						break;
					case 8:
						bNoProblem = false;
						break;
				}
			} catch(Exception ex) {
				bNoProblem = false;
				if(ex instanceof IOException) {
					throw (IOException)ex;
				}
			}
		}
    }
    
    
 
//	Event management (called by the parser)

    private void startElement(org.kxml.parser.ParseEvent event)
    {
		String thisTag = event.getName();
		try 
		{
			if (fullTagName)
			{
				fullName.add(thisTag);	
				CurrentTag = getFullName();
			}
			else
			{
				CurrentTag = thisTag;
			}
			if (ParentStack.isEmpty()) 
			{
				parent = null;
			}
			else
			{
				parent = (ParserNode) ParentStack.peek();
			}
	   		// An unknown tag gets a GenericNode, which is pushed and popped like the others and
	   		// which its parent keeps only in its ordered elements.
	   		if (thisTag.equalsIgnoreCase("RelOrderBy")) 
			{
	    		current = new RelOrderBy();
			}
	   		else if (thisTag.equalsIgnoreCase("Rel")) 
			{
	    		current = new Rel();
			}
	   		else if (thisTag.equalsIgnoreCase("RelTable")) 
			{
	    		current = new RelTable();
			}
	   		else if (thisTag.equalsIgnoreCase("Relations")) 
			{
	    		current = new Relations();
			}
	   		else
			{
	    		current = new com.veldator.transport.GenericNode(CurrentTag);
			}
			current.setTagName(CurrentTag);

			// Each attribute goes through the node's own addAttribute, so a RelTable applies its
			// setters and uppercasing, while Relations drops every attribute.
			for (int i=0; i< event.getAttributeCount(); i++)
			{
				String thisAttribute = event.getAttribute(i).getName();
				String thisValue = event.getAttribute(i).getValue();
				current.addAttribute(thisAttribute, thisValue);
			}				
			ParentStack.push(current);
	    	// Only the first node created is kept as root; later nodes reach it only through
	    	// addXMLNode.
	    	if (root==null) { root= (AbstractMessage) current;}
		}catch (java.lang.NullPointerException e) { e.printStackTrace(); }
		catch (java.util.EmptyStackException e) { e.printStackTrace(); }
		// Clearing the buffer here drops any text a parent had collected before this child began.
		atomData=new StringBuffer();
    }

    private void endElement(org.kxml.parser.ParseEvent event)
    {
		try 
		{
			if (fullTagName)
			{
				fullName.remove(fullName.size()-1);
			}
			current = (ParserNode) ParentStack.pop();
			// For example, <RelTable>abc<Rel>x</Rel>def</RelTable> gives the Rel the value "x" and
			// the RelTable "". The "abc" is cleared when <Rel> starts, and "def" arrives while
			// CurrentTag is "".
			current.setValue(atomData.toString());
			if (!ParentStack.isEmpty()) 
			{
				ParserNode parentObject = (ParserNode) ParentStack.peek();
				// Children attach to their parent only when they close, so a parent's lists fill
				// in closing order; the root is never attached to anything.
				parentObject.addXMLNode(current);
			}
		CurrentTag="";
		}catch (java.lang.NullPointerException e) { e.printStackTrace(); }
		catch (java.util.EmptyStackException e) { e.printStackTrace(); }
		CurrentTag="";
		atomData=new StringBuffer();	    	
   }
  


	private void characters(org.kxml.parser.ParseEvent event)
	{
		// CurrentTag is "" between an end tag and the next start tag, so text there is not
		// buffered.
		if (!CurrentTag.equals(""))
		{
					atomData.append(event.getText());
		}
	}
}
