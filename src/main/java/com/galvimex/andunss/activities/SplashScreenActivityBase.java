/*
 * Template for a full-screen splash page. onCreate builds an image that fills a frame, records the
 * start time and schedules tryTimerFinish after the subclass's timer length. A tap calls trySkip
 * and the back key calls tryCancel; each passes the elapsed milliseconds to a subclass hook and
 * acts only when the hook returns true. Starting the next activity always goes through cancel,
 * which drops pending handler callbacks and finishes. This means the delayed timer cannot launch
 * the next activity a second time after a skip.
 */
package com.galvimex.andunss.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class SplashScreenActivityBase extends Activity {

    /**
     * Wall-clock start in milliseconds. It is set once in onCreate and read by getDeltaTime.
     */
    private volatile long timerStart;

    private volatile long timerLength;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        ImageView screenImage = new ImageView(this);
        frameLayout.addView(screenImage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        setContentView(frameLayout);
        screenImage.setScaleType(getScaleType());
        screenImage.setImageResource(getImageResource());
        screenImage.setBackgroundResource(getBackgroundResource());

        this.timerLength = getTimerLength();
        this.timerStart = System.currentTimeMillis();
        frameLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trySkip();
            }
        });
        // The handler is kept in a field so cancel can remove the pending timer callback.
        this.handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tryTimerFinish();
            }
        }, timerLength);
    }

    protected abstract long getTimerLength();

    protected abstract int getImageResource();

    protected abstract int getBackgroundResource();

    protected abstract ImageView.ScaleType getScaleType();

    protected abstract boolean onSkip(long timePassed);

    protected abstract boolean onCancel(long timePassed);

    protected abstract boolean onTimerFinished();

    protected abstract Intent getNextActivity();

    protected void trySkip() {
        boolean skip = onSkip(getDeltaTime());
        if (skip) {
            startNextActivity();
        }
    }

    public void startNextActivity() {
        startActivity(getNextActivity());
        cancel();
    }

    protected void tryCancel() {
        boolean cancel = onCancel(getDeltaTime());
        if (cancel) {
            cancel();
        }
    }

    protected void tryTimerFinish() {
        boolean startNextActivity = onTimerFinished();
        if (startNextActivity) {
            startNextActivity();
        }
    }

    protected void cancel() {
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity by default; it only leaves when onCancel returns true.
        tryCancel();
    }

    private long getDeltaTime() {
        // Example: a start at 1000 ms and a tap at 1600 ms give 600.
        return System.currentTimeMillis() - timerStart;
    }
}
