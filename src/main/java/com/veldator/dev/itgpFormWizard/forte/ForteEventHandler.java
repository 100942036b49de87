package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

/**
 * Writes a self-closing EventHandler element. Attributes appear in event, listener, parameters,
 * handler order, and null ones are skipped.
 */
public class ForteEventHandler extends AbstractMessage
{
    private String event = null;
    private String listener = null;
    private String parameters = null;
    private String handler = null;

    /**
     * Any argument may be null to leave its attribute out. Values are appended as given, so quotes
     * or ampersands must already be escaped.
     */
    public ForteEventHandler(String event, String listener, String parameters, String handler)
    {
        super();
        this.event = event;
        this.listener = listener;
        this.parameters = parameters;
        this.handler = handler;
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
        b.append("<EventHandler ");
        if (event != null)
        {
            b.append("event=\"");
            b.append(event);
            b.append("\" ");
        }
        if (listener != null)
        {
            b.append("listener=\"");
            b.append(listener);
            b.append("\" ");
        }
        if (parameters != null)
        {
            b.append("parameters=\"");
            b.append(parameters);
            b.append("\" ");
        }
        if (handler != null)
        {
            b.append("handler=\"");
            b.append(handler);
            b.append("\" ");
        }
        // Each attribute ends with a space, so the space before "/>" is always there; with all
        // four null the output is "<EventHandler />".
        b.append("/>");

        RFWHelper.reverseIndent();

        return b.toString();
    }

}
