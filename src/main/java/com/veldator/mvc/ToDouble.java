package com.veldator.mvc;

/**
 * Number conversion
 */
public class ToDouble extends ToNumber {

	/**
	 * Creates for Double with 2 decimals as double precision format.
	 */
	public ToDouble() {
		// Two decimals, signed, with the full Double range from -Double.MAX_VALUE to
		// Double.MAX_VALUE.
		this(2, true);
	}

	/**
	 * Creates instance for Double using given decimal digit as double precision 
	 * format and default possible value range.
	 * 
	 * @param decimalCount number of decimals used in string representation
	 */
	public ToDouble(int decimalCount) {
		// -Double.MAX_VALUE is the lowest value allowed, because Double.MIN_VALUE is the smallest
		// positive double and not a negative one.
		this(decimalCount, true, -Double.MAX_VALUE, Double.MAX_VALUE);
	}

	/**
	 * Creates instance for Double using given decimal digit as double 
	 * precision format, given sign and default possible value range. 
	 * 
	 * @param decimalCount number of decimals used in string representation
	 * @param signed whether value is allowed to be signed
	 */
	public ToDouble(int decimalCount, boolean signed) {
		this(decimalCount, signed, -Double.MAX_VALUE, Double.MAX_VALUE);
	}

	/**
	 * Creates instance for Double using given decimal digit as double 
	 * precision format, given sign an user given value range. 
	 * 
	 * @param decimalCount number of decimals used in string representation
	 * @param signed whether value is allowed to be signed
	 * @param absoluteMinValue minimum value allowed
	 * @param absoluteMaxValue maximum value allowed
	 */
	public ToDouble(int decimalCount, boolean signed, double absoluteMinValue,
			double absoluteMaxValue) {
		super(decimalCount, signed, absoluteMinValue, absoluteMaxValue);

		// The view and model types are set after the superclass constructor runs, so they override
		// whatever types it chose.
		setViewType(String.class);
		setModelType(Double.class);
	}
}
