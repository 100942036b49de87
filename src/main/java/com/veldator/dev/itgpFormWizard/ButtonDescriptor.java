package com.veldator.dev.itgpFormWizard;

import javax.swing.Icon;

/**
* A bean for the DButton button. Used to segregate button properties
* specified in XTTXML beyond button class and text.
*/
public class ButtonDescriptor {

    /** Button class name. May be empty string if not specified. */
    String buttonClassName = "";

    /** Button variable name. */
    String buttonControlName = "";

    /** Button text. */
    String buttonText = "";

    /**
     * Optional icon; stays null when the three-argument constructor is used, and no accessor
     * exposes it.
     */
    Icon buttonIcon = null;

    /**
     * @param buttonClassName
     * @param buttonControlName
     * @param buttonText
     */
    public ButtonDescriptor(String buttonClassName,
        String buttonControlName, String buttonText) {
        // Delegates with a null icon, so text-only buttons carry no image.
        this(buttonClassName, buttonControlName, buttonText, null);
    }

    /**
     * @param buttonClassName
     * @param buttonControlName
     * @param buttonText
     * @param buttonIcon
     */
    public ButtonDescriptor(String buttonClassName,
        String buttonControlName,
        String buttonText,
        Icon buttonIcon) {
        // Assigns arguments as given, so a null argument replaces the empty-string field default
        // with null.
        this.buttonClassName = buttonClassName;
        this.buttonControlName = buttonControlName;
        this.buttonText = buttonText;
        this.buttonIcon = buttonIcon;
    }

    /**
     * @return buttonClassName
     */
    public String getButtonClassName() {
        return buttonClassName;
    }

    /**
     * @param newButtonClassName
     */
    public void setButtonClassName(String newButtonClassName) {
        buttonClassName = newButtonClassName;
    }

    /**
     * @return buttonControlName
     */
    public String getButtonControlName() {
        return buttonControlName;
    }

    /**
     * @param newButtonControlName
     */
    public void setButtonControlName(String newButtonControlName) {
        buttonControlName = newButtonControlName;
    }

    /**
     * @return buttonText
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * @param newButtonText
     */
    public void setButtonText(String newButtonText) {
        buttonText = newButtonText;
    }
}
