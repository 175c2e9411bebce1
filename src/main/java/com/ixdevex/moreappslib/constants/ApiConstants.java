package com.ixdevex.moreappslib.constants;

public class ApiConstants {
    //endpoints from the base url
    public static final String BASE_URL_ENGLISH_SLUG = "lang-en.json";
    public static final String BASE_URL_PORTUGUESE_SLUG = "lang-pt.json";

    //keys from api
    public static final String KEY_ID = "id";
    /**
     * These keys must match the field names in the JSON served from BASE_URL.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_RATING = "rating";
    public static final String KEY_TOTAL_RATINGS = "total_ratings";
    public static final String KEY_DOWNLOADS = "downloads";
    public static final String KEY_LINK = "link";
    public static final String KEY_BUTTON = "button";
    public static final String KEY_PACKAGE_NAME = "package_name";

    public static final String SERVER_DETAILS_REQUEST_NAME = "moreAppsRequest";

    //base url
    private static final String BASE_URL_PRODUCTION = "https://dev.apps-host.example/api/more-apps/";
    /**
     * BASE_URL ends with a slash, so a language file name can follow it directly.
     * The system property moreapps.base.url, read once when this class loads, replaces it.
     */
    public static final String BASE_URL = System.getProperty("moreapps.base.url", BASE_URL_PRODUCTION);

}
