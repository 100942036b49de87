package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

/**
 * Writes a Layout element naming the layout class. With useNullLayout set it holds a
 * useNullLayout property, meant for DesignAbsoluteLayout.
 */
public class ForteLayout extends AbstractMessage
{
    private String layoutClass = null;
    private boolean useNullLayout = false;

    /**
     * A null layout class leaves out the class attribute, giving "<Layout />".
     */
    public ForteLayout(String layoutClass)
    {
        super();
        this.layoutClass = layoutClass;
    }

    public ForteLayout(String layoutClass, boolean useNullLayout)
    {
        this(layoutClass);
        this.useNullLayout = useNullLayout;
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
        b.append("<Layout ");
        if (layoutClass != null)
        {
            b.append("class=\"");
            b.append(layoutClass);
            b.append("\" ");
        }
        // The early return still calls reverseIndent, so both paths leave RFWHelper balanced.
        if (!useNullLayout)
        {
            b.append("/>");
            RFWHelper.reverseIndent();
            return b.toString();
        }
        b.append(">");
        // The nested property always says true; false is expressed by leaving the property out.
        ForteProperty nullLayout = new ForteProperty("useNullLayout", "boolean", null, "true", null, null);
        if (NewLineEnabled)
        {
            b.append(nullLayout.toString());
        }
        else
        {
            b.append(nullLayout.toXML());
        }
        RFWHelper.reverseIndent();

        RFWHelper.Indent(b);
        b.append("</Layout>");
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
