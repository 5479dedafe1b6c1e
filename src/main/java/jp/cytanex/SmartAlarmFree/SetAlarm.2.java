package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;
import java.util.Locale;

public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener, OnPreferenceChangeListener {
    private AdView mAdView;
    private AdRequest adRequest;
    private EditTextPreference mLabel;
    private ListPreference mGroupPref;
	private Preference mAlarmSoundPref,mTimePref,mSpecifiedDayPref,mRepeatPref,mSnoozeAlarmSoundPref1,mSnoozeAlarmSoundPref2,mSnoozeAlarmSoundPref3;
	private CheckBoxPreference mFadeinperf,mSnoozePref,mSnoozeAlarmSoundPref;
    private VolumePreference mVolmePref;
	private ListPreference mFadeinspeedperf,mSnoozeTimesPref,mSnoozeinterPref,mVibratePref,mVibrateModePref,mDurationPref,mStopButtonPref,mSnoozeButtonPref,mMannermodePref,mScreenLightPref;
	private SharedPreferences pref;
	private PreferenceCategory sCategory;
	private PreferenceCategory aCategory;	
	 private String mId;
	 private int pId;
	 private Preference mTestPref;
	 private boolean newID;
	 private SharedPreferences.Editor editor;
	 /**
	  * Every change listener sets this flag.
	  */
	 private boolean preChanged = false;
	 /**
	  * These fields are static, so their values carry over between instances of this activity.
	  * Both hold numbers as strings, and the custom values are counted in seconds.
	  */
	 private static String scustomduration,scustomsnoozeinter;   
	 /**
	  * This holds the colour layout applied to rows. It is reassigned from the text colour setting
	  * in onCreate.
	  */
	 private int layoutId = R.layout.custom_pref_layout_default;
	 
     @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);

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
		
		
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must supply "alarmid" as a String, "alarmprefid" as an Integer and
		// "newalarm" as a boolean. A missing "alarmprefid" fails when it is unboxed.
		mId= (String)bundle.get("alarmid");
		pId =(Integer)bundle.get("alarmprefid");
		newID=bundle.getBoolean("newalarm");
		
		ActionBar bar = getActionBar();
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayHomeAsUpEnabled(true);

        UnityAds.initialize(getApplicationContext(),"UNITY_GAME_ID" , false);

        mAdView = new AdView(this);
        mAdView.setAdUnitId("ADMOB_AD_UNIT_ID");
        FrameLayout adContainer = (FrameLayout) this.findViewById(R.id.ad_view_container);
        adContainer.removeAllViews();
        adContainer.addView(mAdView);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Ad width is converted to dp. The container width is 0 before layout, so the screen width
        // is used instead: 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (adWidthPixels / density);

		// Screens shorter than 600 dp get a banner capped at 50 dp, and the container is shrunk to
		// 50 dp to match. Taller screens allow up to 100 dp.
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
		mLabel.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Focusing and selecting the whole label lets new typing replace the old text.
                mLabel.getEditText().requestFocus();
                mLabel.getEditText().selectAll();

                return true;
            }
        });

		mLabel.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preference.setSummary((String)newValue);

                preChanged =true;

                return true;
            }
        });
		mGroupPref = (ListPreference)findPreference("alarmgroup");
		CharSequence[] groupArys = Alarm.getGrourCharSeq(getApplicationContext());
		mGroupPref.setEntries(groupArys);	
		mGroupPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference list = (ListPreference) preference;
				// newValue must be one of the list's entry values. findIndexOfValue returns -1 for
				// anything else, which is out of range for the entries array.
				int selectedValue = list.findIndexOfValue((String)newValue);
				preference.setSummary((list.getEntries())[selectedValue]);

				preChanged =true;

				return true;
            }
        });


		mAlarmSoundPref = (Preference)findPreference("alertsound");
	
		 
		 
		 mTimePref=(Preference)findPreference("time");
		
		mSpecifiedDayPref=(Preference)findPreference("except_specifiedday");
		
		mRepeatPref = (Preference)findPreference("setRepeat");
		
		aCategory = (PreferenceCategory)findPreference("audio_preference_category");		 

        mVolmePref = (VolumePreference)findPreference("alartvolume");
		
		mFadeinperf = (CheckBoxPreference)findPreference("fadein");
		// This listener, and the snooze ones below, read fields such as mFadeinspeedperf when they
		// run, not when they are registered. This means those fields can be assigned later in
		// onCreate.
		mFadeinperf.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {   
            public boolean onPreferenceChange(Preference preference, Object newValue) {			
				boolean cValue = ((Boolean)newValue).booleanValue();
					
				if (cValue) {

					// With fade-in on, the speed row is added to the audio category; with it off,
					// the row is removed. This toggling is done here as the value changes.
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
                int selectedValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedValue]);

                preChanged =true;

                return true;
            }
        });
		
		mVibratePref = (ListPreference)findPreference("vibrate");
		mVibratePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
				String priValue = (String)newValue;
               
				int selectedValue = list.findIndexOfValue(priValue);
				preference.setSummary((list.getEntries())[selectedValue]);
				
				String message ="";
				// Vibrate values must be integer strings. Only 1, 2, 4 and 5 have a detail
				// message, and any other value shows no toast.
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

        // Above SDK 29 the title, entries and values are swapped before the listener is attached,
        // so summaries come from the swapped arrays.
        if(Build.VERSION.SDK_INT > 29) {
            mVibrateModePref.setTitle(R.string.alarm_vibratemode_oleo);
            mVibrateModePref.setDialogTitle(R.string.alarm_vibratemode_oleo);
            mVibrateModePref.setEntries(R.array.vibratemode_entries_oleo);
            mVibrateModePref.setEntryValues(R.array.vibratemode_Values_oleo);
        }

        mVibrateModePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedValue]);

                preChanged =true;

                return true;
            }
        });

        mScreenLightPref = (ListPreference)findPreference("alarmscreenlight");

        mScreenLightPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                // The toasts are keyed by list index, not by stored value: index 1 is dim and
                // index 2 is off.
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

                // This listener returns true right after showing the custom dialog, so "-2" is
                // stored before the user answers. The OK and Cancel handlers then fix up the
                // summary and value later.
                String priValue = (String)newValue;

                //自由時間設定
                if("-2".equals(priValue)){

                    String current = mDurationPref.getValue();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);
                    final AlertDialog alertDialog;
                    builder.setTitle(R.string.custom_alarm_duration_setting);

                    final TimePicker hpicker = new TimePicker(SetAlarm.this);
                    final TimePicker mpicker = new TimePicker(SetAlarm.this);

                    // 秒用ピッカーの時間項目を隠す
                    final View hourSpinner = mpicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
                    hourSpinner.setVisibility(View.GONE);

                    hpicker.setIs24HourView(true);
                    hpicker.setCurrentHour(getCDHour(scustomduration));
                    hpicker.setCurrentMinute(getCDMinute(scustomduration));

                    mpicker.setIs24HourView(true);
                    mpicker.setCurrentMinute(getCDSecond(scustomduration));

                    final LinearLayout leftside = new LinearLayout(SetAlarm.this);
                    final LinearLayout rightside = new LinearLayout(SetAlarm.this);

                    leftside.addView(hpicker);
                    // Each picker sits in its own wrapper so it can be padded on its own before
                    // the two are placed side by side.
                    rightside.addView(mpicker);

                    // Negative padding pulls the two pickers toward each other and trims their top
                    // and bottom space.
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
                            // The custom duration is kept as a string of total seconds. The second
                            // picker's minute column carries the seconds, so 1 h 2 min 3 s gives
                            // 3600 + 120 + 3 = "3723".
                            scustomduration = String.valueOf((hpicker.getCurrentHour()*3600)+(hpicker.getCurrentMinute()*60)+mpicker.getCurrentMinute());
                        }
                    });
                    builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel puts back the value captured before "-2" was stored. The
                            // summary is rebuilt from the saved seconds when that value was itself
                            // "-2", and from the list entry otherwise.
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

                    // The positive button only exists once the dialog has been shown, so it must
                    // be fetched after show().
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
                    ListPreference list = (ListPreference) preference;
                    int selectedValue = list.findIndexOfValue((String)newValue);
                    preference.setSummary((list.getEntries())[selectedValue]);

                    //登録時の値を取得
                    scustomduration = list.getValue();
                } //eof NonSet

                preChanged =true;

                return true;
            }
        });

		mDurationPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {            
            public boolean onPreferenceClick(Preference preference) {
                // Runs when the row is tapped, before a new entry can be picked. It seeds
                // scustomduration so the custom dialog opens at the stored time: "-1" becomes "0",
                // "-2" keeps the previous custom seconds, and any other value is copied as is.
                if ("-2".equals(mDurationPref.getValue()) || "-1".equals(mDurationPref.getValue())) {
					if ("-1".equals(mDurationPref.getValue())){
						scustomduration ="0";
					}

                }
				else{
					scustomduration = mDurationPref.getValue();
				}

                // Returning false lets the normal click handling of the list preference continue.
                return false;
            }
        });

        mStopButtonPref = (ListPreference)findPreference("stopalarmmethod");
        mStopButtonPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedValue]);

                preChanged =true;

                return true;
            }
        });

        mSnoozeButtonPref = (ListPreference)findPreference("snoozeclearmethod");
        mSnoozeButtonPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedValue]);

                preChanged =true;

                return true;
            }
        });


        mMannermodePref = (ListPreference)findPreference("mannermode");
        mMannermodePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedValue]);

                preChanged =true;

                //Android7以上でマナーモード設定時に権限がなければ通知する。
                if(Build.VERSION.SDK_INT > 23){
                    // Indexes 1 and 2 need notification policy access. When it is not granted, the
                    // user is sent to that settings screen with request code 600.
                    if((selectedValue ==1 || selectedValue==2) && !((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()){

                        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(SetAlarm.this);

                        dialog_builder.setTitle(R.string.mannermode)
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage(R.string.dont_disturb_access_message)
                                .setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dailog, int which){

                                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                        startActivityForResult(intent,600);
                                    }
                                }).show();
                    }
                }

                // Index 0 shows a note and index 4 shows the headphone-only notice. The other
                // indexes show nothing extra.
                if(selectedValue ==0){
                    Toast toast = Toast.makeText(SetAlarm.this,R.string.mannermodewithoutcancelnote , Toast.LENGTH_LONG);
                    ToastMaster.setToast(toast);
                    toast.show();
                }

                //イヤホンのみの場合のお知らせ
                if(selectedValue ==4){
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
					
				if (cValue) {
                    // layoutId is read when the checkbox changes, so it already reflects the
                    // colour chosen further down in onCreate. The three sound rows follow only
                    // while the snooze-sound box is checked.
                    mSnoozeinterPref.setLayoutResource(layoutId);
                    mSnoozeTimesPref.setLayoutResource(layoutId);
                    mSnoozeAlarmSoundPref.setLayoutResource(layoutId);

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
                    // The snooze dialog uses the picker's hour and minute columns. Seconds are
                    // always 0 for the snooze interval.
                    mpicker.setCurrentHour(getCDHour(scustomsnoozeinter));
                    mpicker.setCurrentMinute(getCDMinute(scustomsnoozeinter));

                    final LinearLayout leftside = new LinearLayout(SetAlarm.this);

                    leftside.addView(mpicker);               

                    leftside.setGravity(Gravity.CENTER);

                    // The single snooze picker is trimmed only at the top and bottom, with no side
                    // overlap.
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
                            // The custom snooze interval is also kept as total seconds, from hours
                            // and minutes only. For example, 0 h 15 min gives "900".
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
                    int selectedValue = list.findIndexOfValue((String)newValue);
                    preference.setSummary((list.getEntries())[selectedValue]);
                    scustomsnoozeinter = String.valueOf(Integer.parseInt(list.getValue())*60);
                }

                preChanged =true;

                return true;
            }
        });
		
		mSnoozeinterPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {            
            public boolean onPreferenceClick(Preference preference) {
                if (!"-2".equals(mSnoozeinterPref.getValue())) {
                    // Fixed snooze entries are in minutes and are converted to seconds, so "10"
                    // becomes "600". A custom "-2" value keeps the seconds already saved.
                    scustomsnoozeinter = String.valueOf(Integer.parseInt(mSnoozeinterPref.getValue())*60);

                }

                return false;
            }
        });
	
		mSnoozeTimesPref = (ListPreference)findPreference("snoozetimes");
		mSnoozeTimesPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {            
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                ListPreference list = (ListPreference) preference;
                int selectedValue = list.findIndexOfValue((String)newValue);
                preference.setSummary((list.getEntries())[selectedValue]);

                preChanged =true;

                return true;
            }
        });
		
		sCategory= (PreferenceCategory)findPreference("snooze_preference_category");
		mSnoozeAlarmSoundPref1 = (Preference)findPreference("snoozealarmsound1");
		mSnoozeAlarmSoundPref2 = (Preference)findPreference("snoozealarmsound2");
		mSnoozeAlarmSoundPref3 = (Preference)findPreference("snoozealarmsound3");
		
		mSnoozeAlarmSoundPref = (CheckBoxPreference)findPreference("snoozealarmsound");
		mSnoozeAlarmSoundPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {   
            public boolean onPreferenceChange(Preference preference, Object newValue) {			
				boolean cValue = ((Boolean)newValue).booleanValue();
					
				if (cValue) {
					// The three snooze sound rows exist in the category only while this box is
					// checked. Rows added back are given the current colour layout.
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
		
		mTestPref = (Preference)findPreference("test");

		//カラー設定
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Colour values "0" to "8" each pick a layout. A missing key reads as "0", and any other
		// value keeps the default layout set on the field.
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
			
		// The button with the alarm_delete id is used as the save button, and alarm_save as
		// delete. Their labels are set here to match.
		Button okButton = (Button) findViewById(R.id.alarm_delete);
		okButton.setText(R.string.setting_completion_button);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The first-save notice appears only while keyfirstalarmset is true and the
				// default locale string contains "ja_JP". In that path, saving waits for the
				// dialog's OK button.
				if(pref.getBoolean("keyfirstalarmset",false) && Locale.getDefault().toString().contains(Locale.JAPAN.toString())){


                    final LinearLayout layout = new LinearLayout(SetAlarm.this);
                    layout.setOrientation(LinearLayout.VERTICAL);

					// Manufacturers are matched in this order and only the first match adds a
					// line. Any other maker sees only the general text below.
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

                    ScrollView mv = new ScrollView(SetAlarm.this);
                    mv.addView(layout);

                    new AlertDialog.Builder(SetAlarm.this)
                            .setTitle(R.string.first_alarm_set_title)
                            .setView(mv) 
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dailog, int which){
                                    // The flag is removed before saving, so the notice is shown at
                                    // most once.
                                    editor = pref.edit();
                                    editor.remove("keyfirstalarmset");
                                    editor.commit();

                                    saveAlarm(mId);
                                    
                                    Alarm alarm = new Alarm(SetAlarm.this,mId);
                                    if(!(Integer.parseInt(mId)==11 || Integer.parseInt(mId)==12)){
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
					// Alarm ids 11 and 12 are saved but never scheduled and show no toast. mId
					// must parse as an integer here.
					if(!(Integer.parseInt(mId)==11 || Integer.parseInt(mId)==12)){
						Alarms.setAlarm(SetAlarm.this,alarm);															
						popAlarmSetToast(SetAlarm.this, alarm.hour, alarm.minutes, alarm.daysOfWeek, alarm);		
					}					
					finish();                 
				}				
			}
		});
		
		Button CancelButton = (Button) findViewById(R.id.alarm_revert);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				cancel();
			}
		});
		
		Button deleteButton = (Button) findViewById(R.id.alarm_save);	
		deleteButton.setText(R.string.setting_delete_button);
		
		// A new alarm has nothing to delete yet, so the delete button starts disabled.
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

                            // The status bar icon check runs after the delete, so it sees the
                            // remaining alarms.
                            Alarms.deleteAlarm(SetAlarm.this, mId);
                            Alarms.checkAlarmsforStatusBarIcon(SetAlarm.this);

                            // RESULT_OK is set only on the delete path. The save path calls
                            // finish() without setting a result here.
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
			float oldSize = getResources().getDisplayMetrics().density;
			float newSize = 16 * oldSize;
			newSize = newSize * 1.3f;
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			CancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
			deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
		}

		// The alarm is loaded by its pref id, and the preferences are built only after that load.
		loadAlarm(String.valueOf(pId));

        createPrefs();
		
		// The time picker opens straight away only for a new alarm whose pref id is 10000.
		// TIME_DIRECT_INPUT chooses between the direct-entry form and the picker dialog.
		if (newID && pId == 10000) {
			//タイムピッカー表示
			if (pref.getBoolean("TIME_DIRECT_INPUT", false)) {			
				showDirectTime();
			}
			else {
				showTimePicker();
			}
		}

    } //eof Set Alarm Activity onCreate

}
