/*
 * Persists the post-reboot alarm settings in a SharedPreferences file inside device-protected
 * storage, which Android lets the app read before the user unlocks after boot. The writers
 * normalize every value before storing it, and the loaders return fixed defaults for keys never
 * written. RebootRingingService reads these values when it rings, and RebootStopReceiver clears
 * the trigger and the ringing flag. Below API 24, where createDeviceProtectedStorageContext is
 * unavailable, every method does nothing or returns its default.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

public final class RebootDpStore {
    private RebootDpStore() {}

    public static final int VIB_ALWAYS_OFF = 0;
    public static final int VIB_ALWAYS_ON = 1;
    public static final int VIB_ONLY_MANNER_OFF = 3;
    public static final int VIB_ONLY_MANNER_ON = 2;

    private static final String PREF = "reboot_alarm_dp";
    private static final String K_FIRST = "first_trigger_at";
    private static final String K_VOL  = "alarm_volume_percent";
    private static final String K_MNR = "manner_sound";
    private static final String K_VIB = "vibrate_mode";
    // 再起動アラーム鳴動中フラグ
    private static final String K_RINGING = "reboot_ringing";

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; // API24+
    }

    public static void saveFirstTriggerAt(Context ctx, long triggerAtMillis) {
        if (!isSupported()) {
            return;
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        SharedPreferences sp = dp.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Writes only the trigger time and leaves the previously saved volume, manner and vibrate
        // values untouched. Passing -1, as RebootStopReceiver does, stores the "no alarm"
        // sentinel.
        sp.edit().putLong(K_FIRST, normalizeTrigger(triggerAtMillis)).apply();
    }

    // アラーム音量設定対応
    public static void saveFirstTriggerAt(Context ctx, long triggerAtMillis, Alarm alarm) {
        if (!isSupported()) {
            return;
        }
        long trigger = normalizeTrigger(triggerAtMillis);
        int volPercent = 100;
        String mannerStr = "3";
        String vibStr    = "3";

        if (alarm != null) {
            // 音量
            try {
                // getVolume() is multiplied by 5 to give a percent. For example, 12 becomes 60,
                // and 21 would become 105 and then be clamped to 100. Any exception keeps the
                // default of 100.
                volPercent = normalizeVolume(alarm.alarmVolume.getVolume() * 5);
            } catch (Throwable ignore) {}
            // マナーモード
            mannerStr = normalizeEnumString(alarm.mannermode, 0, 4, "3");
            // バイブレーション
            vibStr = normalizeEnumString(alarm.vibrate, 0, 5, "3");
        }

        Log.d("RebootDpStore", "volPercent = " + volPercent
                + " manner = " + mannerStr
                + " vibrate = " + vibStr);

        // All four keys go through one editor, so apply() commits them together.
        Context dp = ctx.createDeviceProtectedStorageContext();
        dp.getSharedPreferences(PREF, Context.MODE_PRIVATE)
          .edit()
          .putLong(K_FIRST, trigger)
          .putInt(K_VOL, volPercent)
          .putString(K_MNR, mannerStr)
          .putString(K_VIB, vibStr)
          .apply();
    }

    public static long loadFirstTriggerAt(Context ctx) {
        if (!isSupported()) {
            return -1L;
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        return dp.getSharedPreferences(PREF, Context.MODE_PRIVATE).getLong(K_FIRST, -1L); // 未セットは -1
    }

    public static void setRebootRinging(Context ctx, boolean on) {
        if (!isSupported()) {
            return;
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        dp.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(K_RINGING, on).apply();
    }

    public static boolean isRebootRinging(Context ctx) {
        if (!isSupported()) {
            return false;
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        return dp.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(K_RINGING, false); // 未セットはfalse
    }

    public static int loadAlarmVolumePercent(Context ctx) {
        if (!isSupported()) {
            return 100;
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        // Without a saved value, the default is full volume, the same value the writer starts
        // from.
        return dp.getSharedPreferences(PREF, Context.MODE_PRIVATE).getInt(K_VOL, 100);
    }

    public static String loadMannerMode2Value(Context ctx) {
        if (!isSupported()) {
            return "3";
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        return dp.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(K_MNR, "3");
    }

    public static String loadVibrateValue(Context ctx) {
        if (!isSupported()) {
            return "1";
        }
        Context dp = ctx.createDeviceProtectedStorageContext();
        // The writer stores "3" for an invalid vibrate code, but when the key was never written
        // this loader falls back to "1".
        return dp.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(K_VIB, "1");
    }

    private static int normalizeVolume(int v) {
        if (v < 0) v = 0;
        if (v > 100) v = 100;
        // Integer division rounds down to a step of 5. For example, 37 gives 35, -4 gives 0 and
        // 130 gives 100.
        return (v / 5) * 5;
    }
    private static String normalizeEnumString(String v, int min, int max, String def) {
        if (v == null) return def;
        try {
            int i = Integer.parseInt(v);
            if (i < min || i > max) return def;
            return String.valueOf(i);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long normalizeTrigger(long triggerAtMillis) {
        // Zero, negative values and Long.MAX_VALUE all become -1, the same value
        // loadFirstTriggerAt returns when nothing is stored.
        if (triggerAtMillis <= 0) {
            return -1L;
        }
        if (triggerAtMillis == Long.MAX_VALUE) {
            return -1L;
        }
        return triggerAtMillis;
    }
}
