package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class SetMultiAlarms extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {
	private int mHour;
	private int mMinutes;
	private Preference mTimePref;
	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	private Preference mRepeatPref;
	private Preference mSpecifiedDayPref;
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
	private boolean chdTime = false;
	private boolean chdRepeat = false;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private int layoutId = R.layout.custom_pref_layout_default;
	private boolean onlySpecifieddays8;
	private boolean onlySpecifieddays7;
	private boolean onlySpecifieddays6;
	private boolean onlySpecifieddays5;
	private boolean onlySpecifieddays4;
	private boolean onlySpecifieddays3;
	private boolean onlySpecifieddays2;
	private boolean onlySpecifieddays;
	private boolean sspecifiedday8;
	private boolean sspecifiedday7;
	private boolean sspecifiedday6;
	private boolean sspecifiedday5;
	private boolean sspecifiedday4;
	private boolean sspecifiedday3;
	private boolean sspecifiedday2;
	private boolean sspecifiedday;
	private long mEveryNdays;
	private int mEveryNdaysrepeat;
	private int mNthdaysrepeat;
	private int mNthweekdayrepeat;
	private boolean mSpecifyeveryyearday;
	private boolean mDeleteafterdismiss;
	private long mSpecifyday;

	/**
	 * Builds a ten-key dialog for typing the time as H MM or HH MM, with a button to switch to the
	 * time dial.
	 */
	private void showDirectTime() {
		final EditText txtMessage = new EditText(this);
		txtMessage.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtMessage.setMaxLines(1);
		txtMessage.setTextSize(30f);
		txtMessage.setGravity(Gravity.CENTER);
		final TextView textview = new TextView(this);
		textview.setTextSize(30f);
		textview.setGravity(Gravity.CENTER);
		textview.setText(getString(R.string.direct_time, "-", "--"));
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		LinearLayout display = new LinearLayout(this);
		display.setOrientation(LinearLayout.VERTICAL);
		display.setGravity(Gravity.CENTER);
		display.addView(textview,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		display.addView(txtMessage,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(this);
		text.setTextSize(18f);
		text.setGravity(Gravity.CENTER);
		text.setPadding(20, 0, 20, 10);
		text.setText(R.string.direct_time_note);
		display.addView(text);
		// One LayoutParams with weight 1 is shared by every key. With weightSum 5 each key gets a
		// fifth of the row, and with weightSum 2 each bottom button gets half.
		LinearLayout.LayoutParams px = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		px.weight = 1;

		Resources r = getResources();
		float px2 = r.getDisplayMetrics().density;
		Button button01x = new Button(this);
		// tenKeyButtonSet sets 24f, but the setTextSize(30f) below runs later and wins.
		tenKeyButtonSet(txtMessage, button01x, "1");
		button01x.setPadding(12, 8, 12, 20);
		// Sets a 70 dp height in pixels. The + 0.5f rounds, so at density 1.5 the result is 105.
		button01x.setHeight((int) (px2 * 70 + 0.5f));
		button01x.setTextSize(30f);
		Button button02x = new Button(this);
		tenKeyButtonSet(txtMessage, button02x, "2");
		button02x.setPadding(12, 8, 12, 20);
		button02x.setHeight((int) (px2 * 70 + 0.5f));
		button02x.setTextSize(30f);
		Button button03x = new Button(this);
		tenKeyButtonSet(txtMessage, button03x, "3");
		button03x.setPadding(12, 8, 12, 20);
		button03x.setHeight((int) (px2 * 70 + 0.5f));
		button03x.setTextSize(30f);
		Button button04x = new Button(this);
		tenKeyButtonSet(txtMessage, button04x, "4");
		button04x.setPadding(12, 8, 12, 20);
		button04x.setHeight((int) (px2 * 70 + 0.5f));
		button04x.setTextSize(30f);
		Button button05x = new Button(this);
		tenKeyButtonSet(txtMessage, button05x, "5");
		button05x.setPadding(12, 8, 12, 20);
		button05x.setHeight((int) (px2 * 70 + 0.5f));
		button05x.setTextSize(30f);
		LinearLayout buttonLine1 = new LinearLayout(this);
		buttonLine1.setOrientation(LinearLayout.HORIZONTAL);
		buttonLine1.setGravity(Gravity.CENTER);
		buttonLine1.setWeightSum(5);
		buttonLine1.addView(button01x, px);
		buttonLine1.addView(button02x, px);
		buttonLine1.addView(button03x, px);
		buttonLine1.addView(button04x, px);
		buttonLine1.addView(button05x, px);

		Button button06x = new Button(this);
		tenKeyButtonSet(txtMessage, button06x, "6");
		button06x.setPadding(12, 8, 12, 20);
		button06x.setHeight((int) (px2 * 70 + 0.5f));
		button06x.setTextSize(30f);
		Button button07x = new Button(this);
		tenKeyButtonSet(txtMessage, button07x, "7");
		button07x.setPadding(12, 8, 12, 20);
		button07x.setHeight((int) (px2 * 70 + 0.5f));
		button07x.setTextSize(30f);
		Button button08x = new Button(this);
		tenKeyButtonSet(txtMessage, button08x, "8");
		button08x.setPadding(12, 8, 12, 20);
		button08x.setHeight((int) (px2 * 70 + 0.5f));
		button08x.setTextSize(30f);
		Button button09x = new Button(this);
		tenKeyButtonSet(txtMessage, button09x, "9");
		button09x.setPadding(12, 8, 12, 20);
		button09x.setHeight((int) (px2 * 70 + 0.5f));
		button09x.setTextSize(30f);
		Button button10x = new Button(this);
		tenKeyButtonSet(txtMessage, button10x, "0");
		button10x.setPadding(12, 8, 12, 20);
		button10x.setHeight((int) (px2 * 70 + 0.5f));
		button10x.setTextSize(30f);
		LinearLayout buttonLine2 = new LinearLayout(this);
		buttonLine2.setOrientation(LinearLayout.HORIZONTAL);
		buttonLine2.setGravity(Gravity.CENTER);
		buttonLine2.setWeightSum(5);
		buttonLine2.addView(button06x, px);
		buttonLine2.addView(button07x, px);
		buttonLine2.addView(button08x, px);
		buttonLine2.addView(button09x, px);
		buttonLine2.addView(button10x, px);
		Button button11x = new Button(this);
		button11x.setText(R.string.clear);
		button11x.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = txtMessage.getText().toString();
				if (message.length() > 0) {
					// A tap removes only the last digit. A long press clears all. The selection is
					// moved to the end so that the next digit is appended.
					txtMessage.setText(message.substring(0, message.length() - 1));
					txtMessage.setSelection(txtMessage.getText().length());
				}
			}
		});
		button11x.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				txtMessage.setText("");
				return true;
			}
		});
		Button button12x = new Button(this);
		button12x.setText(R.string.use_time_dial);
		LinearLayout buttonLine3 = new LinearLayout(this);
		buttonLine3.setOrientation(LinearLayout.HORIZONTAL);
		buttonLine3.setGravity(Gravity.CENTER);
		buttonLine3.setWeightSum(2);
		buttonLine3.addView(button11x, px);
		buttonLine3.addView(button12x, px);
		ll.addView(display);
		ll.addView(buttonLine1);
		ll.addView(buttonLine2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.setMargins(0, 20, 0, 20);
		ll.addView(buttonLine3, params);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);// Alertを表示
		ScrollView sv = new ScrollView(this);
		sv.addView(ll);
		dialog.setTitle(R.string.set_time);
		dialog.setView(sv);
		dialog.setIcon(R.drawable.ic_launcher_midiam);
		dialog.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String errormsg = txtMessage.getText().toString();
						// Only 3 or 4 digits are parsed. The watcher enables OK only for these
						// lengths, and only with valid values.
						if (errormsg.length()==3) {
							// With three digits the hour is a single digit. For example, "730"
							// gives 7:30, and "0915" gives 9:15.
							mHour = Integer.parseInt(String.valueOf(errormsg.charAt(0)));
							mMinutes = Integer.parseInt(errormsg.substring(1, 3));
						} else if (errormsg.length()==4) {
							mHour = Integer.parseInt(errormsg.substring(0, 2));
							mMinutes = Integer.parseInt(errormsg.substring(2, 4));
						}
						mTimePref.setSummary(Alarms.formatTimeforTimeSetting(SetMultiAlarms.this, mHour,
								mMinutes));
						chdTime = true;
					}
				});// 「OK」ボタンを追加する
		dialog.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});// 「キャンセル」ボタンを追加する

		// The positive button exists only after show(), so it is fetched here. It starts disabled,
		// so OK cannot be pressed before a valid time is typed.
		final AlertDialog alert1 = dialog.create();
		alert1.show();
		final Button button = alert1.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setEnabled(false);
		// Cancels this dialog before opening the dial. The choice is committed to the default
		// shared preferences so that later edits start from the dial.
		button12x.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert1.cancel();
				showTimePicker();
				pref = PreferenceManager.getDefaultSharedPreferences(SetMultiAlarms.this);
				editor = pref.edit();
				editor.putBoolean("TIME_DIRECT_INPUT", false);
				editor.commit();
			}
		});

		// Every keypad press and clear goes through here, so the preview and the OK state always
		// follow the current text.
		txtMessage.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				String vstring = s.toString();
				if (vstring.length() == 0) {
					textview.setText(getString(R.string.direct_time, "-", "--"));
					button.setEnabled(false);
				} else if (vstring.length() == 1) {
					textview.setText(getString(R.string.direct_time, "-", "-"
							+ vstring));
					button.setEnabled(false);
				} else if (vstring.length() == 2) {
					textview.setText(getString(R.string.direct_time, "-",
							vstring));
					button.setEnabled(false);
				} else if (vstring.length() == 3) {
					textview.setText(getString(R.string.direct_time,
							vstring.charAt(0), vstring.substring(1, 3)));

					// A one-digit hour is always below 24, so only the minutes are checked. For
					// example, "975" has 75 minutes and stays disabled.
					if (Integer.parseInt(vstring.substring(1, 3)) < 60) {
						button.setEnabled(true);
					} else {
						button.setEnabled(false);
					}
				} else if (vstring.length() == 4) {
					textview.setText(getString(R.string.direct_time,
							vstring.substring(0, 2), vstring.substring(2, 4)));
					// For example, "2359" enables OK, while "2460" and "1275" do not.
					if (Integer.parseInt(vstring.substring(0, 2)) < 24
							&& Integer.parseInt(vstring.substring(2, 4)) < 60) {
						button.setEnabled(true);
					} else {
						button.setEnabled(false);
					}
				} else {
					button.setEnabled(false);
				}
				alert1.show();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	/**
	 * Each key appends its digit. This fires the text watcher, which then checks the new value.
	 */
	private void tenKeyButtonSet(final EditText txtMessage, Button button,
			final String buttonmes) {
		button.setText(buttonmes);
		button.setTextSize(24f);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				txtMessage.setText(txtMessage.getText() + buttonmes);
				// Keeps the cursor at the end, because setText would otherwise move it back to the
				// start.
				txtMessage.setSelection(txtMessage.getText().length());
			}
		});
	}

	private Alarm.DaysOfWeek getDaysOfWeek() {
		return mDaysOfWeek;
	}

	/**
	 * fsdays and spdays only choose the title. With fsdays, OK also opens a second list of
	 * specified-day options unless all days are chosen.
	 */
	private void chooseDaysOfWeek(Context context, final boolean fsdays,
			boolean spdays) {
		final CharSequence spnamelist[] = Alarm.getSPNameCharSeq(getApplicationContext());

		String[] ndays = new String[7];
		// getWeekdays is indexed by Calendar constants (SUNDAY is 1, element 0 is unused), so each
		// day is picked by its constant instead of copying the array in order.
		String[] days = new DateFormatSymbols().getWeekdays();
		ndays[0] = days[Calendar.MONDAY];
		ndays[1] = days[Calendar.TUESDAY];
		ndays[2] = days[Calendar.WEDNESDAY];
		ndays[3] = days[Calendar.THURSDAY];
		ndays[4] = days[Calendar.FRIDAY];
		ndays[5] = days[Calendar.SATURDAY];
		ndays[6] = days[Calendar.SUNDAY];
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// day
		mNewDaysOfWeek.set(mDaysOfWeek);
		if (fsdays) {
			builder.setTitle(getString(R.string.specification_week_and_specifieddays,
					getString(R.string.specified_days)));
		} else if (spdays) {
			builder.setTitle(getString(R.string.specification_week_and_specifieddays,
					spnamelist[1]));
		} else {
			builder.setTitle(R.string.specification_week);
		}
		// set elements
		builder.setMultiChoiceItems(ndays, mDaysOfWeek.getBooleanArray(),
				new DialogInterface.OnMultiChoiceClickListener() {
					// クリックされた項目番号 which を調べる
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						mNewDaysOfWeek.set(which, isChecked);
					}
				});

		builder.setPositiveButton(R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Picking weekdays clears every other repeat mode (fixed day, yearly,
						// every N days, nth day and nth weekday), so only the weekday pattern is
						// left for the summary below.
						mSpecifyday = 0;
						mSpecifyeveryyearday = false;
						mEveryNdays = 0;
						mEveryNdaysrepeat = 0;
						mNthdaysrepeat = 0;
						mNthweekdayrepeat = 0;
						mDaysOfWeek.set(mNewDaysOfWeek);
						mDeleteafterdismiss = false;
						// 127 means all seven day bits are set (2^7 - 1). The specified-day-only
						// flags are dropped when every day is chosen, or when any day is chosen
						// outside the fsdays flow.
						if (getDaysOfWeek().getCoded() == 127
								|| (getDaysOfWeek().getCoded() > 0 && !fsdays)) {
							onlySpecifieddays = false;
							onlySpecifieddays2 = false;
							onlySpecifieddays3 = false;
							onlySpecifieddays4 = false;
							onlySpecifieddays5 = false;
							onlySpecifieddays6 = false;
							onlySpecifieddays7 = false;
							onlySpecifieddays8 = false;
						}
						// The summary is built after the resets above, so it shows the weekday
						// repeat alone.
						mRepeatPref.setSummary(mDaysOfWeek.toString(
								SetMultiAlarms.this, mDeleteafterdismiss,
								mSpecifyday, mSpecifyeveryyearday, mEveryNdays,
								mEveryNdaysrepeat, mNthdaysrepeat,
								mNthweekdayrepeat));
						// No day chosen outside the fsdays flow turns the specified-day setting
						// off. Its flags are cleared so that a disabled preference cannot keep a
						// stale selection.
						if (getDaysOfWeek().getCoded() == 0 && !fsdays) {
							onlySpecifieddays = false;
							onlySpecifieddays2 = false;
							onlySpecifieddays3 = false;
							onlySpecifieddays4 = false;
							onlySpecifieddays5 = false;
							onlySpecifieddays6 = false;
							onlySpecifieddays7 = false;
							onlySpecifieddays8 = false;
							mSpecifiedDayPref.setEnabled(false);
							mSpecifiedDayPref
									.setLayoutResource(R.layout.custom_pref_layout_disable);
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
							mSpecifiedDayPref
									.setLayoutResource(layoutId);
						}
						if (fsdays
								&& getDaysOfWeek().getCoded() != 127) {
							// The second list skips spnamelist[2], so sspvals[i] and the
							// onlySpecifieddays flags map to spnamelist indexes 0, 1, 3 to 8.
							// spnamelist needs at least nine entries.
							CharSequence sspnamelist[] = {
									spnamelist[0].toString(),
									spnamelist[1].toString(),
									spnamelist[3].toString(),
									spnamelist[4].toString(),
									spnamelist[5].toString(),
									spnamelist[6].toString(),
									spnamelist[7].toString(),
									spnamelist[8].toString() };
							// The array is a copy of the current flags, captured by the listener.
							// Ticks change only the copy, and the fields are updated only on OK.
							final boolean sspvals[] = { onlySpecifieddays,
									onlySpecifieddays2, onlySpecifieddays3,
									onlySpecifieddays4, onlySpecifieddays5,
									onlySpecifieddays6, onlySpecifieddays7,
									onlySpecifieddays8 };

							AlertDialog.Builder builder = new AlertDialog.Builder(
									SetMultiAlarms.this);
							builder.setTitle(getString(R.string.specification_week_and_specifieddays,
									getString(R.string.specified_days)));

							builder.setMultiChoiceItems(sspnamelist, sspvals,
									new DialogInterface.OnMultiChoiceClickListener() {
										// リスト選択時に呼ばれるコールバックを登録

										public void onClick(
												DialogInterface dia, int which,
												boolean isChecked) {
											sspvals[which] = isChecked;
										}

									});
							builder.setPositiveButton(R.string.setting_ok_button,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											onlySpecifieddays = sspvals[0];
											onlySpecifieddays2 = sspvals[1];
											onlySpecifieddays3 = sspvals[2];
											onlySpecifieddays4 = sspvals[3];
											onlySpecifieddays5 = sspvals[4];
											onlySpecifieddays6 = sspvals[5];
											onlySpecifieddays7 = sspvals[6];
											onlySpecifieddays8 = sspvals[7];
											setDaysOfWeek(getDaysOfWeek());
											// With no weekday and no specified-day option left,
											// the specified-day setting is disabled just as in the
											// non-fsdays case.
											if (getDaysOfWeek().getCoded() == 0
													&& !onlySpecifieddays
													&& !onlySpecifieddays2
													&& !onlySpecifieddays3
													&& !onlySpecifieddays4
													&& !onlySpecifieddays5
													&& !onlySpecifieddays6
													&& !onlySpecifieddays7
													&& !onlySpecifieddays8) {
												sspecifiedday = false;
												sspecifiedday2 = false;
												sspecifiedday3 = false;
												sspecifiedday4 = false;
												sspecifiedday5 = false;
												sspecifiedday6 = false;
												sspecifiedday7 = false;
												sspecifiedday8 = false;
												mSpecifiedDayPref
														.setSummary(getExpectName());
												mSpecifiedDayPref.setEnabled(false);
												mSpecifiedDayPref
														.setLayoutResource(
																R.layout.custom_pref_layout_disable);
											}
										}
									});
							builder.setNegativeButton(R.string.setting_cancel_button,
									new DialogInterface.OnClickListener() {

										public void onClick(DialogInterface dialog,
												int which) {
											// Cancel runs the same check, because the new weekdays
											// were already applied by the first dialog's OK.
											if (getDaysOfWeek().getCoded() == 0
													&& !onlySpecifieddays
													&& !onlySpecifieddays2
													&& !onlySpecifieddays3
													&& !onlySpecifieddays4
													&& !onlySpecifieddays5
													&& !onlySpecifieddays6
													&& !onlySpecifieddays7
													&& !onlySpecifieddays8) {
												sspecifiedday = false;
												sspecifiedday2 = false;
												sspecifiedday3 = false;
												sspecifiedday4 = false;
												sspecifiedday5 = false;
												sspecifiedday6 = false;
												sspecifiedday7 = false;
												sspecifiedday8 = false;
												mSpecifiedDayPref
														.setSummary(getExpectName());
												mSpecifiedDayPref.setEnabled(false);
												mSpecifiedDayPref
														.setLayoutResource(
																R.layout.custom_pref_layout_disable);
											}
											setDaysOfWeek(getDaysOfWeek());
										}
									});
							builder.show();
						}
						// This is set even while the second dialog is still open or later
						// cancelled, since the weekday change has already been stored.
						chdRepeat = true;
					}

				});
		builder.setNegativeButton(R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}

				});
		builder.show();
	}

}
