/*
 * Custom View that draws a bar chart of five fixed values. Each constructor prepares the paints
 * and finds the max and min of the values. onDraw splits the width into equal columns and scales
 * each bar between min and max. onMeasure sizes the view to the available width, with a height
 * taken from the background's aspect ratio.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TestsView extends View {

    private int[] values = new int[]{2, 8, 10, 2, 2};
    private Paint chartPilePaint1;
    private Paint chartPilePaint2;
    private Paint chartLabelPaint;
    /**
     * max and min start at 0, so min stays 0 for these values and max becomes 10.
     */
    private int max;
    private int min;

    public TestsView(Context context) {
        super(context);
        chartPilePaint1 = new Paint();
        chartPilePaint1.setColor(0xff069cdb);
        chartPilePaint2 = new Paint();
        chartPilePaint2.setColor(0xffffc10e);
        chartLabelPaint = new Paint();
        chartLabelPaint.setColor(0xffffffff);
        for (int i : values) {
            if (i > max) {
                max = i;
            }
            if (i < min) {
                min = i;
            }
        }
    }

    public TestsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chartPilePaint1 = new Paint();
        chartPilePaint1.setColor(0xff069cdb);
        chartPilePaint2 = new Paint();
        chartPilePaint2.setColor(0xffffc10e);
        chartLabelPaint = new Paint();
        chartLabelPaint.setColor(0xffffffff);
        for (int i : values) {
            if (i > max) {
                max = i;
            }
            if (i < min) {
                min = i;
            }
        }
    }

    public TestsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chartPilePaint1 = new Paint();
        chartPilePaint1.setColor(0xff069cdb);
        chartPilePaint2 = new Paint();
        chartPilePaint2.setColor(0xffffc10e);
        chartLabelPaint = new Paint();
        chartLabelPaint.setColor(0xffffffff);
        for (int i : values) {
            if (i > max) {
                max = i;
            }
            if (i < min) {
                min = i;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division comes first: width 500 over 5 values gives 100 px per column, with
        // centers at 50, 150 and so on.
        float xIncrement = getWidth() / values.length;
        // 100 px are held back: with height 600, max 10 and min 0, each unit is (600-100)/10 = 50
        // px.
        float yIncrement = (getHeight() - 100) / (max - min);

        for (int i = 0; i < values.length; i++) {
            float xStart = (xIncrement / 2) + (i * xIncrement);
            // Value 10 at height 600 gives a top of 600 - (50 + 500) = 50, and value 2 gives 450.
            // Bars end 10 px above the bottom.
            float yStart = getHeight() - (50 + (values[i] - min) * yIncrement);
            canvas.drawRect(xStart - 15, yStart, xStart + 15, getHeight() - 10, chartPilePaint1);
            canvas.drawRect(xStart - 15, yStart, xStart + 15, getHeight() - 10, chartPilePaint2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs a background with an intrinsic size: 200x100 with 600 px available gives ratio 0.5
        // and height 300.
        int width = getBackground().getIntrinsicWidth();
        int height = getBackground().getIntrinsicHeight();

        float ratio = (float) height / (float) width;

        int widthBound = MeasureSpec.getSize(widthMeasureSpec);
        int heightBound = Math.round(ratio * widthBound);

        // Both specs become EXACTLY, whatever mode the parent gave.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthBound, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightBound, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
