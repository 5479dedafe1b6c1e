// Stand-in for the Google Mobile Ads SDK's AdListener: callbacks an app overrides as it needs.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
