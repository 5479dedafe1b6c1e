/*
 * Runs the ringing-alarm screen for one alarm, built on AlarmTestActivity, whose fields it uses
 * throughout: alarmID, alarm, pref, intent, the timers, handler, changeSnooze and choosedSnooze.
 * callService starts the AlarmKlaxon service, and snoozeAlarm stops it through the same intent
 * field. Stopping either reschedules a repeating alarm or disables a one-shot one. Snoozing
 * schedules an AlarmManager alarm clock, posts an ongoing notification and records the snooze
 * time, sometimes after a countdown dialog that lets the user pick the length. Both stop and
 * snooze finish by refreshing all alarms on a worker thread and calling finishSteps, while the
 * sametime variants do the same bookkeeping for other alarms that fired together without ending
 * this screen.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclass for real alarms: it supplies the service start, the notifications and the stop and
 * snooze behaviour that the superclass calls through its overridable hooks.
 */
public class AlarmActivity extends AlarmTestActivity {

    @Override
    protected void callService() {
        // The intent field doubles as a "service running" marker: a second call while it is set
        // starts nothing, and snoozeAlarm nulls it after stopService so a later call can start the
        // service again.
        if (intent == null) {
            intent = new Intent(getApplicationContext(),  AlarmKlaxon.class);	
            intent.putExtra("alarmid", alarmID);
            //サービスの開始
            if (Build.VERSION.SDK_INT >= 26) {
                // From API 26 a service started while the app may be in the background has to go
                // through startForegroundService, and the platform then expects the service to
                // promote itself to the foreground.
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    @Override
    protected void stopAlarm() {
        // The time-over notification is cleared before the alarm is rescheduled or disabled, so it
        // cannot outlive the stopped alarm.
        SdLog.put(this, "StopAlarm\t" + "alarmID" +":"+ alarmID);
        cleartimeovernotification();
        // Any weekly repeat bit in keyRepeat, or any date-based rule on the Alarm object, makes
        // the alarm recurring and routes it to setNextAlert; only alarms with none of these are
        // switched off.
        if ((pref.getInt("keyRepeat" + alarmID, 0) > 0) || alarm.specifyeveryyearday || alarm.onlyspecifieddays 
        || alarm.onlyspecifieddays2 || alarm.onlyspecifieddays3 || alarm.onlyspecifieddays4 || alarm.onlyspecifieddays5 || alarm.onlyspecifieddays6 || alarm.onlyspecifieddays7 
        || alarm.onlyspecifieddays8 || alarm.everyNdays > 0 || alarm.nthdaysrepeat > 0 || alarm.nthweekdayrepeat > 0) {
            // For a once-a-year date, the stored day is combined with the alarm's hour and minute
            // (falling back to the current hour or minute when the keys are absent) to see whether
            // this year's occurrence has already passed.
            if (alarm.specifyeveryyearday && alarm.specifyday != 0) {
                Calendar newtime = Calendar.getInstance();
                newtime.setTimeInMillis(alarm.specifyday);
                newtime.set(Calendar.HOUR_OF_DAY, pref.getInt("keyHour" + alarmID, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                newtime.set(Calendar.MINUTE, pref.getInt("keyMinutes" + alarmID, Calendar.getInstance().get(Calendar.MINUTE)));
                // Example: the stored day is 3 March at 07:00 and now is 10 March. The candidate
                // lies in the past, so the stored day becomes 3 March of next year.
                if (newtime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    // The calendar is reset to the raw stored day before adding a year, so the
                    // saved value keeps the stored day's own time of day rather than the hour and
                    // minute set above.
                    newtime.setTimeInMillis(alarm.specifyday);
                    newtime.add(Calendar.YEAR, 1);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("keyspecifyday" + alarmID, newtime.getTimeInMillis());
                    // commit() writes synchronously, so the new date is already on disk when
                    // setNextAlert runs on the next line.
                    editor.commit();
                }
            }
            // alarmID is a String here; parseInt throws NumberFormatException if it is not
            // numeric.
            Alarms.setNextAlert(AlarmActivity.this, Integer.parseInt(alarmID)); 
       } else {
            // Only IDs 11 and 12 can take this branch, and only when the timer-start option is on
            // and a nonzero start time is stored for that ID; a zero start time falls through to
            // the plain disable path.
            if (pref.getBoolean("enable_timer_start", false) && (Integer.parseInt(alarmID) == 11 || Integer.parseInt(alarmID) == 12) && pref.getInt("timer_start_time" + alarmID, 0) != 0) {
                Alarm.updateperf(AlarmActivity.this, false, alarmID, true, pref);
                alarm.resetTime(AlarmActivity.this, alarm.id);
               // This local intent shadows the service intent field, which stays untouched on this
               // path.
               Intent intent = new Intent(getApplicationContext(), TimerStartScreenActivity.class);	
                // The screen receives the ID minus 10, so 11 becomes 1 and 12 becomes 2, together
                // with the stored start time.
                intent.putExtra("alarmid", Integer.parseInt(alarmID) - 10);
                intent.putExtra("timer_start_time", pref.getInt("timer_start_time" + alarmID, 0));
                startActivity(intent);
			} else {
            	// One-shot alarm: updateperf with false marks it disabled and resetTime clears its
            	// time before the optional deletion.
            	Alarm.updateperf(AlarmActivity.this, false, alarmID, true, pref);
           		alarm.resetTime(AlarmActivity.this, alarm.id);
      			// The delete-after-dismiss option is checked only on this branch; the timer-start
      			// branch above never deletes.
      			if (alarm.deleteafterdismiss) {
					alarm.deleteAlarm(alarmID);
				}
			}
		}
        // Both branches clear the snooze flag, so a stop during a snooze also ends the snoozed
        // state.
        alarm.enableSnoozeFlag(AlarmActivity.this, false, alarm.id);
		// Refreshing every alarm runs off the UI thread and is not awaited; finishSteps is called
		// at once without waiting for it.
		new Thread(new Runnable() {
            @Override
            public void run() {
                Alarms.updateAllalarms(AlarmActivity.this, Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
            }
        }).start();
		finishSteps();
    }

    @Override
    protected void snoozeAlarm() {
		//スヌーズを設定時刻に設定したのち、目覚ましアラームをタイマーorタイムアウトで止める
        if (changeSnooze) {
			//音とバイブを止めるスレッドを停止させる
			if (intent != null) {
				stopService(intent);//サービスの停止
				// Nulling the field after stopService lets callService treat the service as
				// stopped.
				intent = null;
			}

			// Each timer is cancelled, purged and nulled so later null checks see it as gone and
			// none of them can fire while the choice dialog is open.
			if (timer != null) {
				timer.cancel();
				timer.purge();
                timer = null;
			}
			if (timer3 != null) {
				timer3.cancel();
				timer3.purge();
				timer3 = null;
			}
			if (timer5 != null) {
				timer5.cancel();
				timer5.purge();
				timer5 = null;
			}
			if (timer6 != null) {
				timer6.cancel();
				timer6.purge();
				timer6 = null;
			}
			if (timer7 != null) {
				timer7.cancel();
				timer7.purge();
				timer7 = null;
			}
			if (timer8 != null) {
				timer8.cancel();
				timer8.purge();
				timer8 = null;
			}
			// With changeSnooze set, the snooze length comes from the dialog or its countdown;
			// otherwise the configured interval is used at once.
			changeSnoozeTime();
        } else {
            snoozeSet(0, 0);
        }
    }
    
    /**
     * Builds and shows a non-cancelable dialog offering the configured interval, the interval plus
     * 5 or plus 10 minutes, or a custom length. If the user does nothing, it snoozes with the
     * configured interval after a countdown of about 20 seconds.
     */
    private void changeSnoozeTime() {
        // The views and dialog are created inside runOnUiThread, so the Handler below is tied to
        // the main looper and every update posted to it touches the views from the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                LinearLayout layout = new LinearLayout(AlarmActivity.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                
                TextView textview = new TextView(AlarmActivity.this);
                textview.setTextSize(22);
                
                // restTime is a shared field, not a local. The timer's first tick runs with zero
                // delay and turns 21 into 20, so the user sees a countdown from 20 and the snooze
                // fires on the tick that reaches 0, about 20 seconds after the dialog opens.
                restTime = 21;
                // Offset 0 labels the button with the plain configured interval, which is the same
                // length snoozeSet(0, 0) will use.
                String snoozetext = getSnoozeDisplayTime(0);
                textview.setText(getString(R.string.auto_snooze_time_set_message,restTime));
                textview.setGravity(Gravity.CENTER);
                textview.setPadding(10, 0, 10, 20);
                
                Button button = new Button(AlarmActivity.this);
                button.setText(snoozetext);
                button.setTextSize(22);

                Button button2 = new Button(AlarmActivity.this);
                button2.setText(getSnoozeDisplayTime(5));
                button2.setTextSize(22);
                
                Button button3 = new Button(AlarmActivity.this);
                button3.setText(getSnoozeDisplayTime(10));
                button3.setTextSize(22);
                
                LinearLayout layout2 = new LinearLayout(AlarmActivity.this);
				layout2.setOrientation(LinearLayout.HORIZONTAL);
				layout2.setGravity(Gravity.CENTER);
				// A weight sum of 2 with weight 1 on each button lets the +5 and +10 buttons share
				// the row equally.
				layout2.setWeightSum(2);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				layout2.addView(button2, lp);
				layout2.addView(button3, lp);
                
                Button button4 = new Button(AlarmActivity.this);
                button4.setText(getString(R.string.custom_alarm_duration_setting));
                button4.setTextSize(22);

                layout.addView(textview);
                layout.addView(button);
                layout.addView(layout2);
                layout.addView(button4);
                layout.setPadding(10, 10, 10, 10);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(AlarmActivity.this);
                builder.setTitle(getString(R.string.auto_snooze_time_set_title));
                builder.setView(layout); 

                final AlertDialog alertdialog = builder.create();
                // Not cancelable, so back or an outside tap cannot close the dialog and leave the
                // alarm with no snooze and no countdown.
                alertdialog.setCancelable(false);
                alertdialog.show();

				final Handler handler = new Handler();
                // This local Timer shadows the inherited timer field. Every exit path cancels this
                // local one; snoozeAlarm's cleanup never sees it.
                final Timer timer = new Timer();
                final TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// java.util.Timer runs its task on its own thread, so each tick is posted
						// to the handler rather than changing the TextView or dialog directly.
						handler.post(new Runnable() {
							@Override
							public void run() {
								restTime--;
								// Reaching zero stops the timer first, so no further tick can call
								// snoozeSet a second time.
								if (restTime <= 0) {
    								if (timer != null) {
    									timer.cancel();
                                        timer.purge();
                                    }
                                    try
                                    {
                                        // If the window is already gone, cancel() can throw
                                        // IllegalArgumentException; it is swallowed so the snooze
                                        // below still happens.
                                        alertdialog.cancel();
                                    }
                                    catch ( IllegalArgumentException e )
                                    {
                                        // the dialog may already be detached from the window
                                    }
    								// Timeout uses the configured interval with no extra minutes.
    								snoozeSet(0, 0);
    								return;
    							} else {
								    textview.setText(getString(R.string.auto_snooze_time_set_message,restTime));
								    alertdialog.show();
								}
							}
						});
					}
				};
				// Ticks start immediately and repeat every 1000 ms.
				timer.schedule(task, 0, 1000);
                
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each choice stops the countdown before snoozing; otherwise the timer
                        // could later snooze again with the default length.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        alertdialog.cancel();
						snoozeSet(0, 0);
					}
				});
                
                // add of 5 or 10 is added to the configured interval inside snoozeSet, matching
                // the labels made by getSnoozeDisplayTime(5) and getSnoozeDisplayTime(10).
                button2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        alertdialog.cancel();
						snoozeSet(5, 0);
					}
				});
                
                button3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }
                        alertdialog.cancel();
						snoozeSet(10, 0);
					}
				});
                
				button4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//選択肢直打ち
						final LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
						// LinkedHashMap keeps insertion order, so the list shows durations from
						// shortest to longest. The labels must be distinct strings, because a
						// duplicate label would overwrite the earlier entry and shorten the list.
						map.put(getText(R.string.one_minutes).toString(), 1);
						map.put(getText(R.string.two_minutes).toString(), 2);
						map.put(getText(R.string.three_minutes).toString(), 3);
						map.put(getText(R.string.five_minutes).toString(), 5);
						map.put(getText(R.string.ten_minutes).toString(), 10);
						map.put(getText(R.string.fifteen_minutes).toString(), 15);
						map.put(getText(R.string.twenty_minutes).toString(), 20);
						map.put(getText(R.string.thirty_minutes).toString(), 30);
						map.put(getText(R.string.forty_five_minutes).toString(), 45);
						map.put(getText(R.string.one_hour).toString(), 60);
						map.put(getText(R.string.two_hours).toString(), 120);
						map.put(getText(R.string.three_hours).toString(), 180);
						map.put(getText(R.string.four_hours).toString(), 240);
						map.put(getText(R.string.five_hours).toString(), 300);
						map.put(getText(R.string.six_hours).toString(), 360);
						map.put(getText(R.string.seven_hours).toString(), 420);
						map.put(getText(R.string.eight_hours).toString(), 480);
						map.put(getText(R.string.nine_hours).toString(), 540);
						map.put(getText(R.string.ten_hours).toString(), 600);
						map.put(getText(R.string.eleven_hours).toString(), 660);
						map.put(getText(R.string.twelve_hours).toString(), 720);
						// The keys are copied into an array in map order, so the index `which`
						// passed to the click listener finds the same label that it shows.
						final String[] timer_str_items = new String[map.size()];
						int count2 = 0;
						Iterator<String> i = map.keySet().iterator();
						while (i.hasNext()) {
							timer_str_items[count2] = i.next();
							count2++;
						}

						new AlertDialog.Builder(AlarmActivity.this)
							.setTitle(R.string.custom_alarm_duration_setting)
							.setCancelable(false)
							.setItems(timer_str_items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (timer != null) {
									timer.cancel();
									timer.purge();
								}
								// A nonzero min makes snoozeSet use exactly that many minutes and
								// ignore the configured interval, for example 45 for the
								// forty-five-minute entry.
								int min = map.get(timer_str_items[which]);
								alertdialog.cancel();
								snoozeSet(0, min);
							}
						})
							.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
							// Cancelling only closes this list. The countdown in the dialog behind
							// it keeps running and still snoozes with the default when it reaches
							// 0.
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
					}
				});
            
            }              
        });
    }
    
    /**
     * Returns the label for the configured snooze interval plus `time` minutes. Example: an
     * interval of 55 with time 10 gives 65 minutes, which is split into 1 hour and 5 minutes; an
     * interval of 50 with time 10 gives exactly 1 hour and uses the hour-only text.
     */
    private String getSnoozeDisplayTime(int time) {
		String snoozetext = "";
		// An interval of -2 switches to the custom value, which is divided by 60 before use as
		// minutes, for example 300 becomes 5. Both strings must parse as integers or parseInt
		// throws.
		int snoozeinter = Integer.parseInt(ssnoozeinter) != -2 ? Integer.parseInt(ssnoozeinter) : (Integer.parseInt(scustomsnoozeinter) / 60);
		snoozeinter += time;
		// Under 60 minutes the plain minute text is used; from 60 on, the hour and minute helpers
		// split the value.
		if (snoozeinter < 60) {
			snoozetext = getString(R.string.custom_timer_time_minute, snoozeinter);
		} else {
			if (getCDMinute(snoozeinter) == 0) {
				snoozetext = getString(R.string.custom_timer_time_hour, getCDHour(snoozeinter));
			} else {
				snoozetext = getString(R.string.custom_timer_time, getCDHour(snoozeinter), getCDMinute(snoozeinter));
			}
		}
		return snoozetext;
    }

    /**
     * Schedules the snooze for this activity's alarm. add is extra minutes on top of the
     * configured interval, and a positive min replaces the interval entirely. Both are used only
     * when snoozes count from now. The method then posts the ongoing snooze notification, saves
     * the new time and ends the screen.
     */
    private void snoozeSet(int add, int min) {

        cleartimeovernotification();
        // choosedSnooze makes the snooze counter rise only once per alarm screen, even if
        // snoozeSet is reached more than once.
        if (!choosedSnooze) {
            alarm.addSnoozeTimes(AlarmActivity.this, alarm.id);
        }
        choosedSnooze = true;
        alarm.enableSnoozeFlag(AlarmActivity.this, true, alarm.id);

        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent snoozeIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        snoozeIntent.putExtra("alarmid", String.valueOf(alarmID));
        // The request code is alarmID plus 1000, apart from the alarmID code the cancel-snooze
        // broadcast uses below. FLAG_CANCEL_CURRENT replaces any earlier snooze PendingIntent for
        // this alarm.
        PendingIntent snoozePending = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID) + 1000, snoozeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);        
        Calendar calendar = Calendar.getInstance();
        String snoozetext ="";
        // Timing "0" counts the snooze from now. Any other value counts it from the alarm's own
        // scheduled time.
        if ("0".equals(pref.getString("keysnoozelaunchtiming", "0"))) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Seconds are zeroed so the snooze lands on a whole minute, except for IDs 11 and 12,
            // which keep the current seconds. Example: at 07:03:42 with interval 5 and add 10, the
            // snooze is set for 07:18:00.
            if (Integer.parseInt(alarmID) != 11 && Integer.parseInt(alarmID) != 12) {
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            if (min > 0) {
                calendar.add(Calendar.MINUTE, min);
            } else {
                // Same interval rule as getSnoozeDisplayTime, so the time scheduled here and the
                // button label shown in the dialog agree.
                calendar.add(Calendar.MINUTE, (Integer.parseInt(ssnoozeinter) != -2 ? Integer.parseInt(ssnoozeinter) : (Integer.parseInt(scustomsnoozeinter) / 60)) + add);
            }
            // setAlarmClock is given the same PendingIntent both as the show intent and as the
            // operation to fire.
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), snoozePending), snoozePending);
            if (min > 0) {
		        // The min path and the interval path format their toast text the same way; only
		        // the source of the minutes differs.
		        snoozetext = min < 60 ? getString(R.string.alarm_alert_snooze_set, min) : getCDMinute(min) == 0 ? getString(R.string.alarm_alert_snooze_set_overhour, getCDHour(min)) : getString(R.string.alarm_alert_snooze_set_overhour_custom, getCDHour(min),getCDMinute(min));
            } else {
                int time = (Integer.parseInt(ssnoozeinter) != -2 ? Integer.parseInt(ssnoozeinter) : (Integer.parseInt(scustomsnoozeinter) / 60)) + add; 
	            snoozetext = time < 60 ? getString(R.string.alarm_alert_snooze_set, time) : getCDMinute(time) == 0 ? getString(R.string.alarm_alert_snooze_set_overhour, getCDHour(time)) : getString(R.string.alarm_alert_snooze_set_overhour_custom, getCDHour(time),getCDMinute(time));
            }
        } else {
            // In this mode add and min are ignored. Example: an alarm set for 07:00 with a
            // 10-minute interval snoozes to 07:10, however late the user pressed snooze.
            calendar.setTimeInMillis(alarm.time);
            if (Integer.parseInt(ssnoozeinter) != -2) {
                calendar.add(Calendar.MINUTE, Integer.parseInt(ssnoozeinter));
            } else {
                calendar.add(Calendar.MINUTE, Integer.parseInt(scustomsnoozeinter) / 60);
            }
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), snoozePending), snoozePending);
            // Because the snooze time is absolute here, the message shows the clock time instead
            // of a duration.
            String timeText = Alarms.formatTimeonlytime(AlarmActivity.this, calendar);
            String amPmText = Alarms.formatTimeonlyampm(AlarmActivity.this, calendar);
            snoozetext = getString(R.string.alarm_alert_snooze_set_first, timeText+amPmText);
        }
		Message msg1 = new Message();
        msg1.obj = snoozetext;
        // The text goes to the inherited handler, not the local one from the dialog.
        // Message.obtain(msg1) sends a fresh copy of msg1.
        handler.sendMessage(Message.obtain(msg1));
		String snoozeTicker = getString(R.string.alarm_notify_snooze_label, (alarm.getLabelOrDefault(AlarmActivity.this, alarmID)));
		// Both variants show the scheduled snooze time; changeSnooze only picks the wording.
		String text = changeSnooze ? getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(AlarmActivity.this, calendar)) : getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(AlarmActivity.this, calendar));

        //snooze時のstop notification設定
        Intent stopSnoozeIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);
        stopSnoozeIntent.setAction("cancel_snooze");
        stopSnoozeIntent.putExtra("alarm_id", alarmID);
        // Tapping the notification broadcasts cancel_snooze with this alarm's ID.
        // FLAG_CANCEL_CURRENT keeps the extra current for repeated snoozes.
        PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID),stopSnoozeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager stopnotificationmanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder stopnotificationbuilder = null;
        //Android8.0以降はチャンネル登録をしないとnotificationが表示されない
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this ID does not recreate it, so calling
            // this on every snooze is harmless. Low importance keeps the notification silent.
            NotificationChannel channel =new NotificationChannel("NOTIFICATION", this.getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            stopnotificationmanager.createNotificationChannel(channel);
            stopnotificationbuilder = new NotificationCompat.Builder(AlarmActivity.this,"NOTIFICATION");
        } else {
            stopnotificationbuilder = new NotificationCompat.Builder(AlarmActivity.this);
        }
        stopnotificationbuilder.setContentIntent(pending);
        stopnotificationbuilder.setTicker(snoozeTicker);
        stopnotificationbuilder.setSmallIcon(R.drawable.stat_notify_alarm);
        stopnotificationbuilder.setContentTitle(snoozeTicker);
        stopnotificationbuilder.setContentText(text);
        //スワイプできないようにする
        stopnotificationbuilder.setOngoing(true);
		// Only for stop-button settings 0 and 14, and only without changeSnooze, does the
		// notification close itself when tapped.
		if ((sStopbutton == 0 || sStopbutton == 14) && !changeSnooze) {
			stopnotificationbuilder.setAutoCancel(true);
        }
        // The notification ID is the alarm ID, so a new snooze for the same alarm replaces the old
        // notification instead of adding another one.
        stopnotificationmanager.notify(Integer.parseInt(alarmID), stopnotificationbuilder.build());

        SdLog.put(AlarmActivity.this, "SnoozeSet" + "\t" + calendar.getTime().toString() + "\t" + "alarmID" +":"+ alarmID);
        // The saved time is the computed snooze time, not the original alarm time.
        alarm.saveTime(AlarmActivity.this, calendar.getTimeInMillis(), Integer.parseInt(alarmID));
		// As in stopAlarm, all alarms are refreshed in the background and the screen closes
		// without waiting.
		new Thread(new Runnable() {
            @Override
            public void run() {
                Alarms.updateAllalarms(AlarmActivity.this, Alarms.UPDATE_ALARM_FROM_STOPBUTTON);
            }
        }).start();
		finishSteps();
    }

    @Override
    protected void stopAlarmForSametimeAlarm(int alarmid) {
		// Stops another alarm that fired at the same moment, using a fresh Alarm loaded by its ID.
		// It repeats stopAlarm's reschedule or disable rules without the timer-start screen, the
		// time-over notification clearing, the alarm refresh or finishSteps, so this screen stays
		// open for its own alarm.
		Alarm sametimeAlarm = new Alarm(AlarmActivity.this, String.valueOf(alarmid));
        SdLog.put(AlarmActivity.this, "StopAlarmForSametimeAlarm\t" + "alarmID" +":"+ alarmid);
        // Same recurrence test as stopAlarm, read from the other alarm's preferences and fields.
        if ((pref.getInt("keyRepeat" + alarmid, 0) > 0) || sametimeAlarm.specifyeveryyearday || sametimeAlarm.onlyspecifieddays 
        || sametimeAlarm.onlyspecifieddays2 || sametimeAlarm.onlyspecifieddays3 || sametimeAlarm.onlyspecifieddays4 || sametimeAlarm.onlyspecifieddays5 || sametimeAlarm.onlyspecifieddays6 || sametimeAlarm.onlyspecifieddays7 
        || sametimeAlarm.onlyspecifieddays8 || sametimeAlarm.everyNdays > 0 || sametimeAlarm.nthdaysrepeat > 0 || sametimeAlarm.nthweekdayrepeat > 0) {
            if (sametimeAlarm.specifyeveryyearday && sametimeAlarm.specifyday != 0) {
                Calendar newtime = Calendar.getInstance();
                newtime.setTimeInMillis(sametimeAlarm.specifyday);
                newtime.set(Calendar.HOUR_OF_DAY, pref.getInt("keyHour" + alarmid, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                newtime.set(Calendar.MINUTE, pref.getInt("keyMinutes" + alarmid, Calendar.getInstance().get(Calendar.MINUTE)));
                if (newtime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    newtime.setTimeInMillis(sametimeAlarm.specifyday);
                    newtime.add(Calendar.YEAR, 1);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("keyspecifyday" + alarmid, newtime.getTimeInMillis());
                    editor.commit();
                }
            }
            Alarms.setNextAlert(AlarmActivity.this, alarmid);
        } else {
            // Non-recurring: disable, clear the time and optionally delete, as in the final branch
            // of stopAlarm.
            Alarm.updateperf(AlarmActivity.this, false, String.valueOf(alarmid), true, pref);
            sametimeAlarm.resetTime(AlarmActivity.this, sametimeAlarm.id);
            if (sametimeAlarm.deleteafterdismiss) {
				sametimeAlarm.deleteAlarm(String.valueOf(alarmid));
			}
        }
        // The snooze flag is cleared on both paths, as in stopAlarm.
        sametimeAlarm.enableSnoozeFlag(AlarmActivity.this, false, sametimeAlarm.id);
    }

    @Override
    protected void snoozeSetForSametimeAlarm(int alarmid) {
		// Snoozes another alarm that fired at the same moment, using that alarm's own interval. It
		// always counts from now, ignores keysnoozelaunchtiming, add and min, and does not close
		// this screen.
		Alarm sametimeAlarm = new Alarm(AlarmActivity.this, String.valueOf(alarmid));
		// There is no choosedSnooze guard here, so every call adds a snooze to that alarm's count.
		sametimeAlarm.addSnoozeTimes(AlarmActivity.this, sametimeAlarm.id);
		sametimeAlarm.enableSnoozeFlag(AlarmActivity.this, true, sametimeAlarm.id);
		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		Intent snoozeIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
		snoozeIntent.putExtra("alarmid", String.valueOf(alarmid));
		// Same alarmid plus 1000 request code scheme as snoozeSet, so a later snooze for the same
		// alarm replaces this one.
		PendingIntent snoozePending = PendingIntent.getBroadcast(getApplicationContext(), alarmid + 1000, snoozeIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
        // Same rounding rule as snoozeSet: IDs 11 and 12 keep their seconds.
        if (alarmid != 11 && alarmid != 12) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        // The -2 custom-interval rule is applied to the other alarm's own settings, not to this
        // screen's ssnoozeinter.
        if (Integer.parseInt(sametimeAlarm.snoozeinter) != -2) {
            calendar.add(Calendar.MINUTE, Integer.parseInt(sametimeAlarm.snoozeinter));
        } else {
            calendar.add(Calendar.MINUTE, Integer.parseInt(sametimeAlarm.customsnoozeinter) / 60);
        }
        am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), snoozePending), snoozePending);
		String snoozetext ="";
        int snoozevalue = Integer.parseInt(sametimeAlarm.snoozeinter) != -2 ? Integer.parseInt(sametimeAlarm.snoozeinter) : (Integer.parseInt(sametimeAlarm.customsnoozeinter) / 60);
        snoozetext = snoozevalue < 60 ? getString(R.string.alarm_alert_snooze_set, snoozevalue) : getCDMinute(snoozevalue) == 0 ? getString(R.string.alarm_alert_snooze_set_overhour, getCDHour(snoozevalue)) : getString(R.string.alarm_alert_snooze_set_overhour_custom, getCDHour(snoozevalue),getCDMinute(snoozevalue));
		Message msg1 = new Message();
        msg1.obj = snoozetext;
        handler.sendMessage(Message.obtain(msg1)); 

		String snoozeTicker = getString(R.string.alarm_notify_snooze_label, (sametimeAlarm.getLabelOrDefault(AlarmActivity.this, String.valueOf(alarmid))));
        String text = changeSnooze ? getString(R.string.alarm_notify_snooze_text_change, Alarms.formatTime(AlarmActivity.this, calendar)) : getString(R.string.alarm_notify_snooze_text, Alarms.formatTime(AlarmActivity.this, calendar));

        //snooze時のstop notification設定
        Intent stopSnoozeIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);
        stopSnoozeIntent.setAction("cancel_snooze");
        stopSnoozeIntent.putExtra("alarm_id", String.valueOf(alarmid));
        // This PendingIntent is created without FLAG_CANCEL_CURRENT, unlike the one in snoozeSet.
        PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), alarmid,stopSnoozeIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager stopnotificationmanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder stopnotificationbuilder = null;
        //Android8.0以降はチャンネル登録をしないとnotificationが表示されない
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =new NotificationChannel("NOTIFICATION", this.getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            stopnotificationmanager.createNotificationChannel(channel);
            stopnotificationbuilder = new NotificationCompat.Builder(AlarmActivity.this,"NOTIFICATION");
        } else {
            stopnotificationbuilder = new NotificationCompat.Builder(AlarmActivity.this);
        }
        stopnotificationbuilder.setContentIntent(pending);
        stopnotificationbuilder.setTicker(snoozeTicker);
        stopnotificationbuilder.setSmallIcon(R.drawable.stat_notify_alarm);
        stopnotificationbuilder.setContentTitle(snoozeTicker);
        stopnotificationbuilder.setContentText(text);
        //スワイプできないようにする
        stopnotificationbuilder.setOngoing(true);
		// The auto-cancel rule uses this screen's sStopbutton and changeSnooze, not settings of
		// the snoozed alarm.
		if ((sStopbutton == 0 || sStopbutton == 14) && !changeSnooze) {
			stopnotificationbuilder.setAutoCancel(true);
        }
        // Keyed by the other alarm's ID, so it sits beside this alarm's notification rather than
        // replacing it.
        stopnotificationmanager.notify(alarmid, stopnotificationbuilder.build());

		SdLog.put(AlarmActivity.this, "SnoozeSetForSametimeAlarm" + "\t" + calendar.getTime().toString() + "\t" + "alarmID" +":"+ alarmid);
		// Records the other alarm's snooze time; the caller is left to refresh alarms and end the
		// screen.
		sametimeAlarm.saveTime(AlarmActivity.this, calendar.getTimeInMillis(), alarmid);
}
    
    @Override
    protected void createNotification() {
        // Posts the notification shown while the alarm rings. When keysmartwatchnoti is set, a
        // second notification with Snooze and Stop actions is posted as well.
        int icon = R.drawable.stat_notify_alarm;
        Context context = getApplicationContext();
        CharSequence tickerText = alarm.getLabelOrDefault(context, alarmID);
        CharSequence contentText = getString(R.string.alarm_notification_text);

        Intent notificationIntent = new Intent(getApplicationContext(), AlarmActivity.class);
        // SINGLE_TOP and REORDER_TO_FRONT bring back the running AlarmActivity on tap instead of
        // stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_IMMUTABLE with request code 0; tapping returns to this activity rather than opening
        // a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder stopnotificationbuilder = null;
        //Android8.0以降はチャンネル登録をしないとnotificationが表示されない
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel =new NotificationChannel("NOTIFICATION", this.getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            mNotificationManager.createNotificationChannel(channel);
            stopnotificationbuilder = new NotificationCompat.Builder(AlarmActivity.this,"NOTIFICATION");
        } else {
            stopnotificationbuilder = new NotificationCompat.Builder(AlarmActivity.this);
        }
        stopnotificationbuilder.setContentIntent(contentIntent);
        stopnotificationbuilder.setSmallIcon(icon);
        stopnotificationbuilder.setContentTitle(tickerText);
        stopnotificationbuilder.setContentText(contentText);
        // NOTI_ID is one fixed ID, so each call replaces the previous ringing notification instead
        // of adding one.
        mNotificationManager.notify(NOTI_ID, stopnotificationbuilder.build());
        
        // The smartwatch notification uses its own channel at default importance, unlike the
        // low-importance channel of the main notification.
        if (pref.getBoolean("keysmartwatchnoti", false)) {
            String smartwatchcontentText = alarm.getLabelOrDefault(context, alarmID);
            final Intent snoozeintent = new Intent(this, SnoozeReceiver.class);
			// Both broadcasts use alarmID as the request code. They stay separate PendingIntents
			// because their target receivers differ.
			final PendingIntent snoozepending = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID), snoozeintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            final Intent stopintent = new Intent(this, StopReceiver.class);
			final PendingIntent stoppending = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID), stopintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder stopnotificationbuilder2 = null;
            //Android8.0以降はチャンネル登録をしないとnotificationが表示されない
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Same channel rule as above: an existing SMARTWATCH_NOTIFICATION channel is kept.
                NotificationChannel channel =new NotificationChannel("SMARTWATCH_NOTIFICATION", this.getString(R.string.notificaton_smartwatch), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(false);
                mNotificationManager.createNotificationChannel(channel);
                stopnotificationbuilder2 = new NotificationCompat.Builder(AlarmActivity.this,"SMARTWATCH_NOTIFICATION");
            } else {
                stopnotificationbuilder2 = new NotificationCompat.Builder(AlarmActivity.this);
            }
            stopnotificationbuilder2.setContentIntent(contentIntent);
            stopnotificationbuilder2.setSmallIcon(icon);
            stopnotificationbuilder2.setContentText(smartwatchcontentText);
            stopnotificationbuilder2.addAction(0,getString(R.string.alarm_snooze_text), snoozepending);
            stopnotificationbuilder2.addAction(0,getString(R.string.alarm_stop_text), stoppending);
    
            // A separate fixed ID keeps this notification apart from the one posted under NOTI_ID.
            mNotificationManager.notify(Alarms.SMARTWATCH_NOTI_ID, stopnotificationbuilder2.build());
            
        }
    }
    
    /**
     * Whole hours of a minute count, for example 125 gives 2. Anything under 60 gives 0.
     */
    private int getCDHour(int i) {
        if (i >= 60) {
            return (int)Math.floor(i / 60);
        } else {
            return 0;
        }
    }

    /**
     * Minutes left after whole hours, for example 125 gives 5 and 60 gives 0. Zero or negative
     * input gives 0.
     */
    private int getCDMinute(int i) {
        if (i >= 1) {
            return (int)Math.floor(i % 60);
        } else {
            return 0;
        }
    }

    /**
     * This class answers false, while the superclass it extends carries the test variant's name.
     */
    @Override
    protected boolean isTest() {
        return false;
    }
}
