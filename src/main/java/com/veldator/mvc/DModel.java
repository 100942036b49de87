package com.veldator.mvc;

/**
 * Model of a complex view, bound to the view that shows it.
 */
public interface DModel {
	/**
	 * Returns the view this model is bound to.
	 */
	DView getDView();

	/**
	 * Binds this model to a view.
	 */
	void setDView(DView dView);

}
