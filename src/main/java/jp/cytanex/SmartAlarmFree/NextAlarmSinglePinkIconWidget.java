/*
 * Renders one home-screen widget in one of three modes, chosen by the "keywidgetdispchange"
 * preference: "0" shows the next alarm's clock time and date, "1" shows a countdown to that alarm
 * refreshed at each minute boundary through AlarmManager, and any other value shows a quick-timer
 * countdown ticked every second by a static Timer. Every broadcast lands in onReceive. It resolves
 * the next alarm's time and label, registers the screen on/off receivers, builds RemoteViews from
 * the background, color, size and icon preferences, wires a tap to SmartAlarmActivity, and then
 * hands off to one mode method that fills the views and pushes them to AppWidgetManager.
 * Self-refresh works by broadcasting ACTION_APPWIDGET_UPDATE back to this class, which re-enters
 * onReceive. The static Timer and the two static receivers are shared by every provider instance
 * and by the nested service.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NextAlarmSinglePinkIconWidget extends AppWidgetProvider {

    private static final String ACTION_LAUNCH_NEXT = "ACTION_LAUNCH_PINK_NEXT";
    private static final String LAUNCH_QUICK_TIMER = "LAUNCH_QUICK_TIMER_PINK";
    /**
     * Default icon, set on every render before the "keywidgeticon" preference can override it.
     */
    private static final int IC_LAUNCHER = R.drawable.ic_launcher_pink_small;
    private static final long INTERVAL = 10000;
    private static final long INTERVAL_MINUTE = 60000;
    /**
     * Static, so it is shared by every provider instance; countdownAlarm resets it to one minute
     * and then uses it to compute the next minute boundary.
     */
    private static long current_interval = INTERVAL_MINUTE;
    private ComponentName thisWidget;
    /**
     * Epoch milliseconds of the next alarm; Long.MAX_VALUE means there is no alarm, and both alarm
     * display modes check for that value.
     */
    private long nexttime;
    /**
     * Label shown for the next alarm; onReceive trims it to at most 10 characters or replaces it
     * with the generic alarm text.
     */
    private String nextalarmname ="";
    private boolean showlabel = false;
    /**
     * Set by onDisabled; while true, onReceive registers no screen receivers and both countdown
     * modes cancel their pending refresh instead of scheduling one.
     */
    private boolean desabledFlug = false;

    /**
     * The refresh PendingIntent is rebuilt on each countdown call with request code INTENT_ID and
     * FLAG_UPDATE_CURRENT. The screen receivers build an identical one, so a cancel there matches
     * an alarm set here.
     */
    private Intent intentCountdown;
    private PendingIntent pendingCountdown;
    private AlarmManager alarmManagerCountdown;


    /**
     * Rebuilt on every onReceive; the per-second timer task writes into this same object, so it
     * renders with the layout and styling chosen when the timer was started.
     */
    private RemoteViews views;
    private AppWidgetManager manager;

    /**
     * One per-second ticker for the whole process; every path that starts a new Timer first
     * cancels and purges any existing one.
     */
    private static Timer timer;

    private static final int INTENT_ID = Alarms.WIDGET_SINGLE_PINK_INTENT_ID;
    /**
     * Static so one registration outlives the short-lived provider instances; a null field means
     * "not registered", and onReceive registers a fresh receiver in that case.
     */
    private static BroadcastReceiver screenOnReceiver;
    private static BroadcastReceiver screenOffReceiver;

    private PowerManager pm;


    private Intent serviceIntent;


    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Marks this instance as disabled so later code in the same instance skips registering
        // receivers and scheduling refreshes.
        desabledFlug = true;
        // unregisterReceiver throws if the receiver is not registered with this context; the catch
        // absorbs that, and each field is nulled only after its unregister succeeds.
        try {
            if (screenOnReceiver != null) {
                context.unregisterReceiver(screenOnReceiver);
                screenOnReceiver = null;
            }
            if (screenOffReceiver != null) {
                context.unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Handles every broadcast, including the self-sent ACTION_APPWIDGET_UPDATE from the countdown
     * modes and screen receivers. It re-reads all preferences each time, so a settings change
     * shows up on the next refresh.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        showlabel = pref.getBoolean("keywidgetdisplabel", false);
        String typewidget = pref.getString("keywidgetdispchange", "0");

        // Quick-timer mode ("2") has no use for the next alarm, so the lookup is skipped there.
        if (!typewidget.equals("2")) {

            Bundle bundle = intent.getExtras();
            // The sender can pass the new alarm time and name directly as extras; both keys must
            // be present, otherwise the time and name come from the stored alarms.
            if (bundle != null && bundle.get("newalarmtime") != null && bundle.get("nextalarmname") != null) {
                nexttime = (long) bundle.get("newalarmtime");
                nextalarmname = (String) bundle.get("nextalarmname");
            } else {
                // Index 0 holds the next alarm time; index 1 is turned into a string to load that
                // Alarm and read its label.
                long[] nextalarmsinfo = Alarms.getNextTime(context, false);
                nexttime = nextalarmsinfo[0];// アラームの時間(long)
                Alarm alarm = new Alarm(context, String.valueOf(nextalarmsinfo[1]));
                nextalarmname = alarm.label;
            }
            // An empty label, or labels switched off, falls back to the generic alarm text. As a
            // result, nextalarmname is never empty after this point.
            if (nextalarmname.equals("") || !showlabel) {
                nextalarmname = context.getString(R.string.alarm_alarm_text);
            }
            // Names are cut to 10 characters; for example, "Morning workout" (15 chars) becomes
            // "Morning wo".
            if (nextalarmname.length() > 10) {
                nextalarmname = nextalarmname.substring(0, 10);
            }
        }

        // BroadcastReceiverを生成します
        if (!desabledFlug && screenOnReceiver == null) {
            screenOnReceiver = new NextAlarmSinglePinkIconWidget.ScreenOnServiceReceiver();
            // 画面がオンの通知を設定します
            IntentFilter filterScreenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
            context.getApplicationContext().registerReceiver(screenOnReceiver, filterScreenOn);
        }
        if (!desabledFlug && screenOffReceiver == null) {
            screenOffReceiver = new NextAlarmSinglePinkIconWidget.ScreenOffServiceReceiver();
            IntentFilter filterScreenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(screenOffReceiver, filterScreenOff);
        }


        intent.getAction();

        String backgroundkey = pref.getString("keywidgetbackground", "1");



        switch (Integer.parseInt(backgroundkey)) {
            case 0:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout0);
                break;
            case 1:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout1);
                break;
            case 2:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout2);
                break;
            case 3:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout3);
                break;
            case 4:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout_pink1);
                break;
            case 5:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout_pink2);
                break;
            case 6:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout_pink3);
                break;
            case 7:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout_white1);
                break;
            case 8:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout_white2);
                break;
            case 9:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmsinglewidget_layout_white3);
                break;
            default:
                break;
        }

        String textcolor = pref.getString("keywidgettextcolor", "0");
        // "1" makes all five text views black; any other value, including the default "0", makes
        // them white.
        if ("1".equals(textcolor)) {
            views.setTextColor(R.id.countdown, Color.BLACK);
            views.setTextColor(R.id.timeDisplay, Color.BLACK);
            views.setTextColor(R.id.am_pm, Color.BLACK);
            views.setTextColor(R.id.day, Color.BLACK);
            views.setTextColor(R.id.timertext, Color.BLACK);
        } else {
            views.setTextColor(R.id.countdown, Color.WHITE);
            views.setTextColor(R.id.timeDisplay, Color.WHITE);
            views.setTextColor(R.id.am_pm, Color.WHITE);
            views.setTextColor(R.id.day, Color.WHITE);
            views.setTextColor(R.id.timertext, Color.WHITE);
        }

        String textsize = pref.getString("keywidgettextsize", "0");
        // "1" picks the compact sizes (for example, 16sp instead of 20sp for the main time);
        // anything else uses the larger set.
        if ("1".equals(textsize)) {
            views.setTextViewTextSize(R.id.countdown, TypedValue.COMPLEX_UNIT_SP, 12);
            views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 16);
            views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 8);
            views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 10);
            views.setTextViewTextSize(R.id.timertext, TypedValue.COMPLEX_UNIT_SP, 16);

        } else {
            views.setTextViewTextSize(R.id.countdown, TypedValue.COMPLEX_UNIT_SP, 15);
            views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 20);
            views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 10);
            views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 12);
            views.setTextViewTextSize(R.id.timertext, TypedValue.COMPLEX_UNIT_SP, 20);
        }

        String iconsetting = pref.getString("keywidgeticon", "");

        // The default pink icon is set first, so an empty or unrecognised "keywidgeticon" value
        // keeps it.
        views.setImageViewResource(R.id.icon, IC_LAUNCHER);
        if (iconsetting.equals("ACTION_LAUNCH_BLUE")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_small);
        } else if (iconsetting.equals("ACTION_LAUNCH")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_pink_small);
        } else if (iconsetting.equals("ACTION_LAUNCH_PLANE_BLUE")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_small);
        } else if (iconsetting.equals("ACTION_LAUNCH_PLANE_PINK")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_pink_small);
        } else if (iconsetting.equals("ACTION_LAUNCH_PLANE_MONO")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_mono_small);
        } else if (iconsetting.equals("ACTION_LAUNCH_SIMPLE_GREEN")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_green_small);
        } else if (iconsetting.equals("ACTION_LAUNCH_SIMPLE_RED")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_red_small);
        } else if (iconsetting.equals("ACTION_LAUNCH_SIMPLE_NONBACK")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_small);
        }

        // The icon and the alarm name compete for space, so the icon shows only when labels are
        // off.
        if (!showlabel) {
            views.setViewVisibility(jp.cytanex.SmartAlarmFree.R.id.icon, View.VISIBLE);
        } else {
            views.setViewVisibility(jp.cytanex.SmartAlarmFree.R.id.icon, View.GONE);
        }

        Intent launchAlarms = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);
        if ("2".equals(typewidget)) {
            launchAlarms.setAction(LAUNCH_QUICK_TIMER);
        } else {
            launchAlarms.setAction(ACTION_LAUNCH_NEXT);
        }
        // Request code 0 with FLAG_IMMUTABLE; the action set just above is what tells the activity
        // whether to open the quick timer.
        PendingIntent piAlarms = PendingIntent.getActivity(context, 0, launchAlarms, PendingIntent.FLAG_IMMUTABLE);

        // Each layout has its own root id, so the tap handler must target the root that matches
        // the inflated layout.
        switch (Integer.parseInt(backgroundkey)) {
            case 0:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget, piAlarms);
                break;
            case 1:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget1, piAlarms);
                break;
            case 2:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget2, piAlarms);
                break;
            case 3:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget3, piAlarms);
                break;
            case 4:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_pink1, piAlarms);
                break;
            case 5:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_pink2, piAlarms);
                break;
            case 6:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_pink3, piAlarms);
                break;
            case 7:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_white1, piAlarms);
                break;
            case 8:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_white2, piAlarms);
                break;
            case 9:
                views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_white3, piAlarms);
                break;
            default:
                break;
        }


        // The static time display needs no per-second or screen-driven refresh, so this mode drops
        // both receivers and the ticker before rendering once.
        if ("0".equals(typewidget)) {

            try {
                // BroadcastReceiverを登録解除
                if (screenOnReceiver != null) {
                    context.unregisterReceiver(screenOnReceiver);
                    screenOnReceiver = null;
                }
                if (screenOffReceiver != null) {
                    context.unregisterReceiver(screenOffReceiver);
                    screenOffReceiver = null;
                }
            } catch (Exception ignored) {

            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }


            nextAlarmTime(pref, context);
        } else if ("1".equals(typewidget)) {

            // The alarm countdown refreshes through AlarmManager, so any per-second ticker left
            // over from quick-timer mode is stopped first.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            countdownAlarm(pref, context);
        } else {
            countdownTimer(pref, context);

        }
    }

    /**
     * Renders the next alarm as a clock time, an AM/PM marker and a date line. It shows "none"
     * inside the countdown view when nexttime is Long.MAX_VALUE.
     */
    private void nextAlarmTime(SharedPreferences pref, Context context) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nexttime);

        String timeText = "";
        if (nexttime == Long.MAX_VALUE) {
            timeText = context.getString(R.string.none);
            views.setTextViewText(R.id.day, "");
            views.setTextViewText(R.id.countdown, context.getString(R.string.alarm_alarm_text) + "\n" + timeText);
            views.setViewVisibility(R.id.countdown, View.VISIBLE);
            views.setViewVisibility(R.id.timeDisplay, View.GONE);
            views.setViewVisibility(R.id.am_pm, View.GONE);
            views.setViewVisibility(R.id.day, View.GONE);
        } else {


            // The time and the AM/PM marker come from the Alarms helpers as separate strings, so
            // they can fill two differently sized views.
            timeText = Alarms.formatTimeonlytime(context,calendar);
            String am_pmString = Alarms.formatTimeonlyampm(context,calendar);
            //*************曜日付の文字列に変換************
            Date date1 = calendar.getTime();
            SimpleDateFormat sdf;
            String str1;
            // 日本の場合
            if (Locale.getDefault().toString().contains(Locale.JAPAN.toString())) {
                sdf = new SimpleDateFormat("M/d E", Locale.getDefault());
                // 韓国の場合
            } else if (Locale.getDefault().toString().contains(Locale.KOREA.toString())) {
                sdf = new SimpleDateFormat("M. d. E", Locale.getDefault());
                // その他の場合
            } else {
                // Fallback pattern; in an English locale, 5 March prints as "5 Mar Wed".
                sdf = new SimpleDateFormat("d MMM E", Locale.getDefault());
            }
            str1 = sdf.format(date1);

            views.setTextViewText(R.id.day, str1);
            //*************曜日付の文字列************

            views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
            views.setViewVisibility(R.id.am_pm, View.VISIBLE);

            views.setTextViewText(R.id.timeDisplay, timeText);
            views.setTextViewText(R.id.am_pm, am_pmString);
            views.setViewVisibility(R.id.day, View.VISIBLE);

            // The countdown view is reused to carry the alarm name in this mode and is hidden when
            // labels are off.
            if (showlabel) {
                views.setTextViewText(R.id.countdown, nextalarmname);
                views.setViewVisibility(R.id.countdown, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.countdown, View.GONE);
            }
        }



        // The quick-timer text belongs to mode "2" only, so it is hidden here.
        views.setViewVisibility(R.id.timertext, View.GONE);
        ComponentName componentName = getComponentName(context);


        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(componentName, views);


    }

    /**
     * Shows the time left until the next alarm and schedules a wake-up at the next whole minute so
     * the text stays current.
     */
    private void countdownAlarm(SharedPreferences pref, Context context) {
        String smalllabelstr ="";
        String labelString = "";

        if (nexttime == Long.MAX_VALUE) {
            smalllabelstr = context.getString(R.string.alarm_alarm_text) + "\n";
            labelString = context.getString(R.string.none);

        } else {
            // These are long divisions, so they truncate before Math.floor sees them. For example,
            // 27 h 30 min left (99,000,000 ms) gives 99,000 s, hours = 27 and minutes = 30.
            int hours = (int) (Math.floor((nexttime - System.currentTimeMillis()) / 1000 / (3600)));
            int minutes = (int) (Math.floor((nexttime - System.currentTimeMillis()) / 1000 % (3600) / 60));
            // Under an hour, the alarm name is always shown, because nextalarmname already holds
            // the generic text when labels are off. A just-passed alarm, for example -30 s, gives
            // hours 0 and minutes 0, which lands on less_than_one_minute.
            if (hours == 0) {
                if (minutes < 1) {
                    labelString = context.getString(R.string.less_than_one_minute);
                } else {
                    labelString = context.getString(R.string.custom_timer_time_minute, minutes)
                            + context.getString(R.string.after);
                }
                smalllabelstr = nextalarmname + "\n";
            } else if (hours >= 24) {
                //*** 2日以降など *******
                int days = (int) (Math.floor(hours / 24));
                hours = hours % 24;
                labelString = context.getString(R.string.custom_timer_time, hours, minutes)
                        + context.getString(R.string.after);
                if (showlabel) {
                    smalllabelstr = nextalarmname + "\n";
                    smalllabelstr += days + context.getString(R.string.and_days);
                } else {
                    smalllabelstr += days + context.getString(R.string.and_days);
                }
            } else {
                // Between 1 and 23 hours, the line_after suffix is used, and the name appears only
                // when labels are on.
                labelString = context.getString(R.string.custom_timer_time, hours, minutes)
                        + context.getString(R.string.line_after);
                if (showlabel) {
                    smalllabelstr = nextalarmname + "\n";
                }
            }
        }
        views.setTextViewText(R.id.countdown, smalllabelstr + labelString);
        views.setViewVisibility(R.id.countdown, View.VISIBLE);
        views.setViewVisibility(R.id.timeDisplay, View.GONE);
        views.setViewVisibility(R.id.am_pm, View.GONE);
        views.setViewVisibility(R.id.day, View.GONE);
        views.setViewVisibility(R.id.timertext, View.GONE);


        // The PendingIntent is identical to the one the screen receivers build, so the screen-off
        // receiver can cancel this scheduled refresh.
        intentCountdown = getWidgetIntent(context);
        intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID,
                intentCountdown, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);


        current_interval = INTERVAL_MINUTE;

        // **** サービス部分処理 ****
        serviceIntent = getServiceIntent(context);
        // With no alarm, or once disabled, the pending minute refresh is cancelled, so the widget
        // stops redrawing itself.
        if (nexttime == Long.MAX_VALUE || desabledFlug) {
            alarmManagerCountdown.cancel(pendingCountdown);
        } else {
            // 次の分の区切りで更新する
            long w = System.currentTimeMillis() + 1;
            long nextFireTime = (w + current_interval - w % current_interval);
            // RTC_WAKEUP lets the refresh fire even while the device sleeps, and each firing
            // re-enters onReceive, which schedules the next one.
            alarmManagerCountdown.set(AlarmManager.RTC_WAKEUP, nextFireTime, pendingCountdown);

        }


        thisWidget = getComponentName(context);
        manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);




    }

    /**
     * Runs the quick-timer display. It starts a one-second ticker that redraws the remaining time,
     * and after 300 ticks it asks for a full refresh, which restarts the whole cycle through
     * onReceive.
     */
    protected void countdownTimer(SharedPreferences pref, Context context) {

        intentCountdown = getWidgetIntent(context);
        intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID,
                intentCountdown, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        current_interval = INTERVAL;

        // **** サービス部分処理 ****
        serviceIntent = getServiceIntent(context);

        // Timer slots 11 and 12 are each enabled by their own preference; with neither on, or once
        // disabled, the placeholder is shown and no ticker or refresh is left running.
        if ((!pref.getBoolean("keyenable11", false) && !pref.getBoolean("keyenable12", false)) || desabledFlug) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            views.setTextViewText(R.id.timertext, "--:--:--");
            alarmManagerCountdown.cancel(pendingCountdown);
        } else {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            // The Handler binds to the calling thread's Looper, so Timer ticks hop off the Timer
            // thread and the view updates run where onReceive ran.
            final Handler handler = new Handler();
            // Always true after the cancel above, so a fresh Timer is created on every call.
            if (timer == null) {
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    // Counts redraws for this Timer only; a new task starts again from zero.
                    int count = 0;

                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                count++;

                                // Splits the remaining seconds; for example, 3,725 s gives 1 h, 2
                                // min and 5 s, shown as "01:02:05".
                                int hours = (int) Math.floor(getTimerDration(pref) / 3600);
                                int minutes = (int) Math.floor(getTimerDration(pref) % 3600 / 60);
                                int seconds = (int) Math.floor(getTimerDration(pref) % 3600 % 60);

                                String str1 = "";
                                String str2 = "";
                                String str3 = "";
                                String timerstr = "";
                                // A negative remainder, for example -5 s, gives seconds -5, which
                                // fails this test and shows "--:--:--". Hours of 100 or more print
                                // with three digits.
                                if (hours >= 0 && minutes >= 0 && seconds >= 0) {
                                    if (hours > 9) {
                                        str1 = String.valueOf(hours);
                                    } else {
                                        str1 = "0" + hours;
                                    }
                                    if (minutes > 9) {
                                        str2 = String.valueOf(minutes);
                                    } else {
                                        str2 = "0" + minutes;
                                    }
                                    if (seconds > 9) {
                                        str3 = String.valueOf(seconds);
                                    } else {
                                        str3 = "0" + seconds;
                                    }
                                    timerstr = str1 + ":" + str2 + ":" + str3;
                                } else {
                                    timerstr = "--:--:--";
                                }

                                views.setTextViewText(R.id.timertext, timerstr);

                                thisWidget = getComponentName(context);
                                manager = AppWidgetManager.getInstance(context);
                                manager.updateAppWidget(thisWidget, views);

                                // 300回更新したらウィジェット更新を要求してタイマーを止める
                                if (count > 299) {
                                    alarmManagerCountdown.set(AlarmManager.RTC_WAKEUP, 0, pendingCountdown);
                                    if (timer != null) {
                                        timer.cancel();
                                        timer.purge();
                                        timer = null;
                                    }
                                }

                            }
                        });

                    }
                };
                // The first run happens immediately, then every 1,000 ms at a fixed rate.
                timer.scheduleAtFixedRate(task, 0, 1000);
            }

        }

        // These visibility settings are applied once when the mode starts; the ticker only
        // rewrites timertext.
        views.setTextViewText(R.id.countdown, context.getString(R.string.timer));
        views.setViewVisibility(R.id.countdown, View.VISIBLE);
        views.setViewVisibility(R.id.timertext, View.VISIBLE);
        views.setViewVisibility(R.id.day, View.GONE);

        views.setViewVisibility(R.id.timeDisplay, View.GONE);
        views.setViewVisibility(R.id.am_pm, View.GONE);

        thisWidget = getComponentName(context);
        manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

    /**
     * Returns whole seconds until the earlier of two timer end times, with 0 meaning that slot is
     * unset. For example, t1 = now+90 s and t2 = now+30 s gives 30.
     */
    private long getTimerDration(SharedPreferences pref) {
        long duration = 0;

        long t1 = pref.getLong("keyTime11", 0);
        long t2 = pref.getLong("keyTime12", 0);
        if (t1 > 0 && t2 == 0) {
            duration = (t1 - System.currentTimeMillis()) / 1000;
        } else if (t1 == 0 && t2 > 0) {
            duration = (t2 - System.currentTimeMillis()) / 1000;
        } else if (t1 < t2) {// どちらもタイマーセットされているケース
            duration = (t1 - System.currentTimeMillis()) / 1000;
        } else {
            duration = (t2 - System.currentTimeMillis()) / 1000;
        }

        return duration;
    }

    /**
     * Explicit intent to this provider; with ACTION_APPWIDGET_UPDATE set, it routes a refresh back
     * into onReceive.
     */
    static private Intent getWidgetIntent(Context context){
        return new Intent(context.getApplicationContext(), NextAlarmSinglePinkIconWidget.class);
    }
    static private Intent getServiceIntent(Context context){
        Intent ret = new Intent(context,
                NextAlarmPinkIconSingleWidgetService.class);
        return ret;
    }
    /**
     * Identifies every instance of this widget, so each updateAppWidget call redraws all of them
     * at once.
     */
    static private ComponentName getComponentName(Context context){
        return new ComponentName(context, NextAlarmSinglePinkIconWidget.class);
    }

    // ウィジェット画面オンの処理
    private class ScreenOnServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final Intent intentWidget = getWidgetIntent(context);
            intentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID,
                    intentWidget, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    timer.purge();

                    // 1秒後にウィジェット更新を要求する
                    alarmManager.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);
                }
            }, 1000);
        }
    }

    // ウィジェット画面オフの処理
    private class ScreenOffServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final Intent intentWidget = getWidgetIntent(context);
            intentWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID,
                    intentWidget, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            // From here the local timer shadows the static field; the one-shot task cancels only
            // itself.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    timer.purge();
                    // 1秒後にウィジェット更新の予約を取り消す
                    alarmManager.cancel(pendingIntent);
                }
            }, 1000);
        }
    }

    // ===== サービス =====
    public static class NextAlarmPinkIconSingleWidgetService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onStart(Intent intent, int startId) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                String id = "RUNNING_NOTIFICATION";
                NotificationChannel notificationChannel = new NotificationChannel(id, getString(R.string.running_noti), 0);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationChannel.setShowBadge(false);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
                builder.setContentTitle(getString(R.string.running_countdown));
                builder.setSmallIcon(R.drawable.stat_notify_alarm);
                startForeground(23234, builder.build());
            }

            // 画面がオンの通知を設定します
            IntentFilter filterScreenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
            // Registers the same static receivers that the provider shares, so they stay
            // registered as long as this service does.
            registerReceiver(screenOnReceiver, filterScreenOn);

            IntentFilter filterScreenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filterScreenOff);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            try {
                if (screenOnReceiver != null) {
                    unregisterReceiver(screenOnReceiver);
                    screenOnReceiver = null;
                }
                if (screenOffReceiver != null) {
                    unregisterReceiver(screenOffReceiver);
                    screenOffReceiver = null;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
