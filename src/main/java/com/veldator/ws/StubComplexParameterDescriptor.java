/*
 * Describes a complex type as a class name plus an ordered Vector of StubComplexParameterComponent
 * members, which toString prints in insertion order after a header line.
 */
package com.veldator.ws;

import java.io.Serializable;
import java.util.Vector;

/** Used to describe an entity as:</br> 
 * set of attributes and their types,</br> 
 * it is used internally by the Stub Generator
 * 
 */
public class StubComplexParameterDescriptor implements Serializable {
	String className = null;
    /**
     * getComps returns this Vector itself and setComps replaces it whole, unlike the add-only
     * collections of the other stub classes.
     */
    Vector paramList = new Vector();
    private static final long serialVersionUID = 1447684989550354978L;
      
    public StubComplexParameterDescriptor() {}
    
    public StubComplexParameterDescriptor( String className ){
      this();    
      setClassName( className );
    }
    
    
    public String getClassName(){  return className; }

    public void setClassName( String className ){
      this.className = className;      
    }
    

     public void addComponent( StubComplexParameterComponent component ){
       if( component != null )
         paramList.add(component); 
     }
    
    /**
     * Removes the first element equal to component. StubComplexParameterComponent does not
     * override equals, so equal here means the same object.
     */
    public void removeComponent( StubComplexParameterComponent component ) {
      if( component != null )  
        paramList.remove( component );
    }
      
    public int size(){ return paramList.size(); }
    
    /**
     * Returns a new array, so changing the array leaves the list untouched. An element that is not
     * a StubComplexParameterComponent, which setComps can bring in, makes System.arraycopy throw
     * ArrayStoreException.
     */
    public StubComplexParameterComponent[] getComponents(){
      Object[] elements = paramList.toArray();
      StubComplexParameterComponent[] array = new StubComplexParameterComponent[elements.length];
      System.arraycopy( elements, 0, array, 0, elements.length );
      
      return array;     
    }
    
    
    public String toString() {
      StringBuffer b = new StringBuffer();
      b.append("ComplexType ClassName: ");
      b.append( getClassName() );
      b.append("\n");
    
      for( int i = 0; i < size(); i ++ ){
        b.append(paramList.get(i).toString());
      }
      
      b.append("\n");
      return b.toString();
    }
    
    public Vector getComps(){ return paramList; }
    
    public void setComps( Vector list ){ paramList = list; }
}
