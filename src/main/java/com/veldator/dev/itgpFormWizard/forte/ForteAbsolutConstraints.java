package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

/**
 * Writes a self-closing AbsoluteConstraints element with x, y, width and height attributes. It is
 * nested in a Constraint, which writes it with toXML.
 */
public class ForteAbsolutConstraints extends AbstractMessage
{
    private int height = 0;
    private int width = 0;
    private int x = 0;
    private int y = 0;

    /**
     * Note the argument order: height and width come before x and y.
     */
    public ForteAbsolutConstraints(int height, int width, int x, int y)
    {
        super();
        this.height = height;
        this.width = width;
        this.x = x;
        this.y = y;
    }

    public String toString()
    {
        return makeXML(true);
    }

    public String toXML()
    {
        return makeXML(false);
    }

    /**
     * The attributes are always written in x, y, width, height order; new
     * ForteAbsolutConstraints(20, 100, 5, 10) writes x="5" y="10" width="100" height="20".
     */
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer("");

        RFWHelper.Indent(b);
        b.append("<AbsoluteConstraints x=\"");
        b.append(x);
        b.append("\" y=\"");
        b.append(y);
        b.append("\" width=\"");
        b.append(width);
        b.append("\" height=\"");
        b.append(height);
        b.append("\" />");

        // Every Indent here is matched by one reverseIndent, so RFWHelper's calls stay balanced
        // for the element that writes this one.
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
