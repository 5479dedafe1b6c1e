// Stand-in for the Unity Ads SDK's UnityAds: initialising has nothing to set up here.
package com.unity3d.ads;

import android.content.Context;

public final class UnityAds {
    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
    }
}
