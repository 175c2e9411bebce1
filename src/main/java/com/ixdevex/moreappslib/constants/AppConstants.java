/*
 * Holds the two-letter Portuguese language code, which matches the lang-pt.json slug.
 */
package com.ixdevex.moreappslib.constants;

public class AppConstants {

    public static final String PT_LANGUAGE = "pt";
}
