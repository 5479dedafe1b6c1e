/*
 * Drives the ringing path end to end under Robolectric. A test broadcasts to AlarmReceiver, then
 * starts LaunchAlarm and AlarmKlaxon by hand from the queue of started services. It then builds
 * AlarmActivity from the started activity or sends notification action PendingIntents. Checks
 * cover preferences, alarms in the shadow AlarmManager (matched by receiver class and request
 * code), notifications and toasts. The static ringing state in AlarmGoing and ServiceIntent is
 * reset before and after each test, and every helper calls idle() so assertions see settled state.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Ringing: from a due alarm's broadcast to stop, snooze, skip, boot and the reboot alarm. */
@RunWith(RobolectricTestRunner.class)
public class RingingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager nm = app.getSystemService(NotificationManager.class);
    /**
     * Filled by the create listener set in setup, in creation order; players.get(0) is the first
     * MediaPlayer the ring made.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Truncated to whole minutes and set one minute back in setup; assertNextDay compares against
     * this value plus one day.
     */
    private final Calendar due = Calendar.getInstance();

    /** Daily alarm 1 "Work" that was due a minute ago, vibrating always; media plays. */
    @Before
    public void dueAlarm() {
        clearRinging();
        // Gives every data source a 1000 ms duration and no preparation delay, so shadow players
        // can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        // Zeroing seconds and milliseconds keeps next-day times exact, e.g. 7:30:42.123 becomes
        // 7:29:00.000 after the minus one minute below.
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        due.add(Calendar.MINUTE, -1);
        // keyID1 and the broadcast extra "alarmid" both use the string "1".
        pref.edit().putString("keyID1", "1").putBoolean("keyenable1", true).putString("keylabel1", "Work")
                .putInt("keyHour1", due.get(Calendar.HOUR_OF_DAY)).putInt("keyMinutes1", due.get(Calendar.MINUTE))
                .putInt("keyRepeat1", 0x7f).putString("keyvibrate1", "0").putLong("keyTime1", due.getTimeInMillis()).commit();
    }

    /** The ringing state is static: no test leaves an alarm ringing for the next. */
    @After
    public void clearRinging() {
        AlarmGoing.setAlarmGoing(null);
        ServiceIntent.setKlaxonIntent(null);
    }

    /** Joins the app's worker threads, then runs what they posted to the main thread. */
    private static void idle() {
        // Takes a snapshot of live threads and joins only those with the JVM's default "Thread-N"
        // names, each for at most 5 s. The main thread is never joined, since it is the one
        // calling this.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            try {
                if (t.getName().startsWith("Thread-")) t.join(5000);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure instead of swallowing it.
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next service the app started, the way Android would. */
    private <T extends Service> T run(Class<T> type) {
        // getNextStartedService removes the intent from the queue, so each call consumes one
        // start, and the assertion fails if a different service comes next.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Creates the service with the original intent and calls onStartCommand with flags 0 and
        // startId 1, as the system would.
        T service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /** AlarmManager delivers alarm 1; LaunchAlarm and AlarmKlaxon run. */
    private void ring() {
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarmid", "1"));
        idle();
        // Order matters: the broadcast must have started LaunchAlarm, which must in turn have
        // started AlarmKlaxon.
        run(LaunchAlarm.class);
        run(AlarmKlaxon.class);
    }

    private AlarmActivity screen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the alarm screen's views and dialogs exist on
        // return.
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
        idle();
        return screen;
    }

    private void tap(View v) {
        v.performClick();
        idle();
    }

    private void send(android.app.PendingIntent pi) throws Exception {
        pi.send();
        idle();
    }

    /**
     * Matches both class and request code because one receiver holds several alarms, e.g.
     * AlarmReceiver with 1 for alarm 1 and 1001 for its snooze; returns null if none matches.
     */
    private ScheduledAlarm scheduled(Class<?> receiver, int requestCode) {
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())
                    && shadowOf(a.operation).getRequestCode() == requestCode) return a;
        }
        return null;
    }

    private Notification notification(int id) {
        // Returns null once the notification has been cancelled, which several assertions rely on.
        return shadowOf(nm).getNotification(id);
    }

    private void assertRingEnded() {
        // A ring counts as ended only when AlarmKlaxon was stopped and AlarmGoing no longer names
        // an alarm.
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(AlarmGoing.getAlarmGoing());
    }

    /** Alarm 1 rings again the next day: stored and scheduled, no snooze left. */
    private void assertNextDay() {
        // Cloned so due stays unchanged for later checks in the same test.
        Calendar next = (Calendar) due.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(next.getTimeInMillis(), pref.getLong("keyTime1", 0));
        assertEquals(next.getTimeInMillis(), scheduled(AlarmReceiver.class, 1).triggerAtTime);
        assertNull(scheduled(AlarmReceiver.class, 1001));
        assertFalse(pref.getBoolean("keysnoozeflug1", false));
    }

    /** Snoozed for the given minutes from now (whole minutes), under request code id+1000, with its notification. */
    private void assertSnoozed(int minutes) {
        long at = scheduled(AlarmReceiver.class, 1001).triggerAtTime;
        // The snooze time must fall on a whole minute.
        assertEquals(0, at % 60000);
        // For 5 minutes the trigger must lie within one minute of now + 300,000 ms; the slack
        // covers rounding to the minute.
        assertTrue(Math.abs(at - System.currentTimeMillis() - minutes * 60000L) < 60000);
        assertEquals(at, pref.getLong("keyTime1", 0));
        assertTrue(pref.getBoolean("keysnoozeflug1", false));
        assertEquals("Work (snoozed)", notification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void dueAlarmPlaysVibratesAndOpensAlarmScreen() {
        // Granting overlay permission sends the ring to the alarm screen instead of the
        // full-screen notification.
        ShadowSettings.setCanDrawOverlays(true);
        ring();
        assertEquals("1", AlarmGoing.getAlarmGoing());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        AlarmActivity screen = screen();
        assertEquals("Work", ((TextView) screen.findViewById(R.id.alarmText)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.snoozebutton).getVisibility());
    }

    @Test
    public void stopOnScreenEndsRingAndSchedulesNextDay() {
        ShadowSettings.setCanDrawOverlays(true);
        ring();
        AlarmActivity screen = screen();
        tap(screen.findViewById(R.id.stopbutton));
        assertTrue(screen.isFinishing());
        assertRingEnded();
        assertNextDay();
    }

    @Test
    public void snoozeOnScreenSchedulesSnoozeAndPostsNotification() {
        ShadowSettings.setCanDrawOverlays(true);
        ring();
        tap(screen().findViewById(R.id.snoozebutton));
        assertRingEnded();
        assertSnoozed(5);
        // The snooze counter goes from 0 to 1.
        assertEquals(1, pref.getInt("snoozetimes1", 0));
    }

    /** The snooze-time dialog adds minutes; a same-time alarm asks to be stopped or snoozed. */
    @Test
    public void screenSnoozeDialogAndSameTimeAlarm() {
        ShadowSettings.setCanDrawOverlays(true);
        // keysnoozetimechange turns on the snooze-time dialog, and alarm 2 "Gym" is stored at the
        // same due time.
        pref.edit().putBoolean("keysnoozetimechange", true).putBoolean("keyenable2", true).putString("keylabel2", "Gym")
                .putLong("keyTime2", due.getTimeInMillis()).commit();
        ring();
        AlarmActivity screen = screen();
        // After the screen is set up, the latest dialog is the same-time prompt for alarm 2.
        AlertDialog sameTime = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Gym rings at the same time.", shadowOf(sameTime).getMessage().toString());
        // The negative button snoozes alarm 2, shown by its snooze flag and an AlarmReceiver alarm
        // under 1002, i.e. 2 + 1000.
        sameTime.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(pref.getBoolean("keysnoozeflug2", false));
        assertNotNull(scheduled(AlarmReceiver.class, 1002));

        tap(screen.findViewById(R.id.snoozebutton));
        ViewGroup choices = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        tap(((ViewGroup) choices.getChildAt(2)).getChildAt(0)); // interval + 5 minutes
        assertRingEnded();
        // The default 5 minutes plus the chosen 5 gives 10.
        assertSnoozed(10);
        assertEquals("Snoozing until " + Alarms.formatTime(app, time(1001)) + ". Tap to change or cancel.",
                notification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Converts a scheduled AlarmReceiver trigger into a Calendar; it fails with a
     * NullPointerException if nothing is scheduled under that code.
     */
    private Calendar time(int requestCode) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(scheduled(AlarmReceiver.class, requestCode).triggerAtTime);
        return c;
    }

    /** Without overlay permission the full-screen notification offers Snooze and Stop. */
    @Test
    public void notificationActionsSnoozeThenStop() throws Exception {
        // Overlays are not granted here, so the ring is shown through notification 10000001.
        ring();
        Notification n = notification(10000001);
        assertEquals(AlarmActivity.class.getName(),
                shadowOf(n.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Snooze", n.actions[0].title.toString());
        // Action 0 is Snooze; sending it removes the ringing notification, ends the ring and
        // snoozes for 5 minutes.
        send(n.actions[0].actionIntent);
        assertNull(notification(10000001));
        assertRingEnded();
        assertSnoozed(5);

        // The snooze fires: the alarm rings again and is stopped from its notification
        ring();
        // Ringing again removes the snooze notification.
        assertNull(notification(1));
        n = notification(10000001);
        assertEquals("Stop", n.actions[1].title.toString());
        send(n.actions[1].actionIntent);
        assertRingEnded();
        assertNextDay();
    }

    @Test
    public void autoStopTimerStopsRingAndTellsSo() throws Exception {
        // "60" yields an auto-stop 60,000 ms after the due time, not after the ring began; with
        // keysnooze1 off, the timer stops the alarm rather than snoozing it.
        pref.edit().putString("keyduration1", "60").putBoolean("keysnooze1", false).commit();
        ring();
        ScheduledAlarm autoStop = scheduled(AlarmTimerReceiver.class, 1000001);
        assertEquals(due.getTimeInMillis() + 60000, autoStop.triggerAtTime);
        send(autoStop.operation);
        assertRingEnded();
        assertNull(notification(10000001));
        // The auto-stop posts a separate notification, id 2001, whose title is the label plus
        // "stopped automatically".
        assertEquals("Work stopped automatically", notification(2001).extras.getString(Notification.EXTRA_TITLE));
        assertNextDay();
    }

    /** At the snooze limit the notification offers only Stop, and the auto-stop stops instead of snoozing. */
    @Test
    public void snoozeLimitLeavesOnlyStop() throws Exception {
        // Two snoozes used out of a limit of "2", with the snooze flag still set, puts alarm 1 at
        // its limit.
        pref.edit().putString("keysnoozetimes1", "2").putInt("snoozetimes1", 2).putBoolean("keysnoozeflug1", true)
                .putString("keyduration1", "60").commit();
        ring();
        Notification n = notification(10000001);
        assertEquals(1, n.actions.length);
        assertEquals("Stop", n.actions[0].title.toString());
        // At the limit, firing the auto-stop timer ends with the next day's alarm, not a new
        // snooze.
        send(scheduled(AlarmTimerReceiver.class, 1000001).operation);
        assertRingEnded();
        assertNextDay();
    }

    @Test
    public void tappingSnoozeNotificationCancelsSnooze() throws Exception {
        ring();
        // Snoozes first, so notification 1 exists for its content tap.
        send(notification(10000001).actions[0].actionIntent);
        send(notification(1).contentIntent);
        assertNull(notification(1));
        assertEquals("Snooze cancelled.", ShadowToast.getTextOfLatestToast());
        assertNextDay();
    }

    /** A stop method or the snooze-time change routes the tap through a screen. */
    @Test
    public void snoozeNotificationOpensCancelOrTimeChangeScreen() throws Exception {
        // With keystopbutton1 set, the content tap starts SnoozeCancelActivity instead of
        // cancelling at once; its positive button confirms the cancel.
        pref.edit().putString("keystopbutton1", "1").commit();
        ring();
        send(notification(10000001).actions[0].actionIntent);
        send(notification(1).contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SnoozeCancelActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(SnoozeCancelActivity.class, started).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNextDay();

        // After the first half, keyTime1 is a day ahead, outside the ring window, so it is reset
        // to due before ringing again.
        pref.edit().putBoolean("keysnoozetimechange", true).putLong("keyTime1", due.getTimeInMillis()).commit();
        ring();
        send(notification(10000001).actions[0].actionIntent);
        send(notification(1).contentIntent);
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(SnoozeTimeChangeActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(SnoozeTimeChangeActivity.class, started).setup();
        ViewGroup buttons = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        tap(buttons.getChildAt(2)); // custom time
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7); // 30 minutes
        idle();
        assertSnoozed(30);
    }

    /** A firing alarm rings only from 10 min before to 100 min after its time, or while snoozing. */
    @Test
    public void ringWindowOfLaunchAlarm() {
        // Window examples: +5 and −90 minutes ring, +15 and −110 do not, and +15 rings while
        // snoozing.
        long now = System.currentTimeMillis();
        assertTrue(launches(now + 5 * 60000, false));
        assertTrue(launches(now - 90 * 60000, false));
        assertFalse(launches(now + 15 * 60000, false));
        assertFalse(launches(now - 110 * 60000, false));
        assertTrue(launches(now + 15 * 60000, true));

        // Off, or another alarm already ringing: no ring
        pref.edit().putBoolean("keyenable1", false).commit();
        assertFalse(launches(now, false));
        pref.edit().putBoolean("keyenable1", true).commit();
        // Another alarm marked as ringing blocks alarm 1 even when it is enabled and on time.
        AlarmGoing.setAlarmGoing("2");
        assertFalse(launches(now, false));
    }

    /**
     * Stores the time and snooze flag, fires alarm 1 and runs LaunchAlarm, which run() requires to
     * be started. It returns whether LaunchAlarm started any further service, then clears the
     * ringing state so the next call starts fresh.
     */
    private boolean launches(long time, boolean snoozing) {
        pref.edit().putLong("keyTime1", time).putBoolean("keysnoozeflug1", snoozing).commit();
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarmid", "1"));
        idle();
        run(LaunchAlarm.class);
        Intent klaxon = shadowOf(app).getNextStartedService();
        clearRinging();
        return klaxon != null;
    }

    /** Skip: the next occurrence is passed over until SkipAlarmReceiver ends the skip; a firing clears it too. */
    @Test
    public void skipOfNextOccurrenceAndItsEnd() throws Exception {
        // Sets the skip for alarm 1, then reschedules so the skip takes effect.
        Alarm.enableskipalarm(true, "1", app);
        Alarms.setNextAlert(app, 1);
        Calendar skipped = (Calendar) due.clone();
        skipped.add(Calendar.DAY_OF_MONTH, 1);
        // The skip's end is scheduled under request code 1 at the next occurrence, due + 1 day,
        // while AlarmReceiver moves on to due + 2 days.
        ScheduledAlarm end = scheduled(SkipAlarmReceiver.class, 1);
        assertEquals(skipped.getTimeInMillis(), end.triggerAtTime);
        skipped.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(skipped.getTimeInMillis(), scheduled(AlarmReceiver.class, 1).triggerAtTime);

        // Firing the end alarm clears skipalarm1.
        send(end.operation);
        assertFalse(pref.getBoolean("skipalarm1", false));

        pref.edit().putBoolean("skipalarm1", true).commit();
        // A firing three hours late does not ring, and it still clears the skip flag.
        assertFalse(launches(System.currentTimeMillis() - 3 * 3600000, false));
        assertFalse(pref.getBoolean("skipalarm1", false));
    }

    @Test
    public void bootReschedulesEnabledAlarmsAndKeepsRebootTrigger() {
        // Alarm 2 has no repeat set and a time one hour before due, so it was missed.
        pref.edit().putBoolean("keyenable2", true).putLong("keyTime2", due.getTimeInMillis() - 3600000).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNextDay();
        assertFalse(pref.getBoolean("keyenable2", false)); // missed one-shot switched off
        ScheduledAlarm reset = scheduled(BootCompletedReceiver.class, Alarms.ALARM_RESET_INT);
        // The reset alarm must be about 3 hours from now, within one minute.
        assertTrue(Math.abs(reset.triggerAtTime - System.currentTimeMillis() - 3 * 3600000) < 60000);
        // A second reboot before the next reset still finds the next alarm
        assertEquals(pref.getLong("keyTime1", 0), RebootDpStore.loadFirstTriggerAt(app));
    }

    /** Time zone, locale, update and the 3-hour timer reschedule too, but not while an alarm rings. */
    @Test
    public void clockLocaleUpdateAndResetTimerReschedule() throws Exception {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // While alarm 2 is marked as ringing, a locale change must schedule nothing for alarm 1.
        AlarmGoing.setAlarmGoing("2");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        idle();
        assertNull(scheduled(AlarmReceiver.class, 1));
        AlarmGoing.setAlarmGoing(null);
        for (String action : new String[] {Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_LOCALE_CHANGED,
                Intent.ACTION_MY_PACKAGE_REPLACED}) {
            // Each action starts from no scheduled alarms and the old due time, so only its own
            // rescheduling is seen.
            am.cancelAll();
            pref.edit().putLong("keyTime1", due.getTimeInMillis()).commit();
            app.sendBroadcast(new Intent(action));
            idle();
            assertNextDay();
        }
        // Taken from the reset alarm left by the last action in the loop.
        ScheduledAlarm reset = scheduled(BootCompletedReceiver.class, Alarms.ALARM_RESET_INT);
        am.cancelAll();
        pref.edit().putLong("keyTime1", due.getTimeInMillis()).commit();
        send(reset.operation);
        assertNextDay();
    }

    @Test
    public void lockedBootRingsStoredAlarmUntilStopped() throws Exception {
        // Schedules alarm 1 first, then grants notification permission before the locked-boot
        // broadcast.
        Alarms.setNextAlert(app, 1);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        idle();
        // Locked boot schedules RebootAlarmReceiver under 910001 at alarm 1's stored time.
        ScheduledAlarm reboot = scheduled(RebootAlarmReceiver.class, 910001);
        assertEquals(pref.getLong("keyTime1", 0), reboot.triggerAtTime);

        // Firing it starts RebootRingingService, which runs in the foreground with NOTI_ID.
        send(reboot.operation);
        RebootRingingService service = run(RebootRingingService.class);
        assertTrue(RebootDpStore.isRebootRinging(app));
        assertEquals(RebootRingingService.NOTI_ID, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("An alarm is ringing. Tap to open.", n.extras.getString(Notification.EXTRA_TEXT));

        // Action 0 stops the ring: the ringing flag clears, the stored trigger reads −1 and the
        // service is stopped.
        send(n.actions[0].actionIntent);
        assertFalse(RebootDpStore.isRebootRinging(app));
        assertEquals(-1L, RebootDpStore.loadFirstTriggerAt(app));
        assertEquals(RebootRingingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void statusBarShowsNextAlarmAndWidgetsGetIt() {
        // keyalarmnoti turns on the next-alarm notification, id 100000.
        pref.edit().putBoolean("keyalarmnoti", true).commit();
        Alarms.setNextAlert(app, 1);
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(pref.getLong("keyTime1", 0));
        String text = notification(100000).extras.getString(Notification.EXTRA_TEXT);
        // The text is passed as the failure message, so a mismatch shows what was posted.
        assertTrue(text, text.startsWith("Next alarm: ") && text.contains(Alarms.formatTimeonlytime(app, next)));
        // The widget update alarm, request code 0, carries the next alarm's time and label as
        // extras.
        Intent widget = shadowOf(scheduled(NextAlarmSkipDisableWidget.class, 0).operation).getSavedIntent();
        assertEquals(next.getTimeInMillis(), widget.getLongExtra(Alarms.NEXT_ALARM_TIME_INTENT_EXTRA, 0));
        assertEquals("Work", widget.getStringExtra(Alarms.NEXT_ALARM_NAME_INTENT_EXTRA));

        // Switched off from the list
        Alarm.updateperf(app, false, "1", false, pref);
        Alarms.enableAlarm(app, 1, false);
        Alarms.checkAlarmsforStatusBarIcon(app);
        assertNull(notification(100000));
    }
}
