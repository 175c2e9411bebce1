// Stand-in for Google Analytics for Android (not served by the package registry), written from this project's callers.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Analytics entry point. The stand-in's trackers write hits to the Android log.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** Returns a new tracker; the tracker configuration resource is not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
