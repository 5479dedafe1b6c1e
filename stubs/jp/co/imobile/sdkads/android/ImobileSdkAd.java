// Stand-in for the i-mobile SDK's ImobileSdkAd: spots serve no ad, so containers stay empty.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.view.ViewGroup;

public final class ImobileSdkAd {
    private ImobileSdkAd() {
    }

    public static void registerSpotInline(Activity activity, String mediaId, String spotIdFull, String spotIdInline) {
    }

    public static void start(String spotId) {
    }

    public static void showAd(Activity activity, String spotId, ViewGroup container, boolean adjust) {
    }

    public static void activityDestory() {
    }
}
