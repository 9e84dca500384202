/*
 * Supplies a fixed log message text for interface lookup without permission.
 */
package app.usb

object InterfaceNoPermissionLog : () -> String {

    override fun invoke(): String = "getDeviceInterface has no permission"
}
