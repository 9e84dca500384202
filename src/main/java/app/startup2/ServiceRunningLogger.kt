/*
 * Formats whether the service is running, e.g. "checkServiceRunning: true".
 */
package app.startup2

class ServiceRunningLogger(
    private val running: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "checkServiceRunning: " + running
    }
}
