// Stand-in for the Google Mobile Ads SDK (not served by the package registry), written from this project's callers.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Entry point of the ad service. The stand-in has nothing to start, so initialization completes
 * at once.
 */
public class MobileAds {

    private MobileAds() {
    }

    /** The stand-in serves the same placeholder ads to every device, so the settings change nothing. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    /** Calls the listener (if any) right away with an empty status. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }
}
