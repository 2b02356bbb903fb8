/*
 * Plays a single video: the id from the EXTRA_VIDEO_ID extra goes to a DMWebVideoView, and the
 * back key is handed to that view.
 */
package com.galvimex.andunss.activities;

import android.app.Activity;
import android.os.Bundle;

import com.galvimex.andunss.R;
import com.galvimex.andunss.views.DMWebVideoView;

public class MotionTVViewerActivity extends Activity {

    public static final String EXTRA_VIDEO_ID = "video_id";

    private DMWebVideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_motion_tv_viewer);

        videoView = (DMWebVideoView) findViewById(R.id.videoview);
        // If the extra is missing, null is passed to the view as is.
        videoView.setVideoId(getIntent().getStringExtra(EXTRA_VIDEO_ID));

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so whether the activity closes is left to
        // handleBackPress.
        videoView.handleBackPress(this);
    }

}
