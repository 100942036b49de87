package com.veldator.transport;

/**
 * <P>If you implement this interface you can parse your own xml tags with xml parser</P>
 * <P>In order to parse these tags you have to use @see com.veldator.transport.GenericXMLParser
 * @see com.veldator.transport.GenericXMLParser
 *
 */
public interface ParserNode {
	public abstract String getTagName() ;
	public abstract void setTagName(String TagName) ;

	public abstract String getValue();
	public abstract void setValue(String Value);
	/**
	 * The parser passes each child element here; attributes of this node's own start tag go to
	 * addAttribute.
	 */
	public abstract void addXMLNode(ParserNode node);
	public abstract void addAttribute(String attributeName, String attributeValue);
}
