/*
 * Callback that receives the model of whichever app row the user tapped.
 */
package com.ixdevex.moreappslib.interfaces;

import com.ixdevex.moreappslib.models.MoreAppsModel;

public interface MoreAppsDownloadLink {
    void onMoreAppsDownloadLink(MoreAppsModel moreApps);
}
