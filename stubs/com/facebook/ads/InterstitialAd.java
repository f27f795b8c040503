// Stand-in for the Facebook Audience Network InterstitialAd class: no ad ever loads or shows; nothing is fetched.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {}
    public void setAdListener(InterstitialAdListener listener) {}
    public void loadAd() {}
    public boolean isAdLoaded() { return false; }
    public void show() {}
}
