/*
 * Static lookups over arrays and collections of Storage objects, matched by their getKey value
 * through Utility.eq. Null slots are skipped. A null array, collection or key makes the lookups
 * return null, false or -1, and makes append and delete throw IllegalArgumentException.
 */
package com.veldator.dev.pojo;

import com.veldator.mvc.Utility;

import java.util.Collection;
import java.util.Iterator;

/**
 * <p>Static methods for handling array/collection/vector of <code>Storage</code> objects.</p>
 */
public class PojoUtil
{
	// ----- static methods
	public static Storage get(Storage[] array, Object key)
	{
		if(array == null || key == null)
			return null;
		
		int n = array.length;
		for(int i=0; i<n; i++)
		{
			Storage stor = array[i];
			if(stor == null)
				continue;
			
			if(Utility.eq(stor.getKey(), key))
				return stor;
		}
		
		return null;
	}
	
	public static boolean contains(Storage[] array, Object key)
	{
		if(array == null || key == null)
			return false;
				
		int n = array.length;
		for(int i=0; i<n; i++)
		{
			Storage stor = array[i];
			if(stor == null)
				continue;
					
			if(Utility.eq(stor.getKey(), key))
				return true;
		}
			
		return false;
	}

	/**
	 * An object whose key is already present is not added. The input array itself is returned and
	 * the new object is dropped.
	 */
	public static Storage[] append(Storage[] array, Storage obj) throws IllegalArgumentException
	{
		if(array == null || obj == null)
			throw new IllegalArgumentException();
		
		// is key already in the array ?
		if(contains(array, obj.getKey()))
			return array;
		
		return (Storage[])Utility.appendToArray(array, obj);
	}

	public static Storage[] delete(Storage[] array, Object key) throws IllegalArgumentException
	{
		if(array == null || key == null)
			throw new IllegalArgumentException();

		int n = array.length;
		for(int i=0; i<n; i++)
		{
			Storage stor = array[i];
			if(stor == null)
				continue;
			
			// Only the first entry with a matching key is removed. If none matches, the original
			// array is returned unchanged.
			if(Utility.eq(stor.getKey(), key))
				return (Storage[])Utility.removeFromArray(array, i);
		}
		
		return array;
	}

	public static int find(Storage[] array, Object key)
	{
		if(array == null || key == null)
			return -1;

		int n = array.length;
		for(int i=0; i<n; i++)
		{
			Storage stor = array[i];
			if(stor == null)
				continue;
			
			if(Utility.eq(stor.getKey(), key))
				return i;
		}
		
		return -1;
	}
	
	public static int find(Collection col, Object key)
	{
		if(col == null || key == null)
			return -1;

		int pos = 0;
		Iterator iter = col.iterator();
		while(iter.hasNext())
		{
			Object o = iter.next();
			if(o != null && o instanceof Storage)
			{
				Storage stor = (Storage)o;
				if(Utility.eq(stor.getKey(), key))
					return pos;
			}
			
			// pos counts every element, including nulls and non-Storage objects, so the result is
			// the element's position in iteration order. For a list holding null, A and B, with A
			// keyed k1 and B keyed k2, finding k2 returns 2.
			pos++;
		}
		
		return -1;
	}
}
