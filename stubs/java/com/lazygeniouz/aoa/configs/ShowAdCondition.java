// Stand-in for the app-open ad library com.lazygeniouz.aoa (not served by the package registry), written from this project's callers.
package com.lazygeniouz.aoa.configs;

/**
 * Asked before an app-open ad is loaded; the ad is loaded only when this returns true.
 */
public interface ShowAdCondition {

    boolean showAd();
}
