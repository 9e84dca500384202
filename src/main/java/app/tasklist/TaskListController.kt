package app.tasklist

import android.content.Context
import android.os.Bundle
import app.data.CustomField
import app.data.Issue
import app.issuedetails.IssueDetailsFragment
import app.taskmanager2.MessageStore
import app.taskmanager2.TaskCallback
import controller.IssueView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * The task list's state and loading: which issue's subtasks are listed ([currentIssue], null for
 * the top level), which row is selected, the status filter chosen for each list, and the issues
 * loaded from the task service that [taskService] gives (read on each call). It listens to the
 * service (a [TaskCallback]) and hands its news on as [events]; an attached [IssueView] gets each
 * loaded list.
 */
class TaskListController(private val taskService: () -> MessageStore?) : TaskCallback {

    /** A task service's news, as the list screen receives them. */
    sealed class Event {
        /** The list was loaded again, or [issue] was created. */
        class Opened(val issue: Issue?) : Event()
        class Changed(val issue: Issue) : Event()
        class Failed(val message: String) : Event()
    }

    private val subject = PublishSubject.create<Event>()

    /** The service's news, on the main thread. */
    val events: Observable<Event> = subject.observeOn(AndroidSchedulers.mainThread())

    private val disposables = CompositeDisposable()

    private var view: IssueView? = null

    /** The issue whose subtasks are listed; null while the top level is listed. */
    var currentIssue: Issue? = null

    /** Id of the selected row's issue; -1 for none. */
    var selectedId = -1

    /** The chosen status positions (indexes of the tracker's statuses) of each list, by parent issue id. */
    val filtersById: MutableMap<Int, List<Int?>?> = HashMap()

    /** The last list loaded. */
    private var issues: List<Issue> = emptyList()

    /** Set when the list should be read from the tracker again on the next load. */
    var isRefreshing = false

    fun init() {
        currentIssue = null
        selectedId = -1
    }

    fun stop() {
        disposables.clear()
        view = null
    }

    fun attach(view: IssueView) {
        this.view = view
    }

    fun detach() {
        view = null
        disposables.clear()
    }

    /** The status positions chosen for the list below the given issue id; empty means all statuses. */
    fun getPositions(id: Int): List<Int> = filtersById[id]?.filterNotNull() ?: emptyList()

    /** Climbs from the current issue to the list of the given level: the current issue becomes the nearest parent below it. */
    fun selectPosition(level: Int) {
        var issue = currentIssue
        while (issue != null && issue.level >= level) {
            issue = if (issue.parentId > 0) taskService()?.findIssue(issue.parentId) else null
        }
        currentIssue = issue
    }

    /**
     * Loads the current list (the subtasks of [currentIssue]) and shows it in the attached view; with
     * [force] (or [isRefreshing]) the service reads the tracker again first.
     */
    fun loadIssues(force: Boolean) {
        val service = taskService()
        if (service == null) {
            view?.showIssues(emptyList())
            return
        }
        if (force || isRefreshing) {
            isRefreshing = false
            service.start()
        }
        val children = service.getChildren(currentIssue?.id ?: 0)
        if (children == null) {
            view?.showIssues(emptyList())
            return
        }
        disposables.add(children.observeOn(AndroidSchedulers.mainThread()).subscribe(
            { loaded -> issues = loaded; view?.showIssues(loaded) },
            { error -> view?.onFailure(error.message ?: error.toString()) }))
    }

    /** The arguments of the issue's edit screen. */
    fun createEditArgs(issue: Issue): Bundle {
        val args = Bundle()
        args.putInt("id_issue", issue.id)
        args.putString("tag", IssueDetailsFragment::class.java.name + "_edit_" + issue.id)
        return args
    }

    fun createEditArguments(issue: Issue): Bundle = createEditArgs(issue)

    /** The issue's fields whose definition is visible and editable (names starting with "grut_" are internal). */
    fun editableFields(fields: Collection<CustomField>): List<CustomField> {
        val definitions = taskService()?.customFields ?: return emptyList()
        return fields.filter { field ->
            val definition = definitions.firstOrNull { it._id == field._id }
            field._name?.startsWith("grut_") == false && definition?._visible == "true" && definition._editable == "true"
        }
    }

    fun fieldTitle(context: Context, field: CustomField): String = field._name ?: ""

    fun fieldValue(context: Context, field: CustomField): String = field._value ?: ""

    /** The issues of the list last loaded. */
    fun getTaskList(): List<Issue> = issues

    override fun onIssueOpened(issue: Issue?) = subject.onNext(Event.Opened(issue))

    override fun onError(error: String) = subject.onNext(Event.Failed(error))

    override fun onIssueChanged(issue: Issue) = subject.onNext(Event.Changed(issue))
}
