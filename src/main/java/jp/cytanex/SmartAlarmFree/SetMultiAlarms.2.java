package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;
import java.util.ArrayList;

//一括処理設定
public class SetMultiAlarms extends PreferenceActivity
implements Preference.OnPreferenceChangeListener {
	//保存すべきアラーム情報
	
	//ラベル
	private EditTextPreference mLabel;
	//グループ
	private ListPreference mGroupPref;
	// アラーム音設定情報
	private Preference mAlarmSoundPref;
	//音量設定
	private Preference mVolmePref;
	//段階的フェードイン有効化
	private CheckBoxPreference mFadeinperf;
	//フェードイン速度
	private ListPreference mFadeinspeedperf;
	// バイブレーション設定
	private ListPreference mVibratePref;
	// マナーモード解除設定
	private ListPreference mMannermodePref;
	//画面強制点灯
	private ListPreference mScreenLightPref;
	//バイブレーションモード設定
	private ListPreference mVibrateModePref;
	//スヌーズ機能有効化情報
	private CheckBoxPreference mSnoozePref;
	// スヌーズ間隔設定情報
	private ListPreference mSnoozeinterPref;
	// 繰り返し回数設定
	private ListPreference mSnoozeTimesPref;
	//スヌーズ用アラーム音設定
	private CheckBoxPreference mSnoozeAlarmSoundPref;
	private Preference mSnoozeAlarmSoundPref1;
	private Preference mSnoozeAlarmSoundPref2;
	private Preference mSnoozeAlarmSoundPref3; 
	//アラーム強制終了タイマー設定
	private ListPreference mDurationPref;
	//アラーム停止方法設定
	private ListPreference mStopButtonPref;
	//スヌーズストップ情報
	private ListPreference mSnoozeButtonPref;
	// アラーム時間設定
	private Preference mTimePref;
	// 曜日設定
	private Preference mRepeatPref;
	//スヌーズ用曜日設定
	private Preference mSpecifiedDayPref;

	//ID
	private int pId;
	//アラームID配列
	private ArrayList<String> mId = new ArrayList<String>();
	// 音量
    private int svolume;
    //スヌーズカテゴリ
    private PreferenceCategory sCategory;
    // オーディオカテゴリ
    private PreferenceCategory aCategory;
    //一括変更フラグ
    private boolean chdLabel = false;
    private boolean chdGroup = false;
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

    
	//カスタム時間指定用格納変数
	private static String scustomduration = "300";
	/**
	 * These fields are static, so the last custom values carry over to later openings of this
	 * screen in the same process. Both hold seconds, e.g. "300" is five minutes.
	 */
	private static String scustomsnoozeinter = "0";
	private boolean preChanged = false;
	private SharedPreferences pref;
	 private int layoutId = R.layout.custom_pref_layout_default;
	 
	 //AdMob
	  private AdView mAdView;
	  private AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		// The background is set on the window before setContentView so the content is drawn over
		// the chosen colour.
		window.setBackgroundDrawable(colorDrawable); 
		
		setContentView(R.layout.set_alarm);
		addPreferencesFromResource(R.layout.alarm_multi_prefs);
		
		//ActionBar 設定 
		setTitle(getString(R.string.multiple_alarms_settings_perf));
		 //インテント情報受取
	    Intent intent = this.getIntent();
    	Bundle extras = intent.getExtras();
    	pId = (Integer)extras.get("alarmid");
    	
    	// The extras hold the alarm count under "alarmid", with the ids under "alarmprefid1" to
    	// "alarmprefidN". A count of 0 leaves mId empty.
    	for(int i = 1; i <= pId; i++){
    		String str = (String)extras.get("alarmprefid" + i);
    		mId.add(str);
    	}
	    
		//　戻るボタン設定
		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);
		
	      //  UnityAdsの初期化。宣言のみ
        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID", false);

        // Create the AdView and load a request.
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        FrameLayout adViewContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        adViewContainer.removeAllViews();
        adViewContainer.addView(mAdView);

        Display display = getWindowManager().getDefaultDisplay(); // deprecated
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // In onCreate the container has not been laid out yet, so its width is usually 0 and the
        // screen width is used instead.
        float adWidthPixels = adViewContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // The width is converted from pixels to dp for the adaptive banner. For example, 1080 px
        // at density 2.625 gives 411 dp. Height is capped at 100 dp.
        int adWidth = (int) (adWidthPixels / density);
        mAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100));

        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		// アラームラベルlayout設定
		mLabel = (EditTextPreference) findPreference("label");
		mLabel.setOnPreferenceClickListener(
	          new Preference.OnPreferenceClickListener(){
	              public boolean onPreferenceClick(Preference pref) {
	            	  	// Focus and full selection let typing replace the whole existing label at
	            	  	// once.
	            	  	mLabel.getEditText().requestFocus();
	            	  	mLabel.getEditText().selectAll();
	              		return true;
	              };
	          });
		mLabel.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	// Each listener returns true so the new value is accepted. The
						  	// matching chd flag records that this setting was changed on this
						  	// screen, while preChanged records that anything was changed.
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
	    mGroupPref.setOnPreferenceChangeListener(
					  new Preference.OnPreferenceChangeListener(){
						  public boolean onPreferenceChange(Preference pref, Object obj) {
							  	ListPreference lp = (ListPreference) pref;
							  	// findIndexOfValue returns -1 for a value not in the entry values,
							  	// and the array lookup then throws. The group entries set above
							  	// must therefore line up one to one with the entry values in XML.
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
		mAlarmSoundPref =  (Preference) findPreference("alertsound");
		// アラーム時間情報 
		mTimePref = (Preference) findPreference("time");
		//スヌーズ時の繰り返し曜日制御情報
		mSpecifiedDayPref = findPreference("except_specifiedday");
		// 繰り返し曜日設定情報
		mRepeatPref = (Preference) findPreference("setRepeat");
	    //スヌーズ繰り返し曜日初期非活性化
	    mSpecifiedDayPref.setEnabled(false);
	    aCategory= (PreferenceCategory)findPreference("audio_preference_category");
		// アラーム音量設定表示初期化
		mVolmePref = (Preference) findPreference("alartvolume");	
		mVolmePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference pref) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
				builder.setTitle(R.string.alamevolumetitle);
				LinearLayout contentView = new LinearLayout(SetMultiAlarms.this);
				contentView.setOrientation( LinearLayout.VERTICAL );
				contentView.setPadding(20, 30, 20, 30);
				final SeekBar bar = new SeekBar(SetMultiAlarms.this);
				// A range of 0 to 20 in steps of 5 percent gives the 0 to 100 percent shown in the
				// text.
				bar.setMax(20);
				//基準値設定（50％）
				bar.setProgress(10);
				LinearLayout.LayoutParams lp 
				= new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				final TextView mValueText = new TextView(SetMultiAlarms.this);
				mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
				mValueText.setTextSize(32);
				mValueText.setText(String.valueOf(bar.getProgress() * 5) +getText(R.string.alamevolumeDenominator).toString());
				mValueText.setPadding(0, 0, 0, 30);
				contentView.addView(mValueText, lp);
				contentView.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				builder.setView(contentView);
				builder.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mVolmePref.setSummary(mValueText.getText().toString());
						// svolume keeps the raw bar position from 0 to 20, not the percentage. The
						// summary shows the position times 5, e.g. 10 gives 50 and 20 gives 100.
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
		
		// This listener refers to mFadeinspeedperf, which is assigned just below. That works only
		// because the listener runs after onCreate has finished.
		mFadeinperf.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  if((Boolean) obj ){
							  // The speed setting is detached from the category at startup and
							  // comes back only while fade-in is checked.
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
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	String vibrateStr = (String)obj;
						  	int index = lp.findIndexOfValue(vibrateStr);
						  	pref.setSummary(lp.getEntries()[index]);
						  	// The vibrate value must be a numeric string or parseInt throws. Only
						  	// values 1, 2, 4 and 5 have a description and a toast; any other value
						  	// is accepted without either.
						  	int index3 = Integer.parseInt(vibrateStr);
						  	String vibrationssrt ="";
						  	switch (index3) {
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
						  	int index2 = Integer.parseInt(vibrateStr);
						  	switch (index2) {
							case 1:
							case 2:
							case 4:
							case 5:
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
			mVibrateModePref.setTitle(R.string.alarm_vibratemode_oleo);
			mVibrateModePref.setDialogTitle(R.string.alarm_vibratemode_oleo);
			mVibrateModePref.setEntries(R.array.vibratemode_entries_oleo);
			mVibrateModePref.setEntryValues(R.array.vibratemode_Values_oleo);

		}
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
	    mMannermodePref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);							
						  	preChanged = true;
						  //一括変更確認フラグ設定
						  chdMannerMode = true;


						  if (Build.VERSION.SDK_INT >  23) {
						  // On API 24 and above, indexes 1 and 2 need Do Not Disturb access. If
						  // that access is missing, the user is sent to the system settings screen
						  // with request code 600. These checks compare positions in the entry
						  // list, not entry values, so reordering the entries in XML changes which
						  // choice triggers which message.
						  if ((index == 1 || index == 2) && !((NotificationManager)getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted()) {
								new AlertDialog.Builder(SetMultiAlarms.this)
									.setTitle(R.string.mannermode)
									.setIcon(android.R.drawable.ic_dialog_info)
									.setMessage(R.string.dont_disturb_access_message)
									.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {

							            @Override
							            public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
											startActivityForResult(intent, 600);
							            }
							        })
									.show();	
							  }
						  }
						  // Index 0 only shows a note, and index 4 only shows the headphone
						  // notice. Neither of them blocks the change.
						  if ((index == 0)) {
								Toast toast = Toast.makeText(
										SetMultiAlarms.this,
										R.string.mannermodewithoutcancelnote,1);
								ToastMaster.setToast(toast);
								toast.show();
						  }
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
	    mScreenLightPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  	ListPreference lp = (ListPreference) pref;
						  	int index = lp.findIndexOfValue((String)obj);
						  	pref.setSummary(lp.getEntries()[index]);
							// Entry positions 1 and 2 each show a note about dimmed or
							// switched-off screens. Other positions only update the summary.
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
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  String obstr = (String)obj;
						  // A choice of "-2" keeps "-2" as the list value, and the actual length
						  // goes into scustomduration. The bulk flag is set only when OK is
						  // pressed, so Cancel leaves both scustomduration and chdDuration as they
						  // were.
						  if ("-2".equals(obstr)){
								AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
								builder.setTitle(R.string.custom_alarm_duration_setting);
								final TimePicker timepicker = new TimePicker(SetMultiAlarms.this);
								final TimePicker timepicker2 = new TimePicker(SetMultiAlarms.this);
								//秒指定用ピッカーは時の欄を隠す
						        View hourView = timepicker2.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
						        hourView.setVisibility(View.GONE);
								timepicker.setIs24HourView(true);
								timepicker.setCurrentHour(getCDHour(scustomduration));
								timepicker.setCurrentMinute(getCDMinute(scustomduration));
								timepicker2.setIs24HourView(true);
								timepicker2.setCurrentMinute(getCDSecond(scustomduration));
								LinearLayout timelayout = new LinearLayout(SetMultiAlarms.this);
								LinearLayout timelayout2 = new LinearLayout(SetMultiAlarms.this);
								timelayout.addView(timepicker);
								timelayout2.addView(timepicker2);
								// The negative paddings trim the pickers' built-in margins and
								// pull the two pickers side by side.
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
						        final TextView time2 = new TextView(SetMultiAlarms.this);
						        time2.setText(getString(R.string.custom_alarm_duration_message));
						        time2.setTextSize(18);
						        time2.setPadding(40, 10, 40, 10);
						        
						        contentView3.addView(time1);
						        contentView3.addView(timelayout3);
						        contentView3.addView(time2);
						        contentView3.setPadding(10, 10, 10, 10);
								builder.setView(contentView3);
								builder.setPositiveButton(R.string.setting_ok_button,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												timepicker.clearFocus();
												timepicker2.clearFocus();
												pref.setSummary(getTimeStringfin(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),timepicker2.getCurrentMinute()));
												// The stored value is a total in seconds. For
												// example, 1 h 2 min 5 s gives 1*3600 + 2*60 + 5 =
												// 3725. The second picker's minute column supplies
												// the seconds, so the seconds part is 0 to 59.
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
								// getButton returns null until the dialog has been shown, so this
								// lookup must stay after show(). The OK button starts disabled for
								// a stored 0:00:00, so a zero length can never be confirmed.
								final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
								if (getCDHour(scustomduration) == 0 && getCDMinute(scustomduration) == 0 && getCDSecond(scustomduration) == 0 ) {
									button.setEnabled(false);
								}else{
									button.setEnabled(true);
								}
								timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
									public void onTimeChanged(TimePicker view, int hour, int minute) {
										String strhour = getTimeString(hour, minute,timepicker2.getCurrentMinute());
										time1.setText(strhour);
										// This check is repeated on every change from either
										// picker, so OK stays disabled whenever hours, minutes and
										// seconds are all zero.
										if ((hour == 0) && (minute == 0) &&(timepicker2.getCurrentMinute() == 0)){
											button.setEnabled(false);
										}else{
											button.setEnabled(true);
										}
										alertDialog.show();
									}	   
								});
								timepicker2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
									public void onTimeChanged(TimePicker view, int hour, int minute) {
										String strsec = getTimeString(timepicker.getCurrentHour(), timepicker.getCurrentMinute(),minute);
										time1.setText(strsec);
										if ((timepicker.getCurrentHour() == 0) && (timepicker.getCurrentMinute() == 0) &&(minute == 0)){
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
								// Duration list values are stored as they are, so they are taken
								// as seconds, the same unit the custom branch writes. This differs
								// from the snooze interval, whose values are minutes.
								scustomduration = (String)obj;
								//一括変更確認フラグ設定
								chdDuration = true;
							}
						  preChanged = true;
					    return true;
					  };
				         }
				      );
		//アラーム終了（ストップ）ボタンID情報Preference
		mStopButtonPref =  (ListPreference) findPreference("stopalarmmethod");;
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
						  public boolean onPreferenceChange(Preference pref, Object obj) {
							  // The snooze rows start with the default layout and switch to the
							  // user's colour layout while snooze is on. The sound sub-rows change
							  // only when they are currently shown, that is, while the snooze
							  // sound box is checked.
							  if((Boolean) obj ){
								  mSnoozeinterPref.setLayoutResource(layoutId);
								  mSnoozeTimesPref.setLayoutResource(layoutId);
								  mSnoozeAlarmSoundPref.setLayoutResource(layoutId);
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
	    mSnoozeinterPref.setOnPreferenceChangeListener(
				  new Preference.OnPreferenceChangeListener(){
					  public boolean onPreferenceChange(Preference pref, Object obj) {
						  String obstr = (String)obj;
						  if ("-2".equals(obstr)) {
								AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
								builder.setTitle(R.string.custom_alarm_duration_setting);
								final TimePicker timepicker = new TimePicker(SetMultiAlarms.this);
								timepicker.setIs24HourView(true);
								timepicker.setCurrentHour(getCDHour(scustomsnoozeinter));
								timepicker.setCurrentMinute(getCDMinute(scustomsnoozeinter));
								LinearLayout timelayout = new LinearLayout(SetMultiAlarms.this);
								timelayout.addView(timepicker);
								timelayout.setGravity(Gravity.CENTER);
								// The negative vertical padding trims the empty space above and
								// below the picker.
								timelayout.setPadding(0, -80, 0, -80);
						        final LinearLayout contentView3 = new LinearLayout(SetMultiAlarms.this);
						        contentView3.setOrientation(LinearLayout.VERTICAL);
						        final TextView time1 = new TextView(SetMultiAlarms.this);
						        time1.setText(getTimeInterString(getCDHour(scustomsnoozeinter), getCDMinute(scustomsnoozeinter)));
						        time1.setTextSize(24);
						        time1.setGravity(Gravity.CENTER);
						        time1.setPadding(0, 0, 0, 30);
						        final TextView time2 = new TextView(SetMultiAlarms.this);
						        time2.setText(getString(R.string.custom_snoozeinter_message));
						        time2.setTextSize(18);
						        time2.setPadding(40, 10, 40, 10);	        
						        contentView3.addView(time1);
						        contentView3.addView(timelayout);
						        contentView3.addView(time2);
						        contentView3.setPadding(10, 5, 10, 5);
						        
								builder.setView(contentView3);
								builder.setPositiveButton(R.string.setting_ok_button,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													timepicker.clearFocus();
													pref.setSummary(getTimeStringfin(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),0));
													// The custom interval has no seconds part, so 0 is
													// passed for seconds in the summary.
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
								// As with the duration dialog, the button exists only after
								// show(). A 0 h 0 min interval starts with OK disabled and cannot
								// be confirmed.
								final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
								if (getCDHour(scustomsnoozeinter) == 0 && getCDMinute(scustomsnoozeinter) == 0) {
									button.setEnabled(false);
								}else{
									button.setEnabled(true);
								}
								timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
									public void onTimeChanged(TimePicker view, int hour, int minute) {
										String strhour = getTimeInterString(hour, minute);
										time1.setText(strhour);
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
							// Snooze list values count minutes and are stored here as seconds. For
							// example, "5" becomes 300. The custom branch above uses the same
							// seconds unit, e.g. 0 h 10 min gives 600.
							scustomsnoozeinter = String.valueOf(Integer.parseInt((String)obj) * 60);
							//一括変更確認フラグ設定
							chdSnoozeInter  = true;
						}
						preChanged = true;
						return true;
					  };
				         }
				      );
	    // スヌーズ繰り返し回数設定
	    mSnoozeTimesPref = (ListPreference) findPreference("snoozetimes");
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
	    mSnoozeAlarmSoundPref1 =  findPreference("snoozealarmsound1");
	    mSnoozeAlarmSoundPref2 =  findPreference("snoozealarmsound2");
	    mSnoozeAlarmSoundPref3 =  findPreference("snoozealarmsound3");
	    mSnoozeAlarmSoundPref = (CheckBoxPreference) findPreference("snoozealarmsound");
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
	    // The three snooze sound rows start detached and are re-added by the listener above when
	    // the box is checked.
	    sCategory.removePreference(mSnoozeAlarmSoundPref1);
	    sCategory.removePreference(mSnoozeAlarmSoundPref2);
	    sCategory.removePreference(mSnoozeAlarmSoundPref3);
	    // layoutId is only set here, after the listeners above were registered. Those listeners
	    // read the field when they run, so they see the value chosen from keysettingstextcolor.
	    // Any value other than "0" to "8" keeps the default layout.
	    pref = PreferenceManager.getDefaultSharedPreferences(this);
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

	    // The snooze-related rows start with the default layout regardless of the colour setting.
	    // The snooze listener switches them to layoutId.
	    mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeinterPref.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref1.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref2.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeAlarmSoundPref3.setLayoutResource(R.layout.custom_pref_layout_default);
	    mSnoozeTimesPref.setLayoutResource(R.layout.custom_pref_layout_default);
		
        // The completion button uses the view with id alarm_revert from the shared set_alarm
        // layout. Its text and action are replaced here, and the alarm_save view becomes cancel.
        final Button saveBtn = (Button)findViewById(R.id.alarm_revert);
        saveBtn.setText(R.string.setting_completion_button);
        saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// saveAlarm runs before finish() so the chosen values are written before the
				// activity closes.
				saveAlarm();
				finish();
			}
		});
        final Button cancelBtn = (Button)findViewById(R.id.alarm_save);
        cancelBtn.setText(R.string.setting_cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				cancel();
 			}
 		});
        final Button deleteBtn = (Button)findViewById(R.id.alarm_delete);
        // Delete is not offered on this bulk-edit screen.
        deleteBtn.setVisibility(View.GONE);
		// ボタン文字サイズ設定
		Configuration config = getResources().getConfiguration();
		float fontScale = config.fontScale;
        // Below a font scale of 1.3 the button text is 16 sp and grows with the system font. From
        // 1.3 up it is fixed in pixels at 16 * density * 1.3, e.g. density 3 gives 62.4 px, so
        // larger scales make it no bigger.
        if (fontScale < 1.3f){
	        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        } else {
        	float f = 16 * getResources().getDisplayMetrics().density * 1.3f;
	        saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
	        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);
	        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, f);

      }

	}

}
