package com.veldator.mvc.decorator;

import com.veldator.transport.GenericEvent;

/**
 * Allows listening over modification 
 * 
 */

public interface FilterSetListener {
	/**
	 * Called when the filter set has changed.
	 * 
	 * @param e GenericEvent
	 */
	public void filterSetChanged(GenericEvent e);

}
