package com.veldator.persistence.jdo;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.Utility;
import com.veldator.transport.Query;

/**
 * The {@code JdoQuery} class is an implementation of {@code JOQL} for {@code jdo}.
 */
public class JdoQuery {

	/**
	 * Query object, persistent
	 */
	Query query = new Query();

	/**
	 * execute a query
	 * @param control  control to execute query from
	 */
	public void execute(OViewSimple control) {
		// Failures from reading the model value or running the query are logged and swallowed, so
		// callers get no exception and cannot tell whether the query ran.
		try {
			// set query execution params
			this.getQuery().setExecutionParams(control.getModelValue());
			// execute query
			Utility.executeQuery(this.getQuery(), control);
		} catch (Throwable t) {
			Logger.getLogger(JdoQuery.class.getName()).log(Level.SEVERE, "query execution failed", t);
		}
	}

	/**
	 * Getter.
	 * @return the wrapped query.
	 */
	public Query getQuery() {
		return query;
	}

	/**
	 * Setter.
	 * @param query New value.
	 */
	public void setQuery(Query query) {
		// Replacing the query drops every call recorded on the previous one.
		this.query = query;
	}

	/**
	 * Records a setFilter call on the query.
	 * @param filter the filter
	 */
	public void setFilter(String filter) {
		// The call is only recorded by name and argument on the wrapped Query; nothing runs until
		// execute.
		query.addMethod("setFilter", filter);
	}

	/**
	 * Records a declareParameters call on the query.
	 * @param parameters the parameter declarations
	 */
	public void declareParameters(String parameters) {
		query.addMethod("declareParameters", parameters);
	}

	/**
	 * Records a setOrdering call on the query.
	 * @param ordering the ordering
	 */
	public void setOrdering(String ordering) {
		query.addMethod("setOrdering", ordering);
	}

	/**
	 * Records a declareImports call on the query.
	 * @param imports the import declarations
	 */
	public void declareImports(String imports) {
		query.addMethod("declareImports", imports);
	}

	/**
	 * Records a declareVariables call on the query.
	 * @param variables the variable declarations
	 */
	public void declareVariables(String variables) {
		query.addMethod("declareVariables", variables);
	}

	/**
	 * Records a setIgnoreCache call on the query.
	 * @param ignoreCache whether to ignore the cache
	 */
	public void setIgnoreCache(boolean ignoreCache) {
		query.addMethod("setIgnoreCache", ignoreCache ? Boolean.TRUE : Boolean.FALSE);
	}

}
