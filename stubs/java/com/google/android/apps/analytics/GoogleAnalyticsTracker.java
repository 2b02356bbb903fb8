/*
 * Plain stand-in for the old Google Analytics tracker (com.google.android.apps.analytics), an
 * outside service no registry serves: it keeps the page views and events of its session in
 * memory instead of sending them. Only the members the project calls.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

    private final List<String> tracked = new ArrayList<String>();
    private String accountId;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * dispatchPeriod and context are ignored and nothing is ever sent, unlike the real tracker,
     * which dispatched stored hits on that period.
     */
    public synchronized void startNewSession(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public synchronized void trackPageView(String page) {
        tracked.add(page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        tracked.add(category + "/" + action + "/" + label + "/" + value);
    }

    public synchronized void stopSession() {
        accountId = null;
    }

    /** What was tracked so far, oldest first. */
    public synchronized List<String> getTracked() {
        return new ArrayList<String>(tracked);
    }
}
