/*
 * Supplies a constant log label as a no-argument String function.
 */
package app.startup2

object CustomizeDeviceLogName : () -> String {
    override fun invoke(): String {
        return "customizeCalttaDevice"
    }
}
