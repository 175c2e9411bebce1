package com.ixdevex.wadirectchat.interfaces;

/**
 * Interface that notifies after user consent for serving ads.
 */

public interface AdMobConsentInterface {
    /**
     * Takes no arguments; the implementer reads any consent state it needs itself.
     */
    void setupAds();
}
