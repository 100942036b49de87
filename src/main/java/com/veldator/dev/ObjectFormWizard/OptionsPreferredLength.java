package com.veldator.dev.ObjectFormWizard;

import java.io.Serializable;

/**
 * The length to use for a datatype, and whether that preferred length is used at all.
 */

public class OptionsPreferredLength implements Serializable
{
   /**
    * The serialVersionUID stays fixed so stored options still deserialize.
    */
   private static final long serialVersionUID = 1L;

   private String name;
   private int length;
   private boolean preferredLength;

   /**
    * A new instance has a null name, length 0 and preferredLength false, so it asks for no
    * preferred length.
    */
   public OptionsPreferredLength()
   {
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getLength() {
      return length;
   }

   public void setLength(int length) {
      this.length = length;
   }

   public boolean getPreferredLength() {
      return preferredLength;
   }

   public void setPreferredLength(boolean preferredLength) {
      this.preferredLength = preferredLength;
   }

}
