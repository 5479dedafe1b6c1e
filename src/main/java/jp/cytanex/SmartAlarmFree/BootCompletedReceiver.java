/*
 * Reacts to boot, locked boot, time-zone, locale, package-replaced and user-unlock broadcasts,
 * plus the app's "alarmreset" action, by rescheduling alarms or handling the reboot ring. A
 * partial wake lock of up to 10 s is held for the whole handler and released on every path,
 * including the early returns. Boot clears the ringing flag and always refreshes alarms; the other
 * refresh actions skip when AlarmGoing reports a ringing alarm. Locked boot schedules the reboot
 * alarm from RebootDpStore's stored trigger, while boot and unlock cancel it and stop
 * RebootRingingService if it is ringing.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.UserManager;
import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager.WakeLock wl = null;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            try {
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SmartAlarm:Boot");
                // The 10 s timeout lets the lock lapse on its own even if release never happens.
                wl.acquire(10_000L);
            } catch (Throwable ignored) {
                // If acquiring the lock fails, the receiver continues without one.
                wl = null;
            }
        }

        final String action = intent.getAction();
        if (action == null) {
            // With no action there is nothing to handle, so the lock is released here because the
            // finally block below is not reached.
            try { if (wl != null && wl.isHeld()) wl.release(); } catch (RuntimeException ignored) {}
            return;
        }

        //再起動した場合、システム時間が変更した場合、アラーム設定画面でセット・変更した場合にセット。
        try {
            if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                SdLog.put(context,"Intent.ACTION_BOOT_COMPLETED");
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && action.equals(Intent.ACTION_LOCKED_BOOT_COMPLETED)) {
                // LOCKED_BOOT_COMPLETEDはここでは記録しない
            } else if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                SdLog.put(context,"Intent.ACTION_TIMEZONE_CHANGED");
            } else if (action.equals("alarmreset")) {
                SdLog.put(context,"Alarms.ALARM_RESET");
            } else if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                SdLog.put(context,"Intent.ACTION_LOCALE_CHANGED");
            } else if (action.equals("android.intent.action.MY_PACKAGE_REPLACED")) {
                SdLog.put(context,"Intent.ACTION_MY_PACKAGE_REPLACED");
            }

            if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                // Intent.ACTION_TIMEZONE_CHANGED:システムタイムゾーンが更新された時にセットする
                boolean canWork = true;

                // On Android N and later, the time-zone refresh runs only while the user is
                // unlocked; on earlier versions canWork stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
                    canWork = (um != null && um.isUserUnlocked());
                }

                if (canWork) {
                    if(AlarmGoing.getAlarmGoing()==null){//まだ鳴っていない
                        Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_BOOT);
                        Alarms.startAllResetTimer(context);//1分後にも動かす
                    }
                }
            }

            // Unlike the other actions, boot clears the ringing flag and refreshes without
            // checking it first.
            if (action.equals("android.intent.action.BOOT_COMPLETED")){
                //アラーム鳴動中フラグをクリア
                AlarmGoing.setAlarmGoing(null);
                Alarms.updateAllalarms(context, Alarms.UPDATE_ALARM_FROM_BOOT);
                Alarms.startAllResetTimer(context);
            }
            if (
                    action.equals("alarmreset")  ||
                            action.equals("android.intent.action.LOCALE_CHANGED") ||
                            action.equals("android.intent.action.MY_PACKAGE_REPLACED")
            ) {
                if(AlarmGoing.getAlarmGoing()==null){//まだ鳴っていない
                    Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_APP_LAUNCH);
                    Alarms.startAllResetTimer(context);//1分後にも動かす
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
                    // The stored trigger is handled in three cases. A value of 0 or less means
                    // none is stored, and nothing is scheduled. A trigger more than 60 s in the
                    // past is dropped and reset to -1. A trigger up to 60 s old is moved to 5 s
                    // from now; for example, one 30 s ago becomes now+5000. A future trigger is
                    // scheduled unchanged.
                    long firstTriggerAt = RebootDpStore.loadFirstTriggerAt(context);
                    long now = System.currentTimeMillis();
                    long graceMs = 60_000;

                    Log.d("BootCompletedReceiver",
                            "LOCKED_BOOT_COMPLETED firstTriggerAt=" + formatTime(firstTriggerAt)
                                    + " now=" + formatTime(now)
                                    + " graceMs=" + graceMs);

                    if (firstTriggerAt <= 0) {
                        Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED skip: no trigger");
                        return;
                    }
                    if (firstTriggerAt < now - graceMs) {
                        Log.d("BootCompletedReceiver", "LOCKED_BOOT_COMPLETED drop: too old triggerAt=" + formatTime(firstTriggerAt));
                        // Resetting to -1 makes a later locked boot take the "no trigger" branch.
                        RebootDpStore.saveFirstTriggerAt(context, -1L);
                        return;
                    }

                    // 過去なら救済
                    if (firstTriggerAt <= now) {
                        long old = firstTriggerAt;
                        firstTriggerAt = now + 5000L;

                        Log.d("BootCompletedReceiver",
                                "LOCKED_BOOT_COMPLETED rescue: old=" + formatTime(old)
                                        + " new=" + formatTime(firstTriggerAt));
                    }

                    // ここで実際にスケジュールする
                    RebootAlarmScheduler.scheduleRebootAlarm(context, firstTriggerAt);
                    Log.d("BootCompletedReceiver",
                            "LOCKED_BOOT_COMPLETED scheduleRebootAlarm at=" + formatTime(firstTriggerAt));
                    // Returning here keeps locked boot out of the unlock handling below.
                    return;
                }
            }

            // Unlock to stop ringing; the trigger updateAllalarms stored above stays for the next reboot
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                    || Intent.ACTION_USER_UNLOCKED.equals(action)) {

                // BOOT_COMPLETED reaches this point after the refresh above, and the reboot alarm
                // is cancelled before the ringing state is checked.
                RebootAlarmScheduler.cancelRebootAlarm(context);

                boolean ringing = RebootDpStore.isRebootRinging(context);
                Log.d("BootCompletedReceiver",
                        "UnlockStop action=" + action + " ringing=" + ringing);

                if (!ringing) {
                    Log.d("BootCompletedReceiver", "UnlockStop done (not ringing)");
                    return;
                }

                try {
                    context.stopService(new Intent(context, RebootRingingService.class));
                    Log.d("BootCompletedReceiver", "UnlockStop stopService ok");
                } catch (Throwable t) {
                    Log.w("BootCompletedReceiver", "UnlockStop stopService failed", t);
                }

                // The ringing flag is cleared even if stopService threw.
                RebootDpStore.setRebootRinging(context, false);
                Log.d("BootCompletedReceiver", "UnlockStop done");
                return;
            }
        } finally {
            try { if (wl != null && wl.isHeld()) wl.release(); } catch (RuntimeException ignored) {}
        }
    }

    /**
     * Formats with the Japanese locale at medium date and time, for the log lines only; the long
     * arguments are auto-boxed into the Long parameter.
     */
    private String formatTime(Long time){
        String text;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        DateFormat df = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.JAPAN);
        text = df.format(calendar.getTime());
        return text;
    }

}
