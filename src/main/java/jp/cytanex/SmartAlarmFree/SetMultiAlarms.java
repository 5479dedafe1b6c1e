/*
 * Edits one set of alarm settings and copies it onto several alarms: the starting intent carries a
 * count under "alarmid" and ids under "alarmprefid1" to "alarmprefidN", and saveAlarm writes into
 * each id's keys in the default SharedPreferences. Listeners, dialogs and onActivityResult update
 * fields of this activity and raise a matching chd flag, and saveAlarm writes only the flagged
 * groups, so settings the user never touched stay as each alarm had them. Sound pickers use
 * request codes made of a base (0 for the alarm, 10, 20, 30 for the snooze sounds) plus an offset,
 * which onActivityResult decodes back into the target fields. Each repeat dialog clears the other
 * repeat kinds before setting its own.
 */
package jp.cytanex.SmartAlarmFree;
import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Preference screen for alarm settings.
 * The fields hold the preference widgets, the alarm state and the change flags
 * used by that screen.
 */
public class SetMultiAlarms extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
    /**
     * Widgets looked up by key in onCreate. Their listeners only update summaries and chd flags;
     * saveAlarm later reads the current value of the list and checkbox widgets directly, so the
     * widget itself is the source of truth for those settings.
     */
    private ListPreference mGroupPref;
    private Preference mTimePref;
    private Preference mRepeatPref;
    private Preference mSpecifiedDayPref;
    private ListPreference mDurationPref;
    private EditTextPreference mLabel;
    private Preference mAlarmSoundPref;
    private Preference mVolmePref;
    private CheckBoxPreference mFadeinperf;
    private ListPreference mFadeinspeedperf;
    private ListPreference mMannermodePref;
    private ListPreference mVibratePref;
    private ListPreference mVibrateModePref;
    private ListPreference mScreenLightPref;
    private ListPreference mStopButtonPref;
    private ListPreference mSnoozeButtonPref;
    private CheckBoxPreference mSnoozeAlarmSoundPref;
    private CheckBoxPreference mSnoozePref;
    private ListPreference mSnoozeinterPref;
    /**
     * The three snooze sound entries are removed from sCategory during onCreate and re-added only
     * while the snooze sound checkbox is turned on. These references keep them reachable so they
     * can be added back and given a summary even while hidden.
     */
    private Preference mSnoozeAlarmSoundPref1;
    private Preference mSnoozeAlarmSoundPref2;
    private Preference mSnoozeAlarmSoundPref3;
    private ListPreference mSnoozeTimesPref;

    /**
     * Editor shared by saveAlarm and the two time-input switch buttons; each user commits before
     * it returns, so no edit is left pending between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Custom ring duration in seconds, kept as a decimal string. It is static, so a value chosen
     * here carries over to later instances in the same process. With "300" the custom dialog opens
     * at 0 h 5 min 0 s.
     */
    private static String scustomduration = "300";
    /**
     * Snooze interval in seconds as a string: a list choice of "5" is stored as "300", and a
     * custom 1 h 30 min is stored as "5400".
     */
    private static String scustomsnoozeinter = "0";
    /**
     * Start at 0 and are set only by the time picker or the direct-input dialog; they are written
     * to the alarms only when chdTime is set.
     */
    private int mHour, mMinutes;
    /**
     * Request codes for GetCalendar: the first returns a single date for specifyDay, the second a
     * start date and an interval for getEveryNdays. Both are handled in onActivityResult.
     */
    private static final int REQUEST_CODE_CALENDAR_PICKER = 100;
    private static final int REQUEST_CODE_CALENDAR_PICKER2 = 200;
    private AdView mAdView;
    private AdRequest adRequest;
    /**
     * Weekday mask being edited: 0 means no weekday and 127 (all seven bits) means every day.
     * mNewDaysOfWeek is a scratch copy that the weekday dialog changes, so that cancelling leaves
     * this mask untouched.
     */
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
    /**
     * True when a non-recurring alarm should be removed after it is dismissed; every repeat dialog
     * resets it to false, and only the follow-up dialog of the "never" and single-date choices
     * sets it.
     */
    private boolean mDeleteafterdismiss;
    /**
     * Repeat by date: mSpecifyday holds the chosen day as milliseconds at local midnight, and
     * mSpecifyeveryyearday makes it recur on that day every year.
     */
    private boolean mSpecifyeveryyearday;
    /**
     * mEveryNdays holds the start day in milliseconds for the every-N-days mode; 0 means that mode
     * is off.
     */
    private long mEveryNdays,mSpecifyday;
    /**
     * mEveryNdaysrepeat is the day interval (2 to 100), mNthdaysrepeat the day of the month (1 to
     * 31, or 32 for the last day), and mNthweekdayrepeat the code (n+1)*10 plus the weekday
     * position built in getNthweeks. 0 turns each mode off.
     */
    private int mEveryNdaysrepeat,mNthdaysrepeat,mNthweekdayrepeat;
    /**
     * Last Ringtone looked up in onActivityResult, kept only to read its title for the summary.
     */
    private Ringtone ringtone;
    /**
     * Number of alarms passed in; ids 1 to alarmCount are read from the intent extras.
     */
    private int alarmCount;

    /**
     * Ids of the alarms being edited. Every key written by saveAlarm is the key prefix followed by
     * one of these ids.
     */
    private ArrayList<String> mId = new ArrayList<>();
    /**
     * Request code for the do-not-disturb access screen opened from the manner mode listener.
     */
    private static final int REQUEST_CODE_NOTIFICATION_POLICY_ACCESS = 600;
    /**
     * Request code for both storage and audio permission requests; onRequestPermissionsResult acts
     * only on this code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Kind of sound chosen for the main alarm, as set by the pickers: 0 ringtone or file, 1
     * playlist, 2 artist, 3 album, 4 folder, 5 all songs at random, 6 music. It is static and
     * survives into later instances.
     */
    private static int salarmsoundid = 0;
    /**
     * Requested together below API 33, where only the write permission is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Sound menu id (0, 10, 20 or 30) waiting on a permission request; onRequestPermissionsResult
     * reopens that menu once access is granted.
     */
    private static int alarmSoundPrefInt = 0;

    /**
     * Parent categories the fade-in speed and the snooze sound entries are added to and removed
     * from, so those entries appear only when their checkbox is on.
     */
    private PreferenceCategory aCategory,sCategory;

    private String msummary;
    /**
     * Repeat on specified-day groups 1 to 8. In every dialog these map to name entries 0, 1, 3, 4,
     * 5, 6, 7 and 8 of Alarm.getSPNameCharSeq; entry 2 is never offered.
     */
    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;
    /**
     * Default SharedPreferences, fetched again before each read or write that uses it.
     */
    private SharedPreferences pref;
    /**
     * Kinds of the three snooze sounds, using the same codes as salarmsoundid.
     */
    private int ssnoozesoundid1;
    private int ssnoozesoundid2;
    private int ssnoozesoundid3;
    /**
     * Specified-day groups 1 to 8 that are excluded from the repeat; the except preference shows
     * them and is enabled only for recurring repeat kinds.
     */
    private boolean sspecifiedday;
    private boolean sspecifiedday2;
    private boolean sspecifiedday3;
    private boolean sspecifiedday4;
    private boolean sspecifiedday5;
    private boolean sspecifiedday6;
    private boolean sspecifiedday7;
    private boolean sspecifiedday8;
    /**
     * Seek bar position from 0 to 20, stored as is; the dialog shows it multiplied by 5 as a
     * percentage.
     */
    private int svolume;
    /**
     * Chosen sound URIs. The empty start value and the literal "default" both make
     * mAlarmRingtonePrefChange preselect the system default sound; "all_rundom" marks random play
     * of all songs.
     */
    private Uri salarm = Uri.parse("");
    private Uri ssnoozealarmsound1 = Uri.parse("");
    private Uri ssnoozealarmsound2 = Uri.parse("");
    private Uri ssnoozealarmsound3 = Uri.parse("");

    // Flags recording which settings the user has changed
    private boolean chdTime = false;
    private boolean chdRepeat = false;
    private boolean chdSpecifiedDay = false;
    private boolean chdLabel = false;
    private boolean chdGroup = false;
    private boolean chdAlarm = false;
    private boolean chdVolume = false;
    private boolean chdFadein = false;
    private boolean chdFadeinspeed = false;
    private boolean chdMannerMode = false;
    private boolean chdVibe = false;
    private boolean chdVibeMode = false;
    private boolean chdDuration = false;
    private boolean chdScreenLight = false;
    private boolean chdStopButton = false;
    private boolean chdSnoozeButton = false;
    private boolean chdSnooze = false;
    private boolean chdSnoozeInter = false;
    private boolean chdSnoozeTimes = false;
    private boolean chdSnoozeAlarmSound = false;
    private boolean chdSnoozeAlarmSoundPref1 = false;
    private boolean chdSnoozeAlarmSoundPref2 = false;
    private boolean chdSnoozeAlarmSoundPref3 = false;
    /**
     * Set by any preference click or edit; cancel() asks for confirmation only when it is true.
     */
    private boolean preChanged = false;
    /**
     * Layout resource holding the user's chosen text colour, picked in onCreate from
     * "keysettingstextcolor" and applied to every enabled entry.
     */
    private int layoutId = R.layout.custom_pref_layout_default;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window background uses the ARGB values from CreateBackGround, so the preference list
		// is drawn over the user's chosen colour.
		super.onCreate(savedInstanceState);
		
		//背景色設定
		CreateBackGround mBackgroundColor = new CreateBackGround(this);
		int alphaColor = mBackgroundColor.alphaColor;	
		int redColor = mBackgroundColor.redColor;
		int greenColor = mBackgroundColor.greenColor;
		int brueColor = mBackgroundColor.brueColor;
		ColorDrawable colorDrawable = 
				new ColorDrawable(Color.argb(alphaColor , redColor, greenColor, brueColor));
		Window window = getWindow();
		window.setBackgroundDrawable(colorDrawable); 
		
		// The content layout is set before the preferences are inflated; the buttons and the ad
		// container found later come from this layout.
		setContentView(R.layout.set_alarm);
		addPreferencesFromResource(R.layout.alarm_multi_prefs);
		
		//ActionBar 設定 
		setTitle(getString(R.string.multiple_alarms_settings_perf));
		 //インテント情報受取
	    Intent intent = this.getIntent();
    	// The launching intent must carry "alarmid" (the count) and "alarmprefid1" up to that
    	// count; with a count of 0 mId stays empty and saving writes nothing.
    	Bundle extras = intent.getExtras();
    	alarmCount = (Integer)extras.get("alarmid");
    	
    	for(int i = 1; i <= alarmCount; i++){
    		mId.add((String)extras.get("alarmprefid" + i));
    	}
	    
		//　戻るボタン設定
		ActionBar actionbar = getActionBar();
		// Home icon hidden and up arrow shown; onOptionsItemSelected routes the up arrow to
		// cancel().
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);
		
	      //  UnityAdsの初期化。宣言のみ
        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false);

        // Create the AdView and load a request.
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The container is cleared before the new AdView is added, so it holds exactly one banner.
        FrameLayout adViewContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adViewContainer.removeAllViews();
        adViewContainer.addView(mAdView);

        Display display = getWindowManager().getDefaultDisplay(); // deprecated
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // The container has not been laid out yet inside onCreate, so its width can be 0; the
        // screen width is used in that case.
        float adWidthPixels = adViewContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to density-independent units for the ad size, e.g. 1080 px at density
        // 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);
        // Inline adaptive banner that fills the computed width and is at most 100 units tall.
        mAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100));

        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		// アラームラベルlayout設定
		mLabel = (EditTextPreference) findPreference("label");
		// Tapping the label focuses the edit field and selects all of its text, so typing replaces
		// the old label.
		mLabel.setOnPreferenceClickListener(
	          new Preference.OnPreferenceClickListener(){
	              public boolean onPreferenceClick(Preference pref) {
	            	  	mLabel.getEditText().requestFocus();
	            	  	mLabel.getEditText().selectAll();
	              		return true;
	              };
	          });
		// The new label is shown as the summary; the stored text is read again from mLabel in
		// saveAlarm.
		mLabel.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	pref.setSummary((String)obj);
						  	preChanged = true;
						  	//一括変更確認フラグ設定
						  	chdLabel = true;
							return true;
						  };
					      }
					   );
		//アラームグループ設定
		mGroupPref = (ListPreference) findPreference("alarmgroup");;
		//グループ選択リストの初期化情報提供
		mGroupPref.setEntries(Alarm.getGrourCharSeq(this.getApplicationContext()));
	    // The group list gets its entries from Alarm.getGrourCharSeq above; the summary shows the
	    // entry that matches the chosen value.
	    mGroupPref.setOnPreferenceChangeListener(
					  new Preference.OnPreferenceChangeListener(){
						  public boolean onPreferenceChange(Preference pref, Object obj) {
							  	ListPreference lp = (ListPreference) pref;
							  	int index = lp.findIndexOfValue((String)obj);
							  	pref.setSummary(lp.getEntries()[index]);
							  	preChanged = true;
							  	//一括変更確認フラグ設定
							  	chdGroup = true;
								return true;
							  };
						  }
					);
		// アラーム音情報
		mAlarmSoundPref =  findPreference("alertsound");
		// アラーム時間情報 
		mTimePref = findPreference("time");
		//スヌーズ時の繰り返し曜日制御情報
		mSpecifiedDayPref = findPreference("except_specifiedday");
		// 繰り返し曜日設定情報
		mRepeatPref = findPreference("setRepeat");
	    //スヌーズ繰り返し曜日初期非活性化
	    mSpecifiedDayPref.setEnabled(false);
	    // Category holding the fade-in speed list, which is removed from it further down until
	    // fade-in is turned on.
	    aCategory= (PreferenceCategory)findPreference("audio_preference_category");
		// アラーム音量設定表示初期化
		mVolmePref = findPreference("alartvolume");	
		// Opens a dialog with a seek bar from 0 to 20 whose text shows the position times 5; the
		// value is copied into svolume only when OK is pressed.
		mVolmePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference pref) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
				builder.setTitle(R.string.alamevolumetitle);
				LinearLayout contentView = new LinearLayout(SetMultiAlarms.this);
				contentView.setOrientation( LinearLayout.VERTICAL );
				contentView.setPadding(20, 30, 20, 30);
				// The bar always starts at 10 (shown as 50) rather than at a stored value, since
				// several alarms with different volumes are being edited.
				final SeekBar bar = new SeekBar(SetMultiAlarms.this);
				bar.setMax(20);
				//基準値設定（50％）
				bar.setProgress(10);
				LinearLayout.LayoutParams lp 
				= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				final TextView mValueText = new TextView(SetMultiAlarms.this);
				mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
				mValueText.setTextSize(32);
				// Example: position 10 shows "50" followed by the denominator string.
				mValueText.setText(String.valueOf(bar.getProgress() * 5) +getText(R.string.alamevolumeDenominator).toString());
				mValueText.setPadding(0, 0, 0, 30);
				contentView.addView(mValueText, lp);
				contentView.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				builder.setView(contentView);
				builder.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The summary takes the displayed percentage text, while svolume keeps the
						// raw position, e.g. 14 for a display of 70.
						mVolmePref.setSummary(mValueText.getText().toString());
						svolume = bar.getProgress();
						preChanged = true;
						chdVolume = true;
					}
				});
				builder.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
		
					}
				});
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
				// The listener is attached after show(), so the text follows the bar while the
				// dialog is open.
				bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					
					public void onStopTrackingTouch(SeekBar seekBar) {
						mValueText.setText(String.valueOf(bar.getProgress() * 5) +getText(R.string.alamevolumeDenominator).toString());
						alertDialog.show();
					}
					
					public void onStartTrackingTouch(SeekBar seekBar) {
					}
					
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						mValueText.setText(String.valueOf(bar.getProgress() * 5) +getText(R.string.alamevolumeDenominator).toString());
						alertDialog.show();
					}
				});
				return true;
			}
		});	
		//段階的フェードイン制御設定
		mFadeinperf = (CheckBoxPreference) findPreference("fadein");
		
		// Checking fade-in adds the speed list to the audio category and unchecking removes it, so
		// the speed can only be edited while fade-in is on.
		mFadeinperf.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  // The listener reads mFadeinspeedperf when it runs, so it may be
						  // assigned after this listener is set up.
						  if((Boolean) obj ){
							  aCategory.addPreference(mFadeinspeedperf);
							} else {
							  aCategory.removePreference(mFadeinspeedperf);
							}
						  preChanged = true;
						  //一括変更確認フラグ設定
						  chdFadein = true;
						  return true;
					  };
				         }
				      );
		//フェードイン速度設定
		mFadeinspeedperf = (ListPreference) findPreference("fadeinspeed");
		// The summary shows the entry for the chosen value; saveAlarm reads the value from this
		// list.
		mFadeinspeedperf.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);
						  	preChanged = true;
						  //一括変更確認フラグ設定
						  chdFadeinspeed = true;
							return true;
					  };
				         }
				      );
		//初期状態ではフェードイン速度設定を表示しない
		aCategory.removePreference(mFadeinspeedperf);
		//バイレーション制御設定
		mVibratePref =  (ListPreference) findPreference("vibrate");;
		//バイブレーション設定変更時に説明をトースト表示
	    mVibratePref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  // Shows the chosen entry and, for vibrate values 1, 2, 4 and 5, a long toast
					  // explaining that mode; any other value gets no toast.
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	String vibrateStr = (String)obj;
						  	int index = lp.findIndexOfValue(vibrateStr);
						  	pref.setSummary(lp.getEntries()[index]);
						  	// The list values must be numeric strings, since they are parsed here
						  	// before the switch.
						  	int vibrateValue = Integer.parseInt(vibrateStr);
						  	String vibrationssrt ="";
						  	switch (vibrateValue) {
							case 1:
								vibrationssrt = getString(R.string.vibrate_detail_1);
								break;
							case 2:
								vibrationssrt = getString(R.string.vibrate_detail_2);
								break;
							case 4:
								vibrationssrt = getString(R.string.vibrate_detail_4);
								break;
							case 5:
								vibrationssrt = getString(R.string.vibrate_detail_5);
								break;	
							default:
								break;
							}													
						  	// The toast is shown only for values that got an explanation in the
						  	// switch above, so an empty toast is never shown.
						  	switch (vibrateValue) {
							case 1:
							case 2:
							case 4:
							case 5:
								// A duration of 1 is Toast.LENGTH_LONG.
								Toast toast = Toast.makeText(
										SetMultiAlarms.this,
										vibrationssrt,1);
								ToastMaster.setToast(toast);
								toast.show();
								break;
							default:
								break;
							}														
							preChanged = true;
						  	//一括変更確認フラグ設定
						  	chdVibe = true;
							return true;
					  };
				         }
				      );
		
	    mVibrateModePref =  (ListPreference) findPreference("vibratemode");
	    //Android 11以上の場合は表示内容と選択肢を切り替える
		if (Build.VERSION.SDK_INT >  29) {
			// On API 30 and higher, the title, dialog title, entries and values are replaced with
			// the alternative set before any listener or layout is applied.
			mVibrateModePref.setTitle(R.string.alarm_vibratemode_oleo);
			mVibrateModePref.setDialogTitle(R.string.alarm_vibratemode_oleo);
			mVibrateModePref.setEntries(R.array.vibratemode_entries_oleo);
			mVibrateModePref.setEntryValues(R.array.vibratemode_Values_oleo);

		}
		// Records the vibrate mode change; the value itself is read from this list when saving.
		mVibrateModePref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  ListPreference lp = (ListPreference) pref;
						  int index = lp.findIndexOfValue((String)obj);
						  pref.setSummary(lp.getEntries()[index]);
						  preChanged = true;
						  //一括変更確認フラグ設定
						  chdVibeMode = true;
						return true;
					  };
				         }
				      );

		
		//マナーモード解除設定
	    mMannermodePref =  (ListPreference) findPreference("mannermode");;
	    // Besides the summary, some choices need extra steps: indexes 1 and 2 need do-not-disturb
	    // access, index 0 shows a toast, and index 4 shows a headphone notice.
	    mMannermodePref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);							
						  	preChanged = true;
						  //一括変更確認フラグ設定
						  chdMannerMode = true;


						  // Do-not-disturb access exists from API 24, so the access check runs
						  // only on newer devices.
						  if (Build.VERSION.SDK_INT >  23) {
						  // When access is missing, the dialog's OK opens the system access
						  // screen; onActivityResult resets the choice to "3" if access is still
						  // not granted after returning.
						  if ((index == 1 || index == 2) && !((NotificationManager)getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
								new AlertDialog.Builder(SetMultiAlarms.this)
									.setTitle(R.string.mannermode)
									.setIcon(android.R.drawable.ic_dialog_info)
									.setMessage(R.string.dont_disturb_access_message)
									.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {

							            @Override
							            public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
											startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_POLICY_ACCESS);
							            }
							        })
									.show();	
							  }
						  }
						  // Index 0 only informs the user and keeps the choice.
						  if ((index == 0)) {
								Toast toast = Toast.makeText(
										SetMultiAlarms.this,
										R.string.mannermodewithoutcancelnote,1);
								ToastMaster.setToast(toast);
								toast.show();
						  }
						  // Index 4 only shows a notice; the choice is kept.
						  if ((index == 4)) {
								new AlertDialog.Builder(SetMultiAlarms.this)
								.setTitle(R.string.mannermode)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage(R.string.only_headphone_message)
								.setPositiveButton("OK",null)
								.show();

						  }			

							return true;
					  };
				         }
				     );
	

	    //画面強制点灯設定Preference
	    mScreenLightPref =  (ListPreference) findPreference("alarmscreenlight");;
	    // Index 1 and 2 each show a long toast explaining their screen behaviour; other indexes
	    // only update the summary.
	    mScreenLightPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);
							if (index == 1){
								Toast toast = Toast.makeText(SetMultiAlarms.this,
										R.string.alarmscreenlight_info_dim,1);
								ToastMaster.setToast(toast);
								toast.show();
							}else if (index == 2) {
								Toast toast = Toast.makeText(SetMultiAlarms.this,
										R.string.alarmscreenlight_info_off,1);
								ToastMaster.setToast(toast);
								toast.show();
						}
						  	preChanged = true;
						  	//一括変更確認フラグ設定
						  	chdScreenLight = true;
							return true;
					  };
				         }
				      );


	    //アラーム強制終了タイマー制御情報
		mDurationPref = (ListPreference) findPreference("alarmduration");;
		//"-2"選択時はカスタム時間指定ダイアログを表示
		mDurationPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  // Value "-2" opens the custom duration dialog instead of taking a list
					  // entry; any other value is copied into scustomduration directly.
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  String obstr = (String)obj;
						  // The list keeps "-2" as its value, so saveAlarm stores "-2" under
						  // keyduration with the seconds from this dialog under keycustomduration.
						  if ("-2".equals(obstr)){
								AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
								builder.setTitle(R.string.custom_alarm_duration_setting);
								// Two pickers in 24-hour mode: the first gives hours and minutes,
								// and the minute column of the second is used for the seconds.
								final TimePicker timepicker = new TimePicker(SetMultiAlarms.this);
								final TimePicker timepicker2 = new TimePicker(SetMultiAlarms.this);
								//秒指定用ピッカーは時の欄を隠す
						        View hourView = timepicker2.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
						        // The hour column of the second picker is found by its framework
						        // id name and hidden, so only its minute column, used here as
						        // seconds, remains.
						        hourView.setVisibility(View.GONE);
								timepicker.setIs24HourView(true);
								// The pickers open at the last custom value, split by getCDHour,
								// getCDMinute and getCDSecond; "300" opens at 0, 5 and 0.
								timepicker.setCurrentHour(getCDHour(scustomduration));
								timepicker.setCurrentMinute(getCDMinute(scustomduration));
								timepicker2.setIs24HourView(true);
								timepicker2.setCurrentMinute(getCDSecond(scustomduration));
								LinearLayout timelayout = new LinearLayout(SetMultiAlarms.this);
								LinearLayout timelayout2 = new LinearLayout(SetMultiAlarms.this);
								timelayout.addView(timepicker);
								timelayout2.addView(timepicker2);
								// Negative paddings pull the two pickers together so they read as
								// one hours-minutes-seconds control.
								timelayout.setPadding(0, -60, -30, -60);
								timelayout2.setPadding(-30, -60,  0, -60);
								LinearLayout timelayout3 = new LinearLayout(SetMultiAlarms.this);
						        timelayout3.setOrientation(LinearLayout.HORIZONTAL);
						        timelayout3.addView(timelayout);
						        timelayout3.addView(timelayout2);
						        timelayout3.setGravity(Gravity.CENTER);
								LinearLayout contentView3 = new LinearLayout(SetMultiAlarms.this);
						        contentView3.setOrientation(LinearLayout.VERTICAL);
						        final TextView time1 = new TextView(SetMultiAlarms.this);
						        time1.setText(getTimeString(getCDHour(scustomduration),getCDMinute(scustomduration),getCDSecond(scustomduration)));
						        time1.setTextSize(24);
						        time1.setGravity(Gravity.CENTER);
						        time1.setPadding(0, 0, 0, 30);
						        final TextView messageView = new TextView(SetMultiAlarms.this);
						        messageView.setText(getString(R.string.custom_alarm_duration_message));
						        messageView.setTextSize(18);
						        messageView.setPadding(40, 10, 40, 10);
						        
						        contentView3.addView(time1);
						        contentView3.addView(timelayout3);
						        contentView3.addView(messageView);
						        contentView3.setPadding(10, 10, 10, 10);
								builder.setView(contentView3);
								builder.setPositiveButton(R.string.setting_ok_button,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												timepicker.clearFocus();
												timepicker2.clearFocus();
												// The summary text drops zero parts through
												// getTimeStringfin, e.g. 0 h 5 min 30 s uses the
												// minute-second text.
												pref.setSummary(getTimeStringfin(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),timepicker2.getCurrentMinute()));
												// Stored as seconds: 1 h 2 min 5 s gives 3600 + 120
												// + 5 = 3725.
												scustomduration = String.valueOf(timepicker.getCurrentHour() * 3600 + timepicker.getCurrentMinute() * 60 + timepicker2.getCurrentMinute());
												//一括変更確認フラグ設定
												chdDuration = true;
											}
										});
								builder.setNegativeButton(R.string.setting_cancel_button,
										new DialogInterface.OnClickListener(){
											@Override
											public void onClick(DialogInterface dialog, int which) {
											}				
								});
								final AlertDialog alertDialog = builder.create();
								alertDialog.show();
								// The OK button is looked up after show(), and is disabled while
								// all three parts are 0, so a zero custom duration cannot be
								// confirmed.
								final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
								if (getCDHour(scustomduration) == 0 && getCDMinute(scustomduration) == 0 && getCDSecond(scustomduration) == 0 ) {
									button.setEnabled(false);
								}else{
									button.setEnabled(true);
								}
								// Each time change updates the preview text and recomputes whether
								// OK is allowed from all three parts.
								timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
									public void onTimeChanged(TimePicker view, int hour, int minute) {
										time1.setText(getTimeString(hour, minute,timepicker2.getCurrentMinute()));
										if ((hour == 0) && (minute == 0) &&(timepicker2.getCurrentMinute() == 0)){
											button.setEnabled(false);
										}else{
											button.setEnabled(true);
										}
										alertDialog.show();
									}	   
								});
								// Same check for the seconds picker, combining its value with the
								// current hours and minutes of the first picker.
								timepicker2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
									public void onTimeChanged(TimePicker view, int hour, int minute) {
										time1.setText(getTimeString(timepicker.getCurrentHour(), timepicker.getCurrentMinute(),minute));
										if ((timepicker.getCurrentHour() == 0) && (timepicker.getCurrentMinute() == 0) &&(minute == 0)){
											button.setEnabled(false);
										}else{
											button.setEnabled(true);
										}
										alertDialog.show();
									}		   
								});
							} else {
								// Fixed choices take their entry text as the summary and the value
								// string as the custom duration.
								ListPreference lp = (ListPreference) pref;
								int index = lp.findIndexOfValue((String)obj);
								pref.setSummary(lp.getEntries()[index]);
								scustomduration = (String)obj;
								//一括変更確認フラグ設定
								chdDuration = true;
							}
						  // Returning true lets the list store the new value, including "-2" when
						  // the custom dialog was opened.
						  preChanged = true;
					    return true;
					  };
				         }
				      );
		//アラーム終了（ストップ）ボタンID情報Preference
		mStopButtonPref =  (ListPreference) findPreference("stopalarmmethod");;
		// Records the stop method change; the value is read from the list when saving.
		mStopButtonPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);										  	
						  	preChanged = true;
						  	//一括変更確認フラグ設定
						  	chdStopButton = true;
							return true;
					  };
				         }
				      );
		//スヌーズ
		//スヌーズ（消去）ボタンID情報Preference
		mSnoozeButtonPref =  (ListPreference) findPreference("snoozeclearmethod");;
	    // Records the snooze clearing method change; the value is read from the list when saving.
	    mSnoozeButtonPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);										  	
						  	preChanged = true;
						  	//一括変更確認フラグ設定
						  	chdSnoozeButton = true;
							return true;
					  };
					  }
				      );
		//スヌーズ機能有効化設定
		mSnoozePref =  (CheckBoxPreference) findPreference("snooze");;
		//スヌーズ有効/無効設定
		mSnoozePref.setOnPreferenceChangeListener(
					  new Preference.OnPreferenceChangeListener(){
						  // Turning snooze on gives the interval, count and sound entries the
						  // colour layout, and the three sound entries too if the sound checkbox
						  // is on; turning it off gives them the default layout.
						  public boolean onPreferenceChange(Preference pref, Object obj) {
							  if((Boolean) obj ){
								  mSnoozeinterPref.setLayoutResource(layoutId);
								  mSnoozeTimesPref.setLayoutResource(layoutId);
								  mSnoozeAlarmSoundPref.setLayoutResource(layoutId);
							      // The three sound entries are only restyled when the snooze
							      // sound checkbox is on, which is when they are in the category.
							      if(mSnoozeAlarmSoundPref.isChecked()) {
							    	  mSnoozeAlarmSoundPref1.setLayoutResource(layoutId);
							    	  mSnoozeAlarmSoundPref2.setLayoutResource(layoutId);
							    	  mSnoozeAlarmSoundPref3.setLayoutResource(layoutId);
							      }
							} else {
								mSnoozeinterPref.setLayoutResource(R.layout.custom_pref_layout_default);
								mSnoozeTimesPref.setLayoutResource(R.layout.custom_pref_layout_default);
								mSnoozeAlarmSoundPref.setLayoutResource(R.layout.custom_pref_layout_default);
								  if(mSnoozeAlarmSoundPref.isChecked()) {
									  mSnoozeAlarmSoundPref1.setLayoutResource(R.layout.custom_pref_layout_default);
								      mSnoozeAlarmSoundPref2.setLayoutResource(R.layout.custom_pref_layout_default);
								      mSnoozeAlarmSoundPref3.setLayoutResource(R.layout.custom_pref_layout_default);
								  }
							}
							  preChanged = true;
							  //一括変更確認フラグ設定
							  chdSnooze = true;
							  return true;
						  };
					  }
					  );
		// スヌーズ間隔設定
	    mSnoozeinterPref = (ListPreference) findPreference("snoozeinter");
	    // Value "-2" opens a custom hours-and-minutes dialog; other values are minutes turned into
	    // seconds.
	    mSnoozeinterPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  String obstr = (String)obj;
						  if ("-2".equals(obstr)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
								builder.setTitle(R.string.custom_alarm_duration_setting);
								final TimePicker timepicker = new TimePicker(SetMultiAlarms.this);
								timepicker.setIs24HourView(true);
								// The picker opens at the last custom interval split into hours
								// and minutes, e.g. "5400" gives 1 h 30 min.
								timepicker.setCurrentHour(getCDHour(scustomsnoozeinter));
								timepicker.setCurrentMinute(getCDMinute(scustomsnoozeinter));
								LinearLayout timelayout = new LinearLayout(SetMultiAlarms.this);
								timelayout.addView(timepicker);
								timelayout.setGravity(Gravity.CENTER);
								timelayout.setPadding(0, -80, 0, -80);
						        final LinearLayout contentView3 = new LinearLayout(SetMultiAlarms.this);
						        contentView3.setOrientation(LinearLayout.VERTICAL);
						        final TextView time1 = new TextView(SetMultiAlarms.this);
						        time1.setText(getTimeInterString(getCDHour(scustomsnoozeinter), getCDMinute(scustomsnoozeinter)));
						        time1.setTextSize(24);
						        time1.setGravity(Gravity.CENTER);
						        time1.setPadding(0, 0, 0, 30);
						        final TextView messageView = new TextView(SetMultiAlarms.this);
						        messageView.setText(getString(R.string.custom_snoozeinter_message));
						        messageView.setTextSize(18);
						        messageView.setPadding(40, 10, 40, 10);	        
						        contentView3.addView(time1);
						        contentView3.addView(timelayout);
						        contentView3.addView(messageView);
						        contentView3.setPadding(10, 5, 10, 5);
						        
								builder.setView(contentView3);
								builder.setPositiveButton(R.string.setting_ok_button,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													timepicker.clearFocus();
													pref.setSummary(getTimeStringfin(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),0));
													// Stored in seconds: 1 h 30 min gives 3600 + 1800 =
													// 5400; seconds are always 0 here.
													scustomsnoozeinter = String.valueOf(timepicker.getCurrentHour() * 3600 + timepicker.getCurrentMinute() * 60);				
													//一括変更確認フラグ設定
													chdSnoozeInter  = true;
												}
											});
									builder.setNegativeButton(R.string.setting_cancel_button,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											});
								final AlertDialog alertDialog = builder.create();
								alertDialog.show();
								final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
								// OK is disabled while both hours and minutes are 0, so a zero
								// interval cannot be confirmed.
								if (getCDHour(scustomsnoozeinter) == 0 && getCDMinute(scustomsnoozeinter) == 0) {
									button.setEnabled(false);
								}else{
									button.setEnabled(true);
								}
								timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
									public void onTimeChanged(TimePicker view, int hour, int minute) {
										time1.setText(getTimeInterString(hour, minute));
										if ((hour == 0) && (minute == 0) ){
											button.setEnabled(false);
										}else{
											button.setEnabled(true);
										}
										alertDialog.show();
									}	   
								});
						} else {
							ListPreference lp = (ListPreference) pref;
							int index = lp.findIndexOfValue((String)obj);
							pref.setSummary(lp.getEntries()[index]);
							// The list value is in minutes, e.g. "10" becomes "600".
							scustomsnoozeinter = String.valueOf(Integer.parseInt((String)obj) * 60);
							//一括変更確認フラグ設定
							chdSnoozeInter  = true;
						}
						// Set for any choice, including "-2" even if its custom dialog is
						// cancelled.
						preChanged = true;
						return true;
					  };
				         }
				      );
	    // スヌーズ繰り返し回数設定
	    mSnoozeTimesPref = (ListPreference) findPreference("snoozetimes");
	    // Records the snooze count change; the value is read from the list when saving.
	    mSnoozeTimesPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);
						  	preChanged = true;
						  	//一括変更確認フラグ設定
						  	chdSnoozeTimes  = true;
							return true;
					    };
					  }
					  );	
	    //スヌーズ音設定有効/無効設定
	    sCategory= (PreferenceCategory)findPreference("snooze_preference_category");;
	    // The three snooze sound entries are fetched while still in the category, before they are
	    // removed below.
	    mSnoozeAlarmSoundPref1 =  findPreference("snoozealarmsound1");
	    mSnoozeAlarmSoundPref2 =  findPreference("snoozealarmsound2");
	    mSnoozeAlarmSoundPref3 =  findPreference("snoozealarmsound3");
	    mSnoozeAlarmSoundPref = (CheckBoxPreference) findPreference("snoozealarmsound");
	    // On check the three sound entries are put back into the snooze category with the colour
	    // layout; on uncheck they are removed.
	    mSnoozeAlarmSoundPref.setOnPreferenceChangeListener(
	    		new Preference.OnPreferenceChangeListener(){
	    			public boolean onPreferenceChange(
	    				Preference preference, Object newValue) {
	    				if((Boolean) newValue ){
	    					sCategory.addPreference(mSnoozeAlarmSoundPref1);
	    					sCategory.addPreference(mSnoozeAlarmSoundPref2);
	    					sCategory.addPreference(mSnoozeAlarmSoundPref3);
	    					mSnoozeAlarmSoundPref1.setLayoutResource(layoutId);
	    					mSnoozeAlarmSoundPref2.setLayoutResource(layoutId);
	    					mSnoozeAlarmSoundPref3.setLayoutResource(layoutId);
	    				} else {
	    					sCategory.removePreference(mSnoozeAlarmSoundPref1);
	    					sCategory.removePreference(mSnoozeAlarmSoundPref2);
	    					sCategory.removePreference(mSnoozeAlarmSoundPref3);
	    				}
	    				preChanged = true;
	    				chdSnoozeAlarmSound  = true;
	    				return true;
	    			};
	    		}
	    		
	    );
	    // The three sound entries start hidden, whatever the stored checkbox state.
	    sCategory.removePreference(mSnoozeAlarmSoundPref1);
	    sCategory.removePreference(mSnoozeAlarmSoundPref2);
	    sCategory.removePreference(mSnoozeAlarmSoundPref3);
	    pref = PreferenceManager.getDefaultSharedPreferences(this);
	    // Values "0" to "8" of "keysettingstextcolor" each pick a colour layout; a missing key
	    // reads as "0", and any other value keeps the default layout.
	    if("0".equals(pref.getString("keysettingstextcolor", "0"))){
	    		layoutId = R.layout.custom_pref_layout_default; 
	    } else if ("1".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_black; 
	    } else if ("2".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_pink;
	    } else if ("3".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_red;
    	} else if ("4".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_green; 
    	} else if ("5".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_blue; 
		} else if ("6".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId= R.layout.custom_pref_layout_skyblue; 	
    	} else if ("7".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_lightpink; 	
    	} else if ("8".equals(pref.getString("keysettingstextcolor", "0"))){
    			layoutId = R.layout.custom_pref_layout_yellow; 
	    }
	    // The colour layout is applied after the listeners are set; the listeners read layoutId
	    // when they run, so they see this value.
	    mTimePref.setLayoutResource(layoutId);
	    mRepeatPref.setLayoutResource(layoutId);
	    mLabel.setLayoutResource(layoutId);
	    mGroupPref.setLayoutResource(layoutId);
	    mAlarmSoundPref.setLayoutResource(layoutId);
	    mVolmePref.setLayoutResource(layoutId);
	    mFadeinperf.setLayoutResource(layoutId);
	    mFadeinspeedperf.setLayoutResource(layoutId);
	    mMannermodePref.setLayoutResource(layoutId);
	    mScreenLightPref.setLayoutResource(layoutId);
	    mDurationPref.setLayoutResource(layoutId);
	    mVibratePref.setLayoutResource(layoutId);
	    mVibrateModePref.setLayoutResource(layoutId);
	    mStopButtonPref.setLayoutResource(layoutId);
	    mSnoozeButtonPref.setLayoutResource(layoutId);
		mSnoozePref.setLayoutResource(layoutId);

	    // The except entry and the snooze entries start with the default layout; the repeat
	    // dialogs and the snooze checkbox switch them to the colour layout later.
	    mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeinterPref.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref1.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref2.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref3.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeTimesPref.setLayoutResource(R.layout.custom_pref_layout_default);
		
        // The view with id alarm_revert becomes the completion button: it saves to every id and
        // closes without a confirmation.
        final Button saveBtn = (Button)findViewById(R.id.alarm_revert);
        saveBtn.setText(R.string.setting_completion_button);
        saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAlarm();
				finish();
			}
		});
        // The view with id alarm_save becomes the cancel button, which asks before discarding
        // changes.
        final Button cancelBtn = (Button)findViewById(R.id.alarm_save);
        cancelBtn.setText(R.string.setting_cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				cancel();
 			}
 		});
        // Delete is hidden on this screen.
        final Button deleteBtn = (Button)findViewById(R.id.alarm_delete);
        deleteBtn.setVisibility(View.GONE);
		// ボタン文字サイズ設定
		Configuration config = getResources().getConfiguration();
		// Below a font scale of 1.3 the buttons use 16 sp, which scales with the system setting.
		float fontScale = config.fontScale;
        if (fontScale < 1.3f){
	        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        } else {
        	// At 1.3 or above the size is fixed in pixels as 16 times density times 1.3, so larger
        	// scales stop growing; at density 3.0 this is 62.4 px.
        	float f = 16 * getResources().getDisplayMetrics().density * 1.3f;
	        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
	        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
	        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);

      }

	}

    /**
     * The back key goes through cancel(), so unsaved changes trigger the same confirmation as the
     * cancel button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Only the up arrow is handled here; it also goes through cancel().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        cancel();
        return true;
    }

    /**
     * With no recorded change the screen closes at once; otherwise a dialog offers to leave, which
     * finishes without saving, or to stay.
     */
    private void cancel() {
        if (preChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cancel_title);
            builder.setMessage(R.string.cancel_message);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(R.string.positive_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            return;
                        }
                    });
            builder.setNegativeButton(R.string.negative_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * Shows the sound source menu for a target id: 0 is the alarm sound, and 10, 20 and 30 are the
     * three snooze sounds. The snooze menus have a tenth item that clears the sound.
     */
    private void mAlarmSoundPrefChange(final int id) {
        String title = null;
        String[] items;
        switch (id) {
        case 0:
            title = getString(R.string.alertsound);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item) };
            break;
        case 10:
            title = getString(R.string.snooze_alarm_sound1);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;
        case 20:
            title = getString(R.string.snooze_alarm_sound2);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;
        case 30:
            title = getString(R.string.snooze_alarm_sound3);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;
        // Any other id gets an untitled menu, because title stays null.
        default:
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;

        }

        // Items 0 to 2 open the system ringtone picker for ringtones, alarms or notifications;
        // items 3 to 8 need media access; the tenth item clears the sound.
        new AlertDialog.Builder(this).setTitle(title).setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mAlarmRingtonePrefChange(id, 1);
                        } else if (which == 1) {
                            mAlarmRingtonePrefChange(id, 2);
                        } else if (which == 2) {
                            mAlarmRingtonePrefChange(id, 3);
                        } else if (which == 3) {
                            // checkPermission returns true when it has just asked for access; the
                            // id is parked in alarmSoundPrefInt and the menu reopens from
                            // onRequestPermissionsResult once access is granted.
                            if (checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                // The music submenu is opened only while external storage is
                                // mounted.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    mAlarmMusicPrefChange(id);
                                } else {
                                    new AlertDialog.Builder(SetMultiAlarms.this)
                                            .setTitle(R.string.need_sdcard_title)
                                            .setIcon(
                                                    android.R.drawable.ic_dialog_alert)
                                            .setMessage(R.string.need_sdcard)
                                            .setPositiveButton("OK", null)
                                            .show();
                                }
                            }
                        } else if (which == 4) {
                            // Artist, album, playlist, folder and all songs pass the base id plus
                            // an offset; onActivityResult decodes the target from that code.
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_ARTIST_PICKER);
                            }
                        } else if (which == 5) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_ALBUM_PICKER);
                            }
                        } else if (which == 6) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_PLAYLIST_PICKER);
                            }
                        } else if (which == 7) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_FOLDER_PICKER);
                            }
                        } else if (which == 8) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_ALL_SONGS);
                            }
                        } else {
                            // Reached only from the snooze menus, where the tenth item exists.
                            mAlarmRingtoneClear(id);
                        }
                    }
                }).show();
    }

    /**
     * Opens ChoosePlayList with a request code made of the base id plus a picker offset, or
     * handles the all-songs case at once; onActivityResult recognises only codes that are the base
     * plus 0 to 9, or plus 102.
     */
    private void mAlarmPlaylistPrefChange(final int id) {

        // Requires mounted external storage; otherwise an alert is shown and nothing changes.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // An offset of 6 means "all songs at random"; no picker is needed
            if (id % 10 == Alarms.REQUEST_CODE_ALL_SONGS) {

                // Subtracting the offset gives back the base: 0 the alarm, 10, 20, 30 the snooze
                // sounds. For any other base nothing is changed.
                switch (id - Alarms.REQUEST_CODE_ALL_SONGS) {
                case 0:
                    salarmsoundid = 5;
                    // The literal "all_rundom" and sound kind 5 are saved as is; the summary names
                    // the all-songs choice.
                    salarm = Uri.parse("all_rundom");
                    mAlarmSoundPref.setSummary(R.string.alertall_item);
                    chdAlarm = true;
                    break;
                case 10:
                    ssnoozesoundid1 = 5;
                    ssnoozealarmsound1 = Uri.parse("all_rundom");
                    mSnoozeAlarmSoundPref1.setSummary(R.string.alertall_item);
                    chdSnoozeAlarmSoundPref1 = true;
                    break;
                case 20:
                    ssnoozesoundid2 = 5;
                    ssnoozealarmsound2 = Uri.parse("all_rundom");
                    mSnoozeAlarmSoundPref2.setSummary(R.string.alertall_item);
                    chdSnoozeAlarmSoundPref2 = true;
                    break;
                case 30:
                    ssnoozesoundid3 = 5;
                    ssnoozealarmsound3 = Uri.parse("all_rundom");
                    mSnoozeAlarmSoundPref3.setSummary(R.string.alertall_item);
                    chdSnoozeAlarmSoundPref3 = true;
                    break;
                }

            } else {
                // The combined code is passed both as the "chooseplaylist" extra and as the
                // request code.
                Intent i0 = new Intent(getApplicationContext(),
                        ChoosePlayList.class);
                i0.putExtra("chooseplaylist", id);
                startActivityForResult(i0, id);
            }
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.need_sdcard_title)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.need_sdcard).setPositiveButton("OK",
                            null).show();

        }

    }

    /**
     * Resets one snooze sound to the literal "default" with sound kind 0; for id 0 nothing
     * changes, since the alarm sound has no clear item.
     */
    private void mAlarmRingtoneClear(int id) {

        switch (id) {
        case 0:
            break;
        case 10:
            ssnoozealarmsound1 = Uri.parse("default");
            mSnoozeAlarmSoundPref1.setSummary(R.string.snooze_alarm_sound1_default);
            ssnoozesoundid1 = 0;
            chdSnoozeAlarmSoundPref1 = true;
            break;
        case 20:
            ssnoozealarmsound2 = Uri.parse("default");
            mSnoozeAlarmSoundPref2.setSummary(R.string.snooze_alarm_sound2_default);
            ssnoozesoundid2 = 0;
            chdSnoozeAlarmSoundPref2 = true;
            break;
        case 30:
            ssnoozealarmsound3 = Uri.parse("default");
            mSnoozeAlarmSoundPref3.setSummary(R.string.snooze_alarm_sound3_default);
            ssnoozesoundid3 = 0;
            chdSnoozeAlarmSoundPref3 = true;
            break;

        }
    }

    /**
     * Opens the system ringtone picker for the target id with the current sound preselected; type
     * 1 lists ringtones with a default entry, 2 alarms and 3 notifications, without that entry.
     * The result comes back with the base id as request code.
     */
    private void mAlarmRingtonePrefChange(int id, int type) {
        Uri ringtoneUri;
        switch (id) {
        case 0:
            ringtoneUri = salarm;
            break;
        case 10:
            ringtoneUri = ssnoozealarmsound1;
            break;
        case 20:
            ringtoneUri = ssnoozealarmsound2;
            break;
        case 30:
            ringtoneUri = ssnoozealarmsound3;
            break;
        default:
            ringtoneUri = null;
            break;

        }

        // An empty or "default" URI, or one that RingtoneManager cannot load, is replaced by the
        // system default URI, so the picker always gets a sound to preselect.
        if (ringtoneUri.toString().length() == 0
                || "default".equals(ringtoneUri.toString())) {
            ringtoneUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_ALL);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
            if (ringtone == null) {
                ringtoneUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALL);
            }
        }

        final Intent intent0;
        intent0 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Silence is never offered, so a picked result always names a sound.
        intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

        switch (type) {
        case 1:
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_RINGTONE);
            break;
        case 2:
            intent0
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_ALARM);
            break;
        case 3:
            intent0
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_NOTIFICATION);
            break;
        }

        if (ringtoneUri != null) {
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    ringtoneUri);
        }

        // The base id (0, 10, 20 or 30) is the request code, so onActivityResult sees a sound kind
        // of 0 and reads EXTRA_RINGTONE_PICKED_URI.
        startActivityForResult(intent0, id);
        return;
    }

    /**
     * Offers five ChoosePlayList modes and, from any other index, the system content picker for
     * audio files; each passes the base id plus its offset as request code.
     */
    private void mAlarmMusicPrefChange(int id) {
        String t1 = getString(R.string.choose_music_artist);
        String t2 = getString(R.string.choose_music_album);
        String t3 = getString(R.string.choose_music_folder);
        String t4 = getString(R.string.choose_music_playlist);
        String t5 = getString(R.string.choose_all_songs);
        String t6 = getString(R.string.choose_music_apps);
        // Only five items are listed, so the last branch, the content picker, cannot be chosen
        // from this menu.
        final String[] chooseitems = { t1, t2, t3, t4,
                t5 };
        // Copied into a final local so the click listener can use it.
        final int sid = id;

        new AlertDialog.Builder(this).setTitle(getString(R.string.alertmusic_item))
                .setItems(chooseitems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent i3 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i3.putExtra("chooseplaylist", sid + Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER);
                            startActivityForResult(i3, sid + Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER);

                        } else if (which == 1) {
                            Intent i4 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i4.putExtra("chooseplaylist", sid + Alarms.REQUEST_CODE_MUSIC_ALBUM_PICKER);
                            startActivityForResult(i4, sid + Alarms.REQUEST_CODE_MUSIC_ALBUM_PICKER);
                        } else if (which == 2) {
                            Intent i5 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i5.putExtra("chooseplaylist", sid + Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER);
                            startActivityForResult(i5, sid + Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER);
                        } else if (which == 3) {
                            Intent i6 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i6.putExtra("chooseplaylist", sid + Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER);
                            startActivityForResult(i6, sid + Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER);
                        } else if (which == 4) {
                            Intent i7 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i7.putExtra("chooseplaylist", sid + Alarms.REQUEST_CODE_ALL_SONGS);
                            startActivityForResult(i7, sid + Alarms.REQUEST_CODE_ALL_SONGS);
                        } else {
                            try {
                                final Intent intent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                intent.setType("audio/*");
                                intent.putExtra("arg1",
                                        "prefscreen3: arg1 = from code");
                                startActivityForResult(intent, sid + Alarms.REQUEST_CODE_MUSIC_PICKER);
                            } catch (Exception e) {
                                new AlertDialog.Builder(SetMultiAlarms.this)
                                        .setTitle(R.string.sd_picker_alert_title)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setMessage(
                                                R.string.sd_picker_alert_message)
                                        .setPositiveButton("OK", null).show();
                            }
                        }
                    }
                }).show();
    }

    /**
     * Decodes the request code into a target and sound kind, updates the summary and fields, and
     * handles the calendar and do-not-disturb results. Codes 0–9 or 102 target the alarm, 10–19 or
     * 112 the first snooze sound, 20–29 or 122 the second, and 30–39 or 132 the third.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Uri newAlarmSound = null;
        Preference soundPref = null;
        int soundType = 0;
        int oldSoundId = 0;

        // Request codes 0-9 and 102 pick the alarm sound; the same codes shifted
        // by 10, 20 and 30 pick the first, second and third snooze sound.
        if (requestCode == REQUEST_CODE_CALENDAR_PICKER) {
            soundType = 100;
        } else if (requestCode == 102 || (requestCode >= 0 && requestCode <= 9)) {
            // Each sound branch preloads the current URI and kind, so a cancelled or failed pick
            // writes back the old values unchanged. Example: code 23 targets the second snooze
            // sound with sound kind 3.
            newAlarmSound = salarm;
            soundPref = mAlarmSoundPref;
            oldSoundId = salarmsoundid;
            soundType = requestCode;
        } else if (requestCode == 112 || (requestCode >= 10 && requestCode <= 19)) {
            newAlarmSound = ssnoozealarmsound1;
            soundPref = mSnoozeAlarmSoundPref1;
            soundType = requestCode - 10;
            oldSoundId = ssnoozesoundid1;
        } else if (requestCode == 122 || (requestCode >= 20 && requestCode <= 29)) {
            newAlarmSound = ssnoozealarmsound2;
            soundPref = mSnoozeAlarmSoundPref2;
            soundType = requestCode - 20;
            oldSoundId = ssnoozesoundid2;
        } else if (requestCode == 132 || (requestCode >= 30 && requestCode <= 39)) {
            newAlarmSound = ssnoozealarmsound3;
            soundPref = mSnoozeAlarmSoundPref3;
            soundType = requestCode - 30;
            oldSoundId = ssnoozesoundid3;
        } else if (requestCode == REQUEST_CODE_CALENDAR_PICKER2) {
            soundType = 200;
        } else if (requestCode == REQUEST_CODE_NOTIFICATION_POLICY_ACCESS) {
            // Without do-not-disturb access the manner mode falls back to "3".
            if (!((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE))
                    .isNotificationPolicyAccessGranted()) {
                // Without do-not-disturb access the manner mode falls back to value "3", and the
                // summary is refreshed to match.
                mMannermodePref.setValue("3");
                mMannermodePref.setSummary(mMannermodePref.getEntry());
            }
        }

        int newSoundId;
        // Sound kinds 0 to 9 and 102 count as sound results; the calendar codes set 100 and 200 to
        // stay out of this branch.
        boolean isSoundResult = (soundType >= 0 && soundType <= 9) || soundType == 102;
        // On a cancelled result the old sound kind is kept as well as the old URI.
        if (!isSoundResult || resultCode != Activity.RESULT_OK) {
            newSoundId = oldSoundId;
        } else {
            if (soundType == 0) {
                // If the picker returns no URI, the previous sound stays selected.
                if (intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
                    newAlarmSound = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                }
            } else if (soundType == 1) {
                // Sound kind 1 takes the URI from the result's data, as a content picker returns
                // it.
                newAlarmSound = intent.getData();
            } else {
                // All other kinds read an "ID" extra as a string and wrap it in a URI.
                newAlarmSound = Uri.parse(intent.getStringExtra("ID"));
            }
            // Sound kinds 0 and 1 are named by their Ringtone title, falling back to an "unknown"
            // summary when RingtoneManager cannot load them; both are stored as kind 0.
            if (soundType == 0 || soundType == 1) {
                ringtone = RingtoneManager.getRingtone(this, newAlarmSound);
                if (ringtone != null) {
                    msummary = ringtone.getTitle(this);
                    soundPref.setSummary(msummary);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 0;
            } else if (soundType == 6 || soundType == 7
                    || soundType == 8 || soundType == 9 || soundType == 102) {
                // Kinds 6 to 9 and 102 are named through Alarms.getMusicName and stored as kind 6.
                soundPref.setSummary(Alarms.getMusicName(this, newAlarmSound));
                newSoundId = 6;
            } else if (soundType == 2) {
                // Kind 2 reads the ID as an int for the playlist name and is stored as kind 1; a
                // null name shows "unknown".
                String ret = Alarms.getPlaylistName(this,
                        Integer.parseInt(intent.getStringExtra("ID")));
                if (ret != null) {
                    soundPref.setSummary(getString(R.string.alertplaylist_item) + "\n" + ret);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 1;
            } else if (soundType == 3) {
                // Kind 3 reads the ID as a long for the artist name and is stored as kind 2.
                String ret = Alarms.getArtistName(this,
                        Long.parseLong(intent.getStringExtra("ID")));
                if (ret != null) {
                    soundPref.setSummary(getString(R.string.alertartist_item) + "\n" + ret);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 2;
            } else if (soundType == 4) {
                // Kind 4 reads the ID as a long for the album name and is stored as kind 3.
                String ret = Alarms.getAlbumName(this,
                        Long.parseLong(intent.getStringExtra("ID")));
                if (ret != null) {
                    soundPref.setSummary(getString(R.string.alertalbum_item) + "\n" + ret);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 3;
            } else {
                // Every remaining kind is treated as a folder path and stored as kind 4.
                String ret = Alarms.getFolderName(intent.getStringExtra("ID"));
                soundPref.setSummary(getString(R.string.alertfolder_item) + "\n" + ret);
                newSoundId = 4;
            }
        }

        // A date from the calendar screen sets single-date repeat: every other repeat kind and all
        // specified-day flags are cleared, and the except entry is disabled.
        if (requestCode == REQUEST_CODE_CALENDAR_PICKER && resultCode == Activity.RESULT_OK) {
            mEveryNdays = 0;
            mEveryNdaysrepeat = 0;
            mDaysOfWeek.set(0);
            mDeleteafterdismiss = false;
            mNthdaysrepeat = 0;
            mNthweekdayrepeat = 0;
            onlySpecifieddays = false;
            onlySpecifieddays2 = false;
            onlySpecifieddays3 = false;
            onlySpecifieddays4 = false;
            onlySpecifieddays5 = false;
            onlySpecifieddays6 = false;
            onlySpecifieddays7 = false;
            onlySpecifieddays8 = false;
            mSpecifiedDayPref.setEnabled(false);
            mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_default);
            sspecifiedday = false;
            sspecifiedday2 = false;
            sspecifiedday3 = false;
            sspecifiedday4 = false;
            sspecifiedday5 = false;
            sspecifiedday6 = false;
            sspecifiedday7 = false;
            sspecifiedday8 = false;
            mSpecifiedDayPref.setSummary(getExceptName());
            // The date arrives as milliseconds under "RESULT_CALENDAR_DATA", and the yearly flag
            // under "keyspecifyeveryyearday", which specifyDay passed in.
            mSpecifyday = intent.getLongExtra("RESULT_CALENDAR_DATA", 0);
            mSpecifyeveryyearday = intent.getBooleanExtra("keyspecifyeveryyearday", false);
            mRepeatPref.setSummary(mDaysOfWeek.
                    toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays,  mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
            // A one-time date asks whether to delete the alarm after dismissal; choosing the
            // second item sets the flag and refreshes the summary.
            if (mSpecifyeveryyearday == false) {
                String items[] = new String[] {getString(R.string.delete_after_dismiss_a), getString(R.string.delete_after_dismiss_b)};
                new AlertDialog.Builder(this).setTitle(R.string.never)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 1) {
                                    mDeleteafterdismiss = true;
                                    mRepeatPref.setSummary(mDaysOfWeek.
                                            toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays,  mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                }
                            }
                        })
                        .show();
            }
            chdRepeat = true;
        }
        // A start date and interval from the calendar screen set every-N-days repeat and enable
        // the except entry, since this kind recurs.
        if (requestCode == REQUEST_CODE_CALENDAR_PICKER2 && resultCode == Activity.RESULT_OK) {
            mDaysOfWeek.set(0);
            mDeleteafterdismiss = false;
            onlySpecifieddays = false;
            onlySpecifieddays2 = false;
            onlySpecifieddays3 = false;
            onlySpecifieddays4 = false;
            onlySpecifieddays5 = false;
            onlySpecifieddays6 = false;
            onlySpecifieddays7 = false;
            onlySpecifieddays8 = false;
            mSpecifiedDayPref.setEnabled(true);
            mSpecifiedDayPref.setLayoutResource(layoutId);
            mSpecifyday = 0;
            mSpecifyeveryyearday = false;
            mNthdaysrepeat = 0;
            mNthweekdayrepeat = 0;
            // The start day comes as milliseconds under "RESULT_CALENDAR_DATA" and the interval as
            // an int under "RESULT_CALENDAR_SPINNER".
            mEveryNdays = intent.getLongExtra("RESULT_CALENDAR_DATA", 0);
            mEveryNdaysrepeat = intent.getIntExtra("RESULT_CALENDAR_SPINNER", 0);
            mRepeatPref.setSummary(mDaysOfWeek.
                    toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
            chdRepeat = true;
        }

        // Writes the decoded sound and kind back to the target; the chd flag is raised only on
        // RESULT_OK, so a cancelled pick is not saved.
        if (requestCode == 102 || (requestCode >= 0 && requestCode <= 9)) {
            salarm = newAlarmSound;
            salarmsoundid = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdAlarm = true;
            }
        } else if (requestCode == 112 || (requestCode >= 10 && requestCode <= 19)) {
            ssnoozealarmsound1 = newAlarmSound;
            ssnoozesoundid1 = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdSnoozeAlarmSoundPref1 = true;
            }
        } else if (requestCode == 122 || (requestCode >= 20 && requestCode <= 29)) {
            ssnoozealarmsound2 = newAlarmSound;
            ssnoozesoundid2 = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdSnoozeAlarmSoundPref2 = true;
            }
        } else if (requestCode == 132 || (requestCode >= 30 && requestCode <= 39)) {
            ssnoozealarmsound3 = newAlarmSound;
            ssnoozesoundid3 = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdSnoozeAlarmSoundPref3 = true;
            }
        }
    }

	/**
	 * Handles taps on entries that open custom dialogs: time, repeat, except groups and the four
	 * sound entries. Any tap sets preChanged, even if the opened dialog is later cancelled. The
	 * super call runs at the end for every entry.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		preChanged = true;

		if (preference == mTimePref) {
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			// This flag records which time input was used last; the switch buttons in both time
			// dialogs update it.
			final boolean timedirect = pref.getBoolean("TIME_DIRECT_INPUT",
					false);

			if (timedirect) {
				showDirectTime();
			} else {
				showTimePicker();
			}
		}

		if (preference == mRepeatPref) {
			// The nine repeat choices map in order to never, every day, weekdays, weekdays plus
			// specified days, specified days only, one date, every N days, Nth day of the month,
			// and Nth weekday of the month.
			final CharSequence[] sp_entries = Alarm
					.getSPNameCharSeq(getApplicationContext());
			final String[] item = {
					getString(R.string.never),
					getString(R.string.every_day),
					getString(R.string.specification_week),
					getString(R.string.specification_week_and_specifieddays,
							getString(R.string.specified_days)),
					getString(R.string.specified_days),
					getString(R.string.specification_day),
					getString(R.string.every_N_days),
					getString(R.string.nth_day_of_every_month),
					getString(R.string.nth_weekday_of_every_month) };
			new AlertDialog.Builder(this)
					.setTitle(R.string.alarm_repeat)
					.setItems(item, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// "Never" clears every repeat kind and the except groups, disables the
							// except entry, and then asks whether to delete the alarm after
							// dismissal.
							if (which == 0) {
								// リピート設定を初期化

								mSpecifyday = 0;
								mSpecifyeveryyearday = false;
								mEveryNdays = 0;
								mEveryNdaysrepeat = 0;
								mNthdaysrepeat = 0;
								mNthweekdayrepeat = 0;
								mDaysOfWeek.set(0);
								onlySpecifieddays = false;
								onlySpecifieddays2 = false;
								onlySpecifieddays3 = false;
								onlySpecifieddays4 = false;
								onlySpecifieddays5 = false;
								onlySpecifieddays6 = false;
								onlySpecifieddays7 = false;
								onlySpecifieddays8 = false;
								mRepeatPref.setSummary(mDaysOfWeek.toString(
										SetMultiAlarms.this,
										mDeleteafterdismiss, mSpecifyday,
										mSpecifyeveryyearday, mEveryNdays,
										mEveryNdaysrepeat, mNthdaysrepeat,
										mNthweekdayrepeat));
								mSpecifiedDayPref.setEnabled(false);
								mSpecifiedDayPref
										.setLayoutResource(R.layout.custom_pref_layout_disable);
								sspecifiedday = false;
								sspecifiedday2 = false;
								sspecifiedday3 = false;
								sspecifiedday4 = false;
								sspecifiedday5 = false;
								sspecifiedday6 = false;
								sspecifiedday7 = false;
								sspecifiedday8 = false;
								mSpecifiedDayPref
										.setSummary(getExceptName());

								// The first item keeps the alarm after dismissal and the second
								// deletes it; both refresh the repeat summary.
								final String[] item = new String[] {
										getString(R.string.delete_after_dismiss_a),
										getString(R.string.delete_after_dismiss_b) };

								new AlertDialog.Builder(SetMultiAlarms.this)
										.setTitle(R.string.never)
										.setItems(
												item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (which == 0) {
															mDeleteafterdismiss = false;
															mRepeatPref
																	.setSummary(mDaysOfWeek
																			.toString(
																					SetMultiAlarms.this,
																					mDeleteafterdismiss,
																					mSpecifyday,
																					mSpecifyeveryyearday,
																					mEveryNdays,
																					mEveryNdaysrepeat,
																					mNthdaysrepeat,
																					mNthweekdayrepeat));
														} else {
															mDeleteafterdismiss = true;
															mRepeatPref
																	.setSummary(mDaysOfWeek
																			.toString(
																					SetMultiAlarms.this,
																					mDeleteafterdismiss,
																					mSpecifyday,
																					mSpecifyeveryyearday,
																					mEveryNdays,
																					mEveryNdaysrepeat,
																					mNthdaysrepeat,
																					mNthweekdayrepeat));
														}
													}
												}).show();

								// Raised as soon as "never" is chosen, before the follow-up choice
								// is made.
								chdRepeat = true;
							}

							// "Every day" sets all seven weekday bits and enables the except
							// entry, since the repeat now recurs.
							if (which == 1) {
								// リピート設定を毎日
								mSpecifyday = 0;
								mSpecifyeveryyearday = false;
								mEveryNdays = 0;
								mEveryNdaysrepeat = 0;
								mNthdaysrepeat = 0;
								mNthweekdayrepeat = 0;
								onlySpecifieddays = false;
								onlySpecifieddays2 = false;
								onlySpecifieddays3 = false;
								onlySpecifieddays4 = false;
								onlySpecifieddays5 = false;
								onlySpecifieddays6 = false;
								onlySpecifieddays7 = false;
								onlySpecifieddays8 = false;
								// 127 is the seven weekday bits all set.
								mDaysOfWeek.set(127);
								mDeleteafterdismiss = false;
								mRepeatPref.setSummary(mDaysOfWeek.toString(
										SetMultiAlarms.this, true, mSpecifyday,
										mSpecifyeveryyearday, mEveryNdays,
										mEveryNdaysrepeat, mNthdaysrepeat,
										mNthweekdayrepeat));
								mSpecifiedDayPref.setEnabled(true);
								mSpecifiedDayPref.setLayoutResource(layoutId);
								chdRepeat = true;
							}

							// The weekday dialogs only change fields when their OK is pressed.
							if (which == 2) {
								// 曜日指定
								chooseDaysOfWeek(SetMultiAlarms.this, false,
										false);
							}

							if (which == 3) {
								// 曜日と特定日指定
								chooseDaysOfWeek(SetMultiAlarms.this, true,
										false);
							}

							// Offers the eight specified-day groups from name entries 0, 1 and 3
							// to 8; the checked flags start from the current values.
							if (which == 4) {
								// 特定日のみ
								final String[] itemarray = {
										sp_entries[0].toString(),
										sp_entries[1].toString(),
										sp_entries[3].toString(),
										sp_entries[4].toString(),
										sp_entries[5].toString(),
										sp_entries[6].toString(),
										sp_entries[7].toString(),
										sp_entries[8].toString() };

								final boolean[] values = new boolean[] {
										onlySpecifieddays, onlySpecifieddays2,
										onlySpecifieddays3, onlySpecifieddays4,
										onlySpecifieddays5, onlySpecifieddays6,
										onlySpecifieddays7, onlySpecifieddays8 };

								final AlertDialog.Builder builder = new AlertDialog.Builder(
										SetMultiAlarms.this);
								builder.setTitle(getString(R.string.specified_days));
								// Clicks change only the local array, so cancelling leaves the
								// flags as they were.
								builder.setMultiChoiceItems(itemarray, values,
										new DialogInterface.OnMultiChoiceClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which, boolean isChecked) {
												values[which] = isChecked;
											}
										});
								builder.setPositiveButton(
										R.string.setting_ok_button,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// On OK the flags are copied in and every other
												// repeat kind is cleared, making specified-day
												// groups the only repeat.
												onlySpecifieddays = values[0];
												onlySpecifieddays2 = values[1];
												onlySpecifieddays3 = values[2];
												onlySpecifieddays4 = values[3];
												onlySpecifieddays5 = values[4];
												onlySpecifieddays6 = values[5];
												onlySpecifieddays7 = values[6];
												onlySpecifieddays8 = values[7];
												mSpecifyday = 0;
												mSpecifyeveryyearday = false;
												mEveryNdays = 0;
												mEveryNdaysrepeat = 0;
												mNthdaysrepeat = 0;
												mNthweekdayrepeat = 0;
												mDaysOfWeek.set(0);
												mDeleteafterdismiss = false;
												// Passing mDaysOfWeek to setDaysOfWeek rebuilds the
												// summary from the group names, since the mask is
												// now 0.
												setDaysOfWeek(getDaysOfWeek());
												chdRepeat = true;

												// With at least one group checked the except entry
												// is enabled; with none the exclusions are cleared
												// and the entry is disabled, because nothing
												// repeats.
												if (onlySpecifieddays
														|| onlySpecifieddays2
														|| onlySpecifieddays3
														|| onlySpecifieddays4
														|| onlySpecifieddays5
														|| onlySpecifieddays6
														|| onlySpecifieddays7
														|| onlySpecifieddays8) {
													// リピートを特定日に
													mSpecifiedDayPref
															.setEnabled(true);
													mSpecifiedDayPref
															.setLayoutResource(layoutId);
												} else {
													sspecifiedday = false;
													sspecifiedday2 = false;
													sspecifiedday3 = false;
													sspecifiedday4 = false;
													sspecifiedday5 = false;
													sspecifiedday6 = false;
													sspecifiedday7 = false;
													sspecifiedday8 = false;
													mSpecifiedDayPref
															.setSummary(getExceptName());
													mSpecifiedDayPref
															.setEnabled(false);
													mSpecifiedDayPref
															.setLayoutResource(R.layout.custom_pref_layout_disable);
												}
											}
										});
								builder.setNegativeButton(
										R.string.setting_cancel_button,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								builder.show();
							}

							// The remaining choices delegate to their own dialogs, which set
							// chdRepeat themselves on OK.
							if (which == 5) {
								// 特定年月日
								specifyDay();
							}

							if (which == 6) {
								// N日
								getEveryNdays();
							}

							if (which == 7) {
								// 毎月N日
								getNthdays();
							}

							if (which == 8) {
								// N番目の曜日
								getNthweeks();
							}
						}
					}).show();
		}

		if (preference == mSpecifiedDayPref) {
			specifiedDayPrefChange();
		}

		// The base ids 0, 10, 20 and 30 pick which sound the menu and its pickers will change.
		if (preference == mAlarmSoundPref) {
			mAlarmSoundPrefChange(0);
		}

		if (preference == mSnoozeAlarmSoundPref1) {
			mAlarmSoundPrefChange(10);
		}

		if (preference == mSnoozeAlarmSoundPref2) {
			mAlarmSoundPrefChange(20);
		}

		if (preference == mSnoozeAlarmSoundPref3) {
			mAlarmSoundPrefChange(30);
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The banner is destroyed with the activity; any exception from it is ignored so closing the
     * screen continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            try {
                mAdView.destroy();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Formats all three parts, zeros included, for the live preview in the duration dialog.
     */
    private String getTimeString(int hour, int minute, int s) {
        return getString(R.string.custom_alarm_duration, hour, minute, s);
    }

    /**
     * Formats hours and minutes for the live preview in the snooze interval dialog.
     */
    private String getTimeInterString(int hour, int minute) {
        return getString(R.string.custom_timer_time, hour, minute);
    }

    // Picks the text that leaves out the zero parts of hours, minutes and seconds.
    private String getTimeStringfin(int hour, int minute, int s) {
        // Eight branches cover every zero and non-zero combination, e.g. (1, 0, 30) uses the
        // hour-second text and (0, 0, 0) the "endless" text.
        String durationText = "";
        if (hour == 0 && minute != 0 && s != 0) {
            durationText = getString(R.string.custom_alarm_duration_minute_second, minute, s);
        } else if (hour == 0 && minute != 0 && s == 0) {
            durationText = getString(R.string.custom_timer_time_minute, minute);
        } else if (hour == 0 && minute == 0 && s == 0) {
            durationText = getString(R.string.endless);
        } else if (hour == 0 && minute == 0 && s != 0) {
            durationText = getString(R.string.custom_alarm_duration_second, s);
        } else if (hour != 0 && minute == 0 && s == 0) {
            durationText = getString(R.string.custom_timer_time_hour, hour);
        } else if (hour != 0 && minute == 0 && s != 0) {
            durationText = getString(R.string.custom_alarm_duration_hour_second, hour, s);
        } else if (hour != 0 && minute != 0 && s == 0) {
            durationText = getString(R.string.custom_timer_time, hour, minute);
        } else if (hour != 0 && minute != 0 && s != 0) {
            durationText = getString(R.string.custom_alarm_duration, hour, minute, s);
        }
        return durationText;
    }

    // Hour part of a duration given in seconds.
    private int getCDHour(String tmp) {
        // Parses a seconds string; a non-numeric string throws NumberFormatException. Example:
        // "3725" gives 1 hour.
        int durationtmp = Integer.parseInt(tmp);
        int hours;
        // Integer division already gives whole hours; below 3600 seconds the result is 0.
        if (durationtmp >= 60 * 60) {
            hours = (int) Math.floor(durationtmp / (3600));
        } else {
            hours = 0;
        }
        return hours;
    }

    // Minute part of a duration given in seconds.
    private int getCDMinute(String tmp) {
        // Minutes left after whole hours: "3725" leaves 125 seconds, which is 2 minutes.
        int durationtmp = Integer.parseInt(tmp);
        int secondsPastHour;
        int mins;
        // Below 60 seconds there are no minutes.
        if (durationtmp >= 60) {
            secondsPastHour = (int) Math.floor(durationtmp % (60 * 60));
            mins = (int) Math.floor(secondsPastHour / 60);
        } else {
            mins = 0;
        }
        return mins;
    }

    // Second part of a duration given in seconds.
    private int getCDSecond(String tmp) {
        // Seconds left after whole minutes: "3725" leaves 125 seconds past the hour, which gives 5
        // seconds.
        int durationtmp = Integer.parseInt(tmp);
        int secondsPastHour = durationtmp % (60 * 60);
        int seconds = secondsPastHour % 60;
        return seconds;
    }

    /**
     * Shows a time picker dialog with plus and minus 5 and 10 minute buttons and a button to
     * switch to digit entry; OK passes the picked time to onTimeSet and raises chdTime.
     */
    private void showTimePicker() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.set_time);
        final TimePicker timepicker = new TimePicker(this);
        // Today's date with the current mHour and mMinutes at second 0 is used only to format the
        // large preview text.
        final Calendar cCurrent = Calendar.getInstance();
        cCurrent.setTimeInMillis(System.currentTimeMillis());
        cCurrent.set(Calendar.HOUR_OF_DAY, mHour);
        cCurrent.set(Calendar.MINUTE, mMinutes);
        cCurrent.set(Calendar.SECOND, 0);
        cCurrent.set(Calendar.MILLISECOND, 0);
        // The picker follows the system 12 or 24 hour setting, while the layout below depends on
        // Alarms.get24HourMode.
        timepicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(this));
        timepicker.setCurrentHour(mHour);
        timepicker.setCurrentMinute(mMinutes);

        LinearLayout li1 = new LinearLayout(this);
        li1.addView(timepicker);
        li1.setPadding(0, -60, 0, -50);
        final TextView textDisplayTime = new TextView(this);
        textDisplayTime.setText(Alarms.formatTimeonlytime(this, cCurrent));
        textDisplayTime.setTextSize(30);
        textDisplayTime.setGravity(Gravity.CENTER);
        textDisplayTime.setPadding(0, 0, 0, 30);
        final Button btnDirectTime = new Button(this);
        btnDirectTime.setText(R.string.use_direct_time);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams param_wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(textDisplayTime);
        Button btnPlus10min = new Button(this);
        btnPlus10min.setText(R.string.plus_ten_minutes);
        btnPlus10min.setTextSize(16);
        Button btnPlus5min = new Button(this);
        btnPlus5min.setText(R.string.plus_five_minutes);
        btnPlus5min.setTextSize(16);
        Button btnMinus5min = new Button(this);
        btnMinus5min.setText(R.string.minus_five_minutes);
        btnMinus5min.setTextSize(16);
        Button btnMinus10min = new Button(this);
        btnMinus10min.setText(R.string.minus_ten_minutes);
        btnMinus10min.setTextSize(16);

        LinearLayout li2 = new LinearLayout(this);

        // In 24-hour mode the four step buttons form a column beside the picker; otherwise they
        // form a row below it, with the switch button under them.
        if (Alarms.get24HourMode(this)) {
            li2.setOrientation(LinearLayout.VERTICAL);
            li2.setGravity(Gravity.CENTER);
            li2.addView(btnPlus10min);
            li2.addView(btnPlus5min);
            li2.addView(btnMinus5min);
            li2.addView(btnMinus10min);
            LinearLayout li3 = new LinearLayout(this);
            li3.setOrientation(LinearLayout.VERTICAL);
            li3.setGravity(Gravity.CENTER);
            li3.addView(li1, param_wrap);
            LinearLayout.LayoutParams param_direct = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param_direct.setMargins(0, 40, 0, 0);
            li3.addView(btnDirectTime, param_direct);
            LinearLayout li4 = new LinearLayout(this);
            li4.setOrientation(LinearLayout.HORIZONTAL);
            li4.setGravity(Gravity.CENTER);
            li4.addView(li3);
            li4.addView(li2, param_wrap);

            layout.addView(li4, param_wrap);
        } else {
            li2.setOrientation(LinearLayout.HORIZONTAL);
            li2.setGravity(Gravity.CENTER);
            li2.addView(btnPlus10min);
            li2.addView(btnPlus5min);
            li2.addView(btnMinus5min);
            li2.addView(btnMinus10min);

            layout.addView(li1, param_wrap);
            layout.addView(li2, param_wrap);
            layout.addView(btnDirectTime, param_wrap);
        }
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(10, 10, 10, 10);

        // Wrapped in a ScrollView so the dialog stays usable on short screens.
        ScrollView sv = new ScrollView(this);
        sv.addView(layout);
        build.setView(sv);
        build.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                timepicker.clearFocus();
                // clearFocus first so a value typed into the picker is committed before it is
                // read.
                onTimeSet(timepicker, timepicker.getCurrentHour(), timepicker.getCurrentMinute());
                chdTime = true;
            }
        });
        build.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        final AlertDialog alertDialog = build.create();
        alertDialog.show();
        // The listener is set after show(); each change rebuilds the preview for today at the new
        // time.
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            public void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute) {
                cCurrent.setTimeInMillis(System.currentTimeMillis());
                cCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cCurrent.set(Calendar.MINUTE, minute);
                cCurrent.set(Calendar.SECOND, 0);
                cCurrent.set(Calendar.MILLISECOND, 0);
                textDisplayTime.setText(Alarms.formatTimeonlytime(SetMultiAlarms.this, cCurrent));
                alertDialog.show();
            }
        });

        // Switching closes this dialog, opens the digit entry and stores TIME_DIRECT_INPUT as
        // true, so the next tap on the time entry opens digit entry directly.
        btnDirectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                showDirectTime();
                pref = PreferenceManager.getDefaultSharedPreferences(SetMultiAlarms.this);
                editor = pref.edit();
                editor.putBoolean("TIME_DIRECT_INPUT", true);
                editor.commit();
            }
        });

        btnPlus10min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hour and minute go back to the picker, so the step wraps around midnight:
                // 23:55 plus 10 minutes gives 00:05.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                c.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.MINUTE, 10);
                timepicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(c.get(Calendar.MINUTE));
            }
        });

        btnPlus5min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                c.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.MINUTE, 5);
                timepicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(c.get(Calendar.MINUTE));
            }
        });

        // Example: 00:03 minus 5 minutes wraps to 23:58.
        btnMinus5min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                c.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.MINUTE, -5);
                timepicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(c.get(Calendar.MINUTE));
            }
        });

        btnMinus10min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                c.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.MINUTE, -10);
                timepicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(c.get(Calendar.MINUTE));
            }
        });
    }

    /**
     * Stores the chosen hour and minute and shows them in the time summary; saveAlarm writes them
     * only if chdTime was raised.
     */
    public void onTimeSet(TimePicker view, int input_hour, int input_min) {
        mHour = input_hour;
        mMinutes = input_min;
        Calendar cCurrentf = Calendar.getInstance();
        cCurrentf.set(Calendar.HOUR_OF_DAY, mHour);
        cCurrentf.set(Calendar.MINUTE, mMinutes);
        mTimePref.setSummary(Alarms.formatTimeforTimeSetting(this, mHour, mMinutes));
    }

    // Writes only the changed settings to every selected alarm.
    private void saveAlarm() {

        // Every group below writes the same value under its key prefix for every id in mId; all
        // writes go into one editor and are committed together.
        pref = PreferenceManager.getDefaultSharedPreferences(SetMultiAlarms.this);
        editor = pref.edit();

        // Example: with ids "3" and "7" a changed time writes keyHour3, keyMinutes3, keyHour7 and
        // keyMinutes7.
        if(chdTime) {
            for (String s : mId) {
                editor.putInt("keyHour" + s, mHour);
                editor.putInt("keyMinutes" + s, mMinutes);
            }
        }

        // Repeat fields are written as one group, so every alarm gets the full set of mutually
        // exclusive repeat values, with the unused kinds as 0 or false.
        if(chdRepeat) {
            for (String s : mId) {
                editor.putInt("keyRepeat" + s, getDaysOfWeek().getCoded());
                editor.putLong("keyspecifyday" + s, mSpecifyday);
                editor.putBoolean("keyspecifyeveryyearday" + s, mSpecifyeveryyearday);
                editor.putLong("keyeveryNdays" + s, mEveryNdays);
                editor.putInt("keyeveryNdaysrepeat" + s, mEveryNdaysrepeat);
                editor.putInt("keyNthdaysrepeat" + s, mNthdaysrepeat);
                editor.putInt("keyNthweekdayrepeat" + s, mNthweekdayrepeat);
                // The first group key has no separator and the later ones use a hyphen, e.g.
                // keyonlyspecifieddays3 and keyonlyspecifieddays2-3 for id "3".
                editor.putBoolean("keyonlyspecifieddays" + s, onlySpecifieddays);
                editor.putBoolean("keyonlyspecifieddays2-" + s, onlySpecifieddays2);
                editor.putBoolean("keyonlyspecifieddays3-" + s, onlySpecifieddays3);
                editor.putBoolean("keyonlyspecifieddays4-" + s, onlySpecifieddays4);
                editor.putBoolean("keyonlyspecifieddays5-" + s, onlySpecifieddays5);
                editor.putBoolean("keyonlyspecifieddays6-" + s, onlySpecifieddays6);
                editor.putBoolean("keyonlyspecifieddays7-" + s, onlySpecifieddays7);
                editor.putBoolean("keyonlyspecifieddays8-" + s, onlySpecifieddays8);
                editor.putBoolean("keyDeleteAfterDismiss" + s, mDeleteafterdismiss);
            }
        }

        // The except flags follow the same key pattern: keySpecified plus the id for group 1, and
        // keySpecified2- plus the id for group 2 onward.
        if(chdSpecifiedDay) {
            for (String s : mId) {
                editor.putBoolean("keySpecified" + s, sspecifiedday);
                editor.putBoolean("keySpecified2-" + s, sspecifiedday2);
                editor.putBoolean("keySpecified3-" + s, sspecifiedday3);
                editor.putBoolean("keySpecified4-" + s, sspecifiedday4);
                editor.putBoolean("keySpecified5-" + s, sspecifiedday5);
                editor.putBoolean("keySpecified6-" + s, sspecifiedday6);
                editor.putBoolean("keySpecified7-" + s, sspecifiedday7);
                editor.putBoolean("keySpecified8-" + s, sspecifiedday8);
            }
        }


        // The label text is read from the preference, so it is the value last accepted by its
        // listener.
        if(chdLabel) {
            for (String s : mId) {
                editor.putString("keylabel" + s, mLabel.getText());
            }
        }

        if(chdGroup) {
            for (String s : mId) {
                editor.putString("keygroup" + s, mGroupPref.getValue());
            }
        }

        // The URI is stored as its string form, including the literal markers "default" and
        // "all_rundom".
        if(chdAlarm) {
            for (String s : mId) {
                editor.putString("keyalarm" + s, salarm.toString());
                editor.putInt("keyalarmsoundid" + s, salarmsoundid);
            }
        }

        // The raw seek bar position from 0 to 20 is stored, not the percentage shown.
        if(chdVolume) {
            for (String s : mId) {
                editor.putInt("keyVolume" + s, svolume);
            }
        }

        if(chdFadein) {
            for (String s : mId) {
                editor.putBoolean("keyfadein" + s, mFadeinperf.isChecked());
            }
        }

        if(chdFadeinspeed) {
            for (String s : mId) {
                editor.putString("keyfadeinspeed" + s, mFadeinspeedperf.getValue());
            }
        }

        if(chdMannerMode) {
            for (String s : mId) {
                editor.putString("keymanner" + s, mMannermodePref.getValue());
            }
        }

        if(chdVibe) {
            for (String s : mId) {
                editor.putString("keyvibrate" + s, mVibratePref.getValue());
            }
        }

        if(chdVibeMode) {
            for (String s : mId) {
                editor.putString("keyvibratemode" + s, mVibrateModePref.getValue());
            }
        }

        // The list value, which may be "-2" for custom, is stored together with the custom seconds
        // string.
        if(chdDuration) {
            for (String s : mId) {
                editor.putString("keyduration" + s, mDurationPref.getValue());
                editor.putString("keycustomduration" + s, scustomduration);
            }
        }

        if(chdScreenLight) {
            for (String s : mId) {
                editor.putString("keyscreenlight" + s, mScreenLightPref.getValue());
            }
        }

        if(chdStopButton) {
            for (String s : mId) {
                editor.putString("keystopbutton" + s, mStopButtonPref.getValue());
            }
        }

        if(chdSnoozeButton) {
            for (String s : mId) {
                editor.putString("keysnoozebutton" + s, mSnoozeButtonPref.getValue());
            }
        }

        if(chdSnooze) {
            for (String s : mId) {
                editor.putBoolean("keysnooze" + s, mSnoozePref.isChecked());
            }
        }

        // The list value and the interval in seconds are written together.
        if(chdSnoozeInter) {
            for (String s : mId) {
                editor.putString("keysnoozeinter" + s, mSnoozeinterPref.getValue());
                editor.putString("keycustomsnoozeinter" + s, scustomsnoozeinter);
            }
        }

        if(chdSnoozeTimes) {
            for (String s : mId) {
                editor.putString("keysnoozetimes" + s, mSnoozeTimesPref.getValue());
            }
        }

        if(chdSnoozeAlarmSound) {
            for (String s : mId) {
                editor.putBoolean("keysnoozealarmsound" + s, mSnoozeAlarmSoundPref.isChecked());
            }
        }

        // Each snooze sound has its own URI key and sound kind key, e.g. keysnoozealarmsound1-3
        // and keyalarmsoundid1-3 for id "3".
        if(chdSnoozeAlarmSoundPref1) {
            for (String s : mId) {
                editor.putString("keysnoozealarmsound1-" + s, ssnoozealarmsound1.toString());
                editor.putInt("keyalarmsoundid1-" + s, ssnoozesoundid1);
            }
        }

        if(chdSnoozeAlarmSoundPref2) {
            for (String s : mId) {
                editor.putString("keysnoozealarmsound2-" + s, ssnoozealarmsound2.toString());
                editor.putInt("keyalarmsoundid2-" + s, ssnoozesoundid2);
            }
        }

        if(chdSnoozeAlarmSoundPref3) {
            for (String s : mId) {
                editor.putString("keysnoozealarmsound3-" + s, ssnoozealarmsound3.toString());
                editor.putInt("keyalarmsoundid3-" + s, ssnoozesoundid3);
            }
        }
        // The commit happens before the alarms are rebuilt below, so values read from the default
        // preferences there already include these writes.
        editor.commit();

        // Only time and repeat changes affect scheduling; each id is loaded as an Alarm and
        // rescheduled through Alarms.setAlarm only if enabled.
        if(chdTime || chdRepeat) {
            for (String s : mId) {
                Alarm p = new Alarm(this, s);
                if (p.prefEnabled)Alarms.setAlarm(SetMultiAlarms.this, p);
            }
        }
    }

	/**
	 * Shows a digit keypad dialog for entering a time as three or four digits, e.g. "730" for 7:30
	 * or "0745" for 7:45. OK stays disabled until the digits form a valid time.
	 */
	private void showDirectTime() {
		final EditText txtMessage = new EditText(this);
		// Number input allows the system keyboard as well as the on-screen keys.
		txtMessage.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtMessage.setMaxLines(1);
		txtMessage.setTextSize(30f);
		txtMessage.setGravity(Gravity.CENTER);
		final TextView textview = new TextView(this);
		textview.setTextSize(30f);
		textview.setGravity(Gravity.CENTER);
		// Before any digit is entered the preview shows dashes in place of hour and minutes.
		textview.setText(getString(R.string.direct_time, "-", "--"));
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout display = new LinearLayout(this);
		display.setOrientation(LinearLayout.VERTICAL);
		display.setGravity(Gravity.CENTER);
		display.addView(textview,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		display.addView(txtMessage,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(this);
		text.setTextSize(18f);
		text.setGravity(Gravity.CENTER);
		text.setPadding(20, 0, 20, 10);
		text.setText(R.string.direct_time_note);
		display.addView(text);
		LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weights spread the keys evenly across each row.
		keyParams.weight = 1;

		Resources r = getResources();
		float density = r.getDisplayMetrics().density;
		Button button01x = new Button(this);
		tenKeyButtonSet(txtMessage, button01x, "1");
		button01x.setPadding(12, 8, 12, 20);
		// Key height is 70 density-independent units converted to pixels, rounded by adding 0.5.
		button01x.setHeight((int) (density * 70 + 0.5f));
		button01x.setTextSize(30f);
		Button button02x = new Button(this);
		tenKeyButtonSet(txtMessage, button02x, "2");
		button02x.setPadding(12, 8, 12, 20);
		button02x.setHeight((int) (density * 70 + 0.5f));
		button02x.setTextSize(30f);
		Button button03x = new Button(this);
		tenKeyButtonSet(txtMessage, button03x, "3");
		button03x.setPadding(12, 8, 12, 20);
		button03x.setHeight((int) (density * 70 + 0.5f));
		button03x.setTextSize(30f);
		Button button04x = new Button(this);
		tenKeyButtonSet(txtMessage, button04x, "4");
		button04x.setPadding(12, 8, 12, 20);
		button04x.setHeight((int) (density * 70 + 0.5f));
		button04x.setTextSize(30f);
		Button button05x = new Button(this);
		tenKeyButtonSet(txtMessage, button05x, "5");
		button05x.setPadding(12, 8, 12, 20);
		button05x.setHeight((int) (density * 70 + 0.5f));
		button05x.setTextSize(30f);
		LinearLayout buttonLine1 = new LinearLayout(this);
		buttonLine1.setOrientation(LinearLayout.HORIZONTAL);
		buttonLine1.setGravity(Gravity.CENTER);
		buttonLine1.setWeightSum(5);
		buttonLine1.addView(button01x, keyParams);
		buttonLine1.addView(button02x, keyParams);
		buttonLine1.addView(button03x, keyParams);
		buttonLine1.addView(button04x, keyParams);
		buttonLine1.addView(button05x, keyParams);

		Button button06x = new Button(this);
		tenKeyButtonSet(txtMessage, button06x, "6");
		button06x.setPadding(12, 8, 12, 20);
		button06x.setHeight((int) (density * 70 + 0.5f));
		button06x.setTextSize(30f);
		Button button07x = new Button(this);
		tenKeyButtonSet(txtMessage, button07x, "7");
		button07x.setPadding(12, 8, 12, 20);
		button07x.setHeight((int) (density * 70 + 0.5f));
		button07x.setTextSize(30f);
		Button button08x = new Button(this);
		tenKeyButtonSet(txtMessage, button08x, "8");
		button08x.setPadding(12, 8, 12, 20);
		button08x.setHeight((int) (density * 70 + 0.5f));
		button08x.setTextSize(30f);
		Button button09x = new Button(this);
		tenKeyButtonSet(txtMessage, button09x, "9");
		button09x.setPadding(12, 8, 12, 20);
		button09x.setHeight((int) (density * 70 + 0.5f));
		button09x.setTextSize(30f);
		Button button10x = new Button(this);
		tenKeyButtonSet(txtMessage, button10x, "0");
		button10x.setPadding(12, 8, 12, 20);
		button10x.setHeight((int) (density * 70 + 0.5f));
		button10x.setTextSize(30f);
		LinearLayout buttonLine2 = new LinearLayout(this);
		buttonLine2.setOrientation(LinearLayout.HORIZONTAL);
		buttonLine2.setGravity(Gravity.CENTER);
		buttonLine2.setWeightSum(5);
		buttonLine2.addView(button06x, keyParams);
		buttonLine2.addView(button07x, keyParams);
		buttonLine2.addView(button08x, keyParams);
		buttonLine2.addView(button09x, keyParams);
		buttonLine2.addView(button10x, keyParams);
		Button button11x = new Button(this);
		button11x.setText(R.string.clear);
		// A tap removes the last digit and moves the cursor to the end; on empty text it does
		// nothing.
		button11x.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = txtMessage.getText().toString();
				if (message.length() > 0) {
					txtMessage.setText(message.substring(0, message.length() - 1));
					txtMessage.setSelection(txtMessage.getText().length());
				}
			}
		});
		// A long press clears all digits, which disables OK through the text watcher.
		button11x.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				txtMessage.setText("");
				return true;
			}
		});
		Button button12x = new Button(this);
		button12x.setText(R.string.use_time_dial);
		LinearLayout buttonLine3 = new LinearLayout(this);
		buttonLine3.setOrientation(LinearLayout.HORIZONTAL);
		buttonLine3.setGravity(Gravity.CENTER);
		buttonLine3.setWeightSum(2);
		buttonLine3.addView(button11x, keyParams);
		buttonLine3.addView(button12x, keyParams);
		ll.addView(display);
		ll.addView(buttonLine1);
		ll.addView(buttonLine2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.setMargins(0, 20, 0, 20);
		ll.addView(buttonLine3, params);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);// Alertを表示
		ScrollView sv = new ScrollView(this);
		sv.addView(ll);
		dialog.setTitle(R.string.set_time);
		dialog.setView(sv);
		dialog.setIcon(R.drawable.ic_launcher_midiam);
		dialog.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String digits = txtMessage.getText().toString();
						// Three digits are one hour digit and two minute digits; four digits are
						// two of each. The watcher enables OK only for these lengths with valid
						// values.
						if (digits.length()==3) {
							mHour = Integer.parseInt(String.valueOf(digits.charAt(0)));
							mMinutes = Integer.parseInt(digits.substring(1, 3));
						} else if (digits.length()==4) {
							mHour = Integer.parseInt(digits.substring(0, 2));
							mMinutes = Integer.parseInt(digits.substring(2, 4));
						}
						// The summary is refreshed even when neither length matched, showing the
						// unchanged time.
						mTimePref.setSummary(Alarms.formatTimeforTimeSetting(SetMultiAlarms.this, mHour,
								mMinutes));
						chdTime = true;
					}
				});// 「OK」ボタンを追加する
		dialog.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});// 「キャンセル」ボタンを追加する

		// The OK button is looked up after show() and starts disabled, since the field is empty.
		final AlertDialog alert1 = dialog.create();
		alert1.show();
		final Button button = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setEnabled(false);
		// Switching back closes this dialog, opens the picker and stores TIME_DIRECT_INPUT as
		// false.
		button12x.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert1.cancel();
				showTimePicker();
				pref = PreferenceManager.getDefaultSharedPreferences(SetMultiAlarms.this);
				editor = pref.edit();
				editor.putBoolean("TIME_DIRECT_INPUT", false);
				editor.commit();
			}
		});

		// Each edit redraws the preview and decides whether OK is allowed; only lengths 3 and 4
		// can enable it.
		txtMessage.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String vstring = s.toString();
				// Lengths 0 to 2 fill the preview from the right with dashes, e.g. "7" shows "-"
				// and "-7".
				if (vstring.length() == 0) {
					textview.setText(getString(R.string.direct_time, "-", "--"));
					button.setEnabled(false);
				} else if (vstring.length() == 1) {
					textview.setText(getString(R.string.direct_time, "-", "-"
							+ vstring));
					button.setEnabled(false);
				} else if (vstring.length() == 2) {
					textview.setText(getString(R.string.direct_time, "-",
							vstring));
					button.setEnabled(false);
				} else if (vstring.length() == 3) {
					textview.setText(getString(R.string.direct_time,
							vstring.charAt(0), vstring.substring(1, 3)));

					// With three digits the single hour digit is always 0 to 9, so only the
					// minutes must be under 60: "730" is allowed and "775" is not.
					if (Integer.parseInt(vstring.substring(1, 3)) < 60) {
						button.setEnabled(true);
					} else {
						button.setEnabled(false);
					}
				} else if (vstring.length() == 4) {
					textview.setText(getString(R.string.direct_time,
							vstring.substring(0, 2), vstring.substring(2, 4)));
					// With four digits the hour must be under 24 and the minutes under 60: "2359"
					// is allowed and "2400" is not.
					if (Integer.parseInt(vstring.substring(0, 2)) < 24
							&& Integer.parseInt(vstring.substring(2, 4)) < 60) {
						button.setEnabled(true);
					} else {
						button.setEnabled(false);
					}
				} else {
					// Five or more digits disable OK.
					button.setEnabled(false);
				}
				alert1.show();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Makes a keypad button that appends its digit to the field and moves the cursor to the end.
	 */
	private void tenKeyButtonSet(final EditText txtMessage, Button button,
			final String buttonmes) {
		button.setText(buttonmes);
		// The callers set 30 right after, so this size is overwritten.
		button.setTextSize(24f);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtMessage.setText(txtMessage.getText() + buttonmes);
				txtMessage.setSelection(txtMessage.getText().length());
			}
		});
	}

	/**
	 * Returns the live mask itself, so changes through the result change mDaysOfWeek.
	 */
	private Alarm.DaysOfWeek getDaysOfWeek() {
		return mDaysOfWeek;
	}

	/**
	 * Shows a weekday multi-choice dialog; with fsdays set, OK then opens a second dialog for
	 * specified-day groups. Both call sites in this class pass false for spdays.
	 */
	private void chooseDaysOfWeek(Context context, final boolean fsdays,
			boolean spdays) {
		final CharSequence spnamelist[] = Alarm.getSPNameCharSeq(getApplicationContext());

		String[] ndays = new String[7];
		// getWeekdays is indexed by the Calendar day constants and has an empty index 0; the list
		// is reordered to start on Monday.
		String[] days = new DateFormatSymbols().getWeekdays();
		ndays[0] = days[Calendar.MONDAY];
		ndays[1] = days[Calendar.TUESDAY];
		ndays[2] = days[Calendar.WEDNESDAY];
		ndays[3] = days[Calendar.THURSDAY];
		ndays[4] = days[Calendar.FRIDAY];
		ndays[5] = days[Calendar.SATURDAY];
		ndays[6] = days[Calendar.SUNDAY];
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// day
		mNewDaysOfWeek.set(mDaysOfWeek);
		// The title names weekdays plus specified days when fsdays is set, weekdays plus the
		// second group name when spdays is set, and weekdays alone otherwise.
		if (fsdays) {
			builder.setTitle(getString(R.string.specification_week_and_specifieddays,
					getString(R.string.specified_days)));
		} else if (spdays) {
			builder.setTitle(getString(R.string.specification_week_and_specifieddays,
					spnamelist[1]));
		} else {
			builder.setTitle(R.string.specification_week);
		}
		// set elements
		builder.setMultiChoiceItems(ndays, mDaysOfWeek.getBooleanArray(),
				new DialogInterface.OnMultiChoiceClickListener() {
					// クリックされた項目番号 which を調べる
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// Clicks change only the scratch copy, so cancelling keeps mDaysOfWeek as
						// it was.
						mNewDaysOfWeek.set(which, isChecked);
					}
				});

		builder.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// On OK every non-weekday repeat kind is cleared and the chosen weekdays
						// are copied in.
						mSpecifyday = 0;
						mSpecifyeveryyearday = false;
						mEveryNdays = 0;
						mEveryNdaysrepeat = 0;
						mNthdaysrepeat = 0;
						mNthweekdayrepeat = 0;
						mDaysOfWeek.set(mNewDaysOfWeek);
						mDeleteafterdismiss = false;
						// Groups are cleared for every day, and for any weekday choice in plain
						// weekday mode; with fsdays and fewer than seven days they are kept for
						// the second dialog. Example: Mon and Wed without fsdays clears them.
						if (getDaysOfWeek().getCoded() == 127
								|| (getDaysOfWeek().getCoded() > 0 && !fsdays)) {
							onlySpecifieddays = false;
							onlySpecifieddays2 = false;
							onlySpecifieddays3 = false;
							onlySpecifieddays4 = false;
							onlySpecifieddays5 = false;
							onlySpecifieddays6 = false;
							onlySpecifieddays7 = false;
							onlySpecifieddays8 = false;
						}
						mRepeatPref.setSummary(mDaysOfWeek.toString(
								SetMultiAlarms.this, mDeleteafterdismiss,
								mSpecifyday, mSpecifyeveryyearday, mEveryNdays,
								mEveryNdaysrepeat, mNthdaysrepeat,
								mNthweekdayrepeat));
						// No weekday in plain weekday mode means no repeat, so the exclusions are
						// cleared and the except entry is disabled; otherwise it is enabled.
						if (getDaysOfWeek().getCoded() == 0 && !fsdays) {
							onlySpecifieddays = false;
							onlySpecifieddays2 = false;
							onlySpecifieddays3 = false;
							onlySpecifieddays4 = false;
							onlySpecifieddays5 = false;
							onlySpecifieddays6 = false;
							onlySpecifieddays7 = false;
							onlySpecifieddays8 = false;
							mSpecifiedDayPref.setEnabled(false);
							mSpecifiedDayPref
									.setLayoutResource(R.layout.custom_pref_layout_disable);
							sspecifiedday = false;
							sspecifiedday2 = false;
							sspecifiedday3 = false;
							sspecifiedday4 = false;
							sspecifiedday5 = false;
							sspecifiedday6 = false;
							sspecifiedday7 = false;
							sspecifiedday8 = false;
							mSpecifiedDayPref.setSummary(getExceptName());

							setDaysOfWeek(getDaysOfWeek());
						} else {
							mSpecifiedDayPref.setEnabled(true);
							mSpecifiedDayPref
									.setLayoutResource(layoutId);
						}
						// Every day leaves nothing to add, so the group dialog opens only for
						// fsdays with fewer than seven days.
						if (fsdays
								&& getDaysOfWeek().getCoded() != 127) {
							// Group names are taken from entries 0, 1 and 3 to 8, matching the
							// order of the eight flags.
							CharSequence sspnamelist[] = {
									spnamelist[0].toString(),
									spnamelist[1].toString(),
									spnamelist[3].toString(),
									spnamelist[4].toString(),
									spnamelist[5].toString(),
									spnamelist[6].toString(),
									spnamelist[7].toString(),
									spnamelist[8].toString() };
							// Starts from the current flags; clicks change only this array until
							// OK.
							final boolean sspvals[] = { onlySpecifieddays,
									onlySpecifieddays2, onlySpecifieddays3,
									onlySpecifieddays4, onlySpecifieddays5,
									onlySpecifieddays6, onlySpecifieddays7,
									onlySpecifieddays8 };

							AlertDialog.Builder builder = new AlertDialog.Builder(
									SetMultiAlarms.this);
							builder.setTitle(getString(R.string.specification_week_and_specifieddays,
									getString(R.string.specified_days)));

							builder.setMultiChoiceItems(sspnamelist, sspvals,
									new DialogInterface.OnMultiChoiceClickListener() {
										// リスト選択時に呼ばれるコールバックを登録

										public void onClick(
												DialogInterface dia, int which,
												boolean isChecked) {
											sspvals[which] = isChecked;
										}

									});
							builder.setPositiveButton(R.string.setting_ok_button,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// On OK the group flags are copied in and the summary
											// is rebuilt with their names.
											onlySpecifieddays = sspvals[0];
											onlySpecifieddays2 = sspvals[1];
											onlySpecifieddays3 = sspvals[2];
											onlySpecifieddays4 = sspvals[3];
											onlySpecifieddays5 = sspvals[4];
											onlySpecifieddays6 = sspvals[5];
											onlySpecifieddays7 = sspvals[6];
											onlySpecifieddays8 = sspvals[7];
											setDaysOfWeek(getDaysOfWeek());
											// No weekday and no group means no repeat, so the
											// exclusions are cleared and the except entry is
											// disabled.
											if (getDaysOfWeek().getCoded() == 0
													&& !onlySpecifieddays
													&& !onlySpecifieddays2
													&& !onlySpecifieddays3
													&& !onlySpecifieddays4
													&& !onlySpecifieddays5
													&& !onlySpecifieddays6
													&& !onlySpecifieddays7
													&& !onlySpecifieddays8) {
												sspecifiedday = false;
												sspecifiedday2 = false;
												sspecifiedday3 = false;
												sspecifiedday4 = false;
												sspecifiedday5 = false;
												sspecifiedday6 = false;
												sspecifiedday7 = false;
												sspecifiedday8 = false;
												mSpecifiedDayPref
														.setSummary(getExceptName());
												mSpecifiedDayPref.setEnabled(false);
												mSpecifiedDayPref
														.setLayoutResource(
																R.layout.custom_pref_layout_disable);
											}
										}
									});
							builder.setNegativeButton(R.string.setting_cancel_button,
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {
											// Cancelling keeps the old groups but applies the same
											// no-repeat check to the weekdays just chosen.
											if (getDaysOfWeek().getCoded() == 0
													&& !onlySpecifieddays
													&& !onlySpecifieddays2
													&& !onlySpecifieddays3
													&& !onlySpecifieddays4
													&& !onlySpecifieddays5
													&& !onlySpecifieddays6
													&& !onlySpecifieddays7
													&& !onlySpecifieddays8) {
												sspecifiedday = false;
												sspecifiedday2 = false;
												sspecifiedday3 = false;
												sspecifiedday4 = false;
												sspecifiedday5 = false;
												sspecifiedday6 = false;
												sspecifiedday7 = false;
												sspecifiedday8 = false;
												mSpecifiedDayPref
														.setSummary(getExceptName());
												mSpecifiedDayPref.setEnabled(false);
												mSpecifiedDayPref
														.setLayoutResource(
																R.layout.custom_pref_layout_disable);
											}
											setDaysOfWeek(getDaysOfWeek());
										}
									});
							builder.show();
						}
						// Raised on the weekday OK, whether or not the second dialog is confirmed.
						chdRepeat = true;
					}

				});
		builder.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}

				});
		builder.show();
	}

	// Stores the chosen days and updates the repeat summary, appending the specified-day names if any are selected.
	private void setDaysOfWeek(Alarm.DaysOfWeek daysOfWeek) {

		// The returned names are not used here; getSpecifyName fetches them again.
		Alarm.getSPNameCharSeq(getApplicationContext());

		// The scratch copy is synchronised as well, so the next weekday dialog starts from this
		// mask.
		mDaysOfWeek.set(daysOfWeek);
		mNewDaysOfWeek.set(daysOfWeek);

		// This summary stays for every day (127); the branches below replace it when groups are
		// set or the mask is partial.
		mRepeatPref.setSummary(daysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));

		// With no weekday, checked groups make the summary just the group names.
		if(getDaysOfWeek().getCoded() == 0){
			if((onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 || onlySpecifieddays4
					 || onlySpecifieddays5 || onlySpecifieddays6 || onlySpecifieddays7 || onlySpecifieddays8)){

				mRepeatPref.setSummary(getSpecifyName());
			}else{
				mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
			}
		}else if(getDaysOfWeek().getCoded() < 127){
			// With some weekdays and checked groups, the summary is the weekday text joined to the
			// group names by the day_concat string.
			if((onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 || onlySpecifieddays4
					 || onlySpecifieddays5 || onlySpecifieddays6 || onlySpecifieddays7 || onlySpecifieddays8)){

				mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat) + getString(R.string.day_concat) + getSpecifyName());
			}else{
				mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
			}
		}

	}

	// Joins the selected specified-day groups; custom names are used if any selected group was renamed,
	// otherwise the ordinal labels followed by the "specified days" suffix.
	private String getSpecifyName(){
		// Entries 0, 1 and 3 to 8 are read for groups 1 to 8; entry 2 is skipped.
		CharSequence[] aNames = Alarm.getSPNameCharSeq(getApplicationContext());
		String s1 = "";

		// If any checked group has a name other than its default, every checked group is listed by
		// name; otherwise ordinals are listed with the specified-days suffix.
		if( (onlySpecifieddays && !aNames[0].equals(getString(R.string.first_specified_days))) ||
				(onlySpecifieddays2 && !aNames[1].equals(getString(R.string.second_specified_days))) ||
				(onlySpecifieddays3 && !aNames[3].equals(getString(R.string.third_specified_days))) ||
				(onlySpecifieddays4 && !aNames[4].equals(getString(R.string.fourth_specified_days))) ||
				(onlySpecifieddays5 && !aNames[5].equals(getString(R.string.fifth_specified_days))) ||
				(onlySpecifieddays6 && !aNames[6].equals(getString(R.string.sixth_specified_days))) ||
				(onlySpecifieddays7 && !aNames[7].equals(getString(R.string.seventh_specified_days))) ||
				(onlySpecifieddays8 && !aNames[8].equals(getString(R.string.eighth_specified_days))) ){

			// Names are joined with ", ", e.g. groups 1 and 3 renamed "A" and "B" give "A, B".
			if(onlySpecifieddays){
				s1 = s1 + aNames[0];
			}
			if(onlySpecifieddays2){
				if("".equals(s1)){
					s1 = s1 + aNames[1];
				}else{
					s1 = s1 + ", " + aNames[1];
				}
			}
			if(onlySpecifieddays3){
				if("".equals(s1)){
					s1 = s1 + aNames[3];
				}else{
					s1 = s1 + ", " + aNames[3];
				}
			}
			if(onlySpecifieddays4){
				if("".equals(s1)){
					s1 = s1 + aNames[4];
				}else{
					s1 = s1 + ", " + aNames[4];
				}
			}
			if(onlySpecifieddays5){
				if("".equals(s1)){
					s1 = s1 + aNames[5];
				}else{
					s1 = s1 + ", " + aNames[5];
				}
			}
			if(onlySpecifieddays6){
				if("".equals(s1)){
					s1 = s1 + aNames[6];
				}else{
					s1 = s1 + ", " + aNames[6];
				}
			}
			if(onlySpecifieddays7){
				if("".equals(s1)){
					s1 = s1 + aNames[7];
				}else{
					s1 = s1 + ", " + aNames[7];
				}
			}
			if(onlySpecifieddays8){
				if("".equals(s1)){
					s1 = s1 + aNames[8];
				}else{
					s1 = s1 + ", " + aNames[8];
				}
			}

		}else{
			// Example: groups 1 and 3 with default names give the first and third ordinals joined
			// by ", " and followed by the specified_days text.
			if(onlySpecifieddays){
				s1 = s1 + getString(R.string.first);
			}
			if(onlySpecifieddays2){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.second);
				}else{
					s1 = s1 + ", " + getString(R.string.second);
				}
			}
			if(onlySpecifieddays3){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.third);
				}else{
					s1 = s1 + ", " + getString(R.string.third);
				}
			}
			if(onlySpecifieddays4){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.fourth);
				}else{
					s1 = s1 + ", " + getString(R.string.fourth);
				}
			}
			if(onlySpecifieddays5){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.fifth);
				}else{
					s1 = s1 + ", " + getString(R.string.fifth);
				}
			}
			if(onlySpecifieddays6){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.sixth);
				}else{
					s1 = s1 + ", " + getString(R.string.sixth);
				}
			}
			if(onlySpecifieddays7){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.seventh);
				}else{
					s1 = s1 + ", " + getString(R.string.seventh);
				}
			}
			if(onlySpecifieddays8){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.eighth);
				}else{
					s1 = s1 + ", " + getString(R.string.eighth);
				}
			}
			if(!"".equals(s1)){
				s1 = s1 + getString(R.string.specified_days);
			}

		}
		// With no checked group the result is empty.
		return s1;
	}

	// Builds the "except" summary from the excluded specified-day groups.
	private String getExceptName(){
		// Uses the same naming rule as getSpecifyName, on the except flags.
		CharSequence[] aNames = Alarm.getSPNameCharSeq(getApplicationContext());
		String s2 = "";

		// Custom names are used if any checked group was renamed; otherwise ordinal labels with
		// the specified-days suffix.
		if( (sspecifiedday && !aNames[0].equals(getString(R.string.first_specified_days))) ||
				(sspecifiedday2 && !aNames[1].equals(getString(R.string.second_specified_days))) ||
				(sspecifiedday3 && !aNames[3].equals(getString(R.string.third_specified_days))) ||
				(sspecifiedday4 && !aNames[4].equals(getString(R.string.fourth_specified_days))) ||
				(sspecifiedday5 && !aNames[5].equals(getString(R.string.fifth_specified_days))) ||
				(sspecifiedday6 && !aNames[6].equals(getString(R.string.sixth_specified_days))) ||
				(sspecifiedday7 && !aNames[7].equals(getString(R.string.seventh_specified_days))) ||
				(sspecifiedday8 && !aNames[8].equals(getString(R.string.eighth_specified_days))) ){

			if(sspecifiedday){
				s2 = s2 + aNames[0];
			}
			if(sspecifiedday2){
				if("".equals(s2)){
					s2 = s2 + aNames[1];
				}else{
					s2 = s2 + ", " + aNames[1];
				}
			}
			if(sspecifiedday3){
				if("".equals(s2)){
					s2 = s2 + aNames[3];
				}else{
					s2 = s2 + ", " + aNames[3];
				}
			}
			if(sspecifiedday4){
				if("".equals(s2)){
					s2 = s2 + aNames[4];
				}else{
					s2 = s2 + ", " + aNames[4];
				}
			}
			if(sspecifiedday5){
				if("".equals(s2)){
					s2 = s2 + aNames[5];
				}else{
					s2 = s2 + ", " + aNames[5];
				}
			}
			if(sspecifiedday6){
				if("".equals(s2)){
					s2 = s2 + aNames[6];
				}else{
					s2 = s2 + ", " + aNames[6];
				}
			}
			if(sspecifiedday7){
				if("".equals(s2)){
					s2 = s2 + aNames[7];
				}else{
					s2 = s2 + ", " + aNames[7];
				}
			}
			if(sspecifiedday8){
				if("".equals(s2)){
					s2 = s2 + aNames[8];
				}else{
					s2 = s2 + ", " + aNames[8];
				}
			}

		}else{
			if(sspecifiedday){
				s2 = s2 + getString(R.string.first);
			}
			if(sspecifiedday2){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.second);
				}else{
					s2 = s2 + ", " + getString(R.string.second);
				}
			}
			if(sspecifiedday3){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.third);
				}else{
					s2 = s2 + ", " + getString(R.string.third);
				}
			}
			if(sspecifiedday4){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.fourth);
				}else{
					s2 = s2 + ", " + getString(R.string.fourth);
				}
			}
			if(sspecifiedday5){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.fifth);
				}else{
					s2 = s2 + ", " + getString(R.string.fifth);
				}
			}
			if(sspecifiedday6){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.sixth);
				}else{
					s2 = s2 + ", " + getString(R.string.sixth);
				}
			}
			if(sspecifiedday7){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.seventh);
				}else{
					s2 = s2 + ", " + getString(R.string.seventh);
				}
			}
			if(sspecifiedday8){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.eighth);
				}else{
					s2 = s2 + ", " + getString(R.string.eighth);
				}
			}
			if(!"".equals(s2)){
				s2 = s2 + getString(R.string.specified_days);
			}

		}

		// With no group excluded the not_except text is returned; otherwise the list is wrapped in
		// the except_from text.
		if("".equals(s2)){
			return getString(R.string.not_except);
		}else{
			return getString(R.string.except_from,s2);
		}
	}

    /*
     * Get specified day
     */

    private void specifyDay() {
        // Shows a date picker for a one-time or yearly alarm day. OK accepts dates from tomorrow
        // up to two years and one day ahead, and the calendar button hands the same range to
        // GetCalendar.
        AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
        builder.setTitle(R.string.specification_day);
        TextView msg1 = new TextView(SetMultiAlarms.this);//TextView
        msg1.setTextSize(17.0f);//TextView font size
        msg1.setText(getText(R.string.specification_day_message).toString());//TextView contents

        // The picker starts on tomorrow, the earliest day accepted.
        final DatePicker datep = new DatePicker(this);
        Calendar current2 = Calendar.getInstance();//earliest selectable day (tomorrow)
        current2.setTimeInMillis(System.currentTimeMillis());//initialize Calendar
        // Tomorrow at local midnight is the lower bound, so today cannot be chosen.
        current2.add(Calendar.DATE, 1);
        current2.set(Calendar.HOUR_OF_DAY, 0);
        current2.set(Calendar.MINUTE, 0);
        current2.set(Calendar.SECOND, 0);
        current2.set(Calendar.MILLISECOND, 0);

        int year = current2.get(Calendar.YEAR);
        int month = current2.get(Calendar.MONTH);
        int day = current2.get(Calendar.DAY_OF_MONTH);

        datep.updateDate(year, month, day);
        LinearLayout ll = new LinearLayout(this);
        ll.addView(datep);
        // Adding the two gravity flags combines them, as they use separate bits.
        ll.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        datep.setCalendarViewShown(false);
        ll.setPadding(0, -60, 0, -50);

        final TextView msg2 = new TextView(this);
        Date date3 = current2.getTime();
        java.text.DateFormat mediumDf =
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        // "EEE" adds the short weekday name after the medium date.
        SimpleDateFormat dayformat = new SimpleDateFormat("EEE", Locale.getDefault());
        String in2 = mediumDf.format(date3);
        String dayin2 = dayformat.format(date3);
        msg2.setText(in2+" "+dayin2);
        //display selected day
        msg2.setTextSize(24.0f); //font size
        msg2.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);

        // The checkbox value becomes mSpecifyeveryyearday on OK, or is passed to GetCalendar by
        // the calendar button.
        final CheckBox repeatyearday = new CheckBox(this);
        repeatyearday.setText(R.string.set_every_years);
        LinearLayout checkboxone = new LinearLayout(this);
        checkboxone.addView(repeatyearday);
        checkboxone.setPadding(0, 20, 0, 20);

        final Button buttonilink = new Button(this);
        buttonilink.setText(getString(R.string.calendar_button));
        LinearLayout hr1 = new LinearLayout(this);
        hr1.setOrientation(LinearLayout.VERTICAL);
        hr1.addView(msg1); //header
        hr1.addView(ll);  // date picker
        hr1.addView(msg2); //selected day
        hr1.addView(checkboxone); //Every year
        hr1.addView(buttonilink); //Calendar intent

        hr1.setPadding(30, 10, 30, 10);
        hr1.setGravity(Gravity.CENTER);

        // The upper bound is two years and one day from now at local midnight.
        Calendar later2 = Calendar.getInstance();//latest selectable day
        later2.setTimeInMillis(System.currentTimeMillis());//initialize Calendar
        later2.add(Calendar.YEAR, 2);
        later2.add(Calendar.DATE,1);
        later2.set(Calendar.HOUR_OF_DAY, 0);
        later2.set(Calendar.MINUTE, 0);
        later2.set(Calendar.SECOND, 0);
        later2.set(Calendar.MILLISECOND, 0);
        final Calendar sCalendar = later2;


        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(hr1);

        builder.setView(scrollView);
        // On OK the picked day is rebuilt at local midnight and checked against both bounds,
        // inclusive.
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            // OK button is clicked
            public void onClick(DialogInterface arg0, int arg1) {
                datep.clearFocus();
                int year1 = datep.getYear(); // get new year
                int month1 =  datep.getMonth(); // get new month
                int day1 = datep.getDayOfMonth(); // get new day of month

                // The Date constructor takes the year minus 1900 and a month from 0, and gives
                // local midnight of that day.
                Date date2 = new Date(year1-1900, month1, day1);  // initialize date form
                Calendar cal2 = Calendar.getInstance();//Calendar
                cal2.setTime(date2); //Date to Calendar

                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(date2);
                if(current2.getTimeInMillis() <= cal2.getTimeInMillis() &&
                        sCalendar.getTimeInMillis() >= cal2.getTimeInMillis()) {
                    // An in-range date clears every other repeat kind and all group and except
                    // flags, and disables the except entry, because a single date has no days to
                    // exclude.
                    mEveryNdays = 0;
                    mEveryNdaysrepeat = 0;
                    mDaysOfWeek.set(0);
                    mDeleteafterdismiss = false;
                    mNthdaysrepeat = 0;
                    mNthweekdayrepeat = 0;
                    onlySpecifieddays = false;
                    onlySpecifieddays2 = false;
                    onlySpecifieddays3 = false;
                    onlySpecifieddays4 = false;
                    onlySpecifieddays5 = false;
                    onlySpecifieddays6 = false;
                    onlySpecifieddays7 = false;
                    onlySpecifieddays8 = false;
                    mSpecifiedDayPref.setEnabled(false);
                    mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_default);
                    sspecifiedday = false;
                    sspecifiedday2 = false;
                    sspecifiedday3 = false;
                    sspecifiedday4 = false;
                    sspecifiedday5 = false;
                    sspecifiedday6 = false;
                    sspecifiedday7 = false;
                    sspecifiedday8 = false;

                    mSpecifiedDayPref.setSummary(getExceptName());
                    // The date is stored as milliseconds at local midnight.
                    mSpecifyday = cal3.getTimeInMillis();
                    mSpecifyeveryyearday = repeatyearday.isChecked();
                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    chdRepeat = true;
                    // A one-time date asks whether to delete the alarm after dismissal; only the
                    // second item sets it, so dismissing the choice keeps false.
                    if(!mSpecifyeveryyearday) {
                        final String[] items = {getString(R.string.delete_after_dismiss_a), getString(R.string.delete_after_dismiss_b)};

                        new AlertDialog.Builder(SetMultiAlarms.this)
                                .setTitle(R.string.never)
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 1) {
                                            mDeleteafterdismiss = true;
                                            mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                        }
                                    }
                                }).show();
                    }
                } else {
                    // selected day is out of range
                    new AlertDialog.Builder(SetMultiAlarms.this)
                            .setMessage(R.string.specification_day_over_message)
                            .setTitle(R.string.specification_day_over)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
        });
        // Cancel changes nothing.
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            // cancel: do nothing
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        final AlertDialog alertDialog = builder.create();//AlertDialog shown
        alertDialog.show();


        // Each date change rewrites the preview with the medium date and short weekday.
        DatePicker.OnDateChangedListener listenerd = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker arg0, int year1, int month1,
                                      int day1) {
                Date date2 = new Date(year1- 1900, month1, day1);
                java.text.DateFormat mediumDf = DateFormat.getDateInstance
                        (DateFormat.MEDIUM, Locale.getDefault());
                SimpleDateFormat dayformat = new SimpleDateFormat("EEE",
                        Locale.getDefault());
                String in2 = mediumDf.format(date2);
                String dayin2 = dayformat.format(date2);
                msg2.setText(in2 + " " + dayin2);
                alertDialog.show();
            }
        };

        // init sets the date again and attaches the listener, so later changes update the preview.
        datep.init(year, month, day, listenerd);

        // Opens GetCalendar with the picked day, both bounds, id 0 and the yearly flag; the result
        // arrives in onActivityResult under REQUEST_CODE_CALENDAR_PICKER, and this dialog is
        // closed.
        buttonilink.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), GetCalendar.class);
                int year1 = datep.getYear(); // get new year
                int month1 =  datep.getMonth(); // get new month
                int day1 = datep.getDayOfMonth(); // get new day of month

                Date date2 = new Date(year1-1900, month1, day1);  // initialize date form
                Calendar cal2 = Calendar.getInstance();//Calendar
                cal2.setTime(date2); //Date to Calendar

                i.putExtra("CALENDAR_CURRENT_DAY", cal2.getTimeInMillis());
                i.putExtra("CALENDAR_START_DAY", current2.getTimeInMillis());
                i.putExtra("CALENDAR_END_DAY", sCalendar.getTimeInMillis());
                i.putExtra("GET_CALENDAR_ID", 0);
                i.putExtra("keyspecifyeveryyearday",repeatyearday.isChecked());
                startActivityForResult(i, REQUEST_CODE_CALENDAR_PICKER);
                alertDialog.cancel();
            }
        });

    }

    /*
     * Get every N days
     */

    private void getEveryNdays() {
        // Shows a start date and a spinner for an interval of 2 to 100 days. OK accepts start
        // dates from today to one year ahead, and the calendar button hands the same range to
        // GetCalendar.
        AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
        builder.setTitle(R.string.every_N_days);

        TextView msg1 = new TextView(SetMultiAlarms.this);//TextView
        msg1.setTextSize(17.0f);//TextView font size
        msg1.setText(getString(R.string.everyNdays_message));//TextView contents

        final DatePicker datep = new DatePicker(this);
        // Unlike specifyDay, today at local midnight is the lower bound and the starting value.
        Calendar current2 = Calendar.getInstance();//current day to compare
        current2.setTimeInMillis(System.currentTimeMillis());//initialize Calendar
        current2.set(Calendar.HOUR_OF_DAY, 0);
        current2.set(Calendar.MINUTE, 0);
        current2.set(Calendar.SECOND, 0);
        current2.set(Calendar.MILLISECOND, 0);

        int year = current2.get(Calendar.YEAR);
        int month = current2.get(Calendar.MONTH);
        int day = current2.get(Calendar.DAY_OF_MONTH);

        datep.updateDate(year, month, day);
        LinearLayout ll = new LinearLayout(this);
        ll.addView(datep);
        ll.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        datep.setCalendarViewShown(false);
        ll.setPadding(0, -60, 0, -50);

        final TextView msg2 = new TextView(this);
        Date date3 = current2.getTime();
        java.text.DateFormat mediumDf =
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        SimpleDateFormat dayformat = new SimpleDateFormat(" EEE ", Locale.getDefault());
        String in2 = mediumDf.format(date3);
        String dayin2 = dayformat.format(date3);
        // The preview wraps the date and weekday in the "from" text.
        msg2.setText(getString(R.string.from, in2+dayin2));
        //display selected day
        msg2.setTextSize(24.0f); //font size
        msg2.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);

        // Spinners are themed with the device default theme so they are drawn in that style in
        // this dialog.
        final Spinner endSpinner = new Spinner(new ContextThemeWrapper(
                this, android.R.style.Theme_DeviceDefault));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Entries cover intervals 2 to 100, so position p means p + 2 days.
        for(int i = 2; i<101;i++){
            adapter.add(getString(R.string.everyNdays_goto, i));
        }

        final TextView msg3 = new TextView(this);
        msg3.setText(getString(R.string.everyNdays_end_message));
        msg3.setTextSize(18.0f); //font size
        msg3.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);

        endSpinner.setAdapter(adapter);
        LinearLayout sllr = new LinearLayout(this);
        sllr.addView(endSpinner, new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        sllr.setPadding(0, 30, 0, 30);

        final Button buttonilink = new Button(this);
        buttonilink.setText(getString(R.string.calendar_button));
        LinearLayout hr1 = new LinearLayout(this);
        hr1.addView(buttonilink, new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hr1.setPadding(0, 20, 0, 10);

        LinearLayout hr2 = new LinearLayout(this);
        hr2.setOrientation(LinearLayout.VERTICAL);
        hr2.addView(msg1); //header
        hr2.addView(ll);  // date picker
        hr2.addView(msg2); //start day
        hr2.addView(sllr); //interval spinner
        hr2.addView(msg3); //interval message
        hr2.addView(hr1); //Calendar intent

        hr2.setPadding(30, 10, 30, 10);
        hr2.setGravity(Gravity.CENTER);

        // The upper bound is one year from now at local midnight.
        Calendar later2 = Calendar.getInstance();//latest selectable day
        later2.setTimeInMillis(System.currentTimeMillis());//initialize Calendar
        later2.add(Calendar.YEAR, 1);
        later2.set(Calendar.HOUR_OF_DAY, 0);
        later2.set(Calendar.MINUTE, 0);
        later2.set(Calendar.SECOND, 0);
        later2.set(Calendar.MILLISECOND, 0);
        final Calendar sCalendar = later2;


        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(hr2);

        builder.setView(scrollView);
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            // OK button is clicked
            public void onClick(DialogInterface arg0, int arg1) {
                datep.clearFocus();
                int year1 = datep.getYear(); // get new year
                int month1 =  datep.getMonth(); // get new month
                int day1 = datep.getDayOfMonth(); // get new day of month

                Date date2 = new Date(year1-1900, month1, day1);  // initialize date form
                Calendar cal2 = Calendar.getInstance();//Calendar
                cal2.setTime(date2); //Date to Calendar

                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(date2);
                // Both bounds are inclusive.
                if(current2.getTimeInMillis() <= cal2.getTimeInMillis() &&
                        sCalendar.getTimeInMillis() >= cal2.getTimeInMillis()) {
                    mDaysOfWeek.set(0);
                    mDeleteafterdismiss = false;
                    onlySpecifieddays = false;
                    onlySpecifieddays2 = false;
                    onlySpecifieddays3 = false;
                    onlySpecifieddays4 = false;
                    onlySpecifieddays5 = false;
                    onlySpecifieddays6 = false;
                    onlySpecifieddays7 = false;
                    onlySpecifieddays8 = false;
                    // Every-N-days recurs, so the except entry is enabled and the other repeat
                    // kinds are cleared.
                    mSpecifiedDayPref.setEnabled(true);
                    mSpecifiedDayPref.setLayoutResource(layoutId);
                    mSpecifyday = 0;
                    mSpecifyeveryyearday = false;
                    mNthdaysrepeat = 0;
                    mNthweekdayrepeat = 0;

                    // The start is stored as milliseconds at local midnight.
                    mEveryNdays = cal3.getTimeInMillis();
                    // Example: position 0 gives an interval of 2 days and position 98 gives 100.
                    mEveryNdaysrepeat = endSpinner.getSelectedItemPosition() + 2;

                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    chdRepeat = true;
                } else {
                    // selected day is out of range
                    new AlertDialog.Builder(SetMultiAlarms.this)
                            .setMessage(R.string.everyNdays_over_message)
                            .setTitle(R.string.specification_day_over)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            // cancel: do nothing
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        final AlertDialog alertDialog = builder.create();//AlertDialog shown
        alertDialog.show();


        DatePicker.OnDateChangedListener listenerd = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker arg0, int year1, int month1,
                                      int day1) {
                Date date2 = new Date(year1- 1900, month1, day1);
                java.text.DateFormat mediumDf = DateFormat.getDateInstance
                        (DateFormat.MEDIUM, Locale.getDefault());
                SimpleDateFormat dayformat = new SimpleDateFormat(" EEE ",
                        Locale.getDefault());
                String in2 = mediumDf.format(date2);
                String dayin2 = dayformat.format(date2);
                msg2.setText(getString(R.string.from, in2 + dayin2));
                alertDialog.show();
            }
        };

        datep.init(year, month, day, listenerd);

        endSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Spinner selectedSpinner = (Spinner) parent;
                int item = selectedSpinner.getSelectedItemPosition();
                // The message shows the interval for the chosen position, e.g. position 5 shows 7.
                msg3.setText(getString(R.string.everyNdays_end_message, item + 2));
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens GetCalendar with the picked day, both bounds and id 1; the start and interval come
        // back under REQUEST_CODE_CALENDAR_PICKER2, and this dialog is closed.
        buttonilink.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), GetCalendar.class);
                int year1 = datep.getYear(); // get new year
                int month1 =  datep.getMonth(); // get new month
                int day1 = datep.getDayOfMonth(); // get new day of month

                Date date2 = new Date(year1-1900, month1, day1);  // initialize date form
                Calendar cal2 = Calendar.getInstance();//Calendar
                cal2.setTime(date2); //Date to Calendar

                i.putExtra("CALENDAR_CURRENT_DAY", cal2.getTimeInMillis());
                i.putExtra("CALENDAR_START_DAY", current2.getTimeInMillis());
                i.putExtra("CALENDAR_END_DAY", sCalendar.getTimeInMillis());
                i.putExtra("GET_CALENDAR_ID", 1);
                startActivityForResult(i, REQUEST_CODE_CALENDAR_PICKER2);
                alertDialog.cancel();
            }
        });
    }

    /*
     * Get Nth days
     */

    private void getNthdays() {
        // Lists days 1 to 31 and then the last day of the month; picking one sets it as the only
        // repeat kind.
        String[] items = new String[32];
        for(int i=0; i<31; i++) {
            items[i] = getString(R.string.nth_day_items, i+1);
        }
        items[31] = getString(R.string.last_day_of_the_month);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nth_day_of_every_month)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions map to days 1 to 31, and the last-day item, position 31, is
                        // stored as 32.
                        mNthdaysrepeat = which + 1;
                        mNthweekdayrepeat = 0;
                        mDaysOfWeek.set(0);
                        mDeleteafterdismiss = false;
                        onlySpecifieddays = false;
                        onlySpecifieddays2 = false;
                        onlySpecifieddays3 = false;
                        onlySpecifieddays4 = false;
                        onlySpecifieddays5 = false;
                        onlySpecifieddays6 = false;
                        onlySpecifieddays7 = false;
                        onlySpecifieddays8 = false;
                        // This kind recurs, so the except entry is enabled.
                        mSpecifiedDayPref.setEnabled(true);
                        mSpecifiedDayPref.setLayoutResource(layoutId);
                        mSpecifyday = 0;
                        mSpecifyeveryyearday = false;
                        mEveryNdays = 0;
                        mEveryNdaysrepeat = 0;

                        mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                        chdRepeat = true;

                    }
                })
                .show();
    }

    /**
     * Shows one spinner for the week of the month (five ordinals and "last") and one for the
     * weekday; OK stores both as one code and makes it the only repeat kind.
     */
    private void getNthweeks() {
//Nth weeks repeat dialog setting

		AlertDialog.Builder nthweekbuilder = new AlertDialog.Builder(this);
        nthweekbuilder.setTitle(R.string.nth_weekday_of_every_month);

        // The first five items of this array label the ordinal spinner; the preview below also
        // indexes it with the ordinal position.
        String itemList[] = getResources().getStringArray(R.array.nth_week_days_of_every_month);
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        for(int i=0; i<5; i++){
            adapter.add(getString(R.string.nth_weekday_items, itemList[i]));
        }
        // "Last" becomes position 5, after the five ordinals.
        adapter.add(getString(R.string.last));

        final Spinner spnNth = new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        spnNth.setAdapter(adapter);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String itemList2[] = getResources().getStringArray(R.array.nth_week_days);

        for(int i=0; i<7; i++){
            adapter2.add(itemList2[i]);
        }

        final Spinner spnNth2 = new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        spnNth2.setAdapter(adapter2);

        final TextView tvNth = new TextView(this);
        tvNth.setTextSize(24);
        tvNth.setGravity(Gravity.CENTER);
        tvNth.setText(getString(R.string.nth_weekday_items, itemList[1])+itemList2[1]);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,30,0,30);
        LinearLayout layout1 = new LinearLayout(this);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.addView(spnNth, params);
        layout1.addView(spnNth2, params);
        layout1.addView(tvNth);
        layout1.setPadding(30,5,30,5);
        nthweekbuilder.setView(layout1);

        nthweekbuilder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mDaysOfWeek.set(0);
                        mDeleteafterdismiss = false;
                        onlySpecifieddays = false;
                        onlySpecifieddays2 = false;
                        onlySpecifieddays3 = false;
                        onlySpecifieddays4 = false;
                        onlySpecifieddays5 = false;
                        onlySpecifieddays6 = false;
                        onlySpecifieddays7 = false;
                        onlySpecifieddays8 = false;
                        mSpecifiedDayPref.setEnabled(true);
                        mSpecifiedDayPref.setLayoutResource(layoutId);
                        mSpecifyday = 0;
                        mSpecifyeveryyearday = false;
                        mNthdaysrepeat = 0;
                        // Coded as (ordinal position + 1) * 10 + weekday position: position 1 with
                        // weekday position 3 gives 23, and "last" with weekday 0 gives 60.
                        mNthweekdayrepeat = (spnNth.getSelectedItemPosition()+1)*10+spnNth2.getSelectedItemPosition();
                        mEveryNdays = 0;
                        mEveryNdaysrepeat = 0;
                        mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday,
                        		mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                        chdRepeat = true;
                    }
		});

		nthweekbuilder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
		});
		final AlertDialog alertDialog = nthweekbuilder.create();
		alertDialog.show();

        spnNth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
                // Both spinners refresh the preview from their current positions, so it always
                // shows the pair that OK will store.
                tvNth.setText(getString(R.string.nth_weekday_summary, itemList[spnNth.getSelectedItemPosition()], itemList2[spnNth2.getSelectedItemPosition()]));
                alertDialog.show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnNth2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
                tvNth.setText(getString(R.string.nth_weekday_summary, itemList[spnNth.getSelectedItemPosition()], itemList2[spnNth2.getSelectedItemPosition()]));
                alertDialog.show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}

    /**
     * Shows a multi-choice dialog of specified-day groups to exclude from the repeat; OK copies
     * the choices into the except flags and refreshes the summary.
     */
    private void specifiedDayPrefChange() {
        CharSequence[] spname = Alarm.getSPNameCharSeq(getApplicationContext());

        // Group names come from entries 0, 1 and 3 to 8, the same mapping as the other group
        // dialogs.
        String[] items = {getString(R.string.except_from, spname[0]),
                getString(R.string.except_from, spname[1]),
                getString(R.string.except_from, spname[3]),
                getString(R.string.except_from, spname[4]),
                getString(R.string.except_from, spname[5]),
                getString(R.string.except_from, spname[6]),
                getString(R.string.except_from, spname[7]),
                getString(R.string.except_from, spname[8])};

        // Starts from the current except flags; clicks change only this array until OK.
        final boolean[] values = new boolean[] {sspecifiedday,sspecifiedday2,sspecifiedday3,
                sspecifiedday4,sspecifiedday5,sspecifiedday6,sspecifiedday7,sspecifiedday8};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.except_specifiedday);
		builder.setMultiChoiceItems(items, values, new DialogInterface.OnMultiChoiceClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		        values[which] = isChecked;
		    }
		});
		builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	sspecifiedday = values[0];
		    	sspecifiedday2 = values[1];
		    	sspecifiedday3 = values[2];
		    	sspecifiedday4 = values[3];
		    	sspecifiedday5 = values[4];
		    	sspecifiedday6 = values[5];
		    	sspecifiedday7 = values[6];
		    	sspecifiedday8 = values[7];
		        mSpecifiedDayPref.setSummary(getExceptName());
		        // Raised only on OK, so cancelling saves no exclusion change.
		        chdSpecifiedDay = true;
		    }
		});
		builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		final AlertDialog ad = builder.create();
		ad.show();
    }

    /**
     * Returns true when it has just asked for access and false when the needed permission is
     * already held. Below API 33 it checks write access to external storage; from API 33 it checks
     * READ_MEDIA_AUDIO.
     */
    private boolean checkPermission() {
    	if(Build.VERSION.SDK_INT < 33){
	        // Check if we have write permission
	        int writePermission = ContextCompat.checkSelfPermission(
				this,
	            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    	    // When write access is missing, both storage permissions are requested together.
    	    if (writePermission != PackageManager.PERMISSION_GRANTED) {
    	        // We don't have permission so prompt the user
    	        ActivityCompat.requestPermissions(
    	            this,
    	            PERMISSIONS_STORAGE,
    	            REQUEST_EXTERNAL_STORAGE
    	        );
				return true;
    	    }
    	}else{
			// From API 33 only READ_MEDIA_AUDIO is checked and requested.
			List<String> needPermissionList = new ArrayList<>();
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)!=PackageManager.PERMISSION_GRANTED){
				needPermissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
			}

			if (!needPermissionList.isEmpty()){
				ActivityCompat.requestPermissions(
					this,
					needPermissionList.toArray(new String[0]),
					REQUEST_EXTERNAL_STORAGE
				);
				return true;
			}
    	}
		// Reaching here means the permission is held, so callers open the picker at once.
		return false;
    }

	/**
	 * @param requestCode 	  always 1
	 * @param permissions	  requested permissions
	 * @param grantResults	  PERMISSION_GRANTED or PERMISSION_DENIED
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only results for REQUEST_EXTERNAL_STORAGE are handled; an empty result array means the
		// request was interrupted, and nothing happens.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_EXTERNAL_STORAGE) {
			if (grantResults.length > 0) {
				// If any permission was denied the menu is not reopened; otherwise the sound menu
				// parked in alarmSoundPrefInt opens again.
				if (!checkGrantResults(grantResults)) {
					// When the system says a rationale should be shown, a plain notice is shown;
					// otherwise a dialog offers to open this app's settings page.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.need_permission_title)
								.setMessage(getString(R.string.cant_use_without_permission))
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					} else {
						new AlertDialog.Builder(this)
								.setTitle(R.string.need_permission_title)
								.setMessage(R.string.need_permission_message)
								.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(
												Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
												Uri.parse("package:" + getPackageName())
										);
										// A new task flag starts the settings screen in its own
										// task.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								})
								.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					}
				} else {
					mAlarmSoundPrefChange(alarmSoundPrefInt);
				}
			}
		}
	}

	/**
	 * True only when every result is PERMISSION_GRANTED; an empty array throws
	 * IllegalArgumentException, which the caller avoids by checking the length first.
	 */
	public static boolean checkGrantResults(int[] grantResults) {
		if (grantResults.length == 0) {
			throw new IllegalArgumentException("grantResults is empty");
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

    /**
     * Accepts every change as is.
     */
    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        return true;
    }
}
