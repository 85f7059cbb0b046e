/*
 * Re-arms the monitoring ticks each time the observed owner starts, using the same BootTask as at
 * boot.
 */
package core

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 应用回到前台时，与开机时一样重新安排监控闹钟 (only while monitoring is on).
 */
class AppLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // There is no broadcast result to finish, hence the nulls; the work runs on the IO
        // dispatcher.
        owner.lifecycleScope.launch(Dispatchers.IO, block = BootTask(context, null, null))
    }
}
