/*
 * A RelativeLayout whose height is the height spec's size and whose width is that height times the
 * utils_ratio_width_height attribute. Both sizes are passed to RelativeLayout as exact specs.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FullHeightRelativeLayout extends RelativeLayout {

	/**
	 * This starts at -1, no ratio: the width is then the spec's.
	 */
	public float ratio = -1;

	public FullHeightRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public FullHeightRelativeLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FullHeightRelativeLayout(final Context context) {
		super(context);
	}

	private void init(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			// Reads the image views' styleable, so the same ratio attribute works on this layout.
			final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FullWidthImageView);
			float ratioAttribute = a.getFloat(R.styleable.FullWidthImageView_utils_ratio_width_height, -1);
			// ratio is still -1 here, so the value read from the attribute, -1 when absent,
			// replaces it.
			if (ratio == -1 || ratioAttribute != -1) {
				ratio = ratioAttribute;
			}
			a.recycle();
		}
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width = 0;
		int height = MeasureSpec.getSize(heightMeasureSpec);

		if (ratio != -1) {
			// e.g. a height of 200 with ratio 0.5 gives a width of 100.
			width = (int) (height * ratio);
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}

		// Forcing EXACTLY makes RelativeLayout take these sizes rather than sizing itself to its
		// children.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)));
	}

}
