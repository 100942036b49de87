package com.veldator.mvc;

import com.veldator.transport.GenericEvent;

/**
 * This is an event object to notify occurrences of
 *  succesful changes in RSet. <br>
 */

public class RSetEvent extends GenericEvent {

    /**
     * Index into the event parameter array for the event type.
     */
    public final static byte	PARAM_EVENT_TYPE = 0;	//Byte object, which type of event
	public final static byte	PARAM_RECORD = 1;		//Record pointer

	/**
	 * Shared instance; listeners can compare it by identity as well as by value.
	 */
	public final static Byte TYPE_NEW_RECORD = new Byte((byte)0);

    /*
     P0: EVENT TYPE : {Byte}
     P1: ...Record Object : {Record}
    */
    public RSetEvent(RSet rSet, Object[] parameters) {
        super(rSet, parameters);
    }
}
