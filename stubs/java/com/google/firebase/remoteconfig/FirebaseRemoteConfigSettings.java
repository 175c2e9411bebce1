// Stand-in for Firebase Remote Config (not served by the package registry), written from this project's callers.
package com.google.firebase.remoteconfig;

/**
 * Remote Config settings. The stand-in does not throttle fetches, so the interval is not kept.
 */
public class FirebaseRemoteConfigSettings {

    /** Builds {@link FirebaseRemoteConfigSettings}. */
    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
