/*
 * Drives the timer screens end to end under Robolectric: starting a quick timer, pausing and
 * resuming it, surviving restarts and recreation, starting a rung timer again, and formatting a
 * duration. Timer 1 of the UI is stored under alarm id 11, so the tests read its target time from
 * keyTime11 and find its AlarmManager entry through timerAlarm. Time moves only through advance,
 * which shifts the clock that now() reads and the instrumented app sees. Expected targets are
 * therefore computed from now() plus offsets, with small tolerances. Screens are reached either by
 * replaying the intent one activity starts into the next or by opening an activity directly.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
// The app package is instrumented so that its clock is Robolectric's, which the tests move on.
@Config(instrumentedPackages = "jp.cytanex.SmartAlarmFree")
public class TimerTest {
    /**
     * Each test runs on a fresh application, so these preferences start empty and the helpers
     * write into the same store the app reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

    /** The AlarmReceiver alarm of timer 11, or null. */
    private ScheduledAlarm timerAlarm() {
        for (ScheduledAlarm a : shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // A match needs both the AlarmReceiver component and the string extra "11"; the first
            // such alarm is returned, and null means none is set, as after a pause or a stop.
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(AlarmReceiver.class.getName()) && "11".equals(i.getStringExtra("alarmid"))) return a;
        }
        return null;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and its start-up work has run.
        return Robolectric.buildActivity(c, i).setup();
    }

    private TimerStartScreenActivity startScreen(int ms) {
        // The start screen receives alarm id 1 as an int and the duration in milliseconds under
        // timer_start_time.
        return open(TimerStartScreenActivity.class, new Intent(ctx, TimerStartScreenActivity.class)
                .putExtra("alarmid", 1).putExtra("timer_start_time", ms)).get();
    }

    /** Starts timer 1 from the alarm list's quick timers, ms being its one set duration; returns its countdown. */
    private ActivityController<TimerCountdownActivity> startTimer(int ms) {
        // The key is the constant with the timer number appended, and the value is in seconds, so
        // 300_000 ms is stored as 300.
        pref.edit().putInt(Alarms.ADDITIONAL_TIME_DURATION_SECONDS + 1, ms / 1000).commit();
        Activity list = open(SmartAlarmActivity.class, new Intent(ctx, SmartAlarmActivity.class).setAction(Alarms.LAUNCH_QUICK_TIMER_BLUE)).get();
        // Launching the list with the quick-timer action shows a chooser dialog; item 0 is taken
        // as the one duration stored above.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The intent the list started is replayed into TimerStartScreenActivity, which starts the
        // countdown at once; that intent is checked before it is opened.
        Activity starter = open(TimerStartScreenActivity.class, shadowOf(list).getNextStartedActivity()).get();
        Intent next = shadowOf(starter).getNextStartedActivity();
        assertEquals(TimerCountdownActivity.class.getName(), next.getComponent().getClassName());
        return open(TimerCountdownActivity.class, next);
    }

    /** The countdown text after the screen's next one-second tick. */
    private static String countdown(Activity a) throws InterruptedException {
        TextView t = a.findViewById(R.id.timer_time);
        // Clearing the text first means any text that appears is proof of a new tick rather than
        // the value set at start-up.
        t.setText("");
        // Up to 150 rounds of 10 ms, about 1.5 s of real time, with the main looper idled each
        // round to run posted callbacks; if no tick comes, the result is the empty string.
        for (int i = 0; i < 150 && t.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return t.getText().toString();
    }

    /** The app's clock. */
    private static long now() {
        return ShadowSystem.currentTimeMillis();
    }

    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }

    @Test
    public void quickTimerCountsDownAndIsScheduled() throws Exception {
        long start = now();
        TimerCountdownActivity screen = startTimer(300_000).get();
        long target = pref.getLong("keyTime11", 0);
        assertEquals(start + 300_000, target, 500);
        // The alarm handed to AlarmManager fires at exactly the stored target.
        assertEquals(target, timerAlarm().triggerAtTime);
        assertEquals(ctx.getString(R.string.timer_1), ((TextView) screen.findViewById(R.id.labelText)).getText().toString());
        // Worked through: the target is start plus 300 s, and after 60.5 s there are 239.5 s left,
        // shown as 00:03:59, so the display drops the part second.
        advance(60_500);
        assertEquals("00:03:59", countdown(screen));
    }

    @Test
    public void pauseThenResumeKeepsRemainingTime() {
        TimerCountdownActivity screen = startTimer(300_000).get();
        Button pause = screen.findViewById(R.id.pause);
        advance(60_000);
        // Pausing after 60 s stores the remaining 240 s under timer_pause_time and removes the
        // alarm.
        pause.performClick();
        long left = pref.getLong("timer_pause_time", 0);
        assertEquals(240_000, left, 500);
        assertNull(timerAlarm());
        advance(120_000);
        // A second click on the same button resumes; the 120 s spent paused are not counted, so
        // the new target is now plus the stored 240 s, and the button reads as pause again.
        pause.performClick();
        long target = pref.getLong("keyTime11", 0);
        assertEquals(now() + left, target, 100);
        assertEquals(target, timerAlarm().triggerAtTime);
        assertEquals(ctx.getString(R.string.timer_pause), pause.getText().toString());
    }

    /** Coming back checks the moved target, and a paused timer stays; recreating keeps the pause and its time. */
    @Test
    public void pausedTimerSurvivesReturnAndRecreation() throws Exception {
        ActivityController<TimerCountdownActivity> c = startTimer(300_000);
        c.get().findViewById(R.id.pause).performClick();
        advance(400_000); // past the first target while paused
        // A full stop-and-restart cycle makes the screen check its target again; a paused timer
        // must not finish even though the first target is behind the clock.
        c.pause().stop().restart().start().resume();
        assertFalse(c.get().isFinishing());
        c.recreate();
        long left = pref.getLong("timer_pause_time", 0) / 1000;
        // The expected text is built from the stored seconds: 300 s gives 5 minutes and 0 seconds,
        // so 00:05:00.
        assertEquals(String.format("00:%02d:%02d", left / 60, left % 60), countdown(c.get()));
        Button pause = c.get().findViewById(R.id.pause);
        assertEquals(ctx.getString(R.string.timer_resume), pause.getText().toString());
        pause.performClick();
        // Resuming sets the target to now plus the full 300 s left, so the 400 s spent paused are
        // not charged.
        assertEquals(now() + 300_000, pref.getLong("keyTime11", 0), 500);
        advance(200_000); // past the first target, before the new one
        c.pause().stop().restart().start().resume();
        assertFalse(c.get().isFinishing());
        // 200 s plus 101 s is 301 s since resuming, 1 s past the new target, so this restart finds
        // the timer over and the screen finishes.
        advance(101_000);
        c.pause().stop().restart().start().resume();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void ringWithTimerStartOffersStartAgain() {
        // the start-again row of the settings screen is ticked
        SettingsTest.click(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "enable_timer_start");
        // The timer is stored as ringing at the current moment, with 90 s as the duration to offer
        // again.
        long rang = now();
        pref.edit().putInt("timer_start_time11", 90_000)
                .putBoolean("keyenable11", true).putString("keyID11", "11").putLong("keyTime11", rang).commit();
        // the ringing timer is stopped from its notification
        ctx.sendBroadcast(new Intent(ctx, AlarmDirectStopReceiver.class).putExtra("alarmid", "11"));
        // Idling lets the broadcast reach the receiver before its effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TimerStartScreenActivity.class.getName(), shown.getComponent().getClassName());
        assertFalse(pref.getBoolean("keyenable11", false));

        TimerStartScreenActivity screen = open(TimerStartScreenActivity.class, shown).get();
        // 90 000 ms is 90 s, shown as 00:01:30.
        assertEquals("00:01:30", ((TextView) screen.findViewById(R.id.timer_time)).getText().toString());
        advance(5_000);
        screen.findViewById(R.id.snoozebutton).performClick();
        assertTrue(pref.getBoolean("keyenable11", false));
        // Starting again 5 s after the ring sets the new trigger at rang + 5 s + 90 s, that is
        // rang + 95 000 ms.
        assertEquals(rang + 95_000, timerAlarm().triggerAtTime, 500);
        assertEquals(TimerCountdownActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startScreenShowsDurationAsHoursMinutesSeconds() {
        assertEquals("00:00:45", ((TextView) startScreen(45_000).findViewById(R.id.timer_time)).getText().toString());
        // 3 723 000 ms is 3723 s, that is 1 h, 2 min and 3 s.
        assertEquals("01:02:03", ((TextView) startScreen(3_723_000).findViewById(R.id.timer_time)).getText().toString());
    }
}
