package com.veldator.mvc;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * An object that represents a DSet streaming event. This object is constructed with an event type.
 * The event type can be used to determine whether some parameters are created correctly etc.
 * <p>
 * Basic Usage:<br>
 * <blockquote><pre>
 *   DSetStreamingEvent myEvent = ...;
 *   int eventType = myEvent.getEventType();
 *   switch(eventType) {
 *       case (DSetStreamingEvent.RECORDS_ADDED):
 *      	... handle records added event
 *      	break;
 *       case (DSetStreamingEvent.TABLE_ADDED):
 *      	... handle table info added event
 *      	break;
 *       case (DSetStreamingEvent.STPROC_ADDED):
 *      	... handle stored proc info added event
 *      	break;
 *       case (DSetStreamingEvent.DATASET_FINISHED):
 *      	... handle dataset finished event
 *      	break;
 *       case (DSetStreamingEvent.STREAMING_CANCELLED):
 *      	... handle cancelled streaming event
 *      	break;
 *       case (DSetStreamingEvent.OBJECTRECORDSET_ADDED):
 *       case (DSetStreamingEvent.OBJECTS_ADDED):
 *      	... handle objectrecordset info added event
 *      	break;
 *  }
 *  ...
 *  ...  // Process the parameters added by the Streaming object
 *  ArrayList params = myEvent.getParameters();
 *  ...
 *
 * }
 * </pre></blockquote>
 *
 */
public class DSetStreamingEvent extends EventObject{
	
	/** constant to represent event type as records added */
	public static final int RECORDS_ADDED = 1;
	/** constant to represent event type as table info added */
	public static final int TABLE_ADDED = 2;
	/** constant to represent event type as stproc info added */
	public static final int STPROC_ADDED = 3;
	/** constant to represent event type as dataset finished */
	public static final int DATASET_FINISHED = 4;
	/** constant to represent event type as streaming cancelled */
	public static final int STREAMING_CANCELLED = 5;
	/** constant to represent event type as objectrecordset info added */
	public static final int OBJECTRECORDSET_ADDED = 6;
	/** constant to represent event type as objectrecords info added */
	public static final int OBJECTS_ADDED = 7;
	
	/**
	 * Stays -1 when the constructor is given zero or a negative type, so unknown types are never
	 * stored.
	 */
	private int eventType = -1;
	private ArrayList parameterList = null;
	private Streaming parser = null;
	private DSet dSet = null;

	/**
	 * Constructor for constructing DSetStreamingEvent. eventType can be any of DSetStreamingEvent.XXX value
	 * @param source the DSet
	 * @param eventType the event type
	 * @param parameters the list of parameters (to be accessed using a cursor like interface)
	 * @param parser the stream parser to access additional information, if any, like schema, table info etc
	 */
	public DSetStreamingEvent(DSet source, int eventType, ArrayList parameters, Streaming parser) {
		// The source DSet is kept both as the EventObject source and in its own field; the two
		// getters read different copies.
		super(source);
		dSet = source;
		// Only positive values replace the -1 default; no check is made against the listed
		// constants.
		if(eventType > 0) {
			this.eventType = eventType;
		}
		// A null parameter list becomes an empty list, so getParameters never returns null.
		if(parameters == null) {
			parameterList = new ArrayList(0);
		} else {
			// The caller's list is kept as is, so later changes to it are seen through
			// getParameters.
			parameterList = parameters;
		}
		if(parser != null) {
			this.parser = parser;
		}
	}

	/**
	 * Get the DSet that originated this dataset
	 * @return The DSet that originated this dataset
	 */
	public DSet getDSet() {
		Object o = super.getSource();
		// The constructor takes a DSet, so this yields null only when the source was given as
		// null.
		if(o instanceof DSet) {
			return (DSet)o;
		} else {
			return null;
		}
	}
	
	/**
	 * Get the event type for the streaming event. Returns one of the constant values
	 * @return Integer constant representing the type of the current streaming event
	 */
	public int getEventType() {
		return eventType;
	}
	
	/**
	 * Get the parameters for this streaming event. Note thought these objects can be
	 * accessed as a list, we recommend accessing them like a cursor i.e from a reader.
	 * @return The list of parameters for the current streaming event
	 */
	public ArrayList getParameters() {
		return parameterList;
	}
	
	/**
	 * Get the stream parser for this streaming event. The parser can be used
	 * when the streaming event type is TABLE or STPROC or OBJECTRECORDSET for example
	 * @return The stream parser
	 */
	public Streaming getStreamedDataProvider() {
		return parser;
	}
	
	/**
	 * Get the source DSet that originated this dataset streaming event
	 * @return The source dataset that originated this event
	 */
	public DSet getSourceDSet() {
		return dSet;
	}
}
