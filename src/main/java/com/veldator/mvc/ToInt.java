package com.veldator.mvc;

/**
 * Int conversion
 */
public class ToInt extends ToNumber {

	/**
	 * Creates instance for Integer with zero as decimal digit in given double 
	 * precision format, signed and default int value range. 
	 */
	public ToInt() {
		this(true, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Creates instance for Integer with zero as decimal digit in given double 
	 * precision format, given sign and default int value range. 
	 * 
	 * @param signed whether value is allowed to be signed
	 */
	public ToInt(final boolean signed) {
		this(signed, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Creates instance for Integer with zero as decimal digit in given double 
	 * precision format, given sign and default int value range. 
	 * 
	 * @param signed whether value is allowed to be signed
	 * @param zeroAsEmptyString whether zero is shown as empty string or not
	 */
	public ToInt(final boolean signed, boolean zeroAsEmptyString) {
		// This constructor uses the int range, so the range check keeps values within the
		// Integer model type.
		this(signed, Integer.MIN_VALUE, Integer.MAX_VALUE);
		setZeroAsEmptyString(zeroAsEmptyString);
	}

	/**
	 * Creates instance for Integer with zero as decimal digit in given double 
	 * precision format, given sign and value range. 
	 * 
	 * @param signed whether value is allowed to be signed
	 * @param absoluteMinValue minimum value allowed
	 * @param absoluteMaxValue maximum value allowed
	 */
	public ToInt(final boolean signed, double absoluteMinValue,
			double absoluteMaxValue) {
		// no decimal
		super(0, signed, absoluteMinValue, absoluteMaxValue);

		setViewType(String.class);
		// Set after the superclass constructor, so these types override its defaults.
		setModelType(Integer.class);
	}
}
