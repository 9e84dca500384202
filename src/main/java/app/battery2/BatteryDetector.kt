/*
 * Wraps a BatteryReceiver in a lifecycle component. onStart registers it for battery-change
 * broadcasts under the WAKE_LOCK permission, and onStop unregisters it. The receiver is built
 * once, when the detector is constructed, so its thresholds and sent flags carry over across stop
 * and start cycles.
 */
package app.battery2

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import app.lifecycle.EmergencyEventListener
import app.lifecycle.LifecycleComponent
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.util.registerReceiverWithPermission
import rj.BatteryAlarmConfig

internal class BatteryDetector(
    private val context: Context,
    config: BatteryAlarmConfig,
    dispatcher: EmergencyEventListener,
    statusReader: BatteryStatusReader
) : LifecycleComponent() {

    init {
        AppLogger.verbose { "BatteryDetector hash=${hashCode()}" }
    }

    private val filter = IntentFilter("android.intent.action.BATTERY_CHANGED")

    private val receiver = BatteryReceiver(dispatcher, config, statusReader)

    override fun onStart() {
        context.registerReceiverWithPermission(
            receiver,
            filter,
            Manifest.permission.WAKE_LOCK
        )
    }

    override fun onStop() {
        try {
            context.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // Unregistering a receiver that is not registered throws. The exception goes to
            // SilentCrashHandler and is not rethrown.
            SilentCrashHandler(e)
        }
    }
}
