package com.veldator.mvc.view;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class OListBeanInfo extends SimpleBeanInfo {

  // Bean descriptor//GEN-FIRST:BeanDescriptor
  private static BeanDescriptor getBdescriptor(){
    // No customizer class is given.
    BeanDescriptor beanDescriptor = new BeanDescriptor ( com.veldator.mvc.view.OList.class, null );
    return beanDescriptor;
  }//GEN-LAST:BeanDescriptor

  // Property identifiers//GEN-FIRST:Properties
  private static final int PROPERTY_selPathAncestor = 0;
  private static final int PROPERTY_selPathNameToUse = 1;
  private static final int PROPERTY_selPathNamesToUpdate = 2;
  private static final int PROPERTY_zzzDoNotUse = 3;

  // Property array
  private static PropertyDescriptor[] properties = null;

  /**
   * Builds a new array on every call and stores it in the shared static field.
   */
  private static PropertyDescriptor[] getPdescriptor(){
    properties = new PropertyDescriptor[4];

    // An IntrospectionException is ignored, so a misnamed accessor leaves its entry null and the
    // setPreferred calls below throw NullPointerException.
    try {
      properties[PROPERTY_selPathAncestor] = new PropertyDescriptor ( "selPathAncestor", com.veldator.mvc.view.OList.class, "getSelPathAncestor", "setSelPathAncestor" );

      properties[PROPERTY_selPathNameToUse] = new PropertyDescriptor ( "selPathNameToUse", com.veldator.mvc.view.OList.class, "getSelPathNameToUse", "setSelPathNameToUse" );

      properties[PROPERTY_selPathNamesToUpdate] = new PropertyDescriptor ( "selPathNamesToUpdate", com.veldator.mvc.view.OList.class, "getSelPathNamesToUpdate", "setSelPathNamesToUpdate" );

      // Exposes getDModel under a dummy property name; its setter only calls
      // Utility.neverCallThisMethod.
      properties[PROPERTY_zzzDoNotUse] = new PropertyDescriptor ( "zzzDoNotUse", com.veldator.mvc.view.OList.class, "getDModel", "neverCallThisMethod" );

    } catch( IntrospectionException e ) {
    }

    properties[PROPERTY_selPathNameToUse].setPreferred(true);
    properties[PROPERTY_selPathNamesToUpdate].setPreferred(true);
    properties[PROPERTY_selPathAncestor].setPreferred(true);
    properties[PROPERTY_zzzDoNotUse].setPreferred(true);

    return properties;
  }//GEN-LAST:Properties

  // EventSet identifiers//GEN-FIRST:Events

  // EventSet array
  private static EventSetDescriptor[] eventSets = null;

  /**
   * Null tells introspection to find the event sets itself.
   */
  private static EventSetDescriptor[] getEdescriptor(){
    return eventSets;
  }//GEN-LAST:Events

  // Method identifiers//GEN-FIRST:Methods

  // Method array
  private static MethodDescriptor[] methods = null;

  /**
   * Null tells introspection to find the methods itself.
   */
  private static MethodDescriptor[] getMdescriptor(){
    return methods;
  }//GEN-LAST:Methods

  /**
   * -1 means no default property or event.
   */
  private static final int defaultPropertyIndex = -1;//GEN-BEGIN:Idx
  private static final int defaultEventIndex = -1;//GEN-END:Idx


//GEN-FIRST:Superclass

  /**
   * Returns the bean info of the superclass of OList.
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    // Adds the JList bean info so inherited properties are still listed beside the four declared
    // here.
    Class superclass = com.veldator.mvc.view.OList.class.getSuperclass();
    BeanInfo sbi = null;
    try {
      sbi = Introspector.getBeanInfo(superclass);
    } catch( IntrospectionException ex ) {
    }
    // If introspection of the superclass fails the array holds a single null element.
    return new BeanInfo[] { sbi };
  }

//GEN-LAST:Superclass

  /**
   * Gets the bean's <code>BeanDescriptor</code>s.
   *
   * @return BeanDescriptor describing the editable
   * properties of this bean.  May return null if the
   * information should be obtained by automatic analysis.
   */
  public BeanDescriptor getBeanDescriptor() {
    return getBdescriptor();
  }

  /**
   * Gets the bean's <code>EventSetDescriptor</code>s.
   *
   * @return  An array of EventSetDescriptors describing the kinds of
   * events fired by this bean.  May return null if the information
   * should be obtained by automatic analysis.
   */
  public EventSetDescriptor[] getEventSetDescriptors() {
    return getEdescriptor();
  }

  /**
   * Gets the bean's <code>PropertyDescriptor</code>s.
   *
   * @return  An array of PropertyDescriptors describing the editable
   * properties supported by this bean.  May return null if the
   * information should be obtained by automatic analysis.
   * <p>
   * If a property is indexed, then its entry in the result array will
   * belong to the IndexedPropertyDescriptor subclass of PropertyDescriptor.
   * A client of getPropertyDescriptors can use "instanceof" to check
   * if a given PropertyDescriptor is an IndexedPropertyDescriptor.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return getPdescriptor();
  }

  /**
   * Gets the bean's <code>MethodDescriptor</code>s.
   *
   * @return  An array of MethodDescriptors describing the methods
   * implemented by this bean.  May return null if the information
   * should be obtained by automatic analysis.
   */
  public MethodDescriptor[] getMethodDescriptors() {
    return getMdescriptor();
  }

  /**
   * A bean may have a "default" property that is the property that will
   * mostly commonly be initially chosen for update by human's who are
   * customizing the bean.
   * @return  Index of default property in the PropertyDescriptor array
   * 		returned by getPropertyDescriptors.
   * <P>	Returns -1 if there is no default property.
   */
  public int getDefaultPropertyIndex() {
    return defaultPropertyIndex;
  }

  /**
   * A bean may have a "default" event that is the event that will
   * mostly commonly be used by human's when using the bean.
   * @return Index of default event in the EventSetDescriptor array
   *		returned by getEventSetDescriptors.
   * <P>	Returns -1 if there is no default event.
   */
  public int getDefaultEventIndex() {
    return defaultEventIndex;
  }
}
