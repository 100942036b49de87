/*
 * Maps row indexes between a sorted view and its underlying model.
 */
package com.veldator.mvc;

public interface SortedListModel 
{
	public int getViewRow(int modelRow) ;
	public int getModelRow(int viewRow) ;
}
