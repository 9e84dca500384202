/*
 * Supplies a fixed log message text when device interfaces are requested.
 */
package app.usb

object GetInterfaceLog : () -> String {

    override fun invoke(): String = "getDeviceInterface"
}
