package jp.cytanex.SmartAlarmFree;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

 public class SetAlarm extends PreferenceActivity implements
        TimePickerDialog.OnTimeSetListener, Preference.OnPreferenceChangeListener {
    private boolean sspecifiedday;

    private ListPreference mStopButtonPref;

    private static String scustomduration;
    private ListPreference mMannermodePref;
    private CheckBoxPreference mSnoozePref;
    private ListPreference mSnoozeButtonPref;
    private ListPreference mSnoozeinterPref;
    private static String scustomsnoozeinter;
    private ListPreference mSnoozeTimesPref;
    private Preference mSnoozeAlarmSoundPref1;
    private Preference mSnoozeAlarmSoundPref2;
    private Preference mSnoozeAlarmSoundPref3;
    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;
    private SharedPreferences pref;
    private Preference mSpecifiedDayPref;
    private boolean sspecifiedday2;
    private boolean sspecifiedday3;
    private boolean sspecifiedday4;
    private boolean sspecifiedday5;
    private boolean sspecifiedday6;
    private boolean sspecifiedday7;
    private boolean sspecifiedday8;

    private long mSpecifyday;
    private long mEveryNdays;
    private int mEveryNdaysrepeat;
    private boolean mSpecifyeveryyearday;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private static int salarmsoundid;
    private Preference mAlarmSoundPref;
    private VolumePreference mVolmePref;
    private ListPreference mVibratePref;
    private ListPreference mVibrateModePref;
    private CheckBoxPreference mFadeinperf;
    private ListPreference mFadeinspeedperf;
    private ListPreference mDurationPref;
    private Uri salarm;
    private Preference mTestPref;
    private Preference mRepeatPref;
    private Preference mTimePref;

    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private EditTextPreference mLabel;
    private boolean mDeleteafterdismiss;

    private boolean preChanged = false;

    private int layoutId = R.layout.custom_pref_layout_default;

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // Any click counts as a change, even one that only opens a dialog that is later cancelled.
        preChanged = true;
        if (preference == mTimePref) {
            // The preferences are read on each click, so a change to TIME_DIRECT_INPUT takes
            // effect without reopening this screen.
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
            // Current values must be stored before the test activity starts, or it would start
            // with outdated settings.
            updateCurrentPerfs();
            callTest();
        }
        // A volume click only copies the current values. The slider itself is handled by the
        // preference.
        if (preference == mVolmePref) {
            updateCurrentPerfs();
        }
        if (preference == mRepeatPref) {
            CharSequence[] sp_entries = Alarm.getSPNameCharSeq(getApplicationContext());
        	// The order of these labels fixes the meaning of which in the click handler below,
        	// from 0 for never to 8 for nth weekday. Reordering them needs the branches reordered
        	// too.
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
                                // Each repeat choice clears the fields of the other modes, so only
                                // one repeat rule is active at a time.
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
                                // The specified-day setting only applies alongside a repeat. It is
                                // disabled and its flags are cleared here so stale choices do not
                                // linger.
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
                                mSpecifiedDayPref.setSummary(getExpectName());
                                String[] delete_after_dismiss_items = { getString(R.string.delete_after_dismiss_a), getString(R.string.delete_after_dismiss_b) };
                                // If this second dialog is dismissed without a choice,
                                // mDeleteafterdismiss keeps its previous value and the summary
                                // above stays as set.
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
                                // The value 127 is binary 1111111, seven set bits. It marks every
                                // day of the week for the every-day choice.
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
                            	// The eight entries line up in order with onlySpecifieddays
                            	// through onlySpecifieddays8. Index 2 of sp_entries is not
                            	// offered, so keep both arrays in step if this list changes.
                            	String[] items_specifiedday = { sp_entries[0].toString(), sp_entries[1].toString(), sp_entries[3].toString(), sp_entries[4].toString(),
                            			sp_entries[5].toString(), sp_entries[6].toString(), sp_entries[7].toString(), sp_entries[8].toString()	};
                            	// Edits go into this copy of the eight flags and reach the fields
                            	// only when OK is pressed. Cancel or dismissing the dialog leaves
                            	// the saved flags as they were.
                            	final boolean[] values = { onlySpecifieddays, onlySpecifieddays2, onlySpecifieddays3, onlySpecifieddays4,
                            			onlySpecifieddays5, onlySpecifieddays6, onlySpecifieddays7, onlySpecifieddays8 };
                    	    	
                    	        AlertDialog.Builder builder = new AlertDialog.Builder(SetAlarm.this);
                    	        builder.setTitle(getString(R.string.specified_days));
                    	        builder.setMultiChoiceItems(items_specifiedday, values, new DialogInterface.OnMultiChoiceClickListener() {	
                    	        	
                    	        	@Override
                    	        	public void onClick(DialogInterface dialog, int item, boolean isChecked) {
										// The item index is the position in items_specifiedday,
										// which is also the slot in values.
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
                    	        		// The weekday mask is cleared so that only the specified
                    	        		// days chosen here drive this repeat mode.
                    	        		mDaysOfWeek.set(0);
                    	        		mDeleteafterdismiss = false;
                    	        		setDaysOfWeek(getDaysOfWeek());
                                		// With at least one day chosen, the specified-day setting
                                		// becomes usable. With none chosen, it is disabled and its
                                		// flags are reset, as for never.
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
                                			mSpecifiedDayPref.setSummary(getExpectName());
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
        // The argument tells the main sound (0) apart from the three snooze sounds (10, 20, 30).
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
        // Passing the click on keeps the default handling, such as opening nested screens, after
        // the work above.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
    /**
     * Starts the test screen with alarm id "0" as a string extra.
     */
    private void callTest(){
    	Intent testIntent = new Intent(getApplicationContext(), AlarmTestActivity.class);
    	testIntent.putExtra("alarmid", "0");
    	startActivity(testIntent);
    }
    /**
     * Copies the on-screen values into the setC setters. The label and sound are stored only when
     * a sound URI is set. All other values are always stored, and the custom duration and snooze
     * interval may be null.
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
}
