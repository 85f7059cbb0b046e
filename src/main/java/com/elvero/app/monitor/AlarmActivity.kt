/*
 * Shows a full-screen alarm for events passed as a JSON array in the "payload" extra, waking and
 * unlocking the device, keeping the screen on and cancelling the matching notification. Parsed
 * events go to AlarmScreen, and the first event picks the ringtone and alarm-stream volume, which
 * start on an IO coroutine while vibration starts on the main thread. Event room ids decide
 * whether a StreamOffReceiver is registered. stopAlarm and the sound coroutine share the
 * activity's monitor and the stopped flag, so whichever runs second sees the other's effect.
 */
package com.elvero.app.monitor

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope

import core.AlertNotifier

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import monitoring.AlarmEvent
import monitoring.AlarmScreen

import org.json.JSONArray

import receiver.StreamOffReceiver

class AlarmActivity : ComponentActivity() {

    /**
     * Set by the sound coroutine under the activity lock; stays null when no ringtone resolves for
     * the URI.
     */
    var ringtone: Ringtone? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Non-blank room ids of this alarm's events; when empty, no stream-off receiver is registered.
     */
    val activeStreams = mutableSetOf<String>()
    var streamOffReceiver: StreamOffReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setShowWhenLocked, setTurnScreenOn and requestDismissKeyguard need API 27, so older
        // devices skip the lock-screen handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val km = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            km.requestDismissKeyguard(this, null)
        }

        // 保持屏幕常亮
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // 取消对应通知
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .cancel(AlertNotifier.NOTIFICATION_ID)

        val payloadStr = intent.getStringExtra("payload")
        val events: List<AlarmEvent> = if (!payloadStr.isNullOrBlank()) {
            // Malformed JSON or a non-object element throws inside runCatching and yields an empty
            // list, so a bad payload closes the activity instead of crashing it; missing keys
            // become empty strings and a missing volume becomes 0.
            runCatching {
                val arr = org.json.JSONArray(payloadStr)
                (0 until arr.length()).map { i ->
                    val obj = arr.getJSONObject(i)
                    AlarmEvent(
                        name = obj.optString("name"),
                        title = obj.optString("title"),
                        appUri = obj.optString("appUri"),
                        webUrl = obj.optString("webUrl"),
                        ringtone = obj.optString("ringtone"),
                        volume = obj.optInt("volume", 0),
                        rule = obj.optString("rule"),
                        roomId = obj.optString("roomId"),
                        avatar = obj.optString("avatar")
                    )
                }
            }.getOrElse { emptyList() }
        } else {
            emptyList()
        }

        // With nothing to ring for, the activity closes before any sound, vibration or receiver is
        // set up.
        if (events.isEmpty()) {
            finish()
            return
        }

        setContent {
            AlarmScreen(
                events = events,
                activity = this
            )
        }

        // 记录本次闹钟关联的直播间，并监听下播广播
        activeStreams.addAll(events.map { it.roomId }.filter { !it.isBlank() })
        if (activeStreams.isNotEmpty()) {
            streamOffReceiver = StreamOffReceiver(1, this)
            val filter = IntentFilter("com.elvero.app.STREAM_OFF")
            // Android 13 and later require an explicit export flag for runtime receivers;
            // NOT_EXPORTED limits delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(streamOffReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(streamOffReceiver, filter)
            }
        }

        // Only the first event's ringtone and volume are used, even when several events arrive
        // together.
        val sound = events.first()

        // 振动
        vibrator = getSystemService(Vibrator::class.java)
        // Timings in milliseconds alternate off/on: wait 0, buzz 600, pause 400, buzz 600, pause
        // 400; repeat index 0 loops this until vibrator.cancel in stopAlarm.
        val pattern = longArrayOf(0, 600, 400, 600, 400)
        vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))

        // 在后台线程按事件配置播放铃声
        lifecycleScope.launch(Dispatchers.IO) {
            // Under the same lock as stopAlarm: once the alarm is stopped, no sound starts and the
            // volume is left alone.
            runCatching { synchronized(this@AlarmActivity) {
                // If stopAlarm already ran, for example onDestroy right after launch, this returns
                // without changing volume or playing, so sound cannot start after the stop.
                if (stopped) return@launch
                val manager = getSystemService(AudioManager::class.java)
                audioManager = manager
                // Volume is a percentage of the stream maximum in integer math: max 7 at 50 gives
                // 3, and at 10 gives 0, raised to 1 so a positive setting never mutes; volume 0
                // leaves the level and savedVolume untouched.
                if (manager != null && sound.volume > 0) {
                    savedVolume = manager.getStreamVolume(AudioManager.STREAM_ALARM)
                    val max = manager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                    manager.setStreamVolume(
                        AudioManager.STREAM_ALARM,
                        (max * sound.volume / 100).coerceAtLeast(1),
                        0
                    )
                }
                // A blank ringtone string falls back to the system default alarm sound.
                val uri = if (sound.ringtone.isNotBlank()) {
                    Uri.parse(sound.ringtone)
                } else {
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                }
                ringtone = RingtoneManager.getRingtone(this@AlarmActivity, uri)?.also {
                    it.audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build()
                    it.play()
                }
            } }
        }

    }

    var vibrator: Vibrator? = null
    /**
     * Alarm-stream level before this activity changed it, or -1 when nothing needs restoring.
     */
    var savedVolume = -1
    var audioManager: AudioManager? = null
    var stopped = false

    /**
     * Each release step is wrapped in runCatching so one failure does not skip the rest, and
     * resetting savedVolume to -1 makes a second call leave the volume alone.
     */
    fun stopAlarm() = synchronized(this) {
        stopped = true
        runCatching { mediaPlayer?.let { it.stop(); it.release() } }
        runCatching { ringtone?.stop() }
        runCatching { vibrator?.cancel() }
        if (savedVolume >= 0) {
            runCatching {
                audioManager?.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0)
            }
            savedVolume = -1
        }
        mediaPlayer = null
    }

    override fun onDestroy() {
        // The receiver exists only when some event had a room id; runCatching absorbs an
        // unregister of a receiver that is no longer registered.
        streamOffReceiver?.let { runCatching { unregisterReceiver(it) } }
        streamOffReceiver = null
        stopAlarm()
        super.onDestroy()
    }
}
