/*
 * Holds build-time constants: two feature flags, a BugSense crash-reporting key, and ad
 * identifiers, server addresses and interstitial ids with separate phone and tablet values.
 */
package com.galvimex.andunss;

/**
 * Class to deal with app constants specific to the api Free // Full
 */
public class AppSettings {

    public static final boolean DISABLE_ADS = true;

    public static final String BUGSENSE_API_KEY = "YOUR_BUGSENSE_API_KEY";
    public static final String SOFIALYS_AD_ID = "YOUR_SOFIALYS_AD_ID";

    public static final String SOFIALYS_PHONE_AD_SERVER = "http://ad.adserver.example/app_android_3_0/";
    public static final String SOFIALYS_TABLET_AD_SERVER = "http://ad.adserver.example/app_ipad_2_0/";
    public static final int SOFIALYS_INTERSTITIEL_ID = 229;
    public static final int SOFIALYS_INTERSTITIEL_TABLET_ID = 230;

    public static final boolean FULL_VERSION = true;

}
