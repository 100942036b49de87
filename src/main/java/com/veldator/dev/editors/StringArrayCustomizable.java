/*
 * Declares a getter and setter pair for a String array value.
 */
package com.veldator.dev.editors;

public interface StringArrayCustomizable
{
    public String[] getStringArray();

    public void setStringArray( String[] value );
}
