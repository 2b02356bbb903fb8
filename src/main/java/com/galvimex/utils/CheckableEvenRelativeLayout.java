/*
 * A RelativeLayout that adds two custom drawable states, checked and even, so that state-list
 * drawables set on it can react to them. Each setter stores its flag and asks for a drawable-state
 * refresh only when the value really changes. onCreateDrawableState then merges whichever flags
 * are set into the state array the framework builds.
 */
package com.galvimex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CheckableEvenRelativeLayout extends RelativeLayout {

	public static final int[] STATE_CHECKED = { R.attr.utils_state_checked };
	
	public static final int[] STATE_EVEN = { R.attr.utils_state_even };

	private boolean isChecked = false;
	
	private boolean isEven = false;

	public CheckableEvenRelativeLayout(Context context) {
		super(context);
	}

	public CheckableEvenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableEvenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChecked(boolean isChecked) {
		if (isChecked != this.isChecked) {
			this.isChecked = isChecked;
			refreshDrawableState();
		}
	}
	
	public void setEven(boolean isEven) {
		if (isEven != this.isEven) {
			this.isEven = isEven;
			refreshDrawableState();
		}
	}

	public boolean isChecked() {
		return isChecked;
	}
	
	public boolean isEven() {
		return isEven;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks the parent for two extra slots, one for each custom state that may be merged below,
		// so there is room when both are set at once.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
		if (isChecked) {
			mergeDrawableStates(drawableState, STATE_CHECKED);
		}
		if (isEven) {
			mergeDrawableStates(drawableState, STATE_EVEN);
		}
		return drawableState;
	}

}
