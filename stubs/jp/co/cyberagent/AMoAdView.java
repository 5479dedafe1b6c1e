// Stand-in for the AMoAd SDK's AMoAdView: a plain FrameLayout that never fills and reports
// each request as an empty ad to its callback, on the main thread.
package jp.co.cyberagent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AMoAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdCallback callback;

    public AMoAdView(Activity activity) {
        super(activity);
    }

    public void setSid(String sid) {
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setContentSizeIdentifier(int id) {
    }

    // May be called from any thread.
    public void requestFreshAd() {
        main.post(() -> {
            if (callback != null) callback.didReceiveEmptyAd();
        });
    }
}
