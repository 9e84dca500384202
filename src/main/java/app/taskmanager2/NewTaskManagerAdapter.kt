package app.taskmanager2

import android.content.Context
import app.data.Issue
import app.data.IssueMapper
import android.net.Uri
import app.taskmanager.TaskManagerRepository
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.SimpleIssueBody
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Upload
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.CustomField
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.GroupResponse
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IdName
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.IssueStatus
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Project
import io.reactivex.disposables.CompositeDisposable
import app.connection.ConnectionGatewayManager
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
) : MessageStore {
    /** The orders (issues) in the list, by id. */
    val orders: MutableMap<Int, Issue> = ConcurrentHashMap()

    /** Parent of each order that an update may drop, so the parent can be refreshed after it. */
    val pendingRemovals: MutableMap<Int, Int> = ConcurrentHashMap()

    var groups: MutableMap<Int, GroupResponse> = ConcurrentHashMap()

    override val customFields: MutableList<CustomField> = ArrayList()

    /** The tracker project whose tasks are listed; null until it is downloaded. */
    var project: Project? = null

    /** Query of the task list, rebuilt by buildFilters once the project is known. */
    var filterParams: Map<String, String> = emptyMap()

    val disposables = CompositeDisposable()

    /** The gateway's issue tracker client; null while the gateway is not connected. */
    var repository: TaskManagerRepository? = null

    val repo: TaskManagerRepository
        get() = repository ?: throw IllegalStateException("no task manager connection")

    /** The gateway's managers (one a connection); each one's tracker client becomes [repository]. */
    var gateway: Observable<ConnectionGatewayManager> = Observable.empty()
        private set

    /**
     * Takes the tracker client from the gateway and downloads the tracker's project; then
     * ProjectDownloadSubscriber builds the list's query, loads the statuses, priorities and
     * trackers, and loads the list.
     */
    fun downloadProject(managers: Observable<ConnectionGatewayManager>) {
        gateway = managers.doOnNext { repository = it.taskManagerRepository }
        disposables.add(gateway.take(1)
            .switchMap { it.taskManagerRepository.getProjects(emptyMap()) }
            .flatMapIterable { it.projects }
            .take(1)
            .doOnNext { project = it }
            .subscribeWith(ProjectDownloadSubscriber(this)))
    }

    /** Whether a request of the list is running. */
    val busy: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun setBusy(value: Boolean) {
        busy.onNext(value)
    }

    /** The enabled custom fields, those the tracker marks visible. */
    override val enabledCustomFields: List<CustomField>
        get() = customFields.filter { it._visible != "false" }

    override fun findIssue(id: Int): Issue? = orders[id]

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

    override fun stop() {
        disposables.clear()
    }

    override fun customFields(): List<CustomField> = customFields

    override fun isEnabled() = true

    override fun isConnected() = repository != null

    override fun getById(id: Int): Issue? = orders[id]

    override fun getKey(id: Int): String = id.toString()

    override fun start() = reloadTasks(true)

    override fun onPause() {}

    /** Nothing of an order waits here: each change goes to the tracker at once. */
    override fun isPending(issue: Issue?) = false

    /** The listed orders below the given one. */
    override fun getChildren(id: Int): Single<List<Issue>> = Single.just(orders.values.filter { it.parentId == id })

    /** A new status chosen for the order, with the note (the "lat,lon" of the last fix) when given. */
    override fun onActionResult(id: Int, result: Int, note: String?) =
        send(id, SimpleIssueBody.SimpleIssue(status_id = result, notes = note))

    /**
     * The order as the screens left it goes to the tracker: the details screen's status, percent done, priority and
     * tracker (by name), custom fields, and the note added (Issue.notes); the tracker journals only what changed.
     */
    override fun sendPendingActions(id: Int) {
        val issue = orders[id] ?: return
        val note = issue.notes
        issue.notes = null
        send(id, SimpleIssueBody.SimpleIssue(status_id = issue.statusId.takeIf { it != 0 }, done_ratio = issue.doneRatio,
            priority_id = priorities.firstOrNull { it.name == issue.priority }?.id, tracker_id = trackers.firstOrNull { it.name == issue.tracker }?.id,
            notes = note, custom_fields = issue.customFields.map { CustomField(_id = it._id, _value = it._value) }.takeIf { it.isNotEmpty() }))
    }

    override fun finish(id: Int) = onActionResult(id, IssueStatuses.CLOSED_STATUS.id, null)

    /** Closes every listed order whose subject is the reference. */
    override fun finishByRef(ref: String?) {
        orders.values.filter { it.subject == ref }.forEach { finish(it.id) }
    }

    /** Creates the issue in the tracker's project; the new-issue dialog's order carries the typed name as its author and its own note. */
    override fun update(issue: Issue?) {
        val client = repository ?: return
        if (issue == null) return
        val form = issue as? RedmineIssue
        val body = SimpleIssueBody(SimpleIssueBody.SimpleIssue(project_id = project?.id, subject = form?.author ?: issue.subject,
            description = issue.description, priority_id = issue.priorityId.takeIf { it != 0 },
            tracker_id = issue.trackerId.takeIf { it != 0 }, parent_issue_id = issue.parentId.takeIf { it != 0 },
            notes = form?.note ?: issue.notes,
            custom_fields = issue.customFields.map { CustomField(_id = it._id, _value = it._value) }.takeIf { it.isNotEmpty() }))
        disposables.add(client.createIssue(body).subscribe({ response ->
            val created = IssueMapper.toIssue(response.issue)
            orders[created.id] = created
            listener?.onIssueOpened(created)
        }, { error -> listener?.onError(error.toString()) }))
    }

    /** Uploads the file and attaches it to the order; the local copy (and the source, if asked) is deleted after. */
    override fun uploadAttachment(id: Int, uri: Uri?, name: String?, isImage: Boolean, size: Float, mime: String?, deleteSource: Boolean) {
        val client = repository ?: return
        if (uri == null) return
        val stream = context.contentResolver.openInputStream(uri) ?: return
        val file = File(uri.path ?: "")
        val type = mime ?: if (isImage) "image/png" else "application/octet-stream"
        disposables.add(Observable.just(client).switchMap { UploadAttachmentRequest(this, stream).invoke(it) as Observable<*> }
            .map { UploadResponseParser(it as String) }
            .map { UploadResultCleanup(file, deleteSource, this, uri).invoke(it) }
            .map { UploadListBuilder(name, file.name, type).invoke(it) }
            .subscribe({ uploads ->
                stream.close()
                @Suppress("UNCHECKED_CAST")
                send(id, SimpleIssueBody.SimpleIssue(uploads = uploads as List<Upload>))
            }, { error -> UploadAttachmentErrorHandler(this, stream).invoke(error) }))
    }

    /** Sends the changed fields of an order, then reads it again. */
    private fun send(id: Int, change: SimpleIssueBody.SimpleIssue) {
        val client = repository ?: return
        val request = client.updateIssue(id, SimpleIssueBody(change)) ?: return
        disposables.add(request.subscribe({ refreshOrder(id) }, { error -> listener?.onError(error.toString()) }))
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
