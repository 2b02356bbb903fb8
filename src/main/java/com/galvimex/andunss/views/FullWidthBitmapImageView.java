/*
 * An image view whose height follows the given width scaled by the drawable's aspect ratio, so the
 * image keeps its proportions at full width.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FullWidthBitmapImageView extends ImageView {

  public FullWidthBitmapImageView(Context context) {
    super(context);
  }

  public FullWidthBitmapImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FullWidthBitmapImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final Drawable drawable = getDrawable();
    // With no drawable there is no ratio, so the default measurement is used.
    if (drawable == null) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      final int bitmapWidth = drawable.getIntrinsicWidth();
      final int bitmapHeight = drawable.getIntrinsicHeight();
      final float ratio = (float) bitmapHeight / bitmapWidth;
      final int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
      // A 200×100 drawable in a 1080-px-wide spec gives a ratio of 0.5 and a height of 540.
      final int targetHeight = Math.round(targetWidth * ratio);

      super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }
  }
}
