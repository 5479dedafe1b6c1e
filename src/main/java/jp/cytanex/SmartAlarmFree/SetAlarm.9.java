package jp.cytanex.SmartAlarmFree;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SetAlarm extends PreferenceActivity
        implements TimePickerDialog.OnTimeSetListener, Preference.OnPreferenceChangeListener {
    private Preference mSpecifiedDayPref;
    private Preference mRepeatPref;
    private long mSpecifyday;
    private boolean mSpecifyeveryyearday;
    private long mEveryNdays;
    private int mEveryNdaysrepeat;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private boolean mDeleteafterdismiss;
    private boolean sspecifiedday;
    private boolean sspecifiedday2;
    private boolean sspecifiedday3;
    private boolean sspecifiedday4;
    private boolean sspecifiedday5;
    private boolean sspecifiedday6;
    private boolean sspecifiedday7;
    private boolean sspecifiedday8;
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private int layoutId = R.layout.custom_pref_layout_default;

    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;

    /**
     * Shows a dialog for choosing one date, optionally repeating every year. The date must fall
     * between tomorrow and two years and one day ahead. OK stores it and clears every other repeat
     * mode; the calendar button hands off to GetCalendar instead.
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
        // Tomorrow at midnight is both the picker's default and the lower bound of the range
        // check. Clearing the time fields lets a picked date at midnight compare equal to it.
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
        // "EEE" appends the short weekday name in the default locale after the medium date.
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
        // The upper bound is two years plus one day from today, at midnight. It is also passed to
        // the calendar screen as its end day.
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
                // Clearing focus commits a value still being typed into the picker before it is
                // read.
                mDatePicker.clearFocus();
                int year = mDatePicker.getYear();
                int month = mDatePicker.getMonth();
                int day = mDatePicker.getDayOfMonth();
                // The Date constructor takes the year minus 1900 and a 0-based month, which is
                // what DatePicker returns. It builds local midnight, so it compares cleanly with
                // the midnight bounds.
                Date date = new Date(year - 1900, month, day);
                final Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(date);
                Calendar cal_se = Calendar.getInstance();
                cal_se.setTime(date);
                // Accepts only dates from tomorrow through two years and one day ahead, both ends
                // included. Today is rejected because the lower bound is tomorrow at midnight.
                if (calendar_cu.getTimeInMillis() <= dateTime.getTimeInMillis()
                        && calendar.getTimeInMillis() >= dateTime.getTimeInMillis()) {
                    // A specified day excludes every other repeat mode. Weekly days, every-N-days,
                    // Nth-day and Nth-weekday settings are all zeroed before the date is stored.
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
                    // The specified-day preference is disabled while a one-off or yearly date is
                    // in use. getEveryNdays turns it back on.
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
                    mSpecifyday = dateTime.getTimeInMillis();
                    mSpecifyeveryyearday = checkbox1.isChecked();
                    // The summary is built from every repeat field, so it must come after all of
                    // them are set.
                    mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                    // Only a single, non-yearly date offers deleting the alarm after dismissal. A
                    // yearly alarm must survive to ring again.
                    if (mSpecifyeveryyearday == false) {
                        final String[] items = new String[]{getString(R.string.delete_after_dismiss_a),
                                getString(R.string.delete_after_dismiss_b)};
                        new AlertDialog.Builder(SetAlarm.this).setTitle(R.string.never).
                                setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Item 1 turns deletion on. Item 0, or dismissing the
                                        // list, leaves the flag false as it was reset above.
                                        if (id == 1) {
                                            mDeleteafterdismiss = true;
                                            // The summary is rebuilt because the flag changed
                                            // after the first summary was written.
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

        // Built after create() because the listener refers to alertDialog.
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
        // Sets the date again and attaches the listener that keeps the preview text in step with
        // the picker.
        mDatePicker.init(year, month, day, listener);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent act = new Intent(getApplicationContext(), GetCalendar.class);
                int year = pickerForButton.getYear();
                int month = pickerForButton.getMonth();
                int day = pickerForButton.getDayOfMonth();
                Date date = new Date(year - 1900, month, day);
                Calendar dateTime = Calendar.getInstance();
                dateTime.setTime(date);
                act.putExtra("CALENDAR_CURRENT_DAY", dateTime.getTimeInMillis());
                // Passing the same bounds keeps the calendar screen within the range that OK
                // enforces.
                act.putExtra("CALENDAR_START_DAY", calendar_cu.getTimeInMillis());
                act.putExtra("CALENDAR_END_DAY", calendar.getTimeInMillis());
                act.putExtra("GET_CALENDAR_ID", 0);
                // Carries the yearly checkbox state over, since this dialog is closed before a
                // result comes back.
                act.putExtra("keyspecifyeveryyearday", checkbox1.isChecked());
                // Request code 100 and GET_CALENDAR_ID 0 mark this as the specified-day picker.
                // getEveryNdays uses 200 and 1.
                startActivityForResult(act, 100);
                // The date chosen on the calendar screen comes back as an activity result. This
                // dialog is cancelled so its OK button does not apply a value as well.
                alertDialog.cancel();
            }
        });
    }

    /**
     * Shows a dialog for choosing a start date and an interval of 2 to 100 days. The start date
     * must fall between today and one year ahead. OK stores both and clears the specified-day,
     * weekly and Nth modes; the calendar button hands off to GetCalendar instead.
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
        // Today at midnight is both the default start and the lower bound, so picking today passes
        // the check.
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
        // The spaces in the pattern separate the weekday from the date and from the rest of the
        // "from" text.
        SimpleDateFormat df = new SimpleDateFormat(" EEE ", Locale.getDefault());
        cTextView.setText(getString(R.string.from, str_date + df.format(date)));
        cTextView.setTextSize(24);
        cTextView.setGravity(Gravity.CENTER);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Fills 99 entries for intervals 2 through 100. Changing the start value means changing
        // the "+ 2" used when the choice is read and when the label is shown.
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
        // The upper bound for the start date is one year from today, at midnight.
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
                // Accepts start dates from today through one year ahead, both ends included.
                // Unlike specifyDay, today is allowed and there is no extra day on the upper
                // bound.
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
                    // Undoes the disabled state and layout that specifyDay applies to the
                    // specified-day preference.
                    mSpecifiedDayPref.setEnabled(true);
                    mSpecifiedDayPref.setLayoutResource(layoutId);
                    // Zeroes the specified-day and Nth settings so that only the every-N-days mode
                    // stays in effect.
                    mSpecifyday = 0;
                    mSpecifyeveryyearday = false;
                    mNthdaysrepeat = 0;
                    mNthweekdayrepeat = 0;
                    // Stores the start date at local midnight. The interval itself goes in
                    // mEveryNdaysrepeat.
                    mEveryNdays = dateTime.getTimeInMillis();
                    int num = daySpinner.getSelectedItemPosition();
                    // Spinner position 0 is "every 2 days", because the adapter starts at 2.
                    // Position 5 stores 7, and the last position, 98, stores 100. This offset must
                    // match the loop that fills the adapter and the label text in the item
                    // listener.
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
                // Same "+ 2" offset as the saved value, so the label shows the interval that OK
                // will store.
                String str = getString(R.string.everyNdays_end_message, mSpinner.getSelectedItemPosition() + 2);
                toTextView.setText(str);
                alertDialog.show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Request code 200 and GET_CALENDAR_ID 1 mark this as the every-N-days picker, as
                // distinct from specifyDay's 100 and 0.
                act.putExtra("GET_CALENDAR_ID", 1);
                startActivityForResult(act, 200);
                alertDialog.cancel();
            }
        });
    }
}
