// Stand-in for Google Analytics for Android (not served by the package registry), written from this project's callers.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Sends hits; the stand-in writes each hit to the Android log under the tag "Analytics".
 */
public class Tracker {

    private static final String TAG = "Analytics";

    Tracker() {
    }

    public void send(Map<String, String> params) {
        Log.i(TAG, String.valueOf(params));
    }
}
