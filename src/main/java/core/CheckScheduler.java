package core;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.elvero.app.monitor.MonitorWorker;

import java.util.concurrent.TimeUnit;

/**
 * 安排单次检查：one unique MonitorWorker run per kind, named "com.elvero.app.CHECK_" + kind.
 */
public final class CheckScheduler {

    private CheckScheduler() {
    }

    /** With replace false an already queued check of the same kind is kept. */
    public static void scheduleOneShot(Context context, CheckKind kind, long delayMs, boolean replace) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MonitorWorker.class)
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("com.elvero.app.CHECK_" + kind.name(),
                replace ? ExistingWorkPolicy.REPLACE : ExistingWorkPolicy.KEEP, request);
    }
}
