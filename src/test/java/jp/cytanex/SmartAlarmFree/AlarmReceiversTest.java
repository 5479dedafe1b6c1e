/*
 * Calls the two alarm receivers directly with their intents and checks what they start or store.
 * AlarmReceiver passes the id on to the LaunchAlarm service. SkipAlarmReceiver ends a skip,
 * removes the skip time and schedules the next ring. Preference keys are a fixed name with the
 * alarm id appended.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Test
    public void alarmReceiverStartsLaunchAlarmWithTheId() {
        // The id travels as a string extra and must reach the service unchanged.
        new AlarmReceiver().onReceive(ctx, new Intent(ctx, AlarmReceiver.class).putExtra("alarmid", "3"));

        Intent started = shadowOf(ctx).getNextStartedService();
        assertEquals(LaunchAlarm.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("alarmid"));
    }

    @Test
    public void skipAlarmReceiverEndsTheSkipAndReschedules() {
        // Alarm 1 is enabled at 7:00 on all seven days, mask 0x7f.
        pref.edit().putString("keyID1", "1").putBoolean("keyenable1", true).putInt("keyHour1", 7)
                .putInt("keyMinutes1", 0).putInt("keyRepeat1", 0x7f).commit();
        Alarm.enableskipalarm(true, "1", ctx);
        // keySkipTime1 is written after enableskipalarm, so it is there when the receiver runs and
        // its removal can be checked.
        pref.edit().putLong("keySkipTime1", System.currentTimeMillis()).commit();

        new SkipAlarmReceiver().onReceive(ctx, new Intent(ctx, SkipAlarmReceiver.class).putExtra("alarmid", "1"));

        assertFalse(pref.getBoolean("skipalarm1", true));
        assertFalse(pref.contains("keySkipTime1"));
        long time = pref.getLong("keyTime1", 0);
        assertTrue(time > System.currentTimeMillis());
        boolean scheduled = false;
        // An alarm counts only if it targets AlarmReceiver at exactly the stored keyTime1, so the
        // stored time and the scheduled time must agree.
        for (ScheduledAlarm a : shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            scheduled |= i.getComponent().getClassName().equals(AlarmReceiver.class.getName()) && a.triggerAtTime == time;
        }
        assertTrue(scheduled);
    }
}
