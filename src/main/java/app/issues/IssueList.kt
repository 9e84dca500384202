package app.issues

/**
 * An issue list as the issue replacement (app.upload.DebugUserTask, every mode but 0) edits it: the
 * owner's issues, the ones the status filter shows, and who is told of changes. Nothing in the
 * program builds one, so it stays an interface with the members that task reads.
 */
interface IssueList {
    val mIssues: MutableList<IssueItem>
    val mFilteredIssues: MutableList<IssueItem>
    val mSession: Session?
    /** The owner whose issues are listed; 0 lists whatever the session's filter accepts. */
    val mOwnerId: Int
    /** The statuses shown, each as status minus one; empty shows all. */
    val mStatusFilter: List<Int>
    val mListener: Listener

    fun notifyIssuesChanged()

    interface Session {
        fun getIssueFilter(): Filter?
    }

    interface Filter {
        fun accepts(issue: IssueData?): Boolean
    }

    interface Listener {
        fun onListEmpty()
    }
}
