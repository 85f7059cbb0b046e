/*
 * Tells whether any work under a unique name is still queued, blocked or running. The call blocks
 * until WorkManager answers, and a name with no work counts as inactive.
 */
package work;

import android.content.Context;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

/**
 * 检查唯一任务是否仍在排队或运行。
 */
public final class WorkChecks {

    private WorkChecks() {
    }

    public static boolean isActive(Context context, String uniqueName) {
        try {
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueName).get()) {
                if (!info.getState().isFinished()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An unreadable work database counts as nothing active.
        }
        return false;
    }
}
