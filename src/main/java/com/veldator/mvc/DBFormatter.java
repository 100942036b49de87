package com.veldator.mvc;

/**
 * Converts values between their model form and their database form.
 */
public interface DBFormatter {
	/**
	 * Converts a model value into the form sent to the database.
	 */
	Object modelToDatabase(Object value);

	/**
	 * Converts a value read from the database into its model form.
	 */
	Object databaseToModel(Object value);

}
