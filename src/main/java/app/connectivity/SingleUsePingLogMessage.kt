/*
 * Formats a log line of the form singleUsePingTracker=<value>.
 */
package app.connectivity

class SingleUsePingLogMessage(private val pingTracker: Long) : () -> String {
    override fun invoke(): String {
        return "singleUsePingTracker=" + pingTracker
    }
}
