/*
 * Supplies a fixed log message text for closing the device connection.
 */
package app.usb

object OpenDeviceCloseLog : () -> String {
    override fun invoke(): String = "openDevice close connection"
}
