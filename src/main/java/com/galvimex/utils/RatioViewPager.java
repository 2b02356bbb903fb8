/*
 * Sizes a ViewPager so its height follows its width: init reads a width/height ratio from the
 * FullWidthImageView styleable into a public field, and onMeasure turns the offered width into
 * exact width and height specs.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class RatioViewPager extends ViewPager {

	public float ratio;

	public RatioViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RatioViewPager(Context context) {
		super(context);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.FullWidthImageView);
			float ratio = a.getFloat(
					R.styleable.FullWidthImageView_utils_ratio_width_height, -1);
			// The field starts at 0, so only a read value other than the -1 fallback replaces it.
			if (this.ratio == -1 || ratio != -1) {
				this.ratio = ratio;
			}
			a.recycle();
		}
	}

	// Height is derived from the measured width and the width/height ratio.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The cast truncates, so a width of 1080 with ratio 1.5 gives a height of 720.
		int height = (int) (width / ratio);
		width = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		height = MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		super.onMeasure(width, height);
	}
}
