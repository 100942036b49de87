package com.veldator.dev.itgpFormWizard.forte;

/**
 * Ordered list of components and containers written inside a SubComponents tag.
 */
public class ForteSubComponents extends ForteElementList
{
    public ForteSubComponents()
    {
        super("SubComponents");
    }

    /**
     * Only components are accepted here. The result of addElement is cast back so callers keep the
     * ForteComponent type.
     */
    public ForteComponent add(ForteComponent elem)
    {
        return (ForteComponent) addElement(elem);
    }
}
