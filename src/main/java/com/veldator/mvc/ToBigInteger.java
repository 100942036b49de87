package com.veldator.mvc;

import java.math.BigDecimal;

public class ToBigInteger extends ToNumber
{
	/**
	 * Despite the class name, the model type is BigDecimal and two decimal positions are the
	 * default.
	 */
	public ToBigInteger()
	{
		this(2, true);
	}
	
	public ToBigInteger(int iDecimalPositions)
	{
		this(iDecimalPositions, true);
	}
	
	public ToBigInteger(int iDecimalPositions, boolean bGroup)
	{
		super(iDecimalPositions, bGroup);
		setViewType(java.lang.String.class);
		setModelType(BigDecimal.class);
	}
	
	public ToBigInteger(int iDecimalPositions, boolean bGroup, 
	        double dLowerLimit, double dUpperLimit)
	{
		this(iDecimalPositions, bGroup);
		setLowerLimit(dLowerLimit);
		setUpperLimit(dUpperLimit);
	}
}
