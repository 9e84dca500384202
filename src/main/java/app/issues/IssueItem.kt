package app.issues

/** One row of an IssueList: the issue it shows, if any. */
class IssueItem(val data: IssueData?)

/** What an IssueList keys, sorts and filters an issue by. */
interface IssueData {
    fun getId(): Int
    fun getStatus(): Int
    fun getOwnerId(): Int
}
