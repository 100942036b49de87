/*
 * Holds a single dimension value and writes it as a self-closing Dimension XML element, with a
 * value attribute only when the value is non-null; a null value gives "<Dimension />" after the
 * indent. Both toString and toXML go through makeXML, which is bracketed by one RFWHelper.Indent
 * and one reverseIndent.
 */
package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

public class ForteDimension extends AbstractMessage
{
    private String value = null;

    public ForteDimension()
    {
        super();
    }

    public ForteDimension(String value)
    {
        this.value = value;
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
        b.append("<Dimension ");
        if (value != null)
        {
            b.append("value=\"");
            b.append(getValue());
            b.append("\" ");
        }
        b.append("/>");
        
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
