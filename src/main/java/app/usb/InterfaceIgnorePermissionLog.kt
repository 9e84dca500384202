/*
 * Supplies fixed log message text for interface lookup that ignores permission.
 */
package app.usb

object InterfaceIgnorePermissionLog : () -> String {

    override fun invoke(): String = "getDeviceInterface ignore permission"
}
