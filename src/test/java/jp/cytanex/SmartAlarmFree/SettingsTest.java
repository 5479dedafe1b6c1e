/*
 * Robolectric tests that drive the settings screens as a user does. A menu tap on the list screen
 * records an intent, and the test builds the started activity from that intent. It then taps
 * preference rows and dialog entries and checks both the stored preferences and what the list
 * screen shows afterwards. The helpers share one lazily built list activity and always act on the
 * newest dialog. The click, item and button helpers idle the main looper after each tap, so posted
 * work has run before any assertion.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    // Menu items of the list screen: positions of menu_button_items0..6
    private static final int SIMPLE_TIMER = 0, SETTINGS = 1, SWITCH_ALARM = 3, DELETE = 4;

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    /**
     * Built on first use by list() and then reused, so labels() and fromList() act on the same
     * activity within a test.
     */
    private ActivityController<SmartAlarmActivity> list;

    /** Stores an enabled alarm as SetAlarm saves one. */
    private void store(int id, int hour, String label, String group) {
        pref.edit().putString("keyID" + id, String.valueOf(id)).putBoolean("keyenable" + id, true)
                .putInt("keyHour" + id, hour).putInt("keyMinutes" + id, 0).putString("keylabel" + id, label)
                .putString("keygroup" + id, group).putInt("keyRepeat" + id, 0x7f).commit();
    }

    private SmartAlarmActivity list() {
        // setup() takes the activity through create, start and resume, so the list is filled
        // before any menu click.
        if (list == null) list = Robolectric.buildActivity(SmartAlarmActivity.class).setup();
        return list.get();
    }

    /** Labels of the list screen as it shows them after coming back to it. */
    private List<String> labels() {
        list();
        // Takes the activity through the path of a user returning to it, so whatever it does on
        // restart and resume has run before the rows are read.
        list.pause().stop().restart().start().resume();
        // Runs work posted to the main looper so the adapter holds the refreshed rows.
        idle();
        ListView rows = list.get().findViewById(R.id.alarms_list);
        List<String> labels = new ArrayList<String>();
        // Reads labels from the adapter's Alarm items rather than from child views, so rows that
        // are not laid out are counted too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) labels.add(((Alarm) rows.getAdapter().getItem(i)).label);
        return labels;
    }

    /** Taps the list screen's menu item and starts the screen it opens. */
    private <T extends Activity> T fromList(int item, Class<T> screen) {
        // The menu click only records an intent; next() turns that intent into a running activity.
        shadowOf(list()).clickMenuItem(item);
        return next(list(), screen);
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next started intent off the queue; the assertion fails at once if the tap
        // opened a different screen than expected.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Built from the captured intent, so the new screen receives the same extras it would get
        // on a device.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Taps a row of a preference screen, as its ListView does. */
    static void click(PreferenceActivity screen, String key) {
        ListView rows = screen.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows are matched by identity with findPreference; a key missing from the screen
            // matches no row and clicks nothing. The position is passed as both the position and
            // the id.
            if (rows.getAdapter().getItem(i) == screen.findPreference(key)) rows.performItemClick(null, i, i);
        }
        idle();
    }

    private static AlertDialog dialog() {
        // Always the most recently shown dialog, so item() and button() act on whatever the last
        // tap opened, even when that dialog replaced an earlier one.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void item(int which) {
        // Clicks a list entry by index; in a multi-choice dialog this toggles that entry's tick.
        shadowOf(dialog()).clickOnItem(which);
        idle();
    }

    private static void button(int which) {
        // which is a DialogInterface.BUTTON_* constant such as BUTTON_POSITIVE.
        dialog().getButton(which).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(AlertDialog d) {
        return shadowOf(d).getTitle().toString();
    }

    @Test
    public void customBackgroundFromThePickerColoursTheScreens() {
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        // the default text colour: the rows draw it as the list does, and it is named so
        ListView rows = settings.getListView();
        // Position 0 of the adapter is the category heading, so position 1 is the first real row.
        View row = rows.getAdapter().getView(1, null, rows); // the first row under its heading
        // GetFontColor.getFonfColor derives the text colour from the same preferences, so the row
        // title must be drawn in that colour.
        assertEquals(GetFontColor.getFonfColor(pref), ((TextView) row.findViewById(android.R.id.title)).getCurrentTextColor());
        assertEquals("White", ((android.preference.ListPreference) settings.findPreference("settingstextcolor")).getEntry());
        click(settings, "backgroundcolor");
        // Entry 5 of the background list is stored as "5", which the assertion below checks.
        item(5); // custom colour: the picker opens
        View hue = dialog().findViewById(R.id.ambilwarna_viewHue), square = dialog().findViewById(R.id.ambilwarna_viewSatBri);
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, hue.getHeight() / 3f, 0)); // hue 240
        // The top-right corner of the saturation/brightness square gives full saturation and
        // brightness, so with hue 240 the colour is pure blue, 0x0000FF.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        button(DialogInterface.BUTTON_POSITIVE);

        assertEquals("5", pref.getString("keybackground", ""));
        CreateBackGround bg = new CreateBackGround(ctx);
        // CreateBackGround reads the stored colour back as separate channels; recombined, they
        // must equal Color.BLUE.
        assertEquals(Color.BLUE, Color.rgb(bg.redColor, bg.greenColor, bg.brueColor));
        // The window background pairs the blue channels with whatever alpha CreateBackGround
        // holds.
        assertEquals(Color.argb(bg.alphaColor, 0, 0, 255),
                ((ColorDrawable) settings.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void listSortSettingReordersTheList() {
        // Alarm 1 rings at 9:00 and alarm 2 at 7:00, so Gym comes first by time and Work comes
        // first by alarm number.
        store(1, 9, "Work", "0");
        store(2, 7, "Gym", "0");
        assertEquals(List.of("Gym", "Work"), labels());
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        click(settings, "alarmlistsort");
        // Entry 1 stores "1", the alarm-number order.
        item(1); // by alarm number

        assertEquals("1", pref.getString("keyalarmlistsort", ""));
        assertEquals(List.of("Work", "Gym"), labels());
    }

    @Test
    public void menuButtonsAreTheThreeItemsChosen() {
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        click(settings, "pickup_menu_items");
        // The starting selection already holds three entries, so this tick brings the count to
        // four and OK must be refused.
        item(4); // a fourth tick (delete) is refused
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ctx.getString(R.string.choose_three_items_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(pref.contains("menu_button_items4"));
        // Entry 4 is still ticked in the open dialog, so unticking entry 0 leaves exactly three
        // and this OK is accepted.
        item(0); // untick the simple timer
        button(DialogInterface.BUTTON_POSITIVE);

        // A freshly built list activity reads the saved choice, so its button bar must hold
        // delete, show all and help in that order.
        LinearLayout bar = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get().findViewById(R.id.menu_button);
        List<String> buttons = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) buttons.add(((Button) bar.getChildAt(i)).getText().toString());
        assertEquals(List.of(ctx.getString(R.string.delete_title), ctx.getString(R.string.show_all_menu),
                ctx.getString(R.string.help)), buttons);
    }

    @Test
    public void labelsOnTheLeftFromAdditionalSettings() {
        store(1, 9, "Work", "0");
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        click(settings, "additionalsettings");
        // The additional settings row starts AddSettingsActivity, and clicking its checkbox row
        // there turns keylabelgravityleft on.
        click(next(settings, AddSettingsActivity.class), "keylabelgravityleft");

        assertTrue(pref.getBoolean("keylabelgravityleft", false));
        labels();
        ListView rows = list.get().findViewById(R.id.alarms_list);
        // Masking with START checks only the horizontal part of the gravity, so vertical flags on
        // the label do not affect the result.
        assertEquals(Gravity.START, ((TextView) rows.getChildAt(0).findViewById(R.id.label)).getGravity() & Gravity.START);
    }

    @Test
    public void backupWritesThePreferencesFileAndRestoreCopiesItBack() throws Exception {
        store(1, 9, "Work", "0");
        // Puts the shadow environment into the mounted state before the backup is attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        click(settings, "backup");
        // OK confirms the backup prompt; the dialog that follows offers the format.
        button(DialogInterface.BUTTON_POSITIVE);
        item(0); // old format: a file in the app's Documents
        File backup = new File(settings.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "SmartAlarm_preferences.xml");
        // The XML backup holds the stored label as element text, hence the search for ">Work<".
        assertTrue(Files.readString(backup.toPath()).contains(">Work<"));
        assertEquals(ctx.getString(R.string.success_backup_title), title(dialog()));

        // The label changes after the backup, so finding "Work" again in the preferences file
        // shows the restore copied the backup over it.
        pref.edit().putString("keylabel1", "Changed").commit();
        click(settings, "restore");
        button(DialogInterface.BUTTON_POSITIVE);
        item(0);
        // The default preferences file sits in shared_prefs, beside the files directory, and is
        // named after the package plus "_preferences.xml".
        File prefs = new File(ctx.getFilesDir().getParent(), "shared_prefs/" + ctx.getPackageName() + "_preferences.xml");
        assertTrue(Files.readString(prefs.toPath()).contains(">Work<"));
        assertEquals(ctx.getString(R.string.success_restore_title), title(dialog()));
    }

    @Test
    public void failedRestoreFromADocumentSaysRestoreFailed() {
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        // Passes onActivityResult a result whose URI names a file that does not exist, so the
        // restore fails and its failure dialog becomes the latest one.
        settings.onActivityResult(143562, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///nowhere/backup.xml")));
        assertEquals(ctx.getString(R.string.fail_restore_title), title(dialog()));
    }

    @Test
    public void quickTimerDurationsAreStoredAndOfferedByTheList() {
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        click(settings, "timer1");
        // timer1 opens SettingAddTimerTime, and its timer2 row there opens a dialog holding two
        // TimePickers.
        click(next(settings, SettingAddTimerTime.class), "timer2");
        List<TimePicker> pickers = new ArrayList<TimePicker>();
        // The pickers are collected in view-tree order: the first supplies hours and minutes, and
        // the second's minute field supplies the seconds.
        findPickers(dialog().getWindow().getDecorView(), pickers);
        pickers.get(0).setCurrentHour(1);
        pickers.get(0).setCurrentMinute(5);
        pickers.get(1).setCurrentMinute(30); // the seconds
        button(DialogInterface.BUTTON_POSITIVE);

        // Slot 2 stores hours, minutes and seconds under three separate keys.
        assertEquals(1, pref.getInt("additional_timer_duration_time2", 0));
        assertEquals(5, pref.getInt("additional_timer_duration_minutes2", 0));
        assertEquals(30, pref.getInt("additional_timer_duration_seconds2", 0));
        shadowOf(list()).clickMenuItem(SIMPLE_TIMER);
        // 1 h 5 min 30 s is shown as "01:05:30" and appears as the first entry of the quick-timer
        // dialog.
        assertEquals("01:05:30", dialog().getListView().getAdapter().getItem(0).toString());
    }

    private static void findPickers(View v, List<TimePicker> found) {
        // Depth-first walk; a TimePicker's own children are not searched, so each picker is
        // collected once.
        if (v instanceof TimePicker) found.add((TimePicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findPickers(((ViewGroup) v).getChildAt(i), found);
        }
    }

    @Test
    public void groupSwitchTurnsTheGroupsAlarmsOff() {
        // Alarm 1 is in group 1 and alarm 2 in group 2, so turning the first group row off must
        // disable alarm 1 only.
        store(1, 7, "A", "1");
        store(2, 8, "B", "2");
        shadowOf(list()).clickMenuItem(SWITCH_ALARM);
        // Entry 0 of the switch menu starts GroupSwitch.
        item(0); // on/off
        GroupSwitch groups = next(list(), GroupSwitch.class);
        ((ListView) groups.findViewById(R.id.group_list)).getChildAt(0).findViewById(R.id.list_toggle_off).performClick();

        assertFalse(pref.getBoolean("keyenable1", false));
        assertTrue(pref.getBoolean("keyenable2", false));
    }

    @Test
    public void chosenAlarmsAreDeleted() {
        store(1, 7, "A", "0");
        store(2, 8, "B", "0");
        // The chooser must list only the two alarms, yet the timer in slot 11 must still appear in
        // the main list afterwards.
        store(11, 0, "Timer", "0"); // timers are not offered
        DeleteAlarmsActivity chooser = fromList(DELETE, DeleteAlarmsActivity.class);
        ListView rows = chooser.findViewById(R.id.delete_alarms_list);
        assertEquals(2, rows.getCount());
        // Row 0 is alarm 1, "A"; the delete button then asks for confirmation, which OK accepts.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        chooser.findViewById(R.id.delete).performClick();
        button(DialogInterface.BUTTON_POSITIVE);

        assertFalse(pref.contains("keyID1"));
        // With A gone, the default order puts the timer at 0:00 ahead of B at 8:00.
        assertEquals(List.of("Timer", "B"), labels());
    }

    @Test
    public void chosenAlarmsAreSetTogether() {
        store(1, 7, "A", "0");
        store(2, 8, "B", "0");
        store(3, 9, "C", "0");
        SettingsActivity settings = fromList(SETTINGS, SettingsActivity.class);
        // The multiple-alarms row reuses DeleteAlarmsActivity as a chooser, and its delete button
        // there moves on to SetMultiAlarms.
        click(settings, "multiplealarmssettingsperf");
        DeleteAlarmsActivity chooser = next(settings, DeleteAlarmsActivity.class);
        ListView rows = chooser.findViewById(R.id.delete_alarms_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Rows 0 and 2 select alarms 1 and 3, leaving alarm 2 out.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        chooser.findViewById(R.id.delete).performClick();
        SetMultiAlarms multi = next(chooser, SetMultiAlarms.class);
        click(multi, "alarmgroup");
        // Group entry 2 is stored as "2" for the chosen alarms only.
        item(2);
        multi.findViewById(R.id.alarm_revert).performClick(); // the save button here

        assertEquals("2", pref.getString("keygroup1", ""));
        assertEquals("0", pref.getString("keygroup2", ""));
        assertEquals("2", pref.getString("keygroup3", ""));
    }

    @Test
    public void noAlarmChosenIsRefused() {
        store(1, 7, "A", "0");
        DeleteAlarmsActivity chooser = fromList(DELETE, DeleteAlarmsActivity.class);
        // Pressing delete with no row chosen must show the not-selected dialog and delete nothing.
        chooser.findViewById(R.id.delete).performClick();

        assertEquals(ctx.getString(R.string.alarms_not_selected_title), title(dialog()));
        assertTrue(pref.contains("keyID1"));
    }
}
