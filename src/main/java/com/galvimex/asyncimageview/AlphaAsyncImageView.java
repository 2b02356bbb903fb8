/*
 * AsyncImageView whose alpha is applied directly to the current drawable. The alpha is reapplied
 * whenever a new bitmap or drawable is set, so images that arrive later through a load keep the
 * same alpha.
 */
package com.galvimex.asyncimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class AlphaAsyncImageView extends AsyncImageView {
    private int mAlpha = 0xff;
    private int mViewAlphaScale = 256;
    /**
     * Stays false until setAlpha changes the value, so drawables keep their own alpha until then;
     * setAlpha(255) at first changes nothing.
     */
    private boolean mColorMod = false;

    public AlphaAsyncImageView(Context context) {
        super(context);
    }

    public AlphaAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the low 8 bits are kept: 300 becomes 44.
        alpha &= 0xFF;
        if (mAlpha != alpha) {
            mAlpha = alpha;
            mColorMod = true;
            applyColorMod();
            invalidate();
        }
    }

    private void applyColorMod() {
        // Only mutate and apply when modifications have occurred.
        Drawable drawable = getDrawable();
        if (drawable != null && mColorMod) {
            // mutate keeps the alpha from spreading to other drawables that share the same state.
            drawable = drawable.mutate();
            // With mViewAlphaScale at 256, this equals mAlpha: 128 * 256 >> 8 = 128.
            drawable.setAlpha(mAlpha * mViewAlphaScale >> 8);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        applyColorMod();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyColorMod();
    }

}
