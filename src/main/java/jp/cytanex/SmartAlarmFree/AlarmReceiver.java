package jp.cytanex.SmartAlarmFree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives every alarm and snooze PendingIntent (String extra "alarmid") and hands it to
 * LaunchAlarm, which decides whether to ring.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String alarmid = intent.getStringExtra("alarmid");
		// LaunchAlarm returns without startForeground when the id is missing
		if (alarmid == null) return;

		Intent launchIntent = new Intent(context, LaunchAlarm.class);
		launchIntent.putExtra("alarmid", alarmid);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(launchIntent);
		} else {
			context.startService(launchIntent);
		}
	}
}
