// Stand-in for the app-open ad library com.lazygeniouz.aoa (not served by the package registry), written from this project's callers.
package com.lazygeniouz.aoa.idelay;

/**
 * How long after install the first app-open ad may be shown.
 */
public enum InitialDelay {
    NONE
}
