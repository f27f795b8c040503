// Stand-in for the AdMob AdView class: an empty view; no ad loads or shows, nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }
    public void setAdSize(AdSize size) {}
    public void setAdUnitId(String adUnitId) {}
    public void loadAd(AdRequest request) {}
}
