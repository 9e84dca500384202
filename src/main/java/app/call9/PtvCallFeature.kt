/*
 * Plugs PTV video calling into the app's feature system. enable stores the context, subscribes to
 * the call-state, call-listener and busy-call streams to drive sound 14, toasts and the
 * presenter's startCall, and then starts the qualified actions controller. disable unregisters the
 * feature and tears all of this down. Menu entries and a list-row icon are produced only for
 * online users with PTV allowed, or for data sources whose config is PTV_CALL, and tapping the
 * video entries opens TTPtvActivity. The lateinit context is set only by enable, so enable must
 * run before createAction, launchVideo or makeCall.
 */
package app.call9

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.call6.CallActionsController
import app.call6.CallBaseController
import app.callstate.CallState
import app.callstate.CallStateMachine
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.contacts.ContactStore
import app.feature.ActionFactory
import app.feature.CallType
import app.feature.DataSource
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import app.model.allowPtvCall
import app.sound.AudioControl
import app.ui.base.DisposeHolder
import app.usecase.ItemListUseCase
import app.util.IntentExtras
import app.util.showToast
import app.util.showToastText
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import ptv.call.session.PtvCallPresenter
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import connection2.ConnectionInfo
import connection2.ConnectionService
import usecase.UseCaseParams

@RequiresApi
class PtvCallFeature : DisposeHolder(), CallFeatureHost, ConnectionService, qr.KoinLookupComponent, PtvCallSource, ActionFactory {
    /**
     * Assigned only in enable; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Resolved from Koin under the "PtvCallBase" qualifier on first use, started as the last step
     * of enable and cleared as the last step of disable.
     */
    private val disposables: CallActionsController by g4.KoinQualifiers.b("PtvCallBase").let { qualifier ->
        lazy<CallActionsController>(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().a.c().c(CallActionsController::class, qualifier, null)
        }
    }
    @get:JvmName("callManagerValue")
    private val callManager: PtvCallManager by lazy<PtvCallManager>(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(PtvCallManager::class, null, null)
    }
    /**
     * Runs during construction through loadCall, which forces the callManager lazy. That works
     * only because callManager's delegate is declared above; moving this property above it would
     * read an uninitialised delegate.
     */
    val call: CallBaseController = loadCall()
    private val requestSource: ItemListUseCase by g4.KoinQualifiers.b("PtvCallBase").let { qualifier ->
        lazy<ItemListUseCase>(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoin().a.c().c(ItemListUseCase::class, qualifier, null)
        }
    }
    /**
     * Nullable: if AppProvider has no CallStateMachine, enable skips the sound subscription
     * entirely.
     */
    private val stateMachine by lazy {
        AppProvider.getComponent(CallStateMachine::class.java) as CallStateMachine?
    }
    @get:JvmName("callControllerValue")
    private val callController by lazy {
        AppProvider.getComponent(AudioControl::class.java) as AudioControl?
    }
    /**
     * The !! throws on first access if no ContactStore is registered, which happens the first time
     * a call is accepted.
     */
    private val sessionRepository: ContactStore by lazy {
        AppProvider.getComponent(ContactStore::class.java)!!
    }

    override fun getItemList(): Collection<Event>? = null

    override fun getStore(): MessageSink? = getCallManager().callDataRepository

    override fun getCall2(): CallBaseController = call

    override fun isAvailable(context: Context): Boolean = true

    override fun enable(ctx: Context) {
        AppLogger.verbose { "enable ctx=$ctx" }
        context = ctx

        // Silences anything still playing before the new subscriptions can start sound 14.
        getCallController()?.stopAll()

        // Needed for onConnectionStateChanged to be delivered; disable reverses it first.
        AppProvider.registerObserver(this)
        // Sound 14 is played while an outgoing PTV call rings and stopped once the session starts or ends
        stateMachine?.currentStateObservable
            ?.subscribeOn(kq.RxJavaSchedulers.c)
            ?.doOnDispose { }
            ?.subscribe { state ->
                AppLogger.verbose { "enable state=${state::class.java.simpleName}" }
                when (state) {
                    is PtvCallStateMachineImpl.SessionStarted -> getCallController()?.stopSound(14)
                    is PtvCallStateMachineImpl.SessionIncomingRinging -> {}
                    is PtvCallStateMachineImpl.SessionOutgoingCall -> {}
                    is PtvCallStateMachineImpl.SessionOutgoingRinging -> getCallController()?.playSound(14, true, true)
                    is CallState.Disconnected -> getCallController()?.stopSound(14)
                    else -> {}
                }
            }
            ?.let { setDisposer(it) }

        // Each accepted call starts the presenter with the selected contact's name. Outgoing
        // acceptance passes true here, and incoming acceptance below passes false.
        call.listener
            .observeChannelName()
            .subscribe {
                AppLogger.verbose { "init onOutgoingCallAccepted" }
                getCallManager().presenter.startCall(sessionRepository.getSelected().name.toString(), true)
            }
            .let { setDisposer(it) }

        call.listener
            .observeActiveUserList()
            .observeOn(op.a_2.a())
            .subscribe {
                AppLogger.verbose { "init onOutgoingCallNoAnswer" }
                showToast(context, R.string.individual_call_request_timeout, 1)
            }
            .let { setDisposer(it) }

        call.listener
            .observeStatus()
            .subscribe {
                AppLogger.verbose { "init onIncomingCallAccepted" }
                getCallManager().presenter.startCall(sessionRepository.getSelected().name.toString(), false)
            }
            .let { setDisposer(it) }

        // A busy notification becomes a formatted toast carrying the busy item's name. Errors go
        // to SilentCrashHandler instead of ending in the subscribe call.
        requestSource.execute(UseCaseParams.ObservableUseCase())
            .subscribe({
                AppLogger.verbose { "enable notifyAboutBusyCall" }
                val targetBusyStr = context.getString(R.string.individual_call_target_busy_formatted, it.getName())
                showToastText(context, targetBusyStr, 1)
            }, { ex -> SilentCrashHandler(ex) }).let { setDisposer(it) }

        call.listener
            .observeSelectedUser()
            .subscribe({ user ->
                AppLogger.verbose { "init onIncomingCallRejected" }
                val name = user.name
                // Builds the text as the user's name, a space, then the target-busy string, shown
                // for a short duration.
                Toast.makeText(context, "$name ${context.getResources().getString(R.string.individual_call_target_busy)}", Toast.LENGTH_SHORT).show()
            }, { ex -> SilentCrashHandler(ex) }).let { setDisposer(it) }

        // Started only after every subscription above is registered.
        disposables.start()
    }

    override fun createAction(forItem: DataSource): MenuEntry? {
        // A reference comparison, so only the PTV_CALL instance itself passes.
        if (forItem.getConfig() !== CallType.PTV_CALL) return null
        return MenuItemBuilder(context, PtvCallFeature::class.java)
            .apply {
                titleRes = R.string.action_user_video_group_call
                iconRes = R.drawable.ic_video_push_inactive
                order = 1035
                checkable = false
                // Opens the video screen with an empty session name and the item's incoming flag
                // as in_out_call.
                action = {
                    launchVideo("", forItem.isIncoming())
                }
            }.build()
    }

    override fun <T : Any?> createViewFactories(forItem: T): List<ViewFactory<T>?>? {
        if (forItem is User2) {
            // Uses the same order, 1035, as the video menu entries.
            val spec = object : ViewFactory<T> {
                override fun getOrder(): Int {
                    return 1035
                }

                override fun createView(ctx: Context): View {
                    return ImageView(ctx).apply {
                        setImageResource(R.drawable.ic_mini_ptv)
                    }
                }

                override fun bindView(oItem: T, view: View) {
                    val user = oItem as User2
                    // Same PTV-and-online test as getItems, so the icon shows exactly when the
                    // user gets the video-push menu entry.
                    view.visibility = if (user.allowPtvCall && user.online) View.VISIBLE
                    else View.GONE
                }
            }
            // A one-element list for users; any other item gets null.
            return listOf(spec)
        }
        return null
    }

    override fun onConnectionStateChanged(connectionInfo: ConnectionInfo?) {
        // A null connectionInfo forwards a null state.
        call.setConnectionState(connectionInfo?.getState())
    }

    override fun disable() {
        AppLogger.verbose { "disable" }

        AppProvider.unregisterObserver(this)

        // Clears the holder that every enable and makeCall subscription was passed to through
        // setDisposer.
        super.clear()

        // The session is stopped before the call is disposed, and the call manager is disposed
        // after both.
        call.onSessionStopped()
        call.dispose()
        getCallManager().dispose()
        disposables.clear()
    }

    override fun getMenuEntry(): MenuEntry? = null

    override fun getItems(item: Any?): List<MenuEntry>? {
        // Null and unmatched items yield null, as does a User2 without PTV or not online.
        when (item) {
            null -> return null
            is User2 -> {
                // takeIf yields null for a user without PTV or offline, so the whole result is
                // null rather than an empty list.
                return item
                    .takeIf { it.allowPtvCall && it.online }
                    ?.let { listOf(createAction(it)) }
            }

            // With a when subject this branch tests item == (item as? DataSource). For a
            // DataSource the cast gives the item itself, so the branch matches. For anything else
            // the cast gives null, and the non-null item is never equal to it.
            item as? DataSource -> {
                if (item.getConfig() !== CallType.PTV_CALL) return null
                // Order 1034, one below the video entries' 1035. The action is an empty lambda.
                return listOf(
                    MenuItemFactory.createWithAction(
                        R.string.call_group_selection_action_title,
                        R.drawable.ic_group_selection,
                        1034,
                        false,
                        PtvCallFeature::class.java,
                        {},
                    )
                )
            }
        }
        return null
    }

    private fun createAction(user: User2): MenuEntry {
        return MenuItemBuilder(context, PtvCallFeature::class.java)
            .apply {
                titleRes = R.string.action_user_video_push_title
                iconRes = R.drawable.ic_video_push_inactive
                order = 1035
                // Checkable here, unlike the data-source entry. The in_out_call value is always
                // true, because getItems calls this only for users with allowPtvCall.
                checkable = true
                action = {
                    launchVideo("", user.allowPtvCall)
                }
            }.build()
    }

    /**
     * Every caller in this file passes an empty sessionName. Both values travel as the
     * "SESSION_NAME" and "in_out_call" extras, and IntentExtras.prepare is applied before the
     * start.
     */
    fun launchVideo(sessionName: String, inOutCall: Boolean) {
        AppLogger.verbose { "launchVideo sessionName=${sessionName}" }
        val intent = Intent(context, TTPtvActivity::class.java)
            .putExtra("SESSION_NAME", sessionName)
            .putExtra("in_out_call", inOutCall)
        IntentExtras.prepare(intent)
        context.startActivity(intent)
    }

    /**
     * Success does nothing. IllegalStateException shows the lost-connection toast and
     * UnsupportedOperationException shows the unsupported toast. Any other error shows nothing.
     */
    fun makeCall(users: List<User2>, inOutCall: Boolean) {
        call.prepareOutgoingCall(users, true)
            .observeOn(op.a_2.a())
            .subscribe({ }, {
                val messageRes = when (it) {
                    is IllegalStateException -> R.string.t_unable_start_call_lost_connection
                    is UnsupportedOperationException -> R.string.t_unable_start_call_unsupported
                    else -> null
                }
                if (messageRes != null) {
                    showToast(context, messageRes, 1)
                }
            })
            .let { setDisposer(it) }
    }

    fun getCallController(): AudioControl? = callController

    /**
     * Called by the call property's initializer, so it forces the Koin lookup at construction
     * time.
     */
    fun loadCall(): CallBaseController {
        return getCallManager().call
    }

    /** The screen's presenter, which the call screen's actions drive. */
    val controller: PtvCallPresenter get() = getCallManager().presenter

    /** The call manager that holds the screen's presenter. */
    fun ptvView(): PtvCallManager = getCallManager()

    /**
     * The instance comes from Koin on the first call and is reused after that.
     */
    fun getCallManager(): PtvCallManager {
        return callManager
    }
}
