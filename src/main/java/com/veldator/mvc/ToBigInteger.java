/*
 * Sets up the inherited ToNumber conversion to map String views to BigInteger models. Every
 * constructor chains to the two-argument form, which sets formatting and the view and model types.
 */
package com.veldator.mvc;

import java.math.BigInteger;

public class ToBigInteger extends ToNumber
{
	/**
	 * The model type is BigInteger, with no decimal positions by default.
	 */
	public ToBigInteger()
	{
		this(0, true);
	}
	
	public ToBigInteger(int iDecimalPositions)
	{
		this(iDecimalPositions, true);
	}
	
	public ToBigInteger(int iDecimalPositions, boolean bGroup)
	{
		super(iDecimalPositions, bGroup);
		setViewType(java.lang.String.class);
		setModelType(BigInteger.class);
	}
	
	public ToBigInteger(int iDecimalPositions, boolean bGroup, 
	        double dLowerLimit, double dUpperLimit)
	{
		// Chaining first sets the formatting and types, then applies the limits, given as doubles.
		this(iDecimalPositions, bGroup);
		setLowerLimit(dLowerLimit);
		setUpperLimit(dUpperLimit);
	}
}
