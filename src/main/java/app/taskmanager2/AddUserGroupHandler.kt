/*
 * Applies a group-added event to the IssueManager's group map, then reloads its tasks.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.sse.dto.AddUserGroupEventResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.UserGroupResponse
import app.log.AppLogger

internal class AddUserGroupHandler(private val parent: IssueManager): (AddUserGroupEventResponse) -> Unit {

    override fun invoke(response: AddUserGroupEventResponse) {
        AppLogger.info(AddUserGroupLog(response))
        // Keyed by the event id, so an existing group with that id is replaced; -1 and empty user
        // names fill fields the event lacks, and each user id goes through toInt().
        parent.groups[response.id] = GroupResponse(
            response.id,
            -1,
            response.name,
            response.users.map { UserGroupResponse(it.toInt(), "") })
        parent.reloadTasks(true)
    }
}
