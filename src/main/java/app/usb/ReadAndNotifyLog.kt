/*
 * Supplies a fixed log message text when a read-and-notify pass starts.
 */
package app.usb

object ReadAndNotifyLog : () -> String {
    override fun invoke(): String = "readAndNotifyMessage"
}
