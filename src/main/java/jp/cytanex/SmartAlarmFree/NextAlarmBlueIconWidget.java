/*
 * Draws a home-screen widget that, based on a saved mode index, shows the next alarm's time, a
 * countdown to it, or a running countdown of one of two timers. Each broadcast to onReceive
 * rebuilds the RemoteViews from the style, color, size and icon preferences, then hands them to
 * one of three renderers that push them to AppWidgetManager. Tapping the icon broadcasts
 * UPDATE_BUTTON_INDEX back to this provider, which steps the mode 0→1→2→0 before redrawing. Static
 * screen-on and screen-off receivers, a static Timer and one AlarmManager PendingIntent built with
 * request code INTENT_ID are shared across instances to schedule or stop refreshes.
 */
package jp.cytanex.SmartAlarmFree;

import android.annotation.SuppressLint;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NextAlarmBlueIconWidget extends AppWidgetProvider {

    private PowerManager pm;
    /**
     * Request code shared by every ACTION_APPWIDGET_UPDATE PendingIntent in this class, so the
     * renderers and both screen receivers set or cancel the same alarm.
     */
    private static final int INTENT_ID = Alarms.WIDGET_BLUE_INTENT_ID;
    private static final int IC_LAUNCHER = R.drawable.ic_launcher;
    private static final String ACTION_LAUNCH_NEXT= "ACTION_LAUNCH_BLUE_NEXT";
    private static final String LAUNCH_QUICK_TIMER= "LAUNCH_QUICK_TIMER_BLUE";
    /**
     * Preference key holding the display mode: 0 shows the next alarm time, 1 counts down to that
     * alarm, and anything else runs the per-second timer countdown.
     */
    private static final String WIDGET_BUTTON_INDEX = "WIDGET_BUTTON_INDEX_BLUE";
    private static final String UPDATE_BUTTON_INDEX = "UPDATE_BUTTON_INDEX_BLUE";
    private static final long INTERVAL_MINUTE = 60000;
    /**
     * Static, so a value assigned in countdownAlarm or countdownTimer is seen by every instance;
     * countdownAlarm uses it to round its next refresh up to a whole minute.
     */
    private static long current_interval = INTERVAL_MINUTE;
    private AlarmManager alarmManagerCountdown;
    private PendingIntent pendingCountdown;
    private static final long INTERVAL = 10000;
    /**
     * Per-second ticker for the timer mode; static so a later broadcast or the screen-off receiver
     * can cancel a Timer started by an earlier provider instance.
     */
    private static Timer timer;
    private RemoteViews views;
    /**
     * Static, so each receiver survives the provider instance that registered it and can be
     * unregistered later by onDisabled, onReceive in mode 0, or the service.
     */
    private static BroadcastReceiver screenOnReceiver;
    private static BroadcastReceiver screenOffReceiver;

    private ComponentName thisWidget;
    private AppWidgetManager manager;
    /**
     * Time in epoch milliseconds of the next alarm, set in onReceive before any renderer runs;
     * Long.MAX_VALUE means there is no alarm.
     */
    private long nexttime;
    /**
     * Set only by onDisabled on its own instance; while true, onReceive skips registering
     * receivers and the countdown renderers schedule no refresh.
     */
    private boolean desabledFlug = false;
    private String nextalarmname = "";
    private Intent serviceIntent;
    private Intent intentCountdown;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override

    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        super.onUpdate(context, appWidgetManager, appWidgetId);

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetId) {
        super.onDeleted(context, appWidgetId);
    }

    @Override

    public void onDisabled(final Context context) {
        super.onDisabled(context);
        // Resetting the mode to 0 means a widget added later starts in the next-alarm-time view.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        desabledFlug = true;

        pref.edit();
        SharedPreferences.Editor ed ;
        ed = pref.edit();
        ed.putInt(WIDGET_BUTTON_INDEX, 0);
        ed.commit();

        // Failures while unregistering are ignored, and each field is set to null only after its
        // own unregister call returns.
        try {
            // ScreenOnServiceReceiverを削除
            if (screenOnReceiver != null) {
                // ScreenOnServiceReceiverを削除
                context.unregisterReceiver(screenOnReceiver);
                screenOnReceiver = null;
            }
            if (screenOffReceiver != null) {
                // ScreenOffServiceReceiverを削除
                context.unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;

            }
        } catch (Exception e){
            // 何もしない
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Static fields keep the same receiver objects from one broadcast to the next. Each is
        // registered once, through the application context, when it is created.
        IntentFilter filter;
        // The receivers are registered again at the start of each broadcast after a null reset, so
        // the mode 0 teardown further down lasts only until the next broadcast.
        if (!desabledFlug && screenOnReceiver == null) {
            screenOnReceiver = new ScreenOnServiceReceiver();
            // ACTION_SCREEN_ONをインテントフィルタに設定
            filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            // ScreenOnServiceReceiverを起動
            context.getApplicationContext().registerReceiver(screenOnReceiver, filter);
        }
        if (!desabledFlug && screenOffReceiver == null) {
            screenOffReceiver = new ScreenOffServiceReceiver();
            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            // ScreenOffServiceReceiverを起動
            context.getApplicationContext().registerReceiver(screenOffReceiver, filter);
        }

        String action = intent.getAction();

        // The stored string must parse as an integer, or parseInt throws; values 0 to 9 pick a
        // layout, and any other number leaves views unassigned by this switch.
        String wgtstyle = pref.getString("keywidgetbackground", "1");
        switch (Integer.parseInt(wgtstyle)){
            case 0:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout0);
                break;
            case 1:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout1);
                break;
            case 2:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout2);
                break;
            case 3:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout3);
                break;
            case 4:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout_pink1);
                break;
            case 5:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout_pink2);
                break;
            case 6:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout_pink3);
                break;
            case 7:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout_white1);
                break;
            case 8:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout_white2);
                break;
            case 9:
                views = new RemoteViews(context.getPackageName(),
                        R.layout.nextalarmiconwidget_layout_white3);
                break;
        }
        // Only "1" selects black text; every other value, including the default "0", gives white.
        String textColor = pref.getString("keywidgettextcolor", "0");
        if("1".equals(textColor)){
            views.setTextColor(R.id.alarmText, 0xff000000);
            views.setTextColor(R.id.timeDisplay, 0xff000000);
            views.setTextColor(R.id.am_pm, 0xff000000);
            views.setTextColor(R.id.day, 0xff000000);
        } else {
            views.setTextColor(R.id.alarmText, 0xffffffff);
            views.setTextColor(R.id.timeDisplay, 0xffffffff);
            views.setTextColor(R.id.am_pm, 0xffffffff);
            views.setTextColor(R.id.day, 0xffffffff);
        }
        // "1" selects the smaller set of sizes; any other value uses the larger one.
        String textSize = pref.getString("keywidgettextsize", "0");
        if("1".equals(textSize)){
            views.setTextViewTextSize(R.id.alarmText,TypedValue.COMPLEX_UNIT_SP,12);
            views.setTextViewTextSize(R.id.timeDisplay,TypedValue.COMPLEX_UNIT_SP,16);
            views.setTextViewTextSize(R.id.am_pm,TypedValue.COMPLEX_UNIT_SP,8);
            views.setTextViewTextSize(R.id.day,TypedValue.COMPLEX_UNIT_SP,10);
        } else {
            views.setTextViewTextSize(R.id.alarmText,TypedValue.COMPLEX_UNIT_SP,15);
            views.setTextViewTextSize(R.id.timeDisplay,TypedValue.COMPLEX_UNIT_SP,20);
            views.setTextViewTextSize(R.id.am_pm,TypedValue.COMPLEX_UNIT_SP,10);
            views.setTextViewTextSize(R.id.day,TypedValue.COMPLEX_UNIT_SP,12);
        }

        String launchIconName = pref.getString("keywidgeticon","");

        // The default icon is set first, so a missing or unknown keywidgeticon value still shows
        // ic_launcher.
        views.setImageViewResource(R.id.icon, IC_LAUNCHER);
        if (launchIconName.equals("ACTION_LAUNCH_BLUE")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        } else if (launchIconName.equals("ACTION_LAUNCH")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_pink);
        } else if (launchIconName.equals("ACTION_LAUNCH_PLANE_BLUE")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane);
        } else if (launchIconName.equals("ACTION_LAUNCH_PLANE_PINK")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_pink);
        } else if (launchIconName.equals("ACTION_LAUNCH_PLANE_MONO")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_mono);
        } else if (launchIconName.equals("ACTION_LAUNCH_SIMPLE_GREEN")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_green);
        } else if (launchIconName.equals("ACTION_LAUNCH_SIMPLE_RED")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_red);
        } else if (launchIconName.equals("ACTION_LAUNCH_SIMPLE_NONBACK")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple);
        }

        // The mode must be stepped before it is read just below, so the tap that sent this
        // broadcast is drawn in its new mode.
        if (UPDATE_BUTTON_INDEX.equals(action)) {
            updateButtonIndex(pref);
        }
        // Read once here; the click action and the renderer choice below both use this snapshot.
        final int buttonIndex_W = pref.getInt(WIDGET_BUTTON_INDEX, 0);
        Bundle bundle = intent.getExtras();
        // A sender can supply the alarm directly as extras; newalarmtime must be a boxed long and
        // nextalarmname a String, or the casts throw. Both must be present, else the time and
        // label come from Alarms.getNextTime, whose index 0 is the time and index 1 the alarm id.
        if ((bundle != null)&&(bundle.get("newalarmtime") != null)&&(bundle.get("nextalarmname") != null)) {
            nexttime = (long)  bundle.get("newalarmtime");
            nextalarmname = (String) bundle.get("nextalarmname");
        } else {
            long[] nextalarm = Alarms.getNextTime(context, false);
            nexttime = nextalarm[0];
            Alarm mAlarm = new Alarm(context, String.valueOf(nextalarm[1]));
            nextalarmname = mAlarm.label;
        }
        // An empty label falls back to the generic alarm text, and any label is cut to its first
        // 10 characters so it fits the widget.
        if (nextalarmname.equals("")){
            nextalarmname = context.getString(R.string.alarm_alarm_text);
        }
        if (nextalarmname.length() > 10) {
            nextalarmname = nextalarmname.substring(0,10);
        }

        Intent intent_a = new Intent( context.getApplicationContext(), SmartAlarmActivity.class);
        // In timer mode the tap opens the activity with the quick-timer action; in the other modes
        // it asks for the next alarm.
        if (buttonIndex_W == 2){
            intent_a.setAction(LAUNCH_QUICK_TIMER);
        } else {
            intent_a.setAction(ACTION_LAUNCH_NEXT);
        }
        PendingIntent pendingIntent_a = PendingIntent.getActivity(
                context, 0, intent_a, PendingIntent.FLAG_IMMUTABLE);
        // Each layout names its root view differently, so this switch must mirror the layout
        // switch above; for a style outside 0 to 9, no click target is set.
        switch(Integer.parseInt(wgtstyle)){
            case 0:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget, pendingIntent_a);
                break;
            case 1:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget1, pendingIntent_a);
                break;
            case 2:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget2, pendingIntent_a);
                break;
            case 3:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget3, pendingIntent_a);
                break;
            case 4:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_pink1, pendingIntent_a);
                break;
            case 5:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_pink2, pendingIntent_a);
                break;
            case 6:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_pink3, pendingIntent_a);
                break;
            case 7:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_white1, pendingIntent_a);
                break;
            case 8:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_white2, pendingIntent_a);
                break;
            case 9:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_white3, pendingIntent_a);
                break;
        }

        // The icon gets its own click target that overrides the root click for that view and
        // broadcasts UPDATE_BUTTON_INDEX to this provider, driving the mode cycle.
        intent_a = getWidgetIntent(context);
        intent_a.setAction(UPDATE_BUTTON_INDEX);
        pendingIntent_a = PendingIntent.getBroadcast(
                context.getApplicationContext(), 0, intent_a,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.icon, pendingIntent_a);

        // Mode 0 needs no periodic refresh, so the screen receivers and any running Timer are
        // stopped before a single static draw.
        if ( buttonIndex_W == 0){
            try {
                // ScreenOnServiceReceiverを削除
                if (screenOnReceiver != null) {
                    // ScreenOnServiceReceiverを削除
                    context.unregisterReceiver(screenOnReceiver);
                    screenOnReceiver = null;
                }
                if (screenOffReceiver != null) {
                    // ScreenOffServiceReceiverを削除
                    context.unregisterReceiver(screenOffReceiver);
                    screenOffReceiver = null;
                }
            } catch (Exception e){
                // 何もしない
            }
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            nextAlarmTime(pref, context);
        } else if (buttonIndex_W == 1){
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            countdownAlarm(pref, context);
        } else {
            // Any stored index other than 0 or 1 lands here.
            countdownTimer(pref, context);
        }
    }

    /**
     * Steps the mode in a three-state cycle; any stored value other than 0 or 1 wraps to 0, so a
     * corrupt index recovers on the next tap.
     */
    private void updateButtonIndex(SharedPreferences pref){
        pref.edit();
        int nowIndex =  pref.getInt(WIDGET_BUTTON_INDEX, 0);
        int nextIndex = 0;
        if (nowIndex == 0) {
            nextIndex = 1;
        } else if (nowIndex == 1) {
            nextIndex = 2;
        } else {
            nextIndex = 0;
        }

        SharedPreferences.Editor ed_i ;
        ed_i = pref.edit();
        ed_i.putInt(WIDGET_BUTTON_INDEX, nextIndex);
        ed_i.commit();

    }

    /**
     * Renders mode 0 from nexttime and nextalarmname, which onReceive must set before calling
     * this.
     */
    private void nextAlarmTime(SharedPreferences pref, Context context){

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nexttime);

        final String timeStr;
        final String meridiemStr;
        // With no alarm, the label line shows the alarm text plus the "none" string, and the time
        // and am/pm views are hidden.
        if (nexttime == Long.MAX_VALUE) {
            timeStr = context.getString(R.string.none);
            meridiemStr = "";
            views.setTextViewText(R.id.day, "");
            views.setViewVisibility(R.id.timeDisplay, View.GONE);
            views.setViewVisibility(R.id.am_pm, View.GONE);
            views.setTextViewText(R.id.alarmText, context.getString(R.string.alarm_alarm_text) + "\n" + timeStr);
        } else {
            // format the time
            timeStr = Alarms.formatTimeonlytime(context, c);
            // Hour and meridiem come from separate Alarms helpers because they go to separate
            // views.
            meridiemStr = Alarms.formatTimeonlyampm(context, c);
            // The day line joins the locale's medium date with a leading-space short weekday from
            // the " E" pattern, giving the date followed by the day name.
            Date date = c.getTime();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            final String dateStr = dateFormat.format(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" E", Locale.getDefault());
            final String dayStr = simpleDateFormat.format(date);

            views.setTextViewText(R.id.day, dateStr + dayStr);
            views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
            views.setViewVisibility(R.id.am_pm, View.VISIBLE);
            views.setTextViewText(R.id.alarmText, nextalarmname);
        }

        // The day view is made visible in both branches; in the no-alarm case it holds an empty
        // string.
        views.setViewVisibility(R.id.day, View.VISIBLE);
        views.setTextViewText(R.id.timeDisplay, timeStr);
        views.setTextViewText(R.id.am_pm, meridiemStr);

        ComponentName watchWidget;
        watchWidget = getComponentName(context);

        // Update the widgets
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        awm.updateAppWidget(watchWidget, views);

    }

    /**
     * Renders mode 1 as time left until nexttime, then arms one AlarmManager broadcast so the view
     * is redrawn about once a minute.
     */
    private void countdownAlarm(SharedPreferences pref, Context context){
        if (nexttime == Long.MAX_VALUE) {
            final String timeStr = context.getString(R.string.none);
            views.setViewVisibility(R.id.timeDisplay, View.GONE);
            views.setTextViewText(R.id.alarmText, nextalarmname + "\n" + timeStr);
        } else {
            // Integer division of the long difference truncates, so Math.floor changes nothing.
            // For 5,430,000 ms left, 5430 s gives mHour 1 and mMin (5430 % 3600) / 60 = 30.
            int mHour = (int) Math.floor((nexttime - System.currentTimeMillis())/1000/3600);
            int mMin = (int) Math.floor((nexttime - System.currentTimeMillis())/1000 % 3600/60);

            final String timeStr;
            if (mHour == 0){
                String timeStr1 = context.getString(R.string.custom_timer_time_minute, mMin) + context.getString(R.string.after);
                views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
                // Under one hour, the minutes go to the large time view, and a value below 1 shows
                // the less-than-a-minute text instead of "0 minutes".
                if (mMin < 1){
                    views.setTextViewText(R.id.timeDisplay, context.getString(R.string.less_than_one_minute));
                } else {
                    views.setTextViewText(R.id.timeDisplay, timeStr1);
                }
                views.setTextViewText(R.id.alarmText, nextalarmname);
            } else {
                final String dayStr;
                // From 24 hours up, whole days are split off onto their own line. For 100,000 s
                // left, mHour is 27, giving 1 day with mHour 27 % 24 = 3 and mMin 2800 / 60 = 46.
                if (mHour/24 >= 1) {
                    dayStr = (int) Math.floor(mHour/24) + context.getString(R.string.and_days)+ "\n";
                    mHour = mHour%24;
                    timeStr = context.getString(R.string.custom_timer_time, mHour, mMin) + context.getString(R.string.after);
                } else {
                    dayStr = "";
                    timeStr = context.getString(R.string.custom_timer_time, mHour, mMin) + context.getString(R.string.after);
                }
                views.setViewVisibility(R.id.timeDisplay, View.GONE);
                views.setTextViewText(R.id.alarmText, nextalarmname + "\n" + dayStr + timeStr);
            }
        }

        views.setViewVisibility(R.id.day, View.GONE);
        views.setViewVisibility(R.id.am_pm, View.GONE);

        // Same component, action and request code as the screen receivers use, so
        // FLAG_UPDATE_CURRENT resolves to one PendingIntent and each set replaces the previous
        // alarm.
        intentCountdown = getWidgetIntent(context);
        intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intentCountdown,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerCountdown = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        current_interval = INTERVAL_MINUTE;
        serviceIntent = getServiceIntent(context);

        if ((nexttime != Long.MAX_VALUE)&&(desabledFlug == false)) {
            // Rounds up to the next whole minute of epoch time. For now = 125,500 ms, min is
            // 125,501, the sum is 185,501, rem is 5,501, and the alarm is set for 180,000.
            long min = System.currentTimeMillis() + 1;
            long startTime;
            startTime = min + current_interval;
            long rem = startTime % current_interval;
            startTime = startTime - rem;

            alarmManagerCountdown.set(AlarmManager.RTC_WAKEUP, startTime, pendingCountdown);
        } else {
            alarmManagerCountdown.cancel(pendingCountdown);
        }

        thisWidget = getComponentName(context);
        manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

    /**
     * Renders mode 2 by starting a Timer that rewrites the remaining time every second, or shows a
     * blank timer when neither timer is enabled.
     */
    protected void countdownTimer(SharedPreferences pref, final Context context) {

        intentCountdown = getWidgetIntent(context);
        intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intentCountdown,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        current_interval = INTERVAL;
        serviceIntent = getServiceIntent(context);
        // At least one of the two timers must be enabled for a countdown; otherwise the else
        // branch stops the Timer and cancels the refresh alarm.
        final boolean isEnable11 = pref.getBoolean("keyenable11", false);
        final boolean isEnable12 = pref.getBoolean("keyenable12", false);
        if ((isEnable11 || isEnable12) && (desabledFlug== false)) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            // The Handler binds to the thread running onReceive, so each tick's view update is
            // posted there and not run on the Timer's own thread.
            final Handler handler = new Handler();
            if (timer == null) {
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    // Counts ticks for this TimerTask only; a Timer restarted by a later broadcast
                    // begins again at 0.
                    int count = 0;
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                count++;
                                // getTimerDration is read once per field, so the three reads may
                                // fall on either side of a second boundary. For 3725 s, the fields
                                // are 1, 125 / 60 = 2 and 125 % 60 = 5, shown as "01:02:05".
                                final int mHour = (int) Math.floor(getTimerDration(pref) / 3600);
                                final int mMin = (int) Math.floor(getTimerDration(pref) % 3600 / 60);
                                final int mSec = (int) Math.floor(getTimerDration(pref) % 3600 % 60);
                                String timeStr = "";

                                // A time already past makes the seconds negative, for example -5 s
                                // gives mSec = -5, so the dash placeholder is shown.
                                if ((mHour >= 0)&&(mMin >= 0)&&(mSec >= 0))  {
                                    timeStr = (mHour > 9 ? String.valueOf(mHour) : "0" + mHour)
                                            + ":" + (mMin > 9 ? String.valueOf(mMin) : "0" + mMin)
                                            + ":" + (mSec > 9 ? String.valueOf(mSec) : "0" + mSec);
                                } else {
                                    timeStr = "--:--:--";
                                }
                                nextalarmname = getTimerName(pref, context);
                                views.setTextViewText(R.id.alarmText, nextalarmname);
                                views.setTextViewText(R.id.timeDisplay, timeStr);
                                thisWidget = getComponentName(context);
                                manager = AppWidgetManager.getInstance(context);
                                manager.updateAppWidget(thisWidget, views);
                                // After 300 ticks, hand the refresh back to an update broadcast
                                if (count > 299) {
                                    // A trigger time of 0 is already past, so the alarm fires at
                                    // once; the update broadcast re-enters onReceive, which in
                                    // mode 2 starts a fresh Timer. That happens about every 300 s.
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
                timer.scheduleAtFixedRate(task, 0, 1000);
            }
        } else {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            views.setTextViewText(R.id.timeDisplay, "--:--:--");
            views.setTextViewText(R.id.alarmText, context.getString(R.string.timer));
            alarmManagerCountdown.cancel(pendingCountdown);
        }
        views.setViewVisibility(R.id.day, View.GONE);
        views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
        views.setViewVisibility(R.id.am_pm, View.GONE);

        thisWidget = getComponentName(context);
        manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

    /**
     * Returns whole seconds until the chosen timer ends: the only nonzero end time, or the earlier
     * of the two when both are set. Equal times pick timer 2, and if both are 0 the result is
     * negative.
     */
    private long getTimerDration(SharedPreferences pref) {
        long time1 = pref.getLong("keyTime11", 0);
        long time2 = pref.getLong("keyTime12", 0);
        long time = 0;

        // An end time of 0 means that timer is not set.
        if ((time1 > 0)&&(time2 == 0)) {
            time = (time1 - System.currentTimeMillis())/1000;
        } else if ((time1 == 0)&&(time2 > 0)) {
            time = (time2 - System.currentTimeMillis())/1000;
        } else {
            if ((time1 < time2)) {
                time = (time1 - System.currentTimeMillis())/1000;
            } else {
                time = (time2 - System.currentTimeMillis())/1000;
            }
        }
        return time;
    }
    /**
     * Uses the same selection rules as getTimerDration, so the name shown always belongs to the
     * timer being counted down; empty labels become the default timer names.
     */
    private String getTimerName(SharedPreferences pref, Context context)    {
        long time1 = pref.getLong("keyTime11", 0);
        long time2 = pref.getLong("keyTime12", 0);
        String name1 = pref.getString("keylabel11", "");
        String name2 = pref.getString("keylabel12", "");
        String alarmName = "";
        if (name1.equals("")){
            name1 = context.getString(R.string.timer_1);
        }
        if (name2.equals("")){
            name2 = context.getString(R.string.timer_2);
        }

        if ((time1 > 0)&&(time2 == 0)) {
            alarmName = name1;
        } else if ((time1 == 0)&&(time2 > 0)) {
            alarmName = name2;
        } else {
            if ((time1 < time2)) {
                alarmName = name1;
            } else {
                alarmName = name2;
            }
        }
        return alarmName;
    }

    /**
     * Explicit intent addressed to this provider, used both for the icon tap and for the scheduled
     * ACTION_APPWIDGET_UPDATE broadcasts.
     */
    private static Intent getWidgetIntent(final Context context) {
        return new Intent(context.getApplicationContext(), NextAlarmBlueIconWidget.class);
    }

    /**
     * Explicit intent for the nested foreground service that can hold the screen receivers.
     */
    private static Intent getServiceIntent(final Context context) {
        return new Intent(context, NextAlarmBlueIconWidgetService.class);
    }

    private static ComponentName getComponentName(final Context context) {
        return new ComponentName(context, NextAlarmBlueIconWidget.class);
    }

    /**
     * On screen-on, waits one second and then fires the shared update alarm at once so the widget
     * is redrawn for the waking screen.
     */
    private class ScreenOnServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            Intent intent_b = getWidgetIntent(context);
            intent_b.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            final PendingIntent pendingIntent_b = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intent_b,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final AlarmManager alarmManager_b = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // A local Timer that shadows the static one, used once and cancelled inside its own
            // task so its thread ends after firing.
            final java.util.Timer timer = new java.util.Timer();
            timer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    timer.purge();
                    alarmManager_b.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent_b);
                }
            }, 1000);
        }
    }

    /**
     * On screen-off, stops the per-second countdown and one second later cancels the shared update
     * alarm, so no redraws are scheduled while the screen is off.
     */
    private class ScreenOffServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            Intent intent_b = getWidgetIntent(context);
            intent_b.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            final PendingIntent pendingIntent_b = PendingIntent.getBroadcast(
                    context.getApplicationContext(), INTENT_ID, intent_b,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            final AlarmManager alarmManager_b = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            // Cancelling the static Timer here also ends its 300-tick hand-off, so nothing
            // restarts the countdown until another broadcast arrives.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            final java.util.Timer timer2 = new java.util.Timer();
            timer2.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    timer2.cancel();
                    timer2.purge();

                    alarmManager_b.cancel(pendingIntent_b);
                }
            }, 1000);

        }
    }

    public static class NextAlarmBlueIconWidgetService extends Service {
        @Override
        public void onStart(Intent intent, int startId) {

            // From Android 8.0 a started service must go to the foreground, so a channel with no
            // importance is created and a notification is posted first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                @SuppressLint("WrongConstant") NotificationChannel mChannel = new NotificationChannel("RUNNING_NOTIFICATION", getString(R.string.running_noti), NotificationManager.IMPORTANCE_NONE);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);
                mChannel.setShowBadge(false);
                NotificationCompat.Builder  notiBuilder = new NotificationCompat.Builder(this, "RUNNING_NOTIFICATION");
                notiBuilder.setContentTitle(getString(R.string.running_countdown));
                notiBuilder.setSmallIcon(R.drawable.stat_notify_alarm);
                startForeground(23234, notiBuilder.build());
            }

            // Registers the same static receiver objects that onReceive may also have registered
            // through the application context.
            IntentFilter filter;
            filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenOnReceiver, filter);

            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Unregisters the static receivers and clears the shared fields; as elsewhere, failures
         * are ignored.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();

            // サービス停止時にReceiverも停止
            try {
                // ScreenOnServiceReceiverを削除
                if (screenOnReceiver != null) {
                    // ScreenOnServiceReceiverを削除
                    unregisterReceiver(screenOnReceiver);
                    screenOnReceiver = null;
                }
                if (screenOffReceiver != null) {
                    // ScreenOffServiceReceiverを削除
                    unregisterReceiver(screenOffReceiver);
                    screenOffReceiver = null;
                }
            } catch (Exception e){
                // 何もしない
            }
        }
    }

}
