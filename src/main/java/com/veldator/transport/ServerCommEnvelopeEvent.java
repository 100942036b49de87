package com.veldator.transport;

/**
	This class represents the server communications event where an envelope both goes to and
	from the server.
 */
public class ServerCommEnvelopeEvent extends com.veldator.transport.ServerCommEvent {

	/**
	 * The envelope to send
	 */
	public final static byte POSITION_ENVELOPE = 0;

	/**
	 * The server address to send to
	 */
	public final static byte POSITION_SERVER_ADDRESS = 1;

	/**
	 * The DataSet to send if any
	 */
	public final static byte POSITION_DSET = 2;

	/**
	 * @param source the source
	 * @param params the parameters
	 */
	public ServerCommEnvelopeEvent(com.veldator.transport.ServerComm source, Object[] params) {
		// The params array must hold the envelope at index 0, the address at 1 and the DSet at 2.
		super(source, params);
	}//end of constructor
}//end of class
