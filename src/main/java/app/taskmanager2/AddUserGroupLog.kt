/*
 * Builds the log text for a group-added event from the event's toString, each time it is invoked.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.sse.dto.AddUserGroupEventResponse

internal class AddUserGroupLog(private val event: AddUserGroupEventResponse): () -> String {

    override fun invoke(): String {
        return "addUserGroupListener event=$event"
    }
}
