/*
 * Holds an array of OSet objects that starts empty; the setter stores the given array reference as
 * is.
 */
package com.veldator.dev.editors;

import com.veldator.mvc.OSet;

/**
 * Holds an array of OSets.
 */
public class OSetDataHolder {

	OSet[] oSets = new OSet[] {};

	public OSetDataHolder() {

	}

	public OSetDataHolder(OSet[] oSets) {
		this.setOSets(oSets);
	}

	public OSet[] getOSets() {
		return this.oSets;
	}

	public void setOSets(OSet[] oSets) {
		this.oSets = oSets;
	}

}
