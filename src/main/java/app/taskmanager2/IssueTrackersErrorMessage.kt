/*
 * Formats the log message for a failed tracker fetch, embedding the throwable's message.
 */
package app.taskmanager2

class IssueTrackersErrorMessage(val error: Throwable) : () -> String {
    override fun invoke(): String = "initAvailableValues: getIssueTrackers: error: ${error.message}"
}
