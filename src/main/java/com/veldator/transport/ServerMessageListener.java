package com.veldator.transport;

import java.util.EventListener;

/**
 * Receives messages that the server streams back during a call.
 */
public interface ServerMessageListener extends EventListener {
	
	/**
	 * Notified when a server message was detected by the streaming listener
	 * 
	 */
	public void serverMessage(ServerMessage msg);
}//end of class
