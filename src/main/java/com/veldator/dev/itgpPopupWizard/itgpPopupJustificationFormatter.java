/*
 * Maps between stored justification codes and Left/Right labels; only an exact "4" or "Right"
 * selects right, and every other value, null included, falls to left.
 */
package com.veldator.dev.itgpPopupWizard;

import com.veldator.mvc.RFormatter;

public class itgpPopupJustificationFormatter implements RFormatter {
	private String INTERNAL_RIGHT$ = "4";
	private String INTERNAL_LEFT$ = "2";
	private String EXTERNAL_RIGHT$ = "Right";
	private String EXTERNAL_LEFT$ = "Left";
	
	public itgpPopupJustificationFormatter() {
	}

	/**
	 * For example, "2", "7" and null all show "Left".
	 */
	public Object toView(Object internalData) {
		if (internalData == null) {
			return EXTERNAL_LEFT$;
		} else if (internalData.equals(INTERNAL_RIGHT$)) {
			return EXTERNAL_RIGHT$;
		} else { 
			return EXTERNAL_LEFT$;
		}
	}

	/**
	 * Any label other than "Right", such as "right" or null, is stored as "2".
	 */
	public Object toModel(Object externalData) {
		if (externalData == null) {
			return INTERNAL_LEFT$;
		} else if (externalData.equals(EXTERNAL_RIGHT$)) {
			return INTERNAL_RIGHT$;
		} else {
			return INTERNAL_LEFT$;
		}
	}
	
}// end itgpPopupJustificationFormatter
