/*
 * Drives a home-screen widget with two one-tap countdown timer slots, keeping all of its state in
 * default SharedPreferences and in static fields that outlive a single broadcast. Each button tap
 * comes back to onReceive as a broadcast, which handles the action, rebuilds the RemoteViews from
 * the style preferences and redraws every instance. The widget has two display modes: the end time
 * of the selected timer, or a live countdown. In countdown mode a static java.util.Timer redraws
 * once a second, and it is restarted through a wake-up alarm that sends an update broadcast.
 * Screen-on and screen-off receivers start and stop that cycle.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Anything that must survive from one broadcast to the next is static or stored in preferences,
 * because instance fields such as views are rebuilt on every onReceive call.
 */
public class OneTapTimerWidget extends AppWidgetProvider {


	/**
	 * Rebuilt at the start of each onReceive and changed by every later step, so the helper
	 * methods must run after the layout has been chosen.
	 */
	private RemoteViews views;
	private boolean desabledFlug = false;
	private String nextalarmname = "";
	/**
	 * Selected slot, 1 or 2; the alarm id and preference suffix for a slot is this value plus 10,
	 * so slot 1 uses "11".
	 */
	private static int widget_timer_index;
	/**
	 * These action strings are put on the button click intents and switched on in onReceive, so
	 * the click intents and the switch must use the same values.
	 */
	private static final String START_STOP = "START_STOP";
	private static final String UPDATE_BUTTON_INDEX = "UPDATE_BUTTON_INDEX_TIMER";
	private static final String TIME_SET = "TIME_SET";
	private static final String TIMER_INDEX = "TIMER_INDEX";
	/**
	 * Preference holding the display mode: 0 shows the alarm end time, 1 shows the live countdown.
	 */
	private static final String WIDGET_BUTTON_INDEX = "WIDGET_BUTTON_INDEX_TIMER";
	private static final String WIDGET_TIMER_INDEX = "WIDGET_TIMER_INDEX";
	
	private static final int IC_LAUNCHER = R.drawable.ic_launcher;
	/**
	 * Request code for the update PendingIntent. The countdown and both screen receivers build the
	 * same action with this code, so each gets the same PendingIntent and can cancel an alarm
	 * another one set.
	 */
	private static final int INTENT_ID = 999996;

	/**
	 * Shared by every provider instance and by the screen-off receiver, so whichever code path
	 * starts a new countdown must cancel and null the old timer first.
	 */
	private static Timer timer;
	// CurrentTimeを更新するインターバル（ミリ秒）
	private static final long INTERVAL_MINUTE = 1000 * 60;
	private static long current_interval = INTERVAL_MINUTE;
	private static final long INTERVAL = 1000 * 10;
	// アラート更新用
	private PowerManager pm;
	private PendingIntent pendingCountdown;
	private AlarmManager alarmManagerCountdown;
	private Intent serviceIntent;
	private static final String ACTION_LAUNCH_NEXT = "ACTION_LAUNCH_BLUE_NEXT";
	private Intent intentCountdown;


	private AppWidgetManager manager;
	private ComponentName thisWidget;
	private long nexttime;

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
	

	/**
	 * Runs when the last widget instance is removed: it resets the display mode and drops the
	 * screen receivers.
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		desabledFlug = true;
		// ボタンの状態を初期値に戻す
		pref.edit();
		// Resetting to 0 means a newly placed widget starts in end-time mode.
		final SharedPreferences.Editor editor = pref.edit();
		editor.putInt(WIDGET_BUTTON_INDEX, 0);
		editor.commit();
		
		// Any exception from unregistering, such as a receiver that is no longer registered, is
		// swallowed, and the field is then left as it was.
		try {
			if (screenOnReceiver != null) {
				context.unregisterReceiver(
						screenOnReceiver);
				screenOnReceiver = null;
			}
			if (screenOffReceiver != null) {
				context.unregisterReceiver(
						screenOffReceiver);
				screenOffReceiver = null;
			}
		} catch (Exception e) {}
		
	}
	
	/**
	 * Static, so later broadcasts can see whether a receiver is already registered and avoid
	 * registering it twice.
	 */
	private static BroadcastReceiver screenOnReceiver;
	private static BroadcastReceiver screenOffReceiver;
	/**
	 * Order matters: receivers first, then the slot, then the layout and styling, then the action,
	 * then the labels and click intents, and last the mode-specific content and the redraw.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		super.onReceive(context, intent);
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		
		// 画面ONレシーバー生成
		if (!desabledFlug && null == screenOnReceiver) {
			// Registered on the application context, so the receiver outlives this short provider
			// call. onDisabled and end-time mode unregister it again.
			screenOnReceiver = new ScreenOnServiceReceiver();
			// インテントフィルタ生成画面ON
			IntentFilter filtersc_on = new IntentFilter(Intent.ACTION_SCREEN_ON);
			// インテントにより呼び出されるクラスを登録
			context.getApplicationContext().registerReceiver(
					screenOnReceiver, filtersc_on);
		}

		// 画面OFFレシーバ生成
		if (!desabledFlug && null == screenOffReceiver) {
			screenOffReceiver = new ScreenOffServiceReceiver();
			// インテントフィルタ生成画面OFF
			IntentFilter filtersc_off = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			// インテントにより呼び出されるクラスを登録
			context.getApplicationContext().registerReceiver(
					screenOffReceiver, filtersc_off);
		}

		// Defaults to slot 1 when nothing has been stored yet.
		widget_timer_index = pref.getInt(WIDGET_TIMER_INDEX, 1);

        String action = intent.getAction();

		// The style preference is stored as a string and parsed; the default "1" picks the second
		// layout.
		switch (Integer.parseInt(pref.getString("keywidgetbackground","1"))) {
			case 0:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout0);
				break;
			case 1:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout1);
				break;
			case 2:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout2);
				break;
			case 3:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout3);
				break;
			case 4:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout_pink1);
				break;
			case 5:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout_pink2);
				break;
			case 6:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout_pink3);
				break;
			case 7:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout_white1);
				break;
			case 8:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout_white2);
				break;
			case 9:
				views = new RemoteViews(context.getPackageName(),
						R.layout.onetaptimerwidget_layout_white3);
				break;

		}

		// Sets a base colour for every text view; the stopped and unset states below then override
		// some of them with grey.
		if ("1".equals(pref.getString("keywidgettextcolor", "0"))) {
			// テキストカラー
			views.setTextColor(R.id.alarmText,
					Color.BLACK);
			views.setTextColor(R.id.timeDisplay,
					Color.BLACK);
			views.setTextColor(R.id.am_pm,
					Color.BLACK);
			views.setTextColor(R.id.day,
					Color.BLACK);
			views.setTextColor(R.id.start_stop,
					Color.BLACK);
			views.setTextColor(R.id.display_change,
					Color.BLACK);
			views.setTextColor(R.id.timerchange,
					Color.BLACK);
			views.setTextColor(R.id.set,
					Color.BLACK);
		} else {
			// テキストカラー
			views.setTextColor(R.id.alarmText,
					Color.WHITE);
			views.setTextColor(R.id.timeDisplay,
					Color.WHITE);
			views.setTextColor(R.id.am_pm,
					Color.WHITE);
			views.setTextColor(R.id.day,
					Color.WHITE);
			views.setTextColor(R.id.start_stop,
					Color.WHITE);
			views.setTextColor(R.id.display_change,
					Color.WHITE);
			views.setTextColor(R.id.timerchange,
					Color.WHITE);
			views.setTextColor(R.id.set,
					Color.WHITE);
		}

		// Small sizes for "1", otherwise the larger defaults; am_pm and day are always set smaller
		// than the clock.
		if ("1".equals(pref.getString("keywidgettextsize", "0"))) {
			views.setTextViewTextSize(R.id.alarmText, TypedValue.COMPLEX_UNIT_SP, 12);
			views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 16);
			views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 8);
			views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 10);
			views.setTextViewTextSize(R.id.start_stop, TypedValue.COMPLEX_UNIT_SP, 12);
			views.setTextViewTextSize(R.id.display_change, TypedValue.COMPLEX_UNIT_SP, 12);
			views.setTextViewTextSize(R.id.timerchange, TypedValue.COMPLEX_UNIT_SP, 12);
			views.setTextViewTextSize(R.id.set, TypedValue.COMPLEX_UNIT_SP, 12);
		} else {
			views.setTextViewTextSize(R.id.alarmText, TypedValue.COMPLEX_UNIT_SP, 15);
			views.setTextViewTextSize(R.id.timeDisplay, TypedValue.COMPLEX_UNIT_SP, 20);
			views.setTextViewTextSize(R.id.start_stop, TypedValue.COMPLEX_UNIT_SP, 15);
			views.setTextViewTextSize(R.id.display_change, TypedValue.COMPLEX_UNIT_SP, 15);
			views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_SP, 10);
			views.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_SP, 12);
			views.setTextViewTextSize(R.id.timerchange, TypedValue.COMPLEX_UNIT_SP, 15);
			views.setTextViewTextSize(R.id.set, TypedValue.COMPLEX_UNIT_SP, 15);
		}

		// The display-mode toggle only works while the selected timer is running (keyenable true).
		// The mode is read at the next step, so this toggle affects the current redraw.
		if (UPDATE_BUTTON_INDEX.equals(action)) {
			if (pref.getBoolean("keyenable" + (widget_timer_index + 10), false)) {
				updateButtonIndex(pref);
			}
		}

		final int button_index = pref.getInt(WIDGET_BUTTON_INDEX, 0);

		// Tapping a running timer deletes its alarm and refreshes the status bar icon. Tapping a
		// stopped timer starts it from its stored duration, or warns if no duration (0) was ever
		// set.
		if (START_STOP.equals(action)) {
			if (pref.getBoolean("keyenable" + (widget_timer_index + 10), false)) {
				Alarms.deleteAlarm(context, String.valueOf((widget_timer_index + 10)));
				Alarms.checkAlarmsforStatusBarIcon(context);
			} else{

				if(pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0) == 0){
					Toast toast = Toast.makeText(context,
							context.getString(R.string.time_not_set), Toast.LENGTH_LONG);
					ToastMaster.setToast(toast);
					toast.show();
				} else {
					setQuickTimer(pref, context, pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0), widget_timer_index);
				}
			}

		} else if (TIMER_INDEX.equals(action)) {
			// Switches slots 1 and 2 both in preferences and in the static field, so the rest of
			// this call already draws the new slot.
			pref.edit();
			final SharedPreferences.Editor editor = pref.edit();
			if(pref.getInt(WIDGET_TIMER_INDEX, 1) == 1){
				editor.putInt(WIDGET_TIMER_INDEX, 2);
				widget_timer_index = 2;
			} else {
				editor.putInt(WIDGET_TIMER_INDEX, 1);
				widget_timer_index = 1;
			}
			editor.commit();
		} else if (TIME_SET.equals(action)) {
			// Opens the duration editor unless the widget is in countdown mode with the timer
			// running.
			if (!((pref.getInt(WIDGET_BUTTON_INDEX, 0)) == 1 && pref.getBoolean("keyenable" + (widget_timer_index + 10), false))) {
				final Intent setTimerIntent = new Intent(
						context.getApplicationContext(),
						OneTapTimerSetActivity.class);
				setTimerIntent.putExtra("alarmid", widget_timer_index);
				setTimerIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The new-task flag is needed because the activity is started from a broadcast
				// context, not from an activity.
				context.startActivity(setTimerIntent);
			}
		}
		
		// The start/stop label follows the running flag; a stopped timer also greys the time and
		// the mode button.
		if (pref.getBoolean("keyenable" + (widget_timer_index + 10), false)) {
			views.setTextViewText(R.id.start_stop,
					context.getString(R.string.STOP));
		} else {
			// 停止中は暗い色に
			views.setTextViewText(R.id.start_stop,
					context.getString(R.string.START));
			views.setTextColor(R.id.timeDisplay,
					Color.GRAY);
			views.setTextColor(R.id.display_change,
					Color.GRAY);
		}

		// ボタンを状況に応じて変化させる
		if (pref.getInt(WIDGET_BUTTON_INDEX, 0) == 1
				&& pref.getBoolean("keyenable" + (widget_timer_index + 10), false)) {
			views.setTextViewText(R.id.set,
					context.getString(R.string.update));
		} else {
			views.setTextViewText(R.id.set,
					context.getString(R.string.time_set));
		}

		// With no duration stored there is nothing to start, so the start button is greyed as
		// well.
		if(pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0) == 0){
			// 文字色をグレーに
			views.setTextColor(R.id.start_stop,
					Color.GRAY);
		}


		// All four click intents use request code 0 but different actions, and Intent matching
		// compares actions, so the four PendingIntents stay separate and each keeps its own
		// action.
		Intent clickStartStop = getWidgetIntent(context);
		clickStartStop.setAction(START_STOP);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, clickStartStop,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.start_stop, pendingIntent);

		Intent clickTimerIndex = getWidgetIntent(context);
		clickTimerIndex.setAction(TIMER_INDEX);
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, clickTimerIndex,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.timerchange, pendingIntent2);

		Intent clickTimeSet = getWidgetIntent(context);
		clickTimeSet.setAction(TIME_SET);
		PendingIntent pendingIntent3 = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, clickTimeSet,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.set, pendingIntent3);

		Intent clickChangebutton = getWidgetIntent(context);
		clickChangebutton.setAction(UPDATE_BUTTON_INDEX);
		PendingIntent pendingIntent4 = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, clickChangebutton,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.display_change, pendingIntent4);

		// Mode 0 tears down the screen receivers and the countdown timer before drawing the end
		// time; any other value hands off to the countdown.
		if (button_index == 0) {
			// アラートの時刻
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
			// Stops the once-a-second redraw so it cannot overwrite the end-time view just drawn.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			nextAlarmTime(pref, context);
			
		} else {
			countdownTimer(pref, context);
		}
	}

	/**
	 * Flips the mode between 0 and 1; any stored value other than 0 becomes 0.
	 */
	private void updateButtonIndex(SharedPreferences pref) {

		// スイッチと今のステートを設定
		pref.edit();
		final SharedPreferences.Editor editor2 = pref.edit();
		int button_index_on = 0;

		if ((pref.getInt(WIDGET_BUTTON_INDEX, 0)) == 0) {
			button_index_on = 1;
		} else {
			button_index_on = 0;
		}
		editor2.putInt(WIDGET_BUTTON_INDEX, button_index_on);
		editor2.commit();

	}
	/**
	 * Starts slot index as an alarm that fires time milliseconds from now. It stores the enabled
	 * state and labels under the id index+10, schedules the alert and shows a toast with the
	 * length.
	 */
	private void setQuickTimer(SharedPreferences pref, Context context, int time, int index) {

		pref.edit();
		// For example, index 2 gives the id "12", which is used for the Alarm and for every
		// preference key written below.
		final String timer_index = String.valueOf(index + 10);
		
		Alarm alarm = new Alarm(context, timer_index);

		Calendar current_time = Calendar.getInstance();
		current_time.setTimeInMillis(System.currentTimeMillis());
		// The end time is now plus time; current_time is then moved to that same instant, so the
		// hour and minute stored below belong to the end time, not the start.
		alarm.saveTime(context, current_time.getTimeInMillis() + time, alarm.id);
		current_time.setTimeInMillis(current_time.getTimeInMillis() + time);

		final SharedPreferences.Editor editor = pref.edit();
		editor.putInt("keyHour" + timer_index, current_time.getTime().getHours());
		editor.putInt("keyMinutes" + timer_index, current_time.getTime().getMinutes());

			// Writes a default slot name only if no label is stored yet, so a custom name is kept.
			if(pref.getString("keylabel" + timer_index, "").length() == 0){
				if(index == 1){
					editor.putString("keylabel" + timer_index, context
							.getString(R.string.timer_1));
				} else {
					editor.putString("keylabel" + timer_index, context
							.getString(R.string.timer_2));
				}
			}
		editor.putString("keyID" + timer_index, timer_index);
		editor.putBoolean("keyenable" + timer_index, true);

		editor.commit();

		// The preferences are committed before the alert is scheduled, so anything the scheduler
		// reads from them already holds the new values.
		Alarms.setNextAlert(context, alarm.id);

		String message;
		// Chooses the message by range. subMinuteMs and subHourMs hold remainders in milliseconds.
		// For example, 90000 leaves a remainder of 30000, giving 1 min 30 s; 3723000 gives
		// subHourMs 123000 and subMinuteMs 3000, so 1 h, 2 min, 3 s.
		if (time < 60000) {
			message = context.getString(R.string.alarm_timer_set_message_under_minutes, (time/1000));
		} else if(time >= 60000 && time < 3600000){
			int subMinuteMs = time % 60000;
			if(subMinuteMs == 0){
				//分だけの場合
				message = context.getString(R.string.alarm_timer_set_message, (time / 60000));
			} else {
				//分と秒の場合
				message = context.getString(R.string.alarm_timer_set_message_and_seconds, (time-subMinuteMs)/60000, subMinuteMs / 1000);
			}
		} else {
			// For example, 7200000 leaves subHourMs 0 and gives "2 hours"; 3660000 leaves
			// subHourMs 60000 and subMinuteMs 0, so the hour-and-minutes message shows 1 and 1.
			int subHourMs = time % 3600000;
			int subMinuteMs = time % 60000;
			if(subHourMs == 0){
				//時間だけの場合
				message = context.getString(R.string.alarm_timer_set_message_overhour, (time/3600000));
			} else {
				if(subMinuteMs == 0){
					message = context.getString(R.string.alarm_timer_set_message_overhour_andminutes, (time-subHourMs)/3600000, subHourMs / 60000);
				} else {
					int time_seconds = subHourMs % 60000;
					message = context.getString(R.string.alarm_timer_set_message_overhour_andminutes_andseconds, (time-subHourMs)/3600000, (subHourMs - time_seconds) / 60000, time_seconds / 1000);
				}

			}
		}

		Toast.makeText(context, message, Toast.LENGTH_LONG).show();

		// Starting the timer again clears any stored pause time and keeps the duration for the
		// restart screen, as TimerStartScreenActivity.setQuickTimer does.
		final SharedPreferences.Editor edit = pref.edit();
		edit.remove("timer_pause_time");
		edit.putInt("timer_start_time" + timer_index, time);
		edit.commit();

	}
	
	/**
	 * End-time mode. For a running timer it shows the stored trigger time with its AM/PM marker
	 * and date. For a stopped one it hides those and shows the stored duration, or a not-set
	 * message for 0.
	 */
	private void nextAlarmTime(SharedPreferences pref, Context context) {
		// アラートの時刻
		String timeString;
		if (pref.getBoolean("keyenable" + (widget_timer_index + 10), false)){
			Calendar alarmcal = Calendar.getInstance();
			// keyTime for the id holds the trigger time in epoch milliseconds; the default 0 would
			// show the epoch.
			alarmcal.setTimeInMillis(pref.getLong("keyTime" + (widget_timer_index + 10), 0));
			timeString = Alarms.formatTimeonlytime(context,
					alarmcal);
			String amPmText = Alarms.formatTimeonlyampm(
					context, alarmcal);
			Date d = alarmcal.getTime();
			String mdayText = DateFormat.getDateInstance(
					DateFormat.MEDIUM, Locale.getDefault()).format(d);
			// Appends the short weekday name after a leading space, so the date reads as the
			// medium date followed by the day.
			String mdayText2 = new SimpleDateFormat(" E",
					Locale.getDefault()).format(d);

			views.setTextViewText(R.id.day, mdayText + mdayText2);
			views.setViewVisibility(R.id.timeDisplay,
					View.VISIBLE);
			views.setViewVisibility(R.id.am_pm, View.VISIBLE);
			views.setViewVisibility(R.id.day, View.VISIBLE);
			views.setTextViewText(R.id.am_pm, amPmText);
			
		} else {
			views.setViewVisibility(R.id.day, View.GONE);
			views.setViewVisibility(R.id.am_pm, View.GONE);
			if(pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0) == 0){
				timeString = context.getString(R.string.custom_timer_time_not_set);
			} else {
				// All the division here is integer division, so Math.floor changes nothing. For
				// example, 5400000 ms is 5400 s, which gives 1 hour, 30 minutes and 0 seconds,
				// shown as "01:30:00"; hours above 99 show more than two digits.
				int time_hour = (int) Math.floor((pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0)/(1000))/(3600));
				int time_minutes = (int) Math.floor(((pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0)/(1000))%(3600))/(60));
				int time_seconds = (int) Math.floor(((pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0)/(1000))%(3600))%(60));
				String set_hours;
				if(time_hour > 9){
					set_hours = String.valueOf(time_hour);
				} else {
					set_hours = "0" + time_hour;
				}
				String set_minutes;
				if(time_minutes > 9){
					set_minutes = String.valueOf(time_minutes);
				} else {
					set_minutes = "0" + time_minutes;
				}
				String set_seconds;
				if(time_seconds > 9){
					set_seconds = String.valueOf(time_seconds);
				} else {
					set_seconds = "0" + time_seconds;
				}
				timeString = set_hours + ":" + set_minutes + ":" + set_seconds;
			}
		}
		nextalarmname = getTimerName(pref, context);
		views.setTextViewText(R.id.alarmText, nextalarmname);
		views.setTextViewText(R.id.timeDisplay, timeString);
		// アップデートメソッドを呼び出す
		ComponentName componentName = getComponentName(context);
		// Updating by ComponentName redraws every placed instance of this widget with the same
		// views.
		AppWidgetManager.getInstance(context).updateAppWidget(
				componentName, views);
	}
	
	/**
	 * Countdown mode. A running timer gets a fresh once-a-second Timer that redraws the remaining
	 * time; a stopped one shows its stored duration and cancels the pending update alarm.
	 */
	protected void countdownTimer(final SharedPreferences pref, final Context context) {
		
		// Same action and request code as the screen receivers use, so this handle matches their
		// alarm.
		intentCountdown = getWidgetIntent(context);
		intentCountdown.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		pendingCountdown = PendingIntent
				.getBroadcast(context
						.getApplicationContext(), INTENT_ID,
						intentCountdown, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManagerCountdown = (android.app.AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		current_interval	= INTERVAL;
		if (pref.getBoolean("keyenable" + (widget_timer_index + 10), false)) {
			

			
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			// Created on the thread that called onReceive, so the redraw posted from the Timer
			// thread runs on that thread's looper.
			final Handler handler = new Handler();
			if (timer == null) {
				timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					// Belongs to this one task and counts redraws since the countdown started.
					int count =0;
					@Override
					public void run() {
						handler.post(new Runnable() {
							@Override
							public void run() {
								++count;

								// Remaining time is re-read from preferences for each field. For
								// example, 3725 s left gives 1 hour, 125/60 = 2 minutes and 5
								// seconds, shown as "01:02:05".
								int hours = (int) Math.floor(getTimerDration(pref) / 3600);
								int minutes = (int) Math.floor((getTimerDration(pref)%3600)/60);
								int seconds = (int) Math.floor((getTimerDration(pref)%3600)%60);
								String hoursText;
								if(hours > 9){
									hoursText = String.valueOf(hours);
								} else {
									hoursText = "0" +  hours;
								}

								String minutesText;
								if(minutes > 9){
									minutesText = String.valueOf(minutes);
								} else {
									minutesText = "0" +  minutes;
								}
								String secondsText;
								if(seconds > 9){
									secondsText = String.valueOf(seconds);
								} else {
									secondsText = "0" +  seconds;
								}
								// Past the end time, Java's remainder keeps the sign, so at least
								// one field is negative. For example, -5 s gives 0, 0 and -5, and
								// the display shows dashes instead.
								if(hours < 0 || minutes < 0 || seconds < 0){
									hoursText = "--";
									minutesText = "--";
									secondsText = "--";
								}
								String timestr = hoursText+":"+minutesText+":"+secondsText;
								views.setTextViewText(R.id.timeDisplay, timestr);
								thisWidget = getComponentName(context);
								manager =  AppWidgetManager.getInstance(context);
								manager.updateAppWidget(thisWidget, views);
								// After 300 redraws (about five minutes) it sets a wake-up alarm
								// at time 0, which is already past and so fires at once. That
								// alarm sends an update broadcast, which re-enters onReceive and
								// starts a new Timer if the widget is still counting down.
								if(count > 299){
									// 300回更新したらウィジェット更新を予約してタイマーを止める
									alarmManagerCountdown.set(AlarmManager.RTC_WAKEUP,
											0, pendingCountdown);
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
				// The first run is immediate, then one runs each second at a fixed rate.
				timer.scheduleAtFixedRate(timerTask, 0, 1000);
			}
			
		} else {
			// A stopped timer needs no ticking, so any countdown left from an earlier call is
			// ended.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			String timestr;
			if(pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0) == 0){
				timestr = context.getString(R.string.custom_timer_time_not_set);
			} else {
				int time_hour = (int) Math.floor((pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0)/(1000))/(3600));
				int time_minutes = (int) Math.floor(((pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0)/(1000))%(3600))/(60));
				int time_seconds = (int) Math.floor(((pref.getInt("ONE_TAP_TIMER_SET_TIME" + widget_timer_index, 0)/(1000))%(3600))%(60));
				String set_hours;
				if(time_hour > 9){
					set_hours = String.valueOf(time_hour);
				} else {
					set_hours = "0" + time_hour;
				}
				String set_minutes;
				if(time_minutes > 9){
					set_minutes = String.valueOf(time_minutes);
				} else {
					set_minutes = "0" + time_minutes;
				}
				String set_seconds;
				if(time_seconds > 9){
					set_seconds = String.valueOf(time_seconds);
				} else {
					set_seconds = "0" + time_seconds;
				}
				timestr = set_hours + ":" + set_minutes + ":" + set_seconds;
			}

			// アラートオフの場合はアラームを解除
			views.setTextViewText(R.id.timeDisplay, timestr);
			// Cancels any pending update alarm with the shared request code, including one set by
			// the screen-on receiver.
			alarmManagerCountdown.cancel(pendingCountdown);

		}

		nextalarmname = getTimerName(pref, context);
		views.setTextViewText(R.id.alarmText, nextalarmname);

		// The countdown view has no date or AM/PM line, so those are hidden whichever branch ran.
		views.setViewVisibility(R.id.day, View.GONE);
		views.setViewVisibility(R.id.timeDisplay, View.VISIBLE);
		views.setViewVisibility(R.id.am_pm, View.GONE);
		// アップデートメソッドを呼び出す
		thisWidget = getComponentName(context);
		manager =  AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, views);
	}
	
	/**
	 * Remaining whole seconds until the selected slot's trigger time. It reads the slot from
	 * preferences, not the static field, and a missing keyTime gives a large negative value.
	 */
	private long getTimerDration(SharedPreferences pref) {
		return (pref.getLong("keyTime" + (pref.getInt(WIDGET_TIMER_INDEX, 1)+10), 0) - System.currentTimeMillis())/1000;
	}

	/**
	 * Uses the stored label of the selected slot, or the default name for slot 1 or slot 2 when
	 * the label is empty.
	 */
	private String getTimerName(SharedPreferences pref, Context context) {
		String timername = pref.getString("keylabel" + (pref.getInt(WIDGET_TIMER_INDEX, 1)+10), "");
		if(pref.getInt(WIDGET_TIMER_INDEX, 1) == 1){
			if (timername.equals("")) {
				timername = context.getString(R.string.timer_1);
			}
		} else {
			if (timername.equals("")) {
				timername = context.getString(R.string.timer_2);
			}
		}
		return timername;
	}

	/**
	 * 画面ONレシーバ
	 */
	private class ScreenOnServiceReceiver extends BroadcastReceiver {

		public ScreenOnServiceReceiver() {
		}

		/**
		 * 画面ON受信時に発生
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			// After a one-second delay it sets a wake-up alarm at time 0 for an update broadcast,
			// so the widget is redrawn, and the countdown restarted, soon after the screen turns
			// on.
			Intent i = getWidgetIntent(context);
			i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			PendingIntent pi = PendingIntent.getBroadcast(context
					.getApplicationContext(), INTENT_ID, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			final AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// 1秒後にウィジェット更新を予約
			final Timer timer = new Timer();
			// This one-shot Timer is local and cancels itself after firing; it is separate from
			// the static countdown timer.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					timer.purge();
					am.set(AlarmManager.RTC_WAKEUP, 0, pi);
				}
			}, 1000);

		}
	}

	private class ScreenOffServiceReceiver extends BroadcastReceiver {

		public ScreenOffServiceReceiver() {
		}

		/**
		 * 画面OFF受信時に発生
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent i = getWidgetIntent(context);
			i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			PendingIntent pi = PendingIntent.getBroadcast(context
					.getApplicationContext(), INTENT_ID, i, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			final AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// This refers to the static countdown timer, because the local timer is declared only
			// after this block; it stops the once-a-second redraws as soon as the screen goes off.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
			// 画面OFFと同時に起動するのはキャンセル処理
			final Timer timer = new Timer();
			// After one second it cancels the shared update alarm, so a scheduled update does not
			// restart the countdown while the screen is off.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					timer.purge();
					am.cancel(pi);
				}
			}, 1000);
		}
	}

	// データ更新用のIntentを返す
	private static Intent getWidgetIntent(Context context) {

		// An explicit intent to this provider, built on the application context, so each action
		// set on it comes back to onReceive.
		return new Intent(context.getApplicationContext(),
				OneTapTimerWidget.class);
	}

	// ウィジットアップデートは本クラスに記述
	private static ComponentName getComponentName(Context context) {
		// Names this provider class, so updateAppWidget with it reaches every instance at once.
		return new ComponentName(context, OneTapTimerWidget.class);
	}

}
