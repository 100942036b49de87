package com.veldator.transport;

import com.veldator.mvc.Utility;

import java.util.EventObject;

/**
 * Generic base class for MVC events.
 *
 * The time of creation is stored within the timestamp field.
 */
public class GenericEvent extends EventObject {

    /**
     * Generic array of parameterized Objects. This array is generic and is not
     * defined in any way. Never null.
     */
    public final transient Object[] parameters;

    /**
     * Time this event was generated, providing this information to the consumer.
     */
    public final long timestamp;

    public GenericEvent(Object source, Object[] parameters) {
        super(source);
        // A null parameter array is replaced with the shared empty array so consumers can iterate
        // parameters without a null check.
        this.parameters = (parameters == null ?
                Utility.EMPTY_OBJECT_ARRAY : parameters);
        // Captured after the source is recorded, at construction time, in milliseconds since the
        // epoch.
        timestamp = System.currentTimeMillis();
    }

}
