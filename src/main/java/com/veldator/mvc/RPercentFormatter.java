/*
 * Provides an RFormatter built on ToPercent whose view type and model type are both set to String.
 * All constructors lead to one of two: the one taking digits and grouping, or the one that also
 * takes minimum and maximum integer digits. Each of those calls the ToPercent constructor and then
 * sets the two types. The other overloads only supply defaults: grouping on, and two digits when
 * none are given.
 */
package com.veldator.mvc;

import com.veldator.mvc.view.RTable;

import java.util.Locale;

/**
* This is the default RFormatter PercentFormatter, it formats models and displays values
* according to {@code ToPercent} properties.<br>
* @see RFormatter
*/

public class RPercentFormatter extends ToPercent implements RFormatter
{
    public RPercentFormatter()
    {
        // With no arguments the formatter uses two digits and grouping enabled.
        this(2, true);
    }

    public RPercentFormatter(int digits)
    {
        this(digits, true);
    }

    public RPercentFormatter(int digits, boolean grouping)
    {
        super(digits, grouping); 
        // Both types are set after the superclass constructor, so each path through the
        // constructors ends up String-to-String.
        setViewType(String.class);
        setModelType(String.class);
    }
    
    public RPercentFormatter(int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        // Also passes the integer digit bounds to ToPercent before fixing both types to String.
        super(digits, grouping, minIntDigits, maxIntDigits); 
        setViewType(String.class);
        setModelType(String.class);
    }
    
    public RPercentFormatter(Locale locale, int digits)
    {
        // Only digits is forwarded here, so grouping defaults to true.
        this(digits, true);
    }
    
    public RPercentFormatter(DPanel dp, int digits)
    {
        this(digits, true);
    }    
    
    public RPercentFormatter(DPanel dp, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RPercentFormatter(RTable rtv, int digits)
    {
        this(digits, true);
    }    
    
    public RPercentFormatter(RTable rtv, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RPercentFormatter(Locale locale, int digits, boolean grouping)
    {
        this(digits, grouping);
    }
    
    public RPercentFormatter(Locale locale, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    }
    
    public RPercentFormatter(DPanel dp, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    }
    
    public RPercentFormatter(RTable rtv, int digits, boolean grouping, double minIntDigits, double maxIntDigits)
    {
        this(digits, grouping, minIntDigits, maxIntDigits);
    } 
}
