/*
 * Clips the image view's drawing to the largest circle centered in the view, rebuilding the path
 * on every draw so that size changes are followed.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.galvimex.asyncimageview.AsyncImageView;

/**
 * An AsyncImageView shown in a circle, for avatars.
 */
public class RoundedAsyncImageView extends AsyncImageView {
    private final Path clip = new Path();

    public RoundedAsyncImageView(Context context) {
        super(context);
    }

    public RoundedAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // For a 100 by 60 view the circle is centered at (50, 30) with radius 30, so the wider
        // side is cropped.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
