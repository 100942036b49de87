package com.veldator.mvc;

/**
 * <code>OViewSimple</code> is an <em>O</em> simple (atomic) display field 
 * recognized by the <code>Dictionary</code> package.</p>
 * 
 * <code>OViewSimple</code> represents the UI component (such as <code>OTextField</code>,
 * and <code>OTableRenderer</code>/<code>OTableEditor</code>) built with this end-user
 * display data.</p>
 * 
 * In addition, <code>OViewSimple</code> defines the methods that get and set the
 * display field by simple path name, and that identify whether the display field
 * supports selection path. 
 * 
 * <p><code>SimpleHandler</code> calls the following methods to accomplish communication
 * with the data model.<p>
 * <ul>
 * <li>{@link #getViewValue} gets from the approximately associated <em>O</em> end-user display field
 * the end-user view data currently shown to the end user.<p>
 * <li>{@link #setViewValue} ends set front-end data to the end-user display field.
 * <li>{@link #getViewValueOrig} returns the end-user view data originally used by the front end
 * at population time for populating the end-user display field.<p>
 * <li>{@link #setViewValueOrig} ends set border-form data to the end-user display field.
 * 
 * <p><code>DPanel</code> calls also the following methods:<p>
 *<ul>
 * <li>{@link #isEmpty} to check if the display field is empty so that {@link Formatter} does not
 *  need to intercept any further population and context events;<p>
 * <li>{@link #getModelValue} to retrieve data model from the end-user sum display data.<p>
 * 
 * <code>SimpleHandler</code> would throw a {@link ClassCastException} if these methods
 * retrieved objects that do not apply to the display field's class.
 * 
 * @see OHandler
 * @see DPanel
 * 
 */
public interface OViewSimple extends DViewSimple, SelPathConsumer {

	/**
	 *  Returns the recordset's name to which this display field belongs. 
	 *  This information is the key to associate selection paths to corresponding
	 *  recordsets.<p>
	 *
	 *  The field would have placed such recordset name within the Data Window's
	 *  dictionary table.
	 *  
	 *  @return the name of the recordset to which this formatter's UI object belongs
	 *  @see #setOSetName
	 */
	String getOSetName();

	/**
	 *  Sets the recordset to which the <em>O</em> zone field belongs. The SimpleHandler
	 *  will call <code>setOSetName()</code> method automatically as soon as it identifies
	 *  the appropriate recordset name for this field.<p>
	 *   
	 *  This information is the key to associate selection paths to corresponding UI
	 *  objects.<p>
	 *  
	 *  The field would have placed such recordset name within the Data Window's
	 *  dictionary table.
	 *  
	 *  @param OSetName the name of the recordset to which this UI object belongs
	 *  @see #getOSetName
	 */
	void setOSetName(String OSetName);

	/**
	 *  Returns the <code>OHandler</code> assigned to this display field.
	 *  
	 *  @return the <code>OHandler</code> assigned to this display field
	 *  @see OHandler
	 *  @see #setOHandler
	 */
	OHandler getOHandler();

	/**
	 *  Sets the <code>OHandler</code> assigned to the simple display field. The
	 *  <code>SimpleHandler</code> will call <code>setOHandler(OHandler)</code> method
	 *  automatically as soon as it identifies a <code>OHandler</code> for this field.
	 *  
	 *  @param OHandler the new <code>OHandler</code> for this field
	 *  @see OHandler
	 *  @see #getOHandler
	 */
	void setOHandler(OHandler OHandler);

	/**
	 *  Returns a <code>Formatter</code> assigned to this display field.
	 *  
	 *  @return a <code>Formatter</code> assigned to this display field
	 *  @see Formatter
	 */
	Formatter getFormatter();

	/**
	 *  Sets a <code>Formatter</code> assigned to this simple display field. The 
	 *  <code>SI</code> class will call <code>setFormatter(Formatter)</code> method 
	 *  automatically as soon as it identifies a <code>Formatter</code> for this field.
	 *  
	 *  @param formatter the new <code>Formatter</code> for this display field
	 *  @see Formatter
	 */
	void setFormatter(Formatter formatter);

	/**
	 *  Returns the simple display data currently shown to the end user. The 
	 *  returned object should be of the simple display field's class (or an exception
	 *  will be generated).
	 *  
	 *  @return a view object instance for this UI - object instance of the simple display field's UI class
	 *  @see #setViewValue
	 */
	Object getViewValue();

	/**
	 *  Sets simple display data currently shown to the end user. The 
	 *  view data can be of any class type. The conversion will be done by {@link Formatter}.
	 * 
	 *  @param val a view instance for the view field
	 */
	void setViewValue(Object val);

	/**
	 *  Returns the simple display data originally used by the <code>SimpleHandler</code>
	 *  at population time for populating the simple display field. The returned 
	 *  object should be of the simple display field's class, or <code>ClassCastException</code>
	 *  will be thrown.
	 *  
	 *  @return an object instance of the simple display field's class
	 */
	Object getViewValueOrig();

	/**
	 *  Sets the simple display data originally used by the <code>SimpleHandler</code>
	 *  at population time for populating the simple display field.  The
	 *  view data can be of any class type. The conversion will be done by {@link Formatter}.
	 *  
	 *  @param val a view instance for the field
	 */
	void setViewValueOrig(Object val);

	/**
	 *  Returns the simple model data instance from the simple display field.
	 *  The returned object is of one of the data model's classes which were discussed
	 *  for <code>SimpleHandler</code> and its subclasses.<p>
	 *  
	 *  <code>SimpleHandler</code> derives the object from the simple display data
	 *  using a formatter. It would not throw any exception if the object did not
	 *  belong to the classes above. However, at the time to <code>update()</code> time,
	 *  <code>SimpleHandler.generateSQL()</code> throws a 
	 *  <code>DictionaryException</code>.
	 *  
	 *  @return a model object instance for this object instance of the simple display field's UI class
	 *  @see #setModelValue
	 */
	Object getModelValue();

	/**
	 *  Sets the simple model data instance of the simple display field.
	 *  
	 *  @param val a model object instance for this display field
	 *  @see #getModelValue
	 */
	void setModelValue(Object val);

	/**
	 *  Returns the <code>Object</code> that represents this data window's column.<p>
	 *   
	 *  In case it was a Swing component, it would be a <code>Container</code> or a <code>JComponent</code>.
	 *  
	 *  @return the <code>Object</code> that represents this data window's column
	 *  @see #getObjectClass
	 */
	Object getInstance();

	/**
	 *  Returns the filed's <code>Class</code> object; in other words, the object class
	 *  of the specific type of UI with which the simple field is implemented and from which
	 *  the object instance was built.

	 *  @return the object class of the specific type of control with which the simple display field is implemented
	 *  @see #getInstance
	 */
	Class getObjectClass();

	/**
	 *  Returns whether this display field is a key field.
	 *  
	 *  @return <code>true</code> if this display field is a key field
	 */
	boolean isKey();

	/**
	 *  Sets whether this display field is a key field.
	 *  
	 *  @param key <code>true</code> if this display field is a key field
	 */
	void setKey(boolean key);

	/**
	 *  Returns whether this display field is a primary key field.
	 *  
	 *  @return <code>true</code> if this display field is a primary key field
	 */
	boolean isKeyPrimary();

	/**
	 *  Sets whether this display field is a primary key field.
	 *  
	 *  @param keyPrimary <code>true</code> if this display field is a primary key field
	 */
	void setKeyPrimary(boolean keyPrimary);

	/**
	 *  Returns the partial key value of this display field.
	 *  
	 *  @return the partial key value
	 */
	Object getPartialKeyValue();

	/**
	 *  Sets the partial key value of this display field.
	 *  
	 *  @param partialKeyValue the partial key value
	 */
	void setPartialKeyValue(Object partialKeyValue);

	/**
	 *  Returns whether this display field is required.
	 *  
	 *  @return <code>true</code> if this display field is required
	 */
	boolean isRequired();

	/**
	 *  Sets whether this display field is required.
	 *  
	 *  @param required <code>true</code> if this display field is required
	 */
	void setRequired(boolean required);

	/**
	 *  Returns whether the simple display data shown to the end user are empty.
	 *  
	 *  @return <code>true</code> if the simple display data shown to the end user are empty
	 */
	boolean isEmpty();

	/**
	 *  Clears the simple display data.
	 */
	void clear();
}
