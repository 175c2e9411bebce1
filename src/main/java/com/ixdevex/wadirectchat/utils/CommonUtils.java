/*
 * Static helpers that the app's screens call for network checks, formatting, opening other apps
 * and reading or writing a few saved settings. All settings go through one private
 * SharedPreferences file under fixed keys (the pro flag, the theme and the last popup time), so
 * each getter and setter must use the same file name, key and default. The store and browser
 * helpers wrap their intents in a chooser and add FLAG_ACTIVITY_NEW_TASK so they can start from an
 * application context. The class keeps no mutable fields; every call reads preferences or system
 * services afresh.
 */
package com.ixdevex.wadirectchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import androidx.core.content.IntentCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixdevex.wadirectchat.AppController;
import com.ixdevex.wadirectchat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class is the utility class<br>
 * This class contain all the utility functions<br>
 * This class contain Application related default settings<br>
 */
public class CommonUtils {

    /**
     * These are the only two values setAppTheme toggles between; getAppTheme falls back to the
     * light one.
     */
    public static final String THEME_DARK = "dark";
    public static final String THEME_LIGHT = "light";

    /**
     * Every preference helper opens this same file; renaming it or a key makes saved values read
     * back as their defaults.
     */
    private static final String PREFS_NAME = "wadc_values";
    private static final String KEY_IS_PRO_VERSION = "wadc_is_pro_version";
    private static final String KEY_APP_THEME = "wadc_app_theme";

    /**
     * Function will return true if network is connected<br>
     *
     * @param mContext => Pass context from class through from android.content.Context
     * @param TAG => pass the TAG from calling class
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context mContext, String TAG) {
        // Stays false unless a network is found, so an exception such as a null context also ends
        // in false.
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when there is no default network; a network that
            // is still connecting counts as available.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                isAvailable = true;

        } catch (Exception e) {
            // writeLog puts "error" as the log tag and the caller's TAG as the message.
            writeLog("error", TAG, e.getMessage());
        }
        return isAvailable;
    }


    /**
     * This function writes an error log entry<br>
     *
     * @param logType => tag used for the log entry
     * @param TAG => pass the TAG from calling class, written as the log message
     * @param log => Error message (not written)
     */
    public static void writeLog(String logType, String TAG, String log) {
        Log.e(logType, TAG);
    }


    /**
     * This function will format a time in milliseconds as a date string<br>
     *
     * @param time long
     * @param format String
     * @return String date
     */
    public static String getDate(long time, String format) {

        // A new formatter per call means no instance is shared between threads; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat simpleDate = new SimpleDateFormat(format, Locale.getDefault());
        // Output follows the device zone and locale, so time 0 with pattern "yyyy" prints 1969 in
        // any zone west of UTC.
        simpleDate.setTimeZone(TimeZone.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return simpleDate.format(calendar.getTime());
    }

    /**
     * Method parse a given string to html format
     *
     * @param string String
     * @return Spanned
     */
    public static Spanned fromHtml(String string) {
        Spanned result;
        // API 24 and later take the two-argument form with legacy mode; older releases only have
        // the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(string);
        }
        return result;
    }

    /**
     * @param context context
     * @param packageName packageName
     * @return boolean
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();
        // Null when the package is absent or has no launchable activity, so an installed app
        // without one also gives false.
        Intent appIntent = pm.getLaunchIntentForPackage(packageName);
        if (appIntent == null){
            return false;
        } else {
            // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones
            // startActivity could open.
            List<ResolveInfo> list = pm.queryIntentActivities(appIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return !list.isEmpty();
        }
    }

    /**
     * @param context context
     * @param string String
     * @param resources  Resources
     */
    public static void openPlayStoreWithPackageName(Context context, String string, Resources resources) {
        try {
            Intent i;
            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("market://details?id=" + string));
            // createChooser returns a new wrapping intent, so NEW_TASK is set again on it for
            // starts from a non-Activity context.
            i = Intent.createChooser(i, resources.getString(R.string.chooser_open_with));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            Intent i;
            i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+string));
            i = Intent.createChooser(i, resources.getString(R.string.chooser_open_with));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Method opens an url into the native browser supported by the device
     *
     * @param url l
     * @param mContext  Context
     */
    public static void openLinkInBrowser(Context mContext, String url) {
        // Unlike the store helper there is no fallback; a failure in startActivity reaches the
        // caller.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse(url));
        i = Intent.createChooser(i, mContext.getResources().getString(R.string.chooser_open_with));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    /**
     * Method returns a custom call duration
     *
     * @param string String
     * @return String
     */
    public static String getCallDuration(String string) {

        // A non-numeric or null string throws NumberFormatException here.
        int duration = Integer.valueOf(string);
        // Under a minute, including negatives, the input comes back with "s" added, e.g. "45"
        // gives "45s".
        if (duration < 60) {
            return string + "s";
        } else if (duration >= 60 && duration < 3600) {
            int minutes, seconds;
            // Duration is below 3600 here, so the modulo changes nothing: "125" gives 2 minutes
            // and 5 seconds, "2m 5s".
            minutes = duration % 3600 / 60;
            seconds = duration % 3600 % 60;
            return minutes + "m " + seconds + "s";

        } else if (duration >= 3600 && duration < 86400) {
            int hours, minutes, seconds;
            // For "3725": 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes, 125 % 60 = 5 seconds, giving
            // "1h 2m 5s".
            hours = duration / 3600;
            minutes = duration % 3600 / 60;
            seconds = duration % 3600 % 60;
            return hours + "h " + minutes + "m " + seconds + "s";
        } else {
            // A day or more falls back to raw seconds, e.g. "90000" gives "90000s".
            return string + "s";
        }
    }

    /**
     * Method logs a custom event to the Google Analytics
     *
     * @param category String
     * @param label String
     * @param action String
     */
    public static void logCustomEvent(String category, String label, String action) {
        // Sends one event hit with the given category, label and action on the tracker
        // AppController returns.
        Tracker mTracker = AppController.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setLabel(label)
                .setAction(action)
                .build());
    }


    /**Method opens an email client to mail us
     *
     * @param mContext Context
     * @param mActivity Activity
     * @param isProVersion boolean
     */
    public static void contactSupport(Context mContext, Activity mActivity, boolean isProVersion) {
        final Intent myIntent = new Intent(Intent.ACTION_SEND);
        String proVersion = "";
        if (isProVersion) {
            proVersion = " (Pro Version)";
        }
        // The string resource comes first and the pro suffix, when set, follows it.
        proVersion = mContext.getResources().getString(R.string.app_version) + proVersion;
        String deviceInformation =
                "\n\n-----------------------------\n" +
                        "Please don't remove this information\n" +
                        " OS: Android \n OS version: " + Build.VERSION.RELEASE +
                        "\n App Version: " + proVersion +
                        "\n Device Brand: " + Build.BRAND +
                        "\n Device Model: " + Build.MODEL +
                        "\n Device Manufacturer: " + Build.MANUFACTURER;
        // The rfc822 MIME type limits the chooser to apps that handle email messages.
        myIntent.setType("message/rfc822");
        myIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app-support.example"});
        myIntent.putExtra(Intent.EXTRA_SUBJECT, "Query/Feedback about WA Direct Chat");
        myIntent.putExtra(Intent.EXTRA_TEXT, deviceInformation);
        mContext.startActivity(Intent.createChooser(myIntent, mContext.getString(R.string.choose_email_client)));
    }

    public static boolean isProVersion(Context mContext) {
        // False when nothing has been saved yet.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_PRO_VERSION, false);
    }

    public static void setProVersion(Context mContext, boolean isProVersion) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_IS_PRO_VERSION, isProVersion);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // later getters already see the change.
        editor.apply();
    }

    public static String getAppTheme(Context mContext) {
        // Light when nothing has been saved yet.
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_APP_THEME, THEME_LIGHT);
    }

    public static void setAppTheme(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // A saved value matching neither constant puts nothing, so the theme stays as it was.
        switch (getAppTheme(mContext)) {
            case THEME_LIGHT: editor.putString(KEY_APP_THEME, THEME_DARK); break;
            case THEME_DARK: editor.putString(KEY_APP_THEME, THEME_LIGHT); break;
        }
        // Because apply updates memory at once, any read of the theme after this line sees the
        // toggled value.
        editor.apply();
        // Now apply the newly saved theme
        AppController.initAppTheme(mContext);
    }

    public static void restart(Context context) {
        Intent intent = IntentCompat.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The application context has no task of its own, hence NEW_TASK; System.exit then ends
        // the process, so nothing after this call runs.
        context.getApplicationContext().startActivity(intent);
        System.exit(0);
    }

    /** Qureka **/

    public static void updateLastShownQurekaPopupTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stores the current wall-clock time in milliseconds under a literal key that the getter
        // below must match.
        editor.putLong("getLastShownQurekaPopupTime", Calendar.getInstance().getTimeInMillis());
        editor.apply();
    }

    public static Long getLastShownQurekaPopupTime(Context context) {
        // Zero when never saved, so the first check measures from the epoch and nearly always
        // passes.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong("getLastShownQurekaPopupTime", 0);
    }

    public static Boolean shouldShowQurekaPopup(Context context, Long differenceInMilliSeconds) {

        Long lastShownTime = getLastShownQurekaPopupTime(context);
        Long currentTime = Calendar.getInstance().getTimeInMillis();
        Log.e("TIME", "Last Shown time: " + String.valueOf(lastShownTime));
        Log.e("TIME", "currentTime: " + String.valueOf(currentTime));
        Log.e("TIME", "currentTime - lastShownTime: " + String.valueOf(currentTime - lastShownTime));
        Log.e("TIME", "difference: " + String.valueOf(differenceInMilliSeconds));
        // Strictly greater: last 1,000,000, now 4,600,000 and difference 3,600,000 give 3,600,000
        // > 3,600,000, false, and one millisecond later true.
        return (currentTime - lastShownTime) > differenceInMilliSeconds;

    }

}
