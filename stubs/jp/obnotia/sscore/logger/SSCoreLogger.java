// Stand-in for the sscore SDK's logger: writes to android.util.Log under its own tag.
package jp.obnotia.sscore.logger;

import android.util.Log;

public final class SSCoreLogger {
    public static final SSCoreLogger DEFAULT = new SSCoreLogger("SSCore");
    /** Details meant for SDK developers (URLs, ids). */
    public static final SSCoreLogger DEVELOPMENT = new SSCoreLogger("SSCoreDev");

    private final String tag;

    private SSCoreLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
