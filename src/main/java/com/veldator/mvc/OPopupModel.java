package com.veldator.mvc;

import com.veldator.mvc.view.OTable;
import com.veldator.transport.Query;
import com.veldator.transport.QueryMethod;
import com.veldator.transport.ValueObject;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * This is a model class capable of describing a popup menu of a certain type, returning a certain
 * type of result.
 */

public class OPopupModel implements Serializable
{
private static final long serialVersionUID = 2991020629944817987L;
/**
 * Values for returnType. The default is RETURN_VALUE_OBJECT.
 */
public static final int RETURN_VALUE_OBJECT = 0;
public static final int RETURN_OBJECT_ID = 1;
public static final int RETURN_COLUMN_DATA = 2;
/**
 * Object set name used by both getModel and countItems; the two must agree for rows to be counted.
 */
public static final String OBJECTSETNAME = "POPUP";

/**
 * The title of the popup menu.
 */
private String title = "";

/**
 * The query used by this popup menu.
 */
private Query query = null;

/**
 * The server address this popup menu is to access.
 */
private transient String serverAddress = "";

/**
 * The server connection this popup menu is to access.
 */
private transient String serverConnection = "";

/**
 * The persistence type.
 */
private String persistenceType = "";

/**
 * Indicates the type of the return object.
 */
private int returnType = RETURN_VALUE_OBJECT;

/**
 * The column to return if the return type is RETURN_COLUMN_DATA.
 */
private int returnColumn = 1;

/**
 * The streaming frequency.
 */
private int streamingFrequency = 20;

/**
 * The streaming listener.
 */
private transient DSetStreamingListener StreamingListener = null;

/**
 * The list of column models this popup model contains.
 */
private ArrayList popupColumnModels = new ArrayList();

/**
 * Indicates if there is only one object per line.
 */
private boolean oneObjectPerLine = true;

/**
 * Indicates if there supports multi-selection.
 */
private boolean multiSelection = false;

/**
 * The click order flag.
 */
private boolean clickOrder = false;

/**
 * Set only through setDSet; when present, getDSet returns it instead of running the query.
 */
private DSet userDefinedDSet = null;

/**
 * Indicates if it is streamed.
 */
private boolean streamed = false;

/**
 * Set while this model is being XML encoded.
 */
private boolean xmlEncodingInProcess = false;


/**
 * Gets the title of the popup menu.
 * 
 * @return the title.
 */
public String
getTitle()
{
	return title;
}

/**
 * Sets the title of the popup menu.
 * 
 * @param title the title to be set.
 */
public void
setTitle(String title)
{
	this.title = title;
}

/**
 * Gets the query used by the popup menu.
 * 
 * @return the query.
 */
public Query getQuery()
{
	// Created on first use, so getQuery never returns null and getClassName, setClassName and
	// getMethods need no null check.
	if (query == null)
		query = new Query();
	return query;
}

/**
 * Sets the query used by the popup menu.
 * 
 * @param query the query to be set.
 */
public void
setQuery(Query query)
{
	this.query = query;
}

/**
 * Gets the server address of this popup menu.
 * 
 * @return the server address.
 */
public String
getServerAddress()
{
	return serverAddress;
}

/**
 * Sets the server address to be accessed by this popup menu.
 * 
 * @param serverAddress the server address to be set.
 */
public void
setServerAddress(String serverAddress)
{
	this.serverAddress = serverAddress;
}

/**
 * Gets the server connection of this popup menu.
 * 
 * @return the server connection.
 */
public String
getServerConnection()
{
	return serverConnection;
}

/**
 * Sets the server connection to be accessed by this popup menu.
 * 
 * @param serverConnection the server connection to be set.
 */
public void
setServerConnection(String serverConnection)
{
	this.serverConnection = serverConnection;
}

/**
 * Gets the type of the return object.
 * 
 * @return the return type of the object.
 */
public int
getReturnType()
{
	return returnType;
}

/**
 * Sets the type of the return object.
 *
 * @param returnType the object return type of the popup menu.
 */
public void
setReturnType(int returnType)
{
	this.returnType = returnType;
}

/**
 * Gets which column to return if the returnType is set to RETURN_COLUMN_DATA.
 * 
 * @return the column of returned data.
 */
public int
getReturnColumn()
{
	return returnColumn;
}

/**
 * Sets which column to return if the returnType is set to RETURN_COLUMN_DATA.
 *
 * @param returnColumn the column to retrieve the return data from.
 */
public void
setReturnColumn(int returnColumn)
{
	this.returnColumn = returnColumn;
}

/**
 * Gets the streaming frequency.
 * 
 * @return the streaming frequency.
 */
public int
getStreamingFrequency()
{
	return streamingFrequency;
}

/**
 * Sets the streaming frequency.
 * 
 * @param streamingFrequency the streaming frequency.
 */
public void setStreamingFrequency(int streamingFrequency)
{
this.streamingFrequency = streamingFrequency;
}

/**
 * Gets the streaming listener of the popup menu.
 * 
 * @return the streaming listener.
 */
public DSetStreamingListener
getStreamingListener()
{
	// Hidden during XML encoding because XMLEncoder reads bean properties through getters,
	// whatever the field's transient keyword says.
	return xmlEncodingInProcess ? null : StreamingListener;
}

/**
 * Sets the streaming listener of the popup menu.
 * 
 * @param StreamingListener the listener to be set.
 */
public void
setStreamingListener(DSetStreamingListener StreamingListener)
{
	this.StreamingListener = StreamingListener;
}

/**
 * Gets the list of column models this popup model contains.
 * 
 * @return a list of column models.
 */
public ArrayList
getPopupColumnModels()
{
	// Returns the live list, so changes made by the caller change this model.
	return popupColumnModels;
}

/**
 * Sets the list of column models contained in the popup model.
 * 
 * @param popupColumnModels the list of column models to be set.
 */
public void
setPopupColumnModels(ArrayList popupColumnModels)
{
	this.popupColumnModels = popupColumnModels;
}

/**
 * Add a new OPopupColumnModel to the popup model.
 * 
 * @param descriptor the column model to be added.
 */
public void
addColumnModel(OPopupColumnModel descriptor)
{
	popupColumnModels.add(descriptor);
}

/**
 * Get a column model at a specific index.
 * 
 * @param index the index of the column model in the list.
 * @return the column model at a specific index.
 */
public OPopupColumnModel getColumnModel(int index)
{
// Throws if the index is out of range or the entry is not an OPopupColumnModel.
return (OPopupColumnModel) popupColumnModels.get(index);
}

/**
 * Gets whether only one object per line is permitted.
 * 
 * @return <code>true</code> if only one object per line is allowed;
 *         <code>false</code> if otherwise.
 */
public boolean
isOneObjectPerLine()
{
	return oneObjectPerLine;
}

/**
 * Sets whether only one object per line is permitted.
 * 
 * @param oneObjectPerLine the setting to be set.
 */
public void
setOneObjectPerLine(boolean oneObjectPerLine)
{
	this.oneObjectPerLine = oneObjectPerLine;
}

public boolean
isMultiSelection()
{
	return multiSelection;
}

public void
setMultiSelection(boolean MultiSelection)
{
	this.multiSelection = MultiSelection;
}

public boolean
isClickOrder()
{
	return clickOrder;
}

public void
setClickOrder(boolean ClickOrder)
{
	this.clickOrder = ClickOrder;
}

public OTableModel
getModel()
{
	OTableModel model = new OTableModel();
	model.setOSetName(OBJECTSETNAME);
	model.setDifferentObjectEachLine(true);
	int n = popupColumnModels.size();
	for (int i = 0; i < n; i++)
	{
		OPopupColumnModel col = (OPopupColumnModel) popupColumnModels.get(i);
		String heading = col.getHeading();
		int alignment = col.getJustification();
		int width = col.getPixelWidth();
		// Column i reads value i of each row's ValueObject; columns are never editable, always
		// visible, and have no verifier or formatter.
		OTableColumn otc = new OTableColumn(new PopupColumnObjectHandler(i), heading, width, alignment, false, true, null, null);
		// With a null renderer, Swing's JTable chooses the renderer from the column class.
		otc.setCellRenderer(null);
		model.addColumn(otc);
	}
	return model;
}

/**
 * Sets a user defined DSet that getDSet returns instead of executing the query.
 * A null DSet is ignored.
 */
public void setDSet(DSet dSet)
{
	// A null argument is ignored, so once a DSet is set this method cannot clear it.
	if (dSet != null)
		userDefinedDSet = dSet;
	
}

public DSet getDSet()
{
	// Returning null while encoding stops XMLEncoder from running the query or writing the DSet.
	if (xmlEncodingInProcess)
		return null;
	if (userDefinedDSet != null)
	{
		// The listener is added again on every call that returns the user-defined DSet.
		if (getStreamingListener() != null)
			userDefinedDSet.addStreamingListener(getStreamingListener());
		return userDefinedDSet;
	}
	// get and execute the query
	Query q = getQuery();
	if (q == null)
		setQuery(new Query());
	
	// Marked as streamed before the query runs.
	setStreamed(true);
	
	return Utility.executeQuery(this);
}

/**
 * Reads a popup model from the named resource. The resource is looked up through this class
 * first and then through the remote class loader, and read by readPopupModelFromURL.
 */
public static OPopupModel
readPopupModel(String popupName, String serverAddress, String serverConnection)
{
	URL popupURL = null;
	if (popupName == null)
		return null;
	// The leading slash makes Class.getResource resolve from the classpath root instead of
	// relative to this class's package.
	if (!popupName.startsWith("/"))
	{
		popupName = "/" + popupName;
	}

	OPopupModel item = new OPopupModel();

	popupURL = item.getClass().getResource(popupName);

	if (popupURL == null)
	{
		ClassLoader rcl = com.veldator.loader.RemoteLoader.getRemoteClassLoader();
		if (rcl != null)
			popupURL = rcl.getResource(popupName);
	}
	
	// check if we found the popup
	if (popupURL == null)
	{
		// A missing resource is only logged; callers get null, not an exception.
		System.err.println(Utility.getXTTLabel("RPopup.CannotFindPopup") + popupName);
		return null;
	}

	return readPopupModelFromURL(popupURL, serverAddress, serverConnection);
	
} // end method

/**
 * Read a popup model from an assumed local file.
 */
public static OPopupModel
readPopupModelFromFile(String name, String serverAddress, String serverConnection)
{
	StringBuffer sb = null;
	OPopupModel d = null;
	if (name == null)
		return null;
	try
		{
			sb = Utility.readFile(name, "UTF-8");
		}
	catch (IOException ioe)
		{
			// A read failure is printed and leads to a null return below.
			ioe.printStackTrace();
		}
	if (sb == null)
		return null;
	d = OPopupModel.createPopupModel(sb.toString());
	if (d == null)
		return null;
	// The arguments replace any server address and connection values set by the decoded XML.
	d.setServerAddress(serverAddress);
	d.setServerConnection(serverConnection);
	return d;
}

/**
 * Read a popup model from the passed URL.
 */
public static OPopupModel
readPopupModelFromURL(URL popupURL, String serverAddress, String serverConnection)
{
	StringBuffer sb = null;
	OPopupModel d = null;
	if (popupURL == null)
		return null;
	try
		{
			sb = Utility.readURL(popupURL, "UTF-8");
		}
	catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	if (sb == null)
		return null;

	d = OPopupModel.createPopupModel(sb.toString());
	if (d == null)
		return null;
	
	d.setServerAddress(serverAddress);
	d.setServerConnection(serverConnection);
	return d;
}

/**
 * Creates a popup model from the XMLEncoder description in the passed string. Outside the
 * sandbox the remote class loader, if any, is the context class loader while decoding.
 */
public static OPopupModel
createPopupModel(String s)
{
	Object o = null;
	if (s == null)
		return null;

	ClassLoader oldClassLoader = null;
		
	// The context class loader is swapped only outside the sandbox, and restored below after any
	// failure.
	if (Security.isRunningInSandBox() == false)
	{
		oldClassLoader = Thread.currentThread().getContextClassLoader();
		if (Utility.getRemoteClassLoader() != null)
			Thread.currentThread().setContextClassLoader(Utility.getRemoteClassLoader());
	}
		
	try
		{
			// UTF-8 matches the encoding getAsString produces.
			InputStream inputStream =  new java.io.ByteArrayInputStream(s.getBytes("UTF-8"));
			XMLDecoder xdec = new XMLDecoder(inputStream);
			o = xdec.readObject();

			xdec.close();
		}
	catch (Throwable t)
		{
			// Any failure, including malformed XML, is printed and leaves o null, so null is
			// returned.
			t.printStackTrace();
		}
	if (Security.isRunningInSandBox() == false)
		Thread.currentThread().setContextClassLoader(oldClassLoader);

	// Throws ClassCastException if the top-level XML object is not an OPopupModel; this is not
	// caught.
	return (OPopupModel) o;

} // end method

public String
getAsString()
{
ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
	try
		{
			if (Utility.getRemoteClassLoader() != null)
				Thread.currentThread().setContextClassLoader(Utility.getRemoteClassLoader());
			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			XMLEncoder encoder = new XMLEncoder(baos);
			// Set only around writeObject so getDSet and getStreamingListener return null while
			// the encoder reads properties.
			xmlEncodingInProcess = true;
			encoder.writeObject(this);
			encoder.close();
			xmlEncodingInProcess = false;
			Thread.currentThread().setContextClassLoader(oldClassLoader);
			// XMLEncoder writes UTF-8 by default, so decoding with UTF-8 matches.
			return baos.toString("UTF-8");
		}
		catch (Throwable t)
		{
			// The flag and class loader are restored on failure as well, or later getDSet calls
			// would keep returning null.
			xmlEncodingInProcess = false;
			Thread.currentThread().setContextClassLoader(oldClassLoader);
			t.printStackTrace();
			return null;
		}
}

public String
getClassName()
{
	return getQuery().getClassName();

}

public void
setClassName(String className) {
	getQuery().setClassName(className);
}

public String
getPersistenceType()
{
	return persistenceType;
}

public void
setPersistenceType(String persistenceType)
{
	this.persistenceType = persistenceType;
}

public QueryMethod[]
getMethods()
{
	return getQuery().getMethods();
}

public void
setMethods(QueryMethod[] methods)
{
	Query q = getQuery();
	q.clearMethods();
	// Throws NullPointerException for a null array. Existing methods are cleared first, then each
	// one is re-added by name and parameters.
	int n = methods.length;
	for (int i = 0; i < n; i++)
	{
		QueryMethod m = methods[i];
		q.addMethod(m.getMethodName(), m.getParamArray());
	}
}

public boolean
isStreamed()
{
	return streamed;
}

public void
setStreamed(boolean streamed)
{
	this.streamed = streamed;
}
/**
 * Inner class: reads OBJECTSETNAME and is created per column by getModel.
 */
class PopupColumnObjectHandler implements ColumnOHandler
{
	int index = -1;

	PopupColumnObjectHandler(int index)
	{
		this.index = index;
	}
	
	public Class
	getClassType(DView view)
	{
		return Object.class;
	}
	
	public Object
	handleNewInstance(DView view, Class classType, int oSetPosition)
	{
		return null;
	}
	
	public boolean
	handleQuery(DView view, Vector param)
	{
		return true;
	}
	
	public Object
	handleGet(DView view, final Object o, int[] positionInDataColumn, Map param)
	{
			// Throws ClassCastException if a row object is not a ValueObject.
			ValueObject vo = (ValueObject) o;
			Object get = null;
			// A negative index gives the object ID; getModel always passes an index of 0 or more.
			if (index < 0)
				get = vo.getObjectID();
			else
				get = vo.getValues().get(index);

			return get;
	}
	
	public boolean
	handleSet(DView view, final Object o, final Object internalValue, int[] positionInDataColumn, Map extra)
	{
		// Nothing is stored, so edits to popup cells have no effect on the row.
		return true;
	}
	
	public int
	countItems(DViewComplex view, Object instance, int[] positionInPreviousColumns)
	{
		// Assumes the view is an OTable. The row count is the size of the POPUP object set in the
		// panel's DSet.
		DSet dset = ((OTable) view).getDPanel().getDSet();
		int count = dset.getOSet(OBJECTSETNAME).size();
		return count;
	}

}

}
