/*
 * Describes the RTree bean to JavaBeans introspection and builder tools. Each descriptor getter
 * resolves the RTree class through loadClass the first time it is needed and caches it in the
 * static rTreeClass field, which every later getter reuses. Four properties get explicit getter
 * and setter names, display flags and short descriptions. Event sets and methods are left null,
 * and the superclass's bean info is supplied as additional info so inherited properties still
 * appear.
 */
package com.veldator.mvc.view;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p>This class implements the <code>BeanInfo</code> interface for the <code>RTree</code> JavaBean component.</p>
 *
 */
public class RTreeBeanInfo extends SimpleBeanInfo
{
	// Bean descriptor//GEN-FIRST:BeanDescriptor
	private  static BeanDescriptor getBdescriptor(){
		// The null second argument means RTree has no customizer class.
		BeanDescriptor beanDescriptor = new BeanDescriptor(  rTreeClass == null ? rTreeClass = loadClass ("com.veldator.mvc.view.RTree") : rTreeClass
		, null );
//GEN-HEADEREND:BeanDescriptor

// Here you can add code for customizing the BeanDescriptor.

		return beanDescriptor;
    }//GEN-LAST:BeanDescriptor



	// Property identifiers//GEN-FIRST:Properties
	private static final int PROPERTY_hierarchicalSQL = 0;
	/**
	 * These constants are indexes into the array built by getPdescriptor, so each must be unique
	 * and below that array's length.
	 */
	private static final int PROPERTY_nodeDefinitionListener = 1;
	private static final int PROPERTY_nodeSelectedSQL = 2;
	private static final int PROPERTY_nodeSelectedDPanel = 3;

// Property array 
	private  static PropertyDescriptor[] getPdescriptor(){
		// The length must equal the number of PROPERTY_ constants; adding a property means raising
		// it.
		PropertyDescriptor[] properties = new PropertyDescriptor[4];
	
		try {
			// The descriptor constructor throws IntrospectionException if RTree lacks the named
			// getter or setter; the catch below only prints the stack trace.
			properties[PROPERTY_hierarchicalSQL] = new PropertyDescriptor ("hierarchicalSQL", rTreeClass == null ? rTreeClass = loadClass ("com.veldator.mvc.view.RTree") : rTreeClass,  "getHierarchicalSQL",  "setHierarchicalSQL" );
			// Preferred properties are meant to be shown prominently by builder tools.
			properties[PROPERTY_hierarchicalSQL].setPreferred (true);
			properties[PROPERTY_nodeDefinitionListener] = new PropertyDescriptor ("nodeDefinitionListener", rTreeClass == null ? rTreeClass = loadClass ("com.veldator.mvc.view.RTree") : rTreeClass,  "getNodeDefinitionListener",  "setNodeDefinitionListener" );
			properties[PROPERTY_nodeDefinitionListener].setPreferred (true);
			properties[PROPERTY_nodeSelectedSQL] = new PropertyDescriptor ("nodeSelectedSQL", rTreeClass == null ? rTreeClass = loadClass ("com.veldator.mvc.view.RTree") : rTreeClass,  "getNodeSelectedSQL",  "setNodeSelectedSQL" );
			properties[PROPERTY_nodeSelectedSQL].setPreferred (true);
			properties[PROPERTY_nodeSelectedDPanel] = new PropertyDescriptor ("nodeSelectedDPanel", rTreeClass == null ? rTreeClass = loadClass ("com.veldator.mvc.view.RTree") : rTreeClass,  "getNodeSelectedDPanel",  "setNodeSelectedDPanel" );
			// An expert property may be hidden by builder tools unless advanced properties are
			// shown.
			properties[PROPERTY_nodeSelectedDPanel].setExpert (true);
} catch(IntrospectionException e) {e.printStackTrace();}//GEN-HEADEREND:Properties

// Here you can add code for customizing the properties array.
		properties[PROPERTY_hierarchicalSQL].setShortDescription("The SQL statement needed to create the entire tree. This SQL statement is the same as the SQL statement required in Oracle forms to create a hierarchical tree. ");
		properties[PROPERTY_nodeDefinitionListener].setShortDescription("The listener that allows the developer to provide the SQL needed to create the children for each node.");
		properties[PROPERTY_nodeSelectedSQL].setShortDescription("The SQL to be executed every time a node in the tree is selected.");
		properties[PROPERTY_nodeSelectedDPanel].setShortDescription("The DPanel which will receive the data of the SQL statement executed upon node selection.");
		return properties;	
      }//GEN-LAST:Properties




	// EventSet identifiers//GEN-FIRST:Events
	private static EventSetDescriptor[] eventSets = null;
//GEN-HEADEREND:Events

// EventSet array

    private static EventSetDescriptor[]  getEdescriptor(){
		// Under the BeanInfo contract, returning null tells the Introspector to find the event
		// sets itself by reflection.
		return eventSets;
	}//GEN-LAST:Events


	// Method identifiers//GEN-FIRST:Methods
	private static MethodDescriptor[] methods = null;
//GEN-HEADEREND:Methods

// Method array 
    private static MethodDescriptor[] getMdescriptor(){
		// As with event sets, null lets the Introspector find the methods by reflection.
		return methods;
	}//GEN-LAST:Methods





//GEN-FIRST:Superclass

	public BeanInfo[] getAdditionalBeanInfo (){
  		Class superclass = null;
  		BeanInfo sbi = null;
		// Introspecting RTree's direct superclass lets the Introspector merge inherited
		// descriptors with the ones declared here.
		superclass = ( rTreeClass == null ? rTreeClass = loadClass ("com.veldator.mvc.view.RTree") : rTreeClass ).getSuperclass ();
		try{
	   		 // If introspection fails, the exception is ignored and the returned array holds a
	   		 // null entry.
	   		 sbi = Introspector.getBeanInfo (superclass);
	  	}
		catch (IntrospectionException ex){
	  	}

		return new BeanInfo[] { sbi };
	}//GEN-LAST:Superclass






	// Define the default property, event and method//GEN-FIRST:Default
     	private static final int defaultPropertyIndex = -1;
     	/**
     	 * Under the BeanInfo contract, -1 means there is no default property or default event.
     	 */
     	private static final int defaultEventIndex = -1;//GEN-LAST:Default
	
	// Here you can add code for customizing the Beaninfo.

	public BeanDescriptor getBeanDescriptor (){
		return getBdescriptor();
	}

    	public PropertyDescriptor[] getPropertyDescriptors (){
	return getPdescriptor();
	}

	public EventSetDescriptor[] getEventSetDescriptors (){
		return getEdescriptor();
	}

	public MethodDescriptor[] getMethodDescriptors (){
		return getMdescriptor();
    	}

	public int getDefaultPropertyIndex() {
		return defaultPropertyIndex;
	}

	public int getDefaultEventIndex() {
		return defaultEventIndex;
	}

    // Static fields begin//GEN-BEGIN:Statics
  // Static fields to hold Class constants
    static Class  rTreeClass;

  // Static methods to load classes
    static Class loadClass (String className) {
  Class loadedClass = null;
  try {
      // Class.forName uses the class loader that loaded RTreeBeanInfo.
      loadedClass = Class.forName (className);
  } catch(ClassNotFoundException e) {
      // The checked ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with
      // the original as its cause, so callers need no throws clause. The cast is needed because
      // initCause returns Throwable.
      throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
  }
  return loadedClass;
    }

    // Static fields end//GEN-END:Statics
}
