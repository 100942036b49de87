package com.veldator.transport;

import java.beans.Expression;
import java.beans.Introspector;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The {@code CustomXMLEncoder} extends the java.beans.XMLEncoder class
 * in order to allow for max-level tracking and other Object Set
 * functionality.  In general, the overrides in this class are for
 * looking at statements and expressions as they are written to the
 * XML stream, setting flags, and allowing/disallowing the write of a
 * statement or expression.  It is also an example of how to extend
 * XMLEncoder itself (and how to override writeStatement/writeExpression),
 * should someone need to write their own custom customized encoder.
 *
 */
public class CustomXMLEncoder extends XMLEncoder {

	protected static final String[] EMPTY_STRING_ARRAY = new String[0];

	/**
	 * This value, like any value of zero or less, means no depth limit.
	 */
	protected int maxLevel = -1;
	/**
	 * Identity maps, so distinct objects that are equal still keep their own depth and path.
	 */
	protected Map objLevelMap = new IdentityHashMap();
	protected Map propertyMap = new IdentityHashMap();
	protected String[] properties = EMPTY_STRING_ARRAY;
	/**
	 * 0 allows all properties, 1 allows only the listed ones, 2 denies the listed ones.
	 */
	protected byte propertyAction = 0;
	/**
	 * Sorted copy of properties, rebuilt by setProperties; allowProperty relies on its order for
	 * binary search and its early exit.
	 */
	protected String[] sortedProperties = EMPTY_STRING_ARRAY;

	/**
	 * Constructor
	 * @param out the OutputStream to stream to
	 * @param maxLevel the number of levels deep to persist before
	 * we start culling various components of the
	 * stream.
	 */
	public CustomXMLEncoder(OutputStream out, int maxLevel) {
		super(out);
		setMaxLevel(maxLevel);
	}

	/**
	 * Constructor
	 * @param out the OutputStream to stream to
	 * @param maxLevel the number of levels deep to persist before
	 * we start culling various components of the
	 * stream.
	 * @param propertyAction 0 (all), 1 (allow listed) or
	 * 2 (deny listed)
	 * @param properties list of dotted property paths
	 */
	public CustomXMLEncoder(OutputStream out, int maxLevel, byte propertyAction, String[] properties) {
		this(out, maxLevel);
		// An invalid propertyAction leaves the default 0, so every property passes.
		setProperties(properties);
		setPropertyAction(propertyAction);
	}

	/**
	 * Overriden to provide custom functionality.  If we exceed, or are
	 * at, maxLevel (and we are dealing with primitives, or the target is
	 * of a different class), supports plugging in different
	 * Expression types, and the properties are allowed through then allow
	 * the expression to be written.
	 * @param oldExp expression to be written.
	 */
	public void writeExpression(Expression oldExp) {
		// Expressions with a null target are never written.
		Object target = oldExp.getTarget();
		if (target != null) {
			int depthLevel = getDepthLevel(target);
			String methodName = oldExp.getMethodName();
			Object[] args = oldExp.getArguments();
			Object value = null;
			try {
				// Evaluating the value may invoke the getter; a failure leaves value null, so it
				// gets neither a depth nor a path.
				value = oldExp.getValue();
			} catch (Exception ex) {
				// bummer. do nothing.
			}
			boolean allowNextLevel = true;
			// Class targets and getClass calls bypass the depth check, though the property filter
			// still applies.
			if (!target.getClass().equals(Class.class) && !methodName.equals("getClass")) {
				try {
					boolean valueIsContainer = isContainer(value);
					boolean targetIsContainer = isContainer(target);
					if (targetIsContainer) {
						// Reading from a container counts one level below the container: a list at
						// depth 1 yields values at depth 2.
						depthLevel++;
					}
					// at maxLevel only non-container values pass; beyond it nothing does
					if ((getMaxLevel() > 0) && (depthLevel >= getMaxLevel()) && ((depthLevel != getMaxLevel()) || valueIsContainer)) {
						// For example with maxLevel 3, depth 3 drops a container value but keeps a
						// String, and depth 4 drops both.
						allowNextLevel = false;
					} else {
						//save this val's depthLevel
						if (value != null) {
							// Only values that passed get a depth, so their children are measured
							// from here.
							getObjLevelMap().put(value, new Integer(depthLevel));
						}
						if (methodName.equals("get") && (target instanceof Map) && (args.length == 1) && (args[0] != null)) {
							// A map key read through get takes the same depth as its value.
							getObjLevelMap().put(args[0], new Integer(depthLevel));
						}
					}
				} catch (Exception ex) {
				}
			}
			if (allowNextLevel) { //if ok to dive in (save this val's and last leaf's fullName String)
				String propertyName = null;
				// Only no-argument get and is calls name a property; getClass never does.
				if ((args.length == 0) && !methodName.equals("getClass")) {
					if (methodName.startsWith("get")) {
						propertyName = Introspector.decapitalize(methodName.substring(3));
					} else if (methodName.startsWith("is")) {
						propertyName = Introspector.decapitalize(methodName.substring(2));
					}
				}
				// record the property path of the value, skipping class lookups and constructions
				if ((value != null) && (!methodName.equals("getClass")) && ((!(target instanceof Class)) || (!(methodName.equals("new") || methodName.equals("forName"))))) {
					String prevPropertyPath = (String) getPropertyMap().get(target);
					// save this val's and last leaf's fullName String
					propertyName = (((prevPropertyPath == null) || (prevPropertyPath.length() == 0))) ? propertyName : (propertyName == null ? prevPropertyPath : (prevPropertyPath + "." + propertyName));
					if (propertyName != null) {
						addToPropertyMap(value, propertyName);
						if (methodName.equals("get") && (target instanceof Map) && (args.length == 1)) {
							Object key = args[0];
							if (key != null) {
								addToPropertyMap(key, propertyName);
							}
						}
					}
				}
				// The filter sees the full dotted path; a null path always passes.
				allowNextLevel = allowProperty(propertyName);
				if (allowNextLevel) {
					super.writeExpression(oldExp);
				}
			}
		}
	}

	/**
	 * Overriden to provide custom functionality.  If we exceed, or are
	 * at, maxLevel (and we are dealing with primitives, or the target is
	 * of a different class), supports plugging in different
	 * Statement types, and the properties are allowed through then allow
	 * the statement to be written.
	 * @param oldStm statement to be written.
	 */
	public void writeStatement(Statement oldStm) {
		Object target = oldStm.getTarget();
		String propertyName = getPropertyName(oldStm);
		Object[] args = oldStm.getArguments();
		// a statement on the encoder itself registers a root object with an empty path
		if ((target == this) && (args.length == 1)) {
			addToPropertyMap(args[0], "");
		}
		// save this val's and last leaf's fullName String, for setters, adds and array sets
		if ((propertyName != null) || (oldStm.getMethodName().equals("add")) || ((target.getClass().isArray()) && (oldStm.getMethodName().equals("set")))) {
			String prevPropertyPath = (String) getPropertyMap().get(target);
			// For add and array set the name is null, so arguments inherit the container's path:
			// elements of "order.items" are filtered as "order.items".
			propertyName = (((prevPropertyPath == null) || (prevPropertyPath.length() == 0))) ? propertyName : (propertyName == null ? prevPropertyPath : (prevPropertyPath + "." + propertyName));
		}
		if (propertyName != null) {
			// Every argument is mapped, including the index of an array set.
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				addToPropertyMap(arg, propertyName);
			}
		}
		//if containership, put the args 1 level below target into objLevelMap
		if (isContainer(target)) {
			int depthLevel = getDepthLevel(target);
			// The child depth overwrites any depth an argument already had.
			Integer childDepth = new Integer(depthLevel + 1);
			for (int i = 0; i < args.length; i++) {
				Object arg = args[i];
				if (arg != null) {
					getObjLevelMap().put(arg, childDepth);
				}
			}
		}
		// Statements are filtered by path only; maxLevel does not block them here.
		boolean allowNextLevel = allowProperty(propertyName);
		if (allowNextLevel) {
			super.writeStatement(oldStm);
		}
	}

	/**
	 * Getter.
	 * @return the number of levels deep we track
	 */
	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * Setter.
	 * @param i the number of levels deep we track
	 */
	public void setMaxLevel(int i) {
		maxLevel = i;
	}

	/**
	 * Getter.
	 * @return objLevelMap, the current depth of objects
	 */
	public Map getObjLevelMap() {
		return objLevelMap;
	}

	/**
	 * Setter.
	 * @param objLevelMap the current depth of objects
	 */
	public void setObjLevelMap(Map objLevelMap) {
		this.objLevelMap = objLevelMap;
	}

	/**
	 * Getter.
	 * @return propertyMap, the current set properties for component(Object)-property(String).
	 */
	public Map getPropertyMap() {
		return propertyMap;
	}

	/**
	 * Setter.
	 * @param propertyMap the current set properties for component(Object)-property(String).
	 */
	public void setPropertyMap(Map propertyMap) {
		this.propertyMap = propertyMap;
	}

	/**
	 * Getter.
	 * @return properties
	 */
	public String[] getProperties() {
		return properties;
	}

	/**
	 * Setter for properties.
	 * @param properties the properties as a String array
	 */
	public void setProperties(String[] properties) {
		// null is treated as an empty list.
		if (properties == null) {
			properties = EMPTY_STRING_ARRAY;
		}
		this.properties = properties;
		// The caller's array is kept and a sorted copy made, so later edits to that array change
		// getProperties but not the filter.
		sortedProperties = new String[properties.length];
		System.arraycopy(properties, 0, sortedProperties, 0, properties.length);
		Arrays.sort(sortedProperties);
	}

	/**
	 * Getter.
	 * @return propertyAction
	 */
	public byte getPropertyAction() {
		return propertyAction;
	}

	/**
	 * Setter. Values other than 0, 1 and 2 are ignored.
	 * @param propertyAction the property action to apply
	 */
	public void setPropertyAction(byte propertyAction) {
		if ((propertyAction == OMessage.NO_ACTION) || (propertyAction == OMessage.INCLUDE) || (propertyAction == OMessage.EXCLUDE)) {
			this.propertyAction = propertyAction;
		}
	}

	/**
	 * Returns true if this object is a container type (array, collection or map) object.
	 * Returns false for all other objects.
	 * @param value the object to test
	 * @return true if value is a container and false otherwise.
	 */
	protected boolean isContainer(Object value) {
		if (value != null) {
			if ((value instanceof Collection) || (value instanceof Map)) {
				return true;
			} else if (value.getClass().isArray()) {
				Class arrayClass = value.getClass().getComponentType();
				// Arrays of primitives or Strings count as leaf values, so they can still be
				// written at maxLevel.
				if (arrayClass.isPrimitive() || arrayClass.equals(String.class)) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the current depth level of the passed-in object.
	 * @param obj the object to find depth level of.
	 * @return int, the current depth level of the passed-in object.
	 */
	public int getDepthLevel(Object obj) {
		if (getObjLevelMap().containsKey(obj)) {
			return ((Integer) getObjLevelMap().get(obj)).intValue();
		}
		// Objects with no recorded depth are at the top level, 1.
		return 1;
	}

	/**
	 * Finds the property name associated with this statement. If
	 * it is neither a setter statement nor a getter expression, return null.
	 * @param exp the statement to examine
	 * @return the property name
	 */
	protected String getPropertyName(Statement exp) {
		String propertyName = null;
		String methodName = exp.getMethodName();
		Object[] args = exp.getArguments();
		boolean expression = (exp.getClass() == Expression.class);
		// Only one-argument set statements and no-argument get expressions match; is-getters and
		// subclasses of Expression do not.
		if ((!expression && methodName.startsWith("set") && (args.length == 1)) || (expression && methodName.startsWith("get") && (args.length == 0))) {
			// we have a setter or getter
			propertyName = Introspector.decapitalize(methodName.substring(3));
		}
		return propertyName;
	}

	/**
	 * Determine if the written property is allowable based on the
	 * propertyAction and the list of properties.
	 * @param propertyName the property name
	 * @return true if the property is allowed, false if not
	 */
	protected boolean allowProperty(String propertyName) {
		boolean allow = true;
		if (propertyName != null) {
			if (getPropertyAction() == OMessage.INCLUDE) {
				// the sortedProperties list tells us what we are allowing.
				int index = Arrays.binarySearch(sortedProperties, propertyName);
				if (index < 0) {
					// array doesn't match exactly (or at all).  If property sub path exists then
					// allow it, otherwise deny it.
					String startString = propertyName + ".";
					boolean found = false;
					for (int i = 0; i < sortedProperties.length; i++) {
						final String currentProperty = sortedProperties[i];
						if (currentProperty.startsWith(startString)) {
							found = true;
							break;
						} else if (currentProperty.compareTo(startString) > 0) {
							// these are in order, so once we are past where a sub path
							// would sort, none can follow.
							break;
						}
					}
					if (!found) {
						allow = false;
					}
				}
			} else if (getPropertyAction() == OMessage.EXCLUDE) {
				int index = Arrays.binarySearch(sortedProperties, propertyName);
				// Exclusion matches exact paths only: excluding "order" does not match
				// "order.total" in this test.
				allow = (index < 0);
			}
		}
		return allow;
	}

	/**
	 * Add the object and property name to the property map.
	 * @param key the object to use as the key.
	 * @param propertyName the property name to use as the value
	 */
	protected void addToPropertyMap(Object key, String propertyName) {
		Map map = getPropertyMap();
		// The first path recorded for an object wins, so a shared object keeps the path it was
		// first reached by.
		if ((propertyName != null) && (key != null) && !map.containsKey(key)) {
			getPropertyMap().put(key, propertyName);
		}
	}

	/**
	 * duplicates the metadata from source to duplicate.
	 * @param source original object
	 * @param duplicate duplicate object
	 */
	public void duplicateMeta(Object source, Object duplicate) {
		// Depth is copied over any existing value, but the path only if the duplicate has none
		// yet.
		Object value = getObjLevelMap().get(source);
		if (value != null) {
			getObjLevelMap().put(duplicate, value);
		}
		String propertyName = (String) getPropertyMap().get(source);
		if (propertyName != null) {
			addToPropertyMap(duplicate, propertyName);
		}
	}

}
