package jp.cytanex.SmartAlarmFree;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * Preference screen for editing one alarm. Each repeat mode is picked from a dialog and kept in
 * the fields below, and the repeat summary is rebuilt from all of them through
 * mDaysOfWeek.toString.
 */
public class SetMultiAlarms extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private Preference mTimePref, mRepeatPref, mSpecifiedDayPref,
			mAlarmSoundPref,
			mSnoozeAlarmSoundPref1, mSnoozeAlarmSoundPref2, mSnoozeAlarmSoundPref3;
	private long mSpecifyday;
	private long mEveryNdays;
	private int mEveryNdaysrepeat;
	private int mNthdaysrepeat;
	private int mNthweekdayrepeat;
	private boolean mDeleteafterdismiss;
	private boolean onlySpecifieddays;
	private boolean onlySpecifieddays2;
	private boolean onlySpecifieddays3;
	private boolean onlySpecifieddays4;
	private boolean onlySpecifieddays5;
	private boolean onlySpecifieddays6;
	private boolean onlySpecifieddays7;
	private boolean onlySpecifieddays8;
	private boolean mSpecifyeveryyearday;
	private boolean sspecifiedday;
	private boolean sspecifiedday2;
	private boolean sspecifiedday3;
	private boolean sspecifiedday4;
	private boolean sspecifiedday5;
	private boolean sspecifiedday6;
	private boolean sspecifiedday7;
	private boolean sspecifiedday8;
	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	private boolean chdRepeat = false;
	private SharedPreferences pref;
	private int layoutId = R.layout.custom_pref_layout_default;

	private boolean preChanged = false;

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		// This is set on every click in the tree, even if the dialog that opens is then cancelled.
		preChanged = true;

		if (preference == mTimePref) {
			// The preference is read again on each click, so a change to TIME_DIRECT_INPUT applies
			// without reopening the screen. When it is absent, the time picker is used.
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			final boolean timedirect = pref.getBoolean("TIME_DIRECT_INPUT",
					false);

			if (timedirect) {
				showDirectTime();
			} else {
				showTimePicker();
			}
		}

		if (preference == mRepeatPref) {
			final CharSequence[] sp_entries = Alarm
					.getSPNameCharSeq(getApplicationContext());
			// The order of these entries must match the which == 0..8 branches below. Reordering
			// them would run the wrong repeat mode.
			final String[] item = {
					getString(R.string.never),
					getString(R.string.every_day),
					getString(R.string.specification_week),
					getString(R.string.specification_week_and_specifieddays,
							getString(R.string.specified_days)),
					getString(R.string.specified_days),
					getString(R.string.specification_day),
					getString(R.string.every_N_days),
					getString(R.string.nth_day_of_every_month),
					getString(R.string.nth_weekday_of_every_month) };
			new AlertDialog.Builder(this)
					.setTitle(R.string.alarm_repeat)
					.setItems(item, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Every repeat field is reset and the specified-day preference is
							// disabled with its sspecifiedday flags cleared. A second dialog then
							// asks whether to delete after dismiss. Until a choice is made there,
							// the summary shows the previous mDeleteafterdismiss.
							if (which == 0) {
								// リピート設定を初期化

								mSpecifyday = 0;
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
								mRepeatPref.setSummary(mDaysOfWeek.toString(
										SetMultiAlarms.this,
										mDeleteafterdismiss, mSpecifyday,
										mSpecifyeveryyearday, mEveryNdays,
										mEveryNdaysrepeat, mNthdaysrepeat,
										mNthweekdayrepeat));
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
								mSpecifiedDayPref
										.setSummary(getExpectName());

								final String[] item = new String[] {
										getString(R.string.delete_after_dismiss_a),
										getString(R.string.delete_after_dismiss_b) };

								new AlertDialog.Builder(SetMultiAlarms.this)
										.setTitle(R.string.never)
										.setItems(
												item,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The first option keeps the alarm (false) and the
														// second sets delete after dismiss (true). Closing
														// the dialog without a choice leaves the old value.
														if (which == 0) {
															mDeleteafterdismiss = false;
															mRepeatPref
																	.setSummary(mDaysOfWeek
																			.toString(
																					SetMultiAlarms.this,
																					mDeleteafterdismiss,
																					mSpecifyday,
																					mSpecifyeveryyearday,
																					mEveryNdays,
																					mEveryNdaysrepeat,
																					mNthdaysrepeat,
																					mNthweekdayrepeat));
														} else {
															mDeleteafterdismiss = true;
															mRepeatPref
																	.setSummary(mDaysOfWeek
																			.toString(
																					SetMultiAlarms.this,
																					mDeleteafterdismiss,
																					mSpecifyday,
																					mSpecifyeveryyearday,
																					mEveryNdays,
																					mEveryNdaysrepeat,
																					mNthdaysrepeat,
																					mNthweekdayrepeat));
														}
													}
												}).show();

								// This is set right after the follow-up dialog is shown, whether
								// or not an option is chosen in it.
								chdRepeat = true;
							}

							if (which == 1) {
								// リピート設定を毎日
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
								// 127 sets the low seven bits (0b1111111).
								mDaysOfWeek.set(127);
								mDeleteafterdismiss = false;
								mRepeatPref.setSummary(mDaysOfWeek.toString(
										SetMultiAlarms.this, true, mSpecifyday,
										mSpecifyeveryyearday, mEveryNdays,
										mEveryNdaysrepeat, mNthdaysrepeat,
										mNthweekdayrepeat));
								mSpecifiedDayPref.setEnabled(true);
								// layoutId restores the normal layout that the "never" branch
								// swapped for the disabled one.
								mSpecifiedDayPref.setLayoutResource(layoutId);
								chdRepeat = true;
							}

							if (which == 2) {
								// 曜日指定
								chooseDaysOfWeek(SetMultiAlarms.this, false,
										false);
							}

							if (which == 3) {
								// 曜日と特定日指定
								chooseDaysOfWeek(SetMultiAlarms.this, true,
										false);
							}

							// Checkbox i corresponds to onlySpecifieddays, onlySpecifieddays2 and
							// so on in the same order. The eight labels come from sp_entries 0, 1
							// and 3 to 8, and entry 2 is not listed.
							if (which == 4) {
								// 特定日のみ
								final String[] itemarray = {
										sp_entries[0].toString(),
										sp_entries[1].toString(),
										sp_entries[3].toString(),
										sp_entries[4].toString(),
										sp_entries[5].toString(),
										sp_entries[6].toString(),
										sp_entries[7].toString(),
										sp_entries[8].toString() };

								// The array is seeded from the current flags, so the dialog opens
								// with the earlier choices. Checkbox clicks only change this
								// array.
								final boolean[] values = new boolean[] {
										onlySpecifieddays, onlySpecifieddays2,
										onlySpecifieddays3, onlySpecifieddays4,
										onlySpecifieddays5, onlySpecifieddays6,
										onlySpecifieddays7, onlySpecifieddays8 };

								final AlertDialog.Builder builder = new AlertDialog.Builder(
										SetMultiAlarms.this);
								builder.setTitle(getString(R.string.specified_days));
								builder.setMultiChoiceItems(itemarray, values,
										new DialogInterface.OnMultiChoiceClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which, boolean isChecked) {
												values[which] = isChecked;
											}
										});
								builder.setPositiveButton(
										R.string.setting_ok_button,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Flags are copied back only on OK, and every other
												// repeat mode is cleared so only specified days
												// remain. Cancel leaves every field as it was.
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
												mDaysOfWeek.set(0);
												mDeleteafterdismiss = false;
												setDaysOfWeek(getDaysOfWeek());

												// With nothing checked, this behaves like "never"
												// for the specified-day preference: its flags are
												// cleared and it is disabled.
												if (onlySpecifieddays
														|| onlySpecifieddays2
														|| onlySpecifieddays3
														|| onlySpecifieddays4
														|| onlySpecifieddays5
														|| onlySpecifieddays6
														|| onlySpecifieddays7
														|| onlySpecifieddays8) {
													// リピートを特定日に
													mSpecifiedDayPref
															.setEnabled(true);
													mSpecifiedDayPref
															.setLayoutResource(layoutId);
												} else {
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
													mSpecifiedDayPref
															.setEnabled(false);
													mSpecifiedDayPref
															.setLayoutResource(R.layout.custom_pref_layout_disable);
												}
											}
										});
								builder.setNegativeButton(
										R.string.setting_cancel_button,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								builder.show();
								// This is set as soon as the dialog is shown, so cancelling still
								// marks the repeat as changed.
								chdRepeat = true;
							}

							if (which == 5) {
								// 特定年月日
								specifyDay();
							}

							if (which == 6) {
								// N日
								getEveryNdays();
							}

							if (which == 7) {
								// 毎月N日
								getNthdays();
							}

							if (which == 8) {
								// N番目の曜日
								getNthweeks();
							}
						}
					}).show();
		}

		if (preference == mSpecifiedDayPref) {
			specifiedDayPrefChange();
		}

		if (preference == mAlarmSoundPref) {
			// 0 selects the main alarm sound, and 10, 20 and 30 select the three snooze sounds.
			mAlarmSoundPrefChange(0);
		}

		if (preference == mSnoozeAlarmSoundPref1) {
			mAlarmSoundPrefChange(10);
		}

		if (preference == mSnoozeAlarmSoundPref2) {
			mAlarmSoundPrefChange(20);
		}

		if (preference == mSnoozeAlarmSoundPref3) {
			mAlarmSoundPrefChange(30);
		}

		// The default handling still runs after the custom dialogs are opened.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
