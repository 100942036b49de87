package com.veldator.mvc;

/**
 * Implemented by objects that compute a selection path relative to a named model.
 */
public interface SelPathConsumer
{
	/*
	 * Provide the name of the model (BO/DO) with respect to which
	 * the selection path will be computed
	 */
	public java.lang.String getSelPathNameToUse() ;
	public void setSelPathNameToUse(String modelName) ;
}
