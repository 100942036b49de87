package com.veldator.dev.itgpFormWizard.forte;

/**
 * Ordered list of properties written inside a Properties tag. An empty list writes an empty tag.
 */
public class ForteProperties extends ForteElementList
{
    public ForteProperties()
    {
        super("Properties");
    }

    /**
     * The cast holds because addElement returns its argument, with an id assigned if it had 0.
     */
    public ForteProperty add(ForteProperty elem)
    {
        return (ForteProperty) addElement(elem);
    }
}
