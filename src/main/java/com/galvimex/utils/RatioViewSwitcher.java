package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ViewSwitcher;

/**
 * Sizes a ViewSwitcher so its height follows its width, using the same FullWidthImageView ratio
 * attribute as RatioViewPager; the public ratio field feeds onMeasure, which forces both
 * dimensions to exact sizes.
 */
public class RatioViewSwitcher extends ViewSwitcher {

	public float ratio;

	public RatioViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public RatioViewSwitcher(Context context) {
		// Skips init, so ratio stays at the float default 0 unless callers set the field.
		super(context);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.FullWidthImageView);
			float ratio = a.getFloat(
					R.styleable.FullWidthImageView_utils_ratio_width_height, -1);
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
		// The cast truncates, so a width of 1000 with ratio 3 gives a height of 333.
		int height = (int) (width / ratio);
		width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(width, height);
	}

}
