package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.Formatter;
import com.veldator.mvc.InterceptFocus;
import com.veldator.mvc.MultiPathOViewSimple;
import com.veldator.mvc.OHandler;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;

/**
 * OComboBox is an OView that wraps a combobox. 
 * 
 */

public class OComboBox extends JComboBox implements MultiPathOViewSimple, InterceptFocus, ActionListener
{	
	protected Object origValue = null;
	protected boolean bRequired = false;
	protected boolean bRefresh = false;
	protected Object instance = null; //this is the properties class, say School (vs. SchoolVO or School_ or School_0)
	protected Object previousViewValue = "";
	/**
	 * One editor instance per combobox; cbEditor below is its text field, and most view properties
	 * (name, handler, formatter, key flags, focus events) are delegated to that field.
	 */
	protected InnerComboBoxEditor editor = new InnerComboBoxEditor(this);
	protected OTextField cbEditor = editor.editor;	//Put text editor field into the combobox. This one is passed to cbEditor to Utility and events are set up for it
	/**
	 * Field initializers run in declaration order before the constructor body, so this reads
	 * through cbEditor already set above, while the Swing model is already installed by super();
	 * it captures the value present at construction.
	 */
	protected Object preSelectValue = getViewValue();
	
	public OComboBox()
	{
		super();
		// The custom editor must be installed before the proxy and listener are wired, so actions
		// and focus from the text field are attributed to this combobox.
		setEditor(editor);
		cbEditor.setProxyComponent(this);
		addActionListener(this);
		cbEditor.setBackground(getBackground()); //must set color and font here too as it is not inherited by textfield when added to combobox
		cbEditor.setForeground(getForeground());
	    setPreferredSize(new Dimension(100, 20));
	}

	//OTextField associated with the editor
	public OTextField getObjectEditor()
	{
		return cbEditor;
	}
	
    /**
     * getOrigValue
     *
     * @return Object
     */
	public Object getViewValueOrig()
	{
		return cbEditor.getViewValueOrig();
	}

	public void setViewValueOrig(Object value) {
		cbEditor.setViewValueOrig(value);
	}
		
  /**
   * getName
   *
   * @return String
   */
  public String getName()
  {
    return super.getName();
  }
  
  public void setName(String name)
  {
		cbEditor.setName(name);
		super.setName(name);
  }
    
  public Object getInstance()
  {
	  return Utility.getInstance(this);
  }
    
  public Object getViewValue()
	{
	    // A key field with a partial key value reports that value instead of whatever is displayed
	    // or selected.
	    if ((isKeyPrimary() || isKey()) && getPartialKeyValue() != null)
	    {
	        return getPartialKeyValue();
	    }
	    
	    Object o = null;
	    
	    try
	    {
	    	if (isEditable())
	    		o = cbEditor.getViewValue();
	    	else
	    		o = getModel().getSelectedItem();
	    	
	    	// When the editable combobox uses its own editor, callers always get a String: null
	    	// becomes "" and any other object its toString().
	    	if (isEditable() && getEditor() != null && getEditor() instanceof InnerComboBoxEditor && !(o instanceof String))
	    	{
	    		//We need to make sure that null object we always return "" rather than null
	    		if (o == null)
	    		{
	    			o = "";
	    		}
	    		else
	    		{
	    			o = o.toString(); //All classes have a toString() and they know best how to
	    							//get the string representation of the object.
	    		}
	    	}	    		
	    }
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	    return o;
	 }
    
  public void setViewValue(Object value)
  {
    setSelectedItem(value);
	}

    public Object getModelValue()
    {
    	Object value = getViewValue();

    	if (getFormatter() != null)
    	{
			value = getFormatter().toModel(value);
			
    	}
		
		return value;
    }
    
    public void setModelValue(Object value)
    {
    	Object newValue = value;
    	
    	if (getFormatter() != null)
    	{
			newValue = getFormatter().toView(value);
    	}
    	
		setViewValue(newValue);
    }
	
  public Class getObjectClass()
  {
    return Utility.getClassInstance(this);
  }

  /**
   * getOHandler
   *
   * @return OHandler
   */
  public OHandler getOHandler()
  {
		return cbEditor.getOHandler();
  }

  /**
   * setOHandler
   *
   * @param oHandler OHandler
   */
  public void setOHandler(OHandler oHandler)
  {
		cbEditor.setOHandler(oHandler);
  }

  /**
   * getOSetName
   *
   * @return String
   */
  public String getOSetName()
  {
		Utility.setLastUsedDevelopmentComponent(this);
		return cbEditor.getOSetName();
  }

  /**
   * setOSetName
   *
   * @param oSetName String
   */
  public void setOSetName(String oSetName)
  {
		cbEditor.setOSetName(oSetName);
  }

  public DPanel getDPanel()
  {
	  return Utility.getDPanel((Component) this);		
  }

  // Return the formatter to be used when converting to and from edit/display string
  public Formatter getFormatter()
  {
    return cbEditor.getFormatter();
  }

  // Set this to reformat the value whenever displayed
  public void setFormatter(Formatter formatter)
  {
    cbEditor.setFormatter(formatter);
  }

  public boolean isRefreshInProgress()
  {
    return bRefresh;
  }
  
  public void setRefreshInProgress(boolean refreshInProgress)
  {
    bRefresh = refreshInProgress;
  }
  
 	/**
  	* isRequiredControl
  	*
  	* @return boolean
  	*/
 	public boolean isRequiredControl()
 	{
		return bRequired;
 	}

 	/**
  	* setRequiredControl
  	*
  	* @param b boolean
  	*/
 	public void setRequiredControl(boolean b)
 	{
 		bRequired = b;
 	}
 
  public void setSelectedItem(Object o)
  {
	    Object modelValue = o;
	    Object viewValue = o;
	    
	    String multipath = Utility.getXTTLabel("MultiPath.text");
	    
	    // The multipath placeholder text is not run through the formatter
	    if (!isPathValuesDifferent() || !Utility.eq(multipath, viewValue))
	    {
		    if (getFormatter() != null)
		    {
				// Round trip through the formatter so the displayed text is the canonical form,
				// e.g. a formatter that pads numbers would turn "7" into "007".
				modelValue = getFormatter().toModel(viewValue);
				viewValue = getFormatter().toView(modelValue);
		    }
	    }
		
		ComboBoxModel cm = getModel(); 
		// Save the current (internal) value in case we fail to set the new one
		// need to call getModel every time cause it can change underneath us
		Object currentValue = getModel().getSelectedItem();
		
		try
		{
			cm.setSelectedItem(viewValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		boolean success = true;
			
		// During a refresh the value came from the model, so it is not written back; success stays
		// true and listeners are still notified.
		if (!isRefreshInProgress())
		{
		    success = Utility.updateObject(this);
		}   
	
		if (success)
		{
		    viewValue = getViewValue();
		    
	        // "DM" is fired only on a real change, comparing against the last value fired rather
	        // than the one on screen.
	        if (!Utility.eq(previousViewValue, viewValue))
	        {
	        	firePropertyChange("DM", previousViewValue, viewValue);
	        	previousViewValue = viewValue;
	        }
		}
		else
		{
		    //Put back the original value on the screen, this is an
		    //internal value.
		    getModel().setSelectedItem(currentValue);
		}
  }

  /**
   * @param anIndex int
   */
  public void setSelectedIndex(int anIndex)
  {	
    // Same sequence as setSelectedItem, except a failed update is not rolled back and its result
    // is ignored.
    super.setSelectedIndex(anIndex);
    
    if (!isRefreshInProgress())
	{
    	Utility.updateObject(this);
	}
    
	Object external = getViewValue();
	
    if (!Utility.eq(previousViewValue, external))
    {
    	firePropertyChange("DM", previousViewValue, external);
    	previousViewValue = external;
    }
  }

  /**
   * Implemented as part of ActionListener interface. Intercept
   * any actions and handle
   *
   * If the action source is my ComboBoxEditor, set obj into model
   * display it in the ComboBoxEditor's field
   *
   *@param evt ActionEvent
   *
   */
  public void actionPerformed(ActionEvent evt)
  {
    // Enter in the editor field commits the typed text as the selected item and skips the update
    // logic below.
    if (evt.getSource() instanceof ComboBoxEditor)
    {
      getModel().setSelectedItem(cbEditor.getModelValue());
      return;
    }
    
    String sActionCommand = evt.getActionCommand();
    //think this is more reliable than ItemEvent
    //since user could select same row previously selected
    //but others could have changed the value of cb
    if (Utility.eq(sActionCommand,"comboBoxChanged"))
    {
      Object o = getModel().getSelectedItem();
     
      if (isEditable() && getEditor() != null && getEditor() instanceof InnerComboBoxEditor)
      {
    	  //null could easily be (selected) object == null 
      	o = o == null ? "" : o.toString();
      }
      
	  //shouldn't need to set the selected item	
      if (!isRefreshInProgress())
      {	  
    	  Utility.updateObject(this);
      }
      
      // The value just applied becomes the new original, so the field no longer counts as changed.
      setViewValueOrig(o);
    }
  }

  
  /**
   * Add an object to the list of combobox items
   *
   * @param anObject Object
   */
  public void addItem(Object anObject)
  {
    //We call removeActionListener before addItem since we do not want our actionPerformed
    //method to be called during an add. That way we do not have to pay atention to which elements are added.
    Object currentItem = null;
    boolean outermost = !isRefreshInProgress();
    
    // Only the outermost call suspends the listener; when a bulk add already set the refresh flag,
    // nested calls leave listener and selection to the caller.
    if (outermost)
    {
		setRefreshInProgress(true);
		removeActionListener(this);
		currentItem = getModel().getSelectedItem();
    }

    super.addItem(anObject);

    if (outermost)
    {
    	//get selected items are making onchanged fire
    	getModel().setSelectedItem(currentItem);
		addActionListener(this);
		setRefreshInProgress(false);
    }
  }

  /**
   * <p/>
   * Adds the items w/o broadcasting to the handlers
   * </p>
   *
   * @param aList Object[]
   * @param autoSelectFirstItem boolean
   */
  public void addItems(Object[] aList, boolean autoSelectFirstItem)
  {
  	if (aList != null)
    {
	 	setRefreshInProgress(true);  	  
		removeActionListener(this);
		Object currentItem = getModel().getSelectedItem();
		
		for (int i = 0; i < aList.length; i++)
	    {
	      addItem(aList[i]);
	    }
		
		// A null previous selection is not restored here, so the auto-selected first item may stay
		// selected.
		if (currentItem != null)
		{
			getModel().setSelectedItem(currentItem);
		}
		
		addActionListener(this);
			    
	    setRefreshInProgress(false);
		
		// Called after the listener is back and the refresh flag cleared, so this selection does
		// update the object and fire "DM".
		if (autoSelectFirstItem && aList.length > 0)
	    {
	      setSelectedIndex(0);
	    }
    }
  }
     
  /**
   * Add the items using the formatter to convert internal value to external. Does
   * not broadcast it to the handlers
   *
   * @param aList Object[]
   * @param autoSelectFirstItem boolean
   */
  public void addItemsUsingInternalValue(Object[] aList, boolean autoSelectFirstItem)
  {  
	Formatter formatter = getFormatter();
  	
  	if (aList != null)
    {
	 	setRefreshInProgress(true);  	  
		removeActionListener(this);
		
		Object currentItem = getModel().getSelectedItem();
		
		for (int i = 0; i < aList.length; i++)
		{
			Object internal = aList[i];
			Object external = internal;
			
			if (formatter != null)
			{
				// Items are stored in their display form, so the list shows what the formatter
				// produces, not the raw internal values.
				external = formatter.toView(internal);
			}
			
			addItem(external);
	    }
	
		getModel().setSelectedItem(currentItem);			
		addActionListener(this);	
	    setRefreshInProgress(false);
		
		if (autoSelectFirstItem && aList.length > 0)
	    {
	      	this.setSelectedIndex(0);
	    }
    }
  }
  
	public void showChanges()
	{
		// Marks the control as refreshing so values pushed in by showChanges are not written back
		// to the object.
		setRefreshInProgress(true);
		Utility.showChanges(this);
		setRefreshInProgress(false);
	}
  
	public void clear()
	{
		setViewValue(null);
		setViewValueOrig(null);
	}
	public void setInputVerifier(InputVerifier inputVerifier)
	{
		cbEditor.setInputVerifier(inputVerifier);
	}
	
	public InputVerifier getInputVerifier()
	{
		return cbEditor.getInputVerifier();
	}		

	public Object getPartialKeyValue()
	{
		return cbEditor.getPartialKeyValue();
	}
	
	public void setPartialKeyValue(Object partialKeyValue)
	{
		cbEditor.setPartialKeyValue(partialKeyValue);
	}

	public boolean isEmpty()
	{
      // Calls getViewValue twice; with the own editor an empty selection reads as "", which also
      // counts as empty.
      return getViewValue() == null || getViewValue().toString().length() == 0;
	}

	public boolean isKey()
	{
		return cbEditor.isKey();
	}

	public void setKey(boolean b)
	{
		cbEditor.setKey(b);
	}

	public boolean isKeyPrimary()
	{
		return cbEditor.isKeyPrimary();
	}

	public void setKeyPrimary(boolean b)
	{
		cbEditor.setKeyPrimary(b);
	}

	public boolean isRequired()
	{
		return bRequired;
	}

	public void setRequired(boolean required)
	{
		bRequired = required;
	}

	public String getSelPathNameToUse() 
	{	
		return cbEditor.getSelPathNameToUse();
	}

	public void setSelPathNameToUse(String selPathNameToUse)
	{
		cbEditor.setSelPathNameToUse(selPathNameToUse);
	}

	public String getSimpleHandler() 
	{
		Utility.setLastUsedDevelopmentComponent(this);
		return cbEditor.getSimpleHandler();
	}
	
	public void setSimpleHandler(String simpleHandler) 
	{	
		cbEditor.setSimpleHandler(simpleHandler);
	}

	public void setFormatterVerifier(Formatter f) 
	{
		cbEditor.setFormatterVerifier(f);
	}
	
	public Formatter getFormatterVerifier()
	{
		return cbEditor.getFormatterVerifier();
	}
	
	
	public void neverCallThisMethod(Class c) throws Throwable
	{		
		Utility.neverCallThisMethod();	
	}

    public boolean isPathValuesDifferent()
    {
        return cbEditor.isPathValuesDifferent();
    }
    
    public void setPathValuesDifferent(boolean valueIsDifferent)
    {
        cbEditor.setPathValuesDifferent(valueIsDifferent);
        
        // The placeholder text is set straight on the model with the refresh flag on, so neither
        // the formatter nor an object update runs.
        if (valueIsDifferent)
        {
            setRefreshInProgress(true);
            String s = Utility.getXTTLabel("MultiPath.text");
            getModel().setSelectedItem(s);
            setViewValueOrig(s);
            setRefreshInProgress(false);
        }
    }
    
	public DEvent getPreLostFocus(){return cbEditor.getPreLostFocus();}
	public void setPreLostFocus(DEvent dEvent){cbEditor.setPreLostFocus(dEvent);}
	public DEvent getPostLostFocus(){return cbEditor.getPostLostFocus();}
	public void setPostLostFocus(DEvent dEvent){cbEditor.setPostLostFocus(dEvent);}
	public DEvent getPreGotFocus(){return cbEditor.getPreGotFocus();}
	public void setPreGotFocus(DEvent dEvent){cbEditor.setPreGotFocus(dEvent);}
	public DEvent getPostGotFocus(){return cbEditor.getPostGotFocus();}
	public void setPostGotFocus(DEvent dEvent){cbEditor.setPostGotFocus(dEvent);}

	public void requestFocus()
	{
		super.requestFocus();
	}
  
	private class InnerComboBoxEditor implements ComboBoxEditor, FocusListener
	{
		protected OTextField editor;
		private Object oldValue;
	
	
		public InnerComboBoxEditor(OComboBox c)
    	{
    		super();
      		editor = new OTextField(c);
      		editor.setColumns(9);
    	}
    
    	public Component getEditorComponent()
    	{
      		return editor;
    	}
    
    	/**
    	 * Non-null items are remembered so getItem can give back the same object type later.
    	 */
    	public void setItem(Object anObject)
    	{
      		if (anObject != null)
      		{
            	editor.setViewValue(anObject.toString());
				oldValue = anObject;
      		}
      		else
      		{
            	editor.setViewValue("");
      		}
    	}
    
    	public Object getItem()
    	{
				Object newValue = editor.getViewValue();

				// For non-String items, unchanged text returns the original object; edited text is
				// turned back into that type via a static valueOf(String) when one exists.
				if (oldValue != null && !(oldValue instanceof String))
	  			{
	  				
	  				if (Utility.eq(newValue, oldValue.toString()))
	  				{
	  					return oldValue;
	  				}
	  				else
	  				{
						// Create the same class as the oldValue.
						Class cls = oldValue.getClass();
		
			  			try
			  			{
	  					//	look up valueOf(String) on that class
	  					Method method = cls.getMethod("valueOf", new Class[] {String.class});
					  		newValue = method.invoke(oldValue, new Object[] { editor.getViewValue() });
			  			}
			  			catch (Exception ex) 
			  			{ 
			  				//It didn't matter really.
			  			}
	  				}
				}    		    		

				return newValue;
    	}
    
    	public void selectAll()
    	{
      		editor.selectAll();
      		editor.requestFocus();
      	}

    	public void addActionListener(ActionListener l)
    	{
      		editor.addActionListener(l);
    	}
    
    	public void removeActionListener(ActionListener l)
    	{
      		editor.removeActionListener(l);
    	}
    	
    	public void focusGained(FocusEvent e)
    	{
    		
    	}
    
    	public void focusLost(FocusEvent e)
    	{
    	
    	}    	
  	}//END INNER CLASS
}
