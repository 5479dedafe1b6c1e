/*
 * Draws the next-alarm widget and handles its Skip and Disable buttons in one receiver. onReceive
 * routes by action: button broadcasts carry the alarm id that button() stored, an update with time
 * and id extras is drawn as given, and any other broadcast asks Alarms.getNextTime for the next
 * alarm. draw builds one RemoteViews from the style kept in Alarm slot 0 and pushes it to every
 * instance of this provider. skip and disable change the alarm's stored state, call into Alarms
 * and then show a toast.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows the next alarm with Skip and Disable buttons for it. Alarms.checkAlarmsforStatusBarIcon
 * sends the update with newalarmtime, nextalarmname and nextalarmid; the buttons come back here.
 */
public class NextAlarmSkipDisableWidget extends AppWidgetProvider {

	/**
	 * onReceive compares against these to tell button taps from update broadcasts.
	 */
	static final String ACTION_SKIP = "jp.cytanex.SmartAlarmFree.WIDGET_SKIP";
	static final String ACTION_DISABLE = "jp.cytanex.SmartAlarmFree.WIDGET_DISABLE";

	// Indexed by keywidgetbackground "0".."9", as in the other widgets.
	private static final int[] LAYOUTS = { R.layout.nextalarmskipdisablewidget_layout0,
			R.layout.nextalarmskipdisablewidget_layout1, R.layout.nextalarmskipdisablewidget_layout2,
			R.layout.nextalarmskipdisablewidget_layout3, R.layout.nextalarmskipdisablewidget_layout_pink1,
			R.layout.nextalarmskipdisablewidget_layout_pink2, R.layout.nextalarmskipdisablewidget_layout_pink3,
			R.layout.nextalarmskipdisablewidget_layout_white1, R.layout.nextalarmskipdisablewidget_layout_white2,
			R.layout.nextalarmskipdisablewidget_layout_white3 };
	/**
	 * Root view of each layout, at the same index as LAYOUTS; it receives the tap that opens the
	 * app.
	 */
	private static final int[] ROOTS = { R.id.nextalarmskipdisablewidget, R.id.nextalarmskipdisablewidget1,
			R.id.nextalarmskipdisablewidget2, R.id.nextalarmskipdisablewidget3,
			R.id.nextalarmskipdisablewidget_pink1, R.id.nextalarmskipdisablewidget_pink2,
			R.id.nextalarmskipdisablewidget_pink3, R.id.nextalarmskipdisablewidget_white1,
			R.id.nextalarmskipdisablewidget_white2, R.id.nextalarmskipdisablewidget_white3 };
	/**
	 * TEXTS, SMALL and NORMAL are parallel: timeDisplay is index 1, so it gets 16sp when small and
	 * 20sp otherwise.
	 */
	private static final int[] TEXTS = { R.id.alarmText, R.id.timeDisplay, R.id.am_pm, R.id.day };
	private static final float[] SMALL = { 12f, 16f, 8f, 10f };
	private static final float[] NORMAL = { 15f, 20f, 10f, 12f };

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// AppWidgetProvider still dispatches its standard actions; the branches below run in
		// addition.
		super.onReceive(context, intent);
		final String action = intent.getAction();
		// An absent id reads as 0, which draw treats as no alarm.
		final int id = intent.getIntExtra(Alarms.NEXT_ALARM_ID_INTENT_EXTRA, 0);
		if (ACTION_SKIP.equals(action)) {
			skip(context, id);
		} else if (ACTION_DISABLE.equals(action)) {
			disable(context, id);
		} else if (intent.hasExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA) && intent.hasExtra(Alarms.NEXT_ALARM_ID_INTENT_EXTRA)) {
			draw(context, intent.getLongExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, Long.MAX_VALUE),
					intent.getStringExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA), id);
		} else {
			// next[0] is the time and next[1] the slot id; the label comes from loading that slot.
			final long[] next = Alarms.getNextTime(context, false);
			draw(context, next[0], new Alarm(context, String.valueOf(next[1])).label, (int) next[1]);
		}
	}

	/** Skips the next occurrence of a repeating alarm; others cannot be skipped. */
	private static void skip(final Context context, final int id) {
		final Alarm alarm = new Alarm(context, String.valueOf(id));
		final int message;
		// Three outcomes: not skippable, already marked to skip (nothing is changed), or the flag
		// is stored now and Alarms.setNextAlert is then called for the same id.
		if (!SmartAlarmActivity.skippable(alarm)) {
			message = R.string.cant_skip_message1;
		} else if (alarm.skipalarm) {
			message = R.string.will_skip;
		} else {
			Alarm.enableskipalarm(true, String.valueOf(id), context);
			Alarms.setNextAlert(context, id);
			message = R.string.done_skip;
		}
		toast(context, message);
	}

	/** Switches the alarm off, as the alarm list's switch does. */
	private static void disable(final Context context, final int id) {
		// The stored enabled flag is cleared, then the alarm itself is turned off, then
		// checkAlarmsforStatusBarIcon sends this widget a fresh update.
		Alarm.updateperf(context, false, String.valueOf(id), true,
				android.preference.PreferenceManager.getDefaultSharedPreferences(context));
		Alarms.enableAlarm(context, id, false);
		Alarms.checkAlarmsforStatusBarIcon(context);
		toast(context, R.string.done_disable);
	}

	private static void toast(final Context context, final int message) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		ToastMaster.setToast(toast);
		toast.show();
	}

	/** Redraws every instance; Long.MAX_VALUE, 0 or id 0 mean that no alarm is set. */
	private static void draw(final Context context, final long time, String name, final int id) {
		// Slot 0 holds the widget style; widgetbackground "0".."9" indexes both LAYOUTS and ROOTS,
		// so "4" picks the pink1 layout and its root.
		final Alarm style = new Alarm(context, 0);
		final int bg = Integer.parseInt(style.widgetbackground);
		final RemoteViews views = new RemoteViews(context.getPackageName(), LAYOUTS[bg]);
		// Only "1" selects the small sizes or black text; any other value gives normal sizes and
		// white text.
		final boolean small = "1".equals(style.widgettextsize);
		for (int i = 0; i < TEXTS.length; i++) {
			views.setTextColor(TEXTS[i], "1".equals(style.widgettextcolor) ? 0xff000000 : 0xffffffff);
			views.setTextViewTextSize(TEXTS[i], TypedValue.COMPLEX_UNIT_SP, small ? SMALL[i] : NORMAL[i]);
		}
		// Any of the three markers counts as no alarm, so a real time paired with id 0 is still
		// shown as none.
		final boolean none = time == Long.MAX_VALUE || time == 0 || id == 0;
		if (none) {
			views.setTextViewText(R.id.alarmText,
					context.getString(R.string.alarm_alarm_text) + "\n" + context.getString(R.string.none));
		} else {
			if (name == null || name.equals("")) name = context.getString(R.string.alarm_alarm_text);
			// Labels longer than 10 characters are cut, so "Morning workout" shows as "Morning
			// wo".
			views.setTextViewText(R.id.alarmText, name.length() > 10 ? name.substring(0, 10) : name);
			final Calendar c = Calendar.getInstance();
			c.setTimeInMillis(time);
			views.setTextViewText(R.id.timeDisplay, Alarms.formatTimeonlytime(context, c));
			views.setTextViewText(R.id.am_pm, Alarms.formatTimeonlyampm(context, c));
			views.setTextViewText(R.id.day,
					DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMMdE"), c));
			// Buttons are bound only when there is an alarm; in the none case they are hidden
			// below instead.
			views.setOnClickPendingIntent(R.id.skip, button(context, ACTION_SKIP, id));
			views.setOnClickPendingIntent(R.id.disable, button(context, ACTION_DISABLE, id));
		}
		// The same views are shown again when an alarm exists, so the widget recovers from an
		// earlier none state.
		final int shown = none ? View.GONE : View.VISIBLE;
		for (int v : new int[] { R.id.timeDisplay, R.id.am_pm, R.id.day, R.id.skip, R.id.disable }) {
			views.setViewVisibility(v, shown);
		}
		final Intent open = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);
		open.setAction(Alarms.ACTION_LAUNCH_BLUE_NEXT);
		// Tapping the widget's root opens SmartAlarmActivity with ACTION_LAUNCH_BLUE_NEXT.
		views.setOnClickPendingIntent(ROOTS[bg], PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, NextAlarmSkipDisableWidget.class)), views);
	}

	private static PendingIntent button(final Context context, final String action, final int id) {
		final Intent intent = new Intent(context.getApplicationContext(), NextAlarmSkipDisableWidget.class);
		intent.setAction(action);
		intent.putExtra(Alarms.NEXT_ALARM_ID_INTENT_EXTRA, id);
		// PendingIntent matching ignores extras, so FLAG_UPDATE_CURRENT is what puts the latest
		// alarm id into each redraw's button intents; request codes 1 and 2 keep the two buttons
		// apart.
		return PendingIntent.getBroadcast(context.getApplicationContext(), ACTION_SKIP.equals(action) ? 1 : 2, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
