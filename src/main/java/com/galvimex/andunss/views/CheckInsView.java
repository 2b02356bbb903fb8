/*
 * Draws a line chart of an int array. Each value becomes a point, spaced evenly across the width,
 * joined to the previous point by a white line, labelled with its number and marked with a filled
 * circle. The constructors and setValues scan the data into max and min. onDraw scales each value
 * between them into the height, and onMeasure sizes the view from its background's aspect ratio.
 */
package com.galvimex.andunss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckInsView extends View {
    /**
     * This default data is charted until setValues is called.
     */
    private int[] values = { 2, 8, 10, 2, 2 };
    private Paint chartLinePaint;
    private Paint chartLabelPaint;
    private Paint chartCirclePaint;
    /**
     * Both start at 0 and the scans only widen them, so min never exceeds 0 and max is never below
     * 0. The defaults give max 10 and min 0.
     */
    private int max;
    private int min;

    public CheckInsView(Context context) {
	super(context);
        chartLinePaint = new Paint();
        chartLinePaint.setColor(Color.WHITE);
        chartLinePaint.setStrokeWidth(4.0f);
        chartLinePaint.setAntiAlias(true);
        chartLinePaint.setTextAlign(Paint.Align.CENTER);
        chartLabelPaint = new Paint();
        chartLabelPaint.setColor(Color.WHITE);
        chartLabelPaint.setTextSize(10.0f);
        chartLabelPaint.setAntiAlias(true);
        chartCirclePaint = new Paint();
        chartCirclePaint.setAntiAlias(true);
        chartCirclePaint.setColor(0xffffc10e);

        for (int item : values) {
            if (item > max) {
                max = item;
            }
            if (item < min) {
                min = item;
            }
        }

    }

    public CheckInsView(Context context, AttributeSet attrs) {
	super(context, attrs);
        chartLinePaint = new Paint();
        chartLinePaint.setColor(Color.WHITE);
        chartLinePaint.setStrokeWidth(4.0f);
        chartLinePaint.setAntiAlias(true);
        chartLinePaint.setTextAlign(Paint.Align.CENTER);
        chartLabelPaint = new Paint();
        chartLabelPaint.setColor(Color.WHITE);
        chartLabelPaint.setTextSize(10.0f);
        chartLabelPaint.setAntiAlias(true);
        chartCirclePaint = new Paint();
        chartCirclePaint.setAntiAlias(true);
        chartCirclePaint.setColor(0xffffc10e);

        for (int item : values) {
            if (item > max) {
                max = item;
            }
            if (item < min) {
                min = item;
            }
        }
    }

    public CheckInsView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
        chartLinePaint = new Paint();
        chartLinePaint.setColor(Color.WHITE);
        chartLinePaint.setStrokeWidth(4.0f);
        chartLinePaint.setAntiAlias(true);
        chartLinePaint.setTextAlign(Paint.Align.CENTER);
        chartLabelPaint = new Paint();
        chartLabelPaint.setColor(Color.WHITE);
        chartLabelPaint.setTextSize(10.0f);
        chartLabelPaint.setAntiAlias(true);
        chartCirclePaint = new Paint();
        chartCirclePaint.setAntiAlias(true);
        chartCirclePaint.setColor(0xffffc10e);

        for (int item : values) {
            if (item > max) {
                max = item;
            }
            if (item < min) {
                min = item;
            }
        }
    }

    /**
     * The previous max and min are kept, so the range covers every array set so far, plus 0.
     */
    public void setValues(int[] values) {
        this.values = values;
        for (int item : values) {
            if (item > max) {
                max = item;
            }
            if (item < min) {
                min = item;
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
        // getWidth() / length is integer division done before the float conversion. A 500-px width
        // with 5 values gives 100 px per column.
        float singleChartWidth = getWidth() / values.length;
        // 100 px of height is held back, 50 at the bottom and 50 at the top, and the rest is split
        // across max − min. With a height of 300, max 10 and min 0, each unit is 20 px.
        float singleChartHeight = (getHeight() - 100) / (max - min);
	// -1 means there is no earlier point yet, so the first point draws no line.
	float prevX = -1;
	float prevY = -1;
        for (int i = 0; i < this.values.length; i++) {
            float x = singleChartWidth / 2 + i * singleChartWidth;
            // Canvas y grows downward, so larger values are drawn higher. In the example above,
            // value 8 at index 1 lands at x = 150 and y = 300 − (8·20 + 50) = 90.
            float y = getHeight() - ((this.values[i] - min) * singleChartHeight + 50.0f);

	    if (prevX != -1) {
		canvas.drawLine(x, y, prevX, prevY, chartLinePaint);
	    }
	    prevX = x;
	    prevY = y;

            canvas.drawText(String.valueOf(this.values[i]), x, y - 15.0f, chartLabelPaint);
        }

        // Circles are drawn in a second pass so they sit on top of the line ends.
        for (int i = 0; i < this.values.length; i++) {
            float x = singleChartWidth / 2 + i * singleChartWidth;
            float y = getHeight() - ((this.values[i] - min) * singleChartHeight + 50.0f);
            canvas.drawCircle(x, y, 10.0f, chartCirclePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// The background must be set, since its intrinsic size gives the ratio. A 400×200 background
	// at width 720 gives a height of 360.
	int bitmapWidth = getBackground().getIntrinsicWidth();
	int bitmapHeight = getBackground().getIntrinsicHeight();
	float ratio = (float) bitmapHeight / bitmapWidth;

	int targetWidth = MeasureSpec.getSize(widthMeasureSpec);
	int targetHeight = Math.round(targetWidth * ratio);

	super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
    }
}
