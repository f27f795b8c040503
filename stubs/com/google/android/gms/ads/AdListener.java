// Stand-in for the AdMob AdListener class: no ad loads, so these callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
    public void onAdFailedToLoad(int errorCode) {}
}
