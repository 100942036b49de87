/*
 * Converts numbers between a model value and a locale-formatted view value, and checks a field's
 * text against a lower and an upper limit before focus may leave it. toModel parses text or passes
 * a Number through, then convert turns the result into modelType. toView formats with the shared
 * numberFormat into viewType. verify parses the component's view value with the same format and
 * sets errorMessage, which shouldYieldFocus shows and then clears, so verify has to run before the
 * message is read. A locale change event rebuilds the format through createNewInstance and keeps
 * the fraction digit and grouping settings.
 */
package com.veldator.mvc;

import com.veldator.transport.ParserServerComm;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>A simple number formatter class. The formatter uses a NumberFormat instance to provide formatting
 * and parsing functions. The value has none or a configurable number of fraction
 * digits and optional thousand separator.</p>
 * <p>Optionally a numeric upper- and lower limit can be set to a value. </p>
 *
 */
public class ToNumber extends InputVerifier implements Formatter, ChangeListener
{
  
  /**
   * Locale-bound format used for parsing and view formatting; setLocale replaces the instance, so
   * code should not keep a reference to it.
   */
  protected NumberFormat numberFormat = null;
  /**
   * Read by convert only in the model-to-view direction, so a zero model value can show as ""
   * while toModel never returns "".
   */
  protected boolean      zeroAsEmptyString = false;
  
  protected Class        modelType = Double.class;
  protected Class        viewType  = String.class;

  /**
   * NaN is the default for both limits; every comparison with NaN is false, so a value checked
   * against a NaN limit never raises a limit error.
   */
  protected double       lowerLimit  = Double.NaN;
  protected double       upperLimit  = Double.NaN;

  /**
   * Written by verify on failure and read and reset to null by shouldYieldFocus after the dialog
   * shows it.
   */
  protected String       errorMessage = null;
  
  /**
   * Creates a ToNumber instance with two fraction digits.
   */
  public ToNumber()
  {
    this(2, true);
  }
  
  /**
   * Creates a ToNumber instance with the specified number of fraction digits.
   */
  public ToNumber(int fractionDigits, boolean groupingUsed)
  {
    super();
    // Calls the overridable createNewInstance, so a subclass format such as the percent instance
    // of ToPercent is in place before fraction digits and grouping are applied to it.
    numberFormat = createNewInstance(Utility.getLocale());
    setFractionDigits(fractionDigits);
    setGroupingUsed(groupingUsed);
    // Registers this instance for locale changes, which reach stateChanged with the new Locale as
    // the event source.
    Utility.addLocaleListener(this);
  }
  
  /**
   * Creates a ToNumber instance with the specified number of fraction digits and a thousand separator.
   */
  public ToNumber(int fractionDigits)
  {
    this(fractionDigits, true);
  }
  
  public ToNumber(int fractionDigits, boolean groupingUsed, double lowerLimit, double upperLimit)
  {
    this(fractionDigits, groupingUsed);
    setLowerLimit(lowerLimit);
    setUpperLimit(upperLimit);
  }
  
  public Object toModel(Object viewValue)
  {
    if (viewValue == null)
        return null;
    Number     modelValue = null;
    try
    {
      if (viewValue instanceof String)
      {
      	// Text coming from a ParserServerComm caller is parsed with a fixed US format whatever the
      	// user locale is; all other text goes through the locale-bound numberFormat.
      	if (isDataBaseToModelCall() == true)
          modelValue = NumberFormat.getNumberInstance(Locale.US).parse((String)viewValue);
        else
          modelValue = numberFormat.parse((String)viewValue);
      }
      else
      if (viewValue instanceof Number)
      {
        modelValue = (Number)viewValue;
      }
    }
    catch (ParseException pex)
    {
      // The fallback parses with a plain number instance for the current locale, so a percent
      // subclass still accepts "12" typed without a percent sign. If that also fails, the value
      // becomes 0; for example "abc" gives a Double 0.0 with the default modelType.
      try
      {
        NumberFormat tempFormat = createPureNumberInstance(Utility.getLocale());
        modelValue = tempFormat.parse((String)viewValue);
      }
      catch (Exception ex2)
      {
      }
    }
    catch (Exception ex)
    {
    }
    if (modelValue == null)
      modelValue = new Double(0);
    // NumberFormat.parse can return a Long for integral text, so "12" yields Long 12, which
    // convert turns into Double 12.0 for the default model type.
    return convert(modelValue, modelType, true);
  }
  
  public Object toView(Object modelValue)
  {
    if (modelValue == null)
        return null;
    Number   viewValue  = null;
    try
    {
      if (modelValue instanceof String)
      {
        // String model values are read in US notation; verify uses this to format its limits, for
        // example a lower limit of 5.0 becomes "5.0" and then "5.00" with two fraction digits.
        viewValue = NumberFormat.getNumberInstance(Locale.US).parse((String)modelValue);
      }
      else
      if (modelValue instanceof Number)
      {
        viewValue = (Number)modelValue;
      }
    }
    catch (Exception ex)
    {
    }
    if (viewValue == null)
      viewValue = new Double(0);
    return convert(viewValue, viewType, false);
  }
  
  /** Called when the locale changes */
  public void stateChanged(ChangeEvent e)
  {
    Object source = e.getSource();
    if (source != null && source instanceof Locale)
    {
      Locale locale = (Locale)source;
      // Rebuilding the format here means a locale switch takes effect without creating a new
      // ToNumber.
      setLocale(locale);
      return;
    }
  }
  
  public boolean verify(JComponent inputControl)
  {
    boolean success = false;
    DView  dc      = null;
    // Any component that is not a DViewSimple, or whose view value is null, fails verification
    // because success starts as false.
    if (inputControl instanceof DViewSimple)
    {
      Number     numberValue = null;

      dc                 = (DView)inputControl;
      Object viewValue = null;
      if (dc instanceof RViewSimple)
        viewValue = ((RViewSimple)dc).getViewValue();
      else if (dc instanceof OViewSimple)
        viewValue = ((OViewSimple)dc).getViewValue();

      if (viewValue != null)
      {
        try
        {
          success = true;
          if (viewValue instanceof String)
          {
            // Empty text is treated as zero, so it passes unless zero is outside the limits.
            if (((String)viewValue).length() == 0)
              viewValue = "0";
            // Parse errors jump to the catch block below, which keeps success true when the plain
            // locale format accepts the text.
            numberValue = numberFormat.parse((String)viewValue);
          }
          else if (viewValue instanceof Number)
          {
            numberValue = (Number)viewValue;
          }
          
          if (numberValue == null)
          {
            success = false;
            errorMessage = Utility.getXTTLabel("RNumberFormatter.ErrorTitle");
          }
          else
          {
            final double value = numberValue.doubleValue();
            if (success == true && lowerLimit != Double.NaN)
              if (value < lowerLimit)
              {
                success = false;
                errorMessage = Utility.getXTTLabel("RNumberFormatter.MinError")+toView(""+lowerLimit);
              }
            if (success == true && upperLimit != Double.NaN)
              if (value > upperLimit)
              {
                success = false;
                errorMessage = Utility.getXTTLabel("RNumberFormatter.MaxError")+toView(""+upperLimit);
              }
          }
        }
        catch(Exception e)
        {
          // The text is parsed again with the plain locale format. If this second parse succeeds,
          // the lower and upper limits are checked on the parsed value.
          try
          {
            NumberFormat tempFormat = createPureNumberInstance(Utility.getLocale());
            numberValue = tempFormat.parse((String)viewValue);
            final double value = numberValue.doubleValue();
            if (value < lowerLimit)
            {
              success = false;
              errorMessage = Utility.getXTTLabel("RNumberFormatter.MinError")+toView(""+lowerLimit);
            }
            else if (value > upperLimit)
            {
              success = false;
              errorMessage = Utility.getXTTLabel("RNumberFormatter.MaxError")+toView(""+upperLimit);
            }
          }
          catch (Exception ex2)
          {
            // The message template gets the rejected text for %1 and the display name of the
            // current locale for %2.
            success = false;
            StringBuffer errMessage = new StringBuffer(Utility.getXTTLabel("RNumberFormatter.InvalidNumber"));
            Utility.replaceString(errMessage, "%1", viewValue.toString());
            Utility.replaceString(errMessage, "%2", Utility.getLocale().getDisplayName(Utility.getLocale()));
            errorMessage = errMessage.toString();
          }
        }
      }
    }
    // The result is also stored in the static LastValidationStatus.Success, so it is shared across
    // all formatter instances.
    LastValidationStatus.Success = success;
    return success;
  }
  
  public boolean shouldYieldFocus(JComponent input)
  {
    if (verify(input) == true)
      return true;
    // The verifier is removed while the dialog is shown, so the focus change caused by the dialog
    // does not run verification again, and it is put back afterwards.
    InputVerifier iv = input.getInputVerifier();
    input.setInputVerifier(null);
    Msg.show(SwingUtilities.getWindowAncestor(input), errorMessage, Utility.getXTTLabel("RCurrencyFormatter.ErrorTitle"), JOptionPane.WARNING_MESSAGE);
    errorMessage = null;
    input.setInputVerifier(iv);
    return false;
  }

  
  /**
   * Returns the number of fraction digits to use.
   */
  public int getFractionDigits()
  {
    return numberFormat.getMaximumFractionDigits();
  }
  
  /**
   * Set the number of fraction digits to use.
   */
  public ToNumber setFractionDigits(int fractionDigits)
  {
    // Negative counts are clamped to 0, which also switches the format to integer-only parsing;
    // for example "12.7" then parses as 12.
    if (fractionDigits < 0)
      fractionDigits = 0;
    numberFormat.setMaximumFractionDigits(fractionDigits);
    numberFormat.setMinimumFractionDigits(fractionDigits);
    numberFormat.setParseIntegerOnly(fractionDigits == 0);
    
    return this;
  }
  
  public boolean isGroupingUsed()
  {
    return numberFormat.isGroupingUsed();
  }
  
  /**
   * If groupingUsed is true then a thousand separator is used when formatting, for example: 1,000.00.
   */
  public ToNumber setGroupingUsed(boolean groupingUsed)
  {
    numberFormat.setGroupingUsed(groupingUsed);
    return this;
  }
  
  public ToNumber setLocale(Locale locale)
  {
    NumberFormat oldNumberFormat = numberFormat;
    numberFormat    = createNewInstance(locale);
    // Settings are copied from the old instance because the new format starts with the locale
    // defaults.
    setFractionDigits(oldNumberFormat.getMaximumFractionDigits());
    setGroupingUsed(oldNumberFormat.isGroupingUsed());
    return this;
  }
  
  protected NumberFormat createNewInstance(Locale locale)
  {
    return createPureNumberInstance(locale);
  }
  
  private NumberFormat createPureNumberInstance(Locale locale)
  {
    return NumberFormat.getNumberInstance(locale);
  }
  
  public boolean isZeroAsEmptyString()
  {
    return zeroAsEmptyString;
  }
  
  /**
   * If this property is true and the specified decimal value equals zero then an empty string is
   * returned.
   */
  public ToNumber setZeroAsEmptyString(boolean zeroAsEmptyString)
  {
    this.zeroAsEmptyString = zeroAsEmptyString;
    return this;
  }
  
  public Class getModelType()
  {
    return modelType;
  }
  
  /**
   * This value is used in the toModel method to determine the return value.
   * The default is Double.
   */
  public ToNumber setModelType(Class modelType)
  {
    this.modelType = modelType;
    return this;
  }
  
  public Class getViewType()
  {
    return viewType;
  }
  
  /**
     * This value is used in the toView method to determine the return value.
     * The default is String.
     */
    public ToNumber setViewType(Class viewType)
    {
      this.viewType = viewType;
      return this;
    }

  public double getLowerLimit()
  {
    return lowerLimit;
  }
  
  public void setLowerLimit(double lowerLimit)
  {
    this.lowerLimit = lowerLimit;
  }
  
  public double getUpperLimit()
  {
    return upperLimit;
  }
  
  public void setUpperLimit(double upperLimit)
  {
    this.upperLimit = upperLimit;
  }

  /**
   * directionViewToModel chooses how String output is built. Toward the model, BigDecimal gives
   * locale-free text, so Double 1234.5 becomes "1234.5". Toward the view, numberFormat is used, so
   * the same value becomes "1,234.50" under a US locale with grouping and two fraction digits.
   */
  private Object convert(Number numberValue, Class destinationType, boolean directionViewToModel)
  {
    if (numberValue == null)
      return null;
    // A destination that is a supertype of the value's class, such as Number or Object, returns
    // the value unchanged.
    if (destinationType.isAssignableFrom(numberValue.getClass()) == true)
      return numberValue;
    if (destinationType.isAssignableFrom(String.class) == true)
    {
      final double doubleValue = numberValue.doubleValue();
      if (directionViewToModel == false && isZeroAsEmptyString() == true && doubleValue == 0.0)
        return "";
      if (directionViewToModel == true)
        return new BigDecimal(numberValue.toString()).toString();
      else
        return numberFormat.format(doubleValue);
    }
    if (destinationType.isAssignableFrom(Byte.class) == true)
      return new Byte(numberValue.byteValue());
    else if (destinationType.isAssignableFrom(Double.class) == true)
      return new Double(numberValue.doubleValue());
    else if (destinationType.isAssignableFrom(Float.class) == true)
      return new Float(numberValue.floatValue());
    else if (destinationType.isAssignableFrom(Integer.class) == true)
      return new Integer(numberValue.intValue());
    else if (destinationType.isAssignableFrom(Long.class) == true)
      return new Long(numberValue.longValue());
    else if (destinationType.isAssignableFrom(Short.class) == true)
      return new Short(numberValue.shortValue());
    else if (destinationType.isAssignableFrom(BigDecimal.class) == true)
    {
      // Conversion goes through toString, so a Double 0.1 becomes BigDecimal 0.1 rather than its
      // exact binary expansion.
      if (!(numberValue instanceof BigDecimal))
          numberValue  = new BigDecimal(numberValue.toString());
    }
    else if (destinationType.isAssignableFrom(BigInteger.class) == true
              && !(numberValue instanceof BigInteger))
        numberValue  = new BigDecimal(numberValue.toString()).toBigInteger();
    return numberValue;
  }

  /** Returns true when the caller of the calling method is the ParserServerComm class. */
  private boolean isDataBaseToModelCall()
  {
    boolean flag = false;
    try
    {
      throw new Exception();
    }
    catch (Exception ex)
    {
      StackTraceElement[] array = ex.getStackTrace();
      // Index 0 is this method, 1 is its caller toModel, and 2 is whoever called toModel; the
      // check only holds when it is called directly from toModel.
      if (array.length > 2)
      {
        final String className       = array[2].getClassName();
        if (className.equalsIgnoreCase(ParserServerComm.class.getName()) == true)
            flag = true;
      }
    }
    return flag;
  }

}
