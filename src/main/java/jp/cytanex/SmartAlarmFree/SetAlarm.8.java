package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener,
        Preference.OnPreferenceChangeListener {
    private int layoutId = R.layout.custom_pref_layout_default;

    /**
     * Shows the weekday picker. With fsdays set, OK on a partial selection opens a second picker
     * for the specified days. Cancel leaves mDaysOfWeek untouched, because checkbox edits only
     * reach mNewDaysOfWeek.
     */
    private void chooseDaysOfWeek(Context context, boolean fsdays, boolean hasSpecifyName) {
        final CharSequence items[] = Alarm.getSPNameCharSeq(getApplicationContext());
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] localWeekdays = dfs.getWeekdays();
        // Monday-first, so dialog position 0 is Monday and 6 is Sunday. mNewDaysOfWeek.set(which,
        // ...) receives this position unchanged. getWeekdays() is indexed by the Calendar
        // constants, so those constants are used here rather than 0..6.
        String[] daysOfWeek = {localWeekdays[Calendar.MONDAY],
                localWeekdays[Calendar.TUESDAY], localWeekdays[Calendar.WEDNESDAY],
                localWeekdays[Calendar.THURSDAY], localWeekdays[Calendar.FRIDAY],
                localWeekdays[Calendar.SATURDAY], localWeekdays[Calendar.SUNDAY]};


        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Resets the pending copy each time the dialog opens, so edits left from an earlier
        // cancelled dialog are dropped.
        mNewDaysOfWeek.set(mDaysOfWeek);

        if (fsdays) {
            builder.setTitle(getString(R.string.specification_week_and_specifieddays, getString(R.string.specified_days)));
        } else {
            if (hasSpecifyName) {
                // Needs items to hold at least two entries.
                builder.setTitle(getString(R.string.specification_week_and_specifieddays, items[1]));
            } else {
                builder.setTitle(R.string.specification_week);
            }
        }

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

                // Choosing weekdays clears every other repeat mode, so only the weekday pattern
                // drives the summary.
                mSpecifyday = 0;
                mSpecifyeveryyearday = false;
                mEveryNdays = 0;
                mEveryNdaysrepeat = 0;
                mNthdaysrepeat = 0;
                mNthweekdayrepeat = 0;
                // Commits the pending edits only on OK.
                mDaysOfWeek.set(mNewDaysOfWeek);
                mDeleteafterdismiss = false;

                //曜日の選択が全選択されたら、特定日もリセット
                if ((getDaysOfWeek().getCoded() == 127) ||
                        ((getDaysOfWeek().getCoded() > 0) && !fsdays)) {

                    // 127 is all seven bits set (1+2+...+64), meaning every day. With fsdays and a
                    // partial selection, the flags are kept so the second picker can show them.
                    onlySpecifieddays = false;
                    onlySpecifieddays2 = false;
                    onlySpecifieddays3 = false;
                    onlySpecifieddays4 = false;
                    onlySpecifieddays5 = false;
                    onlySpecifieddays6 = false;
                    onlySpecifieddays7 = false;
                    onlySpecifieddays8 = false;

                }

                // The summary is written again by setDaysOfWeek on several of the paths below.
                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                        mSpecifyeveryyearday,
                        mEveryNdays,
                        mEveryNdaysrepeat,
                        mNthdaysrepeat,
                        mNthweekdayrepeat));

                //曜日が選択されていない場合は、特定日も解除
                if ((getDaysOfWeek().getCoded() == 0) && !fsdays) {

                    onlySpecifieddays = false;
                    onlySpecifieddays2 = false;
                    onlySpecifieddays3 = false;
                    onlySpecifieddays4 = false;
                    onlySpecifieddays5 = false;
                    onlySpecifieddays6 = false;
                    onlySpecifieddays7 = false;
                    onlySpecifieddays8 = false;

                    // With no weekday chosen outside fsdays, the specified-day preference is
                    // disabled and all its flags are cleared.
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

                    setDaysOfWeek(getDaysOfWeek());

                } else {
                    mSpecifiedDayPref.setEnabled(true);
                    // Restores the layout that was swapped for the disabled one.
                    mSpecifiedDayPref.setLayoutResource(layoutId);
                }

                //特定日選択肢 選択肢ダイアログを表示
                if (fsdays && (getDaysOfWeek().getCoded() != 127)) {

                    // items[2] is not offered. Position k here maps to values[k] and to
                    // onlySpecifieddays(k+1). items needs at least nine entries.
                    String[] items2 = {items[0].toString(), items[1].toString(), items[3].toString(),
                            items[4].toString(), items[5].toString(), items[6].toString(),
                            items[7].toString(), items[8].toString()};

                    // The picker edits this copy. The fields change only on OK, so cancel keeps
                    // the previous flags.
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

                            // Refreshes the summary with the new flags.
                            setDaysOfWeek(getDaysOfWeek());

                            //曜日も特定日も未選択なら特定日設定を無効化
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
                                mSpecifiedDayPref.setSummary(getExpectName());
                                mSpecifiedDayPref.setEnabled(false);
                                mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
                            }
                        }
                    });

                    builder2.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The first picker's OK has already committed the weekdays, possibly
                            // none. So the empty check is still needed on cancel.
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
                                mSpecifiedDayPref.setSummary(getExpectName());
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

    private boolean mDeleteafterdismiss;
    private long mSpecifyday;
    private boolean mSpecifyeveryyearday;
    private long mEveryNdays;
    private int mEveryNdaysrepeat;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;

    /**
     * Stores the pattern as both committed and pending, then rebuilds the repeat summary. 0 days
     * with specified days shows only their names. 1..126 days with specified days shows both,
     * joined by day_concat. 127 keeps the plain weekday text and ignores the specified-day flags.
     */
    private void setDaysOfWeek(Alarm.DaysOfWeek daysOfWeek) {

        Alarm.getSPNameCharSeq(getApplicationContext());
        mDaysOfWeek.set(daysOfWeek);
        mNewDaysOfWeek.set(daysOfWeek);

        // Default summary. It stays in place when the pattern is 127.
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
                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday,
                        mSpecifyeveryyearday,
                        mEveryNdays,
                        mEveryNdaysrepeat,
                        mNthdaysrepeat,
                        mNthweekdayrepeat));
            } else {
                // Only specified days are chosen, so their names replace the empty weekday text.
                mRepeatPref.setSummary(getSpecifyName());

            }
        } else if (getDaysOfWeek().getCoded() < 127) {

            //曜日と特定日の設定があるとき
            if (onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 ||
                    onlySpecifieddays4 || onlySpecifieddays5 || onlySpecifieddays6 ||
                    onlySpecifieddays7 || onlySpecifieddays8) {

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

    private Preference mRepeatPref;
    /**
     * mDaysOfWeek holds the committed pattern, and mNewDaysOfWeek holds the picker's uncommitted
     * edits. Both start with no days.
     */
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);

    private Alarm.DaysOfWeek getDaysOfWeek() {
        return mDaysOfWeek;
    }

    /**
     * onlySpecifieddays..8 follow the order of the second picker's eight items. Every one of them
     * must be included in each all-false check and reset block.
     */
    private boolean onlySpecifieddays;
    private boolean sspecifiedday;
    private Preference mSpecifiedDayPref;
    private boolean onlySpecifieddays2;
    private boolean sspecifiedday2;
    private boolean onlySpecifieddays3;
    private boolean sspecifiedday3;
    private boolean onlySpecifieddays4;
    private boolean sspecifiedday4;
    private boolean onlySpecifieddays5;
    private boolean sspecifiedday5;
    private boolean onlySpecifieddays6;
    private boolean sspecifiedday6;
    private boolean onlySpecifieddays7;
    private boolean sspecifiedday7;
    private boolean onlySpecifieddays8;
    private boolean sspecifiedday8;

}
