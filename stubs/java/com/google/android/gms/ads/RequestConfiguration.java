// Stand-in for the Google Mobile Ads SDK (not served by the package registry), written from this project's callers.
package com.google.android.gms.ads;

import java.util.List;

/**
 * Global request settings; the stand-in has no test or live ads, so it keeps none of them.
 */
public class RequestConfiguration {

    /** Builds a {@link RequestConfiguration}. */
    public static class Builder {

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
