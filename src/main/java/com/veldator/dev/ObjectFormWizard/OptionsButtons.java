package com.veldator.dev.ObjectFormWizard;

/**
 * Information about each Button, that is in the options file
 */
public class OptionsButtons {

	/**
	 * Java name for this Button
	 */
	private String fullClassName = null;
	
	/**
	 * variable name for this Button
	 */
	private String variableName = null;
	
	/**
	 * Whether this Button is selected
	 */
	private boolean selected = false;

	/**
	 * Returns null when no value has been set.
	 */
	public String getFullClassName() {
		return fullClassName;
	}
	public void setFullClassName(String fullClassName) {
		this.fullClassName = fullClassName;
	}
	/**
	 * Returns null when no variable name has been set.
	 */
	public String getVariableName() {
		return variableName;
	}
	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Only stores the flag; nothing here reacts to the change.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
