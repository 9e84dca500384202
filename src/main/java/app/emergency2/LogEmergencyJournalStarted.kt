/*
 * Builds the log line recording whether the emergency journal was started.
 */
package app.emergency2

internal class LogEmergencyJournalStarted(private val started: Boolean) : () -> Any {

  override fun invoke() = StringBuilder("setEmergencyJournalStarted started=").append(started).toString()
}
