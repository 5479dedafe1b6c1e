/*
 * Shows a dialog that sets the length of one one-tap timer, picked by the "alarmid" extra, then
 * stores it and refreshes the widget. onCreate picks one of two dialogs from the
 * TIMER_TIME_DIRECT_INPUT preference. showDialTimeTimer uses two TimePickers, the second showing
 * only a minute column that counts seconds. showDirectTimeTimer uses an on-screen digit pad whose
 * text is read as HHMMSS. Each dialog has a button that cancels it, opens the other dialog and
 * saves that mode for the next launch. Both OK handlers store the length in milliseconds under
 * ONE_TAP_TIMER_SET_TIME plus the id, send OneTapTimerWidget an update broadcast through
 * AlarmManager and finish the activity.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Timer;

public class OneTapTimerSetActivity extends Activity {
    /**
     * Timer id from the launch intent; it appears in both dialog titles and is appended to the
     * preference key.
     */
    private int alarmID;

    private NotificationManager mNotificationManager;

    private Timer timer;
    /**
     * Default shared preferences and their editor; the dialog handlers reassign both before each
     * write.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an integer "alarmid" extra; the cast unboxes it.
        alarmID = (int)extras.get("alarmid");

        // With no saved mode the dial dialog opens.
        boolean direct = pref.getBoolean("TIMER_TIME_DIRECT_INPUT", false);

        if (direct) {
            showDirectTimeTimer(alarmID);
        } else {
            showDialTimeTimer(alarmID);
        }

        getActionBar().setDisplayShowHomeEnabled(false);

    }

    //時刻設定用ダイアログ表示
    private void showDialTimeTimer(final int timerId){
        // The dialog is not cancelable, so only OK, cancel or the switch button close it, and each
        // of these ends the activity or opens the other dialog.
        AlertDialog.Builder alertDlg;
        alertDlg = new AlertDialog.Builder(this);
        alertDlg.setCancelable(false);
        alertDlg.setTitle(getString(R.string.timer) + timerId + "  " + getString(R.string.time_set_title));

        final TimePicker hourtimePicker = new TimePicker(this);
        final TimePicker minSectimePicker = new TimePicker(this);
        // Looks up the platform id of the TimePicker hour column and hides it in the second
        // picker, so only its minute column, used as seconds, stays visible.
        int hourViewId = Resources.getSystem().getIdentifier("hour", "id", "android");
        View hourNumberView = minSectimePicker.findViewById(hourViewId);
        hourNumberView.setVisibility(View.GONE);
        hourtimePicker.setIs24HourView(true);
        // Both pickers start at zero, which matches the "not set" label and the OK button that is
        // disabled below.
        hourtimePicker.setCurrentHour(0);
        hourtimePicker.setCurrentMinute(0);
        minSectimePicker.setIs24HourView(true);
        minSectimePicker.setCurrentMinute(0);

        final LinearLayout hourView = new LinearLayout(this);
        final LinearLayout minSecondsView = new LinearLayout(this);

        hourView.addView(hourtimePicker);
        minSecondsView.addView(minSectimePicker);

        hourView.setPadding(0, -60, -30, -60);
        minSecondsView.setPadding(-30, -60, 0, -60);

        //時刻設定用ダイアログのピッカー配置
        LinearLayout alarmTimeSettingLayout = new LinearLayout(this);
        alarmTimeSettingLayout.setOrientation(LinearLayout.HORIZONTAL);
        alarmTimeSettingLayout.addView(hourView);
        alarmTimeSettingLayout.addView(minSecondsView);
        alarmTimeSettingLayout.setGravity(Gravity.CENTER);

        final LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        //時間を表示するテキスト
        final TextView timeText = new TextView(this);
        timeText.setText(getTimeString(0, 0, 0));
        timeText.setTextSize(24);
        timeText.setGravity(Gravity.CENTER);
        timeText.setPadding(0, 0, 0, 30);

        //直接入力に切り替えるボタン
        final Button dialInputAlarmBtn = new Button(this);
        dialInputAlarmBtn.setText(R.string.use_direct_time);

        mainLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams1.setMargins(0, 20, 0, 0);
        mainLayout.addView(timeText);
        mainLayout.addView(alarmTimeSettingLayout);
        mainLayout.addView(dialInputAlarmBtn,btnParams1);
        mainLayout.setPadding(10, 10, 10, 10);

        alertDlg.setView(mainLayout);

        alertDlg.setPositiveButton(R.string.setting_ok_button,
                new DialogInterface.OnClickListener() {
                    //OKボタンイベント
                    public void onClick(DialogInterface dialog, int which) {
                // Clearing focus first makes a picker take any value still being typed into its
                // field before it is read.
                hourtimePicker.clearFocus();
                minSectimePicker.clearFocus();
                        editor = pref.edit();
                        String key = "ONE_TAP_TIMER_SET_TIME" + timerId;
                        // Length in milliseconds; e.g. 1 h 2 min 3 s gives 3,600,000 + 120,000 +
                        // 3,000 = 3,723,000.
                        int settime = hourtimePicker.getCurrentHour() * 60 * 60 * 1000 + hourtimePicker.getCurrentMinute() * 60 * 1000 + minSectimePicker.getCurrentMinute() * 1000;
                        editor.putInt(key, settime);
                        // commit() writes synchronously, so the value is stored before the update
                        // broadcast is scheduled.
                        editor.commit();

                    Intent intent = new Intent(getApplicationContext(), OneTapTimerWidget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    final PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // A trigger time of 0 is already past, so AlarmManager fires at once and
                    // delivers the ACTION_APPWIDGET_UPDATE broadcast to OneTapTimerWidget; the
                    // same PendingIntent also serves as the alarm's show intent.
                    am.setAlarmClock(new AlarmManager.AlarmClockInfo(0, pendingIntent), pendingIntent);

                        finish();
                    }
                });
        alertDlg.setNegativeButton(R.string.setting_cancel_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        OneTapTimerSetActivity.this.finish();
                    }
                });
        final AlertDialog dialog = alertDlg.create();

        dialog.show();

        // getButton only returns the button once the dialog has been shown, so this lookup must
        // follow show(); OK stays off until a non-zero length is picked.
        final Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setEnabled(false);

        //アラーム時間選択リスナー
        hourtimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int min) {
                timeText.setText(getTimeString(hour, min, minSectimePicker.getCurrentMinute()));
                // OK is enabled for any combination except all three at zero.
                if ((hour == 0 && min == 0 && minSectimePicker.getCurrentMinute() == 0)) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
                dialog.show();
            }
        });

        minSectimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int min) {
                // Here min is the changed seconds value; hours and minutes are read from the other
                // picker.
                timeText.setText(getTimeString(hourtimePicker.getCurrentHour(), hourtimePicker.getCurrentMinute(), min));
                if ((hourtimePicker.getCurrentHour() == 0 && hourtimePicker.getCurrentMinute() == 0 && min == 0)) {
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
                dialog.show();
            }
        });



        //アラーム時間設定に直接指定ボタン
        dialInputAlarmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //ダイアログ削除
                dialog.cancel();
                //直接入力で時刻を表示
                showDirectTimeTimer(timerId);

                // Saves direct mode so the next launch opens the digit-pad dialog; the dial dialog
                // is already cancelled and the pad dialog shown by this point.
                pref = PreferenceManager.getDefaultSharedPreferences(OneTapTimerSetActivity.this);
                editor = pref.edit();
                editor.putBoolean("TIMER_TIME_DIRECT_INPUT", true);
                editor.commit();
            }
        });
    }

    /**
     * Digits typed into editText are read right-aligned as up to HHMMSS, a TextWatcher keeps
     * timeLabel and the OK button in step with the text, and OK turns the text into milliseconds.
     */
    private void showDirectTimeTimer(final int timerId){
        //時刻設定用ダイアログ表示テキスト
        final EditText editText = new EditText(this);
        // Numeric input class, so the system keyboard offers digits, as the pad keys do.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setMaxLines(1);
        editText.setTextSize(30);
        editText.setGravity(Gravity.CENTER);

        //時間を表示するテキスト
        final TextView timeLabel = new TextView(this);
        timeLabel.setTextSize(24);
        timeLabel.setGravity(Gravity.CENTER);
        timeLabel.setPadding(0, 10, 0, 20);
        timeLabel.setText(getTimeString(0, 0, 0));

        LinearLayout inMainLayout = new LinearLayout(this);
        inMainLayout.setOrientation(LinearLayout.VERTICAL);

        //時刻設定用ダイアログ時間表示、時間入力テキストビュー
        LinearLayout setTimeLayout = new LinearLayout(this);
        setTimeLayout.setOrientation(LinearLayout.VERTICAL);
        setTimeLayout.setGravity(Gravity.CENTER);
        setTimeLayout.addView(timeLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setTimeLayout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

//時刻設定用ダイアログ時間表示注釈
        final TextView timeNoteText = new TextView(this);
        timeNoteText.setTextSize(18);
        timeNoteText.setGravity(Gravity.CENTER);
        timeNoteText.setPadding(20, 0, 20, 10);
        timeNoteText.setText(R.string.direct_time_note_timer);
        setTimeLayout.addView(timeNoteText);

        //ボタン配置方法の設定
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Shared by every key: weight 1 against each row's weightSum splits the row evenly, five
        // keys to a row and two buttons in the last row.
        params.weight = 1;

        //高さ指定（０から９の長さ）
        final float scale = getResources().getDisplayMetrics().density;
        // 70 dp turned into pixels, with +0.5 rounding before the cast; e.g. density 2.0 gives
        // 140.5, truncated to 140.
        final int height = (int) (70 * scale + 0.5f);

        //アラーム時間設定に12345ボタン配置
        //ボタン１
        Button Ten1btn = new Button(this);
        // tenKeyButtonSet sets the label and the append listener; the text size 24 it sets is
        // replaced by 30 two lines later.
        tenKeyButtonSet(editText, Ten1btn, "1");
        Ten1btn.setPadding(12, 8, 12, 20);
        Ten1btn.setHeight(height);
        Ten1btn.setTextSize(30);

        //ボタン２
        Button Ten2btn = new Button(this);
        tenKeyButtonSet(editText, Ten2btn, "2");
        Ten2btn.setPadding(12, 8, 12, 20);
        Ten2btn.setHeight(height);
        Ten2btn.setTextSize(30);

        //ボタン３
        Button Ten3btn = new Button(this);
        tenKeyButtonSet(editText, Ten3btn, "3");
        Ten3btn.setPadding(12, 8, 12, 20);
        Ten3btn.setHeight(height);
        Ten3btn.setTextSize(30);

        //ボタン４
        Button Ten4btn = new Button(this);
        tenKeyButtonSet(editText, Ten4btn, "4");
        Ten4btn.setPadding(12, 8, 12, 20);
        Ten4btn.setHeight(height);
        Ten4btn.setTextSize(30);

        //ボタン５
        Button Ten5btn = new Button(this);
        tenKeyButtonSet(editText, Ten5btn, "5");
        Ten5btn.setPadding(12, 8, 12, 20);
        Ten5btn.setHeight(height);
        Ten5btn.setTextSize(30);

        LinearLayout keyTilayout = new LinearLayout(this);
        keyTilayout.setOrientation(LinearLayout.HORIZONTAL);
        keyTilayout.setGravity(Gravity.CENTER);
        keyTilayout.setWeightSum(5);
        keyTilayout.addView(Ten1btn, params);
        keyTilayout.addView(Ten2btn, params);
        keyTilayout.addView(Ten3btn, params);
        keyTilayout.addView(Ten4btn, params);
        keyTilayout.addView(Ten5btn, params);

        //アラーム時間設定に67890ボタン配置
        //ボタン６
        Button Ten6btn = new Button(this);
        tenKeyButtonSet(editText, Ten6btn, "6");
        Ten6btn.setPadding(12, 8, 12, 20);
        Ten6btn.setHeight(height);
        Ten6btn.setTextSize(30);

        //ボタン７
        Button Ten7btn = new Button(this);
        tenKeyButtonSet(editText, Ten7btn, "7");
        Ten7btn.setPadding(12, 8, 12, 20);
        Ten7btn.setHeight(height);
        Ten7btn.setTextSize(30);

        //ボタン８
        Button Ten8btn = new Button(this);
        tenKeyButtonSet(editText, Ten8btn, "8");
        Ten8btn.setPadding(12, 8, 12, 20);
        Ten8btn.setHeight(height);
        Ten8btn.setTextSize(30);

        //ボタン９
        Button Ten9btn = new Button(this);
        tenKeyButtonSet(editText, Ten9btn, "9");
        Ten9btn.setPadding(12, 8, 12, 20);
        Ten9btn.setHeight(height);
        Ten9btn.setTextSize(30);

        //ボタン０
        Button Ten0btn = new Button(this);
        tenKeyButtonSet(editText, Ten0btn, "0");
        Ten0btn.setPadding(12, 8, 12, 20);
        Ten0btn.setHeight(height);
        Ten0btn.setTextSize(30);

        LinearLayout keyTilayout2 = new LinearLayout(this);
        keyTilayout2.setOrientation(LinearLayout.HORIZONTAL);
        keyTilayout2.setGravity(Gravity.CENTER);
        keyTilayout2.setWeightSum(5);
        keyTilayout2.addView(Ten6btn, params);
        keyTilayout2.addView(Ten7btn, params);
        keyTilayout2.addView(Ten8btn, params);
        keyTilayout2.addView(Ten9btn, params);
        keyTilayout2.addView(Ten0btn, params);

        //数値入力をクリアするボタン配置
        Button clearAlarmTimeBtn = new Button(this);
        clearAlarmTimeBtn.setText(R.string.clear);
        //クリアボタンイベント
        clearAlarmTimeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String inputAlarmTimeStr = editText.getText().toString();
                // A tap deletes the last digit; empty text is left as it is.
                if (inputAlarmTimeStr.length() > 0) {
                    editText.setText(inputAlarmTimeStr.substring(0, inputAlarmTimeStr.length() - 1));
                    // Puts the cursor back at the end after the text is replaced.
                    editText.setSelection(editText.getText().length());
                }

            }
        });

        clearAlarmTimeBtn.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View arg0) {
                editText.setText("");
                // Returning true consumes the long press, so the tap handler does not also run and
                // delete a digit.
                return true;
            }
        });

        //ダイアル入力に切り替えるボタン
        Button dialInputAlarmBtn = new Button(this);
        dialInputAlarmBtn.setText(R.string.use_time_dial);

        LinearLayout keyTi3layout = new LinearLayout(this);
        keyTi3layout.setOrientation(LinearLayout.HORIZONTAL);
        keyTi3layout.setGravity(Gravity.CENTER);
        keyTi3layout.setWeightSum(2);
        keyTi3layout.addView(clearAlarmTimeBtn, params);
        keyTi3layout.addView(dialInputAlarmBtn, params);

        // Key prefix; the timer id is appended, e.g. timer 3 uses ONE_TAP_TIMER_SET_TIME3, the
        // same key the dial dialog writes.
        final String ONE_TAP_TIMER_SET_TIME = "ONE_TAP_TIMER_SET_TIME";


        inMainLayout.addView(setTimeLayout);
        inMainLayout.addView(keyTilayout);
        inMainLayout.addView(keyTilayout2);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        btnParams.setMargins(0, 20, 0, 20);
        inMainLayout.addView(keyTi3layout, btnParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        ScrollView mainScrollView = new ScrollView(this);
        // The ScrollView lets the pad scroll when it is taller than the dialog.
        mainScrollView.addView(inMainLayout);

        builder.setTitle(getString(R.string.timer) + timerId + "  " + getString(R.string.time_set_title));
        builder.setView(mainScrollView);
        // OKボタンイベント
        builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                int hour = 0;
                int min = 0;
                int sec = 0;
                String ss = editText.getText().toString();
                // Digits are read from the right: the last two are seconds, the two before are
                // minutes and the rest are hours. E.g. "130" gives 1 min 30 s and "12345" gives 1
                // h 23 min 45 s. Empty text or more than six digits leaves all three at zero; the
                // watcher keeps OK disabled in those cases.
                int n = ss.length();
                if(n>=1 && n<=2){
                    sec = Integer.parseInt(String.valueOf(ss));
                }
                if(n==3){
                    min = Integer.parseInt(String.valueOf(ss.charAt(0)));
                    sec = Integer.parseInt(ss.substring(1, 3));
                }
                if(n==4){
                    min = Integer.parseInt(ss.substring(0, 2));
                    sec = Integer.parseInt(ss.substring(2, 4));
                }
                if(n==5){
                    hour = Integer.parseInt(String.valueOf(ss.charAt(0)));
                    min = Integer.parseInt(ss.substring(1, 3));
                    sec = Integer.parseInt(ss.substring(3, 5));
                }
                if(n==6){
                    hour = Integer.parseInt(ss.substring(0, 2));
                    min = Integer.parseInt(ss.substring(2, 4));
                    sec = Integer.parseInt(ss.substring(4,6));
                }
                editor = pref.edit();
                String key = ONE_TAP_TIMER_SET_TIME + timerId;
                // E.g. 1 h 23 min 45 s gives 3,600,000 + 1,380,000 + 45,000 = 5,025,000 ms.
                int settime = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000 ;
                editor.putInt(key, settime);
                editor.commit();


                Intent intent = new Intent(getApplicationContext(), OneTapTimerWidget.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // The same immediate widget-update broadcast as the dial dialog's OK.
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(0, pendingIntent), pendingIntent);

                finish();
            }
        });
        // キャンセルボタンイベント
        builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }

        });
        final AlertDialog alertDialog = builder.create();

        alertDialog.show();

        // Only available once the dialog is shown; it stays disabled until the watcher sees a
        // valid non-zero entry.
        final Button alarmbtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        alarmbtn.setEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Parses the whole text again after every change and splits it as the OK handler
                // does. OK is enabled only when the value is non-zero and each two-digit minute or
                // seconds field is below 60. For six digits the hours must also be below 24. E.g.
                // "90" shows 90 s but leaves OK off, while "130" enables it.
                String ss = s.toString();
                if(s.length()==0){timeLabel.setText(getTimeString(0, 0, 0));alarmbtn.setEnabled(false);}
                if(s.length()==1){timeLabel.setText(getTimeString(0, 0, Integer.parseInt(ss)));if(Integer.parseInt(ss)==0){alarmbtn.setEnabled(false);}else{alarmbtn.setEnabled(true);}}
                if(s.length()==2){timeLabel.setText(getTimeString(0, 0, Integer.parseInt(ss)));if(Integer.parseInt(ss)<60&&Integer.parseInt(ss)>0){alarmbtn.setEnabled(true);}else alarmbtn.setEnabled(false);}
                if(s.length()==3){timeLabel.setText(getTimeString(0, Integer.parseInt(ss.substring(0, 1)), Integer.parseInt(ss.substring(1, 3))));if((Integer.parseInt(ss.substring(1, 3))<60)&&Integer.parseInt(ss)>0){alarmbtn.setEnabled(true);}else alarmbtn.setEnabled(false);}
                if(s.length()==4){timeLabel.setText(getTimeString(0, Integer.parseInt(ss.substring(0, 2)), Integer.parseInt(ss.substring(2, 4))));if((Integer.parseInt(ss.substring(0, 2))<60)&&(Integer.parseInt(ss.substring(2, 4))<60)&&Integer.parseInt(ss)>0){alarmbtn.setEnabled(true);}else alarmbtn.setEnabled(false);}
                if(s.length()==5){timeLabel.setText(getTimeString(Integer.parseInt(ss.substring(0, 1)), Integer.parseInt(ss.substring(1, 3)), Integer.parseInt(ss.substring(3, 5))));if((Integer.parseInt(ss.substring(1, 3))<60)&&(Integer.parseInt(ss.substring(3, 5))<60)&&Integer.parseInt(ss)>0){alarmbtn.setEnabled(true);}else alarmbtn.setEnabled(false);}
                if(s.length()==6){timeLabel.setText(getTimeString(Integer.parseInt(ss.substring(0, 2)), Integer.parseInt(ss.substring(2, 4)), Integer.parseInt(ss.substring(4, 6))));if((Integer.parseInt(ss.substring(0, 2))<24)&&(Integer.parseInt(ss.substring(2, 4))<60)&&(Integer.parseInt(ss.substring(4, 6))<60)&&Integer.parseInt(ss)>0){alarmbtn.setEnabled(true);}else alarmbtn.setEnabled(false);}
                // More than six digits cannot be split as HHMMSS, so OK stays off and the label is
                // not updated.
                if(s.length()>6){alarmbtn.setEnabled(false);}
                alertDialog.show();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        //ダイアル入力に切り替えるボタン
        dialInputAlarmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //ダイアログ削除
                alertDialog.cancel();
                //ダイアルで時刻を表示
                showDialTimeTimer(timerId);

                // Saves dial mode for the next launch after the pad dialog is cancelled and the
                // dial dialog shown.
                pref = PreferenceManager.getDefaultSharedPreferences(OneTapTimerSetActivity.this);
                editor = pref.edit();
                editor.putBoolean("TIMER_TIME_DIRECT_INPUT", false);
                editor.commit();
            }
        });
    }

    //時刻表示時の文字列処理
    private String getTimeString(int hour, int minute, int second) {
        // Picks one of eight format strings by which parts are zero. The branches cover every zero
        // or non-zero mix, so one of them always sets timeStr. E.g. (0, 5, 0) uses the minute-only
        // format with 5, and (1, 0, 30) uses the hour-and-second format.
        String timeStr = "";
        //時間設定
        if ((hour == 0 && minute == 0 && second == 0)) {
            timeStr = getString(R.string.custom_timer_time_not_set);
        } else if(hour == 0 && minute != 0 && second == 0){
            timeStr = getString(R.string.custom_timer_time_minute,minute);
        } else if(hour != 0 && minute == 0 && second == 0){
            timeStr = getString(R.string.custom_timer_time_hour,hour);
        } else if(hour != 0 && minute != 0 && second == 0) {
            timeStr = getString(R.string.custom_timer_time,hour, minute);
        } else if(hour == 0 && minute == 0 && second != 0){
            timeStr = getString(R.string.custom_alarm_duration_second,second);
        } else if(hour == 0 && minute != 0 && second != 0){
            timeStr = getString(R.string.custom_alarm_duration_minute_second, minute, second);
        } else if(hour != 0 && minute == 0 && second != 0){
            timeStr = getString(R.string.custom_alarm_duration_hour_second, hour, second);
        } else if(hour != 0 && minute != 0 && second != 0) {
            timeStr = getString(R.string.custom_alarm_duration,hour, minute, second);
        }
        return timeStr;
    }

        @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    
    /**
     * Gives a key its digit as its label and appends that digit to the end of the text on each
     * tap. setText fires the pad dialog's TextWatcher, which refreshes the label and the OK
     * button; e.g. "12" plus key 3 becomes "123".
     */
    private void tenKeyButtonSet(final EditText tenkey_textbox, final Button addtenbtn, final String buttontext){
        addtenbtn.setText(buttontext);
        addtenbtn.setTextSize(24);
        addtenbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tenkey_textbox.setText(tenkey_textbox.getText() + buttontext);
                // Moves the cursor to the end so later keyboard input also appends.
                tenkey_textbox.setSelection(tenkey_textbox.getText().length());
            }
        });
    }
}
