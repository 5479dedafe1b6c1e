package jp.cytanex.SmartAlarmFree;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The list logic that the three generations of specified-day screens share (SpecifiedDay,
 * SpecifyDay.SpecifiedDayforHoneycomb1, SpecifyDay.SpecifiedDayforGingerbread1 and their
 * subclasses), on specfiedday_layout. A list is its key prefixes (day flag, name, every-years
 * flag, each followed by a "yyyy/M/d" date), its key suffix for SetHolidays ("" for list 1), its
 * slot in Alarm.getSPNameCharSeq and its GetCalendar id (2..9, list k = id - 1).
 */
public class SpecifiedDayList {
	/** Days shown from today: GetCalendar's year ahead and the imported holidays. */
	private static final int DAYS_SHOWN = 3 * 366;
	private static final Pattern DATE = Pattern.compile("\\d{4}/\\d{1,2}/\\d{1,2}");
	/** false once "don't show again" is chosen in the first list's explanation. */
	private static final String INTRO_KEY = "specified_day_settings_dialog";

	private final Activity act;
	private final SharedPreferences pref;
	private final String nameKey, dayKey, everyKey, suffix;
	private final int nameSlot, calendarId;
	private final Runnable refresh;

	/** refresh rebuilds the page's list (its createList) after a change. */
	public SpecifiedDayList(Activity act, String nameKey, String dayKey, String everyKey, String suffix,
			int nameSlot, int calendarId, Runnable refresh) {
		this.act = act;
		this.pref = PreferenceManager.getDefaultSharedPreferences(act);
		this.nameKey = nameKey;
		this.dayKey = dayKey;
		this.everyKey = everyKey;
		this.suffix = suffix;
		this.nameSlot = nameSlot;
		this.calendarId = calendarId;
		this.refresh = refresh;
	}

	/** The window background of the settings; a tab's child screen shows its host's. */
	public static void paintBackground(Activity act) {
		CreateBackGround b = new CreateBackGround(act);
		act.getWindow().setBackgroundDrawable(new ColorDrawable(act.getParent() != null ? Color.TRANSPARENT
				: Color.argb(b.alphaColor, b.redColor, b.greenColor, b.brueColor)));
	}

	/** Shows the list's days from today on; a tap on one offers to delete it. */
	public void fill(final int fontColor, final boolean shadow) {
		final SimpleDateFormat key = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
		final List<Date> days = new ArrayList<Date>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < DAYS_SHOWN; i++, c.add(Calendar.DATE, 1)) {
			if (pref.getBoolean(dayKey + key.format(c.getTime()), false)) days.add(c.getTime());
		}
		ListView list = (ListView) act.findViewById(R.id.specfiedday_list);
		list.setAdapter(new ArrayAdapter<Date>(act, R.layout.specfiedday_list, days) {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null) view = act.getLayoutInflater().inflate(R.layout.specfiedday_list, parent, false);
				Date day = getItem(position);
				String d = key.format(day);
				TextView date = (TextView) view.findViewById(R.id.specfiedday);
				TextView name = (TextView) view.findViewById(R.id.specfieddayname);
				date.setText(DateFormat.getDateInstance(DateFormat.FULL).format(day)
						+ (pref.getBoolean(everyKey + d, false) ? act.getString(R.string.repeat_everyyear) : ""));
				name.setText(pref.getString(nameKey + d, ""));
				for (TextView t : new TextView[] { date, name }) {
					t.setTextColor(fontColor);
					if (shadow) t.setShadowLayer(2, 2, 2, Color.argb(119, 255, 255, 255));
				}
				return view;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> {
			final String d = key.format(days.get(position));
			dialog().setTitle(R.string.specified_day_delete).setMessage(R.string.specified_day_delete_message)
					.setPositiveButton(R.string.setting_ok_button, (dlg, which) -> {
						pref.edit().remove(nameKey + d).remove(dayKey + d).remove(everyKey + d).commit();
						changed();
					}).show();
		});
	}

	/** Add (GetCalendar), set holidays, delete all, rename the list. */
	public void bindButtons() {
		act.findViewById(R.id.specified_day_add).setOnClickListener(v -> {
			// Midnight bounds: from today to the end of the last month GetCalendar can show
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			Calendar end = (Calendar) today.clone();
			end.set(Calendar.DATE, 1);
			end.add(Calendar.MONTH, 13);
			end.add(Calendar.DATE, -1);
			act.startActivity(new Intent(act, GetCalendar.class).putExtra("GET_CALENDAR_ID", calendarId)
					.putExtra("CALENDAR_CURRENT_DAY", today.getTimeInMillis())
					.putExtra("CALENDAR_START_DAY", today.getTimeInMillis())
					.putExtra("CALENDAR_END_DAY", end.getTimeInMillis()));
		});
		act.findViewById(R.id.set_holiday).setOnClickListener(v -> {
			// The automatic yearly import (Alarms.startAllResetTimer) is switched here too
			CheckBox auto = new CheckBox(act);
			auto.setText(R.string.get_holiadys_auto);
			auto.setChecked(pref.getBoolean(Alarms.GET_HOLIDAYS_AUTO, true));
			auto.setOnCheckedChangeListener((b, on) -> pref.edit().putBoolean(Alarms.GET_HOLIDAYS_AUTO, on).commit());
			dialog().setTitle(R.string.set_holiday).setMessage(R.string.set_holiday_message).setView(auto)
					.setPositiveButton(R.string.setting_ok_button, (dlg, which) -> {
						SetHolidays.setHolidays(act, suffix);
						Toast toast = Toast.makeText(act, R.string.set_holiday_now_message, Toast.LENGTH_SHORT);
						ToastMaster.setToast(toast);
						toast.show();
						changed();
					}).show();
		});
		act.findViewById(R.id.all_delete_specified_day).setOnClickListener(v -> dialog()
				.setTitle(R.string.all_delete).setMessage(R.string.all_delete_specified_message)
				.setPositiveButton(R.string.setting_ok_button, (dlg, which) -> {
					SharedPreferences.Editor editor = pref.edit();
					for (String k : pref.getAll().keySet()) {
						for (String prefix : new String[] { nameKey, dayKey, everyKey }) {
							if (k.startsWith(prefix) && DATE.matcher(k.substring(prefix.length())).matches()) editor.remove(k);
						}
					}
					editor.commit();
					changed();
				}).show());
		act.findViewById(R.id.change_specifiedday_name).setOnClickListener(v -> {
			final EditText name = new EditText(act);
			name.setSingleLine();
			name.setText(Alarm.getSPNameCharSeq(act)[nameSlot]);
			dialog().setTitle(R.string.change_specifiedday_name).setView(name)
					.setPositiveButton(R.string.setting_ok_button, (dlg, which) -> {
						// keyspname0..7 for lists 1..8; an empty name goes back to the default
						String k = Alarms.SP_NAME_KEY + (calendarId - 2);
						String text = name.getText().toString().trim();
						if (text.isEmpty()) pref.edit().remove(k).commit();
						else pref.edit().putString(k, text).commit();
					}).show();
		});
	}

	/** The explanation on the first list, until "don't show again". */
	public void intro() {
		if (!pref.getBoolean(INTRO_KEY, true)) return;
		dialog().setTitle(R.string.specified_day_settings).setMessage(R.string.specified_day_settings_message)
				.setPositiveButton(R.string.setting_ok_button, null)
				.setNegativeButton(R.string.not_show_dialog_for_next,
						(dlg, which) -> pref.edit().putBoolean(INTRO_KEY, false).commit())
				.show();
	}

	/** A tab's child screen opens its dialogs on the host's window. */
	private AlertDialog.Builder dialog() {
		Context c = act.getParent() != null ? act.getParent() : act;
		return new AlertDialog.Builder(c).setNegativeButton(R.string.setting_cancel_button, null);
	}

	private void changed() {
		Alarms.updateAllalarms(act, Alarms.UPDATE_ALARM_FROM_APP_LAUNCH);
		refresh.run();
	}
}
