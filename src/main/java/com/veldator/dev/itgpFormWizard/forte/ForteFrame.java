package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;

/**
 * Writes a whole form document for a JFrame: the XML declaration and a Form element holding the
 * title property, the layout and the child components.
 */
public class ForteFrame extends ForteContainer
{

    /**
     * The form name becomes the frame title.
     */
    public ForteFrame(String formName)
    {
        super();
        // With a null name the frame writes no Properties element at all, not an empty one.
        if (formName != null)
        {
            properties = new ForteProperties();
            properties.add(new ForteProperty("title", "java.lang.String", null, formName, null, null));
        }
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
     * The declaration is written first, with nothing before it, so the result is a valid document.
     */
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer();

        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        RFWHelper.Indent(b);
        b.append("<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JFrameFormInfo\">");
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
        // Without a layout no Layout element is written.
        if (getLayout() != null)
        {
            if (NewLineEnabled)
            {
                b.append(getLayout().toString());
            }
            else
            {
                b.append(getLayout().toXML());
            }
        }
        if (getSubComponents() != null)
        {
            b.append(getSubComponents().toXML());
        }
        // This reverseIndent undoes the Indent before the Form tag, so the children are written
        // one step deeper; the closing tag has its own pair.
        RFWHelper.reverseIndent();

        RFWHelper.Indent(b);
        b.append("</Form>\n");
        RFWHelper.reverseIndent();

        return b.toString();
    }

}
