/*
 * Lets the user set three additional timer durations, each kept as hour, minute and second ints
 * under keys ending in 1, 2 or 3. onStart reads them through loadAlarm and shows them as summaries
 * via createPrefs. It also binds a sort checkbox and applies the chosen text-colour layout.
 * Tapping a timer opens a dialog with two TimePickers: the first gives hours and minutes, and the
 * second, with its hour spinner hidden, gives seconds through its minute field. OK writes the
 * three values back and refreshes that summary. getTimeString turns any triple into display text.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

//追加タイマーの時間設定
@SuppressWarnings("deprecation")
public class SettingAddTimerTime extends PreferenceActivity {
	/**
	 * Found in onStart and compared by identity in onPreferenceTreeClick to tell which timer was
	 * tapped.
	 */
	private Preference mTimer1Pref, mTimer2Pref, mTimer3Pref;
	private CheckBoxPreference mSortpref;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	/**
	 * Filled by loadAlarm and used only for the first summaries. The OK handler does not update
	 * them; they are reread on the next onStart.
	 */
	private int  stime1hour,stime1minute,stime1second;
	private int  stime2hour,stime2minute,stime2second;
	private int  stime3hour,stime3minute,stime3second;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Colours the window before the preference items are inflated on top of it.
		reCreateColor();
		addPreferencesFromResource(R.layout.setting_adtimertime);

		ActionBar actionbar = getActionBar();
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayHomeAsUpEnabled(true);


	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();

		pref = PreferenceManager.getDefaultSharedPreferences(this);

		editor = pref.edit();

		mTimer1Pref = findPreference("timer1");
		mTimer2Pref = findPreference("timer2");
		mTimer3Pref = findPreference("timer3");
		// The checkbox keeps its own value separately from "keyquicktimersort", so the stored flag
		// is copied in here and written back on each change.
		mSortpref = (CheckBoxPreference) findPreference("sortperf");

		mSortpref.setChecked(pref.getBoolean("keyquicktimersort", false));
		mSortpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// 選択された値が画面に反映されたとき
				editor.putBoolean("keyquicktimersort", (Boolean) newValue);
				editor.commit();

				return true;
			}});

		loadAlarm();

		createPrefs();



		// Stays 0 for the default "0", which the check below skips, so the standard layout is
		// kept; for example "3" selects the red layout.
		int customlayout = 0;

		if ("0".equals(pref.getString("keysettingstextcolor", "0"))) {
		} else if ("1".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_black;
		} else if ("2".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_pink;
		} else if ("3".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_red;
		} else if ("4".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_green;
		} else if ("5".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_blue;
		} else if ("6".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_skyblue;
		} else if ("7".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_lightpink;
		} else if ("8".equals(pref.getString("keysettingstextcolor", "0"))) {
			customlayout = R.layout.custom_pref_layout_yellow;
		}

		if (!"0".equals(pref.getString("keysettingstextcolor", "0"))) {
			mTimer1Pref.setLayoutResource(customlayout);
			mTimer2Pref.setLayoutResource(customlayout);
			mTimer3Pref.setLayoutResource(customlayout);
			mSortpref.setLayoutResource(customlayout);
		}
	}

	/**
	 * The keys must match those adTimertime writes; missing keys read as 0, which getTimeString
	 * shows as not set.
	 */
	public void loadAlarm(){

		stime1hour = pref.getInt("additional_timer_duration_time1", 0);
		stime1minute = pref.getInt("additional_timer_duration_minutes1", 0);
		stime1second = pref.getInt("additional_timer_duration_seconds1", 0);
		stime2hour = pref.getInt("additional_timer_duration_time2", 0);
		stime2minute = pref.getInt("additional_timer_duration_minutes2", 0);
		stime2second = pref.getInt("additional_timer_duration_seconds2", 0);
		stime3hour = pref.getInt("additional_timer_duration_time3", 0);
		stime3minute = pref.getInt("additional_timer_duration_minutes3", 0);
		stime3second = pref.getInt("additional_timer_duration_seconds3", 0);

	}

	private void createPrefs() {

		mTimer1Pref.setSummary(getTimeString(stime1hour, stime1minute,stime1second));
		mTimer2Pref.setSummary(getTimeString(stime2hour, stime2minute,stime2second));
		mTimer3Pref.setSummary(getTimeString(stime3hour, stime3minute,stime3second));
	}

	//設定項目クリックイベント
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,Preference preference) {

		// The tap still goes to super afterwards, so default handling, such as toggling the sort
		// checkbox, keeps working.
		if (preference == mTimer1Pref) {
			adTimertime(1); //１番目
		}
		if (preference == mTimer2Pref) {
			adTimertime(2); //２番目
		}
		if (preference == mTimer3Pref) {
			adTimertime(3); //３番目
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * id is 1, 2 or 3 and picks both the dialog title and the preference key suffix. For example,
	 * id 2 reads and writes "additional_timer_duration_minutes2".
	 */
	private void adTimertime(final int id) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		switch (id) {
			case 1: dialog.setTitle(R.string.timer_settings_first);
				break;
			case 2:  dialog.setTitle(R.string.timer_settings_second);
				break;
			case 3: dialog.setTitle(R.string.timer_settings_third);
				break;
		}

		final TimePicker timepicker = new TimePicker(this);

		// Only the minute field of this picker is used; hiding its hour spinner leaves one 0–59
		// wheel that stands for seconds.
		final TimePicker timepicker2 = new TimePicker(this);

		// hourスピナーを取得
		View hourSpinner = timepicker2.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
		// hourスピナー（とその設定ラベル）の表示/非表示切り替え
		hourSpinner.setVisibility(View.GONE);

		// The dialog starts from the stored values rather than the stime fields, so it reflects
		// the last save even after an OK in this session.
		int ah, am, as = 0;
		ah = pref.getInt("additional_timer_duration_time" + id, 0);
		am = pref.getInt("additional_timer_duration_minutes" + id, 0);
		as = pref.getInt("additional_timer_duration_seconds" + id, 0);

		timepicker.setIs24HourView(true);
		timepicker.setCurrentHour(ah);
		timepicker.setCurrentMinute(am);
		timepicker2.setIs24HourView(true);
		// Stored seconds are loaded into the minute field, matching how the OK handler reads them
		// back.
		timepicker2.setCurrentMinute(as);

		LinearLayout ll1st = new LinearLayout(this);
		LinearLayout ll2nd = new LinearLayout(this);
		ll1st.addView(timepicker);
		ll2nd.addView(timepicker2);
		// The negative paddings trim the space around the pickers and pull them together in one
		// row.
		ll1st.setPadding(0, -60, -30, -60);
		ll2nd.setPadding(-30, -60, 0, -60);

		LinearLayout llpicker = new LinearLayout(this);
		llpicker.setOrientation(LinearLayout.HORIZONTAL);
		llpicker.addView(ll1st);
		llpicker.addView(ll2nd);
		llpicker.setGravity(Gravity.CENTER);

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		final TextView clock = new TextView(this);
		// The label above the pickers previews the duration and is kept current by the listeners
		// set after show.
		clock.setText(getTimeString(ah, am,as));
		clock.setTextSize(24);
		clock.setGravity(Gravity.CENTER);
		clock.setPadding(0,0,0,30);

		ll.addView(clock);
		ll.addView(llpicker);
		ll.setPadding(10, 10, 10, 10);

		dialog.setView(ll);
		dialog.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Clearing focus commits any value still being typed into a picker before it is
				// read.
				timepicker.clearFocus();
				timepicker2.clearFocus();

				switch (id) {
					case 1: mTimer1Pref.setSummary(getTimeString(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),timepicker2.getCurrentMinute()));
						break;
					case 2: mTimer2Pref.setSummary(getTimeString(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),timepicker2.getCurrentMinute()));
						break;
					case 3:  mTimer3Pref.setSummary(getTimeString(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),timepicker2.getCurrentMinute()));
						break;
				}

				// Replaces the shared editor with a fresh one; the three values are saved together
				// by one commit.
				editor = pref.edit();
				editor.putInt("additional_timer_duration_time" + id, timepicker.getCurrentHour());
				editor.putInt("additional_timer_duration_minutes" + id, timepicker.getCurrentMinute());
				editor.putInt("additional_timer_duration_seconds" + id, timepicker2.getCurrentMinute());
				editor.commit();

			}
		});

		dialog.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		// The listeners are attached after the dialog is shown; each rebuilds the label from both
		// pickers, reading the other picker's current value.
		final AlertDialog alertDialog = dialog.create();
		alertDialog.show();

		//1個目のtimepickerについて
		//TimeChangedListenerを登録する。
		timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				clock.setText(getTimeString(hour, minute,timepicker2.getCurrentMinute()));
				alertDialog.show();
			}
		});

		//2個目のtimepickerについて
		//TimeChangedListenerを登録する。
		timepicker2.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				clock.setText(getTimeString(timepicker.getCurrentHour(),timepicker.getCurrentMinute(),minute));
				alertDialog.show();
			}
		});
	}

	//画面の背景色変更
	private void reCreateColor() {
		// The background uses the alpha, red, green and blue fields of a CreateBackGround made for
		// this activity.
		CreateBackGround background = new CreateBackGround(this);
		int selectalpha = background.alphaColor;

		int selectred = background.redColor;
		int selectgreen = background.greenColor;
		int selectbrue = background.brueColor;

		// この場合の settingColorWindowはかなりローカルな名前なので注意
		ColorDrawable settingColorWindow = new ColorDrawable(Color.argb(selectalpha, selectred, selectgreen, selectbrue));

		getWindow().setBackgroundDrawable(settingColorWindow);
	}


	/**
	 * Picks one of eight string resources by which parts are zero and passes only the non-zero
	 * parts. For example, (0, 5, 0) uses custom_timer_time_minute with 5, and (1, 0, 30) uses
	 * custom_alarm_duration_hour_second with 1 and 30.
	 */
	private String getTimeString(int hour, int minute,int second) {
		final StringBuffer sb = new StringBuffer();
		if (hour == 0 && minute != 0 && second != 0) {
			sb.append(getString(R.string.custom_alarm_duration_minute_second, minute,second));
		}else if (hour == 0 && minute != 0 && second == 0) {
			sb.append(getString(R.string.custom_timer_time_minute, minute));
		}else if (hour == 0 && minute == 0 && second == 0) {
			sb.append(getString(R.string.custom_timer_time_not_set));
		}else if (hour == 0 && minute == 0 && second != 0) {
			sb.append(getString(R.string.custom_alarm_duration_second,second));
		}else if (hour != 0 && minute == 0 && second == 0 ) {
			sb.append(getString(R.string.custom_timer_time_hour, hour));
		}else if (hour != 0 && minute == 0 && second != 0 ) {
			sb.append(getString(R.string.custom_alarm_duration_hour_second,hour, second));
		}else if (hour != 0 && minute != 0 && second == 0) {
			sb.append(getString(R.string.custom_timer_time,hour, minute));
		}else if (hour != 0 && minute != 0 && second != 0) {
			sb.append(getString(R.string.custom_alarm_duration,hour, minute, second));
		}


		return sb.toString();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate arrives as this id and just closes the screen.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
