/*
 * Reads the battery level, plug state and status out of the extras of a battery-changed intent.
 * BatteryReceiver uses these readings, and it also uses the context held here to register
 * receivers.
 */
package app.battery2

import android.content.Context
import android.content.Intent
import android.os.BatteryManager

internal class BatteryStatusReader(
        val context: Context
) {

    fun readBatteryPercent(intent: Intent): Int {
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Scales the level to a percentage: level 45 with scale 50 gives 90. When both extras are
        // missing, -1 and -1 give 100.
        return ((level * 100).toFloat() / scale).toInt()
    }

    fun isPlugged(intent: Intent): Boolean {
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // Any other value, including the -1 default, counts as unplugged.
        return plugged == BatteryManager.BATTERY_PLUGGED_AC
                || plugged == BatteryManager.BATTERY_PLUGGED_USB
                || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
    }

    fun getBatteryStatus(intent: Intent): Int {
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
    }
}
