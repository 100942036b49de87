package com.veldator.transport;

import java.util.EventObject;

/**
 * This class can be used in a similar manner as java.beans.PropertyVetoException.
 * It allows for event sources to notify designated listeners that something is
 * wrong with the requested operation encapsulated in the event and pass the event. <br>
 * This event will be fired back to listeners and all other listeners will be notified that the
 * request was NOT performed. <br>
 *
 */
public class VetoException extends Exception {

	/**
	 * The event that failed and is to be tossed around
	 */
	private EventObject event;

	/**
	 * Constructor taking the event being tossed around and a context sensitive message.
	 *
	 * @param msg and message describing the reason of this veto exception
	 * @param event the event to veto
	 */
	public VetoException(String msg, EventObject event) {
		// The message describes why the veto happened; the event is kept so that listeners can be
		// told.
		super(msg);
		// The event may be null; nothing here checks it.
		this.event = event;
	}//end of constructor

	/**
	 * Get the event that is attached to this VetoException
	 *
	 * @return the event
	 */
	public EventObject getEvent() {
		return this.event;
	}//end of method
}//end of class
