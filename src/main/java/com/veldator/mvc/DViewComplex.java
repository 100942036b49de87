package com.veldator.mvc;

/**
 * An interface for a complex component e.g. table, combo box, list etc. which
 * provides a way to retrieve the currently attached DModel.
 *
 */
public interface DViewComplex extends DView {
	

	/**
	 * Get the attached model
	 * @return the attached model for this view.
	 */
	DModel getDModel();
	/**
	 * Resets the selection of this view.
	 */
    void resetSelection();
}
