/*
 * Loads one alarm's settings, or the app-wide settings, from the default SharedPreferences into
 * public fields, and writes or removes single per-alarm keys. Per-alarm keys are a fixed prefix
 * followed by the alarm id, some with a hyphen before the id (for example "keySpecified2-" + id),
 * so the String-id constructor, deleteAlarm and the small setters must all use the same spellings.
 * The nested DaysOfWeek stores the weekday repeat as a 7-bit mask and builds the repeat summary
 * text, using the specified-day names from getSPNameCharSeq. Static helpers work on a passed-in or
 * freshly fetched preferences object, while instance writers reuse the preferences object set by
 * whichever constructor built the instance.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each constructor fills a different set of fields: the String-id one fills only per-alarm fields,
 * the int-id one only the shared settings, and the Context-only one none. Fields a constructor
 * does not set keep Java defaults (null, false, 0).
 */
public class Alarm {

	public int id;
	public boolean prefEnabled;
	public String label;
	public String group;
	public Uri alarm;
	public int alarmsoundid;
	public int hour;
	public int minutes;
	/**
	 * Weekday repeat mask read from "keyRepeat"; bit 0 is Monday through bit 6 Sunday, as mapped
	 * by DaysOfWeek.DAY_MAP.
	 */
	public DaysOfWeek daysOfWeek;
	public boolean specifiedday;
	/**
	 * Eight exclusion flags; when any is true, the DaysOfWeek summary adds an "except" line built
	 * by getExceptName from the matching specified-day names.
	 */
	public boolean specifiedday2;
	public boolean specifiedday3;
	public boolean specifiedday4;
	public boolean specifiedday5;
	public boolean specifiedday6;
	public boolean specifiedday7;
	public boolean specifiedday8;
	/**
	 * Start of the every-N-days repeat as epoch milliseconds, formatted as a date in the
	 * summaries; 0 means this repeat is off. everyNdaysrepeat is the count passed into the
	 * everyNdays_goto string.
	 */
	public long everyNdays;
	public int everyNdaysrepeat;
	/**
	 * Day of month for monthly repeat, where 32 is shown as the last day of the month; 0 means
	 * off.
	 */
	public int nthdaysrepeat;
	/**
	 * Two-digit code: the tens digit picks the ordinal week (1-based) and the ones digit indexes
	 * R.array.nth_week_days, so 23 selects ordinal entry 1 and weekday entry 3.
	 */
	public int nthweekdayrepeat;
	public boolean deleteafterdismiss;
	public AlarmVolume alarmVolume;
	public boolean fadein; 
	public String fadeinspeed;
	public String vibrate;			
	public String vibratemode;
	public String mannermode;
	public String screenlight;
	public String duration;
	public String customduration;
	public String stopbutton;
	public String snoozebutton;
	public boolean snooze;
	public String snoozeinter;
	public String customsnoozeinter;
	public String snoozetimes;
	public boolean snoozealarmsound;
	public Uri snoozealarmsound1;
	public Uri snoozealarmsound2;
	public Uri snoozealarmsound3;
	public int snoozesoundid1;
	public int snoozesoundid2;
	public int snoozesoundid3;
	/**
	 * Alarm time in epoch milliseconds as last written by saveTime; 0 when none is stored.
	 */
	public long time;
	/**
	 * Read from the key spelled "keysnoozeflug", the same spelling enableSnoozeFlag,
	 * deleteSnoozeFlag and deleteAlarm use; renaming it in one place only would lose the flag.
	 */
	public boolean snoozeflag;
	/**
	 * Snapshot of the running snooze count from "snoozetimes" + id, a different key from the
	 * "keysnoozetimes" + id setting held in snoozetimes.
	 */
	public int snoozetimesnumber;
	public boolean onofflock;
	/**
	 * Single date as epoch milliseconds; 0 means no specific date. With specifyeveryyearday the
	 * date repeats each year.
	 */
	public long specifyday;
	public boolean specifyeveryyearday;
	public boolean skipalarm;
	/**
	 * Eight "only on these specified days" flags; with no weekday bits set they form the whole
	 * summary, otherwise they are appended after the weekdays.
	 */
	public boolean onlyspecifieddays;
	public boolean onlyspecifieddays2;
	public boolean onlyspecifieddays3;
	public boolean onlyspecifieddays4;
	public boolean onlyspecifieddays5;
	public boolean onlyspecifieddays6;
	public boolean onlyspecifieddays7;
	public boolean onlyspecifieddays8;

	/*
	 * 共通設定定義
	 */
	public String backgroundcolor;
	public String transmittance;
	public String settingstextcolor;
	public boolean alarmicon;
	public boolean alarmnoti;
	public boolean smartwatchnoti;
	public boolean lockscreendisp;
	public String alarmlistsort;
	public String widgetbackground;
	public String widgeticon;
	public String widgettextcolor;
	public String widgettextsize;
	public String widgetdispchange;
	public boolean widgetdisplabel;
	public String alarmorientation;
	public boolean alarmprioritynoti;
	public String alarmautostopinfo;
	public String stopbuttonsize;
	public String snoozebuttonsize;
	public String stopbuttoncolor;
	public String snoozebuttoncolor;
	public String sidekey;
	public String backkey;
	public String menukey;
	public boolean speaker;
	public String alarmlaunch;
	public boolean enablelogout;
	public String snoozelaunchtiming;
	public boolean snoozetimechange;
	
	/**
	 * Shared by the instance writers, each of which takes a new editor from pref and commits it
	 * before returning.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences pref;

	/**
	 * id must be a decimal integer string: it is only parsed at the very end, so a bad id throws
	 * NumberFormatException after all the fields have already been read.
	 */
	public Alarm(Context context, String id) {

		pref = PreferenceManager.getDefaultSharedPreferences(context);
		prefEnabled = pref.getBoolean("keyenable" + id, false);
		label = pref.getString("keylabel" + id, "");
		int groupint = 0;
		try {
			// A stored group that is not a number leaves groupint at 0 instead of crashing the
			// load.
			groupint = Integer.parseInt(pref.getString("keygroup" +  id, "0"));
		} catch (Exception e) {
			//一度でもグループ設定に不正な値が入るとクラッシュしてしまうので例外処理。
		}
		// Values of 6 or more are reset to group 0 and written back with apply, which saves in the
		// background; 0 to 5 match the six names from getGrourCharSeq.
		if (groupint >= 6) {
			pref.edit().putString("keygroup" + id, "0").apply();
			groupint = 0;
		}
		group = String.valueOf(groupint);
		
		// With no sound stored, the Uri is parsed from the text "default".
		alarm = Uri.parse(pref.getString("keyalarm" + id, "default"));
		alarmsoundid = pref.getInt("keyalarmsoundid" + id, 0);

		// An alarm with no stored time defaults to the current hour and minute; each default reads
		// its own Calendar instance.
		hour = pref.getInt("keyHour" + id, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		minutes = pref.getInt("keyMinutes" + id, Calendar.getInstance().get(Calendar.MINUTE));
		daysOfWeek = new DaysOfWeek(pref.getInt("keyRepeat" + id, 0));
		specifiedday = pref.getBoolean("keySpecified" + id, false);
		specifiedday2 = pref.getBoolean("keySpecified2-" + id, false);
		specifiedday3 = pref.getBoolean("keySpecified3-" + id, false);
		specifiedday4 = pref.getBoolean("keySpecified4-" + id, false);
		specifiedday5 = pref.getBoolean("keySpecified5-" + id, false);
		specifiedday6 = pref.getBoolean("keySpecified6-" + id, false);
		specifiedday7 = pref.getBoolean("keySpecified7-" + id, false);
		specifiedday8 = pref.getBoolean("keySpecified8-" + id, false);
		everyNdays = pref.getLong("keyeveryNdays" + id, 0);
		everyNdaysrepeat = pref.getInt("keyeveryNdaysrepeat" + id, 0);
		nthdaysrepeat = pref.getInt("keyNthdaysrepeat" + id, 0);
		nthweekdayrepeat = pref.getInt("keyNthweekdayrepeat" + id, 0);
		deleteafterdismiss = pref.getBoolean("keyDeleteAfterDismiss" + id, false);
		// Volume defaults to 10 when the alarm has none stored.
		alarmVolume = new AlarmVolume(pref.getInt("keyVolume" + id, 10));
		fadein = pref.getBoolean("keyfadein" + id, false);
		fadeinspeed = pref.getString("keyfadeinspeed" + id, "0");
		vibrate = pref.getString("keyvibrate" + id, "1");
		vibratemode = pref.getString("keyvibratemode" + id, "0");
		mannermode = pref.getString("keymanner" + id, "1");
		screenlight = pref.getString("keyscreenlight" + id, "0");
		duration = pref.getString("keyduration" + id, "0");
		customduration = pref.getString("keycustomduration" + id, "0");
		stopbutton = pref.getString("keystopbutton" + id, "0");
		snoozebutton = pref.getString("keysnoozebutton" + id, "0");
		snooze = pref.getBoolean("keysnooze" + id, true);
		snoozeinter = pref.getString("keysnoozeinter" + id, "5");
		customsnoozeinter = pref.getString("keycustomsnoozeinter" + id, "0");
		snoozetimes = pref.getString("keysnoozetimes" + id, "0");
		snoozealarmsound = pref.getBoolean("keysnoozealarmsound" + id, false);
		snoozealarmsound1 = Uri.parse(pref.getString("keysnoozealarmsound1-" + id, "default"));
		snoozealarmsound2 = Uri.parse(pref.getString("keysnoozealarmsound2-" + id, "default"));
		snoozealarmsound3 = Uri.parse(pref.getString("keysnoozealarmsound3-" + id, "default"));
		snoozesoundid1 = pref.getInt("keyalarmsoundid1-" + id, 0);
		snoozesoundid2 = pref.getInt("keyalarmsoundid2-" + id, 0);
		snoozesoundid3 = pref.getInt("keyalarmsoundid3-" + id, 0);
		// Stays 0 until saveTime has run, and returns to 0 after resetTime.
		time = pref.getLong("keyTime" + id, 0);
		snoozeflag = pref.getBoolean("keysnoozeflug" + id, false);
		snoozetimesnumber = pref.getInt("snoozetimes" + id, 0);
		
		onofflock = pref.getBoolean("alarmonofflock" + id, false);
		specifyday = pref.getLong("keyspecifyday" + id, 0);
		specifyeveryyearday = pref.getBoolean("keyspecifyeveryyearday" + id, false);
		skipalarm = pref.getBoolean("skipalarm" + id, false);
		onlyspecifieddays = pref.getBoolean("keyonlyspecifieddays" + id, false);
		onlyspecifieddays2 = pref.getBoolean("keyonlyspecifieddays2-" + id, false);
		onlyspecifieddays3 = pref.getBoolean("keyonlyspecifieddays3-" + id, false);
		onlyspecifieddays4 = pref.getBoolean("keyonlyspecifieddays4-" + id, false);
		onlyspecifieddays5 = pref.getBoolean("keyonlyspecifieddays5-" + id, false);
		onlyspecifieddays6 = pref.getBoolean("keyonlyspecifieddays6-" + id, false);
		onlyspecifieddays7 = pref.getBoolean("keyonlyspecifieddays7-" + id, false);
		onlyspecifieddays8 = pref.getBoolean("keyonlyspecifieddays8-" + id, false);
		
		// Keeps the numeric form of the id; the String form was used only to build keys.
		this.id = Integer.parseInt(id);
	
	}

	//共通設定用
	public Alarm(Context context, int id) {
	
		// プリファレンスクラスのインスタンスを取得
		pref = PreferenceManager.getDefaultSharedPreferences(context);

		// Shared-setting keys carry no alarm suffix, so every instance built this way sees the
		// same values; the per-alarm fields stay at Java defaults.
		backgroundcolor = pref.getString("keybackground", "0");
		transmittance = pref.getString("keytransmittance", "3");
		settingstextcolor = pref.getString("keysettingstextcolor", "0");
		alarmicon = pref.getBoolean("keyalarmicon", true);
		alarmnoti = pref.getBoolean("keyalarmnoti", false);
		smartwatchnoti = pref.getBoolean("keysmartwatchnoti", false);
		lockscreendisp = pref.getBoolean("keylockscreendisp", false);
		alarmlistsort = pref.getString("keyalarmlistsort", "0");
		widgetbackground = pref.getString("keywidgetbackground", "1");
		widgeticon = pref.getString("keywidgeticon", "");
		widgettextcolor = pref.getString("keywidgettextcolor", "0");
		widgettextsize = pref.getString("keywidgettextsize", "0");
		widgetdispchange = pref.getString("keywidgetdispchange", "0");
		widgetdisplabel = pref.getBoolean("keywidgetdisplabel", false);
		alarmorientation = pref.getString("keyalarmorientation", "0");
		alarmprioritynoti = pref.getBoolean("keyprioritynoti", false);
		alarmautostopinfo = pref.getString("keyalarmautostopinfo", "1");
		stopbuttonsize = pref.getString("keystopbuttonsize", "0");
		snoozebuttonsize = pref.getString("keysnoozebuttonsize", "0");
		stopbuttoncolor = pref.getString("keystopbuttoncolor", "0");
		snoozebuttoncolor = pref.getString("keysnoozebuttoncolor", "0");
		sidekey = pref.getString("keysidekey", "0");
		backkey = pref.getString("keybackkey", "0");
		menukey = pref.getString("keymenukey", "0");
		speaker = pref.getBoolean("keyspeaker", true);
		// Read from "keyalarmlaunch2"; writers of this setting must use that exact key.
		alarmlaunch = pref.getString("keyalarmlaunch2", "0");
		enablelogout = pref.getBoolean("keyenablelogout", false);
		snoozelaunchtiming = pref.getString("keysnoozelaunchtiming", "0");
		snoozetimechange = pref.getBoolean("keysnoozetimechange", false);
		
	}
	
	// プリファレンスクラスのインスタンスを取得
	public Alarm(Context context) {

		// Only pref is set, giving an instance that is used just for the write and delete helpers;
		// every data field keeps its default.
		pref = PreferenceManager.getDefaultSharedPreferences(context);

	}

	// アラーム時間をプリファレンスに設定
	public void saveTime(Context context, long long_time, int id) {

		// commit writes synchronously, so a constructor run right after this call reads the new
		// time.
		editor = pref.edit();
		editor.putLong("keyTime" + id, long_time);
		editor.commit();
	}

	// アラーム時間をプリファレンスから消去
	public void resetTime(Context context, int id) {

		// After removal, the String-id constructor reads time as 0 for this alarm.
		editor = pref.edit();
		editor.remove("keyTime" + id);
		editor.commit();
	}

	/**
	 * アラームがオンになっているか、オフになっているかをプリファレンスに設定
	 * 
	 * @param value
	 *            true or false
	 * @param id ID
	 * @param pref プリファレンス
	 */
	public static void updateperf(Context context, Boolean value, String id, Boolean specifyeveryyear, SharedPreferences pref) {

		// Writes the on/off flag. On turning off it may clear the date, resets the skip state and,
		// for ids 11 and 12, deletes the alarm, all before this editor commits.
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("keyenable" + id, value);
		if(!value){
			//条件を満たすときのみ、特定日を削除する
			if(specifyeveryyear&&!pref.getBoolean("keyspecifyeveryyearday" + id, false)){
				editor.remove("keyspecifyday" + id);
			}
			// enableskipalarm commits through its own editor, so its changes land before this
			// editor's commit below.
			enableskipalarm(false, id, context);
			// Ids 11 and 12 are removed on switch-off; id must parse as an integer or this throws.
			if(Integer.parseInt(id) == 11 || Integer.parseInt(id) == 12){
				//オフになったら、ID:11、12のアラームを削除する
				Alarms.deleteAlarm(context, id);
			}
		}
		editor.commit();

		// Logs lines such as "false\talarmID:5".
		SdLog.put(context, value.toString() + "\t" + "alarmID:" + id);
		
	}

	/**
	 * オンオフロック設定をプリファレンスに設定
	 * 
	 * @param value
	 *            true or false
	 * @param id ID
	 */
	public void enableonofflock(Boolean value, String id) {

		// Writes the per-alarm lock flag that the String-id constructor reads into onofflock.
		editor = pref.edit();
		editor.putBoolean("alarmonofflock" + id, value);
		editor.commit();
	}

	/**
	 * オンオフロック設定をプリファレンスから削除
	 * 
	 * @param id ID
	 */
	public void deleteonofflock(Context context, String id) {

		// After removal, onofflock reads back as false.
		editor = pref.edit();
		editor.remove("alarmonofflock" + id);
		editor.commit();
	}
	
	/**
	 * 次回のアラームのみスキップするかを設定
	 * 
	 * @param enableskipalarm true:次回のアラームのみスキップする、false:スキップを解除する
	 * @param id ID
	 */
	public static void enableskipalarm(Boolean enableskipalarm, String id, Context context) {
		
		// Static, so it takes the default preferences from the context instead of an instance's
		// pref, and commits on its own editor.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		//アラームを次回通知のみスキップするフラグ
		editor.putBoolean("skipalarm" + id, enableskipalarm);
		// Clearing the skip also drops the stored skip time and cancels the pending skip
		// broadcast. AlarmManager.cancel matches by request code and Intent.filterEquals, which
		// ignores extras, so the scheduling side must use SkipAlarmReceiver with the alarm id as
		// request code for this to cancel it.
		if (!enableskipalarm) {
			editor.remove("keySkipTime" + id);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);   
            Intent intent = new Intent(context.getApplicationContext(), SkipAlarmReceiver.class);
            intent.putExtra("alarmid", String.valueOf(id));     

			am.cancel(PendingIntent.getBroadcast(context.getApplicationContext(), Integer.parseInt(id), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));	
		}
		editor.commit();
		
	}

	public int getSnoozeTimes(Context context, int id) {

		// Reads the stored count at call time, unlike snoozetimesnumber, which is a snapshot from
		// construction.
		return pref.getInt("snoozetimes" + id, 0);
	}
	
	// スヌーズ回数を1増やしてプリファレンスに設定
	public void addSnoozeTimes(Context context, int id) {
		
		// Read, add one, commit: a stored 2 becomes 3, and an absent key becomes 1.
		int snoozeCount = pref.getInt("snoozetimes" + id, 0);
		snoozeCount = snoozeCount + 1;
		editor = pref.edit();
		editor.putInt("snoozetimes" + id, snoozeCount);
		editor.commit();
	}

	/**
	 * スヌーズ中か、スヌーズ中ではないかをプリファレンスに設定
	 * 
	 * @param value
	 *            true or false
	 * @param id ID
	 */
	public void enableSnoozeFlag(Context context, Boolean value, int id) {

		// Turning snooze off also zeroes the snooze count in the same commit, so the count and
		// flag never disagree afterwards; turning it on leaves the count alone.
		editor = pref.edit();
		//スヌーズ中でなくなる場合のみ、スヌーズ回数を0
		if (value == false)	{
			editor.putInt("snoozetimes" + id, 0);
		}
		editor.putBoolean("keysnoozeflug" + id, value);
		editor.commit();

		SdLog.put(context, value.toString() + "\t" + "alarmID:" + id);
		
	}

	/**
	 * スヌーズ中か、スヌーズ中ではないかをプリファレンスから削除
	 * 
	 * @param id ID
	 */
	public static void deleteSnoozeFlag(Context context, int id, SharedPreferences pref) {

		// Removes both the flag and the count, so the next constructor reads false and 0.
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("keysnoozeflug" + id);
		editor.remove("snoozetimes" + id);
		editor.commit();

		SdLog.put(context, "alarmID:" + String.valueOf(id));
		
	}

	public void deleteAlarm(String id) {

		// Builds every removal on one editor and writes them with a single commit at the end.
		editor = pref.edit();

		// ID:11、12以外のみ個別設定を削除
		if (Integer.parseInt(id) != 11 && Integer.parseInt(id) != 12) {
			editor.remove("keylabel" + id);
			editor.remove("keygroup" + id);
			editor.remove("keyalarm" + id);
			editor.remove("keyalarmsoundid" + id);
			editor.remove("keyVolume" + id);
			editor.remove("keyfadein" + id);
			editor.remove("keyfadeinspeed" + id);
			editor.remove("keyvibrate" + id);
			editor.remove("keyvibratemode" + id);
			editor.remove("keymanner" + id);
			editor.remove("keyscreenlight" + id);
			editor.remove("keyduration" + id);
			editor.remove("keycustomduration" + id);
			editor.remove("keystopbutton" + id);
			editor.remove("keysnoozebutton" + id);
			editor.remove("keysnooze" + id);
			editor.remove("keysnoozeinter" + id);
			editor.remove("keycustomsnoozeinter" + id);
			editor.remove("keysnoozetimes" + id);
			editor.remove("keysnoozealarmsound" + id);
			editor.remove("keysnoozealarmsound1-" + id);
			editor.remove("keysnoozealarmsound2-" + id);
			editor.remove("keysnoozealarmsound3-" + id);
			editor.remove("keyalarmsoundid1-" + id);
			editor.remove("keyalarmsoundid2-" + id);
			editor.remove("keyalarmsoundid3-" + id);
			
		}

		// These time, repeat, snooze-state, lock, date, skip and specified-day keys are removed
		// for every id.
		editor.remove("keyHour" + id);
		editor.remove("keyMinutes" + id);
		editor.remove("keyID" + id);
		editor.remove("keyenable" + id);
		editor.remove("keyRepeat" + id);
		editor.remove("keySpecified" + id);
		editor.remove("keySpecified2-" + id);
		editor.remove("keySpecified3-" + id);
		editor.remove("keySpecified4-" + id);
		editor.remove("keySpecified5-" + id);
		editor.remove("keySpecified6-" + id);
		editor.remove("keySpecified7-" + id);
		editor.remove("keySpecified8-" + id);
		editor.remove("keyeveryNdays" + id);
		editor.remove("keyeveryNdaysrepeat" + id);
		editor.remove("keyNthdaysrepeat" + id);
		editor.remove("keyNthweekdayrepeat" + id);
		editor.remove("keyDeleteAfterDismiss" + id);
		editor.remove("keyTime" + id);
		editor.remove("keysnoozeflug" + id);
		editor.remove("alarmonofflock" + id);
		editor.remove("snoozetimes" + id);
		editor.remove("keyspecifyday" + id);
		editor.remove("keyspecifyeveryyearday" + id);
		editor.remove("skipalarm" + id);
		editor.remove("keySkipTime" + id);
		editor.remove("keyonlyspecifieddays" + id);
		editor.remove("keyonlyspecifieddays2-" + id);
		editor.remove("keyonlyspecifieddays3-" + id);
		editor.remove("keyonlyspecifieddays4-" + id);
		editor.remove("keyonlyspecifieddays5-" + id);
		editor.remove("keyonlyspecifieddays6-" + id);
		editor.remove("keyonlyspecifieddays7-" + id);
		editor.remove("keyonlyspecifieddays8-" + id);
		
		// One synchronous commit, so readers see either all of these keys or none of them removed.
		editor.commit();

	}

	// ラベルが空の場合はIDに応じたデフォルトのラベルを返す
	public String getLabelOrDefault(Context context, String id) {

		// Id -1 takes the simple timer string and id 0 the label from SetAlarm.getClabel; any
		// other id uses this.label, which is null when the instance was not built with the
		// String-id constructor, so it falls through to a default below.
		int alarmid = Integer.parseInt(id);
		String labelstr;
		if (alarmid == -1) {
			labelstr = context.getString(R.string.simple_timer);
		} else if (alarmid == 0) {
			labelstr = SetAlarm.getClabel();
		} else {
			labelstr = this.label;
		}
		// Only a null or empty label reaches the defaults: ids 11 and 12 get their timer names,
		// every other id the generic alarm text.
		if (labelstr != null && labelstr.length() != 0) {
			return labelstr;
		}
		if (Integer.parseInt(id) == 11) {
			return context.getString(R.string.timer_1);
		}
		if (Integer.parseInt(id) == 12) {
			return context.getString(R.string.timer_2);
		}
		return context.getString(R.string.alarm_alarm_text);
	}
	
	/**
	 * Wraps the weekday bit mask and formats repeat summaries from it together with the date and
	 * monthly repeat settings.
	 */
	static final class DaysOfWeek {

		private int mDays;

		/**
		 * Maps bit index to the Calendar day constant, used to index DateFormatSymbols weekday
		 * arrays, which are indexed by those constants.
		 */
		private static int[] DAY_MAP = new int[] { Calendar.MONDAY,
				Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
				Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY, };

		DaysOfWeek(int days) {

			mDays = days;
		}

		/**
		 * Checks the branches in order: nothing set, a single date, every N days, monthly day,
		 * monthly weekday, every day, then a list of weekday names; the first match wins.
		 */
		public String toString(Context context, boolean showNever, long specifyday, boolean specifyeveryyearday,
				long everyNdays, int everyNdaysrepeat, int nthdaysrepeat, int nthweekdayrepeat) {

			StringBuilder ret = new StringBuilder();

			// No days
			// 曜日設定されていない、特定日も設定されていない
			if (mDays == 0 && specifyday == 0 && everyNdays == 0 && nthdaysrepeat == 0 && nthweekdayrepeat == 0) {
				return context.getText(R.string.never).toString()
						//showNeverの場合、delete_after_dismiss_bの文字を改行して表示
						+ (showNever ? "\n" + context.getString(R.string.delete_after_dismiss_b) : "");			
				// 特定日指定のみ
			} else if (mDays == 0 && specifyday != 0 && everyNdays == 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(specifyday);
				Date date = calendar.getTime();
				// 日付のフォーマット
				String datenum = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
				// Adds the short weekday name in parentheses after the medium date, in the default
				// locale.
				SimpleDateFormat sdf = new SimpleDateFormat(" (E)", Locale.getDefault());
				String datestr = datenum + sdf.format(date);

				// The suffix is repeat_everyyear for a yearly date, otherwise no_repeat, with the
				// delete_after_dismiss_b line added when showNever is true.
				return datestr + (specifyeveryyearday ? context.getString(R.string.repeat_everyyear) : ((showNever) ? context.getString(R.string.no_repeat) 
						//showNeverの場合、delete_after_dismiss_bの文字を改行して表示
						+ "\n" + context.getString(R.string.delete_after_dismiss_b) : context.getString(R.string.no_repeat)));

			} else if (mDays == 0 && specifyday == 0 && everyNdays != 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(everyNdays);
				Date date = calendar.getTime();
				// 日付のフォーマット
				String datenum = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
				SimpleDateFormat sdf = new SimpleDateFormat(" (E) ", Locale.getDefault());
				String datestr = datenum + sdf.format(date);

				// The start date goes into R.string.from and everyNdaysrepeat into
				// everyNdays_goto, joined by a space.
				String every = context.getString(R.string.from, datestr);

				return every + " " + context.getString(R.string.everyNdays_goto, everyNdaysrepeat);

			} else if (mDays == 0 && nthdaysrepeat != 0) {

				// 32は月末日
				if (nthdaysrepeat == 32) {
					return context.getString(R.string.last_day_of_the_month);
				} else {
					return context.getString(R.string.nth_day_items, nthdaysrepeat);
				}
			} else if (mDays == 0 && nthweekdayrepeat != 0) {

				// For 23, tensPlace is 2 and onesPlace 3, giving ordinalnums[1] and weekday[3];
				// the tens digit must be at least 1 or the index is -1.
				int tensPlace = nthweekdayrepeat / 10;
				int onesPlace = nthweekdayrepeat % 10;

				String[] ordinalnums = context.getResources().getStringArray(R.array.nth_week_days_of_every_month);
				String[] weekday = context.getResources().getStringArray(R.array.nth_week_days);

				return context.getString(R.string.nth_weekday_summary, ordinalnums[tensPlace - 1], weekday[onesPlace]);
			}

			// Every day
			if (mDays == 0x7f) {
				return context.getText(R.string.every_day).toString();
			}

			// Count selected days
			int dayCount = 0, days = mDays;
			// Counts set bits: a mask of 21 (binary 0010101, Monday, Wednesday, Friday) gives 3.
			while (days > 0) {
				if ((days & 1) == 1)
					dayCount++;
				days >>= 1;
			}

			// Create days string
			DateFormatSymbols dfs = new DateFormatSymbols();
			// Short names when more than one day is chosen, full names for a single day.
			String[] dayList = (dayCount > 1) ? dfs.getShortWeekdays()
					: dfs.getWeekdays();
			for (int i = 0; i < 7; i++) {
				if ((mDays & (1 << i)) != 0) {
					ret.append(dayList[DAY_MAP[i]]);
					dayCount -= 1;
					// The separator follows every name but the last, since dayCount counts down to
					// 0 at the final one.
					if (dayCount > 0)
						ret.append(context.getText(R.string.day_concat));
				}
			}
			return ret.toString();
		}

		/**
		 * Builds the summary from an Alarm's fields. Unlike the other toString it returns "" when
		 * nothing is set, and adds "except" and "only specified days" text where those flags are
		 * on.
		 */
		public String toString(Context context, Alarm p_alarm) {

			StringBuilder ret = new StringBuilder();
			String buffer = "";
			
			getSPNameCharSeq(context.getApplicationContext());
			
			// 指定日だけ設定（曜日選択なし、指定日設定あり）
			if ((mDays == 0) && (p_alarm.onlyspecifieddays || p_alarm.onlyspecifieddays2 || p_alarm.onlyspecifieddays3 || 
					p_alarm.onlyspecifieddays4 || p_alarm.onlyspecifieddays5 || p_alarm.onlyspecifieddays6 || 
					p_alarm.onlyspecifieddays7 || p_alarm.onlyspecifieddays8)) {
					
				// With no weekday bits, the specified-day names form the whole first line.
				buffer = getSpecifyName(context, 
						p_alarm.onlyspecifieddays, p_alarm.onlyspecifieddays2, p_alarm.onlyspecifieddays3,
						p_alarm.onlyspecifieddays4, p_alarm.onlyspecifieddays5, p_alarm.onlyspecifieddays6,
						p_alarm.onlyspecifieddays7, p_alarm.onlyspecifieddays8);

				ret.append(buffer);
				
					if (p_alarm.specifiedday || p_alarm.specifiedday2 || p_alarm.specifiedday3 || p_alarm.specifiedday4 || p_alarm.specifiedday5 || 
							p_alarm.specifiedday6 || p_alarm.specifiedday7 || p_alarm.specifiedday8 ) {
						
			            String except = getExceptName(context,
			            		p_alarm.specifiedday, p_alarm.specifiedday2, p_alarm.specifiedday3,
			            		p_alarm.specifiedday4, p_alarm.specifiedday5, p_alarm.specifiedday6,
			            		p_alarm.specifiedday7, p_alarm.specifiedday8);
			            			// The except text always goes on its own line, using the
			            			// system line separator.
			            			ret.append(System.getProperty("line.separator"));
		
			            	ret.append(except);
						}
					
				return ret.toString();
			
			}
			
			// No days
			// 曜日設定されていない、特定日も設定されていない、繰り返し期日設定なし
			if ((mDays == 0) && ((p_alarm.specifyday == 0) && (p_alarm.everyNdays == 0) && (p_alarm.nthdaysrepeat == 0) && 
					(p_alarm.nthweekdayrepeat == 0))) {
				// Nothing is set, so the summary is empty rather than the never text.
				return "";	
			} else if (mDays == 0 && p_alarm.specifyday != 0 && p_alarm.everyNdays == 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(p_alarm.specifyday);
				Date date = calendar.getTime();
				// 日付のフォーマット
				String datenum = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
				SimpleDateFormat sdf = new SimpleDateFormat(" (E)", Locale.getDefault());
				String datestr = datenum + sdf.format(date);

				
				// The single-date text gains repeat_everyyear when the date repeats yearly; no
				// text is added otherwise.
				return datestr + ((p_alarm.specifyeveryyearday) ? context.getString(R.string.repeat_everyyear) : "");
				
			} else if (mDays == 0 && p_alarm.specifyday == 0 && p_alarm.everyNdays != 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(p_alarm.everyNdays);
				Date date = calendar.getTime();
				// 日付のフォーマット
				String datenum = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
				SimpleDateFormat sdf = new SimpleDateFormat(" (E) ", Locale.getDefault());
				String datestr = datenum + sdf.format(date);
				String every = context.getString(R.string.from, datestr);

				
				// Same every-N-days text as the first toString, with an except line possibly
				// following.
				ret.append(every + " " + context.getString(R.string.everyNdays_goto, p_alarm.everyNdaysrepeat));
		
				if (p_alarm.specifiedday || p_alarm.specifiedday2 || p_alarm.specifiedday3 || p_alarm.specifiedday4 || p_alarm.specifiedday5 || 
						p_alarm.specifiedday6 || p_alarm.specifiedday7 || p_alarm.specifiedday8 ) {
					
		            String except = getExceptName(context,
		            		p_alarm.specifiedday, p_alarm.specifiedday2, p_alarm.specifiedday3,
		            		p_alarm.specifiedday4, p_alarm.specifiedday5, p_alarm.specifiedday6,
		            		p_alarm.specifiedday7, p_alarm.specifiedday8);
		            			ret.append(System.getProperty("line.separator"));
	
		            	ret.append(except);
					}
				
				return ret.toString();

			} else if (mDays == 0 && p_alarm.nthdaysrepeat != 0) {

				// 32は月末日
				if (p_alarm.nthdaysrepeat == 32) {
					// 32 is the last-day-of-month marker here too.
					ret.append(context.getString(R.string.last_day_of_the_month));
				} else {
					ret.append(context.getString(R.string.nth_day_items, p_alarm.nthdaysrepeat));
				}
				if (p_alarm.specifiedday || p_alarm.specifiedday2 || p_alarm.specifiedday3 || p_alarm.specifiedday4 || p_alarm.specifiedday5 || 
						p_alarm.specifiedday6 || p_alarm.specifiedday7 || p_alarm.specifiedday8 ) {
					
		            String except = getExceptName(context,
		            		p_alarm.specifiedday, p_alarm.specifiedday2, p_alarm.specifiedday3,
		            		p_alarm.specifiedday4, p_alarm.specifiedday5, p_alarm.specifiedday6,
		            		p_alarm.specifiedday7, p_alarm.specifiedday8);
		            			ret.append(System.getProperty("line.separator"));
	
		            	ret.append(except);
					}
				
				return ret.toString();

			} else if (mDays == 0 && p_alarm.nthweekdayrepeat != 0) {

				// (n - n % 10) / 10 - 1 equals the tens digit minus one: 35 gives (35 - 5) / 10 -
				// 1 = 2, and weekday index 5.
				String[] ordinalnums = context.getResources().getStringArray(R.array.nth_week_days_of_every_month);
				String[] weekday = context.getResources().getStringArray(R.array.nth_week_days);
				
				// 十の位が第N週、一の位が曜日
				ret.append(context.getString(R.string.nth_weekday_summary, 
							ordinalnums[(p_alarm.nthweekdayrepeat - p_alarm.nthweekdayrepeat%10)/10 - 1], 
							weekday[p_alarm.nthweekdayrepeat % 10]));
				if (p_alarm.specifiedday || p_alarm.specifiedday2 || p_alarm.specifiedday3 || p_alarm.specifiedday4 || p_alarm.specifiedday5 || 
						p_alarm.specifiedday6 || p_alarm.specifiedday7 || p_alarm.specifiedday8 ) {
					
		            String except = getExceptName(context,
		            		p_alarm.specifiedday, p_alarm.specifiedday2, p_alarm.specifiedday3,
		            		p_alarm.specifiedday4, p_alarm.specifiedday5, p_alarm.specifiedday6,
		            		p_alarm.specifiedday7, p_alarm.specifiedday8);
		            			ret.append(System.getProperty("line.separator"));
	
		            	ret.append(except);
					}
				
				
				return ret.toString();
			}

			// Every day
			if (mDays == 0x7f) {
				
				// Every day, with the except line added when any exclusion flag is on.
				ret.append(context.getText(R.string.every_day));
				
				if (p_alarm.specifiedday || p_alarm.specifiedday2 || p_alarm.specifiedday3 || p_alarm.specifiedday4 || p_alarm.specifiedday5 || 
						p_alarm.specifiedday6 || p_alarm.specifiedday7 || p_alarm.specifiedday8 ) {
		            String except = getExceptName(context,
		            		p_alarm.specifiedday, p_alarm.specifiedday2, p_alarm.specifiedday3,
		            		p_alarm.specifiedday4, p_alarm.specifiedday5, p_alarm.specifiedday6,
		            		p_alarm.specifiedday7, p_alarm.specifiedday8);
		            		ret.append(System.getProperty("line.separator"));

		            		ret.append(except);
					}
				return ret.toString();
			}

			// Count selected days
			int dayCount = 0, days = mDays;
			while (days > 0) {
				if ((days & 1) == 1) dayCount++;
				days >>= 1;
			}

			// Create days string
			DateFormatSymbols dfs = new DateFormatSymbols();
			String[] dayList = (dayCount > 1) ? dfs.getShortWeekdays()
					: dfs.getWeekdays();
			for (int i = 0; i < 7; i++) {
				if ((mDays & (1 << i)) != 0) {
					ret.append(dayList[DAY_MAP[i]]);
					dayCount -= 1;
					if (dayCount > 0)
						ret.append(context.getText(R.string.day_concat));
				}
			}
			
			// When weekdays are set too, the specified-day names follow them after the day_concat
			// separator.
			if (p_alarm.onlyspecifieddays || p_alarm.onlyspecifieddays2 || p_alarm.onlyspecifieddays3 || 
					p_alarm.onlyspecifieddays4 || p_alarm.onlyspecifieddays5 || p_alarm.onlyspecifieddays6 || 
					p_alarm.onlyspecifieddays7 || p_alarm.onlyspecifieddays8) {
					
				buffer = getSpecifyName(context, 
						p_alarm.onlyspecifieddays, p_alarm.onlyspecifieddays2, p_alarm.onlyspecifieddays3,
						p_alarm.onlyspecifieddays4, p_alarm.onlyspecifieddays5, p_alarm.onlyspecifieddays6,
						p_alarm.onlyspecifieddays7, p_alarm.onlyspecifieddays8);

				ret.append(context.getText(R.string.day_concat) + buffer);
			}
			if (p_alarm.specifiedday || p_alarm.specifiedday2 || p_alarm.specifiedday3 || p_alarm.specifiedday4 || p_alarm.specifiedday5 || 
					p_alarm.specifiedday6 || p_alarm.specifiedday7 || p_alarm.specifiedday8 ) {
					
		            String except = getExceptName(context,
		            		p_alarm.specifiedday, p_alarm.specifiedday2, p_alarm.specifiedday3,
		            		p_alarm.specifiedday4, p_alarm.specifiedday5, p_alarm.specifiedday6,
		            		p_alarm.specifiedday7, p_alarm.specifiedday8);
		            			ret.append(System.getProperty("line.separator"));
	
		            	ret.append(except);
					}
			return ret.toString();
		}
		
	    /**
	     * If any selected slot has a stored name that differs from its default, lists the stored
	     * names of all selected slots joined by ", ". Otherwise lists the ordinal strings (first,
	     * second, ...) and appends specified_days once. Slot 1 uses spmname[0], slot 2 spmname[1],
	     * and slots 3 to 8 indices 3 to 8, since index 2 holds the combined name. Example: slots 1
	     * and 3 with default names give first + ", " + third + specified_days.
	     */
	    private String getSpecifyName(Context context, boolean first, boolean second, boolean third, boolean fourth, boolean fifth, boolean sixth, boolean seventh, boolean eighth) {
	    	CharSequence[] spmname = getSPNameCharSeq(context.getApplicationContext());
	    	String specify = "";
	    	//デフォルトのフレーズから変更されていたら、選択したフレーズ名を表示する
	    	if((first && !(spmname[0]).equals(context.getString(R.string.first_specified_days))) ||
	    			(second && !(spmname[1]).equals(context.getString(R.string.second_specified_days))) ||
	    			(third && !(spmname[3]).equals(context.getString(R.string.third_specified_days))) ||
	    			(fourth && !(spmname[4]).equals(context.getString(R.string.fourth_specified_days))) ||
	    			(fifth && !(spmname[5]).equals(context.getString(R.string.fifth_specified_days))) ||
	    			(sixth && !(spmname[6]).equals(context.getString(R.string.sixth_specified_days))) ||
	    			(seventh && !(spmname[7]).equals(context.getString(R.string.seventh_specified_days))) ||
	    			(eighth && !(spmname[8]).equals(context.getString(R.string.eighth_specified_days)))) {	    		
	    		// Each step appends a name only when its flag is set, adding ", " unless the text
	    		// is still empty.
	    		specify = first ? specify + spmname[0] : specify;
	    		specify = second ? ("".equals(specify) ? (specify + spmname[1]) : (specify + ", " + spmname[1])) : specify;
	    		specify = third ? ("".equals(specify) ? (specify + spmname[3]) : (specify + ", " + spmname[3])) : specify;
	    		specify = fourth ? ("".equals(specify) ? (specify + spmname[4]) : (specify + ", " + spmname[4])) : specify;
	    		specify = fifth ? ("".equals(specify) ? (specify + spmname[5]) : (specify + ", " + spmname[5])) : specify;
	    		specify = sixth ? ("".equals(specify) ? (specify + spmname[6]) : (specify + ", " + spmname[6])) : specify;
	    		specify = seventh ? ("".equals(specify) ? (specify + spmname[7]) : (specify + ", " + spmname[7])) : specify;
	    		specify = eighth ? ("".equals(specify) ? (specify + spmname[8]) : (specify + ", " + spmname[8])) : specify;
	    	} else {
	    		specify = first ? specify + context.getString(R.string.first) : specify;
	    		specify = second ? ("".equals(specify) ? (specify + context.getString(R.string.second)) : (specify + ", " + context.getString(R.string.second))) : specify;
	    		specify = third ? ("".equals(specify) ? (specify + context.getString(R.string.third)) : (specify + ", " + context.getString(R.string.third))) : specify;
	    		specify = fourth ? ("".equals(specify) ? (specify + context.getString(R.string.fourth)) : (specify + ", " + context.getString(R.string.fourth))) : specify;
	    		specify = fifth ? ("".equals(specify) ? (specify + context.getString(R.string.fifth)) : (specify + ", " + context.getString(R.string.fifth))) : specify;
	    		specify = sixth ? ("".equals(specify) ? (specify + context.getString(R.string.sixth)) : (specify + ", " + context.getString(R.string.sixth))) : specify;
	    		specify = seventh ? ("".equals(specify) ? (specify + context.getString(R.string.seventh)) : (specify + ", " + context.getString(R.string.seventh))) : specify;
	    		specify = eighth ? ("".equals(specify) ? (specify + context.getString(R.string.eighth)) : (specify + ", " + context.getString(R.string.eighth))) : specify;

				// The suffix is added only when at least one slot was selected, so no flags yield
				// "".
				specify = ("".equals(specify)) ? specify : specify + context.getString(R.string.specified_days);
	    	}
			
			return specify;
		}
	    
	    /**
	     * Builds the same name list as getSpecifyName, with the same index mapping, then wraps it
	     * in R.string.except.
	     */
	    private String getExceptName(Context context, boolean first, boolean second, boolean third, boolean fourth, boolean fifth, boolean sixth, boolean seventh, boolean eighth) {
	    	CharSequence[] spmname = getSPNameCharSeq(context.getApplicationContext());
	    	String specify = "";
	    	//デフォルトのフレーズから変更されていたら、選択したフレーズ名を表示する
	    	if((first && !(spmname[0]).equals(context.getString(R.string.first_specified_days))) ||
	    			(second && !(spmname[1]).equals(context.getString(R.string.second_specified_days))) ||
	    			(third && !(spmname[3]).equals(context.getString(R.string.third_specified_days))) ||
	    			(fourth && !(spmname[4]).equals(context.getString(R.string.fourth_specified_days))) ||
	    			(fifth && !(spmname[5]).equals(context.getString(R.string.fifth_specified_days))) ||
	    			(sixth && !(spmname[6]).equals(context.getString(R.string.sixth_specified_days))) ||
	    			(seventh && !(spmname[7]).equals(context.getString(R.string.seventh_specified_days))) ||
	    			(eighth && !(spmname[8]).equals(context.getString(R.string.eighth_specified_days)))) {	    		
	    		specify = first ? specify + spmname[0] : specify;
	    		specify = second ? ("".equals(specify) ? (specify + spmname[1]) : (specify + ", " + spmname[1])) : specify;
	    		specify = third ? ("".equals(specify) ? (specify + spmname[3]) : (specify + ", " + spmname[3])) : specify;
	    		specify = fourth ? ("".equals(specify) ? (specify + spmname[4]) : (specify + ", " + spmname[4])) : specify;
	    		specify = fifth ? ("".equals(specify) ? (specify + spmname[5]) : (specify + ", " + spmname[5])) : specify;
	    		specify = sixth ? ("".equals(specify) ? (specify + spmname[6]) : (specify + ", " + spmname[6])) : specify;
	    		specify = seventh ? ("".equals(specify) ? (specify + spmname[7]) : (specify + ", " + spmname[7])) : specify;
	    		specify = eighth ? ("".equals(specify) ? (specify + spmname[8]) : (specify + ", " + spmname[8])) : specify;
	    	} else {
		    	
	    		specify = first ? specify + context.getString(R.string.first) : specify;
	    		specify = second ? ("".equals(specify) ? (specify + context.getString(R.string.second)) : (specify + ", " + context.getString(R.string.second))) : specify;
	    		specify = third ? ("".equals(specify) ? (specify + context.getString(R.string.third)) : (specify + ", " + context.getString(R.string.third))) : specify;
	    		specify = fourth ? ("".equals(specify) ? (specify + context.getString(R.string.fourth)) : (specify + ", " + context.getString(R.string.fourth))) : specify;
	    		specify = fifth ? ("".equals(specify) ? (specify + context.getString(R.string.fifth)) : (specify + ", " + context.getString(R.string.fifth))) : specify;
	    		specify = sixth ? ("".equals(specify) ? (specify + context.getString(R.string.sixth)) : (specify + ", " + context.getString(R.string.sixth))) : specify;
	    		specify = seventh ? ("".equals(specify) ? (specify + context.getString(R.string.seventh)) : (specify + ", " + context.getString(R.string.seventh))) : specify;
	    		specify = eighth ? ("".equals(specify) ? (specify + context.getString(R.string.eighth)) : (specify + ", " + context.getString(R.string.eighth))) : specify;

				specify = ("".equals(specify)) ? specify : specify + context.getString(R.string.specified_days);
	    	}
			
			// Even with no flags set, an empty list is still passed into the except string.
			return context.getString(R.string.except, specify);
		}
	    
		private boolean isSet(int day) {
			// day is a bit index 0 to 6, with 0 being Monday.
			return ((1 << day) & mDays) > 0;
		}

		public void set(int day, boolean set) {

			// Sets or clears one day's bit, leaving the others unchanged.
			if (set) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public void set(DaysOfWeek dow) {
			// Copies the other mask's value; later changes to either object do not affect the
			// other.
			mDays = dow.mDays;
		}

		public void set(int days) {
			mDays = days;
		}
		
		public int getCoded() {
			return mDays;
		}

		// Returns days of week encoded in an array of booleans.
		public boolean[] getBooleanArray() {
			// Index 0 is Monday and index 6 Sunday, in the same bit order.
			boolean[] ret = new boolean[7];
			for (int i = 0; i < 7; i++) {
				ret[i] = isSet(i);
			}
			return ret;
		}

		public boolean isRepeatSet() {
			return mDays != 0;
		}

		/**
		 * returns number of days from today until next alarm
		 * 
		 * @param c
		 *            must be set to today
		 */
		public int getNextAlarm(Calendar c) {
			// -1 means no weekday repeat is set.
			if (mDays == 0) {
				return -1;
			}

			// Converts Calendar's Sunday=1 to Saturday=7 into the mask's Monday=0 order: Monday
			// gives (2 + 5) % 7 = 0 and Sunday (1 + 5) % 7 = 6.
			int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;

			int day = 0;
			int dayCount = 0;
			// Returns how many days ahead the first set day falls, counting today as 0: on a
			// Wednesday (index 2) with only Friday (bit 4) set, it returns 2.
			for (; dayCount < 7; dayCount++) {
				day = (today + dayCount) % 7;
				if (isSet(day)) {
					break;
				}
			}
			return dayCount;
		}
	}

	/**
	 * アラームボリュームクラス
	 */
	static final class AlarmVolume {

		private int mVolume;

		/**
		 * Holds the volume as given, with no range check.
		 */
		public AlarmVolume(int vol) {
			mVolume = vol;
		}

		public void set(AlarmVolume vol) {
			mVolume = vol.mVolume;
		}

		public void set(int vol) {
			mVolume = vol;
		}

		public int getVolume() {
			return mVolume;
		}

	}
    // アラームのグループ名をCharSequence型配列で取得
	public static CharSequence[] getGrourCharSeq(Context context) {

		// Returns six group names: entry 0 always comes from the resource array, and entries 1 to
		// 5 from "keygroupname1" to "keygroupname5", falling back to the matching array item, so
		// the array needs at least six items.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			Resources res = context.getResources();
	    	String[] gname = res.getStringArray(R.array.alarmgroup_entries);
	    
	    CharSequence[] grpname = {gname[0], pref.getString("keygroupname1", gname[1]), 
	    		pref.getString("keygroupname2", gname[2]), pref.getString("keygroupname3", gname[3]), pref.getString("keygroupname4", gname[4]), pref.getString("keygroupname5", gname[5])};
	    
	    return grpname;
	}
	
    // 指定日の名前をCharSequence型配列で取得（2番目は1番目と2番目の組み合わせ）
	public static CharSequence[] getSPNameCharSeq(Context context) {

		// Returns nine entries: stored names for slots 1 to 8 sit at indices 0, 1 and 3 to 8, read
		// from keys "keyspname0" to "keyspname7" with the default strings as fallback, and index 2
		// holds the combined name of slots 1 and 2.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

			final String spname1 = context.getString(R.string.first_specified_days);
			final String spname2 = context.getString(R.string.second_specified_days);
			final String spname3 = context.getString(R.string.third_specified_days);
			final String spname4 = context.getString(R.string.fourth_specified_days);
			final String spname5 = context.getString(R.string.fifth_specified_days);
			final String spname6 = context.getString(R.string.sixth_specified_days);
			final String spname7 = context.getString(R.string.seventh_specified_days);
			final String spname8 = context.getString(R.string.eighth_specified_days);
	    
			CharSequence[] spNames = new CharSequence[9];
			
			spNames[0] = pref.getString("keyspname0", spname1);
			spNames[1] = pref.getString("keyspname1", spname2);
			spNames[3] = pref.getString("keyspname2", spname3);
			spNames[4] = pref.getString("keyspname3", spname4);
			spNames[5] = pref.getString("keyspname4", spname5);
			spNames[6] = pref.getString("keyspname5", spname6);
			spNames[7] = pref.getString("keyspname6", spname7);
			spNames[8] = pref.getString("keyspname7", spname8);
		    
			// If slots 1 and 2 still have their default names, index 2 gets the combined resource
			// string; otherwise it is the two current names joined by ", ".
			if (spNames[0].equals(spname1) && spNames[1].equals(spname2))		    	
		    	spNames[2] = context.getString(R.string.first_and_second_specified_days);
			else
				spNames[2] = spNames[0] + ", " + spNames[1];
	    
	    return spNames;
	}
}
