package com.veldator.mvc;

import java.util.EventListener;

/**
 * Implement this interface to listen to refresh events.
 */
public interface RefreshListener extends EventListener {

    /**
     * This method is called when a model refresh is needed.
     * 
     * @param panel the DPanel the refresh applies to
     */
    void refreshCalled(DPanel panel);
    
    
}
