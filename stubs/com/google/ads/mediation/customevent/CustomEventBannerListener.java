// Stand-in for the legacy AdMob SDK's CustomEventBannerListener: takes an adapter's banner view.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onReceivedAd(View view);
}
