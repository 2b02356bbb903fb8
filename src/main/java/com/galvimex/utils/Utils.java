/*
 * Static helpers: one sets zoom and JavaScript on a WebView, the other builds a plain-text share
 * chooser.
 */
package com.galvimex.utils;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Helpers shared by the libraries' web and share screens.
 */
public final class Utils {

    private static final String TEXT_PLAIN = "text/plain";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private Utils() {
    }

    /**
     * Prepares a WebView for article pages: zoom support, and JavaScript when asked.
     */
    public static void initWebView(WebView webView, boolean javaScriptEnabled) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
    }

    /**
     * @return a chooser that shares the text with the given subject
     */
    public static Intent getShareIntent(String text, String subject, String chooserTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(TEXT_PLAIN);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser wraps the ACTION_SEND intent, so the user picks a target each time even if a
        // default app is set.
        return Intent.createChooser(shareIntent, chooserTitle);
    }
}
