/*
 * Replaces the adapter's groups with a mutable map keyed by group id; if two groups share an id,
 * the later one wins.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupsResponse

class GroupsByIdMapper(val adapter: NewTaskManagerAdapter) : (GroupsResponse) -> Unit {
    override fun invoke(response: GroupsResponse) {
        adapter.groups = response.groups.associateBy(GroupResponse::id).toMutableMap()
    }
}
