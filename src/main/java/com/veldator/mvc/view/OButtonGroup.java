package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.Formatter;
import com.veldator.mvc.MultiPathOViewSimple;
import com.veldator.mvc.OHandler;
import com.veldator.mvc.ORadioButtonInterface;
import com.veldator.mvc.SimpleHandler;
import com.veldator.mvc.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;
import javax.swing.event.EventListenerList;
import javax.swing.event.SwingPropertyChangeSupport;

/** <p>Replace ButtonGroup with OButtonGroup. OButtonGroup is used to make
 * a group of radio buttons mutually exclusive. The Swing ButtonGroup only
 * allows one to get the selected button whereas OButtonGroup allows
 * you to get the value associated with that button.
 *
 * The OButtonGroup provides several enhancements:
 *    (1) The OButtonGroup makes it much easier to track which property of
 *        your Java object is associated with those buttons. setOSetName() and
 *        setOHandler() are the methods used to indicate object/property 
 *        relationship.
 *    (2) The OButtonGroup facilitates the procedure for determining that
 *        your radio button group does, or does not, have an associated button
 *        selected. A hidden button is selected whenever no visible button is,
 *        so isEmpty() reports when no radio button is selected.
 *    (3) The OButtonGroup provides the button-value associations.
 *</p>
 */
public class OButtonGroup extends ButtonGroup
										implements ActionListener,
															 MultiPathOViewSimple
{
	//*******************************************************************
	// Instance Variables
	//*******************************************************************
	// Hidden button that is selected whenever no visible button is
	protected JRadioButton invisibleButton;

	/**
	 * Every member button maps to its value here, including the hidden button mapped to null; key
	 * presence is what marks a button as already added.
	 */
	protected HashMap button_value_xref;

	//--------------------------------
	// Instance vars to facilitate grouping (DM)
	//
	// The list of ActionListeners
	protected EventListenerList listenerList = new EventListenerList();
	protected SwingPropertyChangeSupport changeSupport;
	//
	// Instance variables associated with Java bean object
	//
	protected String oSetName = null;
	//
	// Instance vars to facilitate the conversion between object and view data
	//
	protected OHandler handler = null;
	protected Formatter format = null;

	private boolean bKey = false;			//key?
	private boolean bPrimary = false;	//primary key?
	// Stores original (reference) value.
	protected Object origValue = null;
	// Stores the previous-in-time value (view value).  If this is different
	//	from the current value, then we will fire a property value change event.
	protected Object previousViewValue = null;
	private boolean bRequired = false;
	private boolean bRefresh = false;
	private String name = "";
	private Object partialKeyValue = null;
	private String simpleHandler = null;
	// the following variable is true if multiple binding entries (object paths)
	// and the value for these paths are different
	private boolean pathValuesDifferent = false;
	// the following variable tracks whether the field is enabled
	private boolean bEnabled = true;
	// the name of the path to use.  If one passed in to setViewValue, then
	// let this variable be set to that selector.  If set to null, then when
	// going to model, use current selected path.
	private String selPathNameToUse = null;

	//*******************************************************************
	// Constructors
	//*******************************************************************
	public OButtonGroup()
	{
		super();
		this.button_value_xref = new HashMap();
		// We now want to make sure that this button is not visible
		this.invisibleButton = new JRadioButton();
		this.invisibleButton.setVisible(false);
		this.invisibleButton.setActionCommand("INVISIBLE_BUTTON");
		// By having this invisible button in the buttons vector, we
		// guarantee that there will always be at least one element which
		// is always gauranteed to be seleted.  This allows us to make the
		// assumption that there is always one member in the group selected
		// at all times.  This greatly simplifies our coding since we don't
		// need to worry about triggering two itemEvents when change buttons.
		// It is also assumed that our OViews will not call getSelectedButton
		// if no item is/should be selected.

		// We use setValue() here so that our hashmap contains this invisible button
		this.setValue(this.invisibleButton, null);
		// The hidden button is selected through super so no update of the bound object or property
		// change event fires while the group is still being built.
		super.setSelected(this.invisibleButton.getModel(), true);
	}

	//*******************************************************************
	// Implement ButtonGroup Capabilities
	//*******************************************************************

	public void add(AbstractButton b)
	{
		ORadioButtonInterface btn = null;

		// A button that carries its own value contributes it; any other button joins with a null
		// value.
		if (b != null && b instanceof ORadioButtonInterface)
			btn = (ORadioButtonInterface)b;

		if (btn == null)
			this.add(b, null);
		else
			this.add(b, btn.getValue());
	}

	public void remove(AbstractButton b)
	{
		// The button is left out of the value map afterwards, so a later setValue on it adds it
		// back to the group.
		super.remove(b);  // remove the button from our button group
		if (b != null)
			b.removeActionListener(this);
		// remove the button from our holding vector
		this.button_value_xref.remove(b);

		if (b instanceof ORadioButtonInterface)
		{
			ORadioButtonInterface btn = (ORadioButtonInterface)b;
		}
	}

	public int getButtonCount()
	{
		int count = super.getButtonCount();
		// Example: two visible radio buttons give super a count of three, so this reports two.
		return count - 1;  // The invisible button is always a member
	}

	public Enumeration getElements()
	{
		// The copy keeps callers from seeing or altering the hidden button through the
		// enumeration.
		Vector v = new Vector(this.buttons);
		v.remove(this.invisibleButton);
		return v.elements();
	}

	public void setSelected(ButtonModel m, boolean b)
	{
		// Deselect requests and reselecting the current model are ignored, so one button is always
		// selected and no duplicate event is fired.
		if (b && m != null && m != this.getSelection())
		{
			ButtonModel oldModel = this.getSelection();

			// Get the button associated with this model
			AbstractButton btn = null;
			if (b)
			{
				// A model that belongs to no member falls back to the hidden button, which clears
				// the visible selection.
				btn = this.getButtonForModel(m);
				if (btn == null)
					btn = this.invisibleButton;
			}

			// Get the value of the member that was selected
			// Move the value back so that "internal" and external
			// are the same (external = ovalue)
			Object internal 	= this.getValue(btn);
			Object external 	= internal;

			// Use formatter to change internal value to external value if
			// one exists at this time.
			Formatter formatter = this.getFormatter();
			if (formatter != null)
				external = formatter.toView(internal);

			// The new selection must be in place before updateObject runs, because the update
			// reads the selected value back from the group.
			super.setSelected(btn.getModel(), true);

			//----------------------------------------
			// Update the property in my object if appropriate.
			//----------------------------------------
			boolean bContinue = true; // if refresh in progress, then don't try validation
			// During a refresh the object already holds the value, so validation and the write
			// back are skipped.
			if (!this.isRefreshInProgress())
				bContinue = Utility.updateObject(this);

			if (bContinue)
			{
				// Now handle firing of property change events
				if (	(this.previousViewValue == null && external != null)
						|| (this.previousViewValue != null && (! Utility.eq(this.previousViewValue,external)))
					)
				{
					// The event carries view form values, and previousViewValue only advances once
					// the change is accepted.
					this.firePropertyChange("DM",this.previousViewValue,external);
					this.previousViewValue = external;
				}
			}
			else
			{
				// Restore the previous selection
				super.setSelected(oldModel, true);
			}

		}
		return;
	}

	//***************************************************************
	// Methods required by OViewSimple interface
	//***************************************************************

	public void clear()
	{
		// Selecting the hidden button empties the group and still passes through the update and
		// event logic.
		this.setSelectedButton(this.invisibleButton, true);
	}

	public Object getInstance()
	{
		return Utility.getInstance(this);
	}

	// Returns in view form
	public Object getViewValue()
	{
	  // A null button means nothing is selected, either the hidden button or no member at all.
	  AbstractButton btn = getSelectedButton();
	  if (btn == null)
	    return null;
	  Object value = this.getValue(btn);

	  // Format the value using a formatter if one exists
	  Formatter formatter = this.getFormatter();
	  if (formatter != null)
	  	value = formatter.toView(value); 
	  return value;
	}

	public Formatter getFormatter()
	{
		return this.format;
	}

	public Object getModelValue()
	{
	  AbstractButton btn = getSelectedButton();
	  if (btn == null)
	    return null;
	  // Model form is the stored button value with no formatter applied.
	  Object value = this.getValue(btn);
	  return value;
	}

	public Class getObjectClass()
	{
		return Utility.getClassInstance(this);
	}

	public OHandler getOHandler()
	{
		return this.handler;
	}

	public String getOSetName()
	{
		return this.oSetName;
	}

	public Object getViewValueOrig()
	{
		return this.origValue;
	}

	public DPanel getDPanel()
	{
		// This horrible kludge is required so that we can find the dpanel associated
		// with this group even when that group is not the parent:
		//	This code artifically asks one of the buttons of the group for its parent
		//	which then walks up the heirarchy until it finds the DPanel
		if (this.getButtonCount() > 0)
		{
			// Index 0 is the hidden button added in the constructor, so index 1 is the first
			// visible button and is only read when at least one exists.
			AbstractButton btn = (AbstractButton)this.buttons.get(1);
			return Utility.getDPanel(btn);
		}
		else
		{
			return null;
		}
	}

	//-------------
	// In order to persist in our object, we will have a partialKey, which is
	// a pointer to the instance, but without foreign key values filled in.
	public Object getPartialKeyValue()
	{
		return this.partialKeyValue;
	}

	public boolean isEmpty()
	{
	  AbstractButton btn = getSelectedButton();
	  // The hidden button is checked as well so the method also holds if getSelectedButton is
	  // changed to return it.
	  if (btn == null || btn == this.invisibleButton)
	    return true;
	  else
	    return false;
	}

	public boolean isEnabled()
	{
		return this.bEnabled;
	}

	public boolean isKey()
	{
		return bKey;
	}

	public boolean isKeyPrimary()
	{
		return bPrimary;
	}

	public boolean isRefreshInProgress()
	{
		return this.bRefresh;
	}

	public boolean isRequired()
	{
		return this.bRequired;
	}

	public void requestFocus()
	{
		// Give the focus to the radio button
		AbstractButton btn = getSelectedButton();
		// The hidden button cannot take focus, so nothing is requested when the group is empty.
		if (btn != null && btn != this.invisibleButton)
			btn.requestFocus();
	}

	// Sets the property in the object value and the screen value
	public void setViewValue(Object o)
	{
		Object internal		= o;
		Object external 	= o;

		Formatter formatter = this.getFormatter();
		if (formatter != null)
		{ // First move through the view to model and back to the view
			// Passing the value to model form and back gives a canonical internal value to look
			// up; the view form computed here is not used afterwards.
			internal = formatter.toModel(o);
			external = formatter.toView(internal);
		}

		this.setSelectedValue(internal);

		return;
	}

	public void setEnabled(boolean b)
	{ // Only the flag is tracked; the buttons themselves are left unchanged
		// Only the flag is tracked; the buttons themselves are left unchanged.
		this.bEnabled  = b;
	}

	public void setFormatter(Formatter f)
	{
		this.format = f;
	}

	// Selects the button holding the given model value.
	public void setModelValue(Object o)
	{
		this.setSelectedValue(o);
		return;
	}

	public void setKey(boolean b)
	{
		this.bKey = b;
	}

	public void setKeyPrimary(boolean b)
	{
		this.bPrimary = b;
	}

	public void setOHandler(OHandler o)
	{
		this.handler = o;
	}

	public void setOSetName(String name)
	{
		this.oSetName = name;
	}

	public void setViewValueOrig(Object o)
	{
		this.origValue = o;
	}

	public void setPartialKeyValue(Object partialKeyValue)
	{
		this.partialKeyValue = partialKeyValue;
	}

	public void setRefreshInProgress(boolean bRefreshStatus)
	{
		this.bRefresh = bRefreshStatus;
	}

	public void setRequired(boolean required)
	{
		this.bRequired = required;
		return;
	}

	public void showChanges()
	{
		// The flag keeps setSelected from writing the displayed value back to the object while
		// changes are shown.
		this.setRefreshInProgress(true);
		Utility.showChanges(this);
		this.setRefreshInProgress(false);
	}

	public String getSelPathNameToUse()
	{
		return this.selPathNameToUse;
	}

	public void setSelPathNameToUse(String selPathNameToUse)
	{
		this.selPathNameToUse	= selPathNameToUse;
	}

	//*******************************************************************
	// ActionListener and Event registration methods
	//*******************************************************************

	public void actionPerformed(ActionEvent e)
	{
    // Guaranteed to return a non null array
    ActionListener[] list = getActionListeners();
    // Dispatch the ActionEvent to all listeners
    for (int i = 0; i < list.length; i++)
    {
    	ActionListener thisListener = list[i];
      thisListener.actionPerformed(e);
    }
 	}

	//*******************************************************************
	// Public Methods which defer to base class or common functions.
	//*******************************************************************
	// Adds the button to this group with the given value
	public void add(AbstractButton b, Object value)
	{
		if (b != null)
			this.setValue(b, value);
	}

	/**
	 * Adds an <code>ActionListener</code> to the group.
	 * @param l the <code>ActionListener</code> to be added
	 */
	public void addActionListener(ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
		return;
	}

	/**
	 * Removes an <code>ActionListener</code> from the group.
	 *
	 * @param l the listener to be removed
	 */
	public void removeActionListener(ActionListener l)
	{
		if ((l != null))
		{
			listenerList.remove(ActionListener.class, l);
		}
	  return;
	}

	/**
	 * Returns an array of all the <code>ActionListener</code>s added
	 * to this group with addActionListener().
	 *
	 * @return all of the <code>ActionListener</code>s added or an empty
	 *         array if no listeners have been added
	 */
	public ActionListener[] getActionListeners()
	{
		return (ActionListener[])(listenerList.getListeners(
							ActionListener.class));
	}

	public void setSelectedButton(AbstractButton btn, boolean b)
	{ // Use setSelected of the button model so that property change
		// listeners are notified.
		if (btn != null)
			this.setSelected(btn.getModel(), b);
	}

	public AbstractButton getSelectedButton()
	{
		// Is one of the buttons selected?  It is assumed that if there is a single
		// button within the group, then this button MUST be selected.
		ButtonModel bm = super.getSelection();
		AbstractButton btn;

		// The hidden button stands for no selection and is never returned.
		if (bm == this.invisibleButton.getModel())
			return null;

		int count = this.buttons.size();
		for (int i=0; i<count; i++)
		{
			btn = (AbstractButton)this.buttons.get(i);
			if (btn.getModel() == bm)
				return btn;
		}

		return null;
	}

	// Sets the selected value of this group to the value provided by the parm
	public void setSelectedValue(Object internalValue)
	{

		ButtonModel model = this.getModelForValue(internalValue);
		this.setSelected(model, true);

	}

	public ButtonModel getModelForValue(Object internalValue)
	{
		// Falls back to the hidden button, so an unmatched value clears the selection instead of
		// returning null.
		AbstractButton button = this.invisibleButton;

		//-------------------------------------------------------
		// Loop through the list of choices, finding the model that contains the value
		//-------------------------------------------------------
		Set entries = this.button_value_xref.entrySet();
		Iterator iterator = entries.iterator();

		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			// Remember that the buttons are mutually exclusive, so if
			// we find one, then we can quit.
			AbstractButton btn = (AbstractButton)entry.getKey();

			// The hidden button also maps to null and must not match a null value.
			if (btn == this.invisibleButton)
				continue;

			Object entryValue = entry.getValue();

			// Null matches only a button whose value is null; the first such entry found in
			// HashMap order wins.
			if (internalValue == null && entryValue == null)
			{
				button = btn;
				break;
			}
			if (internalValue != null && Utility.eq(internalValue,entryValue))
			{
				button = btn;
				break;
			}
		}

		return button.getModel();
	}

	//---------------------------------------
	// Methods used by the handlers.  Create these given as  OView is used as
	// if a Java bean (even though it isn't).
	//---------------------------------------
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if (this.changeSupport != null)
			this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);

		return;
	}

	public synchronized void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if (listener == null)
		{
			return;
		}
		// Support is created lazily, so property change events are dropped until a listener
		// registers.
		if (this.changeSupport == null)
			this.changeSupport = new SwingPropertyChangeSupport(this);

		this.changeSupport.addPropertyChangeListener(propertyName, listener);

		return;
	}

	public synchronized void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		if (listener == null)
		{
			return;
		}
		if (this.changeSupport == null)
		{
			return;
		}
		this.changeSupport.removePropertyChangeListener(propertyName, listener);

		return;
	}

	/** Retrieves the button that uses the model
	* @param model the model of a button in this group.
	*/
	public AbstractButton getButtonForModel(ButtonModel model)
	{
		AbstractButton btn;

		int count = this.buttons.size();
		for (int i=0; i<count; i++)
		{
			btn = (AbstractButton)this.buttons.get(i);
			if (btn.getModel() == model)
				return btn;
		}

		return null;
	}

	public String getSimpleHandler()
	{
		// Reading the handler also records this group as the last used component.
		Utility.setLastUsedDevelopmentComponent(this);
		return this.simpleHandler;
	}

	public void setSimpleHandler(String simpleHandler)
	{
		this.simpleHandler = simpleHandler;
		this.setOHandler(new SimpleHandler(simpleHandler));
	}

	//*******************************************************************
	// Private Methods
	//*******************************************************************
	// This method assigns a value to the given button, adding the button
	// to the group if it is not yet a member.
	public void setValue(AbstractButton b, Object value)
	{ // If button is null, then don't add or remove button.
		if (b != null)
		{
			// The map's keys tell us whether the button has already been
			// added to this group.
			if (!this.button_value_xref.containsKey(b))
			{
				// The action listener is removed first so a button is never registered twice.
				super.add(b);
				b.removeActionListener(this);	// This should be done in BuuttonGroup super class
				b.addActionListener(this);
			}

			this.button_value_xref.put(b, value);

			if (b instanceof ORadioButtonInterface)
			{ // Set the value of the radio button also
				ORadioButtonInterface btn = (ORadioButtonInterface)b;
				// Button and map are kept holding the same value.
				btn.setValue(value);
			}
		}

	}

	// Returns the value associated with the given button.
	public Object getValue(AbstractButton b)
	{
		if (b == null)
			return null;

		if (b instanceof ORadioButtonInterface)
		{
			ORadioButtonInterface btn = (ORadioButtonInterface)b;
			Object value = btn.getValue();

			// Keep the two in sync.
			Object thisValue = this.button_value_xref.get(b);
			// Values are compared by reference; the button's own value always wins and overwrites
			// the map.
			if (thisValue != value)
				this.button_value_xref.put(b, value);

			return value;
		}

		return this.button_value_xref.get(b);
	}

	/**
	* This function is called when some method from this class is called
	* which is not supposed to be called.<p>
	* This method is useful to prevent the use of methods like setText for fields that should not be used. 
	* @param <TT>cl Class</TT> the Class of this field
	* @exception <I>Throwable</I> - thrown by Utility.neverCallThisMethod()
	*/
	public void neverCallThisMethod(Class cl) throws Throwable {
		Utility.neverCallThisMethod();
	}

	public boolean isPathValuesDifferent()
	{
		return pathValuesDifferent;
	}

	public void setPathValuesDifferent(boolean valueIsDifferent)
	{
		this.pathValuesDifferent = valueIsDifferent;
		if (valueIsDifferent)
		{
			// Selecting the hidden button under the refresh flag shows no choice without writing
			// back to the object or validating.
			setRefreshInProgress(true);
			setSelectedButton(invisibleButton,true);
			setRefreshInProgress(false);
		}
	}

}  // End of class
