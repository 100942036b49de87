package com.veldator.mvc;

import java.util.Map;

/**
 * Interface used to handle set and get calls
 */
public interface GetSetHandler {
    
    /**
     * This method is called whenever the framework needs to set value and wants
     * to know whether it needs to proceed or not. 
     * @param dView  The dView component for which the set method is called
     * @param value  The submitted value under scrutiny 
     * @param nodePath The nodePath representing the tree structure
     * @param idxPath the internal integer index answering the submitted value request
     * @param setParams Any additional name-value pair parameters like known names in <code>NodeAttributes</code> passed in the form of a java Map
     * @return whether the set call can proceed
     */
    boolean handleSet(DView dView, Object value, Object nodePath,
        int[] idxPath, Map setParams);
    
    /** This method is called whenever the framework needs to get a value
     * and allows the value to be modified. 
     * @param dView  The dView component for which the get method is called
     * @param value The modified value
     * @param idxPath the internal integer index answering the modified value request
     * @param getParams Any additional name-value pair parameters like known names in <code>NodeAttributes</code> passed in the form of a java Map
     * @return The new modified value if any
     */
    Object handleGet(DView dView, Object value, 
        int[] idxPath, Map getParams);
}
