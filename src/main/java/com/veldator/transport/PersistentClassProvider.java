package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.beans.XMLEncoder;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 *
 *
 * !!!!!!!!!!!!!!!!!!!!!!! IMPORTANT !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
 *
 * This class should be implemented in any case when iTGnp will be
 * used for the persistence layer usage.
 *
 * If iTGnp is used from client side this class can be used as it is.
 *
 *
 */
public class PersistentClassProvider implements Serializable
{
	private final static long serialVersionUID = -5774381890560157173L;

	/**
	 * public Class getPersisterClassFor(Class clazz) is the method to define
	 * persister objects to persist the given Class object. Which means if it is
	 * not implemented correctly PERSISTENCE CAN NOT WORK!!
	 *
	 * FIRST OF ALL: Use Persisters of the com.veldator.transport Package!!!
	 *
	 * CollectionPersister: Must be used for java.util.Collection classes
	 * MapPersister: Must be used for java.util.Map classes
	 *
	 * @param clazz Class
	 * @return Class - returns the class for persistence layer
	 */
	public Class getPersisterClassFor(Class clazz)
	{
		// Collection is tested first, so a class implementing both Collection and Map gets
		// CollectionPersister. Any other class is persisted as itself.
		if (Collection.class.isAssignableFrom(clazz))
		{
			return CollectionPersister.class;
		}
		if (Map.class.isAssignableFrom(clazz))
		{
			return MapPersister.class;
		}
		else
			return clazz;
	}

	public Class getClassFor(Class clazz)
	{
		return clazz;
	}

	public Object convertToPlain(Object instanceValue)
	{
		return instanceValue;
	}

	public Serializable getObjectID(Object instanceValue)
	{
		// IDs come from the shared map that OMessage fills on receipt; an unknown instance gives
		// null.
		if (Utility.getPersistentIDs().containsKey(instanceValue)) return (Serializable)Utility.getPersistentIDs().get(instanceValue);
		return null;
	}

	public Object ensureObjectIsFilled(Object instanceValue)
	{
		return instanceValue;
	}

	public String[] getValidFieldNames(Class instanceType) {
		return null;
	}

	public Field[] getSynchronizableFields(Class clazz) {
		return new Field[0];
	}

	public boolean isPersistable(Object instanceValue) {
		return instanceValue != null;
	}

	public Object getObjectByID(Object objectID, Class clazz)
	{
		if (objectID == null)
		{
			return null;
		}
		// Reverse lookup scans every registered entry, so its cost grows with the map. The first
		// equal ID wins, and any Throwable during the scan yields null.
		Iterator iter = Utility.getPersistentIDs().entrySet().iterator();
		try{
			while (iter.hasNext()){
				Map.Entry entry = (Map.Entry)iter.next();
				Object referencedID = entry.getValue();
				if (referencedID.equals(objectID)){
					return entry.getKey();
				}
			}
		}
		catch (Throwable t){

		}
		return null;
	}

	public void deleteObject(Object object) throws Exception
	{
		// nothing to do here
	}

	public void markFieldAsModified(String fieldName, Object object, int fieldDepth)
	{
		// nothing to do here
	}

	public void registerNewPersistentObject(Object object, Object persistentObjectID) throws Exception
	{
		// do nothing
	}

	public boolean isNew(Object instanceValue)
	{
		// Null counts as new; otherwise an object is new until an ID is registered for it.
		if (instanceValue == null) return true;
		return !Utility.getPersistentIDs().containsKey(instanceValue);
	}

	public XMLEncoder getXMLEncoder(OutputStream stream)
	{
		return new CustomXMLEncoder(stream, -1);
	}
}
