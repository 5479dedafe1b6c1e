/*
 * Drives a home-screen widget with three display modes: the next alarm's date and time, a
 * countdown to that alarm, or a per-second countdown of the nearer of two quick timers. Tapping
 * the widget's icon cycles the mode, which is stored in shared preferences. Every broadcast goes
 * through onReceive, which rebuilds the RemoteViews from preferences, sets both click targets and
 * hands off to nextAlarmTime, countdownAlarm or countdownTimer by mode. The modes share static
 * state: one Timer for per-second ticks, one pair of screen on/off receivers, and one update
 * PendingIntent under INTENT_ID. The countdown and the screen receivers schedule, fire or cancel
 * that PendingIntent. A nested service runs in the foreground with a notification and registers
 * the same receivers.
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

/**
 * This is alarm icon widget class
 */
public class NextAlarmPinkIconWidget extends AppWidgetProvider {
    /**
     * Icon applied before the keywidgeticon checks in onReceive, so it stays whenever the
     * preference matches none of them.
     */
    private final static int IC_LAUNCHER = R.drawable.ic_launcher_pink;
    /**
     * Action given to the activity launch intent in modes 0 and 1. LAUNCH_QUICK_TIMER on the next
     * line is used in mode 2.
     */
    private static final String ACTION_LAUNCH_NEXT = "ACTION_LAUNCH_PINK_NEXT";
    private static final String LAUNCH_QUICK_TIMER = "LAUNCH_QUICK_TIMER_PINK";
    /**
     * Preference key holding the display mode: 0 shows the next alarm, 1 counts down to it, and
     * any other value is the quick-timer countdown. onDisabled resets it to 0.
     */
    private static final String WIDGET_BUTTON_INDEX = "WIDGET_BUTTON_INDEX_PINK";
    /**
     * Broadcast action carried by the icon's click intent. When onReceive sees it, it advances the
     * mode before drawing.
     */
    private static final String UPDATE_BUTTON_INDEX ="UPDATE_BUTTON_INDEX_PINK";
    private ComponentName thisWidget;
    private AppWidgetManager manager;
    private AlarmManager alarmManagerCountdown;
    private PendingIntent pendingCountdown;
    private Intent intentCountdown, serviceIntent;
    /**
     * Request code shared by every ACTION_APPWIDGET_UPDATE PendingIntent built here. Those intents
     * also match in component and action, so they all resolve to one PendingIntent. As a result,
     * the screen-off cancel removes the minute update that countdownAlarm set, and the screen-on
     * set replaces it.
     */
    private static final int INTENT_ID = Alarms.WIDGET_PINK_INTENT_ID;
    /**
     * Rebuilt on every onReceive. The render methods and the running timer task write into it and
     * push it with updateAppWidget.
     */
    private RemoteViews views;
    /**
     * Assigned to current_interval when the quick-timer countdown starts.
     */
    private static final long INTERVAL = 10 * 1000; // update interval 10 seconds
    private static final long INTERVAL_MINUTE = 60 * 1000; //App widget update interval 1 minute
    /**
     * Static. countdownAlarm sets it to one minute just before aligning the next update to it.
     */
    private static long current_interval = INTERVAL_MINUTE; //App widget update interval
    /**
     * Static so the per-second countdown outlives a single provider instance. Every path that
     * stops or restarts it cancels, purges and nulls it, so at most one is referenced here.
     */
    private static Timer timer = null;
    private PowerManager pm;
    /**
     * Set by onDisabled. While it is true, onReceive skips registering the screen receivers, and
     * both countdown methods cancel the pending update instead of scheduling one.
     */
    private boolean desabledFlug = false;
    /**
     * Static pair registered at most once each. They are nulled after unregistering so the null
     * checks in onReceive can register fresh ones.
     */
    private static BroadcastReceiver screenOnReceiver = null;
    private static BroadcastReceiver screenOffReceiver = null;
    /**
     * Next alarm time in epoch milliseconds. The render methods treat Long.MAX_VALUE as "no
     * alarm".
     */
    private long nexttime;
    /**
     * Label shown with the time, cut to 10 characters in onReceive. In mode 2 each timer tick
     * replaces it with the nearer timer's name.
     */
    private String nextalarmname = "";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        desabledFlug = true;

        SharedPreferences.Editor editor = pref.edit();
        editor = pref.edit();
        // Reset to the next-alarm mode so a widget placed later starts in mode 0. commit writes
        // synchronously before the receivers are dropped.
        editor.putInt(WIDGET_BUTTON_INDEX, 0);
        editor.commit();

        // Unregister and clear the static receivers so that a later onReceive registers a new
        // pair. The empty catch swallows failures such as unregisterReceiver rejecting a receiver
        // that isn't registered.
        try {
            if (screenOnReceiver != null) {
                context.unregisterReceiver(screenOnReceiver);
                screenOnReceiver = null;
            }
            if (screenOffReceiver != null) {
                context.unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass dispatches standard widget actions to onUpdate, onDeleted, onEnabled and
        // onDisabled. The code below still runs for every broadcast, including the icon tap and
        // the scheduled updates.
        super.onReceive(context, intent);

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Registered on the application context because a manifest receiver's own context may not
        // register receivers. This also keeps them alive after this broadcast returns.
        if (!desabledFlug && screenOnReceiver == null) {
            screenOnReceiver = new ScreenOnServiceReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            context.getApplicationContext().registerReceiver(screenOnReceiver, filter);
        }
        if (!desabledFlug && screenOffReceiver == null) {
            screenOffReceiver = new ScreenOffServiceReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(screenOffReceiver, filter);
        }

        String action = intent.getAction();
        String widgettype = "";
        
        widgettype = pref.getString("keywidgetbackground", "1");
        // widgettype must parse as an int. Values 0 to 9 choose a layout, and the second switch below
        // picks the matching root view for the click target, so both switches must change
        // together.
        switch (Integer.parseInt(widgettype)) {
            case 0:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout0);
                break;
            case 1:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout1);
                break;
            case 2:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout2);
                break;
            case 3:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout3);
                break;
            case 4:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout_pink1);
                break;
            case 5:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout_pink2);
                break;
            case 6:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout_pink3);
                break;
            case 7:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout_white1);
                break;
            case 8:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout_white2);
                break;
            case 9:
                views = new RemoteViews(context.getPackageName(), R.layout.nextalarmiconwidget_layout_white3);
                break;
            default:
                break;
        }

        //color
        if ("1".equals(pref.getString("keywidgettextcolor", "0"))) {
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

        //size
        if ("1".equals(pref.getString("keywidgettextsize", "0"))) {
            views.setTextViewTextSize(R.id.alarmText, TypedValue.COMPLEX_UNIT_SP, 12);
            views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 16);
            views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 8);
            views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            views.setTextViewTextSize(R.id.alarmText, TypedValue.COMPLEX_UNIT_SP, 15);
            views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 20);
            views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 10);
            views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        
        // update icon
        String widgeticon = "";
        widgeticon = pref.getString("keywidgeticon", "");
        // The default icon is set first, so an empty or unrecognised keywidgeticon value keeps it
        // and only an exact match below overrides it.
        views.setImageViewResource(R.id.icon, IC_LAUNCHER);

        if (widgeticon.equals("ACTION_LAUNCH_BLUE")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
        } else if (widgeticon.equals("ACTION_LAUNCH")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_pink);
        } else if (widgeticon.equals("ACTION_LAUNCH_PLANE_BLUE")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane);
        } else if (widgeticon.equals("ACTION_LAUNCH_PLANE_PINK")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_pink);
        } else if (widgeticon.equals("ACTION_LAUNCH_PLANE_MONO")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_mono);
        } else if (widgeticon.equals("ACTION_LAUNCH_SIMPLE_GREEN")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_green);
        } else if (widgeticon.equals("ACTION_LAUNCH_SIMPLE_RED")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_red);
        } else if (widgeticon.equals("ACTION_LAUNCH_SIMPLE_NONBACK")) {
            views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple);
        }

        // Advance the mode before reading it back, so the tap's own broadcast redraws in the new
        // mode at once.
        if (UPDATE_BUTTON_INDEX.equals(action)) {
            updateButtonIndex(pref);
        }

        //readshared pref.
        int index = pref.getInt(WIDGET_BUTTON_INDEX, 0);

        // get next alarm time
       Bundle extras = intent.getExtras();
        // Extras are used only when both keys are present; their values must be a Long and a
        // String for the casts. Otherwise Alarms is asked directly: element 0 is the time, and
        // element 1 is passed as text to Alarm, whose label is then shown.
        if ((extras != null) && (extras.get("newalarmtime") != null) && (extras.get("nextalarmname") != null)) {
            nexttime = (Long) extras.get("newalarmtime");
            nextalarmname = (String) extras.get("nextalarmname");
        } else {
            long[] nextTime = Alarms.getNextTime(context, false);
            nexttime = nextTime[0];
           Alarm myAlarm = new Alarm(context, String.valueOf(nextTime[1]));
            nextalarmname = myAlarm.label;
        }

        // An empty label falls back to the generic alarm text. Longer labels keep their first 10
        // characters, so "Morning workout" becomes "Morning wo".
        if (nextalarmname.equals("")) {
            nextalarmname = context.getString(R.string.alarm_alarm_text);
        }
        if (nextalarmname.length() > 10) {
            nextalarmname = nextalarmname.substring(0, 10);
        }
        Intent intent1 = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);

        // In mode 2 a tap on the widget body opens SmartAlarmActivity with the quick-timer action.
        // In modes 0 and 1 it opens the activity with the next-alarm action.
        if (index == 2) {
            //timer intent
            intent1.setAction(LAUNCH_QUICK_TIMER);
        } else {
            intent1.setAction(ACTION_LAUNCH_NEXT);
        }
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_IMMUTABLE);

        // The body click target is each layout's root view, whose id differs per layout. This
        // switch must therefore list the same cases, in the same order, as the layout switch
        // above.
        switch (Integer.parseInt(widgettype)) {
            case 0:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget, pendingIntent1);
                break;
            case 1:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget1, pendingIntent1);
                break;
            case 2:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget2, pendingIntent1);
                break;
            case 3:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget3, pendingIntent1);
                break;
            case 4:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_pink1, pendingIntent1);
                break;
            case 5:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_pink2, pendingIntent1);
                break;
            case 6:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_pink3, pendingIntent1);
                break;
            case 7:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_white1, pendingIntent1);
                break;
            case 8:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_white2, pendingIntent1);
                break;
            case 9:
                views.setOnClickPendingIntent(R.id.nextalarmiconwidget_white3, pendingIntent1);
                break;
            default:
                break;
        }

        // Tapping the icon cycles the widget mode
       Intent updateIntent = getWidgetIntent(context);
        updateIntent.setAction(UPDATE_BUTTON_INDEX);

        // Request code 0 and its own action keep this PendingIntent separate from the INTENT_ID
        // update one. FLAG_UPDATE_CURRENT reuses it across redraws.
        PendingIntent pendingUpdate = PendingIntent.getBroadcast(context.getApplicationContext(), 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.icon, pendingUpdate);

            // Mode 0 shows a fixed time that needs no ticking. It drops the screen receivers
            // registered at the top of this method and the per-second timer before drawing.
            if (index == 0) {
                try {
                    if (screenOnReceiver != null) {
                        context.unregisterReceiver(screenOnReceiver);
                        screenOnReceiver = null;
                    }
                    if (screenOffReceiver != null) {
                        context.unregisterReceiver(screenOffReceiver);
                        screenOffReceiver = null;
                    }
                } catch (Exception e) {
                }

                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }

                //next alarm
                nextAlarmTime(pref, context);

            } else if (index == 1) {

                // Mode 1 stops the per-second timer, which only mode 2 uses. countdownAlarm then
                // schedules its own minute-aligned updates.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                countdownAlarm(pref, context);

            } else {
                // Any index other than 0 or 1 runs the per-second quick-timer countdown.
                countdownTimer(pref, context);
            }
        }

    /**
     * Update widget button
     * @param pref
     */
    private void updateButtonIndex(SharedPreferences pref) {

        SharedPreferences.Editor editor = pref.edit();

        int index = pref.getInt(WIDGET_BUTTON_INDEX, 0);
        // Cycles 0 → 1 → 2 → 0. Any unexpected stored value also lands on 0.
        if (index == 0) {
            index = 1;
        } else if (index == 1) {
            index = 2;
        } else {
            index = 0;
        }

        //Save
        editor = pref.edit();
        editor.putInt(WIDGET_BUTTON_INDEX, index);
        editor.commit();
    }

    /**
     * Next alarm setting.
     * @param pref
     * @param context
     */
    private void nextAlarmTime(SharedPreferences pref, Context context) {

        String ampm = "";
        String formattedTime = "";
        String dateText = "";
        String dayOfWeekText = "";

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nexttime);

        // When there is no alarm, alarmText shows the generic alarm text above "none", and the
        // time and am/pm views are hidden.
        if (nexttime == Long.MAX_VALUE) {

            formattedTime = context.getString(R.string.none);
            views.setTextViewText(R.id.day, "");
            views.setViewVisibility(R.id.timeDisplay, View.GONE);
            views.setViewVisibility(R.id.am_pm, View.GONE);
            views.setTextViewText(R.id.alarmText, context.getString(R.string.alarm_alarm_text)+ "\n" + formattedTime);
        } else {
            // Otherwise the time and the am/pm marker come from the Alarms helpers. The day line
            // joins the locale's medium date with the short weekday name, which " E" supplies with
            // a leading space.
            formattedTime = Alarms.formatTimeonlytime(context, cal);
            ampm = Alarms.formatTimeonlyampm(context, cal);

            Date alarmDate = cal.getTime();
            DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            dateText = mediumDateFormat.format(alarmDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" E", Locale.getDefault());
            dayOfWeekText = simpleDateFormat.format(alarmDate);
            views.setTextViewText(R.id.day, dateText + dayOfWeekText);
            views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
            views.setViewVisibility(R.id.am_pm, View.VISIBLE);
            views.setTextViewText(R.id.alarmText, nextalarmname);
        }
        // Lines from here run in both branches. In the no-alarm branch timeDisplay is hidden, so
        // the "none" text set on it never shows.
        views.setViewVisibility(R.id.day, View.VISIBLE);

        views.setTextViewText(R.id.timeDisplay, formattedTime);
        views.setTextViewText(R.id.am_pm, ampm);

        // The component name addresses every placed instance of this provider, so all of them
        // receive the same views.
        ComponentName thisWidget = getComponentName(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

    /**
     * countdownAlarm
     * @param pref
     * @param context
     */
    private void countdownAlarm(SharedPreferences pref, Context context) {

        // With no alarm, the label sits above "none" and the time view is hidden. Further down,
        // the pending update is cancelled rather than scheduled.
        if (nexttime == Long.MAX_VALUE) {

            String noneText = context.getString(R.string.none);
            views.setViewVisibility(R.id.timeDisplay, View.GONE);
            views.setTextViewText(R.id.alarmText, nextalarmname+ "\n" + noneText);

        } else {

            // Remaining time uses long integer division, so floor changes nothing. For example,
            // 3,723,000 ms left is 3723 s, giving hour 1 and minute 2 (123 s / 60).
            int hour = (int)(Math.floor(( nexttime - System.currentTimeMillis() )/1000/3600));
            int minute = (int)(Math.floor(( nexttime - System.currentTimeMillis() )/1000%3600/60));

            // Under an hour, the minutes go into the large time view. When minute is 0, that view
            // shows the less-than-one-minute text instead.
            if (hour == 0) {

                String alarmtime = null;
                alarmtime = context.getString(R.string.custom_timer_time_minute, minute) +context.getString(R.string.after);

                views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
                if (minute < 1) {
                    views.setTextViewText(R.id.timeDisplay, context.getString(R.string.less_than_one_minute));
                } else {
                    views.setTextViewText(R.id.timeDisplay,  alarmtime);
                }

                views.setTextViewText(R.id.alarmText, nextalarmname);

            } else {

                String alarmtime = null;
                // From 24 hours on, whole days are split off. For example, 50 hours 7 minutes
                // shows "2" plus the and_days text, a line break, then the time text for 2 h 7
                // min.
                if (hour >= 24) {
                    alarmtime =  (int)(Math.floor(hour / 24)) + context.getString(R.string.and_days) + "\n" +
                            context.getString(R.string.custom_timer_time, hour % 24,minute) +context.getString(R.string.after);
                } else {
                    alarmtime = context.getString(R.string.custom_timer_time, hour, minute) +context.getString(R.string.after);
                }
                // From one hour upward the whole countdown goes into alarmText, so the large time
                // view is hidden.
                views.setViewVisibility(R.id.timeDisplay, View.GONE);
                views.setTextViewText(R.id.alarmText,  nextalarmname + "\n" + alarmtime);
            }
        }

        // The day and am/pm views are not used by the countdown.
        views.setViewVisibility(R.id.day, View.GONE);
        views.setViewVisibility(R.id.am_pm, View.GONE);

        intentCountdown = getWidgetIntent(context);
        intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        pendingCountdown = PendingIntent.getBroadcast(
                context.getApplicationContext(), INTENT_ID, intentCountdown, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        current_interval = INTERVAL_MINUTE;

        serviceIntent = getServiceIntent(context);

        // With no alarm, or when disabled, the pending update is cancelled, so the countdown stops
        // refreshing until another broadcast arrives.
        if ((nexttime == Long.MAX_VALUE) || desabledFlug) {
            alarmManagerCountdown.cancel(pendingCountdown);
        } else {
            // Schedule the next update at the start of the next interval
            long now = System.currentTimeMillis() + 1;
            // Fires at the next whole minute of epoch time. For example, now + 1 = 125,001 ms
            // gives 125,001 % 60,000 = 5,001, so the alarm is set for 180,000. The +1 moves an
            // exact boundary to the following minute instead of firing at once. Each firing runs
            // onReceive, which in mode 1 schedules the next one.
            alarmManagerCountdown.set(AlarmManager.RTC_WAKEUP, now + current_interval - now % current_interval, pendingCountdown);
        }

        thisWidget = getComponentName(context);
        manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);

    }

    /**
     * Countdown Timer
     */
    protected void countdownTimer(final SharedPreferences pref, final Context context) {

        intentCountdown = getWidgetIntent(context);
        intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        pendingCountdown = PendingIntent.getBroadcast(
                context.getApplicationContext(), INTENT_ID, intentCountdown, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        current_interval = INTERVAL;
        serviceIntent = getServiceIntent(context);

        // If neither quick timer is enabled, or the widget is disabled, ticking stops. The view
        // then shows a placeholder under the timer label, and the pending update is cancelled.
        if ((!pref.getBoolean("keyenable11", false) && !pref.getBoolean("keyenable12", false)) || desabledFlug) {

            //timer
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            views.setTextViewText(R.id.timeDisplay, "--:--:--");
            views.setTextViewText(R.id.alarmText, context.getString(R.string.timer));
            alarmManagerCountdown.cancel(pendingCountdown);
        } else {
            // Any running timer is cancelled before a new one starts, so repeated updates never
            // leave two tasks ticking.
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }

            // The Handler is bound to the thread running onReceive, the main thread. Each tick's
            // view update is posted there instead of running on the Timer's own thread.
            final Handler handler = new Handler();
            if (timer == null) {
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    // Ticks counted by this task alone; each new timer starts again from 0.
                    int count = 0;

                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                count++;

                                //duration
                                int hour = (int) (Math.floor(getTimerDration(pref) / 3600));
                                int minute = (int) (Math.floor((getTimerDration(pref) % 3600) / 60));
                                int second = (int) (Math.floor((getTimerDration(pref) % 3600) % 60));
                                String alarmtime = null;

                                // Once the chosen end time has passed, any nonzero negative
                                // duration makes at least one part negative. For example, −5 s
                                // gives second −5, so the placeholder is shown. A duration of
                                // exactly 0 shows "00:00:00".
                                if (hour < 0 || minute < 0 || second < 0) {
                                    alarmtime = "--:--:--";
                                } else {
                                    // Each part is zero-padded to two digits. Hours of 100 or more
                                    // show three.
                                    alarmtime = (hour > 9 ? String.valueOf(hour) : "0" + hour) + ":"
                                            + (minute > 9 ? String.valueOf(minute) : "0" + minute) + ":"
                                            + (second > 9 ? String.valueOf(second) : "0" + second);
                                }

                                nextalarmname = getTimerName(pref, context);

                                views.setTextViewText(R.id.alarmText, nextalarmname);
                                views.setTextViewText(R.id.timeDisplay, alarmtime);
                                thisWidget = getComponentName(context);
                                manager = AppWidgetManager.getInstance(context);
                                manager.updateAppWidget(thisWidget, views);

                                //After 300 ticks, trigger an update and stop the timer.
                                if (count > 299) {
                                    // After 300 one-second ticks, about five minutes, an alarm is
                                    // set at time 0. Because that time is already past, the update
                                    // broadcast is delivered right away. onReceive then runs mode
                                    // 2 again, which starts a fresh timer while a quick timer is
                                    // still enabled.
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
                // First tick immediately, then one every 1000 ms at a fixed rate.
                timer.scheduleAtFixedRate(task, 0, 1000); //1000 is interval,0 is starttime
            }
        }
        // Applied in both branches: the time view stays visible, and day and am/pm stay hidden.
        views.setViewVisibility(R.id.day, View.GONE);
        views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
        views.setViewVisibility(R.id.am_pm, View.GONE);
        thisWidget = getComponentName(context);
        manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(thisWidget, views);
    }

    /**
     * Get duration
     * @param pref
     * @return
     */
    private long getTimerDration(SharedPreferences pref) {

        long time11 = 0;
        long time12 = 0;
        time11 = pref.getLong("keyTime11", 0);
        time12 = pref.getLong("keyTime12", 0);

        // Picks the timer to count. If only one end time is set (above 0 with the other 0), that
        // one is used. If both are set, the earlier one is used, with ties going to time12. If
        // both are 0, the else branch returns −now/1000, which shows the placeholder. The result
        // is whole seconds left, truncated toward zero.
        if ((time11 > 0) && (time12 == 0)) {
            //time11
            return (time11 - System.currentTimeMillis()) / 1000;
        } else if ((time11 == 0) && (time12 > 0)) {
            //time12
            return (time12 - System.currentTimeMillis()) / 1000; //second
        } else if (time11 < time12) {
            //time11
            return (time11 - System.currentTimeMillis()) / 1000;
        } else {
            //time12
            return (time12 - System.currentTimeMillis()) / 1000;
        }
    }

    /**
     * Get name
     * @param pref
     * @param context
     * @return
     */
    private String getTimerName(SharedPreferences pref, Context context) {
        long time11 = pref.getLong("keyTime11", 0);
        long time12 = pref.getLong("keyTime12", 0);
        String label11 = pref.getString("keylabel11", "");
        String label12 = pref.getString("keylabel12", "");
        // Empty labels get the default timer names. The selection below mirrors getTimerDration so
        // that the name and the time come from the same timer, and the two must be changed
        // together.
        if (label11.equals("")) {
            label11 = context.getString(R.string.timer_1);
        }

        if (label12.equals("")) {
            label12 = context.getString(R.string.timer_2);
        }

        if ((time11 > 0) && (time12 == 0)) {
            //time11
            return  label11;
        } else if ((time11 == 0) && (time12 > 0)) {
            //time12
            return   label12;
        } else if (time11 < time12) {
            //time11
            return  label11;
        } else {
            //time12
            return  label12;
        }

    }

     /**
     * Create this widget intent
     * @param context
     * @return
     */
    private static Intent getWidgetIntent(Context context) {
        // Explicit intent addressed to this provider class, used for the update and icon-tap
        // broadcasts.
        final Intent intent = new Intent(context.getApplicationContext(),
                NextAlarmPinkIconWidget.class);

        return intent;
    }

    /**
     * Create intent for widget service class
     * @param context
     * @return
     */
    private static Intent getServiceIntent(Context context) {
        // Explicit intent addressed to the nested service. Both countdown methods store it in
        // serviceIntent.
        final Intent intent = new Intent(context,
                NextAlarmPinkIconWidgetService.class);

        return intent;
    }

    /**
     * Get intent component name.
     * @param context
     * @return
     */
    private static ComponentName getComponentName(Context context) {
        // Component used with updateAppWidget, which targets all placed instances of this widget
        // at once.
        final ComponentName componentName = new ComponentName(context,
                NextAlarmPinkIconWidget.class);

        return componentName;
    }

    /**
     * NextAlarmPinkIconWidgetService class.
     * for foreground.
     */
   public static class NextAlarmPinkIconWidgetService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onStart(Intent intent, int startid) {
            // On API 26 and above, the service creates a silent channel and runs in the
            // foreground, showing the countdown notification under id 23234.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("RUNNING_NOTIFICATION", getString(R.string.running_noti),NotificationManager.IMPORTANCE_NONE);
                manager.createNotificationChannel(channel);
                channel.setShowBadge(false);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"RUNNING_NOTIFICATION");
                builder.setContentTitle(getString(R.string.running_countdown));
                builder.setSmallIcon(R.drawable.stat_notify_alarm);

                startForeground(23234,builder.build());

            }

            // Registers the provider's shared static receivers on the service's own context.
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            registerReceiver(screenOnReceiver, filter);
            filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, filter);
        }

        @Override
        public void onDestroy() {
           super.onDestroy();

            // Unregisters and clears the static receivers so the provider's next onReceive
            // registers a fresh pair. Failures are ignored.
            try {
                if (screenOnReceiver != null) {
                    unregisterReceiver(screenOnReceiver);
                    screenOnReceiver = null;
                }
                if (screenOffReceiver != null) {
                    unregisterReceiver(screenOffReceiver);
                    screenOffReceiver = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * ScreenOnServiceReceiver class
     */
    private class ScreenOnServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

                // Request a widget update one second after the screen turns on
                final Intent intent1 = getWidgetIntent(context);
                intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // Local one-shot timer. After firing, the task cancels it so its thread ends.
                Timer timer = new Timer();
                //start timer
                timer.schedule(new TimerTask() {
                    public void run() {

                        //delete timer
                        timer.cancel();
                        timer.purge();

                        // A trigger time of 0 is already past, so the update broadcast is
                        // delivered at once and redraws the widget right after the screen comes
                        // on.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);

                    }
                }, 1000);

            }
        }

    /**
     *  ScreenOffServiceReceiver class
     */
    private class ScreenOffServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

                final Intent intent1 = getWidgetIntent(context);
                intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                // Stop the countdown timer while the screen is off
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }

                // One second later, the shared INTENT_ID PendingIntent is cancelled, dropping any
                // pending minute update. The screen-on receiver sets a new one.
                Timer timer = new Timer();
                //start timer
                timer.schedule(new TimerTask() {
                    public void run() {

                        //delete timer
                        timer.cancel();
                        timer.purge();

                        alarmManager.cancel(pendingIntent);
                    }
                }, 1000);
            }
        }
     }
