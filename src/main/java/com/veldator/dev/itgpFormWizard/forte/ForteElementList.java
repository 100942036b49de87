package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Ordered list of elements written inside one tag; the shared part of ForteProperties,
 * ForteSubComponents and ForteEvents. An empty list writes an empty tag.
 */
abstract class ForteElementList extends AbstractMessage
{
    /**
     * Counts only the ids this list assigns, so each list numbers its own elements from 1.
     */
    int counter = 0;

    /**
     * Initial capacity 3; the Vector grows as needed and keeps insertion order, which is the
     * output order.
     */
    Vector vElements = new java.util.Vector(3);

    private String tag;

    ForteElementList(String tag)
    {
        super();
        this.tag = tag;
    }

    /**
     * An element whose id is 0 gets the next counter value, so ids start at 1.
     */
    AbstractMessage addElement(AbstractMessage elem)
    {
        // A nonzero id is kept as given and does not advance the counter.
        if (elem.getId() == 0)
        {
            counter++;
            elem.setId(counter);
        }
        vElements.add(elem);
        return elem;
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
        StringBuffer b = new StringBuffer();

        RFWHelper.Indent(b);
        b.append("<" + tag + ">");

        Enumeration e = vElements.elements();
        while (e.hasMoreElements())
        {
            AbstractMessage elem = (AbstractMessage) e.nextElement();
            // The choice between toString and toXML is passed on to every child.
            if (NewLineEnabled)
            {
                b.append(elem.toString());
            }
            else
            {
                b.append(elem.toXML());
            }
        }
        // The indent raised for the opening tag stays raised while the children are written; the
        // closing tag gets its own Indent and reverseIndent pair.
        RFWHelper.reverseIndent();

        RFWHelper.Indent(b);
        b.append("</" + tag + ">");
        RFWHelper.reverseIndent();

        return b.toString();
    }
}
