package com.veldator.mvc;

import java.util.Vector;

/**
 * Creates the objects shown by a view and runs its queries.
 */
public interface BasicHandler {
	/**
	 * Returns a new instance of classType for the view.
	 * @param oSetPosition position of the new instance in the object set
	 */
	Object handleNewInstance(DView view, Class classType, int oSetPosition);

	/**
	 * Runs the query of the view.
	 * @return true if the query was handled
	 */
	boolean handleQuery(DView view, Vector params);

}
