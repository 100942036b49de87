package com.veldator.transport;

/**
 * Tells the ServerPushListeners that a server push has ended, and how.
 */
public class ServerPushEvent extends GenericEvent {

	/** The push ended normally */
	public final static int NORMAL_TERMINATION = 0;

	/** The push ended because of an error; see ServerPushClient.getLastException */
	public final static int UNEXPECTED_TERMINATION = 1;

	private final int status;

	/**
	 * @param source the ServerPushClient
	 * @param status NORMAL_TERMINATION or UNEXPECTED_TERMINATION
	 */
	public ServerPushEvent(Object source, int status) {
		// The status also goes to GenericEvent as a one-element parameter array, boxed.
		super(source, new Object[] {Integer.valueOf(status)});
		this.status = status;
	}//end of constructor

	/**
	 * @return NORMAL_TERMINATION or UNEXPECTED_TERMINATION
	 */
	public int getStatus() {
		return status;
	}//end of method
}//end of class
