// Stand-in for the Google Mobile Ads SDK (not served by the package registry), written from this project's callers.
package com.google.android.gms.ads.initialization;

/**
 * Result of ad service initialization. The stand-in has no adapters to report.
 */
public class InitializationStatus {
}
