package jp.cytanex.SmartAlarmFree;

import android.Manifest;
import android.app.TimePickerDialog;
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

/**
 * Alarm settings screen. Holds the preference widgets and the alarm state being edited.
 */
public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener,
        Preference.OnPreferenceChangeListener {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Ringtone ringtone;
    private String mId, sGroup;
    private long mEveryNdays;
    private int mEveryNdaysrepeat;
    private long mSpecifyday;
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private boolean mSpecifyeveryyearday;
    private boolean mDeleteafterdismiss;
    private Uri salarm;
    /**
     * Static fields like this one belong to the class, not to the screen. They outlive any one
     * SetAlarm instance, so a new or recreated screen sees whatever the last one left unless it
     * sets them again.
     */
    private static String calarm="";
    private int mHour, mMinutes;
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
    /**
     * Unlike the two sets above, this one starts null until it is assigned.
     */
    private Alarm.DaysOfWeek mdaysOfWeek;
    private ListPreference mDurationPref, mSnoozeTimesPref, mSnoozeinterPref,
            mScreenLightPref, mGroupPref, mVibrateModePref, mMannermodePref,
            mFadeinspeedperf, mVibratePref, mSnoozeButtonPref, mStopButtonPref;
    private CheckBoxPreference mSnoozePref, mSnoozeAlarmSoundPref, mFadeinperf;
    private Preference mTimePref, mTestPref, mSnoozeAlarmSoundPref1,
            mSnoozeAlarmSoundPref2, mSnoozeAlarmSoundPref3, mSpecifiedDayPref, mAlarmSoundPref,
            mRepeatPref;
    private String msummary;
    private EditTextPreference mLabel;
    private VolumePreference mVolmePref;
    private int pId;
    private Alarm.AlarmVolume malarmVolume;
    /**
     * This is an instance field, so it starts false on every new screen and does not carry over
     * the way the static fields do.
     */
    private boolean preChanged = false;
    private PreferenceCategory aCategory,sCategory;
    private int layoutId = R.layout.custom_pref_layout_default;

    private Uri ssnoozealarmsound1, ssnoozealarmsound2, ssnoozealarmsound3;
    private String ssnoozetimes, ssnoozeinter, slabel, sscreenlight, smannear, svib,
            svibmode, sStopbutton, sSnoozebutton;
    private boolean ssnooze, ssnoozealarmsound, sfadein;
    private String sfadeinspeed;
    /**
     * This field is static too and is shared by every SetAlarm in the process.
     */
    private static boolean csnooze;
    private static int calarmVolume;
    private static int calarmsoundid;
    private static String cduration, csnoozetimes, csnoozeinter, ccustomsnoozeinter, ccustomduration,
            cvib, cvibmode, cstopbutton, csnoozebutton, cfadeinspeed;
    private static boolean  cfadein;
    private static String cmannear;
    private static String clabel;
    private boolean sspecifiedday,sspecifiedday2,  sspecifiedday3,sspecifiedday4,  sspecifiedday5,sspecifiedday6, sspecifiedday7,sspecifiedday8,
            onlySpecifieddays,onlySpecifieddays2, onlySpecifieddays3,onlySpecifieddays4, onlySpecifieddays5,onlySpecifieddays6, onlySpecifieddays7,onlySpecifieddays8,
            newID;
    /**
     * This field is static and keeps its value across screens.
     */
    private static int salarmsoundid;
    private int ssnoozesoundid1,ssnoozesoundid2,ssnoozesoundid3;
    private static String sduration, scustomsnoozeinter, scustomduration;
    /**
     * Request codes 1, 100, 200 and 600 are kept distinct so each returned result can be matched
     * to the request that started it.
     */
    private static final int REQUEST_CODE_CALENDAR_PICKER = 100;
    private static final int REQUEST_CODE_CALENDAR_PICKER2 = 200;
    //ストレージ権限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private AdRequest adRequest;
    private AdView mAdView;

    /**
     * This field is static, so the 0 applies only until some screen changes it within the process.
     */
    private static int alarmSoundPrefInt = 0;

    //通知ポリシーを変更する権限のリクエスト
    private static final int REQUEST_CODE_NOTIFICATION_POLICY_ACCESS = 600;
}
