package jp.cytanex.SmartAlarmFree;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

/**
 * The editor of the defaults for new alarms (alarmprefid 10000) and of the two simple timers
 * (11, 12): SetAlarm on the pref id itself. The values being edited stay in SetAlarm's static
 * fields, which AlarmKlaxon and AlarmTestActivity read for the ids 10000 and -1.
 */
public class SettingAlarm extends SetAlarm {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Started with "alarmprefid" only: the settings are saved under the same id
		getIntent().putExtra("alarmid", String.valueOf(getIntent().getIntExtra("alarmprefid", Alarms.ALARM_DEFAULT_VALUE)));
		super.onCreate(savedInstanceState);
		// The defaults and the timers cannot be deleted
		findViewById(R.id.alarm_save).setEnabled(false);
	}

	@Override
	protected void callTest() {
		String id = "10000".equals(getIntent().getStringExtra("alarmid")) ? "10000" : "-1";
		// The test screen reads the screen light under its id; the timers' one is set here, while
		// 10000 keeps the template's saved value
		if ("-1".equals(id)) PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("keyscreenlight-1", ((ListPreference) findPreference("alarmscreenlight")).getValue()).commit();
		startActivity(new Intent(getApplicationContext(), AlarmTestActivity.class).putExtra("alarmid", id));
	}
}
