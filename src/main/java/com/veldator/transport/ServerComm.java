package com.veldator.transport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Contract for the transport that carries envelopes and binary data to a server.
 */
public interface ServerComm extends com.veldator.mvc.Streaming {

	//Method that initializes any server objects
	public void initialize();

	//Method that calls the server object and DOES NOT return a return value
	public void callServer(Envelope req, String serverAddress, com.veldator.mvc.DSet val) throws Exception;

	/**
	 * Releases whatever initialize set up.
	 */
	public void cleanup();

	//Method that sends binary data to the server; any server messages
	//are passed to the specified listener (if set)
	public void sendBinary(String serverAddress, InputStream data, String serverClassName, Properties headers, ServerMessageListener listener) throws IOException;

	/**
	 * Turns streamed transfer on or off for later calls.
	 */
	public void setStreamingEnabled(boolean streamingEnabled);

	public boolean isStreamingEnabled();
}//end of interface
