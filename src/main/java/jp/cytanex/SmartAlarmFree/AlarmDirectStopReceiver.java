/*
 * Stops a ringing alarm straight from a broadcast whose "alarmid" extra names the alarm. onReceive
 * loads that Alarm and, unless keyautostopsametimealarm is set, starts a worker thread that runs
 * judgSnooze for every other slot whose stored time matches. It then cancels this alarm's pending
 * timer broadcasts and launch notifications and calls stopAlarm. stopAlarm either clears a
 * one-time alarm or schedules the next occurrence of a repeating one, and then hands off to
 * finishSteps, which stops the sound and clears what is left. The fields context, pref, alarm and
 * alarmID are set in onReceive, and every later method reads them, so onReceive must run first.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Timer;

public class AlarmDirectStopReceiver extends BroadcastReceiver {

	/**
	 * Numeric id string taken from the extra; it is parsed with Integer.parseInt throughout,
	 * appended to preference keys, and added to base request codes and notification ids.
	 */
	private String alarmID;

	private Alarm alarm;

	private Intent klaxonIntent;
	
	private SharedPreferences pref;

	private SharedPreferences.Editor editor;
	
	private static final int TIME_OUT_NOTI_ID = 2000;
	
	private Context context;

	private Timer timer;

	/**
	 * Binds to the Looper of the thread that constructs the receiver; judgSnooze runs on a worker
	 * thread and sends its toast text here as msg.obj so the Toast is shown on that Looper thread.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast toast = Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG);
			toast.show();
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		Bundle bundle = intent.getExtras();
		alarmID = (String) bundle.get("alarmid");

		// The same-time check below needs this alarm's stored time, so the Alarm is loaded before
		// the thread starts.
		alarm = new Alarm(context, alarmID);

		//重複したアラームを自動停止にするか
		if(!pref.getBoolean("keyautostopsametimealarm", false)){

			//同時刻に鳴るアラームはスヌーズにする
			new Thread(new Runnable() {
				public void run() {
					// Checks slots 1 to 32, skipping this alarm's own slot, and skipping
					// everything when this alarm's id is 0 or its time is 0; a match needs
					// keyTime+n equal to the millisecond, e.g. alarm 3 at T and keyTime5 == T
					// gives judgSnooze for "5".
					for(Integer overalarmid =1;overalarmid<=32;overalarmid++){
						if(Integer.parseInt(alarmID) != 0 && Integer.parseInt(alarmID) != overalarmid){
							if(alarm.time != 0){
								Long otherAlarmTime=pref.getLong("keyTime"+overalarmid, 0);
								if(alarm.time== otherAlarmTime){

									judgSnooze(context,String.valueOf(overalarmid));
								}
							}
						}
					}
				}
			}).start();
		}

		AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		//タイムアウト通知解除
		Intent timeoutsnd = new Intent(context, AlarmTimerReceiver.class);
		// Rebuilds the PendingIntent with the same target class and request code (base plus id) as
		// the one scheduled elsewhere, so that cancel removes that one.
		PendingIntent sndpi2 = PendingIntent.getBroadcast(context, Alarms.ALARM_TIMER_MEDIAFINISH_LAUNCH_NOTI_ID+Integer.parseInt(alarmID), timeoutsnd, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mgr.cancel(sndpi2);

		//次回鳴らないアラームのアラーム設定を解除する
		Intent intent2 = new Intent(context, AlarmTimerReceiver.class);
		// Same matching trick with the receiver-launch base, removing the pending launch of this
		// alarm.
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID+Integer.parseInt(alarmID), intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mgr.cancel(pendingIntent2);

		NotificationManager notificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(Alarms.ALARM_NOTI_ID);
		// Per-alarm launch notification ids are ALARM_LAUNCH_NOTI_ID plus the numeric id.
		notificationManager.cancel(Alarms.ALARM_LAUNCH_NOTI_ID+Integer.parseInt(alarmID));

		// Runs after the cancellations above; stopAlarm relies on the fields set at the top of
		// onReceive.
		stopAlarm();

	}

	/**
	 * Snoozes a second alarm that rings at the same moment: it bumps that alarm's snooze count,
	 * schedules AlarmReceiver for the new time, sends a toast, posts an ongoing notification and
	 * saves the new time as that alarm's time.
	 */
	private void judgSnooze(Context context, String sametime_dup_alarm_id) {
		Alarm _alarm = new Alarm(context,sametime_dup_alarm_id);
		//snooze が 有効で、無制限か、制限付きの場合は回数に余裕があればSnooze動作へ
		if(_alarm.snooze){
			// "0" means no limit; otherwise it proceeds while the count differs from the limit,
			// e.g. limit 3 with count 2 snoozes and makes it 3, and the next call with 3 == 3 does
			// nothing.
			if("0".equals(_alarm.snoozetimes) || ((Integer.parseInt(_alarm.snoozetimes)!=_alarm.getSnoozeTimes(context,_alarm.id)))){
				_alarm.addSnoozeTimes(context,_alarm.id);
				_alarm.enableSnoozeFlag(context,true,_alarm.id);

				//ToastとNotification to notice snooze activated
				String toast_text = null;

				AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);  
				Intent sndintent = new Intent(context, AlarmReceiver.class);  
				sndintent.putExtra("alarmid", String.valueOf(sametime_dup_alarm_id));
				// Request code id+1000 with the "alarmid" extra; a later snooze of the same alarm
				// therefore updates this PendingIntent rather than adding one.
				PendingIntent sndpi = PendingIntent.getBroadcast(context, Integer.parseInt(sametime_dup_alarm_id) +1000, sndintent,
						PendingIntent.FLAG_UPDATE_CURRENT	| PendingIntent.FLAG_IMMUTABLE);
				Calendar snzcal = Calendar.getInstance();
				// Setting "0" counts the interval from now; any other value counts it from the
				// alarm's stored time in the else branch.
				if("0".equals(pref.getString("keysnoozelaunchtiming", "0"))){
					snzcal.setTimeInMillis(System.currentTimeMillis());
					// Slots 11 and 12 keep seconds; all others drop to the whole minute, e.g.
					// 7:00:42 plus 5 minutes gives 7:05:00.
					if (Integer.parseInt(sametime_dup_alarm_id) != 11 && Integer.parseInt(sametime_dup_alarm_id) != 12){
						snzcal.set(Calendar.SECOND, 0);//seconds
						snzcal.set(Calendar.MILLISECOND, 0);//seconds
					}

					int snoozeMinutes;
					// snoozeinter -2 selects customsnoozeinter, stored in seconds and cut to whole
					// minutes, so 150 gives 2.
					if(Integer.parseInt(_alarm.snoozeinter) != -2) {
						snoozeMinutes = Integer.parseInt(_alarm.snoozeinter);
						snzcal.add(Calendar.MINUTE,snoozeMinutes);
					}else{
						snoozeMinutes = Integer.parseInt(_alarm.customsnoozeinter)/60;//秒じゃなくて分で指定
						snzcal.add(Calendar.MINUTE,snoozeMinutes);
					}

					am.setAlarmClock(new AlarmManager.AlarmClockInfo(snzcal.getTimeInMillis(),sndpi),sndpi);

					// Under 60 minutes the toast shows minutes; otherwise it shows hours, and adds
					// minutes only when the remainder is nonzero, e.g. 120 gives 2 hours and 90
					// gives 1 hour 30.
					if(snoozeMinutes < 60){
						toast_text = context.getString(
								R.string.alarm_alert_snooze_set, snoozeMinutes);
					}else{
						if(getCDMinute(snoozeMinutes) == 0){
							toast_text = context.getString(
									R.string.alarm_alert_snooze_set_overhour, getCDHour(snoozeMinutes));
						}else{
							toast_text = context.getString(
									R.string.alarm_alert_snooze_set_overhour_custom,getCDHour(snoozeMinutes),getCDMinute(snoozeMinutes));
						}
					}

				}else{
					//鳴った後か前か
					snzcal.setTimeInMillis(_alarm.time);
					//スヌーズ時間
					if(Integer.parseInt(_alarm.snoozeinter) != -2) {
						snzcal.add(Calendar.MINUTE,Integer.parseInt(_alarm.snoozeinter));
					}else{
						snzcal.add(Calendar.MINUTE,Integer.parseInt(_alarm.customsnoozeinter)/60);//秒じゃなくて分で指定
					}
					// This branch's toast shows the resulting clock time rather than the interval,
					// e.g. stored time 7:00 plus 10 minutes shows 7:10.
					am.setAlarmClock(new AlarmManager.AlarmClockInfo(snzcal.getTimeInMillis(),sndpi),sndpi);
					String ampm = null;
					ampm = Alarms.formatTimeonlytime(context, snzcal)+Alarms.formatTimeonlyampm(context, snzcal);

					toast_text = context.getString(
							R.string.alarm_alert_snooze_set_first,ampm);

				}
				Message textmsg = new Message();
				textmsg.obj=toast_text;   
				// Message.obtain copies textmsg into a pooled Message, which is delivered to the
				// handler's thread.
				handler.sendMessage(Message.obtain(textmsg));

				//通知も"snooze"に また通知ステータスバーを使う場合（ここから
				String alarmtext = pref.getString("keylabel"+sametime_dup_alarm_id, ""); // ラベルからアラームテキストを取得する
				// An empty or missing label falls back to the generic alarm text.
				if(alarmtext == null || alarmtext.length() == 0) alarmtext = context.getString(R.string.alarm_alarm_text);

				String title = context.getString(R.string.alarm_notify_snooze_label, alarmtext);
				//キャンセルボタン押下時の動作
				Intent cancel_intent = new Intent(context, SnoozeNotificationReceiver.class);
				cancel_intent.setAction("cancel_snooze");
				cancel_intent.putExtra("alarm_id",sametime_dup_alarm_id);

				// Tapping sends "cancel_snooze" with the alarm id to SnoozeNotificationReceiver;
				// its request code is the bare id, so it does not collide with the id+1000 alarm
				// intent.
				PendingIntent CancelIntent = PendingIntent.getBroadcast(context,Integer.parseInt(sametime_dup_alarm_id), cancel_intent,
						PendingIntent.FLAG_IMMUTABLE); 

				String showMsg;
				if(pref.getBoolean("keysnoozetimechange",false) == true)
					showMsg = context.getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(context, snzcal));
				else
					showMsg = context.getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(context, snzcal));

				NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder;
				// On API 26 and later a channel is required, so the low-importance "NOTIFICATION"
				// channel is created before building.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
					NotificationChannel ch = new NotificationChannel("NOTIFICATION",
							context.getString(R.string.notificaton_category),
							NotificationManager.IMPORTANCE_LOW);
					ch.setShowBadge(false);
					nm.createNotificationChannel(ch);
					builder = new NotificationCompat.Builder(context,"NOTIFICATION");
				}else{
					builder = new NotificationCompat.Builder(context);
				}
				builder.setContentIntent(CancelIntent);
				builder.setTicker(title);
				builder.setSmallIcon(R.drawable.stat_notify_alarm);
				builder.setContentTitle(title);
				builder.setContentText(showMsg);
				// The notification stays ongoing; auto-cancel is added only when keystopbutton is
				// "0" or "14" and keysnoozetimechange is false.
				builder.setOngoing(true);
				//任意の場合、途中で変更したらすぐ消す
				if(("0".equals(pref.getString("keystopbutton"+sametime_dup_alarm_id,"0"))||"14".equals(pref.getString("keystopbutton"+sametime_dup_alarm_id,"0")))&&pref.getBoolean("keysnoozetimechange",false) == false)
					builder.setAutoCancel(true);
				// The notification id is the alarm id, so a later snooze of the same alarm
				// replaces this entry.
				nm.notify(Integer.parseInt(sametime_dup_alarm_id), builder.build());
				// ここまで）
				SdLog.put(context, "OverlapSnoozeSet"+"\t"+snzcal.getTime().toString()+"\talarmID:"+sametime_dup_alarm_id);

				// The snooze moment becomes the alarm's stored time, so a later same-time scan
				// compares against it.
				_alarm.saveTime(context, snzcal.getTimeInMillis(), Integer.parseInt(sametime_dup_alarm_id));
			}
		}
	}
	/**
	 * Treats the alarm as one-time when the repeat count is 0 or less, every yearly and
	 * specified-days flag is false, and everyNdays, nthdaysrepeat and nthweekdayrepeat are all 0
	 * or less; anything else goes to the repeating branch.
	 */
	protected void stopAlarm() {
		SdLog.put(context, "StopAlarm"+"\t"+"alarmID:"+alarmID);
		cleartimeovernotification();

		if (pref.getInt("keyRepeat" + alarmID, 0) <= 0 && !alarm.specifyeveryyearday && !alarm.onlyspecifieddays &&
				!alarm.onlyspecifieddays2 && !alarm.onlyspecifieddays3 && !alarm.onlyspecifieddays4 && !alarm.onlyspecifieddays5 && !alarm.onlyspecifieddays6 && !alarm.onlyspecifieddays7&&!alarm.onlyspecifieddays8 && alarm.everyNdays <= 0 && alarm.nthdaysrepeat <=0 
				&& 0 >= alarm.nthweekdayrepeat) {
			// Timer slots 11 and 12 open the timer start screen when it is enabled and a nonzero
			// start time is stored; the screen gets the id minus 10 (11 gives 1, 12 gives 2).
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity.
			if(pref.getBoolean("enable_timer_start", false)==true&& (Integer.parseInt(alarmID) == 11 || Integer.parseInt(alarmID) == 12)&&pref.getInt("timer_start_time" + alarmID, 0)!=0){

				Alarm.updateperf(context, false, alarmID, true, pref);
				alarm.resetTime(context, alarm.id);

				//タイマースタート出すか
				Intent timerStartIntent =
						new Intent(context.getApplicationContext(), TimerStartScreenActivity.class);
				timerStartIntent.putExtra("alarmid", (Integer.parseInt(alarmID) -10));
				timerStartIntent.putExtra("timer_start_time",
						pref.getInt("timer_start_time" + alarmID, 0));
				timerStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(timerStartIntent);
			}else{
				Alarm.updateperf(context, false, alarmID, true, pref);
				alarm.resetTime(context, alarm.id);
				// Only this non-timer path deletes the alarm when deleteafterdismiss is set.
				if(alarm.deleteafterdismiss)alarm.deleteAlarm(alarmID);
			}

		} else {
			//毎年0601などで、0601だったspcifydayを翌年0601に修正
			if(alarm.specifyeveryyearday && alarm.specifyday!=0){
				// Builds the yearly day at the stored hour and minute, falling back to the current
				// ones; once that moment has passed, specifyday moves ahead exactly one year.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(alarm.specifyday);
				cal.set(Calendar.HOUR_OF_DAY, pref.getInt("keyHour" + alarmID,
						Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
				cal.set(Calendar.MINUTE, pref.getInt("keyMinutes" + alarmID,
						Calendar.getInstance().get(Calendar.MINUTE)));

				long currenttime = Calendar.getInstance().getTimeInMillis();
				//もし今の時間より設定時間が前の場合は翌年へスキップする
				if(cal.getTimeInMillis()<currenttime){
					// Starts again from the raw specifyday, so only the year changes in the stored
					// value.
					cal.setTimeInMillis(alarm.specifyday);

					//プリファレンスに書き込み
					cal.add(Calendar.YEAR, 1);
					SharedPreferences.Editor ed = pref.edit();
					ed.putLong("keyspecifyday" + alarmID, cal.getTimeInMillis());
					// commit writes the new day synchronously, before setNextAlert runs.
					ed.commit();
				}
			}

			Alarms.setNextAlert(context, Integer.parseInt(alarmID));
		}
		// snoozeフラグを解除
		alarm.enableSnoozeFlag(context,false,alarm.id);

		new Thread(new Runnable() {
			public void run() {
				// Refreshes every alarm off the receiving thread.
				Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
			}
		}).start();

		// Runs last, so the sound stops and the ringing id clears only after the rescheduling
		// above.
		finishSteps();
	}

	protected void cleartimeovernotification() {
		NotificationManager notificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
		// Timeout notification ids are 2000 plus the alarm id, e.g. alarm 5 gives 2005.
		notificationManager.cancel(TIME_OUT_NOTI_ID+Integer.parseInt(alarmID));
	}

	/**
	 * Kills alarm audio and saves alarm state. Allows subclasses to override
	 * some actions.
	 */
	protected void finishSteps() {
		SdLog.put(context, "alarmID:"+alarmID);
		// The klaxon intent comes from ServiceIntent; it is stopped only when one is stored.
		klaxonIntent = ServiceIntent.getKlaxonIntent();
		if (klaxonIntent != null) {
			context.stopService(klaxonIntent);
			klaxonIntent = null;
		}
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(alarm.id+Alarms.ALARM_LAUNCH_NOTI_ID);
		Context myContext = context.getApplicationContext();
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Targets this receiver class, unlike the AlarmTimerReceiver intents in onReceive, so it
		// matches and cancels a different pending broadcast with the same request code.
		Intent timerIntent = new Intent(context.getApplicationContext(),AlarmDirectStopReceiver.class);
		PendingIntent p = PendingIntent.getBroadcast(myContext, alarm.id+Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID,timerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(p);
		notificationManager.cancel(Alarms.SMARTWATCH_NOTI_ID);

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		// Clearing the ringing id makes AlarmGoing.getAlarmGoing return null from now on.
		AlarmGoing.setAlarmGoing(null);//鳴らし終わったのでNullをセット
	}

	/**
	 * Whole hours by integer division; below 60 it gives 0, e.g. 135 gives 2.
	 */
	private int getCDHour(int totalMinutes) {
		int hour;
		if (totalMinutes >= 60) {
			hour = (int) Math.floor(totalMinutes / 60);
		} else {
			hour = 0;
		}
		return hour;
	}

	/**
	 * Minutes left over after whole hours, e.g. 135 gives 15; inputs below 1 give 0.
	 */
	private int getCDMinute(int totalMinutes) {
		int minutes;
		if (totalMinutes >= 1) {
			minutes = (int) Math.floor((totalMinutes % 60));
		} else {
			minutes = 0;
		}
		return minutes;
	}

}
