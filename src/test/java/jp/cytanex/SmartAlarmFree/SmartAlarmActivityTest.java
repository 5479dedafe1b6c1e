/*
 * Robolectric tests of the main alarm list. Alarms are written straight into default preferences,
 * and the activity is built with a chosen intent action. The tests then read the list rows, the
 * intents the activity starts and the alarms held by the AlarmManager shadow.
 * alarmReceiverScheduled ties a slot to a scheduled PendingIntent through its "alarmid" extra,
 * which is how switching an alarm off is seen to cancel it.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmartAlarmActivityTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

    /** Stores an enabled alarm in the slot as SetAlarm saves one. */
    private void store(int id, int hour, int minutes, String label) {
        pref.edit().putString("keyID" + id, String.valueOf(id)).putBoolean("keyenable" + id, true)
                .putInt("keyHour" + id, hour).putInt("keyMinutes" + id, minutes)
                .putString("keylabel" + id, label).putInt("keyRepeat" + id, 0x7f).commit();
    }

    private SmartAlarmActivity start(String action) {
        return Robolectric.buildActivity(SmartAlarmActivity.class,
                new Intent(ctx, SmartAlarmActivity.class).setAction(action)).setup().get();
    }

    private static String label(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.label)).getText().toString();
    }

    private boolean alarmReceiverScheduled(int id) {
        // Each scheduled PendingIntent is unwrapped to the intent it was made from; only
        // AlarmReceiver intents whose "alarmid" string equals the slot count as a match.
        for (ScheduledAlarm a : shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(AlarmReceiver.class.getName())
                    && String.valueOf(id).equals(i.getStringExtra("alarmid"))) return true;
        }
        return false;
    }

    @Test
    public void listShowsStoredAlarmsByTime() {
        store(1, 9, 30, "Work");
        store(2, 7, 15, "Gym");
        ListView list = start(Intent.ACTION_MAIN).findViewById(R.id.alarms_list);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Gym", label(list, 0));
        assertEquals("Work", label(list, 1));
        // Checks for containment rather than equality, so the test holds whatever hour format or
        // suffix the row adds around 7:15.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.digitalClock)).getText().toString().contains("7:15"));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.clock_onoff)).isChecked());
    }

    @Test
    public void listSortedBySlotWhenAlarmListSortIs1() {
        store(1, 9, 30, "Work");
        store(2, 7, 15, "Gym");
        // With "1" the list sorts by slot, so Work in slot 1 comes first even though it rings
        // later.
        pref.edit().putString("keyalarmlistsort", "1").commit();
        ListView list = start(Intent.ACTION_MAIN).findViewById(R.id.alarms_list);

        assertEquals("Work", label(list, 0));
        assertEquals("Gym", label(list, 1));
    }

    @Test
    public void missedAlarmIsReportedAtLaunch() {
        store(1, 9, 30, "Work");
        // keyTime1 is set an hour in the past, so launching must report a missed alarm and move
        // keyTime1 to a future time.
        pref.edit().putLong("keyTime1", System.currentTimeMillis() - 3600000).commit();
        start(Intent.ACTION_MAIN);

        assertEquals(ctx.getString(R.string.over_alarm_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(pref.getLong("keyTime1", 0) > System.currentTimeMillis());
    }

    @Test
    public void addOpensSetAlarmOnFreeSlotPastTheTimers() {
        // Slots 1 to 10 are filled, each with a different minute; the expected extra shows slots
        // 11 and 12 are passed over, so the free slot offered is 13.
        for (int id = 1; id <= 10; id++) store(id, 6, id, "");
        SmartAlarmActivity activity = start(Intent.ACTION_MAIN);
        activity.findViewById(R.id.add_alarm).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetAlarm.class.getName(), started.getComponent().getClassName());
        assertEquals("13", started.getStringExtra("alarmid"));
        assertEquals(10000, started.getIntExtra("alarmprefid", 0));
        assertTrue(started.getBooleanExtra("newalarm", false));
    }

    @Test
    public void switchTurnsAlarmOffAndCancelsIt() {
        store(1, 9, 30, "Work");
        ListView list = start(Intent.ACTION_MAIN).findViewById(R.id.alarms_list);
        assertTrue(alarmReceiverScheduled(1));

        // Clicking the checkbox directly toggles it off, which must write keyenable1 as false and
        // remove the AlarmReceiver alarm.
        list.getChildAt(0).findViewById(R.id.clock_onoff).performClick();

        assertFalse(pref.getBoolean("keyenable1", true));
        assertFalse(alarmReceiverScheduled(1));
    }

    @Test
    public void quickTimerLaunchOpensRunningTimerCountdown() {
        // Slot 12 is stored as a running timer that ends ten minutes from now.
        pref.edit().putString("keyID12", "12").putBoolean("keyenable12", true)
                .putLong("keyTime12", System.currentTimeMillis() + 600000).commit();
        SmartAlarmActivity activity = start(Alarms.LAUNCH_QUICK_TIMER_BLUE);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerCountdownActivity.class.getName(), started.getComponent().getClassName());
        // The countdown receives 2, not the slot number 12, as its int "alarmid" extra.
        assertEquals(2, started.getIntExtra("alarmid", 0));
    }
}
