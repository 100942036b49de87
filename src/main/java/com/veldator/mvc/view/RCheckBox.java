/*
 * Binds a check box to a string value: selection maps to valueTrue and valueFalse, "1" and "0" by
 * default, and most accessors pass straight to an RViewSimpleSupport. setSelected writes the
 * string to the data set unless a refresh runs, and fires a "DM" property change when the string
 * differs from the original value. Only then does it change the Swing state. User clicks reach
 * that path through fireItemStateChanged. actionPerformed runs the pre-action hook, a synthetic
 * focus-lost pass through RFocusHandler and the post-action hook, in that order.
 */
package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.RFocusHandler;
import com.veldator.mvc.RFormatter;
import com.veldator.mvc.RViewSimple;
import com.veldator.mvc.Utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

/**
 * A JCheckBox that implements RViewSimple.
 */
public class RCheckBox extends JCheckBox implements RViewSimple, ActionListener {

	protected static final long serialVersionUID = 1L;

	protected RViewSimpleSupport support = new RViewSimpleSupport(this);

	/**
	 * Compared case-insensitively in setViewValue and returned unchanged by getViewValue.
	 */
	protected String valueTrue = "1";
	protected String valueFalse = "0";

	protected RFocusHandler rFocusHandler = new RFocusHandler(this);

	/**
	 * Default constructor.
	 */
	public RCheckBox() {
		super();
		// The box listens to its own action events, which drive actionPerformed below.
		addActionListener(this);
		setOpaque(false);
	}

	public void showChanges(){
		support.showChanges();
	}

	public void clear(){
		support.clear();
	}

	public DPanel getDPanel(){
		return support.getDPanel();
	}

	public boolean isRefreshInProgress() {
		return support.isRefreshInProgress();
	}

	public void setRefreshInProgress(boolean refreshInProgress) {
		support.setRefreshInProgress(refreshInProgress);
	}

	public void requestFocus() {
		super.requestFocus();
	}

	public String getRSetName() {
		return support.getRSetName();
	}

	public void setRSetName(String rSetName) {
		support.setRSetName(rSetName);
	}

	public String getColumnName() {
		return support.getColumnName();
	}

	public void setColumnName(String columnName) {
		support.setColumnName(columnName);
	}

	public boolean isKey() {
		return support.isKey();
	}

	public void setKey(boolean key) {
		support.setKey(key);
	}

	public int getKeyPosition() {
		return support.getKeyPosition();
	}

	public void setKeyPosition(int keyPosition) {
		support.setKeyPosition(keyPosition);
	}

	public String getViewValue() {
		if (isSelected()) {
			return valueTrue;
		} else {
			return valueFalse;
		}
	}

	/**
	 * Null is treated as the empty string. A formatter, when set, round-trips the value through
	 * toModel and toView, and both results must be Strings for the casts. Only a case-insensitive
	 * match with valueTrue selects: with the default "1", the value "1" selects, while "0", "" or
	 * "yes" deselect.
	 */
	public void setViewValue(String value) {
		String internal, external;
		external = internal = value;
		if (value == null) {
			external = internal = "";
		}
		if (getRFormatter() != null) {
			internal = (String) getRFormatter().toModel(external);
			external = (String) getRFormatter().toView(internal);
		}
		// Goes through the overridden setSelected, so it also updates the data set and the
		// original value.
		setSelected(external.equalsIgnoreCase(valueTrue));
	}

	public String getViewValueOrig() {
		return support.getViewValueOrig();
	}

	public void setViewValueOrig(String value) {
		support.setViewValueOrig(value);
	}

	public String getModelValue() {
		return support.getModelValue();
	}

	public void setModelValue(String value) {
		support.setModelValue(value);
	}

	public RFormatter getRFormatter() {
		return support.getRFormatter();
	}

	public void setRFormatter(RFormatter rFormatter) {
		support.setRFormatter(rFormatter);
	}

	public boolean isAutoIncremented() {
		return support.isAutoIncremented();
	}

	public void setAutoIncremented(boolean autoIncremented) {
		support.setAutoIncremented(autoIncremented);
	}

	public boolean isRecalculate() {
		return support.isRecalculate();
	}

	public void setRecalculate(boolean recalculate) {
		support.setRecalculate(recalculate);
	}

	public boolean isRequired() {
		return support.isRequired();
	}

	public void setRequired(boolean required) {
		support.setRequired(required);
	}

	public String getName() {
		return support.getName();
	}

	public void setName(String name) {
		support.setName(name);
	}

	public DEvent getPreActionPerformed(){
		return support.getPreActionPerformed();
	}

	public void setPreActionPerformed(DEvent dEvent){
		support.setPreActionPerformed(dEvent);
	}

	public DEvent getPostActionPerformed(){
		return support.getPostActionPerformed();
	}

	public void setPostActionPerformed(DEvent dEvent){
		support.setPostActionPerformed(dEvent);
	}

	public DEvent getPreLostFocus(){
		return support.getPreLostFocus();
	}

	public void setPreLostFocus(DEvent dEvent){
		support.setPreLostFocus(dEvent);
	}

	public DEvent getPostLostFocus(){
		return support.getPostLostFocus();
	}

	public void setPostLostFocus(DEvent dEvent){
		support.setPostLostFocus(dEvent);
	}

	public DEvent getPreGotFocus(){
		return support.getPreGotFocus();
	}

	public void setPreGotFocus(DEvent dEvent){
		support.setPreGotFocus(dEvent);
	}

	public DEvent getPostGotFocus(){
		return support.getPostGotFocus();
	}

	public void setPostGotFocus(DEvent dEvent){
		support.setPostGotFocus(dEvent);
	}

	public String getTrueString() {
		return valueTrue;
	}

	public void setTrueString(String text) {
		valueTrue = text;
	}

	public String getFalseString() {
		return valueFalse;
	}

	public void setFalseString(String text) {
		valueFalse = text;
	}

	/**
	 * Order matters. The data set is updated first (skipped during a refresh), then "DM" fires
	 * from the old original value and the original is replaced, and only then does the Swing model
	 * change. The item event this causes may re-enter through fireItemStateChanged with the same
	 * state. Because the original now matches, no second "DM" fires, and the button model ignores
	 * an unchanged selection, which ends the recursion.
	 */
	public void setSelected(boolean b){
		String booleanString = b ? valueTrue : valueFalse;
		if (!isRefreshInProgress()) {
			Utility.updateDataSet(this, booleanString);
		}
		String origValue = getViewValueOrig();
		if (!Utility.eq(origValue, booleanString)) {
			firePropertyChange("DM", origValue, booleanString);
			setViewValueOrig(booleanString);
		}
		super.setSelected(b);
	}

    public void actionPerformed(ActionEvent e) {

        boolean bContinue = true;
        if (getPreActionPerformed() != null){
            // A false result from the pre-action hook cancels all further handling of the action.
            bContinue = getPreActionPerformed().processEvent(-6, this, DEvent.NOPARAMS);
            if(!bContinue){
                return;
            }
        }

	    // A synthetic focus-lost event, with this box as its own opposite component, runs the
	    // handler's lost-focus processing, and its result decides whether the post-action hook
	    // runs.
	    FocusEvent focusEvent = new FocusEvent(this, FocusEvent.FOCUS_LOST, false, this);
	    bContinue = getRFocusHandler().performFocusLost(focusEvent, false);

        if(bContinue && getPostActionPerformed() != null){
            getPostActionPerformed().processEvent(6, this, DEvent.NOPARAMS);
        }
    }

	public RFocusHandler getRFocusHandler() {
		return rFocusHandler;
	}

	public void setRFocusHandler(RFocusHandler rFocusHandler) {
		this.rFocusHandler = rFocusHandler;
	}

	/**
	 * Without a panel, or while the panel or this box refreshes, item events are swallowed
	 * entirely. Otherwise the current state is first pushed through setSelected, so clicks reach
	 * the data set before item listeners hear of them.
	 */
	protected void fireItemStateChanged(ItemEvent event) {
		DPanel dPanel = getDPanel();
		if ((dPanel != null && !dPanel.isRefreshInProgress() && !isRefreshInProgress())) {
			setSelected(isSelected());
			super.fireItemStateChanged(event);
		}
	}
}
