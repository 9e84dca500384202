/*
 * Supplies a fixed log message text when permission is requested.
 */
package app.usb

object RequestPermissionLog : () -> String {

    override fun invoke(): String = "requestPermission"
}
