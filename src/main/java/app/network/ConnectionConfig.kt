/*
 * Groups a Context, AppPreferences and DeviceState behind read-only references, so they can be
 * passed around as one unit.
 */
package app.network

import android.content.Context
import app.settings.AppPreferences
import com.norvivex.flex.DeviceState

class ConnectionConfig(
    val context: Context,
    val settings: AppPreferences,
    val resourceSettings: DeviceState,
)
