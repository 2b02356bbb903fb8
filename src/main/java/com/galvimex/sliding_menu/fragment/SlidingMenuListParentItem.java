/*
 * A parent menu entry with an id, an icon, text and an optional list of children.
 */
package com.galvimex.sliding_menu.fragment;

import java.util.ArrayList;

public class SlidingMenuListParentItem
{
	public int												id;
	public int												icon;
	public String											text;
	public ArrayList<SlidingMenuChildItem>	mChilds;

	public SlidingMenuListParentItem()
	{

	}

	public void addItem(final SlidingMenuChildItem item)
	{
		// The child list is created on the first add, so it stays null for a parent with no
		// children.
		if(mChilds == null)
			mChilds = new ArrayList<SlidingMenuChildItem>();
		mChilds.add(item);
	}
}
