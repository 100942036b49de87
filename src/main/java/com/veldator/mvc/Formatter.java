package com.veldator.mvc;

/**
 * Allows transformation of the values to a different format
 * between the model and the view.
 */
public interface Formatter {
    /**
     * Is called when the value is about to be changed in the model. The returned
     * value replaces the value that is to be stored in the model
     * @param value A newly modified value
     * @return The formatted value
     */
	Object toModel(Object value);
    /**
     * Is called every time a value is about to be displayed in a view.
     * @param value The value before formatting
     * @return A new formatted value for display
     */
	Object toView(Object value);
}
