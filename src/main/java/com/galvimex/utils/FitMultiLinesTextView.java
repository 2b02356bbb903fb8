package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * This text view will adapt it's font size to match it's space 
 *
 */
public class FitMultiLinesTextView extends TextView {

	public static final String SPACE = " ";

	private Paint mPaint;

	/**
	 * initial text size
	 */
	private float mInitialTextSize;

	/**
	 * flag to disable/enable font fitting
	 */
	private boolean mFitFontEnabled = true;

	/**
	 * authorized max lines
	 */
	private int mMaxLines = 1;

	/**
	 * flag to prevent this feature to update more than once since font size can change during measuring computing
	 */
	private boolean fontSizeAdjusted = false;

	public FitMultiLinesTextView(Context context) {
		super(context);
		initializeFontSize(context, null);
	}

	public FitMultiLinesTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeFontSize(context, attrs);
	}

	public FitMultiLinesTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeFontSize(context, attrs);
	}

	/**
	 * Does not clear fontSizeAdjusted, so the new limit applies from the next text change.
	 */
	public void setMaxLinesCustom(int maxLines) {
		mMaxLines = maxLines;
	}

	private void initializeFontSize(Context context, AttributeSet attrs) {
		if (null != attrs) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.FitFontSizeTextView, 0, 0);
			mFitFontEnabled = ta.getBoolean(R.styleable.FitFontSizeTextView_fitFontEnabled, true);
			ta.recycle();

			ta = context.obtainStyledAttributes(attrs, R.styleable.FitMultiLineTextView, 0, 0);
			// Defaults to one line.
			mMaxLines = ta.getInteger(R.styleable.FitMultiLineTextView_utils_max_lines, 1);
			ta.recycle();
		}

		mInitialTextSize = getTextSize();

		mPaint = new Paint();
		mPaint.set(getPaint());
	}

	/**
	 * Adjust font size with given text and available width
	 * @param txt		{@link String} text
	 * @param width		{@link Integer} max available width
	 */
	private void adjustFontSize(String txt, int width) {
		// Only onTextChanged clears this flag. After one fit, later measure, layout and
		// size-change calls return at once until the text changes.
		if (!fontSizeAdjusted) {
			if (!TextUtils.isEmpty(txt) && width > 0) {

				float size = mInitialTextSize;
				// Splits on single spaces. Text without any space must stay on one line because it
				// can only wrap inside the word.
				String[] words = txt.split(SPACE);
				int numberOfWords = 0;
				if (words != null) {
					numberOfWords = words.length;
				}
				int forceMaxLines = Integer.MAX_VALUE;
				if (numberOfWords == 1) {
					forceMaxLines = 1;
				}

				int realwidth = width - getPaddingLeft() - getPaddingRight();
				mPaint.set(getPaint());
				mPaint.setTextSize(mInitialTextSize);

				int linecount = getLineCountFromPaint(txt, realwidth);
				boolean isCutAtSpace = isCutAtSpace(txt, realwidth);

				/*
				 * The idea : We want to adjust font size at text change or size change only when necessary with
				 * fastest as possible way.
				 */
				if (linecount > mMaxLines || linecount > forceMaxLines || (numberOfWords >= 2 && !isCutAtSpace)) {
					//Mean we potentially must adjust the size to reduce line count
					while (linecount > mMaxLines || linecount > forceMaxLines || (numberOfWords >= 2 && !isCutAtSpace)) {
						if (size > 1) {
							size = size - 1;
							mPaint.setTextSize(size);
							linecount = getLineCountFromPaint(txt, realwidth);
							isCutAtSpace = isCutAtSpace(txt, realwidth);
						} else
							break;
					}
					setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
					requestLayout();
				} else if (getTextSize() != mInitialTextSize) {
					setTextSize(TypedValue.COMPLEX_UNIT_PX, mInitialTextSize);
					requestLayout();
				}

				fontSizeAdjusted = true;
			}
		}
	}

	/**
	 * Simulate whether or not we need to break at space when wrapping is needed
	 * @param txt			{@link String} text to test
	 * @param realwidth		{@link Integer} max wrapping width
	 * @return	{@link Boolean} true if wrapping is okay. 
	 */
	private boolean isCutAtSpace(String txt, int realwidth) {
		boolean okay = true;
		int numberOfChars;
		int index = 0;
		int textLength = txt.length();
		while (index < textLength) {
			numberOfChars = mPaint.breakText(txt, index, txt.length(), true, realwidth, null);
			// Zero means even one character is wider than the line.
			if (numberOfChars == 0) {
				okay = false;
				break;
			}
			if ((index + numberOfChars) < textLength) {
				// Takes the fitted characters plus the next one, so a space right after the fitted
				// run still counts. A space at position 0 is treated as no space. For "ab cd" with
				// four characters fitting, the break is at index 2.
				int nextSpace = txt.substring(index, index + numberOfChars + 1).lastIndexOf(SPACE);
				if (nextSpace > 0) {
					numberOfChars = nextSpace;
				} else {
					/*
					 * No space char in substring make the text cut okay is impossible. 
					 */
					okay = false;
					break;
				}
			}
			// The next line starts at the space itself.
			index = index + numberOfChars;
		}
		return okay;
	}

	private int getLineCountFromPaint(String txt, int realwidth) {
		int linecount = 0;
		int numberOfChars;
		int index = 0;
		int textLength = txt.length();
		while (index < textLength) {
			numberOfChars = mPaint.breakText(txt, index, txt.length(), true, realwidth, null);
			if (numberOfChars == 0) {
				// A character wider than the line reports mMaxLines + 1 so the caller keeps
				// shrinking.
				linecount = mMaxLines + 1;
				break;
			}
			if ((index + numberOfChars) < textLength) {
				//keep between and splitable text regarding spaces.
				int nextSpace = txt.substring(index, index + numberOfChars + 1).lastIndexOf(SPACE);
				// Without a space the line breaks mid-word at the length breakText reported.
				if (nextSpace > 0) {
					numberOfChars = nextSpace;
				}
			}
			index = index + numberOfChars;
			linecount++;
		}
		return linecount;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (mFitFontEnabled) {
			int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

			adjustFontSize(getText().toString(), parentWidth);
			int height = getMeasuredHeight();
			setMeasuredDimension(parentWidth, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-setting the same text goes through onTextChanged. That clears fontSizeAdjusted and
		// fits again against the laid-out width. Only a changed layout does it, since the text set
		// asks for a layout again.
		if (changed) {
			setMeasuredDimension(right - left, bottom - top);
			adjustFontSize(getText().toString(), right - left);
			setText(getText());
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		fontSizeAdjusted = false;
		if (mFitFontEnabled) {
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
