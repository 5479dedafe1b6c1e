/*
 * Foreground service that rings the post-reboot alarm. On each start it checks that notifications
 * can be shown, sets the ringing flag in RebootDpStore and goes foreground. It then reads the
 * saved volume, manner and vibrate codes to decide whether to play sound, whether to vibrate, and
 * whether to lift silent or vibrate ringer mode. Any ringer mode or alarm-stream volume it changes
 * is remembered in two nullable fields and restored on stop. A main-looper handler ends ringing
 * after one minute. The same teardown runs from stopSelfSafely and from onDestroy, for example
 * after RebootStopReceiver calls stopService.
 */
package jp.cytanex.SmartAlarmFree;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class RebootRingingService extends Service {
    /**
     * RebootStopReceiver also cancels a notification by this id after stopping the service.
     */
    public static final int NOTI_ID = 910002;
    public static final String CH_ID = "ALARM_NOTIFICATION";
    public static final String ACTION_STOP = "REBOOT_RING_STOP";

    private AudioManager audioManager;
    private NotificationManager notificationManager;

    // 1分で自動停止
    private static final long AUTO_STOP_MS = 60_000L;
    /**
     * Bound to the main looper, so the auto-stop runnable runs on the same thread as the service
     * lifecycle callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoStopRunnable = () -> {
        Log.d("RebootRingingService", "Service autoStop(1min)");
        stopSelfSafely("AUTO_1MIN");
    };

    private android.media.Ringtone ringtone;

    // Vibrator
    private Vibrator mVibrator;
    // 0.5s 間隔のパターン定義
    private static final long[] nVibratePattern = {500L, 500L, 500L, 500L};
    // バイブレーションの強さ定義
    private static final int[] nVibrateStrength = {255, 0, 255, 0};

    // 元のマナーモードとアラーム音量を保持（null: 未変更）
    private Integer originalRingerMode = null;
    /**
     * Both fields are set only while null. A repeated onStartCommand therefore keeps the value
     * from before the first change, not the already overridden one.
     */
    private Integer originalAlarmVolume = null;

    /**
     * Started service only; binding returns no interface.
     */
    @Override public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("RebootRingingService", "Service onCreate");
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The channel is created before the first onStartCommand, so canPostFgsNotification can
        // inspect it and startForeground can post to CH_ID.
        ensureChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this service after returning START_STICKY.
        String action = intent != null ? intent.getAction() : null;
        // 通知が許可されていない場合はFGS化しない
        if (!canPostFgsNotification()) {
            Log.w("RebootRingingService", "Notifications are disabled or not permitted; stopSelf()");
            stopSelf();
            return START_NOT_STICKY;
        }

        Log.d("RebootRingingService", "Service onStartCommand");

        ensureChannel();
        // The flag is set before going foreground, so it is already true if startForeground
        // throws. That path only calls stopSelf, and onDestroy then clears the flag.
        RebootDpStore.setRebootRinging(this, true);

        try {
            startForeground(NOTI_ID, buildNotification());
            Log.d("RebootRingingService", "Service startForeground ok");
        } catch (Throwable t) {
            Log.e("RebootRingingService", "startForeground failed", t);
            stopSelf();
            return START_NOT_STICKY;
        }

        // DPから直接取得
        int volPercent = RebootDpStore.loadAlarmVolumePercent(this);
        String manner  = RebootDpStore.loadMannerMode2Value(this);
        String vibrate = RebootDpStore.loadVibrateValue(this);

        // マナーモード判定
        int ringer = (audioManager != null) ? audioManager.getRingerMode() : AudioManager.RINGER_MODE_NORMAL;
        // Vibrate ringer mode counts as silent here, the same as RINGER_MODE_SILENT.
        boolean isSilent = (ringer != AudioManager.RINGER_MODE_NORMAL);
        boolean needVibrate = decideShouldVibrate(vibrate, ringer);
        // 鳴動可否判定
        boolean needSound = decideShouldPlaySound(manner, isSilent);

        // サイレント時に可聴性を確保（DND許可が無い場合は無視される）
        if (needSound) {
            // Runs before the volume change and playback, so the ringer mode has already been
            // switched back when the ringtone starts.
            applyRingerOverrideIfNeeded(manner, ringer);
        }

        if (needSound) {
            // A percent that rounds down to 0 skips both the volume change and playback. Vibration
            // is decided separately below.
            int p = normalizeVolume(volPercent);
            if (p > 0) {
                applyAlarmStreamVolume(p);
                startAlarmSound();
            }
        }
        if (needVibrate) {
            startVibration();
        }

        // 1分後に自動停止（最新で上書き）
        handler.removeCallbacks(autoStopRunnable);
        handler.postDelayed(autoStopRunnable, AUTO_STOP_MS);

        // START_STICKY lets the system recreate the service after it is killed. It then comes back
        // here with a null intent and runs the same ringing steps again.
        return START_STICKY;
    }

    /** 自動停止時はフラグOFFしてからサービス停止 */
    private void stopSelfSafely(String reason) {
        Log.d("RebootRingingService", "Service stopSelfSafely reason=" + reason);
        // Runs the same teardown as onDestroy before calling stopSelf. When onDestroy repeats it,
        // the restore steps do nothing because their fields were already reset to null.
        handler.removeCallbacks(autoStopRunnable);
        stopVibration();
        stopAlarmSound();
        restoreAlarmVolumeIfNeeded();
        restoreRingerModeIfNeeded();
        RebootDpStore.setRebootRinging(this, false);
        // Passing true also removes the foreground notification.
        try { stopForeground(true); } catch (Throwable ignore) {}
        stopSelf();
    }

    @Override public void onDestroy() {
        Log.d("RebootRingingService", "Service onDestroy");
        stopVibration();
        stopAlarmSound();
        restoreAlarmVolumeIfNeeded();
        restoreRingerModeIfNeeded();
        // Clearing the flag here covers stops that do not go through stopSelfSafely, such as
        // stopService from RebootStopReceiver.
        RebootDpStore.setRebootRinging(this, false);
        handler.removeCallbacks(autoStopRunnable);
        super.onDestroy();
    }

    // Oreo+ 通知チャンネル作成
    private void ensureChannel() {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(
                    CH_ID, getString(R.string.alarm_alarm_text), NotificationManager.IMPORTANCE_HIGH);
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.createNotificationChannel(ch);
            }
        }
    }

    // 停止ボタンは既存の通知チャンネルIDを使い、アクションだけ REBOOT_ALARM_STOP で送る
    private Notification buildNotification() {
        // Request codes 1 and 2 keep the stop broadcast and the open-activity PendingIntents
        // distinct from each other.
        Intent stopIt = new Intent(this, RebootStopReceiver.class).setAction(RebootStopReceiver.ACTION_STOP);
        PendingIntent stopPi = PendingIntent.getBroadcast(
                this, 1, stopIt, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent open = new Intent(this, RebootAlarmActivity.class);
        PendingIntent openPi = PendingIntent.getActivity(
                this, 2, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The stop action broadcasts to RebootStopReceiver, which stops this service. Tapping the
        // notification body opens RebootAlarmActivity.
        return new NotificationCompat.Builder(this, CH_ID)
                .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                .setContentTitle(getString(R.string.reboot_alarm_title))
                .setContentText(getString(R.string.reboot_alarm_message))
                .setContentIntent(openPi)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(android.R.drawable.ic_media_pause, getString(R.string.alarm_stop_title), stopPi) // 停止アクションを追加
                .build();
    }

    // 通知許可と通知チャンネルの有効性をチェック
    private boolean canPostFgsNotification() {
        // From API 33 the POST_NOTIFICATIONS runtime permission is required; earlier versions skip
        // this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            return false;
        }
        // A missing channel passes this check. Only a channel whose importance is IMPORTANCE_NONE,
        // meaning blocked, fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel ch = notificationManager.getNotificationChannel(CH_ID);
            if (ch != null && ch.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }
        return true;
    }

    // マナーモード判定
    private boolean decideShouldPlaySound(String manner, boolean isSilentNow) {
        // マナーモードがこの時間で無効の場合
        if (!isSilentNow) {
            // In normal ringer mode, sound plays whatever the manner code is. In silent or vibrate
            // mode, only "1" suppresses sound, and any other value, null included, plays.
            return true; // 常に鳴らす
        }
        // マナーモードがこの時間で有効の場合
        return !"1".equals(manner); // マナーモード時は鳴らさない以外で鳴らす
    }

    /**
     * アラーム鳴動前にRingerModeをNORMALへ一時変更（必要時のみ）。
     */
    private void applyRingerOverrideIfNeeded(String manner, int currentRinger) {
        if (audioManager == null) {
            return;
        }
        if (manner == null) {
            return;
        }

        // Above API 23, changing ringer mode needs notification policy (Do Not Disturb) access.
        // Without it, the ringer mode is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // DND アクセス権が無い場合は何もしない
            if (notificationManager == null || !notificationManager.isNotificationPolicyAccessGranted()) {
                return;
            }
        }

        // Only manner codes "0" and "2" change the ringer. "0" lifts SILENT only and leaves
        // VIBRATE as it is, while "2" lifts both. Other codes leave the ringer mode unchanged.
        if ("0".equals(manner)) {
            if (currentRinger == AudioManager.RINGER_MODE_SILENT) {
                // The original mode is captured before the change so restoreRingerModeIfNeeded can
                // set it back.
                rememberOriginalRingerIfNeeded(currentRinger);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
            return;
        }

        if ("2".equals(manner)) {
            // サイレント・バイブのときは通常モードへ解除
            if (currentRinger != AudioManager.RINGER_MODE_NORMAL) {
                rememberOriginalRingerIfNeeded(currentRinger);
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    private void rememberOriginalRingerIfNeeded(int currentRinger) {
        if (originalRingerMode == null) {
            originalRingerMode = currentRinger;
        }
    }

    private void restoreRingerModeIfNeeded() {
        if (audioManager == null) {
            return;
        }
        if (originalRingerMode == null) {
            return; // 何も変更していない
        }
        try {
            // DND 許可がある場合のみ戻す
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (notificationManager == null || !notificationManager.isNotificationPolicyAccessGranted()) {
                    return;
                }
            }
            audioManager.setRingerMode(originalRingerMode);
        } catch (Throwable ignore) {
        } finally {
            // The field is cleared whether the restore succeeded, threw or was skipped for lack of
            // access, so a later teardown never applies a stale value.
            originalRingerMode = null;
        }
    }

    // バイブレーションの実行判定
    private boolean decideShouldVibrate(String vibrate, int ringerMode) {
        if (vibrate == null) {
            return false;
        }
        boolean silent  = (ringerMode == AudioManager.RINGER_MODE_SILENT);
        boolean vibrateMode = (ringerMode == AudioManager.RINGER_MODE_VIBRATE);
        boolean mannerNow = silent || vibrateMode; // マナーモード＝サイレントまたはバイブ
        // Codes "3" and any unknown value reach the default case and never vibrate. For example, a
        // VIBRATE ringer vibrates with "4" or "5", while a SILENT ringer with "5" does not.
        switch (vibrate) {
            case "0":        // 常に
                return true;
            case "1":        // マナーモード時のみ
                return mannerNow;
            case "2":        // マナーモード時以外
                return !mannerNow;
            case "4":        // バイブモード時のみ
                return vibrateMode;
            case "5":        // 消音モード時以外
                return !silent;
            default:
                return false;
        }
    }

    private void startVibration() {
        if (mVibrator == null) {
            // Fetched again in case onCreate got null.
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mVibrator == null) {
            return;
        }
        if (!mVibrator.hasVibrator()) {
            return;
        }
        try {
            // Repeat index 0 loops the pattern until cancel() is called, which stopVibration does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mVibrator.vibrate(VibrationEffect.createWaveform(nVibratePattern, nVibrateStrength, 0));
            } else {
                mVibrator.vibrate(nVibratePattern, 0);
            }
        } catch (Throwable ignore) {}
        Log.d("RebootRingingService", "Service startVibration");
    }

    private void stopVibration() {
        if (mVibrator == null) {
            return;
        }
        try {
            mVibrator.cancel();
        } catch (Throwable ignore) {}
    }

    /**
     * Same rounding as RebootDpStore: clamp to 0–100, then round down to a multiple of 5.
     */
    private int normalizeVolume(int v) {
        if (v < 0) v = 0;
        if (v > 100) v = 100;
        return (v / 5) * 5;
    }

    /**
     * 音量設定を適用。元の値を保持し、停止時に復帰。
     */
    private void applyAlarmStreamVolume(int percent) {
        if (audioManager == null) {
            return;
        }
        try {
            // The percent is mapped onto the stream's index range. For example, with a max of 7,
            // 60 percent gives round(4.2) = 4, and 100 percent gives 7.
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            int indexBefore = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            if (originalAlarmVolume == null) {
                originalAlarmVolume = indexBefore;
            }
            int target = Math.round(max * (percent / 100.0f));
            if (target < 0) target = 0;
            if (target > max) target = max;
            // Flag 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, target, 0);
        } catch (Throwable ignore) {}
    }

    private void restoreAlarmVolumeIfNeeded() {
        if (audioManager == null) {
            return;
        }
        if (originalAlarmVolume == null) {
            return;
        }
        Log.d("RebootRingingService", "restoreAlarmVolume: " + originalAlarmVolume);
        try {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            int safe = originalAlarmVolume;
            if (safe < 0) safe = 0;
            if (safe > max) safe = max;
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, originalAlarmVolume, 0);
        } catch (Throwable ignore) {
        } finally {
            // Cleared even on failure, so onDestroy after stopSelfSafely does not set the volume a
            // second time.
            originalAlarmVolume = null;
        }
    }

    private void startAlarmSound() {
        try {
            // A ringtone left from an earlier start is stopped first, so repeated starts never
            // play two at once.
            if (ringtone != null) {
                try {
                    ringtone.stop();
                } catch (Throwable ignore) {
                }
                ringtone = null;
            }
            // TYPE_ALL is tried first; the default alarm sound is used only when that returns
            // null.
            android.net.Uri uri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_ALL);
            if (uri == null) {
                uri = android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_ALARM);
            }
            if (uri == null) {
                return;
            }
            ringtone = android.media.RingtoneManager.getRingtone(this, uri);
            if (ringtone == null) {
                return;
            }
            // どのSDKでも USAGE_ALARM をそのまま使う
            android.media.AudioAttributes attr = new android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // USAGE_ALARM routes playback to the alarm stream, the same stream
            // applyAlarmStreamVolume adjusts.
            ringtone.setAudioAttributes(attr);
            // API28+ の場合のみループ設定
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(true);
            }
            ringtone.play();
            Log.d("RebootRingingService", "Service startSound");
        } catch (Throwable t) {
            Log.e("RebootRingingService", "startAlarmSound failed", t);
        }
    }

    private void stopAlarmSound() {
        try {
            if (ringtone != null) {
                ringtone.stop(); // 安全側: stopのみ
            }
        } catch (Throwable ignore) {}
        // Reset outside the try, so a later start or teardown never reuses a ringtone whose stop
        // threw.
        ringtone = null;
    }
}
