/*
 * Provides the PtvM video push call feature. It builds menu entries and user chips, launches the
 * video screen and starts outgoing calls. onMenuAttached() stores the context, registers with
 * AppProvider and subscribes to the call state machine, the call manager's events and the
 * busy-user use case, handing each subscription to setDisposer. Those subscriptions turn state
 * changes into starts and stops of sound 14, startCall calls on the view model, and toasts.
 * clear2() undoes this by unregistering, clearing, and tearing down the call manager, view model
 * and action controller.
 */
package app.dorretix

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.RequiresApi

import app.ui.base.DisposeHolder

import app.call6.CallActionsController
import app.call6.CallBaseController

import callmodel.CallEvents
import callmodel.CallViewModel

import callstate.CallStateMachine
import callstate.CallStates

import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.features.ptvm_call.ui.view.TTPtvMActivity

import com.norvivex.flex.ctech.R

import connection2.ConnectionInfo
import connection2.ConnectionService

import app.contacts.ContactStore

import org.koin.core.qualifier.named

import app.usecase.ItemListUseCase

import app.feature.ActionFactory
import feature.CallGroup
import app.feature.CallType
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemFactory
import app.feature.ViewFactory

import app.log.AppLogger
import app.log.SilentCrashHandler

import model.User

import koin.KoinComponent
import org.koin.core.component.inject

import app.connection2.AppProvider
import app.connection2.MessageSink

import app.sound.AudioControl

import usecase.UseCaseParams

import app.util.IntentExtras
import util.showToast
import util.showToastText

/**
 * Video push (PtvM) call feature. Menu entries, user chips and call-event sounds and toasts work
 * only between onMenuAttached() and clear2().
 */
@RequiresApi
class DorreTixFeature :
        DisposeHolder(),
        MenuHost,
        ConnectionService,
        KoinComponent,
        CallStateHolder,
        ActionFactory {

    /**
     * Set only in onMenuAttached(). The menu builders, launchVideo(), makeCall() error toasts and
     * the event toasts all read it.
     */
    private lateinit var context: Context
    /**
     * Started as the last step of onMenuAttached(), after every subscription exists, and cleared
     * as the last step of clear2().
     */
    private val disposers: CallActionsController by inject(named("DorreTixBase"))
    private val viewModel: CallViewModel by inject()

    /** The conference call's screen component (TTPtvMActivity binds itself to its presenter). */
    fun callComponent() = viewModel

    private val viewModelCallManager: CallBaseController
        get() = viewModel.callManager

    /**
     * Evaluated once, when the feature is constructed, so it keeps the controller the view model
     * held then. Reassigning viewModel.callManager later does not change it, while
     * viewModelCallManager re-reads the view model on each access.
     */
    override val callManager: CallBaseController = viewModelCallManager

    private val repository: ItemListUseCase by inject(named("DorreTixBase"))
    /**
     * Resolved from AppProvider on first use, which is in onMenuAttached().
     */
    private val stateSource: CallStateMachine by lazy { AppProvider.getComponent(CallStateMachine::class.java) }
    /**
     * First resolved by the stopAll() call in onMenuAttached().
     */
    private val soundPlayer: AudioControl by lazy { AppProvider.getComponent(AudioControl::class.java) }
    /**
     * Queried on every session start or stop event, so the call always uses whichever contact is
     * selected at that moment.
     */
    private val session: ContactStore by lazy { AppProvider.getComponent(ContactStore::class.java) }

    override fun onMenuAttached(ctx: Context) {
        AppLogger.verbose { "enable ctx=$ctx" }
        // Must come first. Menu, chip and launch code use context, and the lateinit throws if
        // onMenuAttached() has not run.
        this.context = ctx
        // Silences any sound still playing before new subscriptions can start one.
        soundPlayer.stopAll()
        AppProvider.register(this)
        setDisposer(
            stateSource
                .currentStateObservable
                .subscribeOn(kq.RxJavaSchedulers.c)
                .doOnDispose { soundPlayer.stopSound(14) }
                .subscribe { state ->
                    AppLogger.verbose { "enable state=${state.javaClass.simpleName}" }
                    // Both CallEvents.Ended and CallStates.Ended stop sound 14, and
                    // IncomingAccepted starts it. The outgoing events and any other state type do
                    // nothing. Because of doOnDispose, disposing this subscription also stops the
                    // sound.
                    when (state) {
                        is CallEvents.Ended -> soundPlayer.stopSound(14)
                        is CallEvents.OutgoingAccepted, is CallEvents.OutgoingNoAnswer -> {
                            /* no-op */
                        }
                        is CallEvents.IncomingAccepted ->
                            soundPlayer.playSound(
                                14,
                                true,
                                true
                            )
                        is CallStates.Ended ->
                            soundPlayer.stopSound(14)
                    }
                }
        )
        setDisposer(
            callManager.events().observeVideoSessionStart().subscribe {
                AppLogger.verbose { "init onOutgoingCallAccepted" }
                // Passes the selected contact's id as a string, with true as the second argument.
                // The stop-event handler below makes the same call with false.
                viewModel.disposableHolder.startCall(session.getSelected().id.toString(), true)
            }
        )
        setDisposer(
            callManager
                .events()
                .observeRequestTimeout()
                .observeOn(op.a_2.a())
                .subscribe {
                    AppLogger.verbose { "init onOutgoingCallNoAnswer" }
                    // The request-timeout event only shows a long toast and changes no state.
                    context.showToast(R.string.individual_call_request_timeout, Toast.LENGTH_LONG)
                }
        )
        setDisposer(
            callManager
                .events()
                .observeVideoSessionStop()
                .observeOn(op.a_2.a())
                .subscribe {
                    AppLogger.verbose { "init onIncomingCallAccepted" }
                    viewModel.disposableHolder.startCall(session.getSelected().id.toString(), false)
                }
        )
        // The use case emits the busy user, shown through the formatted resource. Errors go to
        // SubscribeErrorHandler, so the stream ends without crashing the app.
        setDisposer(
            repository
                .execute(UseCaseParams.ObservableUseCase())
                .observeOn(op.a_2.a())
                .subscribe({ user: User ->
                    AppLogger.verbose { "enable notifyAboutBusyCall" }
                    context.showToastText(
                        context.getString(R.string.individual_call_target_busy_formatted, user.name),
                        Toast.LENGTH_LONG
                    )
                }, SubscribeErrorHandler)
        )
        setDisposer(
            callManager
                .events()
                .observeBusyUser()
                .observeOn(op.a_2.a())
                .subscribe({ user ->
                    AppLogger.verbose { "init onIncomingCallRejected" }
                    // Unlike the formatted message above, this builds the text by joining the user
                    // name, a space and a plain resource string, and shows it briefly.
                    Toast.makeText(
                        context,
                        user.name + " " + context.resources.getString(R.string.individual_call_target_busy),
                        Toast.LENGTH_SHORT
                    ).show()
                }, BusyCallErrorHandler)
        )
        disposers.start()
    }

    /**
     * Returns one mini icon chip for User items and null for anything else. The unchecked cast
     * holds because the widget is only returned when the item is a User.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> createChips(item: T): List<ViewFactory<T>>? =
        item.takeIf { userItem -> userItem is User }
            ?.let { listOf(PtvMiniIconWidget() as ViewFactory<T>) }

    override fun getStore(): MessageSink = viewModel.messageSink

    override fun onConnectionStateChanged(info: ConnectionInfo?) {
        // A null info is passed on as a null state.
        callManager.setConnectionState(info?.state)
    }

    /**
     * Unregisters first so AppProvider stops reaching this feature. The subscriptions are cleared
     * next, which stops sound 14 through doOnDispose, and only then is the session stopped and the
     * call manager and view model disposed.
     */
    override fun clear2() {
        AppLogger.verbose(DisableLogMessage)
        AppProvider.unregister(this)
        clear()
        callManager.onSessionStopped()
        callManager.dispose()
        viewModel.dispose()
        disposers.clear()
    }

    override fun createAction(item: CallGroup): MenuEntry? {
        // Groups of any other call type get no entry.
        if (item.callType !== CallType.PTVM_CALL) return null
        return MenuItemBuilder(context, DorreTixFeature::class.java).apply {
            titleRes = R.string.action_user_video_group_ptvm_select
            iconRes = R.drawable.ic_video_push_ptvm_inactive
            order = 1036
            checkable = false
            // The group name becomes the session name, with true as the in/out flag.
            action = { launchVideo(item.name, true) }
        }.build()
    }

    /**
     * A user gets a checkable call entry only when video is enabled and the user is online. An
     * offline user, for example, falls through to null.
     */
    override fun getItems(item: Any?): List<MenuEntry>? {
        (item as? User)?.takeIf { it.videoEnabled && it.online }?.let { user ->
            return listOf(
                MenuItemBuilder(context, DorreTixFeature::class.java).apply {
                    titleRes = R.string.action_user_video_push_ptvm_title
                    iconRes = R.drawable.ic_video_push_ptvm_inactive
                    order = 1036
                    checkable = true
                    action = { makeCall(listOf(user), true) }
                }.let(MenuItemBuilder::build)
            )
        }
        // Group items offer the group selection for PtvM calls.
        item.takeIf { it == (item as? CallGroup ?: false) }?.let {
            // Non-PtvM groups return null right away, so they get no entry.
            if ((item as CallGroup).callType !== CallType.PTVM_CALL) return null
            return listOf(
                MenuItemFactory.createWithAction(
                    R.string.call_group_selection_action_title,
                    R.drawable.ic_group_selection,
                    1035,
                    false,
                    DorreTixFeature::class.java,
                    { }
                )
            )
        }
        // Items that are neither a qualifying user nor a PtvM group get no entries.
        return null
    }

    fun launchVideo(sessionName: String, currentUser: Boolean) {
        AppLogger.verbose { "launchVideo sessionName=$sessionName" }
        // Sets the session name and the in/out flag, then lets IntentExtras add its call extras
        // before the activity starts.
        val intent = Intent(context, TTPtvMActivity::class.java)
                .putExtra("SESSION_NAME", sessionName)
                .putExtra("in_out_call", currentUser)
        IntentExtras.addCallExtras(intent)
        context.startActivity(intent)
    }

    /**
     * The call is prepared through the call manager. Success needs no handling, and errors are
     * mapped to a toast text.
     */
    fun makeCall(users: List<User>, video: Boolean) {
        setDisposer(
            callManager
                .prepareOutgoingCall(users, true)
                .observeOn(op.a_2.a())
                .subscribe({}, { t: Throwable ->
                    val intValue =
                        when (t) {
                            is IllegalStateException ->
                                R.string.t_unable_start_call_lost_connection
                            is UnsupportedOperationException -> R.string.t_unable_start_call_unsupported
                            else -> -1
                        }
                    // -1 marks errors with no matching message, so only the two known exception
                    // types produce a toast.
                    if (intValue != -1) {
                        context.showToast(intValue, Toast.LENGTH_LONG)
                    }
                })
        )
    }

    /**
     * Offers no top-level menu entry, is showable in every context, and supplies no event items.
     */
    override fun getMenuEntry(): MenuEntry? = null

    override fun canShow(context: Context): Boolean = true

    override fun getItemList(): Collection<Event>? {
        return null
    }

    /**
     * Uses the same visibility rule as getItems(): the chip shows only for users with video
     * enabled who are online, and is GONE otherwise.
     */
    private class PtvMiniIconWidget : ViewFactory<User> {
        override fun bindView(item: User, view: View) {
            view.visibility =
                if (item.videoEnabled && item.online) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        override fun createView(ctx: Context): View {
            return ImageView(ctx).apply { setImageResource(R.drawable.ic_mini_ptvm) }
        }

        /**
         * Shares order 1036 with the user and group menu entries.
         */
        override fun getOrder(): Int {
            return 1036
        }
    }

    /**
     * Passed as the message supplier for the log line in clear2().
     */
    private object DisableLogMessage : Function0<String> {
        override fun invoke(): String {
            return "disable"
        }
    }

    /**
     * Both handlers pass the error to SilentCrashHandler, so a failing stream does not throw on
     * the subscriber.
     */
    private object SubscribeErrorHandler : Function1<Throwable, Unit> {
        override fun invoke(ex: Throwable) {
            SilentCrashHandler(ex)
        }
    }

    private object BusyCallErrorHandler : Function1<Throwable, Unit> {
        override fun invoke(ex: Throwable) {
            SilentCrashHandler(ex)
        }
    }
}
