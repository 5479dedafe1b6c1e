package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.android.gms.ads.AdView;

public class SetAlarm extends PreferenceActivity
        implements TimePickerDialog.OnTimeSetListener, Preference.OnPreferenceChangeListener {
    private long mSpecifyday;
    private boolean mSpecifyeveryyearday;
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private int layoutId = R.layout.custom_pref_layout_default;
    private Preference mSpecifiedDayPref;
    private Preference mRepeatPref;

    private long mEveryNdays;
    private int mEveryNdaysrepeat;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private boolean mDeleteafterdismiss;

    private boolean onlySpecifieddays, onlySpecifieddays2, onlySpecifieddays3, onlySpecifieddays4, onlySpecifieddays5, onlySpecifieddays6, onlySpecifieddays7, onlySpecifieddays8;
    private boolean sspecifiedday, sspecifiedday2, sspecifiedday3, sspecifiedday4, sspecifiedday5, sspecifiedday6, sspecifiedday7, sspecifiedday8;
    private void getNthdays() {
        // The list has 31 numbered days plus one extra "last day" entry, so its length is 32, not
        // 31.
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
                        // Stores 1 to 31 for a numbered day. 32 means the last day of the month
                        // (list index 31).
                        mNthdaysrepeat = which + 1;
                        // Picking a day of the month switches off every other repeat mode, so that
                        // only mNthdaysrepeat is non-zero when the summary is built.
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
        // Only the first five entries of nth_week_days_of_every_month are shown, followed by a
        // separate "last" entry, so the spinner has six positions.
        for (int i2 = 0; i2 < 5; i2++) {
            adapter.add(getString(R.string.nth_weekday_items, itemList[i2]));
        }
        adapter.add(getString(R.string.last));
        final Spinner year =
                new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        year.setAdapter(adapter);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android
                .R.layout.simple_spinner_dropdown_item);
        final String[] itemList2 = getResources().getStringArray(R.array.nth_week_days);
        // nth_week_days needs at least seven entries. Spinner position 0 to 6 becomes the ones
        // digit of mNthweekdayrepeat.
        for (int i2 = 0; i2 < 7; i2++) {
            adapter1.add(itemList2[i2]);
        }
        final Spinner year2 =
                new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        year2.setAdapter(adapter1);
        final TextView text=new TextView(this);
        text.setTextSize(24);
        text.setGravity(Gravity.CENTER);
        // This placeholder text is replaced by the spinner listeners whenever a selection is made.
        text.setText(getString(R.string.nth_weekday_items, itemList[1])
                + itemList2[1]);

        LinearLayout.LayoutParams className =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        className.setMargins(0,30,0,30);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(year,className);
        layout.addView(year2,className);
        layout.addView(text);
        layout.setPadding(30, 5, 30, 5);
        select.setView(layout);
        // 「OK」ボタンを設定
        select.setPositiveButton(R.string.setting_ok_button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Confirming switches off every other repeat mode, so that only
                        // mNthweekdayrepeat is set when the summary is built.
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
                        // 十の位が第何週、一の位が曜日
                        mNthweekdayrepeat = (10 * (year.getSelectedItemPosition()+1)) + year2.getSelectedItemPosition();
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
        // The listeners are attached after show(). Both spinners rebuild the preview from the
        // current positions of both, so either one can change first.
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Indexes itemList with a spinner position of up to 5, so
                // nth_week_days_of_every_month needs at least six entries.
                text.setText(getString(R.string.nth_weekday_summary, itemList[year.getSelectedItemPosition()],
                        itemList2[year2.getSelectedItemPosition()]));
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        year2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                text.setText(getString(R.string.nth_weekday_summary, itemList[year.getSelectedItemPosition()],
                        itemList2[year2.getSelectedItemPosition()]));
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void specifiedDayPrefChange() {
        CharSequence[] sp = Alarm.getSPNameCharSeq(getApplicationContext());
        // sp[2] is skipped, so sp needs at least nine entries. Item k maps to values[k], not to
        // sp[k]: values[2] goes with sp[3].
        final String[] items = {getString(R.string.except_from, sp[0]),
                getString(R.string.except_from, sp[1]),
                getString(R.string.except_from, sp[3]),
                getString(R.string.except_from, sp[4]),
                getString(R.string.except_from, sp[5]),
                getString(R.string.except_from, sp[6]),
                getString(R.string.except_from, sp[7]),
                getString(R.string.except_from, sp[8])};
        // This is a working copy. Toggles change only this array, and the fields are updated only
        // on OK, so Cancel leaves them unchanged.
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
                // The order must match items: values[0] and values[1] go with sp[0] and sp[1], and
                // values[2] through values[7] go with sp[3] through sp[8].
                sspecifiedday = values[0];
                sspecifiedday2 = values[1];
                sspecifiedday3 = values[2];
                sspecifiedday4 = values[3];
                sspecifiedday5 = values[4];
                sspecifiedday6 = values[5];
                sspecifiedday7 = values[6];
                sspecifiedday8 = values[7];
                mSpecifiedDayPref.setSummary(getExpectName());
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    private AdView mAdView;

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

        // Destroy the AdView.
        if (mAdView != null) {
            // This keeps a failure in the ad view from escaping onDestroy, because
            // super.onDestroy() has already run.
            try {
                mAdView.destroy();
            } catch (Exception e) {
                // Just in case.
            }
        }
    }

    /**
     * The format arguments are hours, minutes and seconds, in that order.
     */
    private String getTimeString(int hours, int minutes, int second) {
        final String hoursS = getString(R.string.custom_alarm_duration, hours, minutes, second);
        return hoursS;
    }
    private String getTimeInterString(int hours, int minutes) {
        final String hoursS = getString(R.string.custom_timer_time, hours, minutes);
        return hoursS;
    }
    /**
     * Builds the shortest text by leaving out the zero parts. For example, 1, 0, 5 gives the
     * hour-and-second form, and 0, 0, 0 gives the "endless" text.
     */
    private String getTimeStringfin(int hours, int minutes, int second) {
        String hoursS ="";
        if (hours == 0 && minutes != 0 && second != 0) {
            hoursS = getString(R.string.custom_alarm_duration_minute_second, minutes, second);
        } else if (hours == 0 && minutes != 0 && second == 0) {
            hoursS = getString(R.string.custom_timer_time_minute, minutes);
        } else if (hours == 0 && minutes == 0 && second == 0) {
            hoursS = getString(R.string.endless);
        } else if (hours == 0 && minutes == 0 && second != 0) {
            hoursS = getString(R.string.custom_alarm_duration_second, second);
        } else if (hours != 0 && minutes == 0 && second == 0) {
            hoursS = getString(R.string.custom_timer_time_hour, hours);
        } else if (hours != 0 && minutes == 0 && second != 0) {
            hoursS = getString(R.string.custom_alarm_duration_hour_second, hours, second);
        }else if (hours != 0 && minutes != 0 && second == 0) {
            hoursS = getString(R.string.custom_timer_time, hours, minutes);
        }else if (hours != 0 && minutes != 0 && second != 0) {
            hoursS = getString(R.string.custom_alarm_duration, hours, minutes, second);
        } else {
            hoursS = "";
        }
        return hoursS;
    }
    /**
     * countDown is a decimal count of seconds. Integer.parseInt throws NumberFormatException if
     * the text is not an integer. Example: "3725" gives 1. Any value below 3600 gives 0.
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
     * Minutes left after removing whole hours. Example: "3725" gives 2. Any value below 60 gives
     * 0.
     */
    private int getCDMinute(String countDown) {
        int countdown = Integer.parseInt(countDown);
        int hours = 0;
        if (countdown >= 60) {
            hours = (int)Math.floor((countdown % 3600) /60);
        }
        return hours;
    }
    /**
     * Seconds left after removing whole minutes. Example: "3725" gives 5. A non-negative count is
     * expected, because Java's % keeps the sign of a negative count.
     */
    private int getCDSecond(String countDown) {
        int countdown = Integer.parseInt(countDown);
        int hours = countdown % 3600 % 60;
        return hours;
    }
}
