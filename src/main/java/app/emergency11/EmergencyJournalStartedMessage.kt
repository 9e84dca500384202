/*
 * Lazily builds a log line reporting the journal's started flag.
 */
package app.emergency11

class EmergencyJournalStartedMessage(val started: Boolean) : () -> String {
    override fun invoke() = "setEmergencyJournalStarted started=$started"
}
