package com.veldator.transport;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Runs a long-lived streamed systemProcess call on a background thread and forwards the server
 * messages it receives to registered listeners.
 */
public class ServerPushClient implements com.veldator.transport.ServerMessageListener {

    //Property carrying the unique client id
    public static final String XTT_CLIENT_ID = "xtt-client-id";

    //The full server class name to use (with package)
    private String serverClassName = null;

    //The remote method to be called
    private com.veldator.mvc.RemoteMethod rm = null;

    //The Properties to send with each remote request
    private Properties props = new Properties();

    //Set of server messages listeners
    private Set serverMessageListeners = null;

    //Unique ID created on first call to the server requesting push data
    private String uniqueID = null;

    //Listeners to when the server push we're looking for ends
    private Set serverPushListeners = null;

    //The last exception to occurr on this push request
    private Exception lastException = null;

    //Flag that this server push has been terminated
    private boolean terminated = true;

    //The server address to send the http request to
    private String serverAddress = null;

    //the DataSet with all the required data
    private com.veldator.mvc.DSet dSet = null;

    //Flag set when we've detected that Push is in progress
    private boolean inProgress = false;

    /**
     * A null server class is accepted here, but instantiateServerPush rejects it.
     */
    public ServerPushClient(String serverClass) {
        this.serverClassName = serverClass;
    }//end of constructor

    /**
     * Call this method to start pushing events against the specified serverClass
     */
    public void instantiateServerPush(String serverAddr) {
        //Do nothing while a push is already running
        if (!this.isTerminated()) return;
        // Checked on the caller's thread, so the failure shows before any thread is started.
        if (this.serverClassName == null) throw new NullPointerException("serverClassName is null.");

        // A new start clears the previous failure, so terminate can once again notify the server.
        this.serverAddress = serverAddr;
        this.lastException = null;

        //Create a thread to wait for a request to come back
        final Thread t = new Thread() {
            public void run() {
                try {
                    // The ID is created once and kept across restarts, in the form
                    // "sessionID-counter".
                    if (ServerPushClient.this.uniqueID == null) {
                        String sessionID = com.veldator.mvc.Utility.getSessionID();
                        if (sessionID == null || sessionID.length() == 0) {
                            // With no session yet, an empty envelope is sent first so that the
                            // server assigns one.
                            com.veldator.mvc.Utility.callServer(new Envelope(), ServerPushClient.this.serverAddress, ServerPushClient.this.getDSet());
                            sessionID = com.veldator.mvc.Utility.getSessionID();
                        }//end if

                        //Now create an id for this one
                        ServerPushClient.this.uniqueID = sessionID + "-" + com.veldator.mvc.Utility.getNextClientCounter();
                    }//end if
                    // The client ID is only added when the caller has not already supplied one
                    // under the same key.
                    final Properties props = ServerPushClient.this.getProps();
                    if (props.containsKey(ServerPushClient.XTT_CLIENT_ID) == false) {
                        props.setProperty(ServerPushClient.XTT_CLIENT_ID, ServerPushClient.this.uniqueID);
                    }//end if

                    ServerPushClient.this.rm = new com.veldator.mvc.RemoteMethod(ServerPushClient.this.serverClassName, "systemProcess");
                    ServerPushClient.this.rm.addParam(Properties.class, props);
                    ServerPushClient.this.rm.setDSet(ServerPushClient.this.getDSet());
                    ServerPushClient.this.rm.setServerMessageListener(ServerPushClient.this);

                    //NOTE: THIS IS A BLOCKING CALL SO NEVER INVOKE IT IN THE UI THREAD
                    ServerPushClient.this.rm.call(ServerPushClient.this.serverAddress);
                } catch (Exception ex) {
                    ServerPushClient.this.lastException = ex;
                }//end try/catch

                // However the call ends, normally or by exception, the push is marked terminated
                // here.
                ServerPushClient.this.terminate();
            }//end of run
        };
        //Set terminated FALSE
        this.terminated = false;

        // A daemon thread keeps a blocked push call from holding the JVM open at exit.
        t.setDaemon(true);
        t.start();

        //Wait for server push to kick in before returning to the UI thread
        while (this.isPushInProgress() == false && this.isTerminated() == false) {
            Thread.yield();
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }//end try/catch
        }//end while
    }//end of method

    /**
     * Call this method to call the server and tell it to stop sending data back
     */
    public void terminate() {
        // Repeat calls do nothing, so the thread ending and finalize can both call this safely.
        if (this.isTerminated()) return;

        //Set this to terminated
        this.terminated = true;
        this.inProgress = false;

        //Tell server to remove listeners to this application
        if (this.getLastException() == null) {
            try{
                final com.veldator.mvc.RemoteMethod notifyTerminated = new com.veldator.mvc.RemoteMethod("com.veldator.server.ServerPush", "terminateClient");
                notifyTerminated.setStreamed(true);
                notifyTerminated.addNonNull(this.getUniqueID( ));
                notifyTerminated.call(this.serverAddress);
            }catch (Exception ex) {
                ex.printStackTrace();
            }//end try/catch
        }//end if

        //Terminate the remote method
        if (this.rm != null) this.rm.terminate();

        //Notify push listeners of termination
        this.notifyServerPushListeners(this.getLastException() == null ? com.veldator.transport.ServerPushEvent.NORMAL_TERMINATION : com.veldator.transport.ServerPushEvent.UNEXPECTED_TERMINATION);
    }//end of method

    /* (non-Javadoc)
     * @see com.veldator.transport.ServerMessageListener#serverMessage(com.veldator.transport.ServerMessage)
     */
    public void serverMessage(final com.veldator.transport.ServerMessage serverMessage) {
        // Messages that arrive after termination are dropped.
        if (this.isTerminated()) return;

        final String msg = serverMessage.getMessage();
        final Object content = serverMessage.getContent();

        //An empty message carrying our unique ID signals that the push has started
        if (msg != null && content != null && msg.length() == 0 && (content instanceof String) && content.equals(this.getUniqueID())) {
            this.inProgress = true;
        } else if (this.getServerMessageListenerSet() != null) {
            //Just forward all messages
            final Set set = this.getServerMessageListenerSet();
            final Object[] listenerArray;
            synchronized (set) {
                listenerArray = set.toArray();
            }//end sync
            for (int i = 0; i < listenerArray.length; i++) ((com.veldator.transport.ServerMessageListener) listenerArray[i]).serverMessage(serverMessage);
        }//end if
    }//end of method

    /**
     * @param l the listener to add
     */
    public void addServerMessageListener(com.veldator.transport.ServerMessageListener l) {
        if (l == null) return;
        // The set is a LinkedHashSet, so duplicates are ignored and listeners are notified in the
        // order they were added.
        final Set set = this.getServerMessageListenerSet();
        synchronized (set) {
            set.add(l);
        }//end sync
    }//end of method

    /**
     * @param l the listener to remove
     */
    public void removeServerMessageListener(com.veldator.transport.ServerMessageListener l) {
        if (l == null) return;
        final Set set = this.getServerMessageListenerSet();
        synchronized (set) {
            set.remove(l);
        }//end sync
    }//end of method

    /**
     * @return an iterator over all ServerMessageListener objects
     */
    public Iterator getServerMessageListeners() {
        return this.getServerMessageListenerSet().iterator();
    }//end of method

    /**
     * Adds the specified key/value pair to be used with every initial server callback
     * @param key the property name
     * @param value the property value
     */
    public void setProperty(String key, String value) {
        // Properties cannot hold null keys or values, so such pairs are silently ignored.
        if (key == null || value == null) return;
        this.getProps().setProperty(key, value);
    }//end of method

    /**
     * @return the props
     */
    private Properties getProps() {
        return this.props;
    }//end of method

    /**
     * @return the serverMessageListeners
     */
    private Set getServerMessageListenerSet() {
        if (this.serverMessageListeners == null) this.serverMessageListeners = new LinkedHashSet(3);
        return this.serverMessageListeners;
    }//end of method

    /**
     * @return the serverPushListeners
     */
    private Set getServerPushListenerSet() {
        if (this.serverPushListeners == null) this.serverPushListeners = new LinkedHashSet(3);
        return this.serverPushListeners;
    }//end of method

    /**
     * @param l the listener to add
     */
    public void addServerPushListener(final com.veldator.transport.ServerPushListener l) {
        if (l == null) return;
        final Set set = this.getServerPushListenerSet();
        synchronized (set) {
            set.add(l);
        }//end sync
    }//end of method

    /**
     * @param l the listener to remove
     */
    public void removeServerPushListener(final com.veldator.transport.ServerPushListener l) {
        if (l == null) return;
        final Set set = this.getServerPushListenerSet();
        synchronized (set) {
            this.getServerPushListenerSet().remove(l);
        }//end sync
    }//end of method

    /**
     * @return an iterator over all ServerPushListener objects
     */
    public Iterator getServerPushListeners() {
        return this.getServerPushListenerSet().iterator();
    }//end of method

    /**
     * Notify the server push listeners
     */
    private void notifyServerPushListeners(final int status) {
        final com.veldator.transport.ServerPushEvent evt = new com.veldator.transport.ServerPushEvent(this, status);
        // Listeners are copied into an array first, so one can remove itself during notification
        // without breaking the loop.
        final Object[] listenerArray = this.getServerPushListenerSet().toArray();
        com.veldator.transport.ServerPushListener listener;
        for (int i = 0; i < listenerArray.length; i++) {
            listener = (com.veldator.transport.ServerPushListener) listenerArray[i];
            listener.serverPushTerminated(evt);
        }//end for
    }//end of method

    /**
     * @return the lastException
     */
    public Exception getLastException() {
        return this.lastException;
    }//end of method

    /**
     * @return the uniqueID
     */
    public String getUniqueID() {
        return this.uniqueID;
    }//end of method

    /**
     * @return the terminated flag
     */
    public boolean isTerminated() {
        return this.terminated;
    }//end of method

    /**
     * @return the flag set when we've detected that Push is in progress
     */
    public boolean isPushInProgress() {
        // Always false once terminated, even if inProgress was left set.
        return this.inProgress && !this.isTerminated();
    }//end of method

    /**
     * A final attempt to stop the server push if the client is collected while still running.
     */
    public void finalize() {
        this.terminate();
    }//end of method

    /**
     * @return the dSet
     */
    public com.veldator.mvc.DSet getDSet() {
        // A new empty DSet is created the first time one is needed.
        if (this.dSet == null) this.setDSet(new com.veldator.mvc.DSet());
        return this.dSet;
    }//end of method

    /**
     * @param value the dSet to set
     */
    public void setDSet(com.veldator.mvc.DSet value) {
        this.dSet = value;
    }//end of method

}//end of class
