/*
 * Serializable holder of an ordered list of classpath strings that reports each change to
 * registered listeners. Every mutator copies the list before changing it. It then passes that copy
 * as the old value and the live list as the new value to firePropertyChange, tagged with the
 * operation name.
 */
package com.veldator.dev.rm;

import com.veldator.dev.util.DetailedPropertyChangeEvent;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;

public class RMSettings implements Serializable
{
	public static final long serialVersionUID = 1;
	public static final int UP = -1;
	public static final int DOWN = 1;

	/**
	 * Marked transient, so it is left out of the serialized form; the constructor creates it.
	 */
	private transient PropertyChangeSupport propertySupport;
	
	public static final String PROP_CLASSPATH = "classpath";
	private ArrayList classpath = new ArrayList();

	public RMSettings()
	{
		propertySupport = new PropertyChangeSupport(this);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {propertySupport.addPropertyChangeListener(listener);}
	public void removePropertyChangeListener(PropertyChangeListener listener) {propertySupport.removePropertyChangeListener(listener);}
	public void firePropertyChange(String propertyName, String operation, Object oldValue, Object newValue)
	{
		// An event is dropped when both values are non-null and equal. Removing a path that is not
		// in the list, or setting an equal list, therefore notifies no one.
		if (oldValue!=null && newValue!=null && oldValue.equals(newValue)) return; // ignore
		propertySupport.firePropertyChange(new DetailedPropertyChangeEvent(this, operation, propertyName, oldValue, newValue));
	}

	public ArrayList getClasspath() { return classpath; }
	public void setClasspath(ArrayList classpath)
	{
		// A null list is ignored. Otherwise the given list object itself becomes the field, not a
		// copy of it.
		if(classpath != null)
		{
			ArrayList oldValue = new ArrayList(this.classpath);
			this.classpath = classpath;
			firePropertyChange(PROP_CLASSPATH, "setClasspath", oldValue, classpath);			
		}
	}
	public void addClasspath(String path)
	{
		if(path != null && classpath.indexOf(path) < 0)
		{
			ArrayList oldValue = new ArrayList(this.classpath);
			classpath.add(path);
			firePropertyChange(PROP_CLASSPATH, "addClasspath", oldValue, classpath);			
		}
	}
	public void removeClasspath(String path)
	{
		if(path != null)
		{
			ArrayList oldValue = new ArrayList(this.classpath);
			classpath.remove(path);
			firePropertyChange(PROP_CLASSPATH, "removeClasspath", oldValue, classpath);			
		}
	}
	public void reorganizeClasspath(String path, int direction)
	{
		int pos = classpath.indexOf(path);
		if(pos >= 0)
		{
			reorganizeClasspath(pos, direction);
		}
	}
	/**
	 * direction must be UP (-1) or DOWN (1). Any other value, a move above the first or below the
	 * last entry, or an out-of-range pos does nothing. For a list of three, pos 1 with DOWN swaps
	 * entries 1 and 2.
	 */
	public void reorganizeClasspath(int pos, int direction)
	{
		boolean ok = false;
		int maxPos = classpath.size() - 1;
		if(pos >= 0 && pos <= maxPos)
		{
			if(direction == UP && pos > 0)
			{
				ok = true;
			}
			else if(direction == DOWN && pos < maxPos)
			{
				ok = true;
			}
		}

		if(ok)
		{
			ArrayList oldValue = new ArrayList(this.classpath);
			
			int destination = pos + direction;
			// swap 2 entries
			Object source = classpath.get(pos);
			classpath.set(pos, classpath.get(destination));
			classpath.set(destination, source);
			
			firePropertyChange(PROP_CLASSPATH, "reorganizeClasspath", oldValue, classpath);
		}
	}
}
