/*
 * Stand-in for the kXML 1 pull parser, which no package registry serves.
 * Only the members the project's parsers call; the parsing itself is handed on to the JDK's StAX.
 * Text is coalesced and entities are decoded; an empty element gives a start and an end event;
 * whitespace-only text is reported as text only when it is an element's whole content.
 */
package org.kxml.parser;

import java.io.IOException;
import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.kxml.Attribute;

public class XmlParser
{
	private XMLStreamReader reader;
	private ParseEvent pending;
	private int previousType;

	public XmlParser(Reader in) throws IOException
	{
		try
		{
			XMLInputFactory factory = XMLInputFactory.newInstance();
			factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
			factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			reader = factory.createXMLStreamReader(in);
		}
		catch (XMLStreamException e)
		{
			throw new IOException(e.getMessage());
		}
	}

	public ParseEvent read() throws IOException
	{
		ParseEvent event = pending != null ? pending : next();
		pending = null;
		if (event.getType() == ParseEvent.WHITESPACE)
		{
			pending = next();
			if (previousType == ParseEvent.START_TAG && pending.getType() == ParseEvent.END_TAG)
				event = new ParseEvent(ParseEvent.TEXT, null, event.getText(), null);
		}
		previousType = event.getType();
		return event;
	}

	private ParseEvent next() throws IOException
	{
		try
		{
			while (reader.hasNext())
			{
				switch (reader.next())
				{
					case XMLStreamConstants.START_ELEMENT:
						Attribute[] attributes = new Attribute[reader.getAttributeCount()];
						for (int i = 0; i < attributes.length; i++)
							attributes[i] = new Attribute(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
						return new ParseEvent(ParseEvent.START_TAG, reader.getLocalName(), null, attributes);
					case XMLStreamConstants.END_ELEMENT:
						return new ParseEvent(ParseEvent.END_TAG, reader.getLocalName(), null, null);
					case XMLStreamConstants.CHARACTERS:
					case XMLStreamConstants.CDATA:
					case XMLStreamConstants.SPACE:
						String text = reader.getText();
						return new ParseEvent(text.trim().length() == 0 ? ParseEvent.WHITESPACE : ParseEvent.TEXT, null, text, null);
					case XMLStreamConstants.END_DOCUMENT:
						return new ParseEvent(ParseEvent.END_DOCUMENT, null, null, null);
				}
			}
			return new ParseEvent(ParseEvent.END_DOCUMENT, null, null, null);
		}
		catch (XMLStreamException e)
		{
			throw new IOException(e.getMessage());
		}
	}
}
