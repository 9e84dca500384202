/*
 * Device admin receiver that only logs the enable and disable callbacks with the received intent
 * and takes no other action.
 */
package app.samsung

import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import app.log.AppLogger

internal class AdminReceiver : DeviceAdminReceiver() {
    override fun onDisabled(context: Context, intent: Intent) {
        AppLogger.verbose { "onDisabled intent=$intent" }
    }

    override fun onEnabled(context: Context, intent: Intent) {
        AppLogger.verbose { "onEnabled intent=$intent" }
    }
}
