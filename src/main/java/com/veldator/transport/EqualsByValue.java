package com.veldator.transport;

/**
 * The {@code EqualsByValue} interface allows objects to overload comparisons (equals)
 * such that values are used for a compare instead of identities.
 *
 */
public interface EqualsByValue {

	/**
	 * Compares for equality by value not identity
	 * @param obj1 the first object to compare
	 * @param obj2 the second object to compare
	 * @return true if both objects are equal by value.
	 */
	public boolean equalsByValue(Object obj1, Object obj2);

}
