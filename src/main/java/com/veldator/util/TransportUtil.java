/*
 * Moves objects and bytes between client and server. xmlEncode and xmlDecode turn JavaBeans into
 * UTF-8 XML text and back, and cloneBean chains the two to make a deep copy. The two doHttpPost
 * overloads send a POST body and hand back the response stream. Each POST runs startPOST to open
 * the connection and attach the stored session cookie and the caller's headers, then writes the
 * body, then calls endPOST. endPOST copies the response headers back into the caller's Properties
 * and records any new session cookie through Utility. The encoding type, HTTP client and character
 * encoding are static fields shared by every caller in the process.
 */
package com.veldator.util;

import com.veldator.mvc.SSLConnection;
import com.veldator.mvc.Security;
import com.veldator.mvc.Utility;
import com.veldator.transport.CustomHTTPClient;

import java.beans.ExceptionListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/** A general transport class that wraps</br>
 * all the transport methods required for the underlying</br>
 * communication between the client and the server.
 *
 */
public class TransportUtil {
 /**
  * Only these two values are accepted by setEncodingType, and ENC_SERIALIZABLE is the starting
  * type.
  */
 public static final byte ENC_SERIALIZABLE = 1;
 public static final byte ENC_XMLENCODER = 2;
	
 protected static byte transportEncodingType= ENC_SERIALIZABLE;

 /**
  * Stored and returned through the getter and setter; the POST methods here open their own
  * URLConnection instead.
  */
 protected static CustomHTTPClient customHttpClient = null;
 
 /**
  * The XML helpers in this class use UTF-8 directly and do not read this value.
  */
 protected static String defaultCharacterEncoding = "UTF-8";
 
 /**
  * Writes obj through an XMLEncoder into memory and returns the XML as UTF-8 text. It returns null
  * for a null obj, and also when any Throwable occurs, after printing its stack trace.
  */
 public static String xmlEncode( Object obj, ClassLoader classLoaderToUse ){
  if( obj == null ) return null;
   
  // Saved so that both the success path and the catch path can put the thread's own context class
  // loader back; otherwise the swapped loader would stay on this thread for later, unrelated work.
  ClassLoader oldClassLoader =  Thread.currentThread().getContextClassLoader();
     
  try {
   if( classLoaderToUse != null )
    Thread.currentThread().setContextClassLoader( classLoaderToUse );
   
   ByteArrayOutputStream baos =  new ByteArrayOutputStream();
   XMLEncoder encoder =  new XMLEncoder(baos);
   encoder.writeObject(obj);
   // close flushes the encoder and writes the closing of the document, so baos must not be read
   // before it.
   encoder.close();
   
   Thread.currentThread().setContextClassLoader( oldClassLoader );
   
   return baos.toString("UTF-8");
  } catch( Throwable t){
   Thread.currentThread().setContextClassLoader( oldClassLoader );
   t.printStackTrace();
  }
  
  return null;
 }
 
 /** The xmlDecode function is used to</br>
  * decode an XML string to a java object.</br>
  * - If a class loader is given, the XMLDecoder constructor</br>
  * that takes a class loader is looked up and used.</br>
  * - Otherwise, or if that gives no object, XMLDecoder().readObject()</br>
  * is called, and if the object is still not loaded it is called</br>
  * again with the remote class loader set as the context class loader.
  */
 public static Object xmlDecode( String xml, ClassLoader classLoaderToUse ) {
  if( xml == null ) return null;
  
  InputStream inputStream = null;
  
  try{
   // Java always supports UTF-8, so the catch and the null check below only guard a case that does
   // not arise.
   inputStream = new ByteArrayInputStream( xml.getBytes("UTF-8") );
  } catch( UnsupportedEncodingException ex ){}
  
  if( inputStream == null ) return null;
  
  Object result =  null;
  XMLDecoder decoder = null;
  
  if( classLoaderToUse != null ){
   try{
    // The constructor is looked up by reflection, so a runtime without this four-argument form
    // throws here, the catch swallows it, and the plain decoder below is tried instead. The owner
    // and the exception listener are passed as null.
    Constructor constructor = XMLDecoder.class.getConstructor(InputStream.class, Object.class, ExceptionListener.class, ClassLoader.class);
      
    decoder = (XMLDecoder)constructor.newInstance( new Object[] { inputStream, null, null, classLoaderToUse });       
    result = decoder.readObject();
    decoder.close();
   } catch( Throwable t){}
  }
  
  // Reached when no loader was given, or when the first attempt failed or produced null.
  if( result == null ){
   try{
    // No mark was set, so reset returns the ByteArrayInputStream to position 0 and each attempt
    // rereads the whole XML.
    inputStream.reset();
    decoder = new XMLDecoder( inputStream );
 
    result = decoder.readObject();
    decoder.close();
   } catch( Throwable t){}

   if( result == null ){
    ClassLoader oldClassLoader = null;
    
    // Outside the sandbox, the last attempt runs with the remote class loader as the context class
    // loader, when one exists, and the saved loader is restored afterwards. Inside the sandbox the
    // thread's loader is never touched.
    if( !Security.isRunningInSandBox()  ){
     oldClassLoader =  Thread.currentThread().getContextClassLoader();
     
     if( Utility.getRemoteClassLoader() != null )
      Thread.currentThread().setContextClassLoader( Utility.getRemoteClassLoader() );
    }
    try {
     inputStream.reset();
     decoder = new XMLDecoder( inputStream );
     result = decoder.readObject();
     decoder.close();
    } catch( Throwable t){
     t.printStackTrace();
    }
    if( !Security.isRunningInSandBox() )
     Thread.currentThread().setContextClassLoader( oldClassLoader );
   } // if( result == null ) 
  }
  
  // Null when every attempt fails; only the last attempt prints its failure.
  return result;
 }

 public static byte getEncodingType() { return transportEncodingType; }
 /**
  * Other values are ignored. For example, setEncodingType((byte)3) leaves the previous type in
  * place.
  */
 public static void setEncodingType( byte newValue ){  
  if( newValue == ENC_SERIALIZABLE || newValue == ENC_XMLENCODER  )
   transportEncodingType = newValue;
 }
 
 /**
  * The copy holds only what XMLEncoder writes. A null obj, or a failure while encoding, yields
  * null.
  */
 public static Object cloneBean( Object obj, ClassLoader classLoaderToUse ) {
  String xml = xmlEncode( obj, classLoaderToUse );
  return xmlDecode( xml, classLoaderToUse );
 }
 
 public static CustomHTTPClient getCustomHttpClient() { 
  return customHttpClient; 
 }
 
 public static void setCustomHttpClient( CustomHTTPClient aCustomHttpClient) {
  customHttpClient = aCustomHttpClient;
 }
 
 /**
  * Writes the whole array as the body, then runs endPOST before fetching the response stream. If
  * httpHeader is given, it ends up holding the response headers instead of the request ones.
  */
 public static InputStream doHttpPost( String serverAddress, Properties httpHeader, byte[] data ) throws IOException {
  URLConnection connection = startPOST( serverAddress, httpHeader );
  
  OutputStream out = connection.getOutputStream();
  out.write( data );
  out.close();
  
  endPOST( connection, httpHeader );  
  
  return connection.getInputStream();
 }
 
 public static InputStream doHttpPost( String serverAddress, Properties httpHeaders, InputStream is) throws IOException {
  URLConnection connection = startPOST( serverAddress, httpHeaders );

  // With a null stream no body is sent: the doOutput flag that startPOST turned on is switched off
  // before connecting.
  if( is == null ){
   connection.setDoOutput(false);
   connection.setDoInput( true);
   connection.connect();
  }  
  else {
   OutputStream out = connection.getOutputStream();
   // Copies in chunks of Utility.getBufferSize() bytes until read returns -1. The caller's stream
   // is closed here.
   byte[] buf = new byte[Utility.getBufferSize()];
   int len;
   while ((len = is.read(buf)) >= 0) out.write(buf, 0, len);
 
   out.close();
   is.close();
  } 
  
  // Here the response stream is fetched before endPOST runs, the reverse of the byte-array
  // overload's order.
  InputStream serverInputStream = connection.getInputStream();
  
  endPOST( connection, httpHeaders );

  return serverInputStream;
 }
 
 private static URLConnection startPOST( String serverAddress, Properties httpHeader )throws IOException {
   URLConnection connection = null;
   URL url = null;
   
   try{
    // When SSL is handled, an address starting with http: (in any case) uses URL.openConnection
    // and one starting with https: goes through SSLConnection. Otherwise URL.openConnection opens
    // every address.
    if( Security.isSSLHandled() ){
     if( serverAddress.substring(0, 5).equalsIgnoreCase( "http:") ){
      url = new URL( serverAddress );
      connection = url.openConnection();
     }else if( serverAddress.substring(0, 6).equalsIgnoreCase("https:") )
      connection = SSLConnection.getSSLConnection( serverAddress );
        
    } else {
     url = new URL( serverAddress );
     connection = url.openConnection();
    }
    
    connection.setDoOutput(true);
    
    // Sends back the session id that endPOST stored from an earlier response, as the Cookie
    // header.
    if( Utility.getHttpSessionID().length() > 0 )
     connection.setRequestProperty("Cookie", Utility.getHttpSessionID() );   
    
    // Caller headers are set after the cookie, so a Cookie entry in httpHeader replaces it.
    // Entries with null values are skipped.
    if( httpHeader != null ) {
     Enumeration en = httpHeader.propertyNames();
     while( en.hasMoreElements() ){
      String  key = (String)en.nextElement();
      String val = httpHeader.getProperty(key); 
      if( key != null && val != null )
       connection.setRequestProperty( key, val );
     }
    }
    
    return connection;
   } catch( IOException ioe) {
    throw ioe;
   }catch( Exception e){
    e.printStackTrace();
    throw new IOException("Initial Exception was:\n" + Utility.getStackTrace(e) );
   }
 }
 
 private static void endPOST( URLConnection connection, Properties httpHeaders ) {
  // httpHeaders is cleared and refilled with one value per header name. getHeaderField returns the
  // last value of a repeated header, and null keys, such as the status line's, are skipped.
  if( httpHeaders != null ){
   httpHeaders.clear();
   Map map = connection.getHeaderFields();
   Iterator iterator = map.keySet().iterator();
   while( iterator.hasNext() ){
    String key = (String)iterator.next();
    String value = connection.getHeaderField(key);
    if( key != null && value != null )
     httpHeaders.setProperty( key, value);
   }
  }
  String cookieVal = connection.getHeaderField("Set-Cookie");
  if( cookieVal != null ){
   // Keeps only the part before the first semicolon, so "id=abc; Path=/" becomes "id=abc". A value
   // without a semicolon is stored whole.
   int firstSemiCol = cookieVal.indexOf(';');
   Utility.setHttpSessionId( firstSemiCol < 0 ? cookieVal : cookieVal.substring(0, firstSemiCol) ); 
  }   
 }

 public static String getDefaultCharacterEncoding() {
  return defaultCharacterEncoding;
 }
 
 public static void setDefaultCharacterEncoding(String aDefaultCharacterEncoding) {
  defaultCharacterEncoding = aDefaultCharacterEncoding;
 }
 
}
