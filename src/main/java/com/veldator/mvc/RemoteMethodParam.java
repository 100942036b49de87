/*
 * Holds one parameter of a remote call: either a declared type with a value, or a reference to
 * another call's return value or parameter, given by that call's numeric ID, an origin code and a
 * parameter number. As a parser node, it gets its type from a PTYPE attribute and its value
 * through setValue, which decodes the string. Both paths swallow failures, so the earlier type or
 * value stays in place.
 */
package com.veldator.mvc;

import com.veldator.transport.ParserNode;
import com.veldator.transport.Persister;

/*
 * Class used to store a remote method parameter's class and value.
 */
public class RemoteMethodParam implements ParserNode {
	Class c = null;
	Object paramValue = null;
	/**
	 * These three stay -1 unless the reference constructor sets them.
	 */
	int otherRemoteMethodID = -1;
	int otherOrigin = -1;
	int otherParamNumber = -1;
	String tagName = "PARAM";
	String stringValue = null;

	public RemoteMethodParam(Class c, Object paramValue) {
		this.c = c;
		this.paramValue = paramValue;
	}

	/**
	 * Callers pass RemoteMethod.RETURN_VALUE$ with parameter number -1, or PARAMETER$ with a
	 * 1-based parameter number.
	 */
	public RemoteMethodParam(int otherRemoteMethodID, int otherOrigin, int otherParamNumber) {
		// Use this when creating a parameter-by-reference, whose value comes from
		// another remote method's return value or parameter.
		this.otherRemoteMethodID = otherRemoteMethodID;
		this.otherOrigin = otherOrigin;
		this.otherParamNumber = otherParamNumber;
	}

	public Class getClassType() {
		return c;
	}
	public void setClassType(Class c) {
		this.c = c;
	}

	public Object getParamValue() {
		return paramValue;
	}
	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}

	public String toString() {
		if (paramValue == null) {
			return "null";
		}
		else {
			return paramValue.toString();
		}
	}

	public void addAttribute(String attributeName, String attributeValue) {
		// The attribute name is matched ignoring case, and any other attribute is ignored.
		if (attributeName.equalsIgnoreCase("PTYPE")) {
			try {
				String paramClassName = attributeValue;
				Class typeClass = null;
				if (paramClassName.equals("boolean")) {
					typeClass = Boolean.TYPE;
				}
				else if (paramClassName.equals("byte")) {
					typeClass = Byte.TYPE;
				}
				else if (paramClassName.equals("char")) {
					typeClass = Character.TYPE;
				}
				else if (paramClassName.equals("double")) {
					typeClass = Double.TYPE;
				}
				else if (paramClassName.equals("float")) {
					typeClass = Float.TYPE;
				}
				else if (paramClassName.equals("int")) {
					typeClass = Integer.TYPE;
				}
				else if (paramClassName.equals("long")) {
					typeClass = Long.TYPE;
				}
				else if (paramClassName.equals("short")) {
					typeClass = Short.TYPE;
				}
				else {
					// Primitive names match exactly, so "Integer" or "java.lang.String" come here
					// and are loaded as classes.
					typeClass = Utility.loadClass(paramClassName);
				}

				setClassType(typeClass);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public void addXMLNode(ParserNode node) {
	}

	public String getTagName() {
		return this.tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getValue() {
		return this.stringValue;
	}
	public void setValue(String stringValue) {
		this.stringValue = stringValue;

		// Decode the value if possible; if decoding fails, the parameter value is left as it was.
		try {
			Object obj = stringValue;
			Object decodedObject = Utility.decodeObject(stringValue, this.getClass().getClassLoader());
			obj = decodedObject;
			// A decoded Persister is turned back into its object, while any other decoded result,
			// including null, becomes the value as it is.
			if (decodedObject != null && decodedObject instanceof Persister) {
				obj = Utility.fromPersister((Persister)decodedObject);
			}
			paramValue = obj;
		} catch (Exception ex) {
		}
	}
}
