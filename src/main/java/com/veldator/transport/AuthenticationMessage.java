package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The {@code AuthenticationMessage} is a class for handling authentication between RPC servers and clients.
 */
public class AuthenticationMessage extends AbstractMessage implements ParserNode {

	/**
	 * Constant for the login action.
	 */
	public static final String LOGIN = "LOGIN";

	/**
	 * Constant for the logout action.
	 */
	public static final String LOGOUT = "LOGOUT";

	/**
	 * name of the tag in the xml descriptor.
	 */
	private static final String TAGNAME = "AUTH";

	/**
	 * name of the attribute in the xml descriptor.
	 */
	private static final String AUTHTYPE = "AUTHTYPE";

	/**
	 * This attribute holds the credentials.
	 */
	private Map credentials = new java.util.HashMap();

	/**
	 * The encoded credentials, or null if non-encoded. This value will be present only when the object is inflated by a ParserNode.
	 */
	private String encodedCredentials = null;

	/**
	 * The state.
	 */
	private String authType = "LOGIN";

	/**
	 * Default constructor for this class.
	 */
	public AuthenticationMessage() {
	}

	/**
	 * Constructor that sets a custom authType.
	 * @param authType the authentication type.
	 */
	public AuthenticationMessage(String authType) {
		setAuthType(authType);
	}

	/**
	 * Returns the output or intermediary representation of this ParserNode.
	 * @return the output, or intermediary object value of this ParserNode.
	 */
	public Object toOutput() {
		return toXML();
	}

	/**
	 * Returns the xml represenation of the class.
	 * @return String, the string representation of this class.
	 */
	public String toXML() {
		StringBuffer b = new StringBuffer();
		b.append("<");
		b.append(TAGNAME);
		b.append(" ");
		b.append(AUTHTYPE);
		b.append("=\"");
		b.append(getAuthType());
		b.append("\"");
		b.append(">");
		// If encoding fails, the element is still closed, with no credential text, and
		// encodedCredentials keeps its previous value.
		try {
			// The credentials are encoded again on every call and the result cached, so getValue
			// returns whatever the last toXML or setValue produced.
			Persister persister = Utility.toPersister(credentials);
			encodedCredentials = Utility.quoteCharacters(Utility.encodeObject(persister));
			b.append(encodedCredentials);
		} catch (Throwable t) {
			//TODO: log exception?
			t.printStackTrace();
		}
		b.append("</");
		b.append(TAGNAME);
		b.append(">");
		return b.toString();
	}

	/**
	 * Creates a new attribute within the xml descriptor tag.
	 * @param attributeName the name of the attribute
	 * @param attributeValue the value of the attribute
	 */
	public void addAttribute(String attributeName, String attributeValue) {
		// Only AUTHTYPE is kept, matched regardless of case; any other attribute is dropped.
		if (attributeName.equalsIgnoreCase(AUTHTYPE)) {
			setAuthType(attributeValue);
		}
	}

	/**
	 * Since we treat the Authentication credentials as attributes, this method is not implemented.
	 * @param node not used.
	 */
	public void addXMLNode(ParserNode node) {
	}

	/**
	 * getter for the value of the tag name.
	 * @return value of the tag name
	 */
	public String getTagName() {
		return TAGNAME;
	}

	/**
	 * setter for the value of the tag name.
	 * @param tagName the tag name. Not used.
	 * not implemented
	 */
	public void setTagName(String tagName) {
	}

	/**
	 * Getter.
	 * @return encoded credentials used for this authentication message.
	 */
	public String getValue() {
		return encodedCredentials;
	}

	/**
	 * Setter.
	 * @param value encoded credentials used for this authentication message.
	 */
	public void setValue(String value) {
		// The raw text is kept even if decoding fails, while credentials then falls back to a new
		// empty map.
		encodedCredentials = value;
		// A null value also leaves an empty credential map.
		if (encodedCredentials != null) {
			try {
				Object decoded = Utility.decodeObject(encodedCredentials);
				if ((decoded != null) && (decoded instanceof Persister)) {
					Object credentialMap = Utility.fromPersister((Persister) decoded);
					if ((credentialMap != null) && (credentialMap instanceof Map)) {
						credentials = (Map) credentialMap;
						return;
					}
				}
			} catch (Throwable t) {
				//TODO: log exception
				t.printStackTrace();
			}
		}
		//in case of error, initialize it to a new Map
		credentials = new HashMap();
	}

	/**
	 * Getter.
	 * @return the authentication type.
	 */
	public String getAuthType() {
		return authType;
	}

	/**
	 * Setter.
	 * @param authType the authentication type.
	 */
	public void setAuthType(String authType) {
		this.authType = authType;
	}

	/**
	 * Sets a credential attribute.
	 * @param key the key of the credential
	 * @param value value the key is set to
	 */
	public void setCredential(String key, Object value) {
		credentials.put(key, value);
	}

	/**
	 * Removes a given credential attribute.
	 * @param key the key of the credential
	 */
	public void removeCredential(String key) {
		credentials.remove(key);
	}

	/**
	 * Gets a credential attribute.
	 * @param key the key of the credential
	 * @return the object correspondent to the key, otherwise null.
	 */
	public Object getCredential(String key) {
		return credentials.get(key);
	}

	/**
	 * Getter.
	 * @return an iterator of the keys that are set left as credentials
	 */
	public Iterator getCredentialKeys() {
		return credentials.keySet().iterator();
	}

	/**
	 * Getter.
	 * @return all the currently set credential attributes.
	 */
	public Map getCredentials() {
		// Returns the live map; changes to it are encoded by the next toXML.
		return credentials;
	}

}
