/*
 * Supplies the verbose log message written when a battery warning is sent.
 */
package app.battery2

internal object SendWarningLogAction : () -> String {
    override fun invoke() = "sendWarning"
}
