package com.veldator.dev.ObjectFormWizard;

import java.io.Serializable;

/**
 * A short name and the code it stands for, as kept in the options (formatters, renderers and
 * editors).
 */

public class OptionsNameCodePair implements Serializable
{
   /**
    * The serialVersionUID stays fixed so option pairs serialized earlier still load.
    */
   private static final long serialVersionUID = 1L;

   private String shortName;
   private String code;

   /**
    * The no-argument constructor leaves both fields null until the setters run.
    */
   public OptionsNameCodePair()
   {
   }

   public String getShortName() {
      return shortName;
   }

   public void setShortName(String shortName) {
      this.shortName = shortName;
   }

   public String getCode() {
      return code;
   }

   public void setCode(String code) {
      this.code = code;
   }

}
