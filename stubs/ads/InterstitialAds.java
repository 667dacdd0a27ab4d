/*
 * The public methods pass a fixed network label and only the interstitial id to show, ignoring all
 * other arguments.
 */
package ads;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the ad service's interstitials, which can't be had here: each call logs one line. */
public class InterstitialAds {

    public static void showAdmob(Activity activity, String common, String interstitialId, String secondaryId,
            String extra1, String extra2, String extra3, String extra4, String extra5) {
        show("ADMOB", interstitialId);
    }

    public static void showApplovinM(Activity activity, String common, String interstitialId, String secondaryId) {
        show("APPLOVIN-M", interstitialId);
    }

    public static void showApplovinD(Activity activity, String common, String interstitialId, String secondaryId) {
        show("APPLOVIN-D", interstitialId);
    }

    public static void showFacebook(Activity activity, String common, String interstitialId, String secondaryId) {
        show("FACEBOOK", interstitialId);
    }

    private static void show(String network, String unitId) {
        Log.i("InterstitialAds", network + " interstitial " + unitId);
    }
}
