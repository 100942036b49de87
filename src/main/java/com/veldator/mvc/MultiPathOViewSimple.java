package com.veldator.mvc;

/**
 * A multi-path input component whose paths may hold different values.
 * In addition is also a more specific type of OView component
 *
 */
public interface MultiPathOViewSimple extends OViewSimple {

	/**
	 * Get whether the values for the paths is different
	 * @return the state of the OView
	 */
	boolean isPathValuesDifferent();

	/**
	 * Sets whether the values for the different paths in the same component is different
	 * or not.
	 * @param pathValuesDifferent different ot same flag based on the paths associated with the OView component
	 */
	void setPathValuesDifferent(boolean pathValuesDifferent);
}
