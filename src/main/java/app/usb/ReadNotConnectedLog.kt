/*
 * Supplies a fixed log message text for a read while not connected.
 */
package app.usb

object ReadNotConnectedLog : () -> String {
    override fun invoke(): String = "readAndNotifyMessage not connected"
}
