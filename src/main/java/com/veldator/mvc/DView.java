package com.veldator.mvc;

/**
 * Minimal interface that must be satisfied by all the visual components
 * used to construct the view that needs to be connected with the model object
 */
public interface DView {
	/** Standard event name fired anytime data in the view is updated */
	static String DATA_MODIFIED = "DM";
	
	/**
	 * Shows the pending changes of the model in this view.
	 */
	void showChanges();

	/**
	 * This method returns the associated DPanel for which this view is constructed
	 */
	DPanel getDPanel();

	/**
	 * This method returns whether a refresh is in progress. This could be useful for ValueChanged events,
	 * so that changes fired while the view is being refreshed can be ignored.
	 * @return returns true if the dPanel/dModel is in a refresh mode and false otherwise
	 */
	boolean isRefreshInProgress();
	/**
	 * Sets the refresh in progress mode of the attached dPanel or dModel.
	 * @param refreshInProgress Whether a refresh is in progress
	 */
	void setRefreshInProgress(boolean refreshInProgress);

}
