/*
 * An AsyncImageView whose height follows from its width and a width-to-height ratio. A ratio from
 * the layout attribute is kept for good; otherwise each new drawable sets it from its intrinsic
 * size. setUrl clears a ratio not set in the layout when the URL is new or no image is shown, so
 * the next drawable sets it again. onMeasure forces the height to width divided by ratio, and
 * leaves measuring to the base class while the ratio is unknown.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.galvimex.asyncimageview.AsyncImageView;

public class FullWidthAsyncImageView extends AsyncImageView {

    public float ratio = -1;
    /**
     * Set only in init; while true, setUrl never resets the ratio.
     */
    public boolean mRatioSetInXML;

    public FullWidthAsyncImageView(Context context) {
        super(context);
    }

    public FullWidthAsyncImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FullWidthAsyncImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FullWidthImageView);
            ratio = a.getFloat(R.styleable.FullWidthImageView_utils_ratio_width_height, -1);
            if(ratio != -1){
                mRatioSetInXML = true;
            }
            a.recycle();
        }
    }

    @Override
    public boolean setUrl(final String url) {
        if(url != null){
            /*
             * Reset the ratio for a new image unless it was set in layout xml
             */
            if (!mRatioSetInXML && (getDrawable() == null || TextUtils.isEmpty(mUrl) || !url.equals(mUrl))) {
                ratio = -1;
            }
        }
        // The ratio, possibly -1, goes to the base setUrl with the URL; a null URL skips the reset
        // above.
        return super.setUrl(url, ratio);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (ratio == -1) {
            if (drawable != null) {
                // e.g. a 1600x900 drawable gives about 1.78.
                ratio = (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
            }

            invalidate();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if(ratio != -1){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Without a width in the spec, it is estimated from the parent's width minus both
            // paddings, e.g. parent 400 with 16 each side gives 368.
            if(width == 0 && getParent() instanceof ViewGroup){
                ViewGroup parentFrom = (ViewGroup) getParent();
                width = parentFrom.getMeasuredWidth() - parentFrom.getPaddingLeft() - parentFrom.getPaddingRight()
                        - this.getPaddingLeft() - this.getPaddingRight();
            }
             
            // The width spec is passed on unchanged; e.g. a width of 368 with ratio 1.78 gives a
            // height of 206 after truncation.
            super.onMeasure(widthMeasureSpec, (MeasureSpec.makeMeasureSpec((int)(width / ratio), MeasureSpec.EXACTLY)));
            
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
