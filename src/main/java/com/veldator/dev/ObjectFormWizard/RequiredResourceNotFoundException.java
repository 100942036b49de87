/*
 * Checked exception offering three constructors: no arguments, a message, or a message with an
 * underlying cause.
 */
package com.veldator.dev.ObjectFormWizard;

public class RequiredResourceNotFoundException extends Exception{

   public RequiredResourceNotFoundException() {
   }

   public RequiredResourceNotFoundException(String msg) {
      super(msg);
   }

   public RequiredResourceNotFoundException(String msg, Throwable cause) {
      super(msg, cause);
   }
}
