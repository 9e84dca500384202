/*
 * Casts an emitted item to a user list and hands it to owner.updateList.
 */
package app.status

import app.call.CallDashboard

internal class TaskListUpdater(val owner: TaskViewModel) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        @Suppress("UNCHECKED_CAST")
        this.owner.updateList(item as List<CallDashboard.User>)
    }
}
