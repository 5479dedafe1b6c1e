/*
 * Schedules and cancels the post-reboot alarm through AlarmManager.setAlarmClock. Scheduling and
 * cancelling both rebuild the same broadcast PendingIntent to RebootAlarmReceiver, with the same
 * request code and action. The system therefore treats them as one alarm: a new schedule replaces
 * the earlier one, and cancel removes it. The alarm-clock info also carries an activity
 * PendingIntent that opens RebootAlarmActivity from the system's next-alarm display.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class RebootAlarmScheduler {
    private RebootAlarmScheduler() {}

    // 再起動後の本アラームを呼ぶ PendingIntent のリクエストコード
    private static final int REQ_FIRE = 910001;
    // 次回アラーム時刻表示（AlarmClockInfo）用の showIntent のリクエストコード
    private static final int REQ_SHOW = 910003;

    // 再起動後アラームを呼ぶ PendingIntent
    private static PendingIntent buildFirePi(Context ctx) {
        // The target component, the action string and REQ_FIRE decide whether two PendingIntents
        // match. Changing any of them here would make cancelRebootAlarm build an intent that no
        // longer matches an alarm already scheduled.
        Intent it = new Intent(ctx, RebootAlarmReceiver.class).setAction("REBOOT_ALARM_FIRE");
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of creating a
        // second one. FLAG_IMMUTABLE keeps its intent contents fixed.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(ctx, REQ_FIRE, it, flags);
    }

    private static PendingIntent buildShowPi(Context ctx) {
        Intent show = new Intent(ctx, RebootAlarmActivity.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(ctx, REQ_SHOW, show, flags);
    }

    public static void scheduleRebootAlarm(Context ctx, long triggerAtMillis) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        PendingIntent fire = buildFirePi(ctx);
        PendingIntent show = buildShowPi(ctx); // AlarmClockInfo の showIntent に設定
        {
            // Only formats the trigger time for the debug log and has no effect on scheduling.
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(triggerAtMillis);
            String fmt = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM, java.util.Locale.JAPAN).format(c.getTime());
            Log.d("RebootAlarmScheduler", "Scheduler schedule: at=" + fmt);
        }

        // Any failure is logged and swallowed, so the caller gets no signal when the alarm was not
        // set.
        try {
            AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(triggerAtMillis, show);
            am.setAlarmClock(info, fire);
            Log.d("RebootAlarmScheduler", "Scheduler schedule: setAlarmClock ok");
        } catch (Throwable t) {
            // セキュリティ例外など
            Log.w("RebootAlarmScheduler", "Scheduler schedule: setAlarmClock failed", t);
        }
    }

    public static void cancelRebootAlarm(Context ctx) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        PendingIntent fire = buildFirePi(ctx);
        Log.d("RebootAlarmScheduler", "Scheduler cancel");
        try {
            am.cancel(fire);
            Log.d("RebootAlarmScheduler", "Scheduler cancel ok");
        } catch (Throwable t) {
            Log.w("RebootAlarmScheduler", "Scheduler cancel failed", t);
        }
    }
}
