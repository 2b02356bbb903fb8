/*
 * Both constructors that take an AttributeSet hand it to TypeFaceHelper once the TextView is
 * built.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that handles typeface setup.
 */
public class TypefaceTextView extends TextView {

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypeFaceHelper.setTypeFace(this, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypeFaceHelper.setTypeFace(this, attrs);
    }

    /**
     * No attributes here, so no typeface is applied and the default stays.
     */
    public TypefaceTextView(Context context) {
        super(context);
    }

}
