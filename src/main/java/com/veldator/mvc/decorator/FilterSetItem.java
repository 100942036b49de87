package com.veldator.mvc.decorator;

/**
 * Marker interface for filter set items
 * 
 */

public interface FilterSetItem {
	// has no methods
}
