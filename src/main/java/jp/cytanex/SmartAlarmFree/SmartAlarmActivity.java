/*
 * Lists the alarms kept in preference slots 1 to 32 and turns taps, long presses, menu items and
 * launch intents into calls on Alarms, Alarm and other screens. onCreate builds the list and a
 * configurable button bar; on a fresh start it also reschedules the alarms and handles the launch
 * intent. onResume rebuilds the rows through refresh, and every action here that changes alarms
 * calls refresh as well. The default shared preferences are the only store read here, through slot
 * keys such as keyID, keyTime and keyenable. The quick timers live in slots 11 and 12, which
 * addAlarm never hands out to a new alarm.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import jp.cytanex.SmartAlarmFree.SpecifyDay.SpecifiedDayforGingerbread1;
import jp.cytanex.SmartAlarmFree.SpecifyDay.SpecifiedDayforHoneycombTab;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The launcher: the list of the alarms in use (slots 1 to 32), adding and editing them, the
 * actions of a long press on one, the menu and the menu buttons, and the launch actions that the
 * widgets and shortcuts send.
 */
public class SmartAlarmActivity extends Activity {

	/**
	 * Menu items. 0 to 6 are the positions of menu_button_items0..6 (simple timer, settings,
	 * specified days, switch alarms, delete, all menus, help); the rest are only in the menu.
	 */
	private static final int SIMPLE_TIMER = 0, SETTINGS = 1, SPECIFIED_DAYS = 2, SWITCH_ALARM = 3, DELETE = 4,
			ALL_MENUS = 5, HELP = 6, ENABLE_ALL = 7, DISABLE_UNLOCKED = 8, DELETE_DISABLED = 9, SKIP_BY_TIME = 10;

	/**
	 * Set in onCreate before anything reads it; every slot key and display setting used by the
	 * rows and actions comes from here.
	 */
	private SharedPreferences pref;
	private ListView list;
	/**
	 * Holds the Alarm objects that refresh builds, in display order, so a list position maps
	 * directly to an adapter item.
	 */
	private AlarmAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CreateBackGround cb = new CreateBackGround(this);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.argb(cb.alphaColor, cb.redColor, cb.greenColor, cb.brueColor)));
		setContentView(R.layout.main);
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		((TextView) findViewById(R.id.add_alarm_text)).setTextColor(GetFontColor.getFonfColor(pref));
		findViewById(R.id.add_alarm).setOnClickListener(v -> addAlarm());
		list = (ListView) findViewById(R.id.alarms_list);
		adapter = new AlarmAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, v, position, id) -> editAlarm(adapter.getItem(position)));
		list.setOnItemLongClickListener((parent, v, position, id) -> {
			showAlarmMenu(adapter.getItem(position));
			return true;
		});

		LinearLayout bar = (LinearLayout) findViewById(R.id.menu_button);
		// Items 0, 5 and 6 are chosen until the settings choose others (as SettingsActivity reads)
		for (int item : new int[] { SIMPLE_TIMER, SETTINGS, SPECIFIED_DAYS, SWITCH_ALARM, DELETE, ALL_MENUS,
				HELP }) {
			// With nothing saved, only items 0, 5 and 6 pass, so the bar shows three buttons
			// (simple timer, all menus, help).
			if (pref.getBoolean("menu_button_items" + item, item == SIMPLE_TIMER || item == ALL_MENUS || item == HELP)) {
				Button button = new Button(this);
				button.setText(title(item));
				button.setOnClickListener(v -> menuItem(item));
				// Width 0 with weight 1 shares the bar equally: three buttons each get a third,
				// four buttons a quarter.
				bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}

		// savedInstanceState is null only on a fresh start, so a recreated screen does not
		// reschedule again or repeat the launch action.
		if (savedInstanceState == null) {
			// Reschedules every alarm; a ringing one is left alone
			if (AlarmGoing.getAlarmGoing() == null && AlarmGoing.getAlarmScreenGoing() == null) {
				// The returned text is appended under the over-alarm message; an empty result
				// shows no dialog.
				String missed = Alarms.updateAllalarms(this, Alarms.UPDATE_ALARM_FROM_APP_LAUNCH);
				if (missed.length() > 0) {
					new AlertDialog.Builder(this).setTitle(R.string.over_alarm_title)
							.setMessage(getString(R.string.over_alarm_message) + "\n" + missed)
							.setPositiveButton(android.R.string.ok, null).show();
				}
			}
			launchAction(getIntent());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/** The next-alarm notification opens the list again with FLAG_ACTIVITY_SINGLE_TOP. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest launch intent rather than the one that first
		// created the screen.
		setIntent(intent);
		launchAction(intent);
	}

	/**
	 * Widgets in timer mode send LAUNCH_QUICK_TIMER_*, the others ACTION_LAUNCH_*_NEXT; the
	 * shortcut icons' ACTION_LAUNCH_* and ACTION_MAIN show the list as it is.
	 */
	private void launchAction(Intent intent) {
		String action = intent.getAction();
		if (Alarms.LAUNCH_QUICK_TIMER_BLUE.equals(action) || Alarms.LAUNCH_QUICK_TIMER_PINK.equals(action)) {
			// true makes a running timer open its countdown instead of offering to start another.
			quickTimer(true);
		} else if (Alarms.ACTION_LAUNCH_BLUE_NEXT.equals(action) || Alarms.ACTION_LAUNCH_PINK_NEXT.equals(action)) {
			// Scrolls to the next alarm once the list is filled
			final long nextId = Alarms.getNextTime(this, false)[1];
			// onResume's refresh fills the adapter only after this method returns, so the search
			// is posted to run once the rows exist.
			list.post(() -> {
				for (int i = 0; i < adapter.getCount(); i++) {
					// Ids are slot numbers and unique, so at most one row matches; with no match
					// the list keeps its position.
					if (adapter.getItem(i).id == nextId) list.setSelection(i);
				}
			});
		}
	}

	/**
	 * Slots with keyID set, ordered by keyalarmlistsort: "0" by time of day, "1" by slot.
	 */
	private void refresh() {
		List<Alarm> alarms = new ArrayList<Alarm>();
		for (int i = 1; i <= 32; i++) {
			// A slot counts as used when its keyID value is non-empty; every other slot is left
			// out of the list.
			if (!"".equals(pref.getString("keyID" + i, ""))) alarms.add(new Alarm(this, String.valueOf(i)));
		}
		if ("0".equals(pref.getString("keyalarmlistsort", "0"))) {
			// Compares minutes since midnight: 7:30 gives 450 and 23:05 gives 1385, so 7:30 comes
			// first. The difference stays within ±1439, so it cannot overflow. Collections.sort is
			// stable, so equal times keep slot order.
			Collections.sort(alarms, (a, b) -> (a.hour * 60 + a.minutes) - (b.hour * 60 + b.minutes));
		}
		// Clear then addAll replaces the whole content, and ArrayAdapter notifies the list of the
		// change.
		adapter.clear();
		adapter.addAll(alarms);
	}

	/** A new alarm takes the lowest free slot but 11 and 12 (the timers), as HandleSetAlarm does. */
	private void addAlarm() {
		for (int i = 1; i <= 32; i++) {
			// Example: with slots 1 to 10 taken, 11 and 12 are passed over and slot 13 is used.
			if (i != 11 && i != 12 && "".equals(pref.getString("keyID" + i, ""))) {
				// alarmprefid set to Alarms.ALARM_DEFAULT_VALUE makes the editor load the defaults
				// for new alarms instead of this empty slot's keys.
				startActivity(new Intent(this, SetAlarm.class).putExtra("alarmid", String.valueOf(i))
						.putExtra("alarmprefid", Alarms.ALARM_DEFAULT_VALUE).putExtra("newalarm", true));
				return;
			}
		}
		// Reached only when all 30 ordinary slots (1 to 32 except 11 and 12) hold an alarm.
		toast(R.string.cant_add_alarm_message);
	}

	/** A running timer (11, 12) opens its countdown; an alarm opens in SetAlarm. */
	private void editAlarm(Alarm alarm) {
		if (alarm.id == 11 || alarm.id == 12) {
			// Slots 11 and 12 become timer numbers 1 and 2, the numbering that the countdown
			// screen takes.
			countdown(alarm.id - 10);
		} else {
			startActivity(new Intent(this, SetAlarm.class).putExtra("alarmid", String.valueOf(alarm.id))
					.putExtra("alarmprefid", alarm.id).putExtra("newalarm", false));
		}
	}

	private void switchAlarm(Alarm alarm, boolean on) {
		// The stored enabled flag is written first, so the rescheduling and the toast that follow
		// work from the new state.
		Alarm.updateperf(this, on, String.valueOf(alarm.id), false, pref);
		Alarms.enableAlarm(this, alarm.id, on);
		if (on) {
			// Shows the time saved under keyTime for this slot; 0 is read if none is stored.
			SetAlarm.popAlarmSetToast(this, pref.getLong("keyTime" + alarm.id, 0));
		} else {
			Alarms.checkAlarmsforStatusBarIcon(this);
		}
		refresh();
	}

	private void showAlarmMenu(final Alarm alarm) {
		final String id = String.valueOf(alarm.id);
		View header = getLayoutInflater().inflate(R.layout.context_menu_header, null);
		((TextView) header.findViewById(R.id.header_time)).setText(Alarms.formatTimeforTimeSetting(this, alarm.hour, alarm.minutes));
		((TextView) header.findViewById(R.id.header_label)).setText(alarm.getLabelOrDefault(this, id));
		View menu = getLayoutInflater().inflate(R.layout.context_menu, null);
		((TextView) menu.findViewById(R.id.lock_alarm)).setText(alarm.onofflock ? R.string.unlock_alarm : R.string.lock_alarm);
		((TextView) menu.findViewById(R.id.skip_alarm)).setText(alarm.skipalarm ? R.string.cancel_skip_alarm : R.string.skip_alarm);
		// Shown when a skip is active, so it can be cancelled, or when the alarm has a next
		// occurrence that can be skipped.
		menu.findViewById(R.id.skip_alarm).setVisibility(alarm.skipalarm || skippable(alarm) ? View.VISIBLE : View.GONE);
		menu.findViewById(R.id.snooze_cancel).setVisibility(alarm.snoozeflag ? View.VISIBLE : View.GONE);
		final AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(header).setView(menu).show();
		View.OnClickListener click = v -> {
			// Dismisses before acting, so the dialog does not stay open over a screen or dialog
			// that the action opens.
			dialog.dismiss();
			alarmAction(v.getId(), alarm);
		};
		for (int item : new int[] { R.id.edit_alarm, R.id.delete_alarm, R.id.lock_alarm, R.id.skip_alarm,
				R.id.snooze_cancel, R.id.preview_alarm }) {
			menu.findViewById(item).setOnClickListener(click);
		}
	}

	/** Only an enabled repeating alarm that is not snoozing has a next occurrence to skip. */
	static boolean skippable(Alarm alarm) {
		boolean repeats = alarm.daysOfWeek.isRepeatSet() || alarm.everyNdays > 0 || alarm.nthdaysrepeat > 0
				|| alarm.nthweekdayrepeat > 0 || alarm.onlyspecifieddays || alarm.onlyspecifieddays2
				|| alarm.onlyspecifieddays3 || alarm.onlyspecifieddays4 || alarm.onlyspecifieddays5
				|| alarm.onlyspecifieddays6 || alarm.onlyspecifieddays7 || alarm.onlyspecifieddays8;
		// Example: a weekly alarm that is enabled but snoozing returns false, and a one-shot alarm
		// always returns false.
		return repeats && alarm.prefEnabled && !alarm.snoozeflag;
	}

	private void alarmAction(int item, Alarm alarm) {
		final String id = String.valueOf(alarm.id);
		if (item == R.id.edit_alarm) {
			editAlarm(alarm);
		} else if (item == R.id.delete_alarm) {
			// Deletion waits for the OK; confirm refreshes the list again after the action has
			// run.
			confirm(R.string.delete_alarm_confirm, () -> {
				Alarms.deleteAlarm(this, id);
				Alarms.checkAlarmsforStatusBarIcon(this);
			});
		} else if (item == R.id.lock_alarm) {
			// Toggles the lock, choosing the call from the state this Alarm object was built with.
			if (alarm.onofflock) alarm.deleteonofflock(this, id);
			else alarm.enableonofflock(true, id);
		} else if (item == R.id.skip_alarm) {
			Alarm.enableskipalarm(!alarm.skipalarm, id, this);
			// The schedule for this slot is recomputed after the skip flag flips, so the toast
			// shows the keyTime that setNextAlert wrote.
			Alarms.setNextAlert(this, alarm.id);
			SetAlarm.popAlarmSetToast(this, pref.getLong("keyTime" + id, 0));
		} else if (item == R.id.snooze_cancel) {
			// As a tap on the snooze notification: stops at once or asks the stop method
			new SnoozeNotificationReceiver().onReceive(this,
					new Intent(Alarms.CANCEL_SNOOZE).putExtra("alarm_id", id));
		} else if (item == R.id.preview_alarm) {
			startActivity(new Intent(this, AlarmTestActivity.class).putExtra("alarmid", id));
		}
		// Runs right away for every item, even delete, whose change comes later through confirm's
		// own refresh.
		refresh();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// ALL_MENUS is left out because that item only opens this menu.
		for (int item : new int[] { SIMPLE_TIMER, SETTINGS, SPECIFIED_DAYS, SWITCH_ALARM, DELETE, ENABLE_ALL,
				DISABLE_UNLOCKED, DELETE_DISABLED, SKIP_BY_TIME, HELP }) {
			menu.add(Menu.NONE, item, Menu.NONE, title(item));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		menuItem(item.getItemId());
		return true;
	}

	private int title(int item) {
		switch (item) {
		case SIMPLE_TIMER: return R.string.simple_timer;
		case SETTINGS: return R.string.settings;
		case SPECIFIED_DAYS: return R.string.specified_day_settings;
		case SWITCH_ALARM: return R.string.switch_alarm;
		case DELETE: return R.string.delete_title;
		case ALL_MENUS: return R.string.show_all_menu;
		case HELP: return R.string.help;
		case ENABLE_ALL: return R.string.menu_item_all_enable;
		case DISABLE_UNLOCKED: return R.string.menu_item_unlocked_alarms_disable;
		case DELETE_DISABLED: return R.string.menu_item_all_delete;
		// SKIP_BY_TIME, and any id not listed above, takes the time designation title.
		default: return R.string.time_designation;
		}
	}

	private void menuItem(int item) {
		switch (item) {
		case SIMPLE_TIMER:
			quickTimer(false);
			break;
		case SPECIFIED_DAYS:
			// Action-bar tabs from Honeycomb on, before it a screen per list with a spinner
			startActivity(new Intent(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					? SpecifiedDayforHoneycombTab.class : SpecifiedDayforGingerbread1.class));
			break;
		case SWITCH_ALARM:
			// GroupSwitch modes 1 on/off, 2 skip, 3 lock
			CharSequence[] modes = { getString(R.string.switch_group_ONOFF), getString(R.string.switch_group_skip),
					getString(R.string.switch_group_lock) };
			// which counts from 0, so adding 1 gives GroupSwitch mode 1 on/off, 2 skip or 3 lock.
			new AlertDialog.Builder(this).setTitle(R.string.switch_alarm).setItems(modes, (d, which) ->
					startActivity(new Intent(this, GroupSwitch.class).putExtra(Alarms.GROUP_SWITCH_INTENT_EXTRA, which + 1)))
					.show();
			break;
		case SETTINGS:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case DELETE:
			startActivity(new Intent(this, DeleteAlarmsActivity.class));
			break;
		case ALL_MENUS:
			openOptionsMenu();
			break;
		case HELP:
			new AlertDialog.Builder(this).setTitle(R.string.help).setMessage(R.string.howtouse_message)
					.setPositiveButton(android.R.string.ok, null).show();
			break;
		case ENABLE_ALL:
			Alarms.enableAllAlarms(this);
			done(R.string.all_enable_complete_message);
			break;
		case DISABLE_UNLOCKED:
			Alarms.desableUnlockedAlarms(this);
			done(R.string.unlocked_alarms_disable_complete_message);
			break;
		case DELETE_DISABLED:
			confirm(R.string.menu_item_all_delete_message, () -> {
				Alarms.deleteAllalarms(this);
				done(R.string.all_delete_complete_message);
			});
			break;
		case SKIP_BY_TIME:
			Calendar now = Calendar.getInstance();
			// The picker starts at the current time and follows the app's 24-hour setting; the
			// chosen hour and minute are passed to Alarms.
			TimePickerDialog picker = new TimePickerDialog(this, (v, hour, minute) -> {
				Alarms.enableskipTimeDesignationAlarms(this, hour, minute);
				done(R.string.done_delete_alarm_until_time_message);
			}, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), Alarms.get24HourMode(this));
			picker.setTitle(R.string.time_designation);
			picker.show();
			break;
		}
	}

	/**
	 * Quick timers run in timer 1 or 2 (slots 11, 12). A running one opens its countdown when
	 * asked (widgets in timer mode) or when both run; otherwise the free timer is started with
	 * one of the durations set in SettingAddTimerTime (ascending when keyquicktimersort) or a
	 * time picked now.
	 */
	private void quickTimer(boolean openRunning) {
		// Each timer's running state is its slot's keyenable flag, false when unset.
		boolean run1 = pref.getBoolean("keyenable11", false), run2 = pref.getBoolean("keyenable12", false);
		if ((openRunning && (run1 || run2)) || (run1 && run2)) {
			// When both timers run, timer 1's countdown is opened.
			countdown(run1 ? 1 : 2);
			return;
		}
		// Example: openRunning false, timer 1 running and timer 2 free gives timer 2; with neither
		// running, timer 1.
		final int timer = run1 ? 2 : 1;
		final List<Integer> times = new ArrayList<Integer>();
		for (int n = 1; n <= 3; n++) {
			// Preset n of 1 to 3 in milliseconds: 0 h 5 min 30 s gives (0*60+5)*60+30 = 330 s, so
			// 330000 ms. Presets of zero are dropped.
			int ms = ((pref.getInt(Alarms.ADDITIONAL_TIME_DURATION_HOUR + n, 0) * 60
					+ pref.getInt(Alarms.ADDITIONAL_TIME_DURATION_MINUTES + n, 0)) * 60
					+ pref.getInt(Alarms.ADDITIONAL_TIME_DURATION_SECONDS + n, 0)) * 1000;
			if (ms > 0) times.add(ms);
		}
		if (pref.getBoolean(Alarms.QUICKTIMER_SORT_PREF_KEY, false)) Collections.sort(times);
		CharSequence[] items = new CharSequence[times.size() + 1];
		for (int i = 0; i < times.size(); i++) {
			int s = times.get(i) / 1000;
			// Back to hh:mm:ss: 330000 ms gives s = 330, so "00:05:30". Hours are not wrapped at
			// 24.
			items[i] = String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		}
		// The free-choice entry is always last, so with no presets the dialog shows only this one
		// item.
		items[times.size()] = getString(R.string.arbitrary_timer_setting);
		new AlertDialog.Builder(this).setTitle(R.string.simple_timer).setItems(items, (d, which) -> {
			// Indexes below the preset count select a preset; the last index opens the picker.
			if (which < times.size()) {
				startQuickTimer(timer, times.get(which));
			} else {
				// Hours and minutes of the duration
				TimePickerDialog picker = new TimePickerDialog(this, (v, hour, minute) -> {
					// The picked hour and minute are a duration, not a time of day: 1:30 gives 90
					// min, so 5400000 ms. 0:00 starts nothing.
					if (hour + minute > 0) startQuickTimer(timer, (hour * 60 + minute) * 60000);
				}, 0, 5, true);
				picker.setTitle(R.string.arbitrary_timer_setting);
				picker.show();
			}
		}).show();
	}

	/** TimerStartScreenActivity.setQuickTimer writes the timer's keys, schedules it and opens its countdown. */
	private void startQuickTimer(int timer, int ms) {
		// alarmid here is the timer number 1 or 2 as an int, not a slot string as SetAlarm gets.
		startActivity(new Intent(this, TimerStartScreenActivity.class).putExtra("alarmid", timer)
				.putExtra("timer_start_time", ms).putExtra("start_now", true));
	}

	private void countdown(int timer) {
		startActivity(new Intent(this, TimerCountdownActivity.class).putExtra("alarmid", timer));
	}

	private void confirm(int message, Runnable action) {
		// The action runs before refresh, so the list shows its result.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, (d, w) -> {
			action.run();
			refresh();
		}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private void done(int message) {
		toast(message);
		refresh();
	}

	private void toast(int message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		ToastMaster.setToast(toast);
		toast.show();
	}

	/** Rows of the list: on/off switch, time, label, repeat days and the lock, skip, snooze state. */
	private class AlarmAdapter extends ArrayAdapter<Alarm> {

		AlarmAdapter() {
			super(SmartAlarmActivity.this, R.layout.alarm_time);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row view is refilled entirely below, so nothing from its previous alarm
			// stays.
			if (view == null) view = getLayoutInflater().inflate(R.layout.alarm_time, parent, false);
			final Alarm alarm = getItem(position);
			int color = GetFontColor.getFonfColor(pref);
			TextView time = (TextView) view.findViewById(R.id.digitalClock);
			time.setText(Alarms.formatTimeforTimeSetting(SmartAlarmActivity.this, alarm.hour, alarm.minutes));
			TextView label = (TextView) view.findViewById(R.id.label);
			label.setText(alarm.getLabelOrDefault(SmartAlarmActivity.this, String.valueOf(alarm.id)));
			label.setGravity(pref.getBoolean("keylabelgravityleft", false) ? Gravity.START : Gravity.END);
			StringBuilder state = new StringBuilder(alarm.daysOfWeek.toString(SmartAlarmActivity.this, alarm));
			// Two spaces separate entries only when something is already there, so a non-repeating
			// locked alarm shows just the lock text.
			if (alarm.onofflock) state.append(state.length() > 0 ? "  " : "").append(getString(R.string.lock));
			if (alarm.skipalarm) state.append(state.length() > 0 ? "  " : "").append(getString(R.string.skip));
			if (alarm.snoozeflag) state.append(state.length() > 0 ? "  " : "").append(getString(R.string.snoozed));
			TextView days = (TextView) view.findViewById(R.id.daysOfWeek);
			days.setText(state);
			time.setTextColor(color);
			label.setTextColor(color);
			days.setTextColor(color);
			CheckBox onoff = (CheckBox) view.findViewById(R.id.clock_onoff);
			// The old listener is removed first; otherwise setChecked on a recycled row would call
			// switchAlarm for the alarm that row showed before.
			onoff.setOnCheckedChangeListener(null);
			onoff.setChecked(alarm.prefEnabled);
			onoff.setOnCheckedChangeListener((button, on) -> switchAlarm(alarm, on));
			return view;
		}
	}
}
