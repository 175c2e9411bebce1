// Stand-in for the Google Mobile Ads SDK (not served by the package registry), written from this project's callers.
package com.google.android.gms.ads;

/**
 * Describes why an ad failed to load.
 */
public class LoadAdError {
}
