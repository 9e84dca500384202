/*
 * Converts battery broadcast intents into values on two streams, a charging flag and a
 * whole-number percentage. The inner receiver passes each intent it receives to
 * updateFromBatteryIntent, which emits one value on each stream.
 */
package app.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryStatusMonitor : BatteryStatus {

    var context: Context? = null

    override val charging = lq.a_2.c(false)

    override val batteryLevel = lq.a_2.c(-1)

    val receiver = BatteryReceiver()

    fun updateFromBatteryIntent(intent: Intent) {
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // Status FULL also counts as charging. Any other status, or a missing one (-1), emits
        // false.
        charging.onNext(status === BatteryManager.BATTERY_STATUS_CHARGING ||
                status === BatteryManager.BATTERY_STATUS_FULL)
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Example: level 3 at scale 4 gives 75.0. A scale of 1 or less, including a missing one
        // (-1), is replaced by 1, so the raw level times 100 is used.
        val percentage = level * 100F / if (scale > 1) scale else 1
        // toInt truncates toward zero, so 66.67 becomes 66.
        batteryLevel.onNext(percentage.toInt())
    }

    inner class BatteryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, batteryStatus: Intent) {
            updateFromBatteryIntent(batteryStatus)
        }

    }

}
