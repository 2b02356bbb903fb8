/*
 * RadioButton that passes its XML attributes to TypeFaceHelper to set a typeface. The Context-only
 * constructor has no attributes, so it keeps the default typeface.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TypeFaceRadioButton extends RadioButton {

    public TypeFaceRadioButton(Context context) {
        super(context);
    }

    public TypeFaceRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypeFaceHelper.setTypeFace(this, attrs);
    }

    public TypeFaceRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypeFaceHelper.setTypeFace(this, attrs);
    }
}
