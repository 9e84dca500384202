/*
 * Builds, when invoked, a log line embedding the received group update for the updateGroupListener
 * trace.
 */
package app.taskmanager2

import unnamed.LogBuilder

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse

class UpdateGroupListenerMessage(
    private val event: GroupResponse
) : () -> String {

    override fun invoke() = LogBuilder.start("updateGroupListener event=")
        .append(event)
        .toString()
}
