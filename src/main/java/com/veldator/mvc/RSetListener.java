package com.veldator.mvc;

/**
 * This is a listener interface to get notified of occurrences of
 *  succesful changes in RSet. <br>
 */

public interface RSetListener {
	/**
	 * Called in the order listeners were registered; exceptions reach the RSet caller.
	 */
	public void eventOccured(RSetEvent evt);
}
