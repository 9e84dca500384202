/*
 * Hosts the task manager as a menu feature and picks its backing store on attach: an OfsStore when
 * the use_ofs1 preference is true, otherwise an IssueManager fed by EmergencyApi streams, with NFC
 * and task-list listeners. onMenuAttached builds the list presenter first, then the store, the
 * drawer menu entry and a subscription to the enhanced-mode preference. clear2 disposes that
 * subscription, stops the store and list presenter, removes the listeners and nulls the fields.
 * Callers reach the store through getCurrentTaskService, which falls back to a lazily made
 * TaskModel while detached, and signatures are forwarded to it as attachments.
 */
package app.taskmanager2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.chips.TaskListFragment
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.signature.SignatureFeature
import app.config.PreferenceStore
import app.connection2.AppProvider
import app.emergency9.EmergencyApi
import app.connection2.MessageSink
import app.connection2.MessageType
import app.feature.ActionOrder
import app.feature.FeatureHelperContract
import app.feature.MenuEntry
import app.feature.MenuHost
import feature.MenuHostFeature
import app.feature.MenuItemBuilder
import app.feature.SimpleItemArgs
import app.feature.StringListener
import app.feature.ViewFactory
import app.features2.FeatureManager
import app.welsafen.WelsaFenFeature
import app.log.CrashLog
import app.log.SilentCrashHandler
import io.reactivex.disposables.Disposable
import nfc.NfcListenerHost
import nfcuser.NfcUserFeature
import presenter.IssuePresenter
import app.settings.AppPreferences
import tasklist.TaskListMenu
import taskview.IssueDetailsPresenter

/**
 * Adapter for switching between old and new Task Manager
 */
class TaskManagerAdapter
    : MenuHost,
        SignatureFeature.SignatureListener,
        qr.KoinLookupComponent {

    // Set only in the OFS branch of onMenuAttached and cleared in clear2; getStore exposes it, so
    // it is null while an IssueManager backs the adapter.
    private var ofsProcessor: OfsStore? = null
    // Null before onMenuAttached and after clear2; the lambda given to IssuePresenter reads this
    // field when invoked, not at construction, so it sees whichever store is current.
    var taskService: MessageStore? = null
    var taskListController: IssuePresenter? = null
    var presenter: IssueDetailsPresenter? = null

    private var subscription: Disposable? = null
    private var taskMetadata: MenuItemBuilder.BuiltMenuItem? = null

    // Resolved from Koin on first use; the synchronized lazy makes concurrent first reads share
    // one instance.
    private val mainActivityHelper: LauncherHook by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(LauncherHook::class, null, null)
    }

    private val preferences: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(AppPreferences::class, null, null)
    }

    // Built with TaskListMenu's class as a Koin parameter; onMenuAttached and clear2 toggle its
    // enabled state through getTaskListManager.
    private val taskListHolder: FeatureHelperContract<out MenuHost> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(FeatureHelperContract::class, null) { e.KoinParameters.a(TaskListMenu::class.java) }
    }

    // One instance used for both registration and removal; clear2 removes by this same reference,
    // so replacing it would leave the old listener registered.
    private val listener: StringListener by lazy { IssueActionListener(this) }

    private val stub by lazy {
        EmptyGateway()
    }

    // Fallback for getCurrentTaskService, created only when asked for while no store is attached,
    // then kept for the adapter's lifetime.
    private val taskService2 by lazy {
        TaskModel()
    }

    private val itemList: List<Event> = listOf(
        Event.ISSUE_CREATE,
        Event.ISSUE_UPDATE,
        Event.ISSUE_DELETE,
        Event.GROUP_MEMBER_ADD,
        Event.GROUP_MEMBER_REMOVE,
        Event.GROUP_DELETE,
        Event.GROUP_UPDATE
    )

    // The IssuePresenter must exist before either store is built, since both take it; the menu
    // entry and preference subscription are set up after either branch.
    override fun onMenuAttached(ctx: Context) {
        CrashLog.debug("TaskManager", "enable")
        val tl = IssuePresenter { taskService }
        taskListController = tl
        tl.init()
        presenter = IssueDetailsPresenter(this)

        // app!! throws if the provider has no app yet; comparing with true sends a null preference
        // value to the IssueManager branch.
        if (AppProvider.app!!.get(PreferenceStore::class.java).getBoolean("use_ofs1") == true) {
            val ofs = OfsStore(tl)
            // A NewOfs action with user id 1 goes out through the store's own sender before the
            // store becomes taskService.
            val msg = NorvivexProto.OfsAction
                .newBuilder()
                .setAction(NorvivexProto.OfsAction.Action.NewOfs)
                .setUserId(1)
            ofs.sender.send(MessageType.OfsAction, msg)
            taskService = ofs
            ofsProcessor = ofs
        } else {
            // tl::getTaskList is bound to this presenter instance, so the manager reads lists from
            // the same presenter stored in taskListController.
            taskService = IssueManager(tl, ctx, tl::getTaskList)
            ofsProcessor = null
            // The tracker's live changes (created, updated, deleted tasks) keep the list current and notify.
            val issues = taskService as IssueManager
            val api: EmergencyApi = getKoin().a.c().c(EmergencyApi::class, null, null)
            // Subscriptions are kept in the manager's own disposables; each emission gets a fresh
            // handler, and stream errors go to SilentCrashHandler.
            issues.disposables.addAll(
                api.observeIssueUpdates().subscribe({ CreateIssueEventHandler(issues)(it) }, { SilentCrashHandler(it) }),
                api.observeIssues().subscribe({ UpdateIssueEventHandler(issues)(it) }, { SilentCrashHandler(it) }),
                api.observeIssueChanges().subscribe({ DeleteIssueEventHandler(issues)(it) }, { SilentCrashHandler(it) }))
            issues.downloadProject(api.observeLoggedUser())
            // WelsaFen and NFC listening are enabled only in this branch; clear2 disables NFC
            // again unless NfcUserFeature is enabled.
            getFeatureManager().enableFeature(WelsaFenFeature::class.java)
            getFeatureManager().enableFeature(NfcListenerHost::class.java)
            MenuHostFeature(NfcListenerHost::class.java).whenEnabled {
                // Locks the listener collection, matching the synchronized removal in clear2.
                synchronized(it.listeners) {
                    it.listeners.add(listener)
                }
            }
            // The task list feature is enabled first; the cast assumes its host is a TaskListMenu
            // and throws otherwise.
            getTaskListManager().setEnabled(true)
            getTaskListManager().whenEnabled { (it as TaskListMenu).addListener(listener) }
        }

        // Drawer entry that opens TaskListFragment with parent task id 0.
        val taskListItemBackStackBuilder = MenuItemBuilder(ctx, TaskManagerAdapter::class.java)
        with(taskListItemBackStackBuilder) {
            titleRes = R.string.task_manager
            iconRes = R.drawable.ic_taskmanager_inactive
            pressedColor = R.color.navigation_drawer_inactive
            activeColor = R.color.navigation_drawer_active
            inactiveColor = R.color.navigation_drawer_active
            order = ActionOrder.getOrder(TaskManagerAdapter::class.java)
            val handlingClass: String = TaskListFragment::class.java.name
            // The tag is the fragment class name plus _id_0, matching the parent id 0 put in args.
            val tag: String = TaskListFragment::class.java.name + "_id_0"
            val args = Bundle()
            args.putInt("id_parent_task", 0)
            args.putString("tag", tag)
            this.args = SimpleItemArgs(handlingClass, args, false, true)
        }
        // Throws ClassCastException if build returns another MenuEntry type; getMenuEntry returns
        // null until this runs.
        taskMetadata = taskListItemBackStackBuilder.build() as MenuItemBuilder.BuiltMenuItem

        // re-enable this feature whenever the enhanced mode preference changes
        subscription = preferences.observeChanges("prefs_task_manger_enhanced_mode")
            .subscribe({
                // Toggles only when the feature is already enabled, so a preference change while
                // it is off does not turn it on.
                val fm = getFeatureManager()
                val c = javaClass
                if (fm.isFeatureEnabled(c)) {
                    fm.disableFeature(c)
                    fm.enableFeature(c)
                }
            }, {
                // Errors from the preference stream go to SilentCrashHandler instead of reaching
                // the subscriber.
                SilentCrashHandler(it)
            })
    }

    // Every step is null-checked or goes through whenEnabled, so it also runs when onMenuAttached
    // never completed.
    override fun clear2() {
        CrashLog.debug("TaskManager", "disable")
        // Copied to a local so the check and dispose use one value; nulling it lets a later attach
        // subscribe afresh.
        val sub = subscription
        if (sub != null) {
            sub.dispose()
            subscription = null
        }
        // Stores are stopped while still referenced; the fields are cleared only at the end.
        taskService?.stop()
        taskListController?.stop()
        MenuHostFeature(NfcListenerHost::class.java).whenEnabled {
            synchronized(it.listeners) {
                it.listeners.remove(listener)
            }
        }
        getTaskListManager().whenEnabled { (it as TaskListMenu).removeListener(listener) }
        // NFC stays on while NfcUserFeature is enabled
        if (getFeatureManager().isFeatureEnabled(NfcUserFeature::class.java) != true) {
            getFeatureManager().disableFeature(NfcListenerHost::class.java)
            getTaskListManager().setEnabled(false)
        }
        // From here getCurrentTaskService returns the TaskModel fallback and getStore returns
        // null; taskListController keeps its stopped presenter.
        taskService = null
        ofsProcessor = null
        presenter = null
    }

    fun startMainActivity(context: Context?) {
        // Launches only when this feature is disabled and a context is given; a null answer from
        // isFeatureEnabled also skips the launch.
        if (getFeatureManager().isFeatureEnabled(TaskManagerAdapter::class.java) == false && context != null) {
            // CLEAR_TASK with NEW_TASK clears any existing task of the launched activity and
            // starts it as a new task.
            val activityIntent = mainActivityHelper.createLaunchIntent(context)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(activityIntent)
        }
    }

    fun getCurrentTaskService(): MessageStore {
        // Never null: returns taskService2 while detached.
        return taskService ?: taskService2
    }

    /**
     * Returns [MenuItemBuilder.BuiltMenuItem] for this feature
     */
    override fun getMenuEntry(): MenuEntry? {
        return taskMetadata
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    // Offers no chips; callers get null rather than an empty list.
    override fun <T> createChips(type: T): List<ViewFactory<T>>? {
        return null
    }

    override fun getStore(): MessageSink? {
        // Non-null only with an OfsStore backing; returning it as MessageSink? means OfsStore is a
        // MessageSink.
        return ofsProcessor
    }

    override fun forwardSignature(
        taskId: Int,
        uri: Uri,
        vector: Boolean,
        width: Float,
        signatureName: String,
        expectSignResponse: Boolean
    ) {
        // Dropped when no store is attached; otherwise sent as a signature-type attachment with
        // the other arguments passed through unchanged.
        taskService?.addAttachment(
            taskId,
            uri,
            "signature",
            vector,
            width,
            signatureName,
            expectSignResponse
        )
    }

    override fun getItems(anchor: Any?): List<MenuEntry>? {
        // Supplies no sub-items for any anchor.
        return null
    }

    fun getFeatureManager(): FeatureManager {
        return AppProvider.getComponent(FeatureManager::class.java)
    }

    fun getTaskListManager(): FeatureHelperContract<out MenuHost> {
        return taskListHolder
    }

    override fun getItemList(): Collection<Event> {
        // Returns the list built at construction, so callers get the same instance each time.
        return itemList
    }
}
