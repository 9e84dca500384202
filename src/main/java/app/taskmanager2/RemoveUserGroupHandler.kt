/*
 * Removes a deleted group from the IssueManager's group map and reloads its tasks.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse
import app.log.AppLogger

internal class RemoveUserGroupHandler(private val parent: IssueManager): (RemoveUserGroupEventResponse) -> Unit {

    override fun invoke(response: RemoveUserGroupEventResponse) {
        AppLogger.info(RemoveUserGroupLog(response))
        // Unknown ids are only logged, so a repeated remove event causes no second reload.
        if (parent.groups.containsKey(response.id)) {
            parent.groups.remove(response.id)
            parent.reloadTasks(true)
        }
    }
}
