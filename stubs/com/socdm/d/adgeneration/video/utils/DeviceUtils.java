// Stand-in for AdGeneration's DeviceUtils: the screen size in px.
package com.socdm.d.adgeneration.video.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static Point getDeviceDimensions(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
