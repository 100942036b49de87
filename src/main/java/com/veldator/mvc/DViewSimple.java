package com.veldator.mvc;

/**
 * Some additional interface needed to be satisfy certain dynamic state
 * for a simple type of component, like a text field
 * 
 *
 */
public interface DViewSimple  extends DView {
    /**
     * Any DView that is a simple component must offer focus and clearing.
     */
    void requestFocus();
    void clear();
}
