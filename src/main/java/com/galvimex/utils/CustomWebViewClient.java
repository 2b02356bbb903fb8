/*
 * Forwards the WebView page-finished callback to a listener given at construction, after the
 * default handling has run.
 */
package com.galvimex.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that tells an {@link OnPageFinishedInterface} when a page has finished loading.
 */
public class CustomWebViewClient extends WebViewClient {

    private final OnPageFinishedInterface mOnPageFinished;

    public CustomWebViewClient(OnPageFinishedInterface onPageFinished) {
        mOnPageFinished = onPageFinished;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null listener is allowed and simply gets nothing.
        if (mOnPageFinished != null) {
            mOnPageFinished.onPageFinished(view, url);
        }
    }
}
