/*
 * Represents one form component and writes it as a Component XML element. Its class and name
 * attributes and its nested properties, constraints and events elements appear only when set.
 * toString and toXML both route to makeXML, which writes each child with that child's own toString
 * or toXML to match. Indentation comes from static RFWHelper calls made around the opening and
 * closing tags, so the order of Indent and reverseIndent calls here and in each child shapes the
 * output. The fields are package-private, which lets ForteContainer read properties and
 * constraints directly.
 */
package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

public class ForteComponent extends AbstractMessage
{
    String theClass = null;
    String name = null;
    ForteProperties properties = null;
    ForteConstraints constraints = null;
    ForteEvents events = null;

    public ForteComponent()
    {
        super();
    }

    /**
     * The name goes through setName, so it is rewritten the same way as a later setName call and
     * must not be null.
     */
    public ForteComponent(String theClass, String name, ForteProperties properties, ForteConstraints constraints)
    {
        super();
        this.theClass = theClass;
        setName(name);
        this.properties = properties;
        this.constraints = constraints;
    }

    public ForteComponent(String theClass, String name, ForteProperties properties, ForteConstraints constraints, ForteEvents events)
    {
        this(theClass, name, properties, constraints);
        this.events = events;
    }
    
    public String getTheClass()
    {
        return theClass;
    }

    public void setTheClass(String theClass)
    {
        this.theClass = theClass;
    }


    public String getName()
    {
        return name;
    }

    /**
     * A null name throws NullPointerException from replace, and so does passing null to the four-
     * or five-argument constructor. For example "panel.main" is stored as "panel_main".
     */
    public void setName(String name)
    {
         //fix the name - replace "." with "_"
        name = name.replace('.','_');
        
        this.name = name;
    }


    public ForteProperties getProperties()
    {
        return properties;
    }

    public void setProperties(ForteProperties properties)
    {
        this.properties = properties;
    }

    public ForteConstraints getConstraints()
    {
        return constraints;
    }

    public void setConstraints(ForteConstraints constraints)
    {
        this.constraints = constraints;
    }

    public ForteEvents getEvents()
    {
        return events;
    }

    public void setEvents(ForteEvents events)
    {
        this.events = events;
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
     * Writes into a fresh buffer: the opening tag with its attributes, then the children in the
     * fixed order properties, constraints, events, then the closing tag.
     */
    private String makeXML(boolean NewLineEnabled)
    {
        StringBuffer b = new StringBuffer();

        RFWHelper.Indent(b);
        b.append("<Component ");
        // Each attribute is skipped when its field is null and otherwise appended unchanged, so
        // with both fields null the tag reads "<Component >".
        if (this.theClass != null)
        {
            b.append("class=\"");
            b.append(getTheClass());
            b.append("\" ");
        }
        if (this.name != null)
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
        if (events != null)
        {
            if (NewLineEnabled)
            {
                b.append(events.toString());
            }
            else
            {
                b.append(events.toXML());
            }
        }
        // Indent and reverseIndent are each called twice, once around the opening part and
        // children and once around the closing tag, which keeps them paired.
        RFWHelper.reverseIndent();
        
        RFWHelper.Indent(b);
        b.append("</Component>");
        
        RFWHelper.reverseIndent();
        
        return b.toString();
    }

}
