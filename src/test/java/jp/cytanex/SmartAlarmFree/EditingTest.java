/*
 * Drives the alarm editing screens as a user would, through preference rows, dialogs and buttons,
 * then checks the preferences they write and the alarms they schedule. Helpers click a row by key,
 * press dialog buttons, pick list rows, search a view tree by type and find the alarm scheduled
 * for a receiver. Each dialog action is followed by running the main looper, because the dialogs
 * act there. Keys are a fixed name plus the alarm or pref id, and 10000 holds the defaults a new
 * alarm takes. The last tests write alarm 9's keys directly and compare Alarms.calculateAlarm with
 * days counted from today's midnight.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.AlarmClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.TimePicker;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

    /**
     * Taken as the dialog on top. Every helper reads it again, because a tap can open a new one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the preference row with this key, as the list does. */
    private static void tap(PreferenceActivity a, String key) {
        // The row index comes from matching the very same preference object in the root adapter. A
        // key with no row clicks nothing.
        PreferenceScreen screen = a.getPreferenceScreen();
        ListAdapter rows = screen.getRootAdapter();
        for (int p = 0; p < rows.getCount(); p++)
            if (rows.getItem(p) == screen.findPreference(key)) a.getListView().performItemClick(null, p, p);
    }

    /** OK of the dialog on top; dialogs act on the main looper. */
    private static void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pick(int... rows) {
        // All given rows are clicked on the same top dialog before the looper runs once.
        for (int r : rows) dialog().getListView().performItemClick(null, r, r);
        idle();
    }

    /** A row of a list preference; the dismiss it posts to the dialog's view is run here. */
    private static void choose(int row) {
        pick(row);
        dialog().dismiss();
        idle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search: returns v if it has the type, otherwise the first match among its
     * children in order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** The alarm scheduled for this receiver. */
    private ShadowAlarmManager.ScheduledAlarm scheduled(Class<?> receiver) {
        // Returns the first scheduled alarm whose pending intent targets the receiver, or null.
        // The tests use null to check that nothing was scheduled.
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(s.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return s;
        return null;
    }

    /** SetAlarm as the alarm list opens it. */
    private SetAlarm open(String id, int prefId, boolean isNew) {
        // alarmid is a string, alarmprefid an int key suffix (10000 for the defaults), and
        // newalarm marks an alarm not yet stored.
        Intent i = new Intent(ctx, SetAlarm.class).putExtra("alarmid", id).putExtra("alarmprefid", prefId).putExtra("newalarm", isNew);
        return Robolectric.buildActivity(SetAlarm.class, i).setup().get();
    }

    /** Types into the label dialog and confirms. */
    private static void label(String text) {
        // The first EditText in the dialog takes the text.
        find(dialog().getWindow().getDecorView(), android.widget.EditText.class).setText(text);
        ok();
    }

    @Test
    public void setAlarmSavesTimeRepeatAndLabelAndSchedulesIt() {
        // Alarm 3 is new and is opened on the defaults under 10000.
        SetAlarm a = open("3", 10000, true);
        // a new alarm opens on the time picker
        TimePicker picker = find(dialog().getWindow().getDecorView(), TimePicker.class);
        picker.setHour(6);
        picker.setMinute(30);
        ok();
        tap(a, "setRepeat");
        pick(2); // weekdays
        pick(0, 2); // Monday, Wednesday
        // OK stores the checked days as a mask with Monday as bit 0, so Monday and Wednesday give
        // 0b101, which is 5.
        ok();
        tap(a, "label");
        label("Gym");
        // Clicking the alarm_delete button here stores the edits and finishes the activity, as the
        // asserts that follow expect.
        a.findViewById(R.id.alarm_delete).performClick();

        assertEquals(6, pref.getInt("keyHour3", -1));
        assertEquals(30, pref.getInt("keyMinutes3", -1));
        assertEquals(0b101, pref.getInt("keyRepeat3", 0));
        assertEquals("Gym", pref.getString("keylabel3", null));
        assertTrue(a.isFinishing());
        ShadowAlarmManager.ScheduledAlarm next = scheduled(AlarmReceiver.class);
        // The trigger must equal the stored keyTime3 and fall on a chosen day at 6 o'clock, with
        // the alarm's id in the intent.
        assertEquals(pref.getLong("keyTime3", 0), next.getTriggerAtMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.getTriggerAtMs());
        assertTrue(at.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY);
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals("3", shadowOf(next.operation).getSavedIntent().getStringExtra("alarmid"));
    }

    @Test
    public void settingAlarmSavesTheDefaultsThatANewAlarmTakes() {
        Intent i = new Intent(ctx, SettingAlarm.class).putExtra("alarmprefid", 10000); // as SettingsActivity
        SettingAlarm s = Robolectric.buildActivity(SettingAlarm.class, i).setup().get();
        // With nothing edited yet, the save button starts disabled.
        assertFalse(s.findViewById(R.id.alarm_save).isEnabled());
        tap(s, "vibrate");
        choose(5); // never
        tap(s, "snoozeinter");
        choose(3); // 10 minutes
        s.findViewById(R.id.alarm_delete).performClick();
        // Rows and stored values differ: vibrate row 5 is stored as 3, and snooze row 3 as 10.
        assertEquals("3", pref.getString("keyvibrate10000", null));
        assertEquals("10", pref.getString("keysnoozeinter10000", null));
        // Saving the defaults schedules no alarm.
        assertNull(scheduled(AlarmReceiver.class));

        SetAlarm a = open("4", 10000, true); // L2: a new alarm on the defaults
        ok(); // the time picker
        a.findViewById(R.id.alarm_delete).performClick();
        // The new alarm copies the defaults saved under 10000 into its own keys.
        assertEquals("3", pref.getString("keyvibrate4", null));
        assertEquals("10", pref.getString("keysnoozeinter4", null));
        assertEquals(pref.getLong("keyTime4", 0), scheduled(AlarmReceiver.class).getTriggerAtMs());
    }

    @Test
    public void getCalendarReturnsThePickedDateToSetAlarm() {
        // Alarm 5 already exists at 8:00, so it is opened as not new and the test goes straight to
        // the repeat row.
        pref.edit().putString("keyID5", "5").putInt("keyHour5", 8).putInt("keyMinutes5", 0).commit();
        SetAlarm a = open("5", 5, false);
        tap(a, "setRepeat");
        pick(5); // a specified day
        java.util.ArrayList<View> button = new java.util.ArrayList<>();
        // The calendar button is found by its text within the dialog's view tree.
        dialog().getWindow().getDecorView().findViewsWithText(button, ctx.getString(R.string.calendar_button), View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        // The dialog's button starts GetCalendar for a result, with request code 100.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, sent.requestCode);
        GetCalendar g = Robolectric.buildActivity(GetCalendar.class, sent.intent).setup().get();
        Calendar day = Calendar.getInstance(); // tomorrow, the first day offered
        day.setTimeInMillis(sent.intent.getLongExtra("CALENDAR_START_DAY", 0));
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY; // the grid starts on the Sunday before the 1st
        android.widget.GridView grid = g.findViewById(R.id.specfiedday_list);
        // The grid position is the lead plus the day of the month minus one, and a month starting
        // on Sunday gets a full week of 7 as its lead instead of 0. For example, a month starting
        // on Wednesday has a lead of 3, so its 10th is at 3 + 10 − 1 = 12.
        grid.performItemClick(null, (lead == 0 ? 7 : lead) + day.get(Calendar.DAY_OF_MONTH) - 1, 0);
        g.findViewById(R.id.checkbox).performClick(); // every year
        g.findViewById(R.id.set_holiday).performClick();
        assertTrue(g.isFinishing());
        // The result carries the picked day exactly as GetCalendar offered it, in
        // RESULT_CALENDAR_DATA.
        assertEquals(day.getTimeInMillis(), shadowOf(g).getResultIntent().getLongExtra("RESULT_CALENDAR_DATA", 0));

        // The result is handed back to SetAlarm by hand, with the same request intent.
        shadowOf(a).receiveResult(sent.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        a.findViewById(R.id.alarm_delete).performClick();
        assertEquals(day.getTimeInMillis(), pref.getLong("keyspecifyday5", 0));
        assertTrue(pref.getBoolean("keyspecifyeveryyearday5", false));
        day.set(Calendar.HOUR_OF_DAY, 8);
        // The ring falls on the picked day at the alarm's stored hour, 8.
        assertEquals(day.getTimeInMillis(), scheduled(AlarmReceiver.class).getTriggerAtMs());
    }

    @Test
    public void setAlarmIntentAddsAnAlarmInTheFirstFreeSlot() {
        // Slot 1 is taken and a default vibrate of 4 is stored, so the new alarm is expected in
        // slot 2, carrying that value.
        pref.edit().putString("keyID1", "1").putString("keyvibrate10000", "4").commit();
        Intent i = new Intent(AlarmClock.ACTION_SET_ALARM).putExtra(AlarmClock.EXTRA_HOUR, 7).putExtra(AlarmClock.EXTRA_MINUTES, 15)
                .putExtra(AlarmClock.EXTRA_MESSAGE, "Run").putExtra(AlarmClock.EXTRA_SKIP_UI, true)
                .putExtra(AlarmClock.EXTRA_DAYS, new java.util.ArrayList<>(java.util.List.of(Calendar.MONDAY, Calendar.FRIDAY)));
        HandleSetAlarm h = Robolectric.buildActivity(HandleSetAlarm.class, i).setup().get();
        assertTrue(h.isFinishing());
        assertEquals("2", pref.getString("keyID2", null));
        assertEquals(7, pref.getInt("keyHour2", -1));
        assertEquals(15, pref.getInt("keyMinutes2", -1));
        assertEquals("Run", pref.getString("keylabel2", null));
        assertEquals(0b10001, pref.getInt("keyRepeat2", 0)); // Monday is bit 0, Friday bit 4
        assertEquals("4", pref.getString("keyvibrate2", null)); // from the defaults
        assertEquals(pref.getLong("keyTime2", 0), scheduled(AlarmReceiver.class).getTriggerAtMs());
        assertNull(shadowOf(h).getNextStartedActivity()); // skip UI
    }

    @Test
    public void testRingStartsTheTestKlaxonOnTheValuesBeingEdited() {
        // the settings' large stop button, on the landscape screen
        pref.edit().putString("keyID6", "6").putString("keyvibrate6", "3")
                .putString("keystopbuttonsize", "1").putString("keyalarmorientation", "1").commit();
        // Alarm 6 stores vibrate 3 (never). The edits below are never saved before the test ring.
        SetAlarm a = open("6", 6, false);
        tap(a, "vibrate");
        choose(0); // always, not saved
        tap(a, "alarmscreenlight");
        choose(2); // screen off
        tap(a, "test");
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals(AlarmTestActivity.class.getName(), test.getComponent().getClassName());
        // The test ring is started with the id 0, not the alarm's own id 6.
        assertEquals("0", test.getStringExtra("alarmid"));

        AlarmTestActivity ring = Robolectric.buildActivity(AlarmTestActivity.class, test).setup().get();
        // The large stop button setting must give the stop button a laid-out width.
        assertTrue(ring.findViewById(R.id.stopbutton).getWidth() > 0);
        int flags = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock(), "mFlags");
        // The low 16 bits hold the wake lock level. Screen off leaves only a partial lock.
        assertEquals(android.os.PowerManager.PARTIAL_WAKE_LOCK, flags & 0xffff); // its screen stays off
        Intent klaxon = shadowOf(ring).getNextStartedService();
        assertEquals(AlarmTestKlaxon.class.getName(), klaxon.getComponent().getClassName());
        assertEquals("0", klaxon.getStringExtra("alarmid"));
        org.robolectric.android.controller.ServiceController<AlarmTestKlaxon> k = Robolectric.buildService(AlarmTestKlaxon.class, klaxon);
        // create, then one start command with flags 0 and start id 1.
        k.create().startCommand(0, 1);
        // it vibrates: the edited "always", not the stored "never"
        assertTrue(shadowOf((android.os.Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        k.destroy();
        // The stored vibrate is still 3 after the test ring, so ringing did not save the edits.
        assertEquals("3", pref.getString("keyvibrate6", null));
    }

    /** Sets the date picker of the dialog on top to this day, then OK. */
    private static void date(Calendar day) {
        // updateDate takes a zero-based month, which Calendar.MONTH already is.
        find(dialog().getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ok();
    }

    @Test
    public void cancelledOrRefusedRepeatLeavesTheChosenAlarmsRepeat() {
        // Alarms 1 and 2 both repeat every day (0x7f) before the multi-edit.
        for (String id : new String[] {"1", "2"})
            pref.edit().putString("keyID" + id, id).putInt("keyHour" + id, 7).putInt("keyRepeat" + id, 0x7f).commit();
        // as DeleteAlarmsActivity hands on the chosen alarms: the count, then the ids
        Intent i = new Intent(ctx, SetMultiAlarms.class).putExtra("alarmid", 2).putExtra("alarmprefid1", "1").putExtra("alarmprefid2", "2");
        SetMultiAlarms m = Robolectric.buildActivity(SetMultiAlarms.class, i).setup().get();
        tap(m, "setRepeat");
        pick(4); // specified days only, cancelled
        // Cancelling the specified-days dialog must leave the repeat as it was.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Calendar day = Calendar.getInstance();
        tap(m, "setRepeat");
        pick(5); // a specified day: today is refused
        // Today is refused as a specified day, so this OK changes nothing.
        date(day);
        day.add(Calendar.DATE, -1);
        tap(m, "setRepeat");
        pick(6); // every N days from yesterday is refused
        date(day);
        m.findViewById(R.id.alarm_revert).performClick();

        // After the cancelled and refused choices, both chosen alarms must still repeat every day.
        assertEquals(0x7f, pref.getInt("keyRepeat1", 0));
        assertEquals(0x7f, pref.getInt("keyRepeat2", 0));
    }

    @Test
    public void settingAlarmOnATimerKeepsItsTimeAndRingsAsTheTimer() {
        // Pref id 11 opens a timer's settings, where the time row is disabled.
        Intent i = new Intent(ctx, SettingAlarm.class).putExtra("alarmprefid", 11);
        SettingAlarm t = Robolectric.buildActivity(SettingAlarm.class, i).setup().get();
        assertFalse(t.findPreference("time").isEnabled());
        tap(t, "test");
        // A timer's test ring is started with the id -1.
        assertEquals("-1", shadowOf(t).getNextStartedActivity().getStringExtra("alarmid"));
        tap(t, "label");
        label("Tea");
        t.findViewById(R.id.alarm_delete).performClick();
        assertEquals("Tea", pref.getString("keylabel11", null));
        // Saving a timer writes its label but no time or enable key, and schedules nothing.
        assertFalse(pref.contains("keyHour11") || pref.contains("keyenable11"));
        assertNull(scheduled(AlarmReceiver.class));
    }

    @Test
    public void daysOfWeekMaskNextDayAndSummaries() {
        // Mask 0b101 sets Monday and Wednesday, with Monday as bit 0.
        Alarm.DaysOfWeek monWed = new Alarm.DaysOfWeek(0b101);
        assertArrayEquals(new boolean[] {true, false, true, false, false, false, false}, monWed.getBooleanArray());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // getNextAlarm counts the days from the given day to the next set one, giving 0 when that
        // day is itself set. Thursday to Monday is 4, and an empty mask gives -1.
        assertEquals(0, monWed.getNextAlarm(c));
        c.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        assertEquals(4, monWed.getNextAlarm(c)); // to Monday
        assertEquals(-1, new Alarm.DaysOfWeek(0).getNextAlarm(c));

        assertEquals("Mon, Wed", monWed.toString(ctx, false, 0, false, 0, 0, 0, 0));
        assertEquals("Every day", new Alarm.DaysOfWeek(0x7f).toString(ctx, false, 0, false, 0, 0, 0, 0));
        Alarm.DaysOfWeek none = new Alarm.DaysOfWeek(0);
        // With the first flag true, an empty mask reads as once, deleted after ringing. The
        // seventh argument sets a monthly day (15 gives day 15, 32 the last day), and the eighth a
        // monthly weekday (23 gives the second Wednesday, 60 the last Sunday).
        assertEquals("Once\nDelete after ringing", none.toString(ctx, true, 0, false, 0, 0, 0, 0));
        assertEquals("Day 15 of every month", none.toString(ctx, false, 0, false, 0, 0, 15, 0));
        assertEquals("Last day of every month", none.toString(ctx, false, 0, false, 0, 0, 32, 0));
        assertEquals("2nd Wednesday of every month", none.toString(ctx, false, 0, false, 0, 0, 0, 23));
        assertEquals("Last Sunday of every month", none.toString(ctx, false, 0, false, 0, 0, 0, 60));
    }

    /** Today's midnight plus n days. */
    private static Calendar day(int n) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, n);
        return c;
    }

    /** The key that marks day n in specified-day list 1. */
    private static String key(int n) {
        // Month and day have no leading zeros, so the key matches only that exact format.
        return "SpecifiedDay" + new java.text.SimpleDateFormat("yyyy/M/d").format(day(n).getTime());
    }

    /** The next time of alarm 9 at 0:00 (always past today) with these keys. */
    private Calendar next(java.util.function.Consumer<SharedPreferences.Editor> keys) {
        // The editor is cleared first, so each call sees only alarm 9's time and the given keys.
        SharedPreferences.Editor e = pref.edit().clear().putInt("keyHour9", 0).putInt("keyMinutes9", 0);
        keys.accept(e);
        e.commit();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Alarms.calculateAlarm(ctx, new Alarm(ctx, "9")));
        return c;
    }

    /** The first day from tomorrow on that passes the test. */
    private static Calendar first(java.util.function.Predicate<Calendar> test) {
        Calendar c = day(1);
        while (!test.test(c)) c.add(Calendar.DAY_OF_YEAR, 1);
        return c;
    }

    @Test
    public void nextTimeForWeekdaysEveryNDaysAndMonthlyRules() {
        // A day's bit is (DAY_OF_WEEK + 5) % 7, which puts Monday (2) at bit 0 and Sunday (1) at
        // bit 6.
        int in3 = day(3).get(Calendar.DAY_OF_WEEK);
        assertEquals(day(3), next(e -> e.putInt("keyRepeat9", 1 << ((in3 + 5) % 7))));
        // With the following day also set and skip on, the first ring, three days out, is skipped,
        // giving day 4.
        assertEquals(day(4), next(e -> e.putInt("keyRepeat9", 1 << ((in3 + 5) % 7) | 1 << ((in3 + 6) % 7)).putBoolean("skipalarm9", true)));
        // every 3 days from yesterday: yesterday is past, so the day after tomorrow
        assertEquals(day(2), next(e -> e.putLong("keyeveryNdays9", day(-1).getTimeInMillis()).putInt("keyeveryNdaysrepeat9", 3)));

        // Monthly day 1 is the 1st of next month, since even on the 1st today's 0:00 has passed.
        Calendar firstOfNext = day(0);
        firstOfNext.add(Calendar.MONTH, 1);
        firstOfNext.set(Calendar.DAY_OF_MONTH, 1);
        assertEquals(firstOfNext, next(e -> e.putInt("keyNthdaysrepeat9", 1)));
        // 32 means the last day, counted from tomorrow's month, so if today is the last day the
        // result is next month's last day.
        Calendar last = day(1);
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(last, next(e -> e.putInt("keyNthdaysrepeat9", 32)));
        // The weekday rules are checked against the first matching day from tomorrow on.
        assertEquals(first(c -> c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY && c.get(Calendar.DAY_OF_WEEK_IN_MONTH) == 2),
                next(e -> e.putInt("keyNthweekdayrepeat9", 23)));
        // the last Sunday (in a December of four Sundays this once went to January's)
        assertEquals(first(c -> c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY && c.get(Calendar.DAY_OF_MONTH) + 7 > c.getActualMaximum(Calendar.DAY_OF_MONTH)),
                next(e -> e.putInt("keyNthweekdayrepeat9", 60)));
    }

    /**
     * Excluded days move the ring. With every day set and tomorrow and the day after excluded, the
     * ring falls on day 3. Every 3 days from yesterday first falls on day 2, which is excluded, so
     * the ring moves one period to day 5.
     */
    @Test
    public void nextTimeWithSpecifiedDaysAndAFixedDate() {
        // only the days of list 1
        assertEquals(day(3), next(e -> e.putBoolean("keyonlyspecifieddays9", true).putBoolean(key(3), true)));
        // every day but the excluded days of list 1
        assertEquals(day(3), next(e -> e.putInt("keyRepeat9", 0x7f).putBoolean("keySpecified9", true).putBoolean(key(1), true).putBoolean(key(2), true)));
        // every 3 days, an excluded day moves it one period
        assertEquals(day(5), next(e -> e.putLong("keyeveryNdays9", day(-1).getTimeInMillis()).putInt("keyeveryNdaysrepeat9", 3)
                .putBoolean("keySpecified9", true).putBoolean(key(2), true)));
        // a fixed date is kept even when past
        assertEquals(day(-2), next(e -> e.putLong("keyspecifyday9", day(-2).getTimeInMillis())));
    }
}
