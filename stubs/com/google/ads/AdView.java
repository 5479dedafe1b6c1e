// Stand-in for the legacy AdMob SDK's AdView: a plain FrameLayout that never fills.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    // No ad is served, and this API has no callback registered here to tell.
    public void loadAd(AdRequest request) {
    }
}
