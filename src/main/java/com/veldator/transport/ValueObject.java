package com.veldator.transport;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds an object's ID together with the list of its property values.
 */
public class ValueObject implements Serializable {

	/**
	 *	a unique identifier for the object requested
	 */
	Serializable objectID;

	/**
	 *	a container for the set of properties that make up the object
	 */
	ArrayList values;

	/**
	 * Simple default constructor. Instantiates values and sets objectID to null.
	 */
	public ValueObject() {
		// Values start as an empty list, so toString works before any values are set.
		values = new ArrayList();
		objectID = null;
	}//end of constructor

	/**
	 * Returns the objectID for the value object.
	 */
	public Serializable getObjectID() {
		return objectID;
	}//end of method

	/**
	 * Sets the objectID for the value object.
	 * @param objectID The objects unique ID
	 */
	public void setObjectID(Serializable objectID) {
		this.objectID = objectID;
	}//end of method

	/**
	 * Returns the ArrayList containing the object values
	 */
	public ArrayList getValues() {
		return values;
	}//end of method

	/**
	 * Sets the ArrayList containing the objects property values.
	 * @param values The objects property values
	 */
	public void setValues(ArrayList values) {
		// The list is stored as given, not copied; passing null makes toString throw.
		this.values = values;
	}//end of method

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();

		b.append("ValueObject[");

		// The ID part is left out entirely when there is no ID.
		if (this.getObjectID() != null) {
			b.append("ID=");
			b.append(this.getObjectID());
			b.append(" ");
		}//end if

		b.append("values=");
		b.append(this.values.toString());
		b.append("]");

		return b.toString();
	}//end of method

	/**
	 * Changing this value breaks deserialization of instances that were serialized before the
	 * change.
	 */
	private final static long serialVersionUID = -2270302686164570653L;

}//end of class
