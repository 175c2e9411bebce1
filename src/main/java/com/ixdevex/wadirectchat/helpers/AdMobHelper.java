package com.ixdevex.wadirectchat.helpers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.ixdevex.wadirectchat.interfaces.AdMobConsentInterface;
import com.ixdevex.wadirectchat.utils.CommonUtils;

/**
 * Checks the user's ad consent and hands out the request for ad loads. No consent service is
 * available, so consent is taken as given.
 */
public class AdMobHelper {

    private AdMobConsentInterface adMobConsentInterface;
    private String TAG;
    private boolean isAdsLoaded = false;

    public AdMobHelper(Activity mActivity, Context mContext, AdMobConsentInterface adMobConsentInterface, String TAG) {
        this.adMobConsentInterface = adMobConsentInterface;
        this.TAG = TAG;
    }

    /**
     * Marks the ads as loaded and lets the caller set them up through the consent interface.
     */
    public void checkConsentStatus() {
        isAdsLoaded = true;
        adMobConsentInterface.setupAds();
        CommonUtils.logCustomEvent(TAG, "Ads", "Consent given");
    }

    public boolean isAdsLoaded() {
        return isAdsLoaded;
    }

    public AdRequest getRequestBuilder() {
        return new AdRequest.Builder().build();
    }
}
