package com.veldator.mvc;

import java.util.Vector;

/**
 * Receives the events of a DPanel and its views. A negative event type is
 * fired before the action, the positive one after it.
 */
public interface DEvent {
	/** Empty parameter list for events that carry no parameters */
	static Vector NOPARAMS = new Vector(0);

	/**
	 * Handles one event.
	 * @param EventType the event code; negative for a pre-event
	 * @param Control the panel or view that fired the event
	 * @param Parameters event parameters, NOPARAMS when there are none
	 * @return for a pre-event, false vetoes the action
	 */
	boolean processEvent(int EventType, Object Control, Vector Parameters);

}
