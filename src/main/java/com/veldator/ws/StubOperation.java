/*
 * Describes one web service operation: its service, port, Java operation name, return class with
 * an array flag, and an ordered list of input parameters. getOperationSignature renders all of
 * these as a readable call signature.
 */
package com.veldator.ws;

import java.io.Serializable;
import java.util.Vector;

/** Contains a definition of a Web Service operation. </br>
 * This is: full name of the operation, return type, input parameters.<br>
 * 
 * Used internally by the Stub generator for WS.
 *
 */
public class StubOperation implements Serializable {
	/**
	 * The string fields start empty, so a return class that was never set prints as void in the
	 * signature.
	 */
	String serviceName = "";
    String portName = "";
    String javaOpName = ""; 
    String returnClass = "";
    boolean bReturnIsArray = false;
    /**
     * Holds StubComplexParameterComponent items; getOperationSignature casts each one to that
     * type.
     */
    Vector vParameters = new Vector();
    private static final long serialVersionUID = 1714263464787922094L;
    
    public StubOperation( ) {}
    
    public StubOperation( String serviceName, 
                          String portName, 
                          String javaOpName, 
                          String returnClass, 
                          boolean bReturnIsArray) {
      this();
      setServiceName(serviceName);
      setPortName( portName );
      setJavaOpName( javaOpName );
      setReturnClass( returnClass );
      setReturnArray( bReturnIsArray);
    }
    
    public String getServiceName(){ return serviceName; }
    
    public void setServiceName( String serviceName ){
      this.serviceName = serviceName;
    }
    
   
    public String getPortName(){ return portName; }
    
    public void setPortName( String portName ){
      this.portName = portName;
    }
    
    
    public String getJavaOpName(){ return javaOpName; }
    
    public void setJavaOpName( String javaOpName ){
      this.javaOpName = javaOpName;
    }
    
    
    public String getReturnClass(){ return returnClass; }
    
    public void setReturnClass( String returnClass ) {
      this.returnClass = returnClass;
    }

    
    public boolean isReturnArray(){  return bReturnIsArray; }
    
    public void setReturnArray( boolean bReturnIsArray ){
      this.bReturnIsArray = bReturnIsArray;
    }
    
    
    public Vector getInputParameters(){ return vParameters; } 
    
    /**
     * Always throws; add parameters one at a time through addInputParameter, or through the Vector
     * from getInputParameters.
     */
    public void setInputParameters( Vector vParameters ) throws IllegalStateException {
      throw new IllegalStateException("This method should never be used. Use public void addInputParameter( StubComplexParameterComponent param)");      
    }
    
    public void addInputParameter( StubComplexParameterComponent param ){
      if( param != null )
        vParameters.add( param );
    }
    
    
    /** Returns the call signature</br>
     * of the operation
     */
    public String getOperationSignature(){
      // Builds the text as service:port: return name(params). For example, service S, port P,
      // return int with the array flag set, name sum, and parameters int a and int b give "S:P:
      // int[] sum(int a, int b)".
      StringBuffer b = new StringBuffer();
      b.append( getServiceName() );
      b.append(":");
      b.append( getPortName() );
      b.append(": ");
      
      // A null or empty return class prints as void, and the array flag still applies, so void[]
      // appears when it is set.
      if( getReturnClass()== null || getReturnClass().length() == 0 )
        b.append("void");
      else
        b.append( getReturnClass() );
      
      if( isReturnArray() )
        b.append("[]");       
      b.append( " ");
      
      b.append( getJavaOpName() );
      b.append("(");
      
      StringBuffer bin = new StringBuffer();
      Vector vi = getInputParameters(); 
      for( int i = 0; i < vi.size(); i ++ ){
        StubComplexParameterComponent param = (StubComplexParameterComponent)vi.get(i);
        bin.append( param.getClassName() );
        bin.append(" ");
        bin.append( param.getVariableName() );
        bin.append(", ");
      }
      // Cuts the trailing ", " after the last parameter. With no parameters the buffer stays
      // empty, and the parentheses print with nothing between them.
      if( bin.length() > 0 )
        bin.setLength( bin.length() - 2);
        
      b.append(bin.toString());
      b.append(")");
      
      return b.toString();
    }
  }
