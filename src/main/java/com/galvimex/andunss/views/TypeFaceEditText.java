/*
 * Edit text whose constructors both pass their layout attributes to TypeFaceHelper, so the font is
 * applied as soon as the view is inflated.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that handles typeface setup.
 */
public class TypeFaceEditText extends EditText {

    public TypeFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypeFaceHelper.setTypeFace(this, attrs);
    }

    public TypeFaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypeFaceHelper.setTypeFace(this, attrs);
    }
}
