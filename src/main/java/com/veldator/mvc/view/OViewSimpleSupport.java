/*
 * Holds the state that an OViewSimple component delegates to: object set name, handler,
 * formatters, key and required flags, refresh flag and the pre and post event hooks. Value
 * conversion goes through the view itself. getModelValue and setModelValue ask the view for its
 * value and its formatter, and clear and showChanges also act through the view, so the view's own
 * overrides take effect. getOSetName, setOSetName and getSimpleHandler record the view as the last
 * used development component.
 */
package com.veldator.mvc.view;

import com.veldator.mvc.DEvent;
import com.veldator.mvc.DPanel;
import com.veldator.mvc.Formatter;
import com.veldator.mvc.OHandler;
import com.veldator.mvc.OViewSimple;
import com.veldator.mvc.SimpleHandler;
import com.veldator.mvc.Utility;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class OViewSimpleSupport implements Serializable {

	protected static final long serialVersionUID = 1L;

	/**
	 * Looked up once, when the class is initialized.
	 */
	public static final String MULTIPATH_TEXT = Utility.getXTTLabel("MultiPath.text");

	protected String oSetName = null;
	protected OHandler oHandler = null;
	protected Formatter formatter = null;
	protected boolean key = false;
	protected boolean primaryKey = false;
	protected Object viewValueOrig = null;
	protected boolean required = false;
	protected boolean refresh = false;
	protected Object partialKeyValue = null;
	protected String simpleHandler = null;
	protected Formatter formatterVerifier = null;
	protected boolean pathValuesDifferent = false;
	protected String selPathNameToUse = null;

	protected DEvent preLostFocus = null;
	protected DEvent postLostFocus = null;
	protected DEvent preGotFocus = null;
	protected DEvent postGotFocus = null;
	protected DEvent preActionPerformed = null;
	protected DEvent postActionPerformed = null;

	protected OViewSimple oViewSimple = null;
	
	protected boolean getOSetNameInProgress = false;

	public OViewSimpleSupport(OViewSimple c) {
		// The view is required because conversion, clear, showChanges and setFormatterVerifier
		// call methods on it directly.
		if (c == null){
			throw new NullPointerException("OViewSimple cannot be null in constructor parameter.");
		}
		oViewSimple = c;
	}

    public Object getInstance(){
        return Utility.getInstance(oViewSimple);
    }
    public Class getObjectClass(){
        return Utility.getClassInstance(oViewSimple);
    }

	public void setOHandler(OHandler handler) {
		oHandler = handler;
	}

	public OHandler getOHandler() {
		return oHandler;
	}

	public void setOSetName(String oSetName) {
		Utility.setLastUsedDevelopmentComponent(oViewSimple);
		this.oSetName = oSetName;
	}

	public String getOSetName() {
		Utility.setLastUsedDevelopmentComponent(oViewSimple);
		return oSetName;
	}

	public Object getViewValueOrig(){
		return viewValueOrig;
	}

	public void setViewValueOrig(Object value) {
		viewValueOrig = value;
	}

	/**
	 * A null formatter leaves the value unchanged; otherwise the view value goes through toModel,
	 * and setModelValue below applies toView in the other direction.
	 */
	public Object getModelValue() {
		Object value = oViewSimple.getViewValue();
		Formatter f = oViewSimple.getFormatter();
		if ( f != null ) {
			value = f.toModel(value);
		}
		return value;
	}

	public void setModelValue(Object o) {
		Object newValue = o;
		Formatter f = oViewSimple.getFormatter();
		if ( f != null ) {
			newValue = f.toView(o);
		}
		oViewSimple.setViewValue(newValue);
	}

	public void clear(){
		// Both the current and the original values are reset through the view, so its own setters
		// run.
		oViewSimple.setViewValue(null);
		oViewSimple.setViewValueOrig(null);
	}

	public DPanel getDPanel(){
		// Views that are not AWT components have no panel, and this returns null for them.
		return oViewSimple instanceof Component ? Utility.getDPanel((Component)oViewSimple) : null;
	}

	public void setRefreshInProgress(boolean bRefreshStatus) {
		refresh = bRefreshStatus;
	}

	public boolean isRefreshInProgress() {
		return refresh;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean b) {
		required = b;
	}

	public Formatter getFormatter() {
		return formatter;
	}

	public void setFormatter(Formatter f) {
		formatter = f;
	}

    public boolean isKey(){
        return key;
    }

    public void setKey(boolean b){
        key = b;
    }

    public boolean isKeyPrimary(){
        return primaryKey;
    }

    public void setKeyPrimary(boolean b){
        primaryKey = b;
    }

    public void showChanges(){
		// The refresh flag brackets Utility.showChanges, so any code that checks
		// isRefreshInProgress during that call sees true.
		oViewSimple.setRefreshInProgress(true);
		Utility.showChanges(oViewSimple);
		oViewSimple.setRefreshInProgress(false);
	}

    public Object getPartialKeyValue(){
        return partialKeyValue;
    }
    public void setPartialKeyValue(Object partialKeyValue){
		this.partialKeyValue = partialKeyValue;
	}

	public void setPostActionPerformed(DEvent dEvent){
		postActionPerformed = dEvent;
	}

	public DEvent getPostActionPerformed(){
		return postActionPerformed;
	}

	public void setPreActionPerformed(DEvent dEvent){
		preActionPerformed = dEvent;
	}

	public DEvent getPreActionPerformed(){
		return preActionPerformed;
	}

	public String getSelPathNameToUse() {
		return selPathNameToUse;
	}

	public void setSelPathNameToUse(String selPathNameToUse) {
		this.selPathNameToUse = selPathNameToUse;
	}

	public String getSimpleHandler() {
		Utility.setLastUsedDevelopmentComponent(oViewSimple);
		return simpleHandler;
	}

	public void setSimpleHandler(String simpleHandler) {
		// Setting the name also replaces any handler set through setOHandler with a new
		// SimpleHandler; a later setOHandler call overrides it in turn.
		this.simpleHandler = simpleHandler;
		setOHandler(new SimpleHandler(simpleHandler));
	}

	public void setFormatterVerifier(Formatter f) {
		// Null removes the input verifier and clears the view's formatter. A non-null formatter
		// goes into this support's formatter field and, if it is an InputVerifier on a JComponent
		// view, also becomes the input verifier.
		if ( f == null ) {
			if ( oViewSimple instanceof JComponent ) {
				((JComponent)oViewSimple).setInputVerifier(null);
			}
			oViewSimple.setFormatter(null);
		} else {
			setFormatter(f);
			if ( f instanceof InputVerifier ) {
				if ( oViewSimple instanceof JComponent ) {
					((JComponent)oViewSimple).setInputVerifier((InputVerifier)f);	
				}
			}
		}
		// Stored in both cases, so getFormatterVerifier returns exactly the last argument, null
		// included.
		formatterVerifier = f;
	}

	public Formatter getFormatterVerifier() {
		return formatterVerifier;
	}

	public boolean isPathValuesDifferent() {
		return pathValuesDifferent;
	}

	public void setPathValuesDifferent(boolean valueIsDifferent) {
		pathValuesDifferent = valueIsDifferent;
	}

	public DEvent getPreLostFocus() {
		return preLostFocus;
	}

	public void setPreLostFocus(DEvent dEvent) {
		preLostFocus = dEvent;
	}

	public DEvent getPostLostFocus() {
		return postLostFocus;
	}

	public void setPostLostFocus(DEvent dEvent) {
		postLostFocus = dEvent;
	}

	public DEvent getPreGotFocus() {
		return preGotFocus;
	}

	public void setPreGotFocus(DEvent dEvent) {
		preGotFocus = dEvent;
	}

	public DEvent getPostGotFocus() {
		return postGotFocus;
	}

	public void setPostGotFocus(DEvent dEvent) {
		postGotFocus = dEvent;
	}
}
