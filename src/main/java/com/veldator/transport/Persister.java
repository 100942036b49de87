/*
 * Describes one serializable value in one of two forms. The atomic form holds the value with its
 * class, persistent ID and encoding byte. The other form is a list of FieldPersister entries added
 * one at a time. Everything is plain mutable state that the setters write and the getters read
 * back.
 */
package com.veldator.transport;

import java.io.Serializable;
import java.util.ArrayList;

public class Persister implements Serializable
{
	private static final long serialVersionUID = -5491160477674990243L;
	public static final String XTTID = "xttID";
	/**
	 * Stays null until the first non-null addField call, so readers should go through getFields
	 * rather than this field.
	 */
	ArrayList fieldArray = null;
	boolean atomic = false;
	Serializable atomicValue = null;
	Class classType = null;
	/**
	 * historyNumber and storeAs both start at -1 and keep it until a setter assigns them; nothing
	 * in this class reads them.
	 */
	int historyNumber = -1;
	int storeAs = -1;
	Serializable persistentID = null;
	byte encodingType = 1;

	//Empty constructor
	public Persister()
	{
		super();
	}

	//Constructor for atomic values
	public Persister(Class classType, Serializable atomicValue, Serializable persistentID, byte persisterEncodingType)
	{
		// Chains to the empty constructor, then marks the object atomic before storing the class,
		// value, ID and encoding byte.
		this();
		this.setAtomic(true);
		this.setClassType(classType);
		this.setAtomicValue(atomicValue);
		this.setPersistentID(persistentID);
		this.setEncodingType(persisterEncodingType);
	}

	public void addField(FieldPersister field)
	{
		// A null field is dropped silently and does not create the list.
		if(field != null)
		{
			if(fieldArray == null)
				fieldArray = new ArrayList();
			fieldArray.add(field);
		}
	}

	public ArrayList getFields()
	{
		// With no fields it returns a fresh empty list on each call, so adding to that list
		// attaches nothing here. Once fields exist, it returns the live internal list, and changes
		// made through it are visible to this object.
		if(fieldArray == null)
			return new ArrayList();
		else
			return fieldArray;
	}

	public boolean isAtomic()
	{
		return atomic;
	}

	public void setAtomic(boolean atomic)
	{
		this.atomic = atomic;
	}

	public Class getClassType()
	{
		return classType;
	}
	public void setClassType(Class classType)
	{
		this.classType = classType;
	}

	public Serializable getAtomicValue()
	{
		return atomicValue;
	}

	public void setAtomicValue(Serializable atomicValue)
	{
		this.atomicValue = atomicValue;
	}

	public int getHistoryNumber()
	{
		return historyNumber;
	}

	public void setHistoryNumber(int historyNumber)
	{
		this.historyNumber = historyNumber;
	}

	public int getStoreAs()
	{
		return storeAs;
	}

	public void setStoreAs(int storeAs)
	{
		this.storeAs = storeAs;
	}

	public Serializable getPersistentID()
	{
		return persistentID;
	}

	public void setPersistentID(Serializable persistentID)
	{
		this.persistentID = persistentID;
	}

    public byte getEncodingType() {
        return encodingType;
    }

    public void setEncodingType(byte encodingType) {
        this.encodingType = encodingType;
    }
}
