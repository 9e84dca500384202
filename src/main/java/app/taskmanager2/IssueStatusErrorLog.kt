/*
 * Formats the log text for a failed issue-status load, embedding the throwable's toString.
 */
package app.taskmanager2

internal class IssueStatusErrorLog(val error: Throwable) : () -> String {

    override fun invoke(): String {
        return "initAvailableValues: getIssueStatuses: error: $error"
    }
}
