/*
 * Supplies a fixed log message text for enumeration without a manager.
 */
package app.usb

object EnumerateNullManagerLog : () -> String {

    override fun invoke(): String = "enumerateDevice null usbManager"
}
