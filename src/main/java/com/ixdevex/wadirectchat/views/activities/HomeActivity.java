package com.ixdevex.wadirectchat.views.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixdevex.wadirectchat.R;
import com.ixdevex.wadirectchat.helpers.AdMobHelper;
import com.ixdevex.wadirectchat.interfaces.AdMobConsentInterface;
import com.ixdevex.wadirectchat.interfaces.NewMessageDetailsInterface;
import com.ixdevex.wadirectchat.utils.CommonUtils;
import com.ixdevex.wadirectchat.views.fragments.MessageFragment;
import com.ixdevex.wadirectchat.views.fragments.MessageHistoryFragment;
import com.ixdevex.wadirectchat.views.fragments.SettingsFragment;

/**
 * Activity to show the main menu of the app
 * It shows three options to the user: Send message, view history, settings
 * The options are displayed as the Bottom Navigation Bar
 */
public class HomeActivity extends AppCompatActivity implements NewMessageDetailsInterface, AdMobConsentInterface {

    // LogCat tag
    String TAG = this.getClass().getSimpleName();
    BottomNavigationView navigation;
    // Reference to the activity where this class resides
    Activity mActivity;
    // Reference to the context of the activity where this class resides
    Context mContext;
    // Variable stores the current visible screen:
    // Can be one of the three :: fragment_home, fragment_history, fragment_settings
    String currentVisibleScreen = "fragment_home";

    boolean isProVersion;
    AdView bannerAd;
    AdMobHelper adMobHelper;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts only switches to a different tab; an interstitial is attempted on every second
     * switch.
     */
    private int clicksCount= 0;

    /**
     Click listener for the bottom navigation menu
     When a menu item is clicked, the corresponding click event is handled
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = (MenuItem menuItem) -> {

        // Returning true marks the item as selected. Unknown ids return false, so the selection is
        // rejected.
        switch (menuItem.getItemId()) {

            //Navigation for the home option is handled here
            case R.id.navigation_home:
                    // If the current screen is not navigation home,
                    // then start a new fragment to open this screen and add to backStack
                    // Add showing interstitial ads according to click
                    if (!currentVisibleScreen.equals("fragment_home")){
                        // A new fragment instance is created on each switch. Reselecting the
                        // visible tab takes the else branch, which neither reloads the fragment
                        // nor counts a click.
                        loadFragment(new MessageFragment());
                        currentVisibleScreen = "fragment_home";
                        incrementClick();
                        break;
                    } else {
                        return true;
                    }

            //Navigation for history is handled here
            case R.id.navigation_history:
                    if (!currentVisibleScreen.equals("fragment_history")){
                        loadFragment(new MessageHistoryFragment());
                        currentVisibleScreen = "fragment_history";
                        incrementClick();
                        break;
                    } else {
                        return true;
                    }

            // Navigation for settings is handled here
            case R.id.navigation_settings:
                if (!currentVisibleScreen.equals("fragment_settings")){
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Same transaction as loadFragment, written out inline.
                    transaction.replace(R.id.frame_container, new SettingsFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();
                    currentVisibleScreen = "fragment_settings";
                    incrementClick();
                    break;
                } else {
                    return true;
                }

            default:
                return false;

        }
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below.
        setContentView(R.layout.activity_home);
        mActivity = this;
        mContext = getApplicationContext();

        navigation = findViewById(R.id.navigation);
        // The default fragment is loaded directly, not through this listener, so opening the app
        // does not count a click.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        clicksCount = 0;
        // Show home fragment by default. When the activity is recreated (a rotation, a theme
        // switch), the fragment manager restores the shown tab's fragment, and the navigation bar
        // its selected item.
        if (savedInstanceState == null) {
            loadFragment(new MessageFragment());
        } else {
            currentVisibleScreen = savedInstanceState.getString("current_visible_screen", currentVisibleScreen);
        }

        // Pro users never get adMobHelper or bannerAd. Every later ad call checks isProVersion or
        // null first.
        isProVersion = CommonUtils.isProVersion(mContext);
        if (!isProVersion) {
            bannerAd = findViewById(R.id.bannerAd);
            adMobHelper = new AdMobHelper(mActivity, mContext, this, TAG);
            // Ads load only when setupAds is called through AdMobConsentInterface.
            adMobHelper.checkConsentStatus();
        }
    }

    /**
     * Method receives message details and shows them in a new {@link MessageFragment}
     * @param countryCode String
     * @param number String
     * @param message String
     */
    @Override
    public void newMessageInterface(String countryCode, String number, String message) {
        // These keys are how the message details reach MessageFragment through its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("new_country_code", countryCode);
        bundle.putString("new_number", number);
        bundle.putString("new_message", message);
        Fragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        loadFragment(messageFragment);
        // setChecked only marks the home item as selected. It does not call the listener, so no
        // second fragment is loaded and no click is counted.
        Menu menu = navigation.getMenu();
        MenuItem item = menu.findItem(R.id.navigation_home);
        item.setChecked(true);
        currentVisibleScreen = "fragment_home";

    }

    /**
     * Replace the current fragment
     *
     * @param fragment Fragment
     */
    private void loadFragment(Fragment fragment) {
        // Every replacement is added to the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void incrementClick() {
        clicksCount++;
        // Example: clicks 1 and 3 show nothing; clicks 2 and 4 try to show the ad.
        if ((clicksCount % 2) == 0) {
            // Show Interstitial Ad
            showInterstitial();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("current_visible_screen", currentVisibleScreen);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity outright; the fragment back stack is never popped.
        finish();
    }

    @Override
    public void onPause() {
        // isProVersion is checked first. For pro users adMobHelper is null, so short-circuiting
        // prevents a NullPointerException.
        if (!isProVersion && adMobHelper.isAdsLoaded()) {
            if (bannerAd != null) bannerAd.pause();
        }
        super.onPause();
    }

    // admob
    @Override
    public void onResume() {
        super.onResume();
        if (!isProVersion && adMobHelper.isAdsLoaded()) {
            if (bannerAd != null) bannerAd.resume();
        }
    }

    // admob
    @Override
    public void onDestroy() {
        if (!isProVersion && adMobHelper != null && adMobHelper.isAdsLoaded()) {
            if (bannerAd != null) bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void setupAds() {
        initAds();
        initInterstitial();
    }

    private void initAds() {
        loadBannerAd();
    }

    private void initInterstitial() {
        // The load is asynchronous. Until onAdLoaded runs, mInterstitialAd stays null and
        // showInterstitial does nothing.
        InterstitialAd.load(mContext, mContext.getResources().getString(R.string.admob_interstitial), adMobHelper.getRequestBuilder(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // After a failed load, later switches skip the interstitial.
                mInterstitialAd = null;
            }
        });
    }

    private void loadBannerAd() {
        // The banner becomes visible only once an ad has loaded.
        bannerAd.loadAd(adMobHelper.getRequestBuilder());
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void showInterstitial() {
        // adMobHelper is only created for the free version
        if (adMobHelper != null && adMobHelper.isAdsLoaded() && mInterstitialAd != null) {
            mInterstitialAd.show(mActivity);
            // An interstitial shows only once, so the next one is loaded for a later switch.
            mInterstitialAd = null;
            initInterstitial();
        }
    }
}
