/*
 * Tests the next-alarm home-screen widget under Robolectric. Setup stores alarm 1 in the default
 * shared preferences and schedules it with Alarms.setNextAlert. It then re-sends the widget-bound
 * broadcasts held by the shadow AlarmManager and keeps the rendered widget view. Each test reads
 * that view or taps its Skip or Disable button, then checks preferences, the AlarmReceiver alarm
 * left in the shadow AlarmManager and the latest toast.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NextAlarmSkipDisableWidgetTest {
    /**
     * JUnit builds a fresh instance per test, so these handles are re-read from the Robolectric
     * application each time.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    private final ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));
    private View widget;

    /** A daily alarm 1 "Work" at 7:30, scheduled; a widget on the home screen gets its update. */
    @Before
    public void scheduleAlarmWithWidget() {
        // commit() writes synchronously, so setNextAlert below already sees alarm 1's settings.
        pref.edit().putBoolean("keyenable1", true).putString("keylabel1", "Work")
                .putInt("keyHour1", 7).putInt("keyMinutes1", 30).putInt("keyRepeat1", 0x7f).commit();
        int id = shadowOf(AppWidgetManager.getInstance(ctx))
                .createWidget(NextAlarmSkipDisableWidget.class, R.layout.nextalarmskipdisablewidget);
        // Must run before the loop, which only finds the widget update once this has scheduled it.
        Alarms.setNextAlert(ctx, 1);
        // AlarmManager would deliver the update that checkAlarmsforStatusBarIcon set for time 0
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Only alarms whose saved intent names the widget class are delivered by hand; the
            // AlarmReceiver alarm stays pending so tests can read its trigger time.
            if (target(a).equals(NextAlarmSkipDisableWidget.class.getName())) ctx.sendBroadcast(shadowOf(a.operation).getSavedIntent());
        }
        // The broadcasts are queued on the main looper; without idling, getViewFor would return
        // the view before the update is applied.
        shadowOf(Looper.getMainLooper()).idle();
        widget = shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(id);
    }

    /**
     * Returns the target class name, or "" for an intent without a component, so the equals checks
     * below never dereference null.
     */
    private static String target(ScheduledAlarm a) {
        Intent i = shadowOf(a.operation).getSavedIntent();
        return i.getComponent() == null ? "" : i.getComponent().getClassName();
    }

    /**
     * Returns the first scheduled alarm aimed at AlarmReceiver, or null when none is left, which
     * the disable test asserts.
     */
    private ScheduledAlarm alarmReceiverAlarm() {
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (target(a).equals(AlarmReceiver.class.getName())) return a;
        }
        return null;
    }

    /**
     * Idles after the click so handlers posted to the main thread finish before any assertion.
     */
    private void tap(int id) {
        widget.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateShowsNextAlarmTimeAndLabel() {
        assertEquals("Work", ((TextView) widget.findViewById(R.id.alarmText)).getText().toString());
        // contains() pins only "7:30", not the text around it in the formatted time.
        assertTrue(((TextView) widget.findViewById(R.id.timeDisplay)).getText().toString().contains("7:30"));
    }

    @Test
    public void skipRefusesOneShotAlarmAndSkipsRepeatingOne() {
        // Repeat 0 makes alarm 1 one-shot; the tap must be refused with a toast and leave
        // skipalarm1 unset.
        pref.edit().putInt("keyRepeat1", 0).commit();
        tap(R.id.skip);
        assertEquals(ctx.getString(R.string.cant_skip_message1), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.getBoolean("skipalarm1", false));

        pref.edit().putInt("keyRepeat1", 0x7f).commit();
        // Read after the refused tap, so it still holds the time stored by setup.
        long before = pref.getLong("keyTime1", 0);
        tap(R.id.skip);
        assertTrue(pref.getBoolean("skipalarm1", false));
        // Expects one day later within one hour, e.g. before + 86,400,000 ± 3,600,000 ms.
        assertEquals(before + AlarmManager.INTERVAL_DAY, pref.getLong("keyTime1", 0), 3600_000L);
        // The AlarmReceiver alarm must be moved to the same new stored time.
        assertEquals(pref.getLong("keyTime1", 0), alarmReceiverAlarm().triggerAtTime);
    }

    @Test
    public void disableSwitchesAlarmOff() {
        tap(R.id.disable);
        assertFalse(pref.getBoolean("keyenable1", true));
        // Disabling must leave no alarm aimed at AlarmReceiver.
        assertNull(alarmReceiverAlarm());
        assertEquals(ctx.getString(R.string.done_disable), ShadowToast.getTextOfLatestToast());
    }
}
