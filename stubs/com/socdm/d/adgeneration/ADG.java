// Stand-in for AdGeneration's ADG banner view: a plain FrameLayout that never fills; each start
// reports NO_AD to its listener on the main thread, and stop cancels a pending report.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class ADG extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ADGListener listener;
    private final Runnable noAd = () -> {
        if (listener != null) listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NO_AD);
    };

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
    }

    public void setAdListener(ADGListener listener) {
        this.listener = listener;
    }

    public void setTestModeEnabled(boolean enabled) {
    }

    public void setAdFrameSize(AdFrameSize size) {
    }

    public void setAdScale(double scale) {
    }

    public void start() {
        main.post(noAd);
    }

    public void stop() {
        main.removeCallbacks(noAd);
    }

    // A frame size; FREE takes the width and height set on it.
    public enum AdFrameSize {
        FREE;

        private int width;
        private int height;

        public AdFrameSize setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }
    }
}
