/*
 * A LinearLayout whose height is the width it is given divided by a width-to-height ratio. The
 * ratio comes from the utils_ratio_width_height attribute. Setting a non-null background through
 * either setter replaces it with the background's intrinsic proportions.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FullWidthLinearLayout extends LinearLayout {

    /**
     * This stays -1, no ratio, when the layout is built without attributes.
     */
    public float ratio = -1;

    public FullWidthLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public FullWidthLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FullWidthLinearLayout(final Context context) {
        super(context);
    }

    private void init(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            // Reads the image views' styleable, so the same ratio attribute applies here.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FullWidthImageView);

            ratio = a.getFloat(R.styleable.FullWidthImageView_utils_ratio_width_height, -1);
            a.recycle();
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        if (background != null) {
            // e.g. a 640x320 background gives 2, overriding any value from the attribute.
            ratio = (float)background.getIntrinsicWidth() / (float)background.getIntrinsicHeight();
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        // The id alone gives no size, so the drawable it resolved to is read back.
        Drawable background = getBackground();
        if (background != null) {
            ratio = (float)background.getIntrinsicWidth() / (float)background.getIntrinsicHeight();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (ratio != -1) {
            // Uses the width this pass is given: 360 wide with ratio 2 gives 180 tall.
            super.onMeasure(widthMeasureSpec, (MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) / ratio),
                    MeasureSpec.EXACTLY)));

        } else {
            // Without a ratio this measures as a plain LinearLayout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
