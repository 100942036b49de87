package com.veldator.transport;

import java.io.Serializable;

/**
 * The {@code AbstractMessage} is a abstract class for smooth communication within {@code Xtt} components.
 */
public abstract class AbstractMessage implements Serializable {

	/**
	 * Unique id for this message
	 */
	private int id = 0;

	private static final long serialVersionUID = -2228946437856305867L;

	/**
	 * Returns the xml represenation of the class
	 * @return String, the string representation of this class.
	 */
	public String toXML() {
		// Subclasses that do not override this contribute nothing when an Envelope writes its
		// messages.
		return "";
	}

	/**
	 * Sets the id of this message. Does not care what was set before.
	 * @param n new Id.
	 */
	public void setId(int n) {
		// Zero means unnumbered: Envelope.add assigns its next counter value only to messages
		// whose id is 0.
		id = n;
	}

	/**
	 * Returns the id of this message
	 * @return the id of this message
	 */
	public int getId() {
		return id;
	}

}
