package core

import android.content.BroadcastReceiver
import android.content.Context

import data.AppPreferences

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

import monitoring.MonitorScheduler
import monitoring.StreamPlatform

/**
 * 开机任务：re-arms every platform's tick, as MonitorWorker does, while monitoring is on, then
 * finishes the boot broadcast's PendingResult when there is one.
 */
class BootTask(
    private val context: Context,
    private val pendingResult: BroadcastReceiver.PendingResult?,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (AppPreferences(context).monitoringEnabled.first()) {
                StreamPlatform.values().forEach { p ->
                    MonitorScheduler.schedule(context, p, 10_000L, false)
                }
            }
        } finally {
            pendingResult?.finish()
        }
    }
}
