package com.veldator.dev.editors;

import com.veldator.mvc.Utility;
import com.swtdesigner.api.cmt.CmtComponent;
import com.swtdesigner.api.cmt.CmtPropertyEditor;
import com.swtdesigner.api.cmt.CmtPropertyState;

import java.beans.PropertyEditorSupport;

/**
 * Base for some property editors.
 * 
 * This property editor is used for properties the may show up in
 * <a href="http://www.eclipse.org/vep">Eclipse's Visual Editor </a> and/or <a
 * href="http://www.swtdesigner.com">SWT Designer </a>.
 * 
 * This base class maintains a reference to the 'live' property state of our
 * current visually-edited component.
 * 
 */
public abstract class BasePropertyEditor extends PropertyEditorSupport
		implements CmtPropertyEditor {
	/**
	 * Set by the design tool; stays null when the editor runs outside it.
	 */
	protected CmtPropertyState cmtState = null;

	// CmtPropertyEditor Methods
	public void setPropertyState(CmtPropertyState ps) {
		this.cmtState = ps;
	}

	/**
	 * Publishes the live component being edited so static lookups such as getObjectSetNameList can
	 * find it; does nothing without a state or component.
	 */
	public void updateLastDevelopmentComponent() {
		if (this.cmtState != null) {
			CmtComponent cmtcomponent = this.cmtState.getComponent();
			if (cmtcomponent != null) {
				Object component = cmtcomponent.getLiveInstance();
				Utility.setLastUsedDevelopmentComponent(component);
			}

		}
	}
}
