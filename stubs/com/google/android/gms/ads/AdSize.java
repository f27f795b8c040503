// Stand-in for the AdMob AdSize class: a marker only; no ad loads.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    private AdSize() {}
}
