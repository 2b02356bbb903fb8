/*
 * Checks under Robolectric that FitFontSizeTextView lowers its text size to fit a long text into a
 * narrow exact width, and goes back to the size it started with once a short text fits again.
 */
package com.galvimex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FitFontSizeTextViewTest {

    private static void measure(FitFontSizeTextView view, int width) {
        // The width is exact and the height is unspecified, so only the 20 pixel width limits how
        // the text must fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void aLongTextShrinksToItsWidthAndAShortOneGetsItsSizeBack() {
        FitFontSizeTextView view = new FitFontSizeTextView(RuntimeEnvironment.getApplication(), null);
        float initial = view.getTextSize();
        view.setText("Championnat départemental de cross");
        measure(view, 20);
        assertTrue(view.getTextSize() < initial);
        view.setText("Cross");
        measure(view, 20);
        // A delta of 0 means the starting size must come back exactly, not just approximately.
        assertEquals(initial, view.getTextSize(), 0f);
    }
}
