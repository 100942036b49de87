/*
 * Models one bean property as a tree node and renders it as an HTML label for the tree. When the
 * property's type needs casting, it tracks which concrete component class to use. That choice is
 * remembered in the options under a key built from the owner class name and the property name. The
 * getter fills the cache from that preference on first use, and the setter writes every change
 * back, so a choice made once is offered again for the same owner/property pair.
 */
package com.veldator.dev.ObjectFormWizard;

import com.veldator.dev.pojo.OptionsData;
import com.veldator.dev.util.DevUtilities;

/**
 * Holder of method information.
 * */
public class BeanPropertyNode extends TreeObjectAdapter {

    private static final long serialVersionUID = 2004060211560000L;

    /**
     * When true, getComponentClassName may look up a saved choice, and toString adds a
     * "Component=[...]" marker.
     */
    private boolean typeCastingNeeded = false;
    /**
     * Cached component class; null means none chosen yet or not yet loaded from the preferences.
     */
    private String componentClassName = null;
    private boolean componentsInserted = false;
    private boolean readOnly = false;

    /**
     * First part of the preference key "superClassName_name" used for the component class.
     */
    private String superClassName = null;
    /**
     * Creates a new instance of BeanPropertyNode
     */
    public BeanPropertyNode() {
        // With all three null, the preference key becomes "null_null", because StringBuffer.append
        // of a null String appends "null".
        this(null, null, null);
    }

    public BeanPropertyNode(String name, String className, String superClassName) {
        super(name, className);
        setSuperClassName(superClassName);

    }
    public boolean isTypeCastingNeeded() {
        return typeCastingNeeded;
    }
    public void setTypeCastingNeeded(boolean typeCastingNeeded) {
        this.typeCastingNeeded = typeCastingNeeded;
    }

    public String getComponentClassName() {
        // Checks in order: the cached value, then null when no casting is needed, then the saved
        // preference.
        if (componentClassName != null) {
            return componentClassName;
        } else if (isTypeCastingNeeded()==false) {
            return null;
        } else {
            try {
                // For example, superClassName "com.x.Order" and name "customer" give the key
                // "com.x.Order_customer".
                String prefID = new StringBuffer().append(getSuperClassName()).append("_").append(getName()).toString();
                String prevName = OFWHelper.getObjComponentClassName(prefID);
                // An empty saved name counts as no choice, and any Throwable during the lookup
                // also yields null.
                if (prevName.length() <= 0) {
                    return null;
                } else {
                    // The setter both caches the name and writes it back under the same key.
                    setComponentClassName(prevName);
                    return componentClassName;
                }
            } catch (Throwable t) {
                return null;
            }
        }
    }

    public void setComponentClassName(String componentClassName) {
        this.componentClassName = componentClassName;

        //save this for "remember very last used value"
        try {
            String prefID = new StringBuffer().append(getSuperClassName()).append("_").append(getName()).toString();

            // Null removes the key directly from the OptionsData map; a failure here is swallowed,
            // so the field above is still set.
            if (componentClassName == null) {
                OptionsData.getOptionsData().getObjComponentClassName().remove(prefID);
            } else {
                OFWHelper.setObjComponentClassName(prefID, componentClassName);
            }

        } catch (Throwable t) {}

    }

    public String getFormattedComponentClassName() {
        // May be null when no component class is known.
        String original = getComponentClassName();
        return OFWHelper.toSourceClassName(original);
    }



    public boolean isComponentsInserted() {
        return componentsInserted;
    }

    public void setComponentsInserted(boolean componentsInserted) {
        this.componentsInserted = componentsInserted;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();

        boolean willHaveSubNodes = true;
        try {
            // The node shows as a leaf (blue name instead of black) only when no casting is needed
            // and the type has no contents; an exception also makes it a leaf after showing the
            // message.
            if ((!isTypeCastingNeeded()) && (OFWHelper.getClassContents(getClassType()).length == 0)) {
                willHaveSubNodes = false;
            }
        } catch (Exception ex) {
            DevUtilities.showExceptionMessage(ex,null);
            willHaveSubNodes = false;
        }

        b.append("<HTML>");
        if (willHaveSubNodes) {
        b.append("<B><font color=\"#000000\">");
        } else {
        b.append("<B><font color=\"#0088CC\">");
        }
        b.append(getName());

        if (willHaveSubNodes) {
        b.append("</font></B>");
        } else {
        b.append("</font></B>");
        }

        if (isTypeCastingNeeded()) {
            // No chosen class gives a dark-red "[???]"; otherwise the formatted name is shown
            // short or in full, depending on the simple-class-name option.
            if (getComponentClassName() == null) {
                b.append("<font size=\"-2\"  color=\"#990000\">");
                b.append("<B>");
                b.append(" (Component=[???]");
                b.append("</B> ");
            } else {
                b.append("<font size=\"-2\"  color=\"#006699\">");
                b.append(" (Component=[");
                if (OFWHelper.isSimpleClassName()) {
                    b.append(new FullClassNameHolder(getFormattedComponentClassName()).toString());
                } else {
                    b.append(getFormattedComponentClassName());
                }
                b.append("] ");
            }
            b.append(")</font>");
        }

        // Optionally appends the property's own class name, with the same short/full choice.
        if (OFWHelper.isShowClassName()) {

            b.append(" <font size=\"-2\"  color=\"#006699\"> (");
            if (OFWHelper.isSimpleClassName()) {
                b.append(new FullClassNameHolder(getFormattedClassName()).toString());
            } else {
                b.append(getFormattedClassName());
            }

            b.append(") </font>");
        }

        return b.toString();
    }

    public String getSuperClassName() {
        return superClassName;
    }

    public void setSuperClassName(String superClassName) {
        this.superClassName = superClassName;
    }

} // end of BeanPropertyNode
