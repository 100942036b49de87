package com.veldator.mvc.view;

import com.veldator.mvc.DBFormatter;
import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RMetaColumn;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Security;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.io.Serializable;

/**
 * <p>Support class implementing common <code>RViewSimple</code> functionality to be 
 * used in the implementations of custom simple view JavaBeans.</p>
 *
 * 
 */
public class RViewSimpleSupport implements Serializable
{
	/**
	 * Fixed so serialized instances stay readable as long as the field layout stays compatible.
	 */
	protected final static long serialVersionUID = 1L;

	/**
	 * <p>Owning <code>RViewSimple</code> for easy implementation... of multiple swing 
	 * components not implementing the <code>RViewSimple</code> interface, and also 
	 * for multiple <code>DPanels</code> to update the values of their models.</p>
	 * 
	 * @see com.veldator.mvc.RViewSimple com.veldator.mvc.RViewSimple
	 */
	protected RViewSimple rViewSimple = null;

	/**
	 * <p>Holder for the String containing the name of the RSet linked to this control.</p>
	 */
	protected String rSetName = "";

	/**
	 * <p>Holder for the String containing the name of the RSet column linked to this control.</p>
	 */
	protected String colName = "";

	/**
	 * <p>Attribute that defines if this control is part of an RSet's primary key or not.
	 * The default value for this is attribute is false.</p>
	 */
	protected boolean key = false;

	/**
	 * <p>Holder for the key position number of this control.</p>
	 */
	protected int keyPosition = 1;

	/**
	 * <p>Holder for the String containing a control's original value.</p>
	 */
	protected String viewValueOrig = "";

	/**
	 * <p>Formatter for an RViewSimple component.</p>
	 * 
	 * @see com.veldator.mvc.RFormatter com.veldator.mvc.RFormatter
	 */
	protected RFormatter rFormatter = null;

	/**
	 * <p>Attribute that defines if this field is required, i.e. cannot hold null values.</p>
	 */
	protected boolean required = false;

	/**
	 * <p>Attribute that defines the name of this RViewSimple.</p>
	 */
	protected String name = null;
	
	/**
	 * <p>Boolean attribute that Indicates whether this component is
	 * autoincremented or not.</p>
	 */
	protected boolean autoIncremented = false;

	/**
	 * <p>Attribute to indicate this RViewSimple is in the middle of a rfresh.</p>
	 */
	protected boolean refreshInProgress = false;

	/**
	 * <p>Attribute to indicate this RViewSimple should be synchronized with the 
	 * calculated column conext(s).</p>
	 */
	protected boolean recalculate = false;

	//**** Event implementation support
	/**
	 * Support attribute for preActionPerformed.
	 */
	protected DEvent preActionPerformed = null;
	
	/**
	 * Support attribute for postActionPerformed.
	 */
	protected DEvent postActionPerformed = null;

	/**
	 * Support attribute for preGotFocus.
	 */
	protected DEvent preGotFocus = null;
	
	/**
	 * Support attribute for postGotFocus.
	 */
	protected DEvent postGotFocus = null;

	/**
	 * Support attribute for preLostFocus.
	 */
	protected DEvent preLostFocus = null;
	
	/**
	 * Support attribute for postLostFocus.
	 */
	protected DEvent postLostFocus = null;
	
	/**
	 * Constructor by the owning <code>RViewSimple</code> component.
	 * 
	 * @param c The owning <code>RViewSimple</code> component.
	 */
	public RViewSimpleSupport(RViewSimple c)
	{
		super();
		if (c == null)
		{
			throw new NullPointerException("RViewSimple cannot be null in constructor " + 
				"parameter.");
		}
		rViewSimple = c;
	}

	/**
	 * <p>Private method to make sure the value of the case is in accordance 
	 * with the current security context.</p>
	 */
	private String adjustCase(String value)
	{
		// When the dictionary is case-insensitive, names are stored in upper case so lookups match
		// whatever case is given.
		if (value != null && Security.DICTIONARY_CASE_INSENSITIVE)
		{
			value = value.toUpperCase();
		}
		return value;
	}

	/**
	 * <p>Method to get the name of the RSet that this control is associated with.</p>
	 * 
	 * @return String Returns the value of the rSetName variable.
	 */
	public String getRSetName()
	{
		return (rSetName == null) ? "" : rSetName;
	}

	/**
	 * <p>Method that defines the rSetName variable with the parameter.</p>
	 * 
	 * @param rSetName - The new value of the rSetName variable.
	 */
	public void setRSetName(String rSetName)
	{
		// Null is stored as "" so getters and getDefaultName never see null.
		rSetName = (rSetName == null) ? "" : rSetName;
		this.rSetName = adjustCase(rSetName);
	}

	/**
	 * <p>Method to get the name of the column that this control is associated with.</p>
	 * 
	 * @return String Returns the value of the colName variable.
	 */
	public String getColumnName()
	{
		return (colName == null) ? "" : colName;
	}

	/**
	 * <p>Method that defines the colName variable with the parameter.</p>
	 * 
	 * @param colName - The new value of the colName variable.
	 */
	public void setColumnName(String colName)
	{
		colName = (colName == null) ? "" : colName;
		this.colName = adjustCase(colName);
	}

	/**
	 * <p>Indicates if the current component is a key or not.</p>
	 * 
	 * @return boolean Returns the value of the key variable.
	 */
	public boolean isKey()
	{
		return key;
	}

	/**
	 * <p>Method that defines the key variable with the parameter. Note that all 
	 * JavaBeans are loaded in NOT key context, so you should set them 
	 * correctly if you need this feature; otherwise, the field will simply 
	 * not be considered a key.</p>
	 * 
	 * @param value - The new value of the key variable.
	 */
	public void setKey(boolean value)
	{
		key = value;
	}

	/**
	 * <p>Method to get the key position number of this RViewSimple.</p>
	 * 
	 * @return int The key position.
	 */
	public int getKeyPosition()
	{
		return keyPosition;
	}

	/**
	 * <p>Method that defines the key position with the parameter. If the number 
	 * passed is not over zero, a 1 (default) will be used.</p>
	 * 
	 * @param pos - The new value of the keyPosition instance variable.
	 */
	public void setKeyPosition(int pos)
	{
		// Positions start at 1; zero or negative values become 1.
		pos = (pos > 0) ? pos : 1;
		keyPosition = pos;
	}
	
	/**
	 * <p>Method to get a DViewSipmle's modelValue.</p>
	 * 
	 * @return String Returns the current modelValue.
	 */
	public String getModelValue()
	{
		String value = rViewSimple.getViewValue();
		if (rViewSimple.getRFormatter() != null)
		{
			// The formatter turns display text into the model form; with no formatter the view
			// text is used as it is.
			value = (String)rViewSimple.getRFormatter().toModel(value);
		}
		return value;
	}

	/**
	 * <p>Method to set a DViewSipmle's modelValue.</p>
	 * 
	 * @param value - The value for this DViewSipmle component model.
	 */
	public void setModelValue(String value)
	{
		if (rViewSimple.getRFormatter() != null)
		{
			value = (String)rViewSimple.getRFormatter().toView(value);
		}
		rViewSimple.setViewValue(value);
	}

	/**
	 * <p>Gets a DViewSimple's original view value.</p>
	 * 
	 * @return String Returns the current value of the value field.
	 */
	public String getViewValueOrig()
	{
		return (viewValueOrig == null) ? "" : viewValueOrig;
	}

	/**
	 * <p>Sets a DViewSimple's original view value.</p>
	 * 
	 * @param value - The value for this DViewSipmle component.
	 */
	public void setViewValueOrig(String value)
	{
		value = (value == null) ? "" : value;
		viewValueOrig = value;
	}

	/**
	 * <p>Gets an RViewSimple formatter.</p>
	 * 
	 * @return RFormatter The current formatter.
	 */
	public RFormatter getRFormatter()
	{
		return rFormatter;
	}

	/**
	 * <p>Sets an RViewSimple formatter and assigns it to the corresponding 
	 * RMetaColumn.</p>
	 * 
	 * @param rFormatter - The new formatter value.
	 */
	public void setRFormatter(RFormatter rFormatter)
	{
		this.rFormatter = rFormatter;
		// The formatter is also pushed into the column metadata so the model side formats the
		// column the same way.
		synchronzeFormatter();
	}

	/**
	 * <p>Gets the required indicator of this RViewSimple. The required 
	 * indicator signals the field contents can either be NULL or cannot be 
	 * null.</p>
	 * 
	 * @return boolean The current required indicator.
	 */
	public boolean isRequired()
	{
		return required;
	}

	/**
	 * <p>Sets the required indicator of this RViewSimple. The required 
	 * indicator signals the field contents can either be NULL or cannot be 
	 * null.</p>
	 * 
	 * @param required The new required indicator.
	 */
	public void setRequired(boolean required)
	{
		this.required = required;
	}

	/**
	 * <p>Method to get the assigned name of this component or, if not 
	 * assigned, will get the default name of this RViewSimple.</p>
	 * 
	 * @return String The name to be set for this RViewSimple.
	 */
	public String getName()
	{
		if (name == null || name.length() == 0)
		{
			// A missing or empty name is replaced by, and cached as, "rSetName.colName"; if that
			// is empty too it stays empty and is recomputed on each call.
			setName(getDefaultName());
		}
		return name;
	}

	/**
	 * <p>Method to set the name for this component.</p>
	 * 
	 * @param name The name to be set for this RViewSimple.
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * <p>Indicates whether this component is autoincremented 
	 * or not.</p>
	 * 
	 * @return boolean Returns <code>true</code> if the component 
	 * is autoincremented; <code>false</code> otherwise.
	 */
	public boolean isAutoIncremented()
	{
		return autoIncremented;
	}

	/**
	 * <p>Sets the property for indicating whether this component 
	 * is autoincremented or not.</p>
	 * 
	 * @param value if the component is autoincremented; <code>false</code> otherwise.
	 */
	public void setAutoIncremented(boolean value)
	{
		autoIncremented = value;
	}

	/**
	 * <p>Indicates whether a refresh is in progress.</p>
	 */
	public boolean isRefreshInProgress()
	{
		return refreshInProgress;
	}

	/**
	 * <p>Sets RViewSimple's refresh mode.</p>
	 * 
	 * @param refreshInProgress if the refresh is in progress; false otherwise.
	 */
	public void setRefreshInProgress(boolean refreshInProgress)
	{
		this.refreshInProgress = refreshInProgress;
	}

	/**
	 * <p>Indicates if this <code>RViewSimple</code> needs to recalculate its value 
	 * once all model dependencies are in place.</p>
	 * 
	 * @return boolean Returns <code>true</code> if the component 
	 * needs to recalculate once regular fields have been filled up.
	 */
	public boolean isRecalculate()
	{
		return recalculate;
	}

	/**
	 * <p>Sets <code>RViewSimple</code>'s recalculator mode.</p>
	 * 
	 * @param recalculate if the <code>RViewSimple</code>'s 
	 * value needs to be adjusted once all dependency constraints are fulfilled.
	 */
	public void setRecalculate(boolean recalculate)
	{
		this.recalculate = recalculate;
	}	

	/**
	 * <p>Forces the current component to be repainted to show any changes.</p>
	 */
	public void showChanges()
	{
		// The flag is raised around the repaint so listeners can tell a programmatic refresh from
		// user edits; it is not reset if showChanges throws.
		rViewSimple.setRefreshInProgress(true);
		Utility.showChanges(rViewSimple);
		rViewSimple.setRefreshInProgress(false);
	}

	/**
	 * <p>Gets the DPanel instance related to this RViewSimple component 
	 * via Utility.getDPanel(), or null if the RViewSimple is not a 
	 * Component.</p>
	 * 
	 * @return the DPanel related to this RViewSimple.
	 * @see com.veldator.mvc.DPanel com.veldator.mvc.DPanel
	 * @see com.veldator.mvc.Utility com.veldator.mvc.Utility
	 */
	public DPanel getDPanel()
	{
		if (rViewSimple instanceof Component)
		{
			return Utility.getDPanel((Component)rViewSimple);
		}
		return null;
	}

	/**
	 * <p>Cleans up this <code>RViewSimple</code>'s value.</p>
	 */
	public void clear()
	{
		// The view value and the original are both cleared, so after clear the component does not
		// count as changed.
		rViewSimple.setViewValue(null);
		rViewSimple.setViewValueOrig(null);
	}	

	//---- Event implementation support
	/**
	 * Gets a reference to the event to be used before the component's action 
	 * event is fired.
	 */
	public DEvent getPreActionPerformed()
	{
		return preActionPerformed;
	}

	/**
	 * Sets a reference to the event to be used before the component's action 
	 * event is fired.
	 */
	public void setPreActionPerformed(DEvent dEvent)
	{
		preActionPerformed = dEvent;
	}

	/**
	 * Gets a reference to the event to be used after the component's action 
	 * event is fired.
	 */
	public DEvent getPostActionPerformed()
	{
		return postActionPerformed;
	}

	/**
	 * Sets a reference to the event to be used after the component's action 
	 * event is fired.
	 */
	public void setPostActionPerformed(DEvent dEvent)
	{
		postActionPerformed = dEvent;
	}

	/**
	 * Gets a reference to the event to be used before the component's focus 
	 * is gained.
	 */
	public DEvent getPreGotFocus()
	{
		return preGotFocus;
	}

	/**
	 * Sets a reference to the event to be used before the component's focus 
	 * is gained.
	 */
	public void setPreGotFocus(DEvent dEvent)
	{
		preGotFocus = dEvent;
	}

	/**
	 * Gets a reference to the event to be used after the component's focus 
	 * is gained.
	 */
	public DEvent getPostGotFocus()
	{
		return postGotFocus;
	}

	/**
	 * Sets a reference to the event to be used after the component's focus 
	 * is gained.
	 */
	public void setPostGotFocus(DEvent dEvent)
	{
		this.postGotFocus = dEvent;
	}

	/**
	 * Gets a reference to the event to be used before the component's 
	 * focus is lost.
	 */
	public DEvent getPreLostFocus()
	{
		return preLostFocus;
	}

	/**
	 * Sets a reference to the event to be used before the component's 
	 * focus is lost.
	 */
	public void setPreLostFocus(DEvent dEvent)
	{
		this.preLostFocus = dEvent;
	}

	/**
	 * Gets a reference to the event to be used after the component's 
	 * focus is lost.
	 */
	public DEvent getPostLostFocus()
	{
		return postLostFocus;
	}

	/**
	 * Sets a reference to the event to be used after the component's 
	 * focus is lost.
	 */
	public void setPostLostFocus(DEvent dEvent)
	{
		postLostFocus = dEvent;
	}

	/**
	 * <p>Method to synchronize the contents of the DBFormatter instance 
	 * related to this RViewSimple with the content the RMetaColumn class or 
	 * the respective dictionary column element.</p>
	 */
	private void synchronzeFormatter()
	{
		if ( rViewSimple != null )
		{
			DPanel panel = rViewSimple.getDPanel();
			if (panel != null )
			{
				RFormatter formatter = rViewSimple.getRFormatter();
				// Only null or DBFormatter formatters are copied to the metadata; a null formatter
				// clears the column's DB formatter. Other formatter types leave the metadata
				// unchanged.
				if ( (formatter == null) || (formatter instanceof DBFormatter) )
				{
					// This assumes the RSet and column already exist in the panel's DSet; the
					// chain has no null checks.
					RMetaColumn dictElem = panel.getDSet().getRSet(
						rViewSimple.getRSetName()).getRMetaData().getColumn(
							rViewSimple.getColumnName()	);
					dictElem.setDbFormatter( ( DBFormatter) formatter ) ;
				}
			}
		}
	}

	/**
	 * Method to get the default name of the linked <code>RViewSimple</code>.
	 * 
	 * @return String Contains the generated name for the rViewSimple. 
	 * The value contained is as follows: [rSetName].[columnName], or an 
	 * empty String if both are empty.
	 * @see com.veldator.mvc.RViewSimple com.veldator.mvc.RViewSimple
	 */
	private String getDefaultName()
	{
		String name = "";
		if ( rViewSimple != null )
		{
			String rSetName = rViewSimple.getRSetName();
			String colName = rViewSimple.getColumnName();
			// The dot is added whenever either part is set, so a missing column gives "RSET.".
			if ( rSetName != null && colName != null && 
				rSetName.length() + colName.length() > 0 )
			{
				name =  rSetName + "." + colName;
			}
		}
		return name;
	}
}
