/*
 * A child menu entry holding an id, an icon resource id and its text.
 */
package com.galvimex.sliding_menu.fragment;

public class SlidingMenuChildItem
{
	public int	id;
	public int	icon;
	public String text;

	public SlidingMenuChildItem()
	{

	}
}
