// Stand-in for the Facebook Audience Network AdSize class: a marker only; no ad loads.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    private AdSize() {}
}
