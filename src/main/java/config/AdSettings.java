/*
 * Holds global ad settings as mutable statics so tests can change them. selectedAdNetwork picks
 * the network (the tests use "ADMOB", "APPLOVIN-M" and "NONE"), and the other fields are passed
 * through as unit ids and extras.
 */
package config;

/** Which ad network shows the ads, and its unit ids. */
public class AdSettings {

    public static String selectedAdNetwork = "ADMOB";
    public static String commonAdSetting = "common";
    public static String bannerId = "banner";
    public static String secondaryBannerId = "banner-2";
    public static String interstitialId = "interstitial";
    public static String secondaryInterstitialId = "interstitial-2";
    public static String admobExtra1 = "";
    public static String admobExtra2 = "";
    public static String admobExtra3 = "";
    public static String admobExtra4 = "";
    public static String admobExtra5 = "";
}
