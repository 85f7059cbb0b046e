/*
 * Stores the monitoring switch in a Preferences DataStore file named settings and exposes it as a
 * Flow.
 */
package data

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.settings by preferencesDataStore(name = "settings")

/**
 * 设置：whether monitoring is on (off until the user turns it on).
 */
class AppPreferences(context: Context) {

    // Going through the application context makes every AppPreferences instance share one store.
    private val store = context.applicationContext.settings

    // A key that was never written reads as false.
    val monitoringEnabled: Flow<Boolean> = store.data.map { it[MONITORING_ENABLED] ?: false }

    suspend fun setMonitoringEnabled(enabled: Boolean) {
        store.edit { it[MONITORING_ENABLED] = enabled }
    }

    private companion object {
        val MONITORING_ENABLED = booleanPreferencesKey("monitoring_enabled")
    }
}
