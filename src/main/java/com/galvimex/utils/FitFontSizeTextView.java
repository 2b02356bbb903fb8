/*
 * Shrinks the text one pixel at a time, starting from the size set at construction, until a single
 * line measures narrower than the width minus padding, and restores that starting size whenever
 * the text fits at it. A separate Paint, refreshed from the view's paint before each fit, measures
 * the trial sizes. onMeasure, onTextChanged and onSizeChanged each run the fit against the width
 * they know, unless the fitFontEnabled attribute turned it off.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view to fit font size to current available width 
 *
 */
public class FitFontSizeTextView extends TextView {

	/**
	 * Measuring copy; the view's own paint changes only through the final setTextSize.
	 */
	private Paint mPaint;

	/**
	 * 
	 * initial text size
	 */
	private float mInitialTextSize;
	
	private boolean mFitFontEnabled = true;

	public FitFontSizeTextView(Context context) {
		super(context);
		initializeFontSize(context, null);
	}

	public FitFontSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeFontSize(context, attrs);
	}

	public FitFontSizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeFontSize(context, attrs);
	}

	private void initializeFontSize(Context context, AttributeSet attrs) {
		if (null != attrs) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.FitFontSizeTextView, 0, 0);
			mFitFontEnabled = ta.getBoolean(R.styleable.FitFontSizeTextView_fitFontEnabled, true);
			ta.recycle();
		}

		// In pixels, matching the COMPLEX_UNIT_PX sizes set during fitting.
		mInitialTextSize = getTextSize();

		mPaint = new Paint();
		mPaint.set(getPaint());
	}

	private void adjustFontSize(String txt, int width) {
		// Empty text or a width not yet known leaves the current size untouched.
		if (!TextUtils.isEmpty(txt) && width > 0) {
			float size = mInitialTextSize;
			int realwidth = width - getPaddingLeft() - getPaddingRight();
			mPaint.set(getPaint());
			mPaint.setTextSize(mInitialTextSize);
			// e.g. at 16px the text measures 210 against 200 available, so the loop below tries
			// 15, 14 and so on until one is under 200.
			if (mPaint.measureText(txt) < realwidth) {
				if (getTextSize() != mInitialTextSize) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitialTextSize);
				}
				return;
			} else {
				boolean keepGoing = true;
				// Floors at 1px, which is then set even if the text still does not fit.
				while (keepGoing && size > 1) {
					size = size - 1;
					mPaint.setTextSize(size);
					if (mPaint.measureText(txt) < realwidth) {
						break;
					}
				}
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mFitFontEnabled) {
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int height = getMeasuredHeight();
			adjustFontSize(getText().toString(), parentWidth);
			// The width is forced to the spec's size whatever its mode, keeping the height the
			// parent measured.
			setMeasuredDimension(parentWidth, height);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		if (mFitFontEnabled) {
			// Before the first layout getWidth is 0, so the fit here is skipped and left to
			// measuring.
			adjustFontSize(text.toString(), getWidth());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mFitFontEnabled) {
			// Only a width change refits; a height change alone does not affect a single-line fit.
			if (w != oldw) {
				adjustFontSize(getText().toString(), w);
			}
		}
	}
}
