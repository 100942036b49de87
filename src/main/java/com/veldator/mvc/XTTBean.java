package com.veldator.mvc;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TreeMap;

/**' XTTBean is a bean class with a dynamic number of properties. It is */
/**' primarily designed for use by XTT and not recommended for general use */
/**' outside of XTT. However, its APIs follow that of java.beans.beans as */
/**' closely as possible (with the limitation to primitive types and a few */
/**' other classes. */

public class XTTBean implements Serializable {
	//---------------------------
	// Instance Variables
	//---------------------------
	TreeMap storage = new TreeMap();
	/**
	 * Keyed by the same names as storage and kept in step by every setter: the boxed value goes in
	 * storage and its declared type here. The primitive setters record the primitive class, such
	 * as int.class, while set(Object) records the runtime class, such as Integer.class, even
	 * though storage holds an Integer either way.
	 */
	TreeMap classStorage = new TreeMap();
	String realClassName = null;
	/**
	 * Stays null until the first addAllowableProperty call. While it is null every property name
	 * is accepted; once it exists, only its keys are.
	 */
	TreeMap allowableProperties = null;
	//---------------------------
	// Static Methods & Variables
	//---------------------------
	private static final long serialVersionUID = 7566080598896139818L;
	//---------------------------
	// Constructors
	//---------------------------
	public XTTBean() {
	}

	/**' Constructor -- must provide real class name to construct the object  */
	public XTTBean(String realClassName) {
		// A bean built this way must have a non-empty class name. Only the no-argument constructor
		// and setRealClassName leave it null.
		if (realClassName == null || realClassName.length() == 0) {
			throw new IllegalArgumentException(
				"Variable name cannot be null or empty in constructor's realClassName parameter!");
		} else {
			this.realClassName = realClassName;
		}
	}

	/**' Constructor -- must provide real class name and allowed properties
	 * to construct the object  */
	public XTTBean(String realClassName, String[] variableNames, String[] classNames) {
		// realClassName is validated and assigned first, so a blank name fails before the arrays
		// are looked at.
		this(realClassName);
		if (variableNames == null) {
			throw new IllegalArgumentException("Constructor parameter variableNames cannot be null!");
		}
		if (classNames == null) {
			throw new IllegalArgumentException("Constructor parameter classNames cannot be null!");
		}
		// Names and class names are paired by index, so the arrays must match one to one. For
		// example, {"a","b"} with {"int","java.lang.String"} makes a an int and b a String.
		if (variableNames.length != classNames.length) {
			throw new IllegalArgumentException(
				"Array parameters variableNames and classNames must be the same size!");
		}
		for (int i = 0; i < variableNames.length; i++) {
			String variableName = variableNames[i];
			String className = classNames[i];
			// Any null or empty entry throws partway through the loop, after the earlier pairs
			// have already been added to allowableProperties.
			addAllowableProperty(variableName, className);
		}
	}

	//-------------------------------
	// Allowable properties management
	//-------------------------------
	public void addAllowableProperty(String variableName, String className) {
		if (variableName == null || variableName.length() == 0) {
			throw new IllegalArgumentException(
				"Variable name cannot be null or empty in variableName parameter!");
		}
		if (className == null || className.length() == 0) {
			throw new IllegalArgumentException(
				"Class name cannot be null or empty in className parameter!");

		}
		if (allowableProperties == null) {
			allowableProperties = new TreeMap();
		}
		// A repeated name replaces the earlier class name. The class name is only stored; no
		// setter checks the value's type against it.
		allowableProperties.put(variableName, className);
	}

	public void removeAllowableProperty(String propertyName) {
		// A null name or a bean without restrictions is ignored rather than rejected. Removing the
		// last name still leaves restrictions switched on.
		if (propertyName != null && allowableProperties != null) {
			allowableProperties.remove(propertyName);
		}
	}

	public String[] getAllowableProperties() {
		// With no restrictions this returns an empty array, the same as a fully restricted empty
		// map.
		if (allowableProperties == null)
			return Utility.EMPTY_STRING_ARRAY;
		else {
			// TreeMap keys come out in natural String order, so the array is sorted. For example,
			// adding "b" and then "a" gives {"a","b"}.
			int length = allowableProperties.keySet().size();
			String[] props = new String[length];
			Iterator iter = allowableProperties.keySet().iterator();
			int i = 0;
			while (iter.hasNext()) {
				props[i] = (String) iter.next();
				i++;
			}
			return props;
		}
	}

	public String getAllowedPropertyClassName(String propertyName) {
		if (propertyName == null)
			return null;
		// A null result here can mean there are no restrictions at all or that the name is not
		// allowed. canSetProperty tells the two cases apart.
		if (allowableProperties == null)
			return null;
		return (String) allowableProperties.get(propertyName);
	}

	//-------------------------------
	// Setter Methods
	//-------------------------------
	/**' set an Object property; Dates are stored as GregorianCalendars  */
	public void set(String propertyName, Object o) throws IllegalArgumentException {
		// A null value for an allowed name returns without storing anything. The earlier value and
		// its recorded class stay in place, so null can never clear a property.
		if (!canSetProperty(propertyName) || (o == null)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}

		// A Date is stored as a GregorianCalendar through the recursive call. As a result, get
		// returns a Calendar and getClass reports GregorianCalendar.class, not Date.class, for
		// that property.
		if (o instanceof Date) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime((Date) o);
			set(propertyName, cal);
			return;
		}
		// end conversion magic

		storage.put(propertyName, o);
		// The runtime class is recorded, so a value set through set(Object) as an Integer is
		// reported as Integer.class. The same number set through set(String, int) is reported as
		// int.class.
		classStorage.put(propertyName, o.getClass());
	}

	/**' set a boolean property  */
	public void set(String propertyName, boolean b) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}

		storage.put(propertyName, new Boolean(b));
		// The primitive class is recorded here, not Boolean.class, so getClass tells this setter
		// apart from set(Object) with a Boolean.
		classStorage.put(propertyName, boolean.class);
	}

	/**' set a byte property  */
	public void set(String propertyName, byte b) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Byte(b));
		classStorage.put(propertyName, byte.class);
	}

	/**' set a char property  */
	public void set(String propertyName, char c) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Character(c));
		classStorage.put(propertyName, char.class);
	}

	/**' set a double property  */
	public void set(String propertyName, double c) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Double(c));
		classStorage.put(propertyName, double.class);
	}

	/**' set an int property  */
	public void set(String propertyName, int i) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Integer(i));
		classStorage.put(propertyName, int.class);
	}

	/**' set a long property  */
	public void set(String propertyName, long c) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Long(c));
		classStorage.put(propertyName, long.class);
	}

	/**' set a float property  */
	public void set(String propertyName, float c) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Float(c));
		classStorage.put(propertyName, float.class);
	}

	/**' set a short property  */
	public void set(String propertyName, short i) throws IllegalArgumentException {
		if (!canSetProperty(propertyName)) {
			if (!canSetProperty(propertyName)) {
				throw new IllegalArgumentException("Property \""
					+ propertyName
					+ "\" is not one of the following allowed properties: "
					+ AllowablePropertyKeys());
			}
			return;
		}
		storage.put(propertyName, new Short(i));
		classStorage.put(propertyName, short.class);
	}

	//-------------------------------
	// Getter Methods
	//-------------------------------
	/**' Get retrieves an Object property. Returns null if the property  */
	/**' doesn't exist.  */
	public Object get(String propertyName) throws IllegalArgumentException {
		// Unlike the typed getters, this returns null for a missing property instead of throwing.
		return storage.get(propertyName);
	}

	/**' Get retrieves a bool property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public boolean getBoolean(String propertyName)
		throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getBoolean(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		// Because null values are never stored, a null here always means the property was never
		// set.
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		// Only the stored object's type is checked. A Boolean stored through set(Object) is
		// returned just as one stored through set(String, boolean).
		if (o instanceof Boolean) {
			Boolean booleanObject = (Boolean) o;
			return booleanObject.booleanValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a boolean type!");
	}

	/**' Get retrieves a byte property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public byte getByte(String propertyName)
		throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getByte(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		// No widening takes place: a property stored as an int makes getByte, getShort and getLong
		// throw ClassCastException.
		if (o instanceof Byte) {
			Byte byteObject = (Byte) o;
			return byteObject.byteValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a byte type!");
	}

	/**' Get retrieves a char property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public char getChar(String propertyName)
		throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getChar(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		if (o instanceof Character) {
			Character characterObject = (Character) o;
			return characterObject.charValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a char type!");
	}

	/**' Get retrieves a double property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public double getDouble(String propertyName)
		throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getDouble(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		if (o instanceof Double) {
			Double doubleObject = (Double) o;
			return doubleObject.doubleValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a double type!");

	}

	/**' Get retrieves a float property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public float getFloat(String propertyName)
		throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getFloat(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		if (o instanceof Float) {
			Float floatObject = (Float) o;
			return floatObject.floatValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a float type!");
	}

	/**' Get retrieves an int property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public int getInt(String propertyName) throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getInt(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		if (o instanceof Integer) {
			Integer integerObject = (Integer) o;
			return integerObject.intValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a int type!");
	}

	/**' Get retrieves a long property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public long getLong(String propertyName) throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getLong(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		if (o instanceof Long) {
			Long longObject = (Long) o;
			return longObject.longValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a long type!");
	}

	/**' Get retrieves a short property. An IllegalArgumentException  */
	/**' Exception occurs if the property doesn't exist. If the property  */
	/**' exists, but is a different class type, a ClassCastException  */
	/**' is thrown  */
	public short getShort(String propertyName) throws IllegalArgumentException, ClassCastException {
		if (propertyName == null) {
			throw new IllegalArgumentException(
				"Call to getShort(String propertyName) contained a null propertyName parameter!");
		}
		Object o = get(propertyName);
		if (o == null) {
			throw new IllegalArgumentException("Property "
				+ propertyName
				+ " does not exist!");
		}
		if (o instanceof Short) {
			Short shortObject = (Short) o;
			return shortObject.shortValue();
		}
		throw new ClassCastException("Property "
			+ propertyName
			+ " is not a short type!");
	}

	/**' Retrieves a class object representing the type of property.  */
	/**' If the property hasn't been specified, it returns null  */
	public Class getClass(String propertyName) {
		if (propertyName == null) {
			return null;
		}
		// This holds the class from the most recent setter call for the name, so setting a new
		// value with a different setter changes the answer.
		Object o = classStorage.get(propertyName);
		if (o == null)
			return null;
		return (Class) o;
	}

	/**' Gets real class -- It is the official name (including package) of  */
	/**' the class that the object represents, not including the bean.  */
	/**' Note -- if this is null, then it means that an official class  */
	/**' doesn't exist and the object, in essense, is just a collection  */
	/**' of name/value pairs.  */
	public String getRealClassName() {
		return realClassName;
	}

	/**' Sets real class - See notes in getRealClassName()  */
	public void setRealClassName(String realClassName) {
		this.realClassName = realClassName;
	}

	/**' returns an array of strings listing properties for this object  */
	public String[] getProperties() {
		// Only properties that have been given a value are listed, not every allowed name, and
		// they come out in sorted key order.
		String[] keys;
		Object[] oList = storage.keySet().toArray();

		keys = new String[oList.length];

		for (int i = 0; i < oList.length; i++) {
			keys[i] = (String) oList[i];
		}
		return keys;
	}

	/**' Gets the package from the real class name  */
	public String getPackage() {
		// setRealClassName accepts null, so this null check is needed even though the one-argument
		// constructor rejects a blank name.
		if (realClassName == null) {
			return null;
		}
		// The package is everything before the last dot. "com.veldator.Foo" gives "com.veldator", and a
		// name without a dot gives "".
		int pos = realClassName.lastIndexOf('.');
		if (pos > -1) {
			return realClassName.substring(0, pos);
		}
		return "";
	}
	/**' Indicates whether the property is allowed based on real  */
	/**' class name.  */
	public boolean canSetProperty(String propertyName) {
		if (propertyName == null) {
			return false;
		}
		// A map that has been emptied through removeAllowableProperty is still non-null, so after
		// that no name can be set at all. This differs from a bean that never had restrictions,
		// which accepts every name.
		if (allowableProperties == null) {
			return true;
		} else {
			return allowableProperties.containsKey(propertyName);
		}
	}
	/**' Writes out object property names and values  */
	public String toString() {

		StringBuffer b = new StringBuffer("\n");
		b.append("Real Class Name: ");
		b.append(getRealClassName());
		b.append("\n");

		String[] props = getProperties();
		for (int i = 0; i < props.length; i++) {
			String property = props[i];
			b.append(property);
			b.append(" = ");
			Object o = get(property);
			// A stored Calendar is printed as its Date so the output reads as a timestamp instead
			// of the Calendar's field dump.
			if (o != null && o instanceof Calendar) {
				o = ((GregorianCalendar) o).getTime();
			}
			b.append(o);
			b.append("\n");
		}
		b.append("\n");
		return b.toString();

	}
	/**' Returns list of allowable properties  */
	public String AllowablePropertyKeys() {
		StringBuffer b = new StringBuffer();
		if (allowableProperties == null) {
			b.append("[]");
		} else {
			b.append("[");
			Iterator keys = allowableProperties.keySet().iterator();
			int counter = 0;
			while (keys.hasNext()) {
				b.append(keys.next().toString());
				b.append(", ");
				counter++;
			}
			// This removes the trailing ", " after the last key, so keys a and b print as "[a,
			// b]". With no keys, the counter stays 0 and "[]" is kept.
			if (counter > 0)
				b.setLength(b.length() - 2);
			b.append("]");
		}
		return b.toString();
	}
}
