/*
 * Provides an RFormatter built on ToNumber whose view type and model type are both set to String.
 * All constructors lead to one of two: the one taking digits and grouping, or the one that also
 * takes minimum and maximum integer digits. Each of those calls the ToNumber constructor and then
 * sets the two types. The other overloads only supply defaults: grouping on, and two digits when
 * none are given.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.RTable;

import java.util.Locale;

/**
* This is the default RFormatter NumberFormatter, it formats models and displays values
* according to {@code ToNumber} properties.<br>
* @see RFormatter
*/

public class RNumberFormatter extends ToNumber implements RFormatter
{
    public RNumberFormatter()
    {
        // With no arguments the formatter uses two digits and grouping enabled.
        this(2, true);
    }

    public RNumberFormatter(int digits)
    {
        this(digits, true);
    }

    public RNumberFormatter(int digits, boolean grouping)
    {
        super(digits, grouping); 
        // Both types are set after the superclass constructor, so each path through the
        // constructors ends up String-to-String.
        setViewType(String.class);
        setModelType(String.class);
    }
    
    public RNumberFormatter(int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        // Also passes the integer digit bounds to ToNumber before fixing both types to String.
        super(digits, grouping, minIntDigits, maxIntDigits); 
        setViewType(String.class);
        setModelType(String.class);
    }
    
    public RNumberFormatter(Locale locale, int digits)
    {
        // Only digits is forwarded here, so grouping defaults to true.
        this(digits, true);
    }
    
    public RNumberFormatter(DPanel dp, int digits)
    {
        this(digits, true);
    }    
    
    public RNumberFormatter(DPanel dp, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RNumberFormatter(RTable rtv, int digits)
    {
        this(digits, true);
    }    
    
    public RNumberFormatter(RTable rtv, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RNumberFormatter(Locale locale, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RNumberFormatter(Locale locale, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    }
    
    public RNumberFormatter(DPanel dp, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    }
    
    public RNumberFormatter(RTable rtv, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    } 
}
