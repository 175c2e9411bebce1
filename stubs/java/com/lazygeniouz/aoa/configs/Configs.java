// Stand-in for the app-open ad library com.lazygeniouz.aoa (not served by the package registry), written from this project's callers.
package com.lazygeniouz.aoa.configs;

import com.google.android.gms.ads.AdRequest;
import com.lazygeniouz.aoa.idelay.InitialDelay;

import java.util.List;

/**
 * Settings for the app-open ad manager. Only the ad unit id and the show condition are used by
 * the stand-in; the other values are accepted and ignored.
 */
public class Configs {

    private final String adUnitId;
    private final ShowAdCondition showAdCondition;

    public Configs(InitialDelay initialDelay,
                   String adUnitId,
                   AdRequest adRequest,
                   boolean showInActivitiesOnly,
                   ShowAdCondition showAdCondition,
                   List<Class<?>> activityClasses,
                   int orientation) {
        this.adUnitId = adUnitId;
        this.showAdCondition = showAdCondition;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ShowAdCondition getShowAdCondition() {
        return showAdCondition;
    }
}
