/*
 * Supplies the call actions in user menus, a call chip for users, and turns the call controller's
 * state stream into app-level CallState events. onMenuAttached must run first: it initializes the
 * call feature, stores the context, registers for connection changes and subscribes to call
 * states, and clear2 undoes each of these steps. Each REQUESTED, ACTIVE or ENDED state drives the
 * overlay sound and recording, the notification listener and the call UI, then pushes a CallState
 * into stateSubject for readers of stateObservable. Menu actions are small classes that hold this
 * manager and call its callController.
 */
package app.bridevel

import app.contacts.selected
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import app.call.CallState
import app.call5.BrideVel
import app.call7.CallController
import app.call7.CallOptions
import app.calldialog2.BrideVelFeature
import app.calldialog2.BrideVelPresenter
import app.callstate.CallStateMachine
import app.callui.CallUiController
import app.channel.PlaylistView
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.contacts.ContactStore
import app.core.UiThread2
import app.disposables.CompositeDisposable
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemFactory
import app.feature.ViewFactory
import app.history.CallbackHolder
import app.log.AppLogger
import app.model.User2
import app.sound.AudioControl
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.hardware.telo.telo300.ui.fdx_call.Telo300KCallActivity
import connection2.ConnectionInfo
import connection2.ConnectionService
import koin.KoinComponent
import io.reactivex.Observable
import reactive.schedulers.Schedulers
import reactive.subjects.Subject

/**
 * Individual call feature: user menu actions, call chips and reactions to call state changes.
 */
class CallManager2 : MenuHost, ConnectionService, KoinComponent, CallManagerContract {

    /**
     * Resolved from Koin on first access; onMenuAttached calls init() on it and clear2 calls
     * stop().
     */
    val callController by lazy { getKoin().get<BrideVelFeature>() }
    val callStateHolder = BrideVelPresenter()
    val callOptions = CallOptions()
    /**
     * Only the subscription made in onMenuAttached emits into this subject.
     */
    private val stateSubject = Subject<CallState>()

    /**
     * Callers see only the Observable type of the subject, not its onNext.
     */
    val stateObservable: Observable<CallState> = stateSubject

    /**
     * Set in onMenuAttached and nulled in clear2; while it is null, startCallActivity starts
     * nothing and showToast shows nothing.
     */
    var context: Context? = null

    private val callService = lazy { getKoin().get<CallController>() }
    /**
     * Holds the call-state subscription so that clear2 can end it.
     */
    private val disposables = CompositeDisposable()

    /**
     * If this component is missing, REQUESTED emits no ringing state at all.
     */
    private val ringingStateHolder = lazy { AppProvider.getComponent(CallStateMachine::class.java) }
    private val notificationController = lazy { AppProvider.getComponent(PlaylistView::class.java) }
    /**
     * Public because ResetCallOnDispose uses it to stop the sound and recording.
     */
    val callOverlay by lazy { AppProvider.getComponent(AudioControl::class.java) }
    /**
     * The !! throws on first use if no CallUiController is registered; the REQUESTED and ENDED
     * branches use it.
     */
    private val callUiController = lazy { AppProvider.getComponent(CallUiController::class.java)!! }

    /**
     * Runs init before subscribing, so the feature is set up before any state is handled; each
     * call adds one more subscription to disposables.
     */
    override fun onMenuAttached(ctx: Context) {
        AppLogger.log { "enable" }
        callController.init()
        context = ctx
        AppProvider.registerObserver(this)
        // subscribeOn moves the subscription onto the io scheduler, and doOnDispose stops the
        // sound and recording when the subscription is disposed, so the ringing does not outlive
        // the detach.
        val stream = getCallStateStream()
                .subscribeOn(Schedulers.io())
                .doOnDispose(ResetCallOnDispose(this))

        disposables.add(stream.subscribe { callState ->
            when (callState) {
                // REQUESTED is handled as ringing, with the direction taken from the state
                // machine. If the state is neither outgoing nor incoming, no state is emitted, but
                // onCallRinging still runs.
                BrideVel.CallState.REQUESTED -> {
                    val state = ringingStateHolder.value?.currentState()
                    if (state is CallController.OutgoingCallState) {
                        // The same sound id is stopped on ACTIVE, on ENDED and on dispose.
                        callOverlay?.playSound(14, true, true)
                        stateSubject.onNext(CallState.RINGING_OUT)
                    } else if (state is CallController.IncomingCallState) {
                        callOverlay?.setRecording(true)
                        stateSubject.onNext(CallState.RINGING_IN)
                    }
                    callUiController.value.onCallRinging()
                }
                // Hands the raw state to the notification listener, then stops recording and the
                // ringing sound before emitting ACTIVE.
                BrideVel.CallState.ACTIVE -> {
                    notificationController.value?.setListener(callState)
                    callOverlay?.setRecording(false)
                    callOverlay?.stopSound(14)
                    stateSubject.onNext(CallState.ACTIVE)
                }
                // Does the same cleanup as ACTIVE, and tells the call UI before emitting ENDED, so
                // the UI hears of the end before observers of stateObservable do.
                BrideVel.CallState.ENDED -> {
                    notificationController.value?.setListener(callState)
                    callOverlay?.setRecording(false)
                    callOverlay?.stopSound(14)
                    callUiController.value.onCallEnded()
                    stateSubject.onNext(CallState.ENDED)
                }
            }
        })
    }

    /**
     * Returns the controller's subject directly; StateStreamMapper maps this same stream to a
     * not-ended flag.
     */
    fun getCallStateStream(): Observable<BrideVel.CallState> {
        return callService.value.callStateSubject
    }


    /**
     * Example: if both users can call but user.supportsDirect is false, only the entry with order
     * 1000 is added. If o is a CallbackHolder and not a User2, user is null, so only the history
     * branch can add an entry.
     */
    override fun getItems(o: Any?): List<MenuEntry>? {
        val entries = ArrayList<MenuEntry>()

        // Falls back to a new User2 when there is no ContactStore or no selected user.
        val currentUser = AppProvider.getComponent(ContactStore::class.java)?.selected ?: User2()

        val user = o as? User2

        if (currentUser.canCall && user != null && user.canCall) {
            // Its action is a FileUploadHandler, whose perform passes the user to
            // callController.rejectCall.
            entries.add(MenuItemFactory.createWithAction(R.string.action_user_individual_call_title,
                    R.drawable.selector_action_call, 1000, false,
                    CallManager2::class.java, FileUploadHandler(this, user)))
        }

        // The direct call entry needs all six flags to be true, on both users.
        if (currentUser.canCall && user != null && user.canCall
                && currentUser.canDirectCall && user.canDirectCall && user.supportsDirect) {

            entries.add(MenuItemFactory.createWithAction(R.string.action_user_direct_individual_call_title,
                    R.drawable.selector_action_direct_call, 1001, false, CallManager2::class.java,
                    CallUserAction(this, user)))

        }

        // The history entry uses the same title, icon and order 1000 as the regular call entry.
        if (o is CallbackHolder) {
            val historyEntry = o.call

            if (currentUser.canCall && historyEntry != null && historyEntry.canCall) {
                entries.add(MenuItemFactory.createWithAction(R.string.action_user_individual_call_title,
                        R.drawable.selector_action_call, 1000,
                        false, CallManager2::class.java, HistoryCallAction(this, historyEntry, o)))
            }
        }

        return entries
    }

    override fun getItemList(): Collection<Event>? = null

    /**
     * The call type is passed as its ordinal, so the receiver must read it back with the same
     * CallState order. Starting an activity from a Context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, and SINGLE_TOP reuses the call activity when it is already on top.
     */
    fun startCallActivity(username: String, callType: CallState, offline: Boolean) {
        val i = Intent(context, Telo300KCallActivity::class.java)
        i.putExtra("call_type", callType.ordinal)
        i.putExtra("call_user", username)
        i.putExtra("call_offline", offline)
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(i)
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getMenuEntry(): MenuEntry? {
        return null
    }

    /**
     * Returns null for items that are not User2. A User2 gets one chip, a small call icon at order
     * 1000 that is visible only when the user can call.
     */
    override fun <T> createChips(item: T): List<ViewFactory<T>>? {
        if (item !is User2) {
            return null
        }

        return listOf<ViewFactory<T>>(object : ViewFactory<T> {
            override fun bindView(o: T, v: View) {
                // The cast holds only while bindView receives the same User2 items that
                // createChips accepted.
                val user = o as User2

                if (user.canCall) {
                    v.visibility = View.VISIBLE
                } else {
                    v.visibility = View.GONE
                }
            }

            override fun createView(ctx: Context): View {
                val image = ImageView(ctx)

                image.setImageResource(R.drawable.ic_call_mini)

                return image
            }

            override fun getOrder(): Int {
                return 1000
            }
        })
    }

    override fun getStore(): MessageSink {
            return callOptions
        }

    /**
     * Undoes onMenuAttached: ends the subscription, unregisters, drops the context and stops the
     * controller.
     */
    override fun clear2() {
        AppLogger.log { "disable" }
        disposables.clear()
        AppProvider.unregisterObserver(this)
        context = null
        callController.stop()
    }

    override fun onConnectionStateChanged(connectionInfo: ConnectionInfo?) {
        // A null connectionInfo forwards a null state.
        callController.addListener(connectionInfo?.state)
    }

    /**
     * Reads the context when the block runs on the UI thread, so a clear2 that runs first means no
     * toast is shown.
     */
    fun showToast(infoMsg: Int) {
        UiThread2.runOnUi {
            val message = this@CallManager2.context?.getString(infoMsg)
            if (message != null) {
                Toast.makeText(this@CallManager2.context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
