/*
 * Describes a single method call as its name, its argument values and, optionally, the class names
 * of its parameters, and can be serialized along with them.
 */
package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.io.Serializable;

public class QueryMethod implements Serializable{
    private static final long serialVersionUID = 20040823182200L;

    private String methodName = null;
    private Object[] paramArray = null;
    private String[] paramClassNames = null;

    public QueryMethod()
    {
    }

    /**
     * This form leaves paramClassNames null.
     */
    public QueryMethod(String methodName, Object[] paramArray){
        setMethodName(methodName);
        setParamArray(paramArray);
    }

    public QueryMethod(String methodName, Object[] paramArray, String[] paramClassNames){
        setMethodName(methodName);
        setParamArray(paramArray);
        setParamClassNames(paramClassNames);
    }

    public String getMethodName() { return methodName; }
    public void setMethodName(String methodName) {this.methodName = methodName; }
    public Object[] getParamArray() {
		// A null array is replaced by Utility.EMPTY_OBJECT_ARRAY so callers can loop without a
		// null check. getParamClassNames has no such fallback and can return null.
		if(paramArray == null) {
			return Utility.EMPTY_OBJECT_ARRAY;
		} else {
			return paramArray;
		}
	}
    public void setParamArray(Object[] paramArray) { this.paramArray = paramArray; }
    public String[] getParamClassNames() { return paramClassNames; }
    public void setParamClassNames(String[] paramClassNames) { this.paramClassNames = paramClassNames; }
}
