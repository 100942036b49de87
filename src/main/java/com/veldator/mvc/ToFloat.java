package com.veldator.mvc;

/**
 * Number conversion
 */
public class ToFloat extends ToNumber {

	/**
	 * Creates instance for Float using two decimal digits as double 
	 * precision format, signed and default possible value range. 
	 */
	public ToFloat() {
		// Two decimals and signed values, using the Float range.
		this(2, true);
	}

	/**
	 * Creates instance for Float using given decimal digit as double  
	 * precision format and default possible value range.
	 * 
	 * @param decimalCount number of decimals used in string representation
	 */
	public ToFloat(int decimalCount) {
		// -Float.MAX_VALUE is used as the lower bound, because Float.MIN_VALUE is the smallest
		// positive float and not a negative one. Both bounds are widened to double for the
		// superclass.
		this(decimalCount, true, -Float.MAX_VALUE, Float.MAX_VALUE);
	}

	/**
	 * Creates instance for Float using given decimal digit as double 
	 * precision format, given sign and default possible value range. 
	 * 
	 * @param decimalCount number of decimals used in string representation
	 * @param signed whether value is allowed to be signed
	 */
	public ToFloat(int decimalCount, boolean signed) {
		this(decimalCount, signed, -Float.MAX_VALUE, Float.MAX_VALUE);
	}

	/**
	 * Creates instance for Float using given decimal digit as double 
	 * precision format, given sign an user given value range. 
	 * 
	 * @param decimalCount number of decimals used in string representation
	 * @param signed whether value is allowed to be signed
	 * @param absoluteMinValue minimum value allowed
	 * @param absoluteMaxValue maximum value allowed
	 */
	public ToFloat(int decimalCount, boolean signed, double absoluteMinValue,
			double absoluteMaxValue) {

		super(decimalCount, signed, absoluteMinValue, absoluteMaxValue);

		// These are set after the superclass constructor, so the String view and Float model types
		// override its defaults.
		setViewType(String.class);
		setModelType(Float.class);
	}
}
