/*
 * Supplies, when invoked, the log text "getRootTasks failed: " followed by the held error.
 */
package app.taskmanager2

internal class RootTasksErrorLog(
    private val error: Throwable
) : Function0<Any?> {

    override fun invoke(): Any? {
        return "getRootTasks failed: " + error
    }
}
