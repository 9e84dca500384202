/*
 * Reads batteryLevelMonitor from the owner's current properties on each call; null or false gives
 * false.
 */
package app.feature.status

internal class BatteryMonitorEnabled constructor(private val owner: LwpSubCategoryFactory) : () -> Boolean {
    override fun invoke(): Boolean {
        val currentProperties = owner.currentProperties
        return currentProperties.run { batteryLevelMonitor == true }
    }
}
