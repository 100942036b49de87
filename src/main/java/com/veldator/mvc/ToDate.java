package com.veldator.mvc;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Conversion of Dates that is used by RDate* and ODate* controllers.
 *
 * Use constructor to specify list of formats than can be accepted as input for conversion of DB date into a view date.
 * The ToDate can be used in MVC as a Converter or Formatter.
 * Locale is part of the object. ToDate is registered as Locale change listener.
 * If a global view pattern was set by setGlobalViewPattern before a ToDate object is constructed, it is used as the view pattern.
 * Input parsing tries the supplied patterns first and then the default patterns below
 *  
 *       patternList.add("yyyy-MM-dd HH:mm:ss.S");
 *       patternList.add("MM-dd-yy");
 *       patternList.add("yyyy-MM-dd");
 *       patternList.add("dd MMM yy");
 *       patternList.add("MMddyy");
 *       patternList.add("MM/dd/yy");
 *       patternList.add("MM.dd.yy");
 *       patternList.add("MM dd yy");
 * 
 */
public class ToDate extends InputVerifier implements Formatter, ChangeListener{

	// ============================   global parameters   ===================================
	private static String globalViewPattern = null;
	private static String globalModelPattern = "dd MMM yyyy";
     
    // ============================   parameters   ===================================

	/**
	 * Specific pattern for this instance of formatter. 
	 */
	protected String manualViewPattern = null;
	protected SimpleDateFormat modelToView = null;
	protected SimpleDateFormat viewToModel = new SimpleDateFormat(getGlobalModelPattern(), Locale.US);
	protected Class modelType =  java.sql.Date.class;
	protected Class viewType =  String.class;
	protected String errorMessage = null;
	
	/** List of patterns that will be tried for parsing */
	protected ArrayList patternList = new ArrayList();

	/** If viewPattern is null, viewPattern parameter will be set using this parameter value.
	 * Look at DateFormat for constants which define supported formats: FULL, LONG, MEDIUM, SHORT
	 * <br> Default value =  DateFormat.MEDIUM **/
	protected int dateStyle = DateFormat.MEDIUM;

	// ============================   public   ===================================

	/**
	 * Re-creates the view formatter using the current application locale.
	 */
	public ToDate setLocale(Locale locale){
		// Re-create date formatter using new locale
		createModelToView();
		return this;
	}

	public ToDate() {
		this((String[]) null);
	}

	/**
	 * Supply a single date format that this formatter should try to parse the incoming value.
	 */
	public ToDate(String pattern) {
		this(new String[]{pattern});
	}

	/**
	 * Supply an array containing all the date formats that this formatter should try to parse the incoming value.
	 * 
	 * @see SimpleDateFormat
	 */
	public ToDate(String[] inputPatterns) {
		// The global view pattern is read only at construction, so changing it later has no effect
		// on existing instances. If no global pattern is set, modelToView comes from dateStyle in
		// the current application locale.
		if(globalViewPattern != null){
			// use global setting for view pattern
			setViewPattern(globalViewPattern);
		}
		createModelToView();

		
		if (inputPatterns != null) {
			for (int i = 0; i < inputPatterns.length; i++) {
				final String pattern = inputPatterns[i];
				if (pattern != null) {
					patternList.add(pattern);
				}
			}
		}

		// The defaults are appended after any supplied patterns and do so on every constructor
		// path. Null entries in the supplied array are skipped.
		patternList.add("yyyy-MM-dd HH:mm:ss.S");
		patternList.add("MM-dd-yy");
		patternList.add("yyyy-MM-dd");
		patternList.add("dd MMM yy");
		patternList.add("MMddyy");
		patternList.add("MM/dd/yy");
		patternList.add("MM.dd.yy");
		patternList.add("MM dd yy");
		
		// Registering here means the listener list holds a reference to every ToDate that is
		// built.
		Utility.addLocaleListener(this);
	}

	/**
	 * Supply an array containing all the date formats that this formatter should try to parse the incoming value
	 * and a format that should be used to display the date in a control.
	 *
	 */
	public ToDate(String[] inputPatterns, String viewPattern) {
		this(inputPatterns);
		// This runs after the delegated constructor, so an explicit view pattern replaces any
		// global one that was applied there.
		setViewPattern(viewPattern);
	}
	
	/**
	 * Convert String view into Date model.
	 * Values that cannot be converted yield the result of converting null.
	 */

	public Object toModel(Object viewValue) {
		if (viewValue == null){
			return null;
		}
		Date modelValue = null;
		try{
				if(viewValue instanceof String){
					if(((String)viewValue).length() > 0){
						modelValue =  parse((String) viewValue);
					}
					else{
						// An empty string becomes "" only when the model type is String. For any
						// other model type it converts as null.
						if (modelType.equals(java.lang.String.class)){
							// alwasy return string for String conversion
							modelValue = null;
							return "";
						}
						modelValue = null;
					}
				}
				else if(viewValue instanceof java.util.Date){
					modelValue = (java.util.Date) viewValue;
				}
				else if(viewValue instanceof java.util.Calendar){
					modelValue = ((Calendar) viewValue).getTime();
				}

		} catch (Exception ex){
			// conversion failure is treated as no value
		}
		// Any exception thrown while parsing is swallowed, so unparseable text reaches convert as
		// null. For a String model that null becomes null, not "".
		return convert(modelValue, modelType, true);
	}

	public Object toView(Object modelValue) {
		java.util.Date viewValue = null;


		// NULL is treated as null
		if(modelValue != null){
			try{

			    // tries string, date and calendar and then tries to convert if one of string, date/time/timestamp, or calendar
				if(modelValue instanceof String){
					if(((String)modelValue).length() > 0){
						try{
							// Model strings are read with the global model pattern in Locale.US. A
							// timestamp-style string is tried only after that fails.
							viewValue =  viewToModel.parse((String) modelValue);
						}
						catch(ParseException e){
							; // continue
						}
						if(viewValue == null){ // unusual case
							try {
								// try to convert string to date using TimeStamp
								SimpleDateFormat fmt =
									new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
								viewValue =
									fmt.parse((String) modelValue);

							} catch (Exception e) {
								; // continue
							}
						}
					}
					else{
						if (viewType.equals(java.lang.String.class)){
							// alwasy return string for String conversion
							viewValue = null;
							return "";
						}
						viewValue = null;					}
				}
				else if(modelValue instanceof java.util.Date){
					viewValue = (java.util.Date) modelValue;
				}
				else if(modelValue instanceof java.util.Calendar){
					viewValue = ((Calendar) modelValue).getTime();
				}

		} catch (Exception ex){
			// conversion failure is treated as no value
		}
		}
		return convert(viewValue, viewType, false);
		}

	/**
	 * Locale change listener method
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {

		Object source = e.getSource();
		// Only events whose source is a Locale trigger a rebuild. Other sources are ignored.
		if (source != null && source instanceof java.util.Locale) {
			Locale locale = (Locale) source;
			setLocale(locale);
			return ;
		}

	}

	/**
	 * Only DViewSimple controls are checked. Any other control, and a null view value, fail
	 * validation. An empty string counts as valid because it stands for the current date.
	 */
	public boolean verify(JComponent inputControl){
		boolean success = false;
		if(inputControl instanceof DViewSimple){
			DView dc = (DView)inputControl;
			Object viewValue = null;
			if(dc instanceof RViewSimple){
				RViewSimple rc ;
				rc = (RViewSimple) dc;
				viewValue = rc.getViewValue();
			}
			else if(dc instanceof OViewSimple){
				OViewSimple oc;
				oc = (OViewSimple)dc;
				viewValue = oc.getViewValue();
			}

			if(viewValue != null){
				try{
					// Success is set before parsing so that Date and Calendar values pass
					// directly. It is cleared only when parsing yields null or throws.
					success = true;
					java.util.Date dateValue = null;
					if(viewValue instanceof String){
						if(((String)viewValue).length() == 0){
							dateValue = new java.util.Date();
						}
						else{
							dateValue =  parse((String) viewValue);
						}
					}
					else if(viewValue instanceof java.util.Date){
						dateValue = (java.util.Date) viewValue;
					}
					else if(viewValue instanceof java.util.Calendar){
						dateValue = ((Calendar) viewValue).getTime();
					}

					if(dateValue == null){
						success = false;
						createErrorMessage(viewValue);
					}
				}catch (Exception e){
					success = false;
					createErrorMessage(viewValue);
				}
			}
		}
		
		// The result is also published to a static status, so the last verifier to run wins across
		// all controls.
		LastValidationStatus.Success = success;
		return success;
		
	} // end verify
	
	private void createErrorMessage(Object viewValue){

		StringBuffer errMessage = new StringBuffer(Utility.getXTTLabel("RDateFormatter.InvalidDate"));
		// "%1" is replaced with the rejected input and "%2" with the display name of the locale.
		// The accepted patterns follow, one per line, and the view pattern is added only if it is
		// not already in the list.
		Utility.replaceString(errMessage, "%1", viewValue.toString());
		Utility.replaceString(errMessage, "%2", Utility.getLocale().getDisplayName(Utility.getLocale()));
		for(int i = 0; i < patternList.size(); i++){
			errMessage.append("   ");
			errMessage.append((String)patternList.get(i));
			errMessage.append("\n");
		}
		String viewPattern = modelToView.toPattern();
		if( !patternList.contains(viewPattern) ){
			errMessage.append("   ");
			errMessage.append(viewPattern);
			errMessage.append("\n");		
		}
		errorMessage = errMessage.toString();
		
	} // end createErrorMessage

	public boolean shouldYieldFocus(JComponent input) {
		
		if(verify(input)){
			return true;
		}
		else{
			// The verifier is removed while the message dialog is shown and the focus is requested
			// again. This keeps the dialog and the focus change from calling verify recursively.
			// It is restored before returning.
			InputVerifier iv = input.getInputVerifier();
			input.setInputVerifier(null);
			Msg.show(SwingUtilities.getWindowAncestor(input), errorMessage,
						 Utility.getXTTLabel("RDateFormatter.ErrorTitle"), 2);
			// errorMessage is cleared once shown, so each failure builds a fresh message.
			errorMessage = null;
			input.requestFocusInWindow();
			input.setInputVerifier(iv);
			return false;
		}
	}

	/*
	 * Utility method for conversion of models
	 */
	private Object convert(java.util.Date dateValue, Class destinationType, boolean directionViewToModel){

		if (dateValue == null) {
			// Null becomes "" only toward a String view. In the view-to-model direction it stays
			// null.
			if (!directionViewToModel && destinationType.isAssignableFrom(String.class)) {
				return "";
			}
			return null;
		}
		// most common and fastest conversion
		if (destinationType.isAssignableFrom(dateValue.getClass())){
			return dateValue;
		}
		
		// take value from view and convert it to the model
		Object retVal = null;
		long longValue = dateValue.getTime();
		// Strings use viewToModel toward the model and modelToView toward the view, so the two
		// directions can format differently.
		if (destinationType.isAssignableFrom(String.class)) {
			if (directionViewToModel){
				// view string to model
				return viewToModel.format(dateValue);
			}
			else{
				// model to view string
				return modelToView.format(dateValue);
			}
		}else if (destinationType.isAssignableFrom(java.sql.Date.class)){
			retVal = new java.sql.Date(longValue);
		}
		else if (destinationType.isAssignableFrom(Time.class)){
			retVal = new Time(longValue);
		}
		else if (destinationType.isAssignableFrom(Timestamp.class)){
			retVal = new Timestamp(longValue);
		}
		else if (destinationType.isAssignableFrom(java.util.Calendar.class)){
			// The Calendar uses the application locale current at conversion time, not the locale
			// from when the object was built.
			retVal = Calendar.getInstance(Utility.getLocale());
			((Calendar)retVal).setTimeInMillis(longValue);
		}
		// A destination type that is not handled here yields null.
		return retVal;
	}

	/**
	 * Converts String version of a date into a <code>java.util.Date</code> value.
	 * Input starting with "+" or "-" is read as a number of days relative to today.
	 */
	protected Date parse(String inputString) {
		Date d = null;
		
		// Empty input parses as the current date and time, never as null. verify relies on the
		// same rule when it treats an empty field as valid.
		if(inputString.length() == 0){
			return new java.util.Date();
		}
		
		// input without a leading sign is parsed as an absolute date
		if (!inputString.startsWith("+") && !inputString.startsWith("-") ){
		

		Locale loc = Utility.getLocale();
		boolean done = false;
		
		// first try using existing model to view
		try{
			//	 try to parse the value using the default pattern for this view
			modelToView.setLenient(false);
			d = modelToView.parse(inputString);
			done = true;
		}catch(Exception ex){
			;
		}
		
		if(!done){ 
			// Patterns are tried in list order, so constructor patterns take priority over the
			// defaults. With lenient parsing off, the shorter "yy" patterns only accept input that
			// matches them exactly.
			int patternCount = patternList.size();
			for (int i = 0; i < patternCount; i++) {
				String pattern = (String) patternList.get(i);
				// A new formatter is built for each attempt, so the list can change between calls
				// without any cached state going stale.
				SimpleDateFormat fmt = new SimpleDateFormat(pattern, loc);
				fmt.setLenient(false);
	
				//	 try to parse the value using every format in the list
				try {
					d = fmt.parse(inputString);
					if(this instanceof  RDateFormatter){
						if(((RDateFormatter)this).isUpdateDBPattern()){
							((RDateFormatter)this).setDbPattern(pattern);
						}
					}
					done = true;
					break;
				} catch (Exception e) {
					; // try next
				}
			}
		
			
			// fall back to the same patterns in US locale
			if(!done){
				for (int i = 0; i < patternCount; i++) {
					String pattern = (String) patternList.get(i);
					SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.US);
					fmt.setLenient(false);
		
					//	 try to parse the value using every format in the list
					try {
						d = fmt.parse(inputString);
						break;
					} catch (Exception e) {
						; // try next
					}
				}
			}
		}
			return d;
	}
	else{
		// input was relative date
		if(inputString.startsWith("+")){
			inputString = inputString.substring(1);
		}
		int days = 0;
		try{
			days = Integer.parseInt(inputString);
		}catch(Exception ex){
			;
		}
		d = new java.util.Date();
		long milis = d.getTime();
		// Relative input is a whole number of days times 86,400,000 ms added to the current
		// instant, keeping the time of day. For example "+3" adds 259,200,000 ms. Input that is
		// not an integer, such as "+x" or "-", leaves days at 0 and yields now.
		milis = milis + ((long) days * 1000L * 60 * 60  * 24);
		d = new java.util.Date(milis);
		}
		
		return d;
	}

	public Class getModelType() {
		return modelType;
	}
	public ToDate setModelType(Class outputType) {
		this.modelType = outputType;
		return this;
	}
	public Class getViewType() {
		return viewType;
	}
	public ToDate setViewType(Class inputType) {
		this.viewType = inputType;
		return this;
	}
	 // Start setters and getters region

	/**
	 * Return list of patterns that will be attempted to parse for possible conversion
	 */
	public ArrayList getPatternList() {
		return patternList;
	}
	/**
	 * Specify list of patterns that will be attempted on conversion
	 */
	public ToDate setPatternList(ArrayList patternList) {
		// The given list replaces the current one, including the defaults. The caller's list is
		// kept and later changes to it apply.
		this.patternList = patternList;
		return this;
	}
	public String getViewPattern() {
		return manualViewPattern;
	}
	public ToDate setViewPattern(String viewPattern) {
		this.manualViewPattern = viewPattern;
		// set modelToView pattern
		createModelToView();
		return this;
	}
	public int getDateStyle() {
		return dateStyle;
	}
	
	/**
	 * Specify format by setting predefined value for date.
	 * @see DateFormat for list of possible values
	 * @param dateStyle
	 */
	public ToDate setDateStyle(int dateStyle) {
		this.dateStyle = dateStyle;
		createModelToView();
		return this;
	}

	protected void createModelToView() {
		// An explicit view pattern takes precedence over dateStyle. Setting the pattern to null
		// falls back to the style.
		if(this.getViewPattern() == null){
			// use dateStyle
			modelToView = (SimpleDateFormat) SimpleDateFormat.getDateInstance(
					getDateStyle(),
					Utility.getLocale());
		}
		else{
			modelToView =
				new SimpleDateFormat(
					this.getViewPattern(),
					Utility.getLocale());
		}
	}


    // End setters and getters region

	/**
	 * Returns global view pattern for date conversion formats
	 */
	public static String getGlobalViewPattern() {
		return globalViewPattern;
	}

	/**
	 * Set global view pattern which will be used for all RDate* and ODate* convertions.
	 * Can be overridden on individual basis.
	 */
	public static void setGlobalViewPattern(String globalViewPattern) {
		ToDate.globalViewPattern = globalViewPattern;
	}

	/**
	 * Returns global pattern used in conversions from view String to model date.
	 */
	public static String getGlobalModelPattern() {
		return globalModelPattern;
	}

	/**
	 * Set global pattern which will be used for all RDate* and ODate* convertions
	 * that perform conversion of view value string to a model date.
	 * Can be overridden on individual basis.
	 */
	public static void setGlobalModelPattern(String globalModelPattern) {
		ToDate.globalModelPattern = globalModelPattern;
	}
	
}
