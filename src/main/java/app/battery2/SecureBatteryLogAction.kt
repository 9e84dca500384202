/*
 * Supplies the fixed verbose log message that BatteryReceiver's init passes to AppLogger.
 */
package app.battery2

internal object SecureBatteryLogAction : () -> Any {
    override fun invoke(): Any = StringBuilder("currentBatteryLevel secure=")
        .append(true)
        .append(' ')
        .toString()
}
