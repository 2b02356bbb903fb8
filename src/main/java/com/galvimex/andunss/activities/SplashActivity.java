/*
 * Shows the splash logo, cropped to fill the screen, for 1700 ms and then opens the portal screen.
 * Taps and the back key are ignored because onSkip and onCancel return false.
 */
package com.galvimex.andunss.activities;

import android.content.Intent;
import android.widget.ImageView;

import com.galvimex.andunss.R;
import com.galvimex.andunss.helpers.IntentActionHelper;

public class SplashActivity extends SplashScreenActivityBase {
    /** Log tag. */
    private final String LOG_TAG = "Splash";

    @Override
    protected long getTimerLength() {
        return 1700;
    }

    @Override
    protected int getBackgroundResource() {
        // 0 passes no background resource to the image view.
        return 0;
    }

    @Override
    protected int getImageResource() {
        return R.drawable.splash_logo;
    }

    @Override
    protected ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    protected boolean onSkip(long timePassed) {
        return false;
    }

    @Override
    protected boolean onCancel(long timePassed) {
        return false;
    }

    @Override
    protected boolean onTimerFinished() {
        // Returning true makes the base class start getNextActivity when the timer fires.
        return true;
    }

    @Override
    protected Intent getNextActivity() {
        return IntentActionHelper.getPortalActivityActionIntent(getApplicationContext());
    }
}
