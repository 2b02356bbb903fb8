/*
 * A LinearLayout row that adds three custom drawable states (checked, expanded and even), so
 * selector backgrounds can style menu rows. Each setter refreshes the drawable state only when its
 * flag actually changes. onCreateDrawableState merges the state of each flag that is set into the
 * array it returns. The adapter in the list fragment sets these flags from the current item id,
 * the expansion state and the row's position parity.
 */
package com.galvimex.sliding_menu.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galvimex.andunss.R;

public class SlidingMenuItemView extends LinearLayout
{
	public static final int[]	STATE_CHECKED	= new int[] { R.attr.ribbon_state_checked };

	public static final int[]	STATE_EXPANDED	= new int[] { R.attr.ribbon_state_expanded };

	public static final int[]	STATE_EVEN	= new int[] { R.attr.ribbon_state_even };

	private boolean				isChecked		= false;
	private boolean				isExpanded		= false;
	private boolean				isEven			= false;

	public SlidingMenuItemView(final Context context)
	{
		super(context);
	}

	public SlidingMenuItemView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlidingMenuItemView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setChecked(final boolean isChecked)
	{
		if (this.isChecked != isChecked)
		{
			this.isChecked = isChecked;
			refreshDrawableState();
		}
	}

	public void setExpanded(final boolean isExpanded)
	{
		if (this.isExpanded != isExpanded)
		{
			this.isExpanded = isExpanded;
			refreshDrawableState();
		}
	}

	public void setEven(final boolean isEven)
	{
		if (this.isEven != isEven)
		{
			this.isEven = isEven;
			refreshDrawableState();
		}
	}

	@Override
	protected int[] onCreateDrawableState(final int extraSpace)
	{
		// Requests 32 extra slots so the merged states fit. At most three one-element arrays are
		// added.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 32);
		if (isChecked)
			mergeDrawableStates(drawableState, STATE_CHECKED);

		if (isEven)
			mergeDrawableStates(drawableState, STATE_EVEN);

		if (isExpanded)
			mergeDrawableStates(drawableState, STATE_EXPANDED);
		return drawableState;
	}
}
