package com.veldator.mvc;

import java.util.EventListener;

/**
 * This is the interface for listening to DSet error messages.
 */
public interface DSetErrorListener extends EventListener {

	/**
	 * Error occurred while processing some request.
     * @param e the dSet error event
	 */
    public void errorOccurred(DSetErrorEvent e);
}
