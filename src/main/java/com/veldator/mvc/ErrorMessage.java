package com.veldator.mvc;

/**
 * This class encapsulates error information:
 * an error id, an error message and an optional content object.
 *
 */
public class ErrorMessage {
    
    String errorID = null;
    String errorMessage = null;
    Object content = null;
    
    /**
     * Creates an empty ErrorMessage object.
     */
    public ErrorMessage() {
	super();
    }
    
    /**
     * Creates a new ErrorMessage object with specified ErrorID and ErrorMessage
     *
     * @param errorID    The ErrorID of a particular error
     * @param errorMessage     ErrorMessage of a particular error
     */
    public ErrorMessage(String errorID, String errorMessage) {
        super();
        setErrorID(errorID);
        setErrorMessage(errorMessage);
    }
    
    /**
     * Creates a new ErrorMessage object with specified ErrorID , ErrorMessage and error content object
     *
     * @param errorID    The ErrorID of a particular error
     * @param errorMessage     ErrorMessage of a particular error
     * @param contentObject Content Object if any for a particular error
     */
    public ErrorMessage(String errorID, String errorMessage, Object  contentObject) {
        super();
        setErrorID(errorID);
        setErrorMessage(errorMessage);
	setContent(contentObject);
    }
    
    /**
     * Creates a new ErrorMessage object with Throwable
     *
     * @param t is the Throwable
     */
    public static ErrorMessage createMessage(Throwable t) {
    	// When the throwable has no message, its stack trace text is used, so the message is
    	// seldom null; a null throwable throws NullPointerException.
    	String message = t.getMessage();
    	if(message == null) {
    		message = Utility.getStackTrace(t);
    	}
        // No error id is set; the throwable itself is kept as content.
        return new ErrorMessage(null, message, t);
    }
    
    /**
     * Tag and attribute names for an error record, one for each field of this class.
     */
    public static final String TAGNAME = "ERROR";
    public static final String ATTRIB_ERRORID = "ID";
    public static final String ATTRIB_ERRORMSG = "MSG";
    public static final String ATTRIB_CONTENT = "CONTENT";
    
    /**
     * Gets the ErrorID for a particular ErrorMessage
     *
     * @return The ErrorID for a particular ErrorMessage
     */
    public String getErrorID() {
        return errorID;
    }
    
    /**
     * Sets the ErrorID for a particular ErrorMessage
     *
     * @param errorID The ErrorID for a particular ErrorMessage
     */
    public void setErrorID(String errorID) {
        this.errorID = errorID;
    }
    
    /**
     * Gets the ErrorMessage for a particular ErrorCode
     *
     * @return The ErrorMessage for a particular ErrorCode
     */
    public String getErrorMessage() {
        return errorMessage;
    }
    
    /**
     * Sets the ErrorMessage for a particular ErrorMessage
     *
     * @param errorMessage The ErrorMessage for a particular ErrorCode
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    /**
     * Gets the Content for the corresposnding Error Message
     * 
     * @return The content object
     */
    public Object getContent() {
        return content;
    }

    /**
     * Sets the Content for the corresposnding Error Message
     * 
     * @param content The ErrorMessages content object
     */
    public void setContent(Object content) {
        this.content = content;
    }
    /**
     * Returns text representation of the object
     *
     * @return String representation of the object
     */
    public String toString() {
        // Gives "id: message content"; each part is left out when null, so an empty message gives
        // an empty string.
        StringBuffer b = new StringBuffer();
        if(getErrorID() != null) {
            b.append(getErrorID());
            b.append(": ");
        }
        if(getErrorMessage() != null) {
            b.append(getErrorMessage());
        }
        if(getContent() != null) {
            // A space separates the content only when something precedes it.
            if(b.length() > 0) {
                b.append(" ");
            }
            b.append(getContent());
        }
        return b.toString();
    }
    
}
