/*
 * Formats the log text for a failed issue-priority load, embedding the throwable's toString.
 */
package app.taskmanager2

internal class IssuePriorityErrorLog(private val error: Throwable): () -> String {

    override fun invoke(): String {
        return "initAvailableValues: getIssuePriorities: error: $error"
    }
}
