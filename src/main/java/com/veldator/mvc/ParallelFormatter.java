package com.veldator.mvc;

import java.util.HashMap;

/**
 * Upon receiving a request to convert between internal and external representation,
 * the class will return the parallel representation of given value.
 * 
 *
 */
public class ParallelFormatter implements RFormatter {
	//External from internal  HashMap
	HashMap inProps;
	//Internal from external HashMap
	HashMap outProps; 

	/**
	 * Default values returned when a value is not found in the maps; the constructor that takes
	 * externalCustom replaces the external one.
	 */
	Object externalCustom = "Custom";
	Object internalCustom = "Custom";
	
	/**
	 * Sets up translation from external to internal representation.
	 * 
	 * Allows to specify a custom value for the toView method to return upon
	 * not having proper value to return.
	 * 
	 * @param internal a vector of objects to be mapped against external values
	 * @param external a vector of objects to be mapped against internal values
	 * @param externalCustom a custom external value for toView to return for unknown internal data
	 */
	public ParallelFormatter (Object[] internal, Object[] external, Object externalCustom) {
		this(internal, external);
		this.externalCustom = externalCustom;
	}
	
	/**
	 * Sets up translation from external to internal representation.
	 * Leaves default external and internal values for custom settings for 
	 * toView and toModel methods upon absence of valid values.
	 * 
	 * @param internal a vector of objects to be mapped against external values
	 * @param external a vector of objects to be mapped against internal values
	 */
	public ParallelFormatter (Object[] internal, Object[] external) {
		inProps = new HashMap();
		outProps = new HashMap();
		
		// Requires external to be at least as long as internal. A repeated key keeps the last
		// pair, so the two maps can then stop being exact inverses.
		for (int i = 0; i<internal.length;i++) {
			Object in = internal[i];
			Object out = external[i];
			inProps.put(in, out);
			outProps.put(out, in);
		}
	}
	
	
	public ParallelFormatter (DSet dSet, String recordSetName, String internalColName, String externalColName) {
		RSet rSet = dSet.getRSet(recordSetName);
		int size = rSet.size();
		int inColNumber = rSet.getRMetaData().getColumnPosition(internalColName);
		int exColNumber = rSet.getRMetaData().getColumnPosition(externalColName);
		inProps = new HashMap();
		outProps = new HashMap();
		// Reads each row's internal and external columns as strings and maps them in both
		// directions.
		for (int i = 0; i < size;i++) {
			String in = rSet.get(i).getValue(inColNumber);
			String out = rSet.get(i).getValue(exColNumber);
			inProps.put(in, out);
			outProps.put(out, in);
		}
		
	}
	/**
	 * Add item to internal and external representation
	 * @param internal
	 * @param external
	 */
	public void addItem(Object internal, Object external) {
		// Pairs with a null side are ignored; the maps are created here if they are missing.
		if (internal != null && external != null) {
			if (inProps == null) {
				inProps = new HashMap();
			}
			if (outProps == null) {
				outProps = new HashMap();
			}
			inProps.put(internal, external);
			outProps.put(external, internal);
		} else {return;}
	}

	/**
	 * Returns external representation for the internal data given.
	 * Will return the externalCustom value if data for external representation for the data
     * given are not found. The given data is remembered as the internal custom value.
	 * 
	 * @param internalData
	 */
	public Object toView(Object internalData) {
		// Every call overwrites the remembered value, so toModel gives back the input of the most
		// recent toView that had no match.
		internalCustom = internalData;
		if (inProps.containsKey(internalData)) {
			return inProps.get(internalData);
		}
		return externalCustom;
	}

	/**
	 * Returns internal representation for the external data given.
	 * Will return the internalCustom value if the data given equals the
	 * externalCustom value.
	 * 
	 * @param externalData
	 */
	public Object toModel(Object externalData) {
		// The null check is needed because the equals call below would throw when externalCustom
		// is null.
		if ((externalCustom == null) && (externalData == null)) {
			return internalCustom;
		}
		// A view value equal to externalCustom maps back to the last internal value seen by
		// toView, not to a mapped value.
		if ((externalCustom != null) && externalCustom.equals(externalData)) {
			return internalCustom;
		} else {
			return outProps.get(externalData);
		}
	}

}
