/*
 * Shows a live countdown for one timer, whose stored alarm entry id is the intent's "alarmid"
 * extra plus 10; the remaining time is read each second from the target time saved in preferences
 * under "keyTime" plus that id. Pausing stores the remaining milliseconds under "timer_pause_time"
 * and deletes the alarm entry; resuming saves a new target of now plus that remainder and
 * reschedules it. A separate one-shot timer closes the screen about a second after the target
 * passes. The lifecycle callbacks stop ticking in onStop, restart it in onRestart unless paused,
 * and drop the pause state when the screen finishes. A nested service posts a foreground
 * notification on Android O and later.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class TimerCountdownActivity extends Activity {
	/**
	 * Static, so it is shared by every instance and by the static getTimerDration; each onCreate
	 * overwrites it with the latest intent's id.
	 */
	private static int pId;
	private static SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private AdView mAdView;
	private AdRequest adRequest;
	/**
	 * Mirrors whether FLAG_KEEP_SCREEN_ON is currently added to the window; it starts false for
	 * each new instance.
	 */
	private boolean flagDisplayOn = false;

	private TextView timerText;
	/**
	 * The main-looper handler that belongs to the current ticking Timer; clearTimer drops both
	 * together so no queued tick survives.
	 */
	private Handler handler;
	private Timer timer;
	/**
	 * The one-shot closing timer; its task compares itself against this field, so a timer that has
	 * been replaced or cleared does nothing when it fires.
	 */
	private Timer finishTimer;
	private Intent serviceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_layout);
		setTitle(getString(R.string.simple_timer));
		CreateBackGround cbg = new CreateBackGround(this);
    	int AlphaColor = cbg.alphaColor;
    	int RedColor = cbg.redColor;
    	int GreenColor = cbg.greenColor;
    	int BrueColor = cbg.brueColor;
    	ColorDrawable newdr = new ColorDrawable(Color.argb(AlphaColor, RedColor, GreenColor, BrueColor));
        getWindow().setBackgroundDrawable(newdr);
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		// アプリアイコンに戻る用のボタン表示
		bar.setDisplayHomeAsUpEnabled(true);
		// Throws if the intent has no extras or no "alarmid" value, because the result is cast and
		// unboxed directly.
		pId = (Integer)getIntent().getExtras().get("alarmid");
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Must run after pref is assigned, because the pause button label is chosen from the
		// stored pause state.
		createbutton();
		final int Fontcolor = GetFontColor.getFonfColor(pref);
		final boolean ShadowLayerColor = GetFontColor.useShadowLayer(pref);
		// Timer entries live at the id offset by 10; for example, alarmid 3 reads and writes the
		// entry "13".
		String alarmId = String.valueOf(pId + 10);
		//タイマーラベルデータの取得
		Alarm alarm = new Alarm(this, alarmId);
		TextView labelText = (TextView)findViewById(R.id.labelText);
		timerText = (TextView)findViewById(R.id.timer_time);
		labelText.setText(alarm.getLabelOrDefault(this, alarmId ));
		//文字の色を設定
		labelText.setTextColor(Fontcolor);
		timerText.setTextColor(Fontcolor);
		if(ShadowLayerColor) {
			labelText.setShadowLayer(2.0f, 2.0f, 2.0f, Color.argb(0x77,0xff,0xff,0xff));
			timerText.setShadowLayer(2.0f, 2.0f, 2.0f, Color.argb(0x77,0xff,0xff,0xff));
		}
		
		// Ticking starts immediately, and the closing timer is armed only if the stored target is
		// still in the future.
		runTimer();
		finishTimerSet();

		UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false);
		mAdView = new AdView(this);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
		FrameLayout layout = (FrameLayout)findViewById(R.id.ad_view_container);
		layout.removeAllViews();
        layout.addView(mAdView);
		
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Before the first layout pass the container reports width 0, so the screen width in
        // pixels is used instead.
        float adWidthPixels = layout.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp; for example, 1080 px at density 3 gives an ad width of 360 dp.
        int adWidth = (int) (adWidthPixels / density);
        float height = getResources().getDisplayMetrics().heightPixels / density;
        //広告の高さを大きめにする為LayoutPrameters
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = (int) (100 * density);
        layout.setLayoutParams(layoutParams);
        int adMaxHeightDp = 100;
        // The screen height is in dp, so 2400 px at density 3 is exactly 800 and still gets the
        // 100 dp container and ad height.
        if (height > 800) {
          layoutParams.height = (int) (150 * density);
          layout.setLayoutParams(layoutParams);
	      adMaxHeightDp = 150;
        } else {
          adMaxHeightDp = 100;
        }
        mAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, adMaxHeightDp));
        adRequest = new AdRequest.Builder()
		.build();
        mAdView.loadAd(adRequest);

        //マナーモード有効化/無効化ボタン作成
        Button vibemode_enable = (Button) findViewById(R.id.vibemode);
        vibemode_enable.setTextColor(Fontcolor);
        vibemode_enable.setBackgroundResource(R.drawable.toggle3);
        vibemode_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        });

        //通知ポリシーへのアクセス権がない場合はボタンを隠す
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android N on, changing the ringer mode can need notification policy access, so both
        // ringer buttons are hidden when it is not granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && nm.isNotificationPolicyAccessGranted() == false) {
        	vibemode_enable.setVisibility(View.GONE);
        }

        //サイレントモードボタン作成
        Button silentmode_enable = (Button) findViewById(R.id.silentmode);
        silentmode_enable.setTextColor(Fontcolor);
        silentmode_enable.setBackgroundResource(R.drawable.toggle3);
        silentmode_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        });

        //通知ポリシーへのアクセス権がない場合はボタンを隠す
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && nm.isNotificationPolicyAccessGranted() == false) {
        	silentmode_enable.setVisibility(View.GONE);
        }
	}
	
	
	protected void createbutton() {
	        Button closebutton = (Button) findViewById(R.id.close);
	        closebutton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                confirmClose();
	            }
	        });

	        final Button pausebutton = (Button) findViewById(R.id.pause);
	        // A stored pause value above zero means the timer was left paused, so the button
	        // starts in its resume state.
	        if (pref.getLong("timer_pause_time", 0) > 0) pausebutton.setText(getString(R.string.timer_resume));
	        pausebutton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // A positive value means the timer is paused: the if branch resumes it and the
	                // else branch pauses it.
	                Long pause = pref.getLong("timer_pause_time", 0);
	                if(pause > 0){
	                    pausebutton.setText(getString(R.string.timer_pause));
	    				String alarmId = String.valueOf(pId + 10);
	    				Alarm alarm = new Alarm(TimerCountdownActivity.this, alarmId);
		                //タイマー再開
	    				Calendar calendar = Calendar.getInstance();
	    				calendar.setTimeInMillis(System.currentTimeMillis());
	    				// The new target is now plus the kept remainder; for example, 90,000 ms
	    				// left at 12:00:00 gives a target of 12:01:30, whose hour and minute are
	    				// also saved below.
	    				alarm.saveTime(TimerCountdownActivity.this, calendar.getTimeInMillis() + pause, alarm.id);
	    				calendar.setTimeInMillis(calendar.getTimeInMillis() + pause);
	                    editor = pref.edit();
	    				editor.putInt("keyHour" + alarmId, calendar.getTime().getHours());
	        			editor.putInt("keyMinutes" + alarmId, calendar.getTime().getMinutes());
	        			editor.putString("keyID" + alarmId, alarmId);
	        			editor.putBoolean("keyenable" + alarmId, true);
	    	            // The pause key is removed before runTimer, because the tick shows the
	    	            // kept remainder for as long as this key is positive.
	    	            editor.remove("timer_pause_time");
	        			editor.commit();
	        			Alarms.setNextAlert(TimerCountdownActivity.this, alarm.id);
	            		runTimer();
	            		// finishTimerSet reads the target just committed, so it has to follow the
	            		// commit.
	            		finishTimerSet();
	                }else{
	            		clearTimer();
	            		finishTimerClear();
	                    pausebutton.setText(getString(R.string.timer_resume));
	                    editor = pref.edit();
	                    // The remainder is the target minus now; if the target has already passed,
	                    // the stored value is zero or negative, and the next click does not treat
	                    // it as paused.
	                    editor.putLong("timer_pause_time", pref.getLong("keyTime" + (pId + 10), 0) - System.currentTimeMillis());
	                    editor.commit();
	                    //タイマー一時停止
	                    Alarms.deleteAlarm(TimerCountdownActivity.this, String.valueOf(pId + 10));
	    				Alarms.checkAlarmsforStatusBarIcon(TimerCountdownActivity.this);
	                }
	            }
	       });

	        Button deletebutton = (Button) findViewById(R.id.delete);
	        	deletebutton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	new AlertDialog.Builder(TimerCountdownActivity.this)
                    .setTitle(getString(R.string.delete_timer_title))
                    .setMessage(getString(R.string.delete_timer_message))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
		        			// Deleting removes the timer's alarm entry, rechecks the status-bar
		        			// icon and then closes the screen; cancel leaves everything unchanged.
		        			Alarms.deleteAlarm(TimerCountdownActivity.this, String.valueOf(pId + 10));
		    				Alarms.checkAlarmsforStatusBarIcon(TimerCountdownActivity.this);
		    		        finish ();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
	            }
	       });

	        final Button display_keep_on = (Button) findViewById(R.id.display_keep_on);
	        display_keep_on.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Each click flips the window flag and swaps the label to show the action the
	            	// next click will take.
	            	if (flagDisplayOn) {
	            		flagDisplayOn = false;
		            	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		            	display_keep_on.setText(getString(R.string.display_keep_on));
	            	} else {
	            		flagDisplayOn = true;
		            	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		            	display_keep_on.setText(getString(R.string.display_keep_off));
	            	}
	            }
	       });

	    	Configuration conf = getResources().getConfiguration();
	        // Below a font scale of 1.3, 16 sp follows the user's scaling; at 1.3 or above, the
	        // size is fixed in pixels at what 16 sp would be at scale 1.3, for example 16 × 2 ×
	        // 1.3 = 41.6 px at density 2.
	        if(conf.fontScale<1.3f){
	        	closebutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        	pausebutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        	deletebutton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        	display_keep_on.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	    	} else {
		        float density = getResources().getDisplayMetrics().density;
	        	closebutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density * 1.3f);
	        	pausebutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density * 1.3f);
	        	deletebutton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density * 1.3f);
	        	display_keep_on.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density * 1.3f);
	    	}
         }

	 /**
	  * Returns whole seconds until the stored target, truncated toward zero: 4,700 ms gives 4,
	  * −500 ms gives 0 and −1,500 ms gives −1; a missing target reads as 0, which gives a large
	  * negative value.
	  */
	 private static long getTimerDration(SharedPreferences p) {
		long target = p.getLong("keyTime" + (pId + 10), 0);
		return (target - System.currentTimeMillis()) / 1000;
	 }

	/**
	 * Any earlier ticker is cancelled first, so repeated calls never leave two timers updating the
	 * text; the new one fires at once and then every 1000 ms on its own thread.
	 */
	private void runTimer() {
		clearTimer();
		Handler newHandler = new Handler(Looper.getMainLooper());
		handler = newHandler;
		Timer newTimer = new Timer();
		timer = newTimer;
		newTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The Timer thread cannot touch views, so each tick is posted to the main looper;
				// clearTimer removes ticks that are still queued there.
				newHandler.post(() -> {
					if(timerText == null) { return; }
					// A paused timer has no stored target; it shows the remaining time kept at pause.
					final long pause = pref.getLong("timer_pause_time", 0);
					final long dration = pause > 0 ? pause / 1000 : getTimerDration(pref);
					// For example, 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and
					// shows as 01:02:05; hours above 99 print with more digits.
					final int hour = (int)(dration / 3600);
					final int minute = (int)((dration % 3600) / 60);
					final int sec = (int)(dration % 60);
					String text;
					// Only −1 and below reach the dashes, because truncation turns the last
					// fraction of a second after the target into 0.
					if(dration < 0) {
						text = "--:--:--";
					} else {
						text = (hour > 9 ? ""+ hour : "0" + hour) + ":"
							+ (minute > 9 ? "" + minute : "0" + minute) + ":"
							+ (sec > 9 ? "" + sec : "0" + sec);
					}
					timerText.setText(text);
				});
			}
		}, 0, 1000);
	}

	/**
	 * The fields are nulled before cancelling, so a second call, or a call when nothing is
	 * running, does nothing.
	 */
	private void clearTimer() {
		final Timer timer_ = timer;
		timer = null;
		if(timer_ != null) {
			timer_.cancel();
		}
		final Handler handler_ = handler;
		handler = null;
		if(handler_ != null) {
			handler_.removeCallbacksAndMessages(null);
		}
	}

	private void finishTimerSet() {
		final long dration = getTimerDration(pref);
		// No closing timer is armed when the target is now or past, or while paused with no target
		// stored.
		if(dration > 0) {
			finishTimerClear();
			final Timer newTimer = new Timer();
			finishTimer = newTimer;
			// The delay is the whole seconds left plus one second; for example, 4.7 s left gives 4
			// and a 5000 ms delay.
			newTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(finishTimer != newTimer) { return; }
					finishTimer = null;
					newTimer.cancel();
					// finish is moved onto the UI thread because this runs on the Timer's own
					// thread.
					runOnUiThread(() -> TimerCountdownActivity.this.finish());
				}
			}, dration * 1000 + 1000);
		}
	}

	private void finishTimerClear() {
		final Timer timer = finishTimer;
		finishTimer = null;
		if(timer != null) {
			timer.cancel();
		}
	}

    @Override
    public void onRestart() {
    	super.onRestart();
    	// A running timer whose stored target has passed closes the screen; a paused one stays.
    	if(pref.getLong("timer_pause_time", 0) == 0 && pref.getLong("keyTime" + (pId + 10), 0) < System.currentTimeMillis()) {
    		finish();
    		return;
    	}
		Long pause = pref.getLong("timer_pause_time", 0);
		// A paused screen keeps the text it showed before stopping, since onStop cancelled the
		// ticker and nothing restarts it here.
		if(pause == 0) {
			runTimer(); // 再開
			finishTimerSet();
		}
    }

    @Override
    public void onStop() {
    	super.onStop();
    	// Only the display ticker stops; the closing timer keeps running, so the screen can still
    	// finish while it is in the background.
    	clearTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimer();
        editor = pref.edit();
        // The pause state is dropped when the screen closes (not when it is recreated), which is
        // why closing while paused asks to delete the timer.
        if (isFinishing()) editor.remove("timer_pause_time");
        editor.commit();
        finishTimerClear();
        // Exceptions from destroying the ad view are caught and ignored so the rest of teardown is
        // not interrupted.
        if (mAdView != null) {
	        try {
	        	mAdView.destroy();
	        } catch (Exception e){}
        }
    }

	private void confirmClose() {
        Long pause = pref.getLong("timer_pause_time", 0);
        // Closing while paused asks first, and OK deletes the timer; a running timer closes at
        // once and keeps its alarm entry.
        if (pause > 0) {
        	new AlertDialog.Builder(TimerCountdownActivity.this)
            .setTitle(getString(R.string.timer_screen_close))
            .setMessage(getString(R.string.timer_screen_close_message))
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
        			Alarms.deleteAlarm(TimerCountdownActivity.this, String.valueOf(pId + 10));
    				Alarms.checkAlarmsforStatusBarIcon(TimerCountdownActivity.this);
    		        finish ();
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
        } else {
        	finish();
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
	        // Back is routed through the same confirmation as the close button, and the event is
	        // consumed.
	        case KeyEvent.KEYCODE_BACK:         /* BACKキーの動作 */
	        	confirmClose();
		        return true;
	        default:
	            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		// The action bar's up arrow, enabled in onCreate, also goes through the close
		// confirmation.
		case android.R.id.home:
        	confirmClose();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Posts a foreground notification on Android O and later; below O, onStart does nothing.
	 */
	public static class TimerCountDownService extends Service {

		@Override
		public void onStart(Intent intent, int startId) {
		    // startIdには呼び出しを一意に特定するIDが格納されている
			//タイマー作動中に表示する通知用
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			    // 通知領域に表示
			    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			    // IMPORTANCE_NONE keeps this running-timer notification from making sound or
			    // showing prominently.
			    NotificationChannel ch = new NotificationChannel(
			                "RUNNING_NOTIFICATION",
			                getString(R.string.running_noti),
			                NotificationManager.IMPORTANCE_NONE);
			    nm.createNotificationChannel(ch);
				ch.setShowBadge(false);
				NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "RUNNING_NOTIFICATION");
			    // 通知タイトル
			    builder.setContentTitle(getString(R.string.running_countdown_timer));
			    // 小アイコン
			    builder.setSmallIcon(R.drawable.stat_notify_alarm);
			    // The notification is posted under a fixed id, so repeated starts replace the same
			    // notification.
			    startForeground(23234, builder.build());
		    }
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		@Override
		public IBinder onBind(Intent intent) {
			// Binding is not supported, so clients can only start the service.
			return null;
		}
	}

}
