package com.galvimex.sliding_menu.fragment;

/**
 * Interface which allows you to specify what to do when a parent or child item is clicked
 */
public interface SlidingExpandableMenuCallback
{
	/**
	 * Called when a parent or child item is clicked
	 * @param id The id of the item clicked
	 * @return true if the item click has been consumed and should not be forwarded
	 */
	public boolean selectRibbonMenuItem(int id);
}
