/*
 * Persists the single deferred emergency type in shared preferences under one key. It stores the
 * enum constant's name and parses it back on read. Both writes use commit, so they finish
 * synchronously before the method returns, and a later read sees the new value.
 */
package app.emergency4

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import app.preferences.PreferencesProvider
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventType

class SharedPrefsDeferredEmergencyStore(
    context: Context
) : DeferredEmergencyStore {

    private val prefs: SharedPreferences = PreferencesProvider.getPreferences(context)

    @SuppressLint("ApplySharedPref")
    override fun setDeferredEmergency(eventType: EmergencyEventType) {
        // commit rather than apply so the write is finished before returning; the lint suppression
        // above allows this.
        prefs.edit().putString("lwp_deferred_emergency", eventType.name).commit()
    }

    override fun getDeferredEmergency(): EmergencyEventType? {
        val value = prefs.getString("lwp_deferred_emergency", null)
        // valueOf throws IllegalArgumentException if the stored name matches no current constant.
        return value?.let { EmergencyEventType.valueOf(it) }
    }

    @SuppressLint("ApplySharedPref")
    override fun clearDeferredEmergency() {
        // In SharedPreferences, putting null removes the key, so getDeferredEmergency returns null
        // afterwards.
        prefs.edit().putString("lwp_deferred_emergency", null).commit()
    }
}
