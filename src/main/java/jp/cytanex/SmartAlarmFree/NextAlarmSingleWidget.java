/*
 * Drives a home-screen widget that shows one of three things, chosen by the "keywidgetdispchange"
 * preference: the next alarm's time and date ("0"), a countdown to that alarm ("1"), or a
 * per-second countdown of the quick timers (any other value). Each broadcast enters onReceive,
 * which reads preferences, builds the chosen layout with its text colour, text size, icon and tap
 * action, and then hands off to nextAlarmTime, countdownAlarm or countdownTimer to fill in the
 * text and push the RemoteViews. Later refreshes come from an AlarmManager broadcast of
 * ACTION_APPWIDGET_UPDATE back to this provider under INTENT_ID. In timer mode, a one-second Timer
 * held in a static field also refreshes the widget. Static screen-on and screen-off receivers,
 * registered from onReceive, fire or cancel that broadcast about one second after the screen
 * changes.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NextAlarmSingleWidget extends AppWidgetProvider {

	/**
	 * Static, so the same receivers are seen by onReceive, onDisabled and the service; null means
	 * not registered, and every unregister path sets the field back to null so a later onReceive
	 * registers again.
	 */
	private static BroadcastReceiver screenOnReceiver;
	private static BroadcastReceiver screenOffReceiver;

	private static final String ACTION_LAUNCH_NEXT = "ACTION_LAUNCH_BLUE_NEXT";
	private static final String LAUNCH_QUICK_TIMER = "LAUNCH_QUICK_TIMER_BLUE";
	private static final int IC_LAUNCHER = R.drawable.ic_launcher_small;

	/**
	 * Refresh period of the alarm countdown in ms; also the grid that the next fire time is
	 * rounded up to.
	 */
	private static final long INTERVAL_MINUTE = 60000L;
	/**
	 * Ten seconds; assigned to current_interval in timer mode.
	 */
	private static final long INTERVAL = 10000L;
	private static long current_interval = INTERVAL_MINUTE; // unit: msec.
	/**
	 * One-second display timer for timer mode. It is static, so a later broadcast can stop a timer
	 * that an earlier one started; each stop cancels it, purges it and nulls it.
	 */
	private static Timer timer = null;
	/**
	 * Request code shared by every PendingIntent built here. With the same component and action,
	 * they all resolve to one pending broadcast, so a cancel in one method removes what another
	 * scheduled.
	 */
	private static final int INTENT_ID = Alarms.WIDGET_SINGLE_BLUE_INTENT_ID;
	private Intent serviceIntent;
	private PendingIntent pendingCountdown;
	private AlarmManager alarmManagerCountdown;
	private Intent intentCountdown;

	private AppWidgetManager manager;
	private ComponentName thisWidget;
	private RemoteViews views;

	/**
	 * Long.MAX_VALUE is the "no alarm" value; both alarm display paths test for it.
	 */
	private long nexttime;
	/**
	 * Set only by onDisabled; it blocks receiver registration and makes both countdown modes
	 * cancel the pending refresh.
	 */
	private boolean desabledFlug = false;

	private String nextalarmname = "";
	private boolean showlabel = false;

	private PowerManager pm;

	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);

	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetId) {
		super.onUpdate(context, appWidgetManager, appWidgetId);

	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetId) {
		super.onDeleted(context, appWidgetId);
	}

	/**
	 * Runs when the last widget instance is removed; any exception from unregisterReceiver is
	 * ignored so that both fields are still attempted.
	 */
	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);
		desabledFlug = true;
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
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);

		// Preferences are read again on every broadcast, so changes in settings show on the next
		// refresh.
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);

		showlabel = pre.getBoolean("keywidgetdisplabel", false);
		/* 表示種別 */
		String chang = pre.getString("keywidgetdispchange", "0");
		// In timer mode the alarm lookup is skipped, and nexttime and nextalarmname keep their
		// initial values.
		if (!chang.equals("2")) {
			Bundle bundle = intent.getExtras();
			// A broadcast carrying both extras (newalarmtime as a Long, nextalarmname as a String)
			// is used as given. Otherwise Alarms.getNextTime supplies the time in element 0, and
			// element 1 serves as the id for loading the alarm's label.
			if (bundle == null || bundle.get("newalarmtime") == null || bundle.get("nextalarmname") == null) {
				long[] temptime = Alarms.getNextTime(context, false);
				nexttime = temptime[0];
				Alarm alm1 = new Alarm(context, String.valueOf(temptime[1]));
				nextalarmname = alm1.label;
			} else {
				nexttime = (Long) bundle.get("newalarmtime");
				nextalarmname = (String) bundle.get("nextalarmname");
			}
			// Falls back to the generic alarm text when the label is empty or labels are off, then
			// cuts it to 10 characters; for example "Morning run 6am" (15 chars) becomes "Morning
			// ru".
			if (nextalarmname.equals("") || !showlabel) {
				nextalarmname = context.getString(R.string.alarm_alarm_text);
			}
			if (nextalarmname.length() > 10) {
				nextalarmname = nextalarmname.substring(0, 10);
			}
		}
		// Registration goes through the application context, because the context a manifest
		// receiver is given refuses registerReceiver.
		if (!desabledFlug && screenOnReceiver == null) {
			screenOnReceiver = new ScreenOnServiceReceiver();
			IntentFilter intentOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
			context.getApplicationContext().registerReceiver(screenOnReceiver, intentOn);
		}
		if (!desabledFlug && screenOffReceiver == null) {
			screenOffReceiver = new ScreenOffServiceReceiver();
			IntentFilter intentOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			context.getApplicationContext().registerReceiver(screenOffReceiver, intentOff);
		}

		final String action = intent.getAction();
		String bac = pre.getString("keywidgetbackground", "1");
		// The preference must hold a number from "0" to "9", since parseInt throws on anything
		// else; the same number later picks the matching click target.
		switch (Integer.parseInt(bac)) {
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
		}
		// "1" selects black text and any other value white; both branches set the same five views,
		// so switching back fully restores them.
		if ("1".equals(pre.getString("keywidgettextcolor", "0"))) {
			views.setTextColor(R.id.countdown, 0xff000000);
			views.setTextColor(R.id.timeDisplay, 0xff000000);
			views.setTextColor(R.id.am_pm, 0xff000000);
			views.setTextColor(R.id.day, 0xff000000);
			views.setTextColor(R.id.timertext, 0xff000000);
		} else {
			views.setTextColor(R.id.countdown, 0xffffffff);
			views.setTextColor(R.id.timeDisplay, 0xffffffff);
			views.setTextColor(R.id.am_pm, 0xffffffff);
			views.setTextColor(R.id.day, 0xffffffff);
			views.setTextColor(R.id.timertext, 0xffffffff);
		}
		// "1" is the smaller size set; for example the time goes from 20sp to 16sp.
		if ("1".equals(pre.getString("keywidgettextsize", "0"))) {
			views.setTextViewTextSize(R.id.countdown, TypedValue.COMPLEX_UNIT_SP, 12f);
			views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 16f);
			views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 8f);
			views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 10f);
			views.setTextViewTextSize(R.id.timertext, TypedValue.COMPLEX_UNIT_SP, 16f);
		} else {
			views.setTextViewTextSize(R.id.countdown, TypedValue.COMPLEX_UNIT_SP, 15f);
			views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 20f);
			views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 10f);
			views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 12f);
			views.setTextViewTextSize(R.id.timertext, TypedValue.COMPLEX_UNIT_SP, 20f);
		}

		/* アイコン変更 */
		String icon = pre.getString("keywidgeticon", "");
		// The default icon is set first, so an empty or unknown keywidgeticon value keeps it.
		views.setImageViewResource(R.id.icon, IC_LAUNCHER);
		if (icon.equals("ACTION_LAUNCH_BLUE")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_small);
		} else if (icon.equals("ACTION_LAUNCH")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_pink_small);
		} else if (icon.equals("ACTION_LAUNCH_PLANE_BLUE")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_small);
		} else if (icon.equals("ACTION_LAUNCH_PLANE_PINK")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_pink_small);
		} else if (icon.equals("ACTION_LAUNCH_PLANE_MONO")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_plane_mono_small);
		} else if (icon.equals("ACTION_LAUNCH_SIMPLE_GREEN")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_green_small);
		} else if (icon.equals("ACTION_LAUNCH_SIMPLE_RED")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_red_small);
		} else if (icon.equals("ACTION_LAUNCH_SIMPLE_NONBACK")) {
			views.setImageViewResource(R.id.icon, R.drawable.ic_launcher_simple_small);
		}
		// The icon is shown only while labels are off.
		if (!showlabel) {
			views.setViewVisibility(R.id.icon, View.VISIBLE);
		} else {
			views.setViewVisibility(R.id.icon, View.GONE);
		}

		final Intent nextintent = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);
		// A tap opens the quick-timer screen in timer mode and the next-alarm screen otherwise.
		if ("2".equals(chang)) {
			nextintent.setAction(LAUNCH_QUICK_TIMER);
		} else {
			nextintent.setAction(ACTION_LAUNCH_NEXT);
		}
		final PendingIntent clockIntent = PendingIntent.getActivity(context, 0, nextintent, PendingIntent.FLAG_IMMUTABLE);

		// Each layout has its own root id, so the click target has to follow the background chosen
		// above.
		switch (Integer.parseInt(bac)) {
		case 0:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget,
					clockIntent);
			break;
		case 1:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget1,
					clockIntent);
			break;
		case 2:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget2,
					clockIntent);
			break;
		case 3:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget3,
					clockIntent);
			break;
		case 4:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_pink1,
					clockIntent);
			break;
		case 5:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_pink2,
					clockIntent);
			break;
		case 6:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_pink3,
					clockIntent);
			break;
		case 7:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_white1,
					clockIntent);
			break;
		case 8:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_white2,
					clockIntent);
			break;
		case 9:
			views.setOnClickPendingIntent(R.id.nextalarmsinglewidget_white3,
					clockIntent);
			break;
		}
		// Date mode schedules no refresh of its own, so it unregisters the screen receivers and
		// stops the display timer before drawing.
		if ("0".equals(chang)) {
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
			nextAlarmTime(pre, context);
		} else if ("1".equals(chang)) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			countdownAlarm(pre, context);
		} else {
			countdownTimer(pre, context);
		}

	}

	/**
	 * Shows the alarm as time, am/pm and a short date, plus the label when labels are on. With no
	 * alarm it shows only the countdown view, holding the alarm text and "none" on two lines.
	 */
	private void nextAlarmTime(final SharedPreferences pre, final Context context) {

		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(nexttime);
		if (nexttime == Long.MAX_VALUE) {
			final String no = context.getString(R.string.none);
			views.setTextViewText(R.id.day, "");
			views.setTextViewText(R.id.countdown, context.getString(R.string.alarm_alarm_text) + "\n" + no);
			views.setViewVisibility(R.id.countdown, View.VISIBLE);
			views.setViewVisibility(R.id.timeDisplay, View.GONE);
			views.setViewVisibility(R.id.am_pm, View.GONE);
			views.setViewVisibility(R.id.day, View.GONE);
		} else {
			final String dtime = Alarms.formatTimeonlytime(context, calendar);
			final String am_pm = Alarms.formatTimeonlyampm(context, calendar);
			final Date datefor = calendar.getTime();
			// Matches on a substring of the locale string, so "ja_JP" counts as Japanese. Japanese
			// uses "M/d E", Korean "M. d. E", and other locales "d MMM E", which gives "5 Mar Tue"
			// in English.
			final boolean isJpLocale = Locale.getDefault().toString().contains(Locale.JAPAN.toString());
			final boolean isKrLocale = Locale.getDefault().toString().contains(Locale.KOREA.toString());
			SimpleDateFormat sdf = (isJpLocale) ? new SimpleDateFormat("M/d E", Locale.getDefault())
					: (isKrLocale) ? new SimpleDateFormat("M. d. E", Locale.getDefault())
							: new SimpleDateFormat("d MMM E", Locale.getDefault());
			final String zikan = sdf.format(datefor);
			views.setTextViewText(R.id.day, zikan);
			views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
			views.setViewVisibility(R.id.am_pm, View.VISIBLE);
			views.setTextViewText(R.id.timeDisplay, dtime);
			views.setTextViewText(R.id.am_pm, am_pm);
			views.setViewVisibility(R.id.day, View.VISIBLE);
			if (showlabel) {
				views.setTextViewText(R.id.countdown, nextalarmname);
				views.setViewVisibility(R.id.countdown, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.countdown, View.GONE);
			}
		}
		views.setViewVisibility(R.id.timertext, View.GONE);

		final ComponentName widgetName = getComponentName(context);
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(widgetName, views);
	}

	/**
	 * Writes the time left until the alarm into the countdown view and schedules the next refresh
	 * at the next whole minute.
	 */
	private void countdownAlarm(final SharedPreferences pre, final Context context) {
		String textdis = "";
		String headerText = "";

		if (nexttime == Long.MAX_VALUE) {
			textdis = context.getString(R.string.none);
			headerText = context.getString(R.string.alarm_alarm_text) + "\n";
		} else {
			// Integer division truncates toward zero. Example: 93,900 s left gives hours 26 and
			// minutes 93,900 % 3600 / 60 = 5. An alarm already passed by less than an hour gives
			// hours 0 and minutes of zero or less, which shows as "less than one minute".
			final int hours = (int) Math.floor((nexttime - System.currentTimeMillis()) / 1000L / 3600L);
			final int minutes = (int) Math.floor((nexttime - System.currentTimeMillis()) / 1000L % 3600L / 60L);

			// Under an hour, minutes alone are shown and the label is always in the header. At 24
			// hours or more, the hours are shown mod 24 and whole days go in the header; 26h 5m
			// becomes 2:05 with "1" day. Otherwise the text is hours and minutes with the label
			// only when it is on.
			if (hours == 0) {
				if (minutes < 1) {
					/* 後で1分以内 */
					textdis = context.getString(R.string.less_than_one_minute);
				} else {
					/* 後でx分 */
					textdis = context.getString(R.string.custom_timer_time_minute, minutes)
							+ context.getString(R.string.after);
				}
				headerText = nextalarmname + "\n";
			} else if (hours >= 24) {
				/* x:x後で、y日 */
				final int days = (int) Math.floor(hours / 24);
				textdis = context.getString(R.string.custom_timer_time, hours % 24, minutes)
						+ context.getString(R.string.after);
				if (showlabel) {
					headerText = nextalarmname + "\n" + days + context.getString(R.string.and_days);
				} else {
					headerText = days + context.getString(R.string.and_days);
				}
			} else {
				/* x:x後に */
				textdis = context.getString(R.string.custom_timer_time, hours, minutes)
						+ context.getString(R.string.line_after);
				if (showlabel) {
					headerText = nextalarmname + "\n";
				} else {
					headerText = "";
				}
			}
		}

		views.setTextViewText(R.id.countdown, headerText + textdis);
		views.setViewVisibility(R.id.countdown, View.VISIBLE);
		views.setViewVisibility(R.id.timeDisplay, View.GONE);
		views.setViewVisibility(R.id.am_pm, View.GONE);
		views.setViewVisibility(R.id.day, View.GONE);
		views.setViewVisibility(R.id.timertext, View.GONE);

		// 指定の間隔ごとに更新を実行する
		intentCountdown = getWidgetIntent(context);
		// The broadcast comes back to this provider's onReceive, which redraws and schedules
		// again, giving a one-minute loop.
		intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intentCountdown,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		current_interval = INTERVAL_MINUTE;

		serviceIntent = getServiceIntent(context);
		// With no alarm, or after onDisabled, the pending refresh is cancelled instead of
		// scheduled.
		if (nexttime == Long.MAX_VALUE || desabledFlug) {
			alarmManagerCountdown.cancel(pendingCountdown);
		} else {
			// Rounds up to the next minute. Now 125,000 becomes 125,001, and 125,001 % 60,000 =
			// 5,001, so the fire time is 125,001 + 60,000 − 5,001 = 180,000. The +1 pushes an
			// exact boundary such as 120,000 to 180,000 instead of firing at once.
			final long now = System.currentTimeMillis() + 1;
			final long tsnextfire = now + current_interval - now % current_interval;
			alarmManagerCountdown.set(AlarmManager.RTC_WAKEUP, tsnextfire, pendingCountdown);
		}

		thisWidget = getComponentName(context);
		manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, views);
	}

	/**
	 * Timer mode. When neither quick timer is enabled, or the widget is disabled, it shows dashes
	 * and cancels the refresh. Otherwise it starts a Timer that ticks once per second and redraws
	 * the remaining time. The Handler is created on the calling thread, and each tick posts its
	 * work to it.
	 */
	protected void countdownTimer(final SharedPreferences pref, final Context context) {

		// 指定の間隔ごとに更新を実行する
		intentCountdown = getWidgetIntent(context);
		intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(), INTENT_ID, intentCountdown,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManagerCountdown = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		current_interval = INTERVAL;

		serviceIntent = getServiceIntent(context);

		/** Timerタスク処理 **/
		if (!(pref.getBoolean("keyenable11", false) || pref.getBoolean("keyenable12", false)) || desabledFlug) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			views.setTextViewText(R.id.timertext, "--:--:--");
			alarmManagerCountdown.cancel(pendingCountdown);
		} else {
			// Any earlier timer is stopped first, so that only one run writes to the widget.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			final Handler handler = new Handler();
			if (timer == null) {
				timer = new Timer();
				final TimerTask timertask = new TimerTask() {
					int count = 0;

					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								count++;
								// Example: 3,725 s left gives 01:02:05. If any part is negative
								// the display shows dashes; −30 s gives hour 0, min 0 and sec −30,
								// which shows dashes.
								int hour = (int) Math.floor(getTimerDration(pref) / 3600L);
								int min = (int) Math.floor(getTimerDration(pref) % 3600L / 60L);
								int sec = (int) Math.floor(getTimerDration(pref) % 3600L % 60L);
								String dis;
								if (hour >= 0 && min >= 0 && sec >= 0) {
									dis = (hour > 9 ? String.valueOf(hour) : "0" + hour)
											+ ":" + (min > 9 ? String.valueOf(min) : "0" + min)
											+ ":" + (sec > 9 ? String.valueOf(sec) : "0" + sec);
								} else {
									dis = "--:--:--";
								}
								views.setTextViewText(R.id.timertext, dis);
								thisWidget = getComponentName(context);
								manager = AppWidgetManager.getInstance(context);
								manager.updateAppWidget(thisWidget, views);
								// After the 300th tick, about five minutes, it fires the refresh
								// broadcast at time 0, which is already past and so delivers at
								// once, and then stops. The next onReceive starts a fresh run.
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
				timer.scheduleAtFixedRate(timertask, 0, 1000);
			}
		}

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
	 * keyTime11 and keyTime12 hold end times in ms, with 0 meaning not running. Returns the whole
	 * seconds left on the one running timer, or on the earlier of the two. When both are 0 the
	 * result is negative, which shows as dashes.
	 */
	private long getTimerDration(final SharedPreferences pref) {
		final long mtimera1 = pref.getLong("keyTime11", 0);
		final long mtimera2 = pref.getLong("keyTime12", 0);
		if (mtimera1 > 0 && mtimera2 == 0) {
			// タイマー１のみ動作中の場合
			return (mtimera1 - System.currentTimeMillis()) / 1000;
		} else if (mtimera1 == 0 && mtimera2 > 0) {
			// タイマー２のみ動作中の場合
			return (mtimera2 - System.currentTimeMillis()) / 1000;
		} else if (mtimera1 < mtimera2) {
			// タイマー１、２同時動作中
			return (mtimera1 - System.currentTimeMillis()) / 1000;
		} else {
			return (mtimera2 - System.currentTimeMillis()) / 1000;
		}
	}

	/**
	 * Explicit intent to this provider; it is the base of every self-addressed update broadcast.
	 */
	private static Intent getWidgetIntent(final Context context) {
		return new Intent(context.getApplicationContext(), NextAlarmSingleWidget.class);
	}

	private static Intent getServiceIntent(final Context context) {
		return new Intent(context, NextAlarmBlueIconSingleWidgetService.class);
	}

	/**
	 * Identifies every instance of this provider, so each updateAppWidget call redraws them all
	 * with the same views.
	 */
	private static ComponentName getComponentName(final Context context) {
		return new ComponentName(context, NextAlarmSingleWidget.class);
	}

	/**
	 * On Android O and later it raises itself to the foreground with a silent notification
	 * channel, then registers the static screen receivers on its own context. onDestroy
	 * unregisters them and nulls the fields.
	 */
	public static class NextAlarmBlueIconSingleWidgetService extends Service {
		@Override
		public IBinder onBind(final Intent intent) {
			return null;
		}

		@Override
		public void onStart(final Intent intent, final int startId) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				final NotificationManager mgr = (NotificationManager) this
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				NotificationChannel channel = new NotificationChannel("RUNNING_NOTIFICATION",
						getString(R.string.running_noti), NotificationManager.IMPORTANCE_NONE);
				mgr.createNotificationChannel(channel);
				channel.setShowBadge(false);

				NotificationCompat.Builder ncb = new NotificationCompat.Builder(this, "RUNNING_NOTIFICATION");
				ncb.setContentTitle(getString(R.string.running_countdown));
				ncb.setSmallIcon(R.drawable.stat_notify_alarm);
				startForeground(23234, ncb.build());
			}
			IntentFilter intentOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
			registerReceiver(screenOnReceiver, intentOn);
			IntentFilter intentOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenOffReceiver, intentOff);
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
			} catch (Exception e) {
			}
		}
	}

	/**
	 * One second after the screen turns on, asks AlarmManager to deliver the update broadcast at
	 * time 0, which means at once; the one-shot timer cancels itself inside its own task.
	 */
	private class ScreenOnServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final Intent intent1 = getWidgetIntent(context);
			intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			final PendingIntent pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(),
					INTENT_ID, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

			final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					timer.purge();
					alarmManager.set(AlarmManager.RTC_WAKEUP, 0, pendingCountdown);
				}
			}, 1000);

		}
	}

	/**
	 * When the screen turns off, stops the display timer at once and, one second later, cancels
	 * the pending update broadcast set by countdownAlarm or countdownTimer.
	 */
	private class ScreenOffServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final Intent intent1 = getWidgetIntent(context);
			intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			final PendingIntent pendingCountdown = PendingIntent.getBroadcast(context.getApplicationContext(),
					INTENT_ID, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			final Timer timer2 = new Timer();
			timer2.schedule(new TimerTask() {
				@Override
				public void run() {
					timer2.cancel();
					timer2.purge();
					alarmManager.cancel(pendingCountdown);
				}
			}, 1000);
		}
	}
}
