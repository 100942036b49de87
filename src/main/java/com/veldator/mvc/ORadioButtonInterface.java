/*
 * Declares a getter and a setter for one untyped Object value.
 */
package com.veldator.mvc;

public interface ORadioButtonInterface
{
	public Object
	getValue();
	
	public void
	setValue(Object value);

}
