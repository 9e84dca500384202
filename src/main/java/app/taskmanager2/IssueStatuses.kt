/*
 * Defines six fixed issue statuses with ids 1 to 6; four are exposed as named constants and reused
 * inside ALL_STATUSES, which lists all six in ascending id order, while Feedback and Rejected
 * exist only in that list.
 */
package app.taskmanager2

import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatus

object IssueStatuses {
    val NEW_STATUS = IssueStatus(1, 0, "New", false, false, "#F2F5D8")
    val PROGRESS_STATUS = IssueStatus(2, 0, "Progress", false, false, "#9DCCFA")
    val RESOLVED_STATUS = IssueStatus(3, 0, "Resolved", false, false, "#D9E5A6")
    val CLOSED_STATUS = IssueStatus(5, 0, "Closed", false, true, "#CFCDCD")

    val ALL_STATUSES = listOf(
        NEW_STATUS,
        PROGRESS_STATUS,
        RESOLVED_STATUS,
        IssueStatus(4, 0, "Feedback", false, false, "#F2D479"),
        CLOSED_STATUS,
        IssueStatus(6, 0, "Rejected", false, true, "#FFC1A0")
    )
}
