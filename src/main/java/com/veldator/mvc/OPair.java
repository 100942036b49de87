/*
 * Pairs a working object with its original and holds an optional persistent ID, mirrored into the
 * shared Utility.getPersistentIDs registry under the object. A pair with an object but no original
 * counts as new; a lock-failure flag and a processed flag are carried along.
 */
package com.veldator.mvc;

import java.io.Serializable;

public class OPair implements Serializable{
    Object object;
    Object original;
    Serializable id=null;
    boolean lockFailed=false;
    protected boolean processed=false;
    
    public OPair(Object realObject, Object original) {
        this.object=realObject;
        this.original=original;
    }
    
    public Object getObject(){
        return object;
    }
    
    // Keeps the persistent ID registry in step with the wrapped object
    public void setObject(Object object){
        // Only when a previous object exists does the registry change: nulling the object removes
        // the old entry, and a new object that is a different reference is mapped to the current
        // ID, or removed when there is no ID.
        if (this.object!=null){
            if (object!=null){
                if (this.object!=object){
                    if (getId()==null) Utility.getPersistentIDs().remove(object);
                    else Utility.getPersistentIDs().put(object, getId());
                }
            }
            else Utility.getPersistentIDs().remove(this.object);
        }
        this.object=object;
    }
    
    public Object getOriginal(){
        return original;
    }

     public void setOriginal(Object original){
        this.original=original;
    }
    
    public Serializable getId(){
        return id;
    }
    
    public void setId(Serializable id){
        // A null ID drops the current object's registry entry; a non-null ID is recorded only
        // while an object is present.
        this.id=id;
        if (id==null) Utility.getPersistentIDs().remove(getObject());
        else {
            if (getObject()!=null) Utility.getPersistentIDs().put(getObject(), id);
        }
    }
    
    public boolean isLockFailed(){
        return lockFailed;
    }
    
    public void setLockFailed(boolean lockFailed){
        this.lockFailed=lockFailed;
    }
    
    public boolean isNew(){
        if (getObject()!=null && getOriginal()==null) return true;
        else return false;
    }
}
