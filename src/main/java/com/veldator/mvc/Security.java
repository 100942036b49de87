/*
 * Holds process-wide static state: login fields, the SSL configuration strings that SSLConnection
 * fills from its properties file and applies, a flag for SSL handling, a session string cached in
 * memory and persisted in user preferences, and a check for whether reflection into private fields
 * is allowed. The persister encoding type is passed straight through to TransportUtil.
 * getXTTSession and setXTTSession share the cached value: the getter returns it once it is
 * non-empty and otherwise reads the stored preference, while the setter writes to memory and
 * preferences only when the value changes.
 */
package com.veldator.mvc;

import com.veldator.util.TransportUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.Preferences;

public final class Security
{
	public static String UserName = "";
	public static String Password = "";
	public static String Serial = new String("N/A");
	public static double LastXTTSVersion = -1; 

	private static String xttSession = "";
	/**
	 * While false, each call to SSLConnection.getSSLConnection rereads the properties file and
	 * overwrites the fields below.
	 */
	public static boolean bSSLPropsLoaded = false;
	/**
	 * Empty defaults make SSLConnection skip each of these settings until the properties file
	 * supplies a value.
	 */
	public static String X509V1CERTPROVIDER$ = "";
	public static String PROTOCOLHANDLER$ = "";
	public static String PROVIDERCLASS$ = "";
	public static String SSLSOCKETFACTORY$ = "";
	public static String SSLSERVERSOCKETFACTORY$ = "";
	public static String KEYSTORE$ = "";
	public static String KEYSTORETYPE$ = "";
	public static String KEYSTOREPWD$ = "";
	public static String TRUSTSTORE$ = "";
	public static String TRUSTSTORETYPE$ = "";
	public static String TRUSTSTOREPWD$ = "";
	public static String KEYALGORITHM$ = "";
	public static String TRUSTALGORITHM$ = "";
	public static String PROXYHOST$ = "";
	public static String PROXYPORT$ = "";
	public static String CIPHERSUITES$ = "";
	public static String HANDSHAKEPROTOCOLS$ = "";
	public static String ENCALGPROVIDERCLASS$ = "";
	public static String HOSTNAMEVERIFIERCLASS$ = "";
	private static boolean bSSLHandled = false;
	public static boolean DICTIONARY_CASE_INSENSITIVE = false;
	public static final String UTF_8 = "UTF-8";
	public static final String ISO_8859_1 = "ISO-8859-1";
	/**
	 * Fixed once, when the class is initialized.
	 */
	public static final String ENCODING = TransportUtil.getDefaultCharacterEncoding();
	public static final byte PERSISTER_USE_FIELDS = 0;
	public static final byte PERSISTER_USE_SERIALIZABLE = 1;

	public static boolean isSSLHandled()
	{
		return bSSLHandled;
	}
	public static void setSSLHandled(boolean flag)
	{
		bSSLHandled = flag;
	}
	public static final String getXTTSession()
	{
		// A non-empty cache is returned without touching preferences; the stored value defaults to
		// empty, so the lookup repeats on each call until a session exists.
		if (xttSession.length() > 0)
			return xttSession;
		// Preference failures of any kind are swallowed, and the current cached value, possibly
		// empty, is returned.
		try
		{
			Preferences prefRoot = Preferences.userRoot().node(Utility.getPreferencesRoot() + "/xttsession");
			String session = prefRoot.get("session","");
			if(xttSession.length() == 0)
				xttSession = session;
			else
				setXTTSession(session);
		}
		catch(Throwable t){}
		return xttSession;
	}
	
	/**
	 * Stores the session and persists it in the user preferences.
	 * @param session String
	 */
	public static final synchronized void setXTTSession(String session)
	{
		// Null or an unchanged value is ignored, so repeated calls do not rewrite preferences.
		if(session != null && !xttSession.equals(session))
		{
			xttSession = session;
			try
			{
				// Same node path as the getter, so the getter reads what is stored here; the cache
				// was already updated above, so it keeps the new value even if persisting fails.
				Preferences prefSession = Preferences.userRoot().node(Utility.getPreferencesRoot() + "/xttsession");
				prefSession.put("session",session);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String today = sdf.format(new Date());
				prefSession.put("datestamp",today);
				prefSession.put("lastaccess",new Date().toString());
				// Forces the puts to the backing store now rather than at some later point.
				prefSession.flush();
			}
			catch(Throwable t){}
		}
	}
	public static byte getPersisterEncodingType()
	{
		return TransportUtil.getEncodingType();
	}
	public static void setPersisterEncodingType(byte newValue)
	{
		TransportUtil.setEncodingType(newValue);
	}	
	/**
	 * Starts true; the static block below runs after this initializer in textual order and clears
	 * the flag when reflection succeeds, so moving the block above this line would let this
	 * initializer overwrite its result.
	 */
	private static boolean sandbox = true;
	// Sandboxed code cannot make private fields accessible.
	static
	{
		try
		{
			// Any Throwable from the lookup or setAccessible counts as running sandboxed.
			Field sandboxField = Security.class.getDeclaredField("sandbox");
			sandboxField.setAccessible(true);
			sandbox = false;
		}
		catch(Throwable t)
		{
			sandbox = true;
		}
	}	
	/**
	 * Returns the value fixed at class load; it does not recheck.
	 */
	public static boolean isRunningInSandBox()
	{
		return sandbox;
	}	
}
