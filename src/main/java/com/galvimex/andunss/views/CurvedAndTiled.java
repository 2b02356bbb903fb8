/*
 * Fills its bounds with a bitmap repeated in both directions, clipped to rounded corners whose
 * radius is given in dp and turned into pixels once. The paint carries the tiling shader, so the
 * alpha and color filter set on the drawable act through that same paint when it draws.
 */
package com.galvimex.andunss.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A background that repeats a bitmap inside a rectangle with rounded corners.
 */
public class CurvedAndTiled extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final RectF rect = new RectF();

    /**
     * @param radius the corner radius, in dp
     */
    public CurvedAndTiled(Bitmap tile, float radius) {
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        // Converts dp to pixels with the system density, so a radius of 8 at density 2 becomes 16
        // pixels.
        this.radius = radius * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
