/*
 * Callback that receives a menu id when a menu item is clicked.
 */
package com.galvimex.sliding_menu.fragment;

public interface SlidingMenuListCallback
{
	public void RibbonMenuItemClick(int menuId);
}
