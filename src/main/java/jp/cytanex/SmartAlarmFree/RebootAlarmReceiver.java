/*
 * A broadcast receiver that acts only on intents whose action is REBOOT_ALARM_FIRE, ignoring null
 * and other intents, and starts RebootRingingService as a foreground service.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RebootAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "RebootAlarmReceiver";
    public static final String ACTION_FIRE = "REBOOT_ALARM_FIRE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing intent is logged as "null".
        final String action = (intent != null) ? intent.getAction() : "null";
        Log.d(TAG, "RebootAlarmReceiver onReceive action=" + action);

        if (intent == null || !ACTION_FIRE.equals(action)) {
            Log.d(TAG, "RebootAlarmReceiver ignore");
            return;
        }

        // Any failure to start the service is logged and caught, so it does not escape onReceive.
        try {
            Log.d(TAG, "RebootAlarmReceiver startForegroundService");
            Intent svc = new Intent(context, RebootRingingService.class);
            context.startForegroundService(svc);
        } catch (Throwable t) {
            Log.w(TAG, "RebootAlarmReceiver startForegroundService failed", t);
        }
    }

}
