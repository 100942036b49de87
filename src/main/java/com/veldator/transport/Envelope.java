package com.veldator.transport;

import com.veldator.mvc.Security;
import com.veldator.mvc.Utility;
import com.veldator.util.TransportUtil;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The {@code Envelope} is a ParserNode which wraps all types of message for communication with the servers.
 * 
 */
public class Envelope extends AbstractMessage implements ParserNode, Serializable {

	/**
	 * Session string id for persistence
	 */
	public static final String XTTSESSION = "XTTSESSION";

	/**
	 * Session user name
	 */
	public static final String XMLUSER = "XMLUSER";

	/**
	 * Session password
	 */
	public static final String XMLPSWD = "XMLPSWD";

	/**
	 * Session version
	 */
	public static final String XTTCVER = "XTTCVER";

	/**
	 * Serial number
	 */
	public static final String XTT_SERIAL = "XTT_SERIAL";

	/**
	 * Persister encoding type
	 */
	public static final String PERSISTER_ENCODING = "P_ENC"; //$NON-NLS-1$

	private static final long serialVersionUID = -1623419789854143861L;

	/**
	 * This counter numbers the messages added to this envelope.
	 */
	int counter = 0;

	/**
	 * These are the elements in the message.
	 */
	ArrayList messages = null;

	/**
	 * This encoding type applies to the type of parsing of the xml.
	 * Usually you will just want to leave it as it is.
	 */
	byte encodingType = TransportUtil.getEncodingType();

	/**
	 * The tagname of this message.
	 */
	String tagName = "IDATA"; //$NON-NLS-1$

	/**
	 * unused value.
	 */
	String value = null;

	/** 
	 * This <code>Properties</code> object holds persistent server properties.
	 * @serial
	 */
	Properties serverAttribs = null;

	/**
	 * To add a message to this envelope.
	 * @param elem The message you want to add to the envelope.
	 * @return The message you passed in to be added.
	 */
	public AbstractMessage add(AbstractMessage elem) {
		// A message that already has an id keeps it, and the counter does not move past it: after
		// adding a message with id 5, the next unnumbered one still gets 1.
		int currentCounter = elem.getId();
		if (currentCounter == 0) {
			counter++;
			elem.setId(counter);
		}
		initializeElements();
		messages.add(elem);
		return elem;
	}

	/**
	 * Getter.
	 * @param index the index of the message.
	 * @return The message at the index position.
	 */
	public AbstractMessage getMessage(int index) {
		// Returns null for a negative or too large index, and for entries that are not messages,
		// which addXMLNode can store.
		if ((messages != null) && (index >= 0)) {
			if (index < messages.size()) {
				Object o = messages.get(index);
				if ((o != null) && (o instanceof AbstractMessage)) {
					return (AbstractMessage) o;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * initializes the elements in this envelop
	 */
	private void initializeElements() {
		if (messages == null) {
			messages = new ArrayList(3);
		}
	}

	/**
	 * To remove a message from this envelope.
	 * @param elem message to remove.
	 * @return true if the message was removed.
	 */
	public boolean remove(AbstractMessage elem) {
		if (messages == null) {
			return false;
		}
		// Ids of the remaining messages are not renumbered, and the counter is not lowered.
		return messages.remove(elem);
	}

	/**
	 * Getter.
	 * @return the size of the remaining messages in this envelope
	 */
	public int size() {
		// Also makes sure messages exists, which makeXML relies on when it reads the list after
		// calling size.
		initializeElements();
		return messages.size();
	}

	/**
	 * Getter.
	 * @return string representing this object as xml string with new lines.
	 */
	public String toString() {
		return makeXML(true);
	}

	/**
	 * Getter.
	 * @return string representing this object as xml string without new lines.
	 */
	public String toXML() {
		return makeXML(false);
	}

	/**
	 * This will just create the xml message and return it.
	 * @param NewLineEnabled New lines if true, no new lines false.
	 * @return string representing this object as xml string.
	 */
	private String makeXML(boolean NewLineEnabled) {
		StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\""); //$NON-NLS-1$
		b.append(TransportUtil.getDefaultCharacterEncoding());
		b.append("\" ?>"); //$NON-NLS-1$
		if (NewLineEnabled) {
			b.append("\n"); //$NON-NLS-1$
		}
		b.append("<IDATA X=\"\"");//$NON-NLS-1$
		b.append(" "); //$NON-NLS-1$
		b.append(XTTCVER); //setting the version stamp onto xml stream
		b.append("=\""); //$NON-NLS-1$
		b.append(Utility.getVersion());
		b.append(Utility.getVersionBuild());
		b.append("\""); //$NON-NLS-1$

		// "N/A" marks a serial not looked up yet; it is replaced by the file's value or an empty
		// string, so the lookup runs at most once.
		if (Security.Serial.equals("N/A")) { //$NON-NLS-1$
			try {
				InputStream in = this.getClass().getResourceAsStream("/XTT_Serial.properties"); //$NON-NLS-1$
				if (in != null) {
					Security.Serial = Utility.getProperty("XTT_Serial.properties", "SERIAL");    //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					Security.Serial = ""; //$NON-NLS-1$
				}
			} catch (Exception e) {
				Security.Serial = ""; //$NON-NLS-1$
			}
		}
		// An empty user name or password leaves out its attribute entirely.
		if (Security.UserName.length() > 0) { // setting the userId into xml stream
			b.append(" "); //$NON-NLS-1$
			b.append(XMLUSER);
			b.append("=\""); //$NON-NLS-1$
			// User name and password are escaped for a double quoted attribute.
			b.append(escapeAttribute(Security.UserName));
			b.append("\" "); //$NON-NLS-1$
		}
		if (Security.Password.length() > 0) { // setting the Password into xml stream
			b.append(" "); //$NON-NLS-1$
			b.append(XMLPSWD);
			b.append("=\""); //$NON-NLS-1$
			b.append(escapeAttribute(Security.Password));
			b.append("\" "); //$NON-NLS-1$
		}
		if (Security.Serial.length() > 0) { // setting the Serial into xml stream
			b.append(" "); //$NON-NLS-1$
			b.append(XTT_SERIAL);
			b.append("=\""); //$NON-NLS-1$
			b.append(Security.Serial);
			b.append("\" "); //$NON-NLS-1$
		}
		b.append(" "); //$NON-NLS-1$
		b.append(XTTSESSION);
		b.append("=\""); //$NON-NLS-1$
		// The session attribute is always written.
		b.append(Security.getXTTSession());
		b.append("\" "); //$NON-NLS-1$

		// Always write out persister encoding type
		b.append(PERSISTER_ENCODING);
		b.append("="); //$NON-NLS-1$
		b.append("\""); //$NON-NLS-1$
		// Written as a decimal number, which addAttribute parses back with Byte.parseByte.
		b.append(getEncodingType());
		b.append("\""); //$NON-NLS-1$

		b.append(">"); //$NON-NLS-1$
		if (NewLineEnabled) {
			b.append("\n"); //$NON-NLS-1$
		}
		// size() creates messages if needed, so the loop below can read it.
		int messageCount = size();
		for (int i = 0; i < messageCount; i++) {
			// Parser nodes that are not messages are stored by addXMLNode but never written.
			if (!(messages.get(i) instanceof AbstractMessage)) {
				continue;
			}
			AbstractMessage elem = (AbstractMessage) messages.get(i);
			if (NewLineEnabled) {
				// The newline form uses each message's toString rather than toXML.
				b.append(elem.toString());
			} else {
				b.append(elem.toXML());
			}
			if (NewLineEnabled) {
				b.append("\n"); //$NON-NLS-1$
			}
		}
		b.append("</IDATA>"); //$NON-NLS-1$
		return b.toString();
	}

	/**
	 * Escapes a string for use inside a double quoted xml attribute value.
	 * @param s the raw value.
	 * @return the escaped value.
	 */
	private static String escapeAttribute(String s) {
		// Only the four characters that can end or break a double quoted attribute are replaced,
		// and apostrophes pass through: a"b becomes a&quot;b.
		StringBuffer r = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': r.append("&amp;"); break; //$NON-NLS-1$
			case '<': r.append("&lt;"); break; //$NON-NLS-1$
			case '>': r.append("&gt;"); break; //$NON-NLS-1$
			case '"': r.append("&quot;"); break; //$NON-NLS-1$
			default: r.append(c);
			}
		}
		return r.toString();
	}

	/**
	 * Setter.
	 * @param key key in the properties, must be unique else the previous key will be overwritten.
	 * @param value string value this key is set to.
	 */
	private void setAttribute(String key, String value) {
		if (serverAttribs == null) {
			serverAttribs = new Properties();
		}
		// A null key or value is ignored, though the properties object is still created.
		if ((key != null) && (value != null)) {
			// The encoding attribute sets encodingType instead of serverAttribs, so getAttribute
			// never returns it.
			if (key.equals(PERSISTER_ENCODING)) {
				byte b = TransportUtil.getEncodingType();
				try {
					// A value that does not parse, such as "abc" or "300", which is outside the
					// byte range, prints the trace and resets to the TransportUtil default rather
					// than keeping the current value.
					b = Byte.parseByte(value);
				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}
				setEncodingType(b);
			} else {
				serverAttribs.setProperty(key, value);
			}
		}
	}

	/**
	 * Getter.
	 * @param key key string, if this reference doesn't exist in the properties, the defaultValue should be returned.
	 * @param defaultValue if the reference key not found this defaultValue string will be returned.
	 * @return string the key references or the defaultValue
	 */
	public String getAttribute(String key, String defaultValue) {
		if (serverAttribs != null) {
			return serverAttribs.getProperty(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Getter.
	 * @param key key to look for in the properties
	 * @return object, if the key is present in the properties the string value will be returned or else a null value.
	 */
	public String getAttribute(String key) {
		return getAttribute(key, null);
	}

	/**
	 * Getter.
	 * @return the tag name of the properties in the string format.
	 */
	public String getTagName() {
		return tagName;
	}

	/**
	 * Setter.
	 * @param tagName new tag name for the properties in the string format.
	 */
	public void setTagName(String tagName) {
		// makeXML always writes IDATA, whatever tag name is set here.
		this.tagName = tagName;
	}

	/**
	 * Getter.
	 * @return string value, might be anything or null.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Setter.
	 * @param value string value to set to.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Setter.
	 * @param attributeName attribute name in the string format
	 * @param attributeValue attribute value in the string format
	 */
	public void addAttribute(String attributeName, String attributeValue) {
		setAttribute(attributeName, attributeValue);
	}

	/**
	 * Setting a parserNode object, if the parserNode object is of AbstractMessage type then it will be set with the <code>add(AbstractMessage elem)</code> method
	 * @param node parser node object that implements the parserNode interface.
	 */
	public void addXMLNode(ParserNode node) {
		if (node != null) {
			if (node instanceof AbstractMessage) {
				// Messages go through add so they get numbered; other nodes are stored as given.
				add((AbstractMessage) node);
			} else {
				initializeElements();
				messages.add(node);
			}
		}
	}

	/**
	 * Getter.
	 * @return encoding type of this envelop 
	 */
	public byte getEncodingType() {
		return encodingType;
	}

	/**
	 * Setter.
	 * @param encodingType New encoding type for this envelop.
	 */
	public void setEncodingType(byte encodingType) {
		this.encodingType = encodingType;
	}

	/**
	 * Getter.
	 * @return encoding type of the persister
	 */
	public byte getPersisterEncodingType() {
		// The persister encoding and the envelope encoding are one value; setting either changes
		// both.
		return getEncodingType();
	}

	/**
	 * Setter.
	 * @param persisterEncodingType New encoding type for the persister
	 */
	public void setPersisterEncodingType(byte persisterEncodingType) {
		setEncodingType(persisterEncodingType);
	}

}
