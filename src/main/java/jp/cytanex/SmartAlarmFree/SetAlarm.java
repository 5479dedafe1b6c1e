/*
 * Edits one alarm on a preference screen, then saves, schedules or deletes it. onCreate first
 * registers a listener on every preference and picks the text-colour layout. Then loadAlarm copies
 * the stored alarm for pId into fields, and createPrefs pushes those fields into the widgets, so
 * loadAlarm has to run first. Dialogs, and the picker activities whose results come back through
 * onActivityResult, change the fields and summaries while the screen is open; request codes
 * combine a sound slot (0, 10, 20, 30) with a picker kind. The Done button calls saveAlarm, which
 * writes every value under mId, and then schedules the alarm unless its id is 11, 12 or the
 * default value. updateCurrentPerfs copies the unsaved widget values into static fields, read
 * through static getters, just before the test activity starts.
 */
package jp.cytanex.SmartAlarmFree;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Alarm settings screen. Holds the preference widgets and the alarm state being edited.
 */
public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener,
        Preference.OnPreferenceChangeListener {
    /**
     * Default SharedPreferences of the app. It is reassigned in several handlers, but always to
     * the same default store; saveAlarm, callTest and the first-alarm flag all write through it.
     */
    private SharedPreferences pref;
    /**
     * Shared editor. Each writer calls pref.edit() again before its puts and ends with commit(),
     * so no batch of changes crosses from one handler to another.
     */
    private SharedPreferences.Editor editor;
    /**
     * Last ringtone resolved in onActivityResult for a ringtone or content pick. It is kept for
     * reference only; summaries are set right when it is resolved.
     */
    private Ringtone ringtone;
    /**
     * mId is the key suffix the alarm is saved and scheduled under. sGroup is the stored group
     * value that createPrefs selects in the group list.
     */
    private String mId, sGroup;
    /**
     * Start date, in milliseconds at local midnight, of the every-N-days repeat; 0 means that mode
     * is off. Every repeat-mode dialog zeroes it unless it is the mode being chosen.
     */
    private long mEveryNdays;
    /**
     * Interval of the every-N-days repeat, 2 to 100 days, taken from spinner position + 2. It is
     * only meaningful while mEveryNdays is non-zero.
     */
    private int mEveryNdaysrepeat;
    /**
     * One-time or yearly date in milliseconds at local midnight; 0 means no specific date.
     * createPrefs disables the exclusion preference whenever this is non-zero.
     */
    private long mSpecifyday;
    /**
     * Day-of-month repeat: 1 to 31 for that day of each month, 32 for the last day, and 0 when
     * off. getNthdays stores the list index + 1.
     */
    private int mNthdaysrepeat;
    /**
     * Nth-weekday repeat packed as tens = week number (1 to 5, 6 for "last") and ones = weekday
     * spinner position (0 to 6). For example, the third week at position 4 is 34; 0 means off.
     */
    private int mNthweekdayrepeat;
    /**
     * True when mSpecifyday repeats every year. In that case the delete-after-dismiss question is
     * not asked.
     */
    private boolean mSpecifyeveryyearday;
    /**
     * Whether a non-repeating alarm is removed after it is dismissed. Every repeat-mode change
     * resets it to false, and only the "never" and one-date flows can set it true.
     */
    private boolean mDeleteafterdismiss;
    /**
     * Main alarm sound. How this URI is read depends on salarmsoundid: a ringtone URI or "default"
     * for 0, a numeric id string for playlist, artist or album, a folder path for 4, "all_rundom"
     * for 5.
     */
    private Uri salarm;
    /**
     * Static copy of the sound string set by updateCurrentPerfs. getCalarm resolves it to a
     * playable song, while getCalarmKlaxon returns it raw.
     */
    private static String calarm="";
    /**
     * Alarm time in 24-hour form. It is set by loadAlarm, onTimeSet or the direct keypad, and
     * written by saveAlarm as keyHour and keyMinutes.
     */
    private int mHour, mMinutes;
    /**
     * Weekday repeat as a bitmask; getCoded() 0 means no weekdays and 127 means all seven. Both
     * DaysOfWeek objects are owned by this screen and changed in place with set().
     */
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    /**
     * Staging copy for the weekday dialog. Checkbox toggles go here, and only the OK button copies
     * it into mDaysOfWeek, so Cancel leaves the repeat untouched.
     */
    private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
    /**
     * Weekdays as loaded from storage. createPrefs passes it to setDaysOfWeek once to seed the two
     * objects above.
     */
    private Alarm.DaysOfWeek mdaysOfWeek;
    /**
     * List preferences found by key in onCreate. Each one's change listener rewrites its summary
     * from the chosen entry and marks the screen as changed.
     */
    private ListPreference mDurationPref, mSnoozeTimesPref, mSnoozeinterPref,
            mScreenLightPref, mGroupPref, mVibrateModePref, mMannermodePref,
            mFadeinspeedperf, mVibratePref, mSnoozeButtonPref, mStopButtonPref;
    private CheckBoxPreference mSnoozePref, mSnoozeAlarmSoundPref, mFadeinperf;
    private Preference mTimePref, mTestPref, mSnoozeAlarmSoundPref1,
            mSnoozeAlarmSoundPref2, mSnoozeAlarmSoundPref3, mSpecifiedDayPref, mAlarmSoundPref,
            mRepeatPref;
    /**
     * Title of the last ringtone picked through onActivityResult, assigned at the same time as the
     * preference summary.
     */
    private String msummary;
    private EditTextPreference mLabel;
    private VolumePreference mVolmePref;
    /**
     * Id whose stored settings are loaded into the screen. It can differ from mId (a new alarm
     * loads the default entry and saves under its own id), and the values 11 and 12 lock the
     * group, time, repeat and exclusion preferences.
     */
    private int pId;
    /**
     * Volume object loaded from storage and handed to the volume preference in createPrefs. The
     * saved value is read back from that preference, not from this field.
     */
    private Alarm.AlarmVolume malarmVolume;
    /**
     * Set by every change listener and by any preference click. cancel() uses it to decide whether
     * to confirm before leaving.
     */
    private boolean preChanged = false;
    private PreferenceCategory aCategory,sCategory;
    /**
     * Layout resource for enabled preferences, selected from the keysettingstextcolor setting.
     * Listeners read it later, when they restyle preferences back from the disabled layout.
     */
    private int layoutId = R.layout.custom_pref_layout_default;

    /**
     * Sounds for the three snooze slots. Each is read according to the matching ssnoozesoundid
     * value, and "default" means no slot-specific sound.
     */
    private Uri ssnoozealarmsound1, ssnoozealarmsound2, ssnoozealarmsound3;
    /**
     * String values loaded by loadAlarm. They are used only to seed the list preferences in
     * createPrefs; saveAlarm reads the preferences directly.
     */
    private String ssnoozetimes, ssnoozeinter, slabel, sscreenlight, smannear, svib,
            svibmode, sStopbutton, sSnoozebutton;
    /**
     * Loaded checkbox states for snooze, the extra snooze sounds and fade-in. createPrefs also
     * uses them to add or remove the dependent preferences.
     */
    private boolean ssnooze, ssnoozealarmsound, sfadein;
    private String sfadeinspeed;
    /**
     * Static c-prefixed fields: updateCurrentPerfs fills them from the live widgets. Being static,
     * they outlive this activity instance and can be read through the getters near the end of the
     * class.
     */
    private static boolean csnooze;
    private static int calarmVolume;
    private static int calarmsoundid;
    private static String cduration, csnoozetimes, csnoozeinter, ccustomsnoozeinter, ccustomduration,
            cvib, cvibmode, cstopbutton, csnoozebutton, cfadeinspeed;
    private static boolean  cfadein;
    private static String cmannear;
    private static String clabel;
    /**
     * sspecifiedday..8 mark the specified-day groups the alarm skips (index slots 0, 1, 3 to 8 of
     * the name list). onlySpecifieddays..8 mark the groups the alarm rings on. newID is true when
     * the screen was opened for a new alarm.
     */
    private boolean sspecifiedday,sspecifiedday2,  sspecifiedday3,sspecifiedday4,  sspecifiedday5,sspecifiedday6, sspecifiedday7,sspecifiedday8,
            onlySpecifieddays,onlySpecifieddays2, onlySpecifieddays3,onlySpecifieddays4, onlySpecifieddays5,onlySpecifieddays6, onlySpecifieddays7,onlySpecifieddays8,
            newID;
    /**
     * Kind of the main sound: 0 ringtone or URI, 1 playlist, 2 artist, 3 album, 4 folder, 5 all
     * songs, 6 a single music item. It is static, and getCalarm picks its resolver by this value.
     */
    private static int salarmsoundid;
    /**
     * Same kind codes as salarmsoundid, one for each snooze sound slot.
     */
    private int ssnoozesoundid1,ssnoozesoundid2,ssnoozesoundid3;
    /**
     * sduration is the duration list value, where "-2" means custom. scustomduration is the custom
     * duration in seconds, as a string. scustomsnoozeinter is the snooze interval in seconds, as a
     * string.
     */
    private static String sduration, scustomsnoozeinter, scustomduration;
    /**
     * Request codes for the calendar activity: 100 returns one date, and 200 returns an
     * every-N-days start. Both lie outside the 0-39 and 102-132 sound-picker codes handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CALENDAR_PICKER = 100;
    private static final int REQUEST_CODE_CALENDAR_PICKER2 = 200;
    //ストレージ権限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permissions requested together below API 33, when WRITE_EXTERNAL_STORAGE is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private AdRequest adRequest;
    private AdView mAdView;

    /**
     * Sound slot (0, 10, 20 or 30) whose menu asked for storage permission. Once every permission
     * is granted, onRequestPermissionsResult reopens that slot's menu.
     */
    private static int alarmSoundPrefInt = 0;

    //通知ポリシーを変更する権限のリクエスト
    private static final int REQUEST_CODE_NOTIFICATION_POLICY_ACCESS = 600;

     /**
      * Builds the screen in a fixed order: window background, layout and preference XML, then the
      * intent extras, the ad banner, one listener for each preference, and the text-colour
      * layouts. After the buttons, it loads the stored alarm and fills the widgets. Listeners that
      * name preferences found later in this method are safe, because they run only after onCreate
      * returns.
      */
     @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);

         // The ARGB background colour comes from CreateBackGround's fields and is set on the
         // window, so it shows behind the whole layout.
         CreateBackGround background = new CreateBackGround(this);
         int alpha =  background.alphaColor;
         int reds =  background.redColor;
         int greens = background.greenColor;
         int blues = background.brueColor;

         ColorDrawable colorDrawable  = new ColorDrawable(Color.argb(alpha,reds,greens,blues));
         Window getwindow = getWindow();

         getwindow.setBackgroundDrawable(colorDrawable);
		 setContentView(R.layout.set_alarm);		
		
		addPreferencesFromResource(R.layout.alarm_prefs);
		
		
		// The extras are required: "alarmid" as a String, "alarmprefid" as an Integer and
		// "newalarm" as a boolean. The Integer cast unboxes directly, so the key must be present.
		Bundle bundle = this.getIntent().getExtras();
		mId= (String)bundle.get("alarmid");
		pId =(Integer)bundle.get("alarmprefid");
		newID=bundle.getBoolean("newalarm");
		
		// The app icon is hidden and the up arrow is shown; onOptionsItemSelected sends
		// android.R.id.home to cancel().
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);

        UnityAds.initialize(getApplicationContext(),"UNITY_GAME_ID" , false);

        // The banner is created in code and placed as the only child of the ad container,
        // replacing anything the layout put there.
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ADMOB_AD_UNIT_ID");
        FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
        adContainer.removeAllViews();
        adContainer.addView(mAdView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The container has not been laid out yet during onCreate, so its width is normally 0 and
        // the full screen width in pixels is used instead.
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The width in dp that the adaptive banner size expects. For example, 1080 px at density
        // 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

		// The screen height is measured in dp. Below 600 dp, the container is fixed at 50 dp and
		// the banner is capped at 50 dp high; otherwise the banner may be up to 100 dp.
		float screenDP = getResources().getDisplayMetrics().heightPixels/density;
		if (screenDP < 600) {
			ViewGroup.LayoutParams params = adContainer.getLayoutParams();
			params.height = (int)(50*getResources().getDisplayMetrics().density);
			adContainer.setLayoutParams(params);
			mAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 50));
		}
		else{
			mAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100));
		}

		adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	
		mLabel = (EditTextPreference)findPreference("label");
		// Tapping the label selects the whole current text, so typing replaces it instead of
		// appending.
		mLabel.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                mLabel.getEditText().requestFocus();
                mLabel.getEditText().selectAll();

                return true;
            }
        });

		mLabel.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The summary shows the new label at once; the text itself is stored by the
                // EditTextPreference because the listener returns true.
                preference.setSummary((String)newValue);

                preChanged =true;

                return true;
            }
        });
		mGroupPref = (ListPreference)findPreference("alarmgroup");
		// The group entries come from Alarm at run time. The entry values come from the preference
		// XML, and createPrefs selects the stored group afterwards.
		CharSequence[] groupArys = Alarm.getGrourCharSeq(getApplicationContext());
		mGroupPref.setEntries(groupArys);	
		mGroupPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference list = (ListPreference) preference;
				// findIndexOfValue maps the new value to its position, so the summary shows the
				// visible entry. The same lookup is used by most list listeners below.
				int selectedIndex = list.findIndexOfValue((String)newValue);
				preference.setSummary((list.getEntries())[selectedIndex]);

				preChanged =true;

				return true;
            }
        });


		mAlarmSoundPref = findPreference("alertsound");
	
		 
		 
		 mTimePref=findPreference("time");
		
		mSpecifiedDayPref=findPreference("except_specifiedday");
		
		mRepeatPref = findPreference("setRepeat");
		
		aCategory = (PreferenceCategory)findPreference("audio_preference_category");		 

        mVolmePref = (VolumePreference)findPreference("alartvolume");
		
		mFadeinperf = (CheckBoxPreference)findPreference("fadein");
		// Fade-in on adds the speed list to the audio category; fade-in off removes it. The speed
		// value itself is kept either way.
		mFadeinperf.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {   
            public boolean onPreferenceChange(Preference preference, Object newValue) {			
				boolean cValue = ((Boolean)newValue).booleanValue();
					
				if (cValue) {

					aCategory.addPreference(mFadeinspeedperf);																				
                }
				else {
					aCategory.removePreference(mFadeinspeedperf);										
				}

				preChanged =true;

            	return true;
            }
        });		
		mFadeinspeedperf = (ListPreference)findPreference("fadeinspeed");
		mFadeinspeedperf.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {            
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedIndex = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedIndex]);

                preChanged =true;

                return true;
            }
        });
		
		mVibratePref = (ListPreference)findPreference("vibrate");
		mVibratePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
				String priValue = (String)newValue;
               
				// The value string is both looked up for the summary and parsed as an int to pick
				// a detail message.
				int selectedIndex = list.findIndexOfValue(priValue);
				preference.setSummary((list.getEntries())[selectedIndex]);
				
				String message ="";
				// Only values 1, 2, 4 and 5 have a detail string. Any other value leaves message
				// empty, and the check below then shows no toast.
				int detailseq = Integer.parseInt(priValue);
				switch (detailseq) {					
					case 1:
						message = getString(R.string.vibrate_detail_1);
						break;
					case 2:
						message = getString(R.string.vibrate_detail_2);
						break;					
					case 4:
						message = getString(R.string.vibrate_detail_4);
						break;					
					case 5:
						message = getString(R.string.vibrate_detail_5);
						break;					
				}
				
				int detailselectedValue = Integer.parseInt(priValue);
				if (detailselectedValue == 1|| detailselectedValue == 2|| detailselectedValue == 4|| detailselectedValue == 5) {					
					Toast toast = Toast.makeText(SetAlarm.this, message, Toast.LENGTH_LONG);
                    ToastMaster.setToast(toast);
                    toast.show();
				}

				preChanged =true;

                return true;
            }
        });

        mVibrateModePref = (ListPreference)findPreference("vibratemode");

        // On API 30 and above, the vibrate-mode list uses a different title and entry arrays; the
        // summary lookup below works on whichever arrays are active.
        if(Build.VERSION.SDK_INT > 29) {
            mVibrateModePref.setTitle(R.string.alarm_vibratemode_oleo);
            mVibrateModePref.setDialogTitle(R.string.alarm_vibratemode_oleo);
            mVibrateModePref.setEntries(R.array.vibratemode_entries_oleo);
            mVibrateModePref.setEntryValues(R.array.vibratemode_Values_oleo);
        }

        mVibrateModePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedIndex = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedIndex]);

                preChanged =true;

                return true;
            }
        });

        mScreenLightPref = (ListPreference)findPreference("alarmscreenlight");

        mScreenLightPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                // This listener keys its toasts on the entry index, not on the value: index 1
                // shows the dim note and index 2 the screen-off note.
                int intValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[intValue]);

                if(intValue ==1){
                    Toast toast = Toast.makeText(SetAlarm.this,R.string.alarmscreenlight_info_dim , Toast.LENGTH_LONG);
                    ToastMaster.setToast(toast);
                    toast.show();
                }
                else if(intValue ==2){
                    Toast toast = Toast.makeText(SetAlarm.this,R.string.alarmscreenlight_info_off , Toast.LENGTH_LONG);
                    ToastMaster.setToast(toast);
                    toast.show();
                }

                preChanged =true;

                return true;
            }
        });

        mDurationPref = (ListPreference)findPreference("alarmduration");

		mDurationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {       			
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // "-2" is the custom-duration entry: it opens a dialog with hour, minute and
                // second pickers. Any other value is a fixed entry handled in the else branch.
                String priValue = (String)newValue;

                //自由時間設定
                if("-2".equals(priValue)){

                    // The handler returns true below, so the list keeps "-2" even if the user
                    // backs out. The previous value is saved here so the cancel button can put it
                    // back.
                    String current = mDurationPref.getValue();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);
                    final AlertDialog alertDialog;
                    builder.setTitle(R.string.custom_alarm_duration_setting);

                    // Two 24-hour TimePickers are used: the first gives hours and minutes, and the
                    // second has its hour column hidden so its minute column serves as seconds (0
                    // to 59).
                    final TimePicker hpicker = new TimePicker(SetAlarm.this);
                    final TimePicker mpicker = new TimePicker(SetAlarm.this);

                    // 秒用ピッカーの時間項目を隠す
                    final View hourSpinner = mpicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
                    hourSpinner.setVisibility(View.GONE);

                    hpicker.setIs24HourView(true);
                    // The stored custom duration is in seconds and is split for the pickers. For
                    // example, "3725" gives 1 h, 2 min and 5 s.
                    hpicker.setCurrentHour(getCDHour(scustomduration));
                    hpicker.setCurrentMinute(getCDMinute(scustomduration));

                    mpicker.setIs24HourView(true);
                    mpicker.setCurrentMinute(getCDSecond(scustomduration));

                    final LinearLayout leftside = new LinearLayout(SetAlarm.this);
                    final LinearLayout rightside = new LinearLayout(SetAlarm.this);

                    leftside.addView(hpicker);
                    rightside.addView(mpicker);

                    // Negative padding pulls the two pickers toward each other and trims their
                    // vertical margins, so they read as one h:m:s control.
                    leftside.setPadding(0,-60,-30,-60);
                    rightside.setPadding(-30,-60,0,-60);

                    LinearLayout layout = new LinearLayout(SetAlarm.this);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.addView(leftside);
                    layout.addView(rightside);
                    layout.setGravity(Gravity.CENTER);

                    LinearLayout outerlayout = new LinearLayout(SetAlarm.this);
                    outerlayout.setOrientation(LinearLayout.VERTICAL);            
                    final TextView preview = new TextView(SetAlarm.this);
                    // The preview line above the pickers starts from the stored custom duration
                    // and is rewritten by both time-changed listeners.
                    String times = getTimeString(getCDHour(scustomduration),getCDMinute(scustomduration),getCDSecond(scustomduration));
                    preview.setText(times);
                    preview.setTextSize(24);
                    preview.setGravity(Gravity.CENTER);            
                    preview.setPadding(0,0,0,30);

                    TextView messege = new TextView(SetAlarm.this);
                    messege.setText(getString(R.string.custom_alarm_duration_message));
                    messege.setTextSize(18);
                    messege.setPadding(40,10,40,10);

                    //View Add
                    outerlayout.addView(preview);
                    outerlayout.addView(layout);
                    outerlayout.addView(messege);
                    outerlayout.setPadding(10,10,10,10);

                    builder.setView(outerlayout);

                    builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {  
                            hpicker.clearFocus();
                            mpicker.clearFocus();

                            preference.setSummary(getTimeStringfin(hpicker.getCurrentHour(),hpicker.getCurrentMinute(),mpicker.getCurrentMinute()));
                            // The total in seconds is stored as a string. For example, 1 h 2 min 5
                            // s gives 3600 + 120 + 5 = 3725.
                            scustomduration = String.valueOf((hpicker.getCurrentHour()*3600)+(hpicker.getCurrentMinute()*60)+mpicker.getCurrentMinute());
                        }
                    });
                    builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel restores the previous list value. Its summary is rebuilt from
                            // the custom seconds if it was "-2", otherwise from the entry text.
                            mDurationPref.setValue(current);
                            if("-2".equals(current)){
                                preference.setSummary(getTimeStringfin(getCDHour(scustomduration),getCDMinute(scustomduration),getCDSecond(scustomduration)));
                            }
                            else{
                                preference.setSummary(mDurationPref.getEntry());
                            }
                        }
                    });

                    alertDialog = builder.create();
                    alertDialog.show();

                    // getButton returns the positive button only once the dialog is shown, which
                    // is why show() comes before this lookup.
                    final Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    //0時間0分0秒の場合はOKボタンを押せなくする。
                    if(getCDHour(scustomduration)==0 && getCDMinute(scustomduration)==0 && getCDSecond(scustomduration)==0){
                        ok.setEnabled(false);
                    }
                    else{
                        ok.setEnabled(true);
                    }

                    hpicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                        @Override
                        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                            // The minute column of the second picker is read here as the seconds
                            // value.
                            String times = getTimeString(hourOfDay,minute,mpicker.getCurrentMinute());
                            preview.setText(times);
                            if(hourOfDay ==0 && minute ==0 && mpicker.getCurrentMinute()==0){
                                ok.setEnabled(false);
                            }
                            else{
                                ok.setEnabled(true);
                            }
                            //ダイアログを再描画
                            alertDialog.show();
                        }
                    });

                    mpicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                        @Override
                        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

                            // The hour picker supplies hours and minutes, and the new minute value
                            // of this picker supplies the seconds.
                            String times = getTimeString(hpicker.getCurrentHour(),hpicker.getCurrentMinute(),minute);
                            preview.setText(times);
                            if(hpicker.getCurrentHour() ==0 && hpicker.getCurrentMinute() ==0 && minute==0){
                                ok.setEnabled(false);
                            }
                            else{
                                ok.setEnabled(true);
                            }
                            //ダイアログを再描画
                            alertDialog.show();
                        }
                    });

                } //eof 自由時間設定            
                else {
                    // Fixed entries show their entry text. scustomduration is then set from the
                    // list's value string.
                    ListPreference list = (ListPreference) preference;
                    int selectedIndex = list.findIndexOfValue((String)newValue);
                    preference.setSummary((list.getEntries())[selectedIndex]);

                    //登録時の値を取得
                    scustomduration = list.getValue();
                } //eof NonSet

                preChanged =true;

                return true;
            }
        });

		// Runs before the list dialog opens. "-1" sets the custom seconds to "0", "-2" keeps them,
		// and a fixed entry copies its value. Returning false lets the normal list dialog open.
		mDurationPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {            
            public boolean onPreferenceClick(Preference preference) {
                if ("-2".equals(mDurationPref.getValue()) || "-1".equals(mDurationPref.getValue())) {
					if ("-1".equals(mDurationPref.getValue())){
						scustomduration ="0";
					}

                }
				else{
					scustomduration = mDurationPref.getValue();
				}

                return false;
            }
        });

        // The stop-button and snooze-button lists only update their summaries; their values are
        // saved as they stand by saveAlarm.
        mStopButtonPref = (ListPreference)findPreference("stopalarmmethod");
        mStopButtonPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedIndex = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedIndex]);

                preChanged =true;

                return true;
            }
        });

        mSnoozeButtonPref = (ListPreference)findPreference("snoozeclearmethod");
        mSnoozeButtonPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedIndex = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedIndex]);

                preChanged =true;

                return true;
            }
        });


        // The manner-mode value is kept, and some entry indexes trigger a toast or a dialog after
        // the summary is updated.
        mMannermodePref = (ListPreference)findPreference("mannermode");
        mMannermodePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedIndex = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedIndex]);

                preChanged =true;

                //Android7以上でマナーモード設定時に権限がなければ通知する。
                if(Build.VERSION.SDK_INT > 23){
                    // Indexes 1 and 2 need notification-policy access. When it is missing, a
                    // dialog offers the system settings screen, and the result comes back with
                    // request code 600.
                    if((selectedIndex ==1 || selectedIndex==2) && !((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()){

                        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(SetAlarm.this);

                        dialog_builder.setTitle(R.string.mannermode)
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage(R.string.dont_disturb_access_message)
                                .setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dailog, int which){

                                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                        // onActivityResult checks the access again for this code.
                                        // If it is still missing there, the value is set to "3"
                                        // and the summary follows.
                                        startActivityForResult(intent,REQUEST_CODE_NOTIFICATION_POLICY_ACCESS);
                                    }
                                }).show();
                    }
                }

                // Index 0 shows a toast and index 4 shows an information dialog; other indexes
                // show neither.
                if(selectedIndex ==0){
                    Toast toast = Toast.makeText(SetAlarm.this,R.string.mannermodewithoutcancelnote , Toast.LENGTH_LONG);
                    ToastMaster.setToast(toast);
                    toast.show();
                }

                //イヤホンのみの場合のお知らせ
                if(selectedIndex ==4){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);
                    builder.setTitle(R.string.mannermode)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(R.string.only_headphone_message)
                    .setPositiveButton("OK", null)
                    .show();
                }

                return true;
            }
        });

        mSnoozePref = (CheckBoxPreference)findPreference("snooze");
		mSnoozePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {   
            public boolean onPreferenceChange(Preference preference, Object newValue) {			
				boolean cValue = ((Boolean)newValue).booleanValue();
					
				// Only the layout resource changes, between the colour layout and the disabled
				// layout; the enabled state of the snooze preferences is not touched.
				if (cValue) {
                    mSnoozeinterPref.setLayoutResource(layoutId);
                    mSnoozeTimesPref.setLayoutResource(layoutId);
                    mSnoozeAlarmSoundPref.setLayoutResource(layoutId);

                    // The three slot preferences are in the hierarchy only while the extra-sound
                    // checkbox is on, so they are restyled only in that case.
                    if(mSnoozeAlarmSoundPref.isChecked()){
                        mSnoozeAlarmSoundPref1.setLayoutResource(layoutId);
                        mSnoozeAlarmSoundPref2.setLayoutResource(layoutId);
                        mSnoozeAlarmSoundPref3.setLayoutResource(layoutId);
                    }
                }
				else {
					mSnoozeinterPref.setLayoutResource(R.layout.custom_pref_layout_disable);
					mSnoozeTimesPref.setLayoutResource(R.layout.custom_pref_layout_disable);
					mSnoozeAlarmSoundPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                    if(mSnoozeAlarmSoundPref.isChecked()){
                        mSnoozeAlarmSoundPref1.setLayoutResource(R.layout.custom_pref_layout_disable);
                        mSnoozeAlarmSoundPref2.setLayoutResource(R.layout.custom_pref_layout_disable);
                        mSnoozeAlarmSoundPref3.setLayoutResource(R.layout.custom_pref_layout_disable);
                    }
				}

                preChanged =true;

            	return true;
            }
        });
		
		mSnoozeinterPref = (ListPreference)findPreference("snoozeinter");
		mSnoozeinterPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {            
            public boolean onPreferenceChange(Preference preference, Object newValue) {

				String priValue = (String)newValue;
                //自由時間設定
                if("-2".equals(priValue)){


                    String current = mSnoozeinterPref.getValue();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);
                    final AlertDialog alertDialog;
                    builder.setTitle(R.string.custom_alarm_duration_setting);


                    final TimePicker mpicker = new TimePicker(SetAlarm.this);               

                    mpicker.setIs24HourView(true);
                    // The stored interval is in seconds. For example, "5400" shows as 1 h 30 min.
                    mpicker.setCurrentHour(getCDHour(scustomsnoozeinter));
                    mpicker.setCurrentMinute(getCDMinute(scustomsnoozeinter));

                    final LinearLayout leftside = new LinearLayout(SetAlarm.this);

                    leftside.addView(mpicker);               

                    leftside.setGravity(Gravity.CENTER);

                    leftside.setPadding(0,-60,0,-60);

                    LinearLayout outerlayout = new LinearLayout(SetAlarm.this);
                    outerlayout.setOrientation(LinearLayout.VERTICAL);            
                    final TextView preview = new TextView(SetAlarm.this);
                    preview.setText(getTimeInterString(getCDHour(scustomsnoozeinter),getCDMinute(scustomsnoozeinter)));
                    preview.setTextSize(24);
                    preview.setGravity(Gravity.CENTER);            
                    preview.setPadding(0,0,0,30);

                    TextView messege = new TextView(SetAlarm.this);
                    messege.setText(getString(R.string.custom_snoozeinter_message));
                    messege.setTextSize(18);
                    messege.setPadding(40,10,40,10);

                    //View Add                
                    outerlayout.addView(preview);
                    outerlayout.addView(leftside);               
                    outerlayout.addView(messege);
                    outerlayout.setPadding(10,10,10,10);

                    builder.setView(outerlayout);


                    builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {  
                            mpicker.clearFocus();


                            preference.setSummary(getTimeStringfin(mpicker.getCurrentHour(),mpicker.getCurrentMinute(),0));
                            // Seconds are stored as a string. For example, 1 h 30 min gives 5400.
                            scustomsnoozeinter = String.valueOf((mpicker.getCurrentHour()*3600)+(mpicker.getCurrentMinute()*60));

                            //ゼロの場合は一分とする。
                            if("0".equals(scustomsnoozeinter)){
                                preference.setSummary(getTimeStringfin(0,1,0));
                                scustomsnoozeinter = String.valueOf(60);
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel puts back the previous value and rebuilds its summary, either
                            // from the custom seconds or from the entry text.
                            mSnoozeinterPref.setValue(current);
                            if("-2".equals(current)){
                                preference.setSummary(getTimeStringfin(getCDHour(scustomsnoozeinter),getCDMinute(scustomsnoozeinter),0));
                            }
                            else{
                                preference.setSummary(mSnoozeinterPref.getEntry());
                            }
                        }
                    });   

                    alertDialog = builder.create();
                    alertDialog.show();

                    final Button ok = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

                    //０分の場合はOKボタンを押せなくする。
                    if(getCDHour(scustomsnoozeinter)==0 && getCDMinute(scustomsnoozeinter)==0){
                        ok.setEnabled(false);
                    }
                    else{
                        ok.setEnabled(true);
                    }


                    mpicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                        @Override
                        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                            String times = getTimeInterString(hourOfDay,minute);
                            preview.setText(times);
                            if(hourOfDay ==0 && minute ==0){
                                ok.setEnabled(false);
                            }
                            else{
                                ok.setEnabled(true);
                            }
                            //ダイアログを再描画
                            alertDialog.show();
                        }
                    });

                } //自由時間設定

                //固定時間設定
                else {
                    ListPreference list = (ListPreference) preference;
                    int selectedIndex = list.findIndexOfValue((String)newValue);
                    preference.setSummary((list.getEntries())[selectedIndex]);
                    // Fixed entries are minutes, converted to seconds. For example, "5" gives
                    // "300".
                    scustomsnoozeinter = String.valueOf(Integer.parseInt(list.getValue())*60);
                }

                preChanged =true;

                return true;
            }
        });
		
		mSnoozeinterPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {            
            public boolean onPreferenceClick(Preference preference) {
                // Before the list opens, a fixed value is converted to seconds so
                // scustomsnoozeinter matches the list. A custom "-2" keeps its stored seconds.
                // Returning false lets the list dialog open.
                if (!"-2".equals(mSnoozeinterPref.getValue())) {
                    scustomsnoozeinter = String.valueOf(Integer.parseInt(mSnoozeinterPref.getValue())*60);

                }

                return false;
            }
        });
	
		mSnoozeTimesPref = (ListPreference)findPreference("snoozetimes");
		mSnoozeTimesPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedIndex = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedIndex]);

                preChanged =true;

                return true;
            }
        });
		
		sCategory= (PreferenceCategory)findPreference("snooze_preference_category");
		mSnoozeAlarmSoundPref1 = findPreference("snoozealarmsound1");
		mSnoozeAlarmSoundPref2 = findPreference("snoozealarmsound2");
		mSnoozeAlarmSoundPref3 = findPreference("snoozealarmsound3");
		
		mSnoozeAlarmSoundPref = (CheckBoxPreference)findPreference("snoozealarmsound");
		// The checkbox adds or removes the three snooze sound slot preferences in the snooze
		// category and applies the current colour layout when they are shown.
		mSnoozeAlarmSoundPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {   
            public boolean onPreferenceChange(Preference preference, Object newValue) {			
				boolean cValue = ((Boolean)newValue).booleanValue();
					
				if (cValue) {
					sCategory.addPreference(mSnoozeAlarmSoundPref1);
					sCategory.addPreference(mSnoozeAlarmSoundPref2);
					sCategory.addPreference(mSnoozeAlarmSoundPref3);
					mSnoozeAlarmSoundPref1.setLayoutResource(layoutId);
					mSnoozeAlarmSoundPref2.setLayoutResource(layoutId);
					mSnoozeAlarmSoundPref3.setLayoutResource(layoutId);
                }
				else {
					sCategory.removePreference(mSnoozeAlarmSoundPref1);
					sCategory.removePreference(mSnoozeAlarmSoundPref2);
					sCategory.removePreference(mSnoozeAlarmSoundPref3);
					
				}

                preChanged =true;

            	return true;
            }
			
        });		
		
		mTestPref = findPreference("test");

		//カラー設定
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// keysettingstextcolor values "0" to "8" pick a colour layout. Any other value leaves the
		// default set in the field initializer.
		if ("0".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_default;		            
        }
		else if ("1".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_black;		            
        }
		else if ("2".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_pink;		            
        }
		else if ("3".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_red;		            
        }
		else if ("4".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_green;		            
        }
		else if ("5".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_blue;		            
        }		
		else if ("6".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_skyblue;		            
        }		
		else if ("7".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_lightpink;		            
        }		
		else if ("8".equals(pref.getString("keysettingstextcolor", "0"))) {
			layoutId=R.layout.custom_pref_layout_yellow;		            
        }
             //無効化
        if(pId ==11 || pId ==12){
            mGroupPref.setLayoutResource(R.layout.custom_pref_layout_disable);
            mTimePref.setLayoutResource(R.layout.custom_pref_layout_disable);
            mRepeatPref.setLayoutResource(R.layout.custom_pref_layout_disable);
            mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);

        }
        else{
            //通常
            mGroupPref.setLayoutResource(layoutId);
            mTimePref.setLayoutResource(layoutId);
            mRepeatPref.setLayoutResource(layoutId);
            mSpecifiedDayPref.setLayoutResource(layoutId);

        }
		// These calls must follow the colour selection above, because they read layoutId.
		mLabel.setLayoutResource(layoutId);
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
		mTestPref.setLayoutResource(layoutId);
			
		// The view with id alarm_delete serves as the Done button here; its text is replaced with
		// the completion label.
		Button okButton = (Button) findViewById(R.id.alarm_delete);
		okButton.setText(R.string.setting_completion_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A one-time notice is shown on Done when the keyfirstalarmset flag is set and the
				// default locale string contains the Japan locale. Otherwise the plain save path
				// below runs.
				if(pref.getBoolean("keyfirstalarmset",false) && Locale.getDefault().toString().contains(Locale.JAPAN.toString())){


                    final LinearLayout layout = new LinearLayout(SetAlarm.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

					// The manufacturer string is lower-cased and matched by substring; each known
					// maker adds its own message, and unknown makers get only the common message.
					if(Build.MANUFACTURER.toLowerCase().contains("sony")){
						TextView tx1 = new TextView(SetAlarm.this);
						tx1.setText(R.string.first_message_Sony);
						tx1.setTextSize(18);
						tx1.setTextColor(Color.YELLOW);
						layout.addView(tx1);
					}
                    else if(Build.MANUFACTURER.toLowerCase().contains("samsung")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Samsung);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);
                    }
                    else if(Build.MANUFACTURER.toLowerCase().contains("google")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Google);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);
                    }
                    else if(Build.MANUFACTURER.toLowerCase().contains("sharp")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Sharp);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);
                    }
                    else if(Build.MANUFACTURER.toLowerCase().contains("huawei")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Huawei);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);

                    }
                    else if(Build.MANUFACTURER.toLowerCase().contains("asus")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Asus);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);
                    }
                    else if(Build.MANUFACTURER.toLowerCase().contains("oppo")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Oppo);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);

                    }
                    else if(Build.MANUFACTURER.toLowerCase().contains("xiaomi")){
                        TextView tx1 = new TextView(SetAlarm.this);
                        tx1.setText(R.string.first_message_Xiaomi);
                        tx1.setTextSize(18);
                        tx1.setTextColor(Color.YELLOW);
                        layout.addView(tx1);
                    }

                    TextView tx2 = new TextView(SetAlarm.this);                   
                    tx2.setText(R.string.first_message_3);
                    tx2.setTextSize(18);
                    tx2.setTextColor(Color.WHITE);

                    layout.addView(tx2);

                    layout.setPadding(40,10,40,10);

                    // The messages go into a ScrollView so long text stays reachable in the
                    // dialog.
                    ScrollView mv = new ScrollView(SetAlarm.this);
                    mv.addView(layout);

                    new AlertDialog.Builder(SetAlarm.this)
                            .setTitle(R.string.first_alarm_set_title)
                            .setView(mv) 
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dailog, int which){
                                    // The flag is removed before saving, so the notice appears on
                                    // one Done press only.
                                    editor = pref.edit();
                                    editor.remove("keyfirstalarmset");
                                    editor.commit();

                                    // Saves under mId first, then builds an Alarm for mId. That
                                    // Alarm supplies the time and repeat fields for scheduling and
                                    // for the toast.
                                    saveAlarm(mId);
                                    
                                    Alarm alarm = new Alarm(SetAlarm.this,mId);
                                    // The same scheduling rule as the plain path below: ids 11, 12
                                    // and the default value are saved but not scheduled.
                                    if(!(Integer.parseInt(mId)==11 || Integer.parseInt(mId)==12 || Integer.parseInt(mId)==Alarms.ALARM_DEFAULT_VALUE)){
                                        //アラーム起動
                                        Alarms.setAlarm(SetAlarm.this,alarm);
                                        //Toast
                                        popAlarmSetToast(SetAlarm.this, alarm.hour, alarm.minutes, alarm.daysOfWeek, alarm);
                                    }

                                    finish();
                                }
                            })
                            .show();

				}				

				else{
					saveAlarm(mId);
					Alarm alarm = new Alarm(SetAlarm.this,mId);
					// Alarm ids 11, 12 and 10000 (the defaults) are saved but never scheduled and show no toast. mId
					// must parse as an integer here.
					if(!(Integer.parseInt(mId)==11 || Integer.parseInt(mId)==12 || Integer.parseInt(mId)==Alarms.ALARM_DEFAULT_VALUE)){
						Alarms.setAlarm(SetAlarm.this,alarm);															
						popAlarmSetToast(SetAlarm.this, alarm.hour, alarm.minutes, alarm.daysOfWeek, alarm);		
					}					
					finish();                 
				}				
			}
		});
		
		// Revert goes through cancel(), so unsaved changes ask for confirmation.
		Button CancelButton = (Button) findViewById(R.id.alarm_revert);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				cancel();
			}
		});
		
		// The view with id alarm_save serves as the Delete button. It is disabled for new alarms,
		// since nothing is stored yet.
		Button deleteButton = (Button) findViewById(R.id.alarm_save);	
		deleteButton.setText(R.string.setting_delete_button);
		
		if (newID) {
			deleteButton.setEnabled(false);
		}
		deleteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	

				

                    AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);

                    builder.setTitle(R.string.delete_title);
                    builder.setMessage(R.string.delete_message);
                    builder.setIcon(android.R.drawable.ic_dialog_info);

                    builder.setPositiveButton(R.string.positive_button_message,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Deletes the alarm stored under mId, refreshes the status-bar icon
                            // state, and returns RESULT_OK to the caller before closing.
                            Alarms.deleteAlarm(SetAlarm.this, mId);
                            Alarms.checkAlarmsforStatusBarIcon(SetAlarm.this);

                            setResult(RESULT_OK);

                            finish();
                        }
                    });    
                    builder.setNegativeButton(R.string.negative_button_message, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { 
                        }
                    });  

                    builder.show();


			}
		});
		
		//文字サイズ設定に合わせた表示制御
		if (getResources().getConfiguration().fontScale < 1.3f) {	
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			CancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		}
		else {
			// At 1.3 or more, the size is fixed in pixels at 16 dp × 1.3, so larger scales stop
			// growing the buttons. For example, density 3 gives 16 × 3 × 1.3 = 62.4 px.
			float displayDensity = getResources().getDisplayMetrics().density;
			float newSize = 16 * displayDensity;
			newSize = newSize * 1.3f;
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			CancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		}

		// Loads the stored values of pId into the fields, then createPrefs copies them into the
		// widgets. Reversing these calls would fill the widgets from empty fields.
		loadAlarm(String.valueOf(pId));

        createPrefs();
		
		// A new alarm started from the default entry opens time entry right away, in the keypad or
		// picker mode the user last chose.
		if (newID && pId == Alarms.ALARM_DEFAULT_VALUE) {
			//タイムピッカー表示
			if (pref.getBoolean("TIME_DIRECT_INPUT", false)) {			
				showDirectTime();
			}
			else {
				showTimePicker();
			}
		}

    } //eof Set Alarm Activity onCreate

    /**
     * Leaves the screen. If something was changed, it first asks for confirmation, with a
     * different message for new alarms. Nothing is saved on this path.
     */
    private void cancel() {
        if (preChanged) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cancel_title);
            if (newID)
                builder.setMessage(R.string.add_alarm_cancel_message);
            else
                builder.setMessage(R.string.cancel_message);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(
                    R.string.positive_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            );
            builder.setNegativeButton(
                    R.string.negative_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
            );
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * Treats the action-bar up arrow like Back: both go through cancel().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                cancel();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is consumed here so that unsaved changes are confirmed instead of the activity closing
     * at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the fields set by loadAlarm into the preference widgets and summaries, and adds or
     * removes the dependent preferences. It must run after loadAlarm and after layoutId has been
     * chosen.
     */
    private void createPrefs() {
        Alarm.getSPNameCharSeq(getApplicationContext());
        mLabel.setText(slabel);
        mLabel.setSummary(slabel);//ラベルを表示

        mGroupPref.setValue(sGroup);
        mGroupPref.setSummary(mGroupPref.getEntry()); //グループを表示

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, mHour);
        c.set(Calendar.MINUTE, mMinutes);
        // The summary comes from Alarms.formatTimeforTimeSetting with mHour and mMinutes; the
        // Calendar above is not passed to it.
        mTimePref.setSummary(Alarms.formatTimeforTimeSetting(this, mHour, mMinutes));//アラーム時刻を表示

        // setDaysOfWeek copies the loaded mask into both DaysOfWeek objects and writes the repeat
        // summary.
        setDaysOfWeek(mdaysOfWeek);
        // Exclusion of specified days is turned off for a one-shot alarm (no weekdays, no rings-on
        // groups, no every-N, no nth-day, no nth-weekday) and for any specific date. Otherwise it
        // is on, with the colour layout.
        if (((getDaysOfWeek().getCoded() == 0 && !onlySpecifieddays && !onlySpecifieddays2 && !onlySpecifieddays3 && !onlySpecifieddays4 && !onlySpecifieddays5 && !onlySpecifieddays6 && !onlySpecifieddays7 && !onlySpecifieddays8 && mEveryNdays == 0) && mNthdaysrepeat == 0 && mNthweekdayrepeat == 0) || mSpecifyday != 0) {
            mSpecifiedDayPref.setEnabled(false);
            mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
        } else {
            mSpecifiedDayPref.setEnabled(true);
            mSpecifiedDayPref.setLayoutResource(layoutId);
        }
        mSpecifiedDayPref.setSummary(getExceptName());//指定日設定を表示

        mVolmePref.setAlartVolume(malarmVolume);//音量調整の初期値

        // Slot flag 0 picks salarmsoundid, so the summary reads salarm with the main sound's kind.
        setAlarmPref(salarm, mAlarmSoundPref, 0);//アラーム音設定の初期値を表示

        mFadeinperf.setChecked(sfadein);
        if (sfadein)
            aCategory.addPreference(mFadeinspeedperf);
        else
            aCategory.removePreference(mFadeinspeedperf);

        mFadeinspeedperf.setValue(sfadeinspeed);
        mFadeinspeedperf.setSummary(mFadeinspeedperf.getEntry());

        mVibratePref.setValue(svib);
        mVibratePref.setSummary(mVibratePref.getEntry()); //バイブ設定を表示

        mVibrateModePref.setValue(svibmode);
        mVibrateModePref.setSummary(mVibrateModePref.getEntry()); //バイブモード設定を表示

        mMannermodePref.setValue(smannear);
        mMannermodePref.setSummary(mMannermodePref.getEntry()); //マナーモード設定を表示

        mScreenLightPref.setValue(sscreenlight);
        mScreenLightPref.setSummary(mScreenLightPref.getEntry());//スクリーンライト設定を表示

        // A custom duration ("-2") shows its seconds formatted by getTimeStringfin. For example,
        // "90" shows as 1 min 30 s; fixed values show the entry text.
        mDurationPref.setValue(sduration);
        if (("-2").equals(sduration))
            mDurationPref.setSummary(getTimeStringfin(getCDHour(scustomduration), getCDMinute(scustomduration), getCDSecond(scustomduration)));
        else
            mDurationPref.setSummary(mDurationPref.getEntry());//継続時間を表示


        mStopButtonPref.setValue(sStopbutton);
        mStopButtonPref.setSummary(mStopButtonPref.getEntry());//アラーム停止ボタン設定を表示

        mSnoozeButtonPref.setValue(sSnoozebutton);
        mSnoozeButtonPref.setSummary(mSnoozeButtonPref.getEntry());//スヌーズボタン設定を表示

        // With snooze off, the interval, times and sound preferences all switch to the disabled
        // layout; with snooze on, they use the colour layout.
        mSnoozePref.setChecked(ssnooze);
        if (ssnooze == true) {
            mSnoozeinterPref.setLayoutResource(layoutId);   //スヌーズ間隔
            mSnoozeAlarmSoundPref.setLayoutResource(layoutId);  //スヌーズ用アラーム音
            mSnoozeAlarmSoundPref1.setLayoutResource(layoutId);  //スヌーズ用音声1
            mSnoozeAlarmSoundPref2.setLayoutResource(layoutId);  //スヌーズ用音声2
            mSnoozeAlarmSoundPref3.setLayoutResource(layoutId);  //スヌーズ用音声3
            mSnoozeTimesPref.setLayoutResource(layoutId);  //スヌーズ回数
        } else {
            mSnoozeinterPref.setLayoutResource(R.layout.custom_pref_layout_disable);   //スヌーズ間隔
            mSnoozeAlarmSoundPref.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用アラーム音
            mSnoozeAlarmSoundPref1.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用音声1
            mSnoozeAlarmSoundPref2.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用音声2
            mSnoozeAlarmSoundPref3.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用音声3
            mSnoozeTimesPref.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ回数
        }

        mSnoozeinterPref.setValue(ssnoozeinter);
        // A custom snooze interval is formatted from its seconds with the seconds part forced to
        // 0.
        if (("-2").equals(ssnoozeinter))
            mSnoozeinterPref.setSummary(getTimeStringfin(getCDHour(scustomsnoozeinter), getCDMinute(scustomsnoozeinter), 0));
        else
            mSnoozeinterPref.setSummary(mSnoozeinterPref.getEntry());//スヌーズ間隔を表示

        mSnoozeTimesPref.setValue(ssnoozetimes);
        mSnoozeTimesPref.setSummary(mSnoozeTimesPref.getEntry());//スヌーズ回数を表示

        mSnoozeAlarmSoundPref.setChecked(ssnoozealarmsound);
        // The three slot preferences are present only while the extra snooze sound option is on,
        // which matches the checkbox listener in onCreate.
        if (ssnoozealarmsound) {
            sCategory.addPreference(mSnoozeAlarmSoundPref1);
            sCategory.addPreference(mSnoozeAlarmSoundPref2);
            sCategory.addPreference(mSnoozeAlarmSoundPref3);
        } else {
            sCategory.removePreference(mSnoozeAlarmSoundPref1);
            sCategory.removePreference(mSnoozeAlarmSoundPref2);
            sCategory.removePreference(mSnoozeAlarmSoundPref3);
        }
        // Flags 1 to 3 select ssnoozesoundid1 to 3 as the kind for each slot's summary.
        setAlarmPref(ssnoozealarmsound1, mSnoozeAlarmSoundPref1, 1);
        setAlarmPref(ssnoozealarmsound2, mSnoozeAlarmSoundPref2, 2);
        setAlarmPref(ssnoozealarmsound3, mSnoozeAlarmSoundPref3, 3);

        // Ids 11 and 12 also get time, repeat and group disabled, in addition to the disabled
        // layout set in onCreate.
        if (pId == 11 || pId == 12) {
            mTimePref.setEnabled(false);    //時刻を無効にする
            mRepeatPref.setEnabled(false);  //曜日を無効にする
            mGroupPref.setEnabled(false);   //グループを無効にする
        }
    }

    /**
     * Writes a sound preference's summary from a URI, based on the kind code of the slot chosen by
     * flag (0 main, 1 to 3 snooze). Ringtones show their title; playlist, artist and album names
     * are looked up by the numeric id held in the URI string; folders show their name; kind 5
     * shows a fixed label.
     */
    private void setAlarmPref(Uri calarm, Preference a, int flag) {
        int calarmsoundid = 0;
        if (flag == 0)
            calarmsoundid = salarmsoundid;
        else if (flag == 1)
            calarmsoundid = ssnoozesoundid1;
        else if (flag == 2)
            calarmsoundid = ssnoozesoundid2;
        else if (flag == 3)
            calarmsoundid = ssnoozesoundid3;

        String uri;
        if (calarmsoundid == 0) {
            uri = calarm.toString();
            // An empty URI string shows "unknown". "default" shows the system ringtone's title for
            // the main sound and a fixed default label for the snooze slots.
            if (uri.length() == 0) {
                a.setSummary(R.string.unknown);
            } else if (("default").equals(uri)) {
                if (flag == 0) {
                    Ringtone rt = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                    if (rt != null) {
                        a.setSummary(rt.getTitle(this));
                    } else
                        a.setSummary(R.string.unknown);
                } else if (flag == 1) a.setSummary(R.string.snooze_alarm_sound1_default);
                else if (flag == 2) a.setSummary(R.string.snooze_alarm_sound2_default);
                else if (flag == 3) a.setSummary(R.string.snooze_alarm_sound3_default);
            } else {
                // Any other URI is resolved as a ringtone, and its title is shown when
                // RingtoneManager can open it.
                Ringtone rt = RingtoneManager.getRingtone(this, calarm);
                if (rt != null) {
                    a.setSummary(rt.getTitle(this));
                } else
                    a.setSummary(R.string.unknown);
            }
        } else if (calarmsoundid == 1) { //プレイリスト
            try {
                // For kind 1, the URI string is the playlist id. A failed lookup is written to
                // SdLog and leaves the summary as it was.
                String playlistName = Alarms.getPlaylistName(this, Integer.parseInt(calarm.toString()));
                if (playlistName != null) {
                    a.setSummary(getString(R.string.alertplaylist_item) + "\n" + playlistName);
                } else
                    a.setSummary(R.string.unknown);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 2) { //アーティスト
            try {
                // For kinds 2 and 3, the URI string is a numeric artist or album id, parsed as a
                // long.
                String artistName = Alarms.getArtistName(this, Long.parseLong(calarm.toString()));
                if (artistName != null) {
                    a.setSummary(getString(R.string.alertartist_item) + "\n" + artistName);
                } else
                    a.setSummary(R.string.unknown);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 3) { //アルバム
            try {
                String albumName = Alarms.getAlbumName(this, Long.parseLong(calarm.toString()));
                if (albumName != null) {
                    a.setSummary(getString(R.string.alertalbum_item) + "\n" + albumName);
                } else
                    a.setSummary(R.string.unknown);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 4) { //フォルダ
            try {
                // For kind 4, the URI string is a folder path; the folder name comes from
                // Alarms.getFolderName.
                String folderName = Alarms.getFolderName(calarm.toString());
                a.setSummary(getString(R.string.alertfolder_item) + "\n" + folderName);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "calarm.toString()" + calarm.toString());
            }
        } else if (calarmsoundid == 5) { //すべて
            a.setSummary(getString(R.string.alertall_item));
        } else if (calarmsoundid == 6) { //楽曲等
            // For kind 6, Alarms.getMusicName supplies the whole summary from the URI.
            a.setSummary(Alarms.getMusicName(this, calarm));
        }
    }

    /**
     * Shows the sound-source menu for a slot: id 0 is the main sound, and 10, 20 and 30 are the
     * snooze slots. Each choice starts a picker whose request code adds a picker code to the id,
     * so onActivityResult can recover both the slot and the kind.
     */
    private void mAlarmSoundPrefChange(final int id) {
        String title = null;
        if (id == 0)
            title = getString(R.string.alertsound);
        else if (id == 10)
            title = getString(R.string.snooze_alarm_sound1);
        else if (id == 20)
            title = getString(R.string.snooze_alarm_sound2);
        else if (id == 30)
            title = getString(R.string.snooze_alarm_sound3);

        String[] item;
        // The main sound gets nine choices. Snooze slots get a tenth, "clear", which resets the
        // slot to its default.
        if (id == 0)
            item = new String[]{getString(R.string.alertsound_item), getString(R.string.alertalarmsound_item), getString(R.string.alertnotificationsound_item), getString(R.string.alertmusic_item), getString(R.string.alertartist_item), getString(R.string.alertalbum_item), getString(R.string.alertplaylist_item), getString(R.string.alertfolder_item), getString(R.string.alertall_item)};
        else
            item = new String[]{getString(R.string.alertsound_item), getString(R.string.alertalarmsound_item), getString(R.string.alertnotificationsound_item), getString(R.string.alertmusic_item), getString(R.string.alertartist_item), getString(R.string.alertalbum_item), getString(R.string.alertplaylist_item), getString(R.string.alertfolder_item), getString(R.string.alertall_item), getString(R.string.clear_snooze_alarm_sound)};

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(item, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choices 0 to 2 open the system ringtone picker as ringtone, alarm or
                        // notification type, with request code equal to the slot id.
                        if (which == 0)
                            mAlarmRingtonePrefChange(id, 1);
                        else if (which == 1)
                            mAlarmRingtonePrefChange(id, 2);
                        else if (which == 2)
                            mAlarmRingtonePrefChange(id, 3);
                        else if (which == 3) {
                            // checkPermission returns true when it had to request storage or audio
                            // permission. In that case only the slot is remembered, and the menu
                            // reopens after the grant.
                            if (checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                // With permission in place, the music submenu opens only while
                                // external storage is mounted; otherwise an information dialog is
                                // shown.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    mAlarmMusicPrefChange(id);
                                } else {
                                    AlertDialog.Builder ad = new AlertDialog.Builder(SetAlarm.this);
                                    ad.setTitle(R.string.need_sdcard_title)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setMessage(R.string.need_sdcard)
                                            .setPositiveButton("OK", null).show();
                                }
                            }
                        } else if (which == 4) {//アーティスト
                            // Choices 4 to 8 call mAlarmPlaylistPrefChange with the slot id plus
                            // the picker code for artist, album, playlist, folder or all songs.
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_ARTIST_PICKER);
                        } else if (which == 5) {//アルバム
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_ALBUM_PICKER);
                        } else if (which == 6) {//プレイリスト
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_PLAYLIST_PICKER);
                        } else if (which == 7) { //フォルダ
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_FOLDER_PICKER);
                        } else if (which == 8) { //すべて
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + Alarms.REQUEST_CODE_ALL_SONGS);
                        } else {
                            // Reached only by the snooze-only tenth item.
                            mAlarmRingtoneClear(id);
                        }
                    }
                })
                .show();
    }

    /**
     * Starts the ChoosePlayList picker for a combined request code, or handles "all songs" inline.
     * It stops with a dialog when external storage is not mounted.
     */
    private void mAlarmPlaylistPrefChange(int code) {
        String sdStatus = Environment.getExternalStorageState();
	    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
	        	
	        new AlertDialog.Builder(this)
	        .setTitle(R.string.need_sdcard_title)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setMessage(R.string.need_sdcard)
	        .setPositiveButton("OK", null)
	        .show();
	    	return;		    		
    	}
    	// Slot ids are multiples of ten, so the last digit of the code identifies the picker kind.
    	// Subtracting the all-songs code brings back the slot id 0, 10, 20 or 30.
    	if (code % 10 == Alarms.REQUEST_CODE_ALL_SONGS){ 
    		code = code  - Alarms.REQUEST_CODE_ALL_SONGS;
    		switch (code) {
    		case 0:
				// All songs needs no picker: the kind becomes 5 and the URI becomes the fixed
				// marker string, which setAlarmPref shows with a fixed label.
				salarmsoundid = 5;
				salarm = Uri.parse("all_rundom");
				mAlarmSoundPref.setSummary(R.string.alertall_item);
				break;
    		case 10:
				ssnoozesoundid1 = 5;
				ssnoozealarmsound1 = Uri.parse("all_rundom");
				mSnoozeAlarmSoundPref1.setSummary(R.string.alertall_item);
				break;
    		case 20:
				ssnoozesoundid2 = 5;
				ssnoozealarmsound2 = Uri.parse("all_rundom");
				mSnoozeAlarmSoundPref2.setSummary(R.string.alertall_item);
				break;
    		case 30:
				ssnoozesoundid3 = 5;
				ssnoozealarmsound3 = Uri.parse("all_rundom");
				mSnoozeAlarmSoundPref3.setSummary(R.string.alertall_item);
				break;	
    		}
    	}
    	else{ 
    		// Other kinds pass the same code both as the "chooseplaylist" extra and as the request
    		// code, so the result comes back to onActivityResult with it.
    		Intent pickerIntent = new Intent (this.getApplicationContext(), ChoosePlayList.class);
    		pickerIntent.putExtra("chooseplaylist", code);
    		startActivityForResult(pickerIntent,code);
    	}
    }

    /**
     * Resets one snooze slot (10, 20 or 30) to "default" with kind 0 and shows the default label.
     * The main slot 0 has no case here.
     */
    private void mAlarmRingtoneClear(int code) {
	    switch (code) {
		case 10:
			ssnoozealarmsound1 = Uri.parse("default");
			mSnoozeAlarmSoundPref1.setSummary( R.string.snooze_alarm_sound1_default);
			ssnoozesoundid1 = 0;
			break;
		case 20:
			ssnoozealarmsound2 = Uri.parse("default");
			mSnoozeAlarmSoundPref2.setSummary( R.string.snooze_alarm_sound2_default);
			ssnoozesoundid2 = 0;
			break;
		case 30:
			ssnoozealarmsound3 = Uri.parse("default");
			mSnoozeAlarmSoundPref3.setSummary( R.string.snooze_alarm_sound3_default);
			ssnoozesoundid3 = 0;
			break;	
		}
 
    }

    /**
     * Intent for Ringtonepiker
     * @param code "requestcode"
     * @param type "showtype"
     */
    private void mAlarmRingtonePrefChange(int code, int type) {
    	Uri uri =  null;
    	// The slot id selects the current URI, so the picker can open with it marked.
    	switch (code) {
			case 0:
				uri = salarm;
				break;
    		case 10:
    			uri =  ssnoozealarmsound1;
    			break;
    		case 20:
    			uri =  ssnoozealarmsound2;
    			break;
    		case 30:
    			uri =  ssnoozealarmsound3;
    			break;		
    	}
    	
    	Intent pickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
    	// An empty, "default" or unresolvable URI is replaced by the system default URI for all
    	// types before it is passed as the existing selection.
    	if ((uri.toString().length() == 0) ||  ("default".equals(uri.toString())))
    		uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL); //必ずいるので除外しない
    	else if(RingtoneManager.getRingtone(this, uri) == null)
    		uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
    	
    	// Silent is never offered. Type 1 lists ringtones with a default entry; types 2 and 3 list
    	// alarm or notification sounds without one.
    	pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
    	switch (type) {
		case 1:
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
	    	break;
		case 2:

	    	pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
			break;
		case 3:

	    	pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		}
    	if(uri != null)
    		pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
    	// The request code is the bare slot id. onActivityResult therefore sees 0, 10, 20 or 30
    	// and treats the result as a ringtone pick.
    	startActivityForResult(pickerIntent, code);
    }

    /**
     * Submenu for music sources. Each item starts ChoosePlayList with the slot id plus a music
     * picker code, which is used both as an extra and as the request code.
     */
    private void mAlarmMusicPrefChange(final int id) {
		final String selectartist = getString(R.string.choose_music_artist);
		final String selectalbum = getString(R.string.choose_music_album);
		final String selectfolder = getString(R.string.choose_music_folder);
		final String selectplaylist = getString(R.string.choose_music_playlist);
		final String selectsonglist = getString(R.string.choose_all_songs);
		final String selectprocesstype = getString(R.string.choose_music_apps);
        
    	final String[] selectprocess = new String[] {
    			selectartist,
    			selectalbum,
    			selectfolder,
    			selectplaylist,
    			selectsonglist};
    	
    	new AlertDialog.Builder(this)
        .setTitle(getString(R.string.alertmusic_item))
        .setItems(selectprocess,
        				new DialogInterface.OnClickListener() { 
        			public void onClick(DialogInterface dialog, int which) {
        				if (which == 0) {
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER);
				    		startActivityForResult(pickerIntent,(id + Alarms.REQUEST_CODE_MUSIC_ARTIST_PICKER));
        				}
        				else if (which == 1){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + Alarms.REQUEST_CODE_MUSIC_ALBUM_PICKER);
				    		startActivityForResult(pickerIntent,(id + Alarms.REQUEST_CODE_MUSIC_ALBUM_PICKER));
						} 
        				else if (which == 2){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER);
				    		startActivityForResult(pickerIntent,(id + Alarms.REQUEST_CODE_MUSIC_FOLDER_PICKER));
						} 
        				else if (which == 3){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER);
				    		startActivityForResult(pickerIntent,(id + Alarms.REQUEST_CODE_MUSIC_PLAYLIST_PICKER));
						} 
        				else if (which == 4){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + Alarms.REQUEST_CODE_ALL_SONGS);
				    		startActivityForResult(pickerIntent,(id + Alarms.REQUEST_CODE_ALL_SONGS));
						} 
        				else{
        					try {         				
							    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							    intent.setType("audio/*");
							    intent.putExtra("arg1", "prefscreen3: arg1 = from code");
							    startActivityForResult(intent, id + Alarms.REQUEST_CODE_MUSIC_PICKER);
        					}catch (Exception e) {
        						new AlertDialog.Builder(SetAlarm.this)
        				        .setTitle(R.string.sd_picker_alert_title)
        				        .setIcon(android.R.drawable.ic_dialog_alert)
        				        .setMessage(R.string.sd_picker_alert_message)
        				        .setPositiveButton("OK", null)
        				        .show();
							}
        				}
        			}
        })
        .show();
    }

    /**
     * Routes every picker result. The request code selects the slot (0 to 9 or 102 main, 10 to 19
     * or 112 snooze 1, and so on) and preid is the code minus the slot base. The preid picks how
     * the returned data becomes a URI, a summary and a kind code, and the final block stores the
     * pair into that slot's fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
    	// Placeholders filled with the slot's current URI and kind by the switch below. If a
    	// result is not OK, the final block writes the same values back, so the slot does not
    	// change.
    	Preference prefdobj = null;
    	Uri dalarm = null;   //alarmuri dummy obj
    	int dalarmid = 0;
    	int preid = 0;
    	switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 102:
			dalarm = salarm;
			prefdobj = mAlarmSoundPref;
			dalarmid = salarmsoundid;
			preid = requestCode;
			break;
    	case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 112:
			dalarm = ssnoozealarmsound1;
			prefdobj = mSnoozeAlarmSoundPref1;
    		dalarmid = ssnoozesoundid1;
    		// Subtracting the slot base leaves the picker kind. For example, request 23 gives slot
    		// 2 and kind 3, the same kind as request 3 for the main sound.
    		preid = requestCode - 10;
    		break;
    	case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 122:
			dalarm = ssnoozealarmsound2;
			prefdobj = mSnoozeAlarmSoundPref2;
    		dalarmid = ssnoozesoundid2;
    		preid = requestCode - 20;
    		break;
    	case 30:
    	case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 132:
			dalarm = ssnoozealarmsound3;
			prefdobj = mSnoozeAlarmSoundPref3;
    		dalarmid = ssnoozesoundid3;
    		preid = requestCode - 30;
    		break;	
    	case REQUEST_CODE_CALENDAR_PICKER:               //CalendarResult
			preid = requestCode;
    		break;
    	case REQUEST_CODE_CALENDAR_PICKER2:
    		preid = requestCode;
    		break;
    	case REQUEST_CODE_NOTIFICATION_POLICY_ACCESS:
    		// Returning from the notification-policy settings: without access, manner mode falls
    		// back to the value "3".
    		final NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    		if (!nm.isNotificationPolicyAccessGranted()) {
    			mMannermodePref.setValue("3");
    			mMannermodePref.setSummary(mMannermodePref.getEntry());
    		}
    		break;
    	}
       
        // ringtone and music pickers return their choice here
        if (((preid >= 0 && preid <= 9) || preid == 102) && resultCode == RESULT_OK) {
        	if (preid == 0){
        		// Kind 0 is the ringtone picker. A null picked URI keeps the current sound.
        		if (data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null)
        			dalarm = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        	}else if (preid == 1){
        			 // Kind 1 takes the content URI returned in the result data.
        			 dalarm = data.getData();
	       	 }else if (preid== 7 || preid == 8 || preid == 9 ||
	    			preid == 102 || preid== 2 || preid== 6 || 
	    			preid== 3 || preid== 4 || preid== 5){ 
        		// The ChoosePlayList kinds return their selection as the "ID" string extra, parsed
        		// into a URI.
        		dalarm = Uri.parse(data.getStringExtra("ID")); 
        		
        	}
        	// Kinds 0 and 1 resolve as ringtones. The title becomes the summary (or "unknown"),
        	// and the stored kind becomes 0.
        	if (preid == 0 || preid == 1){
	         	Ringtone ringtone = RingtoneManager.getRingtone(this, dalarm);

				this.ringtone = ringtone;
	        	if ( ringtone != null)
	            	prefdobj.setSummary(msummary = ringtone.getTitle(this));
	        	else
	        		prefdobj.setSummary(R.string.unknown);
	        	dalarmid = 0;
			} 
        	else if (preid == 6 || preid == 7 || preid == 8 || preid == 9
        			|| preid == 102){
        		
        		// Kinds 6 to 9 and 102 are single music items: the summary comes from
        		// Alarms.getMusicName, and the kind becomes 6.
        		prefdobj.setSummary(Alarms.getMusicName(this, dalarm));
        		dalarmid = 6;
        	}
	      	else if (preid== 2){
	        		// Kind 2 maps to playlist (stored kind 1), 3 to artist (2), 4 to album (3),
	        		// and the remaining kind 5 to folder (4). This matches the kind codes
	        		// setAlarmPref reads.
	        		String playlistname = Alarms.getPlaylistName(this, Integer.parseInt(data.getStringExtra("ID")));
		        	if (playlistname != null)
		        		prefdobj.setSummary(getString(R.string.alertplaylist_item) + "\n" + playlistname);
		        	else
		        		prefdobj.setSummary(R.string.unknown);
	        		dalarmid = 1;
	        	}
	        	
	        	else if (preid== 3){
	        		String artistname = Alarms.getArtistName(this, Long.parseLong(data.getStringExtra("ID")));
		        	if (artistname != null)
		        		prefdobj.setSummary(getString(R.string.alertartist_item) + "\n" + artistname);
		        	else
		        		prefdobj.setSummary(R.string.unknown);
	        		dalarmid = 2;
	        	}
	        	else if (preid== 4){
	        		String albumname = Alarms.getAlbumName(this, Long.parseLong(data.getStringExtra("ID")));
		        	if (albumname != null)
		        		prefdobj.setSummary(getString(R.string.alertalbum_item) + "\n" + albumname);
		        	else
		        		prefdobj.setSummary(R.string.unknown);
	        		dalarmid = 3;
	        	}
	        	else{ //5
	        		String foldername = Alarms.getFolderName(data.getStringExtra("ID"));
		        	prefdobj.setSummary(getString(R.string.alertfolder_item) + "\n" + foldername);
	        		dalarmid = 4;
	        	}
        }
        // A date from the calendar activity makes the alarm a one-date alarm. It clears every
        // other repeat mode and all exclusions, just as the OK button in specifyDay does.
        if (requestCode == REQUEST_CODE_CALENDAR_PICKER && resultCode == RESULT_OK){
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
        		mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);

                sspecifiedday = false;
                sspecifiedday2 = false;
                sspecifiedday3 = false;
                sspecifiedday4 = false;
                sspecifiedday5 = false;
                sspecifiedday6 = false;
                sspecifiedday7 = false;
                sspecifiedday8 = false;
                mSpecifiedDayPref.setSummary(this.getExceptName());

        		// The chosen date in milliseconds and the yearly flag come back as extras. The
        		// yearly flag echoes the checkbox sent when the calendar opened.
        		mSpecifyday = data.getLongExtra("RESULT_CALENDAR_DATA", 0);
        		mSpecifyeveryyearday = data.getBooleanExtra("keyspecifyeveryyearday", false);
                mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
        		
                // ask whether a one-time alarm is deleted after dismiss
                if (!mSpecifyeveryyearday){
                	// Only a non-yearly date asks whether to delete after dismissal. Item 1 sets
                	// the flag, and the summary is rewritten.
                	final String[] deleteafterdismissarg = new String[] {
                			this.getString(R.string.delete_after_dismiss_a),
                			this.getString(R.string.delete_after_dismiss_b)		
                			};
                new AlertDialog.Builder(this)
                    .setTitle(R.string.never)
                    .setItems(deleteafterdismissarg, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	if( which == 1) {
                        		mDeleteafterdismiss = true;
                        		mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));                        		
                        	 }
                        }  
                    })
                    .show(); 
                }
        }
        // A start date from the calendar switches to every-N-days, clearing the other modes. The
        // interval comes back as the "RESULT_CALENDAR_SPINNER" extra.
        if (requestCode == REQUEST_CODE_CALENDAR_PICKER2 && resultCode == RESULT_OK){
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
        		mEveryNdays = data.getLongExtra("RESULT_CALENDAR_DATA", 0);
        		mEveryNdaysrepeat = data.getIntExtra("RESULT_CALENDAR_SPINNER", 0);
                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
        }
        
        // Stores the URI and kind for the slot of the request code. Codes 100, 200 and 600 match
        // none of these branches and leave the sound fields as they are.
        if (requestCode == 102){
        	salarm = dalarm;
        	salarmsoundid = dalarmid;
        }
        else if (requestCode == 112){
        	ssnoozealarmsound1 = dalarm;
        	ssnoozesoundid1 = dalarmid;
        }
        else if (requestCode == 122){
        	ssnoozealarmsound2 = dalarm;
        	ssnoozesoundid2 = dalarmid;
        }
        else if (requestCode == 132){
        	ssnoozealarmsound3 = dalarm;
        	ssnoozesoundid3 = dalarmid;
        }
        else if ((requestCode == 0) ||(requestCode == 1) || (requestCode == 2) || (requestCode == 3) || (requestCode == 4) || (requestCode == 5)
				|| (requestCode == 6) || (requestCode == 7) || (requestCode == 8) || (requestCode == 9)){
        	salarm = dalarm;
        	salarmsoundid = dalarmid;
        }
        else if ((requestCode == 10) ||(requestCode == 11) || (requestCode == 12) || (requestCode == 13) || (requestCode == 14) || (requestCode == 15)
				|| (requestCode == 16) || (requestCode == 17) || (requestCode == 18) || (requestCode == 19)){
        	ssnoozealarmsound1 = dalarm;
        	ssnoozesoundid1 = dalarmid;
        }
        else if ((requestCode == 20) ||(requestCode == 21) || (requestCode == 22) || (requestCode == 23) || (requestCode == 24) || (requestCode == 25)
				|| (requestCode == 26) || (requestCode == 27) || (requestCode == 28) || (requestCode == 29)){
        	ssnoozealarmsound2 = dalarm;
        	ssnoozesoundid2 = dalarmid;
        }
        else if ((requestCode == 30) ||(requestCode == 31) || (requestCode == 32) || (requestCode == 33) || (requestCode == 34) || (requestCode == 35)
				|| (requestCode == 36) || (requestCode == 37) || (requestCode == 38) || (requestCode == 39)){
        	ssnoozealarmsound3 = dalarm;
        	ssnoozesoundid3 = dalarmid;
        }
    }

    /**
     * Handles taps that open dialogs: time, sound slots, test, volume, repeat and exclusion. Any
     * tapped preference sets preChanged, even if nothing is then changed.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        preChanged = true;
        if (preference == mTimePref) {
            // The time mode is re-read on every tap, because the picker and the keypad each switch
            // it when the user changes mode.
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            if (pref.getBoolean("TIME_DIRECT_INPUT", false)) {
                showDirectTime();
            } else {
                showTimePicker();
            }
        }
        if (preference == mAlarmSoundPref) {
            mAlarmSoundPrefChange(0);
        }
        if (preference == mTestPref) {
            // The test needs the unsaved values, so they are copied into the static fields before
            // the test activity starts.
            updateCurrentPerfs();
            callTest();
        }
        if (preference == mVolmePref) {
            updateCurrentPerfs();
        }
        if (preference == mRepeatPref) {
            // The specified-day group names; indexes 0, 1 and 3 to 8 are used, matching the eight
            // on/exclude flags.
            CharSequence[] sp_entries = Alarm.getSPNameCharSeq(getApplicationContext());
        	// Repeat choices by index: 0 never, 1 every day, 2 weekdays, 3 weekdays plus specified
        	// days, 4 specified days only, 5 one date, 6 every N days, 7 nth day of the month, 8
        	// nth weekday of the month.
        	String[] ss = { getString(R.string.never), getString(R.string.every_day), getString(R.string.specification_week), getString(R.string.specification_week_and_specifieddays, getString(R.string.specified_days)),
        			getString(R.string.specified_days), getString(R.string.specification_day), getString(R.string.every_N_days), getString(R.string.nth_day_of_every_month),
        			getString(R.string.nth_weekday_of_every_month)	};
            new AlertDialog.Builder(this).setTitle(R.string.alarm_repeat).setItems(ss,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Set the repeat according to the which item selected. 
                            if (which == 0) {
                                // "Never" option selected. 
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
                                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this,
                                        mDeleteafterdismiss,mSpecifyday,mSpecifyeveryyearday,mEveryNdays,mEveryNdaysrepeat,mNthdaysrepeat,mNthweekdayrepeat));
                                // With no repeat, exclusion has no meaning: it is disabled, and
                                // its flags are cleared so they are not saved.
                                mSpecifiedDayPref.setEnabled(false);
                                mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                                sspecifiedday = false;
                                sspecifiedday2 = false;
                                sspecifiedday3 = false;
                                sspecifiedday4 = false;
                                sspecifiedday5 = false;
                                sspecifiedday6 = false;
                                sspecifiedday7 = false;
                                sspecifiedday8 = false;
                                mSpecifiedDayPref.setSummary(getExceptName());
                                // A follow-up asks whether a never-repeating alarm is deleted
                                // after dismissal: item 0 keeps it, item 1 deletes it.
                                String[] delete_after_dismiss_items = { getString(R.string.delete_after_dismiss_a), getString(R.string.delete_after_dismiss_b) };
                                new AlertDialog.Builder(SetAlarm.this).setTitle(R.string.never).setItems(delete_after_dismiss_items,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                                // Choose whether the alarm is deleted after dismissal. 
                                                if (which == 0) {
                                                	mDeleteafterdismiss = false;
                                                	mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this,
                                                    		mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                                } else {
                                                	mDeleteafterdismiss = true;
                                                	mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this,
                                                    		mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                                }
                                            }
                                        }).show();
                            } else if (which == 1) {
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
                                // 127 sets all seven weekday bits. Exclusion is enabled for this
                                // mode.
                                mDaysOfWeek.set(127);
                                mDeleteafterdismiss=false;
                                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, true, 
                                		mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                mSpecifiedDayPref.setEnabled(true);
                                mSpecifiedDayPref.setLayoutResource(layoutId);
                            } else if (which == 2) {
                                // Select a specified days of a week. 
                                chooseDaysOfWeek(SetAlarm.this, false, false);
                            } else if (which == 3) {
                                // Select a specified days of a week and specified days. 
                                chooseDaysOfWeek(SetAlarm.this, true, false);
                            } else if (which == 4) {
                            	String[] items_specifiedday = { sp_entries[0].toString(), sp_entries[1].toString(), sp_entries[3].toString(), sp_entries[4].toString(),
                            			sp_entries[5].toString(), sp_entries[6].toString(), sp_entries[7].toString(), sp_entries[8].toString()	};
                            	// The dialog edits a copy of the eight flags. Only OK copies them
                            	// back, so Cancel changes nothing.
                            	final boolean[] values = { onlySpecifieddays, onlySpecifieddays2, onlySpecifieddays3, onlySpecifieddays4,
                            			onlySpecifieddays5, onlySpecifieddays6, onlySpecifieddays7, onlySpecifieddays8 };
                    	    	
                    	        AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);
                    	        builder.setTitle(getString(R.string.specified_days));
                    	        builder.setMultiChoiceItems(items_specifiedday, values, new DialogInterface.OnMultiChoiceClickListener() {	
                    	        	
                    	        	@Override
                    	        	public void onClick(DialogInterface dialog, int item, boolean isChecked) {
										values[item] = isChecked;
									}
                    	        });
                    	        
                    	        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int item) {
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
                    	        		// The mask was cleared just above, so setDaysOfWeek shows
                    	        		// the group names alone in the repeat summary.
                    	        		setDaysOfWeek(getDaysOfWeek());
                                		// If any group is checked, exclusion is enabled. If none
                                		// is, the alarm has no repeat, so exclusion is cleared and
                                		// disabled.
                                		if (onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 || onlySpecifieddays4 ||
                                				onlySpecifieddays5 || onlySpecifieddays6 || onlySpecifieddays7 || onlySpecifieddays8) {
                                			mSpecifiedDayPref.setEnabled(true);
                                			mSpecifiedDayPref.setLayoutResource(layoutId);
                                		} else if (!onlySpecifieddays && !onlySpecifieddays2 && !onlySpecifieddays3 &&
                                				!onlySpecifieddays4 && !onlySpecifieddays5 && !onlySpecifieddays6 &&
                                				!onlySpecifieddays7 && !onlySpecifieddays8) {
                                			sspecifiedday = false;
											sspecifiedday2 = false;
											sspecifiedday3 = false;
											sspecifiedday4 = false;
											sspecifiedday5 = false;
											sspecifiedday6 = false;
											sspecifiedday7 = false;
											sspecifiedday8 = false;
                                			mSpecifiedDayPref.setSummary(getExceptName());
                                			mSpecifiedDayPref.setEnabled(false);
                                			mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                                		}
									}
                    	        });
                    	        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                    }
                                });
                    	        builder.show();
                    	        
                            } else if (which == 5) {
                                // Select Specification Day. 
                                specifyDay();
                            } else if (which == 6) {
                                // Select Every n days. 
                                getEveryNdays();
                            } else if (which == 7) {
                                // Select Nth day of every month. 
                                getNthdays();
                            } else if (which == 8) {
                                // Select Nth weekday of every month. 
                                getNthweeks();
                            }
                        }
                    }).show();
        }
        // Snooze slot preferences open the sound menu with ids 10, 20 and 30, which become the
        // base of their request codes.
        if (preference == mSnoozeAlarmSoundPref1) {
            mAlarmSoundPrefChange(10);
        }
        if (preference == mSnoozeAlarmSoundPref2) {
            mAlarmSoundPrefChange(20);
        }
        if (preference == mSnoozeAlarmSoundPref3) {
            mAlarmSoundPrefChange(30);
        }
        if (preference == mSpecifiedDayPref) {
        	specifiedDayPrefChange();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Starts the test activity for alarm id "0". The unsaved values reach it through the static
     * fields filled by updateCurrentPerfs just before.
     */
    protected void callTest(){
    	Intent testIntent = new Intent(getApplicationContext(), AlarmTestActivity.class);
    	testIntent.putExtra("alarmid", "0");
    	// The test screen reads the screen light under its own id
    	pref.edit().putString("keyscreenlight0", mScreenLightPref.getValue()).commit();
    	startActivity(testIntent);
    }

    /**
     * Copies the current widget values into the static c-prefixed fields. Label and sound are
     * copied only when salarm is set, and the sound kind comes from salarmsoundid.
     */
    private void updateCurrentPerfs(){
        if (salarm!=null){
        	setClabel(mLabel.getText());
        	setCalarm(salarm.toString());
        }
    	setCalarmsoundid(salarmsoundid);
    	setCalarmVolume(mVolmePref.getAlarmVolume().getVolume());
    	setCvib(mVibratePref.getValue());
    	setCvibmode(mVibrateModePref.getValue());
    	setCfadein(mFadeinperf.isChecked());
    	setCfadeinspeed(mFadeinspeedperf.getValue());
    	setCmannear(mMannermodePref.getValue());
    	setCduration(mDurationPref.getValue());
        setCcustomduration(scustomduration);	
        setCstopbutton(mStopButtonPref.getValue());
        setCsnoozebutton(mSnoozeButtonPref.getValue());
        setCsnooze(mSnoozePref.isChecked());
        setCsnoozeinter(mSnoozeinterPref.getValue());
        setCcustomsnoozeinter(scustomsnoozeinter);
        setCsnoozetimes(mSnoozeTimesPref.getValue());
    }

    /*
     * 時刻設定ダイアグを表示します
     */
    private void showTimePicker() {

        // Builds the time dialog: a preview line, a TimePicker, four ±5 and ±10 minute buttons,
        // and a button that switches to keypad entry. The layout is arranged side by side when
        // Alarms.get24HourMode is true, otherwise stacked. OK passes the picker's time to
        // onTimeSet.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_time);

        final TimePicker timepicker = new TimePicker(this);
        // Today's date with the alarm's hour and minute, used only to format the preview line.
        final Calendar cCurrent = Calendar.getInstance();
        cCurrent.setTimeInMillis(System.currentTimeMillis());
        cCurrent.set(Calendar.HOUR_OF_DAY, mHour);
        cCurrent.set(Calendar.MINUTE, mMinutes);
        cCurrent.set(Calendar.SECOND, 0);
        cCurrent.set(Calendar.MILLISECOND, 0);
        // The picker follows the system 12- or 24-hour setting; the adjust-button layout follows
        // the app's own 24-hour mode.
        timepicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timepicker.setCurrentHour(mHour);
        timepicker.setCurrentMinute(mMinutes);
        LinearLayout timepickerwrapper = new LinearLayout(this);
        timepickerwrapper.addView(timepicker);

        // Negative padding trims the picker's built-in top and bottom margins.
        timepickerwrapper.setPadding(0,-60,0,-50);

        // 時刻表示用のテキストビュー
        final TextView settime_text = new TextView(this);
        settime_text.setText(Alarms.formatTimeonlytime(this, cCurrent));
        settime_text.setTextSize(30);
        settime_text.setGravity(Gravity.CENTER);
        settime_text.setPadding(0,0,0,30);

        // 時刻ピッカーを使わず直接入力する
        final Button direct_setting_time = new Button(this);
        direct_setting_time.setText(R.string.use_direct_time);

        // ダイアログの内容
        LinearLayout dialog_view = new LinearLayout(this);
        dialog_view.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );

        dialog_view.addView(settime_text);

        // 即調整ボタンの配置
        final Button plus_ten_minutes = new Button(this);
        plus_ten_minutes.setText(R.string.plus_ten_minutes);
        plus_ten_minutes.setTextSize(16);
        final Button plus_five_minutes = new Button(this);
        plus_five_minutes.setText(R.string.plus_five_minutes);
        plus_five_minutes.setTextSize(16);
        final Button minus_five_minutes = new Button(this);
        minus_five_minutes.setText(R.string.minus_five_minutes);
        minus_five_minutes.setTextSize(16);
        final Button minus_ten_minutes = new Button(this);
        minus_ten_minutes.setText(R.string.minus_ten_minutes);
        minus_ten_minutes.setTextSize(16);

        LinearLayout instant_tuning = new LinearLayout(this);
        if (Alarms.get24HourMode(this)) {
            instant_tuning.setOrientation(LinearLayout.VERTICAL);
            instant_tuning.setGravity(Gravity.CENTER);
            instant_tuning.addView(plus_ten_minutes);
            instant_tuning.addView(plus_five_minutes);
            instant_tuning.addView(minus_five_minutes);
            instant_tuning.addView(minus_ten_minutes);

            LinearLayout left_setting = new LinearLayout(this);
            left_setting.setOrientation(LinearLayout.VERTICAL);
            left_setting.setGravity(Gravity.CENTER);
            left_setting.addView(timepickerwrapper, wrapParams);

            LinearLayout.LayoutParams topMarginParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            topMarginParams.setMargins(0,40,0,0);
            left_setting.addView(direct_setting_time, topMarginParams);


            LinearLayout both_setting = new LinearLayout(this);
            both_setting.setOrientation(LinearLayout.HORIZONTAL);
            both_setting.setGravity(Gravity.CENTER);
            both_setting.addView(left_setting);
            both_setting.addView(instant_tuning, wrapParams);
            dialog_view.addView(both_setting, wrapParams);
        } else {
            instant_tuning.setOrientation(LinearLayout.HORIZONTAL);
            instant_tuning.setGravity(Gravity.CENTER);
            instant_tuning.addView(plus_ten_minutes);
            instant_tuning.addView(plus_five_minutes);
            instant_tuning.addView(minus_five_minutes);
            instant_tuning.addView(minus_ten_minutes);

            dialog_view.addView(timepickerwrapper, wrapParams);
            dialog_view.addView(instant_tuning, wrapParams);
            dialog_view.addView(direct_setting_time, wrapParams);
        }

        dialog_view.setGravity(Gravity.CENTER);
        dialog_view.setPadding(10, 10, 10, 10);

        ScrollView sv = new ScrollView(this);
        sv.addView(dialog_view);
        builder.setView(sv);

        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                timepicker.clearFocus();
                // clearFocus commits any value still being typed into the picker before the hour
                // and minute are read.
                onTimeSet(timepicker, timepicker.getCurrentHour(), timepicker.getCurrentMinute());
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // タイマーを動かしたら時刻を変える
        timepicker.setOnTimeChangedListener( new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // The preview is rebuilt from today's date with the new hour and minute, then
                // formatted by Alarms.formatTimeonlytime.
                cCurrent.setTimeInMillis(System.currentTimeMillis());
                cCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cCurrent.set(Calendar.MINUTE, minute);
                cCurrent.set(Calendar.SECOND, 0);
                cCurrent.set(Calendar.MILLISECOND, 0);
                settime_text.setText(Alarms.formatTimeonlytime(SetAlarm.this, cCurrent));
                alertDialog.show();
            }
        });


        // 直接入力ボタンを押したら手入力の画面に変える
        direct_setting_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the keypad closes this dialog and stores TIME_DIRECT_INPUT = true,
                // so later time taps open the keypad first.
                alertDialog.cancel();
                showDirectTime();
                pref = PreferenceManager.getDefaultSharedPreferences(SetAlarm.this);
                editor = pref.edit();
                editor.putBoolean("TIME_DIRECT_INPUT", true);
                editor.commit();
            }
        });

        // 10分後ボタン
        plus_ten_minutes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adjustment goes through a Calendar so it wraps across midnight. For example,
                // 23:55 + 10 min gives 00:05, and 00:03 − 5 min gives 23:58; only the hour and
                // minute are written back.
                Calendar eTime = Calendar.getInstance();
                eTime.setTimeInMillis(System.currentTimeMillis());
                eTime.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                eTime.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                eTime.set(Calendar.SECOND, 0);
                eTime.set(Calendar.MILLISECOND, 0);
                eTime.add(Calendar.MINUTE, +10);
                timepicker.setCurrentHour(eTime.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(eTime.get(Calendar.MINUTE));
            }
        } );

        // 5分後ボタン
        plus_five_minutes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar eTime = Calendar.getInstance();
                eTime.setTimeInMillis(System.currentTimeMillis());
                eTime.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                eTime.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                eTime.set(Calendar.SECOND, 0);
                eTime.set(Calendar.MILLISECOND, 0);
                eTime.add(Calendar.MINUTE, +5);
                timepicker.setCurrentHour(eTime.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(eTime.get(Calendar.MINUTE));
            }
        } );

        // 5分前ボタン
        minus_five_minutes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar eTime = Calendar.getInstance();
                eTime.setTimeInMillis(System.currentTimeMillis());
                eTime.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                eTime.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                eTime.set(Calendar.SECOND, 0);
                eTime.set(Calendar.MILLISECOND, 0);
                eTime.add(Calendar.MINUTE, -5);
                timepicker.setCurrentHour(eTime.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(eTime.get(Calendar.MINUTE));
            }
        } );

        // 10分前ボタン
        minus_ten_minutes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar eTime = Calendar.getInstance();
                eTime.setTimeInMillis(System.currentTimeMillis());
                eTime.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                eTime.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                eTime.set(Calendar.SECOND, 0);
                eTime.set(Calendar.MILLISECOND, 0);
                eTime.add(Calendar.MINUTE, -10);
                timepicker.setCurrentHour(eTime.get(Calendar.HOUR_OF_DAY));
                timepicker.setCurrentMinute(eTime.get(Calendar.MINUTE));
            }
        } );
    }

    /**
     * Keypad time entry: digits from the on-screen keys (or the soft keyboard) form H MM or HH MM.
     * A text watcher updates the preview and allows OK only for a valid time. A button switches
     * back to the picker and stores that mode.
     */
    private void showDirectTime() {
        // 時刻をセットするキーパッドの生成
        final EditText eText = new EditText(this);
        eText.setInputType(InputType.TYPE_CLASS_NUMBER);
        eText.setMaxLines(1);
        eText.setTextSize(30);
        eText.setGravity(Gravity.CENTER);

        final TextView textview = new TextView(this);
        textview.setTextSize(30);
        textview.setGravity(Gravity.CENTER);
        textview.setText(getString(R.string.direct_time, "-","--"));
        LinearLayout paranetlayout = new LinearLayout(this);
        paranetlayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
            view.addView(textview, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            );
            view.addView(eText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            );

        TextView note = new TextView(this);
        note.setTextSize(18);
        note.setGravity(Gravity.CENTER);
        note.setPadding(20,0,20,10);
        note.setText(R.string.direct_time_note);
            view.addView(note);

        LinearLayout.LayoutParams oneLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oneLayout.weight = 1.0f;
        final float scale = this.getResources().getDisplayMetrics().density;

        // テンキーの生成
        final Button one10key = new Button(this);
        tenKeyButtonSet(eText, one10key, "1");
        one10key.setPadding(12, 8, 12, 20);
        // The key height is 70 dp converted to pixels with rounding. For example, density 3 gives
        // 210 px.
        int pixcel10key = (int) (70 * scale + 0.5f);
        one10key.setHeight(pixcel10key);
        one10key.setTextSize(30);

        Button two10key = new Button(this);
        tenKeyButtonSet(eText, two10key, "2");
        two10key.setPadding(12, 8, 12, 20);
        two10key.setHeight(pixcel10key);
        two10key.setTextSize(30);

        Button three10key = new Button(this);
        tenKeyButtonSet(eText, three10key, "3");
        three10key.setPadding(12, 8, 12, 20);
        three10key.setHeight(pixcel10key);
        three10key.setTextSize(30);

        Button four10key = new Button(this);
        tenKeyButtonSet(eText, four10key, "4");
        four10key.setPadding(12, 8, 12, 20);
        four10key.setHeight(pixcel10key);
        four10key.setTextSize(30);

        Button five10key = new Button(this);
        tenKeyButtonSet(eText, five10key, "5");
        five10key.setPadding(12, 8, 12, 20);
        five10key.setHeight(pixcel10key);
        five10key.setTextSize(30);

        LinearLayout keypad = new LinearLayout(this);
        keypad.setOrientation(LinearLayout.HORIZONTAL);
        keypad.setGravity(Gravity.CENTER);
        // Each row has five keys of weight 1 with a weight sum of 5, so the keys share the row
        // width equally.
        keypad.setWeightSum(5);
            keypad.addView(one10key, oneLayout);
            keypad.addView(two10key, oneLayout);
            keypad.addView(three10key, oneLayout);
            keypad.addView(four10key, oneLayout);
            keypad.addView(five10key, oneLayout);

        Button six10key = new Button(this);
        tenKeyButtonSet(eText, six10key, "6");
        six10key.setPadding(12, 8, 12, 20);
        six10key.setHeight(pixcel10key);
        six10key.setTextSize(30);

        Button seven10key = new Button(this);
        tenKeyButtonSet(eText, seven10key, "7");
        seven10key.setPadding(12, 8, 12, 20);
        seven10key.setHeight(pixcel10key);
        seven10key.setTextSize(30);

        Button eight10key = new Button(this);
        tenKeyButtonSet(eText, eight10key, "8");
        eight10key.setPadding(12, 8, 12, 20);
        eight10key.setHeight(pixcel10key);
        eight10key.setTextSize(30);

        Button nine10key = new Button(this);
        tenKeyButtonSet(eText, nine10key, "9");
        nine10key.setPadding(12, 8, 12, 20);
        nine10key.setHeight(pixcel10key);
        nine10key.setTextSize(30);

        Button zero10key = new Button(this);
        tenKeyButtonSet(eText, zero10key, "0");
        zero10key.setPadding(12, 8, 12, 20);
        zero10key.setHeight(pixcel10key);
        zero10key.setTextSize(30);

        LinearLayout keypad6 = new LinearLayout(this);
        keypad6.setOrientation(LinearLayout.HORIZONTAL);
        keypad6.setGravity(Gravity.CENTER);
        keypad6.setWeightSum(5);
            keypad6.addView(six10key, oneLayout);
            keypad6.addView(seven10key, oneLayout);
            keypad6.addView(eight10key, oneLayout);
            keypad6.addView(nine10key, oneLayout);
            keypad6.addView(zero10key, oneLayout);

        Button clear = new Button(this);
        clear.setText(R.string.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear removes the last digit and puts the cursor at the end; a long press
                // empties the field.
                String s = eText.getText().toString();
                if(s.length()>0){
                    eText.setText(s.substring(0,s.length()-1));
                    eText.setSelection(eText.getText().length());
                }
            }
        });
        clear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                eText.setText("");
                return true;
            }
        });

        final Button useTimeDial = new Button(this);
        useTimeDial.setText(R.string.use_time_dial);
        LinearLayout keypad9 = new LinearLayout(this);
        keypad9.setOrientation(LinearLayout.HORIZONTAL);
        keypad9.setGravity(Gravity.CENTER);
        keypad9.setWeightSum(2);
            keypad9.addView(clear, oneLayout);
            keypad9.addView(useTimeDial, oneLayout);

        paranetlayout.addView(view);
        paranetlayout.addView(keypad);
        paranetlayout.addView(keypad6);
        LinearLayout.LayoutParams keypadLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        keypadLayout.setMargins(0, 20, 0, 20);
        paranetlayout.addView(keypad9, keypadLayout);


        AlertDialog.Builder builderTen = new AlertDialog.Builder(this);

        ScrollView tenKeyScloll = new ScrollView(this);
        tenKeyScloll.addView(paranetlayout);

        builderTen.setTitle(R.string.set_time);
        builderTen.setView(tenKeyScloll);
        builderTen.setIcon(R.drawable.ic_launcher_midiam);
        builderTen.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s =  ((SpannableStringBuilder) eText.getText()).toString();

                // Three digits are read as H MM, for example "730" gives 7:30. Four digits are
                // read as HH MM, for example "0745" gives 7:45. The watcher below only enables OK
                // for these lengths.
                if(s.length()==3){
                    mHour = Integer.parseInt(String.valueOf(s.charAt(0)));
                    mMinutes = Integer.parseInt(s.substring(1, 3));
                } else if(s.length()==4){
                    mHour = Integer.parseInt(s.substring(0, 2));
                    mMinutes = Integer.parseInt(s.substring(2, 4));
                }
                mTimePref.setSummary(Alarms.formatTimeforTimeSetting(SetAlarm.this, mHour, mMinutes));
            }
        });
        builderTen.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alertDialogTen = builderTen.create();
        alertDialogTen.show();
        final Button okButton = alertDialogTen.getButton(AlertDialog.BUTTON_POSITIVE);
        // OK starts disabled and is enabled only by the watcher, after a valid three- or
        // four-digit time.
        okButton.setEnabled(false);
        eText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String a = ((SpannableStringBuilder) s).toString();
                // Fewer than three digits fill the preview from the right with dashes, for example
                // "5" shows as "-" and "-5". OK stays disabled.
                if(a.length()==0) {
                    textview.setText(getString(R.string.direct_time, "-", "--"));
                    okButton.setEnabled(false);
                }else if(a.length()==1){
                    textview.setText(getString(R.string.direct_time, "-", "-"+a));
                    okButton.setEnabled(false);
                }else if(a.length()==2){
                    textview.setText(getString(R.string.direct_time, "-", a));
                    okButton.setEnabled(false);
                }else if(a.length()==3){
                    textview.setText(getString(R.string.direct_time, a.charAt(0), a.substring(1, 3)));
                    // With three digits the hour is one digit, so only the minutes are checked:
                    // "760" stays disabled.
                    if(Integer.parseInt(a.substring(1, 3))<60) {
                        okButton.setEnabled(true);
                    }else {
                        okButton.setEnabled(false);
                    }
                }else if(a.length()==4){
                    textview.setText(getString(R.string.direct_time, a.substring(0,2), a.substring(2,4)));
                    // With four digits, the hour must be under 24 and the minute under 60: "2359"
                    // is accepted and "2400" is not. Five or more digits always disable OK.
                    if(Integer.parseInt(a.substring(0, 2))<24 && (Integer.parseInt(a.substring(2,4))<60)){
                        okButton.setEnabled(true);
                    }else {
                        okButton.setEnabled(false);
                    }
                }else{
                    okButton.setEnabled(false);
                }
                alertDialogTen.show();
            }
        });

        useTimeDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the picker closes this dialog and stores TIME_DIRECT_INPUT =
                // false.
                alertDialogTen.cancel();
                showTimePicker();
                pref = PreferenceManager.getDefaultSharedPreferences(SetAlarm.this);
                editor = pref.edit();
                editor.putBoolean("TIME_DIRECT_INPUT", false);
                editor.commit();
            }
        });
    }

    /**
     * Labels a key with its digit and appends that digit to the field on each press, moving the
     * cursor to the end. The caller's later setTextSize(30) overrides the 24 set here.
     */
    private void tenKeyButtonSet(final EditText edittext, final Button tenKey, final String ten_key_number){
        tenKey.setText(ten_key_number);
        tenKey.setTextSize(24);
        tenKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setText(edittext.getText() + ten_key_number);
                edittext.setSelection(edittext.getText().length());
            }
        });
    }

	public static String getClabel() {
		return clabel;
	}

	public static void setClabel(String clabel) {
		SetAlarm.clabel = clabel;
	}

	/**
	 * Resolves the static sound string into something playable, based on salarmsoundid. Playlist,
	 * artist, album and folder sources each have their own Alarms resolver; all songs (5) also
	 * uses the folder resolver, and single items use getDirectSong.
	 */
	public static String getCalarm(Context context) {
		//resolve the song for playlist, artist, album, folder or direct sources
		if(salarmsoundid==1) {
			return Alarms.getPlaylistSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==2) {
			return Alarms.getArtistSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==3) {
			return Alarms.getAlbumSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==4) {
			return Alarms.getFolderSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==5) {
			return Alarms.getFolderSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==6) {
			return Alarms.getDirectSong(context,
					Uri.parse(calarm)).toString();
		}
		else {
			// Kind 0 and any unknown kind return the stored string unchanged, for example a
			// ringtone URI or "default".
			return calarm;
		}
	}

	/**
	 * Returns the stored sound string without resolving it, unlike getCalarm.
	 */
	public static String getCalarmKlaxon() {
		return calarm;
	}

	public static void setCalarm(String calarm) {
		SetAlarm.calarm = calarm;
	}

	public static int getCalarmsoundid() {
		return calarmsoundid;
	}

	public static void setCalarmsoundid(int calarmsoundid) {
		SetAlarm.calarmsoundid = calarmsoundid;
	}

	public static int getCalarmVolume() {
		return calarmVolume;
	}

	public static void setCalarmVolume(int calarmVolume) {
		SetAlarm.calarmVolume = calarmVolume;
	}

	public static boolean isCfadein() {
		return cfadein;
	}

	public static void setCfadein(boolean cfadein) {
		SetAlarm.cfadein = cfadein;
	}

	public static String getCfadeinspeed() {
		return cfadeinspeed;
	}

	public static void setCfadeinspeed(String cfadeinspeed) {
		SetAlarm.cfadeinspeed = cfadeinspeed;
	}

	public static String getCvib() {
		return cvib;
	}

	public static void setCvib(String cvib) {
		SetAlarm.cvib = cvib;
	}

	public static String getCvibmode() {
		return cvibmode;
	}

	public static void setCvibmode(String cvibmode) {
		SetAlarm.cvibmode = cvibmode;
	}

	public static String getCmannear() {
		return cmannear;
	}

	public static void setCmannear(String cmannear) {
		SetAlarm.cmannear = cmannear;
	}

	public static String getCduration() {
		return cduration;
	}

	public static void setCduration(String cduration) {
		SetAlarm.cduration = cduration;
	}

	public static String getCcustomduration() {
		return ccustomduration;
	}

	public static void setCcustomduration(String ccustomduration) {
		SetAlarm.ccustomduration = ccustomduration;
	}

	public static String getCstopbutton() {
		return cstopbutton;
	}

	public static void setCstopbutton(String cstopbutton) {
		SetAlarm.cstopbutton = cstopbutton;
	}

	public static String getCsnoozebutton() {
		return csnoozebutton;
	}

	public static void setCsnoozebutton(String csnoozebutton) {
		SetAlarm.csnoozebutton = csnoozebutton;
	}

	public static boolean isCsnooze() {
		return csnooze;
	}

	public static void setCsnooze(boolean csnooze) {
		SetAlarm.csnooze = csnooze;
	}

	public static String getCsnoozeinter() {
		return csnoozeinter;
	}

	public static void setCsnoozeinter(String csnoozeinter) {
		SetAlarm.csnoozeinter = csnoozeinter;
	}

	public static String getCcustomsnoozeinter() {
		return ccustomsnoozeinter;
	}

	public static void setCcustomsnoozeinter(String ccustomsnoozeinter) {
		SetAlarm.ccustomsnoozeinter = ccustomsnoozeinter;
	}

	public static String getCsnoozetimes() {
		return csnoozetimes;
	}

	public static void setCsnoozetimes(String csnoozetimes) {
		SetAlarm.csnoozetimes = csnoozetimes;
	}

    /**
     * Display the toast message for the next time the given alarm goes off.
     * @param context
     * @param hour
     * @param minutes
     * @param daysOfWeek
     */
	 static void popAlarmSetToast(Context context, int hour, int minutes,
			Alarm.DaysOfWeek daysOfWeek,Alarm al) {
		// The next ring time comes from Alarms.calculateAlarm with the fields of al. The separate
		// hour, minutes and daysOfWeek parameters do not enter the result.
		long alarmTimeMillis=Alarms.calculateAlarm(context, false,
		        al.hour,al.minutes,al.daysOfWeek,al.specifiedday,
				al.specifiedday2,al.specifiedday3,
				al.specifiedday4,al.specifiedday5,al.specifiedday6,
				al.specifiedday7,al.specifiedday8,
				al.specifyday,al.everyNdays,al.everyNdaysrepeat,al.nthdaysrepeat,
				al.nthweekdayrepeat,
			    al.onlyspecifieddays,al.onlyspecifieddays2,
				al.onlyspecifieddays3,al.onlyspecifieddays4,
				al.onlyspecifieddays5,al.onlyspecifieddays6,
				al.onlyspecifieddays7,al.onlyspecifieddays8).getTimeInMillis();

        popAlarmSetToast(context,alarmTimeMillis);
	}

    /**
     * Display a toast that tells the user how long until the alarm
     * goes off.
     * @param context
     * @param timeInMillis
     */
    static void popAlarmSetToast(Context context, long timeInMillis) {

    	// ToastMaster receives each toast before it is shown.
    	Toast toast = Toast.makeText(context, formatToast(context, timeInMillis, true), Toast.LENGTH_LONG);
        ToastMaster.setToast(toast);
        toast.show();
    }

    /**
     * Formats the time left until timeInMillis as days, hours and minutes, picking a message from
     * one of two string arrays. isfortoast chooses the toast array.
     */
    static String formatToast(Context context, long timeInMillis, boolean isfortoast) {

        // The whole milliseconds are split by integer division. For example, a delta of 27 h 5 min
        // gives 1 day, 3 hours and 5 minutes; seconds are dropped.
        long delta = timeInMillis - System.currentTimeMillis();
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;

        String day = days == 0 ? "" :
                days == 1 ? context.getString(R.string.day) :
                context.getString(R.string.days, Long.toString(days));

        String minute = minutes == 0 ? "" :
                minutes == 1 ? context.getString(R.string.minute) :
                context.getString(R.string.minutes, Long.toString(minutes));

        String hour = hours == 0 ? "" :
                hours == 1 ? context.getString(R.string.hour) :
                context.getString(R.string.hours, Long.toString(hours));

        // Compute the index of the message to use.
        int index = (days > 0 ? 1 : 0) | (hours > 0 ? 2 : 0) | (minutes > 0 ? 4 : 0);

        // The index sets bit 1 for days, 2 for hours and 4 for minutes, so each array needs 8
        // entries. For example, 1 day 3 h 0 min gives index 3, and the minute text is empty.
        return String.format((isfortoast ? 	context.getResources().getStringArray(R.array.alarm_set_for_toast) :
						            		context.getResources().getStringArray(R.array.alarm_set)	)[index],
				day, hour, minute);
    }

	/*
	 *  saveAlarm(id) saves the alarm settings to the shared preferences
	 */
	private void saveAlarm(String id) {
		// Writes the screen's values to the default SharedPreferences, with keys suffixed by id.
		// id must parse as an integer. For 11 and 12 only the sound and behaviour keys are
		// written, not the schedule keys.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		if(Integer.parseInt(id)!=11&&
				Integer.parseInt(id)!=12) {
			// The schedule keys: id, enabled = true, group, time, weekday mask, all exclusion and
			// rings-on flags, the one-date, every-N, nth-day and nth-weekday modes, and
			// delete-after-dismiss.
			editor.putString("keyID"+id,id);
			editor.putBoolean("keyenable"+id,true);
			editor.putString("keygroup"+id,mGroupPref.getValue());
			editor.putInt("keyHour"+id,mHour);
			editor.putInt("keyMinutes"+id,mMinutes);
			editor.putInt("keyRepeat"+id,getDaysOfWeek().getCoded());
			editor.putBoolean("keySpecified"+id,sspecifiedday);
			editor.putBoolean("keySpecified2-"+id,sspecifiedday2);
			editor.putBoolean("keySpecified3-"+id,sspecifiedday3);
			editor.putBoolean("keySpecified4-"+id,sspecifiedday4);
			editor.putBoolean("keySpecified5-"+id,sspecifiedday5);
			editor.putBoolean("keySpecified6-"+id,sspecifiedday6);
			editor.putBoolean("keySpecified7-"+id,sspecifiedday7);
			editor.putBoolean("keySpecified8-"+id,sspecifiedday8);

			editor.putLong("keyspecifyday"+id,mSpecifyday);
			editor.putBoolean("keyspecifyeveryyearday"+id,mSpecifyeveryyearday);
			editor.putLong("keyeveryNdays"+id,mEveryNdays);
			editor.putInt("keyeveryNdaysrepeat"+id,mEveryNdaysrepeat);
			editor.putInt("keyNthdaysrepeat"+id,mNthdaysrepeat);
			editor.putInt("keyNthweekdayrepeat"+id,mNthweekdayrepeat);

			editor.putBoolean("keyonlyspecifieddays"+id,onlySpecifieddays);
			editor.putBoolean("keyonlyspecifieddays2-"+id,onlySpecifieddays2);
			editor.putBoolean("keyonlyspecifieddays3-"+id,onlySpecifieddays3);
			editor.putBoolean("keyonlyspecifieddays4-"+id,onlySpecifieddays4);
			editor.putBoolean("keyonlyspecifieddays5-"+id,onlySpecifieddays5);
			editor.putBoolean("keyonlyspecifieddays6-"+id,onlySpecifieddays6);
			editor.putBoolean("keyonlyspecifieddays7-"+id,onlySpecifieddays7);
			editor.putBoolean("keyonlyspecifieddays8-"+id,onlySpecifieddays8);

			editor.putBoolean("keyDeleteAfterDismiss"+id,mDeleteafterdismiss);

			// Any stored skip entry for this id is removed, so a saved alarm starts without a
			// pending skip.
			editor.remove("skipalarm"+id);
			editor.remove("keySkipTime"+id);
		}
		// The label and all sound and behaviour keys are written for every id, including 11 and
		// 12.
		editor.putString("keylabel"+id,mLabel.getText());

		// salarm must be set here; it comes from loadAlarm or from a picker.
		editor.putString("keyalarm"+id,salarm.toString());
		editor.putInt("keyalarmsoundid"+id,salarmsoundid);

		editor.putInt("keyVolume"+id,mVolmePref.getAlarmVolume().getVolume());
		editor.putBoolean("keyfadein"+id,mFadeinperf.isChecked());
		editor.putString("keyfadeinspeed"+id,mFadeinspeedperf.getValue());

		editor.putString("keyvibrate"+id,mVibratePref.getValue());
		editor.putString("keyvibratemode"+id,mVibrateModePref.getValue());
		editor.putString("keymanner"+id,mMannermodePref.getValue());
		editor.putString("keyscreenlight"+id,mScreenLightPref.getValue());

		editor.putString("keyduration"+id,mDurationPref.getValue());
		editor.putString("keycustomduration"+id,scustomduration);
		editor.putString("keystopbutton"+id,mStopButtonPref.getValue());
		editor.putString("keysnoozebutton"+id,mSnoozeButtonPref.getValue());
		editor.putBoolean("keysnooze"+id,mSnoozePref.isChecked());

		editor.putString("keysnoozeinter"+id,mSnoozeinterPref.getValue());
		editor.putString("keycustomsnoozeinter"+id,scustomsnoozeinter);
		editor.putString("keysnoozetimes"+id,mSnoozeTimesPref.getValue());
		editor.putBoolean("keysnoozealarmsound"+id,mSnoozeAlarmSoundPref.isChecked());

		editor.putString("keysnoozealarmsound1-"+id,ssnoozealarmsound1.toString());
		editor.putString("keysnoozealarmsound2-"+id,ssnoozealarmsound2.toString());
		editor.putString("keysnoozealarmsound3-"+id,ssnoozealarmsound3.toString());

		editor.putInt("keyalarmsoundid1-"+id,ssnoozesoundid1);
		editor.putInt("keyalarmsoundid2-"+id,ssnoozesoundid2);
		editor.putInt("keyalarmsoundid3-"+id,ssnoozesoundid3);
		// commit() finishes the write before it returns; the Done handler builds an Alarm for mId
		// right after this call.
		editor.commit();
	}

	/**
	 * Builds an Alarm for id and copies every field this screen edits, leaving the widgets
	 * untouched. createPrefs then copies the fields into the widgets.
	 */
	private void loadAlarm(String id) {
        Alarm alarm = new Alarm(this, id);
		slabel=alarm.label;

		sGroup=alarm.group;
		salarm=alarm.alarm;
		salarmsoundid=alarm.alarmsoundid;

        mHour = alarm.hour;
        mMinutes = alarm.minutes;

		mdaysOfWeek= alarm.daysOfWeek;
		sspecifiedday=alarm.specifiedday;
		sspecifiedday2=alarm.specifiedday2;
		sspecifiedday3=alarm.specifiedday3;
		sspecifiedday4=alarm.specifiedday4;
		sspecifiedday5=alarm.specifiedday5;
		sspecifiedday6=alarm.specifiedday6;
		sspecifiedday7=alarm.specifiedday7;
		sspecifiedday8=alarm.specifiedday8;

		mSpecifyday=alarm.specifyday;
		mSpecifyeveryyearday=alarm.specifyeveryyearday;
		mEveryNdays=alarm.everyNdays;
		mEveryNdaysrepeat=alarm.everyNdaysrepeat;
		mNthdaysrepeat=alarm.nthdaysrepeat;
		mNthweekdayrepeat=alarm.nthweekdayrepeat;

		mDeleteafterdismiss=alarm.deleteafterdismiss;

		onlySpecifieddays=alarm.onlyspecifieddays;
		onlySpecifieddays2=alarm.onlyspecifieddays2;
		onlySpecifieddays3=alarm.onlyspecifieddays3;
		onlySpecifieddays4=alarm.onlyspecifieddays4;
		onlySpecifieddays5=alarm.onlyspecifieddays5;
		onlySpecifieddays6=alarm.onlyspecifieddays6;
		onlySpecifieddays7=alarm.onlyspecifieddays7;
		onlySpecifieddays8=alarm.onlyspecifieddays8;

		malarmVolume=alarm.alarmVolume;
		sfadein=alarm.fadein;
		sfadeinspeed=alarm.fadeinspeed;

		svib=alarm.vibrate;
		svibmode=alarm.vibratemode;
		sscreenlight=alarm.screenlight;
		smannear=alarm.mannermode;

		sduration=alarm.duration;
		scustomduration=alarm.customduration;

		sStopbutton=alarm.stopbutton;
		sSnoozebutton=alarm.snoozebutton;
		ssnooze=alarm.snooze;
		ssnoozeinter=alarm.snoozeinter;
		scustomsnoozeinter=alarm.customsnoozeinter;
		ssnoozetimes=alarm.snoozetimes;
		ssnoozealarmsound=alarm.snoozealarmsound;

		ssnoozealarmsound1=alarm.snoozealarmsound1;
		ssnoozealarmsound2=alarm.snoozealarmsound2;
		ssnoozealarmsound3=alarm.snoozealarmsound3;

		ssnoozesoundid1=alarm.snoozesoundid1;
		ssnoozesoundid2=alarm.snoozesoundid2;
		ssnoozesoundid3=alarm.snoozesoundid3;
	}

	/**
	 * Update the hour and min text.
	 * */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the fields and the time summary change here; saveAlarm persists them later. The
        // Calendar below does not feed the summary.
        mHour = hourOfDay;
        mMinutes = minute;
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, mHour);
        c.set(Calendar.MINUTE, mMinutes);
        
        mTimePref.setSummary(Alarms.formatTimeforTimeSetting(this, mHour, mMinutes));
 
    }

    /**
     * Weekday dialog. When fsdays is true and the result is not every day, a second dialog follows
     * for the specified-day groups the alarm also rings on. Choosing weekdays clears the date,
     * every-N, nth-day and nth-weekday modes.
     */
    private void chooseDaysOfWeek(Context context, boolean fsdays, boolean hasSpecifyName) {
        final CharSequence items[] = Alarm.getSPNameCharSeq(getApplicationContext());
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] localWeekdays = dfs.getWeekdays();
        // Calendar's weekday constants index the weekday names (index 0 is unused), and they are
        // reordered Monday first to match the order of DaysOfWeek's boolean array.
        String[] daysOfWeek = {localWeekdays[Calendar.MONDAY],
                localWeekdays[Calendar.TUESDAY], localWeekdays[Calendar.WEDNESDAY],
                localWeekdays[Calendar.THURSDAY], localWeekdays[Calendar.FRIDAY],
                localWeekdays[Calendar.SATURDAY], localWeekdays[Calendar.SUNDAY]};


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The staging mask starts as a copy of the current one; the checkboxes change only the
        // copy until OK.
        mNewDaysOfWeek.set(mDaysOfWeek);

        if (fsdays) {
            builder.setTitle(getString(R.string.specification_week_and_specifieddays, getString(R.string.specified_days)));
        } else {
            if (hasSpecifyName) {
                builder.setTitle(getString(R.string.specification_week_and_specifieddays, items[1]));
            } else {
                builder.setTitle(R.string.specification_week);
            }
        }

        // The initial checks come from the live mask; toggles go to mNewDaysOfWeek.
        builder.setMultiChoiceItems(daysOfWeek, mDaysOfWeek.getBooleanArray(),
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                        mNewDaysOfWeek.set(which, isChecked);
                    }
                });

        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                mSpecifyday = 0;
                mSpecifyeveryyearday = false;
                mEveryNdays = 0;
                mEveryNdaysrepeat = 0;
                mNthdaysrepeat = 0;
                mNthweekdayrepeat = 0;
                // OK copies the staged mask and clears the other repeat modes, because only one
                // mode is in force at a time.
                mDaysOfWeek.set(mNewDaysOfWeek);
                mDeleteafterdismiss = false;

                //曜日の選択が全選択されたら、特定日もリセット
                if ((getDaysOfWeek().getCoded() == 127) ||
                        ((getDaysOfWeek().getCoded() > 0) && !fsdays)) {

                    // The specified-day groups are cleared in two cases: all seven days are
                    // chosen, or this is the weekdays-only dialog with at least one day.
                    onlySpecifieddays = false;
                    onlySpecifieddays2 = false;
                    onlySpecifieddays3 = false;
                    onlySpecifieddays4 = false;
                    onlySpecifieddays5 = false;
                    onlySpecifieddays6 = false;
                    onlySpecifieddays7 = false;
                    onlySpecifieddays8 = false;

                }

                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                        mSpecifyeveryyearday,
                        mEveryNdays,
                        mEveryNdaysrepeat,
                        mNthdaysrepeat,
                        mNthweekdayrepeat));

                //曜日が選択されていない場合は、特定日も解除
                if ((getDaysOfWeek().getCoded() == 0) && !fsdays) {

                    // No weekday in the weekdays-only dialog means no repeat, so exclusion is
                    // cleared and disabled.
                    onlySpecifieddays = false;
                    onlySpecifieddays2 = false;
                    onlySpecifieddays3 = false;
                    onlySpecifieddays4 = false;
                    onlySpecifieddays5 = false;
                    onlySpecifieddays6 = false;
                    onlySpecifieddays7 = false;
                    onlySpecifieddays8 = false;

                    mSpecifiedDayPref.setEnabled(false);
                    mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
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
                    mSpecifiedDayPref.setLayoutResource(layoutId);
                }

                //特定日選択肢 選択肢ダイアログを表示
                if (fsdays && (getDaysOfWeek().getCoded() != 127)) {

                    // Group names at indexes 0, 1 and 3 to 8, in the same order as the eight
                    // onlySpecifieddays flags.
                    String[] items2 = {items[0].toString(), items[1].toString(), items[3].toString(),
                            items[4].toString(), items[5].toString(), items[6].toString(),
                            items[7].toString(), items[8].toString()};

                    // A copy of the current flags; OK copies it back, so Cancel keeps the old
                    // groups.
                    final boolean[] values = {onlySpecifieddays, onlySpecifieddays2, onlySpecifieddays3,
                            onlySpecifieddays4, onlySpecifieddays5, onlySpecifieddays6,
                            onlySpecifieddays7, onlySpecifieddays8};

                    AlertDialog.Builder builder2 = new AlertDialog.Builder(SetAlarm.this);
                    builder2.setTitle(getString(R.string.specification_week_and_specifieddays, getString(R.string.specified_days)));
                    builder2.setMultiChoiceItems(items2, values,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                public void onClick(DialogInterface dialog, int which,
                                                    boolean isChecked) {
                                    values[which] = isChecked;
                                }
                            });

                    builder2.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            onlySpecifieddays = values[0];
                            onlySpecifieddays2 = values[1];
                            onlySpecifieddays3 = values[2];
                            onlySpecifieddays4 = values[3];
                            onlySpecifieddays5 = values[4];
                            onlySpecifieddays6 = values[5];
                            onlySpecifieddays7 = values[6];
                            onlySpecifieddays8 = values[7];

                            // Rewrites the repeat summary so it lists the chosen weekdays and the
                            // group names together.
                            setDaysOfWeek(getDaysOfWeek());

                            //曜日も特定日も未選択なら特定日設定を無効化
                            if ((getDaysOfWeek().getCoded() == 0) &&
                                    (!onlySpecifieddays && !onlySpecifieddays2 && !onlySpecifieddays3 &&
                                            !onlySpecifieddays4 && !onlySpecifieddays5 && !onlySpecifieddays6 &&
                                            !onlySpecifieddays7 && !onlySpecifieddays8)) {
                                // With no weekday and no group, the alarm does not repeat, so
                                // exclusion is cleared and disabled.
                                sspecifiedday = false;
                                sspecifiedday2 = false;
                                sspecifiedday3 = false;
                                sspecifiedday4 = false;
                                sspecifiedday5 = false;
                                sspecifiedday6 = false;
                                sspecifiedday7 = false;
                                sspecifiedday8 = false;
                                mSpecifiedDayPref.setSummary(getExceptName());
                                mSpecifiedDayPref.setEnabled(false);
                                mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                            }
                        }
                    });

                    builder2.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Cancel keeps the groups as they were, but still applies the
                            // no-repeat rule to the new weekday mask and rewrites the summary.
                            if ((getDaysOfWeek().getCoded() == 0) &&
                                    (!onlySpecifieddays && !onlySpecifieddays2 && !onlySpecifieddays3 &&
                                            !onlySpecifieddays4 && !onlySpecifieddays5 && !onlySpecifieddays6 &&
                                            !onlySpecifieddays7 && !onlySpecifieddays8)) {
                                sspecifiedday = false;
                                sspecifiedday2 = false;
                                sspecifiedday3 = false;
                                sspecifiedday4 = false;
                                sspecifiedday5 = false;
                                sspecifiedday6 = false;
                                sspecifiedday7 = false;
                                sspecifiedday8 = false;
                                mSpecifiedDayPref.setSummary(getExceptName());
                                mSpecifiedDayPref.setEnabled(false);
                                mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                            }

                            setDaysOfWeek(getDaysOfWeek());

                        }
                    });

                    builder2.show();
                }
            }
        });

        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();

    }

    /**
     * Copies a mask into both DaysOfWeek objects and writes the repeat summary. With no weekdays,
     * the summary shows the group names when any are selected. With some but not all weekdays, it
     * adds the names after the days. With all seven, it keeps the first summary.
     */
    private void setDaysOfWeek(Alarm.DaysOfWeek daysOfWeek) {

        Alarm.getSPNameCharSeq(getApplicationContext());
        mDaysOfWeek.set(daysOfWeek);
        mNewDaysOfWeek.set(daysOfWeek);

        mRepeatPref.setSummary(daysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                mSpecifyeveryyearday,
                mEveryNdays,
                mEveryNdaysrepeat,
                mNthdaysrepeat,
                mNthweekdayrepeat));

        //曜日の設定が空の場合
        if (getDaysOfWeek().getCoded() == 0) {

            //特定日も選択されていない場合は曜日のサマリーへ表示
            if (!onlySpecifieddays && !onlySpecifieddays2 && !onlySpecifieddays3 &&
                    !onlySpecifieddays4 && !onlySpecifieddays5 && !onlySpecifieddays6 &&
                    !onlySpecifieddays7 && !onlySpecifieddays8) {
                // No weekday and no group: the summary is DaysOfWeek's own text, which covers the
                // date, every-N and nth modes.
                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                        mSpecifyeveryyearday,
                        mEveryNdays,
                        mEveryNdaysrepeat,
                        mNthdaysrepeat,
                        mNthweekdayrepeat));
            } else {
                mRepeatPref.setSummary(getSpecifyName());

            }
        } else if (getDaysOfWeek().getCoded() < 127) {

            //曜日と特定日の設定があるとき
            if (onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 ||
                    onlySpecifieddays4 || onlySpecifieddays5 || onlySpecifieddays6 ||
                    onlySpecifieddays7 || onlySpecifieddays8) {

                // Weekdays plus groups, for example "Mon, Wed" + day_concat + group names.
                mRepeatPref.setSummary(
                        mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                                mSpecifyeveryyearday,
                                mEveryNdays,
                                mEveryNdaysrepeat,
                                mNthdaysrepeat,
                                mNthweekdayrepeat) +
                                getString(R.string.day_concat) + getSpecifyName());
            } else {
                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                        mSpecifyeveryyearday,
                        mEveryNdays,
                        mEveryNdaysrepeat,
                        mNthdaysrepeat,
                        mNthweekdayrepeat));
            }
        }
    }

    private Alarm.DaysOfWeek getDaysOfWeek() {
        return mDaysOfWeek;
    }

    /**
     * One-date dialog. The date picker starts at tomorrow; OK accepts a date from tomorrow up to
     * two years and one day ahead. A checkbox makes the date yearly, and a button opens the
     * calendar activity with the same bounds and request code 100.
     */
    private void specifyDay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.specification_day);
        TextView messageText = new TextView(this);
        messageText.setTextSize(17);
        messageText.setText(getText(R.string.specification_day_message).toString());
        final DatePicker mDatePicker = new DatePicker(this);
        final Calendar calendar_cu = Calendar.getInstance();
        // Set the default date as tommorrow
        calendar_cu.setTimeInMillis(System.currentTimeMillis());
        // The lower bound is tomorrow at local midnight, so today cannot be chosen.
        calendar_cu.add(Calendar.DAY_OF_YEAR, 1);
        calendar_cu.set(Calendar.HOUR_OF_DAY, 0);
        calendar_cu.set(Calendar.MINUTE, 0);
        calendar_cu.set(Calendar.SECOND, 0);
        calendar_cu.set(Calendar.MILLISECOND, 0);
        int year = calendar_cu.get(Calendar.YEAR);
        int month = calendar_cu.get(Calendar.MONTH);
        int day = calendar_cu.get(Calendar.DAY_OF_MONTH);
        mDatePicker.updateDate(year, month, day);
        LinearLayout cLayout = new LinearLayout(this);
        cLayout.addView(mDatePicker);
        cLayout.setGravity(Gravity.CENTER);
        cLayout.setPadding(0, -60, 0, -50);
        mDatePicker.setCalendarViewShown(false);

        final TextView cTextView = new TextView(this);
        Date date = calendar_cu.getTime();
        SimpleDateFormat df = new SimpleDateFormat("EEE", Locale.getDefault());
        cTextView.setText(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(date) + " " + df.format(date));
        cTextView.setTextSize(24);
        cTextView.setGravity(Gravity.CENTER);
        CheckBox mCheckbox1 = new CheckBox(this);
        mCheckbox1.setText(R.string.set_every_years);
        final CheckBox checkbox1 = mCheckbox1;
        LinearLayout checkboxLayout = new LinearLayout(this);
        checkboxLayout.addView(mCheckbox1);
        checkboxLayout.setPadding(0, 20, 0, 20);
        Button mButton = new Button(this);
        mButton.setText(getString(R.string.calendar_button));
        final Button button = mButton;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messageText);
        layout.addView(cLayout);
        layout.addView(cTextView);
        layout.addView(checkboxLayout);
        layout.addView(button);
        layout.setPadding(30, 10, 30, 10);
        layout.setGravity(Gravity.CENTER);
        final Calendar calendar = Calendar.getInstance();
        // upper bound of the date
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The upper bound is local midnight two years and one day from now; both bounds are
        // inclusive in the check on OK.
        calendar.add(Calendar.YEAR, 2);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        builder.setView(scrollView);

        final DatePicker pickerForButton = mDatePicker;
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDatePicker.clearFocus();
                int year = mDatePicker.getYear();
                int month = mDatePicker.getMonth();
                int day = mDatePicker.getDayOfMonth();
                // Date uses a year offset from 1900 and builds local midnight of the chosen day,
                // which can be compared directly with the midnight bounds.
                Date date = new Date(year - 1900, month, day);
                final Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(date);
                Calendar cal_se = Calendar.getInstance();
                cal_se.setTime(date);
                // An in-range date clears the other repeat modes and all exclusions, disables
                // exclusion, and stores the date. An out-of-range date only shows an error dialog.
                if (calendar_cu.getTimeInMillis() <= dateTime.getTimeInMillis()
                        && calendar.getTimeInMillis() >= dateTime.getTimeInMillis()) {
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
                    mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                    sspecifiedday = false;
                    sspecifiedday2 = false;
                    sspecifiedday3 = false;
                    sspecifiedday4 = false;
                    sspecifiedday5 = false;
                    sspecifiedday6 = false;
                    sspecifiedday7 = false;
                    sspecifiedday8 = false;
                    mSpecifiedDayPref.setSummary(getExceptName());
                    mSpecifyday = dateTime.getTimeInMillis();
                    mSpecifyeveryyearday = checkbox1.isChecked();
                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    // A non-yearly date asks whether to delete after dismissal; item 1 sets the
                    // flag and rewrites the summary.
                    if (mSpecifyeveryyearday == false) {
                        final String[] items = new String[]{getString(R.string.delete_after_dismiss_a),
                                getString(R.string.delete_after_dismiss_b)};
                        new AlertDialog.Builder(SetAlarm.this).setTitle(R.string.never).
                                setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (id == 1) {
                                            mDeleteafterdismiss = true;
                                            mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                        }
                                    }
                                }).show();
                    }
                } else {
                    new AlertDialog.Builder(SetAlarm.this).setMessage(R.string.specification_day_over_message)
                            .setTitle(R.string.specification_day_over)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                Date date = new Date(year - 1900, month, day);
                String date_str = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(date);
                SimpleDateFormat df = new SimpleDateFormat("EEE", Locale.getDefault());
                cTextView.setText(date_str + " " + df.format(date));
                alertDialog.show();
            }
        };
        // init resets the date and adds the change listener, which rewrites the preview line with
        // the date and its weekday.
        mDatePicker.init(year, month, day, listener);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the picker's date, the two bounds, calendar id 0 and the yearly checkbox
                // to GetCalendar, then closes this dialog; the answer arrives in onActivityResult.
                Intent act = new Intent(getApplicationContext(), GetCalendar.class);
                int year = pickerForButton.getYear();
                int month = pickerForButton.getMonth();
                int day = pickerForButton.getDayOfMonth();
                Date date = new Date(year - 1900, month, day);
                Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(date);
                act.putExtra("CALENDAR_CURRENT_DAY", dateTime.getTimeInMillis());
                act.putExtra("CALENDAR_START_DAY", calendar_cu.getTimeInMillis());
                act.putExtra("CALENDAR_END_DAY", calendar.getTimeInMillis());
                act.putExtra("GET_CALENDAR_ID", 0);
                act.putExtra("keyspecifyeveryyearday", checkbox1.isChecked());
                startActivityForResult(act, REQUEST_CODE_CALENDAR_PICKER);
                alertDialog.cancel();
            }
        });
    }

    /**
     * Every-N-days dialog. The start date may be from today to one year ahead, and a spinner picks
     * the interval. A button opens the calendar activity with calendar id 1 and request code 200.
     */
    private void getEveryNdays() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.every_N_days);
        TextView messageText = new TextView(this);
        messageText.setTextSize(17);
        messageText.setText(getString(R.string.everyNdays_message));
        final DatePicker mDatePicker = new DatePicker(this);
        final Calendar calendar_cu = Calendar.getInstance();
        // by default, set as today
        calendar_cu.setTimeInMillis(System.currentTimeMillis());
        calendar_cu.set(Calendar.HOUR_OF_DAY, 0);
        calendar_cu.set(Calendar.MINUTE, 0);
        calendar_cu.set(Calendar.SECOND, 0);
        calendar_cu.set(Calendar.MILLISECOND, 0);
        final int year = calendar_cu.get(Calendar.YEAR);
        int month = calendar_cu.get(Calendar.MONTH);
        int day = calendar_cu.get(Calendar.DAY_OF_MONTH);
        mDatePicker.updateDate(year, month, day);
        LinearLayout cLayout = new LinearLayout(this);
        cLayout.addView(mDatePicker);
        cLayout.setGravity(Gravity.CENTER);
        cLayout.setPadding(0, -60, 0, -50);
        mDatePicker.setCalendarViewShown(false);

        final TextView cTextView = new TextView(this);
        Date date = calendar_cu.getTime();
        String str_date = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(date);
        SimpleDateFormat df = new SimpleDateFormat(" EEE ", Locale.getDefault());
        cTextView.setText(getString(R.string.from, str_date + df.format(date)));
        cTextView.setTextSize(24);
        cTextView.setGravity(Gravity.CENTER);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner lists intervals from 2 to 100, so position p means p + 2 days; position 0 is
        // every 2 days.
        for (int i = 2; i < 101; i++) {
            adapter.add(getString(R.string.everyNdays_goto, i));
        }
        final TextView toTextView = new TextView(this);
        toTextView.setText(getString((R.string.everyNdays_end_message)));
        toTextView.setTextSize(18);
        toTextView.setGravity(Gravity.CENTER);
        Spinner mSpinner = new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        mSpinner.setAdapter(adapter);
        final Spinner daySpinner = mSpinner;
        LinearLayout spinnerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerLayout.addView(mSpinner, params);
        spinnerLayout.setPadding(0, 30, 0, 30);
        Button mButton = new Button(this);
        mButton.setText(getString(R.string.calendar_button));
        final Button button = mButton;
        LinearLayout button_lout = new LinearLayout(this);
        button_lout.addView(button, params);
        button_lout.setPadding(0, 20, 0, 10);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(messageText);
        layout.addView(cLayout);
        layout.addView(cTextView);
        layout.addView(spinnerLayout);
        layout.addView(toTextView);
        layout.addView(button_lout);
        layout.setPadding(30, 10, 30, 10);
        layout.setGravity(Gravity.CENTER);
        final Calendar calendar = Calendar.getInstance();
        // upper bound of dates
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The upper bound is local midnight one year from now, and today's midnight is the lower
        // bound. Both are inclusive.
        calendar.add(Calendar.YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        builder.setView(scrollView);

        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mDatePicker.clearFocus();
                int year = mDatePicker.getYear();
                int month = mDatePicker.getMonth();
                int day = mDatePicker.getDayOfMonth();
                Date date = new Date(year - 1900, month, day);
                final Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(date);
                Calendar cal_se = Calendar.getInstance();
                cal_se.setTime(date);
                // An in-range start clears the weekday, group, one-date and nth modes and enables
                // exclusion. An out-of-range start shows an error dialog only.
                if (calendar_cu.getTimeInMillis() <= dateTime.getTimeInMillis() && calendar.getTimeInMillis() >= dateTime.getTimeInMillis()) {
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
                    mEveryNdays = dateTime.getTimeInMillis();
                    int num = daySpinner.getSelectedItemPosition();
                    // Position 5 on the spinner gives an interval of 7 days.
                    mEveryNdaysrepeat = num + 2;
                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                } else {
                    new AlertDialog.Builder(SetAlarm.this).setMessage(R.string.everyNdays_over_message)
                            .setTitle(R.string.specification_day_over)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", null)
                            .show();
                }
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                Date date = new Date(year - 1900, month, day);
                String date_str = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(date);
                SimpleDateFormat df = new SimpleDateFormat(" EEE ", Locale.getDefault());
                cTextView.setText(getString(R.string.from, date_str + df.format(date)));
                alertDialog.show();
            }
        });
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Spinner mSpinner = (Spinner)adapterView;
                // The end message is rebuilt with the interval, position + 2.
                toTextView.setText(getString(R.string.everyNdays_end_message, mSpinner.getSelectedItemPosition() + 2));
                alertDialog.show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar activity gets the picker date and both bounds; the interval is not
                // sent here and comes back in the result.
                Intent act = new Intent(getApplicationContext(), GetCalendar.class);
                int year = mDatePicker.getYear();
                int month = mDatePicker.getMonth();
                int day = mDatePicker.getDayOfMonth();
                Date date = new Date(year - 1900, month, day);
                Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(date);
                act.putExtra("CALENDAR_CURRENT_DAY", dateTime.getTimeInMillis());
                act.putExtra("CALENDAR_START_DAY", calendar_cu.getTimeInMillis());
                act.putExtra("CALENDAR_END_DAY", calendar.getTimeInMillis());
                act.putExtra("GET_CALENDAR_ID", 1);
                startActivityForResult(act, REQUEST_CODE_CALENDAR_PICKER2);
                alertDialog.cancel();
            }
        });
    }

    private void getNthdays() {
        // 32 entries: indexes 0 to 30 name days 1 to 31, and index 31 is the last day of the
        // month.
        String[] daysList = new String[32];
        for (int i = 0; i < daysList.length-1; i++) {//1日から31日まで
            daysList[i] = getString(R.string.nth_day_items, i+1);
        }
        daysList[31] = getString(R.string.last_day_of_the_month);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nth_day_of_every_month)
                .setItems(daysList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored as index + 1, so the last-day entry becomes 32. The weekday,
                        // group, date and every-N modes are cleared, and exclusion is enabled.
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
                        mSpecifiedDayPref.setEnabled(true);
                        mSpecifiedDayPref.setLayoutResource(layoutId);
                        mSpecifyday = 0;
                        mSpecifyeveryyearday = false;
                        mEveryNdays = 0;
                        mEveryNdaysrepeat = 0;
                        //必要なアラーム用処理ここまで
                        //ここからサマリー表示
                        mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    }
                })
                .show();
    }

    private void getNthweeks() {
        AlertDialog.Builder select = new AlertDialog.Builder(this);
        select.setTitle(R.string.nth_weekday_of_every_month);
        final String[] itemList = getResources().getStringArray(R.array.nth_week_days_of_every_month);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android
                .R.layout.simple_spinner_dropdown_item);
        // The first five ordinal entries plus a "last" entry, so positions 0 to 5 are week 1 to 5
        // and last.
        for (int i2 = 0; i2 < 5; i2++) {
            adapter.add(getString(R.string.nth_weekday_items, itemList[i2]));
        }
        adapter.add(getString(R.string.last));
        final Spinner nthWeekSpinner =
                new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        nthWeekSpinner.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android
                .R.layout.simple_spinner_dropdown_item);
        final String[] itemList2 = getResources().getStringArray(R.array.nth_week_days);
        for (int i2 = 0; i2 < 7; i2++) {
            adapter1.add(itemList2[i2]);
        }
        final Spinner weekdaySpinner =
                new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        weekdaySpinner.setAdapter(adapter1);
        final TextView text=new TextView(this);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        // The starting text uses index 1 of both arrays, while both spinners start at position 0;
        // the selection listeners replace it.
        text.setText(getString(R.string.nth_weekday_items, itemList[1])
                + itemList2[1]);

        LinearLayout.LayoutParams spinnerParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.setMargins(0,30,0,30);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(nthWeekSpinner,spinnerParams);
        layout.addView(weekdaySpinner,spinnerParams);
        layout.addView(text);
        layout.setPadding(30, 5, 30, 5);
        select.setView(layout);
        // 「OK」ボタンを設定
        select.setPositiveButton(R.string.setting_ok_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // OK clears the other repeat modes and enables exclusion before storing
                        // the week and weekday pair.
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
                        // The pair is packed as 10 × (week position + 1) + weekday position. For
                        // example, the second week at weekday position 3 gives 23, and "last" at
                        // position 0 gives 60.
                        mNthdaysrepeat = 0;
                        // 十の位が第何週、一の位が曜日
                        mNthweekdayrepeat = (10 * (nthWeekSpinner.getSelectedItemPosition()+1)) + weekdaySpinner.getSelectedItemPosition();
                        mEveryNdays = 0;
                        mEveryNdaysrepeat = 0;
                        //必要なアラーム用処理ここまで
                        //ここからサマリー表示
                        mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    }
                });
        // 「キャンセル」ボタンを設定
        select.setNegativeButton(R.string.setting_cancel_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
        final AlertDialog alertDialog = select.create();

        alertDialog.show();
        nthWeekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Both spinners rewrite the preview from the two current positions, whichever one
                // changed.
                text.setText(getString(R.string.nth_weekday_summary, itemList[nthWeekSpinner.getSelectedItemPosition()],
                        itemList2[weekdaySpinner.getSelectedItemPosition()]));
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        weekdaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                text.setText(getString(R.string.nth_weekday_summary, itemList[nthWeekSpinner.getSelectedItemPosition()],
                        itemList2[weekdaySpinner.getSelectedItemPosition()]));
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Dialog for the groups whose days the alarm skips. It edits a copy of the eight flags; OK
     * stores them and updates the summary, and Cancel keeps them.
     */
    private void specifiedDayPrefChange() {
        CharSequence[] sp = Alarm.getSPNameCharSeq(getApplicationContext());
        // Each item is a group name, at indexes 0, 1 and 3 to 8, wrapped in the "except" string.
        final String[] items = {getString(R.string.except_from, sp[0]),
                getString(R.string.except_from, sp[1]),
                getString(R.string.except_from, sp[3]),
                getString(R.string.except_from, sp[4]),
                getString(R.string.except_from, sp[5]),
                getString(R.string.except_from, sp[6]),
                getString(R.string.except_from, sp[7]),
                getString(R.string.except_from, sp[8])};
        final boolean[] values = {
                sspecifiedday,
                sspecifiedday2,
                sspecifiedday3,
                sspecifiedday4,
                sspecifiedday5,
                sspecifiedday6,
                sspecifiedday7,
                sspecifiedday8
        };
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
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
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
     * Destroys the banner when the activity ends; any exception from destroy() is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroy the AdView.
        if (mAdView != null) {
            try {
                mAdView.destroy();
            } catch (Exception e) {
                // Just in case.
            }
        }
    }

    /**
     * "h:m:s"-style text with all three parts, used for the live preview.
     */
    private String getTimeString(int hours, int minutes, int second) {
        return getString(R.string.custom_alarm_duration, hours, minutes, second);
    }

    /**
     * Hours-and-minutes text, used for the custom snooze preview.
     */
    private String getTimeInterString(int hours, int minutes) {
        return getString(R.string.custom_timer_time, hours, minutes);
    }

    /**
     * Picks the shortest wording for the parts that are non-zero. For example, (0, 5, 0) gives the
     * minutes-only string, (1, 0, 30) the hours-and-seconds string, and (0, 0, 0) the endless
     * string.
     */
    private String getTimeStringfin(int hours, int minutes, int second) {
        String text ="";
        if (hours == 0 && minutes != 0 && second != 0) {
            text = getString(R.string.custom_alarm_duration_minute_second, minutes, second);
        } else if (hours == 0 && minutes != 0 && second == 0) {
            text = getString(R.string.custom_timer_time_minute, minutes);
        } else if (hours == 0 && minutes == 0 && second == 0) {
            text = getString(R.string.endless);
        } else if (hours == 0 && minutes == 0 && second != 0) {
            text = getString(R.string.custom_alarm_duration_second, second);
        } else if (hours != 0 && minutes == 0 && second == 0) {
            text = getString(R.string.custom_timer_time_hour, hours);
        } else if (hours != 0 && minutes == 0 && second != 0) {
            text = getString(R.string.custom_alarm_duration_hour_second, hours, second);
        }else if (hours != 0 && minutes != 0 && second == 0) {
            text = getString(R.string.custom_timer_time, hours, minutes);
        }else if (hours != 0 && minutes != 0 && second != 0) {
            text = getString(R.string.custom_alarm_duration, hours, minutes, second);
        } else {
            text = "";
        }
        return text;
    }

    /**
     * Whole hours in a seconds string. For example, "3725" gives 1, and values under 3600 give 0.
     * The string must parse as an int.
     */
    private int getCDHour(String countDown) {
        int countdown = Integer.parseInt(countDown);
        int hours = 0;
        if (countdown >= 3600) {
            hours = (int)Math.floor(countdown / 3600);
        }
        return hours;
    }

    /**
     * Minutes left after whole hours. For example, "3725" gives (3725 % 3600) / 60 = 2, and values
     * under 60 give 0.
     */
    private int getCDMinute(String countDown) {
        int countdown = Integer.parseInt(countDown);
        int minutes = 0;
        if (countdown >= 60) {
            minutes = (int)Math.floor((countdown % 3600) /60);
        }
        return minutes;
    }

    /**
     * Seconds left after whole minutes. For example, "3725" gives 3725 % 3600 % 60 = 5.
     */
    private int getCDSecond(String countDown) {
        int countdown = Integer.parseInt(countDown);
        int seconds = countdown % 3600 % 60;
        return seconds;
    }

	/**
	 * Comma-separated names of the groups the alarm rings on. If any selected group has a name
	 * that differs from its default, every selected group appears by name. Otherwise ordinal words
	 * are joined and followed by the "specified days" label. It returns an empty string when no
	 * group is selected.
	 */
	private String getSpecifyName(){
    	String name = "";
    	CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(getApplicationContext());
    	// Each selected group's name is compared with its default string. One renamed group is
    	// enough to switch the whole list to names.
    	if( (onlySpecifieddays && !spNameCharSeq[0].equals(getString(R.string.first_specified_days))) ||
    		(onlySpecifieddays2 && !spNameCharSeq[1].equals(getString(R.string.second_specified_days))) ||
    		(onlySpecifieddays3 && !spNameCharSeq[3].equals(getString(R.string.third_specified_days))) ||
    		(onlySpecifieddays4 && !spNameCharSeq[4].equals(getString(R.string.fourth_specified_days))) ||
    		(onlySpecifieddays5 && !spNameCharSeq[5].equals(getString(R.string.fifth_specified_days))) ||
    		(onlySpecifieddays6 && !spNameCharSeq[6].equals(getString(R.string.sixth_specified_days))) ||
    		(onlySpecifieddays7 && !spNameCharSeq[7].equals(getString(R.string.seventh_specified_days))) ||
    		(onlySpecifieddays8 && !spNameCharSeq[8].equals(getString(R.string.eighth_specified_days)))){
    		if( onlySpecifieddays ){
    			name = name + spNameCharSeq[0];
    		}
    		if( onlySpecifieddays2 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[1];
    			}else{
    				name = name + ", " + spNameCharSeq[1];
    			}
    		}
    		if( onlySpecifieddays3 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[3];
    			}else{
    				name = name + ", " + spNameCharSeq[3];
    			}
    		}
    		if( onlySpecifieddays4 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[4];
    			}else{
    				name = name + ", " + spNameCharSeq[4];
    			}
    		}
    		if( onlySpecifieddays5 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[5];
    			}else{
    				name = name + ", " + spNameCharSeq[5];
    			}
    		}
    		if( onlySpecifieddays6 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[6];
    			}else{
    				name = name + ", " + spNameCharSeq[6];
    			}
    		}
    		if( onlySpecifieddays7 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[7];
    			}else{
    				name = name + ", " + spNameCharSeq[7];
    			}
    		}
    		if( onlySpecifieddays8 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[8];
    			}else{
    				name = name + ", " + spNameCharSeq[8];
    			}
    		}
    	}else{
    		if( onlySpecifieddays ){
    			name = name + getString(R.string.first);
    		}
    		if( onlySpecifieddays2 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.second);
    			}else{
    				name = name + ", " + getString(R.string.second);
    			}
    		}
    		if( onlySpecifieddays3 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.third);
    			}else{
    				name = name + ", " + getString(R.string.third);
    			}
    		}
    		if( onlySpecifieddays4 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fourth);
    			}else{
    				name = name + ", " + getString(R.string.fourth);
    			}
    		}
    		if( onlySpecifieddays5 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fifth);
    			}else{
    				name = name + ", " + getString(R.string.fifth);
    			}
    		}
    		if( onlySpecifieddays6 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.sixth);
    			}else{
    				name = name + ", " + getString(R.string.sixth);
    			}
    		}
    		if( onlySpecifieddays7 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.seventh);
    			}else{
    				name = name + ", " + getString(R.string.seventh);
    			}
    		}
    		if( onlySpecifieddays8 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.eighth);
    			}else{
    				name = name + ", " + getString(R.string.eighth);
    			}
    		}
    		// The suffix is added only when something was selected. For example, groups 1 and 3
    		// give the "first, third" words followed by the specified-days label.
    		if(!"".equals(name)){
    			name = name + getString(R.string.specified_days);
    		}
    	}
    	return name;
    }

    /**
     * The same name building as getSpecifyName, but for the exclusion flags. The result is wrapped
     * in the "except" string, or becomes the "not except" string when nothing is selected.
     */
    private String getExceptName(){
    	String name = "";
    	CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(getApplicationContext());
    	if( (sspecifiedday && !spNameCharSeq[0].equals(getString(R.string.first_specified_days))) ||
    		(sspecifiedday2 && !spNameCharSeq[1].equals(getString(R.string.second_specified_days))) ||
   		    (sspecifiedday3 && !spNameCharSeq[3].equals(getString(R.string.third_specified_days))) ||
   		    (sspecifiedday4 && !spNameCharSeq[4].equals(getString(R.string.fourth_specified_days))) ||
   		    (sspecifiedday5 && !spNameCharSeq[5].equals(getString(R.string.fifth_specified_days))) ||
   		    (sspecifiedday6 && !spNameCharSeq[6].equals(getString(R.string.sixth_specified_days))) ||
   		    (sspecifiedday7 && !spNameCharSeq[7].equals(getString(R.string.seventh_specified_days))) ||
   		    (sspecifiedday8 && !spNameCharSeq[8].equals(getString(R.string.eighth_specified_days))) ){
    		if( sspecifiedday ){
    			name = name + spNameCharSeq[0];
    		}
    		if( sspecifiedday2 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[1];
    			}else{
    				name = name + ", " + spNameCharSeq[1];
    			}
    		}
    		if( sspecifiedday3 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[3];
    			}else{
    				name = name + ", " + spNameCharSeq[3];
    			}
    		}
    		if( sspecifiedday4 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[4];
    			}else{
    				name = name + ", " + spNameCharSeq[4];
    			}
    		}
    		if( sspecifiedday5 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[5];
    			}else{
    				name = name + ", " + spNameCharSeq[5];
    			}
    		}
    		if( sspecifiedday6 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[6];
    			}else{
    				name = name + ", " + spNameCharSeq[6];
    			}
    		}
    		if( sspecifiedday7 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[7];
    			}else{
    				name = name + ", " + spNameCharSeq[7];
    			}
    		}
    		if( sspecifiedday8 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[8];
    			}else{
    				name = name + ", " + spNameCharSeq[8];
    			}
    		}
    	}else{
    		if( sspecifiedday ){
    			name = name + getString(R.string.first);
    		}
    		if( sspecifiedday2 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.second);
    			}else{
    				name = name + ", " + getString(R.string.second);
    			}
    		}
    		if( sspecifiedday3 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.third);
    			}else{
    				name = name + ", " + getString(R.string.third);
    			}
    		}
    		if( sspecifiedday4 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fourth);
    			}else{
    				name = name + ", " + getString(R.string.fourth);
    			}
    		}
    		if( sspecifiedday5 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fifth);
    			}else{
    				name = name + ", " + getString(R.string.fifth);
    			}
    		}
    		if( sspecifiedday6 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.sixth);
    			}else{
    				name = name + ", " + getString(R.string.sixth);
    			}
    		}
    		if( sspecifiedday7 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.seventh);
    			}else{
    				name = name + ", " + getString(R.string.seventh);
    			}
    		}
    		if( sspecifiedday8 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.eighth);
    			}else{
    				name = name + ", " + getString(R.string.eighth);
    			}
    		}
    		if( !"".equals(name) ){
    			name = name + getString(R.string.specified_days);
    		}
    	}
    	if( "".equals(name) ){
    		name = getString(R.string.not_except);
    	}else{
    		name = getString(R.string.except_from, name);
    	}
    	return name;
    }

	/**
	 * Returns true when it had to request permission, and false when the permission is already
	 * held. Below API 33 it checks WRITE_EXTERNAL_STORAGE and requests both storage permissions;
	 * from API 33 it checks and requests READ_MEDIA_AUDIO.
	 */
	private boolean checkPermission(){
		if(Build.VERSION.SDK_INT < 33){
			if(ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(
					this,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
				);
				return true;
			}else{
				return false;
			}
		}else{
			// A list is built so that only missing permissions are requested; an empty list means
			// nothing to ask for.
			ArrayList<String> permList = new ArrayList<String>();
			
			if(ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED)
			{
				permList.add(Manifest.permission.READ_MEDIA_AUDIO);
			}
		
			if(!permList.isEmpty()){
				ActivityCompat.requestPermissions(
					this,
					permList.toArray(new String[0]),
					REQUEST_EXTERNAL_STORAGE
				);
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * Handles the storage or audio request. When all permissions are granted, the sound menu
	 * reopens for the remembered slot. On denial, the rationale check chooses between a plain
	 * notice and a dialog that offers the app's settings page.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
        case REQUEST_EXTERNAL_STORAGE:
            if ( grantResults.length > 0 )
            {
                if (!checkGrantResults(grantResults) ){
                    // The rationale check is made for WRITE_EXTERNAL_STORAGE on every API level.
                    // When it is false, the second dialog links to the settings page.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(SetAlarm.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ){

                        new AlertDialog.Builder(this)
                            .setTitle(R.string.need_permission_title)
                            .setMessage( getString( R.string.cant_use_without_permission ) )
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                    }).show();
                    }else{
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.need_permission_title)
                                .setMessage( R.string.need_permission_message )
                                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's details page by package name, so the
                                        // user can grant the permission by hand.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:"+getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                    }).show();
                    }
                }
                else // all permissions granted
                {
                    // Reopens the menu of the slot saved in alarmSoundPrefInt, so the user can
                    // choose the source again now that access is granted.
                    mAlarmSoundPrefChange(alarmSoundPrefInt);
                }
            }
        }
    }

	/**
	 * True only when every result is PERMISSION_GRANTED. An empty array throws
	 * IllegalArgumentException, which is why the caller checks the length first.
	 */
	public static boolean checkGrantResults( int[] grantResults ){
        if ( grantResults.length == 0 )
        {
            throw new IllegalArgumentException("grantResults is empty");
        }

        for ( int result : grantResults )
        {
            if ( result != PackageManager.PERMISSION_GRANTED )
            {
                return false;
            }
        }
        return true;
    }

	/**
	 * Writes the ad error code to the debug log under the tag "Error".
	 */
	public void onAdFailedToLoad(int error) {
		Log.d("Error", "E" + error);
    }

	/**
	 * The class-level change listener accepts every change without doing anything; each preference
	 * has its own listener registered in onCreate.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}
}
