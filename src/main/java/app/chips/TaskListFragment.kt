/*
 * Shows tasks in a RecyclerView with pull-to-refresh and keeps the list, the selection mode and
 * the options menu in step with the controller reached through presenter. onResume attaches the
 * fragment to the controller and starts a load, and onStop detaches it. The controller's callbacks
 * (showIssues, onIssueUpdated, onStatusChanged, onError, onFailure) turn issues into ItemSource
 * rows, each with a details view and its action entries. Each callback runs its adapter work
 * through an RxJava Single and handles the result in a consumer. The selection lives in three
 * places that must agree: the controller's selectedId, the adapter's selectedItem and
 * showingIssueList. mIssueAdapter and mLayoutManager exist only after onCreateView, so every
 * callback that touches them must come after it.
 */
package app.chips

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.feature.Callback
import app.feature.MenuEntry
import app.feature.MenuItemFactory
import com.norvivex.flex.features.OnActionCallback
import app.feature.SelectionActionMode
import app.feature.SimpleItemArgs
import app.startup2.BaseSessionFragment
import config.AppConfig.AlertMode
import controller.IssueView
import app.ui.widget.SkipLastDividerDecoration
import details.EditIssueFragment
import app.issuedetails.IssueDetailsFragment
import dialogs.StatusDialogFragment
import edit.EditIssueAction
import functions.FunctionWrapper
import app.ptt5.HistoryDelegate
import app.connection2.AppProvider
import issuelist.IssueAdapter
import issuelist.IssueAdapterMapper
import issuelist.IssueListLoader
import issuelist.IssueUpdateMapper
import issuelist.ItemSource
import issuelist.StatusChangeConsumer
import issuelist.StatusChangeTask
import app.data.Issue
import model.IssueField
import app.taskmanager2.TaskManagerAdapter
import rx.ConsumerAdapter
import rx.ErrorConsumerAdapter
import rx.Function1Consumer
import rx.FunctionAdapter
import app.features2.FeatureManager
import tasks.UpdateIssueTask

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.emc.view.dialogs.StatusTaskFilterDialog
import com.norvivex.flex.features.signature.SignatureFeature

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

// List of tasks (issues) with selection, status filter and per-issue actions.
class TaskListFragment : BaseSessionFragment(), SwipeRefreshLayout.OnRefreshListener, IssueView {

    /**
     * Looked up from FeatureManager in onCreateView. Every use goes through ?., so when this is
     * null, loading, selection and most actions do nothing.
     */
    var presenter: TaskManagerAdapter? = null
    /**
     * Created only when the host activity reports isReady(), and disabled right away.
     * onDestroyView releases and nulls it, so every use is null-safe.
     */
    var actionHelper: SelectionActionMode? = null
    var taskList: RecyclerView? = null
    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException,
     * including the activity callback registered in onAttach.
     */
    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var mIssueAdapter: IssueAdapter
    var refreshLayout: SwipeRefreshLayout? = null
    var actionCallback: OnActionCallback? = null
    /**
     * Kept only so showIssues can restore the scroll position saved under "manager". That key is
     * removed after its first use.
     */
    var savedState: Bundle? = null
    /**
     * Holds the controller-event subscription made in onCreateView. onDestroyView disposes it, so
     * events stop reaching a destroyed view.
     */
    var disposables = pp.a_2()
    /**
     * Reported to the activity as isReady(). selectIssue sets it false, clearSelection sets it
     * true when there is no current issue, and showIssues sets it to (current issue id == 0).
     */
    var showingIssueList = true
    /**
     * Chooses the filter icon in onPrepareOptionsMenu. Only showStatusFilter sets it, to true.
     */
    var filterActive = false
    /**
     * Picks the tint of the new-task icon: green_3 when true, green_5 when false.
     */
    var sortActive = false

    /**
     * Shows the spinner before the load starts. The spinner is hidden again by showIssues, onError
     * or onFailure. It passes false, where a swipe passes true.
     */
    fun reloadIssues() {
        refreshLayout?.isRefreshing = true
        presenter?.taskListController?.loadIssues(false)
    }

    /**
     * Rebuilds the list around the controller's current issue. Its id becomes selectedId so the
     * reload selects it again. The adapter's selection, filtered rows and position cache are
     * cleared, and positions for the issue's level are reapplied. Example: a current issue with id
     * 17 at level 2 gives selectedId 17, depth 2 and getPositions(2), then a reload and a details
     * refresh. With no current issue the level is 0, so no refresh is scheduled.
     */
    fun resetList() {
        val currentIssue = presenter?.taskListController?.currentIssue
        val level = currentIssue?.level ?: 0
        if (currentIssue != null) {
            val id = currentIssue.id
            presenter?.taskListController?.selectedId = id
        }
        mIssueAdapter.selectedItem = null
        mIssueAdapter.depth = level
        mIssueAdapter.mFilteredIssues.clear()
        mIssueAdapter.positionCache.clear()
        // Tells the RecyclerView its rows are gone before the reload, so stale rows are not bound
        // from the cleared lists.
        mIssueAdapter.notifyDataSetChanged()
        presenter?.taskListController?.let {
            mIssueAdapter.setPositions(it.getPositions(level))
        }
        presenter?.taskListController?.selectPosition(level)
        reloadIssues()
        if (level > 0) {
            scheduleRefresh(currentIssue, currentIssue?.title)
        }
    }

    /**
     * The host activity must implement OnActionCallback, or this cast throws. The registered
     * callback clears an active selection first. Only with nothing selected does it reset the
     * whole list.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val callback = activity as OnActionCallback
        actionCallback = callback
        callback.onUpdate(object : Callback {
            override fun execute() {
                if (mIssueAdapter.selectedItem != null) {
                    mIssueAdapter.clearSelection()
                    clearSelection()
                } else {
                    resetList()
                }
            }

            // The activity asks this before calling execute. It is true only while the plain list,
            // not a single issue, is shown.
            override fun isReady(): Boolean = showingIssueList
        })
    }

    /**
     * Order matters: the view and presenter come first, then any preselection from the arguments,
     * then the adapter built for the current level. After that come the layout manager, the event
     * subscription, the selection mode, and finally a deferred details display for the current
     * issue.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.savedState = savedInstanceState
        val view = inflater.inflate(R.layout.order_list, container, false)
        val layout = view.findViewById<View>(R.id.swipeRefresh) as SwipeRefreshLayout?
        refreshLayout = layout
        layout?.setOnRefreshListener(this)
        val injector = AppProvider.app!!.get(FeatureManager::class.java)
        presenter = injector.getFeature(TaskManagerAdapter::class.java)
        taskList = view.findViewById<View>(R.id.emc_task_list) as RecyclerView
        val args = arguments
        if (args != null) {
            // The "id_changed_task" argument selects that issue and moves to its level. The
            // arguments are cleared afterwards so a recreated view does not apply it again.
            if (args.containsKey("id_changed_task")) {
                val changedIssue = presenter?.taskService?.findIssue(args.getInt("id_changed_task"))
                val level = changedIssue?.level ?: 0
                if (changedIssue != null) {
                    presenter?.taskListController?.selectedId = changedIssue.id
                }
                presenter?.taskListController?.selectPosition(level)
            }
            arguments?.clear()
        }
        val level = presenter?.taskListController?.currentIssue?.level ?: 0
        val adapter = IssueAdapter(FeatureEventListener(this), level, presenter)
        mIssueAdapter = adapter
        taskList?.adapter = adapter
        taskList?.addItemDecoration(SkipLastDividerDecoration(requireContext(), R.drawable.user_profile_divider))
        val manager = LinearLayoutManager(context)
        mLayoutManager = manager
        taskList?.layoutManager = manager
        (taskList!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        presenter?.taskListController?.let { controller ->
            disposables.c(
                controller.events.subscribeOn(kq.RxJavaSchedulers.c).subscribe(
                    ConsumerAdapter(IssueEventConsumer(this), 3),
                    ErrorConsumerAdapter(ThrowableLogger, 4)
                )
            )
        }
        // The listeners built below reach the activity only through this WeakReference.
        val activityReference = WeakReference(requireActivity())
        if (activity !is OnActionCallback) {
            throw IllegalStateException("Parent activity does not implement 'OnActionCallback'")
        }
        // When the activity is not ready, actionHelper stays null, and every later selection call
        // through ?. is skipped.
        val selectionMode = if ((activity as OnActionCallback).isReady()) {
            SelectionActionMode(
                activity as AppCompatActivity,
                WeakActivityListener(activityReference, this),
                BackPressedCallback(this, activityReference)
            )
        } else {
            null
        }
        actionHelper = selectionMode
        selectionMode?.enabled = false
        // Runs the same delayed details display as scheduleRefresh, so a recreated view reopens
        // the issue that was current.
        presenter?.taskListController?.currentIssue?.let { scheduleRefresh(it, it.title) }
        return view
    }

    /**
     * Reverses onCreateView: it releases the selection mode, detaches the adapter from the
     * RecyclerView and ends the event subscription.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        actionHelper?.clearProviders()
        actionHelper?.release()
        actionHelper = null
        taskList?.adapter = null
        disposables.dispose()
        // A fresh container for the subscription of the next view.
        disposables = pp.a_2()
    }

    /**
     * Passing null removes the callback registered in onAttach.
     */
    override fun onDetach() {
        actionCallback?.onUpdate(null)
        super.onDetach()
    }

    /**
     * Stops the spinner in any case. The toast is shown only while a context exists, because
     * getString and Toast need one.
     */
    override fun onError(messageRes: Int) {
        refreshLayout?.isRefreshing = false
        if (context != null) {
            Toast.makeText(context, getString(messageRes), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * When the changed issue is the selected one, its open status dialog is dismissed. Its row is
     * then updated through StatusChangeTask and StatusChangeConsumer. The selection is dropped,
     * and either the current parent issue is shown again or the selection mode ends.
     */
    override fun onStatusChanged(issueId: Int) {
        val selectedIssue = mIssueAdapter.selectedItem?.issue
        if (selectedIssue != null && issueId == selectedIssue.id) {
            fragmentManager?.findFragmentByTag(StatusDialogFragment::class.java.name)?.let {
                (it as StatusDialogFragment).dismiss()
            }
        }
        val adapter = mIssueAdapter
        io.reactivex.Single.fromCallable(StatusChangeTask(adapter, issueId))
            .subscribeOn(kq.RxJavaSchedulers.c)
            .observeOn(op.a_2.a())
            .subscribe(StatusChangeConsumer(adapter))
        val stillSelected = mIssueAdapter.selectedItem?.issue
        if (stillSelected != null && issueId == stillSelected.id) {
            mIssueAdapter.selectedItem = null
            val currentIssue = presenter?.taskListController?.currentIssue
            // A missing current issue counts as id 0, so it takes the cancelSelection branch. For
            // example, currentIssue null gives 0, which is not greater than 0.
            if ((currentIssue?.id ?: 0) > 0) {
                scheduleRefresh(currentIssue, currentIssue?.title)
            } else {
                actionHelper?.cancelSelection()
            }
        }
    }

    /**
     * Paired with attach in onResume, so controller callbacks target this fragment only between
     * onResume and onStop.
     */
    override fun onStop() {
        presenter?.taskListController?.detach()
        super.onStop()
    }

    /**
     * In ENHANCED_FLOOR mode the new-task item is removed. The filter icon follows filterActive
     * and the new-task tint follows sortActive.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val newTask = menu.findItem(R.id.new_task)
        val setFilters = menu.findItem(R.id.set_filters)
        val ctx = context
        if (ctx != null && AppPreferences(ctx).taskManagerMode == AlertMode.ENHANCED_FLOOR) {
            menu.removeItem(R.id.new_task)
        }
        newTask?.setOnMenuItemClickListener(NewTaskClickListener(this))
        setFilters?.setOnMenuItemClickListener(FilterClickListener(this))
        if (filterActive) {
            setFilters?.setIcon(R.drawable.ic_task_sort_selected)
        } else {
            setFilters?.setIcon(R.drawable.ic_task_sort)
        }
        val ctx2 = context
        if (ctx2 != null) {
            val newTaskIcon = newTask?.icon
            if (sortActive) {
                // mutate() gives this item its own drawable state, so the colour filter does not
                // tint other users of the same drawable.
                newTaskIcon?.mutate()?.setColorFilter(
                    ContextCompat.getColor(ctx2, R.color.green_3),
                    PorterDuff.Mode.SRC_IN)
            } else {
                newTaskIcon?.mutate()?.setColorFilter(
                    ContextCompat.getColor(ctx2, R.color.green_5),
                    PorterDuff.Mode.SRC_IN)
            }
            newTask?.setIcon(newTaskIcon)
        }
    }

    /**
     * A swipe load passes true, unlike reloadIssues and onResume, which pass false.
     */
    override fun onRefresh() {
        refreshLayout?.isRefreshing = true
        presenter?.taskListController?.loadIssues(true)
    }

    /**
     * Attaches before loading, so the load's results reach showIssues on this fragment.
     */
    override fun onResume() {
        super.onResume()
        presenter?.taskListController?.attach(this)
        presenter?.startMainActivity(context)
        refreshLayout?.isRefreshing = true
        presenter?.taskListController?.loadIssues(false)
    }

    /**
     * Same handling as onError, but with a ready-made message instead of a string resource.
     */
    override fun onFailure(error: String) {
        refreshLayout?.isRefreshing = false
        context?.let { Toast.makeText(it, error, Toast.LENGTH_LONG).show() }
    }

    /**
     * Unlike onDestroyView, this keeps the actionHelper reference, so it can still be used after
     * release.
     */
    override fun release() {
        actionHelper?.clearProviders()
        actionHelper?.release()
    }

    /**
     * A null list changes nothing and leaves the spinner running. Issues that get no details view
     * are skipped. Positions are taken for the current issue id, or 0 at top level.
     * IssueListLoader fills the adapter and IssueAdapterMapper maps the result. On success the
     * saved scroll is restored, and the issue whose id equals selectedId is selected again if it
     * is in the filtered rows.
     */
    override fun showIssues(issues: List<Issue>?) {
        if (issues != null) {
            val items = ArrayList<ItemSource>()
            for (issue in issues) {
                val detailsView = createDetailsView(issue)
                if (detailsView != null) {
                    items.add(ItemSource(issue, detailsView, buildActions(issue)))
                }
            }
            refreshLayout?.isRefreshing = false
            presenter?.taskListController?.let { controller ->
                val positions = controller.getPositions(controller.currentIssue?.id ?: 0)
                mIssueAdapter.setPositions(positions)
            }
            val adapter = mIssueAdapter
            val loader = io.reactivex.Single.fromCallable(IssueListLoader(adapter, items)).subscribeOn(kq.RxJavaSchedulers.c).observeOn(op.a_2.a())
            loader.map(FunctionAdapter(IssueAdapterMapper(adapter), 6)).subscribe(object : io.reactivex.observers.DisposableSingleObserver<Boolean>() {
                override fun onSuccess(result: Boolean) {
                    // Restore the scroll position saved before recreation, once.
                    val state = savedState
                    // The key is removed after scrolling, so later loads keep the user's own
                    // scroll position.
                    if (state != null && state.containsKey("manager")) {
                        val position = savedState!!.getInt("manager")
                        mLayoutManager.scrollToPositionWithOffset(position, 0)
                        savedState?.remove("manager")
                    }
                    val controller = presenter?.taskListController ?: return
                    // showingIssueList changes only when a current issue exists. Id 0 means the
                    // top-level list.
                    controller.currentIssue?.let { showingIssueList = it.id == 0 }
                    val listAdapter = mIssueAdapter
                    val selectedId = controller.selectedId
                    // When selectedId is -1 (see clearSelection), this finds a row only if an
                    // issue has id -1.
                    val found = listAdapter.mFilteredIssues.firstOrNull {
                        val issue = it.issue
                        issue != null && selectedId == issue.id
                    }
                    if (found != null && found.issue != null) {
                        listAdapter.selectedItem = found
                        listAdapter.notifyDataSetChanged()
                    }
                    // selectIssue marks the view as showing one issue and posts its display, then
                    // returns so selectedItem is kept.
                    if (found != null) {
                        selectIssue(controller.selectedId)
                        return
                    }
                    mIssueAdapter.selectedItem = null
                }

                // Errors from loading or mapping are dropped. The spinner was already stopped
                // before the load.
                override fun onError(e: Throwable) {
                }
            })
        }
    }

    /**
     * Outside ENHANCED_FLOOR mode this returns true whenever a context exists. Otherwise a field
     * counts when its name does not start with "grut_" and the custom field with the same _id has
     * _visible and _editable both equal to the string "true". Example: name "notes" with a custom
     * field flagged "true"/"true" gives true. A name starting "grut_", or no matching custom
     * field, skips that field. Empty or null fields give false.
     */
    fun hasEditableFields(fields: Collection<IssueField>?): Boolean {
        val ctx = context
        if (ctx != null && AppPreferences(ctx).taskManagerMode != AlertMode.ENHANCED_FLOOR) {
            return true
        }
        if (fields != null && !fields.isEmpty()) {
            for (field in fields) {
                val customField = presenter?.taskService?.customFields?.firstOrNull { it._id == field._id }
                val visible = customField?._visible == "true"
                val editable = customField?._editable == "true"
                val name = field._name
                if (name != null && !name.startsWith("grut_", false) && visible && editable) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns null when the fragment has no context or activity, so callers skip the issue. The
     * layout is inflated against taskList for its layout params but is not attached.
     */
    fun createDetailsView(issue: Issue): OrderDetailsView? {
        val ctx = context
        var detailsView: OrderDetailsView? = null
        if (ctx != null) {
            val view = LayoutInflater.from(ctx)?.inflate(R.layout.order_details, taskList, false)
            if (view != null) {
                val hostActivity = activity
                if (hostActivity != null) {
                    detailsView = OrderDetailsView(hostActivity, view, TodoSaveListener(), issue)
                }
            }
        }
        return detailsView
    }

    /**
     * Rebuilds one row. UpdateIssueTask and IssueUpdateMapper share the AtomicBoolean across the
     * asynchronous steps. If the updated issue is the selected one and the update succeeds, the
     * status dialog is dismissed and the selection mode is rebuilt around the new item. If it
     * fails, the selection is cleared.
     */
    override fun onIssueUpdated(issue: Issue) {
        val detailsView = createDetailsView(issue)
        if (detailsView != null) {
            val item = ItemSource(issue, detailsView, buildActions(issue))
            val adapter = mIssueAdapter
            val changed = AtomicBoolean(false)
            val update = io.reactivex.Single.fromCallable(UpdateIssueTask(adapter, changed, item, 1)).subscribeOn(kq.RxJavaSchedulers.c).observeOn(op.a_2.a())
            val mapped = update.map(FunctionWrapper(IssueUpdateMapper(changed, adapter), 7))
            val onResult = Function1Consumer({ isSuccess: Boolean ->
                val updatedId = item.issue?.id ?: -1
                val selectedId = mIssueAdapter.selectedItem?.issue?.id ?: -1
                if (isSuccess) {
                    // Both ids fall back to -1, so the check on selectedId keeps two missing ids
                    // from matching.
                    if (updatedId == selectedId && selectedId != -1) {
                        fragmentManager?.findFragmentByTag(StatusDialogFragment::class.java.name)?.let {
                            (it as StatusDialogFragment).dismiss()
                        }
                        actionHelper?.cancelSelection()
                        actionHelper?.clearProviders()
                        actionHelper?.addProvider(SelectedItemProvider(item))
                        actionHelper?.selectItem(item.issue, "")
                    }
                } else if (updatedId == selectedId && selectedId != -1) {
                    clearSelection()
                    mIssueAdapter.selectedItem = null
                }
                Unit
            }, 4)
            mapped.subscribe(onResult)
        }
    }

    /**
     * Stores -1 as the selected id. If a current parent issue exists, its details are shown again.
     * Otherwise the selection mode ends and the plain list counts as shown.
     */
    fun clearSelection() {
        val manager = presenter
        manager?.taskListController?.selectedId = -1
        if (manager?.taskListController?.currentIssue != null) {
            val issue = manager.taskListController?.currentIssue!!
            scheduleRefresh(issue, issue.title)
        } else {
            actionHelper?.cancelSelection()
            showingIssueList = true
        }
    }

    /**
     * Builds a menu entry that opens EditIssueFragment. Its bundle comes from the controller and
     * is null when there is no controller.
     */
    fun createEditAction(issue: Issue): MenuEntry {
        val name = EditIssueFragment::class.java.name
        val bundle = presenter?.taskListController?.createEditArgs(issue)
        return MenuItemFactory.createFull(
            R.string.edit_issue, R.drawable.ic_task_edit, 500, false,
            SimpleItemArgs(name, bundle, true, false),
            TaskManagerAdapter::class.java,
            EditIssueAction.INSTANCE)
    }

    /**
     * Entries depend on the mode and the issue. Outside ENHANCED_FLOOR mode, change-status is
     * always added. Details are added whenever a task service exists, with arguments only when a
     * controller exists. Signature is added for SignatureFeature issues whose status is not 3 or 5
     * and that have no children. Subtasks is added for any issue with children, even without a
     * presenter.
     */
    fun buildActions(order: Issue): ArrayList<MenuEntry> {
        val items = ArrayList<MenuEntry>()
        val manager = presenter
        if (manager != null && manager.taskService != null) {
            val mode = AppPreferences(requireContext()).taskManagerMode
            val enhancedFloor = AlertMode.ENHANCED_FLOOR
            // && binds tighter than ||. In ENHANCED_FLOOR mode an issue qualifies only with no
            // children and status 1, so status 1 with two children gets no change-status entry.
            if (mode != enhancedFloor || order.childrenId.isEmpty() && order.status == 1) {
                items.add(MenuItemFactory.createWithAction(
                    R.string.feature_emc_change_status,
                    R.drawable.ic_change_task_status,
                    500, false, TaskManagerAdapter::class.java,
                    ChangeStatusAction(this, order, 0)))
            }
            val fragmentName = IssueDetailsFragment::class.java.name
            var args: Bundle? = null
            if (presenter?.taskListController != null) {
                args = Bundle()
                args.putInt("id_issue", order.id)
                // The tag carries the issue id, e.g. id 42 gives the class name followed by
                // "_id_42", so each issue's details fragment has its own tag.
                args.putString("tag", IssueDetailsFragment::class.java.name + "_id_" + order.id)
            }
            items.add(MenuItemFactory.createFull(
                R.string.show_details_task,
                R.drawable.ic_detail_task,
                500, false,
                SimpleItemArgs(fragmentName, args, true, false),
                TaskManagerAdapter::class.java,
                com.google.android.exoplayer2.extractor.ts.ShowDetailsAction.b))
            if (order is SignatureFeature && order.status != 5 && order.status != 3) {
                // Signing is only offered for tasks without subtasks.
                val children = order.childrenId
                if (children == null || children.isEmpty()) {
                    // In ENHANCED_FLOOR mode signing also needs status 2.
                    if (AppPreferences(requireContext()).taskManagerMode != enhancedFloor || order.status == 2) {
                        items.add(MenuItemFactory.createActionItem(
                            R.string.feature_signature_title,
                            R.drawable.selector_action_signature, true,
                            TaskManagerAdapter::class.java,
                            HistoryDelegate(order)))
                    }
                }
            }
        }
        val children = order.childrenId
        if (children != null && !children.isEmpty()) {
            items.add(MenuItemFactory.createActionItem(
                R.string.subtasks_show,
                R.drawable.ic_task_with_child_active,
                false, TaskManagerAdapter::class.java,
                com.google.android.datatransport.runtime.scheduling.jobscheduling.MenuEntryAction(this, order, 1)))
        }
        return items
    }

    /**
     * The dialog starts with the saved positions for the current issue, or for 0 at top level.
     * taskFilterMode is true only at top level. Setting filterActive and invalidating the menu
     * switches the filter icon before the dialog shows.
     */
    fun showStatusFilter() {
        val dialog = StatusTaskFilterDialog()
        val currentIssueId = presenter?.taskListController?.currentIssue?.id ?: 0
        val positions = presenter?.taskListController?.getPositions(currentIssueId) ?: ArrayList()
        val isAll = currentIssueId == 0
        dialog.selectedPositions.addAll(positions)
        dialog.taskFilterMode = isAll
        dialog.callback = StatusFilterCallback(this, currentIssueId)
        filterActive = true
        activity?.invalidateOptionsMenu()
        dialog.show(parentFragmentManager, StatusTaskFilterDialog::class.java.name)
    }

    /**
     * Marks the view as showing one issue and stores its id as selected. The issue's display is
     * posted 50 ms later, and the list scrolls to its index in the filtered rows.
     */
    fun selectIssue(issueId: Int) {
        showingIssueList = false
        val itemSource = mIssueAdapter.getItemAt(issueId)
        if (itemSource != null) {
            val issue = itemSource.issue
            if (issue != null) {
                presenter?.taskListController?.selectedId = issue.id
                Handler().postDelayed(ShowIssueRunnable(this, issue, itemSource), 50L)

                // scroll to the selected issue within the filtered list
                val adapter = mIssueAdapter
                val id = itemSource.issue?.id ?: -1
                val filtered = adapter.mFilteredIssues
                val found = filtered.firstOrNull { (it.issue?.id ?: -1) == id && id != -1 }
                val index = filtered.indexOf(found)
                mLayoutManager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    /**
     * Without setHasOptionsMenu(true), the two menu callbacks below are not called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feature_emc, menu)
    }

    /**
     * Saves the first visible row under "manager", which showIssues reads back after the next
     * load.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("manager", mLayoutManager.findFirstVisibleItemPosition())
    }

    /**
     * Handler() binds to the calling thread's Looper, so the runnable runs on that thread 50 ms
     * later. The title is passed separately from the issue.
     */
    fun scheduleRefresh(issue: Any?, title: String?) {
        Handler().postDelayed(ShowDetailsRunnable(this, issue, title, 0), 50L)
    }

    /**
     * Has no body of its own. createDetailsView gives each OrderDetailsView a new instance.
     */
    class TodoSaveListener : OrderDetailsListener

    companion object
}
