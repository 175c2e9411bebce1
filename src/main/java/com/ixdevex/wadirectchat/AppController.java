/*
 * Sets up process-wide state when the app starts. onCreate enables vector drawables from
 * resources, applies the saved light or dark theme, configures and starts the mobile ads SDK and
 * an app-open ad manager, registers the more-apps library, and creates the Google Analytics
 * instance. getDefaultTracker lazily builds one shared Tracker from that instance, so it depends
 * on onCreate having run first. Custom events raised by the more-apps library are forwarded to
 * CommonUtils.
 */
package com.ixdevex.wadirectchat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixdevex.moreappslib.views.IkvaAppController;
import com.ixdevex.moreappslib.views.fragments.MoreAppsLibraryFragment;
import com.ixdevex.wadirectchat.utils.CommonUtils;
import com.ixdevex.wadirectchat.views.activities.SplashScreenActivity;
import com.lazygeniouz.aoa.AppOpenAdManager;
import com.lazygeniouz.aoa.configs.Configs;
import com.lazygeniouz.aoa.idelay.InitialDelay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppController extends Application implements MoreAppsLibraryFragment.MoreAppsFragmentInterface {

    /**
     * Set once in onCreate; getDefaultTracker reads it without a null check.
     */
    private static GoogleAnalytics sAnalytics;
    /**
     * Created on the first getDefaultTracker call and reused after that.
     */
    private static Tracker sTracker;
    private Activity currentActivity;
    private Application application;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load once app
        // code starts running.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initAds runs, because the ad-unit string lookup and the
        // ad-display check both read this field.
        application = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initAppTheme(this);
        initAds();
        initLibs();

        sAnalytics = GoogleAnalytics.getInstance(this);

    }


    /**
     * Maps the stored theme choice to AppCompat's default night mode; any value other than
     * THEME_LIGHT or THEME_DARK leaves the night mode untouched.
     */
    public static void initAppTheme(Context context) {
        switch (CommonUtils.getAppTheme(context)) {
            case CommonUtils.THEME_LIGHT: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            }
            case CommonUtils.THEME_DARK: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            }
        }
    }

    private void initLibs() {
        IkvaAppController.start(this);
        MoreAppsLibraryFragment.registerApp(this);
    }

    private void initAds() {


        //Setting up the test devices
        List<String> testDeviceIds = Arrays.asList("E325B3E962F7C13F4808E6CA82E5BE82",
                "E1B963021732656B10F1111F9C109E87", "CE4D2D42AF3AD8002189D32AFADD0C8B", "CFA856A2E84C234D875B43EAC287BF2C");
        RequestConfiguration configuration =
               new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // Applied before MobileAds.initialize so the listed devices receive test ads from the
        // first request.
        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        List<Class<?>> eventClassList = new ArrayList<>();
        eventClassList.add(SplashScreenActivity.class);

        Configs configs = new Configs(
                InitialDelay.NONE,
                application.getResources().getString(R.string.admob_app_open_ad),
                new AdRequest.Builder().build(),
                false,
                () -> {
                    // return true if you want the ad to be shown.
                    return !CommonUtils.isProVersion(application);
                },
                eventClassList,
                1
        );

        // Starts loading the app-open ad right away, using the configs built above.
        AppOpenAdManager.get(this, configs).loadAppOpenAd();
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public static Tracker getDefaultTracker() {
        if (sTracker == null) {
            // The method is synchronized so that concurrent first calls cannot create two
            // trackers.
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        return sTracker;
    }

    @Override
    public void logCustomEvent(String category, String action, String label) {
        // Note the argument order: label is passed before action.
        CommonUtils.logCustomEvent(category, label, action);
    }

}
