/*
 * Wraps platform calls from API 25 and above (notification channels, foreground-service starts,
 * shortcut builders) behind @SuppressLint("NewApi"). The helpers do no version check themselves;
 * in AlarmKlaxon every call sits inside an Android O check.
 */
package jp.cytanex.SmartAlarmFree;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;

public final class NotificationApiHelper {

    @SuppressLint("NewApi")
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        // Returns a new channel without registering it; the caller passes it to
        // NotificationManager.createNotificationChannel.
        return new NotificationChannel(id, name, importance);
    }

    @SuppressLint("NewApi")
    public static ComponentName startForegroundService(AlarmActivity context, Intent intent) {
        // Overloads for specific callers, each forwarding to Context.startForegroundService.
        return context.startForegroundService(intent);
    }

    @SuppressLint("NewApi")
    public static ComponentName startForegroundService(AlarmTestActivity context, Intent intent) {
        return context.startForegroundService(intent);
    }

    @SuppressLint("NewApi")
    public static ComponentName startForegroundService(LaunchAlarm context, Intent intent) {
        return context.startForegroundService(intent);
    }

    @SuppressLint("NewApi")
    public static ShortcutInfo.Builder createShortcutInfoBuilder(Context context, String id) {
        // Returns an unbuilt builder for a shortcut with this id.
        return new ShortcutInfo.Builder(context, id);
    }
}
