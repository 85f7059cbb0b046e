/*
 * Draws the monitoring screen, with a switch bound to the stored monitoring setting and a
 * self-test button. Turning the switch on writes the setting and then, in the same coroutine, arms
 * a tick alarm for each StreamPlatform ten seconds out. Turning it off only writes the setting.
 * The self-test button ignores the setting and arms a one-off SELF_TEST_ALARM broadcast to
 * MonitorTickReceiver five seconds out.
 */
package com.elvero.app.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.elvero.app.monitor.MonitorTickReceiver

import data.AppPreferences

import kotlinx.coroutines.launch

import monitoring.MonitorScheduler
import monitoring.StreamPlatform

/** 主界面内容，ui.MainActivity sets it as its content. */
@JvmField
val mainScreen: @Composable () -> Unit = { MainScreen() }

/**
 * 监控开关与自测按钮：turning monitoring on stores it and arms every platform's tick; the
 * self-test button arms the SELF_TEST_ALARM a few seconds later.
 */
@Composable
fun MainScreen() {
    val context = LocalContext.current
    val prefs = AppPreferences(context)
    // Reads false until DataStore delivers the stored value, so the switch can show off for a
    // moment while monitoring is on.
    val enabled by prefs.monitoringEnabled.collectAsState(initial = false)
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("开播监控", modifier = Modifier.weight(1f))
            Switch(checked = enabled, onCheckedChange = { on ->
                scope.launch {
                    // The write is a suspend call, so it runs in the composition's scope, and
                    // scheduling starts only after it finishes.
                    prefs.setMonitoringEnabled(on)
                    if (on) {
                        // 10_000L is ten seconds, and false asks for an inexact alarm.
                        // MonitorScheduler keys each alarm on its platform, so arming again
                        // replaces the earlier one.
                        StreamPlatform.values().forEach { MonitorScheduler.schedule(context, it, 10_000L, false) }
                    }
                }
            })
        }
        Button(onClick = { armSelfTest(context) }) { Text("测试强提醒") }
    }
}

private fun armSelfTest(context: Context) {
    val intent = Intent(context, MonitorTickReceiver::class.java).setAction("com.elvero.app.SELF_TEST_ALARM")
    // Request code 100 and the SELF_TEST_ALARM action keep this PendingIntent apart from the
    // platform ticks, so it leaves them in place.
    val pi = PendingIntent.getBroadcast(context, 100, intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val am = context.getSystemService(AlarmManager::class.java)!!
    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5_000L, pi)
}
