package com.veldator.mvc;

import java.util.HashMap;

/**
 * A column handler to which items can be inserted and from which items
 * can be deleted at run-time.
 *  
 */
public interface MutableColumnOHandler extends ColumnOHandler{
	/**
	 * insertItem called when a new item is added. This is called so that
	 * the item can be added to the DModel. The item already exists with the View, just
	 * the corresponding data structure needs to be updated
	 * @param view The view for which this method is called
	 * @param nodePath An additional parameter representing the nested parameters
	 * @param posPath The previous path representing where the insertion needs
	 *        to take place
	 * @param internalDelta The delta together with the posPath developed by the indexer
	 *        in the last call
	 * @param attributes A part from the nodePath, other non-navigable information like property
	 *        names, sort order etc can be retrieved from this parameter
	 * @return The internal identifier of the inserted item
 	 */
	int insertItem(DViewComplex view, Object nodePath,
		int[] posPath, int internalDelta, HashMap attributes);
	/**
	 * deleteItem called when an item is deleted. This is called so that
	 * the item can be removed from the DModel. The item already exists with the View, just
	 * the corresponding data structure needs to be updated
	 * @param view The view for which this method is called
	 * @param nodePath An additional parameter representing the nested parameters
	 * @param posPath The previous path representing where the deletion needs
	 *        to take place
	 * @param internalDelta The delta together with the posPath developed by the indexer
	 *        in the last call
	 * @param attributes A part from the nodePath, other non-navigable information like property
	 *        names, sort order etc can be retrieved from this parameter
	 * @return Whether the deletion was successful.
 	 */
	boolean deleteItem(DViewComplex view, Object nodePath,
		int[] posPath, int internalDelta, HashMap attributes);
}
