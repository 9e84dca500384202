/*
 * Logs a group update and, only when the group id is already in the adapter's groups, renames it
 * and signals a connection change; unknown ids are ignored without any signal.
 */
package app.taskmanager2

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse

class GroupUpdateHandler(
    private val manager: NewTaskManagerAdapter
) : (GroupResponse) -> Unit {

    override fun invoke(update: GroupResponse) {
        AppLogger.verbose(UpdateGroupListenerMessage(update))
        if (!manager.groups.containsKey(update.id))
            return
        manager.groups[update.id]?.name = update.name
        manager.onConnectionChanged(true)
    }
}
