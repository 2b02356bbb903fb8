/*
 * An AsyncImageView whose height comes from the height spec and whose width is that height times a
 * width-to-height ratio. The ratio comes from the utils_ratio_width_height attribute or, while
 * still -1, from the first non-null drawable's intrinsic size. It is also handed with each URL to
 * the base class's setUrl.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galvimex.asyncimageview.AsyncImageView;

public class FullHeightAsyncImageView extends AsyncImageView {

	/**
	 * -1 means unknown; once set from a drawable it is never reset here, so later images keep the
	 * first image's ratio.
	 */
	public float ratio = -1;

	public FullHeightAsyncImageView(Context context) {
		super(context);
	}

	public FullHeightAsyncImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public FullHeightAsyncImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(final Context context, final AttributeSet attrs) {
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FullWidthImageView);
			ratio = a.getFloat(R.styleable.FullWidthImageView_utils_ratio_width_height, -1);
			a.recycle();
		}
	}
	
	@Override
	public boolean setUrl(final String url) {
		return super.setUrl(url, ratio);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (ratio == -1) {
			if (drawable != null) {
				// e.g. a 300x200 drawable gives 1.5; a drawable with no intrinsic size reports -1
				// for both, giving 1.
				ratio = (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();

				int height = getMeasuredHeight();
				// Snaps the width to the current measured height at once, without waiting for the
				// next measure pass.
				setMeasuredDimension((int) (height * ratio), height); //Snap to dimensions
			}
			invalidate();
			
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width = 0;
		// The height is taken whatever the spec's mode; e.g. 120 with ratio 1.5 gives a width of
		// 180, and both are passed on as exact.
		int height = MeasureSpec.getSize(heightMeasureSpec);

		if (ratio != -1) {
			width = (int) (height * ratio);
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}

		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)));
	}
}
