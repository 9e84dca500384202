/*
 * Builds, when invoked, a log line listing the group ids in a removal event.
 */
package app.taskmanager2

import unnamed.LogBuilder

class RemoveGroupListenerMessage(
    private val event: List<Int>
) : () -> String {

    override fun invoke() = LogBuilder.start("removeGroupListener event=")
        .append(event)
        .toString()
}
