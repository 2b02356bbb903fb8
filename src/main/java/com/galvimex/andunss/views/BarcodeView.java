/*
 * setBarcode turns the digits into a string of modules, '1' for a bar and '0' for a space, and
 * asks for a redraw. onDraw then paints one rectangle for each '1' with equal module widths,
 * leaving quiet space on both sides and the digits beneath.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a 12-digit code as a UPC-A barcode: guard bars, six digits in left patterns, the middle
 * guard, six digits in right patterns, the end guard, with the digits below.
 */
public class BarcodeView extends View {
    // Left-hand (odd parity) patterns of the digits 0 to 9; right-hand ones are their complements.
    private static final String[] LEFT = {"0001101", "0011001", "0010011", "0111101", "0100011",
            "0110001", "0101111", "0111011", "0110111", "0001011"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String barcode;
    private String modules;

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
    }

    /** The code: 12 digits. */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
        StringBuilder bars = new StringBuilder("101");
        for (int i = 0; i < barcode.length(); i++) {
            // Each character must be a digit, because charAt minus '0' indexes LEFT; any other
            // character falls outside the array and throws.
            String left = LEFT[barcode.charAt(i) - '0'];
            // With 12 digits this fires at i == 6 and puts the middle guard between the two
            // halves, for 3 + 42 + 5 + 42 + 3 = 95 modules in all.
            if (i == barcode.length() / 2) {
                bars.append("01010");
            }
            if (i < barcode.length() / 2) {
                bars.append(left);
            } else {
                // Swaps 0 and 1 through a placeholder; replacing 0 with 1 directly would let the
                // second replace turn every bar back into a space.
                bars.append(left.replace('0', 'x').replace('1', '0').replace('x', '1'));
            }
        }
        bars.append("101");
        modules = bars.toString();
        invalidate();
    }

    public String getBarcode() {
        return barcode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing but the background is drawn until setBarcode has been called.
        if (modules == null) {
            return;
        }
        float textSize = getHeight() / 6f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The 18 extra modules give a 9-module margin on each side. For example, 95 + 18 = 113, so
        // a width of 226 with no padding gives 2 px per module and bars starting at x = 18.
        float module = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (modules.length() + 18);
        float x = getPaddingLeft() + 9 * module;
        // Bars stop 1.2 text heights above the bottom padding, which leaves room for the digits,
        // drawn with their baseline 0.2 text heights above it.
        float bottom = getHeight() - getPaddingBottom() - textSize * 1.2f;
        for (int i = 0; i < modules.length(); i++) {
            if (modules.charAt(i) == '1') {
                canvas.drawRect(x + i * module, getPaddingTop(), x + (i + 1) * module, bottom, paint);
            }
        }
        canvas.drawText(barcode, getWidth() / 2f, getHeight() - getPaddingBottom() - textSize * 0.2f, paint);
    }
}
