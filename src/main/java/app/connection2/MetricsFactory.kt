/*
 * Creates a fresh BatteryStatusMonitor with no arguments each time it is invoked.
 */
package app.connection2

import app.battery.BatteryStatusMonitor

object MetricsFactory : () -> BatteryStatusMonitor {
    override fun invoke(): BatteryStatusMonitor {
        return BatteryStatusMonitor()
    }
}
