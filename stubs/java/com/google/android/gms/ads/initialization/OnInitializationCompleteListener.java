// Stand-in for the Google Mobile Ads SDK (not served by the package registry), written from this project's callers.
package com.google.android.gms.ads.initialization;

/**
 * Called when the ad service has finished initializing.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
