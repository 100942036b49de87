/*
 * Project model for the wizard: a project name, an ordered classpath list, a chosen class name,
 * and that class's public methods with one selected. Each setter and classpath edit fires a
 * DetailedPropertyChangeEvent naming the operation, skipped when old and new values are equal and
 * non-null. Choosing a class name loads it through a loader built from the current classpath,
 * stores its methods sorted by name and selects the first.
 */
package com.veldator.dev.rm;

import com.veldator.dev.util.DetailedPropertyChangeEvent;
import com.veldator.mvc.Msg;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Project data object container.<br>
 * Currently, supports:
 * <ul>
 * 	<li>project name</li>
 * 	<li>list of classpath paths</li>
 * 	<li>class name and its methods</li>
 * </ul>
 *
 */
public class RmData implements Serializable {
	public static final long serialVersionUID = 1L;
	public static final int UP = -1;
	public static final int DOWN = 1;


	public static final String PROP_PROJECT_NAME = "projectName";
	public static final String PROP_CLASSPATH = "classpath";
	public static final String PROP_CLASSNAME = "classname";
	public static final String PROP_METHOD = "method";

	private transient PropertyChangeSupport propertySupport;
	/**
	 * Owner for messages shown while loading classes; null with the no-argument constructor.
	 */
	private transient Window parent;
	private String projectName = null;
	private ArrayList classpath = new ArrayList();
	private String classname = null;
	private Method method = null;
	private Method[] methodArray = new Method[0];

	public RmData() {
		this.propertySupport = new PropertyChangeSupport(this);
	}

	public RmData(Window parent) {
		this();
		this.parent = parent;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		this.propertySupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertySupport.removePropertyChangeListener(listener);
	}


	/**
	 * Classpath edits pass a copy as the old value and the live list as the new one. Adding "b" to
	 * ["a"] compares ["a"] with ["a","b"] and fires, while removing a path not in the list
	 * compares two equal lists and fires nothing.
	 */
	public void firePropertyChange(String propertyName, String operation, Object oldValue, Object newValue) {
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			return;
		}
		propertySupport.firePropertyChange(new DetailedPropertyChangeEvent(
				this,
				operation,
				propertyName,
				oldValue,
				newValue));
	}

	

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String value) {
		String oldValue = projectName;
		projectName = value;
		firePropertyChange(PROP_PROJECT_NAME, "setProjectName", oldValue, projectName);
	}

	public ArrayList getClasspath() {
		return classpath;
	}

	public void setClasspath(ArrayList classpath) {
		if (classpath != null) {
			ArrayList oldValue = new ArrayList(this.classpath);
			this.classpath = classpath;
			firePropertyChange(PROP_CLASSPATH, "setClasspath", oldValue, classpath);
		}
	}

	/**
	 * Ignores null and paths already present, so this method never adds a duplicate.
	 */
	public void addClasspath(String path) {
		if (path != null && classpath.indexOf(path) < 0) {
			ArrayList oldValue = new ArrayList(classpath);
			classpath.add(path);
			firePropertyChange(PROP_CLASSPATH, "addClasspath", oldValue, classpath);
		}
	}

	public void removeClasspath(String path) {
		if (path != null) {
			ArrayList oldValue = new ArrayList(classpath);
			classpath.remove(path);
			firePropertyChange(PROP_CLASSPATH, "removeClasspath", oldValue, classpath);
		}
	}

	public void reorganizeClasspath(String path, int direction) {
		int pos = classpath.indexOf(path);
		if (pos >= 0) {
			reorganizeClasspath(pos, direction);
		}
	}

	/**
	 * Swaps the entry with its neighbor, UP being -1 and DOWN 1. With three entries, pos 1 with UP
	 * swaps entries 0 and 1, while pos 2 with DOWN does nothing because maxPos is 2. Any other
	 * direction does nothing.
	 */
	public void reorganizeClasspath(int pos, int direction) {
		boolean ok = false;
		int maxPos = classpath.size() - 1;

		if (pos >= 0 && pos <= maxPos) {
			if (direction == UP && pos > 0) {
				ok = true;

			} else if (direction == DOWN && pos < maxPos) {
				ok = true;
			}
		}

		if (ok) {
			ArrayList oldValue = new ArrayList(classpath);

			int destination = pos + direction;
			Object source = classpath.get(pos);
			classpath.set(pos, classpath.get(destination));
			classpath.set(destination, source);

			firePropertyChange(PROP_CLASSPATH, "reorganizeClasspath", oldValue, classpath);
		}
	}

	/**
	 * Each element is cast to String, so a list given to setClasspath must hold only Strings.
	 */
	public String[] getClasspathArray() {
		if (classpath == null) {
			return new String[0];
		}

		int size = classpath.size();
		String[] array = new String[size];
		for (int i = 0; i < size; i++) {
			array[i] = (String) classpath.get(i);
		}
		return array;
	}

	public String getClassname() {
		return classname;
	}

	/**
	 * The name change fires before the class is loaded, and a null name gives an empty method
	 * array and no selected method. If the class is not found, the new name stays set, a message
	 * is shown and the previous methods are kept.
	 */
	public void setClassname(String classname) {
		if (this.classname != classname) {
			String oldValue = this.classname;
			this.classname = classname;
			firePropertyChange(PROP_CLASSNAME, "setClassname", oldValue, classname);

			try {
				Class cls = loadClass(classname);
				setMethodArray(cls == null ? new Method[0] : cls.getMethods());

				Method method = getMethodArray().length > 0 ? getMethodArray()[0] : null;
				setMethod(method);

			} catch (ClassNotFoundException clex) {
				Msg.show(this.parent, "<HTML>Cannot load class <b>" + classname + "</b>. Please ensure that the classpath contains this class definition." );
			}
		}
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		Method oldValue = this.method;
		this.method = method;
		firePropertyChange(PROP_CLASSNAME, "setMethod", oldValue, method);
	}

	public String getMethodName() {
		if (getMethod() == null) {
			return "";
		}
		return getMethod().toString();
	}

	public void setMethodName() {
	}

	

	/**
	 * A new URLClassLoader is made on each call over every classpath entry, so classpath changes
	 * apply to the next class choice. The thread's context loader is its parent.
	 */
	private Class loadClass(String className) throws ClassNotFoundException {
		if (className == null) {
			return null;
		}

		Class cls = null;
		String path = null;
		URL urlpath = null;

		String[] pathArray = getClasspathArray();
		int size = pathArray.length;
		URL[] urlPaths = new URL[size];
		for (int i = 0; i < size; i++) {
			path = pathArray[i];
			try {
				urlpath = new java.io.File(path).toURL();
				urlPaths[i] = urlpath;

			} catch (MalformedURLException ex) {
				Msg.show(this.parent, "Invalid path: " + path);
			}
		}
		URLClassLoader loader = new URLClassLoader(urlPaths, Thread.currentThread().getContextClassLoader());
		cls = loader.loadClass(className);

		return cls;
	}

	public Method[] getMethodArray() {
		return methodArray;
	}

	/**
	 * The field holds the unsorted input during the sort because SortRow compares through
	 * methodArray. Methods named b, a, c give rows 0, 1, 2 that sort to 1, 0, 2, so the result is
	 * a, b, c.
	 */
	public void setMethodArray(Method[] newMethodArray) {
		Method[] oldValue = methodArray;
		methodArray = newMethodArray;

		// Sort it on Method name
		int size = newMethodArray.length;
		SortRow[] sortArray = new SortRow[size];
		for (int i = 0; i < size; i++) {
			sortArray[i] = new SortRow(i);
		}
		Arrays.sort(sortArray);

		Method[] sortedMethodArray = new Method[size];
		for (int i = 0; i < size; i++) {
			sortedMethodArray[i] = newMethodArray[sortArray[i].index];
		}
		methodArray = sortedMethodArray;
		firePropertyChange(PROP_CLASSNAME, "setMethodArray", oldValue, methodArray);
	}


	/**
	 * Sorts indexes rather than Methods, comparing the method names found at those indexes in
	 * methodArray.
	 */
	private class SortRow implements Comparable {
		int index;

		public SortRow(int row) {
			this.index = row;
		}

		public int compareTo(Object other) {
			SortRow otherRow = (SortRow) other;

			Method m1 = methodArray[this.index];
			Method m2 = methodArray[otherRow.index];

			String a = m1.getName();
			String b = m2.getName();

			return a.compareTo(b);
		}
	}
}
