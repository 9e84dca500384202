/*
 * Supplies the constant log message for the point just before a reconnect connects.
 */
package connection

object LogReconnectBeforeConnect : () -> String {
    override fun invoke(): String {
        return "StateReconnecting before connect";
    }
}
