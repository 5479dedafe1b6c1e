/*
 * Handles the stop action from the ringing notification and ignores any other action. It stores
 * the -1 "no alarm" trigger and cancels the scheduled reboot alarm. It then clears the ringing
 * flag, stops RebootRingingService and cancels its notification by id. The stop step and the
 * notification step each catch their own failure, so one cannot prevent the other.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RebootStopReceiver extends BroadcastReceiver {
    public static final String ACTION_STOP = "REBOOT_ALARM_STOP";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_STOP.equals(intent.getAction())) {
            return;
        }
        // 再起動後アラーム停止
        RebootDpStore.saveFirstTriggerAt(context, -1L);
        RebootAlarmScheduler.cancelRebootAlarm(context);
        RebootDpStore.setRebootRinging(context, false);

        // 先にサービスへ停止命令を出す
        // 既にサービスが立ち上がっていれば onDestroy がトリガされ、DP内のフラグがfalseへ更新される
        try {
            // startService を避けることで FGS 起動を伴わない
            context.stopService(new Intent(context, RebootRingingService.class));
            Log.d("RebootStopReceiver", "StopReceiver stopService ok");
        } catch (Throwable t) {
            Log.w("RebootStopReceiver", "StopReceiver stopService failed", t);
        }
        // 通知解除
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling by id also removes the notification if it is still posted after the
            // service is gone.
            if (nm != null) nm.cancel(RebootRingingService.NOTI_ID);
        } catch (Throwable ignore) {}
    }
}
