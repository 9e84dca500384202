package app.call6

import app.audio.mute.AudioMuteUseCase
import app.bridevel.CallStateStreamAction
import app.callstate.CallState
import app.disposables.Disposable
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.Channel2
import app.model.User2
import app.subjects.BehaviorSubject
import app.ui.base.DisposeHolder
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachine
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachine
import io.reactivex.Completable
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionInfo
import io.reactivex.Observable
import repository.CallConfig
import repository.CallSettings
import statemachine.State
import usecase.ObservableUseCase

/** Keeps a subscription until the controller is disposed. */
internal fun CalroVelManager2.setDisposer(d: Disposable) {
    disposer = d
}

/** The call's channel was not made in time. */
internal class IsChannelUnsetPredicate(private val owner: CalroVelManager2) : (Long) -> Boolean {
    override fun invoke(tick: Long) = owner.channelId == -1
}

/** Ends a call whose channel was not made. */
internal class ResetActiveStateAction(private val owner: CalroVelManager2) : (Long) -> Unit {
    override fun invoke(tick: Long) {
        owner.log { "no call channel: reset ${owner.describeState()}" }
        owner.cancelCallWithFlags()
    }
}

/** The controller of a call kind under the name its helpers (StartCallAction, CallStateReset...) use. */
typealias CallInteractor = CalroVelManager2

/**
 * The controller of one call kind (FDX group calls, PTV calls): it turns the server's notifications,
 * channels and floor changes into events of the kind's machine, keeps the call's channel and users,
 * and moves the users into the call's channel and back when it ends.
 */
class CalroVelManager2(
    val type: CallType,
    val channelNamePrefix: String,
    val isGroupCall: Boolean,
    private val stateMachine: CallEventSink,
    callStateStreamAction: CallStateStreamAction,
    private val messages: NotificationMessages,
    val userRepository: CallConfig,
    private val callSettings: CallSettings,
    audioMuteUseCase: AudioMuteUseCase
) : DisposeHolder(), CallBaseController {

    override val listener: CallManager2
        get() = stateMachine.listener

    /** True while an emergency call runs: calls are then refused. */
    override var started: Boolean = false
    val emergency: Boolean
        get() = started

    /** True while an individual call runs: it is not interrupted. */
    private var individualCallActive = false

    var channelId = -1
    var channelName = "<-no-name->"
    var previousChannelId = -1
    val prevChannelId: Int
        get() = previousChannelId

    /** The invited users and the channel each one left for the call. */
    val userStates = mutableListOf<CallState>()
    val receivers: List<CallState>
        get() = userStates
    val activeUsers = mutableListOf<User2>()
    val activeUsersSubject = BehaviorSubject<List<User2>>()
    val pendingUsers = mutableListOf<User2>()
    val callUsers: List<User2>
        get() = activeUsers

    val currentUser: User2
        get() = userRepository.currentUser()

    val callManager = ChannelMover()

    /** The machine's latest state. */
    private var state: State? = null

    init {
        disposer = listener.observeCallState().subscribe(StartCallAction(this, stateMachine), { SilentCrashHandler(it) })
        disposer = listener.observeUsers().subscribe(AddUserAction(this), { SilentCrashHandler(it) })
        disposer = stateMachine.currentStateObservable.subscribe({
            state = it
            if (!isSession(it)) onSessionStopped()
        }, { SilentCrashHandler(it) })
        disposer = callStateStreamAction.execute(ObservableUseCase.NoParams())
            .subscribe({ individualCallActive = it == true }, { SilentCrashHandler(it) })
        disposer = audioMuteUseCase.execute(ObservableUseCase.Params())
            .subscribe({ if (state?.let { s -> isSession(s) } == true) stateMachine.fireSendMic(it != true) }, { SilentCrashHandler(it) })
    }

    private fun isSession(state: State) = state::class.java.simpleName.startsWith("Session")

    fun log(message: () -> String) {
        AppLogger.verbose { "[$type] ${message()}" }
    }

    fun describeState() = "channelId=$channelId channelName=$channelName prevChId=$previousChannelId " +
        "activeUsers=${activeUsers.map { it.id }} ${describeUsers()}"

    fun describeUsers() = "users=${userStates.map { it.user.id }}"

    override fun observeState(): Observable<State> = stateMachine.currentStateObservable

    override fun getUsers(): Observable<List<User2>> = activeUsersSubject

    /** False once the server link is lost. */
    private var connected = true

    override val stateListener: CallEventSink
        get() = stateMachine

    override fun prepareOutgoingCall(users: List<User2>, allowPhoneCall: Boolean): Completable = Completable.fromAction {
        log { "prepareOutgoingCall users=${users.map { it.id }} emergency=$started individual=$individualCallActive" }
        if (users.isEmpty()) throw IllegalArgumentException("no users")
        if (!connected) throw IllegalStateException("no connection")
        if (started || individualCallActive) throw UnsupportedOperationException("another call runs")
        stateMachine.fireOutgoingCall(users, allowPhoneCall)
    }

    override fun finish() = releaseCall()
    override fun close() = releaseCall()
    override fun handleBack() = releaseCall()
    override fun release() = onSessionStopped()
    override fun reset() = stateMachine.fireSendPttOffEvent()
    override fun cancelAbsentCall() = cancelCall()
    override fun setMicEnabled(enabled: Boolean) = stateMachine.fireSendMic(enabled)
    override fun setCameraEnabled(enabled: Boolean) = stateMachine.fireSendCamera(enabled)
    override fun setVideoEnabled(enabled: Boolean) = stateMachine.fireSendCamera(enabled)

    override fun retry() {
        when (val machine = stateMachine) {
            is CalroVelStateMachine -> machine.fire(CalroVelStateMachine.EventRestoreCall())
            is PtvCallStateMachine -> machine.fire(PtvCallStateMachine.EventRestoreCall())
        }
    }

    override fun releaseCall() {
        log { "releaseCall ${describeState()}" }
        stateMachine.fireStopEvent(currentUser, false, false)
    }

    override fun cancelCall() {
        log { "cancelCall ${describeState()}" }
        stateMachine.stop()
    }

    override fun cancelCallWithFlags() {
        callSettings.clear()
        stateMachine.stop()
    }

    /** Our call's channel: we keep its id and are connected to it. */
    override fun canHandleDynamicCall(channel: Channel2): Boolean {
        if (channel.name != channelName) return false
        channelId = channel.channelId
        callSettings.channelId = channel.channelId
        log { "call channel ready ${describeState()}" }
        return true
    }

    /** Another user's call channel that names us: it rings like a call of its kind. */
    override fun onDynamicCall(channel: Channel2) {
        val call = channel.dynamicCall ?: return
        if (!channel.name.startsWith(channelNamePrefix) || call.creatorId == currentUser.id) return
        val caller = userRepository.findUser(call.creatorId) ?: return
        log { "onDynamicCall channel=${channel.name} caller=${caller.id}" }
        if (started || individualCallActive || (channelId >= 0 && channel.channelId != channelId)) {
            stateMachine.fireStopEvent(caller, true, false)
            return
        }
        channelName = channel.name
        channelId = channel.channelId
        stateMachine.fireIncomingCall(caller, call.direct)
    }

    /** A user left the call's channel: for the others the user stopped. */
    override fun handleEvent(user: User2) {
        val inCall = activeUsers.contains(user)
        val channel = user.channel ?: return
        if (inCall && channelId >= 0 && channel.channelId != channelId && user != currentUser) {
            log(UserChannelChangedLogMessage(user, channel, this, true))
            activeUsers.remove(user)
            activeUsersSubject.onNext(activeUsers.toList())
            stateMachine.fireStopEvent(user, false, false)
        }
    }

    /** The kind's notifications, each turned into the machine's event. */
    override fun applyEvent(notification: NorvivexProto.Notification) {
        val user = userRepository.findUser(notification.actor) ?: return
        when (notification.type) {
            "" -> return
            messages.incomingCall(), messages.incomingCallAlt() -> if (started || individualCallActive) {
                stateMachine.fireStopEvent(user, true, false)
            } else {
                stateMachine.fireIncomingCall(user, false)
            }
            messages.incomingCallDirect() -> stateMachine.fireIncomingCall(user, true)
            messages.outgoingRinging(), messages.incomingCallRinging() -> stateMachine.fireRinging(user)
            messages.callStart() -> stateMachine.fireAcceptEvent(user)
            messages.callStop(), messages.callStopAlt(), messages.callStopAll() -> stateMachine.fireStopEvent(user, false, true)
            messages.callStopBusy() -> stateMachine.fireStopEvent(user, true, false)
            messages.ringingStop(), messages.callStopRing() -> stateMachine.fireStopRingingEvent(user)
            messages.callPing() -> stateMachine.firePing(user)
            messages.callPong() -> stateMachine.firePong(user)
            messages.pttOn() -> stateMachine.fireReceivePttOnEvent(user)
            messages.pttOff() -> stateMachine.fireReceivePttOffEvent(user)
            messages.callMicOn() -> stateMachine.fireReceiveMicOnEvent(user)
            messages.callMicOff() -> stateMachine.fireReceiveMicOffEvent(user)
            messages.callCameraOn() -> stateMachine.fireReceiveCameraOnEvent(user)
            messages.callCameraOff() -> stateMachine.fireReceiveCameraOffEvent(user)
            messages.callMissed() -> listener.updateUsers(listOf(user), type)
        }
    }

    override fun receivePttOn(user: User2) = stateMachine.fireReceivePttOnEvent(user)

    override fun receivePttOff(user: User2) = stateMachine.fireReceivePttOffEvent(user)

    /** A lost server link ends the call. */
    override fun setConnectionState(state: ConnectionInfo.ConnectionState?) {
        val lost = state == ConnectionInfo.ConnectionState.ConnectionLost ||
            state == ConnectionInfo.ConnectionState.Dissconnected || state == ConnectionInfo.ConnectionState.Logout
        if (state != null) connected = !lost
        if (lost && channelId >= 0) {
            log { "connection $state ends the call" }
            stateMachine.stop()
        }
    }

    /** The session ended: the users go back to their channels and the call's data is reset. */
    override fun onSessionStopped() {
        if (channelId < 0 && userStates.isEmpty() && activeUsers.isEmpty()) return
        CallStateReset(this)(currentUser)
        callSettings.clear()
    }

    /** Moves users between channels on the server. */
    inner class ChannelMover {
        fun getLocalUser(): User2 = currentUser

        fun isCallActive(): Boolean = channelId >= 0 && activeUsers.isNotEmpty()

        fun addUserToChannel(user: User2, channelId: Int) {
            if (!activeUsers.contains(user)) activeUsers.add(user)
            activeUsersSubject.onNext(activeUsers.toList())
            addCallUser(user, channelId)
        }

        fun addCallUser(user: User2, channelId: Int) {
            if (channelId >= 0) stateMachine.handler.channelRepository.moveUser(user.id, channelId)
        }
    }
}
