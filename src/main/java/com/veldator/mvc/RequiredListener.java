package com.veldator.mvc;

import java.util.EventListener;

/**
 * Listener notified when a control specified as required is needed.
 */
public interface RequiredListener extends EventListener {
   /**
    * The object passed is left to the implementation to interpret.
    */
   public void controlRequired(Object object);
}
