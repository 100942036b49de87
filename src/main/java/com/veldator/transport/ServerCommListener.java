package com.veldator.transport;

import java.util.EventListener;

/**
 * Base class for transport listeners; it also holds static timestamps shared across the whole
 * process.
 */
public abstract class ServerCommListener implements EventListener {
	
	/**
	 * The last time which a ServerCommEvent was received
	 */
	public static long lastReceiveTime=Long.MIN_VALUE;

	/**
	 * The last time which a ServerCommEvent was created
	 */
	public static long lastSendTime=Long.MIN_VALUE;
	
	/**
	 * Called when a ServerCommEvent occurs
	 * 
	 */
	public abstract void serverCommEvent(ServerCommEvent e) throws com.veldator.transport.VetoException;

	/**
	 * Called when a ServerCommEvent was vetoed
	 * 
	 */
	public void serverCommEventVeto(ServerCommEvent e) {
	}//end of method

}//end of class
