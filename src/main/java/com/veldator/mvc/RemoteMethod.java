package com.veldator.mvc;

import com.veldator.transport.Envelope;
import com.veldator.transport.Persister;
import com.veldator.transport.RemoteCallMessage;
import com.veldator.transport.ServerComm;
import com.veldator.transport.ServerMessageListener;
import com.veldator.util.TransportUtil;

/**
 * Utility class that encapsulates a call to a remote method on a server. This call is constructed by
 * specifying the fully-qualified class name and method-name of a method on a server. It also optionally includes
 * a list of parameters to be sent to this remote method.
 *
 */
public class RemoteMethod {

	/**
	 * Origin codes that tell a by-reference parameter where its value comes from: another call's
	 * return value, one of its parameters, or server output.
	 */
	public final static int RETURN_VALUE$ = 1;
	public final static int PARAMETER$ = 2;
	public final static int SERVER_OUTPUT$ = 3;

	/**
	 * Shared by all instances. IDs start at 1 and are never reused, so each instance gets a
	 * distinct key for its results and listener.
	 */
	private static int nextID = 1;

	protected String className = null;
	protected String methodName = null;
	protected RemoteMethodParam[] params = new RemoteMethodParam[0];
	protected String processID = "";
	protected int intProcessID = 0;
	protected boolean serverMethodOnly = false;
	protected boolean calledByReference = false;
	protected ServerMessageListener serverMessageListener = null;
	protected DSet dSet = null;
	protected int streamingFrequency = 20;
	protected boolean streamed = false;
	protected transient ServerComm serverComm = null;
	protected String oSetName = null;
	protected byte encodingType = TransportUtil.getEncodingType();

	/**
	 * Default constructor; assigns a new process ID.
	 */
	public RemoteMethod() {
		// The process ID keys this call's return value and by-reference parameters in the DSet,
		// and its listener registration.
		stampProcessID();
	}

	/**
	 * Constructor that specifies name of remote class and method to invoke.
	 * @param className The fully qualified name of the Java class being invoked on the server.
	 * @param methodName The method name of the server-side method being executed.
	 */
	public RemoteMethod(String className, String methodName) {
		this();
		setClassName(className);
		setMethodName(methodName);
	}

	/**
	 * Calls the remote method specified by this RemoteMethod instance. This is just a convenience method
	 * that wraps the static method callMultiple().
	 * @param serverAddress The URL of the application server.
	 * @throws RuntimeException If the server call fails.
	 * @return The custom return object of the server-side remote method, or null if the method has no return value.
	 */
	public Object call(String serverAddress) throws RuntimeException {
		// Returns null for a streamed call, because its slot in the result array is never filled.
		return callMultiple(serverAddress, new RemoteMethod[] { this })[0];
	}

	/**
	 * Call multiple remote methods in as few server calls as possible.
	 * @param serverAddress The URL of the application server.
	 * @param rmList The array of RemoteMethod instances representing each remote method call.
	 * @return An array of objects returned by the remote method calls.
	 */
	public static Object[] callMultiple(final String serverAddress, RemoteMethod[] rmList) throws RuntimeException {

		// A null address or list gives an empty array, not one null per call.
		if (serverAddress == null || rmList == null) {
			return Utility.EMPTY_OBJECT_ARRAY;
		}
		Object[] retVals = new Object[rmList.length];

		// Walk through the list of remote calls. If we find a streamed call, or determine that the next
		// call is to be streamed, we do the call immediately and start a new list of calls. Otherwise we
		// just add the call to the list. This keeps streamed calls in their correct order.
		Envelope envelope = new Envelope();
		// firstIX marks where the current batch starts in rmList, so that the batch's responses
		// can be mapped back to their calls.
		for (int ix = 0, firstIX = 0; ix < rmList.length; ix++) {
			RemoteMethod rm = rmList[ix];
			// Batches flushed earlier in this loop have already been sent when this throws.
			if (rm.getClassName() == null) {
				throw new RuntimeException(Utility.getXTTLabel("RemoteMethod.NoClassName"));
			}
			if (rm.getMethodName() == null) {
				throw new RuntimeException(Utility.getXTTLabel("RemoteMethod.NoMethodName"));
			}
			boolean byReference = rm.isCalledByReference();
			String processID = rm.getProcessID();

			RemoteCallMessage remoteMessage = new RemoteCallMessage(rm.getClassName(), rm.getMethodName(), processID);
			remoteMessage.setProcessID(rm.getProcessID());

			// For each parameter, encode the value and add it to the message
			RemoteMethodParam[] params = rm.getRemoteMethodParams();
			for (int i = 0; i < rm.getParameterCount(); i++) {
				RemoteMethodParam rmp = params[i];
				try {
					Persister persistentParamValue = Utility.toPersister(rmp.getParamValue(), null, null, null, 0, -1, 0, null, rm.getEncodingType(), false);
					String stringParamValue = Utility.encodeObject(persistentParamValue);
					remoteMessage.setParamData(rmp.getClassType(), stringParamValue);
				} catch (Exception ex) {
					RuntimeException rex = new RuntimeException(ex.getMessage(), ex);
					throw rex;
				}
			}
			if (byReference) {
				remoteMessage.setPassByReference(true);
			}
			remoteMessage.setEncodingType(rm.getEncodingType());

			// An OSet replaces the message's class name with the OSet's own, and adds its depth
			// and property settings. getDSet() creates a DSet if none was set.
			if (rm.getOSetName() != null) {
				OSet oSet = rm.getDSet().getOSet(rm.getOSetName());
				oSet.setEncodingType(remoteMessage.getEncodingType());

				remoteMessage.setOSetName(rm.getOSetName());
				remoteMessage.setClassName(oSet.getClassName());
				remoteMessage.setMaxDepth(oSet.getMaxObjectDepth());
				remoteMessage.setPropertyAction(oSet.getPropertyAction());
				remoteMessage.setPropertyNames(oSet.getPropertyNames());
			}

			envelope.add(remoteMessage);

			// If the current method is streamed, or the next one is streamed (or this is the last one)
			// execute the current method
			if (ix == rmList.length - 1 || rmList[ix].isStreamed() || rmList[ix + 1].isStreamed()) {
				// rm is reassigned further down, so the anonymous thread needs this separate final
				// copy.
				RemoteMethod finalRM = rm;
				if (finalRM.isStreamed()) {
					// A streamed call runs on its own daemon thread
					final Envelope finalEnvelope = envelope;
					Thread thr = new Thread() {
						public void run() {
							try {
								// Stored on the instance so that terminate() can stop this call
								// from another thread.
								finalRM.serverComm = Utility.getServerComm();
								finalRM.serverComm.setStreamingEnabled(true);
								finalRM.serverComm.setNotificationFrequency(finalRM.getStreamingFrequency());
								finalRM.serverComm.callServer(finalEnvelope, serverAddress, finalRM.getDSet());
							} catch (Exception ex) {
								RuntimeException rex = new RuntimeException(ex.getMessage(), ex);
								// The caller never sees an exception thrown on this thread, so the
								// error is also recorded on the DSet.
								finalRM.getDSet().setError(new ErrorMessage("", Utility.getStackTrace(rex)));
								throw rex;
							}
							// At long last, set the serverComm to null
							finalRM.serverComm = null;
						}
					};
					// A daemon thread does not keep the JVM alive. Streamed calls return nothing
					// through retVals.
					thr.setDaemon(true);
					thr.start();
				}
				else {
					// The whole batch is sent with the last call's DSet. Every call in the batch
					// reads its results from it by process ID.
					DSet localDSet = rm.getDSet();
					try {
						rm.serverComm = Utility.getServerComm();
						rm.serverComm.callServer(envelope, serverAddress, localDSet);
					} catch (Exception ex) {
						RuntimeException rex = new RuntimeException(ex.getMessage(), ex);
						throw rex;
					}
					rm.serverComm = null;

					// If something bad happened on the server, throw an exception
					if (localDSet.getErrorMessage().length() > 0) {
						throw new RuntimeException("Server returned an exception:\n\n--Start server exception--\n" + 
								localDSet.getErrorMessage() + "--End server exception--\n");
					}
	
					// For everything that was called by reference, set the values
					for (int responseIX = 0; responseIX < envelope.size(); responseIX++) {
						// Maps a position in this batch back to the caller's array. Example:
						// firstIX 2 and responseIX 1 give slot 3.
						int thisIX = responseIX + firstIX;
						rm = rmList[thisIX];
	
						if (rm.isCalledByReference()) {
							params = rm.getRemoteMethodParams();
							for (int paramIX = 0; paramIX < params.length; paramIX++) {
								// Server parameter positions are 1-based. A null value leaves the
								// local parameter unchanged.
								String value = localDSet.getParam(rm.getProcessID(), paramIX + 1);
								if (value != null) {
									Object obj = Utility.decodeObject(value, rm.getClass().getClassLoader());
									if (obj != null && obj instanceof Persister) {
										try {
											obj = Utility.fromPersister((Persister) obj);
										} catch (Exception ex) {
											RuntimeException rex = new RuntimeException(ex.getMessage(), ex);
											throw rex;
										}
									}
									RemoteMethodParam rmp = (RemoteMethodParam) params[paramIX];
									rmp.setParamValue(obj);
								}
							}
						}

						// Get the return value
						Object result = localDSet.getRetVal(rm.getProcessID());
						if (result == null) {
							retVals[thisIX] = null;
						}
						else {
							// String results hold an encoded Persister and are decoded. Any other
							// result is stored as it is.
							if (result instanceof String) {
								Persister xper = (Persister) Utility.decodeObject((String) result, rm.getClass().getClassLoader());
								try {
									Object o = Utility.fromPersister(xper);
									retVals[thisIX] = o;
								} catch (Exception ex) {
									RuntimeException rex = new RuntimeException(ex.getMessage(), ex);
									throw rex;
								}
							}
							else {
								retVals[thisIX] = result;
							}
						}
					}
				}

				// The next batch starts right after the call just sent.
				firstIX = ix + 1;
				envelope = new Envelope();
			}
		}
		return retVals;
	}

	/**
	 * Gets the full name of the server-side Java class targeted by this method call.
	 * @return The full name of the class executing on the remote server.
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * Sets the full name of the server-side Java class targeted by this method call.
	 * @param className The full name of the class executing on the remote server.
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Gets the method-name of the method to execute remotely.
	 * @return The method name.
	 */
	public String getMethodName() {
		return methodName;
	}
	/**
	 * Sets the method name of the method to execute remotely.
	 * @param methodName The method name.
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	/*
	 * Add the parameter to the param list, using the object's own class as its type.
	 * If it's null, we have no way of knowing what Class it is, so a NullPointerException is thrown.
	 */
	private void addParam(Object obj) throws RuntimeException {
		if (obj == null) {
			throw new NullPointerException(Utility.getXTTLabel("RemoteMethod.NullClass"));
		}
		addParam(obj.getClass(), obj);
	}

	/*
	 * Add a parameter that must not be null; its type is taken from the object itself.
	 */
	public void addNonNull(Object obj) throws RuntimeException {
		addParam(obj);
	}

	/**
	 * Adds a parameter to the remote method, using a Class-Object to specify parameter type and value.
	 * If pType is null, an exception is thrown. This method is for objects only, to add a primitive
	 * use the addBoolean(), addInt() methods, etc.
	 * @param pType The Class-type of this parameter.
	 * @param param The object to pass to the remote method as a value.
	 */
	public void addParam(Class pType, Object param) throws RuntimeException {
		if (pType == null) {
			throw new NullPointerException(Utility.getXTTLabel("RemoteMethod.NullClass"));
		}
		// A null value is accepted because pType already states the type.
		if (param == null) {
			// allow nulls
		}
		else if (!pType.isAssignableFrom(param.getClass())) {
			throw new ClassCastException(Utility.getXTTLabel("RemoteMethod.ClassMismatch"));
		}
		add(new RemoteMethodParam(pType, param));
	}

	public void addParam(boolean param) throws RuntimeException {
		try {
			// Boxed values are tagged with the primitive TYPE so the remote method can match a
			// primitive parameter.
			add(new RemoteMethodParam(Boolean.TYPE, new Boolean(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addBoolean(boolean param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(byte param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Byte.TYPE, new Byte(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addByte(byte param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(char param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Character.TYPE, new Character(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addChar(char param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(double param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Double.TYPE, new Double(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addDouble(double param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(float param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Float.TYPE, new Float(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addFloat(float param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(int param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Integer.TYPE, new Integer(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addInt(int param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(long param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Long.TYPE, new Long(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addLong(long param) throws RuntimeException {
		addParam(param);
	}
	public void addParam(short param) throws RuntimeException {
		try {
			add(new RemoteMethodParam(Short.TYPE, new Short(param)));
		} catch (Exception e) {
			RuntimeException rex = new RuntimeException(e.getMessage(), e);
			throw rex;
		}
	}
	public void addShort(short param) throws RuntimeException {
		addParam(param);
	}


	public RemoteMethodParam[] getRemoteMethodParams() {
		return params;
	}

	/**
	 * Gets the number of parameters in this remote method call.
	 * @return The number of parameters in this remote method call.
	 */
	public int getParameterCount() {
		return params.length;
	}

	public String getProcessID() {
		return processID;
	}

	private int getProcessIDasInteger() {
		return intProcessID;
	}

	/**
	 * Sets both forms of the ID: the string goes into messages, and the int into by-reference
	 * parameters.
	 */
	private synchronized void stampProcessID() {
		intProcessID = nextID;
		processID = Integer.toString(nextID);
		nextID++;
	}

	private boolean isServerMethodOnly() {
		return serverMethodOnly;
	}

	private void setServerMethodOnly(boolean s) {
		serverMethodOnly = s;
	}

	/**
	 * Each add copies the array into a new one. An array obtained earlier from
	 * getRemoteMethodParams() keeps the old contents. Null is ignored.
	 */
	private void add(RemoteMethodParam rmp) {
		if (rmp != null) {
			int sizeNow = params.length;
			RemoteMethodParam newParams[] = new RemoteMethodParam[sizeNow + 1];
			System.arraycopy(params, 0, newParams, 0, sizeNow);
			newParams[sizeNow] = rmp;
			params = newParams;
		}
	}

	public void addParamFromResult(RemoteMethod rm) {
		if (rm != null) {
			// Uses paramNumber -1 because a return value has no parameter position.
			RemoteMethodParam param = new RemoteMethodParam(rm.getProcessIDasInteger(), RemoteMethod.RETURN_VALUE$, -1);
			add(param);
		}
	}

	public void addParamFromParamList(RemoteMethod rm, int paramNumber) {
		// paramNumber is 1-based, like the server's parameter positions. Zero or a negative number
		// adds nothing.
		if (rm != null && paramNumber > 0) {
			RemoteMethodParam param = new RemoteMethodParam(rm.getProcessIDasInteger(), RemoteMethod.PARAMETER$, paramNumber);
			add(param);
		}
	}

	public boolean isCalledByReference() {
		return calledByReference;
	}


	public void setCalledByReference(boolean calledByReference) {
		this.calledByReference = calledByReference;
	}

	/**
	 * Removes the listener registered under this process ID. terminate() also calls this.
	 */
	public void finalize() {
		if (serverMessageListener != null && getProcessIDasInteger() > 0) {
			Utility.removeServerMessageListener(getProcessID());
		}
	}

	public ServerMessageListener getServerMessageListener() {
		return serverMessageListener;
	}

	public void setServerMessageListener(ServerMessageListener serverMessageListener) {
		this.serverMessageListener = serverMessageListener;
		if (serverMessageListener != null) {
			Utility.addServerMessageListener(getProcessID(), serverMessageListener);
		}
	}

	/**
	 * Created lazily, so getDSet() never returns null.
	 */
	public DSet getDSet() {
		if (dSet == null) {
			dSet = new DSet(1);
		}
		return dSet;
	}

	public void setDSet(DSet dSet) {
		this.dSet = dSet;
	}

	public int getStreamingFrequency() {
		return streamingFrequency;
	}

	public void setStreamingFrequency(int streamingFrequency) {
		this.streamingFrequency = streamingFrequency;
	}

	public boolean isStreamed() {
		return streamed;
	}

	public void setStreamed(boolean streamed) {
		this.streamed = streamed;
	}

	/**
	 * Stops the server call currently in progress for this RemoteMethod instance, if any,
	 * by terminating its ServerComm, and removes its server message listener.
	 */
	public void terminate() {
		// Any exception from terminating is ignored, so the field is still cleared and the
		// listener is still removed.
		if (serverComm != null) {
			synchronized (serverComm) {
				try {
					serverComm.terminate();
				} catch (Exception ex) {
				}
				this.serverComm = null;
				finalize();
			}
		}
	}

	public String getOSetName() {
		return oSetName;
	}

	public void setOSetName(String oSetName) {
		this.oSetName = oSetName;
	}

	public byte getEncodingType() {
		return encodingType;
	}

	public void setEncodingType(byte encodingType) {
		this.encodingType = encodingType;
	}
}
