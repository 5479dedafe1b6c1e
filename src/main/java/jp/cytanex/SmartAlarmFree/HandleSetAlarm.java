/*
 * Handles the platform ACTION_SET_ALARM intent by storing a new alarm in the default shared
 * preferences. onCreate finishes on any other action, opens the alarm list when no hour is given,
 * and otherwise picks the first free slot among IDs 1 to 32. addNewAlarm takes the time, label and
 * days from the intent and copies the remaining settings from the global defaults stored under
 * Alarms.ALARM_DEFAULT_VALUE. It then commits, reloads the alarm by ID and schedules it. When no
 * slot is free, cannotAddNewAlarm shows a toast and opens the alarm list.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * アラームを設定します。
 * アラームが追加に成功した場合は未登録のIDを利用して新規で追加します。
 * アラームが追加に失敗した場合（空きIDがない場合）はアラーム一覧画面へ遷移します。
 */
public class HandleSetAlarm extends Activity {
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		// A missing intent or another action ends the activity without creating anything.
		if ((i == null) || (!AlarmClock.ACTION_SET_ALARM.equals(i.getAction()))) {
			
			finish();
			return;
		}

		// Without an hour there is nothing to schedule, so only the alarm list is opened.
		if (!i.hasExtra(AlarmClock.EXTRA_HOUR)) {

			Intent nextActivityIntent = new Intent(this,
					SmartAlarmActivity.class);
			startActivity(nextActivityIntent);
			finish();
			return;
		}

		// Defaults to false, so the alarm list is shown after adding unless the caller asks
		// otherwise.
		boolean skipUi = getIntent()
				.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, false);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean added = false;
		// ID 11と12は使用しない
		for (Integer i1 = 1; i1 <= 32; i1++) {
			// A slot is free when its "keyID" entry is missing or empty, and the first free one
			// wins; for example, with 1 to 10 taken, 11 and 12 are passed over and 13 is used.
			if (11 != i1 && 12 != i1
					&& "".equals(pref.getString("keyID" + i1.toString(), ""))) {
				added = true;
				addNewAlarm(i1.toString(), skipUi);
				break;
			}
		}
		if (!added) {

			cannotAddNewAlarm();
		}

		finish();
	}

	/**
	 * グローバル設定（ID 10000）を元に新しいアラームを登録します。
	 * @param Id アラームID
	 * @param skipUi 登録後にアラームのリスト画面を開かない場合はtrue
	 */
	private void addNewAlarm(String Id, boolean skipUi) {

		// Loaded from the global default ID to supply the per-alarm settings that are copied
		// below.
		Alarm alarm = new Alarm(this, String.valueOf(Alarms.ALARM_DEFAULT_VALUE));
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		editor.putString("keyID" + Id, Id);
		editor.putBoolean("keyenable" + Id, true);
		String label = getIntent().getStringExtra(AlarmClock.EXTRA_MESSAGE);
		if (label == null)
			label = "";

		editor.putString("keylabel" + Id, label);
		// These are fallbacks: the hour is always present after the check in onCreate, but the
		// minutes fall back to the current minute when the extra is absent.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int minutes = Calendar.getInstance().get(Calendar.MINUTE);
		editor.putInt(
				"keyHour" + Id,
				getIntent().getIntExtra(AlarmClock.EXTRA_HOUR, hour));
		editor.putInt(
				"keyMinutes" + Id,
				getIntent().getIntExtra(AlarmClock.EXTRA_MINUTES, minutes));
		// EXTRA_DAYS holds Calendar weekdays; keyRepeat has bit 0 = Monday … bit 6 = Sunday
		int repeat = 0;
		ArrayList<Integer> days = getIntent().getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS);
		// Example: MONDAY (2) gives (2+5)%7 = 0, SUNDAY (1) gives 6, and SATURDAY (7) gives 12%7 =
		// 5. A null list stores 0.
		if (days != null) for (int day : days) repeat |= 1 << ((day + 5) % 7);
		editor.putInt("keyRepeat" + Id, repeat);

		// One-time alarms created from this intent are removed once they are dismissed.
		editor.putBoolean("keyDeleteAfterDismiss" + Id, true);

		// アラーム毎の音もグローバル設定に合わせる
		String sound = pref.getString("keyalarm" + String.valueOf(Alarms.ALARM_DEFAULT_VALUE),
				"default");
		editor.putString("keyalarm" + Id, sound);
		editor.putInt("keyalarmsoundid" + Id, alarm.alarmsoundid);

		// Falls back to 10 when no global volume has been saved.
		int volume = pref.getInt("keyVolume" + String.valueOf(Alarms.ALARM_DEFAULT_VALUE), 10);
		editor.putInt("keyVolume" + Id, volume);
		editor.putBoolean("keyfadein" + Id, alarm.fadein);
		editor.putString("keyfadeinspeed" + Id, alarm.fadeinspeed);
		editor.putString("keyvibrate" + Id, alarm.vibrate);
		editor.putString("keyvibratemode" + Id, alarm.vibratemode);
		editor.putString("keymanner" + Id, alarm.mannermode);
		editor.putString("keyscreenlight" + Id, alarm.screenlight);
		editor.putString("keyduration" + Id, alarm.duration);
		editor.putString("keycustomduration" + Id, alarm.customduration);
		editor.putString("keystopbutton" + Id, alarm.stopbutton);
		editor.putString("keysnoozebutton" + Id, alarm.snoozebutton);
		editor.putBoolean("keysnooze" + Id, alarm.snooze);
		editor.putString("keysnoozeinter" + Id, alarm.snoozeinter);
		editor.putString("keycustomsnoozeinter" + Id, alarm.customsnoozeinter);
		editor.putString("keysnoozetimes" + Id, alarm.snoozetimes);

		editor.putBoolean("keysnoozealarmsound" + Id,
				alarm.snoozealarmsound);

		String sound1 = pref.getString("keysnoozealarmsound1-"
				+ String.valueOf(Alarms.ALARM_DEFAULT_VALUE), "default");

		editor.putString("keysnoozealarmsound1-" + Id, sound1);

		String sound2 = pref.getString("keysnoozealarmsound2-"
				+ String.valueOf(Alarms.ALARM_DEFAULT_VALUE), "default");

		editor.putString("keysnoozealarmsound2-" + Id, sound2);

		String sound3 = pref.getString("keysnoozealarmsound3-"
				+ String.valueOf(Alarms.ALARM_DEFAULT_VALUE), "default");

		editor.putString("keysnoozealarmsound3-" + Id, sound3);

		editor.putInt("keyalarmsoundid1-" + Id,
				alarm.snoozesoundid1);
		editor.putInt("keyalarmsoundid2-" + Id,
				alarm.snoozesoundid2);
		editor.putInt("keyalarmsoundid3-" + Id,
				alarm.snoozesoundid3);

		// Clears any skip state stored under this ID, so the new alarm starts unskipped.
		editor.remove("skipalarm" + Id);
		editor.remove("keySkipTime" + Id);
		// Must come before the Alarm below is built, because that constructor reads these
		// preferences for the ID.
		editor.commit();

		Alarm newAlarm = new Alarm(this, Id);

		Alarms.setAlarm(this, newAlarm);

		SetAlarm.popAlarmSetToast(this, newAlarm.hour, newAlarm.minutes, newAlarm.daysOfWeek, newAlarm);

		// With skipUi true, the caller stays in front and only the toast confirms the alarm.
		if (!skipUi) {
			Intent nextActivityIntent = new Intent(this,
					SmartAlarmActivity.class);
			startActivity(nextActivityIntent);
		}
		finish();
	}

	/**
	 * Reached when all 30 usable slots hold an ID; tells the user and opens the list so an alarm
	 * can be removed.
	 */
	private void cannotAddNewAlarm() {

		Toast toast = Toast.makeText(this, getString(R.string.cant_add_alarm_message),
				Toast.LENGTH_LONG);
		ToastMaster.setToast(toast);
		toast.show();
		Intent nextActivityIntent = new Intent(this, SmartAlarmActivity.class);
		startActivity(nextActivityIntent);
		finish();
	}
}
