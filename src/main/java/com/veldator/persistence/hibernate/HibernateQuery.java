/*
 * Records, on one shared Query, the query text and a list of named method calls with their
 * argument values, so that they can be handed to Utility for execution. Each setter wrapper
 * appends one call to the query and returns this so calls can be chained, except setLockMode,
 * which returns nothing. Some wrappers also pass the type name of each argument, in argument
 * order, through addMethodAndType; the rest pass only values through addMethod. The execute
 * variants pass the finished query to Utility and print any Throwable instead of rethrowing it, so
 * callers get no failure signal.
 */
package com.veldator.persistence.hibernate;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.Utility;
import com.veldator.transport.Query;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class HibernateQuery {
	//variables related with Hibernate2
	private final String LOCKMODE = "net.sf.hibernate.LockMode";
	/**
	 * Being plain strings, these Hibernate type names need no Hibernate classes when this class is
	 * compiled.
	 */
	private final String TYPE = "net.sf.hibernate.type.Type";

	private final String STRING = "java.lang.String";
	private final String OBJECT = "java.lang.Object";
	private final String INTEGER = "java.lang.Integer";
	private final String COLLECTION = "java.util.Collection";
	/**
	 * This is the JVM binary name of Object[], the same text that Object[].class.getName()
	 * returns.
	 */
	private final String OBJECTARRAY = "[Ljava.lang.Object;";


	/**
	 * This is the only state the wrappers touch. Calls recorded here build up across chained
	 * setters until setQuery swaps in another Query.
	 */
	Query query = new Query();
	String qs = null;

	public HibernateQuery(String queryString) {
		query.setQueryAsString(queryString);
	}

	/**
	 * Every failure prints its stack trace, as the streamed and panel variants do.
	 */
	public void executeQuery(OViewSimple control){
		try {
			// Catching Throwable means Errors as well as exceptions end up only as a printed stack
			// trace.
			Utility.executeQuery(getQuery(), control);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void execute(OViewSimple control){
		// This is identical to executeQuery, kept as a shorter name for the same path.
		executeQuery(control);
	}

	public void executeStreamed(OViewSimple control){
		try {
			Utility.executeQueryStreamed(getQuery(), control);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void execute(DPanel panel, String[] oSetNames){
		try {
			// The final false selects the non-streamed mode in Utility.executeQuery. The streamed
			// panel variant below differs only in passing true.
			Utility.executeQuery(getQuery(), panel, oSetNames, false);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void executeStreamed(DPanel panel, String[] oSetNames){
		try {
			// The panel form of streaming still calls Utility.executeQuery, with true as the flag,
			// rather than executeQueryStreamed, which only takes a control.
			Utility.executeQuery(getQuery(), panel, oSetNames, true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		// Replacing the query discards every call recorded on the old one from this wrapper's
		// view, including the query string set by the constructor.
		this.query = query;
	}

	public String getQueryString() {
		return query.getQueryAsString();
	}

	//method wrappers section
	public HibernateQuery setMaxResults(int maxResults){
		// Only the method name and the boxed value are recorded. No type name is given, unlike the
		// addMethodAndType wrappers further down.
		query.addMethod("setMaxResults", new Integer(maxResults));
		return this;
	}

	public HibernateQuery setFirstResult(int firstResult){
		query.addMethod("setFirstResult", new Integer(firstResult));
		return this;
	}

	public HibernateQuery setCacheable(boolean cacheable){
		query.addMethod("setCacheable", new Boolean(cacheable));
		return this;
	}

	public HibernateQuery setCacheRegion(String cacheRegion){
		query.addMethod("setCacheRegion", cacheRegion);
		return this;
	}

	public HibernateQuery setForceCacheRefresh(boolean forceCacheRefresh){
		query.addMethod("setForceCacheRefresh", new Boolean(forceCacheRefresh));
		return this;
	}

	public HibernateQuery setTimeout(int timeout){
		query.addMethod("setTimeout", new Integer(timeout));
		return this;
	}

	public HibernateQuery setFetchSize(int fetchSize){
		query.addMethod("setFetchSize", new Integer(fetchSize));
		return this;
	}


	//Hibernate2
	public void setLockMode(String alias, Object lockMode){
		// Being void, this cannot sit inside a chain of setter calls.
		query.addMethodAndType("setLockMode", alias, lockMode, STRING, LOCKMODE);
	}

	public HibernateQuery setParameter(int position, Object val, Object type){
		// The three values and three type names line up by position. For example, setParameter(2,
		// "x", t) records "setParameter" with 2, "x" and t, typed as java.lang.Integer,
		// java.lang.Object and net.sf.hibernate.type.Type.
		query.addMethodAndType("setParameter", new Integer(position), val, type, INTEGER, OBJECT, TYPE);
		return this;
	}

	public HibernateQuery setParameter(String name, Object val, Object type){
		query.addMethodAndType("setParameter", name, val, type, STRING, OBJECT, TYPE);
		return this;
	}

	public HibernateQuery setParameter(int position, Object val){
		// The position is boxed to Integer, so its type name is java.lang.Integer, not int.
		query.addMethodAndType("setParameter", new Integer(position), val, INTEGER, OBJECT);
		return this;
	}

	public HibernateQuery setParameter(String name, Object val){
		query.addMethodAndType("setParameter", name, val, STRING, OBJECT);
		return this;
	}

	public HibernateQuery setParameterList(String name, Collection vals, Object type){
		query.addMethodAndType("setParameterList", name, vals, type, STRING, COLLECTION, TYPE);
		return this;
	}

	public HibernateQuery setParameterList(String name, Collection vals){
		query.addMethodAndType("setParameterList", name, vals, STRING, COLLECTION);
		return this;
	}

	public HibernateQuery setParameterList(String name, Object[] vals, Object type){
		// This differs from the Collection overload only in the type name, which is
		// java.lang.Object[] in its binary form instead of java.util.Collection.
		query.addMethodAndType("setParameterList", name, vals, type, STRING, OBJECTARRAY, TYPE);
		return this;
	}

	public HibernateQuery setParameterList(String name, Object[] vals){
		query.addMethodAndType("setParameterList", name, vals, STRING, OBJECTARRAY);
		return this;
	}

	public HibernateQuery setProperties(Object bean){
		// The bean is declared as java.lang.Object whatever its real class.
		query.addMethodAndType("setProperties", bean, OBJECT);
		return this;
	}

	public HibernateQuery setString(int position, String val){
		// This takes a String as setText does, but it records explicit type names, whereas setText
		// records values only.
		query.addMethodAndType("setString", new Integer(position), val, INTEGER, STRING);
		return this;
	}

	public HibernateQuery setCharacter(int position, char val){
		// Each primitive is boxed into its wrapper class, here a Character, because the query
		// stores arguments as objects.
		query.addMethod("setCharacter", new Integer(position), new Character(val));
		return this;
	}

	public HibernateQuery setBoolean(int position, boolean val){
		query.addMethod("setBoolean", new Integer(position), new Boolean(val));
		return this;
	}

	public HibernateQuery setByte(int position, byte val){
		query.addMethod("setByte", new Integer(position), new Byte(val));
		return this;
	}

	public HibernateQuery setShort(int position, short val){
		query.addMethod("setShort", new Integer(position), new Short(val));
		return this;
	}

	public HibernateQuery setInteger(int position, int val){
		query.addMethod("setInteger", new Integer(position), new Integer(val));
		return this;
	}

	public HibernateQuery setLong(int position, long val){
		query.addMethod("setLong", new Integer(position), new Long(val));
		return this;
	}

	public HibernateQuery setFloat(int position, float val){
		query.addMethod("setFloat", new Integer(position), new Float(val));
		return this;
	}

	public HibernateQuery setDouble(int position, double val){
		query.addMethod("setDouble", new Integer(position), new Double(val));
		return this;
	}

	public HibernateQuery setBinary(int position, byte[] val){
		query.addMethod("setBinary", new Integer(position), val);
		return this;
	}

	public HibernateQuery setText(int position, String val){
		query.addMethod("setText", new Integer(position), val);
		return this;
	}

	public HibernateQuery setSerializable(int position, Serializable val){
		// The type name is written as a literal, because no constant exists for Serializable.
		query.addMethodAndType("setSerializable", new Integer(position), val, INTEGER, "java.io.Serializable");
		return this;
	}

	public HibernateQuery setLocale(int position, Locale locale){
		query.addMethod("setLocale", new Integer(position), locale);
		return this;
	}

	public HibernateQuery setBigDecimal(int position, BigDecimal number){
		query.addMethod("setBigDecimal", new Integer(position), number);
		return this;
	}

	public HibernateQuery setDate(int position, Date date){
		// The date, time and timestamp setters all declare java.util.Date and differ only in the
		// recorded method name.
		query.addMethodAndType("setDate", new Integer(position), date, INTEGER, "java.util.Date");
		return this;
	}

	public HibernateQuery setTime(int position, Date date){
		query.addMethodAndType("setTime", new Integer(position), date, INTEGER, "java.util.Date");
		return this;
	}

	public HibernateQuery setTimestamp(int position, Date date){
		query.addMethodAndType("setTimestamp", new Integer(position), date, INTEGER, "java.util.Date");
		return this;
	}


	public HibernateQuery setCalendar(int position, Calendar calendar){
		// Both calendar setters declare java.util.Calendar and differ only in the recorded method
		// name.
		query.addMethodAndType("setCalendar", new Integer(position), calendar, INTEGER, "java.util.Calendar");
		return this;
	}

	public HibernateQuery setCalendarDate(int position, Calendar calendar){
		query.addMethodAndType("setCalendarDate", new Integer(position), calendar, INTEGER, "java.util.Calendar");
		return this;
	}




	public HibernateQuery setString(String name, String val){
		// In the named variants, the first argument is the parameter name typed as
		// java.lang.String, in place of an Integer position.
		query.addMethodAndType("setString", name, val, STRING, STRING);
		return this;
	}

	public HibernateQuery setCharacter(String name, char val){
		query.addMethod("setCharacter", name, new Character(val));
		return this;
	}

	public HibernateQuery setBoolean(String name, boolean val){
		query.addMethod("setBoolean", name, new Boolean(val));
		return this;
	}

	public HibernateQuery setByte(String name, byte val){
		query.addMethod("setByte", name, new Byte(val));
		return this;
	}

	public HibernateQuery setShort(String name, short val){
		query.addMethod("setShort", name, new Short(val));
		return this;
	}

	public HibernateQuery setInteger(String name, int val){
		query.addMethod("setInteger", name, new Integer(val));
		return this;
	}

	public HibernateQuery setLong(String name, long val){
		query.addMethod("setLong", name, new Long(val));
		return this;
	}

	public HibernateQuery setFloat(String name, float val){
		query.addMethod("setFloat", name, new Float(val));
		return this;
	}

	public HibernateQuery setDouble(String name, double val){
		query.addMethod("setDouble", name, new Double(val));
		return this;
	}

	public HibernateQuery setBinary(String name, byte[] val){
		query.addMethod("setBinary", name, val);
		return this;
	}

	public HibernateQuery setText(String name, String val){
		query.addMethod("setText", name, val);
		return this;
	}

	public HibernateQuery setSerializable(String name, Serializable val){
		query.addMethodAndType("setSerializable", name, val, STRING, "java.io.Serializable");
		return this;
	}

	public HibernateQuery setLocale(String name, Locale locale){
		query.addMethod("setLocale", name, locale);
		return this;
	}

	public HibernateQuery setBigDecimal(String name, BigDecimal number){
		query.addMethod("setBigDecimal", name, number);
		return this;
	}

	public HibernateQuery setDate(String name, Date date){
		query.addMethodAndType("setDate", name, date, STRING, "java.util.Date");
		return this;
	}

	public HibernateQuery setTime(String name, Date date){
		query.addMethodAndType("setTime", name, date, STRING, "java.util.Date");
		return this;
	}

	public HibernateQuery setTimestamp(String name, Date date){
		query.addMethodAndType("setTimestamp", name, date, STRING, "java.util.Date");
		return this;
	}


	public HibernateQuery setCalendar(String name, Calendar calendar){
		query.addMethodAndType("setCalendar", name, calendar, STRING, "java.util.Calendar");
		return this;
	}

	public HibernateQuery setCalendarDate(String name, Calendar calendar){
		query.addMethodAndType("setCalendarDate", name, calendar, STRING, "java.util.Calendar");
		return this;
	}

	public HibernateQuery setEntity(int position, Object val){
		// Entities and enums are declared as plain java.lang.Object, whatever the value's real
		// class.
		query.addMethodAndType("setEntity", new Integer(position), val, INTEGER, OBJECT);
		return this;
	}

	public HibernateQuery setEnum(int position, Object val){
			query.addMethodAndType("setEnum", new Integer(position), val, INTEGER, OBJECT);
			return this;
		}

	public HibernateQuery setEntity(String name, Object val){
		query.addMethodAndType("setEntity", name, val, STRING, OBJECT);
		return this;
	}
	
	public HibernateQuery setEnum(String name, Object val){
		query.addMethodAndType("setEnum", name, val, STRING, OBJECT);
		return this;
	}
}
