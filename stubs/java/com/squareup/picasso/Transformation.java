/*
 * Stand-in for Picasso's Transformation (see Picasso.java in this folder): changes a loaded
 * bitmap before it is shown.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    /** Returns the changed bitmap; it may recycle the source when it returns another one. */
    Bitmap transform(Bitmap source);

    String key();
}
