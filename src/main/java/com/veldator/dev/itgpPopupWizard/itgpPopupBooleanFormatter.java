/*
 * Converts between stored flag strings and grid labels: toView turns the internal true string into
 * the true label, and toModel turns it back. The defaults are "1"/"0" and "True"/"False", and the
 * four-string constructor replaces all of them.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.RFormatter;

public class itgpPopupBooleanFormatter implements RFormatter {
	
	private String INTERNAL_FALSE$ = "0";
	private String INTERNAL_TRUE$ = "1";
	private String EXTERNAL_FALSE$ = "False";
	private String EXTERNAL_TRUE$ = "True";
	
	public itgpPopupBooleanFormatter() {
		
		
	}
	
	public itgpPopupBooleanFormatter(String InternalFalse, String InternalTrue, String ExternalFalse, String ExternalTrue) {
		INTERNAL_FALSE$ = InternalFalse;
		INTERNAL_TRUE$ = InternalTrue;
		EXTERNAL_FALSE$ = ExternalFalse;
		EXTERNAL_TRUE$ = ExternalTrue;		
	}

	/**
	 * Any other String, such as "2" or "", becomes the false label; null and non-String values are
	 * returned unchanged.
	 */
	public Object toView(Object internalData) {
		if (internalData!=null && internalData instanceof String) {
			String value = (String) internalData;
			if (internalData == null) {
				return EXTERNAL_FALSE$;
			} else if (value.equals(INTERNAL_TRUE$)) {
				return EXTERNAL_TRUE$;
			} else { 
				return EXTERNAL_FALSE$;
			}
		} else {
			return internalData;
		}
	}

	/**
	 * Matching is case-sensitive, so "true" maps to the internal false string "0".
	 */
	public Object toModel(Object externalData) {
		if (externalData!=null && externalData instanceof String) {
			String value = (String) externalData;
			if (externalData == null) {
				return INTERNAL_FALSE$;
			} else if (value.equals(EXTERNAL_TRUE$)) {
				return INTERNAL_TRUE$;
			} else {
				return INTERNAL_FALSE$;
			}
		} else {
			return externalData;
		}
	}
	
}// end itgpPopupBooleanFormatter
