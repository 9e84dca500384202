/*
 * Supplies a fixed log message for a successful root-task load and holds no state.
 */
package app.taskmanager2

internal object RootTasksSuccessLog: () -> String {

    override fun invoke(): String {
        return "getRootTasks success"
    }
}
