// Stand-in for the Facebook Audience Network AdView class: an empty view; no ad loads or shows, nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize size) { super(context); }
    public void loadAd() {}
}
