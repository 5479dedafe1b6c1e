/*
 * Decides whether a scheduled alarm, identified by the "alarmid" extra, should ring now, and if so
 * starts the AlarmKlaxon service and shows the alarm screen or a full-screen notification. onStart
 * reads the id and, on Android 8 and later, promotes the service to foreground. It starts ads
 * initialisation on a background thread, hands off to launchalarm, then stops itself. launchalarm
 * reads per-alarm preferences whose keys end in the id, and uses the static AlarmGoing to allow
 * one ringing alarm at a time. Its notification path calls autoStopTimer to schedule the end of
 * ringing, and judgSnooze snoozes an alarm that fires while another is ringing.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

public class LaunchAlarm extends Service {
	/**
	 * Extra key set to true on the AlarmActivity intent when startForeground fails, so the
	 * activity can tell it was opened by that path.
	 */
	public static final String EXTRA_FGS_FALLBACK = "fgs_fallback";

	/**
	 * Loaded in launchalarm for the alarm that is about to ring; autoStopTimer reads it, so it
	 * must run only after this is assigned.
	 */
	private Alarm alarm;
	/**
	 * Intent for AlarmKlaxon carrying the alarm id; it is also registered in ServiceIntent when no
	 * klaxon intent is stored there yet.
	 */
	private Intent alarmKlaxonIntent;
	private SharedPreferences pref;

	@Override
	public void onStart(Intent intent, int startId) {
		// Assigned first because launchalarm, autoStopTimer and judgSnooze all read this field.
		pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String alarmid;
		// A null intent or null extras (NullPointerException) or a non-String value
		// (ClassCastException) ends the call here, before any logging and without stopSelf. A
		// missing key gives a null id rather than an exception.
		try {
			Bundle extras = intent.getExtras();
			alarmid = (String) extras.get("alarmid");
		} catch (Exception e) {
			return;
		}

		SdLog.put(this, "LaunchAlarm\talarmID:"+alarmid);

		// On Android 8 and later the service goes foreground under a low-importance, badge-less
		// channel; creating an existing channel again only updates it, so repeating this on every
		// start is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = "RUNNING_NOTIFICATION";
			CharSequence name = getString(R.string.running_noti);
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
			mChannel.setShowBadge(false);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(mChannel);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
					.setSmallIcon(R.drawable.stat_notify_alarm);
			try {
				startForeground(AlarmTestActivity.NOTI_ID, builder.build());
			} catch (Exception e) {
				SdLog.put(this, "StartFgsFailed\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "alarmID:" + alarmid);
				try {
					Intent launchIntent = new Intent(getApplicationContext(), AlarmActivity.class);
					launchIntent.putExtra("alarmid", alarmid);
					launchIntent.putExtra(EXTRA_FGS_FALLBACK, true);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					getApplicationContext().startActivity(launchIntent);
					stopSelf(startId);
				} catch (Exception ex) {
					SdLog.put(this, "FallbackUiFailed\t" + ex.getClass().getName() + "\t" + ex.getMessage() + "\t" + "alarmID:" + alarmid);
					stopSelf(startId);
				}
			}
		}

		// Ads initialisation runs on its own thread so it does not delay the alarm.
		Thread thread = new Thread(() -> {
			MobileAds.initialize(getApplicationContext());
		});
		thread.start();

		launchalarm(getApplicationContext(), alarmid);
		stopSelf(startId);
	}

	/**
	 * Reads the per-alarm keys by appending the id; for id "3" it reads keyenable3, skipalarm3,
	 * keyTime3 and keysnoozeflug3. A missing keyTime gives 0, so the time window fails unless the
	 * snooze flag is set.
	 */
	private void launchalarm(Context context, String alarmid) {
		boolean pref_on = pref.getBoolean("keyenable" + alarmid, false);
		boolean not_alarm_time = pref.getBoolean("skipalarm" + alarmid, false);
		long atime = pref.getLong("keyTime" + alarmid, 0);
		boolean flag = pref.getBoolean("keysnoozeflug" + alarmid, false);
		boolean keyprioritynoti = pref.getBoolean("keyprioritynoti", false);	//高い優先度で通知する

		// Only clears the skip mark for this alarm; it does not stop the checks below from ringing
		// it.
		if(not_alarm_time)Alarm.enableskipalarm(false,alarmid,context);

		Calendar now = Calendar.getInstance();
		long nowtime = System.currentTimeMillis();
		now.setTimeInMillis(nowtime);

		SdLog.put(context, "LaunchAlarm\talarmID:"+ alarmid);

		// 600000 ms is 10 minutes and 6000000 ms is 100 minutes, so for atime 7:00:00 it rings
		// when now is between 6:50:00 and 8:40:00. A set snooze flag bypasses the window entirely.
		if (((nowtime >= atime - 600000) && (nowtime <= atime + 6000000)) || flag) {	//10分前から100分後までとスヌーズフラグがONの時だけアラームを実行
			if (pref_on) {
				// Only one alarm rings at a time. A second alarm arriving while one rings is
				// dropped after logging, unless "keyautostopsametimealarm" is on, in which case
				// judgSnooze snoozes it.
				if(AlarmGoing.getAlarmGoing() != null) { 	//すでにアラームが実行されている時
					SdLog.put(context, "CannotLaunchAlarmorSameTime\talarmID:"+ alarmid);
					boolean autostopsametimealarm = pref.getBoolean("keyautostopsametimealarm", false);
					if(autostopsametimealarm) {
						judgSnooze(alarmid);
					}
				} else {
					// Marked as ringing before the klaxon starts, so a launch that follows sees
					// the alarm as busy.
					AlarmGoing.setAlarmGoing(alarmid);

					alarm = new Alarm(this, alarmid);

					alarmKlaxonIntent = new Intent(getApplicationContext(), AlarmKlaxon.class);
					alarmKlaxonIntent.putExtra("alarmid", alarmid);

					// Only the first klaxon intent is kept in ServiceIntent; a later one does not
					// replace it.
					if(ServiceIntent.getKlaxonIntent() == null) {
						ServiceIntent.setKlaxonIntent(alarmKlaxonIntent);
					}
					if (alarmKlaxonIntent != null) {
						// From API 26 a background service start must use startForegroundService.
						if (Build.VERSION.SDK_INT >= 26) {
							startForegroundService(alarmKlaxonIntent);
						} else {
							startService(alarmKlaxonIntent);
						}
					}

					// Any exception while building the alarm UI is swallowed, including a
					// NumberFormatException from a non-numeric id. The notification cancel after
					// this block still runs.
					try {
						final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
						boolean useFullscreenNotification = false;
						// On API 29 and later the full-screen notification is used when the user
						// prefers it or overlay permission is missing. Below 29 only the
						// preference decides, and otherwise the activity is started directly.
						if (Build.VERSION.SDK_INT >= 29) {
							if (keyprioritynoti || !Settings.canDrawOverlays(this)) {
								useFullscreenNotification = true;
							}
						} else {
							if (keyprioritynoti) {
								useFullscreenNotification = true;
							}
						}
						if (useFullscreenNotification) {	//通知が有効でありオーバーレイが出来ない時・設定でな通知を選択している
							Intent activity = new Intent(this, AlarmActivity.class);
							activity.putExtra("alarmid", alarmid);
							activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// All three PendingIntents use the numeric id as request code; they
							// stay distinct because they target different components.
							PendingIntent contentPendingIntent = PendingIntent.getActivity(
									this, Integer.parseInt(alarmid), activity,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

							Intent intentp = new Intent(this, AlarmDirectSnoozeReceiver.class);
							intentp.putExtra("alarmid", alarmid);
							PendingIntent pending = PendingIntent.getBroadcast(
									this, Integer.parseInt(alarmid), intentp,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

							Intent intentpStop = new Intent(this, AlarmDirectStopReceiver.class);
							intentpStop.putExtra("alarmid", alarmid);
							PendingIntent pendingStop = PendingIntent.getBroadcast(
									this, Integer.parseInt(alarmid), intentpStop,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

							NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ALARM_NOTIFICATION")
									.setSmallIcon(R.drawable.stat_notify_alarm)
									.setContentTitle(alarm.getLabelOrDefault(this, alarmid))
									.setContentText(getString(R.string.show_Alarm_screen))
									.setPriority(NotificationCompat.PRIORITY_MAX)
									.setCategory(NotificationCompat.CATEGORY_ALARM)
									.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
									.setOngoing(true)
									.setAutoCancel(false)
									.setContentIntent(contentPendingIntent)
									.setFullScreenIntent(contentPendingIntent, true);
							// Snooze is offered when the limit is "0" (unlimited) or above the
							// count so far. With limit "3": 2 snoozes used shows snooze and stop,
							// 3 used shows stop only.
							if (alarm.snooze) {    //スヌーズ設定が有効
								if ("0".equals(alarm.snoozetimes)) {    //回数が無制限の時
									builder.addAction(0, getString(R.string.alarm_snooze_text), pending); //スヌーズボタン追加
									builder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
								} else {	//回数が指定されている時
									if (Integer.parseInt(alarm.snoozetimes) > alarm.getSnoozeTimes(context, alarm.id)) { //設定回数以下しか鳴らしていない場合
										builder.addAction(0, getString(R.string.alarm_snooze_text), pending); //スヌーズボタン追加
										builder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
									} else {	//設定回数以上の時
										builder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
									}
								}
							} else {	//スヌーズ設定が無効
								builder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
							}
							Bundle extras = new Bundle();
							extras.putInt("headsup", 2);
							builder.setExtras(extras);

							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							CharSequence warnings = getString(R.string.alarm_alarm_text);
							// This channel is high-importance and public on the lock screen, but
							// has no sound or vibration of its own.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								String CHANNEL_ID = "ALARM_NOTIFICATION";
								int importance = NotificationManager.IMPORTANCE_HIGH;
								NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, warnings, importance);
								mChannel.setShowBadge(false);
								mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
								mChannel.setSound(null, null);
								mChannel.enableVibration(false);
								mNotificationManager.createNotificationChannel(mChannel);
							}
							// The offset keeps this notification apart from the snooze
							// notification, which uses the bare id and is cancelled below.
							int NOTICE_ID = Integer.parseInt(alarmid) + Alarms.ALARM_LAUNCH_NOTI_ID; //通知IDを重複しないようにする
							mNotificationManager.notify(NOTICE_ID, builder.build());

							// An optional second notification for a smartwatch carries the same
							// actions; its fixed id means each new one replaces the last.
							boolean keysmartwatchnoti = pref.getBoolean("keysmartwatchnoti",false);
							if(keysmartwatchnoti){
								String alarm_name = alarm.getLabelOrDefault(context, alarmid);
								//Android Wear通知
								NotificationCompat.Builder mBuilder;
								CharSequence notification_smartwatch = getString(R.string.notificaton_smartwatch);

								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ // Android 8 以降の処理
									String CHANNEL_ID = "SMARTWATCH_NOTIFICATION";
									NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, notification_smartwatch, NotificationManager.IMPORTANCE_DEFAULT);
									mChannel.setShowBadge(false);
									mNotificationManager.createNotificationChannel(mChannel);
									mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
								}else{
									mBuilder = new NotificationCompat.Builder(this);
								}
								mBuilder.setContentIntent(contentPendingIntent);
								mBuilder.setSmallIcon(R.drawable.stat_notify_alarm);
								mBuilder.setContentText(alarm_name);
								if (alarm.snooze) {    //スヌーズ設定が有効
									if ("0".equals(alarm.snoozetimes)) {    //回数が無制限の時
										mBuilder.addAction(0, getString(R.string.alarm_snooze_text), pending); //スヌーズボタン追加
										mBuilder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
									} else {	//回数が指定されている時
										if (Integer.parseInt(alarm.snoozetimes) > alarm.getSnoozeTimes(context, alarm.id)) { //設定回数以下しか鳴らしていない場合
											mBuilder.addAction(0, getString(R.string.alarm_snooze_text), pending); //スヌーズボタン追加
											mBuilder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
										} else {	//設定回数以上の時
											mBuilder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
										}
									}
								} else {	//スヌーズ設定が無効
									mBuilder.addAction(0, getString(R.string.alarm_stop_text), pendingStop); //停止ボタン追加
								}
								mNotificationManager.notify(Alarms.SMARTWATCH_NOTI_ID, mBuilder.build());
							}

							// The stop timer is scheduled only on this notification path; it
							// relies on the alarm field set above.
							autoStopTimer(context);

						} else {    //通知が無効の場合
							// The screen is started directly; no stop timer is scheduled on this
							// path.
							Intent activity = new Intent(context, AlarmActivity.class);
							activity.putExtra("alarmid", alarmid);
							activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(activity);
						}
					} catch (Exception e) {}

					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Removes the snooze notification posted under the bare id, since the alarm is
					// ringing again.
					notificationManager.cancel(Integer.parseInt(alarmid));

					SdLog.put(context, "LaunchAlarmActivity\talarmID:"+ alarmid);
				}
			} else {	//手動で無効にしている時
				// A disabled alarm does not ring; all alarms are recomputed and the skipped time
				// is logged.
				Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
				Calendar ataime = Calendar.getInstance();
				ataime.setTimeInMillis(atime);
				SdLog.put(context, "NotLaunchAlarm\talarmID:"+ alarmid+"\t"+"Now: "+now.getTime().toString()+"\t"+"OrgAlarmTime: "+ataime.getTime().toString());
			}
		} else {	//設定時間が一定以上離れている場合はアラームを鳴らさない
			// Outside the window, all alarms are rescheduled instead of ringing, and the original
			// time is logged.
			Alarms.updateAllalarms(context,Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
			Calendar ataime = Calendar.getInstance();
			ataime.setTimeInMillis(atime);
			SdLog.put(context, "NotLaunchAlarm\talarmID:"+ alarmid+"\t"+"Now: "+now.getTime().toString()+"\t"+"OrgAlarmTime: "+ataime.getTime().toString());
		}
	}

	/**
	 * Chooses one end time: the duration end, 5 s before the next snooze, or 5 s before the next
	 * alarm. It then schedules a single AlarmTimerReceiver broadcast whose "alarmtimerid" names
	 * the reason. A time of 0 means no end has been chosen yet.
	 */
	private void autoStopTimer(Context context) {
		boolean setAlarmClock = false;
		long time = 0, atime = 0;

		atime = pref.getLong("keyTime" + alarm.id, 0);

		Context mContext;
		mContext = context;
		Intent intent;
		PendingIntent operation;
		AlarmManager am = (AlarmManager) mContext.getSystemService(ALARM_SERVICE);

		intent = new Intent(mContext.getApplicationContext(), AlarmTimerReceiver.class);
		intent.putExtra("alarmid", String.valueOf(alarm.id));

		//アラーム鳴動時間設定処理
		if ("0".equals(alarm.duration)) { //時間が無制限の場合 0
			//処理なし
		} else if ("-1".equals(alarm.duration)) { //ロックされるまで鳴動(即ロック) -1

			// For "-1" a separate media-finish broadcast is set with trigger time 0, already past,
			// so it fires at once. Its own request code keeps it from being replaced by the timer
			// below.
			intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_MEDIA_FINISH);
			operation = PendingIntent.getBroadcast(mContext.getApplicationContext(),
					alarm.id + Alarms.ALARM_TIMER_MEDIAFINISH_LAUNCH_NOTI_ID,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(0, operation);
			am.setAlarmClock(info, operation);

		} else if ("-2".equals(alarm.duration)) {//ユーザー指定 -2
			if ("0".equals(alarm.customduration)) {

			} else {
				setAlarmClock = true;
				// customduration is in seconds from the scheduled time: "90" with atime 7:00:00
				// gives 7:01:30.
				time = Integer.parseInt(alarm.customduration) * 1000 + atime;    //間隔を追加したものを比較
				intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_DURATION);
			}
		} else { //時刻指定の場合
			setAlarmClock = true;
			// duration is in seconds from the scheduled time, not from now: "300" with atime
			// 7:00:00 gives 7:05:00.
			time = Integer.parseInt(alarm.duration) * 1000 + atime;    //間隔を追加したものを比較
			intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_DURATION);
		}

		//スヌーズ時間設定(あらかじめ設定しておく)・スヌーズ後に鳴動モード
		if("1".equals(pref.getString("keysnoozelaunchtiming", "0"))){
			if (alarm.snooze) {
				if ("0".equals(alarm.snoozetimes)
						|| Integer.parseInt(alarm.snoozetimes)
						> alarm.getSnoozeTimes(context, alarm.id)) {
					if (Integer.parseInt(alarm.snoozeinter) != -2) {
						if (time == 0 || (time > 0 && time > ((Integer.parseInt(alarm.snoozeinter) * 60 * 1000) + atime) - 5000)) {    //指定した時間より前の時間が指定されている時か、時間指定がない場合
							time = ((Integer.parseInt(alarm.snoozeinter) * 60 * 1000) + atime) - 5000;
							setAlarmClock = true;
							intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_NEXT_SNOOZE);
						}
					} else {
						if (time == 0 || (time > 0 && time > ((Integer.parseInt(alarm.customsnoozeinter) * 1000) + atime) - 5000)) {    //指定した時間より前の時間が指定されている時か、時間指定がない場合
							time = ((Integer.parseInt(alarm.customsnoozeinter) * 1000) + atime) - 5000;
							setAlarmClock = true;
							intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_NEXT_SNOOZE);
						}
					}
				}
			}
		}

		//次のアラームまでに鳴動終了
		long[] nearestAlarm = Alarms.getNextTime(context, true);
		// Next scheduled alarm time; Long.MAX_VALUE means none.
		long nearestTime = nearestAlarm[0];

		//次のアラームが6秒より先にある場合は、その5秒前までに停止する
		if (nearestTime != Long.MAX_VALUE && (nearestTime - System.currentTimeMillis()) > 6000) {
			// With the next alarm at 7:10:00 more than 6 s away, an end of 7:15:00 is cut to
			// 7:09:55. An unlimited alarm (time 0) also gets 7:09:55, so ringing never overlaps
			// the next alarm.
			if ((time != 0 && time > 0) && time > nearestTime - 5000) {    //時間指定があり、次のアラームよりも長い場合
				time = nearestTime - 5000;
				setAlarmClock = true;
				intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_NEXT_ALARM);
			} else if (time == 0) {    //時間指定がない場合
				time = nearestTime - 5000;
				setAlarmClock = true;
				intent.putExtra("alarmtimerid", Alarms.ALARM_TIMER_NEXT_ALARM);
			}
		}

		//アラーム設定が行われているかチェック
		if(setAlarmClock) {
			// FLAG_UPDATE_CURRENT refreshes the extras, and setting the same PendingIntent again
			// replaces an earlier timer for this alarm.
			operation = PendingIntent.getBroadcast(mContext.getApplicationContext(),
					alarm.id + Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID,
					intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(time, operation);
			am.setAlarmClock(info, operation);
		}
	}

	/**
	 * Nothing is released here; AlarmGoing and ServiceIntent keep their state after the service
	 * stops.
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * Started only; binding is not supported.
	 */
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	/**
	 * Snoozes an alarm that fired while another is ringing. It runs when snooze is on and the
	 * limit is "0" or differs from the count so far. It bumps the count, sets the snooze flag,
	 * schedules AlarmReceiver, then shows a toast and an ongoing snooze notification under the
	 * bare id.
	 */
	private void judgSnooze(String alarmId){
		Alarm alarm = new Alarm(this, alarmId);
		if (alarm.snooze) {	//スヌーズ設定が有効
			if ("0".equals(alarm.snoozetimes)
					|| Integer.parseInt(alarm.snoozetimes)
					!= alarm.getSnoozeTimes(this, alarm.id)) {
				alarm.addSnoozeTimes(this, alarm.id);
				alarm.enableSnoozeFlag(this, true, alarm.id);
				AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);	//スヌーズをセットする
				Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
				intent.putExtra("alarmid", String.valueOf(alarmId));
				// Request code id + 1000 separates this snooze broadcast from other per-alarm
				// PendingIntents.
				PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmId) + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(alarm.time);
				// Except for ids 11 and 12, the snooze time is rounded down to the whole minute.
				if (Integer.parseInt(alarmId) != 11 && Integer.parseInt(alarmId) != 12) {
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
				}
				// Example: alarm.time 7:00:30 with interval "5" gives 7:05:00. A custom interval
				// in seconds is divided by 60 with integer division, so 90 s adds 1 minute.
				if (Integer.parseInt(alarm.snoozeinter) != -2) {
					c.add(Calendar.MINUTE, Integer.parseInt(alarm.snoozeinter));
				} else {
					c.add(Calendar.MINUTE, Integer.parseInt(alarm.customsnoozeinter) / 60);
				}
				AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(c.getTimeInMillis(), pi);
				am.setAlarmClock(info, pi);

				String timeText = Alarms.formatTimeonlytime(this,c);
				String amPmText = Alarms.formatTimeonlyampm(this,c);

				Toast.makeText(this, getString(R.string.alarm_alert_snooze_set_first, timeText + amPmText), Toast.LENGTH_LONG).show();

				String label = pref.getString("keylabel" + alarmId, "");
				CharSequence displayLabel = label;
				// An empty or missing label falls back to the generic alarm text.
				if (label == null || label.length() == 0) {
					displayLabel = getString(R.string.alarm_alarm_text);
				}
				displayLabel = getString(R.string.alarm_notify_snooze_label, displayLabel);    // Append the snooze text to the label to be shown to the user in the snooze notification.

				// Tapping the notification sends "cancel_snooze" for this alarm to
				// SnoozeNotificationReceiver.
				Intent snoozeCancelIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);	//キャンセル処理準備
				snoozeCancelIntent.setAction("cancel_snooze");
				snoozeCancelIntent.putExtra("alarm_id", alarmId);
				PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmId), snoozeCancelIntent, PendingIntent.FLAG_IMMUTABLE);

				String displayTime;
				if(pref.getBoolean("keysnoozetimechange", false)) {
					displayTime = getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(this, c));
				} else {
					displayTime = getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(this, c));
				}

				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder builder;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					String CHANNEL_ID = "NOTIFICATION";
					CharSequence name = getString(R.string.notificaton_category);
					int importance = NotificationManager.IMPORTANCE_LOW;
					NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
					mChannel.setShowBadge(false);
					mNotificationManager.createNotificationChannel(mChannel);
					builder = new NotificationCompat.Builder(this, CHANNEL_ID);
				} else {
					builder = new NotificationCompat.Builder(this);
				}

				builder.setContentIntent(pendingCancelIntent);
				builder.setTicker(displayLabel);
				builder.setSmallIcon(R.drawable.stat_notify_alarm);
				builder.setContentTitle(displayLabel);
				builder.setContentText(displayTime);
				builder.setOngoing(true);

				// The notification auto-cancels only for stop-button types "0" and "14" when
				// snooze-time change is off.
				if("0".equals(pref.getString("keystopbutton" + alarmId, "0"))
						|| "14".equals(pref.getString("keystopbutton" + alarmId, "0"))
				){
					if(!pref.getBoolean("keysnoozetimechange",false)){
						builder.setAutoCancel(true);	//キャンセルボタンタイプ
					}
				}

				Notification notice = builder.build();
				mNotificationManager.notify(Integer.parseInt(alarmId), notice);

				SdLog.put(this, "OverlapSnoozeSet\t"+c.getTime().toString()+"\t"+"alarmID:"+ alarmId);
				// Stores the snoozed time for this alarm once the notification is posted.
				alarm.saveTime(this, c.getTimeInMillis(), Integer.parseInt(alarmId));
			}
		}
	}
}
