/*
 * Snoozes a ringing alarm when a broadcast arrives carrying an "alarmid" extra. onReceive stores
 * the context, preferences and Alarm in fields, which every other method reads, so they only work
 * after it. When enabled, it also snoozes other alarms set for the same time on a background
 * thread through judgSnooze. It then cancels this alarm's pending timer broadcasts and
 * notifications and calls snoozeAlarm. snoozeAlarm counts the snooze, schedules an AlarmReceiver
 * broadcast with setAlarmClock, shows a toast through the handler and an ongoing notification,
 * saves the new time, refreshes all alarms on another thread, and finally finishSteps stops the
 * klaxon service and clears the remaining alarm state.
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
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Timer;

//アラームをスヌーズさせるReceiver
public class AlarmDirectSnoozeReceiver extends BroadcastReceiver {
    // Offset of the time-over notification ID.
    private static final int TIME_OUT_NOTI_ID = 2000;
    private Intent klaxonIntent;
    private Context context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Alarm alarm;
    private String alarmID;
    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the receiver, so
     * toasts requested from the worker thread in onReceive are shown on that thread.
     */
    protected Handler handler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		// UIスレッド上で表示する
    		Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG).show();
    	}
    };
    @Override
    public void onReceive(final Context context, final Intent intent) {
    	this.context = context;
    	pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The id arrives as a String and is parsed with Integer.parseInt throughout, so it must be
        // numeric.
        this.alarmID = (String) intent.getExtras().get("alarmid");
        alarm = new Alarm(this.context, alarmID);
        // With the default false, every other alarm stored for the same moment is snoozed too, on
        // a thread that runs alongside the rest of onReceive.
        if (pref.getBoolean("keyautostopsametimealarm", false) == false) {
	        new Thread(new Runnable() {
		        public void run() {
		        		// Checks ids 1 to 32 and skips this alarm itself, an id of 0 and a time of
		        		// 0; e.g. if alarms 3 and 7 share the same keyTime millis, receiving 3
		        		// calls judgSnooze for "7".
		        		for (Integer i = 1; i <= 32; i++) {
		        			if (Integer.parseInt(alarmID) != 0 && Integer.parseInt(alarmID) != i && alarm.time != 0 && alarm.time == pref.getLong("keyTime" + i, 0)) {
		        				judgSnooze(context, String.valueOf(i));
		        			} 
		        		}
		    	}                               
		    }).start();
        }

        AlarmManager alarmManager = (AlarmManager)(context.getSystemService(Context.ALARM_SERVICE));
	    Intent cancelAlarmIntent = new Intent(context, AlarmTimerReceiver.class);
	    // A PendingIntent matches on component and request code, not extras, so this fresh intent
	    // with alarmID + ALARM_TIMER_MEDIAFINISH_LAUNCH_NOTI_ID cancels the one scheduled earlier.
	    PendingIntent cancelpendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(alarmID) + Alarms.ALARM_TIMER_MEDIAFINISH_LAUNCH_NOTI_ID, cancelAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    alarmManager.cancel(cancelpendingIntent);
        
        AlarmManager alarmForward = (AlarmManager)(context.getSystemService(Context.ALARM_SERVICE));
	    Intent cancelAlarmForwardIntent = new Intent(context, AlarmTimerReceiver.class);
	    // This is the same cancel for the timer broadcast registered under the
	    // ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID offset.
	    PendingIntent cancelpendingForwardIntent = PendingIntent.getBroadcast(context, Integer.parseInt(alarmID) + Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID, cancelAlarmForwardIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	    alarmForward.cancel(cancelpendingForwardIntent);

	    NotificationManager notificationMgr = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
        // The shared alarm notification uses one fixed id, while the per-alarm launch notification
        // below is offset by the alarm id.
        notificationMgr.cancel(Alarms.ALARM_NOTI_ID);

	    NotificationManager notificationMgrstop = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
	    notificationMgrstop.cancel(Integer.parseInt(alarmID) + Alarms.ALARM_LAUNCH_NOTI_ID);  
	    
	    snoozeAlarm();
     
    }

    /**
     * Snoozes another alarm that rang at the same time, repeating snoozeAlarm's scheduling and
     * notification. Unlike snoozeAlarm, it checks the snooze setting and limit, reads the label
     * from preferences, does not stop the klaxon and does not refresh the other alarms.
     */
    private void judgSnooze(Context context, String alarmid) {
        Alarm alarm = new Alarm(context, alarmid);
        
        // スヌーズ設定が「しない」の場合
        if (!alarm.snooze) {
        	return;
        }
        
        // スヌーズ回数が無制限または指定回数に満たない場合、スヌーズをかける
	    if("0".equals(alarm.snoozetimes) || (Integer.parseInt(alarm.snoozetimes) != alarm.getSnoozeTimes(context, alarm.id))){
	        alarm.addSnoozeTimes(context,alarm.id);	
	        
	        alarm.enableSnoozeFlag(context, true, alarm.id);
	    	    	
	        // 次のアラームのスケジュール（スヌーズのスケジュール）を行う
	        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    	Intent actualAlarm = new Intent(context, AlarmReceiver.class);
	        actualAlarm.putExtra("alarmid",String.valueOf(alarmid));
	        // The request code is alarm id + 1000, the same as in snoozeAlarm, so
	        // FLAG_UPDATE_CURRENT replaces any snooze already pending for that alarm.
	        PendingIntent sender = PendingIntent.getBroadcast(context, Integer.parseInt(alarmid) + 1000, actualAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		    String addSnoozeSet = "";
		    Calendar calendar = Calendar.getInstance();
	        // Timing "0" measures the snooze from now; any other value measures it from the
	        // alarm's saved time in the else branch.
	        if("0".equals(pref.getString("keysnoozelaunchtiming", "0"))) {
		    	calendar.setTimeInMillis(System.currentTimeMillis());
		    	// For example, a press at 7:02:45 becomes 7:02:00 before the interval is added, so
		    	// the snooze lands on a whole minute.
		    	if(Integer.parseInt(alarmid) != 11 && Integer.parseInt(alarmid) != 12){
		    		calendar.set(Calendar.SECOND, 0);
		    		calendar.set(Calendar.MILLISECOND, 0);
		    	}	
		    	int snoozeinter = 0;
			    // An interval of -2 means a custom interval stored in seconds, e.g. "150" becomes
			    // 2 minutes because integer division drops the 30 seconds.
			    if(Integer.parseInt(alarm.snoozeinter) != -2) {
			    	snoozeinter = Integer.parseInt(alarm.snoozeinter);
			    } else {
			    	snoozeinter = Integer.parseInt(alarm.customsnoozeinter) / 60;
			    }
		    	calendar.add(Calendar.MINUTE, snoozeinter);
		        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);

		    	// Intervals under an hour are shown in minutes; longer ones are split, e.g. 120
		    	// shows 2 hours and 90 shows 1 hour 30 minutes.
		    	if(snoozeinter < 60) {
			    	addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set, snoozeinter);
			    } else {
			    	if(getCDMinute(snoozeinter) == 0) {
			    		addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set_overhour, getCDHour(snoozeinter));
			    	} else {
			    		addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set_overhour_custom, getCDHour(snoozeinter), getCDMinute(snoozeinter));
			    	}
	        	}

		    } else {
		    	// The base is the alarm's saved time, so repeated snoozes step forward from it,
		    	// e.g. 7:00 plus 5 gives 7:05, and once saved the next snooze gives 7:10.
		    	calendar.setTimeInMillis(alarm.time);		    	
			    if(Integer.parseInt(alarm.snoozeinter) != -2) {
			    	calendar.add(Calendar.MINUTE, Integer.parseInt(alarm.snoozeinter));
			    } else {
			    	calendar.add(Calendar.MINUTE, Integer.parseInt(alarm.customsnoozeinter) / 60);
			    }
		        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);
			    String timeText = Alarms.formatTimeonlytime(context, calendar);
			    String amPm = Alarms.formatTimeonlyampm(context, calendar);
			    addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set_first, timeText + amPm);		    	
		    }
		  	    
            Message msg = new Message();
            msg.obj = addSnoozeSet;
            // Message.obtain(msg) copies the text into a pooled message for the handler, which
            // shows it as a long toast.
            handler.sendMessage(Message.obtain(msg));

			String label = pref.getString("keylabel" + alarmid, "");
			if (label == null || label.length() == 0) {
				label = context.getString(R.string.alarm_alarm_text);
			}
			String snoozelabel = context.getString(R.string.alarm_notify_snooze_label, label);
			Intent cancelSnooze = new Intent(context,SnoozeNotificationReceiver.class);
			cancelSnooze.setAction("cancel_snooze");
			cancelSnooze.putExtra("alarm_id",alarmid);
			// Tapping the notification sends "cancel_snooze" for this alarm; the request code and
			// the notification id are both the alarm id, so a newer snooze of the same alarm
			// replaces the notification.
			PendingIntent broadcast = PendingIntent.getBroadcast(context, Integer.parseInt(alarmid), cancelSnooze, PendingIntent.FLAG_IMMUTABLE);
			boolean snoozetimechange = pref.getBoolean("keysnoozetimechange", false);
			String snoozeText = "";
			if(snoozetimechange) {
				snoozeText = context.getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(context, calendar));
			} else {
				snoozeText = context.getString(R.string.alarm_notify_snooze_text, 
	                    Alarms.formatTime(context, calendar));
			}

	    	NotificationManager nMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        	NotificationCompat.Builder notificationBuilder;
        	
            // Channels are required from API 26; creating the "NOTIFICATION" channel again keeps
            // the existing channel's importance.
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("NOTIFICATION", context.getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                nMgr.createNotificationChannel(channel);
                notificationBuilder = new NotificationCompat.Builder(context, "NOTIFICATION");
	        } else {
                notificationBuilder = new NotificationCompat.Builder(context);
	        }
        	notificationBuilder.setContentIntent(broadcast);
			notificationBuilder.setTicker(snoozelabel);
			notificationBuilder.setSmallIcon(R.drawable.stat_notify_alarm);
			notificationBuilder.setContentTitle(snoozelabel);
			notificationBuilder.setContentText(snoozeText);
			notificationBuilder.setOngoing(true);
			// The notification stays ongoing and only gets auto-cancel when the stop-button
			// setting is "0" or "14" and keysnoozetimechange is off.
			if(("0".equals(pref.getString("keystopbutton"+alarmid,"0")) || "14".equals(pref.getString("keystopbutton"+alarmid,"0"))) && pref.getBoolean("keysnoozetimechange", false) == false) {
				notificationBuilder.setAutoCancel(true);
			}
	    	nMgr.notify(Integer.parseInt(alarmid), notificationBuilder.build());

	    	SdLog.put(context, "OverlapSnoozeSet" 
    				+ "\t" + calendar.getTime().toString()
    				+ "\t" + "alarmID:" + alarmid);

	        // The snooze time is saved as the alarm's time, which the alarm-time branch above
	        // builds on for the next snooze.
	        alarm.saveTime(context, calendar.getTimeInMillis(), Integer.parseInt(alarmid));
	    }		
		
	}	
	
	/**
	 * Snoozes the alarm that rang, with no check of the snooze setting or limit, and then ends the
	 * ringing through finishSteps. It first clears this alarm's time-over notification.
	 */
	private void snoozeAlarm() {
        cleartimeovernotification();
        alarm.addSnoozeTimes(context,alarm.id);	
	
        alarm.enableSnoozeFlag(context, true, alarm.id);
	    	
        // 次のアラームのスケジュール（スヌーズのスケジュール）を行う
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	Intent actualAlarm = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        actualAlarm.putExtra("alarmid",String.valueOf(alarmID));

        // Request code alarmID + 1000 identifies this alarm's snooze broadcast, so a new snooze
        // replaces the pending one rather than adding a second.
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), Integer.parseInt(alarmID) + 1000, actualAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String addSnoozeSet = "";
	    Calendar calendar = Calendar.getInstance();
	    
        if("0".equals(pref.getString("keysnoozelaunchtiming", "0"))) {
	    	calendar.setTimeInMillis(System.currentTimeMillis());
	    	if(Integer.parseInt(alarmID) != 11 && Integer.parseInt(alarmID) != 12){				//ID 11, 12 以外は秒以下を切り捨てる
	    		calendar.set(Calendar.SECOND, 0);
	    		calendar.set(Calendar.MILLISECOND, 0);
	    	}
	    	int snoozeinter = 0;
		    if(Integer.parseInt(alarm.snoozeinter) != -2) {
		    	snoozeinter = Integer.parseInt(alarm.snoozeinter);
	    	} else {
	    		snoozeinter = Integer.parseInt(alarm.customsnoozeinter) / 60;
	    	}
	    	calendar.add(Calendar.MINUTE, snoozeinter);
	        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);

	    	if(snoozeinter < 60) {
		    	addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set, snoozeinter);
		    } else {
		    	if(getCDMinute(snoozeinter) == 0) {
		    		addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set_overhour, getCDHour(snoozeinter));
		    	} else {
		    		addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set_overhour_custom, getCDHour(snoozeinter), getCDMinute(snoozeinter));
		    	}
        	}

	    } else {
	    	calendar.setTimeInMillis(alarm.time);		    	
		    if(Integer.parseInt(alarm.snoozeinter) != -2) {
		    	calendar.add(Calendar.MINUTE, Integer.parseInt(alarm.snoozeinter));
		    } else {
		    	calendar.add(Calendar.MINUTE, Integer.parseInt(alarm.customsnoozeinter) / 60);
		    }
	        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), sender), sender);
		    String timeText = Alarms.formatTimeonlytime(context, calendar);
		    String amPm = Alarms.formatTimeonlyampm(context, calendar);
		    addSnoozeSet = context.getString(R.string.alarm_alert_snooze_set_first, timeText + amPm);		    	
	    }
  	    
        Message msg = new Message();
        msg.obj = addSnoozeSet;
        handler.sendMessage(Message.obtain(msg));
	    	
        // Falls back to a default label when none is set, as judgSnooze does by hand.
        String label = alarm.getLabelOrDefault(context, alarmID);
        String snoozelabel = context.getString(R.string.alarm_notify_snooze_label, label);
        Intent cancelSnooze = new Intent(context.getApplicationContext(),SnoozeNotificationReceiver.class);
        cancelSnooze.setAction("cancel_snooze");
        cancelSnooze.putExtra("alarm_id",alarmID);
        PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), Integer.parseInt(alarmID), cancelSnooze, PendingIntent.FLAG_IMMUTABLE);
    	NotificationManager nMgr = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
    	NotificationCompat.Builder notificationBuilder = null;
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("NOTIFICATION", context.getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            nMgr.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(context, "NOTIFICATION");
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
        }
        String snoozeText = "";	    	
		if(pref.getBoolean("keysnoozetimechange", false)) {
        	snoozeText = context.getString(R.string.alarm_notify_snooze_text_change,
        			Alarms.formatTime(context, calendar));
		} else {
		    snoozeText = context.getString(R.string.alarm_notify_snooze_text,
		    		Alarms.formatTime(context, calendar));
		}
    	notificationBuilder.setContentIntent(broadcast);
    	notificationBuilder.setTicker(snoozelabel);
        notificationBuilder.setSmallIcon(R.drawable.stat_notify_alarm);
        notificationBuilder.setContentTitle(snoozelabel);
        notificationBuilder.setContentText(snoozeText);
    	notificationBuilder.setOngoing(true);
    	if(("0".equals(pref.getString("keystopbutton"+alarmID,"0")) || "14".equals(pref.getString("keystopbutton"+alarmID,"0"))) && pref.getBoolean("keysnoozetimechange", false) == false) {
    		notificationBuilder.setAutoCancel(true);
    	}
    	nMgr.notify(Integer.parseInt(alarmID), notificationBuilder.build());
    	SdLog.put(context, "SnoozeSet" 
    				+ "\t" + calendar.getTime().toString()
    				+ "\t" + "alarmID:" + alarmID);

      	// The snooze time must be saved before the refresh thread starts, so that updateAllalarms
      	// sees the new time.
      	alarm.saveTime(context, calendar.getTimeInMillis(), Integer.parseInt(alarmID));
      	
        final Context tfcontext = context;
	    // The refresh runs on its own thread, alongside finishSteps, and receives the
	    // UPDATE_ALARM_FROM_STOPBUTTON reason.
	    new Thread(new Runnable() {
            public void run() {	        	
            	Alarms.updateAllalarms(tfcontext, Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
	        }                               
	    }).start();

	    // Stop the klaxon and clean up.
        finishSteps();
    }
	
    /**
     * The time-over notification id is the alarm id plus 2000, e.g. alarm 5 clears notification
     * 2005.
     */
    protected void cleartimeovernotification() {
	    NotificationManager notificationMgrstop = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
	    notificationMgrstop.cancel(Integer.parseInt(alarmID) + TIME_OUT_NOTI_ID);
	}

	protected void finishSteps() {
	    SdLog.put(context, "alarmID:" + alarmID);
	    // The klaxon service is stopped only if ServiceIntent still holds its intent; the local
	    // reference is then dropped.
	    klaxonIntent = ServiceIntent.getKlaxonIntent();
	    if (klaxonIntent != null) {
	        context.stopService(klaxonIntent);
	        klaxonIntent = null;
	    }

    	NotificationManager notificationMgr = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
    	notificationMgr.cancel(alarm.id + Alarms.ALARM_LAUNCH_NOTI_ID);
	    
	    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    	// This cancels a pending broadcast to this receiver itself; it differs by component from
    	// the AlarmTimerReceiver intent cancelled in onReceive with the same request code, so it
    	// is a separate PendingIntent.
    	Intent actualAlarm = new Intent(context.getApplicationContext(), AlarmDirectSnoozeReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), alarm.id + Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID, actualAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    	am.cancel(sender);

        notificationMgr.cancel(Alarms.SMARTWATCH_NOTI_ID);

        
        
        if (timer != null) {
			timer.cancel();
		timer.purge();
		timer = null;
		}
	    AlarmGoing.setAlarmGoing(null);
	}
    
    /**
     * Gives whole hours, e.g. 150 gives 2, and 0 for anything under 60; the int division already
     * truncates, so floor changes nothing.
     */
    private int getCDHour(int interval){
    	if (interval >= 60){
    		return (int) Math.floor(interval/60);
    	}
    	return 0;
    }
    /**
     * Gives the minutes past the hour, e.g. 150 gives 30, and 0 for intervals below 1.
     */
    private int getCDMinute(int interval){
    	if (interval >= 1) {
    		return (int) Math.floor(interval%60);
    	}
    	return 0;
    }	
}
