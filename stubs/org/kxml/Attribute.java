/*
 * Stand-in for the kXML 1 attribute type, which no package registry serves.
 * Only the members the project's parsers call.
 */
package org.kxml;

public class Attribute
{
	private String name;
	private String value;

	public Attribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
