/*
 * Reads the typeface attribute from a text view's layout attributes, loads the named font from
 * assets once per process into a shared cache, and sets it on the view.
 */
package com.galvimex.andunss.views;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives a text view the font that its layout names with the typeface attribute: a file under
 * assets/fonts. Without the attribute, the view keeps its font.
 */
public class TypeFaceHelper {
    private static final Map<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    public static void setTypeFace(TextView textView, AttributeSet attrs) {
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
        String name = a.getString(R.styleable.TypefaceTextView_typeface);
        a.recycle();
        // Also returns in the layout editor, so the preview never loads a font.
        if (name == null || textView.isInEditMode()) {
            return;
        }
        Typeface typeface;
        // The lock makes check and put one step, so two threads asking for the same name load the
        // file once; entries are never removed.
        synchronized (TYPEFACES) {
            typeface = TYPEFACES.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + name);
                TYPEFACES.put(name, typeface);
            }
        }
        textView.setTypeface(typeface);
    }
}
