/*
 * A Button that shrinks its text size one pixel at a time until a single line of text fits in the
 * width minus padding, and goes back to its starting size when the text fits at it. The starting
 * size is captured once at construction, and a private Paint copy measures the trial sizes without
 * touching the drawn paint. Fitting runs from onMeasure, onTextChanged and onSizeChanged while the
 * fitFontEnabled attribute, true by default, is on.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class FitFontSizeButton extends Button {

	private Paint mPaint;

	/**
	 * 
	 * initial text size
	 */
	private float mInitialTextSize;
	
	private boolean mFitFontEnabled = true;

	public FitFontSizeButton(Context context) {
		super(context);
		initializeFontSize(context, null);
	}

	public FitFontSizeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeFontSize(context, attrs);
	}

	public FitFontSizeButton(Context context, AttributeSet attrs, int defStyle) {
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

		// Taken after the super constructor applied the layout's text size; every later fit starts
		// from this value, so a size set from outside is replaced at the next fit.
		mInitialTextSize = getTextSize();

		mPaint = new Paint();
		mPaint.set(getPaint());
	}

	private void adjustFontSize(String txt, int width) {
		if (!TextUtils.isEmpty(txt) && width > 0) {
			float size = mInitialTextSize;
			// e.g. 200 wide with 10 padding on each side leaves 180 for the text.
			int realwidth = width - getPaddingLeft() - getPaddingRight();
			mPaint.set(getPaint());
			mPaint.setTextSize(mInitialTextSize);
			// Strictly less than: text that measures exactly the available width counts as too
			// wide and shrinks.
			if (mPaint.measureText(txt) < realwidth) {
				if (getTextSize() != mInitialTextSize) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitialTextSize);
				}
				return;
			} else {
				boolean keepGoing = true;
				// e.g. starting at 20 with text that first fits at 17, sizes 19, 18 and 17 are
				// tried and 17 is set; at size 1 the loop stops even if the text still overflows.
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
			// The spec's size is used as the width whatever its mode, and the measured width is
			// then forced to it.
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
			int height = getMeasuredHeight();
			adjustFontSize(getText().toString(), parentWidth);
			setMeasuredDimension(parentWidth, height);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		if (mFitFontEnabled) {
			// getWidth is 0 before the first layout, so text set early is not fitted until
			// measuring.
			adjustFontSize(text.toString(), getWidth());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mFitFontEnabled) {
			if (w != oldw) {
				adjustFontSize(getText().toString(), w);
			}
		}
	}
}
