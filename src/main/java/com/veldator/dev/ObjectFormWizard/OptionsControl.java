package com.veldator.dev.ObjectFormWizard;

/**
 * Information about each Control, that is in the options file
 */
public class OptionsControl {
	/**
	 * Java name for this control
	 */
	private String fullControlName = null;
	
	/**
	 * Variable name for this control
	 */
	private String shortControlName = null;
	
	/**
	 * Does this control have initialization "Required" option associated with it.
	 */
	private boolean required = false;
	
	/**
	 * Does this control have initialization "Force Upper Case" option associated with it.
	 */
	private boolean upperCase = false;
	
	/**
	 * Does this control have initialization "Enabled" option associated with it.
	 */
	private boolean enabled = false;
	
	/**
	 * Does this control have initialization "Justified" option associated with it.
	 */
	private boolean justified = false;
	
	/**
	 * Does this control have initialization "Width" option associated with it.
	 */
	private boolean width = false;
	
	/**
	 * Does this control have initialization "Maximum Width" option associated with it.
	 */
	private boolean maxWidth = false;
	
	/**
	 * Does this control have initialization "Popup" option associated with it.
	 */
	private boolean popup = false;
	
	/**
	 * Does this control have initialization "FormatterVerifier" option associated with it.
	 */
	private boolean formatterVerifier = false;
	
	/**
	 * Does this control have initialization "Label Text" option associated with it.
	 */
	private boolean labelText = false;
	
	/**
	 * Does this control have initialization "Justify Label" option associated with it.
	 */
	private boolean labelJustified = false;
	
	/**
	 * Does this control have initialization "Scrollbar" option associated with it.
	 */
	private boolean scrollbar = false;
	
	/**
	 * For list builder which ones are lists
	 */
	private boolean list = false;
	
	/**
	 * Does this control give an associated name when connecting a List
	 */
	private boolean associatedName = false;
	
	/**
	 * Primary Key setting
	 */
	private boolean primaryKey = false;
	
	/**
	 * Child Key setting
	 */
	private boolean childKey = false;
	
	/**
	 * Java name for this control
	 * @return String
	 */
	public String getFullControlName() {
		// Returns null when no name has been set.
		return fullControlName;
	}
	
	/**
	 * Java name for this control
	 * @param fullControlName
	 */
	public void setFullControlName(String fullControlName) {
		this.fullControlName = fullControlName;
	}
	
	/**
	 * Variable name for this control
	 * @return String
	 */
	public String getShortControlName() {
		// Returns null when no name has been set.
		return shortControlName;
	}
	
	/**
	 * Variable name for this control
	 * @param shortControlName
	 */
	public void setShortControlName(String shortControlName) {
		this.shortControlName = shortControlName;
	}
	
	/**
	 * Does this control have initialization "Required" option associated with it.
	 */
	public boolean isRequired() {
		// All boolean getters return false unless the matching setter was called.
		return required;
	}
	
	/**
	 * Does this control have initialization "Force Upper Case" option associated with it.
	 */
	public boolean isUpperCase() {
		return upperCase;
	}
	
	/**
	 * Does this control have initialization "Enabled" option associated with it.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Does this control have initialization "Justified" option associated with it.
	 */
	public boolean isJustified() {
		return justified;
	}
	
	/**
	 * Does this control have initialization "Width" option associated with it.
	 */
	public boolean isWidth() {
		// Like maxWidth, this only says whether a width option applies; it holds no size.
		return width;
	}
	
	/**
	 * Does this control have initialization "Maximum Width" option associated with it.
	 */
	public boolean isMaxWidth() {
		return maxWidth;
	}
	
	/**
	 * Does this control have initialization "Popup" option associated with it.
	 */
	public boolean isPopup() {
		return popup;
	}
	
	/**
	 * Does this control have initialization "FormatterVerifier" option associated with it.
	 */
	public boolean isFormatterVerifier() {
		return formatterVerifier;
	}
	
	/**
	 * Does this control have initialization "Label Text" option associated with it.
	 */
	public boolean isLabelText() {
		return labelText;
	}
	
	/**
	 * Does this control have initialization "Label Text" option associated with it.
	 * @param labelText
	 */
	public void setLabelText(boolean labelText) {
		this.labelText = labelText;
	}
	
	/**
	 * Does this control have initialization "Justify Label" option associated with it.
	 */
	public boolean isLabelJustified() {
		return labelJustified;
	}
	
	/**
	 * Does this control have initialization "Justify Label" option associated with it.
	 * @param labelJustified
	 */
	public void setLabelJustified(boolean labelJustified) {
		this.labelJustified = labelJustified;
	}
	/**
	 * @return Returns the scrollbar.
	 */
	public boolean isScrollbar() {
		return this.scrollbar;
	}
	/**
	 * @param scrollbar The scrollbar to set.
	 */
	public void setScrollbar(boolean scrollbar) {
		this.scrollbar = scrollbar;
	}
	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * @param formatterVerifier The formatterVerifier to set.
	 */
	public void setFormatterVerifier(boolean formatterVerifier) {
		this.formatterVerifier = formatterVerifier;
	}
	/**
	 * @param justified The justified to set.
	 */
	public void setJustified(boolean justified) {
		this.justified = justified;
	}
	/**
	 * @param maxWidth The maxWidth to set.
	 */
	public void setMaxWidth(boolean maxWidth) {
		this.maxWidth = maxWidth;
	}
	/**
	 * @param popup The popup to set.
	 */
	public void setPopup(boolean popup) {
		this.popup = popup;
	}
	/**
	 * @param required The required to set.
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}
	/**
	 * @param upperCase The upperCase to set.
	 */
	public void setUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(boolean width) {
		this.width = width;
	}
	/**
	 * @return Returns the list.
	 */
	public boolean isList() {
		// Used by the list builder to tell which controls are lists.
		return list;
	}
	/**
	 * @param list The list to set.
	 */
	public void setList(boolean list) {
		this.list = list;
	}
	/**
	 * @return Returns the associatedName.
	 */
	public boolean isAssociatedName() {
		// Applies when a List is connected to this control.
		return associatedName;
	}
	/**
	 * @param associatedName The associatedName to set.
	 */
	public void setAssociatedName(boolean associatedName) {
		this.associatedName = associatedName;
	}
	/**
	 * @return Returns the primaryKey.
	 */
	public boolean isPrimaryKey() {
		// Primary and child key flags are independent; nothing here stops both from being set.
		return primaryKey;
	}
	/**
	 * @param primaryKey The primaryKey to set.
	 */
	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}
	/**
	 * @return Returns the childKey.
	 */
	public boolean isChildKey() {
		return childKey;
	}
	/**
	 * @param childKey The childKey to set.
	 */
	public void setChildKey(boolean childKey) {
		this.childKey = childKey;
	}
}
