/*
 * Formats the log text for a group-removed event from the event's toString, each time it is
 * invoked.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.sse.dto.RemoveUserGroupEventResponse

internal class RemoveUserGroupLog(private val event: RemoveUserGroupEventResponse): () -> String {

    override fun invoke(): String {
        return "removeUserGroupListener event=$event"
    }
}
