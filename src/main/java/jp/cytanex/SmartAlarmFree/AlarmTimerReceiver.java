/*
 * Ends a ringing alarm when one of its timed broadcasts arrives, either by stopping it or by
 * moving it into snooze, based on the "alarmid" string and "alarmtimerid" integer extras.
 * onReceive loads the Alarm and dispatches on the timer ID: auto-stop and next-alarm go through
 * chooseStopOrSnooze, next-snooze goes straight to snoozeAlarm, and media-finish polls MediaFinish
 * once a second until it reports an outcome. stopAlarm and snoozeAlarm both clear the time-over
 * notice first, update stored alarm state, start Alarms.updateAllalarms on a background thread and
 * end with finishSteps, which stops the sound, cancels notifications and the pending timer
 * broadcast, and clears the ringing flag. The fields context, pref, alarmID and alarm are set in
 * onReceive, and every other method depends on them.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmTimerReceiver extends BroadcastReceiver {
    /**
     * Added to the alarm ID to form the time-over notification's ID and request code, keeping it
     * apart from the snooze notification, which uses the bare alarm ID; for example, alarm 3 gets
     * 2003.
     */
    private static final int TIME_OUT_NOTI_ID = 2000;//時間になったのにアラームが停止してない時の通知

    private Context context;
    private Intent klaxonIntent;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String alarmID;
    private Alarm alarm;

    /**
     * Polling timer created by mediaFinish; both the poll itself and finishSteps cancel it, purge
     * it and set it to null.
     */
    private Timer timer;


    //UIスレッドに処理依頼メッセージを受け取るハンドラ
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            // Shows the string carried in msg.obj as a long toast, using the context stored by the
            // most recent onReceive.
            Toast.makeText(context, (String)msg.obj,Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Kept in a field because the helpers, the timer task and the handler all read it after
        // onReceive returns.
        this.context = context;
        pref = PreferenceManager.getDefaultSharedPreferences(context);

        final Bundle extras = intent.getExtras();
        // The extras must be present, and "alarmid" must hold a decimal number, because several
        // methods pass it to Integer.parseInt.
        alarmID = (String) extras.get("alarmid");
        // The switch below unboxes this value, so the "alarmtimerid" extra must be present.
        final Integer alarmtimerid = (Integer) extras.get("alarmtimerid");

        alarm = new Alarm(this.context, alarmID);

        // Any timer ID not listed falls through and nothing happens.
        switch (alarmtimerid){
            case Alarms.ALARM_TIMER_DURATION://Snooze機能がOFFのアラームを自動停止
                SdLog.put(this.context,"AutoStop"+"\t"+"alarmID:"+alarmID);
                // true selects the auto-stop wording in timeovernotification.
                chooseStopOrSnooze(true);
                break;
            case Alarms.ALARM_TIMER_MEDIA_FINISH://メディア再生の終了を待つ
                mediaFinish();
                break;
            case Alarms.ALARM_TIMER_NEXT_SNOOZE://止めたらスヌーズモードへ移行
                SdLog.put(this.context,"StopForNextSnooze"+"\t"+"alarmID:"+alarmID);
                snoozeAlarm();
                break;
            case Alarms.ALARM_TIMER_NEXT_ALARM://止めたら次のアラームをセット
                SdLog.put(this.context,"StopForNextAlarm"+"\t"+"alarmID:"+alarmID);
                // false selects the "for next alarm" wording in timeovernotification.
                chooseStopOrSnooze(false);
                break;
        }
    }

    /**
     * Runs the check on a Timer thread every second instead of blocking the receiver. If
     * MediaFinish reports it is in use, polling is cancelled and the alarm is left alone. Once it
     * reports that playback has finished, the flag is cleared and the alarm ends through
     * chooseStopOrSnooze. That path reaches finishSteps, which cancels this timer, so the finish
     * branch runs only once.
     */
    private void mediaFinish() {

        SdLog.put(context,"MediaFinishStart"+"\t"+"alarmID:"+alarm.id);
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                if (MediaFinish.getUsing()){
                    SdLog.put(context,"MediaFinisUSING"+"\t"+"alarmID:"+alarm.id);
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                }else if (MediaFinish.getMediaFinish()){
                    SdLog.put(context,"MediaFinishStop"+"\t"+"alarmID:"+alarm.id);
                    MediaFinish.setClear();
                    chooseStopOrSnooze(true);
                }
            }
        };
        // A delay of 0 and a period of 1000 ms mean the first check happens at once and then
        // repeats every second.
        timer.schedule(task , 0, 1000 );

    }

    /**
     * With snooze enabled, a snoozetimes value of "0" always snoozes. Any other value snoozes
     * while the limit is greater than the count from getSnoozeTimes, and stops once the count
     * reaches it; for example, limit "3" with 3 recorded snoozes stops. With snooze off, the alarm
     * always stops. After either outcome, the time-over notice is posted if keyalarmautostopinfo
     * is "1", which is its default.
     */
    private void chooseStopOrSnooze(final Boolean autoStop) {
        if (alarm.snooze){
            if ("0".equals(alarm.snoozetimes)){//「回数無制限」の場合
                //止めたらSnoozeモードへ移行
                snoozeAlarm();
            }else {//回数が決まっている場合
                if (Integer.parseInt(alarm.snoozetimes) > alarm.getSnoozeTimes(context, alarm.id)) {
                    //止めたらSnoozeモードへ移行
                    snoozeAlarm();
                } else {
                    stopAlarm();
                }
            }
        }else{
            stopAlarm();
        }

        // This runs after stopAlarm or snoozeAlarm has cancelled the ID+2000 notice, so the notice
        // posted here is the fresh one.
        if ("1".equals(pref.getString("keyalarmautostopinfo","1"))){
            //何も操作しないまま時間を経過しました、アラーム音を自動停止します。通知
            timeovernotification(autoStop);
        }
    }



    /**
     * Repeating alarms are handed to Alarms.setNextAlert. An alarm counts as repeating if its
     * repeat count is above 0, or it has a yearly date, any of the specified-day sets, or an
     * every-N-days, nth-day or nth-weekday rule. One-shot alarms are marked unused and reset, and
     * then either open the timer start screen or are deleted when deleteafterdismiss is set. Both
     * branches then clear snooze mode, refresh all alarms on a background thread and call
     * finishSteps.
     */
    protected void stopAlarm() {

        SdLog.put(context,"StopAlarm"+"\t"+"alarmID:"+alarmID);

        cleartimeovernotification();

        if (pref.getInt("keyRepeat"+alarmID,0)>0 || alarm.specifyeveryyearday || alarm.onlyspecifieddays || alarm.onlyspecifieddays2  || alarm.onlyspecifieddays3 || alarm.onlyspecifieddays4 || alarm.onlyspecifieddays5 || alarm.onlyspecifieddays6 || alarm.onlyspecifieddays7 || alarm.onlyspecifieddays8 || alarm.everyNdays>0 || alarm.nthdaysrepeat>0|| alarm.nthweekdayrepeat>0){//繰り返し数値が１回以上の時|| 毎年アラームON の時


            // A specifyday of 0 means no date was entered, so the yearly adjustment is skipped.
            if (alarm.specifyeveryyearday && alarm.specifyday!=0){//毎年アラームON かつ、指定日を入力している場合
                final Calendar now = Calendar.getInstance();
                final Calendar ringtime = Calendar.getInstance();

                ringtime.setTimeInMillis(alarm.specifyday);
                // Combines the stored date with the stored hour and minute; if those are absent,
                // the current hour and minute are used.
                ringtime.set(Calendar.HOUR_OF_DAY, pref.getInt("keyHour"+alarmID, now.get(Calendar.HOUR_OF_DAY)) );
                ringtime.set(Calendar.MINUTE, pref.getInt("keyMinutes"+alarmID, now.get(Calendar.MINUTE)) );

                // Only when this occurrence is already past does the stored date move forward one
                // year; a future occurrence is left unchanged.
                if (ringtime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){//現在時刻より過去の場合

                    //次の１年後をセットする
                    ringtime.setTimeInMillis(alarm.specifyday);
                    // The year is added to the raw specifyday value, not to ringtime, so the saved
                    // value keeps its original time of day.
                    ringtime.add(Calendar.YEAR, 1);

                    editor = pref.edit();
                    editor.putLong("keyspecifyday"+alarmID, ringtime.getTimeInMillis());//１年後に更新
                    // commit writes synchronously, so the new date is stored before setNextAlert
                    // runs.
                    editor.commit();

                }
            }

            Alarms.setNextAlert(context, Integer.parseInt(alarmID));
        }else{//繰り返し数値が０の時
            // This path needs all three conditions: timer start enabled, alarm ID 11 or 12, and a
            // nonzero timer_start_time.
            if (pref.getBoolean("enable_timer_start", false)
                    && (Integer.parseInt(alarmID) == 11 || Integer.parseInt(alarmID) == 12) //タイマーアラームの場合
                    && (pref.getInt("timer_start_time" + alarmID, 0) != 0) //タイマー開始時刻が指定の場合
                    ) {
                Alarm.updateperf(context, false, alarmID, true, pref);//使用中をfalse、時間をリセット
                alarm.resetTime(context, alarm.id);//明日以降にセット　時間が過ぎてしまうと次の日にセットされる

                //タイマー開始画面を表示
                Intent intentSStart = new Intent(context.getApplicationContext(), TimerStartScreenActivity.class);
                // The screen receives the ID minus 10 as an Integer, so 11 becomes 1 and 12
                // becomes 2; elsewhere "alarmid" is passed as a String.
                intentSStart.putExtra("alarmid", (Integer.parseInt(alarmID)-10));
                intentSStart.putExtra("timer_start_time", pref.getInt("timer_start_time" + alarmID, 0));
                // NEW_TASK is required to start an activity from a receiver's context.
                intentSStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentSStart);

            } else {
                Alarm.updateperf(context, false, alarmID, true, pref);

                //止めたら次のアラームを設定
                alarm.resetTime(context, alarm.id);//明日以降にセット　時間が過ぎてしまうと次の日にセットされる

                //止めたらアラームを削除
                if (alarm.deleteafterdismiss) {//最後のアラームを止めたら削除する。
                    // Deletion happens only after updateperf and resetTime have run for this
                    // alarm.
                    alarm.deleteAlarm(alarmID);
                }
            }

        }

        // Runs for repeating and one-shot alarms alike.
        alarm.enableSnoozeFlag(context, false, alarm.id);//スヌーズモードも解除

        // The refresh runs off the receiver thread, and finishSteps continues without waiting for
        // it.
        final Thread t0 = new Thread(new Runnable() {
            public void run() {
                Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
            }
        });
        t0.start();

        finishSteps();

    }

    /**
     * スヌーズをセットする
     */
    private void snoozeAlarm() {

        // Increments the snooze count, turns on snooze mode and schedules AlarmReceiver with
        // setAlarmClock at the snooze time. It then toasts the result, posts an ongoing snooze
        // notification, saves the new time, refreshes all alarms and finishes the ring.
        cleartimeovernotification();

        alarm.addSnoozeTimes(context, alarm.id);
        alarm.enableSnoozeFlag(context, true, alarm.id);//スヌーズモードをON

        // Get the display time for the snooze．
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent snoozeintent = new Intent(context.getApplicationContext(), AlarmReceiver.class);

        snoozeintent.putExtra("alarmid", String.valueOf(alarmID));
        // Request code ID+1000 keeps this broadcast apart from the plain-ID notification intent.
        // FLAG_UPDATE_CURRENT means a repeat snooze reuses the existing PendingIntent with
        // refreshed extras.
        final PendingIntent sender = PendingIntent.getBroadcast(
                context.getApplicationContext(), Integer.parseInt(alarmID)+1000, snoozeintent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        final Message msg = new Message();
        String toast;

        // The default "0" counts the interval from now; any other value counts it from alarm.time.
        if ("0".equals(pref.getString("keysnoozelaunchtiming", "0"))){//①現時刻+スヌーズ機能での時間を足し算

            calendar.setTimeInMillis(System.currentTimeMillis());

            // Timer alarms 11 and 12 keep their seconds. Other alarms are truncated to the whole
            // minute, so 7:05:42 plus 5 minutes rings at 7:10:00.
            if (Integer.parseInt(alarmID)==11 || Integer.parseInt(alarmID)==12) {
                //タイマーアラームはちょうどの時刻じゃなくてもいい
            }else{
                //秒とミリ秒はリセット
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            int inter;
            // An snoozeinter of "-2" means a custom interval. customsnoozeinter is then
            // integer-divided by 60, so 150 becomes 2 minutes and anything under 60 becomes 0.
            if(Integer.parseInt(alarm.snoozeinter)!=-2){
                inter = Integer.parseInt(alarm.snoozeinter);
            }else{
                inter = (Integer.parseInt(alarm.customsnoozeinter) / 60);
            }
            calendar.add(Calendar.MINUTE, inter);

            // The same sender serves as both the trigger and the show intent of the alarm clock.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                    calendar.getTimeInMillis(), sender), sender);

            //スヌーズをセットしたとお知らせ
            if (inter < 60) {//60分以内、分で通知
                toast = context.getString(R.string.alarm_alert_snooze_set, inter);

            }else if(getCDMinute(inter) == 0){// 分が0 時間で通知
                toast = context.getString(R.string.alarm_alert_snooze_set_overhour, getCDHour(inter));

            }else{//１時間以上　時間、分で通知
                toast = context.getString(R.string.alarm_alert_snooze_set_overhour_custom, getCDHour(inter),getCDMinute(inter));

            }


        }else{//②前回ONの設定時刻+スヌーズ機能での時間を足し算

            // The interval is added to the alarm's last set time rather than to now, with seconds
            // left as stored.
            calendar.setTimeInMillis(alarm.time);//ベース時刻が前回ONにしたTIME

            int inter;
            if(Integer.parseInt(alarm.snoozeinter)!=-2){
                inter = Integer.parseInt(alarm.snoozeinter);
            }else{
                inter = (Integer.parseInt(alarm.customsnoozeinter) / 60);
            }
            calendar.add(Calendar.MINUTE, inter);

            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(
                    calendar.getTimeInMillis(), sender), sender);

            final String timeStr = Alarms.formatTimeonlytime(context, calendar);
            final String amornotStr = Alarms.formatTimeonlyampm(context, calendar);

            //スヌーズをセットしたとお知らせ
            toast = context.getString(R.string.alarm_alert_snooze_set_first, timeStr+amornotStr);
        }

        msg.obj = toast;
        // Message.obtain(msg) sends a pooled copy to the handler.
        handler.sendMessage(Message.obtain(msg));


        // Want to show the snoozelabel.
        final String snoozelabel =  context.getString(R.string.alarm_notify_snooze_label, alarm.getLabelOrDefault(context, alarmID));

        // Notification to highlight the snooze label
        final Intent notifyintent = new Intent(context.getApplicationContext(), SnoozeNotificationReceiver.class);//通知を出す
        // SnoozeNotificationReceiver gets action cancel_snooze and the alarm ID as the String
        // extra alarm_id.
        notifyintent.setAction("cancel_snooze");
        notifyintent.putExtra("alarm_id", alarmID);

        final PendingIntent contentIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(),Integer.parseInt(alarmID),  // RequestCodeはｽﾇｰｽﾞでも通常でも同じ
                notifyintent, PendingIntent.FLAG_IMMUTABLE);

        String text;
        final NotificationCompat.Builder builder;

        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android O onward; re-creating a channel with an
        // existing ID does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("NOTIFICATION",
                    context.getString(R.string.notificaton_category),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, "NOTIFICATION");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        if (pref.getBoolean("keysnoozetimechange", false)){
            text = context.getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(context, calendar));
        }else{
            text = context.getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(context, calendar));
        }
        builder.setContentIntent(contentIntent); //contentIntentはtextのクリック時に送られる
        builder.setTicker(snoozelabel);
        builder.setSmallIcon(R.drawable.stat_notify_alarm);
        builder.setContentTitle(snoozelabel);  //ケータイなどでは1行目のみ表示
        builder.setContentText(text);  //2行目1行を表示。タブレットなどでは横にどんどん表示される
        builder.setOngoing(true);
        // Tapping dismisses the notification only when keystopbutton is "0" (its default) or "14"
        // and keysnoozetimechange is off; otherwise it stays ongoing.
        if (("0".equals(pref.getString("keystopbutton"+alarmID,"0"))||"14".equals(pref.getString("keystopbutton"+alarmID,"0"))) &&
                !pref.getBoolean("keysnoozetimechange",false))
        {
            builder.setAutoCancel(true);
        }

        // Because the ID is the bare alarm ID, each new snooze replaces that alarm's previous
        // snooze notification.
        manager.notify(Integer.parseInt(alarmID), builder.build());

        SdLog.put(context,"SnoozeSet"+"\t"+calendar.getTime().toString()+"\t"+"alarmID:"+alarmID);

        //アラーム時刻を「全てのアラーム」に表示
        alarm.saveTime(context, calendar.getTimeInMillis(), Integer.parseInt(alarmID));

        final Thread t0 = new Thread(new Runnable() {
            public void run() {
                //次にセット
                Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
            }
        });
        t0.start();

        finishSteps();//スヌーズセットしたら、鳴っているアラームをいったん音を止める

    }

    //自動停止の御知らせを消す
    protected void cleartimeovernotification() {
        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must match the ID used in timeovernotification.
        manager.cancel(Integer.parseInt(this.alarmID)+TIME_OUT_NOTI_ID);  // ID+2000
    }

    /**
     * Posts an auto-cancelling notice stamped with the current time. autoStop chooses between the
     * auto-stop text and the "for next alarm" text.
     */
    private void timeovernotification(final Boolean autoStop) {

        final String snoozelabel =  context.getString(R.string.alarm_notify_auto_stop, alarm.getLabelOrDefault(context, alarmID));

        final Intent notifyintent = new Intent(context.getApplicationContext(), SnoozeNotificationReceiver.class);
        // Carries only the action "timeover", with no alarm extra.
        notifyintent.setAction("timeover");

        final PendingIntent contentIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(), Integer.parseInt(alarmID)+TIME_OUT_NOTI_ID,  //ID+2000
                notifyintent, PendingIntent.FLAG_IMMUTABLE);

        final Calendar calendar = Calendar.getInstance();

        final String text;
        if (autoStop){
            text = context.getString(R.string.alarm_notify_auto_stop_text, Alarms.formatTime(context.getApplicationContext(), calendar));
        }else{
            text = context.getString(R.string.alarm_notify_auto_stop_text_for_next, Alarms.formatTime(context.getApplicationContext(), calendar));
        }

        final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel("NOTIFICATION",
                    context.getString(R.string.notificaton_category),
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, "NOTIFICATION");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentIntent(contentIntent);
        builder.setTicker(snoozelabel);
        builder.setSmallIcon(R.drawable.stat_notify_alarm);
        builder.setContentTitle(snoozelabel);
        builder.setContentText(text);
        builder.setAutoCancel(true);

        // The ID+2000 offset keeps this notice from replacing the snooze notification, which is
        // posted under the bare ID.
        manager.notify(Integer.parseInt(alarmID)+TIME_OUT_NOTI_ID, builder.build());//スヌーズ通知と上書きされないように　+2000
    }

    /**
     * Stops the sound service, cancels the launch notification, the pending AlarmTimerReceiver
     * broadcast, the smartwatch notification and the media poll, and finally clears the ringing
     * flag.
     */
    protected void finishSteps() {
        SdLog.put(context,"alarmID:"+alarmID);

        // Stop the sound
        klaxonIntent = ServiceIntent.getKlaxonIntent();
        // ServiceIntent may hold no intent, in which case there is no service to stop.
        if (klaxonIntent != null){
            context.stopService(klaxonIntent);
            klaxonIntent = null;
        }

        //通知はそれぞれキャンセルしておく。
        final NotificationManager notimanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notimanager.cancel(alarm.id+Alarms.ALARM_LAUNCH_NOTI_ID);//スヌーズなどのNotification

        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);//既存のAlarmTimerReceiverの予約をキャンセル
        final Intent newIntent = new Intent(context.getApplicationContext(), AlarmTimerReceiver.class);
        // Cancelling only works if this matches the scheduled PendingIntent by component and
        // request code (alarm.id + ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID); extras are ignored in
        // that match.
        final PendingIntent sender = PendingIntent.getBroadcast(
                context.getApplicationContext(),alarm.id+Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID, newIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        manager.cancel(sender);//キャンセル


        //システムバー上の通知が消えないので念のため
        notimanager.cancel(Alarms.SMARTWATCH_NOTI_ID);

        // Stops the mediaFinish poll if one is still running.
        if(timer!=null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
        
        //アラーム鳴動中か否か
        AlarmGoing.setAlarmGoing(null);

    }

    /**
     * Integer division gives whole hours, so 150 gives 2; anything below 60 returns 0.
     */
    private int getCDHour(final int i ){
        if (i >= 60){
            return (int) Math.floor(i / 60);
        }else{
            return 0;
        }
    }
    /**
     * Returns the minutes left over after whole hours, so 150 gives 30; a value of 0 or less
     * returns 0.
     */
    private int getCDMinute(final int i ){
        if (i >= 1){
            return (int) Math.floor(i % 60);
        }else{
            return 0;
        }
    }
}
