/*
 * Holds one entry of the more-apps list as eight strings that the constructor sets and getters
 * read; nothing changes them afterwards. MoreAppsLibraryFragment.parseApp fills an instance with
 * optString, so a key missing from the server's JSON arrives as an empty string, not null.
 */
package com.ixdevex.moreappslib.models;

/**
 * One app of the more-apps list, with every value kept as the server sent it, as text.
 */
public class MoreAppsModel {
    private String moreAppsImagePath;
    private String moreAppsApplicationName;
    private String moreAppsAppDescription;
    /**
     * Kept as the server's text, for example "4.6", and never parsed as a number.
     */
    private String moreAppsAppRating;
    /**
     * Holds only the count text; the shown row text "1200 Reviews" adds the word elsewhere.
     */
    private String moreAppReviews;
    private String moreAppsAppDownloadsNumber;
    private String moreAppsDownloadButtonText;
    private String moreAppsAppLink;

    /**
     * Arguments go in field order; because all eight are strings, swapping two at a call site
     * still compiles, so parseApp's order must match this one.
     */
    public MoreAppsModel(String moreAppsImagePath, String moreAppsApplicationName, String moreAppsAppDescription,
                         String moreAppsAppRating, String moreAppReviews, String moreAppsAppDownloadsNumber,
                         String moreAppsDownloadButtonText, String moreAppsAppLink) {
        this.moreAppsImagePath = moreAppsImagePath;
        this.moreAppsApplicationName = moreAppsApplicationName;
        this.moreAppsAppDescription = moreAppsAppDescription;
        this.moreAppsAppRating = moreAppsAppRating;
        this.moreAppReviews = moreAppReviews;
        this.moreAppsAppDownloadsNumber = moreAppsAppDownloadsNumber;
        this.moreAppsDownloadButtonText = moreAppsDownloadButtonText;
        this.moreAppsAppLink = moreAppsAppLink;
    }

    public String getMoreAppsImagePath() {
        return moreAppsImagePath;
    }

    public String getMoreAppsApplicationName() {
        return moreAppsApplicationName;
    }

    public String getMoreAppsAppDescription() {
        return moreAppsAppDescription;
    }

    public String getMoreAppsAppRating() {
        return moreAppsAppRating;
    }

    public String getMoreAppReviews() {
        return moreAppReviews;
    }

    public String getMoreAppsAppDownloadsNumber() {
        return moreAppsAppDownloadsNumber;
    }

    public String getMoreAppsDownloadButtonText() {
        return moreAppsDownloadButtonText;
    }

    /**
     * The store page that a tap on the app opens.
     */
    public String getMoreAppsAppLink() {
        // Passed to Uri.parse when the user taps the app.
        return moreAppsAppLink;
    }
}
