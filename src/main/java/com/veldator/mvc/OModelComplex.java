/*
 * Contract for complex models bound to an object set by name.
 */
package com.veldator.mvc;

public interface OModelComplex extends DModelComplex{
    
    public String getOSetName();
    
    public void setOSetName(String name);
    
}
