/*
 * Computes when each stored alarm should next ring, registers that time with AlarmManager, and
 * keeps the ongoing status-bar notification and six home-screen widget classes showing the
 * earliest time. Alarm settings are read from default SharedPreferences under a key constant plus
 * an alarm id from 1 to 32, while the specified-day lists are keyed by a list prefix plus a
 * yyyy/M/d date. calculateAlarm derives a time, calculateNextAlert saves it, and
 * enableAlertDesableSnooze reads the saved value back and schedules it, so the save must come
 * first. Bulk operations loop over ids 1 to 32, commit one editor and finish with
 * checkAlarmsforStatusBarIcon. MediaStore helpers at the end resolve display names and pick a
 * random song from a playlist, artist, album or folder.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Calculates alarms and schedules them with AlarmManager.
 */
public class Alarms {
    public static final String ACTION_LAUNCH = "ACTION_LAUNCH";
    public static final String ACTION_LAUNCH_BLUE = "ACTION_LAUNCH_BLUE";
    public static final String ACTION_LAUNCH_BLUE_NEXT = "ACTION_LAUNCH_BLUE_NEXT";
    public static final String ACTION_LAUNCH_PINK_NEXT = "ACTION_LAUNCH_PINK_NEXT";
    public static final String ACTION_LAUNCH_PLANE_BLUE = "ACTION_LAUNCH_PLANE_BLUE";
    public static final String ACTION_LAUNCH_PLANE_MONO = "ACTION_LAUNCH_PLANE_MONO";
    public static final String ACTION_LAUNCH_PLANE_PINK = "ACTION_LAUNCH_PLANE_PINK";
    public static final String ACTION_LAUNCH_SIMPLE_GREEN = "ACTION_LAUNCH_SIMPLE_GREEN";
    public static final String ACTION_LAUNCH_SIMPLE_NONBACK = "ACTION_LAUNCH_SIMPLE_NONBACK";
    public static final String ACTION_LAUNCH_SIMPLE_RED = "ACTION_LAUNCH_SIMPLE_RED";

    public static final String ALARM_ID = "alarm_id";

    /**
     * Day-and-time patterns for formatDayAndTime: E is the short weekday name and aa the am/pm
     * marker; the caller prepends a day-and-month part chosen by locale.
     */
    private static final String DM12 = "E h:mm aa";
    private static final String DM24 = "E k:mm";

    /**
     * Time-only patterns picked by formatTime from the device 24-hour setting; M24 is
     * package-visible while M12 stays private.
     */
    static final String M24 = "k:mm";
    private static final String M12 = "h:mm aa";

    /**
     * Request codes 0 to 9 and 102 are all distinct, so a result handler can switch on them
     * without overlap; a new code has to avoid these values.
     */
    public static final int REQUEST_CODE_RINGTONE_PICKER = 0;

    public static final int REQUEST_CODE_MUSIC_PICKER = 1;
    public static final int REQUEST_CODE_PLAYLIST_PICKER = 2;
    public static final int REQUEST_CODE_ARTIST_PICKER = 3;
    public static final int REQUEST_CODE_ALBUM_PICKER = 4;
    public static final int REQUEST_CODE_FOLDER_PICKER = 5;
    public static final int REQUEST_CODE_ALL_SONGS = 6;
    public static final int REQUEST_CODE_MUSIC_ARTIST_PICKER = 7;
    public static final int REQUEST_CODE_MUSIC_ALBUM_PICKER = 8;
    public static final int REQUEST_CODE_MUSIC_FOLDER_PICKER = 9;
    public static final int REQUEST_CODE_MUSIC_PLAYLIST_PICKER = 102;

    /**
     * These are the reasons switched on in updateAlarm.
     */
    public static final int UPDATE_ALARM_FROM_STOPBUTTON = 0;
    /**
     * updateAlarm switches on these values; any other number matches no case, so the alarm is left
     * as it is and 0 is returned.
     */
    public static final int UPDATE_ALARM_FROM_APP_LAUNCH = 1;
    public static final int UPDATE_ALARM_FROM_BOOT = 2;

    /**
     * Notification channel id that createNotification registers on API 26 and newer for the
     * ongoing next-alarm notification.
     */
    public static final String NOTI_CODE = "NOTIFICATION";
    /**
     * Notification id of that ongoing notification. Per-alarm notifications are cancelled by their
     * alarm id, 1 to 32, so this value has to stay outside that range or cancelling an alarm would
     * remove the wrong notification.
     */
    public static final int ALARM_NOTI_ID = 100000;

    public static final String RUNNING_NOTI_CODE = "RUNNING_NOTIFICATION";

    public static final String SMARTWATCH_NOTI_CODE = "SMARTWATCH_NOTIFICATION";
    public static final int SMARTWATCH_NOTI_ID = 12467;

    public static final String ALARM_NOTI_CODE = "ALARM_NOTIFICATION";
    public static final int ALARM_LAUNCH_NOTI_ID = 10000000;

    public static final String TIMER_PAUSE_TIME = "timer_pause_time";
    public static final String TIMER_START_TIME = "timer_start_time";

    public static final String NEW_ALARM_INTENT_EXTRA = "newalarm";
    public static final String NEXT_ALARM_TIME_INTENT_EXTRA = "newalarmtime";
    public static final String NEXT_ALARM_ID_INTENT_EXTRA = "nextalarmid";
    public static final String NEXT_ALARM_NAME_INTENT_EXTRA = "nextalarmname";

    public static final String SKIP_ALARM = "skipalarm";
    public static final String GROUP_SWITCH_INTENT_EXTRA = "groupswitch";

    public static final int ALARM_TIMER_DURATION = 0;
    public static final int ALARM_TIMER_MEDIA_FINISH = 1;
    public static final int ALARM_TIMER_NEXT_SNOOZE = 2;
    public static final int ALARM_TIMER_NEXT_ALARM = 3;

    public static final int ALARM_TIMER_MEDIAFINISH_LAUNCH_NOTI_ID = 2000000;
    public static final int ALARM_TIMER_RECEIVER_LAUNCH_NOTI_ID = 1000000;

    public static final String ALARM_TIMER_ID_INTENT_EXTRA = "alarmtimerid";

    // extra for timer duration time.
    public static final String ADDITIONAL_TIME_DURATION_HOUR = "additional_timer_duration_time";
    public static final String ADDITIONAL_TIME_DURATION_MINUTES = "additional_timer_duration_minutes";
    public static final String ADDITIONAL_TIME_DURATION_SECONDS = "additional_timer_duration_seconds";

    public static final int ALARM_PERF_ID = 1;
    /**
     * Extra carrying the alarm id as a decimal string; enableAlertDesableSnooze puts it on both
     * the AlarmReceiver and the SkipAlarmReceiver intents.
     */
    public static final String ALARM_ID_INTENT_EXTRA = "alarmid";
    public static final String ALARM_PERF_ID_INTENT_EXTRA = "alarmprefid";

    public static final String ONE_TAP_TIMER_SET_TIME = "ONE_TAP_TIMER_SET_TIME";
    public static final String LAUNCH_QUICK_TIMER_BLUE = "LAUNCH_QUICK_TIMER_BLUE";
    public static final String LAUNCH_QUICK_TIMER_PINK = "LAUNCH_QUICK_TIMER_PINK";

    public static final String CALENDAR_START_DAY = "CALENDAR_START_DAY";
    public static final String CALENDAR_END_DAY = "CALENDAR_END_DAY";
    public static final String RESULT_CALENDAR_SPINNER = "RESULT_CALENDAR_SPINNER";
    public static final String RESULT_CALENDAR_DATA = "RESULT_CALENDAR_DATA";
    public static final String GET_CALENDAR_ID = "GET_CALENDAR_ID";
    public static final String CALENDAR_CURRENT_DAY = "CALENDAR_CURRENT_DAY";

    /**
     * startAllResetTimer reads this with a default of true, so automatic holiday loading stays on
     * until the key is stored as false.
     */
    public static final String GET_HOLIDAYS_AUTO = "get_holidays_auto";

    /**
     * One-shot markers: for the ones startAllResetTimer handles, it stores true before loading the
     * matching holiday set, so each set is requested at most once.
     */
    public static final String TWELVE_TO_THIRTEEN = "twelvetothirteen";
    public static final String FOURTEEN_HOLIDAYS = "fourteenholidays";
    public static final String FIFTEEN_HOLIDAYS = "fifteenholidays";
    public static final String SIXTEEN_HOLIDAYS = "sixteenholidays";
    public static final String SEVENTEEN_HOLIDAYS = "seventeenholidays";
    public static final String EIGHTEEN_HOLIDAYS = "eighteenholidays";
    public static final String NINETEEN_HOLIDAYS = "nineteenholidays";
    public static final String TWENTY_HOLIDAYS = "twentyholidays";
    public static final String TWENTYONE_HOLIDAYS = "twentyoneholidays";
    public static final String TWENTYTWO_HOLIDAYS = "twentytwoholidays";
    public static final String TWENTYTHREE_HOLIDAYS = "twentythreeholidays";
    public static final String TWENTYFOUR_HOLIDAYS = "twentyfourholidays";
    public static final String TWENTYFIVE_HOLIDAYS = "twentyfiveholidays";
    public static final String TWENTYSIX_HOLIDAYS = "twentysixholidays";
    public static final String TWENTYSEVEN_HOLIDAYS = "twentysevenholidays";

    public static final String CANCEL_SNOOZE = "cancel_snooze";
    public static final String ALARM_ALARM_INTENT_EXTRA = "alarmalarm";
    public static final String ALARM_FADEIN_INTENT_EXTRA = "alarmfadein";
    public static final String ALARM_MUSIC_INTENT_EXTRA = "alarmmusic";
    public static final String ALARM_MANNER_INTENT_EXTRA = "alarmmanner";
    public static final String ALARM_VOLUME_INTENT_EXTRA = "alarmvolume";
    public static final String ALARM_VIBE_INTENT_EXTRA = "alarmvibe";
    public static final String ALARM_SNOOZEINTER_INTENT_EXTRA = "alarmsnoozeinter";
    public static final String ALARM_SNOOZE_INTENT_EXTRA = "alarmsnooze";
    public static final String ALARM_STYPE_INTENT_EXTRA = "alarmstype";

    /**
     * Per-alarm keys get the alarm id appended, so ALARM_ENABLE_PREF_KEY + 5 gives keyenable5. A
     * missing enable key reads as false, which is why the disable methods remove the key instead
     * of writing false.
     */
    public static final String ALARM_ENABLE_PREF_KEY = "keyenable";
    public static final String ALARM_HOUR_PREF_KEY = "keyHour";
    public static final String ALARM_MINUTES_PREF_KEY = "keyMinutes";
    public static final String ALARM_ALARM_PREF_KEY = "keyalarm";
    public static final String ALARM_FADEIN_PREF_KEY = "keyfadein";
    public static final String ALARM_FADEIN_SPEED_PREF_KEY = "keyfadeinspeed";
    public static final String ALARM_MANNER_PREF_KEY = "keymanner";
    public static final String ALARM_SCREEN_LIGHT_PREF_KEY = "keyscreenlight";
    public static final String ALARM_SPEAKER_PREF_KEY = "keyspeaker";
    public static final String ALARM_NOTI_PREF_KEY = "keyalarmnoti";
    public static final String SMARTWATCH_NOTI_PREF_KEY = "keysmartwatchnoti";
    public static final String ALARM_PRIORITY_NOTI_KEY = "keyprioritynoti";

    public static final String ALARM_VIBRATE_PREF_KEY = "keyvibrate";
    public static final String ALARM_VOLUME_PREF_KEY = "keyVolume";
    public static final String ALARM_ALARM_SOUNDID_PREF_KEY = "keyalarmsoundid";
    public static final String ALARM_AUTOSTOPINFO_KEY = "keyalarmautostopinfo";

    public static final String ALARM_ORIENTAION_KEY = "keyalarmorientation";
    public static final String ALARM_ICON_PREF_KEY = "keyalarmicon";
    public static final String ALARM_BACKGROUND_PREF_KEY = "keybackground";
    public static final String ALARM_CUSTOM_BACKGROUND_PREF_KEY = "keycustombackground";
    public static final String ALARM_STOPBUTTON_PREF_KEY = "keystopbutton";
    public static final String ALARM_STOPBUTTONSIZE_PREF_KEY = "keystopbuttonsize";
    public static final String ALARM_STOPBUTTONCOLOR_PREF_KEY = "keystopbuttoncolor";
    public static final String ALARM_SNOOZEBUTTON_PREF_KEY = "keysnoozebutton";
    public static final String ALARM_SNOOZEBUTTONSIZE_PREF_KEY = "keysnoozebuttonsize";
    public static final String ALARM_SNOOZEBUTTONCOLOR_PREF_KEY = "keysnoozebuttoncolor";
    public static final String ALARM_SIDEKEY_PREF_KEY = "keysidekey";
    public static final String ALARM_BACKKEY_PREF_KEY = "keybackkey";
    public static final String ALARM_MENUKEY_PREF_KEY = "keymenukey";
    public static final String ALARM_TRANSMITTANCE_PREF_KEY = "keytransmittance";
    /**
     * Int repeat value per alarm; 0 means no weekday repetition, and with no other repeat rule set
     * checkandsetNextAlert and updateAlarm treat the alarm as one-shot.
     */
    public static final String ALARM_REPEAT_PREF_KEY = "keyRepeat";
    public static final String ALARM_LABEL_PREF_KEY = "keylabel";
    public static final String ALARM_VIBRATEMODE_PREF_KEY = "keyvibratemode";

    public static final String LOCK_SCREEN_DISP_PREF_KEY = "keylockscreendisp";
    public static final String ENABLE_LOGOUT_KEY = "keyenablelogout";
    public static final int WIDGET_SINGLE_PINK_INTENT_ID = 999999;
    public static final int WIDGET_SINGLE_BLUE_INTENT_ID = 999998;
    public static final int WIDGET_PINK_INTENT_ID = 999997;
    public static final int WIDGET_BLUE_INTENT_ID = 999996;
    public static final String WIDGET_BUTTON_INDEX_TIMER = "WIDGET_BUTTON_INDEX_TIMER";
    public static final String WIDGET_BUTTON_INDEX_PINK = "WIDGET_BUTTON_INDEX_PINK";
    public static final String WIDGET_BUTTON_INDEX_BLUE = "WIDGET_BUTTON_INDEX_BLUE";
    public static final String WIDGET_ICON_KEY = "keywidgeticon";
    public static final String WIDGET_BACKGROUND_KEY = "keywidgetbackground";
    public static final String WIDGET_TEXTCOLOR_KEY = "keywidgettextcolor";
    public static final String WIDGET_TEXTSIZE_KEY = "keywidgettextsize";
    public static final String WIDGET_DISP_CHANGE_KEY = "keywidgetdispchange";
    public static final String WIDGET_DISP_LABEL_KEY = "keywidgetdisplabel";

    public static final String SNOOZE_TIME_CHANGE = "keysnoozetimechange";
    public static final String SNOOZE_LAUNCH_TIMING = "keysnoozelaunchtiming";
    public static final String SNOOZE_ALARM_SOUND_PREF_KEY = "keysnoozealarmsound";
    public static final String SNOOZE_ALARM_SOUND_PREF_KEY1 = "keysnoozealarmsound1-";
    public static final String SNOOZE_ALARM_SOUND_PREF_KEY2 = "keysnoozealarmsound2-";
    public static final String SNOOZE_ALARM_SOUND_PREF_KEY3 = "keysnoozealarmsound3-";
    public static final String SNOOZE_ALARM_SOUNDID_PREF_KEY1 = "keyalarmsoundid1-";
    public static final String SNOOZE_ALARM_SOUNDID_PREF_KEY2 = "keyalarmsoundid2-";
    public static final String SNOOZE_ALARM_SOUNDID_PREF_KEY3 = "keyalarmsoundid3-";

    public static final String FIRST_ALARM_SET = "keyfirstalarmset";
    public static final String FIRST_LAUNCH = "keyfirstlaunch";

    /**
     * Epoch milliseconds at which the skip flag lapses, 0 when none is stored.
     * enableAlertDesableSnooze sets it to the occurrence being skipped and clears the flag once
     * that time has passed.
     */
    public static final String ALARM_SKIPTIME_PREF_KEY = "keySkipTime";

    public static final String QUICKTIMER_SORT_PREF_KEY = "keyquicktimersort";
    public static final String ALARM_LIST_SORT_KEY = "keyalarmlistsort";

    public static final String ALARM_ONLY_SPECIFIED_DAYS_KEY = "keyonlyspecifieddays";
    /**
     * The trailing dash keeps id-suffixed keys apart: without it ALARM_ONLY_SPECIFIED_DAYS_KEY +
     * 21 and ALARM_ONLY_SPECIFIED_DAYS2_KEY + 1 would both spell keyonlyspecifieddays21.
     */
    public static final String ALARM_ONLY_SPECIFIED_DAYS2_KEY = "keyonlyspecifieddays2-";
    public static final String ALARM_ONLY_SPECIFIED_DAYS3_KEY = "keyonlyspecifieddays3-";
    public static final String ALARM_ONLY_SPECIFIED_DAYS4_KEY = "keyonlyspecifieddays4-";
    public static final String ALARM_ONLY_SPECIFIED_DAYS5_KEY = "keyonlyspecifieddays5-";
    public static final String ALARM_ONLY_SPECIFIED_DAYS6_KEY = "keyonlyspecifieddays6-";
    public static final String ALARM_ONLY_SPECIFIED_DAYS7_KEY = "keyonlyspecifieddays7-";
    public static final String ALARM_ONLY_SPECIFIED_DAYS8_KEY = "keyonlyspecifieddays8-";
    /**
     * Every-N-days rule: the first key holds an anchor time in epoch milliseconds, 0 meaning the
     * rule is off, and the second the step in days that calculateAlarm adds until the date is no
     * longer in the past.
     */
    public static final String ALARM_EVERY_N_DAYS_PREF_KEY = "keyeveryNdays";
    public static final String ALARM_EVERY_N_DAYS_REPEAT_PREF_KEY = "keyeveryNdaysrepeat";
    public static final String ALARM_SPECIFY_DAY_KEY = "keyspecifyday";
    public static final String ALARM_SPECIFY_DAY_EVERYYEAR_KEY = "keyspecifyeveryyearday";
    /**
     * Day-of-month rule: 1 to 31 picks that day and passes over months too short for it, 32 picks
     * the last day of each month, and 0 turns the rule off.
     */
    public static final String ALARM_NTH_DAYS_EVERY_MONTH_PREF_KEY = "keyNthdaysrepeat";
    /**
     * Nth-weekday rule packed as tens * 10 + ones: the ones digit is the weekday, 0 for Sunday
     * through 6 for Saturday since it is used as Calendar.DAY_OF_WEEK minus 1, and the tens digit
     * is the week 1 to 5, or 6 for the last one. For example 23 means the second Wednesday.
     */
    public static final String ALARM_NTH_WEEKDAY_EVERY_MONTH_PREF_KEY = "keyNthweekdayrepeat";

    /**
     * Saved next trigger time in epoch milliseconds, 0 when none is saved; getNextTime,
     * updateAlarm and enableAlertDesableSnooze all read it.
     */
    public static final String ALARM_TIME_PREF_KEY = "keyTime";
    public static final String ALARM_SNOOZE_PREF_KEY = "keysnooze";
    public static final String ALARM_SNOOZETIMES_PREF_KEY = "keysnoozetimes";
    public static final String ALARM_SNOOZETIMES = "snoozetimes";
    /**
     * Per-alarm snooze state; while it is true for any enabled alarm checkAlarmsforStatusBarIcon
     * drops the ongoing notification, and updateAlarm's app-launch case does not reschedule that
     * alarm unless it was missed.
     */
    public static final String ALARM_SNOOZEFLAG_PREF_KEY = "keysnoozeflug";
    public static final String ALARM_LAUNCH_PREF_KEY = "keyalarmlaunch";
    public static final String ALARM_LAUNCH_PREF_KEY2 = "keyalarmlaunch2";

    public static final String ALARM_DURATION_PREF_KEY = "keyduration";
    public static final String ALARM_CUSTOM_DURATION_PREF_KEY = "keycustomduration";
    public static final String ALARM_SNOOZEINTER_PREF_KEY = "keysnoozeinter";
    public static final String ALARM_CUSTOM_SNOOZEINTER_PREF_KEY = "keycustomsnoozeinter";

    /**
     * Same dash rule as the only-specified-days keys: keySpecified + 21 and keySpecified2- + 1
     * stay different strings.
     */
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY = "keySpecified";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY2 = "keySpecified2-";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY3 = "keySpecified3-";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY4 = "keySpecified4-";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY5 = "keySpecified5-";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY6 = "keySpecified6-";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY7 = "keySpecified7-";
    public static final String ALARM_SPECIFIEDDAY_PREF_KEY8 = "keySpecified8-";
    public static final String ALARM_PREF_ID_KEY = "keyID";
    public static final String GROUP_NAME_KEY = "keygroupname";
    public static final String ALARM_GROUP_PREF_KEY = "keygroup";
    public static final String ALARM_DELETE_AFTER_DISMISS_PREF_KEY = "keyDeleteAfterDismiss";
    public static final String SP_NAME_KEY = "keyspname";
    public static final String SETTINGS_TEXTCOLOR_KEY = "keysettingstextcolor";
    public static final String CHOOSE_PLAYLIST_INTENT_EXTRA = "chooseplaylist";

    /**
     * Prefixes for the eight date lists: a date belongs to list n when the prefix plus that date
     * formatted as yyyy/M/d is stored as true. SPECIFIEDDAY + k for k from 2 to 8 spells the same
     * strings as SPECIFIEDDAY2 to SPECIFIEDDAY8, which startAllResetTimer relies on.
     */
    public static final String SPECIFIEDDAY = "SpecifiedDay";
    public static final String SPECIFIEDDAY2 = "SpecifiedDay2";
    public static final String SPECIFIEDDAY3 = "SpecifiedDay3";
    public static final String SPECIFIEDDAY4 = "SpecifiedDay4";
    public static final String SPECIFIEDDAY5 = "SpecifiedDay5";
    public static final String SPECIFIEDDAY6 = "SpecifiedDay6";
    public static final String SPECIFIEDDAY7 = "SpecifiedDay7";
    public static final String SPECIFIEDDAY8 = "SpecifiedDay8";
    /**
     * Name stored for a listed date under the same date suffix; startAllResetTimer moves or
     * deletes it together with the date.
     */
    public static final String SPECIFIEDDAYNAME = "SpecifiedDayName";
    public static final String SPECIFIEDDAYNAME2 = "SpecifiedDayName2";
    public static final String SPECIFIEDDAYNAME3 = "SpecifiedDayName3";
    public static final String SPECIFIEDDAYNAME4 = "SpecifiedDayName4";
    public static final String SPECIFIEDDAYNAME5 = "SpecifiedDayName5";
    public static final String SPECIFIEDDAYNAME6 = "SpecifiedDayName6";
    public static final String SPECIFIEDDAYNAME7 = "SpecifiedDayName7";
    public static final String SPECIFIEDDAYNAME8 = "SpecifiedDayName8";
    /**
     * Marks a listed date as yearly; startAllResetTimer moves such dates one year forward instead
     * of deleting them once they pass.
     */
    public static final String SPECIFIEDDAY_EVERYYEARS = "SpecifiedDayEveryYears";
    public static final String SPECIFIEDDAY_EVERYYEARS2 = "SpecifiedDayEveryYears2";
    public static final String SPECIFIEDDAY_EVERYYEARS3 = "SpecifiedDayEveryYears3";
    public static final String SPECIFIEDDAY_EVERYYEARS4 = "SpecifiedDayEveryYears4";
    public static final String SPECIFIEDDAY_EVERYYEARS5 = "SpecifiedDayEveryYears5";
    public static final String SPECIFIEDDAY_EVERYYEARS6 = "SpecifiedDayEveryYears6";
    public static final String SPECIFIEDDAY_EVERYYEARS7 = "SpecifiedDayEveryYears7";
    public static final String SPECIFIEDDAY_EVERYYEARS8 = "SpecifiedDayEveryYears8";
    public static final String SPECIFIEDDAY_INTENT_EXTRA = "specifiedday_intent_extra";

    public static final String ALARM_LAUNCHED_INTENT_EXTRA = "alarmlaunched";
    public static final String ALARM_LAUNCHED_IN_INTENT_EXTRA_ID = "0";
    public static final String TIMER_LAUNCHED_IN_INTENT_EXTRA_ID = "-1";
    public static final String ALARM_ONOFF_LOCK = "alarmonofflock";

    /**
     * Action and request code of the periodic reset broadcast that startAllResetTimer sends to
     * BootCompletedReceiver; reusing the same code replaces the earlier pending one instead of
     * adding another.
     */
    public static final String ALARM_RESET = "alarmreset";
    public static final int ALARM_RESET_INT = -1000;

    public static final int ALARM_MAX_VALUE = 10;
    public static final int ALARM_ADDED_MAX_VALUE = 20;
    public static final int ALARM_DEFAULT_VALUE = 10000;
    public static final int SNOOZE_DEFAULT_VALUE = 1000;

    public static final String CURRENT_VERSION_CODE = "current_version_code";

    /**
     * Builds a Calendar for today at the given hour and minute; only the time part reaches the
     * output, so the date and the seconds left from now make no difference.
     */
    static String formatTimeforTimeSetting(Context context, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);

        return formatTime(context, c);
    }

    /**
     * Returns an empty string for a null calendar, otherwise the h:mm aa or k:mm form depending on
     * the device 24-hour setting.
     */
    static String formatTime(Context context, Calendar c) {
        String skeleton;
        boolean b24 = get24HourMode(context);

        if(b24) {
            skeleton = M24;
        } else {
            skeleton = M12;
        }

        return (c == null) ? "" : (String)DateFormat.format(skeleton, c);
    }

    /**
     * Formats date, weekday and time for the toast text built in updateAllalarms; the date part
     * comes first as M/d for ja_JP, M. d. for ko_KR and d MMM elsewhere.
     */
    private static String formatDayAndTime(Context context, Calendar c) {
        String skeleton;
        boolean b24 = get24HourMode(context);

        if(b24) {
            skeleton = DM24;
        } else {
            skeleton = DM12;
        }

        // Locale.JAPAN.toString() is ja_JP, so only that language and country pair, possibly
        // followed by a variant, matches; a plain ja locale falls to the default branch.
        if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
            skeleton = "M/d " + skeleton;
        }else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
            skeleton = "M. d. " + skeleton;
        }else{
            skeleton = "d MMM " + skeleton;
        }

        // Long.MAX_VALUE is the no-alarm value getNextTime returns, so it and null both give an
        // empty string rather than a far-future date.
        return (c == null || c.getTimeInMillis() == Long.MAX_VALUE) ? "" : (String) DateFormat.format(skeleton, c);
    }

    /**
     * Time without the am/pm marker; createNotification appends formatTimeonlyampm directly after
     * it.
     */
    static String formatTimeonlytime(Context context, Calendar c) {
        String skeleton;
        boolean b24 = get24HourMode(context);

        if(b24) {
            skeleton = M24;
        } else {
            skeleton = "h:mm";
        }

        return (c == null) ? "" : (String)DateFormat.format(skeleton, c);
    }

    /**
     * The empty pattern in 24-hour mode formats to an empty string, so appending the result adds
     * nothing; in 12-hour mode it yields the am/pm marker.
     */
    static String formatTimeonlyampm(Context context, Calendar c) {
        String skeleton;
        boolean b24 = get24HourMode(context);

        if(b24) {
            skeleton = "";
        } else {
            skeleton = "aa";
        }

        return (c == null) ? "" : (String)DateFormat.format(skeleton, c);
    }

    /**
     * Reads the user's 24-hour preference through the platform, which falls back to the locale
     * default when the user has set none.
     */
    static boolean get24HourMode(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    /**
     * Flattens the Alarm's repeat settings into the long-form calculateAlarm and returns the
     * chosen time as epoch milliseconds.
     */
    static long calculateAlarm (Context context, Alarm alarm) {
        return calculateAlarm(
                context,
                alarm.skipalarm,
                alarm.hour,
                alarm.minutes,
                alarm.daysOfWeek,
                alarm.specifiedday,
                alarm.specifiedday2,
                alarm.specifiedday3,
                alarm.specifiedday4,
                alarm.specifiedday5,
                alarm.specifiedday6,
                alarm.specifiedday7,
                alarm.specifiedday8,
                alarm.specifyday,
                alarm.everyNdays,
                alarm.everyNdaysrepeat,
                alarm.nthdaysrepeat,
                alarm.nthweekdayrepeat,
                alarm.onlyspecifieddays,
                alarm.onlyspecifieddays2,
                alarm.onlyspecifieddays3,
                alarm.onlyspecifieddays4,
                alarm.onlyspecifieddays5,
                alarm.onlyspecifieddays6,
                alarm.onlyspecifieddays7,
                alarm.onlyspecifieddays8
                ).getTimeInMillis();
    }

    /**
     * Given an alarm in hours and minutes, return a time suitable for
     * setting in AlarmManager.
     */
    static Calendar calculateAlarm(
            Context context,
            boolean skipalarm,
            int hour,
            int minutes,
            Alarm.DaysOfWeek daysOfWeek,
            boolean specifiedday,
            boolean specifiedday2,
            boolean specifiedday3,
            boolean specifiedday4,
            boolean specifiedday5,
            boolean specifiedday6,
            boolean specifiedday7,
            boolean specifiedday8,
            long specifyday,
            long everyNdays,
            int everyNdaysrepeat,
            int nthdaysrepeat,
            int nthweekdayrepeat,
            boolean onlyspecifieddays,
            boolean onlyspecifieddays2,
            boolean onlyspecifieddays3,
            boolean onlyspecifieddays4,
            boolean onlyspecifieddays5,
            boolean onlyspecifieddays6,
            boolean onlyspecifieddays7,
            boolean onlyspecifieddays8
    ) {

        // Rules are tried in a fixed order and the first one set wins: a fixed date, every N days,
        // day n of the month, the month's last day, the nth weekday, and otherwise weekly days or
        // include-lists. The eight specifiedday flags exclude listed dates from every rule except
        // the fixed date, and skipalarm moves past one more qualifying occurrence in the repeating
        // rules.
        final Context mContext = context;
        // Start with now
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        // Only hour and minute are compared and an equal minute counts as passed: at 07:30:20 an
        // alarm for 7:30 goes to tomorrow instead of the current minute.
        int nowHour  = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        // If the time has already passed today
        if (hour < nowHour
                || hour == nowHour && minutes <= nowMinute) {
            // Set the alarm for the next day.
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Now set the time (maybe incrementing the day)
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minutes);
        // Seconds and milliseconds are zeroed so the trigger lands exactly on the minute boundary
        // and matches times saved earlier.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Fixed-date rule: the stored date is used with the alarm's hour and minute and returned
        // even when it lies in the past; neither the date lists nor skipalarm apply. Moving a
        // yearly date forward happens in checkandsetNextAlert and updateAlarm, not here.
        if(specifyday > 0) {
            c.setTimeInMillis(specifyday);

            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minutes);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c;
        }else if(everyNdays > 0){
            // Every-N-days rule: start from the stored anchor date at the alarm's time.
            c.setTimeInMillis(everyNdays);

            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minutes);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            Calendar nowcalendar = Calendar.getInstance();
            // Steps forward by the interval until the time is no longer before now;
            // everyNdaysrepeat has to be positive for this loop to advance. Example: anchor 10
            // days back, interval 3: four steps give -7, -4, -1 and finally 2 days ahead.
            while(c.getTimeInMillis()<nowcalendar.getTimeInMillis()){
                c.add(Calendar.DAY_OF_MONTH, everyNdaysrepeat);
            }
            // Same yyyy/M/d pattern the date lists are stored under, so the formatted string can
            // be appended to a list prefix as a lookup key.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
            String alarmdate = sdf.format(c.getTime());

            // Skip dates flagged in the enabled specified-day lists
            if(specifiedday
                    || specifiedday2
                    || specifiedday3
                    || specifiedday4
                    || specifiedday5
                    || specifiedday6
                    || specifiedday7
                    || specifiedday8){
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                // A listed date pushes the alarm a whole interval on, not one day, so the N-day
                // rhythm is kept; the loop ends at the first occurrence absent from every enabled
                // list.
                while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                        || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                        || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                        || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                        || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                        || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                        || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                        || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                ) {
                    c.add(Calendar.DAY_OF_MONTH, everyNdaysrepeat);
                    alarmdate = sdf.format(c.getTime());
                }
            }

            // Skip: move one interval past the chosen occurrence, then run the same list check, so
            // the result is the next unlisted occurrence after the skipped one.
            if(skipalarm){
                c.add(Calendar.DAY_OF_MONTH, everyNdaysrepeat);
                alarmdate = sdf.format(c.getTime());

                if(specifiedday
                        || specifiedday2
                        || specifiedday3
                        || specifiedday4
                        || specifiedday5
                        || specifiedday6
                        || specifiedday7
                        || specifiedday8){
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                            || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                            || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                            || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                            || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                            || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                            || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                            || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                    ) {
                        c.add(Calendar.DAY_OF_MONTH, everyNdaysrepeat);
                        alarmdate = sdf.format(c.getTime());
                    }
                }
            }

            return c;
        }else if(nthdaysrepeat > 0
                && nthdaysrepeat!= 32){
            // Day-of-month rule. c is already today or tomorrow at the alarm time, so a passed
            // time today shows up as a later day: n = 15, today the 15th after the alarm time, c
            // is the 16th and moves to next month.
            if(c.get(Calendar.DAY_OF_MONTH)>nthdaysrepeat){
                c.add(Calendar.MONTH, 1);
            }
            // Months shorter than n are passed over: n = 31 starting in a 30-day month moves on to
            // the next month that has 31 days.
            while (c.getActualMaximum(Calendar.DAY_OF_MONTH) < nthdaysrepeat) {//存在しない日の場合は除外
                c.add(Calendar.MONTH, 1);
            }
            // The day is set only after a long enough month is found; setting day 31 in a 30-day
            // month first would roll the lenient calendar into the following month.
            c.set(Calendar.DAY_OF_MONTH, nthdaysrepeat);

            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minutes);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
            String alarmdate = sdf.format(c.getTime());

            // Skip dates flagged in the enabled specified-day lists
            if(specifiedday
                    || specifiedday2
                    || specifiedday3
                    || specifiedday4
                    || specifiedday5
                    || specifiedday6
                    || specifiedday7
                    || specifiedday8){
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                        || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                        || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                        || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                        || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                        || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                        || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                        || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                ) {
                    // A listed date moves to the next month that has day n, with the same length
                    // check as above.
                    c.add(Calendar.MONTH, 1);
                    while (c.getActualMaximum(Calendar.DAY_OF_MONTH) < nthdaysrepeat) {//存在しない日の場合は除外
                        c.add(Calendar.MONTH, 1);
                    }
                    c.set(Calendar.DAY_OF_MONTH, nthdaysrepeat);

                    alarmdate = sdf.format(c.getTime());
                }
            }

            // Skip: the same month step as for a listed date, with the time set again, then the
            // list check repeats on the new date.
            if(skipalarm){
                c.add(Calendar.MONTH, 1);
                while (c.getActualMaximum(Calendar.DAY_OF_MONTH) < nthdaysrepeat) {//存在しない日の場合は除外
                    c.add(Calendar.MONTH, 1);
                }
                c.set(Calendar.DAY_OF_MONTH, nthdaysrepeat);

                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minutes);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);

                alarmdate = sdf.format(c.getTime());

                if(specifiedday
                        || specifiedday2
                        || specifiedday3
                        || specifiedday4
                        || specifiedday5
                        || specifiedday6
                        || specifiedday7
                        || specifiedday8){
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                            || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                            || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                            || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                            || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                            || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                            || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                            || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                    ) {
                        c.add(Calendar.MONTH, 1);
                        while (c.getActualMaximum(Calendar.DAY_OF_MONTH) < nthdaysrepeat) {//存在しない日の場合は除外
                            c.add(Calendar.MONTH, 1);
                        }
                        c.set(Calendar.DAY_OF_MONTH, nthdaysrepeat);

                        alarmdate = sdf.format(c.getTime());
                    }
                }
            }
            return c;
        }else if(nthdaysrepeat == 32){//末日の場合
            // Last-day rule (n = 32): day 1 of the following month minus one day gives the last
            // day of c's month. If today is the last day and the time has passed, c is already the
            // 1st of next month, so the result is the last day of that month.
            c.add(Calendar.MONTH, 1);
            c.set(Calendar.DAY_OF_MONTH, 1);

            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minutes);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            // Subtracting after the time is set keeps hour and minute; the result is today itself
            // when today is the last day and the time is still ahead.
            c.add(Calendar.DATE, -1);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
            String alarmdate = sdf.format(c.getTime());

            // Skip dates flagged in the enabled specified-day lists
            if(specifiedday
                    || specifiedday2
                    || specifiedday3
                    || specifiedday4
                    || specifiedday5
                    || specifiedday6
                    || specifiedday7
                    || specifiedday8){
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                        || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                        || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                        || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                        || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                        || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                        || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                        || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                ) {
                    // From a month's last day, two months on, day 1, then one day back gives the
                    // last day of the following month; setting day 1 after the add undoes any
                    // clamping of the day by the add.
                    c.add(Calendar.MONTH, 2);
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.add(Calendar.DATE, -1);

                    alarmdate = sdf.format(c.getTime());
                }
            }

            // Skip: the same two-month step moves to the last day of next month, then the list
            // check runs again on that date.
            if(skipalarm){
                c.add(Calendar.MONTH, 2);
                c.set(Calendar.DAY_OF_MONTH, 1);

                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minutes);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.DATE, -1);

                alarmdate = sdf.format(c.getTime());

                if(specifiedday
                        || specifiedday2
                        || specifiedday3
                        || specifiedday4
                        || specifiedday5
                        || specifiedday6
                        || specifiedday7
                        || specifiedday8){
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                            || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                            || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                            || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                            || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                            || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                            || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                            || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                    ) {
                        c.add(Calendar.MONTH, 2);
                        c.set(Calendar.DAY_OF_MONTH, 1);
                        c.add(Calendar.DATE, -1);

                        alarmdate = sdf.format(c.getTime());
                    }
                }
            }
            return c;
        }else if(nthweekdayrepeat>0){//第n曜日の場合
            // Nth-weekday rule. cal starts at now and serves only to test whether this month's
            // occurrence is already behind c.
            Calendar cal = Calendar.getInstance();
            // Decoding example: 32 gives repeatweek 2, Tuesday as DAY_OF_WEEK 3, and repeatweek3
            // 3, the third Tuesday; 61 gives Monday and 6, the last Monday.
            int repeatweek = nthweekdayrepeat%10;
            int repeatweek2 = nthweekdayrepeat-repeatweek;
            int repeatweek3 = repeatweek2/10;

            // cal is this month's target day, with week 5 standing in for "last". If it lies
            // before c's day, this month's occurrence is gone and c moves to next month. The month
            // test keeps c in place when the requested week does not exist and cal has rolled into
            // the following month (of the next year too: December rolls into January).
            cal.set(Calendar.DAY_OF_WEEK, repeatweek+1);
            cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, repeatweek3==6 ? 5 : repeatweek3);
            // Example: the third Tuesday falls on day 15. With c on day 20 the occurrence is gone
            // and c moves on a month; with c on day 10 it stays. If today is the 15th and the
            // alarm time has passed, c is the 16th, so it also moves.
            if(cal.get(Calendar.DAY_OF_MONTH)<c.get(Calendar.DAY_OF_MONTH) && cal.get(Calendar.YEAR)*12+cal.get(Calendar.MONTH)<=c.get(Calendar.YEAR)*12+c.get(Calendar.MONTH)) {//来月に設定
                c.add(Calendar.MONTH, 1);
            }

            // Last-weekday case: asking for the 5th such weekday in a month that has only four
            // rolls the lenient calendar into the next month, where it reads back as week 1; going
            // back 7 days then lands on the 4th, the last one.
            if(repeatweek3 == 6) {//末日の場合
                c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 5);
                if(c.get(Calendar.DAY_OF_WEEK_IN_MONTH)==1){//5がないとき
                    c.add(Calendar.DATE, -7);//再セット
                }
                // The last weekday can still lie before now, because cal was tested with week 5
                // and may have rolled into next month so c stayed put; a result before now moves
                // one month on and is computed again.
                Calendar nowcalendar = Calendar.getInstance();
                nowcalendar.setTimeInMillis(System.currentTimeMillis());

                if(c.getTimeInMillis()<nowcalendar.getTimeInMillis()){
                    c.add(Calendar.MONTH, 1);
                    c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                    c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 5);
                    if(c.get(Calendar.DAY_OF_WEEK_IN_MONTH)==1){//5がないとき
                        c.add(Calendar.DATE, -7);//再セット
                    }
                }
            }else {
                // Repeats until the month actually has the requested week. Weeks 1 to 4 match on
                // the first pass; a missing 5th week rolls into the next month, reads back as 1,
                // and the loop retries there. repeatweek3 must be 1 to 5 here, since any other
                // value never reads back equal.
                while (true) {//正常な日の場合
                    c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                    c.set(Calendar.DAY_OF_WEEK_IN_MONTH, repeatweek3);
                    if (c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == repeatweek3) {//来月に送るとき消費するループを避ける
                        break;
                    }
                }
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
            String alarmdate = sdf.format(c.getTime());

            // Skip dates flagged in the enabled specified-day lists
            if(specifiedday
                    || specifiedday2
                    || specifiedday3
                    || specifiedday4
                    || specifiedday5
                    || specifiedday6
                    || specifiedday7
                    || specifiedday8){
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                        || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                        || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                        || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                        || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                        || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                        || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                        || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                ) {
                    // A listed date moves to the same weekday rule in the next month, using the
                    // last-week or loop form chosen above.
                    c.add(Calendar.MONTH, 1);
                    if(repeatweek3 == 6) {//末日の場合
                        c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                        c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 5);
                        if(c.get(Calendar.DAY_OF_WEEK_IN_MONTH)==1){//5がないとき
                            c.add(Calendar.DATE, -7);//再セット
                        }
                    }else {//正常な日の場合
                        while (true) {
                            c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                            c.set(Calendar.DAY_OF_WEEK_IN_MONTH, repeatweek3);
                            if (c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == repeatweek3) {//来月に送るとき消費するループを避ける
                                break;
                            }
                        }
                    }

                    alarmdate = sdf.format(c.getTime());
                }
            }

            // Skip: one month on with the same weekday rule, then the list check repeats on the
            // new date.
            if(skipalarm){
                c.add(Calendar.MONTH, 1);
                if (repeatweek3 == 6) {//末日の場合
                    c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                    c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 5);
                    if(c.get(Calendar.DAY_OF_WEEK_IN_MONTH)==1){//5がないとき
                        c.add(Calendar.DATE, -7);//再セット
                    }
                } else {//正常な日の場合
                    while (true) {
                        c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                        c.set(Calendar.DAY_OF_WEEK_IN_MONTH, repeatweek3);
                        if (c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == repeatweek3) {//来月に送るとき消費するループを避ける
                            break;
                        }
                    }
                }

                alarmdate = sdf.format(c.getTime());

                if(specifiedday
                        || specifiedday2
                        || specifiedday3
                        || specifiedday4
                        || specifiedday5
                        || specifiedday6
                        || specifiedday7
                        || specifiedday8){
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                    while((specifiedday && preferences.getBoolean(SPECIFIEDDAY + alarmdate, false))
                            || (specifiedday2 && preferences.getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                            || (specifiedday3 && preferences.getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                            || (specifiedday4 && preferences.getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                            || (specifiedday5 && preferences.getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                            || (specifiedday6 && preferences.getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                            || (specifiedday7 && preferences.getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                            || (specifiedday8 && preferences.getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                    ) {
                        c.add(Calendar.MONTH, 1);
                        if (repeatweek3 == 6) {//末日の場合
                            c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                            c.set(Calendar.DAY_OF_WEEK_IN_MONTH, 5);
                            if(c.get(Calendar.DAY_OF_WEEK_IN_MONTH)==1){//5がないとき
                                c.add(Calendar.DATE, -7);//再セット
                            }
                        } else {//正常な日の場合
                            while (true) {
                                c.set(Calendar.DAY_OF_WEEK, repeatweek + 1);
                                c.set(Calendar.DAY_OF_WEEK_IN_MONTH, repeatweek3);
                                if (c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == repeatweek3) {//来月に送るとき消費するループを避ける
                                    break;
                                }
                            }
                        }

                        alarmdate = sdf.format(c.getTime());
                    }
                }
            }
            return c;
        }else {
            // Weekly or include-list rule; with neither set, the today-or-tomorrow time from the
            // start is returned as a one-shot time and skipalarm has no effect.
            Date date = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
            String alarmdate = sdf.format(date);

            // Bit set of chosen weekdays from Alarm.DaysOfWeek; 0 means no weekday is chosen.
            int coded = daysOfWeek.getCoded();
            // Do the test to see which day it should be
            if (coded > 0
                    || onlyspecifieddays
                    || onlyspecifieddays2
                    || onlyspecifieddays3
                    || onlyspecifieddays4
                    || onlyspecifieddays5
                    || onlyspecifieddays6
                    || onlyspecifieddays7
                    || onlyspecifieddays8
            ) {
                int addDays;
                // Scans day by day for at most 366 days. A day qualifies when weekdays are chosen
                // and getNextAlarm returns 0 for it, or it is in an enabled include-list, and in
                // addition it is in no enabled exclusion list. If nothing qualifies, c ends 366
                // days ahead.
                for (int i = 0; i < 366; i++) {//1年は一度通す
                    addDays = daysOfWeek.getNextAlarm(c);
                    // Include-list n and exclusion list n read the same key, so when one list is
                    // enabled for both roles its dates end up excluded: the exclusion test fails
                    // for exactly those dates.
                    if(((coded > 0 && addDays == 0)
                            || (onlyspecifieddays && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY + alarmdate, false))
                            || (onlyspecifieddays2 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                            || (onlyspecifieddays3 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                            || (onlyspecifieddays4 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                            || (onlyspecifieddays5 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                            || (onlyspecifieddays6 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                            || (onlyspecifieddays7 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                            || (onlyspecifieddays8 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY8 + alarmdate, false)))
                            && (!specifiedday || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY + alarmdate, false))
                            && (!specifiedday2 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                            && (!specifiedday3 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                            && (!specifiedday4 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                            && (!specifiedday5 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                            && (!specifiedday6 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                            && (!specifiedday7 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                            && (!specifiedday8 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY8 + alarmdate, false))
                    ){
                        break;
                    }
                    // Only the date advances; hour and minute stay as set at the start, and
                    // alarmdate is re-derived so the list lookups follow c.
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    date = c.getTime();
                    alarmdate = sdf.format(date);
                }

                // Skip: step one day past the found occurrence and scan again, so the result is
                // the next qualifying day after it.
                if(skipalarm){
                    c.add(Calendar.DAY_OF_YEAR, 1);
                    date = c.getTime();
                    alarmdate = sdf.format(date);
                    for (int i = 0; i < 366; i++) {//1年は一度通す
                        addDays = daysOfWeek.getNextAlarm(c);
                        if(((coded > 0 && addDays == 0)
                                || (onlyspecifieddays && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY + alarmdate, false))
                                || (onlyspecifieddays2 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                                || (onlyspecifieddays3 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                                || (onlyspecifieddays4 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                                || (onlyspecifieddays5 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                                || (onlyspecifieddays6 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                                || (onlyspecifieddays7 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                                || (onlyspecifieddays8 && PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY8 + alarmdate, false)))
                                    && (!specifiedday || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY + alarmdate, false))
                                    && (!specifiedday2 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY2 + alarmdate, false))
                                    && (!specifiedday3 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY3 + alarmdate, false))
                                    && (!specifiedday4 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY4 + alarmdate, false))
                                    && (!specifiedday5 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY5 + alarmdate, false))
                                    && (!specifiedday6 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY6 + alarmdate, false))
                                    && (!specifiedday7 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY7 + alarmdate, false))
                                    && (!specifiedday8 || !PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(SPECIFIEDDAY8 + alarmdate, false))) {
                            break;
                        }
                        c.add(Calendar.DAY_OF_YEAR, 1);
                        date = c.getTime();
                        alarmdate = sdf.format(date);
                    }
                }
            }
            return c;
        }
    }

    /**
     * Only the id is used; setNextAlert reloads every setting from preferences, so the Alarm's
     * fields must already be saved there.
     */
    public static void setAlarm(Context context, Alarm alarm) {
        setNextAlert(context, alarm.id);
    }

    /**
     * Schedules or cancels only; the stored enable flag is not written here.
     */
    public static void enableAlarm(Context context, int alarmid, boolean enabled) {
        if (enabled) {
            setNextAlert(context, alarmid);
        } else {
            disableAlert(context, alarmid);
        }
    }

    /**
     * Calculates and saves the next time of the alarm; returns null when there is none.
     */
    public static Alarm calculateNextAlert(Context context, int alarmid) {
        // Loads the alarm by id from preferences and computes its next time; once saved,
        // enableAlertDesableSnooze can read it back.
        Alarm alarm = new Alarm(context, String.valueOf(alarmid));
        alarm.time = calculateAlarm(context, alarm);
        // Long.MAX_VALUE is the no-time value; it is checked before saving so it never reaches
        // preferences from here.
        if (alarm.time < Long.MAX_VALUE) {
            alarm.saveTime(context, alarm.time, alarmid);
        } else {
            alarm = null;
        }
        return alarm;
    }

    /**
     * Schedules the next alert of the given alarm and refreshes the status bar and widgets.
     */
    public static void setNextAlert(Context context, int alarmid) {
        Alarm alarm;

        // Ids 11 and 12 are not recalculated: the time already saved for them is what
        // enableAlertDesableSnooze schedules.
        if(alarmid != 11 && alarmid != 12) {
            alarm = calculateNextAlert(context, alarmid);
        } else {
            alarm = new Alarm(context, String.valueOf(alarmid));
        }

        if (alarm!=null) {
            // Order: register the saved time, clear the snooze flag, then rebuild notification and
            // widgets from the stored state.
            enableAlertDesableSnooze(context, alarmid);
            alarm.enableSnoozeFlag(context, false, alarmid);
            checkAlarmsforStatusBarIcon(context);
        } else {
            // No time: cancel the broadcasts and notification and reset the saved time.
            disableAlert(context, alarmid);
        }
    }
    /**
     * Same steps as setNextAlert without the notification and widget refresh; updateAlarm uses it
     * so updateAllalarms can refresh once after its loop.
     */
    private static void setNextAlertNoCheckIcon(Context context, int alarmid) {
        Alarm alarm;

        if(alarmid != 11 && alarmid != 12) {
            alarm = calculateNextAlert(context, alarmid);
        } else {
            alarm = new Alarm(context, String.valueOf(alarmid));
        }

        if (alarm!=null) {
            enableAlertDesableSnooze(context, alarmid);
            alarm.enableSnoozeFlag(context, false, alarmid);
        } else {
            disableAlert(context, alarmid);
        }
    }

    /**
     * Schedules the saved alarm time, cancels its snooze and handles the skip timer.
     */
    private static void enableAlertDesableSnooze(Context context, int alarmid) {
        // Reads the time saved by calculateNextAlert or the bulk enable methods; 0 when none has
        // been saved.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long atTimePref = preferences.getLong(ALARM_TIME_PREF_KEY + alarmid, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context.getApplicationContext(), AlarmReceiver.class);
        intent.putExtra(ALARM_ID_INTENT_EXTRA, String.valueOf(alarmid));
        // Request code is the alarm id. PendingIntent matching ignores extras, so the extra-less
        // intents built in disableAlert and the bulk disable methods match this one and cancel it;
        // FLAG_UPDATE_CURRENT refreshes the id extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmid, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Snooze broadcasts use request code id + 1000; cancelling here drops any snooze still
        // pending when a regular time is scheduled.
        PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmid + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pendingSnoozeIntent);

        // setAlarmClock fires even while the device is idle and shows the time as the next alarm
        // clock; the same PendingIntent serves as the show intent, and an earlier alarm with this
        // PendingIntent is replaced.
        am.setAlarmClock(new AlarmManager.AlarmClockInfo(atTimePref, pendingIntent), pendingIntent);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each alarm's own notification uses the alarm id as its notification id.
        nMgr.cancel(alarmid);

        Calendar nextTime = Calendar.getInstance();
        nextTime.setTimeInMillis(atTimePref);

        // While the skip flag is on, a second broadcast to SkipAlarmReceiver is set for the time
        // the alarm would ring without the skip. Its component differs from AlarmReceiver, so
        // sharing request code alarmid does not make it match the main PendingIntent.
        boolean skipalarm = preferences.getBoolean(SKIP_ALARM + alarmid, false);

        if (skipalarm) {
            AlarmManager amskip = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentskip = new Intent(context.getApplicationContext(), SkipAlarmReceiver.class);
            intentskip.putExtra(ALARM_ID_INTENT_EXTRA, String.valueOf(alarmid));
            PendingIntent pendingIntentskip = PendingIntent.getBroadcast(context.getApplicationContext(), alarmid, intentskip, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            long skipTime = preferences.getLong(ALARM_SKIPTIME_PREF_KEY + alarmid, 0);

            // A stored skip time that has passed means the skipped occurrence is over, so the flag
            // is turned off instead of setting a new timer.
            if (skipTime != 0 && skipTime <= System.currentTimeMillis()) {
                Alarm.enableskipalarm(false, String.valueOf(alarmid), context);
            } else {
                Alarm alarm = new Alarm(context, String.valueOf(alarmid));
                // skipalarm is forced to false so the result is the occurrence being skipped; it
                // is stored and used as the timer time.
                Calendar calendar = calculateAlarm(context, false, alarm.hour, alarm.minutes, alarm.daysOfWeek, alarm.specifiedday, alarm.specifiedday2, alarm.specifiedday3, alarm.specifiedday4, alarm.specifiedday5, alarm.specifiedday6, alarm.specifiedday7, alarm.specifiedday8, alarm.specifyday, alarm.everyNdays, alarm.everyNdaysrepeat, alarm.nthdaysrepeat, alarm.nthweekdayrepeat, alarm.onlyspecifieddays, alarm.onlyspecifieddays2, alarm.onlyspecifieddays3, alarm.onlyspecifieddays4, alarm.onlyspecifieddays5, alarm.onlyspecifieddays6, alarm.onlyspecifieddays7, alarm.onlyspecifieddays8);

                skipTime = calendar.getTimeInMillis();
                SharedPreferences.Editor ed = preferences.edit();
                ed.putLong(ALARM_SKIPTIME_PREF_KEY + alarmid, skipTime);

                ed.commit();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                // Apps exempt from battery optimization use setExact; otherwise
                // setExactAndAllowWhileIdle lets the broadcast fire while the device is idle.
                if (pm.isIgnoringBatteryOptimizations(context.getPackageName())) amskip.setExact(AlarmManager.RTC_WAKEUP, skipTime, pendingIntentskip);
                else amskip.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, skipTime, pendingIntentskip);
            }
        }

        SdLog.put(context, nextTime.getTime().toString() + "\t" + "alarmID:" + alarmid);
    }


    /**
     * Disables alert in AlarmManger and StatusBar.
     */
    static void disableAlert(Context context, int alarmid) {
        // Cancels the main and snooze broadcasts, removes the alarm's notification, then clears
        // the snooze flag and resets the saved time through Alarm, so getNextTime no longer sees
        // the old time.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmid, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmid + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(pendingIntent);
        am.cancel(pendingSnoozeIntent);

        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(alarmid);

        Alarm mAlarm = new Alarm(context, String.valueOf(alarmid));
        mAlarm.enableSnoozeFlag(context, false, mAlarm.id);
        mAlarm.resetTime(context,alarmid);
        SdLog.put(context, "alarmID:" + mAlarm.id);
    }

    /**
     * Like disableAlert but leaves the main alarm broadcast in place; the id arrives as a string
     * and Integer.parseInt throws on anything that is not a number.
     */
    private static void disableSnooze(Context context, String alarmid) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int alarmintid = Integer.parseInt(alarmid);

        PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), alarmintid + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        am.cancel(pendingSnoozeIntent);
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(alarmintid);
        Alarm mAlarm = new Alarm(context, alarmid);
        mAlarm.enableSnoozeFlag(context, false, mAlarm.id);
        mAlarm.resetTime(context, mAlarm.id);
        SdLog.put(context, "alarmID:" + mAlarm.id);
    }

    // Cancels the pending alarm and snooze broadcasts of every enabled alarm.
    static void clearAlarmManager(Context context) {
        // Preferences are not written, so the alarms still count as enabled and a later scheduling
        // pass can restore their broadcasts.
        for (Integer i = 1; i <= 32; i++) {
            Alarm alarm = new Alarm(context, String.valueOf(i));
            if(alarm.prefEnabled) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(pendingIntent);
                am.cancel(pendingSnoozeIntent);
            }
        }
    }

    /**
     * Turns a non-repeating alarm off after it rang, otherwise schedules its next time.
     */
    public static void checkandsetNextAlert(Context context, String alarmid) {

        // One-shot test: no weekday repeat, no yearly date, no include-list, and no every-N-days,
        // day-of-month or nth-weekday rule. The same set of tests appears in updateAlarm's boot
        // case.
        Alarm alarm = new Alarm(context, alarmid);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        int repeatval = preferences.getInt(ALARM_REPEAT_PREF_KEY + alarmid, 0);

        if (repeatval == 0 && !alarm.specifyeveryyearday && !alarm.onlyspecifieddays && !alarm.onlyspecifieddays2 && !alarm.onlyspecifieddays3 && !alarm.onlyspecifieddays4 && !alarm.onlyspecifieddays5 && !alarm.onlyspecifieddays6 && !alarm.onlyspecifieddays7 && !alarm.onlyspecifieddays8 && alarm.everyNdays == 0 && alarm.nthdaysrepeat == 0 && alarm.nthweekdayrepeat == 0) {
            // One-shot path: Alarm.updateperf gets enabled false, the snooze is cancelled and the
            // time reset, status bar and widgets are refreshed, and last the alarm is deleted when
            // it is set to be deleted after dismissal.
            Alarm.updateperf(context, false, alarmid, true, PreferenceManager.getDefaultSharedPreferences(context));
            disableSnooze(context, alarmid);
            checkAlarmsforStatusBarIcon(context);

            if (alarm.deleteafterdismiss) {
                alarm.deleteAlarm(alarmid);
            }
        } else {
            // Yearly date: combine the stored date with the alarm's hour and minute; if that has
            // passed, the stored date plus one year is saved so calculateAlarm's fixed-date rule
            // finds a future date.
            if(alarm.specifyeveryyearday && alarm.specifyday != 0){
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(alarm.specifyday);
                // Missing hour or minute keys fall back to the current hour or minute.
                calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt(ALARM_HOUR_PREF_KEY + alarmid, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                calendar.set(Calendar.MINUTE, preferences.getInt(ALARM_MINUTES_PREF_KEY+alarmid, Calendar.getInstance().get(Calendar.MINUTE)));
                if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){//過ぎてる時の
                    // The year is added to the raw stored value rather than the hour-adjusted one;
                    // calculateAlarm sets hour and minute again anyway.
                    calendar.setTimeInMillis(alarm.specifyday);
                    calendar.add(Calendar.YEAR, 1);
                    //過去じゃなくなるようにする
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong(ALARM_SPECIFY_DAY_KEY+alarmid, calendar.getTimeInMillis());
                    editor.commit();
                }
            }
            // Repeating path: reschedule from the settings now stored.
            setAlarm(context, alarm);
        }
    }

    /**
     * Rebuilds the ongoing notification and pushes the earliest saved time to the six widget
     * classes. onflag becomes true when any alarm is enabled, snoozeflag when any enabled one is
     * snoozing.
     */
    static void checkAlarmsforStatusBarIcon(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean ico = preferences.getBoolean(ALARM_ICON_PREF_KEY, true);
        boolean noti = preferences.getBoolean(ALARM_NOTI_PREF_KEY, false);
        boolean lockdisp = preferences.getBoolean(LOCK_SCREEN_DISP_PREF_KEY, false);

        boolean onflag = false;

        boolean snoozeflag = false;
        for (Integer i = 1; i <= 32; i++) {
            Boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i.toString(), false);
            if(e){
                Boolean snooze = preferences.getBoolean(ALARM_SNOOZEFLAG_PREF_KEY + i.toString(), false);

                if(snooze){
                    onflag = true;
                    snoozeflag = true;
                }else{
                    onflag = true;
                }
            }
        }

        // Earliest saved time among enabled alarms with its id; with none enabled it is
        // Long.MAX_VALUE with id 0, and the label then comes from loading id 0.
        long nexttime[] = getNextTime(context, false);
        Long nextdate = nexttime[0];
        Alarm alarm = new Alarm(context,  String.valueOf(nexttime[1]));
        String nextalarmname = alarm.label;
        int alarmID = (int)nexttime[1];

        // The notification shows only when turned on in settings, at least one alarm is enabled
        // and none is snoozing; otherwise any shown one is removed.
        if (noti && onflag && !snoozeflag) {//ステータスバー
            createNotification(context, nextdate);
        } else {
            clearNotification(context);
        }

        // -1 is passed when there is no usable time: 0, negative, or the Long.MAX_VALUE no-alarm
        // value.
        long timerTriggerAt = -1L;
        if (nextdate > 0 && nextdate != Long.MAX_VALUE) {
            timerTriggerAt = nextdate.longValue();
        }
        RebootDpStore.saveFirstTriggerAt(context, timerTriggerAt, alarm);

        // Each widget receives an update broadcast through AlarmManager at time 0, and a trigger
        // time in the past fires at once. All six use request code 0 but target different classes,
        // so none replaces another, and FLAG_UPDATE_CURRENT puts the fresh extras on.
        Intent intentpink = new Intent(context.getApplicationContext(), NextAlarmPinkIconWidget.class);
        intentpink.putExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, nextdate);
        intentpink.putExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA, nextalarmname);
        intentpink.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntentpink = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentpink, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amWnetpink = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        amWnetpink.set(AlarmManager.RTC_WAKEUP, 0, pendingIntentpink);

        Intent intent = new Intent(context.getApplicationContext(), NextAlarmBlueIconWidget.class);
        intent.putExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, nextdate);
        intent.putExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA, nextalarmname);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amWnet = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        amWnet.set(AlarmManager.RTC_WAKEUP, 0, pendingIntent);

        Intent intentsingle = new Intent(context.getApplicationContext(), NextAlarmSingleWidget.class);
        intentsingle.putExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, nextdate);
        intentsingle.putExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA, nextalarmname);
        intentsingle.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntentsingle = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentsingle, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amWnetsingle = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        amWnetsingle.set(AlarmManager.RTC_WAKEUP, 0, pendingIntentsingle);

        Intent intentsinglepink = new Intent(context.getApplicationContext(), NextAlarmSinglePinkIconWidget.class);
        intentsinglepink.putExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, nextdate);
        intentsinglepink.putExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA, nextalarmname);
        intentsinglepink.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntentsinglepink = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentsinglepink, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amWnetsinglepink = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        amWnetsinglepink.set(AlarmManager.RTC_WAKEUP, 0, pendingIntentsinglepink);

        // This widget also receives the id of the alarm behind the earliest time.
        Intent intentskipdisable = new Intent(context.getApplicationContext(), NextAlarmSkipDisableWidget.class);
        intentskipdisable.putExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, nextdate);
        intentskipdisable.putExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA, nextalarmname);
        intentskipdisable.putExtra(Alarms.NEXT_ALARM_ID_INTENT_EXTRA, alarmID);
        intentskipdisable.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntentskipdisable = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentskipdisable, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amWnetskipdisable = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        amWnetskipdisable.set(AlarmManager.RTC_WAKEUP, 0, pendingIntentskipdisable);

        Intent intentonetaptimer = new Intent(context.getApplicationContext(), OneTapTimerWidget.class);
        intentonetaptimer.putExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, nextdate);
        intentonetaptimer.putExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA, nextalarmname);
        intentonetaptimer.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        PendingIntent pendingIntentonetaptimer = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intentonetaptimer, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager amWnetonetaptimer = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        amWnetonetaptimer.set(AlarmManager.RTC_WAKEUP, 0, pendingIntentonetaptimer);
    }

    /**
     * StatusBarに通知を作成
     */
    private static void createNotification(Context context, Long neartimemillis) {

        // On API 26 and newer the channel is created on every call; creating a channel with an
        // existing id does not duplicate it. It has low importance and shows no badge.
        final NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel =
                    new NotificationChannel(NOTI_CODE, context.getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);

            nMgr.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, NOTI_CODE);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        int ico = R.drawable.stat_notify_alarm;

        String description = context.getString(R.string.app_name);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(neartimemillis);

        String t1 = Alarms.formatTimeonlytime(context, calendar);
        String t2 = Alarms.formatTimeonlyampm(context, calendar);
        Date d = calendar.getTime();

        String date;

        // Date prefix by locale; the time and am/pm parts are appended directly, and the date
        // pattern already ends with a space.
        if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
            SimpleDateFormat sdfsimple = new SimpleDateFormat("M/d E ", Locale.getDefault());
            date = sdfsimple.format(d);
        }else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
            SimpleDateFormat sdfsimple = new SimpleDateFormat("M. d. E ", Locale.getDefault());
            date = sdfsimple.format(d);
        }else{
            SimpleDateFormat sdfsimple = new SimpleDateFormat("d MMM E ", Locale.getDefault());
            date = sdfsimple.format(d);
        }

        date = date+t1+t2;

        // The composed date is the format argument of the alarm_notify_text string resource.
        String body = context.getString(R.string.alarm_notify_text,date);

        Intent notificationIntent = new Intent(context.getApplicationContext(), SmartAlarmActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping opens SmartAlarmActivity; SINGLE_TOP reuses it when it is already on top.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(ico);
        builder.setContentTitle(description);
        builder.setContentText(body);
        // Marked ongoing; checkAlarmsforStatusBarIcon removes it through clearNotification by the
        // same ALARM_NOTI_ID once its conditions no longer hold.
        builder.setOngoing(true);
        Notification notification = builder.build();
        nMgr.notify(ALARM_NOTI_ID, notification);
    }

    /**
     * StatusBarから通知をクリア
     */
    private static void clearNotification(Context context) {
        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(ALARM_NOTI_ID);
    }

    /**
     * Runs updateAlarm for each enabled id and returns one line per missed alarm time for a toast;
     * at boot it also clears snooze flags left on disabled alarms. Notification and widgets are
     * refreshed once at the end.
     */
    public static String updateAllalarms (Context context, int updateid) {
        SdLog.put(context, "updateID:"+String.valueOf(updateid));

        String toastText = "";

        long times= 0;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        for (Integer i = 1; i <= 32; i++)
        {
            boolean enableAlarm = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);

            if(enableAlarm){
                times = updateAlarm(context, String.valueOf(i), updateid, preferences);

                // Only updateAlarm's app-launch case returns a nonzero value, the saved time of an
                // alarm missed by more than 10 s, so the text stays empty for the other reasons.
                if (times > 0)
                {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(times);
                    toastText += formatDayAndTime(context, c);
                    // Lines are joined with the platform line separator; the text ends with one
                    // after the last time.
                    toastText += System.getProperty("line.separator");
                }
            } else if(updateid == UPDATE_ALARM_FROM_BOOT) {//起動時
                // At boot, snooze flags left on disabled alarms are deleted and logged.
                Boolean snoozeflug = preferences.getBoolean(ALARM_SNOOZEFLAG_PREF_KEY + i, false);
                if(snoozeflug){
                    Alarm.deleteSnoozeFlag(context, i, preferences);
                    SdLog.put(context, "alarmID:"+i);
                }
            }
        }

        checkAlarmsforStatusBarIcon(context);
        return toastText;
    }

    public static Long updateAlarm (Context context, String alarmid, int updateid, SharedPreferences preferences) {
        SdLog.put(context, "alarmID:"+alarmid +"\tupdateID:"+String.valueOf(updateid));
        // Stays 0 unless the app-launch case finds a missed alarm.
        Long mTime = 0L;
        long currenttime = System.currentTimeMillis();
        // 0 when no time is saved; the windows below use 10000 ms, that is 10 s, around the saved
        // time.
        long alarmtime = preferences.getLong(ALARM_TIME_PREF_KEY+alarmid, 0);
        int repeatval = preferences.getInt(ALARM_REPEAT_PREF_KEY+alarmid, 0);
        boolean snoozeflag = preferences.getBoolean(ALARM_SNOOZEFLAG_PREF_KEY + alarmid, false);
        boolean onlyspecifyd = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS_KEY + alarmid, false);
        boolean onlyspecifyd2 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS2_KEY + alarmid, false);
        boolean onlyspecifyd3 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS3_KEY + alarmid, false);
        boolean onlyspecifyd4 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS4_KEY + alarmid, false);
        boolean onlyspecifyd5 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS5_KEY + alarmid, false);
        boolean onlyspecifyd6 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS6_KEY + alarmid, false);
        boolean onlyspecifyd7 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS7_KEY + alarmid, false);
        boolean onlyspecifyd8 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS8_KEY + alarmid, false);
        long everyNdays = preferences.getLong(ALARM_EVERY_N_DAYS_PREF_KEY + alarmid, 0);
        int nthdaysrepeat = preferences.getInt(ALARM_NTH_DAYS_EVERY_MONTH_PREF_KEY + alarmid, 0);
        int nthweekdayrepeat = preferences.getInt(ALARM_NTH_WEEKDAY_EVERY_MONTH_PREF_KEY + alarmid, 0);
        boolean specifyeveryyearday = preferences.getBoolean(ALARM_SPECIFY_DAY_EVERYYEAR_KEY + alarmid, false);
        // Settings are read once; specifydaytime may be rolled forward a year below, but only in
        // preferences, not in this local.
        long specifydaytime = preferences.getLong(ALARM_SPECIFY_DAY_KEY+alarmid, 0);//年に応じて更新は必要

        switch (updateid) {
            case UPDATE_ALARM_FROM_STOPBUTTON://停止ボタン
                // Stop button: acts only once the saved time has passed, so a press before the
                // alarm time changes nothing.
                if(alarmtime != 0 && alarmtime < currenttime)
                {

                    // Repeating alarm: roll the yearly date forward when it has passed, clear the
                    // skip flag and schedule the next time. One-shot alarm: cancel the snooze and
                    // pass enabled false to Alarm.updateperf.
                    if(repeatval > 0 || onlyspecifyd || onlyspecifyd2 || onlyspecifyd3 || onlyspecifyd4 || onlyspecifyd5 || onlyspecifyd6 || onlyspecifyd7 || onlyspecifyd8 || everyNdays > 0 || nthdaysrepeat > 0 || nthweekdayrepeat > 0 || specifyeveryyearday) {
                        if(specifyeveryyearday && specifydaytime != 0){
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(specifydaytime);
                            calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt(ALARM_HOUR_PREF_KEY + alarmid, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                            calendar.set(Calendar.MINUTE, preferences.getInt(ALARM_MINUTES_PREF_KEY+alarmid, Calendar.getInstance().get(Calendar.MINUTE)));
                            if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){//過ぎてる時の
                                calendar.setTimeInMillis(specifydaytime);
                                calendar.add(Calendar.YEAR, 1);
                                //過去じゃなくなるようにする
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putLong(ALARM_SPECIFY_DAY_KEY+alarmid, calendar.getTimeInMillis());
                                editor.commit();
                            }
                        }
                        Alarm.enableskipalarm(false, alarmid, context);
                        setNextAlertNoCheckIcon(context, Integer.parseInt(alarmid));
                    } else {
                        disableSnooze(context, alarmid);
                        Alarm.updateperf(context, false, alarmid, true, preferences);
                    }
                }
                break;
            case UPDATE_ALARM_FROM_APP_LAUNCH://アプリ起動時
                // The yearly date is rolled forward on every launch, before the missed-alarm test,
                // whether or not the alarm rang.
                if(specifyeveryyearday && specifydaytime != 0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(specifydaytime);
                    calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt(ALARM_HOUR_PREF_KEY + alarmid, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                    calendar.set(Calendar.MINUTE, preferences.getInt(ALARM_MINUTES_PREF_KEY+alarmid, Calendar.getInstance().get(Calendar.MINUTE)));
                    if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){//過ぎてる時の
                        calendar.setTimeInMillis(specifydaytime);
                        calendar.add(Calendar.YEAR, 1);
                        //過去じゃなくなるようにする
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putLong(ALARM_SPECIFY_DAY_KEY+alarmid, calendar.getTimeInMillis());
                        editor.commit();
                    }
                }
                // A saved time more than 10 s in the past is a missed alarm: its snooze flag is
                // cleared, it is rescheduled and its time returned. Otherwise, when not snoozing,
                // it is rescheduled if more than 10 s away in either direction, which includes
                // having no saved time. At 07:00:05 an alarm saved for 07:00:00 is left alone.
                if(alarmtime != 0 && ((alarmtime + 10000) < currenttime)){
                    Alarm.deleteSnoozeFlag(context, Integer.parseInt(alarmid), preferences);
                    setNextAlertNoCheckIcon(context, Integer.parseInt(alarmid));
                    mTime = alarmtime;
                }else if((currenttime >= (alarmtime + 10000) || currenttime <= (alarmtime - 10000)) && !snoozeflag){//snooze時は更新しない
                    setNextAlertNoCheckIcon(context, Integer.parseInt(alarmid));
                }
                break;
            case UPDATE_ALARM_FROM_BOOT://起動時
                // Boot: a one-shot alarm whose time passed more than 10 s ago gets its snooze flag
                // cleared and enabled false passed to Alarm.updateperf.
                if(alarmtime != 0 && currenttime > (alarmtime + 10000) && repeatval == 0 && !specifyeveryyearday && !onlyspecifyd && !onlyspecifyd2 && !onlyspecifyd3 && !onlyspecifyd4 && !onlyspecifyd5 && !onlyspecifyd6 && !onlyspecifyd7 && !onlyspecifyd8 && everyNdays == 0 && nthdaysrepeat == 0 && nthweekdayrepeat == 0) {
                    Alarm.deleteSnoozeFlag(context, Integer.parseInt(alarmid), preferences);
                    Alarm.updateperf(context, false, alarmid, true, preferences);
                } else if(alarmtime < currenttime || !snoozeflag) {
                    if(currenttime >= (alarmtime + 10000) || currenttime <= (alarmtime - 10000)) {
                        // The skip flag is cleared only when the saved time was missed by more
                        // than 10 s.
                        if(alarmtime != 0 && currenttime > (alarmtime + 10000)) {
                            Alarm.enableskipalarm(false, alarmid, context);
                        }
                        if(specifyeveryyearday && specifydaytime != 0){
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(specifydaytime);
                            calendar.set(Calendar.HOUR_OF_DAY, preferences.getInt(ALARM_HOUR_PREF_KEY + alarmid, Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                            calendar.set(Calendar.MINUTE, preferences.getInt(ALARM_MINUTES_PREF_KEY+alarmid, Calendar.getInstance().get(Calendar.MINUTE)));
                            if(calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){//過ぎてる時の
                                calendar.setTimeInMillis(specifydaytime);
                                calendar.add(Calendar.YEAR, 1);
                                //過去じゃなくなるようにする
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putLong(ALARM_SPECIFY_DAY_KEY+alarmid, calendar.getTimeInMillis());
                                editor.commit();
                            }
                        }
                        // The snooze flag is cleared before the next time is scheduled.
                        Alarm.deleteSnoozeFlag(context, Integer.parseInt(alarmid), preferences);
                        setNextAlertNoCheckIcon(context, Integer.parseInt(alarmid));
                    }
                }
                break;
        }
        return mTime ;
    }

    /**
     * Deletes every stored alarm that is disabled; an id counts as stored when its keyID entry is
     * non-empty, and enabled alarms are kept.
     */
    public static void deleteAllalarms(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        for (Integer i = 1; i <= 32; i++) {
            String id = preferences.getString(ALARM_PREF_ID_KEY + i, "");
            if(!"".equals(id)) {
                boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY+i, false);
                if(!e) {
                    deleteAlarm(context, String.valueOf(i));
                }
            }
        }
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * @param context application context
     *
     */
    public static void deleteAlarm(Context context, String id) {
        // Broadcasts and notification are cancelled first, then the stored alarm is removed
        // through Alarm.deleteAlarm.
        Alarm alarm = new Alarm(context);
        disableAlert(context, Integer.parseInt(id));
        alarm.deleteAlarm(id);
    }

    /**
     * disable all enabled alarm
     * @param context application context
     *
     */
    public static void desableAllalarms(Context context) {
        // Turns off every enabled alarm: the enable, snooze and time keys are removed through one
        // editor committed after the loop, while ids 11 and 12 are deleted outright through
        // deleteAlarm.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for (Integer i = 1; i <= 32; i++) {
            boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
            if(e) {
                editor.remove(ALARM_ENABLE_PREF_KEY + i);

                Alarm.enableskipalarm(false, String.valueOf(i), context);
                if(11 != i && 12 != i) {
                    AlarmManager alramoff = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Extra-less intents with request codes i and i + 1000 match the main and
                    // snooze broadcasts set in enableAlertDesableSnooze.
                    PendingIntent disablependingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    alramoff.cancel(disablependingIntent);
                    alramoff.cancel(pendingSnoozeIntent);
                    NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    nMgr.cancel(i);
                    editor.remove(ALARM_SNOOZEFLAG_PREF_KEY + i);
                    editor.remove(ALARM_SNOOZETIMES + i);
                    editor.remove(ALARM_TIME_PREF_KEY + i);
                } else {
                    deleteAlarm(context, String.valueOf(i));
                }
            }
        }
        // One commit writes all queued removals; checkAlarmsforStatusBarIcon runs after it so it
        // sees the alarms as off.
        editor.commit();
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * disable all enabled alarms which are not locked.
     * @param context application context
     *
     */
    public static void desableUnlockedAlarms(Context context) {
        // Same as desableAllalarms, but alarms whose ALARM_ONOFF_LOCK key is true stay on.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for (Integer i = 1; i <= 32; i++) {
            boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
            if(e) {
                boolean lock = preferences.getBoolean(ALARM_ONOFF_LOCK + i, false);
                if(!lock) {
                    editor.remove(ALARM_ENABLE_PREF_KEY + i);

                    Alarm.enableskipalarm(false, String.valueOf(i), context);
                    if(11 != i && 12 != i) {
                        AlarmManager alramoff = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        PendingIntent disablependingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        alramoff.cancel(disablependingIntent);
                        alramoff.cancel(pendingSnoozeIntent);
                        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancel(i);
                        editor.remove(ALARM_SNOOZEFLAG_PREF_KEY + i);
                        editor.remove(ALARM_SNOOZETIMES + i);
                        editor.remove(ALARM_TIME_PREF_KEY + i);
                    } else {
                        deleteAlarm(context, String.valueOf(i));
                    }
                }
            }
        }
        editor.commit();
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * enable all disabled alarm
     * @param context application context
     *
     */
    public static void enableAllAlarms(Context context) {
        // Turns on every stored, disabled alarm other than ids 11 and 12: clears skip and snooze
        // state, computes and saves its time and schedules it. The enable flags reach preferences
        // only with the commit after the loop.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for (Integer i = 1; i <= 32; i++) {
            if(11 != i && 12 != i) {
                String id = preferences.getString(ALARM_PREF_ID_KEY + i, "");
                if (!"".equals(id)) {
                    boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
                    if (!e) {
                        editor.putBoolean(ALARM_ENABLE_PREF_KEY + i, true);

                        Alarm.enableskipalarm(false, String.valueOf(i), context);
                        editor.remove(ALARM_SNOOZEFLAG_PREF_KEY + i);
                        editor.remove(ALARM_SNOOZETIMES + i);

                        Alarm alarm = new Alarm(context, String.valueOf(i));
                        // Long.MAX_VALUE would mean no time; then nothing is saved and
                        // enableAlertDesableSnooze schedules whatever time was stored before.
                        alarm.time = calculateAlarm(context, alarm);
                        if (alarm.time < Long.MAX_VALUE) {
                            alarm.saveTime(context, alarm.time, i);
                        }
                        enableAlertDesableSnooze(context, i);
                    }
                }
            }
        }
        // Commit before the refresh so checkAlarmsforStatusBarIcon counts the newly enabled
        // alarms.
        editor.commit();
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * disable all enabled alarms in the group
     * @param context application context
     * @param groupid group id
     *
     */
    public static void desableGroupAlarms(Context context, int groupid) {
        // Like desableAllalarms, limited to alarms whose group equals groupid; ids 11 and 12 are
        // left out entirely.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for (Integer i = 1; i <= 32; i++) {
            if(11 != i && 12 != i) {
                // Group ids are stored as strings defaulting to 0; a non-numeric value makes
                // Integer.parseInt throw.
                int group = Integer.parseInt(preferences.getString(ALARM_GROUP_PREF_KEY + i, "0"));
                if(groupid == group) {
                    boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
                    if (e) {
                        editor.remove(ALARM_ENABLE_PREF_KEY + i);

                        Alarm.enableskipalarm(false, String.valueOf(i), context);
                        AlarmManager alramoff = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        PendingIntent disablependingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        alramoff.cancel(disablependingIntent);
                        alramoff.cancel(pendingSnoozeIntent);
                        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancel(i);
                        editor.remove(ALARM_SNOOZEFLAG_PREF_KEY + i);
                        editor.remove(ALARM_SNOOZETIMES + i);
                        editor.remove(ALARM_TIME_PREF_KEY + i);
                    }
                }
            }
        }
        editor.commit();
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * enable all disabled alarms in the group
     * @param context application context
     *
     */
    public static void enableGroupAlarms(Context context, int groupid) {
        // Like enableAllAlarms, limited to disabled alarms in the given group; unlike it, no
        // stored keyID entry is required here.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for (Integer i = 1; i <= 32; i++) {
            if(11 != i && 12 != i) {
                int group = Integer.parseInt(preferences.getString(ALARM_GROUP_PREF_KEY + i, "0"));
                if(groupid == group) {
                    boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
                    if (!e) {
                        editor.putBoolean(ALARM_ENABLE_PREF_KEY + i, true);

                        Alarm.enableskipalarm(false, String.valueOf(i), context);
                        editor.remove(ALARM_SNOOZEFLAG_PREF_KEY + i);
                        editor.remove(ALARM_SNOOZETIMES + i);

                        Alarm alarm = new Alarm(context, String.valueOf(i));
                        alarm.time = calculateAlarm(context, alarm);
                        if (alarm.time < Long.MAX_VALUE) {
                            alarm.saveTime(context, alarm.time, i);
                        }
                        enableAlertDesableSnooze(context, i);
                    }
                }
            }
        }
        editor.commit();
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * set or clear the skip flag of the enabled repeating alarms in the group
     * @param context application context
     * @param groupid group id
     *
     */
    public static void enableskipGroupAlarms(Boolean skipalarm, Context context, int groupid) {
        // Sets or clears the skip flag only on alarms in the group that repeat, are enabled and
        // are not snoozing, then reschedules each with setNextAlert so the new flag takes effect
        // at once.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        for (Integer i = 1; i <= 32; i++) {
            if(11 != i && 12 != i) {
                int group = Integer.parseInt(preferences.getString(ALARM_GROUP_PREF_KEY + i, "0"));
                if(groupid == group) {
                    int repeatval = preferences.getInt(ALARM_REPEAT_PREF_KEY + i, 0);
                    boolean onlyspecifyd = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS_KEY + i, false);
                    boolean onlyspecifyd2 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS2_KEY + i, false);
                    boolean onlyspecifyd3 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS3_KEY + i, false);
                    boolean onlyspecifyd4 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS4_KEY + i, false);
                    boolean onlyspecifyd5 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS5_KEY + i, false);
                    boolean onlyspecifyd6 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS6_KEY + i, false);
                    boolean onlyspecifyd7 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS7_KEY + i, false);
                    boolean onlyspecifyd8 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS8_KEY + i, false);
                    long everyNdays = preferences.getLong(ALARM_EVERY_N_DAYS_PREF_KEY + i, 0);
                    // Read as int and widened to long for the comparisons below.
                    long nthdaysrepeat = preferences.getInt(ALARM_NTH_DAYS_EVERY_MONTH_PREF_KEY + i, 0);
                    long nthweekdayrepeat = preferences.getInt(ALARM_NTH_WEEKDAY_EVERY_MONTH_PREF_KEY + i, 0);
                    boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
                    boolean snoozeflag = preferences.getBoolean(ALARM_SNOOZEFLAG_PREF_KEY+i, false);

                    if ((repeatval > 0 || onlyspecifyd || onlyspecifyd2 || onlyspecifyd3 || onlyspecifyd4 || onlyspecifyd5 || onlyspecifyd6 || onlyspecifyd7 || onlyspecifyd8 || everyNdays > 0 || nthdaysrepeat > 0 || nthweekdayrepeat > 0) && e && !snoozeflag) {//繰り返し設定がある場合のみ
                        Alarm.enableskipalarm(skipalarm, String.valueOf(i), context);

                        // setNextAlert also refreshes the status bar for each alarm; the call
                        // after the loop refreshes once more.
                        setNextAlert(context, i);
                    }
                }
            }
        }
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * skip repeating alarms due at or before the given time today and disable the other ones
     * @param context application context
     * @param hour hour
     * @param minute minute
     *
     */
    public static void enableskipTimeDesignationAlarms(Context context, int hour, int minute) {
        // The saved time is compared with today at the given hour and minute, so times on earlier
        // days count too; alarms due later, disabled ones and snoozing ones are untouched.
        // Example: with 9:00 given, an alarm saved for today 8:00 is affected and one saved for
        // tomorrow 8:00 is not.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();

        for (Integer i = 1; i <= 32; i++) {
            Calendar alarmCal = Calendar.getInstance();
            // A missing saved time reads 0, the epoch, which counts as before the given time, but
            // such an alarm changes only when enabled.
            alarmCal.setTimeInMillis(preferences.getLong(ALARM_TIME_PREF_KEY + i, 0));

            Calendar userCal = Calendar.getInstance();
            userCal.setTimeInMillis(System.currentTimeMillis());
            userCal.set(Calendar.HOUR_OF_DAY, hour);
            userCal.set(Calendar.MINUTE, minute);
            userCal.set(Calendar.SECOND, 0);
            userCal.set(Calendar.MILLISECOND, 0);

            if(alarmCal.getTimeInMillis()<=userCal.getTimeInMillis()) {
                int repeatval = preferences.getInt(ALARM_REPEAT_PREF_KEY + i, 0);
                boolean onlyspecifyd = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS_KEY + i, false);
                boolean onlyspecifyd2 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS2_KEY + i, false);
                boolean onlyspecifyd3 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS3_KEY + i, false);
                boolean onlyspecifyd4 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS4_KEY + i, false);
                boolean onlyspecifyd5 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS5_KEY + i, false);
                boolean onlyspecifyd6 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS6_KEY + i, false);
                boolean onlyspecifyd7 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS7_KEY + i, false);
                boolean onlyspecifyd8 = preferences.getBoolean(ALARM_ONLY_SPECIFIED_DAYS8_KEY + i, false);
                long everyNdays = preferences.getLong(ALARM_EVERY_N_DAYS_PREF_KEY + i, 0);
                long nthdaysrepeat = preferences.getInt(ALARM_NTH_DAYS_EVERY_MONTH_PREF_KEY + i, 0);
                long nthweekdayrepeat = preferences.getInt(ALARM_NTH_WEEKDAY_EVERY_MONTH_PREF_KEY + i, 0);
                boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i, false);
                boolean snoozeflag = preferences.getBoolean(ALARM_SNOOZEFLAG_PREF_KEY+i, false);

                if ((repeatval > 0 || onlyspecifyd || onlyspecifyd2 || onlyspecifyd3 || onlyspecifyd4 || onlyspecifyd5 || onlyspecifyd6 || onlyspecifyd7 || onlyspecifyd8 || everyNdays > 0 || nthdaysrepeat > 0 || nthweekdayrepeat > 0) && e && !snoozeflag) {//繰り返し設定がある場合のみ
                    Alarm.enableskipalarm(true, String.valueOf(i), context);

                    setNextAlert(context, i);
                } else if(e && !snoozeflag) {//繰り返しじゃないものは削除する
                    editor.remove(ALARM_ENABLE_PREF_KEY + i);

                    Alarm.enableskipalarm(false, String.valueOf(i), context);
                    if (11 != i && 12 != i) {
                        AlarmManager alramoff = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        PendingIntent disablependingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        PendingIntent pendingSnoozeIntent = PendingIntent.getBroadcast(context.getApplicationContext(), i + 1000, new Intent(context.getApplicationContext(), AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        alramoff.cancel(disablependingIntent);
                        alramoff.cancel(pendingSnoozeIntent);
                        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancel(i);
                        editor.remove(ALARM_SNOOZEFLAG_PREF_KEY + i);
                        editor.remove(ALARM_SNOOZETIMES + i);
                        editor.remove(ALARM_TIME_PREF_KEY + i);
                    } else {
                        deleteAlarm(context, String.valueOf(i));
                    }
                }
            }
        }
        editor.commit();
        checkAlarmsforStatusBarIcon(context);
    }

    /**
     * startAllResetTimer
     * @param context application context
     *
     */
    public static void startAllResetTimer(Context context) {
        // Schedules the reset broadcast to BootCompletedReceiver three hours ahead, loads each
        // holiday set once when automatic loading is on, and tidies the date lists over the past
        // 14 days.
        AlarmManager builam = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent boot = new Intent(context.getApplicationContext(), BootCompletedReceiver.class);
        boot.setAction(Alarms.ALARM_RESET);
        // Same request code and intent on every call, so scheduling replaces the pending reset
        // rather than adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), Alarms.ALARM_RESET_INT, boot, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar curcal = Calendar.getInstance();
        curcal.setTimeInMillis(System.currentTimeMillis());
        // Adding 3 to HOUR_OF_DAY moves the time 3 hours on, carrying into the next day when
        // needed.
        curcal.add(Calendar.HOUR_OF_DAY, 3);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm.isIgnoringBatteryOptimizations(context.getPackageName())) builam.setExact(AlarmManager.RTC_WAKEUP, curcal.getTimeInMillis(), pi);
        else builam.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, curcal.getTimeInMillis(), pi);

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The marker is committed before loading, so each set is requested once even if loading
        // fails; only ja_JP, en_US and ko_KR locales load anything, and other locales still get
        // the marker.
        if(!preferences.getBoolean(Alarms.TWENTYFIVE_HOLIDAYS, false) && preferences.getBoolean(Alarms.GET_HOLIDAYS_AUTO, true)) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(Alarms.TWENTYFIVE_HOLIDAYS, true);
            editor.commit();

            if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
                SetHolidays.setTwentyfiveHolidaysJP(context, "");
            }else if(Locale.getDefault().toString().contains(Locale.US.toString())){
                SetHolidays.setTwentyfiveHolidaysUS(context, "");
            }else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
                SetHolidays.setTwentyfiveHolidaysKO(context, "");
            }
        }

        if(!preferences.getBoolean(Alarms.TWENTYSIX_HOLIDAYS, false) && preferences.getBoolean(Alarms.GET_HOLIDAYS_AUTO, true)) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(Alarms.TWENTYSIX_HOLIDAYS, true);
            editor.commit();

            if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
                SetHolidays.setTwentysixHolidaysJP(context, "");
            }else if(Locale.getDefault().toString().contains(Locale.US.toString())){
                SetHolidays.setTwentysixHolidaysUS(context, "");
            }else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
                SetHolidays.setTwentysixHolidaysKO(context, "");
            }
        }

        if(!preferences.getBoolean(Alarms.TWENTYSEVEN_HOLIDAYS, false) && preferences.getBoolean(Alarms.GET_HOLIDAYS_AUTO, true)) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(Alarms.TWENTYSEVEN_HOLIDAYS, true);
            editor.commit();

            if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
                SetHolidays.setTwentysevenHolidaysJP(context, "");
            }else if(Locale.getDefault().toString().contains(Locale.US.toString())){
                SetHolidays.setTwentysevenHolidaysUS(context, "");
            }else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
                SetHolidays.setTwentysevenHolidaysKO(context, "");
            }
        }

        // k = 1 uses the bare prefixes; for k from 2 to 8, prefix + k spells the same strings as
        // SPECIFIEDDAY2 to SPECIFIEDDAY8, so all eight lists are visited.
        for(Integer k=1; k <= 8; k++) {
            if(k==1) {
                // Looks only at the 14 days before today; dates further back are not touched.
                for (Integer i = 1; i <= 14; i++) {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    mCalendar.add(Calendar.DATE, -i);
                    Date beforedate = mCalendar.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
                    String alarmdate = sdf.format(beforedate);
                    // Yearly dates move to the same day one year later, keeping their name; other
                    // listed dates in the window are deleted.
                    if(preferences.getBoolean(SPECIFIEDDAY_EVERYYEARS + alarmdate, false)){//毎年鳴るやつを延長させる
                        String datename = preferences.getString(SPECIFIEDDAYNAME + alarmdate, "");

                        // mCalendar is still i days back, so adding a year gives that day next
                        // year.
                        mCalendar.add(Calendar.YEAR, 1);
                        Date newdate = mCalendar.getTime();
                        SimpleDateFormat sdfnew = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
                        String newalarmdate = sdfnew.format(newdate);

                        final SharedPreferences.Editor editor = preferences.edit();
                        editor.remove(SPECIFIEDDAYNAME + alarmdate);
                        editor.remove(SPECIFIEDDAY + alarmdate);
                        editor.remove(SPECIFIEDDAY_EVERYYEARS + alarmdate);
                        editor.putString(SPECIFIEDDAYNAME + newalarmdate, datename);
                        editor.putBoolean(SPECIFIEDDAY + newalarmdate, true);
                        editor.putBoolean(SPECIFIEDDAY_EVERYYEARS + newalarmdate, true);
                        editor.commit();
                    }else{//過ぎたものを削除
                        if(preferences.getBoolean(SPECIFIEDDAY + alarmdate, false)) {
                            final SharedPreferences.Editor editor = preferences.edit();
                            editor.remove(SPECIFIEDDAYNAME + alarmdate);
                            editor.remove(SPECIFIEDDAY + alarmdate);
                            editor.commit();
                        }
                    }
                }
            }else{
                for (Integer i = 1; i <= 14; i++) {
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(System.currentTimeMillis());
                    mCalendar.add(Calendar.DATE, -i);
                    Date beforedate = mCalendar.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
                    String alarmdate = sdf.format(beforedate);
                    if(preferences.getBoolean(SPECIFIEDDAY_EVERYYEARS + k + alarmdate, false)){//毎年鳴るやつを延長させる
                        String datename = preferences.getString(SPECIFIEDDAYNAME + k + alarmdate, "");

                        mCalendar.add(Calendar.YEAR, 1);
                        Date newdate = mCalendar.getTime();
                        SimpleDateFormat sdfnew = new SimpleDateFormat("yyyy/M/d", Locale.getDefault());
                        String newalarmdate = sdfnew.format(newdate);

                        final SharedPreferences.Editor editor = preferences.edit();
                        // The old keys are removed and the new ones written in a single commit.
                        editor.remove(SPECIFIEDDAYNAME + k + alarmdate);
                        editor.remove(SPECIFIEDDAY + k + alarmdate);
                        editor.remove(SPECIFIEDDAY_EVERYYEARS + k + alarmdate);
                        editor.putString(SPECIFIEDDAYNAME + k + newalarmdate, datename);
                        editor.putBoolean(SPECIFIEDDAY + k + newalarmdate, true);
                        editor.putBoolean(SPECIFIEDDAY_EVERYYEARS + k + newalarmdate, true);
                        editor.commit();
                    }else{//過ぎたものを削除
                        if(preferences.getBoolean(SPECIFIEDDAY + k + alarmdate, false)) {
                            final SharedPreferences.Editor editor = preferences.edit();
                            editor.remove(SPECIFIEDDAYNAME + k + alarmdate);
                            editor.remove(SPECIFIEDDAY + k + alarmdate);
                            editor.commit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers or cancels an alarm clock entry whose PendingIntent broadcasts the ALARM_CHANGED
     * action; the same request code and intent let the disable branch cancel what the enable
     * branch set.
     */
    public static void setStatusBarIcon(Context context, boolean enabled, Long timeInMillis) {
        final Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent nextalarmpendingIntent = PendingIntent.getBroadcast(context, 0, alarmChanged, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if(enabled) {
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, nextalarmpendingIntent), nextalarmpendingIntent);
        } else {
            am.cancel(nextalarmpendingIntent);
        }
    }

    // Returns the earliest saved alarm time and its alarm id; with futureOnly only times more
    // than 6 seconds ahead count and the id is left at 0.
    static long[] getNextTime(Context context, boolean futureOnly) {

        // Without futureOnly the earliest saved time among enabled alarms wins even if already
        // past, and an enabled alarm with no saved time reads 0 and wins. Ties keep the lower id
        // because the comparison is strict.
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        Long earliestTime = Long.MAX_VALUE;
        Integer earliestAlarmId = 0;
        for(Integer i=1; i<=32; i++) {
            Boolean e = preferences.getBoolean(ALARM_ENABLE_PREF_KEY + i.toString(), false);
            Boolean skip = preferences.getBoolean(SKIP_ALARM + i, false);
            if(e) {
                if (!futureOnly) {
                    Long at = preferences.getLong(ALARM_TIME_PREF_KEY + i, 0);
                    if (at < earliestTime) {
                        earliestTime = at;
                        earliestAlarmId = i;
                    }
                } else {
                    Long at = preferences.getLong(ALARM_TIME_PREF_KEY + i, 0);
                    if (at - 6000 > System.currentTimeMillis() && at < earliestTime) {
                        earliestTime = at;
                    }
                }
            }
        }
        long nexttime[] = new long[2];
        nexttime[0] = earliestTime;
        nexttime[1] = earliestAlarmId;

        return nexttime;
    }

    /**
     * Scans all playlists and keeps the name of the last row whose id equals playlistId; any
     * exception, such as a missing permission, is logged and gives the unknown string.
     */
    static String getPlaylistName(Context context, int playlistId) {
        String []projection= {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
        };

        String playlistName = null;
        try{
            // The query has no filter; the id match happens row by row in the loop.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        if(playlistId == cursor.getInt(0)){
                            playlistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
                        }

                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        if(playlistName == null) {
            return context.getString(R.string.unknown);
        }else {
            return playlistName;
        }
    }

    /**
     * Ids are compared as strings, so artistId must be the same decimal text the provider returns;
     * a null id becomes the text null and matches nothing.
     */
    static String getArtistName(Context context, Long artistId) {
        String []projection= {
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists._ID,
        };

        String artistName = null;
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        if(String.valueOf(artistId).equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID)))){
                            artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                        }

                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        if(artistName == null) {
            return context.getString(R.string.unknown);
        }else {
            return artistName;
        }
    }

    /**
     * Same scan as getArtistName over albums; returns the unknown string when no row matches.
     */
    static String getAlbumName(Context context, Long albumId) {
        String []projection= {
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums._ID,
        };

        String albumName = null;
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        if(String.valueOf(albumId).equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)))){
                            albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                        }

                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        if(albumName == null) {
            return context.getString(R.string.unknown);
        }else {
            return albumName;
        }
    }

    /**
     * Returns the text from the last slash on, slash included: /music/a.mp3 gives /a.mp3. A path
     * without a slash makes substring(-1) throw and a null path throws too; both return an empty
     * string.
     */
    static String getFolderName(String file){
        String folderName ;
        try{
            folderName = file.substring(file.lastIndexOf("/"));
            return folderName;
        }catch(Exception e){
            return "";
        }
    }

    /**
     * The Uri's string form is compared with the DATA file path column, so songId has to hold a
     * file path, not a content Uri.
     */
    static String getMusicName(Context context, Uri songId){
        String []projection= {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
        };

        String songs = null;
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        if(String.valueOf(songId).equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))){
                            songs = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        }

                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        if(songs == null) {
            return context.getString(R.string.unknown);
        }else {
            return songs;
        }
    }

    /**
     * Matches songId against content Uris built from each row's _ID; returns an empty string, not
     * the unknown text, when nothing matches.
     */
    static String getArtistNameForKlaxon(Context context, Uri songId) {
        String []projection= {
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA
        };

        String artistName = null;
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        if(String.valueOf(songId).equals(songID.toString())){
                            artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        }

                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        if(artistName == null) {
            return "";
        }else {
            return artistName;
        }
    }

    /**
     * playlistid holds a numeric playlist id as its string form; Integer.parseInt throws otherwise
     * and the catch logs it. Member rows with IS_MUSIC non-zero become content Uris and one is
     * picked at random; with none, playlistid itself is returned.
     */
    static Uri getPlaylistSong(Context context, Uri playlistid)
    {
        List<Uri> tracks = new ArrayList<Uri>();

        String []projection= {
                MediaStore.Audio.Playlists._ID,
                MediaStore.Audio.Playlists.NAME,
        };
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        if(Integer.parseInt(playlistid.toString()) == cursor.getInt(0)){
                            Long playlistid2 = cursor.getLong(0);
                            if (playlistid2 > 0) {
                                String[] projection2 = new String[]{
                                        MediaStore.Audio.Playlists.Members.AUDIO_ID,
                                        MediaStore.Audio.Playlists.Members.ARTIST,
                                        MediaStore.Audio.Playlists.Members.TITLE,
                                        MediaStore.Audio.Playlists.Members._ID
                                };
                                Cursor cursor2 = context.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid2),
                                        projection2,
                                        MediaStore.Audio.Playlists.Members.IS_MUSIC + " != 0 ",
                                        null,
                                        null);
                                if (cursor2 != null && cursor2.moveToFirst()) {
                                    do {
                                        Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
                                        tracks.add(songID);
                                    } while (cursor2.moveToNext());
                                    cursor2.close();
                                }
                            }
                        }
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        // A new Random per call picks uniformly among the collected tracks.
        Random rand = new Random();
        if(tracks.size() > 0){
            return tracks.get(rand.nextInt(tracks.size()));
        }else{
            return playlistid;
        }
    }

    /**
     * The provider filters by ARTIST_ID through a bound argument; one matching song is picked at
     * random, or artistid itself is returned when none match.
     */
    static Uri getArtistSong(Context context, Uri artistid)
    {
        List<Uri> songs = new ArrayList<Uri>();

        String []projection= {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST_ID,
        };
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.ARTIST_ID +"=?", new String[]{artistid.toString()}, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        songs.add(songID);
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        Random rand = new Random();
        if(songs.size() > 0){
            return songs.get(rand.nextInt(songs.size()));
        }else{
            return artistid;
        }
    }

    /**
     * Same pattern as getArtistSong, filtered by ALBUM_ID; with no match the albumid passed in
     * comes back.
     */
    static Uri getAlbumSong(Context context, Uri albumid)
    {
        List<Uri> songs = new ArrayList<Uri>();

        String []projection= {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
        };
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.ALBUM_ID +"=?", new String[]{albumid.toString()}, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                        songs.add(songID);
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        Random rand = new Random();
        if(songs.size() > 0){
            return songs.get(rand.nextInt(songs.size()));
        }else{
            return albumid;
        }
    }

    /**
     * folderid all_rundom collects every song; otherwise a song is kept when its directory part
     * contains folderid as a substring, so Music also matches /sdcard/Music/Rock. One is returned
     * at random, or folderid when none match.
     */
    static Uri getFolderSong(Context context, Uri folderid)
    {
        List<Uri> songs = new ArrayList<Uri>();

        String []projection= {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
        };
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        int colu = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                        String sd = cursor.getString(colu);
                        try{
                            // The directory part is the path before its last slash; a row with a
                            // null or slash-less path throws here, is logged with the path and
                            // skipped.
                            String file = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).substring(0, sd.lastIndexOf("/"));
                            if(folderid.toString().equals("all_rundom")){
                                Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                                songs.add(songID);
                            }else if(file.contains(folderid.toString())){
                                Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                                songs.add(songID);
                            }
                        }catch(Exception e){
                            SdLog.put(context, e + "\t" + sd);
                        }
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        Random rand = new Random();
        if(songs.size() > 0){
            return songs.get(rand.nextInt(songs.size()));
        }else{
            return folderid;
        }
    }

    /**
     * Turns a file path into the song's content Uri: the first row whose DATA equals the path
     * wins, and with no match or an error the input comes back unchanged.
     */
    static Uri getDirectSong(Context context, Uri folderid)
    {
        String []projection= {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
        };
        try{
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cursor!=null){
                if(cursor.moveToFirst()){
                    do{
                        if(String.valueOf(folderid).equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))){
                            Uri songID = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                            folderid = songID;
                            break;
                        }
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
        }catch(Exception e){
            SdLog.put(context, e +" NoPermission");
        }

        return folderid;
    }
}
