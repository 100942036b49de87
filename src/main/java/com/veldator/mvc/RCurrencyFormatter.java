/*
 * Builds a currency formatter on top of ToCurrency whose view type and model type are both String.
 * Every constructor ends in one of two core constructors: the two-argument form or the
 * four-argument form that adds minimum and maximum. Each core constructor passes its values to
 * ToCurrency and then sets the two types. The other overloads forward to one of these.
 */
package com.veldator.mvc;

/**
 *        RCurrencyFormatter(int numofdigits)
 *        displaySign in this constructor is by default true;
 *        RCurrencyFormatter(int numofdigits, boolean displaySign)
 *        RCurrencyFormatter(int numofdigits, boolean displaySign, double minimum, double maximum)
 */
public class RCurrencyFormatter extends ToCurrency implements RFormatter
{
	public RCurrencyFormatter()
	{
		this(2, true); // default 2 decimal places and should display sign.
	}
	
	public RCurrencyFormatter(int numofdigits)
	{
		this(numofdigits, true);
	}
	
	public RCurrencyFormatter(int numofdigits, boolean displaySign) 
	{
		super(numofdigits, displaySign);
		// The bounded constructor repeats these two calls, so both core paths set the same String
		// pair.
		this.setViewType(String.class);
		this.setModelType(String.class);
	}

	public RCurrencyFormatter(int numofdigits, boolean displaySign, double minimum, double maximum) 
	{
		super(numofdigits, displaySign, minimum, maximum);
		this.setViewType(String.class);
		this.setModelType(String.class);
	}
	
    public RCurrencyFormatter(java.util.Locale locale, int numofdigits)
    {
    	// Goes through the three-argument Locale overload, which reaches the two-argument core
    	// constructor with the sign shown.
    	this(locale, numofdigits, true);
    }

    public RCurrencyFormatter(DPanel panel, int numofdigits)
    {
		this(numofdigits, true);
    }

    public RCurrencyFormatter(com.veldator.mvc.view.RTable table, int numofdigits)
    {
    	this(numofdigits, true);
    }

    public RCurrencyFormatter(DPanel panel, 
                              int numofdigits, 
                              boolean signed)
    {
		this(numofdigits, signed);
    }

    public RCurrencyFormatter(com.veldator.mvc.view.RTable table, 
                              int numofdigits, 
                              boolean signed)
    {
		this(numofdigits, signed);
    }

    public RCurrencyFormatter(java.util.Locale locale, int numofdigits, boolean showSign)
    {
    	this(numofdigits, showSign);
    }

    /**
     * Forwards digits, sign and range unchanged to the bounded core constructor.
     */
    public RCurrencyFormatter(java.util.Locale locale, int numofdigits, boolean showSign, double minimum, double maximum)
    {
    	this(numofdigits, showSign, minimum, maximum);
    }

    public RCurrencyFormatter(DPanel panel, int numofdigits, boolean showSign, double minimum, double maximum)
    {
    	this(numofdigits, showSign, minimum, maximum);
    }

    public RCurrencyFormatter(com.veldator.mvc.view.RTable table, int numofdigits, boolean showSign, double minimum, double maximum)
    {
    	this(numofdigits, showSign, minimum, maximum);
    }
}
