package jp.cytanex.SmartAlarmFree;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TimePicker;
import android.widget.Toast;
import java.util.Calendar;

public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener, Preference.OnPreferenceChangeListener {

	/**
	 * These c-prefixed values are static, so the process holds one copy that every caller shares,
	 * whichever alarm set it last.
	 */
	private static String calarm="";
	private static int calarmsoundid=0;

	private static String clabel;
	private static int calarmVolume;

	private static boolean cfadein;
	private static String cfadeinspeed;

	private static String cvib;
	private static String cvibmode;
	private static String cmannear;

	private static String cduration;
	private static String ccustomduration;

	private static String cstopbutton;
	private static String csnoozebutton;
	private static boolean csnooze;
	private static String csnoozeinter;
	private static String ccustomsnoozeinter;
	private static String csnoozetimes;

	private static int salarmsoundid;
	private static String scustomduration;
	private static String scustomsnoozeinter;
	private static String sduration;

	private SharedPreferences.Editor editor;
	private boolean mDeleteafterdismiss;
	private ListPreference mDurationPref;
	private long mEveryNdays;
	private int mEveryNdaysrepeat;
	private CheckBoxPreference mFadeinperf;
	private ListPreference mFadeinspeedperf;
	private ListPreference mGroupPref;
	private int mHour;
	private EditTextPreference mLabel;
	private ListPreference mMannermodePref;
	private int mMinutes;
	private int mNthdaysrepeat;
	private int mNthweekdayrepeat;
	private ListPreference mScreenLightPref;
	private CheckBoxPreference mSnoozeAlarmSoundPref;
	private ListPreference mSnoozeButtonPref;
	private CheckBoxPreference mSnoozePref;
	private ListPreference mSnoozeTimesPref;
	private ListPreference mSnoozeinterPref;
	private long mSpecifyday;
	private boolean mSpecifyeveryyearday;
	private ListPreference mStopButtonPref;
	private Preference mTimePref;
	private ListPreference mVibrateModePref;
	private ListPreference mVibratePref;
	private VolumePreference mVolmePref;
	private Alarm.AlarmVolume malarmVolume;
	private Alarm.DaysOfWeek mdaysOfWeek;
	private boolean onlySpecifieddays;
	private boolean onlySpecifieddays2;
	private boolean onlySpecifieddays3;
	private boolean onlySpecifieddays4;
	private boolean onlySpecifieddays5;
	private boolean onlySpecifieddays6;
	private boolean onlySpecifieddays7;
	private boolean onlySpecifieddays8;
	private SharedPreferences pref;
	private String sGroup;
	private String sSnoozebutton;
	private String sStopbutton;
	private Uri salarm;
	private boolean sfadein;
	private String sfadeinspeed;
	private String slabel;
	private String smannear;
	private String sscreenlight;
	private boolean ssnooze;
	private boolean ssnoozealarmsound;
	private Uri ssnoozealarmsound1;
	private Uri ssnoozealarmsound2;
	private Uri ssnoozealarmsound3;
	private String ssnoozeinter;
	private int ssnoozesoundid1;
	private int ssnoozesoundid2;
	private int ssnoozesoundid3;
	private String ssnoozetimes;
	private boolean sspecifiedday;
	private boolean sspecifiedday2;
	private boolean sspecifiedday3;
	private boolean sspecifiedday4;
	private boolean sspecifiedday5;
	private boolean sspecifiedday6;
	private boolean sspecifiedday7;
	private boolean sspecifiedday8;
	private String svib;
	private String svibmode;

	public static String getClabel() {
		return clabel;
	}
	public static void setClabel(String clabel) {
		SetAlarm.clabel = clabel;
	}
	/**
	 * The branch is chosen by salarmsoundid, the static value that loadAlarm sets, not by
	 * calarmsoundid. Ids 1 to 6 treat calarm as a source Uri and return one song resolved from it.
	 * Ids 4 and 5 both resolve through getFolderSong. Any other id returns calarm unchanged.
	 */
	public static String getCalarm(Context context) {
		//resolve the song for playlist, artist, album, folder or direct sources
		if(salarmsoundid==1) {
			return Alarms.getPlaylistSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==2) {
			return Alarms.getArtistSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==3) {
			return Alarms.getAlbumSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==4) {
			return Alarms.getFolderSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==5) {
			return Alarms.getFolderSong(context,
					Uri.parse(calarm)).toString();
		}
		else if(salarmsoundid==6) {
			return Alarms.getDirectSong(context,
					Uri.parse(calarm)).toString();
		}
		else {
			return calarm;
		}
	}
	/**
	 * Returns the stored string without resolving it, even when the sound id names a playlist,
	 * artist, album or folder source.
	 */
	public static String getCalarmKlaxon() {
		return calarm;
	}
	public static void setCalarm(String calarm) {
		SetAlarm.calarm = calarm;
	}
	public static int getCalarmsoundid() {
		return calarmsoundid;
	}
	public static void setCalarmsoundid(int calarmsoundid) {
		SetAlarm.calarmsoundid = calarmsoundid;
	}
	public static int getCalarmVolume() {
		return calarmVolume;
	}
	public static void setCalarmVolume(int calarmVolume) {
		SetAlarm.calarmVolume = calarmVolume;
	}
	public static boolean isCfadein() {
		return cfadein;
	}
	public static void setCfadein(boolean cfadein) {
		SetAlarm.cfadein = cfadein;
	}
	public static String getCfadeinspeed() {
		return cfadeinspeed;
	}
	public static void setCfadeinspeed(String cfadeinspeed) {
		SetAlarm.cfadeinspeed = cfadeinspeed;
	}
	public static String getCvib() {
		return cvib;
	}
	public static void setCvib(String cvib) {
		SetAlarm.cvib = cvib;
	}
	public static String getCvibmode() {
		return cvibmode;
	}
	public static void setCvibmode(String cvibmode) {
		SetAlarm.cvibmode = cvibmode;
	}
	public static String getCmannear() {
		return cmannear;
	}
	public static void setCmannear(String cmannear) {
		SetAlarm.cmannear = cmannear;
	}
	public static String getCduration() {
		return cduration;
	}
	public static void setCduration(String cduration) {
		SetAlarm.cduration = cduration;
	}
	public static String getCcustomduration() {
		return ccustomduration;
	}
	public static void setCcustomduration(String ccustomduration) {
		SetAlarm.ccustomduration = ccustomduration;
	}
	public static String getCstopbutton() {
		return cstopbutton;
	}
	public static void setCstopbutton(String cstopbutton) {
		SetAlarm.cstopbutton = cstopbutton;
	}
	public static String getCsnoozebutton() {
		return csnoozebutton;
	}
	public static void setCsnoozebutton(String csnoozebutton) {
		SetAlarm.csnoozebutton = csnoozebutton;
	}
	public static boolean isCsnooze() {
		return csnooze;
	}
	public static void setCsnooze(boolean csnooze) {
		SetAlarm.csnooze = csnooze;
	}
	public static String getCsnoozeinter() {
		return csnoozeinter;
	}
	public static void setCsnoozeinter(String csnoozeinter) {
		SetAlarm.csnoozeinter = csnoozeinter;
	}
	public static String getCcustomsnoozeinter() {
		return ccustomsnoozeinter;
	}
	public static void setCcustomsnoozeinter(String ccustomsnoozeinter) {
		SetAlarm.ccustomsnoozeinter = ccustomsnoozeinter;
	}
	public static String getCsnoozetimes() {
		return csnoozetimes;
	}
	public static void setCsnoozetimes(String csnoozetimes) {
		SetAlarm.csnoozetimes = csnoozetimes;
	}
    /**
     * Display the toast message for the next time the given alarm goes off.
     * @param context
     * @param hour
     * @param minutes
     * @param daysOfWeek
     */
	 static void popAlarmSetToast(Context context, int hour, int minutes,
			Alarm.DaysOfWeek daysOfWeek,Alarm al) {
		// The time is computed only from al's fields; the hour, minutes and daysOfWeek arguments
		// are not read.
		long setCuptime=Alarms.calculateAlarm(context, false,
		        al.hour,al.minutes,al.daysOfWeek,al.specifiedday,
				al.specifiedday2,al.specifiedday3,
				al.specifiedday4,al.specifiedday5,al.specifiedday6,
				al.specifiedday7,al.specifiedday8,
				al.specifyday,al.everyNdays,al.everyNdaysrepeat,al.nthdaysrepeat,
				al.nthweekdayrepeat,
			    al.onlyspecifieddays,al.onlyspecifieddays2,
				al.onlyspecifieddays3,al.onlyspecifieddays4,
				al.onlyspecifieddays5,al.onlyspecifieddays6,
				al.onlyspecifieddays7,al.onlyspecifieddays8).getTimeInMillis();

        popAlarmSetToast(context,setCuptime);
	}

    /**
     * Display a toast that tells the user how long until the alarm
     * goes off.
     * @param context
     * @param timeInMillis
     */
    static void popAlarmSetToast(Context context, long timeInMillis) {

    	// The true flag chooses the alarm_set_for_toast wording instead of alarm_set.
    	Toast toast = Toast.makeText(context, formatToast(context, timeInMillis, true), Toast.LENGTH_LONG);
        ToastMaster.setToast(toast);
        toast.show();
    }
    static String formatToast(Context context, long timeInMillis, boolean isfortoast) {

        // If the alarm time is already past, delta is negative and every part below comes out zero
        // or negative, so index falls to 0.
        long delta = timeInMillis - System.currentTimeMillis();
        // Integer division drops the remainder, so seconds are never shown. Example: delta
        // 90,061,000 ms gives hours 25 and minutes 1501 % 60 = 1, then days 1 and hours 1.
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;

        String day = days == 0 ? "" :
                days == 1 ? context.getString(R.string.day) :
                context.getString(R.string.days, Long.toString(days));

        String minute = minutes == 0 ? "" :
                minutes == 1 ? context.getString(R.string.minute) :
                context.getString(R.string.minutes, Long.toString(minutes));

        String hour = hours == 0 ? "" :
                hours == 1 ? context.getString(R.string.hour) :
                context.getString(R.string.hours, Long.toString(hours));

        // Compute the index of the message to use.
        int index = (days > 0 ? 1 : 0) | (hours > 0 ? 2 : 0) | (minutes > 0 ? 4 : 0);

        // The arguments always go in the order day, hour, minute, and parts that are zero are
        // passed as empty strings, so each format string must place its arguments to match.
        return String.format((isfortoast ? 	context.getResources().getStringArray(R.array.alarm_set_for_toast) :
						            		context.getResources().getStringArray(R.array.alarm_set)	)[index],
				day, hour, minute);
    }

	/*
	 *  saveAlarm(id) saves the alarm settings to the shared preferences
	 */
	private void saveAlarm(String id) {
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		editor = pref.edit();
		// Ids 11 and 12 keep only label, sound, volume, vibration, duration and snooze settings.
		// Their enable flag, group, time, repeat rules and skip state are never written here. A
		// non-numeric id makes parseInt throw before anything is written.
		if(Integer.parseInt(id)!=11&&
				Integer.parseInt(id)!=12) {
			editor.putString("keyID"+id,id);
			editor.putBoolean("keyenable"+id,true);
			editor.putString("keygroup"+id,mGroupPref.getValue());
			editor.putInt("keyHour"+id,mHour);
			editor.putInt("keyMinutes"+id,mMinutes);
			editor.putInt("keyRepeat"+id,getDaysOfWeek().getCoded());
			editor.putBoolean("keySpecified"+id,sspecifiedday);
			// The numbered keys put a dash before the id, so "keySpecified2-1" for id 1 cannot
			// collide with "keySpecified21" for id 21. The same holds for the other numbered keys.
			editor.putBoolean("keySpecified2-"+id,sspecifiedday2);
			editor.putBoolean("keySpecified3-"+id,sspecifiedday3);
			editor.putBoolean("keySpecified4-"+id,sspecifiedday4);
			editor.putBoolean("keySpecified5-"+id,sspecifiedday5);
			editor.putBoolean("keySpecified6-"+id,sspecifiedday6);
			editor.putBoolean("keySpecified7-"+id,sspecifiedday7);
			editor.putBoolean("keySpecified8-"+id,sspecifiedday8);

			editor.putLong("keyspecifyday"+id,mSpecifyday);
			editor.putBoolean("keyspecifyeveryyearday"+id,mSpecifyeveryyearday);
			editor.putLong("keyeveryNdays"+id,mEveryNdays);
			editor.putInt("keyeveryNdaysrepeat"+id,mEveryNdaysrepeat);
			editor.putInt("keyNthdaysrepeat"+id,mNthdaysrepeat);
			editor.putInt("keyNthweekdayrepeat"+id,mNthweekdayrepeat);

			editor.putBoolean("keyonlyspecifieddays"+id,onlySpecifieddays);
			editor.putBoolean("keyonlyspecifieddays2-"+id,onlySpecifieddays2);
			editor.putBoolean("keyonlyspecifieddays3-"+id,onlySpecifieddays3);
			editor.putBoolean("keyonlyspecifieddays4-"+id,onlySpecifieddays4);
			editor.putBoolean("keyonlyspecifieddays5-"+id,onlySpecifieddays5);
			editor.putBoolean("keyonlyspecifieddays6-"+id,onlySpecifieddays6);
			editor.putBoolean("keyonlyspecifieddays7-"+id,onlySpecifieddays7);
			editor.putBoolean("keyonlyspecifieddays8-"+id,onlySpecifieddays8);

			editor.putBoolean("keyDeleteAfterDismiss"+id,mDeleteafterdismiss);

			// Saving drops any pending skip for this alarm, so the edited alarm fires at its next
			// computed time.
			editor.remove("skipalarm"+id);
			editor.remove("keySkipTime"+id);
		}
		editor.putString("keylabel"+id,mLabel.getText());

		// salarm and the three snooze sound Uris must be non-null here because toString is called
		// on each of them.
		String s=salarm.toString();
		editor.putString("keyalarm"+id,s);
		editor.putInt("keyalarmsoundid"+id,salarmsoundid);

		editor.putInt("keyVolume"+id,mVolmePref.getAlarmVolume().getVolume());
		editor.putBoolean("keyfadein"+id,mFadeinperf.isChecked());
		editor.putString("keyfadeinspeed"+id,mFadeinspeedperf.getValue());

		editor.putString("keyvibrate"+id,mVibratePref.getValue());
		editor.putString("keyvibratemode"+id,mVibrateModePref.getValue());
		editor.putString("keymanner"+id,mMannermodePref.getValue());
		editor.putString("keyscreenlight"+id,mScreenLightPref.getValue());

		editor.putString("keyduration"+id,mDurationPref.getValue());
		editor.putString("keycustomduration"+id,scustomduration);
		editor.putString("keystopbutton"+id,mStopButtonPref.getValue());
		editor.putString("keysnoozebutton"+id,mSnoozeButtonPref.getValue());
		editor.putBoolean("keysnooze"+id,mSnoozePref.isChecked());

		editor.putString("keysnoozeinter"+id,mSnoozeinterPref.getValue());
		editor.putString("keycustomsnoozeinter"+id,scustomsnoozeinter);
		editor.putString("keysnoozetimes"+id,mSnoozeTimesPref.getValue());
		editor.putBoolean("keysnoozealarmsound"+id,mSnoozeAlarmSoundPref.isChecked());

		editor.putString("keysnoozealarmsound1-"+id,ssnoozealarmsound1.toString());
		editor.putString("keysnoozealarmsound2-"+id,ssnoozealarmsound2.toString());
		editor.putString("keysnoozealarmsound3-"+id,ssnoozealarmsound3.toString());

		editor.putInt("keyalarmsoundid1-"+id,ssnoozesoundid1);
		editor.putInt("keyalarmsoundid2-"+id,ssnoozesoundid2);
		editor.putInt("keyalarmsoundid3-"+id,ssnoozesoundid3);
		// commit writes synchronously, so every key is stored before this method returns.
		editor.commit();
	}


	/**
	 * Copies the stored alarm into this activity's fields only; no preference view is updated
	 * here. salarmsoundid is static, so loading also changes what getCalarm resolves for every
	 * caller.
	 */
	private void loadAlarm(String id) {
        Alarm alarm = new Alarm(this, id);
		slabel=alarm.label;

		sGroup=alarm.group;
		salarm=alarm.alarm;
		salarmsoundid=alarm.alarmsoundid;

        mHour = alarm.hour;
        mMinutes = alarm.minutes;

		mdaysOfWeek= alarm.daysOfWeek;
		sspecifiedday=alarm.specifiedday;
		sspecifiedday2=alarm.specifiedday2;
		sspecifiedday3=alarm.specifiedday3;
		sspecifiedday4=alarm.specifiedday4;
		sspecifiedday5=alarm.specifiedday5;
		sspecifiedday6=alarm.specifiedday6;
		sspecifiedday7=alarm.specifiedday7;
		sspecifiedday8=alarm.specifiedday8;

		mSpecifyday=alarm.specifyday;
		mSpecifyeveryyearday=alarm.specifyeveryyearday;
		mEveryNdays=alarm.everyNdays;
		mEveryNdaysrepeat=alarm.everyNdaysrepeat;
		mNthdaysrepeat=alarm.nthdaysrepeat;
		mNthweekdayrepeat=alarm.nthweekdayrepeat;

		mDeleteafterdismiss=alarm.deleteafterdismiss;

		onlySpecifieddays=alarm.onlyspecifieddays;
		onlySpecifieddays2=alarm.onlyspecifieddays2;
		onlySpecifieddays3=alarm.onlyspecifieddays3;
		onlySpecifieddays4=alarm.onlyspecifieddays4;
		onlySpecifieddays5=alarm.onlyspecifieddays5;
		onlySpecifieddays6=alarm.onlyspecifieddays6;
		onlySpecifieddays7=alarm.onlyspecifieddays7;
		onlySpecifieddays8=alarm.onlyspecifieddays8;

		malarmVolume=alarm.alarmVolume;
		sfadein=alarm.fadein;
		sfadeinspeed=alarm.fadeinspeed;

		svib=alarm.vibrate;
		svibmode=alarm.vibratemode;
		sscreenlight=alarm.screenlight;
		smannear=alarm.mannermode;

		sduration=alarm.duration;
		scustomduration=alarm.customduration;

		sStopbutton=alarm.stopbutton;
		sSnoozebutton=alarm.snoozebutton;
		ssnooze=alarm.snooze;
		ssnoozeinter=alarm.snoozeinter;
		scustomsnoozeinter=alarm.customsnoozeinter;
		ssnoozetimes=alarm.snoozetimes;
		ssnoozealarmsound=alarm.snoozealarmsound;

		ssnoozealarmsound1=alarm.snoozealarmsound1;
		ssnoozealarmsound2=alarm.snoozealarmsound2;
		ssnoozealarmsound3=alarm.snoozealarmsound3;

		ssnoozesoundid1=alarm.snoozesoundid1;
		ssnoozesoundid2=alarm.snoozesoundid2;
		ssnoozesoundid3=alarm.snoozesoundid3;
	}

	/**
	 * Update the hour and min text.
	 * */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the fields and the summary change; the new time is stored only when saveAlarm runs.
        mHour = hourOfDay;
        mMinutes = minute;
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, mHour);
        c.set(Calendar.MINUTE, mMinutes);
        
        mTimePref.setSummary(Alarms.formatTimeforTimeSetting(this, mHour, mMinutes));
 
    }
}
