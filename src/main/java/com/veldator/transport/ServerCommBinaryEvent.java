package com.veldator.transport;

/**
 * Event for a binary send; its params array is indexed by the POSITION constants below, for
 * example params[4] is the listener.
 */
public class ServerCommBinaryEvent extends com.veldator.transport.ServerCommEvent {

	/**
	 * The input stream to send
	 */
	public final static byte POSITION_INPUTSTREAM = 0;

	/**
	 * The server address to send to
	 */
	public final static byte POSITION_SERVER_ADDRESS = 1;

	/**
	 * The remote server class that will accept the binary data
	 */
	public final static byte POSITION_SERVERCLASS = 2;

	/**
	 * The headers if any
	 */
	public final static byte POSITION_HEADERS = 3;

	/**
	 * The listener which will get any return messages sent by the server (if any)
	 */
	public final static byte POSITION_LISTENER = 4;

	/**
	 * @param source the source
	 * @param params the parameters
	 */
	public ServerCommBinaryEvent(com.veldator.transport.ServerComm source, Object[] params) {
		// The caller must put the entries into params at the positions given by the constants
		// above.
		super(source, params);
	}//end of constructor
}//end of class
