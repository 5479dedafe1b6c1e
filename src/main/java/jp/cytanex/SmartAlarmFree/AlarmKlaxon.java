/*
 * Runs the sound and vibration of a ringing alarm as an Android service. onCreate picks the audio
 * stream from the speaker preference and saves that stream's volume. onStart reads the alarm id,
 * goes foreground with a notification and loads that alarm's settings into fields. It then uses
 * the ringer mode and the silent-mode and vibration codes to decide whether to play and whether to
 * vibrate, and registers a screen-off receiver. setVolume sets the starting level and schedules
 * any fade-in timer, and playAlarm then resolves the sound through getCurrentAlarm and starts a
 * MediaPlayer, falling back to other sounds on failure. The player, audio manager, vibrator and
 * volume state are static so the static volume, pause and resume methods act on the running alarm,
 * and onDestroy cancels the timers before stopAlarm releases everything and restores the saved
 * volume.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages playing ringtone and vibrating the device.
 */
public class AlarmKlaxon extends Service {

    /**
     * Even rhythm. Paired with a strength array of on, off, on, off, it gives 500 ms on and 500 ms
     * off, twice per cycle. The legacy vibrate call reads the same array as off, on, off, on.
     */
    private final static long[] nVibratePattern = {500, 500, 500, 500};

    /**
     * A 200 ms pulse followed by an 1800 ms pause, twice per cycle, when paired with an on, off,
     * on, off strength array.
     */
    private final static long[] mVibratePattern = {200, 1800, 200, 1800};

    /**
     * Double short pulse: 60 ms on, 300 ms off, 60 ms on, then a 1200 ms pause before the waveform
     * repeats.
     */
    private final static long[] sVibratePattern = {60, 300, 60, 1200};

    /**
     * Legacy form of mVibratePattern. The legacy call treats the first entry as an initial pause,
     * so the pulses land in the on slots. Because the repeat index is 0, every cycle also includes
     * the leading 500 ms pause: 500 off, 200 on, 1800 off, 200 on, 1800 off.
     */
    private final static long[] m2VibratePattern = {500, 200, 1800, 200, 1800};

    /**
     * Legacy form of sVibratePattern with the same leading 500 ms pause, which is repeated on each
     * cycle.
     */
    private final static long[] s2VibratePattern = {500, 60, 300, 60, 1200};

    /**
     * Amplitudes matched slot by slot with a timing array: 255 is full strength in the on slots,
     * and 0 keeps the off slots silent.
     */
    private final static int[] nVibrateStrength = {255, 0, 255, 0};

    /**
     * Medium strength (125) for the on slots, used by vibration modes 3, 5 and 7.
     */
    private final static int[] mVibrateStrength = {125, 0, 125, 0};

    /**
     * Weak strength (50) for the on slots, used by vibration modes 4, 6 and 8.
     */
    private final static int[] sVibrateStrength = {50, 0, 50, 0};

    /**
     * Kept static so the static volume, pause and resume methods reach the player that playAlarm
     * started. stopAlarm releases it and sets it to null, and the static methods check for null
     * before using it.
     */
    private static MediaPlayer player;

    /**
     * Shared with the static volume methods, which call setStreamVolume on it.
     */
    private static AudioManager manager;

    /**
     * Used by the static playvib; cancelled before every new pattern and again in pauseAlarm and
     * stopAlarm.
     */
    private static Vibrator mVibrator;

    /**
     * Target index on STREAM_MUSIC for the non-speaker path, from toStreamVolume. The non-speaker
     * fade stops after this many ticks.
     */
    private static int ssoundVolume;

    /**
     * Stream index the non-speaker path has reached. volumeUp and volumeDown move it one step at a
     * time, between 0 and the stream maximum.
     */
    private static int csoundVolume;

    /**
     * Seven-level volume step from 0 to 20. getStVol turns it into a stream index and getPlVol
     * turns it into a player gain.
     */
    private static int fadeLevel;

    /**
     * STREAM_ALARM when the speaker preference is on, STREAM_MUSIC otherwise, or when headphones
     * take over in silent mode.
     */
    private static int streamType;

    /**
     * Chooses between the speaker branch, which controls player gain, and the music-stream branch,
     * which controls the stream index. onStart can clear it when headphones are connected.
     */
    private static boolean speaker;

    /**
     * Linear level from 0 to about 1 for the speaker path on streams without exactly 7 steps. The
     * player gain is its square, so 0.5 plays at 0.25.
     */
    private static float fadeVolume;

    /**
     * When set, player.start is deferred by 2000 ms after prepare.
     */
    private static boolean playbackdelay;

    /**
     * Ignores every focus change. The same instance must be passed to requestAudioFocus and
     * abandonAudioFocus so that the request is released in stopAlarm.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = focusChange -> {
    };

    private SharedPreferences pref;

    /**
     * Main sound URI of the chosen alarm. It may hold the literal "default", which getCurrentAlarm
     * resolves to a system sound.
     */
    private Uri salarm;

    /**
     * Sounds for the first, second and third-or-later snooze. A null value or "default" makes
     * getCurrentAlarm fall back to the previous snooze sound and, in the end, to salarm.
     */
    private Uri ssnoozealarmsound1;

    private Uri ssnoozealarmsound2;

    private Uri ssnoozealarmsound3;

    /**
     * Runs the fade-in steps built in setVolume and cancels itself when the target level is
     * reached.
     */
    private Timer timer;

    /**
     * One-shot timer for the delayed start. The task compares itself with this field, so it does
     * nothing once the field is replaced or cleared.
     */
    private Timer timer2;

    /**
     * Fires MediaFinish.setMediaFinish after one track length when the sound is not played (see
     * getMediaFinish).
     */
    private Timer timer3;

    /**
     * Source kind for salarm. Values 1 to 6 make getCurrentAlarm pick a song through the Alarms
     * helpers, and any value other than 0 turns off looping.
     */
    private int salarmsoundid;

    private int ssnoozesoundid1;

    private int ssnoozesoundid2;

    private int ssnoozesoundid3;

    /**
     * Silent-mode policy code. onStart maps it to a log label and uses it to decide whether to
     * play while the ringer is silent or vibrate.
     */
    private String smannear;

    /**
     * Vibration policy code checked against the ringer mode in onStart: silent mode vibrates for 0
     * and 1, vibrate mode for 0, 1, 4 and 5, and normal mode for 0, 2 and 5.
     */
    private String svib;

    /**
     * Pattern code 0 to 8 for playvib. It is static because playvib is static and is re-run by
     * resumeAlarm and the screen-off receiver.
     */
    private static String svibmode;

    /**
     * Ring duration code. -1 plays the sound once, -2 uses scustomduration, and 0 keeps the
     * default fade pace. Any other value is read as seconds by the fade timing in setVolume.
     */
    private int sduration;

    private int scustomduration;

    /**
     * Ringer mode captured in onCreate, before playAlarm may switch the device to normal. The
     * playback and vibration decisions in onStart use this original mode.
     */
    private int ringerMode;

    private boolean ssnoozealarmsound;

    /**
     * Fade-in length in seconds. Above 0 it sets the step period directly, and 0 lets the duration
     * decide.
     */
    private int sfadeinspeed;

    private boolean sfadein;

    /**
     * Tick counter for the non-speaker fade. It is compared with ssoundVolume to stop the timer.
     */
    private int volumecount = 0;

    /**
     * Tick counter for the speaker fades. It is compared with salarmVolume (seven-level) or
     * salarmVolume * 5 to stop the timer.
     */
    private int timercount = 0;

    /**
     * Stream index saved before the alarm changes it. stopAlarm writes it back to streamType.
     */
    private int currentvol;

    /**
     * Alarm volume on a 0 to 20 scale. It sets the seven-level target, the fadeVolume target
     * (value / 20) and, through toStreamVolume, ssoundVolume.
     */
    private int salarmVolume;

    /**
     * Set in playAlarm before the player is prepared. volumeDown, volumeUpfadein, pauseAlarm and
     * resumeAlarm act only while it is true.
     */
    private static boolean isAlarmPlaying;

    /**
     * True once playvib has run. pauseAlarm and resumeAlarm only touch the vibrator when it is
     * set.
     */
    private static boolean isVibrate;

    /**
     * Set by pauseAlarm and cleared by resumeAlarm, so the screen-off receiver does not restart a
     * paused vibration.
     */
    private static boolean isPauseVibrate;

    /**
     * Set when a speaker stream has exactly 7 steps. Volume then moves in 20 fadeLevel steps that
     * getStVol and getPlVol split into a stream index and a player gain.
     */
    private static boolean isSevenLevelVol = false;

    /**
     * Static and created only when null. onDestroy unregisters it and resets it to null.
     */
    private static BroadcastReceiver screenOffReceiver = null;

    private TimerTask task;

    /**
     * The "alarmid" extra. It is parsed to choose the settings source and used as the suffix of
     * the snoozetimes preference key.
     */
    private String alarmID = "0";

    /**
     * Source kind chosen by the latest getCurrentAlarm call. playAlarm reads it to pick looping or
     * the play-next completion handler.
     */
    private int alarmsoundid = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        // These flags are static and outlive any one service instance, so each new instance clears
        // them before an alarm can start.
        isAlarmPlaying = false;
        isVibrate = false;
        isPauseVibrate = false;

        pref = PreferenceManager.getDefaultSharedPreferences(this);

        // Chooses the stream before any volume is read, because currentvol and toStreamVolume both
        // measure streamType.
        speaker = pref.getBoolean("keyspeaker", true);
        if (speaker) {
            streamType = AudioManager.STREAM_ALARM;
        } else {
            streamType = AudioManager.STREAM_MUSIC;
        }

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager = audioManager;

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Read before playAlarm may set RINGER_MODE_NORMAL, so the decisions in onStart see the
        // mode the user had.
        ringerMode = manager.getRingerMode();

        String rString = "";

        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                rString = "RINGER_MODE_NORMAL";
                break;
            case AudioManager.RINGER_MODE_SILENT:
                rString = "RINGER_MODE_SILENT";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                rString = "RINGER_MODE_VIBRATE";
                break;
        }

        SdLog.put(this, "OriginalRingerMode: " + rString);

        // Saved so that stopAlarm can restore the stream to its level before the alarm.
        currentvol = manager.getStreamVolume(streamType);
        playbackdelay = pref.getBoolean("keydelayalarmplayback", false);

        // Registers the low-importance running channel on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "RUNNING_NOTIFICATION";
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = NotificationApiHelper.createNotificationChannel(
                    CHANNEL_ID, getString(R.string.running_noti), NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.stat_notify_alarm);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // If the extras bundle is missing or alarmid is not a String, this throws. The failure is
        // logged and the service stops without ringing.
        try {
            alarmID = (String) intent.getExtras().get("alarmid");
        } catch (Exception e) {
            SdLog.put(this, "OccurreExceptionKlaxon!!\talarmID:" + alarmID);
            stopSelf();
            return;
        }

        SdLog.put(this, "LaunchKlaxon\talarmID:" + alarmID);

        // On API 26 and above the service moves to the foreground. Every branch posts under
        // AlarmTestActivity.NOTI_ID, so only one alarm notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Compares the runtime class name, so an AlarmTestKlaxon instance gets a notification
            // that reopens AlarmTestActivity instead of AlarmActivity.
            if (getClass().getName().equals("jp.cytanex.SmartAlarmFree.AlarmTestKlaxon")) {
                Context c = getApplicationContext();
                // The title is the alarm's label, or a default that getLabelOrDefault supplies for
                // this id.
                CharSequence contentTitle = new Alarm(c, alarmID).getLabelOrDefault(c, alarmID);

                CharSequence contentText = getString(R.string.alarm_notification_text);
                Intent notificationIntent = new Intent(getApplicationContext(), AlarmTestActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_IMMUTABLE);

                final String CHANNEL_ID = "NOTIFICATION";
                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = NotificationApiHelper.createNotificationChannel(
                        CHANNEL_ID, getString(R.string.notificaton_category), NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);

                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(
                                        R.drawable.stat_notify_alarm)
                                .setContentTitle(contentTitle)
                                .setContentText(contentText);

                startForeground(AlarmTestActivity.NOTI_ID, builder.build());

            } else {
                // オーバーレイ表示が禁止されているとき
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // With the priority-notification preference on, or overlays not allowed, the
                    // notification is a bare running notice with no title or tap action. Otherwise
                    // it shows the alarm label and a tap that brings AlarmActivity to the front.
                    if (pref.getBoolean("keyprioritynoti", false) || !Settings.canDrawOverlays(this)) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        final String CHANNEL_ID = "RUNNING_NOTIFICATION";
                        NotificationChannel channel = NotificationApiHelper.createNotificationChannel(
                                CHANNEL_ID, getString(R.string.running_noti),
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setShowBadge(false);
                        notificationManager.createNotificationChannel(channel);

                        NotificationCompat.Builder builder =
                                new NotificationCompat.Builder(this, CHANNEL_ID)
                                        .setSmallIcon(R.drawable.stat_notify_alarm);

                        startForeground(AlarmTestActivity.NOTI_ID, builder.build());
                    } else {
                        Context c = getApplicationContext();
                        CharSequence contentTitle = new Alarm(c, alarmID).getLabelOrDefault(c, alarmID);

                        CharSequence contentText = getString(R.string.alarm_notification_text);
                        Intent notificationIntent =
                                new Intent(getApplicationContext(), AlarmActivity.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        PendingIntent contentIntent =
                                PendingIntent.getActivity(this, 0, notificationIntent,
                                        PendingIntent.FLAG_IMMUTABLE);

                        final String CHANNEL_ID = "NOTIFICATION";
                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        NotificationChannel channel = NotificationApiHelper.createNotificationChannel(
                                CHANNEL_ID, getString(R.string.notificaton_category),
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setShowBadge(false);
                        notificationManager.createNotificationChannel(channel);

                        NotificationCompat.Builder builder;
                        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.stat_notify_alarm)
                                .setContentTitle(contentTitle).setContentText(contentText);

                        startForeground(AlarmTestActivity.NOTI_ID, builder.build());

                    }
                } else {
                    // Below API 29 the overlay permission is not checked; only the
                    // priority-notification preference selects the bare notice.
                    if (pref.getBoolean("keyprioritynoti", false)) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        final String CHANNEL_ID = "RUNNING_NOTIFICATION";
                        NotificationChannel channel = NotificationApiHelper.createNotificationChannel(
                                CHANNEL_ID, getString(R.string.running_noti),
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setShowBadge(false);
                        notificationManager.createNotificationChannel(channel);

                        NotificationCompat.Builder builder =
                                new NotificationCompat.Builder(this, CHANNEL_ID)
                                        .setSmallIcon(R.drawable.stat_notify_alarm);

                        startForeground(AlarmTestActivity.NOTI_ID, builder.build());
                    } else {
                        Context c = getApplicationContext();
                        CharSequence contentTitle = new Alarm(c, alarmID).getLabelOrDefault(c, alarmID);

                        CharSequence contentText = getString(R.string.alarm_notification_text);
                        Intent notificationIntent =
                                new Intent(getApplicationContext(), AlarmActivity.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        PendingIntent contentIntent =
                                PendingIntent.getActivity(this, 0, notificationIntent,
                                        PendingIntent.FLAG_IMMUTABLE);

                        final String CHANNEL_ID = "NOTIFICATION";
                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        NotificationChannel channel = NotificationApiHelper.createNotificationChannel(
                                CHANNEL_ID, getString(R.string.notificaton_category),
                                NotificationManager.IMPORTANCE_LOW);
                        channel.setShowBadge(false);
                        notificationManager.createNotificationChannel(channel);

                        NotificationCompat.Builder builder;
                        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                                .setContentIntent(contentIntent)
                                .setSmallIcon(R.drawable.stat_notify_alarm)
                                .setContentTitle(contentTitle).setContentText(contentText);

                        startForeground(AlarmTestActivity.NOTI_ID, builder.build());

                    }
                }
            }

        }

        // Chooses the settings source. ALARM_DEFAULT_VALUE and -1 read SettingAlarm's values, 0
        // reads SetAlarm's values, and any other id loads the stored Alarm. Each source fills the
        // same fields that the rest of onStart reads.
        switch (Integer.parseInt(alarmID)) {
            case Alarms.ALARM_DEFAULT_VALUE:
                setperfAsSettingAlarm();
                break;
            case 0:
                setperfAsSetAlarm();
                break;
            case -1:
                setperfAsSettingAlarm();
                break;
            default:
                setperfAsList(alarmID);
                break;
        }

        // manmode only labels smannear for the log line below and has no effect on playback.
        String manmode = "";
        if ("3".equals(smannear)) {
            manmode = "Play alarm";
        } else if ("0".equals(smannear)) {
            manmode = "Turn off silent mode and play alarm";
        } else if ("2".equals(smannear)) {
            manmode = "Turn off silent mode or vibrate mode and play alarm";
        } else if ("1".equals(smannear)) {
            manmode = "Don't play alarm";
        } else if ("4".equals(smannear)) {
            manmode = "Play alarm when the headphones are plugged in";
        }

        SdLog.put(this, "Volume in silent mode: " + manmode);

        // Decides whether to play. Normal ringer mode always plays. In silent or vibrate mode,
        // codes 0, 2 and 3 play, code 4 plays only through headphones, and any other code stays
        // silent.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                if ("0".equals(smannear) || "2".equals(smannear) || "3".equals(smannear)) {
                    setVolume();
                } else if ("4".equals(smannear)) {
                    // Headphones switch playback to STREAM_MUSIC. currentvol and ssoundVolume are
                    // re-measured on that stream so stopAlarm restores the stream that was
                    // actually changed.
                    if (manager.isWiredHeadsetOn() || manager.isBluetoothA2dpOn()) {
                        speaker = false;
                        streamType = AudioManager.STREAM_MUSIC;
                        currentvol = manager.getStreamVolume(streamType);
                        ssoundVolume = toStreamVolume(salarmVolume);
                        setVolume();
                    } else {
                        // With no sound but a play-once duration, getMediaFinish still signals the
                        // end after one track length.
                        if (sduration == -1) {
                            getMediaFinish();
                        }
                    }
                } else {
                    if (sduration == -1) {
                        getMediaFinish();
                    }
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                setVolume();
                break;
        }

        // Vibration is decided separately from sound, by svib for each ringer mode, so the alarm
        // can vibrate while silent and the other way round.
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_SILENT:
                if ("0".equals(svib) || "1".equals(svib)) {
                    playvib(this);
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if ("0".equals(svib) || "1".equals(svib) || "4".equals(svib) || "5".equals(svib)) {
                    playvib(this);
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if ("0".equals(svib) || "2".equals(svib) || "5".equals(svib)) {
                    playvib(this);
                }
                break;
        }

        // スクリーンオフのイベントを受け取るためのレシーバ
        if (screenOffReceiver == null) {
            // Re-runs playvib when the screen turns off. The receiver is unregistered in
            // onDestroy.
            screenOffReceiver = new ScreenOffServiceReceiver();
        }

        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, screenFilter);
    }

    @Override
    public void onDestroy() {
        // スクリーンオフのイベントを受け取るためのレシーバを解放
        try {
            // Failures to unregister are swallowed so that the timers and the player are still
            // cleaned up.
            if (screenOffReceiver != null) {
                unregisterReceiver(screenOffReceiver);
                screenOffReceiver = null;
            }
        } catch (Exception ignored) {

        }

        // The timers are cancelled before stopAlarm releases the player. A late fade tick or a
        // delayed start would otherwise call into a player that is about to be released and
        // nulled.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (timer2 != null) {
            timer2.cancel();
            timer2.purge();
            timer2 = null;
        }

        if (timer3 != null) {
            timer3.cancel();
            timer3.purge();
            timer3 = null;
        }

        // Releases the player, restores the saved stream volume, drops audio focus and stops
        // vibration.
        stopAlarm();

    }

    private void setperfAsList(String arg) {
        // Loads the stored alarm by id and copies its settings, including the three snooze sounds.
        // Numeric fields are parsed without a fallback, unlike in the two static-settings loaders.
        Alarm al = new Alarm(this, arg);

        salarm = al.alarm;
        salarmsoundid = al.alarmsoundid;

        salarmVolume = al.alarmVolume.getVolume();
        sfadein = al.fadein;
        sfadeinspeed = Integer.parseInt(al.fadeinspeed);
        svib = al.vibrate;
        svibmode = al.vibratemode;
        smannear = al.mannermode;
        // Measured on the stream chosen in onCreate. onStart recomputes it if headphones switch
        // the stream.
        ssoundVolume = toStreamVolume(salarmVolume);
        sduration = Integer.parseInt(al.duration);
        scustomduration = Integer.parseInt(al.customduration);

        ssnoozealarmsound = al.snoozealarmsound;
        ssnoozealarmsound1 = al.snoozealarmsound1;
        ssnoozealarmsound2 = al.snoozealarmsound2;
        ssnoozealarmsound3 = al.snoozealarmsound3;
        ssnoozesoundid1 = al.snoozesoundid1;
        ssnoozesoundid2 = al.snoozesoundid2;
        ssnoozesoundid3 = al.snoozesoundid3;
    }

    /**
     * Scales the 0 to 20 alarm volume to the current stream's maximum index, rounded; for example
     * 10 on a stream with maximum 15 gives 7.5, which rounds to 8. streamType must already name
     * the stream to measure.
     */
    private int toStreamVolume(int argSound) {
        int ssoundVolume;
        manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ssoundVolume = manager.getStreamMaxVolume(streamType);
        // 0 maps to 0 and 20 maps to the stream maximum; values in between scale linearly before
        // rounding.
        float sv = ((float) argSound / 20F) * ssoundVolume;
        ssoundVolume = Math.round(sv);
        return ssoundVolume;
    }

    private void setperfAsSetAlarm() {
        // Copies the values held statically by SetAlarm. Numeric text that does not parse becomes
        // 0, which setVolume treats as "no fade speed" or "default duration". The snooze-sound
        // fields are left as they are.
        salarm = Uri.parse(SetAlarm.getCalarmKlaxon());
        salarmsoundid = SetAlarm.getCalarmsoundid();
        svib = SetAlarm.getCvib();
        svibmode = SetAlarm.getCvibmode();
        salarmVolume = SetAlarm.getCalarmVolume();
        sfadein = SetAlarm.isCfadein();
        try {
            sfadeinspeed = Integer.parseInt(SetAlarm.getCfadeinspeed());
        } catch (Exception e) {
            sfadeinspeed = 0;
        }
        smannear = SetAlarm.getCmannear();
        ssoundVolume = toStreamVolume(salarmVolume);
        try {
            sduration = Integer.parseInt(SetAlarm.getCduration());
        } catch (Exception e) {
            sduration = 0;
        }
        try {
            scustomduration = Integer.parseInt(SetAlarm.getCcustomduration());
        } catch (Exception e) {
            scustomduration = 0;
        }
    }

    private void setperfAsSettingAlarm() {
        // Same as setperfAsSetAlarm but reads SettingAlarm's static values, with the same fallback
        // to 0 for text that does not parse.
        salarm = Uri.parse(SettingAlarm.getCalarmKlaxon());
        salarmsoundid = SettingAlarm.getCalarmsoundid();
        svib = SettingAlarm.getCvib();
        svibmode = SettingAlarm.getCvibmode();
        salarmVolume = SettingAlarm.getCalarmVolume();
        sfadein = SettingAlarm.isCfadein();
        try {
            sfadeinspeed = Integer.parseInt(SettingAlarm.getCfadeinspeed());
        } catch (Exception e) {
            sfadeinspeed = 0;
        }
        smannear = SettingAlarm.getCmannear();
        ssoundVolume = toStreamVolume(salarmVolume);
        try {
            sduration = Integer.parseInt(SettingAlarm.getCduration());
        } catch (Exception e) {
            sduration = 0;
        }
        try {
            scustomduration = Integer.parseInt(SettingAlarm.getCcustomduration());
        } catch (Exception e) {
            scustomduration = 0;
        }
    }

    private void setVolume() {
        // A new player is created for every setVolume call. playAlarm loads the data source into
        // this instance.
        player = new MediaPlayer();
        timer = new Timer();
        // One fade step per tick. The seven-level speaker path raises fadeLevel, the other speaker
        // path raises fadeVolume by 0.01, and the non-speaker path raises the music stream index.
        // Each path cancels the timer once its own target is met.
        task = new TimerTask() {
            @Override
            public void run() {

                if (speaker) {
                    if (isSevenLevelVol) {
                        timercount++;
                        volumeUp();

                        // volumeUp adds one to fadeLevel per tick from 0, so after salarmVolume
                        // ticks the level equals salarmVolume and the fade stops.
                        if (timercount == salarmVolume) {

                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }

                        }
                    } else {
                        timercount++;
                        volumeUpfadein();

                        // The fade stops after salarmVolume * 5 + 1 ticks. For volume 10 that is
                        // 51 steps of 0.01, about 0.51, or a gain near 0.26. This is close to the
                        // 0.25 a non-faded volume 10 gets from (10 / 20) squared.
                        if (timercount > salarmVolume * 5) {

                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }

                        }
                    }
                } else {
                    volumecount++;
                    volumeUp();

                    // Stops after ssoundVolume ticks, each of which raises the stream index by one
                    // within the stream maximum.
                    if (volumecount == ssoundVolume) {

                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                    }
                }
            }
        };

        // Decided after the player exists but before any level is applied, so both the fade and
        // the fixed branches below use the same mode.
        if (speaker && manager.getStreamMaxVolume(streamType) == 7) {
            isSevenLevelVol = true;
        }

        // A fade runs only above volume 0. That also keeps the fade periods below from dividing by
        // a zero salarmVolume.
        if (sfadein && salarmVolume > 0) {
            if (speaker) {

                if (isSevenLevelVol) {
                    // Starts silent: level 0 maps to stream index 0 and player gain 0.
                    setAVol(0);
                    manager.setStreamVolume(streamType,
                            getStVol(getAVol()), 0);

                    player.setVolume(getPlVol(getAVol()),
                            getPlVol(getAVol()));

                    // The period spreads salarmVolume steps over the fade time. For example, 30 s
                    // at volume 10 gives 3000 ms per step. With no fade speed and no usable
                    // duration, steps come every 2000 ms.
                    if (sfadeinspeed > 0) {
                        timer.schedule(task, 0, sfadeinspeed * 1000 / salarmVolume);
                    } else if (sduration == 0 || sduration == -1
                            || (sduration == -2 && scustomduration == 0)) {
                        timer.schedule(task, 0, 2000);
                    } else {
                        int d;
                        if (sduration == -2) {
                            d = scustomduration;
                        } else {
                            d = sduration;
                        }
                        // A duration of d seconds shorter than the default fade (2 s per step)
                        // squeezes the steps into d. For example, d = 10 at volume 10 gives 1000
                        // ms per step. Longer durations keep 2000 ms.
                        if (d <= salarmVolume * 2) {
                            timer.schedule(task, 0, d * 1000 / salarmVolume);
                        } else {
                            timer.schedule(task, 0, 2000);
                        }

                    }
                } else {
                    // The stream is set to its maximum and all fading is done on the player gain,
                    // starting from fadeVolume 0.
                    manager.setStreamVolume(streamType, manager
                            .getStreamMaxVolume(streamType), 0);
                    setAv(0);
                    player.setVolume(getAv(), getAv());

                    if (sfadeinspeed > 0) {
                        // salarmVolume * 5 steps of 0.01 share the fade time. For example, 30 s at
                        // volume 10 gives 30000 / 50 = 600 ms per step. The default step is 300
                        // ms.
                        timer.schedule(task, 0, sfadeinspeed * 1000 / (salarmVolume * 5));
                    } else if (sduration == 0 || sduration == -1
                            || (sduration == -2 && scustomduration == 0)) {
                        timer.schedule(task, 0, 300);
                    } else {
                        int d;
                        if (sduration == -2) {
                            d = scustomduration;
                        } else {
                            d = sduration;
                        }
                        d = d * 10;
                        // d * 10 <= salarmVolume * 15 means d fits within the default fade time of
                        // 1.5 * salarmVolume seconds. For example, volume 10 and d = 12 give 120
                        // <= 150, so the period is 12000 / 50 = 240 ms.
                        if (d <= salarmVolume * 15) {
                            if (sduration == -2) {
                                d = scustomduration;
                            } else {
                                d = sduration;
                            }
                            timer.schedule(task, 0, d * 1000 / (salarmVolume * 5));
                        } else {
                            timer.schedule(task, 0, 300);
                        }
                    }
                }
            } else {
                // The non-speaker fade starts the music stream at index 1 and climbs by one per
                // tick toward ssoundVolume.
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                csoundVolume = 1;

                if (sfadeinspeed > 0) {
                    // Same timing rule as the seven-level path, but measured in stream steps. For
                    // example, ssoundVolume 8 with a 16 s fade gives 2000 ms per step.
                    timer.schedule(task, 0, sfadeinspeed * 1000 / ssoundVolume);
                } else if (sduration == 0 || sduration == -1 || (sduration == -2 && scustomduration == 0)) {
                    timer.schedule(task, 0, 2000);
                } else {
                    int d;
                    if (sduration == -2) {
                        d = scustomduration;
                    } else {
                        d = sduration;
                    }
                    if (d <= ssoundVolume * 2) {
                        timer.schedule(task, 0, d * 1000 / ssoundVolume);
                    } else {
                        timer.schedule(task, 0, 2000);
                    }

                }
            }
        } else if (speaker) {
            // Without a fade the final level is applied at once. For example, volume 10 on a
            // 7-step stream gives stream index 4 and player gain 0.6.
            if (isSevenLevelVol) {
                setAVol(salarmVolume);

                // Failures to set the stream volume are only logged, so playback still goes ahead.
                try {
                    manager.setStreamVolume(streamType, getStVol(salarmVolume), 0);
                } catch (Exception e) {
                    SdLog.put(this, "ThrowableError\t" + e.getClass().getName() + "\t" + e.getMessage() + "\talarmID:" + alarmID);
                }

                player.setVolume(getPlVol(salarmVolume), getPlVol(salarmVolume));
            } else {
                manager.setStreamVolume(streamType, manager.getStreamMaxVolume(streamType), 0);
                // The stream is at its maximum and the gain is (volume / 20) squared, so volume 10
                // plays at 0.25.
                setAv((float) salarmVolume / 20);
                player.setVolume(getAv() * getAv(),
                        getAv() * getAv());
            }
        } else {
            // The music stream itself carries the volume, and csoundVolume records it so that
            // volumeUp and volumeDown start from there.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, ssoundVolume, 0);
            csoundVolume = ssoundVolume;
        }
        // The sound starts only after the level is set, so the alarm never begins at the wrong
        // volume.
        playAlarm();
    }

    private void playAlarm() {

        // Resolves the sound for the current snooze count and also sets alarmsoundid, which the
        // looping choice below depends on.
        Uri alert = getCurrentAlarm();

        Ringtone ringtone = null;
        if (alert != null) {
            ringtone = RingtoneManager.getRingtone(this, alert);
        }

        // The title and artist go to MediaFinish for display. If no ringtone could be looked up,
        // an "unknown" title is used instead.
        if (ringtone != null) {
            String str = getString(R.string.music_sign) + ringtone.getTitle(this);
            String artistName = Alarms.getArtistNameForKlaxon(this, alert);
            MediaFinish.setMediaTitle(str);
            MediaFinish.setArtistName(artistName);
        } else {
            String s = getString(R.string.music_sign) + getString(R.string.unknown);
            MediaFinish.setMediaTitle(s);
        }

        // The bundled fallback sound gets a "not found" title even when it resolved normally.
        if (Objects.equals(alert, Uri
                .parse("android.resource://" + this.getPackageName() + "/" + R.raw.fallback_alarm))) {
            String s = getString(R.string.music_sign) + getString(R.string.not_found_music_name);
            MediaFinish.setMediaTitle(s);
        }

        // Set before prepare, so volumeUpfadein and pause can act as soon as the player exists.
        isAlarmPlaying = true;

        if (alert != null && !TextUtils.isEmpty(alert.toString())) {
            try {

                NotificationManager notificationManager = (NotificationManager)
                        getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // The condition reduces to API above 23 without notification-policy access. In
                // that case the ringer mode cannot be changed, so it is only logged. Otherwise
                // silent mode is lifted for code 0, and code 2 always sets normal mode.
                if (Build.VERSION.SDK_INT > 23
                        && (Build.VERSION.SDK_INT <= 23 || !notificationManager.isNotificationPolicyAccessGranted())) {
                    if (Build.VERSION.SDK_INT > 23 && !notificationManager.isNotificationPolicyAccessGranted()) {
                        if ("0".equals(smannear) || "2".equals(smannear)) {
                            SdLog.put(this, "!notificationManager.isNotificationPolicyAccessGranted()");
                        }
                    }
                } else {
                    if (("0".equals(smannear) && ringerMode == AudioManager.RINGER_MODE_SILENT)
                            || "2".equals(smannear)) {
                        manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                }

                // With the pause-music preference (on by default), transient focus is requested on
                // the alarm's stream, and stopAlarm abandons it under the same preference.
                if (pref.getBoolean("keypausemisic", true)) {
                    manager.requestAudioFocus(afChangeListener, streamType,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }

                player.setDataSource(AlarmKlaxon.this, alert);
                player.setAudioStreamType(streamType);

                // The gain is applied again after setDataSource because the completion handler
                // below builds a new player that has not had setVolume called on it.
                if (speaker) {

                    if (sfadein) {
                        if (isSevenLevelVol) {
                            player.setVolume(getPlVol(getAVol()), getPlVol(getAVol()));
                        } else {
                            player.setVolume(getAv(), getAv());
                        }
                    } else {
                        if (isSevenLevelVol) {
                            player.setVolume(getPlVol(salarmVolume), getPlVol(salarmVolume));
                        } else {
                            player.setVolume(getAv() * getAv(),
                                    getAv() * getAv());
                        }
                    }
                }

                // Play-once durations and song-picking sources do not loop. Song sources rely on
                // the completion handler to move on to the next pick.
                if (sduration == -1 || alarmsoundid != 0) {
                    player.setLooping(false);
                } else {
                    player.setLooping(true);
                }

                player.prepare();

                // The start runs on a one-shot timer after 2000 ms. The identity check means a
                // timer that onDestroy or a later call replaced or cleared does not start the
                // player.
                if (playbackdelay) {
                    Timer t = new Timer();
                    timer2 = t;
                    t.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (timer2 == t) {
                                timer2 = null;
                                t.cancel();
                                player.start();
                            }
                        }
                    }, 2000);
                } else {
                    player.start();
                }

                SdLog.put(this, "Volume:" + salarmVolume + "\tSound:" + alert);

                // Play-once mode reports the end through MediaFinish when the track completes.
                if (sduration == -1) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            MediaFinish.setMediaFinish();
                        }
                    });
                } else if (alarmsoundid != 0) {
                    // For song-picking sources, each completion releases the player and calls
                    // playAlarm again. getCurrentAlarm then picks the next song and the gain is
                    // reapplied.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (player != null) {
                                player.stop();
                                player.reset();
                                player.release();
                            }
                            player = new MediaPlayer();
                            playAlarm();
                        }
                    });
                }

            } catch(IllegalArgumentException e1) {
                e1.printStackTrace();
                SdLog.put(this, "IllegalArgumentExceptionError!" + e1.toString() + "\tVolume:" + salarmVolume + "\tSound:" + alert);
            } catch(IllegalStateException e1) {
                e1.printStackTrace();
                SdLog.put(this, "IllegalStateExceptionError!" + e1.toString() + "\tVolume:" + salarmVolume + "\tSound:" + alert);
            } catch(IOException e1) {
                e1.printStackTrace();
                SdLog.put(this, "IOExceptionError!" + e1.toString() + "\tVolume:" + salarmVolume + "\tSound:" + alert);
                try {
                    // The first fallback is the default ringtone, then the default alarm sound,
                    // and finally the bundled fallback resource. A toast tells the user which case
                    // applies.
                    player.reset();
                    Uri defAlert = RingtoneManager
                            .getDefaultUri((RingtoneManager.TYPE_RINGTONE));
                    if (defAlert == null) {
                        defAlert = RingtoneManager
                                .getDefaultUri((RingtoneManager.TYPE_ALARM));
                    }
                    if (defAlert == null) {
                        Toast t = Toast.makeText(AlarmKlaxon.this, getString(R.string.not_found_default_ringtone), Toast.LENGTH_LONG);
                        ToastMaster.setToast(t);
                        t.show();
                        player.setDataSource(this, Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.fallback_alarm));
                        String s = getString(R.string.music_sign) + getString(R.string.not_found_music_name);
                        MediaFinish.setMediaTitle(s);
                    } else {
                        Toast t = Toast.makeText(AlarmKlaxon.this, getString(R.string.not_found_alarm), Toast.LENGTH_LONG);
                        ToastMaster.setToast(t);
                        t.show();
                        player.setDataSource(this, defAlert);
                    }

                    player.setAudioStreamType(streamType);

                    // In the fallback only play-once mode skips looping; alarmsoundid is not
                    // consulted because the fallback is a single sound.
                    if (sduration == -1) {
                        player.setLooping(false);
                    } else {
                        player.setLooping(true);
                    }

                    player.prepare();

                    if (playbackdelay) {
                        Timer t = new Timer();
                        timer2 = t;
                        t.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (timer2 == t) {
                                    timer2 = null;
                                    t.cancel();
                                    player.start();
                                }
                            }
                        }, 2000);
                    } else {
                        player.start();
                    }

                    SdLog.put(this, "Error!" + e1.toString() + "\tVolume:" + salarmVolume + "\tSound:" + alert.toString());

                    if (sduration == -1) {
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                MediaFinish.setMediaFinish();
                            }
                        });
                    }
                } catch(IllegalArgumentException | IllegalStateException | IOException e2) {
                    e1.printStackTrace();
                    // If the fallback also fails, the bundled resource is played immediately,
                    // without the optional delay.
                    try {
                        Toast t = Toast.makeText(AlarmKlaxon.this, getString(R.string.not_found_default_ringtone), Toast.LENGTH_LONG);
                        ToastMaster.setToast(t);
                        t.show();
                        Uri defAlert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                        player.reset();
                        player.setDataSource(this, Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.fallback_alarm));
                        player.setAudioStreamType(streamType);

                        if (sduration == -1) {
                            player.setLooping(false);
                        } else {
                            player.setLooping(true);
                        }

                        player.prepare();
                        player.start();
                        String s = getString(R.string.music_sign) + getString(R.string.not_found_music_name);
                        MediaFinish.setMediaTitle(s);
                        SdLog.put(this, "KnownException! " + e2 + "\tVolume:" + salarmVolume + "\tSound:" + alert);
                    } catch(Throwable th) {
                        SdLog.put(this, "ThrowableError\t" + th.getClass().getName() + "\t" + th.getMessage() + "\talarmID:" + alarmID);
                    }
                } catch(RuntimeException e2) {
                    // Other runtime failures during the fallback, such as null pointers, are
                    // logged and the alarm stays silent.
                    e1.printStackTrace();
                    SdLog.put(this, "RuntimeException(NPE etc)! " + e2 + "\tVolume:" + salarmVolume + "\tSound:" + alert);
                } catch(Throwable e2) {
                    SdLog.put(this, "ThrowableError\t" + e2.getClass().getName() + "\t" + e2.getMessage() + "\talarmID:" + alarmID);
                }
            } catch(Throwable e1) {
                SdLog.put(this, "ThrowableError\t" + e1.getClass().getName() + "\t" + e1.getMessage() + "\talarmID:" + alarmID);
            }
        } else if (alert == null) {
            // A missing or empty sound URI is only logged; the player is left unprepared and
            // nothing plays.
            SdLog.put(this, "Error! can't find sound\tVolume:" + salarmVolume + "\tSound:null!");
        } else {
            SdLog.put(this, "Error! can't find sound\tVolume:" + salarmVolume + "\tSound:" + alert.toString());
        }
    }

    /**
     * Used when the ringer policy mutes a play-once alarm. It prepares the current sound without
     * starting it, only to learn its length, then schedules MediaFinish.setMediaFinish after that
     * many milliseconds. The play-once end therefore fires as if the sound had played. Setup
     * errors are printed and no finish is scheduled.
     */
    private void getMediaFinish() {
        player = new MediaPlayer();
        Uri alert = this.getCurrentAlarm();
        try {
            player.setDataSource(AlarmKlaxon.this, alert);
            player.setAudioStreamType(streamType);
            player.prepare();
            timer3 = new Timer();
            TimerTask finishTask = new TimerTask() {

                public void run() {

                    if (timer3 != null) {
                        timer3.cancel();
                        timer3.purge();
                        timer3 = null;
                    }

                    MediaFinish.setMediaFinish();
                }
            };
            // The delay is the prepared track's duration in milliseconds.
            timer3.schedule(finishTask, player.getDuration());

        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch(SecurityException e) {
            e.printStackTrace();
        } catch(IllegalStateException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the volume by one step on whichever path is active. It is called by the fade timer
     * and, being static and package-visible, from elsewhere. It does nothing when no player
     * exists.
     */
    static void volumeUp() {

        if (player != null) {
            if (speaker) {

                if (isSevenLevelVol) {
                    // Levels are capped at 20, the top of the getStVol and getPlVol tables.
                    if (getAVol() < 20) {
                        setAVol(getAVol() + 1);
                        manager.setStreamVolume(streamType, getStVol(getAVol()), 0);
                        try {
                            player.setVolume(getPlVol(getAVol()), getPlVol(getAVol()));
                        } catch (Exception e) {
                            //NOP
                        }
                    }
                } else {
                    // Steps of 0.05 while below 0.96, so fadeVolume ends at about 1.0 after twenty
                    // steps from 0. The player gain is the square of that value.
                    if (getAv() < 0.96F) {
                        setAv(getAv() + 0.05F);
                        try {
                            player.setVolume(getAv() * getAv(),
                                    getAv() * getAv());
                        } catch (Exception e) {
                            //NOP
                        }
                    }
                }
            } else {
                // The non-speaker path raises the stream index itself, capped at the stream
                // maximum.
                if (csoundVolume < manager.getStreamMaxVolume(streamType)) {
                    csoundVolume += 1;
                    manager.setStreamVolume(streamType, csoundVolume, 0);
                }
            }
        }
    }

    /**
     * Mirror of volumeUp that lowers one step. It also requires isAlarmPlaying, and stops at level
     * 0, fadeVolume near 0 or stream index 0.
     */
    static void volumeDown() {
        if (player != null && isAlarmPlaying) {
            if (speaker) {
                if (isSevenLevelVol) {
                    if (getAVol() > 0) {
                        setAVol(getAVol() - 1);
                        manager.setStreamVolume(streamType, getStVol(getAVol()), 0);

                        try {
                            player.setVolume(getPlVol(getAVol()), getPlVol(getAVol()));
                        } catch (Exception e) {
                            //NOP
                        }
                    }
                } else {
                    if (getAv() > 0.04F) {
                        setAv(getAv() - 0.05F);
                        try {
                            player.setVolume(getAv() * getAv(),
                                    getAv() * getAv());
                        } catch (Exception e) {
                            //NOP
                        }
                    }
                }
            } else {
                if (csoundVolume > 0) {
                    csoundVolume -= 1;
                    manager.setStreamVolume(streamType, csoundVolume, 0);
                }
            }
        }
    }

    /**
     * Finer fade step for the speaker path on streams without exactly 7 steps: 0.01 per call up to
     * about 0.99, with the gain squared. It does nothing until playAlarm has set isAlarmPlaying.
     */
    static void volumeUpfadein() {
        if (player != null) {
            if (isAlarmPlaying) {

                if (getAv() < 0.99F) {
                    setAv(getAv() + 0.01F);

                    try {
                        player.setVolume(getAv() * getAv(),
                                getAv() * getAv());
                    } catch (Exception e) {
                        //NOP
                    }
                }
            }
        }
    }

    /**
     * Starts a repeating vibration for svibmode. The repeat index 0 loops the waveform until
     * cancel. Modes 0 to 2 play at full strength, while modes 3 to 8 combine the even, long-pulse
     * or double-pulse timing with medium or weak strength.
     */
    private static void playvib(Context c) {

        SdLog.put(c, "Vibemode:" + svibmode);
        // Cancelling first keeps repeated calls, from resume or screen-off, from layering
        // patterns.
        mVibrator.cancel();

        isVibrate = true;

        if ("0".equals(svibmode)) {
            // Above API 29, modes 0 to 2 use amplitude waveforms. Older releases use the legacy
            // timing-only call, with the leading-pause arrays for modes 1 and 2.
            if (Build.VERSION.SDK_INT > 29) {
                mVibrator.vibrate(VibrationEffect.createWaveform(nVibratePattern, nVibrateStrength, 0));
            } else {
                mVibrator.vibrate(nVibratePattern, 0);
            }
        } else if ("1".equals(svibmode))
            if (Build.VERSION.SDK_INT > 29) {
                mVibrator.vibrate(VibrationEffect.createWaveform(sVibratePattern, nVibrateStrength, 0));
            } else {
                mVibrator.vibrate(s2VibratePattern, 0);
            }
        else if ("2".equals(svibmode))
            if (Build.VERSION.SDK_INT > 29) {
                mVibrator.vibrate(VibrationEffect.createWaveform(mVibratePattern, nVibrateStrength, 0));
            } else {
                mVibrator.vibrate(m2VibratePattern, 0);
            }
        else if ("3".equals(svibmode)) {
            // Modes 3 to 8 always use amplitude waveforms, with no API check.
            mVibrator.vibrate(VibrationEffect.createWaveform(nVibratePattern, mVibrateStrength, 0));
        } else if ("4".equals(svibmode)) {
            mVibrator.vibrate(VibrationEffect.createWaveform(nVibratePattern, sVibrateStrength, 0));
        } else if ("5".equals(svibmode)) {
            mVibrator.vibrate(VibrationEffect.createWaveform(mVibratePattern, mVibrateStrength, 0));
        } else if ("6".equals(svibmode)) {
            mVibrator.vibrate(VibrationEffect.createWaveform(mVibratePattern, sVibrateStrength, 0));
        } else if ("7".equals(svibmode)) {
            mVibrator.vibrate(VibrationEffect.createWaveform(sVibratePattern, mVibrateStrength, 0));
        } else if ("8".equals(svibmode)) {
            mVibrator.vibrate(VibrationEffect.createWaveform(sVibratePattern, sVibrateStrength, 0));
        }

    }

    /**
     * Pauses the sound and stops vibration, but keeps isVibrate set so resumeAlarm knows to
     * restart it.
     */
    public static void pauseAlarm() {

        if (isAlarmPlaying && player != null) {
            player.pause();
        }

        if (isVibrate) {
            mVibrator.cancel();
            // Marks the pause so the screen-off receiver does not restart vibration.
            isPauseVibrate = true;
        }

    }

    /**
     * Restarts the paused player and re-runs the current vibration pattern, then clears the pause
     * mark.
     */
    public static void resumeAlarm(Context c) {

        if (isAlarmPlaying && player != null) {
            player.start();
        }

        if (isVibrate) {
            playvib(c);
            isPauseVibrate = false;
        }
    }

    /**
     * Tears down in order: the player first, then the saved stream volume, audio focus, vibration
     * and the MediaFinish display state.
     */
    private void stopAlarm() {

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();

            player = null;
        }

        // Writes back the index saved in onCreate, or re-saved for headphones in onStart, to the
        // stream the alarm used.
        manager.setStreamVolume(streamType, currentvol, 0);

        if (pref.getBoolean("keypausemisic", true)) {
            manager.abandonAudioFocus(afChangeListener);
        }

        mVibrator.cancel();

        MediaFinish.clearTitle();
        MediaFinish.setClear();

    }

    /**
     * Picks the sound for the current snooze count from the snoozetimes preference for this alarm.
     * Without snooze sounds, or before any snooze, it uses the main sound. After snooze n it uses
     * that snooze's sound, falling back to earlier snooze sounds and then to the main one when a
     * slot is null or "default". For example, after two snoozes with slot 2 set to "default" and
     * slot 1 set, slot 1 is used. It also records the matching alarmsoundid.
     */
    Uri getCurrentAlarm() {

        Uri soundUri1;
        if (!ssnoozealarmsound) {
            soundUri1 = salarm;
            alarmsoundid = salarmsoundid;
        } else if (pref.getInt("snoozetimes" + alarmID, 0) == 0) {
            soundUri1 = salarm;
            alarmsoundid = salarmsoundid;
        } else if (pref.getInt("snoozetimes" + alarmID, 0) == 1) {
            if (ssnoozealarmsound1 == null || "default".equals(ssnoozealarmsound1.toString())) {
                soundUri1 = salarm;
                alarmsoundid = salarmsoundid;
            } else {
                soundUri1 = ssnoozealarmsound1;
                alarmsoundid = ssnoozesoundid1;
            }

        } else if (pref.getInt("snoozetimes" + alarmID, 0) == 2) {

            if (ssnoozealarmsound2 == null || "default".equals(ssnoozealarmsound2.toString())) {
                if (ssnoozealarmsound1 == null || "default".equals(ssnoozealarmsound1.toString())) {
                    soundUri1 = salarm;
                    alarmsoundid = salarmsoundid;
                } else {
                    soundUri1 = ssnoozealarmsound1;
                    alarmsoundid = ssnoozesoundid1;
                }
            } else {
                soundUri1 = ssnoozealarmsound2;
                alarmsoundid = ssnoozesoundid2;
            }

        } else {
            // Three or more snoozes all use slot 3, falling back through slots 2 and 1.
            if (ssnoozealarmsound3 == null || "default".equals(ssnoozealarmsound3.toString())) {
                if (ssnoozealarmsound2 == null || "default".equals(ssnoozealarmsound2.toString())) {
                    if (ssnoozealarmsound1 == null || "default".equals(ssnoozealarmsound1.toString())) {
                        soundUri1 = salarm;
                        alarmsoundid = salarmsoundid;
                    } else {
                        soundUri1 = ssnoozealarmsound1;
                        alarmsoundid = ssnoozesoundid1;
                    }
                } else {
                    soundUri1 = ssnoozealarmsound2;
                    alarmsoundid = ssnoozesoundid2;
                }
            } else {
                soundUri1 = ssnoozealarmsound3;
                alarmsoundid = ssnoozesoundid3;
            }
        }

        // A literal "default" becomes the default ringtone, then the default alarm sound, then the
        // bundled fallback resource. This applies to the main sound too.
        if (soundUri1 != null && "default".equals(soundUri1.toString())) {
            soundUri1 = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (soundUri1 == null) {
                soundUri1 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            }
            if (soundUri1 == null) {
                soundUri1 = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.fallback_alarm);
            }
        }

        // Song-picking sources hand the chosen URI to the Alarms helpers, which return the actual
        // track. Codes 4 and 5 both use getFolderSong.
        if (alarmsoundid == 1) {
            soundUri1 = Alarms.getPlaylistSong(this, soundUri1);
        } else if (alarmsoundid == 2) {
            soundUri1 = Alarms.getArtistSong(this, soundUri1);
        } else if (alarmsoundid == 3) {
            soundUri1 = Alarms.getAlbumSong(this, soundUri1);
        } else if (alarmsoundid == 4) {
            soundUri1 = Alarms.getFolderSong(this, soundUri1);
        } else if (alarmsoundid == 5) {
            soundUri1 = Alarms.getFolderSong(this, soundUri1);
        } else if (alarmsoundid == 6) {
            soundUri1 = Alarms.getDirectSong(this, soundUri1);
        }

        return soundUri1;
    }

    /**
     * Seven-level step shared by setVolume, the volume methods and playAlarm.
     */
    public static int getAVol() {
        return fadeLevel;
    }

    public static void setAVol(int fadeLevel) {
        AlarmKlaxon.fadeLevel = fadeLevel;
    }

    /**
     * Linear fade level; callers square it before passing it to the player.
     */
    public static float getAv() {
        return fadeVolume;
    }

    public static void setAv(float fadeVolume) {
        AlarmKlaxon.fadeVolume = fadeVolume;
    }

    /**
     * Player gain for a seven-level step. Levels 1 to 3 give 0.1, 0.2 and 0.35. From level 4 on,
     * each stream index from getStVol is shared by a run of steps that cycle through gains of 0.6,
     * 0.8 and 1.0. For example, steps 13, 14 and 15 all use stream index 5, at gains 0.6, 0.8 and
     * 1.0.
     */
    public static float getPlVol(int fadeLevel) {

        // 0.8 is the result for the cases that break without assigning (5, 8, 11, 14 and 17).
        float f = 0.8F;

        switch (fadeLevel) {
            case 1:
                f = 0.1F;
                break;
            case 2:
                f = 0.2F;
                break;
            case 3:
                f = 0.35F;
                break;
            case 4:
            case 7:
            case 10:
            case 13:
            case 16:
            case 19:
                f = 0.6F;
                break;
            case 5:
            case 8:
            case 11:
            case 14:
            case 17:
                break;
            case 6:
            case 9:
            case 12:
            case 15:
            case 18:
            case 20:
                f = 1.0F;
                break;
            // Level 0 and anything outside 1 to 20 are silent.
            default:
                f = 0.0F;
                break;
        }
        return f;

    }


    /**
     * Stream index on a 7-step stream for a seven-level step: 1 to 6 map to 2, and each further
     * group of three steps adds one, up to 7 for steps 19 and 20. Level 0 and values outside the
     * range give 0.
     */
    public static int getStVol(int fadeLevel) {

        int f = 0;

        switch (fadeLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                f = 2;
                break;
            case 7:
            case 8:
            case 9:
                f = 3;
                break;
            case 10:
            case 11:
            case 12:
                f = 4;
                break;
            case 13:
            case 14:
            case 15:
                f = 5;
                break;
            case 16:
            case 17:
            case 18:
                f = 6;
                break;
            case 19:
            case 20:
                f = 7;
                break;
        }

        return f;

    }

    /**
     * Registered in onStart for ACTION_SCREEN_OFF. Because playvib cancels before starting,
     * repeated broadcasts restart the same pattern instead of stacking it.
     */
    private class ScreenOffServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // バイブレーション中かつ一時停止中でなければバイブレーションを再開する
            if (isVibrate && !isPauseVibrate) {
                playvib(context);
            }
        }
    }
}
