package com.veldator.transport;

import com.veldator.mvc.Utility;
import com.veldator.util.TransportUtil;

import java.io.Serializable;

/**
 * The {@code AbstractOSetMessage} is a abstract class for setting the needed parameters for all of the messages implementing this abstract class.
 */
public abstract class AbstractOSetMessage extends AbstractMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * fully qualified class name
	 */
	protected String className = null;
	/**
	 * object set name
	 */
	protected String oSetName = null;
	/**
	 * depth of ObjeectSet
	 */
	protected int maxDepth = -1;
	/**
	 * property action
	 */
	protected byte propertyAction = 0;
	/** 
	 * property names
	 */
	protected String[] propertyNames = Utility.EMPTY_STRING_ARRAY;
	/**
	 * encoding type
	 */
	protected byte encodingType = TransportUtil.getEncodingType();

	/**
	 * Getter.
	 * @return value of the fully qualified class name is set to
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Setter.
	 * @param nClassName New value.
	 */
	public void setClassName(String nClassName) {
		className = nClassName;
	}

	/**
	 * Getter.
	 * @return object set name
	 */
	public String getOSetName() {
		return oSetName;
	}

	/**
	 * Setter.
	 * @param nOSetName New value.
	 */
	public void setOSetName(String nOSetName) {
		oSetName = nOSetName;
	}

	/**
	 * Getter.
	 * @return the depth of ObjeectSet
	 */
	public int getMaxDepth() {
		return maxDepth;
	}

	/**
	 * Setter.
	 * @param nMaxDepth New value.
	 */
	public void setMaxDepth(int nMaxDepth) {
		maxDepth = nMaxDepth;
	}

	/**
	 * Getter.
	 * @return value of the property action
	 */
	public byte getPropertyAction() {
		return propertyAction;
	}

	/**
	 * Setter.
	 * @param nPropertyAction New value.
	 */
	public void setPropertyAction(byte nPropertyAction) {
		propertyAction = nPropertyAction;
	}

	/**
	 * Getter.
	 * @return the property names array of strings
	 */
	public String[] getPropertyNames() {
		// Returns the stored array itself, so changes made by the caller show in this message.
		return propertyNames;
	}

	/**
	 * Setter.
	 * @param nPropertyNames New value.
	 */
	public void setPropertyNames(String[] nPropertyNames) {
		// The array is stored as given; null replaces the empty default.
		propertyNames = nPropertyNames;
	}

	/**
	 * Getter.
	 * @return encoding type set for this specific message
	 */
	public byte getEncodingType() {
		// The default is read from TransportUtil once, when the message is constructed.
		return encodingType;
	}

	/**
	 * Setter.
	 * @param nEncodingType New value.
	 */
	public void setEncodingType(byte nEncodingType) {
		// Only this message changes; other messages keep the encoding they were built with.
		encodingType = nEncodingType;
	}

}
