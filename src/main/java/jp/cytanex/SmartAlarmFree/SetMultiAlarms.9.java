package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Preference screen that edits one alarm's repeat rule. Each dialog below picks one repeat mode,
 * zeroes the fields of every other mode, then rebuilds the mRepeatPref summary from all of them.
 * At most one mode is set at a time.
 */
public class SetMultiAlarms extends PreferenceActivity
        implements Preference.OnPreferenceChangeListener {

    /**
     * Epoch millis of a local midnight for a one-off or yearly day; 0 when that mode is off.
     */
    private long mSpecifyday;
    /**
     * Epoch millis of the local midnight that starts the every-N-days cycle; 0 when that mode is
     * off.
     */
    private long mEveryNdays;
    private boolean mSpecifyeveryyearday;
    private boolean mDeleteafterdismiss;
    /**
     * Interval for every-N-days, 2 to 100; 0 when that mode is off.
     */
    private int mEveryNdaysrepeat;
    /**
     * Day of the month, 1 to 31, or 32 for the last day of the month; 0 when that mode is off.
     */
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    /**
     * Starts at 0, the same value every mode below resets it to before setting its own fields.
     */
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private Preference mSpecifiedDayPref;
    private Preference mRepeatPref;
    private boolean onlySpecifieddays = false;
    private boolean onlySpecifieddays2 = false;
    private boolean onlySpecifieddays3 = false;
    private boolean onlySpecifieddays4 = false;
    private boolean onlySpecifieddays5 = false;
    private boolean onlySpecifieddays6 = false;
    private boolean onlySpecifieddays7 = false;
    private boolean onlySpecifieddays8 = false;
    private boolean sspecifiedday = false;
    private boolean sspecifiedday2 = false;
    private boolean sspecifiedday3 = false;
    private boolean sspecifiedday4 = false;
    private boolean sspecifiedday5 = false;
    private boolean sspecifiedday6 = false;
    private boolean sspecifiedday7 = false;
    private boolean sspecifiedday8 = false;
    /**
     * Set true once any of the dialogs below has been confirmed.
     */
    private boolean chdRepeat = false;
    /**
     * Layout that mSpecifiedDayPref gets back whenever a mode other than a specified day
     * re-enables it.
     */
    private int layoutId = R.layout.custom_pref_layout_default;

    /*
     * Get specified day
     */

    private void specifyDay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
        builder.setTitle(R.string.specification_day);
        TextView msg1 = new TextView(SetMultiAlarms.this);//TextView
        msg1.setTextSize(17.0f);//TextView font size
        msg1.setText(getText(R.string.specification_day_message).toString());//TextView contents

        final DatePicker datep = new DatePicker(this);
        // The earliest allowed day is tomorrow, so today cannot be picked as a specified day.
        Calendar current2 = Calendar.getInstance();//earliest selectable day (tomorrow)
        current2.setTimeInMillis(System.currentTimeMillis());//initialize Calendar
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
        // The two gravity flags use separate bits, so adding them gives the same value as OR-ing
        // them.
        ll.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);
        // Only the spinner fields are shown; the calendar button below opens a separate calendar
        // instead.
        datep.setCalendarViewShown(false);
        ll.setPadding(0, -60, 0, -50);

        final TextView msg2 = new TextView(this);
        Date date3 = current2.getTime();
        java.text.DateFormat mediumDf =
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        // "EEE" is the abbreviated weekday name in the default locale.
        SimpleDateFormat dayformat = new SimpleDateFormat("EEE", Locale.getDefault());
        String in2 = mediumDf.format(date3);
        String dayin2 = dayformat.format(date3);
        msg2.setText(in2+" "+dayin2);
        //display selected day
        msg2.setTextSize(24.0f); //font size
        msg2.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);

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

        Calendar later2 = Calendar.getInstance();//latest selectable day
        later2.setTimeInMillis(System.currentTimeMillis());//initialize Calendar
        // Latest allowed day is two years and one day ahead at midnight. For example, from 10
        // March the range ends on 11 March two years later.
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
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            // OK button is clicked
            public void onClick(DialogInterface arg0, int arg1) {
                // Clearing focus commits a value still being typed into a picker field, so the
                // reads below see it.
                datep.clearFocus();
                int year1 = datep.getYear(); // get new year
                int month1 =  datep.getMonth(); // get new month
                int day1 = datep.getDayOfMonth(); // get new day of month

                // The Date constructor takes the year minus 1900 (2025 becomes 125) and a
                // zero-based month, like DatePicker. It gives local midnight, so the result lines
                // up with the midnight bounds.
                Date date2 = new Date(year1-1900, month1, day1);  // initialize date form
                Calendar cal2 = Calendar.getInstance();//Calendar
                cal2.setTime(date2); //Date to Calendar

                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(date2);
                // Both bounds are inclusive: tomorrow and the last allowed day are accepted.
                if(current2.getTimeInMillis() <= cal2.getTimeInMillis() &&
                        sCalendar.getTimeInMillis() >= cal2.getTimeInMillis()) {
                    // A specified day replaces every other repeat mode, so their fields are
                    // cleared first.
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
                    // The specified-day preference is disabled while this mode is active.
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

                    mSpecifiedDayPref.setSummary(getExpectName());
                    mSpecifyday = cal3.getTimeInMillis();
                    mSpecifyeveryyearday = repeatyearday.isChecked();
                    // The summary is rebuilt only after all fields are set, because it is built
                    // from all of them.
                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    // A one-off day asks whether to delete the alarm after it is dismissed. Item 1
                    // sets the flag. Any other choice keeps the false value set above.
                    if(!mSpecifyeveryyearday) {
                        final String[] items = {getString(R.string.delete_after_dismiss_a), getString(R.string.delete_after_dismiss_b)};

                        new AlertDialog.Builder(SetMultiAlarms.this)
                                .setTitle(R.string.never)
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 1) {
                                            mDeleteafterdismiss = true;
                                            // The summary is rebuilt again because the delete flag
                                            // changed after the first rebuild.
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

                // This is set whether the date was accepted or rejected.
                chdRepeat = true;
            }
        });
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            // cancel: do nothing
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        // The dialog is created before the listeners below because they capture alertDialog.
        final AlertDialog alertDialog = builder.create();//AlertDialog shown
        alertDialog.show();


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

        // init sets the date and attaches the listener. It comes after the dialog exists so the
        // listener can reference it.
        datep.init(year, month, day, listenerd);

        buttonilink.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), GetCalendar.class);
                int year1 = datep.getYear(); // get new year
                int month1 =  datep.getMonth(); // get new month
                int day1 = datep.getDayOfMonth(); // get new day of month

                Date date2 = new Date(year1-1900, month1, day1);  // initialize date form
                Calendar cal2 = Calendar.getInstance();//Calendar
                cal2.setTime(date2); //Date to Calendar

                // The calendar screen gets the current pick and the same inclusive bounds used by
                // the OK check.
                i.putExtra("CALENDAR_CURRENT_DAY", cal2.getTimeInMillis());
                i.putExtra("CALENDAR_START_DAY", current2.getTimeInMillis());
                i.putExtra("CALENDAR_END_DAY", sCalendar.getTimeInMillis());
                i.putExtra("GET_CALENDAR_ID", 0);
                i.putExtra("keyspecifyeveryyearday",repeatyearday.isChecked());
                // Request code 100 marks a specified-day result. Every-N-days uses 200.
                startActivityForResult(i, 100);
                // This dialog is closed; the calendar screen's result takes its place.
                alertDialog.cancel();
            }
        });

    }

    /*
     * Get every N days
     */

    private void getEveryNdays() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SetMultiAlarms.this);
        builder.setTitle(R.string.every_N_days);

        TextView msg1 = new TextView(SetMultiAlarms.this);//TextView
        msg1.setTextSize(17.0f);//TextView font size
        msg1.setText(getString(R.string.everyNdays_message));//TextView contents

        final DatePicker datep = new DatePicker(this);
        // Unlike a specified day, the start day here may be today.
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
        // The weekday pattern is padded with spaces because it is joined to the date without a
        // separator.
        msg2.setText(getString(R.string.from, in2+dayin2));
        //display selected day
        msg2.setTextSize(24.0f); //font size
        msg2.setGravity(Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL);

        final Spinner endSpinner = new Spinner(new ContextThemeWrapper(
                this, android.R.style.Theme_DeviceDefault));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Spinner position p stands for an interval of p + 2 days. Position 0 is 2 days and
        // position 98 is 100 days.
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

        // Latest allowed start is one year ahead at midnight, with no extra day. For example, from
        // 10 March the range ends on 10 March next year.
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
                // Inclusive range from today's midnight to one year ahead.
                if(current2.getTimeInMillis() <= cal2.getTimeInMillis() &&
                        sCalendar.getTimeInMillis() >= cal2.getTimeInMillis()) {
                    // Every-N-days replaces the weekday, specified-day and monthly modes, so their
                    // fields are cleared first.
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
                    // The specified-day preference is re-enabled and its normal layout restored.
                    mSpecifiedDayPref.setEnabled(true);
                    mSpecifiedDayPref.setLayoutResource(layoutId);
                    mSpecifyday = 0;
                    mSpecifyeveryyearday = false;
                    mNthdaysrepeat = 0;
                    mNthweekdayrepeat = 0;

                    mEveryNdays = cal3.getTimeInMillis();
                    // Converts the spinner position back to the interval, for example position 5
                    // becomes 7 days.
                    mEveryNdaysrepeat = endSpinner.getSelectedItemPosition() + 2;

                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                } else {
                    // selected day is out of range
                    new AlertDialog.Builder(SetMultiAlarms.this)
                            .setMessage(R.string.everyNdays_over_message)
                            .setTitle(R.string.specification_day_over)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton("OK", null)
                            .show();
                }

                chdRepeat = true;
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
                // Same position-to-interval mapping as above, used for the message shown under the
                // spinner.
                msg3.setText(getString(R.string.everyNdays_end_message, item + 2));
                alertDialog.show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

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
                // ID 1 and request code 200 mark an every-N-days request. No every-year flag is
                // sent for this mode.
                i.putExtra("GET_CALENDAR_ID", 1);
                startActivityForResult(i, 200);
                alertDialog.cancel();
            }
        });
    }

    /*
     * Get Nth days
     */

    private void getNthdays() {
        // 31 numbered days plus one entry for the last day of the month.
        String[] items = new String[32];
        for(int i=0; i<31; i++) {
            items[i] = getString(R.string.nth_day_items, i+1);
        }
        items[31] = getString(R.string.last_day_of_the_month);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nth_day_of_every_month)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Item index 0..30 becomes day 1..31, and index 31 becomes 32, the last
                        // day of the month. The value 0 stays free to mean "off".
                        mNthdaysrepeat = which + 1;
                        // A monthly day replaces every other repeat mode, so their fields are
                        // cleared first.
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

                        mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                        chdRepeat = true;

                    }
                })
                .show();
    }

}
