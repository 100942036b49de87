package com.veldator.dev.itgpFormWizard.forte;

/**
 * Ordered list of event handlers written inside an Events tag.
 */
public class ForteEvents extends ForteElementList
{
    public ForteEvents()
    {
        super("Events");
    }

    /**
     * The cast holds because addElement returns the element it was given.
     */
    public ForteEventHandler add(ForteEventHandler elem)
    {
        return (ForteEventHandler) addElement(elem);
    }
}
