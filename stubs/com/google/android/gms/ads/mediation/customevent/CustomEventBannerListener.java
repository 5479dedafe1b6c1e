// Stand-in for the Google Mobile Ads SDK's CustomEventBannerListener: takes an adapter's banner view.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
    void onAdLoaded(View view);
}
