package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.KeyEvent;
import android.view.MenuItem;
import java.util.Calendar;

/**
 * Preference screen for editing one alarm. Fields prefixed "s" hold the values shown in the
 * screen. The static ones are shared by every instance of this activity.
 */
public class SetAlarm extends PreferenceActivity implements
        TimePickerDialog.OnTimeSetListener, Preference.OnPreferenceChangeListener {

    private PreferenceCategory aCategory, sCategory;
    private CheckBoxPreference mFadeinperf, mSnoozePref, mSnoozeAlarmSoundPref;
    private Preference mTimePref, mRepeatPref, mSpecifiedDayPref, mAlarmSoundPref, mSnoozeAlarmSoundPref1, mSnoozeAlarmSoundPref2, mSnoozeAlarmSoundPref3;
    private ListPreference mGroupPref, mVibratePref, mFadeinspeedperf, mVibrateModePref, mMannermodePref, mDurationPref, mStopButtonPref, mSnoozeButtonPref, mSnoozeinterPref, mSnoozeTimesPref, mScreenLightPref;
    private VolumePreference mVolmePref;
    private EditTextPreference mLabel;
    private String slabel, sGroup, sscreenlight, smannear, sStopbutton, sSnoozebutton, ssnoozeinter, ssnoozetimes, sfadeinspeed, svib, svibmode;
    private static String sduration, scustomduration, scustomsnoozeinter;
    private Alarm.AlarmVolume malarmVolume;
    private int mHour, mMinutes, pId, ssnoozesoundid1, ssnoozesoundid2, ssnoozesoundid3;
    private static int salarmsoundid;
    private long mSpecifyday, mEveryNdays;
    private int mNthdaysrepeat, mNthweekdayrepeat;
    private Alarm.DaysOfWeek mdaysOfWeek;
    private boolean sfadein, newID, onlySpecifieddays, onlySpecifieddays2, onlySpecifieddays3, onlySpecifieddays4, onlySpecifieddays5, onlySpecifieddays6, onlySpecifieddays7, onlySpecifieddays8, ssnooze, ssnoozealarmsound;
    private boolean preChanged = false;
    private Ringtone ringtone;
    private static int alarmSoundPrefInt = 0;
    private Uri salarm, ssnoozealarmsound1, ssnoozealarmsound2, ssnoozealarmsound3;
    private int layoutId = R.layout.custom_pref_layout_default;


    /**
     * Asks before leaving only if preChanged is set. "Yes" finishes without saving. "No" just
     * closes the dialog and stays here. Nothing changed finishes at once.
     */
    private void cancel() {
        if (preChanged) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cancel_title);
            // New alarms and edited alarms get different messages for the same discard question.
            if (newID)
                builder.setMessage(R.string.add_alarm_cancel_message);
            else
                builder.setMessage(R.string.cancel_message);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(
                    R.string.positive_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }
            );
            builder.setNegativeButton(
                    R.string.negative_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }
            );
            builder.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar Up button goes through the same discard check as Back.
            case android.R.id.home:
                cancel();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Returns true so the system does not finish the activity on its own and skip the discard
        // prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the loaded values into every preference and sets each summary. List summaries come
     * from getEntry(), so each setValue must come before its setSummary.
     */
    private void createPrefs() {
        Alarm.getSPNameCharSeq(getApplicationContext());
        mLabel.setText(slabel);
        mLabel.setSummary(slabel);//ラベルを表示

        mGroupPref.setValue(sGroup);
        mGroupPref.setSummary(mGroupPref.getEntry()); //グループを表示

        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, mHour);
        c.set(Calendar.MINUTE, mMinutes);
        mTimePref.setSummary(Alarms.formatTimeforTimeSetting(this, mHour, mMinutes));//アラーム時刻を表示

        setDaysOfWeek(mdaysOfWeek);
        // Specified-day settings are turned off when there is nothing to narrow down. That means
        // no weekday bits, no onlySpecifieddays flag, no every-N-days and no Nth-day or
        // Nth-weekday repeat. They are also turned off when a single day is already fixed
        // (mSpecifyday != 0).
        if (((getDaysOfWeek().getCoded() == 0 && !onlySpecifieddays && !onlySpecifieddays2 && !onlySpecifieddays3 && !onlySpecifieddays4 && !onlySpecifieddays5 && !onlySpecifieddays6 && !onlySpecifieddays7 && !onlySpecifieddays8 && mEveryNdays == 0) && mNthdaysrepeat == 0 && mNthweekdayrepeat == 0) || mSpecifyday != 0) {
            mSpecifiedDayPref.setEnabled(false);
            mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);
        } else {
            mSpecifiedDayPref.setEnabled(true);
            mSpecifiedDayPref.setLayoutResource(layoutId);
        }
        mSpecifiedDayPref.setSummary(getExpectName());//指定日設定を表示

        mVolmePref.setAlartVolume(malarmVolume);//音量調整の初期値

        setAlarmPref(salarm, mAlarmSoundPref, 0);//アラーム音設定の初期値を表示

        mFadeinperf.setChecked(sfadein);
        // The fade-in speed item is in the list only while fade-in is checked. Its value is still
        // set below even when it has been removed.
        if (sfadein)
            aCategory.addPreference(mFadeinspeedperf);
        else
            aCategory.removePreference(mFadeinspeedperf);

        mFadeinspeedperf.setValue(sfadeinspeed);
        mFadeinspeedperf.setSummary(mFadeinspeedperf.getEntry());

        mVibratePref.setValue(svib);
        mVibratePref.setSummary(mVibratePref.getEntry()); //バイブ設定を表示

        mVibrateModePref.setValue(svibmode);
        mVibrateModePref.setSummary(mVibrateModePref.getEntry()); //バイブモード設定を表示

        mMannermodePref.setValue(smannear);
        mMannermodePref.setSummary(mMannermodePref.getEntry()); //マナーモード設定を表示

        mScreenLightPref.setValue(sscreenlight);
        mScreenLightPref.setSummary(mScreenLightPref.getEntry());//スクリーンライト設定を表示

        mDurationPref.setValue(sduration);
        // A stored duration of "-2" means a custom time. The summary is then built from
        // scustomduration as hours, minutes and seconds instead of a list entry.
        if (("-2").equals(sduration))
            mDurationPref.setSummary(getTimeStringfin(getCDHour(scustomduration), getCDMinute(scustomduration), getCDSecond(scustomduration)));
        else
            mDurationPref.setSummary(mDurationPref.getEntry());//継続時間を表示


        mStopButtonPref.setValue(sStopbutton);
        mStopButtonPref.setSummary(mStopButtonPref.getEntry());//アラーム停止ボタン設定を表示

        mSnoozeButtonPref.setValue(sSnoozebutton);
        mSnoozeButtonPref.setSummary(mSnoozeButtonPref.getEntry());//スヌーズボタン設定を表示

        mSnoozePref.setChecked(ssnooze);
        // Snooze off only swaps these items to the disabled layout. setEnabled is not called, so
        // they can still be clicked.
        if (ssnooze == true) {
            mSnoozeinterPref.setLayoutResource(layoutId);   //スヌーズ間隔
            mSnoozeAlarmSoundPref.setLayoutResource(layoutId);  //スヌーズ用アラーム音
            mSnoozeAlarmSoundPref1.setLayoutResource(layoutId);  //スヌーズ用音声1
            mSnoozeAlarmSoundPref2.setLayoutResource(layoutId);  //スヌーズ用音声2
            mSnoozeAlarmSoundPref3.setLayoutResource(layoutId);  //スヌーズ用音声3
            mSnoozeTimesPref.setLayoutResource(layoutId);  //スヌーズ回数
        } else {
            mSnoozeinterPref.setLayoutResource(R.layout.custom_pref_layout_disable);   //スヌーズ間隔
            mSnoozeAlarmSoundPref.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用アラーム音
            mSnoozeAlarmSoundPref1.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用音声1
            mSnoozeAlarmSoundPref2.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用音声2
            mSnoozeAlarmSoundPref3.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ用音声3
            mSnoozeTimesPref.setLayoutResource(R.layout.custom_pref_layout_disable);  //スヌーズ回数
        }

        mSnoozeinterPref.setValue(ssnoozeinter);
        // "-2" means a custom interval. Only hours and minutes are shown, and seconds are passed
        // as 0.
        if (("-2").equals(ssnoozeinter))
            mSnoozeinterPref.setSummary(getTimeStringfin(getCDHour(scustomsnoozeinter), getCDMinute(scustomsnoozeinter), 0));
        else
            mSnoozeinterPref.setSummary(mSnoozeinterPref.getEntry());//スヌーズ間隔を表示

        mSnoozeTimesPref.setValue(ssnoozetimes);
        mSnoozeTimesPref.setSummary(mSnoozeTimesPref.getEntry());//スヌーズ回数を表示

        mSnoozeAlarmSoundPref.setChecked(ssnoozealarmsound);
        // The three extra snooze sounds are listed only while the snooze alarm sound box is
        // checked. Their summaries are filled in either way.
        if (ssnoozealarmsound) {
            sCategory.addPreference(mSnoozeAlarmSoundPref1);
            sCategory.addPreference(mSnoozeAlarmSoundPref2);
            sCategory.addPreference(mSnoozeAlarmSoundPref3);
        } else {
            sCategory.removePreference(mSnoozeAlarmSoundPref1);
            sCategory.removePreference(mSnoozeAlarmSoundPref2);
            sCategory.removePreference(mSnoozeAlarmSoundPref3);
        }
        setAlarmPref(ssnoozealarmsound1, mSnoozeAlarmSoundPref1, 1);
        setAlarmPref(ssnoozealarmsound2, mSnoozeAlarmSoundPref2, 2);
        setAlarmPref(ssnoozealarmsound3, mSnoozeAlarmSoundPref3, 3);

        // pId 11 and 12 lock time, repeat days and group. Every other setting stays editable.
        if (pId == 11 || pId == 12) {
            mTimePref.setEnabled(false);    //時刻を無効にする
            mRepeatPref.setEnabled(false);  //曜日を無効にする
            mGroupPref.setEnabled(false);   //グループを無効にする
        }
    }

    /**
     * Shows what calarm points to. flag picks whose sound-type id applies: 0 is the main alarm, 1
     * to 3 are snooze slots. calarm must not be null, because toString() is called on it.
     */
    private void setAlarmPref(Uri calarm, Preference a, int flag) {
        int calarmsoundid = 0;
        if (flag == 0)
            calarmsoundid = salarmsoundid;
        else if (flag == 1)
            calarmsoundid = ssnoozesoundid1;
        else if (flag == 2)
            calarmsoundid = ssnoozesoundid2;
        else if (flag == 3)
            calarmsoundid = ssnoozesoundid3;

        String uri;
        // Type 0 stores a ringtone URI string. An empty string shows "unknown".
        if (calarmsoundid == 0) {
            uri = calarm.toString();
            if (uri.length() == 0) {
                a.setSummary(R.string.unknown);
            } else if (("default").equals(uri)) {
                // "default" for the main alarm resolves to the system default ringtone title.
                // Snooze slots show their own fixed default labels instead.
                if (flag == 0) {
                    Ringtone rt = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                    // getRingtone can return null for a URI it cannot open, so fall back to
                    // "unknown".
                    if (rt != null) {
                        a.setSummary(rt.getTitle(this));
                    } else
                        a.setSummary(R.string.unknown);
                } else if (flag == 1) a.setSummary(R.string.snooze_alarm_sound1_default);
                else if (flag == 2) a.setSummary(R.string.snooze_alarm_sound2_default);
                else if (flag == 3) a.setSummary(R.string.snooze_alarm_sound3_default);
            } else {
                Ringtone rt = RingtoneManager.getRingtone(this, calarm);
                if (rt != null) {
                    a.setSummary(rt.getTitle(this));
                } else
                    a.setSummary(R.string.unknown);
            }
        } else if (calarmsoundid == 1) { //プレイリスト
            // Types 1 to 3 store a numeric id in the URI text. Playlists are parsed as int,
            // artists and albums as long.
            try {
                String Alarm = Alarms.getPlaylistName(this, Integer.parseInt(calarm.toString()));
                if (Alarm != null) {
                    a.setSummary(getString(R.string.alertplaylist_item) + "\n" + Alarm);
                } else
                    a.setSummary(R.string.unknown);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 2) { //アーティスト
            try {
                String Alarm = Alarms.getArtistName(this, Long.parseLong(calarm.toString()));
                if (Alarm != null) {
                    a.setSummary(getString(R.string.alertartist_item) + "\n" + Alarm);
                } else
                    a.setSummary(R.string.unknown);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 3) { //アルバム
            try {
                String Alarm = Alarms.getAlbumName(this, Long.parseLong(calarm.toString()));
                if (Alarm != null) {
                    a.setSummary(getString(R.string.alertalbum_item) + "\n" + Alarm);
                } else
                    a.setSummary(R.string.unknown);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 4) { //フォルダ
            try {
                // Type 4 stores a folder path. Its summary has no null check, unlike the other
                // types.
                String Alarm = Alarms.getFolderName(calarm.toString());
                a.setSummary(getString(R.string.alertfolder_item) + "\n" + Alarm);
            } catch (Exception e) {
                SdLog.put(this, "ExceptionError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\t" + "Integer.parseInt(calarm.toString())" + Integer.parseInt(calarm.toString()));
            }
        } else if (calarmsoundid == 5) { //すべて
            a.setSummary(getString(R.string.alertall_item));
        } else if (calarmsoundid == 6) { //楽曲等
            // An id outside 0 to 6 leaves the summary as it was.
            a.setSummary(Alarms.getMusicName(this, calarm));
        }
    }

    /**
     * Opens the sound-source menu. id is 0 for the main alarm and 10, 20 or 30 for snooze slots 1
     * to 3. The chooser codes below are this id plus an offset, so the slot stays recoverable.
     */
    private void mAlarmSoundPrefChange(final int id) {
        String title = null;
        if (id == 0)
            title = getString(R.string.alertsound);
        else if (id == 10)
            title = getString(R.string.snooze_alarm_sound1);
        else if (id == 20)
            title = getString(R.string.snooze_alarm_sound2);
        else if (id == 30)
            title = getString(R.string.snooze_alarm_sound3);

        String[] item;
        // The snooze menu has a tenth item, "clear". For id 0 the menu has only indexes 0 to 8, so
        // the clear branch is reached only from a snooze slot.
        if (id == 0)
            item = new String[]{getString(R.string.alertsound_item), getString(R.string.alertalarmsound_item), getString(R.string.alertnotificationsound_item), getString(R.string.alertmusic_item), getString(R.string.alertartist_item), getString(R.string.alertalbum_item), getString(R.string.alertplaylist_item), getString(R.string.alertfolder_item), getString(R.string.alertall_item)};
        else
            item = new String[]{getString(R.string.alertsound_item), getString(R.string.alertalarmsound_item), getString(R.string.alertnotificationsound_item), getString(R.string.alertmusic_item), getString(R.string.alertartist_item), getString(R.string.alertalbum_item), getString(R.string.alertplaylist_item), getString(R.string.alertfolder_item), getString(R.string.alertall_item), getString(R.string.clear_snooze_alarm_sound)};

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(item, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Menu positions 0 to 2 map to ringtone kinds 1 to 3.
                        if (which == 0)
                            mAlarmRingtonePrefChange(id, 1);
                        else if (which == 1)
                            mAlarmRingtonePrefChange(id, 2);
                        else if (which == 2)
                            mAlarmRingtonePrefChange(id, 3);
                        else if (which == 3) {
                            // When checkPermission() is true, only the slot id is recorded in the
                            // static alarmSoundPrefInt, and no chooser opens here.
                            if (checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                // Picking music needs mounted external storage. Otherwise an alert
                                // is shown and nothing is picked.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    mAlarmMusicPrefChange(id);
                                } else {
                                    AlertDialog.Builder ad = new AlertDialog.Builder(SetAlarm.this);
                                    ad.setTitle(R.string.need_sdcard_title)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setMessage(R.string.need_sdcard)
                                            .setPositiveButton("OK", null).show();
                                }
                            }
                        } else if (which == 4) {//アーティスト
                            // Offsets per source are artist +3, album +4, playlist +2, folder +5
                            // and all +6. For example, snooze slot 2 (id 20) choosing an album
                            // sends 24, and the main alarm choosing all sends 6.
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + 3);
                        } else if (which == 5) {//アルバム
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + 4);
                        } else if (which == 6) {//プレイリスト
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + 2);
                        } else if (which == 7) { //フォルダ
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + 5);
                        } else if (which == 8) { //すべて
                            if (checkPermission())
                                alarmSoundPrefInt = id;
                            else
                                mAlarmPlaylistPrefChange(id + 6);
                        } else {
                            mAlarmRingtoneClear(id);
                        }
                    }
                })
                .show();
    }

}
