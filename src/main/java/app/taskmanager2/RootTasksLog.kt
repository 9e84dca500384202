/*
 * Supplies, when invoked, the fixed log text for the getRootTasks issue-list step.
 */
package app.taskmanager2

internal object RootTasksLog : Function0<Any?> {

    override fun invoke(): Any? {
        return "getRootTasks getIssuesList"
    }
}
