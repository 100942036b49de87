/*
 * Stand-in for the kXML 1 parse event, which no package registry serves.
 * Type codes as the project's parsers switch on them: 64 start tag, 16 end tag,
 * 128 text, 8 end of document; 256 is whitespace between elements (ignored by them).
 */
package org.kxml.parser;

import org.kxml.Attribute;

public class ParseEvent
{
	public static final int END_DOCUMENT = 8;
	public static final int END_TAG = 16;
	public static final int START_TAG = 64;
	public static final int TEXT = 128;
	public static final int WHITESPACE = 256;

	private int type;
	private String name;
	private String text;
	private Attribute[] attributes;

	ParseEvent(int type, String name, String text, Attribute[] attributes)
	{
		this.type = type;
		this.name = name;
		this.text = text;
		this.attributes = attributes == null ? new Attribute[0] : attributes;
	}

	public int getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public String getText()
	{
		return text;
	}

	public int getAttributeCount()
	{
		return attributes.length;
	}

	public Attribute getAttribute(int index)
	{
		return attributes[index];
	}
}
