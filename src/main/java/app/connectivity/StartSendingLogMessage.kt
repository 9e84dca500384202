/*
 * Formats the start log line with the interval, for example intervalMillis=10000.
 */
package app.connectivity

class StartSendingLogMessage(private val intervalMillis: Long) : () -> String {
    override fun invoke(): String {
        return "startSendingDetailsToServer intervalMillis=" + intervalMillis
    }
}
