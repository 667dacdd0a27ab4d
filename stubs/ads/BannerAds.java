package ads;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banners, which can't be had here: each call puts one plain
 * placeholder naming the network and unit into the given layout.
 */
public class BannerAds {

    public static void showAdmob(Activity activity, RelativeLayout layout, String common, String bannerId,
            String secondaryBannerId, String extra1, String extra2, String extra3, String extra4, String extra5) {
        show(activity, layout, "ADMOB", bannerId);
    }

    public static void showApplovinM(Activity activity, RelativeLayout layout, String common, String bannerId,
            String secondaryBannerId) {
        show(activity, layout, "APPLOVIN-M", bannerId);
    }

    private static void show(Activity activity, RelativeLayout layout, String network, String unitId) {
        TextView banner = new TextView(activity);
        banner.setText(network + " banner " + unitId);
        layout.addView(banner);
    }
}
