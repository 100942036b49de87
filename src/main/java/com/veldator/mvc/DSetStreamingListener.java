package com.veldator.mvc;

import java.util.EventListener;

/**
 * This is the interface for listening to DSet streaming events from a DSet.
 * For different streaming events fired out of DSet, this interface should
 * be implemented to handle those streaming events.
 * <p>
 * The java.awt event package provides many event listener subclasses designed
 * for use with components specified in the java.awt.event package. In a similar
 * way, the DSet package provides DSetStreamingEvent and corresponding interface
 * DSetStreamingListener. DSetStreamingEvent is a subclass of java.util.EventObject
 *  that provides the introspective information.
 * <p>
 * Note that in this interface, it is a generic interface. For example,
 * the listener could be triggered by the TABLE info, STPROC info and records streaming data.
 * So custom code should be coded to handle these specific events.
 */
public interface DSetStreamingListener extends EventListener {
/**
 * Called for each streaming event of the DSet.
 * <pre>
 *     int type = e.getEventType();        // one of the DSetStreamingEvent constants
 *     ArrayList params = e.getParameters();
 * </pre>
 * @param e the streaming event
 */
    public void StreamingNotification(DSetStreamingEvent e);
    
}
