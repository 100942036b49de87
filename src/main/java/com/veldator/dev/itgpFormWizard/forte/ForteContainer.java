/*
 * Extends ForteComponent for components that hold others, writing a Container XML element that
 * adds layout and nested subcomponents after the inherited properties and constraints. Because
 * ForteComponent.makeXML is private, this class has its own makeXML, and its toString and toXML
 * overrides call that one instead. Indentation follows the same two Indent and reverseIndent pairs
 * as ForteComponent.
 */
package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;

public class ForteContainer extends ForteComponent{
    
    private ForteLayout layout = null;
    ForteSubComponents subComponents = null;
    
    public ForteContainer(){
        super();
    }
    
    /**
     * Passes name through the superclass constructor and so through setName, which turns dots into
     * underscores and needs a non-null name. This constructor takes no events.
     */
    public ForteContainer(String theClass, String name, ForteProperties properties, ForteConstraints constraints, ForteLayout layout, ForteSubComponents subComponents){
        super(theClass, name, properties, constraints);
        this.layout = layout;
        this.subComponents = subComponents;
    }
    
    public ForteLayout getLayout(){
        return layout;
    }
    
    public void setLayout(ForteLayout layout){
        this.layout = layout;
    }
    
    public ForteSubComponents getSubComponents(){
        return subComponents;
    }
    
    public void setSubComponents(ForteSubComponents subComponents){
        this.subComponents = subComponents;
    }

    public String toString(){
        return makeXML(true);
    }

    public String toXML(){
        return makeXML(false);
    }
    
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer();

        RFWHelper.Indent(b);
        b.append("<Container ");
        // Attributes are read through the inherited getters, while properties and constraints
        // below are read directly from the package-private superclass fields.
        if (getTheClass() != null)
        {
            b.append("class=\"");
            b.append(getTheClass());
            b.append("\" ");
        }
        if (getName() != null)
        {
            b.append("name=\"");
            b.append(getName());
            b.append("\" ");
        }
        b.append(">");
        if (properties != null)
        {
            if (NewLineEnabled)
            {
                b.append(properties.toString());
            }
            else
            {
                b.append(properties.toXML());
            }
        }
        if (constraints != null)
        {
            if (NewLineEnabled)
            {
                b.append(constraints.toString());
            }
            else
            {
                b.append(constraints.toXML());
            }
        }
        if (layout != null)
        {
            if (NewLineEnabled)
            {
                b.append(layout.toString());
            }
            else
            {
                b.append(layout.toXML());
            }
        }
        // Subcomponents are always written with toXML, whichever of toString or toXML was called,
        // and they come last, after layout.
        if (getSubComponents() != null)
        {
            b.append(getSubComponents().toXML());
        }
        RFWHelper.reverseIndent();
        
        RFWHelper.Indent(b);
        b.append("</Container>");
        RFWHelper.reverseIndent();
        
        return b.toString();
    }
}
