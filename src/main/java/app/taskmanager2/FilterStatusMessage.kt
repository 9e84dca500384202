/*
 * Builds, when invoked, a log line stating whether an incoming issue was filtered out by status,
 * together with the current task manager mode, the issue's status id and the ambulance status ids.
 */
package app.taskmanager2

import unnamed.LogBuilder

import app.data.Issue

class FilterStatusMessage(
    private val isFilteredOut: Boolean,
    private val manager: NewTaskManagerAdapter,
    private val incoming: Issue
) : () -> String {

    override fun invoke() = LogBuilder.start("isFilteredOutByStatus: result=")
        .append(isFilteredOut).append(", mode=")
        .append(manager.settings.taskManagerMode)
        .append(", orderStatusId=").append(incoming.statusId)
        .append(", ambulanceStatusFilter=").append(NewTaskManagerAdapter.ambulanceStatusIds)
        .toString()
}
