package com.veldator.mvc;

import com.veldator.transport.GenericEvent;

/**
 * An DSet Error event. Used to report errors occurred while executing or
 * transmitting DSet events.
 */
public class DSetErrorEvent extends GenericEvent {

	/**
	 * Construct an DSetErrorEvent.
	 * @param source the object that originated the event
	 */
	public DSetErrorEvent(DSet source) {
		// The event carries no arguments of its own; the error is read back from the source DSet
		// when asked for.
		super(source, Utility.EMPTY_OBJECT_ARRAY);
	}
    
    /**
     * Get the DSet.
     * @return the DSet that originated this event
     */
    public DSet getDSet() {
    	Object o = super.getSource();
    	if(o != null && o instanceof DSet) {
    		return (DSet)o;
    	} else {
    		return null;
    	}
    }

	/** {@inheritDoc} */
	public int getErrorPosition() {
		return 1;
	}
    
    /**
     * Get the error associated with this event.
     * @return the error of this event
     */
    public ErrorMessage getError() {
    	// Yields null when the source is not a DSet, so callers must allow for a missing error.
    	DSet dSet = getDSet();
    	return dSet == null ? null : dSet.getError();
    }
}
