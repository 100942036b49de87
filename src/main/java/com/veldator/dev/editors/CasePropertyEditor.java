/*
 * Edits a Byte property as one of three names, using the byte as the index into options. Java code
 * output maps 1 and 2 to Character.UPPERCASE_LETTER and LOWERCASE_LETTER, and every other value to
 * UNASSIGNED.
 */
package com.veldator.dev.editors;

import java.beans.PropertyEditorSupport;

public class CasePropertyEditor extends PropertyEditorSupport {

	public String getAsText() {
		int value = ((Byte) getValue()).intValue();
	
		return (options[value]);
	}

	public void setAsText(String s) {
		// Text that matches no option leaves the current value unchanged.
		for (int i = 0; i < options.length; i++) {
			if (options[i].equals(s)) {
				setValue(new Byte((byte) i));
				return;
			}
		}
	}

	public String[] getTags() {
		return options;
	}

	public String getJavaInitializationString() {
		byte value = ((Byte) getValue()).byteValue();
		if (value == Character.UPPERCASE_LETTER) {
			return "Character.UPPERCASE_LETTER";
		} else if (value == Character.LOWERCASE_LETTER) {
			return "Character.LOWERCASE_LETTER";
		} else {
			return "Character.UNASSIGNED";
		}
	}

	private String[] options = { "Unassigned", "Uppercase", "Lowercase" };

}
