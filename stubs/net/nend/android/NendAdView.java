// Stand-in for the nend SDK's NendAdView: a plain FrameLayout that never fills.
package net.nend.android;

import android.content.Context;
import android.widget.FrameLayout;

public class NendAdView extends FrameLayout {
    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
    }

    public NendAdView(Context context, int spotId, String apiKey, boolean reloadable) {
        super(context);
    }

    // No ad is served; no listener is registered here to tell.
    public void loadAd() {
    }
}
