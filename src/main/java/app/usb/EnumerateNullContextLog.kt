/*
 * Supplies a fixed log message text for enumeration without a context.
 */
package app.usb

object EnumerateNullContextLog : () -> String {

    override fun invoke(): String = "enumerateDevice null context"
}
