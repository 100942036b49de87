package com.veldator.dev.editors;

import com.veldator.mvc.DPanel;
import com.veldator.mvc.OSet;
import com.veldator.mvc.Utility;

import java.awt.Component;

/**
 * A <em>Property Editor</em> for ObjectSet names. This property editor is for
 * properties the may show up in <a href="http://www.eclipse.org/vep">Eclipse's
 * Visual Editor </a> and/or <a href="http://www.swtdesigner.com">SWT Designer
 * </a>.
 */
public class OSetNamePropertyEditor extends BasePropertyEditor {

	private String[] names = Utility.EMPTY_STRING_ARRAY;

	public String getAsText() {
		return super.getAsText();
	}

	public void setAsText(String s) {
		// Comparison with "" is by reference, so only the literal instance counts as empty here;
		// other empty strings fall through to the name search.
		if (s == null || s == "") {
			setValue(null);
		} else {
			// The name list is reloaded on every call because the edited component may have
			// changed.
			names = getObjectSetNameList(this);
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(s)) {
					setValue(names[i]);
					return;
				}
			}
			// A name not present in the current design clears the value.
			setValue(null);
		}
	}

	public String getJavaInitializationString() {
		if (getValue() == null) {
			return "null";
		}
		StringBuffer b = new StringBuffer();
		b.append(getAsText());
		// Backslashes are escaped before quotes so the backslashes added for quotes are not
		// doubled; e.g. a"b becomes "a\"b".
		Utility.replaceString(b, "\\", "\\\\");
		Utility.replaceString(b, "\"", "\\\"");
		b.insert(0, "\"");
		b.append("\"");
		return b.toString();
	}

	public String[] getTags() {
		names = getObjectSetNameList(this);
		return names;
	}

	/**
	 * Returns an array of Object Set names for the current visual design Java
	 * 'bean'. For <a href="http://www.eclipse.org/vep">Eclipse's Visual Editor
	 * </a> or <a href="http://www.swtdesigner.com">SWT Designer </a>.
	 * 
	 */
	public static String[] getObjectSetNameList(BasePropertyEditor propertyEditor) {

		String[] empyList = Utility.EMPTY_STRING_ARRAY;

		if (propertyEditor != null) {
			// Refreshes the shared last-used component before reading it.
			propertyEditor.updateLastDevelopmentComponent();
		}

		Object o = Utility.getLastUsedDevelopmentComponent();
		// Only components inside a DPanel yield names; anything else gives an empty array.
		if (o != null && o instanceof Component) {

			//check in this DPanel
			DPanel dPanel = Utility.getDPanel((Component) o);
			if (dPanel != null) {
				OSet[] oSetList = dPanel.getOSets();
				if (oSetList != null) {
					String[] list = new String[oSetList.length];
					for (int i = 0; i < list.length; i++) {
						list[i] = oSetList[i].getName();
					}
					return list;
				}
			}
		}
		return empyList;

	}

}
