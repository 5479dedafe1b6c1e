package jp.cytanex.SmartAlarmFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires when the skipped occurrence of an alarm is over: ends the skip and reschedules the alarm.
 */
public class SkipAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String alarmid = intent.getStringExtra("alarmid");
		if (alarmid == null) return;

		Alarm.enableskipalarm(false, alarmid, context);
		Alarms.setNextAlert(context, Integer.parseInt(alarmid));
	}
}
