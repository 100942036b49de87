/*
 * Holds what is entered on the wizard form: output directory and package, form name, server
 * address and connection, persistence type, a list of control properties and a list of ORSetNode
 * entries. It is Serializable, with a fixed serial version. Both lists are arrays that start empty
 * and are replaced with new arrays through the Utility helpers on each add or remove. ORSetNode
 * entries are kept unique by name, while control properties may repeat and are removed by
 * position.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.mvc.Utility;

import java.io.Serializable;

/**
 * Data holder class for data entered on a wizard form
 */

public class WizardData implements Serializable
{
   private static final long serialVersionUID = 2004060209330000L;

   private ControlProperty[] controls;
   private ORSetNode[] oSets;

   private String rootDirectory;
   private String packageName;
   private String formName;
   private String serverAddress;
   private String serverConnection;
   private String persistenceType;


   public WizardData()
   {
      // Starting with empty arrays lets the lookup and append methods run without null checks.
      this.controls = new ControlProperty[0];
      this.oSets = new ORSetNode[0];
      this.rootDirectory = null;
      this.packageName = null;
      this.formName = null;
      this.serverAddress = null;
      this.serverConnection = null;
      this.persistenceType = null;
   }

   public ControlProperty[] getControls()
   {
      return controls;
   }

   public void setControls(ControlProperty[] controls)
   {
      this.controls = controls;
   }

   public ORSetNode[] getOSets()
   {
      return oSets;
   }

   public void setOSets(ORSetNode[] oSets)
   {
      this.oSets = oSets;
   }

   /**
    * Returns false for null or when an entry with the same name already exists; otherwise appends
    * and returns true.
    */
   public boolean addOrSetNode(ORSetNode oSet)
   {
      if( oSet != null )
      {
         if(containsOrSet(oSet.getName()))
            return false;
         setOSets((ORSetNode[])Utility.appendToArray(getOSets(),oSet));
         return true;
      }
      return false;
   }

   public boolean containsOrSet(String name)
   {
      for(int i=0;i < oSets.length;i++)
      {
         ORSetNode node = oSets[i];
         // Names are compared with equals, so matching is exact and case-sensitive.
         if( node.getName().equals(name) )
            return true;
      }
      return false;
   }

   /**
    * Unlike addOrSetNode there is no duplicate check, so the same property can be appended more
    * than once; only null is rejected.
    */
   public boolean addControlProperty(ControlProperty p)
   {
      if( p != null )
      {
         setControls((ControlProperty[])Utility.appendToArray(getControls(),p));
         return true;
      }
      return false;
   }

   public boolean removeControlProperty(int position)
   {
      // With three controls, positions 0 to 2 remove an entry and return true, while position 3 or
      // above returns false and leaves the array unchanged.
      if( position < controls.length )
      {
         setControls((ControlProperty[])Utility.removeFromArray(getControls(),position));
         return true;
      }
      return false;
   }

   public String getRootDirectory()
   {
      return rootDirectory;
   }

   public void setRootDirectory(String rootDirectory)
   {
      this.rootDirectory = rootDirectory;
   }

   public String getPackageName()
   {
      return packageName;
   }

   public void setPackageName(String packageName)
   {
      this.packageName = packageName;
   }

   public String getServerConnection() {
      return serverConnection;
   }

   public void setServerConnection(String serverConnection) {
      this.serverConnection = serverConnection;
   }

   public String getFormName() {
      return formName;
   }

   public void setFormName(String formName) {
      this.formName = formName;
   }

   public String getServerAddress() {
      return serverAddress;
   }

   public void setServerAddress(String serverAddress) {
      this.serverAddress = serverAddress;
   }


   public String getPersistenceType() {
      return persistenceType;
   }

   public void setPersistenceType(String persistenceType) {
      this.persistenceType = persistenceType;
   }

}
