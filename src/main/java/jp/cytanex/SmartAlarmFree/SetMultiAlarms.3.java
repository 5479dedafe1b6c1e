package jp.cytanex.SmartAlarmFree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Settings screen for the main alarm sound and three snooze sounds. Each sound is addressed by a
 * base id: 0 for the alarm, 10, 20 and 30 for snooze sounds 1 to 3. Picker request codes are that
 * base plus a source offset.
 */
public class SetMultiAlarms extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    private Preference mAlarmSoundPref;

    private Preference mSnoozeAlarmSoundPref1;

    private Preference mSnoozeAlarmSoundPref2;

    private Preference mSnoozeAlarmSoundPref3;

    /**
     * Empty until a sound is chosen; an empty or "default" URI makes the ringtone picker preselect
     * the system default.
     */
    private Uri salarm = Uri.parse("");

    /**
     * Static, so it is shared by every instance of this activity.
     */
    private static int salarmsoundid;

    private boolean chdAlarm = false;

    private int ssnoozesoundid1;

    private int ssnoozesoundid2;

    private int ssnoozesoundid3;

    private Uri ssnoozealarmsound1 = Uri.parse("");

    private Uri ssnoozealarmsound2 = Uri.parse("");

    private Uri ssnoozealarmsound3 = Uri.parse("");

    /**
     * The chd flags record which of the four sounds were changed on this screen.
     */
    private boolean chdSnoozeAlarmSoundPref1 = false;

    private boolean chdSnoozeAlarmSoundPref2 = false;

    private boolean chdSnoozeAlarmSoundPref3 = false;

    /**
     * Base id of the sound whose chooser was opened while checkPermission() returned true; static,
     * so it outlives this instance.
     */
    private static int alarmSoundPrefInt = 0;
    
    private boolean preChanged = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        cancel();
        return true;
    }

    /**
     * With no pending change this finishes at once; otherwise leaving needs confirmation.
     */
    private void cancel() {
        if (preChanged) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.cancel_title);
            builder.setMessage(R.string.cancel_message);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setPositiveButton(R.string.positive_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming discards the edits and closes the screen.
                            finish();
                            return;
                        }
                    });
            builder.setNegativeButton(R.string.negative_button_message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only dismisses the dialog and stays on the screen.
                            return;
                        }
                    });
            builder.show();
        } else {
            finish();
        }
    }

    /**
     * Shows the source menu for one sound. Only the snooze menus have a tenth "clear" item, so
     * index 9 never reaches mAlarmRingtoneClear with id 0.
     */
    private void mAlarmSoundPrefChange(final int id) {
        String mtemp = null;
        String[] items;
        switch (id) {
        case 0:
            mtemp = getString(R.string.alertsound);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item) };
            break;
        case 10:
            mtemp = getString(R.string.snooze_alarm_sound1);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;
        case 20:
            mtemp = getString(R.string.snooze_alarm_sound2);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;
        case 30:
            mtemp = getString(R.string.snooze_alarm_sound3);
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;
        // Any other id gets an untitled menu, because mtemp stays null.
        default:
            items = new String[] { getString(R.string.alertsound_item),
                    getString(R.string.alertalarmsound_item),
                    getString(R.string.alertnotificationsound_item),
                    getString(R.string.alertmusic_item),
                    getString(R.string.alertartist_item),
                    getString(R.string.alertalbum_item),
                    getString(R.string.alertplaylist_item),
                    getString(R.string.alertfolder_item),
                    getString(R.string.alertall_item),
                    getString(R.string.clear_snooze_alarm_sound) };
            break;

        }

        new AlertDialog.Builder(this).setTitle(mtemp).setItems(items,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes 0 to 2 open the system ringtone picker with type 1 (ringtone), 2
                        // (alarm) or 3 (notification).
                        if (which == 0) {
                            mAlarmRingtonePrefChange(id, 1);
                        } else if (which == 1) {
                            mAlarmRingtonePrefChange(id, 2);
                        } else if (which == 2) {
                            mAlarmRingtonePrefChange(id, 3);
                        } else if (which == 3) {
                            // When checkPermission() is true, only the target id is kept and no
                            // chooser opens here.
                            if (checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                // The music route checks storage itself, because
                                // mAlarmMusicPrefChange does not.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    mAlarmMusicPrefChange(id);
                                } else {
                                    new AlertDialog.Builder(SetMultiAlarms.this)
                                            .setTitle(R.string.need_sdcard_title)
                                            .setIcon(
                                                    android.R.drawable.ic_dialog_alert)
                                            .setMessage(R.string.need_sdcard)
                                            .setPositiveButton("OK", null)
                                            .show();
                                }
                            }
                        } else if (which == 4) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                // The list-based sources add these offsets to the base id: artist
                                // +3, album +4, playlist +2, folder +5, all songs +6. For example,
                                // album for snooze sound 2 gives 24.
                                mAlarmPlaylistPrefChange(id + 3);
                            }
                        } else if (which == 5) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + 4);
                            }
                        } else if (which == 6) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + 2);
                            }
                        } else if (which == 7) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + 5);
                            }
                        } else if (which == 8) {
                            if(checkPermission()) {
                                alarmSoundPrefInt = id;
                            } else {
                                mAlarmPlaylistPrefChange(id + 6);
                            }
                        } else {
                            // Index 9 is the "clear" item, which only the snooze menus show.
                            mAlarmRingtoneClear(id);
                        }
                    }
                }).show();
    }

    /**
     * Takes a base id plus an offset. It needs mounted external storage and shows the SD-card
     * alert otherwise.
     */
    private void mAlarmPlaylistPrefChange(final int id) {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // An offset of 6 means "all songs at random"; no picker is needed
            if (id % 10 == 6) {

                // Removing the offset gives the target. For example, 26 - 6 = 20 selects snooze
                // sound 2.
                switch (id - 6) {
                case 0:
                    // Sound id 5 is paired with the "all_rundom" URI, and both mean random play
                    // over all songs.
                    salarmsoundid = 5;
                    salarm = Uri.parse("all_rundom");
                    mAlarmSoundPref.setSummary(R.string.alertall_item);
                    chdAlarm = true;
                    break;
                case 10:
                    ssnoozesoundid1 = 5;
                    ssnoozealarmsound1 = Uri.parse("all_rundom");
                    mSnoozeAlarmSoundPref1.setSummary(R.string.alertall_item);
                    chdSnoozeAlarmSoundPref1 = true;
                    break;
                case 20:
                    ssnoozesoundid2 = 5;
                    ssnoozealarmsound2 = Uri.parse("all_rundom");
                    mSnoozeAlarmSoundPref2.setSummary(R.string.alertall_item);
                    chdSnoozeAlarmSoundPref2 = true;
                    break;
                case 30:
                    ssnoozesoundid3 = 5;
                    ssnoozealarmsound3 = Uri.parse("all_rundom");
                    mSnoozeAlarmSoundPref3.setSummary(R.string.alertall_item);
                    chdSnoozeAlarmSoundPref3 = true;
                    break;
                }

            } else {
                Intent i0 = new Intent(getApplicationContext(),
                        ChoosePlayList.class);
                i0.putExtra("chooseplaylist", id);
                // The combined id is passed both as the extra and as the request code, so the
                // result still carries the target and the source.
                startActivityForResult(i0, id);
            }
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.need_sdcard_title)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage(R.string.need_sdcard).setPositiveButton("OK",
                            null).show();

        }

    }

    /**
     * Only snooze sounds can be cleared. Id 0 is ignored, so the main alarm always keeps a chosen
     * sound.
     */
    private void mAlarmRingtoneClear(int id) {

        switch (id) {
        case 0:
            break;
        case 10:
            // This resets to the "default" marker with sound id 0 and still counts as a change, so
            // it gets saved.
            ssnoozealarmsound1 = Uri.parse("default");
            mSnoozeAlarmSoundPref1.setSummary(R.string.snooze_alarm_sound1_default);
            ssnoozesoundid1 = 0;
            chdSnoozeAlarmSoundPref1 = true;
            break;
        case 20:
            ssnoozealarmsound2 = Uri.parse("default");
            mSnoozeAlarmSoundPref2.setSummary(R.string.snooze_alarm_sound2_default);
            ssnoozesoundid2 = 0;
            chdSnoozeAlarmSoundPref2 = true;
            break;
        case 30:
            ssnoozealarmsound3 = Uri.parse("default");
            mSnoozeAlarmSoundPref3.setSummary(R.string.snooze_alarm_sound3_default);
            ssnoozesoundid3 = 0;
            chdSnoozeAlarmSoundPref3 = true;
            break;

        }
    }

    /**
     * The request code is the bare base id (offset 0), and this is what marks a result as coming
     * from the system ringtone picker.
     */
    private void mAlarmRingtonePrefChange(int id, int type) {
        Uri ringtoneUri;
        switch (id) {
        case 0:
            ringtoneUri = salarm;
            break;
        case 10:
            ringtoneUri = ssnoozealarmsound1;
            break;
        case 20:
            ringtoneUri = ssnoozealarmsound2;
            break;
        case 30:
            ringtoneUri = ssnoozealarmsound3;
            break;
        default:
            ringtoneUri = null;
            break;

        }

        // An unset or "default" URI is replaced by the system default so that the picker has
        // something to preselect.
        if (ringtoneUri.toString().length() == 0
                || "default".equals(ringtoneUri.toString())) {
            ringtoneUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_ALL);
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(this, ringtoneUri);
            // A stored URI that no longer resolves to a ringtone, for example a deleted file,
            // falls back to the default as well.
            if (ringtone == null) {
                ringtoneUri = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_ALL);
            }
        }

        final Intent intent0;
        intent0 = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // The silent entry is hidden, so this picker cannot return "no sound".
        intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);

        switch (type) {
        case 1:
            // Only the ringtone type offers the "default" entry; the alarm and notification types
            // hide it.
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_RINGTONE);
            break;
        case 2:
            intent0
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_ALARM);
            break;
        case 3:
            intent0
                    .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_NOTIFICATION);
            break;
        }

        if (ringtoneUri != null) {
            intent0.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                    ringtoneUri);
        }

        startActivityForResult((Intent) intent0, id);
        return;
    }

    /**
     * Music sub-menu. Its offsets differ from the top-level ones: artist +7, album +8, folder +9,
     * playlist +102, all songs +6. All of them go through ChoosePlayList.
     */
    private void mAlarmMusicPrefChange(int id) {
        String t1 = getString(R.string.choose_music_artist);
        String t2 = getString(R.string.choose_music_album);
        String t3 = getString(R.string.choose_music_folder);
        String t4 = getString(R.string.choose_music_playlist);
        String t5 = getString(R.string.choose_all_songs);
        String t6 = getString(R.string.choose_music_apps);
        final String[] chooseitems = { t1, t2, t3, t4,
                t5 };
        // This is a final copy so that the anonymous listener can capture it.
        final int sid = id;

        new AlertDialog.Builder(this).setTitle(getString(R.string.alertmusic_item))
                .setItems(chooseitems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent i3 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i3.putExtra("chooseplaylist", sid + 7);
                            startActivityForResult(i3, sid + 7);

                        } else if (which == 1) {
                            Intent i4 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i4.putExtra("chooseplaylist", sid + 8);
                            startActivityForResult(i4, sid + 8);
                        } else if (which == 2) {
                            Intent i5 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i5.putExtra("chooseplaylist", sid + 9);
                            startActivityForResult(i5, sid + 9);
                        } else if (which == 3) {
                            Intent i6 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            i6.putExtra("chooseplaylist", sid + 102);
                            startActivityForResult(i6, sid + 102);
                        } else if (which == 4) {
                            Intent i7 = new Intent(getApplicationContext(),
                                    ChoosePlayList.class);
                            // Unlike the top-level "all" item, offset 6 here opens ChoosePlayList
                            // and does not set the random marker directly.
                            i7.putExtra("chooseplaylist", sid + 6);
                            startActivityForResult(i7, sid + 6);
                        } else {
                            try {
                                final Intent intent = new Intent(
                                        Intent.ACTION_GET_CONTENT);
                                intent.setType("audio/*");
                                intent.putExtra("arg1",
                                        "prefscreen3: arg1 = from code");
                                // Offset 1 marks a result from the generic audio content picker.
                                startActivityForResult(intent, sid + 1);
                            } catch (Exception e) {
                                new AlertDialog.Builder(SetMultiAlarms.this)
                                        .setTitle(R.string.sd_picker_alert_title)
                                        .setIcon(
                                                android.R.drawable.ic_dialog_alert)
                                        .setMessage(
                                                R.string.sd_picker_alert_message)
                                        .setPositiveButton("OK", null).show();
                            }
                        }
                    }
                }).show();
    }
}
