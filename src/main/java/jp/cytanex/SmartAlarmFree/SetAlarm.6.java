package jp.cytanex.SmartAlarmFree;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import java.util.Calendar;

/**
 * Preference screen for an alarm. The time can be chosen either with a time picker dialog or with
 * a numeric keypad dialog, and the user can switch between the two.
 */
public class SetAlarm extends PreferenceActivity
        implements TimePickerDialog.OnTimeSetListener,
        Preference.OnPreferenceChangeListener {


    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * The hour (0–23) and minute that both dialogs start from. The keypad's OK overwrites them.
     */
    private int mHour, mMinutes;
    /**
     * Its summary shows the time chosen through the keypad.
     */
    private Preference mTimePref;

    /*
     * 時刻設定ダイアグを表示します
     */
    private void showTimePicker() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.set_time);

        final TimePicker timepicker = new TimePicker(this);
        // Today's date carries mHour and mMinutes with seconds and milliseconds zeroed, so the
        // formatter shows only the alarm time.
        final Calendar cCurrent = Calendar.getInstance();
        cCurrent.setTimeInMillis(System.currentTimeMillis());
        cCurrent.set(Calendar.HOUR_OF_DAY, mHour);
        cCurrent.set(Calendar.MINUTE, mMinutes);
        cCurrent.set(Calendar.SECOND, 0);
        cCurrent.set(Calendar.MILLISECOND, 0);
        timepicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timepicker.setCurrentHour(mHour);
        timepicker.setCurrentMinute(mMinutes);
        LinearLayout timepickerwrapper = new LinearLayout(this);
        timepickerwrapper.addView(timepicker);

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
        LinearLayout.LayoutParams paramsMATCH = new LinearLayout.LayoutParams(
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
        // When this is true, the four adjust buttons are stacked in a column to the right of the
        // picker, with the direct-input button under the picker. Otherwise they form a row below
        // the picker. The picker's own 12/24 hour view follows DateFormat.is24HourFormat, not this
        // check.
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
            left_setting.addView(timepickerwrapper, paramsMATCH);

            LinearLayout.LayoutParams paramsNONE = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            paramsNONE.setMargins(0,40,0,0);
            left_setting.addView(direct_setting_time, paramsNONE);


            LinearLayout both_setting = new LinearLayout(this);
            both_setting.setOrientation(LinearLayout.HORIZONTAL);
            both_setting.setGravity(Gravity.CENTER);
            both_setting.addView(left_setting);
            both_setting.addView(instant_tuning, paramsMATCH);
            dialog_view.addView(both_setting, paramsMATCH);
        } else {
            instant_tuning.setOrientation(LinearLayout.HORIZONTAL);
            instant_tuning.setGravity(Gravity.CENTER);
            instant_tuning.addView(plus_ten_minutes);
            instant_tuning.addView(plus_five_minutes);
            instant_tuning.addView(minus_five_minutes);
            instant_tuning.addView(minus_ten_minutes);

            dialog_view.addView(timepickerwrapper, paramsMATCH);
            dialog_view.addView(instant_tuning, paramsMATCH);
            dialog_view.addView(direct_setting_time, paramsMATCH);
        }

        dialog_view.setGravity(Gravity.CENTER);
        dialog_view.setPadding(10, 10, 10, 10);

        ScrollView sv = new ScrollView(this);
        sv.addView(dialog_view);
        builder.setView(sv);

        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                timepicker.clearFocus();
                // clearFocus makes the picker commit a value still being typed into its fields
                // before getCurrentHour and getCurrentMinute are read.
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
                // This rebuilds the shown time from the picker's new hour and minute on today's
                // date, the same way as when the dialog is opened.
                cCurrent.setTimeInMillis(System.currentTimeMillis());
                cCurrent.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cCurrent.set(Calendar.MINUTE, minute);
                cCurrent.set(Calendar.SECOND, 0);
                cCurrent.set(Calendar.MILLISECOND, 0);
                String textA = Alarms.formatTimeonlytime(SetAlarm.this, cCurrent);
                settime_text.setText(textA);
                alertDialog.show();
            }
        });


        // 直接入力ボタンを押したら手入力の画面に変える
        direct_setting_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker dialog is closed before the keypad dialog opens. The preference
                // records that the keypad was the last input chosen.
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
                // The four adjust buttons differ only in the number of minutes added.
                Calendar eTime = Calendar.getInstance();
                eTime.setTimeInMillis(System.currentTimeMillis());
                eTime.set(Calendar.HOUR_OF_DAY, timepicker.getCurrentHour());
                eTime.set(Calendar.MINUTE, timepicker.getCurrentMinute());
                eTime.set(Calendar.SECOND, 0);
                eTime.set(Calendar.MILLISECOND, 0);
                // Calendar.add carries across the hour and midnight. For example 23:55 plus 10
                // gives 00:05, and 00:05 minus 10 gives 23:55. The date part is ignored because
                // only hour and minute are copied back. Each setter on the picker fires
                // onTimeChanged, which refreshes the large time text.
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
     * Shows a keypad dialog where the time is typed as three or four digits. OK is enabled only
     * while the digits form a valid time.
     */
    private void showDirectTime() {
        // 時刻をセットするキーパッドの生成
        final EditText eText = new EditText(this);
        // The number input type limits the soft keyboard to digits, so the parsing below only ever
        // sees digits.
        eText.setInputType(InputType.TYPE_CLASS_NUMBER);
        eText.setMaxLines(1);
        eText.setTextSize(30);
        eText.setGravity(Gravity.CENTER);

        final TextView textview = new TextView(this);
        textview.setTextSize(30);
        textview.setGravity(Gravity.CENTER);
        // Dashes stand in for the hour and minutes until digits are entered. The same text is
        // restored when the field is emptied.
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
        // Each key gets weight 1 within a weightSum of 5, so every key takes a fifth of the row.
        // In keypad9 the weightSum of 2 splits clear and useTimeDial in half. One LayoutParams
        // object is shared by all of these views.
        oneLayout.weight = 1.0f;
        final float scale = this.getResources().getDisplayMetrics().density;

        // テンキーの生成
        final Button one10key = new Button(this);
        tenKeyButtonSet(eText, one10key, "1");
        one10key.setPadding(12, 8, 12, 20);
        // This converts 70 dp to pixels, rounding to the nearest pixel. For example, density 1.5
        // gives 105.5, which becomes 105.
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
                // A short press deletes the last digit and does nothing on empty text. A long
                // press empties the field, and returning true stops the short press from also
                // firing.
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
                // This cast assumes the EditText's Editable is a SpannableStringBuilder. The same
                // assumption is made in afterTextChanged.
                String s =  ((SpannableStringBuilder) eText.getText()).toString();

                // Three digits are read as H MM and four as HH MM. For example "730" gives 7:30
                // and "0730" or "2359" give 7:30 and 23:59. Any other length leaves mHour and
                // mMinutes unchanged, but the OK button is only enabled for a valid three or four
                // digit entry.
                if(s.length()==3){
                    mHour = Integer.parseInt(String.valueOf(s.charAt(0)));
                    mMinutes = Integer.parseInt(s.substring(1, 3));
                } else if(s.length()==4){
                    mHour = Integer.parseInt(s.substring(0, 2));
                    mMinutes = Integer.parseInt(s.substring(2, 4));
                }
                // This path only updates the fields and the summary. The picker path goes through
                // onTimeSet instead.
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
        // getButton only returns the dialog's button after show(), so the dialog must be shown
        // first. OK starts disabled because the field starts empty.
        final Button testButton = alertDialogTen.getButton(AlertDialog.BUTTON_POSITIVE);
        testButton.setEnabled(false);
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
                if(a.length()==0) {
                    textview.setText(getString(R.string.direct_time, "-", "--"));
                    testButton.setEnabled(false);
                }else if(a.length()==1){
                    // Partial input fills the display from the minutes side. One digit "7" shows
                    // hour "-" and minutes "-7". Two digits "73" show hour "-" and minutes "73".
                    // The third digit then moves the first digit into the hour.
                    textview.setText(getString(R.string.direct_time, "-", "-"+a));
                    testButton.setEnabled(false);
                }else if(a.length()==2){
                    textview.setText(getString(R.string.direct_time, "-", a));
                    testButton.setEnabled(false);
                }else if(a.length()==3){
                    textview.setText(getString(R.string.direct_time, a.charAt(0), a.substring(1, 3)));
                    // With three digits the hour is a single digit, so it is always under 24 and
                    // only the minutes need checking. For example "760" stays disabled.
                    if(Integer.parseInt(a.substring(1, 3))<60) {
                        testButton.setEnabled(true);
                    }else {
                        testButton.setEnabled(false);
                    }
                }else if(a.length()==4){
                    textview.setText(getString(R.string.direct_time, a.substring(0,2), a.substring(2,4)));
                    // With four digits both parts are checked. For example "2400" and "1260" stay
                    // disabled, while "0000" and "2359" enable OK.
                    if(Integer.parseInt(a.substring(0, 2))<24 && (Integer.parseInt(a.substring(2,4))<60)){
                        testButton.setEnabled(true);
                    }else {
                        testButton.setEnabled(false);
                    }
                }else{
                    testButton.setEnabled(false);
                }
                alertDialogTen.show();
            }
        });

        useTimeDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reverses the switch in the picker dialog. The keypad dialog closes, the
                // picker opens, and TIME_DIRECT_INPUT is stored as false.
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
     * The text size 24 set here is overridden by the callers, which set 30 after calling this.
     */
    private void tenKeyButtonSet(final EditText edittext, final Button tenKey, final String ten_key_number){
        tenKey.setText(ten_key_number);
        tenKey.setTextSize(24);
        tenKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText moves the cursor to the start, so it is put back at the end. That keeps
                // the text view scrolled to the newest digit.
                edittext.setText(edittext.getText() + ten_key_number);
                edittext.setSelection(edittext.getText().length());
            }
        });
    }

}
