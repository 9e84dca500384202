/*
 * Connects the FDX call feature to the app's menu. Once attached, it feeds the call controller's
 * state into a CallPresenter and subscribes to the busy-call, unanswered-call and listener event
 * streams. It also offers call actions for FDX user lists. Every subscription is handed to
 * setDisposer, and clear2 releases them along with the controller and the manager. The presenter
 * field and the context are set only in onMenuAttached, so the toasts and state updates depend on
 * that call having run.
 */
package app.calrovel.actions

import android.content.Context
import android.widget.Toast
import app.call6.CallBaseController
import app.callbacks.HolderCallback
import app.calldialog.CallPresenter
import app.connection2.AppProvider
import app.connection2.CallDataRepository
import app.domain.UseCase
import app.emergency10.EmergencyCallUseCase
import app.emergency11.EmergencyController
import app.feature.CallType
import app.feature.FeatureHelper
import app.feature.IUsersSource
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.model.User2
import app.navigation.Navigator
import app.ui.base.DisposeHolder
import app.ui.base.SchedulerProvider
import app.usecase.ItemListUseCase
import app.usecase.PagedListUseCase
import app.util.showToast
import com.google.android.datatransport.runtime.scheduling.jobscheduling.InitialConnectionState
import com.google.android.datatransport.runtime.scheduling.jobscheduling.GroupCallAction
import com.google.android.datatransport.runtime.scheduling.jobscheduling.KindedFunction
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import connection2.ConnectionInfo
import connection2.ConnectionService
import koin.KoinComponent
import koin.inject
import qualifier.named
import rxandroid.MainScheduler
import rxjava.Schedulers

class CalroVelPresenter : DisposeHolder(), MenuHost, ConnectionService, KoinComponent {

    init {
        AppLogger.verbose(InitLogMessage)
    }

    /**
     * Set on attach and cleared in clear2. Toasts go through context?., so they are skipped while
     * detached.
     */
    var context: Context? = null
    /**
     * Created in onMenuAttached. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: CallPresenter
    val schedulers: SchedulerProvider by inject()
    val callManager: CalroVelManager by inject()
    /**
     * Evaluated during construction, after the injected callManager delegate above has been set
     * up, so this first use of callManager resolves it from Koin. Declaring this above callManager
     * would read a delegate that is not yet initialized.
     */
    val interactor: CallBaseController = createCall()
    /**
     * Returns the same instance as interactor.
     */
    val call: CallBaseController get() = interactor
    val viewHolder = FeatureHelper(CalroVelPresenter::class.java)
    val presenterHolder = FeatureHelper(EmergencyController::class.java)
    val usersRepository: EmergencyCallUseCase by inject()
    /**
     * The qualified binding selects the busy-call source. This source and noAnswerSource are
     * resolved lazily, on first use in onMenuAttached.
     */
    private val callEventSource: ItemListUseCase by inject(named("CalroVelBase"))
    private val noAnswerSource: PagedListUseCase by inject()

    /**
     * The log messages are lambdas, so MakeCallThreadLogMessage reads the thread name each time it
     * is invoked, not when the companion loads.
     */
    companion object {
        internal val InitLogMessage = { "init" }
        internal val DisableLogMessage = { "disable" }
        internal val EnableLogMessage = { "enable" }
        internal val ActiveGsmLogMessage = { "notifyAboutActiveGsmCall" }
        internal val GetActionsLogMessage = { "getActions" }

        internal val MakeCalroVelLogMessage = { "make fdx call" }
        internal val MakeDirectCalroVelLogMessage = { "make direct fdx call" }

        internal val MakeCallThreadLogMessage = { "makeCall thread=" + Thread.currentThread().name }
    }

    /**
     * No menu entry, chips or event items are supplied, and canShow accepts every context. Actions
     * come only from getItems.
     */
    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context): Boolean = true

    override fun onMenuAttached(ctx: Context) {
        AppLogger.verbose(EnableLogMessage)

        // The context is stored before any subscription starts, so toasts raised by early events
        // can be shown.
        this.context = ctx
        AppProvider.registerObserver(this)
        // The presenter must exist before the state subscription on the next line, whose callback
        // calls presenter.onState.
        presenter = CallPresenter(this, AppProvider.getComponent(Navigator::class.java))
        // States are delivered on the main thread. Errors go to CrashSilentHandler, so the stream
        // does not raise an unhandled Rx error.
        interactor.observeState().observeOn(MainScheduler.mainThread()).subscribe({ presenter.onState(it) }, { ex -> CrashSilentHandler(ex) }).let { setDisposer(it) }

        viewHolder.register(InitialConnectionState(this))
        presenterHolder.register(HolderCallback(this, 2))

        // busy calls
        callEventSource.execute(UseCase.None())
                .subscribe(
                        BusyCallObserver(this),
                        BusyCallErrorHandler
                )
                .let { setDisposer(it) }

        // unanswered calls
        noAnswerSource.execute(UseCase.None())
                .subscribe(
                        NoAnswerCallObserver(this),
                        NoAnswerCallErrorHandler
                )
                .let { setDisposer(it) }

        // Listener events are subscribed on the io scheduler and handled on the main thread, where
        // the toast is shown.
        interactor.listener.observeEvents()
                .hide()
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.mainThread())
                .doOnNext(androidx.core.content.ListenerEventLogger.c)
                .subscribe(
                        KindedFunction<Any, Any>(::onListenerEvent, 2),
                        { ex -> CrashSilentHandler(ex) }
                )
                .let { setDisposer(it) }
    }

    override fun clear2() {
        AppLogger.verbose(DisableLogMessage)

        // This runs before the manager is disposed below, so connection updates stop being
        // forwarded to it first.
        AppProvider.unregisterObserver(this)
        context = null

        // The session is stopped on the controller before its subscriptions and the controller
        // itself are disposed.
        interactor.onSessionStopped()

        viewHolder.clear()
        presenterHolder.clear()

        // Subscriptions are disposed before interactor and callManager, so stream callbacks stop
        // before those objects are torn down.
        disposer.dispose()

        interactor.dispose()
        callManager.dispose()
    }

    override fun getItems(item: Any?): List<MenuEntry>? {
        // A null item yields no actions, and so does a user source whose config is not
        // CallType.FDX_CALL.
        if (item == null) return null
        AppLogger.verbose(GetActionsLogMessage)
        if (item == (item as? IUsersSource ?: false)) {
            AppLogger.verbose { "getActions UserList mode=" + (item as IUsersSource).getConfig() }

            if ((item as IUsersSource).getConfig() != CallType.FDX_CALL) return null

            // There are three actions: group call, direct call to selected users, and group
            // selection. The first two are given this presenter so they can start calls.
            return listOf(
                    MenuItemFactory.createWithAction(
                            R.string.action_user_fdx_group_call,
                            R.drawable.selector_action_call,
                            1036,
                            false,
                            CalroVelPresenter::class.java,
                            GroupCallAction(item, this, 1)
                    ),
                    MenuItemFactory.createWithAction(
                            R.string.action_user_fdx_group_direct_call,
                            R.drawable.selector_action_direct_call,
                            1036,
                            false,
                            CalroVelPresenter::class.java,
                            SelectedUsersCallback(item, this)
                    ),
                    MenuItemFactory.createWithAction(
                            R.string.call_group_selection_action_title,
                            R.drawable.ic_group_selection,
                            1035,
                            false,
                            CalroVelPresenter::class.java,
                            androidx.core.content.CallGroupSelectionAction.b
                    )
            )
        }
        return null
    }

    /**
     * Preparation runs on the io scheduler and its completion is observed on the ui scheduler. The
     * subscription is tracked through setDisposer like the others.
     */
    fun makeCall(users: List<User2>, allowPhoneCall: Boolean) {
        interactor.prepareOutgoingCall(users, allowPhoneCall)
                .toObservable<Any>()
                .doOnNext(androidx.core.content.MakeCallThreadLogger.b)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(
                        androidx.core.content.MakeCallPreparedLogger.d,
                        ::onMakeCallError
                )
                .let { setDisposer(it) }
    }

    /** The call's listener reports a phone (GSM) call: the user is told that it ends the FDX call. */
    private fun onListenerEvent(event: Any) {
        AppLogger.verbose(ActiveGsmLogMessage)
        context?.showToast(R.string.fdx_call_ended_by_phone_call, Toast.LENGTH_SHORT)
    }

    /**
     * For example, an IllegalStateException from prepareOutgoingCall shows the lost-connection
     * toast. Any throwable other than the three listed returns without a toast, and so does a null
     * context.
     */
    private fun onMakeCallError(throwable: Throwable) {
        val message = when (throwable) {
            is IllegalArgumentException -> R.string.fdx_call_users_not_selected
            is IllegalStateException -> R.string.t_unable_start_call_lost_connection
            is UnsupportedOperationException -> R.string.t_unable_start_call_unsupported
            else -> return
        }

        context?.showToast(message, Toast.LENGTH_SHORT)
    }

    override fun <T> createChips(item: T): List<ViewFactory<T>>? = null

    override fun getStore(): CallDataRepository = callManager.callDataRepository

    override fun getItemList(): Collection<Event>? = null

    /**
     * Null info or a null state is ignored. Otherwise the state is passed to the manager.
     */
    override fun onConnectionStateChanged(info: ConnectionInfo?) {
        info?.getState()?.let { callManager.setConnectionState(it) }
    }

    /**
     * Called from the interactor initializer during construction. It returns the manager's call
     * rather than building a new one.
     */
    fun createCall(): CallBaseController {
        return callManager.call
    }
}
