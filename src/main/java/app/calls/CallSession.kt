package app.calls

import app.call6.NotificationMessages
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.adapters.MultiTypeFunction
import app.events.ActionConsumer
import app.feature.MenuHost
import app.log.AppLogger
import app.model.User2
import app.telephony.CellSignalMonitor
import callstate.CallStateManager
import callstate.CallStates
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachine
import connection2.ConnectionInfo
import connection2.ConnectionManager
import core.Registry
import io.reactivex.Observable
import koin.KoinComponent
import messaging.MessageSender
import statemachine.CallStateMachine
import statemachine.State
import java.util.concurrent.TimeUnit

/**
 * The 1:1 video call's state machine. Its states run in the hub's call state machine, whose idle
 * state gets this call's handlers (SessionStateHandler): the local user's call waiting for the peer
 * (OC, [IncomingEvent]), the peer's phone ringing (OR, [ChannelState]), a peer's call ringing here
 * (IR, [SessionHolder]) and the call under way (SS, [CallEventState]). Each step is signalled to the
 * peer as a VIDEO_NORVIVEX_* notification; the peer's notifications come in through [onMessage] and
 * are fired as the sink's events. Each state publishes the call's progress ([VideoCallState]) to the
 * app's call state.
 */
open class CallSession(
    val listener: CallEventListener,
    private val notificationMessages: NotificationMessages?,
) : CallEventSink, KoinComponent {

    /** The hub's call state machine, resolved when the call is built (the hub must be up). */
    val stateMachine: CallStateMachine = AppProvider.container!!.get(CallStateMachine::class.java)
    val machine: CallStateMachine get() = stateMachine

    /** The missed-call journal (a feature): post hands it an action when it is on. */
    val messages = FeatureHelper(app.missedcalls.notifications.CallState::class.java)

    /** The 1:1 video call feature (its screens show a busy line). */
    @Suppress("UNCHECKED_CAST")
    val featureHelper: Lazy<FeatureHelperContract<MenuHost>> =
        lazy { UserResolver(this, app.di2.ConfigKey)() as FeatureHelperContract<MenuHost> }

    val cellMonitor: Lazy<CellSignalMonitor> = lazy(ServiceLookup)

    /** The peer of the call in progress, kept until the call's device side is released. */
    @Volatile
    var savedUser: User2? = null

    init {
        AppLogger.verbose(InitLog)
        stateMachine.register(KEY) { idle ->
            SessionStateHandler(this)(idle)
            idle.onSet { publish(VideoCallState.Ended) }
        }
    }

    fun currentUser(): User2? = AppProvider.find(ContactStore::class.java)?.getSelected()

    fun connection(): ConnectionManager = CallManagerLookup()

    override fun fire(event: statemachine.StateEvent) = stateMachine.fire(event)

    /** Ends a call in progress, then takes this call's handlers off the idle state. */
    open fun stop() {
        if (stateMachine.currentState() is CallStep) stateMachine.reset()
        stateMachine.unregister(KEY)
        publish(VideoCallState.Ended)
    }

    override fun getExpectedTypes(): Set<MessageType?> = setOf(MessageType.Notification)

    /** The peer's call notifications, fired as the events the states answer. */
    override fun onMessage(type: MessageType, message: MessageLite) {
        val notification = message as? NorvivexProto.Notification ?: return
        if (!notification.type.startsWith(PREFIX)) return
        val peer = AppProvider.find(ContactStore::class.java)?.getContactById(notification.actor) ?: return
        when (notification.type) {
            "VIDEO_NORVIVEX_INCOMING_CALL" -> fire(CallEventSink.EventOutgoingCall(peer))
            "VIDEO_NORVIVEX__OUTGOING_RINGING" -> fire(CallEventSink.EventIgnored(peer))
            CALL_START -> fire(CallEventSink.EventAccept(peer))
            "VIDEO_NORVIVEX_CALL_STOP", "VIDEO_NORVIVEX_CALL_MISSED" -> fire(CallEventSink.EventSessionEnd(peer))
            "VIDEO_NORVIVEX_CALL_STOP_BUSY" -> {
                listener.setState(peer, 1)
                fire(CallEventSink.EventSessionEnd(peer))
            }
            "VIDEO_NORVIVEX_CALL_MIC_ON", "VIDEO_NORVIVEX_CALL_MIC_OFF" ->
                fire(CallEventSink.EventAudioState(peer, notification.type.endsWith("_ON")))
            "VIDEO_NORVIVEX_CALL_CAMERA_ON", "VIDEO_NORVIVEX_CALL_CAMERA_OFF" ->
                fire(CallEventSink.EventVideoState(peer, notification.type.endsWith("_ON")))
        }
    }

    /** The running call's microphone, camera and peer media events (the component's end adds them). */
    protected open fun onCallEvents(state: CallEventState) {}

    fun publish(state: VideoCallState) {
        (Registry.get(CallStateManager::class.java) as? CallStates)?.publish(state)
    }

    /**
     * Base of the call's states: the local hang-up and the end of the call from either side, and
     * the busy answer to other calls while this one runs.
     */
    abstract inner class CallStep(val session: User2) : State() {
        init {
            onSet { savedUser = session }
            event(CallEventSink.EventHangUp::class, HangUpHandler(this@CallSession, session))
            event(CallEventSink.EventSessionEnd::class, SessionEndHandler(this@CallSession, session))
            event<CallEventSink.EventOutgoingCall> {
                if (it.session != session) sender(this@CallSession)?.send(it.session, "VIDEO_NORVIVEX_CALL_STOP_BUSY", ByteArray(0))
            }
            event<PtvCallStateMachine.EventIncomingCall> {
                notificationMessages?.let { names -> sender(this@CallSession)?.send(it.user, names.callStopBusy(), ByteArray(0)) }
            }
        }
    }

    /** OC: the local user called [session]; the peer's ringing answer moves on to [ChannelState]. */
    inner class IncomingEvent(session: User2?, private val onCancel: () -> Unit) : CallStep(session!!) {
        init {
            onSet {
                AppLogger.verbose(OnSetLogMessage)
                publish(VideoCallState.Connecting)
                listener.onCallStarted(this.session)
            }
            timeout(RING_TIMEOUT, TimeUnit.SECONDS, CallEventSink.EventIgnored::class, {
                AppLogger.verbose(RingingEventLogMessage)
                onCancel()
                machine.transitionTo(ChannelState(this.session))
            }) {
                listener.setState(this.session, 2)
                StopCallAction(this@CallSession, this.session)()
            }
        }
    }

    /** OR: the peer's phone rings; its accept starts the call, no answer in time stops it. */
    inner class ChannelState(session: User2) : CallStep(session) {
        init {
            onSet { publish(VideoCallState.Ringing) }
            event<CallEventSink.EventAccept> {
                AppLogger.verbose(AcceptLogMessage(it))
                if (it.session == this.session) machine.transitionTo(CallEventState(this.session))
            }
            timeout(ANSWER_TIMEOUT, TimeUnit.SECONDS, CallEventSink.EventIgnored::class, IgnoredEventHandler) {
                AppLogger.verbose(RingingTimeoutLog)
                listener.setState(this.session, 2)
                StopCallAction(this@CallSession, this.session)()
            }
        }
    }

    /** IR: [session]'s call rings here; the local accept starts it, no answer in time stops it. */
    open inner class SessionHolder(session: User2?) : CallStep(session!!) {
        init {
            onSet {
                AppLogger.verbose(OnSetIrLog)
                publish(VideoCallState.Ringing)
                listener.onIncomingCall(this.session)
                setDisposer(
                    Observable.interval(2, TimeUnit.SECONDS)
                        .compose(bindToLifecycle())
                        .subscribe(ActionConsumer(ChannelStopHandler(this@CallSession, this), 15), MultiTypeFunction(ErrorPrinter, 15))
                )
            }
            timeout(ANSWER_TIMEOUT, TimeUnit.SECONDS, CallEventSink.EventAccept::class, {
                AppLogger.verbose(ReceiveCallLogMessage)
                sender(this@CallSession)?.send(this.session, CALL_START, ByteArray(0))
                machine.transitionTo(CallEventState(this.session))
            }) {
                messages.post(IncomingCallHandler2(this.session))
                StopCallAction(this@CallSession, this.session)()
            }
        }
    }

    /** SS: the call is under way: the video session starts, both sides ping each other. */
    inner class CallEventState(session: User2) : CallStep(session) {
        /** The video session's name (this user's callId) and the peer's callId, as the screen joins them. */
        val sessionName: String get() = currentUser()?.callId.toString()
        val sessionId: Int get() = session.callId

        init {
            onSet { publish(VideoCallState.Connected) }
            onSet(TimeoutScheduler(this@CallSession, session, this))
            event(CallEventSink.EventRestore::class, RestoreHandler(this@CallSession, session))
            onCallEvents(this)
        }
    }

    companion object {
        private const val KEY = "video_call"
        private const val PREFIX = "VIDEO_NORVIVEX_"
        /** The callee's accept, which starts the call on both sides. */
        const val CALL_START = "VIDEO_NORVIVEX_CALL_START"
        private const val RING_TIMEOUT = 30L
        private const val ANSWER_TIMEOUT = 60L

        /** The hub's notification sender; null while the hub is down (nothing is sent then). */
        fun sender(owner: CallSession): MessageSender? = AppProvider.find(MessageSender::class.java)
    }
}

/** The hub machine's forms the call's handlers use: a state set, and back to idle. */
internal fun CallStateMachine.post(state: State) = transitionTo(state)
internal fun CallStateMachine.terminate() = reset()

/** Hands the journal feature an action when it is on. */
internal fun <T : MenuHost> FeatureHelper<T>.post(action: (T) -> Unit) = whenEnabled(action)

/** The link's state as the call's ping tasks read it. */
internal fun ConnectionManager.info(): ConnectionInfo = getConnectionState()
