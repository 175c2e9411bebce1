// Stand-in for the app-open ad library com.lazygeniouz.aoa (not served by the package registry), written from this project's callers.
package com.lazygeniouz.aoa;

import android.app.Application;
import android.util.Log;

import com.lazygeniouz.aoa.configs.Configs;

/**
 * Loads app-open ads. Without a network a "loaded" ad is a blank placeholder that is only
 * logged.
 */
public class AppOpenAdManager {

    private static final String TAG = "AppOpenAdManager";

    private final Application application;
    private final Configs configs;

    private AppOpenAdManager(Application application, Configs configs) {
        this.application = application;
        this.configs = configs;
    }

    public static AppOpenAdManager get(Application application, Configs configs) {
        return new AppOpenAdManager(application, configs);
    }

    /** Loads a placeholder ad only when the show condition returns true. */
    public void loadAppOpenAd() {
        if (!configs.getShowAdCondition().showAd()) {
            Log.i(TAG, "Show condition is false; no app-open ad loaded");
            return;
        }
        Log.i(TAG, "App-open placeholder ad loaded for " + configs.getAdUnitId()
                + " in " + application.getPackageName());
    }
}
