/*
 * Robolectric tests of the eight specified-day lists. Each list keeps per-date "SpecifiedDay",
 * "SpecifiedDayName" and "SpecifiedDayEveryYears" keys, followed by the list suffix ("" for list
 * one, "2" to "8" for the rest) and a "yyyy/M/d" date. Tests seed those keys and open the tab
 * screen, a Gingerbread list screen or the legacy tab host. They then act through buttons and
 * dialogs and check the keys, the names shown, and alarm times and the daily cleanup through
 * Alarms. Dates are built relative to today by day(), and the locale is restored after each test.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import jp.cytanex.SmartAlarmFree.SpecifyDay.SpecifiedDayforGingerbread1;
import jp.cytanex.SmartAlarmFree.SpecifyDay.SpecifiedDayforGingerbread3;
import jp.cytanex.SmartAlarmFree.SpecifyDay.SpecifiedDayforHoneycombTab;

@RunWith(RobolectricTestRunner.class)
public class SpecifiedDaysTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    /**
     * Captured before any test changes the locale, so restoreLocale can put it back.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    /** The key date of today + days, "yyyy/M/d". */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // M and d are not zero-padded, giving dates such as "2026/9/22", the form the preference
        // keys use.
        return new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(c.getTime());
    }

    private void storeDay(String list, String date, String name, boolean everyYear) {
        pref.edit().putBoolean("SpecifiedDay" + list + date, true).putString("SpecifiedDayName" + list + date, name)
                .putBoolean("SpecifiedDayEveryYears" + list + date, everyYear).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names shown in the current list screen. */
    private static String names(Activity screen) {
        ListView list = screen.findViewById(R.id.specfiedday_list);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter rather than taken from the ListView, so
            // rows that are not laid out are still read.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.specfieddayname);
            // Each name is followed by ';', so two rows read "Trip;Exam;" and an empty list reads
            // "".
            names.append(name.getText()).append(';');
        }
        return names.toString();
    }

    /** Presses OK in the newest dialog. */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void dayAddedThroughCalendarShowsInListOneAndRingsOnlySpecifiedAlarm() {
        SmartAlarmActivity main = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        shadowOf(main).clickMenuItem(2); // "Specified days", menu_button_items2
        Intent tabIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecifiedDayforHoneycombTab.class.getName(), tabIntent.getComponent().getClassName());
        ActivityController<SpecifiedDayforHoneycombTab> tabs =
                Robolectric.buildActivity(SpecifiedDayforHoneycombTab.class, tabIntent).setup();
        idle();

        tabs.get().findViewById(R.id.specified_day_add).performClick();
        ActivityController<GetCalendar> calendar = Robolectric.buildActivity(GetCalendar.class,
                shadowOf(tabs.get()).getNextStartedActivity()).setup();
        // The grid starts on the Sunday before the 1st of this month, as GetCalendar builds it
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Week 0 of the month is the seven days just before the 1st, so the calendar lands on the
        // last Sunday before it, at the current time of day.
        start.set(Calendar.DAY_OF_WEEK_IN_MONTH, 0);
        // Counts whole days from that Sunday to now, with rounding to absorb a daylight-saving
        // hour, then adds 3 for the cell three days ahead; if the Sunday is 10 days back, the cell
        // is 13.
        int cell = (int) Math.round((System.currentTimeMillis() - start.getTimeInMillis()) / 86400000.0) + 3;
        // Calls onItemClick directly with that position and id, as a tap on the cell would.
        calendar.get().onItemClick(calendar.get().findViewById(R.id.specfiedday_list), null, cell, cell);
        // GetCalendar is finished and the tab screen paused and resumed, so whatever the tab
        // screen does on resume runs before its names are read.
        calendar.pause().stop().destroy();
        tabs.pause().resume();

        assertEquals("Specified days 1;", names(tabs.get()));
        // Alarm 1 is set for 7:00 and to ring only on specified days, so its next ring must fall
        // on the added day three days ahead.
        pref.edit().putInt("keyHour1", 7).putInt("keyMinutes1", 0).putBoolean("keyonlyspecifieddays1", true).commit();
        Calendar rings = Calendar.getInstance();
        // calculateAlarm returns the next ring time in epoch milliseconds.
        rings.setTimeInMillis(Alarms.calculateAlarm(ctx, new Alarm(ctx, "1")));
        assertEquals(day(3) + " 7:00", new SimpleDateFormat("yyyy/M/d H:mm", Locale.getDefault()).format(rings.getTime()));
    }

    @Test
    public void deleteOneAndDeleteAllRemoveOnlyThisListsKeys() {
        // List two gets a day on the same date as Trip, so the test can show that list-two keys
        // survive both deletions.
        storeDay("", day(1), "Trip", true);
        storeDay("", day(5), "Exam", false);
        storeDay("2", day(1), "Other list", false);
        SpecifiedDayforGingerbread1 screen = Robolectric.buildActivity(SpecifiedDayforGingerbread1.class).setup().get();
        assertEquals("Trip;Exam;", names(screen));

        ListView list = screen.findViewById(R.id.specfiedday_list);
        // Tapping row 0 (Trip) asks for confirmation; OK must remove all three keys for that date
        // even though Trip is yearly.
        list.performItemClick(null, 0, 0);
        confirm();
        assertFalse(pref.contains("SpecifiedDay" + day(1)));
        assertFalse(pref.contains("SpecifiedDayName" + day(1)));
        assertFalse(pref.contains("SpecifiedDayEveryYears" + day(1)));
        assertEquals("Exam;", names(screen));

        // Delete-all clears list one only; list two's entry on Trip's date must remain.
        screen.findViewById(R.id.all_delete_specified_day).performClick();
        confirm();
        assertFalse(pref.contains("SpecifiedDay" + day(5)));
        assertFalse(pref.contains("SpecifiedDayName" + day(5)));
        assertEquals("", names(screen));
        assertTrue(pref.getBoolean("SpecifiedDay2" + day(1), false));
    }

    @Test
    public void renameInLegacyTabStoresListName() {
        SpecifiedDayTab tabs = Robolectric.buildActivity(SpecifiedDayTab.class,
                new Intent(ctx, SpecifiedDayTab.class).putExtra("specifiedday_intent_extra", 3)).setup().get();
        // The host is opened with extra 3, and the spec tagged "tab2" is the one whose indicator
        // shows list 4.
        ShadowTabHost.ShadowTabSpec tab2 = Shadow.extract(shadowOf(tabs.getTabHost()).getSpecByTag("tab2"));
        assertEquals("Specified days 4", ((TextView) tab2.getIndicatorAsView()).getText().toString());
        // Robolectric's TabHost starts no child activity: the tab's own intent starts it here
        Activity list4 = Robolectric.buildActivity(SpecifiedDay2.class, tab2.getContentAsIntent()).setup().get();

        list4.findViewById(R.id.change_specifiedday_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("School");
        confirm();

        // The name for list 4 is stored under keyspname3 and appears at index 4 of
        // getSPNameCharSeq.
        assertEquals("School", pref.getString("keyspname3", null));
        assertEquals("School", Alarm.getSPNameCharSeq(ctx)[4]);
    }

    @Test
    public void setHolidaysMarksTheCountrysHolidaysInTheTabsList() {
        Locale.setDefault(Locale.JAPAN);
        SpecifiedDayforHoneycombTab tabs = Robolectric.buildActivity(SpecifiedDayforHoneycombTab.class).setup().get();
        ActionBar bar = tabs.getActionBar();
        // Tab 1 is list two, so the import writes keys with suffix "2" and leaves list one
        // untouched.
        bar.selectTab(bar.getTabAt(1));
        idle();

        tabs.findViewById(R.id.set_holiday).performClick();
        // The set-holiday dialog's view is a checkbox; unticking it before OK is stored as
        // GET_HOLIDAYS_AUTO false.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((CheckBox) shadowOf(dialog).getView()).setChecked(false);
        confirm();

        assertEquals(ctx.getString(R.string.set_holiday_now_message), ShadowToast.getTextOfLatestToast());
        assertEquals("New Year's Day", pref.getString("SpecifiedDayName22027/1/1", null));
        assertTrue(pref.getBoolean("SpecifiedDay22027/11/23", false));
        assertFalse(pref.contains("SpecifiedDay2027/1/1"));
        assertFalse(pref.getBoolean(Alarms.GET_HOLIDAYS_AUTO, true));
        assertTrue(SetHolidays.getHoliday("2027/11/23"));
    }

    @Test
    public void holidaysImportedOnceAutomaticallyWhileSwitchedOn() {
        Locale.setDefault(Locale.US);
        // With GET_HOLIDAYS_AUTO off, the reset run must import nothing.
        pref.edit().putBoolean(Alarms.GET_HOLIDAYS_AUTO, false).commit();
        Alarms.startAllResetTimer(ctx);
        assertFalse(pref.contains("SpecifiedDay2027/11/25"));

        pref.edit().putBoolean(Alarms.GET_HOLIDAYS_AUTO, true).commit();
        // Once the switch is on, the same run imports the US holidays for 2027 into list one and
        // sets TWENTYSEVEN_HOLIDAYS.
        Alarms.startAllResetTimer(ctx);
        assertEquals("Thanksgiving Day", pref.getString("SpecifiedDayName2027/11/25", null));
        assertTrue(pref.getBoolean(Alarms.TWENTYSEVEN_HOLIDAYS, false));
        assertTrue(SetHolidays.getHoliday("2027/11/25"));

        // Once a year is imported, a day the user deleted stays deleted
        pref.edit().remove("SpecifiedDay2027/11/25").commit();
        // A further run, with TWENTYSEVEN_HOLIDAYS already true, must not write the removed day
        // back.
        Alarms.startAllResetTimer(ctx);
        assertFalse(pref.contains("SpecifiedDay2027/11/25"));
    }

    @Test
    public void eachHoneycombTabShowsItsOwnList() {
        String[] suffix = { "", "2", "3", "4", "5", "6", "7", "8" };
        // List k+1 gets a single day, k+1 days ahead and named "List k+1", so each tab has one
        // distinct row.
        for (int k = 0; k < 8; k++) storeDay(suffix[k], day(k + 1), "List " + (k + 1), false);
        SpecifiedDayforHoneycombTab tabs = Robolectric.buildActivity(SpecifiedDayforHoneycombTab.class).setup().get();
        ActionBar bar = tabs.getActionBar();
        assertEquals(8, bar.getTabCount());
        // Selecting from the last tab back to the first means each check follows a real tab
        // change, including the return to tab 0.
        for (int k = 7; k >= 0; k--) {
            bar.selectTab(bar.getTabAt(k));
            idle();
            assertEquals("List " + (k + 1) + ";", names(tabs));
        }
    }

    @Test
    public void gingerbreadSpinnerOpensTheChosenList() {
        SpecifiedDayforGingerbread1 screen = Robolectric.buildActivity(SpecifiedDayforGingerbread1.class).setup().get();
        Spinner spinner = screen.findViewById(R.id.spinner);
        // Spinner position 2 is list three; choosing it must start SpecifiedDayforGingerbread3 and
        // finish this screen.
        spinner.setSelection(2);
        idle();
        assertEquals(SpecifiedDayforGingerbread3.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cleanupRollsYearlyDaysForwardAndRemovesPastOnes() {
        // Automatic holiday import is off, so the reset run adds no holiday keys beside the
        // cleanup.
        pref.edit().putBoolean(Alarms.GET_HOLIDAYS_AUTO, false).commit();
        // List one gets a yearly day three days past; list five gets a past one-off day and a
        // future one.
        storeDay("", day(-3), "Birthday", true);
        storeDay("5", day(-2), "Dentist", false);
        storeDay("5", day(2), "Concert", false);
        Alarms.startAllResetTimer(ctx);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.DATE, -3);
        nextYear.add(Calendar.YEAR, 1);
        // The rolled date is the same day one year later, computed with Calendar so month lengths
        // and leap years follow its rules.
        String rolled = new SimpleDateFormat("yyyy/M/d", Locale.getDefault()).format(nextYear.getTime());
        assertFalse(pref.contains("SpecifiedDay" + day(-3)));
        assertEquals("Birthday", pref.getString("SpecifiedDayName" + rolled, null));
        assertTrue(pref.getBoolean("SpecifiedDayEveryYears" + rolled, false));
        // The past one-off day loses its keys, while the future day in the same list is kept.
        assertFalse(pref.contains("SpecifiedDay5" + day(-2)));
        assertFalse(pref.contains("SpecifiedDayName5" + day(-2)));
        assertTrue(pref.getBoolean("SpecifiedDay5" + day(2), false));
    }
}
