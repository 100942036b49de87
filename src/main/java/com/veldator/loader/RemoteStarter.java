package com.veldator.loader;

import java.awt.Window;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

/**
 * RemoteStarter is a starting point for dynamic loading. The first
 * parameter is the server address and the second one is the name of
 * the class to load. The class is started using one of two options:
 * <ol>
 * <li>If there are exactly two parameters, an object is instantiated
 * from the loaded class; if it is a {@link java.awt.Window} (for example,
 * a dialog), the window is packed and displayed.
 * <li>Otherwise the third parameter is treated as the name of the method
 * that is invoked on the class; the remaining parameters are passed to it
 * as strings (for "main", as a single String array).
 * </ol>
 */
public class RemoteStarter extends JApplet {

  public void init() {
    initComponents();
  }
         
  private void initComponents() {
  }
                                                  
  // Reads applet parameters for applet mode startup.
  // Use parameter names
  //   SERVERADDRESS (http address of the controlling server)
  //   CLASSNAME
  //   METHOD (optional, "main" if absent)
  //   VERBOSE (optional, "true" to print loaded class names)
  //   PARAM<n> (optional, PARAM1 is the first argument for the method
  //       or for "main" method)
  public void start()
  {
    String s = null;
    s = getParameter("SERVERADDRESS");
    if (s == null)
    {
      JOptionPane.showMessageDialog(this,
          "Parameter SERVERADDRESS not supplied to the applet!");
      return;
    }
    String serverAddress = s;
    s = getParameter("CLASSNAME");
    if (s == null)
    {
      JOptionPane.showMessageDialog(this,
          "Parameter CLASSNAME not supplied to the applet!");
      return;
    }
    String className = s;
    s = getParameter("METHOD");
    if (s == null)
      s = "main";
    String methodName = s;
    s = getParameter("VERBOSE");
    if (s != null)
      RemoteLoader.verbose = s.equalsIgnoreCase("true");
    
    int count = 0;
    boolean finished = false;
    String[] paramArgs = new String[0];
    do
    {
      String param = getParameter("PARAM" + (count + 1));
      if (param == null)
        finished = true;
      else
      {
        String[] tempArgs = new String[count+1];
        System.arraycopy(paramArgs, 0, tempArgs, 0, count);
        tempArgs[count] = param;
        count++;
        paramArgs = tempArgs;
      }
    }
    while (!finished);
    String[] args = new String[3 + count];
    args[0] = serverAddress;
    args[1] = className;
    args[2] = methodName;
    if (count > 0)
      System.arraycopy(paramArgs, 0, args, 3, count);
    RemoteStarter.main(args);
  }
  
  public void stop()
  {
  }
  
  public void destroy()
  {
  }
  
  public static void main(String args[]) {
    try
    {
      if (args != null)
      {
        int argCount = args.length;
        if (argCount >= 2)
        {
          RemoteLoader remoteLoader = new RemoteLoader();
          if (remoteLoader.setServerAddress(args[0]))
              JOptionPane.showMessageDialog(null, "URL " + args[0] 
                  + " is invalid.");
          else
          {
            String className = args[1];
            java.lang.Class cls = remoteLoader.loadClass(className);
            if (argCount == 2)
            {
              // starts by object creation.
              Object object = cls.newInstance();
              if (object instanceof java.awt.Window)
              {
                Window window = (java.awt.Window)object;
                window.pack();
                window.setVisible(true);
              }
            }
            else
            {            
              // now calls a method
              String methodName = null;
              String[] methodArguments = new String[0];
              java.lang.Class[] paramTypes = new java.lang.Class[0]; 
              if (argCount >= 3)
              {
                methodName = args[2];
                if (argCount > 3)
                {
                  methodArguments = new String[argCount - 3];
                  paramTypes = new java.lang.Class[argCount - 3];
                  for (int i=3; i<argCount; i++)
                  {
                    methodArguments[i-3] = args[i];
                    // all arguments are passed as strings
                    paramTypes[i-3] = String.class;
                  }
                }
              }
              Method meth = null;
              if (methodName != null)
              {
                if (methodName.equals("main"))
                  paramTypes = new java.lang.Class[] { methodArguments.getClass() };
                meth = cls.getMethod(methodName, paramTypes);
                if (meth == null)
                {
                  JOptionPane.showMessageDialog(null, "Method " + methodName 
                      + " with " + methodArguments.length 
                      + " parameters cannot be found in class " 
                      + className);
                }
                else
                {
                  Object[] params = methodArguments;
                  Object obj = null;
                  if (!Modifier.isStatic(meth.getModifiers()))
                    obj = cls.newInstance();
                  else if (methodName.equals("main"))
                    params = new Object[] { methodArguments };
                  meth.invoke(obj, params);
                }
              }
            }
          }
        }
        else
          JOptionPane.showMessageDialog(null, "<HTML>RemoteStarter must receive at least 2 parameters:<UL><LI>server address<LI>starting class name.</UL>");
      }
    } catch (Throwable ex) {
      String mess = "Exception: ";
      if (ex instanceof NoClassDefFoundError || ex instanceof ClassNotFoundException)
        mess = "Remote loading failed for class ";
      JOptionPane.showMessageDialog(null, mess + ex.getMessage());
      ex.printStackTrace();
    }
  }
}
