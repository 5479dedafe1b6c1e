// Stand-in for AdGeneration's ADGLogger: writes to the Android log.
package com.socdm.d.adgeneration;

import android.util.Log;

public final class ADGLogger {
    private static final ADGLogger DEFAULT = new ADGLogger();

    public static ADGLogger getDefault() {
        return DEFAULT;
    }

    public void debug(String message) {
        Log.d("ADG", message);
    }

    public void error(String message) {
        Log.e("ADG", message);
    }
}
