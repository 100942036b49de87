package com.veldator.dev.pojo;

import java.io.Serializable;

/**
 * <p>Representation of data-objects that can be identified using a key.
 * Using the methods and fields defined in this class objects can be
 * appended/retrieved/deleted from array/collection
 */
public abstract class Storage implements Serializable
{
	/**
	 * The key decides identity for all PojoUtil lookups; duplicates are found by this key, not by
	 * equals on the object.
	 */
	public abstract Object getKey();
}
