/*
 * When the stored monitoring preference is on, hands each StreamPlatform value to
 * MonitorScheduler.schedule with the same fixed arguments, then reports success.
 */
package com.elvero.app.monitor

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import data.AppPreferences

import kotlinx.coroutines.flow.first

import monitoring.MonitorScheduler
import monitoring.StreamPlatform

class MonitorWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Reads just the flow's first value; with monitoring off nothing is scheduled, yet the
        // work still succeeds.
        if (AppPreferences(applicationContext).monitoringEnabled.first()) {
            StreamPlatform.values().forEach { p ->
                MonitorScheduler.schedule(applicationContext, p,
                    10_000L,
                    false)

            }
        }
        return Result.success()
    }
}
