/*
 * Arms one wake-up alarm per platform on the elapsed-realtime clock; the alarm broadcasts the
 * live-check tick with the platform's name as an extra.
 */
package monitoring;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.elvero.app.monitor.MonitorTickReceiver;

/**
 * 监控闹钟：one alarm per platform that sends its live-check tick to MonitorTickReceiver.
 */
public final class MonitorScheduler {

    private MonitorScheduler() {
    }

    public static void schedule(Context context, StreamPlatform platform, long delayMs, boolean exact) {
        Intent intent = new Intent(context, MonitorTickReceiver.class)
                .setAction("com.elvero.app.LIVE_CHECK_TICK")
                .putExtra("platform", platform.name());
        // Extras do not tell PendingIntents apart, so the ordinal used as request code keeps each
        // platform's alarm separate. Scheduling the same platform again replaces its pending
        // alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, platform.ordinal(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = SystemClock.elapsedRealtime() + delayMs;
        // With exact false, the system may defer the alarm.
        if (exact) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pi);
        } else {
            am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, at, pi);
        }
    }
}
