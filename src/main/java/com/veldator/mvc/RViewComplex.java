package com.veldator.mvc;

/**
 * This implementation of DViewComplex is used for the controlling 
 * model-view communication in any view complex components which is,
 * the RTable
 */
public interface RViewComplex extends DViewComplex{
    boolean isRelational();
    void setRelational(boolean relational);
}
