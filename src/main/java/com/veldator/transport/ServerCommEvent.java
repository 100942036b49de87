package com.veldator.transport;

/**
 * Base class for transport events; creating one updates the shared send timestamp.
 */
public class ServerCommEvent extends GenericEvent {

	/**
	 * @param source the source
	 * @param params the parameters
	 */
	public ServerCommEvent(com.veldator.transport.ServerComm source, Object[] params) {
		// Every subclass passes through here, so any new event counts as a send.
		super(source, params);
		
		//Update last send time
		ServerCommListener.lastSendTime = System.currentTimeMillis();		
	}//end of constructor
}//end of class
