package app.connection2

import app.battery.BatteryStatusMonitor

/**
 * Each invocation returns a new BatteryStatusMonitor.
 */
object MetricsFactory : Function0<Any?> {
    override fun invoke(): Any {
        return BatteryStatusMonitor()
    }
}
