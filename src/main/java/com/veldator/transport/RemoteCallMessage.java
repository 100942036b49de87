package com.veldator.transport;

import com.veldator.mvc.MvString;
import com.veldator.mvc.RemoteMethodParam;
import com.veldator.mvc.Utility;

import java.io.Serializable;

/**
 * The format of a remote call message is (using standard tab size of 8 characters):
 <pre>
 	   * &lt;STPROC PROCNAME="SomeClass" PROCMETHOD="DoSomething" NICKNAME="USER.SOMECLASS.DOSOMETHING" PASSBYREFERENCE="1" ORECNAME="SomeORec" CLASSNAME="AClass" P_ENC="1" PROP_ACTION="1" PROP_NAMES="prop1;prop2;prop3" MAXDEPTH="10"&gt;
 	   *
 	   *		&lt;PARAM PTYPE="MvString"&gt;..XML.CODED.MVSTRING.....&lt;/PARAM&gt;
 	   *
 	   *		&lt;PARAM PTYPE="DSet"&gt;..XML.CODED.DSET.....&lt;/PARAM&gt;
 	   *
 	   *		&lt;PARAM PTYPE="ArrayOfDSets"&gt;..XML.CODED.DSET.....&lt;/PARAM&gt;
 	   *
 	   *		&lt;PARAM PTYPE="ArrayList"&gt;..XML.CODED.ARRAYLIST.....&lt;/PARAM&gt;
 	   *
 	   *		&lt;PARAM PTYPE="DataPacket"&gt;..STRING.FORM.OF.DATAPACKET.....&lt;/PARAM&gt;
 	   *
 	   * &lt;/STPROC&gt;
 * </pre>
 *
 * <p>Attribute NICKNAME is optional (the class name will be used) as well
 * as attribute PROCMETHOD (empty string will be used).</p>
 */
public class RemoteCallMessage extends com.veldator.transport.AbstractOSetMessage implements com.veldator.transport.ParserNode, Serializable {

	/**
	 * Constants matching node names in the format above
	 */
	public final static String TAG_RMI = "STPROC";
	/**
	 * PROCMETHOD is written only when the method name is non-empty, and NICKNAME is always
	 * written; on read both fall back to the class name when absent.
	 */
	public final static String TAG_RMI_CLASS = "PROCNAME";
	public final static String TAG_RMI_METHOD = "PROCMETHOD";
	public final static String TAG_CALLID = "NICKNAME";
	public final static String TAG_PASSBYREFERENCE = "PASSBYREFERENCE";
	public final static String TAG_PARAM = "PARAM";
	public final static String TAG_PARAM_TYPE = "PTYPE";
	/**
	 * This is the tag name the parser sees through getTagName, and it differs from TAG_RMI, which
	 * is the element makeXML writes.
	 */
	private static final String TAGNAME = "METHODCALL";

	private static final long serialVersionUID = 6037372387549714362L;

	//Class to serve this remote method call message
	private String remoteClassName = "";
	/**
	 * An empty value makes getProcessID derive the call ID from the class and method names, for
	 * example "Order.post".
	 */
	private String processID = "";
	private String remoteMethodName = "";

	//Flag to return by reference a parameter
	private boolean passByReference = false;

	//Flag that this is a special case method to be called by the server framework itself
	private boolean serverMethodOnly = false;

	//other parameters
	private String otherMethodCallID = null;
	private int otherType = 0;
	/**
	 * Starts at -1, which lies outside the range of valid parameter positions.
	 */
	private int otherParamNumber = -1;

	//The parameters
	private RemoteMethodParam[] params = new RemoteMethodParam[0];

	/**
	 * A default public no-arg constructor is always required to instantiate any class when parsing XML
	 */
	public RemoteCallMessage() {
	}//end of constructor

	/**
	 * @param remoteClassName the class that handles the reomte method
	 * @param processID the user (or server) generated process ID of this remote method call (also called call ID)
	 *        Example may be  a username like USER.Order , and it wil be used as the call ID of this method call
	 */
	public RemoteCallMessage(String remoteClassName, String processID) {
		// The class name is set before the process ID because a null or empty processID is
		// replaced by the class name, which must already be in place.
		this.setRemoteClassName(remoteClassName);
		this.setProcessID(processID);
	}//end of constructor

	/**
	 * @param remoteClassName the class that handles the reomte method
	 * @param remoteMethodName the method to call on the server remote class
	 * @param processID the user (or server) generated process ID of this remote method call (also called call ID)
	 *        Example may be  a username like USER.Order.Post , and it wil be used as the call ID of this method call
	 */
	public RemoteCallMessage(String remoteClassName, String remoteMethodName, String processID) {
		// The method name must be set before setProcessID, so that a blank processID becomes
		// "Class.method" rather than just "Class".
		this.setRemoteClassName(remoteClassName);
		this.setRemoteMethodName(remoteMethodName);
		this.setProcessID(processID);
	}//end of constructor

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Same markup as toXML, but indented with tabs and split by newlines so it reads well in
		// logs.
		return this.makeXML(true);
	}//end of method

	/*
	 * (non-Javadoc)
	 * @see com.veldator.transport.AbstractOSetMessage#toXML()
	 */
	public String toXML() {
		// The compact form, with no tabs or newlines, is the one sent over the wire.
		return this.makeXML(false);
	}//end of method

	/**
	 * Attribute values are appended without escaping, so names containing quotes or angle brackets
	 * produce malformed XML; only parameter bodies are escaped.
	 */
	private String makeXML(boolean NewLineEnabled) {
		StringBuffer b = new StringBuffer("");

		if (NewLineEnabled) b.append("\t");
		b.append("<");
		b.append(TAG_RMI);
		b.append(" ");

		b.append(TAG_RMI_CLASS);
		b.append("=\"");
		b.append(this.getRemoteClassName());
		b.append("\"");

		// Reads the field directly; it is never null because the setters copy with new String,
		// which throws on null.
		if (this.remoteMethodName.length() > 0) {
			b.append(" ");
			b.append(TAG_RMI_METHOD);
			b.append("=\"");
			b.append(this.getRemoteMethodName());
			b.append("\"");
		}

		b.append(" ");
		b.append(TAG_CALLID);
		b.append("=\"");
		b.append(this.getProcessID());
		b.append("\"");

		if (this.getPassByReference()) {
			b.append(" ");
			b.append(TAG_PASSBYREFERENCE);
			b.append("=\"1\"");
		}

		b.append(" ");
		b.append("P_ENC");
		b.append("=\"");
		b.append(this.getEncodingType());
		b.append("\"");

		b.append(" ");
		b.append("ORECNAME");
		b.append("=\"");
		b.append(this.getOSetName());
		b.append("\"");

		b.append(" ");
		b.append("CLASSNAME");
		b.append("=\"");
		b.append(this.getClassName());
		b.append("\"");

		b.append(" ");
		b.append("MAXDEPTH");
		b.append("=\"");
		b.append(this.getMaxDepth());
		b.append("\"");

		// Both property attributes are left out unless an action is set and at least one name
		// exists, so the reader keeps its defaults.
		if (this.getPropertyAction() > 0 && this.getPropertyNames().length > 0) {
			b.append(" ");
			b.append("PROP_ACTION");
			b.append("=\"");
			b.append(this.getPropertyAction());
			b.append("\"");

			b.append(" ");
			b.append("PROP_NAMES");
			b.append("=\"");
			b.append(OMessage.getPropertyNamesAsString(this.getPropertyNames()));
			b.append("\"");
		}//end if

		b.append(">");
		if (NewLineEnabled) b.append("\n");

		//Go through each parameter and add it
		for (int i = 0; i < this.params.length; i++) {
			RemoteMethodParam rmp = this.params[i];

			if (NewLineEnabled) b.append("\t\t");
			b.append("<");
			b.append(TAG_PARAM);

			Class c = rmp.getClassType();
			if (c != null) {
				b.append(" ");
				b.append(TAG_PARAM_TYPE);
				b.append("=\"");
				b.append(c.getName());
				b.append("\"");
			}

			b.append(">");

			//True XML conversion to prevent XML parsing exceptions
			b.append(Utility.quoteCharacters((String) rmp.getParamValue()));
			b.append("</");
			b.append(TAG_PARAM);
			b.append(">");
			if (NewLineEnabled) b.append("\n");
		}//end for

		if (NewLineEnabled) b.append("\t");
		b.append("</");
		b.append(TAG_RMI);
		b.append(">");

		return b.toString();
	}//end of method

	/**
	 * @param remoteClassName the remoteClassName to set
	 */
	public void setRemoteClassName(String remoteClassName) {
		// new String throws NullPointerException on null, so this field never holds null.
		this.remoteClassName = new String(remoteClassName);
	}//end of method

	/**
	 * @return the remoteClassName
	 */
	public String getRemoteClassName() {
		return this.remoteClassName;
	}//end of method

	/**
	 * @param c the parameter class
	 * @param paramValue the parameter byte stream
	 */
	public void setParamData(Class c, String paramValue) {
		this.addRawParam(new RemoteMethodParam(c, paramValue));
	}//enf of method

	/**
	 * @param param the object parameter to add to this remote method call
	 * @throws InstantiationException when fail to encoding of the parameter
	 * @throws IllegalAccessException when fail to encoding of the parameter
	 * @throws IllegalArgumentException when the parameter is null or of a class that is NOT Serializable
	 */

	public void addParam(Serializable param) throws InstantiationException, IllegalAccessException, IllegalArgumentException {
		Class paramClass = Object.class;
		String paramValue = "";

		// The null check comes before getClass so that the caller gets a clear message instead of
		// a NullPointerException.
		if (param == null) throw new IllegalArgumentException("A parameter in remoteClassName " + this.remoteClassName + " , method " + this.remoteMethodName + " is null!");

		paramClass = param.getClass();
		// The parameter type is Serializable, so this test always passes and the else branch
		// cannot be reached.
		if (param instanceof Serializable) paramValue = Utility.encodeObject(param);
		else {
			throw new IllegalArgumentException("Parameter in remoteClassName " + this.remoteClassName + " , method " + this.remoteMethodName + " is of class " + paramClass + " which is not Serializable!");
		}//end if

		// A null result from encodeObject means encoding failed, and the parameter is not added.
		if (paramValue == null) throw new InstantiationException("Unable to encode parameter  in remoteClassName " + this.remoteClassName + " , method " + this.remoteMethodName);
		this.setParamData(paramClass, paramValue);
	}//end of method

	/**
	 * Encodes the value of the provided parameter and adds the parameter to this method call. Values that are
	 * not Strings and not Persisters are first converted to Persisters.
	 *
	 * @param rmp - the parameter to add to the next remote method call (in its coded (encoded) form)
	 */
	public void addParam(RemoteMethodParam rmp) {
		if (rmp != null) {
			Object o = rmp.getParamValue();

			// Strings pass through unchanged; other values become Persisters and are then encoded.
			if (o != null && !(o instanceof String)) {
				if (!(o instanceof Persister)) {
					try {
						// If the conversion throws, o keeps the original value, and it is still
						// encoded below when Serializable.
						o = Utility.toPersister(o);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}//end if
				if (o != null && (o instanceof Serializable)) {
					o = Utility.encodeObject((Serializable) o);
				}//end if
				// The caller's RemoteMethodParam is changed in place to hold the encoded value.
				rmp.setParamValue(o);
			}//end if

			this.addRawParam(rmp);
		}//end if
	}//end of method

	public void addJOIParam(String param) {
		this.setParamData(String.class, param);
	}//end of method

	/**
	 * @param remoteMethodName The java method to call on the remote class

	 */
	public void setRemoteMethodName(String remoteMethodName) {
		// Throws NullPointerException on null, so the field never holds null.
		this.remoteMethodName = new String(remoteMethodName);
	}//end of method

	/**
	 * @return the java method name to call on the remote server
	 */
	public String getRemoteMethodName() {
		return this.remoteMethodName;
	}//end of method

	/**
	 * Set method call ID that is used for statistics and logging and identifying where this method was called from.
	 *
	 * @param processID the process ID to set
	 * Examples
	 * <pre>
	 *		USER.1024.CLASSNAME
	 *		SMTHD.HelloWorld.main
	 *		ORDER.103423.posting
	 *
	 * </pre>
	 */

	public void setProcessID(String processID) {
		// A null or empty ID falls back to "Class" or "Class.method", using whatever names are set
		// at this moment.
		if (processID == null) {
			this.processID = this.getRemoteClassName();
			if (this.getRemoteMethodName().length() > 0) this.processID += "." + this.getRemoteMethodName();
		} else {
			if (processID.length() == 0) {
				this.processID = this.getRemoteClassName();
				if (this.getRemoteMethodName().length() > 0) this.processID += "." + this.getRemoteMethodName();
			} else {
				this.processID = processID;
			}
		}
	}//end of method


	/**
	 * @return the methodCallID
	 */
	public String getProcessID() {
		// Derives the ID here as well, in case the field is empty, so the result is never blank
		// while a class name is set.
		if (this.processID.length() == 0) {
			if (this.getRemoteMethodName().length() == 0) return this.getRemoteClassName();
			else return this.getRemoteClassName() + "." + this.getRemoteMethodName();
		} else {
			return this.processID;
		}
	}//end of method

	/**
	 * A flag that a parameter that is passed to the server
	 * method as a input parameter should be passed by reference back to the client.
	 *
	 * @param passByRef the passByReference to set
	 */
	public void setPassByReference(boolean passByRef) {
		this.passByReference = passByRef;
	}//end of method

	/**
	 * Get the flag that a parameter that is passed to the server
	 * method as a input parameter should be passed by reference back to the client.
	 *
	 * @return the passByReference
	 */
	public boolean getPassByReference() {
		return this.passByReference;
	}//end of method

	/**
	 * @param rmp add a raw RemoteMethodParameter to this remote method call message
	 */
	public void addRawParam(RemoteMethodParam rmp) {
		// Each add copies the array and grows it by one, so adding n parameters costs O(n²)
		// overall and keeps their insertion order.
		if (rmp != null) {
			int sizeNow = this.params.length;
			RemoteMethodParam[] newParams = new RemoteMethodParam[sizeNow + 1];
			System.arraycopy(this.params, 0, newParams, 0, sizeNow);
			newParams[sizeNow] = rmp;
			this.params = newParams;
		}//edn if
	}//end of method

	/**
	 * @return the parameters to call the remote method
	 */
	public RemoteMethodParam[] getParams() {
		// Returns the internal array itself, so a caller that changes it changes this message.
		return this.params;
	}//end of method

	/**
	 * See interface definition.
	 *
	 * @return the Tag name of this message
	 */

	public String getTagName() {
		return RemoteCallMessage.TAGNAME;
	}//end of method

	/*
	 * (non-Javadoc)
	 * @see com.veldator.transport.ParserNode#setTagName(java.lang.String)
	 * Not needed for this class
	 */
	public void setTagName(String tagName) {
	}//end of method

	/*
	 * (non-Javadoc)
	 * @see com.veldator.transport.ParserNode#getValue()
	 * Not needed for this class
	 */
	public String getValue() {
		return null;
	}//end of method

	/*
	 * (non-Javadoc)
	 * @see com.veldator.transport.ParserNode#setValue(java.lang.String)
	 * Not needed for this class
	 */
	public void setValue(String value) {
	}//end of method


	/* (non-Javadoc)
	 * @see com.veldator.transport.ParserNode#addAttribute(java.lang.String, java.lang.String)
	 */
	public void addAttribute(String name, String value) {
		try {
			//Go ahead and parse the values
			if (name.equalsIgnoreCase(TAG_RMI_CLASS)) {
				this.setRemoteClassName(value);
			} else if (name.equalsIgnoreCase(TAG_RMI_METHOD) || name.equalsIgnoreCase("METHODNAME")) {
				this.setRemoteMethodName(value);
			} else if (name.equalsIgnoreCase(TAG_CALLID) || name.equalsIgnoreCase("CALLID")) {
				this.setProcessID(value);
			} else if (name.equalsIgnoreCase(TAG_PASSBYREFERENCE)) {
				// Only the exact value "1" turns the flag on; any other value turns it off.
				this.setPassByReference(value.equals("1"));
			} else if (name.equalsIgnoreCase("MAXDEPTH")) {
				this.setMaxDepth(Integer.parseInt(value));
			} else if (name.equalsIgnoreCase("PROP_ACTION")) {
				this.setPropertyAction(Byte.parseByte(value));
			} else if (name.equalsIgnoreCase("ORECNAME")) {
				this.setOSetName(value);
			} else if (name.equalsIgnoreCase("CLASSNAME")) {
				this.setClassName(value);
			} else if (name.equalsIgnoreCase("PROP_NAMES")) {
				if (value.length() == 0) {
					this.setPropertyNames(Utility.EMPTY_STRING_ARRAY);
				} else {
					// Splits a list such as "a;b;c" into three property names.
					int length = MvString.fieldCount(value , ';');
					String[] fields = new String[length];
					for (int i=0;i < length;i++) {
						fields[i] = MvString.getToken(value , i , ';');
					}//end for
					this.setPropertyNames(fields);
				}//end if
			} else if (name.equalsIgnoreCase("P_ENC")) {
				this.setEncodingType(Byte.parseByte(value));
			}//end if
		} catch (NumberFormatException ex) {
			// A bad number is reported and the attribute is skipped, so parsing of the remaining
			// attributes continues.
			ex.printStackTrace();
		}//end try/catch
	}//end of method

	/* (non-Javadoc)
	 * @see com.veldator.transport.ParserNode#addXMLNode(com.veldator.transport.ParserNode)
	 */
	public void addXMLNode(ParserNode node) {
		String tagName = node.getTagName();
		if (tagName == null) return;

		// Only PARAM children are kept, and the cast assumes the parser built each of them as a
		// RemoteMethodParam.
		if (tagName.equalsIgnoreCase(RemoteCallMessage.TAG_PARAM)) {
			RemoteMethodParam param = (RemoteMethodParam) node;
			this.addRawParam(param);
		}//end if
	}//end of method

}//end of class
