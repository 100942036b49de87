/*
 * Sets up the inherited ToNumber conversion to map String views to BigDecimal models. Each shorter
 * constructor fills in defaults and chains to the two-argument one, which sets decimals, grouping
 * and both types.
 */
package com.veldator.mvc;

import java.math.BigDecimal;

/**
 * Converts between String views and BigDecimal models
 */
public class ToBigDecimal extends ToNumber
{
	public ToBigDecimal()
	{
		// Defaults to two decimal positions with grouping on.
		this(2, true);
	}
	
	public ToBigDecimal(int iDecimalPositions)
	{
		this(iDecimalPositions, true);
	}
	
	public ToBigDecimal(int iDecimalPositions, boolean bGroup)
	{
		super(iDecimalPositions, bGroup);
		setViewType(java.lang.String.class);
		setModelType(BigDecimal.class);
	}
	
	public ToBigDecimal(int iDecimalPositions, boolean bGroup, 
	        double dLowerLimit, double dUpperLimit)
	{
		this(iDecimalPositions, bGroup);
		setLowerLimit(dLowerLimit);
		setUpperLimit(dUpperLimit);
	}
}
