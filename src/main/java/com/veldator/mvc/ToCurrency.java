/*
 * Subclass of ToNumber whose constructors pass every setting to the superclass and whose
 * createNewInstance override supplies a currency format.
 */
package com.veldator.mvc;

import java.text.NumberFormat;
import java.util.Locale;

public class ToCurrency extends ToNumber
{
	public ToCurrency()
	{
		super();
	}

	public ToCurrency(int fractionDigits)
	{
		super(fractionDigits);
	}
	
	public ToCurrency(int fractionDigits, boolean groupingUsed)
	{
		super(fractionDigits, groupingUsed);
	}

	public ToCurrency(int fractionDigits, boolean groupingUsed, double lowerLimit, double upperLimit)
	{
		super(fractionDigits, groupingUsed, lowerLimit, upperLimit);
	}


	/**
	 * Returns the locale's currency NumberFormat, which carries that locale's currency symbol and
	 * its default fraction digits.
	 */
	protected NumberFormat createNewInstance(Locale locale)
	{
		return NumberFormat.getCurrencyInstance(locale);
	}	
}
