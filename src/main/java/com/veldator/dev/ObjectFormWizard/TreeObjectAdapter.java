/*
 * Holds a named node with a class name and an array of child nodes, for display in a JTree through
 * an HTML toString. Children are added through add, which rejects null and any child whose name
 * already appears among the current children. toString reads the OFWHelper display flags on every
 * call, so the label follows those settings. The Class for the stored class name is resolved
 * lazily and cached in a transient field, so after deserialization it is resolved again on first
 * request.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.mvc.Utility;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.prefs.BackingStoreException;

/**
 * Allows data in the WizardData class to be displayed in a JTree as a toString().
 */

public class TreeObjectAdapter implements Serializable {
   /**
    * A fixed serial version keeps the stream identifier stable instead of one computed from the
    * class shape.
    */
   private static final long serialVersionUID = 2004060311400000L;

   /**
    * The constructor sets an empty array, and add replaces the array with a longer one rather than
    * changing it in place.
    */
   private TreeObjectAdapter[] components;

   private String name;
   private String className;
   /**
    * Not serialized, so it is null after deserialization and getClassType fills it again on
    * demand.
    */
   private transient Class classType;


   public TreeObjectAdapter() {
      this(null, null);
   }

   public TreeObjectAdapter(String name, String className) {
      this.name = null;
      this.className = null;
      this.classType = null;
      // Starting with an empty array lets containsComponent and add loop over it without a null
      // check.
      components = new TreeObjectAdapter[0];
      this.setName(name);
      this.setClassName(className);
   }

   /**
    * get the name of the object
    * @return String containing the name of the object.
    */
   public String getName() {
      return name;
   }

   /**
    * set the name of the object
    * @param name
    */
   public void setName(String name) {
      this.name = name;
   }

   public String getClassName() {
      return className;
   }

   public void setClassName(String className) {
      this.className = className;
   }

   public String getFormattedClassName() {
      String original = getClassName();
      return OFWHelper.toSourceClassName(original);
   }

   public TreeObjectAdapter[] getComponents() {
      return components;
   }

   public void setComponents(TreeObjectAdapter[] components) {
      this.components = components;
   }

   /**
    * Returns false for null or for a name already used by a child; otherwise appends and returns
    * true. Adding two children both named total leaves one child.
    */
   public boolean add(TreeObjectAdapter c) {
      if( c != null ) {
         if(containsComponent(c.getName()))
            return false;
         components = (TreeObjectAdapter[])Utility.appendToArray(components, c);
         return true;
      }
      return false;
   }

   public boolean containsComponent(String name) {
      for(int i=0;i < components.length;i++) {
         TreeObjectAdapter node = components[i];
         // Names are matched with equals, so the match is exact and case-sensitive.
         if( node.getName().equals(name) )
            return true;
      }
      return false;
   }

   public String toString() {
      StringBuffer b = new StringBuffer();
      b.append("<HTML><B>");
      b.append(getName());
      b.append("</B>");
      // With the class-name flag off the label is just the bold name, such as <HTML><B>total</B>;
      // with it on, the formatted class name follows in parentheses in a small coloured font.
      if(OFWHelper.isShowClassName()) {
         b.append("<font size=\"-2\"  color=\"#006699\"> (");
         if(OFWHelper.isSimpleClassName()) {
            b.append(new FullClassNameHolder(getFormattedClassName()).toString());
         }
         else {
            b.append(getFormattedClassName());
         }
         b.append(")</font>");
      }
      return b.toString();
   }

   public Class getClassType() throws ClassNotFoundException, BackingStoreException, MalformedURLException
   {
      // Resolution runs only while the cache is empty and a class name is set; with no class name
      // the method returns null.
      if(classType==null && className != null)
      {
         // Primitive names map to their Class constants here because ClassLoader.loadClass cannot
         // load primitive types.
         if(className.equals("boolean"))
         {
            classType = boolean.class;
         }
         else if(className.equals("byte"))
         {
            classType = byte.class;
         }
         else if(className.equals("char"))
         {
            classType = char.class;
         }
         else if(className.equals("double"))
         {
            classType = double.class;
         }
         else if(className.equals("float"))
         {
            classType = float.class;
         }
         else if(className.equals("int"))
         {
            classType = int.class;
         }
         else if(className.equals("long"))
         {
            classType = long.class;
         }
         else if(className.equals("short"))
         {
            classType = short.class;
         }
         else{
            // Other names go through the custom class loader; a name it cannot find throws
            // ClassNotFoundException and leaves the cache empty.
            ClassLoader classLoader = OFWHelper.getCustomClassLoader();
            classType = classLoader.loadClass(className);
         }
      }
      return classType;
   }
}
