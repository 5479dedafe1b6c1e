/*
 * Shows the full-screen ringing screen for one alarm and ends the ringing by stop or snooze.
 * onCreate takes a wake lock, records the ringing state in AlarmGoing, cancels the alarm's pending
 * broadcasts and notifications, and loads the stop and snooze settings. It then starts the sound
 * service through callService and picks a layout from button sizes and orientation. It also arms
 * Timer fields that end the alarm on their own: after a duration, when media ends, just before a
 * snooze or before the next alarm. Buttons, hardware keys and smartwatch actions reach stopAlarm
 * or snoozeAlarm, directly or through a dialog, and both end in finishSteps, which releases
 * everything and finishes.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.Layout.Alignment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AlignmentSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat.Builder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The protected methods isTest, callService, stopAlarm, snoozeAlarm, finishSteps and the two
 * same-time hooks are the points a subclass can replace. The static sInstance holds the most
 * recently created screen so that the nested smartwatch receivers can act on it.
 */
public class AlarmTestActivity extends Activity {

	/**
	 * Used as the alarm id when the launch extras cannot be read. With this id finishSteps does
	 * not stop any service, and onDestroy cancels the notifications and kills the process.
	 */
	private static final String ABNORMALITY_ALARM_ID = "1999";
	/**
	 * The id arrives as a string in the "alarmid" extra and is parsed again wherever it feeds a
	 * request code or notification id. The values 0, -1 and Alarms.ALARM_DEFAULT_VALUE pick a
	 * settings source other than the saved alarm.
	 */
	protected String alarmID;
	/**
	 * The sound service intent. finishSteps and onDestroy pass it to stopService and then null it
	 * together with ServiceIntent.klaxonIntent, so the service is stopped only once.
	 */
	protected Intent intent;
	/**
	 * Auto-stop rule: "0" means no auto stop, "-1" means stop when the media ends, "-2" means stop
	 * after scustomduration seconds, and any other value is a number of seconds.
	 */
	private String sduration;
	private String scustomduration;
	/**
	 * Stop button mode: -2 does nothing, 0 stops directly, 1 asks for confirmation, 2 to 13 open a
	 * number dialog, and 14 reacts only to a long press. sSnoozebutton uses the same codes for
	 * snoozing.
	 */
	protected int sStopbutton;
	private int sSnoozebutton;
	private String ssnoozelaunchtiming;
	/**
	 * When false, the snooze button is hidden and every automatic ending becomes a stop.
	 */
	boolean ssnooze;
	protected boolean ssnoozeflag;
	/**
	 * Snooze interval in minutes. The value "-2" switches to scustomsnoozeinter, which is counted
	 * in seconds.
	 */
	protected String ssnoozeinter;
	protected static String scustomsnoozeinter;
	/**
	 * Maximum number of snoozes, compared with alarm.getSnoozeTimes. The value "0" is treated as
	 * no limit, so snoozing stays available.
	 */
	protected String ssnoozetimes;

	private String sorientation;
	private String ssnoozebuttonsize;
	private String sstopbuttonsize;
	/**
	 * Hardware key mapping for the volume keys: 0 changes the volume, 1 stops through stopsteps, 2
	 * snoozes through snoozesteps, 3 stops directly, 4 snoozes directly, 5 swallows the key.
	 * sbackkey and smenukey use 0 to swallow and 1 to 4 the same way.
	 */
	private int ssidekey;
	private int sbackkey;
	private int smenukey;
	private String salarmautostopinfo;
	private String duringcallkey;
	private String sstopbuttoncolor;
	private String ssnoozebuttoncolor;

	private Button stopbutton;
	private Button snoozebutton;

	// 自動停止通知IDのベース値
	private static final int TIME_OUT_NOTI_ID = 2000;

	/**
	 * Acquired in onCreate. It is released two seconds after finishSteps, or at once in onDestroy,
	 * whichever finds it still held.
	 */
	private PowerManager.WakeLock wakelock;
	/**
	 * 1-based index of the current question in a multi-question challenge, shown in the dialog
	 * text. It grows by one per correct answer and is never reset, so a cancelled challenge
	 * resumes at the same index.
	 */
	private int mathProbremsStop = 1;
	private int mathProbremsSnooze = 1;
	/**
	 * The mute button of the most recently built number dialog. The mute timer re-enables
	 * whichever button this field holds when the timer fires.
	 */
	static Button mbutton;
	/**
	 * Stays false during the 30-second mute, so a dialog built in that window shows its mute
	 * button disabled.
	 */
	private boolean buttonEnable = true;
	/**
	 * Expected answer of the latest dialog. Each new dialog overwrites it, so only the newest
	 * question's answer is accepted.
	 */
	private int number;

	protected int restTime;

	protected Alarm alarm;
	protected boolean changeSnooze;
	protected boolean choosedSnooze;

	protected SharedPreferences pref;
	private SharedPreferences.Editor editor;

	private AdView mAdView;
	private boolean mBannerLoaded = false;

	/**
	 * timer handles the duration auto stop, timer3 the mute, timer5 the media-end poll, timer6 the
	 * early snooze, timer7 the stop before the next alarm, and timer8 the music title refresh.
	 * finishSteps and onDestroy cancel every one that is non-null.
	 */
	protected Timer timer;
	protected Timer timer3;
	protected Timer timer5;
	protected Timer timer6;
	protected Timer timer7;
	protected Timer timer8;

	private AdRequest adRequest;

	/**
	 * Set in onCreate and read by SnoozeReceiver and StopReceiver.
	 */
	private static AlarmTestActivity sInstance;

	/**
	 * Id of the ringing notification posted by createNotification and cancelled in finishSteps.
	 */
	protected static final int NOTI_ID = 11324;

	/**
	 * Built during field initialisation on the thread that creates the activity, so a toast
	 * requested from a Timer thread through snoozeAlarm is shown on that thread's looper.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Toast.makeText(AlarmTestActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Runs on the timer thread when the auto-stop duration ends. With a snooze limit of 3, a count
	 * of 2 snoozes and a count of 3 stops, while a limit of "0" always snoozes.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {

			SdLog.put(AlarmTestActivity.this, "AutoStop" + "	" + "alarmID:" + alarmID);

			if (ssnooze) {

				if ("0".equals(ssnoozetimes)) {

					snoozeAlarm();

				} else if (Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id)) {

					snoozeAlarm();

				} else {
					stopAlarm();
				}
			} else {
				stopAlarm();
			}

			// Posted after stopAlarm or snoozeAlarm because both call cleartimeovernotification,
			// which would remove a notification posted before them.
			if ("1".equals(salarmautostopinfo)) {
				timeovernotification(true);
			}
		}
	};

	/**
	 * The steps run in a fixed order: the settings must be loaded before the layout choice, the
	 * snooze button and the timers, because each of them reads ssnooze, ssnoozetimes or the
	 * durations.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// スマートウォッチ操作のためにインスタンスを保持
		sInstance = this;

		pref = PreferenceManager.getDefaultSharedPreferences(AlarmTestActivity.this);

		// The preference defaults to true. When set, the window shows over the lock screen,
		// dismisses a non-secure keyguard and keeps the screen on.
		if (pref.getBoolean("keyalarmfowardlock", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		Intent intent2 = getIntent();
		Bundle extras = intent2.getExtras();
		// When there are no extras, extras.get throws. The catch marks the run with the abnormal
		// id and finishes before any wake lock or timer exists, and onDestroy then ends the
		// process.
		try {
			alarmID = (String) extras.get("alarmid");
			intent = ServiceIntent.getKlaxonIntent();
		} catch (Exception e) {
			alarmID = ABNORMALITY_ALARM_ID;
			SdLog.put(AlarmTestActivity.this, "OccurreException!!" + "	" + "alarmID:" + alarmID);
			finishSteps();
			return;
		}

		// AlarmActivityがフォールバックで起動された場合、
		// 該当アラームが鳴動中でなければクラクソンサービスを起動し直す。
		boolean alarmActivityF = this.getClass() == AlarmActivity.class;
		boolean fgsFallbackF = intent2.getBooleanExtra("fgs_fallback", false);
		boolean abnormalF = ABNORMALITY_ALARM_ID.equals(alarmID);
		// Applies only when the runtime class is AlarmActivity, the launch carried "fgs_fallback"
		// and the id is normal. The sound service is restarted unless AlarmGoing already reports
		// this same id.
		if (alarmActivityF && fgsFallbackF && !abnormalF) {
			String alarmGoing = AlarmGoing.getAlarmGoing();
			boolean alarmGoingIsNulll = (alarmGoing == null);
			boolean alarmGoingRingF = !alarmGoingIsNulll && alarmGoing.equals(alarmID);
			if (alarmGoingRingF) {
				// do nothing
			} else {
				Intent klaxonIntent = new Intent(getApplicationContext(), AlarmKlaxon.class);
				klaxonIntent.putExtra("alarmid", alarmID);
				// A previously saved klaxon intent is kept, and intent then points at whichever
				// one ServiceIntent holds.
				if (ServiceIntent.getKlaxonIntent() == null) {
					ServiceIntent.setKlaxonIntent(klaxonIntent);
				}
				intent = ServiceIntent.getKlaxonIntent();
				// From API 26 a service started from the background must go through
				// startForegroundService.
				if (android.os.Build.VERSION.SDK_INT >= 26) {
					startForegroundService(klaxonIntent);
				} else {
					startService(klaxonIntent);
				}
			}

			// インテントフラグをクリアする。
			intent2.removeExtra("fgs_fallback");
			// After the extra is removed and the intent is stored back, later getIntent calls on
			// this instance no longer see the fallback flag.
			setIntent(intent2);
		}

		if (!pref.getBoolean("keyshowstatusbar", false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// getActionBar returns null under a theme without an action bar, and the catch swallows
		// the exception that hide then raises.
		try {
			getActionBar().hide();
		} catch (Exception e) {
			;
		}

		changeSnooze = pref.getBoolean("keysnoozetimechange", false);
		choosedSnooze = false;

		// WakeLockの取得
		int screenLight = Integer.parseInt(pref.getString("keyscreenlight" + alarmID, "0"));
		// Per-alarm "keyscreenlight" chooses the lock level: 2 gives a partial lock that does not
		// light the screen, 1 gives a dim screen, and 0 or any other value keeps the bright
		// default.
		int levels = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;

		switch (screenLight) {
		case 2:
			levels = PowerManager.PARTIAL_WAKE_LOCK;
			break;

		case 1:
			levels = PowerManager.SCREEN_DIM_WAKE_LOCK;
			break;

		case 0:
			levels = PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
			break;
		}

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it lit
		// for a short while after the release in finishSteps.
		wakelock = pm.newWakeLock(levels | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SmartAlarm:disableLock");
		wakelock.acquire();

		SdLog.put(AlarmTestActivity.this, "LaunchAlarmScreen" + "	" + "alarmID:" + alarmID);

		// Screen Alarm Startの退避
		if (isTest()) {
			// Because isTest returns true here, only the test screen marker is recorded, and
			// AlarmGoing's ringing and screen markers stay unchanged.
			AlarmGoing.setTestAlarmScreenGoing(alarmID);
		} else {
			AlarmGoing.setAlarmGoing(alarmID);
			AlarmGoing.setAlarmScreenGoing(alarmID);
		}

		// Stop Alarm And Snooze Alarm Cancel

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// A PendingIntent matches by request code and intent, and both intents here target the
		// same receiver, so the two request codes (alarm id plus a different constant each) are
		// what select each pending broadcast to cancel. For id 5 they are 5 plus each constant.
		Intent snoozeintent = new Intent(getApplicationContext(), AlarmTimerReceiver.class);
		PendingIntent snoozepi = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID) + Alarms.ALARM_TIMER_MEDIAFINISH_LAUNCH_NOTI_ID, snoozeintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(snoozepi);

		Intent stopintent = new Intent(getApplicationContext(), AlarmTimerReceiver.class);
		PendingIntent stoppi = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID) + Alarms.ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID, stopintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		am.cancel(stoppi);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 旧：リピート解除ボタン・オーダーアラーム用解除通知を終了
		nm.cancel(Alarms.ALARM_NOTI_ID);

		// 新：リピート解除ボタン・オーダーアラーム用解除通知を終了
		nm.cancel(Integer.parseInt(alarmID) + Alarms.ALARM_LAUNCH_NOTI_ID);

		// The Alarm must exist before the switch because setperfAsList copies its fields. Id 0
		// reads SetAlarm's static values, -1 and ALARM_DEFAULT_VALUE read SettingAlarm's, and any
		// other id reads this alarm's saved settings.
		alarm = new Alarm(this, alarmID);
		switch (Integer.parseInt(alarmID)) {
		case 0:
			setperfAsSetAlarm();
			break;
		case -1:
			setperfAsSetingAlarm();
			break;

		case Alarms.ALARM_DEFAULT_VALUE:
			setperfAsSetingAlarm();
			break;
		default:
			setperfAsList(alarmID);
			break;
		}

		// An id equal to the abnormal marker starts no sound service.
		if (!ABNORMALITY_ALARM_ID.equals(alarmID)) {
			callService();
		}

		createNotification();

		// The window background is a flat ARGB colour whose four components come from
		// CreateBackGround.
		CreateBackGround cb = new CreateBackGround(this);
		int scolor = cb.alphaColor;
		int sred = cb.redColor;
		int sgreen = cb.greenColor;
		int sbrue = cb.brueColor;

		Drawable drawable = new ColorDrawable(Color.argb(scolor, sred, sgreen, sbrue));
		getWindow().setBackgroundDrawable(drawable);

		// Button sizes, colours, key mapping, orientation and auto-stop info come from the shared
		// settings (Alarm's int constructor) for every alarm, not from the ringing one.
		Alarm commonSettings = new Alarm(this, 1);
		sstopbuttonsize = commonSettings.stopbuttonsize;
		ssnoozebuttonsize = commonSettings.snoozebuttonsize;

		sstopbuttoncolor = commonSettings.stopbuttoncolor;
		ssnoozebuttoncolor = commonSettings.snoozebuttoncolor;

		ssidekey = Integer.parseInt(commonSettings.sidekey);
		sbackkey = Integer.parseInt(commonSettings.backkey);
		smenukey = Integer.parseInt(commonSettings.menukey);
		sorientation = commonSettings.alarmorientation;
		salarmautostopinfo = commonSettings.alarmautostopinfo;
		duringcallkey = commonSettings.alarmlaunch;
		ssnoozelaunchtiming = commonSettings.snoozelaunchtiming;

		// Orientation "0" locks portrait, "1" locks landscape, and any other value leaves rotation
		// free; the layout branches below fall back to the current configuration in that case.
		if ("0".equals(sorientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("1".equals(sorientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Size codes are checked as pairs (stop, snooze): 00 uses the standard layout; 10 and 12
		// the large-stop one; 01 and 21 the large-snooze one; 11 large-both; 22, 02 and 20 the
		// medium one. These branches cover all nine pairs of 0, 1 and 2.
		if ("0".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize)) {

			setContentView(R.layout.alarmrecived);

		} else if ("1".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize) || "1".equals(sstopbuttonsize) && "2".equals(ssnoozebuttonsize)) {

			if ("0".equals(sorientation)) {

				setContentView(R.layout.alarmrecived_large_stop);

			} else if ("1".equals(sorientation)) {

				setContentView(R.layout.alarmrecived_large_stop_land);

			} else {

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

					setContentView(R.layout.alarmrecived_large_stop);

				} else {

					setContentView(R.layout.alarmrecived_large_stop_land);
				}
			}
		} else if ("0".equals(sstopbuttonsize) && "1".equals(ssnoozebuttonsize) || "2".equals(sstopbuttonsize) && "1".equals(ssnoozebuttonsize)) {

			// The large snooze layout is used only when the snooze button will be visible, by the
			// same test that later hides it. Otherwise the standard layout is used.
			if (!ssnooze) {
				setContentView(R.layout.alarmrecived);
			} else if ("0".equals(ssnoozetimes)) {
				if ("0".equals(sorientation)) {

					setContentView(R.layout.alarmrecived_large_snooze);

				} else if ("1".equals(sorientation)) {

					setContentView(R.layout.alarmrecived_large_snooze_land);

				} else {

					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

						setContentView(R.layout.alarmrecived_large_snooze);

					} else {

						setContentView(R.layout.alarmrecived_large_snooze_land);
					}
				}
			} else if (Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id)) {

				if ("0".equals(sorientation)) {

					setContentView(R.layout.alarmrecived_large_snooze);

				} else if ("1".equals(sorientation)) {

					setContentView(R.layout.alarmrecived_large_snooze_land);

				} else {

					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

						setContentView(R.layout.alarmrecived_large_snooze);

					} else {

						setContentView(R.layout.alarmrecived_large_snooze_land);
					}
				}
			} else {

				setContentView(R.layout.alarmrecived);
			}
		} else if ("1".equals(sstopbuttonsize) && "1".equals(ssnoozebuttonsize)) {

			if ("0".equals(sorientation)) {

				setContentView(R.layout.alarmrecived_large_both);

			} else if ("1".equals(sorientation)) {

				setContentView(R.layout.alarmrecived_large_both_land);

			} else {

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

					setContentView(R.layout.alarmrecived_large_both);

				} else {

					setContentView(R.layout.alarmrecived_large_both_land);
				}
			}

		} else if ("2".equals(sstopbuttonsize) && "2".equals(ssnoozebuttonsize) || "0".equals(sstopbuttonsize) && "2".equals(ssnoozebuttonsize) || "2".equals(sstopbuttonsize)
				&& "0".equals(ssnoozebuttonsize)) {

			if ("0".equals(sorientation)) {

				setContentView(R.layout.alarmrecived_medium);

			} else if ("1".equals(sorientation)) {

				setContentView(R.layout.alarmrecived_medium_land);

			} else {

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

					setContentView(R.layout.alarmrecived_medium);

				} else {

					setContentView(R.layout.alarmrecived_medium_land);
				}
			}
		}

		// The label scrolls inside a capped height so that a long label cannot push the buttons
		// off the screen.
		final TextView alarmText = (TextView) findViewById(R.id.alarmText);
		alarmText.setMovementMethod(ScrollingMovementMethod.getInstance());

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		Display disp = getWindowManager().getDefaultDisplay();
		Point point = new Point();
		disp.getSize(point);

		int h = metrics.heightPixels;
		float scale = metrics.density;

		// The cap is half the display height for the standard layout in portrait and 40 percent
		// otherwise. For a display height of 2000 px that is 1000 px or 800 px.
		if ("0".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			alarmText.setMaxHeight((int) (point.y * 0.5));

		} else {

			alarmText.setMaxHeight((int) (point.y * 0.4));
		}

		String alarmLabel = alarm.getLabelOrDefault(AlarmTestActivity.this, alarmID);
		alarmText.setText(alarmLabel);

		// When the display option is on and the alarm has already snoozed, a second line with the
		// snooze count is added under the label and the whole text is centred.
		if (pref.getBoolean("keysnoozetimedisplay", false)) {

			if (alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id) > 0) {

				SpannableStringBuilder ss = new SpannableStringBuilder();
				ss.append(alarmLabel);

				ss.append(System.getProperty("line.separator"));

				ss.append(getString(R.string.alarm_snooze_text2));

				// A count of 1 uses the singular string. Any other count, for example 3, becomes "
				// 3" followed by the plural string.
				if (1 == alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id)) {

					ss.append(" " + alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id) + getString(R.string.one_time));

				} else {

					ss.append(" " + alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id) + getString(R.string.times));
				}

				int length = ss.length();
				AlignmentSpan span = new AlignmentSpan.Standard(Alignment.ALIGN_CENTER);

				ss.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				alarmText.setText(ss);
			}
		}

		final TextView timeText = (TextView) findViewById(R.id.timeDisplay);
		final TextView ampmText = (TextView) findViewById(R.id.am_pm);
		final TextView dateText = (TextView) findViewById(R.id.dateDisplay);
		final TextView speciText = (TextView) findViewById(R.id.speciDisplay);
		final TextView musicnametext = (TextView) findViewById(R.id.musicnameDisplay);

		if (!pref.getBoolean("keymusicname", true)) {
			musicnametext.setVisibility(View.GONE);
		}

		// The posted runnable runs after layout, when getLineCount reflects the real wrapping;
		// before layout it returns 0. More than four lines, or the small-font option, shrinks the
		// label to 24 dp and the clock to 40 dp.
		alarmText.post(new Runnable() {

			@Override
			public void run()
			{

				int count = alarmText.getLineCount();

				if (pref.getBoolean("keysmallfontalarm", false) || count > 4) {

					alarmText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
					timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
				}
			}
		});

		// The TimerTask runs every second on the timer's own thread, so it posts to handler8,
		// created here on the UI thread, before touching the view.
		final Handler handler8 = new Handler();
		timer8 = new Timer();
		TimerTask task8 = new TimerTask() {

			@Override
			public void run() {

				handler8.post(new Runnable() {

					@Override
					public void run() {

						String musictitle = MediaFinish.getMediaTitle();
						String artistName = MediaFinish.getArtistName();

						// An empty artist shows the title alone. If title and artist together
						// exceed 40 characters, for example 30 plus 15, they go on two lines;
						// otherwise they share one line as "title / artist".
						if ("".equals(artistName)) {

							musicnametext.setText(musictitle);

						} else if (musictitle.length() + artistName.length() > 40) {

							SpannableStringBuilder ss = new SpannableStringBuilder();
							ss.append(musictitle);

							ss.append(System.getProperty("line.separator"));

							ss.append(artistName);

							int length = ss.length();
							AlignmentSpan span = new AlignmentSpan.Standard(Alignment.ALIGN_CENTER);

							ss.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							musicnametext.setText(ss);

						} else {

							SpannableStringBuilder ss = new SpannableStringBuilder();
							ss.append(musictitle);

							ss.append(" / " + artistName);

							int length = ss.length();
							AlignmentSpan span = new AlignmentSpan.Standard(Alignment.ALIGN_CENTER);

							ss.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							musicnametext.setText(ss);
						}

						// The view is hidden whenever the current title is empty.
						if (MediaFinish.getMediaTitle().length() == 0) {

							musicnametext.setVisibility(View.GONE);
						}
					}
				});
			}
		};
		timer8.schedule(task8, 0, 1000);

		// The configured font colour, and an optional white shadow, are applied to every text
		// view. The buttons receive the same colour where they are set up.
		int fcolor = GetFontColor.getFonfColor(pref);
		boolean scol = GetFontColor.useShadowLayer(pref);

		alarmText.setTextColor(fcolor);
		timeText.setTextColor(fcolor);
		ampmText.setTextColor(fcolor);
		dateText.setTextColor(fcolor);
		speciText.setTextColor(fcolor);
		musicnametext.setTextColor(fcolor);

		if (scol) {
			alarmText.setShadowLayer(2, 1, 1, Color.WHITE);
			timeText.setShadowLayer(2, 1, 1, Color.WHITE);
			ampmText.setShadowLayer(2, 1, 1, Color.WHITE);
			dateText.setShadowLayer(2, 1, 1, Color.WHITE);
			speciText.setShadowLayer(2, 1, 1, Color.WHITE);
			musicnametext.setShadowLayer(2, 1, 1, Color.WHITE);

		}

		// The date is formatted without zero padding and appended to the SpecifiedDay key names,
		// so a lookup only matches keys stored in that same form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTimeInMillis(System.currentTimeMillis());
		String currentDate = sdf.format(rightNow.getTime());

		// The first specified-day list is shown whatever the alarm's flags. Lists 2 to 8 are shown
		// only when the alarm's matching onlyspecifieddays flag is set. A line separator is added
		// only when text is already present, so there is no leading blank line.
		SpannableStringBuilder sbd = new SpannableStringBuilder();

		// 日付指定アラーム項目を追加

		if (pref.getBoolean("SpecifiedDay" + currentDate, false)) {

			String alarmtitle = pref.getString("SpecifiedDayName" + currentDate, "");
			sbd.append(alarmtitle);

		}

		if (alarm.onlyspecifieddays2 && pref.getBoolean("SpecifiedDay2" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));
			}

			String alarmtitle = pref.getString("SpecifiedDayName2" + currentDate, "");
			sbd.append(alarmtitle);
		}

		if (alarm.onlyspecifieddays3 && pref.getBoolean("SpecifiedDay3" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));
			}

			String alarmtitle = pref.getString("SpecifiedDayName3" + currentDate, "");
			sbd.append(alarmtitle);
		}

		if (alarm.onlyspecifieddays4 && pref.getBoolean("SpecifiedDay4" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));
			}

			String alarmtitle = pref.getString("SpecifiedDayName4" + currentDate, "");
			sbd.append(alarmtitle);
		}

		if (alarm.onlyspecifieddays5 && pref.getBoolean("SpecifiedDay5" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));
			}

			String alarmtitle = pref.getString("SpecifiedDayName5" + currentDate, "");
			sbd.append(alarmtitle);
		}

		if (alarm.onlyspecifieddays6 && pref.getBoolean("SpecifiedDay6" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));

			}

			String alarmtitle = pref.getString("SpecifiedDayName6" + currentDate, "");
			sbd.append(alarmtitle);

		}

		if (alarm.onlyspecifieddays7 && pref.getBoolean("SpecifiedDay7" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));

			}

			String alarmtitle = pref.getString("SpecifiedDayName7" + currentDate, "");
			sbd.append(alarmtitle);

		}

		if (alarm.onlyspecifieddays8 && pref.getBoolean("SpecifiedDay8" + currentDate, false)) {

			if (!sbd.toString().equals("")) {

				sbd.append(System.getProperty("line.separator"));

			}

			String alarmtitle = pref.getString("SpecifiedDayName8" + currentDate, "");
			sbd.append(alarmtitle);
		}

		// With no specified-day title for today the view is removed from the layout instead of
		// staying blank.
		if (sbd.toString().equals(""))
			speciText.setVisibility(View.GONE);
		else
			speciText.setText(sbd.toString());

		// The branches dispatch on the duration code described at the sduration field.
		if (!"0".equals(sduration)) {
			if ("-1".equals(sduration)) {
				// MediaFinish is marked as in use before polling starts. Once the flag reports
				// finished, the poll snoozes or stops and then clears the flag.
				timer5 = new Timer();
				MediaFinish.setUsing();
				TimerTask task5 = new TimerTask() {
					@Override
					public void run() {

						if (MediaFinish.getMediaFinish()) {
							SdLog.put(AlarmTestActivity.this, "MediaFinishStop" + "	" + "alarmID:" + alarmID);

							if (ssnooze) {

								if ("0".equals(ssnoozetimes)) {
									snoozeAlarm();
								} else if (Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id)) {
									snoozeAlarm();

								} else {
									stopAlarm();
								}
							} else {
								stopAlarm();
							}

							if ("1".equals(salarmautostopinfo)) {

								timeovernotification(true);
							}
							MediaFinish.setClear();
						}
					}
				};
				timer5.schedule(task5, 0, 1000);

			} else if ("-2".equals(sduration)) {

				// A custom duration of "0" arms no timer.
				if (!"0".equals(scustomduration)) {

					timer = new Timer();

					// The delay counts from the alarm's trigger time when that time is set, not in
					// the future, and not yet past the duration. With 60 s configured and a
					// trigger 10 s ago the delay is 50000 ms; 70 s ago the remainder is negative,
					// so the full 60000 ms is used.
					if (alarm.time != 0 && System.currentTimeMillis() - alarm.time >= 0 && (((Integer.parseInt(scustomduration)) * 1000) - (System.currentTimeMillis() - alarm.time)) >= 0) {

						timer.schedule(task, ((Integer.parseInt(scustomduration)) * 1000 - (System.currentTimeMillis() - alarm.time)));

					} else {

						timer.schedule(task, (Integer.parseInt(scustomduration)) * 1000);
					}
				}

			} else if (sduration != null) {

				// Same remaining-time rule for a preset duration. With 300 s configured and a
				// trigger 30 s ago the delay is 270000 ms.
				timer = new Timer();

				if (alarm.time != 0 && System.currentTimeMillis() - alarm.time >= 0 && ((Integer.parseInt(sduration)) * 1000 - (System.currentTimeMillis() - alarm.time)) >= 0) {

					timer.schedule(task, ((Integer.parseInt(sduration)) * 1000 - (System.currentTimeMillis() - alarm.time)));

				} else {

					timer.schedule(task, (Integer.parseInt(sduration)) * 1000);
				}
			}
		}

		// With launch timing "1" and snoozing still available, the snooze fires 5 seconds before
		// the snooze interval would end.
		if ("1".equals(ssnoozelaunchtiming) && ssnooze) {
			if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {
				TimerTask task6 = new TimerTask() {
					@Override
					public void run() {

						snoozeAlarm();
					}
				};

				if (Integer.parseInt(ssnoozeinter) != -2) {

					timer6 = new Timer();

					// With a 5-minute interval and a trigger 20 s ago the delay is 300000 − 20000
					// − 5000 = 275000 ms. Without a usable trigger time it is the full interval
					// minus 5000 ms.
					if (alarm.time != 0 && System.currentTimeMillis() - alarm.time >= 0 && ((Integer.parseInt(ssnoozeinter)) * 60000 - (System.currentTimeMillis() - alarm.time) - 5000) >= 0) {

						timer6.schedule(task6, ((Integer.parseInt(ssnoozeinter)) * 60000 - (System.currentTimeMillis() - alarm.time) - 5000));

					} else {

						timer6.schedule(task6, (Integer.parseInt(ssnoozeinter)) * 60000 - 5000);
					}

				} else {

					// Interval "-2" uses the custom value in seconds with the same 5-second lead:
					// 90 s and a trigger 10 s ago give 75000 ms.
					timer6 = new Timer();

					if (alarm.time != 0 && System.currentTimeMillis() - alarm.time >= 0
							&& ((Integer.parseInt(scustomsnoozeinter)) * 1000 - (System.currentTimeMillis() - alarm.time) - 5000) >= 0) {

						timer6.schedule(task6, ((Integer.parseInt(scustomsnoozeinter)) * 1000 - (System.currentTimeMillis() - alarm.time) - 5000));

					} else {

						timer6.schedule(task6, (Integer.parseInt(scustomsnoozeinter)) * 1000 - 5000);
					}
				}
			}
		}

		// getNextTime runs off the UI thread. Long.MAX_VALUE is treated as no next alarm. The
		// over-6-second guard keeps the delay (next time minus now minus 5000 ms) above about one
		// second; a next alarm 60 s away gives 55000 ms.
		new Thread(new Runnable() {

			@Override
			public void run() {

				long[] time = Alarms.getNextTime(AlarmTestActivity.this, true);
				Long atTime = time[0];
				if (atTime != Long.MAX_VALUE && (atTime - System.currentTimeMillis()) > 6000) {

					TimerTask task7 = new TimerTask() {

						@Override
						public void run() {

							// Cleared before ending, so a snooze started by the next alarm runs
							// with changeSnooze off.
							changeSnooze = false;

							SdLog.put(AlarmTestActivity.this, "StopForNextAlarm" + "	" + "alarmID:" + alarmID);

							if (ssnooze) {

								if ("0".equals(ssnoozetimes)) {
									snoozeAlarm();
								} else if (Integer.parseInt(ssnoozetimes) > alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id)) {
									snoozeAlarm();

								} else {
									stopAlarm();
								}

							} else {
								stopAlarm();
							}

							if ("1".equals(salarmautostopinfo)) {

								// false selects the wording that says the alarm ended because of
								// the next alarm rather than the auto-stop wording.
								timeovernotification(false);
							}
						}
					};

					timer7 = new Timer();
					timer7.schedule(task7, atTime - System.currentTimeMillis() - 5000);
				}
			}
		}).start();


		// 同時刻アラームの対応（オートストップ機能チェックボックスがオフの場合）
		boolean askSametimeAlarmsF = !pref.getBoolean("keyautostopsametimealarm", false);
		// Runs only when automatic stopping of same-time alarms is off. Each other alarm whose
		// stored trigger time equals this one's gets a dialog asking whether to stop or snooze it.
		if (askSametimeAlarmsF) {
			final Handler handlerAlarm = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Alarm numbers 1 to 32 inclusive are checked.
					for (int alarmNo = 1; alarmNo <= 32; alarmNo++) {
						final int sametimealarmID = alarmNo;
						// A pass is skipped unless the running component's class name is
						// AlarmActivity's. The pass is also skipped for id 0, for this alarm's own
						// id and when this alarm has no trigger time.
						if (!(getComponentName().getClassName()).equals("jp.cytanex.SmartAlarmFree.AlarmActivity")) {
							continue;
						}
						int iId = Integer.parseInt(alarmID);
						if (iId == 0) {
							// 一時的なアラームは処理しない
							continue;
						}
						if(iId == sametimealarmID) {
							// 自分のアラームは処理しない
							continue;
						}
						if (alarm.time == 0) {
							continue;
						}
						// Trigger times are compared as stored milliseconds, so only an exact
						// match counts. A missing key reads as 0, which never matches because a
						// zero time was skipped above.
						if(alarm.time == pref.getLong("keyTime" + sametimealarmID, 0)) {
							// ラベルを取得する。無名の場合あり。
							String alarmlabel = pref.getString("keylabel" + sametimealarmID, "");
							if (alarmlabel == null || alarmlabel.length() == 0) {
								alarmlabel = getString(R.string.alarm_alarm_text);
							}
							final String alarmname = alarmlabel;
							// handlerAlarm was created on the UI thread, so each dialog is built
							// there rather than on the worker thread. Its buttons call the
							// same-time hooks, which are empty in this class.
							handlerAlarm.post(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder alertDialog = new AlertDialog.Builder(AlarmTestActivity.this);
									alertDialog.setTitle(alarmname);
									alertDialog.setMessage(getString(R.string.sametime_alarm_message, alarmname));
									alertDialog.setPositiveButton(R.string.alarm_stop_text, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											stopAlarmForSametimeAlarm(sametimealarmID);
										}
									});
									alertDialog.setNegativeButton(R.string.alarm_snooze_text, new DialogInterface.OnClickListener() {
										
										public void onClick(DialogInterface dialog, int which) {

											snoozeSetForSametimeAlarm(sametimealarmID);

										}
									});
									alertDialog.show();
								}
							});
						}
					}
				}
			}).start();
		}

		// --------アドモブAds広告
		// Unity Adsの初期化
		UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false);

		mAdView = new AdView(this);
		mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// The container is emptied before the AdView is added, so only one ad view sits in it.
		FrameLayout adContainerView = (FrameLayout) findViewById(R.id.ad_view_container);
		adContainerView.removeAllViews();
		adContainerView.addView(mAdView);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		// Before the first layout pass the container width is still 0, so the screen width is used
		// instead. 1080 px at density 2.75 gives an ad width of 392 dp.
		float adWidthPixels = adContainerView.getWidth();
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		int adWidth = (int) (adWidthPixels / density);
		int adHeight = 100;

		// The height is set to 100 dp first. On a screen taller than 750 dp whose buttons both use
		// the standard size it becomes 150 dp; at density 2 that is 200 px or 300 px.
		boolean tallScreenF = getResources().getDisplayMetrics().heightPixels / density > 750.0f;
		boolean setingButtonFlag = "0".equals(sstopbuttonsize) && "0".equals(ssnoozebuttonsize);
		ViewGroup.LayoutParams layoutParams = adContainerView.getLayoutParams();
		layoutParams.height = (int) (adHeight * density);
		adContainerView.setLayoutParams(layoutParams);
		if (tallScreenF && setingButtonFlag) {
			// 画面の高さが十分で、ボタンが標準サイズの場合は広告の高さを大きくする。
			adHeight = 150;
			layoutParams.height = (int) (adHeight * density);
			adContainerView.setLayoutParams(layoutParams);
		}

		/** Adaptiveな広告サイズを計算してリクエスト */
		AdSize adaptiveAdSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, adHeight);
		mAdView.setAdSize(adaptiveAdSize);


		adRequest = new AdRequest.Builder().build();

		String data = Locale.getDefault().toString();
		// Locale.JAPAN.toString() is "ja_JP", so an ad is requested only when the default locale
		// string contains it.
		if (data.contains(Locale.JAPAN.toString())) {

			mAdView.loadAd(adRequest);
		}
		// mBannerLoaded becomes true only after a successful load, and onDestroy destroys the
		// AdView only then.
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// 表示された(読み込みが成功した)時に呼ばれます。
				mBannerLoaded = true;
			}
		});

		stopbutton = (Button) findViewById(R.id.stopbutton);
		stopbutton.setTextColor(fcolor);
		// Argument 0 selects the stop colour and any other value the snooze colour.
		stopbutton.setBackgroundResource(getButtonBackground(0));

		float scaleButto = getResources().getDisplayMetrics().density;
		// Size "2" forces a 260 × 120 dp button, rounded to whole pixels: at density 3 that is 780
		// × 360 px.
		if ("2".equals(sstopbuttonsize)) {

			stopbutton.setHeight((int) (120 * scaleButto + 0.5f));
			stopbutton.setWidth((int) (260 * scaleButto + 0.5f));
			stopbutton.setTextSize(40);

		}

		stopbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// In mode 14 a short press only shows a toast asking for a long press, and the
				// long-press listener performs the stop.
				if (sStopbutton != 14) {
					SdLog.put(AlarmTestActivity.this, "PushStopButton" + "	" + "alarmID:" + alarmID);
					stopsteps();

				} else {
					Toast.makeText(AlarmTestActivity.this, R.string.button_long_press_message, Toast.LENGTH_LONG).show();
				}
			}
		});

		stopbutton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (sStopbutton == 14) {
					SdLog.put(AlarmTestActivity.this, "PushStopButton" + "	" + "alarmID:" + alarmID);
					stopAlarm();
				}
				return false;
			}
		});

		snoozebutton = (Button) findViewById(R.id.snoozebutton);
		snoozebutton.setTextColor(fcolor);
		snoozebutton.setBackgroundResource(getButtonBackground(1));

		if ("2".equals(ssnoozebuttonsize)) {

			snoozebutton.setHeight((int) (120 * scaleButto + 0.5f));
			snoozebutton.setWidth((int) (260 * scaleButto + 0.5f));
			snoozebutton.setTextSize(40);
		}

		// The button is hidden when snoozing is off or the snooze count has reached a non-zero
		// limit. For example, a limit of 2 with 2 snoozes hides it, and a limit of "0" never does.
		if (!ssnooze) {

			snoozebutton.setVisibility(View.GONE);

		} else if ("0".equals(ssnoozetimes)) {
			// Do Nothing
			;
		} else if (Integer.parseInt(ssnoozetimes) <= alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id)) {

			snoozebutton.setVisibility(View.GONE);
		}

		snoozebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (sSnoozebutton != 14) {
					SdLog.put(AlarmTestActivity.this, "PushSnoozeButton" + "	" + "alarmID:" + alarmID);
					snoozesteps();

				} else {
					Toast.makeText(AlarmTestActivity.this, R.string.button_long_press_message, Toast.LENGTH_LONG).show();
				}
			}
		});

		snoozebutton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (sSnoozebutton == 14) {
					SdLog.put(AlarmTestActivity.this, "PushSnoozeButton" + "	" + "alarmID:" + alarmID);
					snoozeAlarm();
				}
				return false;
			}
		});

		SdLog.put(AlarmTestActivity.this, "CreatedAlarmScreen" + "	" + "alarmID:" + alarmID);
	}

	/**
	 * Returning true makes onCreate, finishSteps and onDestroy use only the test screen marker in
	 * AlarmGoing.
	 */
	protected boolean isTest()
	{
		return true;
	}

	/**
	 * Both same-time hooks are empty here, so the same-time dialog's buttons only close it in this
	 * class.
	 */
	protected void stopAlarmForSametimeAlarm(int sametimealarmID) {

	}

	protected void snoozeSetForSametimeAlarm(int sametimealarmID) {

	}

	/**
	 * Starts AlarmTestKlaxon for this id and keeps its intent, which replaces any intent set
	 * earlier in onCreate, so that finishSteps and onDestroy stop this service.
	 */
	protected void callService() {

		intent = new Intent(getApplicationContext(), AlarmTestKlaxon.class);
		intent.putExtra("alarmid", alarmID);
		startService(intent);
	}

	static final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Maps sSnoozebutton to an action: 0 snoozes directly, 1 asks for confirmation first, and 2 to
	 * 13 open a number dialog for the snooze button. -2, 14 and unknown codes do nothing here.
	 */
	private void snoozesteps()
	{

		final Button button;

		switch (sSnoozebutton) {

		case -2:

			break;
		case 0:

			snoozeAlarm();
			break;
		case 1:

			AlertDialog.Builder alertDialog13 = new AlertDialog.Builder(this);

			alertDialog13.setTitle(R.string.alarm_snooze_title);

			alertDialog13.setMessage(R.string.alarm_snooze_message);

			alertDialog13.setIcon(R.drawable.ic_launcher_midiam);

			alertDialog13.setPositiveButton(R.string.positive_button_message, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					snoozeAlarm();
				}
			});

			alertDialog13.setNegativeButton(R.string.negative_button_message, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

				}
			});

			alertDialog13.show();

			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 12:
		case 13:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:

			button = snoozebutton;
			createNumberDialog(button, "");
			break;
		}
	}

	/**
	 * Same mapping as snoozesteps for the stop side. Mode 14 has no case, so a short key press in
	 * that mode does nothing.
	 */
	private void stopsteps() {

		final Button button;

		switch (sStopbutton) {

		case -2:

			break;
		case 0:

			stopAlarm();
			break;
		case 1:

			AlertDialog.Builder alertDialog12 = new AlertDialog.Builder(AlarmTestActivity.this);

			alertDialog12.setTitle(R.string.alarm_stop_title);

			alertDialog12.setMessage(R.string.alarm_stop_message);

			alertDialog12.setIcon(R.drawable.ic_launcher_midiam);

			alertDialog12.setPositiveButton(R.string.positive_button_message, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					stopAlarm();
				}
			});

			alertDialog12.setNegativeButton(R.string.negative_button_message, new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

				}
			});

			alertDialog12.show();
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 12:
		case 13:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:

			button = stopbutton;
			createNumberDialog(button, "");
			break;
		}
	}

	/**
	 * Builds one question dialog for the pressed button. A correct answer either ends the alarm or
	 * opens the next question, and a wrong one reopens a fresh question with message shown above
	 * the prompt.
	 */
	private void createNumberDialog(final Button button, String message)
	{
		SdLog.put(AlarmTestActivity.this, "createNumberDialog	" + "alarmID:" + alarmID);

		final EditText edit = new EditText(AlarmTestActivity.this);

		edit.setInputType(InputType.TYPE_CLASS_NUMBER);

		edit.setMaxLines(1);
		edit.setTextSize(40);
		edit.setGravity(Gravity.CENTER);
		edit.requestFocus();

		// When the keyboard mode is used, the task shows the soft keyboard 200 ms after the dialog
		// appears and then cancels its own timer. The delay lets the dialog window exist before
		// the request.
		final Timer timer2 = new Timer();
		final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		final Handler handler = new Handler();

		TimerTask timertask = new TimerTask() {

			@Override
			public void run() {

				handler.post(new Runnable() {

					@Override
					public void run() {

						inputMethodManager.showSoftInput(edit, 0);
						timer2.cancel();
						timer2.purge();
					}
				});

			}
		};

		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		Random rnd = new Random();
		TextView questionView = new TextView(AlarmTestActivity.this);

		int kikakubutton;

		// The mode is taken from whichever button opened the dialog, compared by identity with
		// stopbutton.
		if (button == stopbutton) {
			kikakubutton = sStopbutton;

		} else {
			kikakubutton = sSnoozebutton;
		}

		int kaito;

		switch (kikakubutton) {

		case 2:
		case 12:
		case 13:
		{
			// Retype mode: a number from 1000 to 9999 is shown and must be typed back.
			number = rnd.nextInt(9000);
			number = number + 1000;
			kaito = number;
			String problem = String.valueOf(kaito);
			questionView.setText(problem);
			break;
		}

		case 3:
		case 6:
		case 9:

			// Easy arithmetic: one of four operations is picked with equal chance, using operands
			// from 1 to 10.
			int selectingque = rnd.nextInt(4);

			if (selectingque == 0) {

				int number1 = rnd.nextInt(10);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(10);
				number2 = number2 + 1;
				number = number1 + number2;

				String problem = String.valueOf(number1) + getString(R.string.plus) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else if (selectingque == 1) {

				// number1 is built as at least number2 + 1, so the answer is always from 1 to 10.
				// For example, 3 and 5 give 9 − 5 = 4.
				int number2 = rnd.nextInt(10);
				number2 = number2 + 1;
				int number1 = rnd.nextInt(10);
				number1 = number1 + 1 + number2;
				number = number1 - number2;
				String problem = String.valueOf(number1) + getString(R.string.minus) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else if (selectingque == 2) {

				int number1 = rnd.nextInt(10);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(10);
				number2 = number2 + 1;
				number = number1 * number2;

				String problem = String.valueOf(number1) + getString(R.string.multiplication) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else {

				// The shown dividend is the product of the two operands, so the division is exact.
				// For example, 4 and 7 show 28 divided by 4, with the answer 7.
				int number2 = rnd.nextInt(10);
				number2 = number2 + 1;
				int number1 = rnd.nextInt(10);
				number1 = number1 + 1;
				number2 = number1 * number2;
				number = number2 / number1;
				String problem = String.valueOf(number2) + getString(R.string.division) + String.valueOf(number1) + getString(R.string.equal);
				questionView.setText(problem);
			}

			break;

		case 4:
		case 7:
		case 10:

			selectingque = rnd.nextInt(4);

			if (selectingque == 0) {

				// Medium arithmetic: addition and subtraction use operands from 1 to 100, and
				// multiplication and division use operands from 1 to 20.
				int number1 = rnd.nextInt(100);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(100);
				number2 = number2 + 1;
				number = number1 + number2;

				String problem = String.valueOf(number1) + getString(R.string.plus) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else if (selectingque == 1) {

				int number2 = rnd.nextInt(100);
				number2 = number2 + 1;
				int number1 = rnd.nextInt(100);
				number1 = number1 + 1 + number2;
				number = number1 - number2;
				String problem = String.valueOf(number1) + getString(R.string.minus) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else if (selectingque == 2) {

				int number1 = rnd.nextInt(20);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(20);
				number2 = number2 + 1;
				number = number1 * number2;

				String problem = String.valueOf(number1) + getString(R.string.multiplication) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else {

				int number2 = rnd.nextInt(20);
				number2 = number2 + 1;
				int number1 = rnd.nextInt(20);
				number1 = number1 + 1;
				number2 = number1 * number2;
				number = number2 / number1;
				String problem = String.valueOf(number2) + getString(R.string.division) + String.valueOf(number1) + getString(R.string.equal);
				questionView.setText(problem);
			}

			break;

		case 5:
		case 8:
		case 11:

			selectingque = rnd.nextInt(4);

			if (selectingque == 0) {

				// Hard arithmetic: three-term addition and subtraction use values from 1 to 1000,
				// and multiplication and division use operands from 1 to 100.
				int number1 = rnd.nextInt(1000);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(1000);
				number2 = number2 + 1;
				int number3 = rnd.nextInt(1000);
				number3 = number3 + 1;
				number = number1 + number2 + number3;

				String problem = String.valueOf(number1) + getString(R.string.plus) + String.valueOf(number2) + getString(R.string.plus) + String.valueOf(number3) + getString(R.string.equal);

				questionView.setText(problem);
			} else if (selectingque == 1) {

				// The answer is drawn first and the first term is the sum of all three values. For
				// example, 300, 200 and an answer of 50 show 550 − 300 − 200 = 50.
				int number1 = rnd.nextInt(1000);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(1000);
				number2 = number2 + 1;
				number = rnd.nextInt(1000);
				number = number + 1;
				int number3 = number1 + number2 + number;
				String problem = String.valueOf(number3) + getString(R.string.minus) + String.valueOf(number1) + getString(R.string.minus) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else if (selectingque == 2) {

				int number1 = rnd.nextInt(100);
				number1 = number1 + 1;
				int number2 = rnd.nextInt(100);
				number2 = number2 + 1;
				number = number1 * number2;

				String problem = String.valueOf(number1) + getString(R.string.multiplication) + String.valueOf(number2) + getString(R.string.equal);

				questionView.setText(problem);
			} else {

				int number2 = rnd.nextInt(100);
				number2 = number2 + 1;
				int number1 = rnd.nextInt(100);
				number1 = number1 + 1;
				number2 = number1 * number2;
				number = number2 / number1;
				String problem = String.valueOf(number2) + getString(R.string.division) + String.valueOf(number1) + getString(R.string.equal);
				questionView.setText(problem);
			}

			break;
		}

		questionView.setTextSize(40);
		questionView.setGravity(Gravity.CENTER);

		TextView mes2 = new TextView(AlarmTestActivity.this);
		String alertmessage = "";
		// Multi-question modes format the prompt with the current question index of the pressed
		// button's counter.
		switch (kikakubutton) {

		case 2:

			alertmessage = getString(R.string.alarm_stop_number_message);
			break;

		case 3:
		case 4:
		case 5:

			alertmessage = getString(R.string.alarm_stop_question_message);
			break;

		case 12:

			if (button == stopbutton) {
				alertmessage = getString(R.string.alarm_stop_number_message_x3, mathProbremsStop);
			} else {
				alertmessage = getString(R.string.alarm_stop_number_message_x3, mathProbremsSnooze);
			}
			break;

		case 13:

			if (button == stopbutton) {
				alertmessage = getString(R.string.alarm_stop_number_message_x5, mathProbremsStop);
			} else {
				alertmessage = getString(R.string.alarm_stop_number_message_x5, mathProbremsSnooze);
			}

			break;

		case 6:
		case 7:
		case 8:

			if (button == stopbutton) {
				alertmessage = getString(R.string.alarm_stop_question_message_x3, mathProbremsStop);
			} else {
				alertmessage = getString(R.string.alarm_stop_question_message_x3, mathProbremsSnooze);
			}

			break;

		case 9:
		case 10:
		case 11:

			if (button == stopbutton) {

				alertmessage = getString(R.string.alarm_stop_question_message_x5, mathProbremsStop);
			} else {
				alertmessage = getString(R.string.alarm_stop_question_message_x5, mathProbremsSnooze);
			}

			break;

		}
		// A non-empty message, which is the wrong-answer text, is placed above the prompt with a
		// blank line between them.
		if ("".equals(message)) {

			mes2.setText(alertmessage);
		} else {

			mes2.setText(message + "\n\n" + alertmessage);
		}

		mes2.setTextSize(20);
		mes2.setPadding(20, 0, 20, 0);

		// The mute button pauses the sound for 30 seconds. The disabled state is also kept in
		// buttonEnable so that dialogs opened during that time start with mute disabled.
		mbutton = new Button(this);
		mbutton.setText(R.string.mute);
		mbutton.setTextSize(16);
		if (buttonEnable) {
			mbutton.setEnabled(true);
		} else {
			mbutton.setEnabled(false);
		}
		mbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlarmKlaxon.pauseAlarm();
				mbutton.setEnabled(false);
				buttonEnable = false;
				final Handler muteHandler = new Handler();

				timer3 = new Timer();
				TimerTask timertask3 = new TimerTask() {

					@Override
					public void run() {
						// The task cancels its own timer before resuming the sound. The re-enable
						// is posted through muteHandler because view changes must happen on the UI
						// thread.
						if (timer3 != null) {
							timer3.cancel();
							timer3.purge();
							timer3 = null;
						}
						AlarmKlaxon.resumeAlarm(AlarmTestActivity.this);
						muteHandler.post(new Runnable() {

							@Override
							public void run() {

								mbutton.setEnabled(true);

							}
						});

						buttonEnable = true;

					}
				};
				timer3.schedule(timertask3, 30000);

			}
		});

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout ll2 = new LinearLayout(this);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll2.setGravity(Gravity.CENTER);
		ll2.addView(mes2);
		ll2.addView(questionView);
		ll2.addView(edit);

		Button keybutton = new Button(this);
		keybutton.setTextSize(16);

		// Every button shares these params with weight 1, so each row splits its width equally:
		// two columns under weightSum 2, five under weightSum 5.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WC, WC);
		layoutParams.weight = 1.0f;

		LinearLayout ll3 = new LinearLayout(this);
		ll3.setOrientation(LinearLayout.HORIZONTAL);
		ll3.setGravity(Gravity.CENTER);
		ll3.setWeightSum(2.0f);
		ll3.addView(keybutton, layoutParams);
		ll3.addView(mbutton, layoutParams);

		ll2.addView(ll3);

		float scale = getResources().getDisplayMetrics().density;

		Button numberwridget1 = new Button(this);
		tenKeyButtonSet(edit, numberwridget1, "1");

		// The padding is in raw pixels, while the height is 80 dp rounded to pixels.
		numberwridget1.setPadding(12, 8, 12, 20);
		numberwridget1.setHeight((int) (80 * scale + 0.5f));
		numberwridget1.setTextSize(40);

		Button numberwridget2 = new Button(this);
		tenKeyButtonSet(edit, numberwridget2, "2");

		numberwridget2.setPadding(12, 8, 12, 20);
		numberwridget2.setHeight((int) (80 * scale + 0.5f));
		numberwridget2.setTextSize(40);

		Button numberwridget3 = new Button(this);
		tenKeyButtonSet(edit, numberwridget3, "3");

		numberwridget3.setPadding(12, 8, 12, 20);
		numberwridget3.setHeight((int) (80 * scale + 0.5f));
		numberwridget3.setTextSize(40);

		Button numberwridget4 = new Button(this);
		tenKeyButtonSet(edit, numberwridget4, "4");

		numberwridget4.setPadding(12, 8, 12, 20);
		numberwridget4.setHeight((int) (80 * scale + 0.5f));
		numberwridget4.setTextSize(40);

		Button numberwridget5 = new Button(this);
		tenKeyButtonSet(edit, numberwridget5, "5");

		numberwridget5.setPadding(12, 8, 12, 20);
		numberwridget5.setHeight((int) (80 * scale + 0.5f));
		numberwridget5.setTextSize(40);

		LinearLayout ll4 = new LinearLayout(this);
		ll4.setOrientation(LinearLayout.HORIZONTAL);
		ll4.setGravity(Gravity.CENTER);
		ll4.setWeightSum(5.0f);
		ll4.addView(numberwridget1, layoutParams);
		ll4.addView(numberwridget2, layoutParams);
		ll4.addView(numberwridget3, layoutParams);
		ll4.addView(numberwridget4, layoutParams);
		ll4.addView(numberwridget5, layoutParams);

		Button numberwridget1B = new Button(this);
		tenKeyButtonSet(edit, numberwridget1B, "6");

		numberwridget1B.setPadding(12, 8, 12, 20);
		numberwridget1B.setHeight((int) (80 * scale + 0.5f));
		numberwridget1B.setTextSize(40);

		Button numberwridget2B = new Button(this);
		tenKeyButtonSet(edit, numberwridget2B, "7");

		numberwridget2B.setPadding(12, 8, 12, 20);
		numberwridget2B.setHeight((int) (80 * scale + 0.5f));
		numberwridget2B.setTextSize(40);

		Button numberwridget3B = new Button(this);
		tenKeyButtonSet(edit, numberwridget3B, "8");

		numberwridget3B.setPadding(12, 8, 12, 20);
		numberwridget3B.setHeight((int) (80 * scale + 0.5f));
		numberwridget3B.setTextSize(40);

		Button numberwridget4B = new Button(this);
		tenKeyButtonSet(edit, numberwridget4B, "9");

		numberwridget4B.setPadding(12, 8, 12, 20);
		numberwridget4B.setHeight((int) (80 * scale + 0.5f));
		numberwridget4B.setTextSize(40);

		Button numberwridget5B = new Button(this);
		tenKeyButtonSet(edit, numberwridget5B, "0");

		numberwridget5B.setPadding(12, 8, 12, 20);
		numberwridget5B.setHeight((int) (80 * scale + 0.5f));
		numberwridget5B.setTextSize(40);

		LinearLayout ll5 = new LinearLayout(this);
		ll5.setOrientation(LinearLayout.HORIZONTAL);
		ll5.setGravity(Gravity.CENTER);
		ll5.setWeightSum(5.0f);
		ll5.addView(numberwridget1B, layoutParams);
		ll5.addView(numberwridget2B, layoutParams);
		ll5.addView(numberwridget3B, layoutParams);
		ll5.addView(numberwridget4B, layoutParams);
		ll5.addView(numberwridget5B, layoutParams);

		Button clearwridget1 = new Button(this);
		clearwridget1.setText(R.string.clear);
		clearwridget1.setTextSize(16);
		// A short press deletes the last character and keeps the cursor at the end. Empty text is
		// left unchanged.
		clearwridget1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String text = edit.getText().toString();

				if (text.length() > 0) {

					edit.setText(text.substring(0, (text.length() - 1)));
					edit.setSelection(edit.getText().length());
				}
			}
		});

		clearwridget1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				edit.setText("");
				// Returning true consumes the long press, so the short-click deletion does not
				// also run.
				return true;
			}
		});

		Button probremChange = new Button(this);
		probremChange.setText(R.string.another_problem);
		probremChange.setTextSize(16);

		LinearLayout ll6 = new LinearLayout(this);
		ll6.setOrientation(LinearLayout.HORIZONTAL);
		ll6.setGravity(Gravity.CENTER);
		ll6.setWeightSum(2.0f);
		ll6.addView(clearwridget1, layoutParams);
		ll6.addView(probremChange, layoutParams);

		ll.addView(ll2);

		// The digit rows and the clear / another-problem row are added only in tenkey mode. The
		// key button then offers the way back to the keyboard.
		if (pref.getBoolean("USE_TENKEY", false)) {
			ll.addView(ll4);
			ll.addView(ll5);
			ll.addView(ll6);
			keybutton.setText(R.string.use_keyboard);

		} else {
			keybutton.setText(R.string.use_tenkey);
		}

		final Button keybuttonf = keybutton;

		AlertDialog.Builder builder = new AlertDialog.Builder(AlarmTestActivity.this);

		ScrollView scrollView = new ScrollView(AlarmTestActivity.this);
		scrollView.addView(ll);

		if (button == stopbutton) {

			builder.setTitle(R.string.alarm_stop_title);
		} else {

			builder.setTitle(R.string.alarm_snooze_title);
		}

		builder.setView(scrollView);

		builder.setIcon(R.drawable.ic_launcher_midiam);
		// The typed text must equal the answer's decimal form exactly, so "012" does not match 12.
		// The keyboard is hidden first either way.
		builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);

				SpannableStringBuilder sp = (SpannableStringBuilder) edit.getText();

				if (String.valueOf(number).equals(sp.toString())) {

					// Modes 2 to 5 end after one correct answer. Modes 6, 7, 8 and 12 need three,
					// and 9, 10, 11 and 13 need five. In mode 6, answers at indexes 1 and 2 each
					// open another question, and the correct answer at index 3 stops the alarm.
					if (button == stopbutton) {

						switch (kikakubutton) {

						case 2:
						case 3:
						case 4:
						case 5:

							stopAlarm();
							break;
						case 12:
						case 6:
						case 7:
						case 8:
							if (mathProbremsStop >= 3) {
								stopAlarm();
							} else {
								mathProbremsStop = mathProbremsStop + 1;
								createNumberDialog(button, "");
							}
							break;
						case 13:
						case 9:
						case 10:
						case 11:

							if (mathProbremsStop >= 5) {
								stopAlarm();
							} else {
								mathProbremsStop = mathProbremsStop + 1;
								createNumberDialog(button, "");
							}
							break;
						}

					} else {

						switch (kikakubutton) {

						case 2:
						case 3:
						case 4:
						case 5:

							snoozeAlarm();
							break;
						case 6:
						case 7:
						case 8:
						case 12:
							if (mathProbremsSnooze >= 3) {
								snoozeAlarm();
							} else {
								mathProbremsSnooze = mathProbremsSnooze + 1;

								createNumberDialog(button, "");
							}
							break;
						case 9:
						case 10:
						case 11:
						case 13:
							if (mathProbremsSnooze >= 5) {
								snoozeAlarm();
							} else {
								mathProbremsSnooze = mathProbremsSnooze + 1;

								createNumberDialog(button, "");
							}
							break;
						}
					}

				} else {

					String alertmessage = "";

					switch (kikakubutton) {

					case 2:
					case 12:
					case 13:

						alertmessage = getString(R.string.number_diff_message);
						break;

					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:

						alertmessage = getString(R.string.question_diff_message, number);

						break;

					}

					// A wrong answer clears the field, shows a toast and opens a new question
					// carrying the same text. The counter is not changed, so progress is kept.
					edit.setText("");
					Toast.makeText(AlarmTestActivity.this, alertmessage, Toast.LENGTH_LONG).show();
					createNumberDialog(button, alertmessage);
				}
			}
		});

		builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);

			}
		});

		final AlertDialog alertDialog = builder.create();

		alertDialog.show();

		// Keyboard mode only. In tenkey mode the keyboard is left hidden.
		if (!pref.getBoolean("USE_TENKEY", false)) {
			timer2.schedule(timertask, 200);
		}

		// Toggles between tenkey and keyboard input: adds or removes the three button rows, shows
		// or hides the soft keyboard, and stores the choice in USE_TENKEY for later dialogs.
		keybutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pref.getBoolean("USE_TENKEY", false)) {
					ll.removeView(ll4);
					ll.removeView(ll5);
					ll.removeView(ll6);

					inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
					editor = pref.edit();
					editor.remove("USE_TENKEY");
					editor.commit();
					keybuttonf.setText(R.string.use_tenkey);

					alertDialog.show();

				} else {
					ll.addView(ll4);
					ll.addView(ll5);
					ll.addView(ll6);

					inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					editor = pref.edit();
					editor.putBoolean("USE_TENKEY", true);
					editor.commit();
					keybuttonf.setText(R.string.use_keyboard);
					alertDialog.show();
				}
			}
		});

		// Replaces the question without changing the counters. The cancelled dialog's answer is
		// overwritten by the new one.
		probremChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.cancel();
				createNumberDialog(button, "");
			}
		});
	}

	/**
	 * Each key appends its digit and moves the cursor to the end. The text size set here is later
	 * overridden by the caller.
	 */
	private void tenKeyButtonSet(final EditText editf, Button numberwridget, final String textf) {
		numberwridget.setText(textf);

		numberwridget.setTextSize(24);
		numberwridget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				editf.setText(editf.getText() + textf);
				editf.setSelection(editf.getText().length());

			}
		});
	}

	/**
	 * Colour codes 0 to 4 map to black, pink, red, green and blue backgrounds. Any other code
	 * falls back to black.
	 */
	private int getButtonBackground(int whichButton) {

		int bottunColor;

		if (0 == whichButton) {
			bottunColor = Integer.parseInt(sstopbuttoncolor);
		} else {
			bottunColor = Integer.parseInt(ssnoozebuttoncolor);
		}

		switch (bottunColor) {
		case 0:
			return R.drawable.alarm_klaxon_button_black;
		case 1:
			return R.drawable.alarm_klaxon_button_pink;
		case 2:
			return R.drawable.alarm_klaxon_button_red;
		case 3:
			return R.drawable.alarm_klaxon_button_green;
		case 4:
			return R.drawable.alarm_klaxon_button_blue;
		default:
			return R.drawable.alarm_klaxon_button_black;
		}
	}

	/**
	 * Copies the ringing alarm's own settings. This is the only source that also sets ssnoozeflag.
	 */
	private void setperfAsList(String alarmID2) {

		sduration = alarm.duration;

		scustomduration = alarm.customduration;

		sStopbutton = Integer.parseInt(alarm.stopbutton);

		sSnoozebutton = Integer.parseInt(alarm.snoozebutton);
		ssnooze = alarm.snooze;
		ssnoozeinter = alarm.snoozeinter;
		scustomsnoozeinter = alarm.customsnoozeinter;
		ssnoozetimes = alarm.snoozetimes;
		ssnoozeflag = alarm.snoozeflag;

	}

	/**
	 * A stop or snooze mode that cannot be parsed falls back to 0, so the button acts directly.
	 */
	private void setperfAsSetAlarm() {

		sduration = SetAlarm.getCduration();

		scustomduration = SetAlarm.getCcustomduration();

		try {
			sStopbutton = Integer.parseInt(SetAlarm.getCstopbutton());
		} catch (Exception e) {
			sStopbutton = 0;
		}

		try {
			sSnoozebutton = Integer.parseInt(SetAlarm.getCsnoozebutton());
		} catch (Exception e) {
			sSnoozebutton = 0;
		}

		ssnooze = SetAlarm.isCsnooze();

		ssnoozeinter = SetAlarm.getCsnoozeinter();
		scustomsnoozeinter = SetAlarm.getCcustomsnoozeinter();

		ssnoozetimes = SetAlarm.getCsnoozetimes();
	}

	private void setperfAsSetingAlarm() {

		sduration = SettingAlarm.getCduration();
		scustomduration = SettingAlarm.getCcustomduration();

		try {
			sStopbutton = Integer.parseInt(SettingAlarm.getCstopbutton());
		} catch (Exception e) {
			sStopbutton = 0;
		}

		try {
			sSnoozebutton = Integer.parseInt(SettingAlarm.getCsnoozebutton());
		} catch (Exception e) {
			sSnoozebutton = 0;
		}

		ssnooze = SettingAlarm.isCsnooze();

		ssnoozeinter = SettingAlarm.getCsnoozeinter();
		scustomsnoozeinter = SettingAlarm.getCcustomsnoozeinter();

		ssnoozetimes = SettingAlarm.getCsnoozetimes();
	}

	/**
	 * Clears any timeout notification and refreshes the status bar alarm icon before finishSteps
	 * tears the screen down.
	 */
	protected void stopAlarm()
	{
		cleartimeovernotification();
		Alarms.checkAlarmsforStatusBarIcon(this);

		finishSteps();
	}

	/**
	 * Same teardown as stopAlarm, plus a toast. The toast goes through handler because this method
	 * can run on a Timer thread.
	 */
	protected void snoozeAlarm()
	{

		String message = getString(R.string.alarm_alert_snooze_preview_set);
		Message message2 = new Message();
		message2.obj = message;
		handler.sendMessage(Message.obtain(message2));
		cleartimeovernotification();
		Alarms.checkAlarmsforStatusBarIcon(this);

		finishSteps();
	}

	/**
	 * Posts a low-importance notification that reopens this screen on tap. When the smartwatch
	 * option is on, a second notification with snooze and stop actions is posted as well.
	 */
	protected void createNotification() {

		Context appContext = getApplicationContext();
		int statNotifyAlarm = R.drawable.stat_notify_alarm;

		String alarmLabel = alarm.getLabelOrDefault(appContext, alarmID);
		String contentText = getString(R.string.alarm_notification_text);
		Intent notificationIntent = null;

		notificationIntent = new Intent(getApplicationContext(), AlarmTestActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Tapping the notification reopens this screen on top without a new copy (SINGLE_TOP, REORDER_TO_FRONT).
		PendingIntent contentIntent = PendingIntent.getActivity(AlarmTestActivity.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		String channelId = "NOTIFICATION";
		Builder builder;
		// On API 26 and later a channel is required. Creating a channel with an existing id only
		// updates it, so repeating this call is harmless.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String category = getString(R.string.notificaton_category);
			NotificationChannel channel = new NotificationChannel(channelId, category, NotificationManager.IMPORTANCE_LOW);
			channel.setShowBadge(false);
			nm.createNotificationChannel(channel);

			builder = new Builder(this, channelId);
		} else {
			builder = new Builder(this);
		}
		builder.setContentIntent(contentIntent);

		builder.setSmallIcon(statNotifyAlarm);

		builder.setContentTitle(alarmLabel);
		builder.setContentText(contentText);
		Notification notification = builder.build();
		nm.notify(NOTI_ID, notification);

		if (pref.getBoolean("keysmartwatchnoti", false)) {

			String noticontent = alarm.getLabelOrDefault(appContext, alarmID);
			Intent snoozeIntent = new Intent(this, SnoozeReceiver.class);
			// Both pending broadcasts use the alarm id as request code. Their different receivers
			// keep them distinct.
			PendingIntent pendingsnoozeIntent = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID), snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			Intent stopIntent = new Intent(this, StopReceiver.class);
			PendingIntent pendingstopIntent = PendingIntent.getBroadcast(this, Integer.parseInt(alarmID), stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			String noticeChannelId = "SMARTWATCH_NOTIFICATION";
			Builder noticeBuilder;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
		        String noticeCategory = getString(R.string.notificaton_smartwatch);
		        NotificationChannel noticeChannel = new NotificationChannel(noticeChannelId, noticeCategory, NotificationManager.IMPORTANCE_DEFAULT);
		        noticeChannel.setShowBadge(false);
		        nm.createNotificationChannel(noticeChannel);
		        noticeBuilder = new Builder(this, noticeChannelId);
			} else {
				noticeBuilder = new Builder(this);
			}

	        noticeBuilder.setContentIntent(contentIntent);
	        noticeBuilder.setSmallIcon(statNotifyAlarm);
	        noticeBuilder.setContentText(noticontent);

			noticeBuilder.addAction(0, getString(R.string.alarm_snooze_text), pendingsnoozeIntent);
			noticeBuilder.addAction(0, getString(R.string.alarm_stop_text), pendingstopIntent);

			Notification noticeNotification = noticeBuilder.build();
			nm.notify(Alarms.SMARTWATCH_NOTI_ID, noticeNotification);
		}
	}

	/**
	 * Posts the notice that the alarm ended by itself. flag true selects the auto-stop text and
	 * false the next-alarm text, both showing the current time. The id is the base plus the alarm
	 * id, so alarm 5 uses 2005.
	 */
	private void timeovernotification(Boolean flag) {

		String alarmLabel = alarm.getLabelOrDefault(AlarmTestActivity.this, alarmID);

		String alertTitle = getString(R.string.alarm_notify_auto_stop, alarmLabel);

		Intent notificationIntent = new Intent(getApplicationContext(), SnoozeNotificationReceiver.class);
		notificationIntent.setAction("timeover");
		PendingIntent contentIntent = PendingIntent.getBroadcast(getApplicationContext(), Integer.parseInt(alarmID) + TIME_OUT_NOTI_ID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		Calendar cal = Calendar.getInstance();
		String alertTime = getString(R.string.alarm_notify_auto_stop_text_for_next, Alarms.formatTime(getApplicationContext(), cal));
		if (flag) {
			alertTime = getString(R.string.alarm_notify_auto_stop_text, Alarms.formatTime(getApplicationContext(), cal));
		}

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "NOTIFICATION";
        Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        String category = getString(R.string.notificaton_category);
	        NotificationChannel channel = new NotificationChannel(channelId, category, NotificationManager.IMPORTANCE_LOW);
	        channel.setShowBadge(false);
	        nm.createNotificationChannel(channel);
	        builder = new Builder(this, channelId);
        } else {
        	builder = new Builder(this);
        }

	    builder.setContentIntent(contentIntent);
	    builder.setTicker(alertTitle);
	    builder.setSmallIcon(R.drawable.stat_notify_alarm);
	    builder.setContentTitle(alertTitle);
	    builder.setContentText(alertTime);
	    builder.setAutoCancel(true);

	    Notification note = builder.build();

		nm.notify(TIME_OUT_NOTI_ID + Integer.parseInt(alarmID), note);
	}

	/**
	 * Cancels the same base-plus-id notification that timeovernotification posts.
	 */
	protected void cleartimeovernotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(TIME_OUT_NOTI_ID + Integer.parseInt(alarmID));

	}

	@Override
	public void onResume() {
		super.onResume();

		// The lock-screen flags are applied again on each resume. FLAG_KEEP_SCREEN_ON is not
		// repeated here because it was already set in onCreate.
		if (pref.getBoolean("keyalarmfowardlock", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shared end path for stop and snooze. It stops the sound service, cancels the screen's
	 * notifications and timers, clears the AlarmGoing markers, schedules the wake-lock release and
	 * finishes the activity.
	 */
	protected void finishSteps() {

		SdLog.put(AlarmTestActivity.this, "alarmID:" + alarmID);

		if (!ABNORMALITY_ALARM_ID.equals(alarmID)) {

			if (intent != null) {

				stopService(intent);
				intent = null;
				ServiceIntent.klaxonIntent = null;
			}
		}

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTI_ID);
		nm.cancel(Alarms.SMARTWATCH_NOTI_ID);

		// Each timer is cancelled and nulled. The catch keeps one failure from skipping the rest
		// of the teardown.
		try {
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

		} catch (Exception e) {
			;
		}

		// Screen Alarm的退避の利用終了
		if (isTest()) {
			AlarmGoing.setTestAlarmScreenGoing(null);
		} else {
			AlarmGoing.setAlarmGoing(null);
			AlarmGoing.setAlarmScreenGoing(null);
		}

		// Timerクラスを使って遅延処理
		Timer timer9 = new Timer();

		// The wake lock is released two seconds later, on a one-shot timer that cancels itself,
		// rather than at once.
		timer9.schedule(new TimerTask() {

			@Override
			public void run() {

				timer9.cancel();
				timer9.purge();

				if (wakelock != null && wakelock.isHeld()) {

					try {
						wakelock.release();
						wakelock = null;
					} catch (Exception e) {
						;
					}
				}
			}
		}, 2000);

		finish();
	}

	/**
	 * Repeats the finishSteps cleanup because the activity can be destroyed without passing
	 * through it. Here the wake lock is released immediately, the AdView is destroyed if it
	 * loaded, and an abnormal launch ends the whole process.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		if (!ABNORMALITY_ALARM_ID.equals(alarmID)) {

			if (intent != null) {

				stopService(intent);
				intent = null;
				ServiceIntent.klaxonIntent = null;

			}
		}

		try {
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

		} catch (Exception e) {
			;
		}

		// Screen Alarm的退避を初期化
		if (isTest()) {
			AlarmGoing.setTestAlarmScreenGoing(null);
		} else {
			AlarmGoing.setAlarmGoing(null);
			AlarmGoing.setAlarmScreenGoing(null);
		}

		SdLog.put(AlarmTestActivity.this, "alarmID:" + alarmID);

		if (wakelock != null && wakelock.isHeld()) {

			try {
				wakelock.release();
				wakelock = null;
			} catch (Exception e) {
				;
			}
		}

		// Adview 破棄
		if (mAdView != null && mBannerLoaded) {
			try {
				mAdView.destroy();
				SdLog.put(AlarmTestActivity.this, "mAdView.destroy()");
			} catch (Exception e) {
				;
			}
		}

		// The notifications are cancelled before killProcess, because nothing runs after the
		// process ends.
		if (ABNORMALITY_ALARM_ID.equals(alarmID)) {
			NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(NOTI_ID);
			nm.cancel(Alarms.SMARTWATCH_NOTI_ID);
			// プロセスを終了
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Returning true consumes the key. Codes not handled below fall through to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {

		// 音量ダウンボタン
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			if (ssidekey == 0) {

				AlarmKlaxon.volumeDown();
				return true;

			} else if (ssidekey == 1) {

				// In mode 14 only a repeated key-down event that carries the long-press flag stops
				// the alarm. The first press reaches stopsteps, which has no case for 14 and does
				// nothing.
				if (sStopbutton == 14 && event.isLongPress()) {

					stopAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
					return true;

				}

				stopsteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 2) {

				// Snoozing by key is refused when snooze is off, or when a non-zero limit equals
				// the current count. For example, a limit of 3 with 3 snoozes refuses the key.
				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				if (sSnoozebutton == 14 && event.isLongPress()) {

					snoozeAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
					return true;

				}

				snoozesteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 3) {

				stopAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 4) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				snoozeAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 5) {

				return true;
			}
		}
		// 音量アップボタン
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			if (ssidekey == 0) {

				AlarmKlaxon.volumeUp();
				return true;

			} else if (ssidekey == 1) {

				if (sStopbutton == 14 && event.isLongPress()) {

					stopAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
					return true;

				}

				stopsteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 2) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				if (sSnoozebutton == 14 && event.isLongPress()) {

					snoozeAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
					return true;

				}

				snoozesteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 3) {

				stopAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 4) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				snoozeAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (ssidekey == 5) {

				return true;
			}
		}
		// 戻るキー
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (sbackkey == 0) {

				return true;

			} else if (sbackkey == 1) {

				if (sStopbutton == 14 && event.isLongPress()) {

					stopAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
					return true;

				}

				stopsteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (sbackkey == 2) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				if (sSnoozebutton == 14 && event.isLongPress()) {

					snoozeAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
					return true;

				}

				snoozesteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (sbackkey == 3) {

				stopAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (sbackkey == 4) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				snoozeAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			}
		}
		// メニューキー
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (smenukey == 0) {

				return true;

			} else if (smenukey == 1) {

				if (sStopbutton == 14 && event.isLongPress()) {

					stopAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
					return true;

				}

				stopsteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (smenukey == 2) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				if (sSnoozebutton == 14 && event.isLongPress()) {

					snoozeAlarm();
					SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
					return true;

				}

				snoozesteps();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (smenukey == 3) {

				stopAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoStop" + "	" + "alarmID:" + alarmID);
				return true;

			} else if (smenukey == 4) {

				if (!ssnooze) {
					return true;
				} else if ("0".equals(ssnoozetimes) || (!"0".equals(ssnoozetimes) && Integer.parseInt(ssnoozetimes) != alarm.getSnoozeTimes(AlarmTestActivity.this, alarm.id))) {

				} else {
					return true;
				}

				snoozeAlarm();
				SdLog.put(AlarmTestActivity.this, "PushEvKeytoSnooze" + "	" + "alarmID:" + alarmID);
				return true;

			}
		}

		// Keys that no mapping above consumed reach the platform handling.
		return super.onKeyDown(keyCode, event);
	}

	// スマートウォッチからのスヌーズボタン操作
	public static class SnoozeReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {
			// sInstance is null until a screen has been created, in which case the broadcast is
			// ignored.
			if(sInstance != null) {
				sInstance.snoozeAlarm();
			}
        }
    }

	// スマートウォッチからの停止ボタン操作
    public static class StopReceiver extends BroadcastReceiver {
		@Override
        public void onReceive(Context context, Intent intent) {
			// Same null check as the snooze receiver, but stops the alarm instead.
			if(sInstance != null) {
				sInstance.stopAlarm();
			}
        }
    }
}
