/*
 * Supplies a fixed log message text for a device that is already connected.
 */
package app.usb

object OpenDeviceConnectedLog : () -> String {
    override fun invoke(): String = "openDevice already connected this usb device"
}
