package com.ixdevex.wadirectchat.interfaces;

/**
 * Interface to notify ads are removed
 */

public interface RemoveAdsInterface {
    /* PUBLIC INTERFACE METHODS */
    void removeAds();
}
