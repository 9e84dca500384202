/*
 * Returns a fixed log label through a no-argument String function.
 */
package app.startup2

object DisconnectTimeoutLogName : () -> String {
    override fun invoke(): String {
        return "disconnectByConnectingTimeout apply"
    }
}
