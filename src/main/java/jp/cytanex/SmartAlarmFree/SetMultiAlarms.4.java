package jp.cytanex.SmartAlarmFree;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Manages each alarm
 */
public class SetMultiAlarms extends PreferenceActivity implements
Preference.OnPreferenceChangeListener {

    private static int salarmsoundid;
    private Preference mAlarmSoundPref;
    private boolean mDeleteafterdismiss;
    private long mEveryNdays;
    private int mEveryNdaysrepeat;
    private ListPreference mMannermodePref;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private Preference mRepeatPref;
    private Preference mSnoozeAlarmSoundPref1;
    private Preference mSnoozeAlarmSoundPref2;
    private Preference mSnoozeAlarmSoundPref3;
    private Preference mSpecifiedDayPref;
    private long mSpecifyday;
    private boolean mSpecifyeveryyearday;
    private String msummary;
    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;
    private Ringtone ringtone;
    private int ssnoozesoundid1;
    private int ssnoozesoundid2;
    private int ssnoozesoundid3;
    private boolean sspecifiedday;
    private boolean sspecifiedday2;
    private boolean sspecifiedday3;
    private boolean sspecifiedday4;
    private boolean sspecifiedday5;
    private boolean sspecifiedday6;
    private boolean sspecifiedday7;
    private boolean sspecifiedday8;
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private Uri salarm = Uri.parse("");
    private Uri ssnoozealarmsound1 = Uri.parse("");
    private Uri ssnoozealarmsound2 = Uri.parse("");
    private Uri ssnoozealarmsound3 = Uri.parse("");
    private boolean chdRepeat = false;
    private boolean chdAlarm = false;
    private boolean chdSnoozeAlarmSoundPref1 = false;
    private boolean chdSnoozeAlarmSoundPref2 = false;
    private boolean chdSnoozeAlarmSoundPref3 = false;
    private int layoutId = R.layout.custom_pref_layout_default;
    /**
     * Applies the result of each picker this screen starts. Sound pickers update the matching
     * sound field, id and summary. Codes 100 and 200 replace the repeat settings, and 600 rechecks
     * do-not-disturb access. A change flag is set only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Uri newAlarmSound = null;
        Preference soundPref = null;
        int soundType = 0;
        int oldSoundId = 0;

        // Request codes 0-9 and 102 pick the alarm sound; the same codes shifted
        // by 10, 20 and 30 pick the first, second and third snooze sound.
        if (requestCode == 100) {
            soundType = 100;
        } else if (requestCode == 102 || (requestCode >= 0 && requestCode <= 9)) {
            // Starts from the current sound, so a cancelled pick writes the same value back below.
            newAlarmSound = salarm;
            soundPref = mAlarmSoundPref;
            oldSoundId = salarmsoundid;
            soundType = requestCode;
        } else if (requestCode == 112 || (requestCode >= 10 && requestCode <= 19)) {
            newAlarmSound = ssnoozealarmsound1;
            soundPref = mSnoozeAlarmSoundPref1;
            // Subtracting the offset maps 112, 122 and 132 onto 102 (for example 112 - 10 = 102),
            // so all four sound slots share one branch below.
            soundType = requestCode - 10;
            oldSoundId = ssnoozesoundid1;
        } else if (requestCode == 122 || (requestCode >= 20 && requestCode <= 29)) {
            newAlarmSound = ssnoozealarmsound2;
            soundPref = mSnoozeAlarmSoundPref2;
            soundType = requestCode - 20;
            oldSoundId = ssnoozesoundid2;
        } else if (requestCode == 132 || (requestCode >= 30 && requestCode <= 39)) {
            newAlarmSound = ssnoozealarmsound3;
            soundPref = mSnoozeAlarmSoundPref3;
            soundType = requestCode - 30;
            oldSoundId = ssnoozesoundid3;
        } else if (requestCode == 200) {
            soundType = 200;
        } else if (requestCode == 600) {
            // Without do-not-disturb access the manner mode falls back to "3".
            if (!((NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE))
                    .isNotificationPolicyAccessGranted()) {
                mMannermodePref.setValue("3");
                mMannermodePref.setSummary(mMannermodePref.getEntry());
            }
        }

        int newSoundId;
        // Codes 100, 200 and 600 leave soundType outside 0-9 and 102, so they never reach the
        // sound branches.
        boolean isSoundResult = (soundType >= 0 && soundType <= 9) || soundType == 102;
        if (!isSoundResult || resultCode != Activity.RESULT_OK) {
            // Keeps the stored id. For 100, 200 and 600 this is 0 but is never stored, since the
            // write-back below only runs for sound codes.
            newSoundId = oldSoundId;
        } else {
            if (soundType == 0) {
                // If the ringtone picker returns no URI, the previous sound stays, but the id
                // still becomes 0.
                if (intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
                    newAlarmSound = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                }
            } else if (soundType == 1) {
                newAlarmSound = intent.getData();
            } else {
                // Every other picker returns its choice as the string extra "ID", and that string
                // becomes the sound URI.
                newAlarmSound = Uri.parse(intent.getStringExtra("ID"));
            }
            if (soundType == 0 || soundType == 1) {
                // getRingtone can return null for a URI it cannot resolve, so the summary falls
                // back to unknown.
                ringtone = RingtoneManager.getRingtone(this, newAlarmSound);
                if (ringtone != null) {
                    msummary = ringtone.getTitle(this);
                    soundPref.setSummary(msummary);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                // Sound id mapping: types 0 and 1 give 0, 2 gives 1, 3 gives 2, 4 gives 3, 5 gives
                // 4, and 6-9 or 102 give 6.
                newSoundId = 0;
            } else if (soundType == 6 || soundType == 7
                    || soundType == 8 || soundType == 9 || soundType == 102) {
                soundPref.setSummary(Alarms.getMusicName(this, newAlarmSound));
                newSoundId = 6;
            } else if (soundType == 2) {
                String ret = Alarms.getPlaylistName(this,
                        Integer.parseInt(intent.getStringExtra("ID")));
                if (ret != null) {
                    soundPref.setSummary(getString(R.string.alertplaylist_item) + "\n" + ret);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 1;
            } else if (soundType == 3) {
                String ret = Alarms.getArtistName(this,
                        Long.parseLong(intent.getStringExtra("ID")));
                if (ret != null) {
                    soundPref.setSummary(getString(R.string.alertartist_item) + "\n" + ret);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 2;
            } else if (soundType == 4) {
                String ret = Alarms.getAlbumName(this,
                        Long.parseLong(intent.getStringExtra("ID")));
                if (ret != null) {
                    soundPref.setSummary(getString(R.string.alertalbum_item) + "\n" + ret);
                } else {
                    soundPref.setSummary(R.string.unknown);
                }
                newSoundId = 3;
            } else {
                String ret = Alarms.getFolderName(intent.getStringExtra("ID"));
                soundPref.setSummary(getString(R.string.alertfolder_item) + "\n" + ret);
                newSoundId = 4;
            }
        }

        // A specified-date result clears every other repeat mode and disables the specified-day
        // preference before storing the date.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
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
            mSpecifyday = intent.getLongExtra("RESULT_CALENDAR_DATA", 0);
            mSpecifyeveryyearday = intent.getBooleanExtra("keyspecifyeveryyearday", false);
            mRepeatPref.setSummary(mDaysOfWeek.
                    toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays,  mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
            // The delete-after-dismiss choice is offered only for a single date, not a yearly one.
            // The dialog does not block, so chdRepeat is already set when the user answers.
            if (mSpecifyeveryyearday == false) {
                String items[] = new String[] {getString(R.string.delete_after_dismiss_a), getString(R.string.delete_after_dismiss_b)};
                new AlertDialog.Builder(this).setTitle(R.string.never)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the second item sets the flag; the first leaves it false,
                                // as cleared above.
                                if (which == 1) {
                                    mDeleteafterdismiss = true;
                                    mRepeatPref.setSummary(mDaysOfWeek.
                                            toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays,  mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                                }
                            }
                        })
                        .show();
            }
            chdRepeat = true;
        }
        // An every-N-days result clears the weekday and date modes but re-enables the
        // specified-day preference with layoutId.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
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
            mNthweekdayrepeat = 0;
            mEveryNdays = intent.getLongExtra("RESULT_CALENDAR_DATA", 0);
            mEveryNdaysrepeat = intent.getIntExtra("RESULT_CALENDAR_SPINNER", 0);
            mRepeatPref.setSummary(mDaysOfWeek.
                    toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
            chdRepeat = true;
        }

        if (requestCode == 102 || (requestCode >= 0 && requestCode <= 9)) {
            salarm = newAlarmSound;
            // salarmsoundid is static, so it is shared by every instance of this screen.
            salarmsoundid = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdAlarm = true;
            }
        } else if (requestCode == 112 || (requestCode >= 10 && requestCode <= 19)) {
            ssnoozealarmsound1 = newAlarmSound;
            ssnoozesoundid1 = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdSnoozeAlarmSoundPref1 = true;
            }
        } else if (requestCode == 122 || (requestCode >= 20 && requestCode <= 29)) {
            ssnoozealarmsound2 = newAlarmSound;
            ssnoozesoundid2 = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdSnoozeAlarmSoundPref2 = true;
            }
        } else if (requestCode == 132 || (requestCode >= 30 && requestCode <= 39)) {
            ssnoozealarmsound3 = newAlarmSound;
            ssnoozesoundid3 = newSoundId;
            if (resultCode == Activity.RESULT_OK) {
                chdSnoozeAlarmSoundPref3 = true;
            }
        }
    }
}
