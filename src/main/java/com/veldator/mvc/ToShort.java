package com.veldator.mvc;

/**
 * A simple Formatter class in order to validate a short.
 */
public class ToShort extends ToNumber
{

  /**
   * Default Constructor.
   */
  public ToShort()
  {
    // By default the limits are the full short range, -32768 to 32767.
    this(true,  (double)Short.MIN_VALUE , (double)Short.MAX_VALUE);
  }

  /**
   * Main Constructor.
   */
  public ToShort(boolean groupingUsed)
  {
    this(groupingUsed,  (double)Short.MIN_VALUE , (double)Short.MAX_VALUE);
  }

  /**
   * Main Constructor.
   */
  public ToShort(boolean groupingUsed, double lowerLimit, double upperLimit)
  {
    // Zero fraction digits make parsing integer only. The model and view types are set after the
    // superclass constructor has built the format.
    super(0, groupingUsed, lowerLimit, upperLimit);
    setViewType( String.class );
    setModelType( Short.class );
  }

}
