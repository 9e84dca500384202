/*
 * Log supplier that reports the received connect flag and prints null when it is absent.
 */
package app.connect

class InitEmcConnectLog(private val connected: Boolean?) : () -> String {
    override fun invoke(): String = "initEmcManager connect=$connected"
}
