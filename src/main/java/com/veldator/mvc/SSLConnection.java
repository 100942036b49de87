/*
 * Builds an HTTPS connection after pushing SSL and proxy settings into JVM system properties and
 * the security provider list. getSSLConnection reads a classpath properties file into the public
 * static fields of Security while that class's loaded flag is false, then applies each non-empty
 * field in turn, registers any configured provider classes, opens the URL, optionally installs a
 * hostname verifier and sets the Host header. The Security fields act as shared state, so values
 * already there are reused whenever the file is not read. Any exception yields null after a stack
 * trace, and settings applied up to that point stay in effect.
 */
package com.veldator.mvc;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.Provider;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public class SSLConnection
{
	/**
	 * Name of the request header set on every connection this class returns.
	 */
	private static final String requestPropHost = "Host";
	/**
	 * Classpath resource names; the second is read only when the first cannot be found.
	 */
	private static final String itgpSslPropFile = "ssl.properties";
	private static final String itgpSslPropFileOld = "itgpSSL.properties";

	/**
	 * Applies the SSL settings from ssl.properties (or itgpSSL.properties) and opens
	 * an HTTPS connection to the given URL. Returns null on failure.
	 */
	public static URLConnection getSSLConnection(String URLString)
	{
		// Keys looked up in the properties file; Properties lookups are case sensitive, so entries
		// must use these lowercase spellings.
		String x509V1CertProvider = "x509v1certprovider";
		String protocolHandler = "protocolhandler";
		String providerClass = "providerclass";
		String sslSocketFactory = "sslsocketfactory";
		String sslServerSocketFactory = "sslserversocketfactory";
		String keyStore = "keystore";
		String keyStoreType = "keystoretype";
		String keyStorePwd = "keystorepwd";
		String trustStore = "truststore";
		String trustStoreType = "truststoretype";
		String trustStorePwd = "truststorepwd";
		String keyAlgorithm = "keyalgorithm";
		String trustAlgorithm = "trustalgorithm";
		String proxyHost = "proxyhost";
		String proxyPort = "proxyport";
		String cipherSuites = "ciphersuites";
		String handshakeProtocols = "handshakeprotocols";
		String encAlgProviderClass = "encalgproviderclass";
		String hostnameVerifierClass = "hostnameverifierclass";
		URLConnection connection = null;
		URL url = null;
		try
		{
			int result = 0;
			Properties pSSL = null;
			// The file is read only while this flag is false; otherwise the values already held in
			// the Security fields are applied as they are.
			if (!Security.bSSLPropsLoaded)
			{
				pSSL = new Properties();
				// Resolved through the class loader, so the names are relative to the classpath
				// root.
				InputStream is = SSLConnection.class.getClassLoader().getResourceAsStream(itgpSslPropFile);
				if (is == null)
				{
					is = SSLConnection.class.getClassLoader().getResourceAsStream(itgpSslPropFileOld);
				}
				// A key missing from the file leaves its field null, and that setting is skipped.
				if (is != null)
				{
					pSSL.load(is);
					Security.X509V1CERTPROVIDER$ = pSSL.getProperty(x509V1CertProvider);
					Security.PROTOCOLHANDLER$ = pSSL.getProperty(protocolHandler);
					Security.PROVIDERCLASS$ = pSSL.getProperty(providerClass);
					Security.SSLSOCKETFACTORY$ = pSSL.getProperty(sslSocketFactory);
					Security.SSLSERVERSOCKETFACTORY$ = pSSL.getProperty(sslServerSocketFactory);
					Security.KEYSTORE$ = pSSL.getProperty(keyStore);
					Security.KEYSTORETYPE$ = pSSL.getProperty(keyStoreType);
					Security.KEYSTOREPWD$ = pSSL.getProperty(keyStorePwd);
					Security.TRUSTSTORE$ = pSSL.getProperty(trustStore);
					Security.TRUSTSTORETYPE$ = pSSL.getProperty(trustStoreType);
					Security.TRUSTSTOREPWD$ = pSSL.getProperty(trustStorePwd);
					Security.KEYALGORITHM$ = pSSL.getProperty(keyAlgorithm);
					Security.TRUSTALGORITHM$ = pSSL.getProperty(trustAlgorithm);
					Security.PROXYHOST$ = pSSL.getProperty(proxyHost);
					Security.PROXYPORT$ = pSSL.getProperty(proxyPort);
					Security.CIPHERSUITES$ = pSSL.getProperty(cipherSuites);
					Security.HANDSHAKEPROTOCOLS$ = pSSL.getProperty(handshakeProtocols);
					Security.ENCALGPROVIDERCLASS$ = pSSL.getProperty(encAlgProviderClass);
					Security.HOSTNAMEVERIFIERCLASS$ = pSSL.getProperty(hostnameVerifierClass);
				} else
					System.err.println(
							"Cannot load property file " +
									itgpSslPropFile +
									" or " +
									itgpSslPropFileOld);
			}
			if (
					Security.X509V1CERTPROVIDER$ != null &&
							Security.X509V1CERTPROVIDER$.length() != 0)
			{
			}
			// The handler package list is set before the URL is built below, because a URL
			// resolves its protocol handler when it is constructed.
			if (Security.PROTOCOLHANDLER$ != null && Security.PROTOCOLHANDLER$.length() != 0)
				System.setProperty("java.protocol.handler.pkgs", Security.PROTOCOLHANDLER$);
			if (Security.PROVIDERCLASS$ != null && Security.PROVIDERCLASS$.length() != 0)
			{
				//  Construct a new JSSE provider; with a type check to ensure correctness.
				Class c = Utility.loadClass(Security.PROVIDERCLASS$);
				// Instantiated through its no-argument constructor; a class that is not a Provider
				// throws ClassCastException, which ends the method with null. addProvider returns
				// -1 when a provider of the same name is already installed.
				result = java.security.Security.addProvider((Provider) c.newInstance());
			}
			if (
					Security.SSLSOCKETFACTORY$ != null &&
							Security.SSLSOCKETFACTORY$.length() != 0)
				System.setProperty("ssl.SocketFactory.provider", Security.SSLSOCKETFACTORY$);
			if (
					Security.SSLSERVERSOCKETFACTORY$ != null &&
							Security.SSLSERVERSOCKETFACTORY$.length() != 0)
				System.setProperty("ssl.ServerSocketFactory.provider", Security.SSLSERVERSOCKETFACTORY$);

			//  Set the location of the key store file.
			if (Security.KEYSTORE$ != null && Security.KEYSTORE$.length() != 0)
			{
				// These are JVM-wide settings that affect every SSL socket created afterwards, not
				// only this connection. A missing keystoretype or keystorepwd leaves the JVM's own.
				System.setProperty("javax.net.ssl.keyStore", Security.KEYSTORE$);
				// Only null is checked for the type and password, so an empty value in the file is
				// still set as an empty property.
				if (Security.KEYSTORETYPE$ != null)
					System.setProperty("javax.net.ssl.keyStoreType", Security.KEYSTORETYPE$);
				if (Security.KEYSTOREPWD$ != null)
					System.setProperty("javax.net.ssl.keyStorePassword", Security.KEYSTOREPWD$);
			}
			if (Security.TRUSTSTORE$ != null && Security.TRUSTSTORE$.length() != 0)
			{
				System.setProperty("javax.net.ssl.trustStore", Security.TRUSTSTORE$);
				if (Security.TRUSTSTORETYPE$ != null)
					System.setProperty("javax.net.ssl.trustStoreType", Security.TRUSTSTORETYPE$);
				if (Security.TRUSTSTOREPWD$ != null)
					System.setProperty("javax.net.ssl.trustStorePassword", Security.TRUSTSTOREPWD$);
			}

			if (Security.KEYALGORITHM$ != null && Security.KEYALGORITHM$.length() != 0)
			{
			}
			if (Security.TRUSTALGORITHM$ != null && Security.TRUSTALGORITHM$.length() != 0)
			{
			}
			// These https.* properties are read by the JDK's HTTPS handler: the port is a number
			// string, and cipher suites and protocols are comma-separated lists.
			if (Security.PROXYHOST$ != null && Security.PROXYHOST$.length() != 0)
				System.setProperty("https.proxyHost", Security.PROXYHOST$);
			if (Security.PROXYPORT$ != null && Security.PROXYPORT$.length() != 0)
				System.setProperty("https.proxyPort", Security.PROXYPORT$);
			if (Security.CIPHERSUITES$ != null && Security.CIPHERSUITES$.length() != 0)
				System.setProperty("https.cipherSuites", Security.CIPHERSUITES$);
			if (Security.HANDSHAKEPROTOCOLS$ != null && Security.HANDSHAKEPROTOCOLS$.length() != 0)
				System.setProperty("https.protocols", Security.HANDSHAKEPROTOCOLS$);

			if (Security.ENCALGPROVIDERCLASS$ != null && Security.ENCALGPROVIDERCLASS$.length() != 0)
			{
				//  Register the encryption algorithm provider.
				Class c = Utility.loadClass(Security.ENCALGPROVIDERCLASS$);
				result = java.security.Security.addProvider((Provider) c.newInstance());
			}

			// A malformed URL string throws here and the method returns null.
			url = new URL(URLString);
			// A URL whose handler does not return an HttpsURLConnection, such as plain http, fails
			// this cast and the method returns null.
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			if (
					Security.HOSTNAMEVERIFIERCLASS$ != null &&
							Security.HOSTNAMEVERIFIERCLASS$.length() != 0)
			{
				// Use the configured hostname verifier; otherwise the default one applies.
				Class c = Utility.loadClass(Security.HOSTNAMEVERIFIERCLASS$);
				conn.setHostnameVerifier((HostnameVerifier) c.newInstance());
			}
			// A URL with host h and port 8443 gives "h:8443"; with no explicit port, getPort
			// returns -1 and only "h" is sent.
			String sHostPropVal = url.getHost();
			if (url.getPort() != -1)
				sHostPropVal += ":" + url.getPort();
			conn.setRequestProperty(requestPropHost, sHostPropVal);
			// The connection is returned unconnected, so the caller can still set request
			// properties before connecting.
			connection = conn;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return connection;
	}
}
