package com.veldator.transport;

import java.io.Serializable;

/**
 * A message sent from the server, with a process ID and possibly some message content
 */
public class ServerMessage implements Serializable {

	//Codes used in parsing the XML message
	public final static String TAGNAME = "SVRMSG";
	/**
	 * Attribute names used when a server message is read from XML.
	 */
	public final static String ATTRIB_PROCESSID = "PROCESSID";
	public final static String ATTRIB_MESSAGE = "MESSAGE";
	public final static String ATTRIB_CONTENT = "CONTENT";

	/**
	 * All fields start as null until the parser or the caller sets them.
	 */
	private String processID = null;
	private String message = null;
	private Object content = null;

	//Return the process ID that is being reported on
	public String getProcessID() {
		return this.processID;
	}//end of method

	//Return the message
	public String getMessage() {
		return this.message;
	}//end of method

	//Return the message content
	public Object getContent() {
		return this.content;
	}//end of method

	//Set the process ID that is being reported on
	public void setProcessID(String processID) {
		this.processID = processID;
	}//end of method

	//Set the message
	public void setMessage(String message) {
		this.message = message;
	}//end of method

	//Set the message content
	public void setContent(Object content) {
		this.content = content;
	}//end of method

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The process ID is left out of this text, which shows only the message and the content.
		StringBuffer b = new StringBuffer();
		b.append("[Message=");
		b.append(this.getMessage());
		b.append(" , Content=");
		b.append(this.getContent());
		b.append("]");
		return b.toString();
	}//end of method
}//end of class
