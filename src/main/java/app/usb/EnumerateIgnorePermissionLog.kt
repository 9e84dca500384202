/*
 * Supplies a fixed log message text for enumeration that ignores permission.
 */
package app.usb

object EnumerateIgnorePermissionLog : () -> String {

    override fun invoke(): String = "enumerateDevice ignore permission"
}
