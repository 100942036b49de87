package com.veldator.transport;

/**
 * Receives a ServerPushEvent whose status tells normal termination from unexpected termination.
 */
public interface ServerPushListener {

    //Notified when the server push terminates
    public void serverPushTerminated(final com.veldator.transport.ServerPushEvent evt);
}//end of class
