package jp.cytanex.SmartAlarmFree;
import android.Manifest;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import java.util.ArrayList;

/**
 * Preference screen for alarm settings.
 * The fields hold the preference widgets, the alarm state and the change flags
 * used by that screen.
 */
public class SetMultiAlarms extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
    private ListPreference mGroupPref;
    private Preference mTimePref;
    private Preference mRepeatPref;
    private Preference mSpecifiedDayPref;
    private ListPreference mDurationPref;
    private EditTextPreference mLabel;
    private Preference mAlarmSoundPref;
    private Preference mVolmePref;
    private CheckBoxPreference mFadeinperf;
    private ListPreference mFadeinspeedperf;
    private ListPreference mMannermodePref;
    private ListPreference mVibratePref;
    private ListPreference mVibrateModePref;
    private ListPreference mScreenLightPref;
    private ListPreference mStopButtonPref;
    private ListPreference mSnoozeButtonPref;
    private CheckBoxPreference mSnoozeAlarmSoundPref;
    private CheckBoxPreference mSnoozePref;
    private ListPreference mSnoozeinterPref;
    private Preference mSnoozeAlarmSoundPref1;
    private Preference mSnoozeAlarmSoundPref2;
    private Preference mSnoozeAlarmSoundPref3;
    private ListPreference mSnoozeTimesPref;

    private SharedPreferences.Editor editor;
    /**
     * Static, so this value is shared by every instance of this screen in the process and keeps
     * its last value when a new instance opens; the same holds for the other static non-final
     * fields.
     */
    private static String scustomduration = "300";
    private static String scustomsnoozeinter = "0";
    private int mHour, mMinutes;
    /**
     * The request codes here (100, 200, 600 and 1) are all different values; a new code should not
     * reuse any of them.
     */
    private static final int REQUEST_CODE_CALENDAR_PICKER = 100;
    private static final int REQUEST_CODE_CALENDAR_PICKER2 = 200;
    private AdView mAdView;
    private AdRequest adRequest;
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
    private boolean mDeleteafterdismiss;
    private boolean mSpecifyeveryyearday;
    private long mEveryNdays,mSpecifyday;
    private int mEveryNdaysrepeat,mNthdaysrepeat,mNthweekdayrepeat;
    private Ringtone ringtone;
    private int pId;

    /**
     * Starts as an empty list rather than null.
     */
    private ArrayList<String> mId = new ArrayList<>();
    private static final int REQUEST_CODE_NOTIFICATION_POLICY_ACCESS = 600;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static int salarmsoundid = 0;
    /**
     * Not final, so another array can be assigned to this field, and the array's entries can also
     * be changed.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Static like scustomduration, so it is not reset to 0 when a new instance of this screen is
     * created.
     */
    private static int alarmSoundPrefInt = 0;

    private PreferenceCategory aCategory,sCategory;

    private String msummary;
    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;
    private SharedPreferences pref;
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
    private int svolume;
    private Uri salarm = Uri.parse("");
    private Uri ssnoozealarmsound1 = Uri.parse("");
    private Uri ssnoozealarmsound2 = Uri.parse("");
    private Uri ssnoozealarmsound3 = Uri.parse("");

    // Flags recording which settings the user has changed
    private boolean chdTime = false;
    private boolean chdRepeat = false;
    private boolean chdSpecifiedDay = false;
    private boolean chdLabel = false;
    private boolean chdGroup = false;
    private boolean chdAlarm = false;
    private boolean chdVolume = false;
    private boolean chdFadein = false;
    private boolean chdFadeinspeed = false;
    private boolean chdMannerMode = false;
    private boolean chdVibe = false;
    private boolean chdVibeMode = false;
    private boolean chdDuration = false;
    private boolean chdScreenLight = false;
    private boolean chdStopButton = false;
    private boolean chdSnoozeButton = false;
    private boolean chdSnooze = false;
    private boolean chdSnoozeInter = false;
    private boolean chdSnoozeTimes = false;
    private boolean chdSnoozeAlarmSound = false;
    private boolean chdSnoozeAlarmSoundPref1 = false;
    private boolean chdSnoozeAlarmSoundPref2 = false;
    private boolean chdSnoozeAlarmSoundPref3 = false;
    private boolean preChanged = false;
    private int layoutId = R.layout.custom_pref_layout_default;
 
}
