/*
 * Callback that CustomWebViewClient calls with the view and URL of each finished page.
 */
package com.galvimex.utils;

import android.webkit.WebView;

/**
 * Told when a WebView has finished loading a page.
 */
public interface OnPageFinishedInterface {

    void onPageFinished(WebView view, String url);
}
