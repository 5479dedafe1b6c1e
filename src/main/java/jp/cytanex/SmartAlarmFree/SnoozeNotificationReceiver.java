/*
 * Handles the "cancel_snooze" broadcast for a snoozed alarm, taking the alarm ID from the
 * "alarm_id" extra. When snooze-time change is enabled it opens SnoozeTimeChangeActivity.
 * Otherwise a stop method of "0" or "14" stops the alarm at once, and any other method opens
 * SnoozeCancelActivity to run its challenge. Broadcasts with other actions do nothing.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class SnoozeNotificationReceiver extends BroadcastReceiver{

	private NotificationManager mNotificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		//通常のスヌーズ通知アクション
		if ("cancel_snooze".equals(intent.getAction())) {
			String alarmID = (String)intent.getExtras().get("alarm_id");

			if(pref.getBoolean("keysnoozetimechange", false)){  //スヌーズ時間変更が有効な場合
				Intent snoozeTime = new Intent(context.getApplicationContext(), SnoozeTimeChangeActivity.class);
				snoozeTime.putExtra("alarmid", alarmID);
				// Starting an activity from a receiver's context, outside any activity, needs
				// FLAG_ACTIVITY_NEW_TASK.
				snoozeTime.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(snoozeTime);
			}else{

				String stopbutton = pref.getString("keystopbutton"+alarmID ,"0");  //どれかが入っていなければ0を代入
				// "0", the default when no method is stored, and "14" need no challenge, so the
				// alarm is stopped here without opening a screen.
				if(("0".equals(stopbutton)) || ("14".equals(stopbutton))){

					Alarms.checkandsetNextAlert(context,alarmID);   //アラームを止めて次のアラームを計算

					SdLog.put(context, "alarmID:"+alarmID);

					mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(Integer.parseInt(alarmID));

					Toast toast = Toast.makeText(context,context.getString(R.string.snooze_cancel_message), Toast.LENGTH_LONG);
					ToastMaster.setToast(toast);
					toast.show();

				}else{
					//停止方法が設定されている場合はActivityで止める
					Intent alarmCancell = new Intent(context.getApplicationContext(), SnoozeCancelActivity.class);
					alarmCancell.putExtra("alarmid", alarmID);
					alarmCancell.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(alarmCancell);
				}
			}
		}
	}
}
