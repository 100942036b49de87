/*
 * Represents one layout constraint, written as a Constraint XML element with optional layoutClass
 * and value attributes and any nested messages inside it. Nested entries go into a list through
 * the three-argument constructor or add, and makeXML writes them in insertion order using each
 * one's toXML. The constants are NetBeans form layout class names for flow and absolute layouts.
 */
package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

import java.util.Vector;

public class ForteConstraint extends AbstractMessage
{

    /**
     * Each Value constant is its layout constant followed by $ and an inner class name, so
     * LayoutClassFlow$ matches ValueFlow$ and LayoutClassAbsolute$ matches ValueAbsolute$.
     */
    public static final String LayoutClassFlow$ = "org.netbeans.modules.form.compat2.layouts.DesignFlowLayout";
    public static final String ValueFlow$ = "org.netbeans.modules.form.compat2.layouts.DesignFlowLayout$FlowConstraintsDescription";    
    public static final String LayoutClassAbsolute$ = "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout";
    public static final String ValueAbsolute$ = "org.netbeans.modules.form.compat2.layouts.DesignAbsoluteLayout$AbsoluteConstraintsDescription";    

    private String layoutClass = null;
    private String value = null;
    /**
     * Starts with capacity 1 and grows as entries are added; no method here removes entries or
     * replaces the list.
     */
    private Vector subConstraints = new java.util.Vector(1);

    public ForteConstraint()
    {
        super();
    }

    public ForteConstraint(String layoutClass, String value)
    {
        super();
        this.layoutClass = layoutClass;
        this.value = value;
    }

    public ForteConstraint(String layoutClass, String value, AbstractMessage constraint)
    {
        this(layoutClass, value);
        subConstraints.add(constraint);
    }

    /**
     * Appends without checking. A null is stored but later skipped by the instanceof test in
     * makeXML.
     */
    public void add(AbstractMessage constraint)
    {
        subConstraints.add(constraint);
    }

    public String getLayoutClass()
    {
        return layoutClass;
    }

    public void setLayoutClass(String layoutClass)
    {
        this.layoutClass = layoutClass;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return makeXML(true);
    }

    public String toXML()
    {
        return makeXML(false);
    }
    
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer("");

        RFWHelper.Indent(b);
        b.append("<Constraint ");
        if (getLayoutClass() != null)
        {
            b.append("layoutClass=\"");
            b.append(getLayoutClass());
            b.append("\" ");
        }
        if (getValue() != null)
        {
            b.append("value=\"");
            b.append(getValue());
            b.append("\" ");
        }
        b.append(">");
        if (subConstraints != null)
        {
            // Children are written with toXML whichever of toString or toXML was called on this
            // constraint. They follow the opening tag's ">" directly, with nothing between them.
            for (int i=0;i<subConstraints.size();i++)
            {
                Object o = subConstraints.get(i);
                if (o instanceof AbstractMessage)
                {
                    b.append(((AbstractMessage)o).toXML());
                }
            }
        }
        // One Indent and one reverseIndent bracket this element, and the closing tag gets no
        // indent of its own.
        b.append("</Constraint>");
        
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
