package com.veldator.mvc;

import java.util.EventListener;
import java.util.Map;

/**
 * The interface for implementing framework handlers. This is used for handling proxy
 * set type calls whenever the framework wants to know whether it should modify overall data
 * structure or not. In addition, it is also called whenever framework switches the view
 * components either with select, add or delete type of events on an aggregation like DTable etc.
 * component containing multiple rows
 */
public interface HandleSetListener extends EventListener {

	/**
	 * SetCalled invoked for a set value call
     * @param dView - The dview used to accept value
     * @param value - The user submitted value
     * @param nodePath  - The nodePath representing tree structure
     * @param idxPath - The idxPath an integer version of the nodePath
     * @param mapParams - The mapParams name-value pairs of additional information
	 */
    void handleSetCalled(DView dView, Object value, 
        Object nodePath, int[] idxPath, Map mapParams);
}
