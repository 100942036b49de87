package com.veldator.mvc;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * <p>A simple percent formatter class. The formatter uses a NumberFormat instance to provide formatting
 * and parsing functions. The value has none or a configurable number of fraction
 * digits and optional thousand separator.</p>
 * <p>Optionally a numeric upper- and lower limit can be set to a value. </p>
 * 
 *
 */
public class ToPercent extends ToNumber
{
  public ToPercent()
  {
    super();
  }
  
  public ToPercent(int fractionDigits)
  {
    super(fractionDigits);
  }
  
  public ToPercent(int fractionDigits, boolean groupingUsed)
  {
    super(fractionDigits, groupingUsed);
  }
  
  public ToPercent(int fractionDigits, boolean groupingUsed, double lowerLimit, double upperLimit)
  {
    super(fractionDigits, groupingUsed, lowerLimit, upperLimit);
  }
  
  /**
   * The percent format scales by 100 in both directions, so the model value 0.25 is shown as
   * "25%", and the input "25%" parses back to 0.25.
   */
  protected NumberFormat createNewInstance(Locale locale)
  {
    return NumberFormat.getPercentInstance(locale);
  }
}
