/*
 * Logs a group-removal event, drops each listed id from the adapter's groups, then signals a
 * connection change with true.
 */
package app.taskmanager2

import app.log.AppLogger

class GroupRemovalHandler(
    private val manager: NewTaskManagerAdapter
) : (List<Int>) -> Unit {

    override fun invoke(ids: List<Int>) {
        AppLogger.verbose(RemoveGroupListenerMessage(ids))
        for (id in ids) {
            manager.groups.remove(id)
        }
        manager.onConnectionChanged(true)
    }
}
