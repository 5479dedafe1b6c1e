/*
 * Checks two home-screen widgets through Robolectric's AppWidgetManager shadow, which AllInstances
 * extends so that updates sent for a whole provider reach each widget id. Each test creates a
 * widget instance and writes the preferences the provider reads. It then delivers update
 * broadcasts or taps views, idling the main looper so the resulting broadcasts and activity starts
 * run before the asserts. alarmFor looks up what the app handed to AlarmManager, and text reads
 * views from the widget's current RemoteViews. The next-alarm test follows a scheduled update and
 * count-down mode; the one-tap test sets a timer through its dialog, then starts and stops it from
 * the widget.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.AllInstances.class)
public class WidgetTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));

    /** Robolectric lacks updateAppWidget(ComponentName, views); the system redraws every instance of the provider. */
    @Implements(AppWidgetManager.class)
    public static class AllInstances extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the id-array overload with the ids the shadow holds for that provider,
            // so getViewFor on any of them returns the new views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private ScheduledAlarm alarmFor(Class<?> target, String alarmId) {
        // A null alarmId matches any alarm of the target class; otherwise the string extra alarmid
        // must equal it. The first match in the shadow's list is returned, or null if there is
        // none.
        for (ScheduledAlarm a : shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent().getClassName().equals(target.getName())
                    && (alarmId == null || alarmId.equals(i.getStringExtra("alarmid")))) return a;
        }
        return null;
    }

    private String text(int widget, int view) {
        // getViewFor gives the view inflated from the latest RemoteViews applied to that widget
        // id.
        return ((TextView) widgets.getViewFor(widget).findViewById(view)).getText().toString();
    }

    private void tap(int widget, int view) {
        widgets.getViewFor(widget).findViewById(view).performClick();
        // Clicks on widget views fire their pending intents; idling runs what they posted before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateBroadcastShowsNextAlarmTimeAndLabel() {
        int id = widgets.createWidget(NextAlarmBlueIconWidget.class, R.layout.nextalarmblueiconwidget);
        pref.edit().putBoolean("keyenable1", true).putString("keylabel1", "Work")
                .putInt("keyHour1", 7).putInt("keyMinutes1", 30).putInt("keyRepeat1", 0x7f).commit();
        Alarms.setNextAlert(ctx, 1);
        // AlarmManager delivers the update that checkAlarmsforStatusBarIcon set for time 0
        ctx.sendBroadcast(shadowOf(alarmFor(NextAlarmBlueIconWidget.class, null).operation).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Work", text(id, R.id.alarmText));
        // contains keeps the check independent of whatever else the time view shows beside the
        // hour and minute.
        assertTrue(text(id, R.id.timeDisplay).contains("7:30"));
        // in count-down mode each update keeps the one screen receiver, adding none
        tap(id, R.id.icon);
        ctx.sendBroadcast(new Intent(ctx, NextAlarmBlueIconWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one SCREEN_ON receiver must be registered after the tap and the further update.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
    }

    @Test
    public void oneTapTimerIsSetStartedAndStopped() {
        int id = widgets.createWidget(OneTapTimerWidget.class, R.layout.onetaptimerwidget);
        pref.edit().putInt("timer_start_time11", 300_000).commit(); // an earlier run from the app
        ctx.sendBroadcast(new Intent(ctx, OneTapTimerWidget.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        shadowOf(Looper.getMainLooper()).idle();

        // The set button starts the set activity with the timer number as an int extra.
        tap(id, R.id.set);
        Intent set = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, set.getIntExtra("alarmid", 0));
        Robolectric.buildActivity(OneTapTimerSetActivity.class, set).setup();
        AlertDialog dial = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The indices follow the dialog's view tree: its second child holds the pickers, and the
        // first picker row's first child is the TimePicker, so a change in that layout breaks this
        // lookup.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) shadowOf(dial).getView()).getChildAt(1);
        ((TimePicker) ((ViewGroup) pickers.getChildAt(0)).getChildAt(0)).setCurrentMinute(1);
        dial.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One minute is stored in milliseconds, under the key with timer number 1 appended.
        assertEquals(60_000, pref.getInt("ONE_TAP_TIMER_SET_TIME1", 0));

        tap(id, R.id.start_stop);
        assertTrue(pref.getBoolean("keyenable11", false));
        // Starting sets timer 11 to about now plus 60 s, within 2 s, and the AlarmReceiver alarm
        // fires at that same time.
        assertEquals(System.currentTimeMillis() + 60_000, pref.getLong("keyTime11", 0), 2000);
        assertEquals(pref.getLong("keyTime11", 0), alarmFor(AlarmReceiver.class, "11").triggerAtTime);
        assertEquals(60_000, pref.getInt("timer_start_time11", 0)); // "start again" offers this run's duration
        assertEquals(ctx.getString(R.string.STOP), text(id, R.id.start_stop));

        tap(id, R.id.start_stop);
        // Stopping clears the enable flag, removes the alarm and puts the button text back to
        // START.
        assertFalse(pref.getBoolean("keyenable11", false));
        assertNull(alarmFor(AlarmReceiver.class, "11"));
        assertEquals(ctx.getString(R.string.START), text(id, R.id.start_stop));
    }
}
