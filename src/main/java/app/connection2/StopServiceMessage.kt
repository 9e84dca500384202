/*
 * Returns the same constant message string on every call and keeps no state.
 */
package app.connection2

private object StopServiceMessage : () -> String {
    override fun invoke(): String = "stopServiceOnDisconnect"
}
