package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.Formatter;
import com.veldator.mvc.InterceptActionPerformed;
import com.veldator.mvc.InterceptFocus;
import com.veldator.mvc.MultiPathOViewSimple;
import com.veldator.mvc.OFocusHandler;
import com.veldator.mvc.OHandler;
import com.veldator.mvc.Utility;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

/**
 * This component serves as a bound checkbox.
 * The one major feature here is it fires events through PropertyChange ("DM")
 * when its selection changes.
 */
public class OCheckBox extends JCheckBox
													implements MultiPathOViewSimple,
																		InterceptActionPerformed,
																		InterceptFocus,
																		ActionListener
{
// per the serializable interface requirements define a version
static final long serialVersionUID = 1L;

//===============================================
// Private classes and instance variables
//===============================================

protected OViewSimpleSupport support = new OViewSimpleSupport(this);
// For most of the c_ behaviours, we will write our own, however
// these particular methods are the same for all OView objects, thus we can
// default to the default routine.

protected boolean viewValuePrevious = false; // Maintain fired events

/**
 * The icon in place before the multi-path icon is shown; setSelected restores it.
 */
protected Icon defaultIcon = null;
//===============================================
// Constructors
//===============================================

	public OCheckBox()
	{
		super();
		// The focus handler does the write back on focus loss, which actionPerformed also
		// simulates.
		addFocusListener(getOFocusHandler());
		addActionListener(this);
		setOpaque(false);
		setPreferredSize(new Dimension(100,20));
	}
//==================================================

/** This shows the changes - delegates to the support class
*/
public void showChanges()
{
	support.showChanges();
}

// ----------------------------------------------------------------------
// Delegate these methods to the support class
// ----------------------------------------------------------------------

public DPanel getDPanel()
{
	return support.getDPanel();
}

public boolean isRefreshInProgress()
{
	return support.isRefreshInProgress();
}

public void setRefreshInProgress(boolean refreshInProgress)
{
	support.setRefreshInProgress(refreshInProgress);
}

public void requestFocus()
{
	super.requestFocus();
}
public String getOSetName()
{
	return support.getOSetName();
}
public String getSelPathNameToUse()
{
	// the name of the path to use.  If one passed in to setViewValue, then
	// let this variable be set to that selector.  If set to null, then when
	// going to model, use current selected path.
	return support.getSelPathNameToUse();
}
public void setSelPathNameToUse(String selPathNameToUse)
{
	// the name of the path to use.  If one passed in to setViewValue, then
	// let this variable be set to that selector.  If set to null, then when
	// going to model, use current selected path.
	support.setSelPathNameToUse(selPathNameToUse);
}

public void setOSetName(String oSetName)
{
	support.setOSetName(oSetName);
}
public OHandler getOHandler()
{
	return support.getOHandler();
}
public void setOHandler(OHandler oHandler)
{
	support.setOHandler(oHandler);
}
public com.veldator.mvc.Formatter getFormatter()
{
	return support.getFormatter();
}
public void setFormatter(com.veldator.mvc.Formatter formatter)
{
	support.setFormatter(formatter);
}

public Object getViewValue()
{
	// The view value is always a Boolean of the selection state.
	return new Boolean(isSelected());
}

public void setViewValue(Object value)
{ // Assume that the value is a boolean object
	// A null or non Boolean value displays as unchecked.
	Boolean viewValue = new Boolean(false);

	if (value != null && value instanceof Boolean)
	{
		viewValue = (Boolean)value;
	}

	Object modelValue = value;
	if (modelValue == null)
		modelValue = new Boolean(false);

	if (getFormatter() != null)
	{ // Assume that the format is the opposite.  i.e. formatter converts model to view..
		// The formatter gets the normalized Boolean, not the raw value; its model form is only
		// used to get the view form back.
		modelValue = getFormatter().toModel(viewValue);

		try
		{
			// A formatter whose view form is not a Boolean is reported and the unformatted value
			// is kept.
			viewValue  = (Boolean)getFormatter().toView(modelValue);
		}
		catch (Exception ex)
		{
				ex.printStackTrace();
		}
	}
	this.setSelected(viewValue.booleanValue());
	return;
}

public Object getViewValueOrig()
{
	return support.getViewValueOrig();
}
public void setViewValueOrig(Object value)
{
	support.setViewValueOrig(value);
}
public Object getModelValue()
{
	return support.getModelValue();
}
public void setModelValue(Object value)
{
	support.setModelValue(value);
}
public Object getInstance()
{
	return support.getInstance();
}
public Class getObjectClass()
{
	return support.getObjectClass();
}
public boolean isKey()
{
	return support.isKey();
}
public void setKey(boolean b)
{
	support.setKey(b);
}
public boolean isKeyPrimary()
{
	return support.isKeyPrimary();
}
public void setKeyPrimary(boolean b)
{
	support.setKeyPrimary(b);
}
public Object getPartialKeyValue()
{
	return support.getPartialKeyValue();
}
public void setPartialKeyValue(Object partialKeyValue)
{
	support.setPartialKeyValue(partialKeyValue);
}
//-------------------------------------------------
// Required by injection implementation
//-------------------------------------------------
public boolean isRequired()
{
	return support.isRequired();
}
public void setRequired(boolean required)
{
	support.setRequired(required);
}

public boolean isEmpty()
{
	// Emptiness follows the label text, not the checked state.
	return getText().length() == 0;
}

public void clear()
{
	support.clear();
}

public boolean isPathValuesDifferent()
{
	return support.isPathValuesDifferent();
}
public void setPathValuesDifferent(boolean pathValuesDifferent)
{
		// When path values different, then we have to reset some of the
		// display characteristics of a check box.

	 	// Therefore, override the default implementation for now.
		support.setPathValuesDifferent(pathValuesDifferent);

		if (pathValuesDifferent)
		{ // Clear the checkbox
			// Unchecking under the refresh flag skips validation and the write back to the object.
			setRefreshInProgress(true);
			setSelected(false);
			setRefreshInProgress(false);

			try
			{ // save the previous image
				defaultIcon = getIcon();
				// Any failure loading the icon is ignored and leaves the current icon.
				setIcon(new ImageIcon(this.getClass().getResource(Utility.getXTTLabel("com.veldator.mvc.view.OCheckBox.MultiPathIcon"))));
			}
			catch (Exception ex) {}
		}
		else   //Conditionally clear the smily-surprise icon (if it exists.
		{
			// Only a different icon currently shown is swapped back.
			if (getIcon() != null && getIcon() != this.defaultIcon)
				setIcon(defaultIcon);
		}
}

public DEvent getPreLostFocus()
{
	return support.getPreLostFocus();
}
public void setPreLostFocus(DEvent dEvent)
{
	support.setPreLostFocus(dEvent);
}
public DEvent getPostLostFocus()
{
	return support.getPostLostFocus();
}
public void setPostLostFocus(DEvent dEvent)
{
	support.setPostLostFocus(dEvent);
}
public DEvent getPreGotFocus()
{
	return support.getPreGotFocus();
}
public void setPreGotFocus(DEvent dEvent)
{
	support.setPreGotFocus(dEvent);
}
public DEvent getPostGotFocus()
{
	return support.getPostGotFocus();
}
public void setPostGotFocus(DEvent dEvent)
{
	support.setPostGotFocus(dEvent);
}
public String getSimpleHandler()
{
	return support.getSimpleHandler();
}
public void setSimpleHandler(String simpleHandler)
{
	support.setSimpleHandler(simpleHandler);
}

public Formatter getFormatterVerifier()
{
	return support.getFormatterVerifier();
}

public void setFormatterVerifier(Formatter formatter)
{
	support.setFormatterVerifier(formatter);
}

// End of delegated methods
//-----------------------------------------------------

public void setSelected(boolean b)
{
	// We are extremely paranoid about having the multiPath indication
	// so always try and reset the icon so that we don't miss a case
	// where we missed tracking a refreshInProgress
    if (defaultIcon == null || defaultIcon != getIcon())
    	setIcon(defaultIcon);

    boolean bContinue = true; // if refresh in progress, then don't try validation
    // The state is changed first so updateObject reads the new selection.
    super.setSelected(b);  //Causes any other listeners to each be fired

      // Now find out if we need to fire any property change events for this.
    if (!isRefreshInProgress())
      bContinue = Utility.updateObject(this);

    if (bContinue)
    {
        // Events fire only on a real change, and the previous value advances only after the update
        // is accepted.
        if (this.viewValuePrevious != b)
        {
      this.firePropertyChange("DM", new Boolean(this.viewValuePrevious), new Boolean(b));
      this.viewValuePrevious = b;
        }
    }
    else
    {
      // A rejected update restores the last accepted state through super, which skips this
      // method's update logic.
      super.setSelected(viewValuePrevious); // If no update, then cancel the user switch here if exists
    }
}
//================================================================
// ActionListener methods
// Note: these actions are associated with the button itself and are not
// like other OViews.  These actions are in addition to the default
// action supplied by the button and represent our own code which will
// use DEvents.
//================================================================

public void actionPerformed(ActionEvent e)
{
	// Methods which are subscribed to receive the actionPerformed events for
	// individual check boxes (as opposed to the boohoo ButtonGroup() object
	// call before execute action
	if (getPreActionPerformed() != null)
	{
		// Execute registered methods (DEvents)
		boolean bContinue = getPreActionPerformed().processEvent(-6, this, DEvent.NOPARAMS);
		// A pre action event returning false cancels the update and the post action event.
		if (!bContinue)
			return;
	}

	// Update the object with information by simulating a focus loss.
	FocusEvent focusEvent = new FocusEvent(this, FocusEvent.FOCUS_LOST, false, this);

	// The flag passed here is false; the post action event runs only when the focus handler
	// reports it may continue.
	boolean bContinue = this.getOFocusHandler().performFocusLost(focusEvent, false);

	//---------------------------------------------
	// Execute the post-action performed events
	if (	bContinue
			&& getPostActionPerformed() != null
			)
	{
		getPostActionPerformed().processEvent(6, this, DEvent.NOPARAMS);
	}

 }

//===================================================

protected DEvent beforeActionPerformed = null;
protected DEvent afterActionPerformed = null;

public void setPostActionPerformed(DEvent dEvent)
{
	this.afterActionPerformed = dEvent;
}
public DEvent getPostActionPerformed()
{
	return afterActionPerformed;
}
public void setPreActionPerformed(DEvent dEvent)
{
	this.beforeActionPerformed = dEvent;
}
public DEvent getPreActionPerformed()
{
	return beforeActionPerformed;
}

// OFocusHandler
protected OFocusHandler oFocusHandler = new OFocusHandler(this); // Handles focus

public OFocusHandler getOFocusHandler()
{
	return oFocusHandler;
}

public void setOFocusHandler(OFocusHandler oFocusHandler)
{
	this.oFocusHandler = oFocusHandler;
}

 	/**
 	* This function is called when some method from this class is called
 	* which is not supposed to be called.<p>
 	* This method is useful to prevent the use of methods like setText for fields that should not be used. 
 	* @param <TT>cl Class</TT> the Class of this field
 	* @exception <I>Throwable</I> - thrown by Utility.neverCallThisMethod()
 	*/
 	public void neverCallThisMethod(Class cl) throws Throwable
 	{
 		Utility.neverCallThisMethod();
 	}

	// Item events are suppressed while the panel or this field is refreshing.
	protected void fireItemStateChanged(ItemEvent event)
	{
		DPanel dPanel = getDPanel();
		// With no panel, item events are never fired.
		if (	dPanel != null
					&& ! dPanel.isRefreshInProgress()
					&& ! this.isRefreshInProgress()
					)
		{
				// Runs the update and event logic for a user change before item listeners see it.
				this.setSelected(this.isSelected());  // Causes our setSelected to be called

				super.fireItemStateChanged(event);
		}
	}
}  // End of class
