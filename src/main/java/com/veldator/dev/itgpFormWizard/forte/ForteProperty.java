package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

/**
 * Writes a Property element with name, type, editor and value attributes, null ones skipped. With
 * a resource string, a connection or a tag value it writes them inside the element instead, and
 * the value attribute is left out.
 */
public class ForteProperty extends AbstractMessage
{
    private String name = null;
    private String type = null;
    private String editor = null;
    private String value = null;
    private ForteResourceString resourceString = null;
    private ForteConnection connection = null;
    /**
     * Raw XML text written as it is inside the element.
     */
    private String tagValue = null;

    /**
     * Any argument may be null to leave out its attribute or nested part. A non-null resource
     * string or connection makes the element open and close, and value is then not written.
     */
    public ForteProperty(String name, String type, String editor, String value, ForteResourceString resourceString, ForteConnection connection)
    {
        super();
        this.name = name;
        this.type = type;
        this.editor = editor;
        this.value = value;
        this.resourceString = resourceString;
        this.connection = connection;
    }

    /**
     * Setting a tag value after construction also switches the element to the open and close form
     * and drops the value attribute.
     */
    public void setTagValue(String tagValue)
    {
        this.tagValue = tagValue;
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
        // Decided on every call, so a tag value set later changes the form of the next output.
        boolean hasContent = resourceString != null || connection != null || tagValue != null;

        RFWHelper.Indent(b);
        b.append("<Property ");
        if (name != null)
        {
            b.append("name=\"");
            b.append(name);
            b.append("\" ");
        }
        if (type != null)
        {
            b.append("type=\"");
            b.append(type);
            b.append("\" ");
        }
        if (editor != null)
        {
            b.append("editor=\"");
            b.append(editor);
            b.append("\" ");
        }
        // Attribute values are appended as given; quotes or ampersands in them must already be
        // escaped.
        if (!hasContent)
        {
            if (value != null)
            {
                b.append("value=\"");
                b.append(value);
                b.append("\" ");
            }
            b.append("/>");
            // The self-closing path pairs its Indent with this reverseIndent before returning, as
            // the longer path does below.
            RFWHelper.reverseIndent();
            return b.toString();
        }
        // Nested parts always come in this order: resource string, connection, then tag value.
        // More than one may appear.
        b.append(">");
        if (resourceString != null)
        {
            if (NewLineEnabled)
            {
                b.append(resourceString.toString());
            }
            else
            {
                b.append(resourceString.toXML());
            }
        }
        if (connection != null)
        {
            if (NewLineEnabled)
            {
                b.append(connection.toString());
            }
            else
            {
                b.append(connection.toXML());
            }
        }
        if (tagValue != null)
        {
            // The tag value starts on a new line with no indent and no escaping, so it must be
            // well-formed XML by itself.
            b.append("\n");
            b.append(tagValue);
        }
        RFWHelper.reverseIndent();

        RFWHelper.Indent(b);
        b.append("</Property>");
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
