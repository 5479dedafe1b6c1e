package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Preference screen that edits the settings of several alarms in one pass, whose ids are held in
 * mId; every setting the user changes here is applied to all of them.
 */
public class SetMultiAlarms extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    //Admob
    private AdView mAdView;

    /**
     * Ids of the alarms being edited. Each one is appended to a key name to form that alarm's
     * preference key, e.g. "keyHour" + "7" gives "keyHour7".
     */
    private ArrayList<String> mId = new ArrayList<String>();

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    //Value

    private int mHour;
    private int mMinutes;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private int mEveryNdaysrepeat;

    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;

    private boolean mDeleteafterdismiss;
    private boolean mSpecifyeveryyearday;

    private long mEveryNdays;
    private long mSpecifyday;

    private boolean sspecifiedday;
    private boolean sspecifiedday2;
    private boolean sspecifiedday3;
    private boolean sspecifiedday4;
    private boolean sspecifiedday5;
    private boolean sspecifiedday6;
    private boolean sspecifiedday7;
    private boolean sspecifiedday8;

    private Uri salarm = Uri.parse("");
    private Uri ssnoozealarmsound1 = Uri.parse("");
    private Uri ssnoozealarmsound2 = Uri.parse("");
    private Uri ssnoozealarmsound3 = Uri.parse("");
    /**
     * Custom durations are kept as seconds in a string: "300" splits into 0 h, 5 min, 0 s with the
     * getCD helpers. Being static, these values are shared by every instance of this screen in the
     * process.
     */
    private static String scustomduration = "300";
    private static String scustomsnoozeinter = "0";
    private static int salarmsoundid;
    private int ssnoozesoundid1;
    private int ssnoozesoundid2;
    private int ssnoozesoundid3;
    private int svolume;

    //Preference

    private Preference mTimePref;
    private EditTextPreference mLabel;
    private ListPreference mGroupPref;
    private ListPreference mFadeinspeedperf;
    private ListPreference mMannermodePref;
    private ListPreference mVibratePref;
    private ListPreference mVibrateModePref;
    private ListPreference mDurationPref;
    private ListPreference mScreenLightPref;
    private ListPreference mStopButtonPref;
    private ListPreference mSnoozeButtonPref;
    private ListPreference mSnoozeinterPref;
    private ListPreference mSnoozeTimesPref;
    private CheckBoxPreference mFadeinperf;
    private CheckBoxPreference mSnoozePref;
    private CheckBoxPreference mSnoozeAlarmSoundPref;

    //Value checker

    private boolean chdTime = false;
    /**
     * Like chdTime above, each flag only ever goes from false to true and marks a setting the user
     * touched. saveAlarm writes only flagged settings, so untouched settings keep each alarm's own
     * value instead of being overwritten with one shared value.
     */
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
        if (mAdView != null) {
            // Exceptions from tearing down the ad view are dropped so that they cannot abort
            // onDestroy.
            try {
                mAdView.destroy();
            } catch (Exception e) {

            }
        }
    }


    private String getTimeString(int hour, int minute, int s) {
        return getString(R.string.custom_alarm_duration, hour, minute, s);
    }

    private String getTimeInterString(int hour, int minute) {
        return getString(R.string.custom_timer_time, hour, minute);
    }

    // Picks the text that leaves out the zero parts of hours, minutes and seconds.
    private String getTimeStringfin(int hour, int minute, int s) {
        String repeatString = "";
        // Only the non-zero parts are shown, e.g. 3725 s (1, 2, 5) uses the hour-minute-second
        // text, 300 s (0, 5, 0) uses the minutes-only text, and 0 s uses the endless text.
        if (hour == 0 && minute != 0 && s != 0) {
            repeatString = getString(R.string.custom_alarm_duration_minute_second, minute, s);
        } else if (hour == 0 && minute != 0 && s == 0) {
            repeatString = getString(R.string.custom_timer_time_minute, minute);
        } else if (hour == 0 && minute == 0 && s == 0) {
            repeatString = getString(R.string.endless);
        } else if (hour == 0 && minute == 0 && s != 0) {
            repeatString = getString(R.string.custom_alarm_duration_second, s);
        } else if (hour != 0 && minute == 0 && s == 0) {
            repeatString = getString(R.string.custom_timer_time_hour, hour);
        } else if (hour != 0 && minute == 0 && s != 0) {
            repeatString = getString(R.string.custom_alarm_duration_hour_second, hour, s);
        } else if (hour != 0 && minute != 0 && s == 0) {
            repeatString = getString(R.string.custom_timer_time, hour, minute);
        } else if (hour != 0 && minute != 0 && s != 0) {
            repeatString = getString(R.string.custom_alarm_duration, hour, minute, s);
        }
        return repeatString;
    }

    // Hour part of a duration given in seconds.
    private int getCDHour(String tmp) {
        // Integer division already truncates, e.g. 3725 / 3600 = 1. Anything under 3600 gives 0. A
        // string that is not an int makes parseInt throw NumberFormatException.
        int durationtmp = Integer.parseInt(tmp);
        int hours;
        if (durationtmp >= 60 * 60) {
            hours = (int) Math.floor(durationtmp / (3600));
        } else {
            hours = 0;
        }
        return hours;
    }

    // Minute part of a duration given in seconds.
    private int getCDMinute(String tmp) {
        int durationtmp = Integer.parseInt(tmp);
        int hours;
        int mins;
        if (durationtmp >= 60) {
            // Seconds left over after whole hours, then whole minutes in them: 3725 % 3600 = 125
            // and 125 / 60 = 2.
            hours = (int) Math.floor(durationtmp % (60 * 60));
            mins = (int) Math.floor(hours / 60);
        } else {
            mins = 0;
        }
        return mins;
    }

    // Second part of a duration given in seconds.
    private int getCDSecond(String tmp) {
        int durationtmp = Integer.parseInt(tmp);
        // 3725 % 3600 = 125 and 125 % 60 = 5, so the result is always 0 to 59 for non-negative
        // input.
        int hours = durationtmp % (60 * 60);
        int seconds = hours % 60;
        return seconds;
    }


    /**
     * Shows the picker with the current mHour/mMinutes, a large text copy of the chosen time, and
     * buttons to step it by 5 or 10 minutes. Nothing is stored until OK, which only updates the
     * fields and summary through onTimeSet.
     */
    private void showTimePicker() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(R.string.set_time);
        final TimePicker timepicker = new TimePicker(this);
        final Calendar cCurrent = Calendar.getInstance();
        cCurrent.setTimeInMillis(System.currentTimeMillis());
        // Today's date with the edited hour and minute, and seconds and milliseconds zeroed, so
        // the text above the picker shows the chosen time.
        cCurrent.set(Calendar.HOUR_OF_DAY, mHour);
        cCurrent.set(Calendar.MINUTE, mMinutes);
        cCurrent.set(Calendar.SECOND, 0);
        cCurrent.set(Calendar.MILLISECOND, 0);
        timepicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timepicker.setCurrentHour(mHour);
        timepicker.setCurrentMinute(mMinutes);

        LinearLayout li1 = new LinearLayout(this);
        li1.addView(timepicker);
        // Negative top and bottom padding trims the vertical space the picker takes in the dialog.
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

        // In 24-hour mode the step buttons go in a column to the right of the picker. Otherwise
        // they go in a row below it, followed by the direct-input button.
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

        ScrollView sv = new ScrollView(this);
        sv.addView(layout);
        build.setView(sv);
        build.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Clearing focus first commits a value still being typed into the picker's text
                // field, so getCurrentHour/getCurrentMinute read what the user entered.
                timepicker.clearFocus();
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
        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            public void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute) {
                cCurrent.setTimeInMillis(System.currentTimeMillis());
                cCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cCurrent.set(Calendar.MINUTE, minute);
                cCurrent.set(Calendar.SECOND, 0);
                cCurrent.set(Calendar.MILLISECOND, 0);
                String tmp = Alarms.formatTimeonlytime(SetMultiAlarms.this, cCurrent);
                textDisplayTime.setText(tmp);
                alertDialog.show();
            }
        });

        btnDirectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog is dropped in favour of direct input. The choice is also
                // stored in default preferences as TIME_DIRECT_INPUT.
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
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                c.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                // Calendar.add carries across midnight, and only hour and minute are read back, so
                // 23:55 + 10 gives 00:05 and 00:05 - 10 gives 23:55.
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

    public void onTimeSet(TimePicker view, int input_hour, int input_min) {
        // Only the in-memory time and the summary change here. The value reaches the alarms in
        // saveAlarm, and only if chdTime is set.
        mHour = input_hour;
        mMinutes = input_min;
        Calendar cCurrentf = Calendar.getInstance();
        cCurrentf.set(Calendar.HOUR_OF_DAY, mHour);
        cCurrentf.set(Calendar.MINUTE, mMinutes);
        String tmp = Alarms.formatTimeforTimeSetting(this, mHour, mMinutes);
        mTimePref.setSummary(tmp);
    }



    // Writes only the changed settings to every selected alarm.
    private void saveAlarm() {

        // All writes go through this one editor and are committed together at the end.
        pref = PreferenceManager.getDefaultSharedPreferences(SetMultiAlarms.this);
        editor = pref.edit();

        if(chdTime) {
            for (String s : mId) {
                editor.putInt("keyHour" + s, mHour);
                editor.putInt("keyMinutes" + s, mMinutes);
            }
        }

        if(chdRepeat) {
            for (String s : mId) {
                // Repeat settings are written as one group, so a selected alarm never ends up with
                // a repeat code from one edit and day or count fields from another.
                editor.putInt("keyRepeat" + s, getDaysOfWeek().getCoded());
                editor.putLong("keyspecifyday" + s, mSpecifyday);
                editor.putBoolean("keyspecifyeveryyearday" + s, mSpecifyeveryyearday);
                editor.putLong("keyeveryNdays" + s, mEveryNdays);
                editor.putInt("keyeveryNdaysrepeat" + s, mEveryNdaysrepeat);
                editor.putInt("keyNthdaysrepeat" + s, mNthdaysrepeat);
                editor.putInt("keyNthweekdayrepeat" + s, mNthweekdayrepeat);
                editor.putBoolean("keyonlyspecifieddays" + s, onlySpecifieddays);
                // From the second flag on, a "-" separates the suffix from the id. Without it,
                // "keyonlyspecifieddays2" + "3" and "keyonlyspecifieddays" + "23" would both
                // become "keyonlyspecifieddays23".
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

        if(chdSpecifiedDay) {
            for (String s : mId) {
                // The same "-" separator keeps "keySpecified2-3" apart from "keySpecified23",
                // which is the first flag for alarm 23.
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

        if(chdAlarm) {
            for (String s : mId) {
                editor.putString("keyalarm" + s, salarm.toString());
                editor.putInt("keyalarmsoundid" + s, salarmsoundid);
            }
        }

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

        if(chdDuration) {
            for (String s : mId) {
                editor.putString("keyduration" + s, mDurationPref.getValue());
                // The list value and the custom seconds are written together, so the custom value
                // always travels with its list choice.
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

        if(chdSnoozeInter) {
            for (String s : mId) {
                editor.putString("keysnoozeinter" + s, mSnoozeinterPref.getValue());
                // Same pairing as duration: the list choice and its custom interval are stored
                // together.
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
        // With an empty mId nothing was put, and this commit writes no changes.
        editor.commit();

        // Runs after commit so the new values are already stored. Only time and repeat changes
        // reschedule; other settings are only written.
        if(chdTime || chdRepeat) {
            for (String s : mId) {
                Alarm p = new Alarm(this, s);
                // Disabled alarms are not scheduled, even when their time or repeat changed.
                if (p.prefEnabled)Alarms.setAlarm(SetMultiAlarms.this, p);
            }
        }
    }

}
