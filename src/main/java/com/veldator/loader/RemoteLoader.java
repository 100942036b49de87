package com.veldator.loader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.SecureClassLoader;
import java.security.cert.Certificate;
import java.util.TreeSet;

/**
 * A class loader that loads classes and resources from a server
 * as they are needed.
 * (a) Resources are looked up through the system class loader first
 * and requested from the server only if they are not found there
 * (b) Classes are downloaded only if the parent class loader cannot
 * provide them; system classes are never downloaded.
 */
public class RemoteLoader extends SecureClassLoader {

  public static boolean verbose = false;
  
  
  // the first RemoteLoader instance created; shared so that dynamically
  // loaded classes can be loaded through it.
  private static java.lang.ClassLoader remoteClassLoader = null;
  private static String serverAddress = null;
  private static java.security.AccessControlContext acc = 
      AccessController.getContext();
  private ClassLoader parentLoader = null; 
  private java.net.URL url;

  private static String[] systemPackages = {
      "java.", 
      "javax.", 
      "com.sun.",
      "sun.",
      "sunw",
      "netscape",
      "org.apache.", 
      "org.ietf.", 
      "org.omg", 
      "org.w3c.", 
      "org.xml."};
  private static TreeSet primitives = new TreeSet();
  
  /** Creates a new instance of RemoteLoader */
  public RemoteLoader() {
    primitives.add("boolean");
    primitives.add("byte");
    primitives.add("char");
    primitives.add("double");
    primitives.add("float");
    primitives.add("int");
    primitives.add("long");
    primitives.add("short");
    
    if (getRemoteClassLoader() == null)
      setRemoteClassLoader(this);
    parentLoader = getClass().getClassLoader();
  }

  protected java.lang.Class findClass(String className)
      throws ClassNotFoundException {
    if (primitives.contains(className))
      return null;
    try {
      if (parentLoader != null) {
        return parentLoader.loadClass(className);
      }
    } catch (Throwable ex) {
    }
    java.lang.Class rv = null;
    try {
      // downloads the class from the server
      {
        byte[] classBytes = readBinaryResource(className);
        if (classBytes == null || classBytes.length == 0)
          throw new ClassNotFoundException(className);
        rv = defineClass(className, classBytes, 0, classBytes.length, 
            new CodeSource(null, (java.security.cert.Certificate[])null));
        if (rv == null)
          throw new ClassNotFoundException(className);
      }
    } catch (java.io.IOException ex) {
      throw new ClassNotFoundException("Cannot remotely load class " + 
          className, ex);
    }
    
    if (verbose)
      System.out.println(className);
    return rv;
  }
  
  
public Class loadClass(java.lang.String className)
    throws ClassNotFoundException {
  if (primitives.contains(className))
    return null;
  
  // step 0: checks local cache for loaded classes
  Class loadedClass = super.findLoadedClass(className);
  if (loadedClass != null)
    return loadedClass;

  // step A: uses super class loader
  Class rv = super.loadClass(className);
  
  for (int i=0; i<systemPackages.length; i++)
    if (className.startsWith(systemPackages[i]))
      return rv;
  if (rv != null) {
    // step B: redefines the class in this loader from the system resource bytes
    Class loadedAgain = rv;
    InputStream is = getSystemResourceAsStream(
        className.replace('.', '/') + ".class");
    if (is != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        byte[] buf = new byte[1024];
        int read = 0;
        while((read=is.read(buf)) > 0)
          baos.write(buf, 0, read);
        byte[] classBytes = baos.toByteArray();
        rv = defineClass(className, classBytes, 0, classBytes.length);
      } catch (Throwable ex) {
        ex.printStackTrace();
        return loadedAgain;
      }
    }
  }
  return rv;
}

/**
 * Reads data from a remote resource.
 */
public byte[] readBinaryResource(String resName) 
  throws java.net.MalformedURLException, java.io.IOException {

  String request = makeRequestStringPrivate(
      resName.replace('.', '/') + ".class");
  java.net.URLConnection conn = url.openConnection();
  conn.setDoOutput(true);
  OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
  wr.write(request);
  wr.flush();
  byte[] rv = null;
  InputStream input = conn.getInputStream();
  rv = readInputStreamPrivate(input);
  wr.close();
  input.close();
  return rv;
}

public URL getResource(String name) {
  URL rv = getSystemResource(name);
  if (rv == null) {
    try {
      if (verbose)
        System.out.println(name);
      rv = new URL(serverAddress + '?' +
          URLEncoder.encode(makeRequestStringPrivate(name), "UTF-8"));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  return rv;
}

public InputStream getResourceAsStream(final String name) {
  
  InputStream rv = null;
  rv = getSystemResourceAsStream(name);
  if (rv == null) {
    rv = getResourceAsStreamPrivate(name);
  }
  return rv;
}

public java.security.PermissionCollection getPermissions(CodeSource cs) {
  Permissions rv = new Permissions();
  rv.add(new AllPermission());
  return rv;
}

/**
 * Gets server address, such as
 * <b>http://loader.example/servlet</b>.
 */
public String getServerAddress() {
  return serverAddress;
}

/**
 * Sets server address; returns true if the address is not a valid URL.
 */
public boolean setServerAddress(String addr) {
  serverAddress = addr;
  try {
    url = new URL(serverAddress);
    return false;
  } catch (Exception ex) {
    ex.printStackTrace();
    return true;
  }
}


/**
 * Gets a reference to a remoteClassLoader for class Class to load
 * dynamic classes.
 */
public static ClassLoader getRemoteClassLoader() {
  return remoteClassLoader;
}

/**
 * Sets a reference to a remoteClassLoader for class Class to load
 * dynamic classes.
 */
public static void setRemoteClassLoader(ClassLoader remoteClassLoader) {
  RemoteLoader.remoteClassLoader = remoteClassLoader;
}

private byte[] readInputStreamPrivate(InputStream in)
  throws IOException {
  java.io.ByteArrayOutputStream bytes = 
      new java.io.ByteArrayOutputStream();
  byte[] buffer = new byte[4096];
  int read = 0;
  while ((read=in.read(buffer)) > 0)
    bytes.write(buffer, 0, read);
  return bytes.toByteArray();
}

private InputStream getResourceAsStreamPrivate(java.lang.String name) {
  if (name == null) {
    return null;
  }
  InputStream rv = null;
  URL url = getResource(name);
  try {
    if (url != null)
      rv = url.openStream();
  } catch (Exception ex) {
    ex.printStackTrace();
  }
  return rv;
}

private String makeRequestStringPrivate(String resName) {
  return new ResourceMessage(resName).toXML();
}

}
