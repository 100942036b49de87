package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The {@code CollectionPersister} is a serializable wrapper for persisting collections.
 * 
 */
public class CollectionPersister implements Serializable {

	/**
	 * The fully qualified class name of the wrapped collection
	 */
	String className = null;

	/**
	 * The encoded objects stored in this class
	 */
	ArrayList values = null;

	/**
	 * History for tracking tag number (for references)
	 */
	int historyNumber = -1;

	private static final long serialVersionUID = -6710122850052045549L;

	/**
	 * Constructor
	 * @param collection collection to wrap
	 * @param history history of objects known by its unique tag number
	 * @param classProvider {@code PersistentClassProvider} of this collection
	 * @param level  level of this collection
	 * @param maxLevel maximum level of this collection
	 * @param persisterEncodingType the encoding type of this collection
	 * @param specialFieldAction specical field action
	 * @param specialFields special fields
	 */
	public CollectionPersister(Collection collection, HistoryTracker history, PersistentClassProvider classProvider, int level, int maxLevel, byte persisterEncodingType, byte specialFieldAction, String[] specialFields) {
		// The collection must not be null, since its class is read right after storing.
		storeCollection(collection, history, classProvider, level, maxLevel, persisterEncodingType, specialFieldAction, specialFields);
		Class c = collection.getClass();
		setClassName(c.getName());
		if (classProvider != null) {
			// The provider may map the runtime class to another one whose name is recorded
			// instead; it must not return null for a class it changes.
			Class newC = classProvider.getClassFor(c);
			if (c != newC) {
				setClassName(newC.getName());
			}
		}
	}

	/**
	 * stores the elements of this collection as persisters
	 * @param collection collection to wrap
	 * @param history history of objects known by its unique tag number
	 * @param classProvider {@code PersistentClassProvider} of this collection
	 * @param level  level of this collection
	 * @param maxLevel maximum level of this collection
	 * @param persisterEncodingType the encoding type of this collection
	 * @param specialFieldAction specical field action
	 * @param specialFields special fields
	 */
	protected void storeCollection(Collection collection, HistoryTracker history, PersistentClassProvider classProvider, int level, int maxLevel, byte persisterEncodingType, byte specialFieldAction, String[] specialFields) {
		// A maxLevel of zero or less means no limit. Otherwise nothing is stored once level
		// reaches maxLevel: with maxLevel 2, levels 0 and 1 store elements, level 2 stores none.
		if ((collection != null) && (maxLevel <= 0 || level < maxLevel)) {
			Iterator iterator = collection.iterator();
			while (iterator.hasNext()) {
				try {
					// Created lazily inside the loop, so an empty or cut-off collection leaves
					// values null.
					if (values == null) {
						values = new ArrayList();
					}
					Object obj = iterator.next();
					String[] validFieldNames = null;
					if ((obj != null) && (classProvider != null)) {
						validFieldNames = classProvider.getValidFieldNames(obj.getClass());
					}
					// Null elements are added too; an element whose conversion throws is skipped
					// after printing the trace, so values can be shorter than the collection.
					values.add(Utility.toPersister(obj, history, validFieldNames, classProvider, level, maxLevel, specialFieldAction, specialFields, persisterEncodingType, false));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Getter.
	 * @return History for tracking tag number (for references)
	 */
	public int getHistoryNumber() {
		return historyNumber;
	}

	/**
	 * Setter.
	 * @param nhistoryNumber New value.
	 */
	public void setHistoryNumber(int nhistoryNumber) {
		historyNumber = nhistoryNumber;
	}

	/**
	 * Getter.
	 * @return The fully qualified class name of the wrapped collection
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Setter.
	 * @param nclassName New value.
	 */
	public void setClassName(String nclassName) {
		className = nclassName;
	}

	/**
	 * Getter.
	 * @return the stored encoded objects, or an empty collection if none
	 */
	public Collection getCollection() {
		// With no values a new empty list is returned each time, so changes to it are not kept.
		if (values == null) {
			return new ArrayList();
		}
		// Returns the live list of stored persisters.
		return values;
	}

}
