// Part of the stand-in for the XTTS application server (not the real server); see README.md.
package com.veldator.stubs.xtts;

import com.veldator.mvc.Utility;
import com.veldator.transport.OMessage;
import com.veldator.transport.Persister;
import com.veldator.transport.ValueObject;
import com.veldator.util.TransportUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * A plain stand-in for the object persistence of the XTTS server (Hibernate, JDO or Caché there),
 * not a persistence engine: the OBJ messages' encoded objects are kept in memory per connection
 * and class, under an id (the message's OBJPK, or a new Long). Insert, update and delete change
 * the store and reply nothing; a select (action 1) returns every stored object of the message's
 * classes in an ORECSET, whatever its query; a popup request (action 7) returns one ValueObject
 * per stored object, holding the values of the requested property paths (plain getter chains).
 * Unlock is accepted and does nothing. Classes are resolved through the -classes folder or jar.
 */
class ObjectStore
{
	private final ClassLoader loader;
	/** "CONNECTION|class" to id to encoded OBJVAL text, in insertion order. */
	private final Map<String, LinkedHashMap<Serializable, String>> objects = new HashMap<>();
	private long nextId = 1;

	ObjectStore(String classesPath)
	{
		ClassLoader parent = ObjectStore.class.getClassLoader();
		ClassLoader l = parent;
		try
		{
			if(classesPath != null)
				l = new URLClassLoader(new URL[] { new File(classesPath).toURI().toURL() }, parent);
		}
		catch(Exception e)
		{
		}
		loader = l;
	}

	synchronized void handle(XttsServer.Request request, Element element) throws Exception
	{
		int action = Integer.parseInt(element.getAttribute("ACTION").length() == 0 ? "0" : element.getAttribute("ACTION"));
		String connection = request.connectionName(element.getAttribute("CON"));
		String value = text(element, "OBJVAL");
		String pk = text(element, "OBJPK");
		Serializable id = pk == null ? null : (Serializable)Utility.decodeObject(pk, loader);
		String className = element.getAttribute("CLASSNAME");
		if(className.length() == 0 && value != null)
			className = persister(value).getClassType().getName();
		if(action == OMessage.INSERT$)
		{
			if(value == null)
				throw new XttsServer.XttsException("XTTS-006", "INSERT without an object");
			objects(connection, className).put(id == null ? Long.valueOf(nextId++) : id, value);
		}
		else if(action == OMessage.UPDATE$ || action == OMessage.DELETE$)
		{
			Map<Serializable, String> store = objects(connection, className);
			if(id == null)
			{
				for(Map.Entry<Serializable, String> e : store.entrySet())
					if(e.getValue().equals(value))
						id = e.getKey();
			}
			if(id == null || !store.containsKey(id))
				throw new XttsServer.XttsException("XTTS-006", "No stored " + className + " object with this id");
			if(action == OMessage.UPDATE$)
				store.put(id, value);
			else
				store.remove(id);
		}
		else if(action == OMessage.SELECT$ || action == OMessage.VALUEOBJECT$)
		{
			String[] classes = className.split(",");
			String[] names = element.getAttribute("ORECNAME").split(",");
			for(int i = 0; i < classes.length; i++)
				select(request, connection, classes[i], i < names.length ? names[i] : classes[i], action == OMessage.VALUEOBJECT$ ? value : null);
		}
		else if(action != OMessage.UNLOCK$)
			throw new XttsServer.XttsException("XTTS-004", "OBJ action " + action + " is not supported by this server");
	}

	/**
	 * One ORECSET: the stored objects as they came, or, for a popup request, ValueObjects of the
	 * requested paths.
	 */
	private void select(XttsServer.Request request, String connection, String className, String setName, String popupRequest) throws Exception
	{
		String[] paths = null;
		if(popupRequest != null)
			paths = (String[])((ValueObject)Utility.fromPersister(persister(popupRequest))).getValues().get(0);
		StringBuilder b = request.reply;
		b.append("<ORECSET CLASSNAME=\"").append(XttsServer.escape(paths == null ? className : ValueObject.class.getName(), true)).append("\" ORECNAME=\"")
				.append(XttsServer.escape(setName, true)).append("\" CON=\"").append(XttsServer.escape(connection, true)).append("\">");
		for(Map.Entry<Serializable, String> e : objects(connection, className).entrySet())
		{
			String value = e.getValue();
			if(paths != null)
			{
				Object object = Utility.fromPersister(persister(value));
				ArrayList<Object> values = new ArrayList<>();
				for(String path : paths)
					values.add(property(object, path));
				ValueObject vo = new ValueObject();
				vo.setObjectID(e.getKey());
				vo.setValues(values);
				value = Utility.encodeObject(new Persister(ValueObject.class, vo, null, TransportUtil.ENC_SERIALIZABLE));
			}
			b.append("<OBJ><OBJPK>").append(Utility.encodeObject(e.getKey())).append("</OBJPK><OBJVAL>").append(value).append("</OBJVAL></OBJ>");
		}
		b.append("</ORECSET>");
	}

	private LinkedHashMap<Serializable, String> objects(String connection, String className)
	{
		return objects.computeIfAbsent(connection + "|" + className, k -> new LinkedHashMap<>());
	}

	private Persister persister(String encoded) throws XttsServer.XttsException
	{
		Object o = Utility.decodeObject(encoded, loader);
		if(!(o instanceof Persister))
			throw new XttsServer.XttsException("XTTS-006", "The object cannot be read; is its class in the -classes folder or jar?");
		return (Persister)o;
	}

	/**
	 * The value at a path such as "address.city" (casts such as "(a.B) " are skipped), or null.
	 */
	private static Object property(Object object, String path)
	{
		for(String name : path.replaceAll("\\([^)]*\\)\\s*", "").split("\\."))
		{
			if(object == null || name.length() == 0)
				return object;
			String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
			Method getter = null;
			for(Method m : object.getClass().getMethods())
				if(m.getParameterCount() == 0 && (m.getName().equals("get" + suffix) || m.getName().equals("is" + suffix)))
					getter = m;
			try
			{
				object = getter == null ? null : getter.invoke(object);
			}
			catch(Exception e)
			{
				return null;
			}
		}
		return object;
	}

	private static String text(Element element, String tag)
	{
		List<Element> found = XttsServer.children(element, tag);
		return found.isEmpty() ? null : found.get(0).getTextContent().trim();
	}
}
