/*
 * Constant log message provider that returns the same text on every call.
 */
package app.call6

object IgnoreDisconnectedUserLog : () -> String {
    override fun invoke() = "ignoreUserIfCreatorWasDisconnected"
}
