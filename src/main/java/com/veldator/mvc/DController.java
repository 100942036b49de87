package com.veldator.mvc;

/**
 * Marker interface for the controller of a model and its views.
 */
public interface DController {
	// has no methods
}
