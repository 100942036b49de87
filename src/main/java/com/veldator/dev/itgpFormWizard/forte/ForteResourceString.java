package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

/**
 * Writes a self-closing ResourceString element naming a bundle and a key, and skips null ones.
 */
public class ForteResourceString extends AbstractMessage
{
    private String bundle = null;
    private String key = null;

    public ForteResourceString(String bundle, String key)
    {
        super();
        this.bundle = bundle;
        this.key = key;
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
     * Builds the same element for toString and toXML. With both bundle and key null the result is
     * just <ResourceString />.
     */
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer("");

        RFWHelper.Indent(b);
        b.append("<ResourceString ");
        // A null bundle or key leaves its attribute out, so no empty attribute is written.
        if (bundle != null)
        {
            b.append("bundle=\"");
            b.append(bundle);
            b.append("\" ");
        }
        if (key != null)
        {
            b.append("key=\"");
            b.append(key);
            b.append("\" ");
        }
        b.append("/>");

        // Paired with the Indent call above.
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
