package com.zalvetia.android.social;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A WebView that loads the stand-in server's pages as a device's does: its client hears of the
 * page's start, of each redirect (shouldOverrideUrlLoading, which may keep it) and of the page's
 * end. Addresses off this machine are not loaded.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    /**
     * Robolectric injects the WebView this shadow belongs to, and the client callbacks are given
     * that view.
     */
    @RealObject
    private WebView webView;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        // The base shadow records the URL, which SignIn reads back through getLastLoadedUrl.
        super.loadUrl(url);
        if (url.startsWith("http://127.0.0.1:")) {
            // Posting the load keeps loadUrl returning before any client callback, so callers can
            // finish their setup first.
            new Handler(Looper.getMainLooper()).post(() -> load(url));
        }
    }

    private void load(String url) {
        WebViewClient client = getWebViewClient();
        client.onPageStarted(webView, url, null);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the client sees each Location and can keep it, as a
            // callback URL needs.
            connection.setInstanceFollowRedirects(false);
            // Reading a header is what sends the request.
            String location = connection.getHeaderField("Location");
            if (location != null) {
                if (!client.shouldOverrideUrlLoading(webView, location)) {
                    // This call goes back through this shadow's loadUrl, so a local redirect
                    // target is loaded the same way and a remote one is only recorded.
                    webView.loadUrl(location);
                }
                // A redirecting page never reports onPageFinished.
                return;
            }
            // For a status of 400 or above, getInputStream throws, so an HTTP error page reaches
            // onReceivedError and not onPageFinished.
            connection.getInputStream().close();
        } catch (IOException e) {
            client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, e.toString(), url);
            return;
        }
        client.onPageFinished(webView, url);
    }
}
