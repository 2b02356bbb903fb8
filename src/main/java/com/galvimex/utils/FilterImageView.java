/*
 * An ImageView that tints its image with a multiply colour filter built from a colour resource,
 * taken from the layout attribute or from setFilerColor. initColorFiler builds or drops the stored
 * filter, and refreshDrawableState applies it, or no filter while disabled, then redraws. While
 * disabled, setFilerColor and initColorFiler leave the stored colour and filter as they are, so
 * enabling again brings back the earlier filter.
 */
package com.galvimex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FilterImageView extends ImageView{
    
    private ColorFilter mFilter;
    private ColorFilter mFilterPressed;
    
    private int mColorRes = -1;
    private int mColorPressedRes = -1;
    
    /**
     * False by default, so a colour given in the layout is active from construction.
     */
    private boolean mColorFilterDisabled;
    
    public FilterImageView(Context context) {
        super(context);
        init(context, null);    
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    public FilterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * Re-applies the multiply filter on every drawable state change. While disabled, this method
     * clears it.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        
        setColorFilter(mColorFilterDisabled ? null : mFilter);
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FilterImageView, 0, 0);
            mColorRes = ta.getResourceId(R.styleable.FilterImageView_utils_color_filter, -1);
            ta.recycle();
        }
        // Passes false so no refresh runs from the constructor; the filter built here is applied
        // by the next refreshDrawableState call.
        initColorFiler(false);
    }
    
    /**
     * Ignored while the filter is disabled, so a colour given then is dropped rather than kept for
     * later.
     */
    public void setFilerColor(int colorId) {
        if(!mColorFilterDisabled){
            mColorRes = colorId;
            initColorFiler(true);
        }
    }
    
    public void enableColorFilter(boolean enable){
        // Stored inverted; refreshDrawableState reads it to choose between no filter and the
        // stored one.
        mColorFilterDisabled = !enable;
        refreshDrawableState();
    }

    private void initColorFiler(boolean refresh) {
        
        if(!mColorFilterDisabled){
            // A resource id of 0 or -1 means no colour was given: there is no filter until
            // setFilerColor gives one.
            if (mColorRes > 0) {
                // MULTIPLY scales each pixel's channels by the colour, so white leaves the image
                // unchanged and darker colours darken it.
                mFilter = new PorterDuffColorFilter(getResources().getColor(mColorRes), PorterDuff.Mode.MULTIPLY);
            } else { 
                mFilter = null;
            }
        }
        
        if(refresh)
            refreshDrawableState();
    }
    
}
