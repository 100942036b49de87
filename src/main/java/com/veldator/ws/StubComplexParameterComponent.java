/*
 * Describes one named, typed member of a complex type, or one input parameter of an operation: its
 * class name, its variable name, whether it is an array and whether it is in-out.
 */
package com.veldator.ws;

import java.io.Serializable;

/** Represents an attribute of an entity, </br>
 * used internally by the Stub generator for WS
 * 
 */
public class StubComplexParameterComponent implements Serializable {
	String className = null;
    String variableName = null;
    boolean bArray = false;
    boolean bInOut = false;
    private static final long serialVersionUID = 3282348173992744427L;
    
    public StubComplexParameterComponent() {
      bArray = false;
    }
    
    public StubComplexParameterComponent( String className,
                                          String variableName,
                                          boolean bArray) {
        this();
        setClassName(className);
        setVariableName(variableName);
        setArray(bArray);
    }
    
    /**
     * Builds through the three-argument constructor and then sets the in-out flag; the other
     * constructors leave that flag false.
     */
    public StubComplexParameterComponent( String className, 
    									  String variableName, 
    									  boolean bArray, 
    									  boolean bInOut ){
    	this( className, variableName, bArray );
    	this.bInOut = bInOut;
    }
      
    
    public String getClassName(){ return className; }  

    public void setClassName( String className ){
      this.className = className;     
    }

    
    public String getVariableName(){ return variableName; }

    public void setVariableName( String variableName ){
      this.variableName = variableName;
    }
    
    
    public boolean isArray() { return bArray; }

    public void setArray( boolean bArray ){ this.bArray = bArray; }
    
    /**
     * Leaves out the in-out flag. For example, class int, variable x, not an array, gives a tab,
     * "ClassName: int , VariableName: x  isArray: false" and a newline.
     */
    public String toString() {
      StringBuffer b = new StringBuffer();
      b.append("\tClassName: ");
      b.append( getClassName(  ) );
      b.append(" , VariableName: ");
      b.append( getVariableName() );
      b.append("  isArray: ");
      b.append( isArray() );
      b.append("\n");
      
      return b.toString();
    }
    
    public boolean isInOut(){ return bInOut; }
    
    public void setInOut( boolean bInOut ){ this.bInOut = bInOut; }
}
