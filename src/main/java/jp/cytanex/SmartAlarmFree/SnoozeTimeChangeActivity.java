/*
 * Shows a non-cancelable dialog for one alarm's pending snooze, letting the user cancel the
 * snooze, keep it, or reschedule it to a chosen number of minutes from now. onCreate reads the
 * alarm id from the launching intent, arms a Timer that closes the screen one second before the
 * stored snooze time, and wires three buttons. The custom path registers a new alarm broadcast
 * through AlarmManager.setAlarmClock, posts an ongoing notification whose tap sends a
 * "cancel_snooze" broadcast, logs the change and saves the new time. The cancel path goes through
 * cancelSnooze, and onDestroy stops the timer so no scheduled finish outlives the activity.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * スヌーズのキャンセル・継続・時間変更を選択する一時画面を表示する
 */
public class SnoozeTimeChangeActivity extends Activity{
    /**
     * Alarm id as received; it is parsed with Integer.parseInt for request codes and the
     * notification id, so a non-numeric value throws NumberFormatException there.
     */
    private String alarmID;
    /**
     * Assigned only inside cancelSnooze.
     */
    private NotificationManager mNotificationManager;
    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer timer;
    private SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default preferences hold the per-alarm snooze time ("keyTime"+id) and stop-button
        // setting ("keystopbutton"+id).
        pref = PreferenceManager.getDefaultSharedPreferences(this);

        final Intent intent = getIntent();
        Bundle bn=null;
        if(intent!=null){
            bn = intent.getExtras();
        }
        // Without extras there is no alarm id, so the screen closes; the return keeps the rest of
        // onCreate from running.
        if(bn==null){
            this.finish();
            return;
        }

        // A missing "alarmid" extra yields null, and a non-String value would throw
        // ClassCastException here.
        alarmID = (String)bn.get("alarmid");

        getActionBar().setDisplayShowHomeEnabled(false);

        //残り時間1秒でこのアプリからは、捌け
        Long remainingTime = pref.getLong("keyTime"+ alarmID, 0) - System.currentTimeMillis() - 1000;
        // remainingTime is the stored snooze time minus now minus 1000 ms; e.g. snooze at
        // 10:05:00.000 and now 10:04:30.000 gives 29000, so finish() runs at 10:04:59. A missing
        // key reads as 0, giving a negative value. The task runs on the Timer's own thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                finish();
            }
        };
        timer = new Timer();
        // Only a positive delay is scheduled, since Timer.schedule rejects negative delays;
        // otherwise the screen stays until a button is chosen.
        if(remainingTime > 0)timer.schedule(timerTask, remainingTime);

        //ボタンを選択 選択肢は、スヌーズキャンセル ⇒ 即時スヌーズをキャンセル
        //スヌーズ継続 ⇒ 即時破棄して継続
        //カスタマイズ
        int padding = 10;
        // Layout is built in code: the three buttons stacked vertically inside the dialog.
        LinearLayout rl = new LinearLayout(this);
        rl.setOrientation(LinearLayout.VERTICAL);
        Button cancelSnooze = new Button(this);
        cancelSnooze.setText(getString(R.string.cancel_snooze));

        Button continueSnooze = new Button(this);
        continueSnooze.setText(getString(R.string.continue_snooze));

        Button customSnooze = new Button(this);
        customSnooze.setText(getString(R.string.custom_alarm_duration_setting));

        rl.addView(cancelSnooze);
        rl.addView(continueSnooze);
        rl.addView(customSnooze);

        rl.setPadding(padding, padding, padding, padding);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.snooze_time_change_title));
        alert.setView(rl);
        final AlertDialog alertDialog = alert.create();
        // Back and outside touches cannot dismiss the dialog, so the buttons or the timer are the
        // only ways out.
        alertDialog.setCancelable(false);
        alertDialog.show();

        cancelSnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before cancelSnooze finishes the activity.
                alertDialog.cancel();
                //キャンセルするのは、スヌーズアラームだけ
                cancelSnooze();
            }
        });
        continueSnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alertDialog.cancel();
                // Keeping the snooze touches nothing; the already registered snooze alarm stays as
                // it is.
                finish();
            }
        });

        customSnooze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // LinkedHashMap keeps insertion order, so the list runs from 1 minute to 12 hours.
                // Labels are the keys, so two resources with identical text would merge into one
                // entry.
                final LinkedHashMap<String, Integer> durationMinutes = new LinkedHashMap<String, Integer>();
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.one_minutes).toString(), 1);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.two_minutes).toString(), 2);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.three_minutes).toString(), 3);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.five_minutes).toString(), 5);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.ten_minutes).toString(), 10);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.fifteen_minutes).toString(), 15);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.twenty_minutes).toString(), 20);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.thirty_minutes).toString(), 30);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.forty_five_minutes).toString(), 45);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.one_hour).toString(), 60);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.two_hours).toString(), 120);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.three_hours).toString(), 180);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.four_hours).toString(), 240);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.five_hours).toString(), 300);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.six_hours).toString(), 360);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.seven_hours).toString(), 420);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.eight_hours).toString(), 480);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.nine_hours).toString(), 540);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.ten_hours).toString(), 600);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.eleven_hours).toString(), 660);
                durationMinutes.put(SnoozeTimeChangeActivity.this.getText(R.string.twelve_hours).toString(), 720);

                // Keys are copied in the same order so the list index `which` maps back to its
                // label.
                final String[] itemLabels = new String[durationMinutes.size()];
                int i=0;
                for (String key : durationMinutes.keySet()) {
                    itemLabels[i++] = key;
                }

                new AlertDialog.Builder(SnoozeTimeChangeActivity.this)
                .setTitle(R.string.custom_alarm_duration_setting)
                .setCancelable(false)
                .setItems(itemLabels,
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Unboxes the minutes for the tapped label, e.g. the 45-minute
                                // label gives 45.
                                int selectedMinute = durationMinutes.get(itemLabels[which]);
                                alertDialog.cancel();
                                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                Intent snoozeIntent = new Intent(
                                        getApplicationContext(),
                                        AlarmReceiver.class);

                                snoozeIntent.putExtra("alarmid", String
                                        .valueOf(alarmID));
                                // Request code is the id plus 1000, e.g. alarm "3" gives 1003.
                                // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and
                                // setAlarmClock replaces any alarm already registered with an
                                // equal PendingIntent.
                                PendingIntent sender = PendingIntent
                                        .getBroadcast(
                                                getApplicationContext(),
                                                Integer.parseInt(alarmID) + 1000,
                                                snoozeIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT
                                                        | PendingIntent.FLAG_IMMUTABLE);

                                Calendar now = Calendar.getInstance();
                                now.setTimeInMillis(System
                                        .currentTimeMillis());
                                //秒をゼロに
                                if (Integer.parseInt(alarmID) != 11
                                        && Integer.parseInt(alarmID) != 12) {
                                    // Except for ids 11 and 12, seconds and milliseconds are
                                    // zeroed so the snooze fires on a minute boundary:
                                    // 10:04:37.500 plus 5 minutes gives 10:09:00.000, while for
                                    // ids 11 or 12 it gives 10:09:37.500.
                                    now.set(Calendar.SECOND, 0);
                                    now.set(Calendar.MILLISECOND, 0);
                                }

                                // The new time counts from now, not from the previous snooze time.
                                now.add(Calendar.MINUTE, selectedMinute);

                                // The same PendingIntent serves both as the alarm operation and as
                                // the show intent of the AlarmClockInfo.
                                am.setAlarmClock((new AlarmManager.AlarmClockInfo(now.getTimeInMillis(), sender)), sender);

                                String text = null;
                                // Under 60 minutes the count is shown; whole hours show hours only
                                // (120 gives 2); otherwise hours and minutes (150 would give 2 and
                                // 30).
                                if (selectedMinute < 60) {
                                    text = getString(
                                            R.string.alarm_alert_snooze_set,
                                            selectedMinute);
                                } else if (getCDMinute(selectedMinute) == 0) {
                                    text = getString(
                                            R.string.alarm_alert_snooze_set_overhour,
                                            getCDHour(selectedMinute));
                                } else {
                                    text = getString(
                                            R.string.alarm_alert_snooze_set_overhour_custom,
                                            getCDHour(selectedMinute),
                                            getCDMinute(selectedMinute));
                                }

                                Toast toast = Toast.makeText(SnoozeTimeChangeActivity.this, text, Toast.LENGTH_LONG);
                                ToastMaster.setToast(toast);
                                toast.show();

                                //スヌーズ延長時間を通知
                                final Alarm alarm = new Alarm(SnoozeTimeChangeActivity.this, alarmID);
                                String alarmLabel = alarm.getLabelOrDefault(SnoozeTimeChangeActivity.this, alarmID);
                                String notifyTitle =  getString(R.string.alarm_notify_snooze_label, alarmLabel);

                                // Tapping the notification broadcasts action "cancel_snooze" with
                                // the alarm id to SnoozeNotificationReceiver; its request code is
                                // the bare id, unlike the alarm's id plus 1000.
                                Intent intent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);

                                //キャンセルを指定
                                intent.setAction("cancel_snooze");
                                //アラームIDを埋め込み(アラーム特定のため)
                                intent.putExtra("alarm_id",alarmID);

                                ///生成
                                PendingIntent snoozecontentIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID), intent, PendingIntent.FLAG_IMMUTABLE);

                                NotificationCompat.Builder builder = null ;
                                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                //apiレベルが26以上はまた異なるよう
                                if (Build.VERSION.SDK_INT >= 26) {
                                    // From API 26 a notification needs a channel; creating channel
                                    // "NOTIFICATION" again with the same id does not add a
                                    // duplicate. Low importance keeps it from making sound.
                                    NotificationChannel channel = null;
                                    channel = new NotificationChannel("NOTIFICATION", getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
                                    //バッジ非表示
                                    channel.setShowBadge(false);
                                    //チャンネル生成指示
                                    notificationManager.createNotificationChannel(channel);
                                    builder = new NotificationCompat.Builder(getApplicationContext(), "NOTIFICATION");
                                }else{
                                    // Below API 26 the builder is made without a channel id.
                                    builder = new NotificationCompat.Builder(getApplicationContext());
                                }

                                // `now` already holds the shifted snooze time, so the text shows
                                // when the alarm will fire.
                                String alarmTimeText = getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(SnoozeTimeChangeActivity.this, now));

                                //ステータスを生成
                                builder.setContentIntent(snoozecontentIntent);
                                builder.setTicker(notifyTitle);
                                builder.setSmallIcon(R.drawable.stat_notify_alarm);
                                builder.setContentTitle(notifyTitle);
                                builder.setContentText(alarmTimeText);
                                //通知エリアをクリアしても、スヌーズは消えないように.
                                builder.setOngoing(true);

                                Notification notification = builder.build();

                                // The notification id is the alarm id, the same id cancelSnooze
                                // cancels, so it replaces an earlier notification posted with that
                                // id.
                                notificationManager.notify(Integer.parseInt(alarmID), notification);

                                //ログにも記述
                                SdLog.put(SnoozeTimeChangeActivity.this,"SnoozeSet" + "\t" + now.getTime().toString() + "\t" + "alarmID:" + alarmID);

                                //すぐにバックアップ
                                alarm.saveTime(SnoozeTimeChangeActivity.this, now.getTimeInMillis(), Integer.parseInt(alarmID));

                                // After logging and saving the new time the activity closes;
                                // onDestroy then cancels the auto-finish timer.
                                finish();
                            }
                        }).setNegativeButton(R.string.setting_cancel_button,
                        new android.content.DialogInterface.OnClickListener() {
                            // Cancel only closes the duration list; the outer dialog stays open.
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }).show();
            }
        });

        //カスタマイズされた背景色を使用する
        CreateBackGround create = new CreateBackGround(this);
        // Window background uses the ARGB values held by CreateBackGround.
        int alpha = create.alphaColor;
        int red = create.redColor;
        int green = create.greenColor;
        int brue = create.brueColor;
        ColorDrawable cd = new ColorDrawable(Color.argb(alpha,red,green,brue));
        this.getWindow().setBackgroundDrawable(cd);
    }

    /**
     * With stop-button setting "0" (also the default when unset) or "14", the snooze is cleared
     * here: the next alert is set, the log written, the notification removed and a toast shown.
     * Any other setting starts SnoozeCancelActivity in a new task with the alarm id. Both paths
     * then finish.
     */
    private void cancelSnooze() {
        String key ="keystopbutton"+ alarmID;
        String pref_stopbutton = pref.getString(key, "0");
        if("0".equals(pref_stopbutton) || "14".equals(pref_stopbutton)){
            Alarms.checkandsetNextAlert(this, alarmID);
            SdLog.put(this, "alarmID:"+ alarmID);
            mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancel(Integer.parseInt(alarmID));
            Toast toast = Toast.makeText(this, getString(R.string.snooze_cancel_message), Toast.LENGTH_LONG);
            ToastMaster.setToast(toast);
            toast.show();
        }
        else{
            Intent intent = new Intent(getApplicationContext(), SnoozeCancelActivity.class);
            intent.putExtra("alarmid", alarmID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);	//Activity
        }
        finish();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //タイマーのタスクをキャンセル
        if(timer!=null){
            // Cancelling drops the pending finish task and ends the timer thread; purge removes
            // the cancelled task from the queue.
            timer.cancel();
            timer.purge();
        }
    }
    /**
     * Whole hours of a minute count; int division already truncates, so 150 gives 2 and anything
     * under 60 gives 0.
     */
    private int getCDHour(int st) {
        if(st >= 60)return((int)(Math.floor(st / 60)));
        else return(0);
    }

    /**
     * Leftover minutes after whole hours: 150 gives 30, 120 gives 0; values below 1 return 0.
     */
    private int getCDMinute(int st) {
        if(st >= 1)return((int)(Math.floor(st % 60)));
        else return(0);
    }



}
