package app.taskmanager2

import android.content.Context
import app.data.Issue
import app.data.IssueMapper
import app.taskmanager.TaskManagerRepository
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IdName
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatus
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Project
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap

/**
 * The issue tracker's task list (the "new" task manager over the gateway): the orders by id, the
 * tracker's groups, custom fields, statuses, priorities and trackers, and the project the tasks
 * belong to. The SSE handlers (create, update, delete, group changes) keep it current and tell the
 * listener; TaskManagerAdapter builds it under the name IssueManager.
 */
class NewTaskManagerAdapter(
    val listener: TaskCallback?,
    val context: Context,
    private val taskList: () -> Any?
) {
    /** The orders (issues) in the list, by id. */
    val orders: MutableMap<Int, Issue> = ConcurrentHashMap()

    /** Parent of each order that an update may drop, so the parent can be refreshed after it. */
    val pendingRemovals: MutableMap<Int, Int> = ConcurrentHashMap()

    var groups: MutableMap<Int, GroupResponse> = ConcurrentHashMap()

    val customFields: MutableList<CustomField> = ArrayList()

    /** The tracker project whose tasks are listed; null until it is downloaded. */
    var project: Project? = null

    /** Query of the task list, rebuilt by buildFilters once the project is known. */
    var filterParams: Map<String, String> = emptyMap()

    val disposables = CompositeDisposable()

    /** The gateway's issue tracker client; null while the gateway is not connected. */
    var repository: TaskManagerRepository? = null

    val repo: TaskManagerRepository
        get() = repository ?: throw IllegalStateException("no task manager connection")

    /** Whether a request of the list is running. */
    val busy: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun setBusy(value: Boolean) {
        busy.onNext(value)
    }

    /** The enabled custom fields, those the tracker marks visible. */
    val enabledCustomFields: List<CustomField>
        get() = customFields.filter { it._visible != "false" }

    fun findIssue(id: Int): Issue? = orders[id]

    /** An order is listed when it is assigned to this user or belongs to a listed order. */
    fun isVisible(issue: Issue): Boolean =
        issue.assignedToMe || (issue.parentId != 0 && orders.containsKey(issue.parentId))

    /** The issue as the tracker has it now. */
    fun fetchIssue(id: Int) = repo.getIssue(id).map { it.issue }

    /** Loads the listed orders again; on success the listener is told of each. */
    fun initRepo() {
        reloadTasks(true)
    }

    fun reloadTasks(force: Boolean) {
        val client = repository ?: return
        if (!force && orders.isNotEmpty()) return
        setBusy(true)
        client.getIssues(filterParams).subscribe({ response ->
            orders.clear()
            for (rest in response.issues) {
                val issue = IssueMapper.toIssue(rest)
                if (isVisible(issue) || rest.assigned_to != null) {
                    orders[issue.id] = issue
                }
            }
            setBusy(false)
            listener?.onIssueOpened(null)
        }, { error ->
            setBusy(false)
            listener?.onError(error.toString())
        })
    }

    /** A change of the tracker's groups or of the link: the list is loaded again when it changed. */
    fun onConnectionChanged(changed: Boolean) {
        if (changed) reloadTasks(true)
    }

    fun stop() {
        disposables.clear()
    }

    /** Reads an order again after a change of its parent or children. */
    fun refreshOrder(id: Int) {
        val client = repository ?: return
        client.getIssue(id).subscribe({ response ->
            val issue = IssueMapper.toIssue(response.issue)
            orders[id] = issue
            listener?.onIssueChanged(issue)
        }, { error -> listener?.onError(error.toString()) })
    }

    /** The tracker's status names, looked up by status id. */
    class StatusHelper {
        fun getStatusName(id: Int): String? = statuses.firstOrNull { it.id == id }?.name

        val statusNames: List<String>
            get() = statuses.map { it.name }
    }

    companion object {
        val statusHelper = StatusHelper()

        /** The tracker's statuses; the defaults until the tracker sends its own. */
        val statuses: ArrayList<IssueStatus> = ArrayList(IssueStatuses.ALL_STATUSES)

        val priorities: MutableList<IdName> = ArrayList()

        val trackers: MutableList<IdName> = ArrayList()

        /** In ambulance alert mode only orders in these statuses are listed: new and in progress. */
        val ambulanceStatusIds: List<Int> = listOf(IssueStatuses.NEW_STATUS.id, IssueStatuses.PROGRESS_STATUS.id)

        fun getStatusName(id: Int): String = statusHelper.getStatusName(id) ?: ""

        /** The query of the task list: the project's open issues assigned to this user. */
        fun buildFilters(adapter: NewTaskManagerAdapter): Map<String, String> {
            val params = LinkedHashMap<String, String>()
            adapter.project?.let { params["project_id"] = it.id.toString() }
            params["assigned_to_id"] = "me"
            params["status_id"] = "open"
            params["include"] = "children"
            return params
        }
    }
}
