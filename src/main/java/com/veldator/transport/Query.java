/*
 * Describes a query for a provider to run. It holds the query's string form, an optional factory
 * method name with its arguments, an ordered list of QueryMethod calls, execution arguments, a
 * native query object, a class name and a map of extra named properties. The one-, two- and
 * three-argument overloads wrap their values into arrays and delegate to the array versions. The
 * factory call is kept as a name and an array and is only assembled into a QueryMethod when it is
 * read. The whole object is Serializable, so anything stored in it must be serializable too.
 */
package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query implements Serializable{
    private static final long serialVersionUID = -2833579389316716997L;

    private String queryAsString = null;
    private String providerFactoryMethod = null;
    private Object[] providerFactoryMethodParams = null;
    /**
     * addMethod, getMethods and clearMethods all go through getMethodList, so a list given to
     * setMethodList becomes the one they use.
     */
    private List methodList = new ArrayList();
    private Object[] executionParams = null;
    private Object nativeProviderQuery = null;
    private String className = null;
    /**
     * Null until the first addGenericProperty call; the generic-property readers treat null as an
     * empty map.
     */
    private Map generics = null;

    public Query(){};

    public void setQueryAsString(String q){queryAsString = q;}
    public String getQueryAsString(){return queryAsString;}

    public QueryMethod getProviderFactoryMethod(){
		// Without a factory method name, the result is null even if parameters were stored.
		if(providerFactoryMethod == null)
			return null;
        // Builds a new QueryMethod on every call, passing the stored params array as is; it may be
        // null.
        return new QueryMethod(providerFactoryMethod, getProviderFactoryMethodParams());
    }
    public void setProviderFactoryMethod(String methodName, Object param1){
        setProviderFactoryMethod(methodName, new Object[]{param1});
    }
    public void setProviderFactoryMethod(String methodName, Object param1, Object param2){
        setProviderFactoryMethod(methodName, new Object[]{param1, param2});
    }
    public void setProviderFactoryMethod(String methodName, Object param1, Object param2, Object param3){
		setProviderFactoryMethod(methodName, new Object[]{param1, param2, param3});
	}
	public void setProviderFactoryMethod(String methodName, Object[] params){
		// A null name makes the whole call a no-op, so the params are not stored either.
		if(methodName != null){
			setProviderFactoryMethod(methodName);
			setProviderFactoryMethodParams(params);
		}
	}
	/**
	 * Execution arguments are replaced, not appended; each overload wraps its values into a new
	 * array.
	 */
	public void setExecutionParams(Object param1) {
		setExecutionParams(new Object[] { param1 });
	}
	public void setExecutionParams(Object param1, Object param2) {
		setExecutionParams(new Object[] { param1, param2 });
	}
	public void setExecutionParams(Object param1, Object param2, Object param3) {
		setExecutionParams(new Object[] { param1, param2, param3 });
	}
	public void setExecutionParams(Object[] params) {
		executionParams = params;
	}
	public Object[] getExecutionParams() {
		return executionParams;
	}
	/**
	 * Each addMethod call appends one QueryMethod in call order; these carry no parameter class
	 * names.
	 */
	public void addMethod(String methodName, Object param1) {
		addMethod(methodName, new Object[] { param1 });
	}
	/**
	 * Parameter values and class names are paired by position, so both arrays must line up.
	 */
	public void addMethodAndType(String methodName, Object param1, String paramClassName1) {
		addMethodAndType(methodName, new Object[] { param1 }, new String[] { paramClassName1 });
	}
	public void addMethod(String methodName, Object param1, Object param2) {
		addMethod(methodName, new Object[] { param1, param2 });
	}
	public void addMethodAndType(String methodName, Object param1, Object param2, String paramClassName1, String paramClassName2) {
		addMethodAndType(methodName, new Object[] { param1, param2 }, new String[] { paramClassName1, paramClassName2 });
	}
	public void addMethod(String methodName, Object param1, Object param2, Object param3) {
		addMethod(methodName, new Object[] { param1, param2, param3 });
	}
	public void addMethodAndType(String methodName, Object param1, Object param2, Object param3, String paramClassName1, String paramClassName2, String paramClassName3) {
		addMethodAndType(methodName, new Object[] { param1, param2, param3 }, new String[] { paramClassName1, paramClassName2, paramClassName3 });
	}
	public void addMethod(String methodName, Object[] params) {
		QueryMethod qm = new QueryMethod(methodName, params);
		getMethodList().add(qm);
	}
	public void addMethodAndType(String methodName, Object[] params, String[] paramClassNames) {
        QueryMethod qm = new QueryMethod(methodName, params, paramClassNames);
        getMethodList().add(qm);
    }

	public QueryMethod[] getMethods(){
		// Copies the list into an array in insertion order; an empty list gives a zero-length
		// array. Every element must be a QueryMethod, or the cast throws ClassCastException.
		int counter = getMethodList().size();
		QueryMethod[] mList = new QueryMethod[counter];
		for(int i=0; i<counter; i++)
		{
			QueryMethod qm = (QueryMethod)getMethodList().get(i);
			mList[i] = qm;
		}
		return mList;
	}

	public void clearMethods(){
		getMethodList().clear();
	}

	public Object getNativeProviderQuery(){
		return nativeProviderQuery;
	}
	public void setNativeProviderQuery(Object q){
		nativeProviderQuery = q;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}

	public void addGenericProperty(String key, Object value){
		// Creates the map on first use.
		if(getGenerics() == null) {
			setGenerics(new HashMap());
		}
		getGenerics().put(key, value);
	}

	public Object getGenericProperty(String key){
		// Returns null both when no map exists and when the key is absent, so callers cannot tell
		// the two apart.
		if(getGenerics() == null) {
			return null;
		}
		return getGenerics().get(key);
	}

	public void removeGenericProperty(String key){
		if(getGenerics() != null){
			getGenerics().remove(key);
		}
	}

	public String[] getGenericKeys(){
		if(getGenerics() == null) {
			// With no map, returns Utility.EMPTY_STRING_ARRAY instead of null.
			return Utility.EMPTY_STRING_ARRAY;
		} else{
			// Key order follows the map's key-set iteration. For the HashMap made by
			// addGenericProperty, that order is unspecified.
			Set keys = getGenerics().keySet();
			int length = keys.size();
			String[] genKeys = new String[length];
			Iterator iterator = keys.iterator();
			for(int i=0; i<length; i++){
				genKeys[i] = (String)iterator.next();
			}
			return genKeys;
		}
	}

	/**
	 * @param providerFactoryMethod the providerFactoryMethod to set
	 */
	public void setProviderFactoryMethod(String providerFactoryMethod) {
		// Sets only the name; previously stored params are kept.
		this.providerFactoryMethod = providerFactoryMethod;
	}

	/**
	 * @return the providerFactoryMethodParams
	 */
	public Object[] getProviderFactoryMethodParams() {
		return providerFactoryMethodParams;
	}

	/**
	 * @param providerFactoryMethodParams the providerFactoryMethodParams to set
	 */
	public void setProviderFactoryMethodParams(
			Object[] providerFactoryMethodParams) {
		this.providerFactoryMethodParams = providerFactoryMethodParams;
	}

	/**
	 * @return the methodList
	 */
	public List getMethodList() {
		return methodList;
	}

	/**
	 * @param methodList the methodList to set
	 */
	public void setMethodList(List methodList) {
		this.methodList = methodList;
	}

	/**
	 * @return the generics
	 */
	public Map getGenerics() {
		return generics;
	}

	/**
	 * @param generics the generics to set
	 */
	public void setGenerics(Map generics) {
		this.generics = generics;
	}
}
