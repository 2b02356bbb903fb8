/*
 * Both constructors that take an AttributeSet hand it to TypeFaceHelper once the CheckBox is
 * built.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox that handles typeface setup.
 */
public class TypefaceCheckBox extends CheckBox {

    public TypefaceCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypeFaceHelper.setTypeFace(this, attrs);
    }

    public TypefaceCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypeFaceHelper.setTypeFace(this, attrs);
    }

    /**
     * No attributes here, so no typeface is applied and the default stays.
     */
    public TypefaceCheckBox(Context context) {
        super(context);
    }

}
