/*
 * A Swing label bound to a data object. Most view state (handler, formatter, key flags, original
 * value, path settings) is delegated to an OViewSimpleSupport, while the text itself lives in the
 * label. setText normalizes the text through the formatter and, unless a refresh is in progress,
 * pushes it to the bound object with Utility.updateObject. If the update succeeds, a "DM" property
 * change is fired when the value differs from the last one; if it is refused, the previous text is
 * put back.
 */
package com.veldator.mvc.view;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.Formatter;
import com.veldator.mvc.MultiPathOViewSimple;
import com.veldator.mvc.OHandler;
import com.veldator.mvc.Utility;

import java.awt.Dimension;

import javax.swing.JLabel;

public class OLabel extends JLabel implements MultiPathOViewSimple
{
	static final long serialVersionUID = 1L;
	protected OViewSimpleSupport support = new OViewSimpleSupport(this);
	/**
	 * This is the last value announced through "DM", and also the text restored when an update is
	 * refused. Because it starts as "", a first empty text fires no event.
	 */
	protected Object viewValuePrevious = "";
	/**
	 * JLabel's constructor calls setText before this class's field initializers run, so this flag
	 * is still false then. The early return in setText keeps it from touching support, which is
	 * still null at that point.
	 */
	protected boolean instantiated = true;

	public OLabel()
{
	super();
	    setPreferredSize(new Dimension(100, 20));	
    }

  public void showChanges()
  {
	  support.showChanges();
  }
  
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

	// { BEGIN STANDARD VIEW METHODS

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
      return support.getSelPathNameToUse();
  }
  public void setSelPathNameToUse(String selPathNameToUse)
  {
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
  
  public Formatter getFormatter()
  {
      return support.getFormatter();
  }

  public void setFormatter(Formatter formatter)
  {
  		support.setFormatter(formatter);
  }
  
  public Object getViewValue()
  {
      // For plain labels the text is the value. Key labels prefer a partial key value when one is
      // set and fall back to the text otherwise.
      if (!isKeyPrimary() && !isKey())
      {
          return getText();
      }
      
      
      if (getPartialKeyValue() != null)
	  {
		  return getPartialKeyValue();      
	  }
	  else
	  {
		  return getText();
	  }
  }

  public void setViewValue(Object value)
  {
      if (value == null)
      {
          setText("");
      }
      else
      {
          setText(value.toString());
      }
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
      // Only the text is checked, so a key label whose partial key value is set but whose text is
      // empty still counts as empty.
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
      support.setPathValuesDifferent(pathValuesDifferent);
      
      if (pathValuesDifferent)
      {
          // The placeholder is shown inside a refresh, so setText skips Utility.updateObject and
          // the placeholder is never written to the bound object.
          setRefreshInProgress(true);
          setViewValue(OViewSimpleSupport.MULTIPATH_TEXT);
          setViewValueOrig(OViewSimpleSupport.MULTIPATH_TEXT);
          setRefreshInProgress(false);
      }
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
  
	public void setText(String text)
	{
		if (!instantiated)
			return;

		Object modelValue = text;
		Object viewValue = text;

		if (text == null)
		{
			modelValue = "";
			viewValue = "";
		}

		// The multipath placeholder is exempt from formatting. Any other text goes through toModel
		// and then toView, so the label shows the formatter's canonical form of what was passed
		// in.
		if (!isPathValuesDifferent() || !Utility.eq(OViewSimpleSupport.MULTIPATH_TEXT, viewValue))
		{
			if (getFormatter() != null)
			{
				modelValue = getFormatter().toModel(viewValue);
				viewValue = getFormatter().toView(modelValue);
			}
		}

		boolean bContinue = true;

		// The new text is set before Utility.updateObject runs, so the label already holds it
		// during the update.
		super.setText(viewValue.toString());

		if (!isRefreshInProgress())
		{
			bContinue = Utility.updateObject(this);
		}

		if (bContinue)
		{
			super.setText(viewValue.toString());

			if (!Utility.eq(viewValuePrevious, viewValue))
			{
				firePropertyChange("DM", viewValuePrevious, viewValue);
				viewValuePrevious = viewValue;
			}
		}
		else
		{
			// The update was refused, so the last announced value is restored. No event fires and
			// viewValuePrevious is left unchanged.
			super.setText(viewValuePrevious.toString());
		}
	}
  
  	public void neverCallThisMethod(Class c) throws Throwable
  	{		
  		Utility.neverCallThisMethod();	
  	}
  // } END STANDARD VIEW METHODS
}
