package com.veldator.ws;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/** Contains definition of a Stub that includes</br> 
 * the description and type of entities used by it</br> 
 * and a list of the operations it can execute, </br>
 * used internally by the Stub Generator.
 * 
 */
public class StubDescriptor implements Serializable {
	/**
	 * Complex types are keyed by class name. Operations keep the order in which they were added.
	 */
	Hashtable hComplexType = new Hashtable();
    Vector vOperation = new Vector();
    private static final long serialVersionUID = 1542208435063448085L;

    public Hashtable getComplexTypes() { return hComplexType; }

    /**
     * A second type under the same class name replaces the first. A null name or descriptor is
     * ignored.
     */
    public void addComplexType( String className, StubComplexParameterDescriptor c ){
      if( (c == null) || (className == null)) return;
      hComplexType.put( className, c );
    }

    /**
     * Always throws, so the table is filled only through addComplexType.
     */
    public void setComplexTypes( Hashtable hComplexType ) {
      throw new IllegalStateException("This method should never be used. Use  public void addComplexType( String className, StubComplexParameterDescriptor c)");
    }


    /**
     * Null when no type is registered under className. Hashtable.get throws NullPointerException
     * for a null className.
     */
    public StubComplexParameterDescriptor getComplexType( String className ) {
      Object complexType = getComplexTypes().get( className );
      if( complexType == null )
        return null;

      return (StubComplexParameterDescriptor)complexType;
    }


    public Vector getOperations() { return vOperation; }

    public void addOperation( StubOperation op ) {
      if( op != null )
        vOperation.add( op );
    }

    public void setOperations( Vector vOperation ) {
      // Always throws, so operations are added only through addOperation.
      throw new IllegalStateException("This method should never be used. Use public void addOperation( StubOperation op)");
    }
}
