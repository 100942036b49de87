/*
 * Collects constraint entries in insertion order, numbers any that arrive without an id, and
 * writes them inside a Constraints XML element. add, remove, elements and size all work on the one
 * Vector, so the Enumeration from elements walks that same list.
 */
package com.veldator.dev.itgpFormWizard.forte;

import com.veldator.dev.itgpFormWizard.RFWHelper;
import com.veldator.transport.AbstractMessage;

import java.util.Enumeration;
import java.util.Vector;

public class ForteConstraints extends AbstractMessage
{
    int counter = 0;

    Vector vElements = new java.util.Vector(3);

    public ForteConstraints()
    {
        super();
    }

    /**
     * An id of 0 counts as unset: the counter is incremented and assigned, so the first two
     * unnumbered elements get 1 and 2. An element with a nonzero id keeps it and leaves the
     * counter alone, so after adding one with id 1 the next unnumbered element also receives 1.
     */
    public AbstractMessage add(AbstractMessage elem)
    {
        int currentCounter = elem.getId();
        if (currentCounter == 0)
        {
            counter++;
            elem.setId(counter);
        }
        vElements.add(elem);
        return elem;
    }

    /**
     * Removes only the first equal entry. The counter is not lowered, so later ids keep rising.
     */
    public boolean remove(ForteConstraint elem)
    {
        return vElements.remove(elem);
    }

    public Enumeration elements()
    {
        return vElements.elements();
    }

    public int size()
    {
        return vElements.size();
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
        NewLineEnabled = true;
        StringBuffer b = new StringBuffer();

        RFWHelper.Indent(b);
        b.append("<Constraints>");
        
        Enumeration e = this.elements();
        while (e.hasMoreElements())
        {
            AbstractMessage elem = (AbstractMessage) e.nextElement();
            if (NewLineEnabled)
            {
                b.append(elem.toString());
            }
            else
            {
                b.append(elem.toXML());
            }
        }
        RFWHelper.reverseIndent();
        
        RFWHelper.Indent(b);
        b.append("</Constraints>");
        RFWHelper.reverseIndent();
        
        return b.toString();
    }

}
