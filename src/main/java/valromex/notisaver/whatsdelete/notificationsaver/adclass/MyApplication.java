/*
 * Adds banner ads into a given FrameLayout for the screens that show one, with one static method
 * per network.
 */
package valromex.notisaver.whatsdelete.notificationsaver.adclass;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import valromex.notisaver.whatsdelete.notificationsaver.R;

/**
 * The application; puts the ad networks' banners into the screens that show one.
 */
public class MyApplication extends Application {

    /**
     * The view is added before it loads, so the banner appears in place when it arrives; each call
     * adds a new view, so two calls on one container stack two banners.
     */
    public static void showAdBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Builds a 50-high Facebook banner from the banner id string and loads it the same way.
     */
    public static void showFBBanner(Activity activity, FrameLayout container) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity,
                activity.getString(R.string.fb_banner_id), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        adView.loadAd();
    }
}
