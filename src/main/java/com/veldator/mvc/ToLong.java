package com.veldator.mvc;

/**
 * Long conversion
 */
public class ToLong extends ToNumber {
	
	/**
	 * Creates instance for Long with zero as decimal digit in given double
	 * precision format, signed and default long value range.
	 */
	public ToLong() {
		// Long.MIN_VALUE and Long.MAX_VALUE are passed as doubles, so the bounds near the ends of
		// the range are rounded; both become plus or minus 2^63.
		this(true, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Creates instance for Long with zero as decimal digit in given double
	 * precision format, given sign and default long value range.
	 * 
	 * @param signed
	 *            whether value is allowed to be signed
	 */
	public ToLong(final boolean signed) {
		this(signed, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	/**
	 * Creates instance for Long with zero as decimal digit in given double
	 * precision format, given sign and default long value range.
	 * 
	 * @param signed
	 *            whether value is allowed to be signed
	 * @param zeroAsEmptyString
	 *            whether zero is shown as empty string or not
	 */
	public ToLong(final boolean signed, boolean zeroAsEmptyString) {
		this(signed, Long.MIN_VALUE, Long.MAX_VALUE);
		// Applied after the delegated constructor, so the zero-as-empty setting is the last value
		// set.
		setZeroAsEmptyString(zeroAsEmptyString);
	}

	/**
	 * Creates instance for Long with zero as decimal digit in given decimal
	 * format, given sign and value range.
	 * 
	 * @param signed
	 *            whether value is allowed to be signed
	 * @param absoluteMinValue
	 *            minimum value allowed
	 * @param absoluteMaxValue
	 *            maximum value allowed
	 */
	public ToLong(final boolean signed, double absoluteMinValue,
			double absoluteMaxValue) {
		// no decimal
		super(0, signed, absoluteMinValue, absoluteMaxValue);

		setViewType(String.class);
		// Set after the superclass constructor, so these types override its defaults.
		setModelType(Long.class);
	}
}
