/*
 * Loads a video's embed page with autoplay into a WebView and remembers the id; on back it blanks
 * the page before finishing the activity.
 */
package com.galvimex.andunss.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays a Motion TV video of the video service in its web player.
 */
public class DMWebVideoView extends WebView {
    private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";
    private String videoId;

    public DMWebVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // For an id "abc" the page loaded is the embed URL followed by abc?autoplay=1, so the id
        // must already be fit to sit in a URL path.
        loadUrl(EMBED_URL + videoId + "?autoplay=1");
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Back: stops the video and leaves its screen.
     */
    public void handleBackPress(Activity activity) {
        loadUrl("about:blank");
        activity.finish();
    }
}
