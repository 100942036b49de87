package com.veldator.persistence.cache;

import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.Utility;
import com.veldator.transport.Query;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds a Query whose target class is taken from the control that runs it.
 */
public class CacheQuery {
	Query query = new Query();
	
	public CacheQuery(String queryString) {
		query.setQueryAsString(queryString);
	}

	public void execute(OViewSimple control){
		try {
			// The class name comes from the control at execute time, so one CacheQuery can run
			// against different controls. Any exception, including one from a null control, is
			// logged and otherwise ignored.
			query.setClassName(control.getObjectClass().getName());
			Utility.executeQuery(getQuery(), control);
		} catch (Exception e) {
			Logger.getLogger(CacheQuery.class.getName()).log(Level.WARNING, "Cached query execution failed", e);
		}
	}


	public String getQueryString() {
		return query.getQueryAsString();
	}

	public void setQueryString(String queryString) {
		query.setQueryAsString(queryString);
	}
	public Query getQuery() {
		return query;
	}
	protected void setQuery(Query query) {
		this.query = query;
	}

	//parameters section

	public void setParameters(Object param1){
		query.setExecutionParams(param1);
	}

	public void setParameters(Object param1, Object param2){
		query.setExecutionParams(param1, param2);
	}

	public void setParameters(Object param1, Object param2, Object param3){
		query.setExecutionParams(param1, param2, param3);
	}

	public void setParameters(Object[] params){
		query.setExecutionParams(params);
	}

	public Object[] getParameters(){
		return query.getExecutionParams();
	}
}
