/*
 * Creates a WebView, prepares it through the datadroid Util helper and loads the address the
 * subclass returns. It makes no requests, so the request callbacks do nothing.
 */
package com.galvimex.andunss.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.foxykeep.datadroid.helpers.Util;
import com.galvimex.andunss.R;
import com.galvimex.andunss.data.DataService;

/**
 * A page that shows the web address its subclass gives, inside the app.
 */
public abstract class WebViewFragment extends NetcoDataFragment {

    protected abstract String getUrl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setId(R.id.webview);
        // Runs before loading, so whatever it sets on the view already holds for the first page.
        Util.initializeWebView(webView);
        // Links open in the same view.
        webView.setWebViewClient(new WebViewClient());
        // A new WebView loads this address each time the view is created, so coming back to the
        // screen starts again at getUrl, not at a link the user followed.
        webView.loadUrl(getUrl());
        return webView;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(DataService.WORKER_TYPE workerType, Bundle payload) {
    }

    @Override
    public void onRequestFinishedError(DataService.WORKER_TYPE workerType, Bundle payload) {
    }
}
