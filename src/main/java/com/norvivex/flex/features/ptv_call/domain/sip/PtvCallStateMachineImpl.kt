package com.norvivex.flex.features.ptv_call.domain.sip

import app.call6.CallManager2
import app.call6.CallManager3
import app.call6.CallStateMachine
import app.call6.CallType
import app.callstate.CallState
import app.log.AppLogger
import app.model.User2
import app.ui.base.SchedulerProvider
import repository.CallConfig
import repository.CallSettings
import statemachine.AbstractStateMachine
import statemachine.State
import java.util.concurrent.TimeUnit

/**
 * The push-to-video call's machine. No call: CallState.Disconnected. Our call: SessionOutgoingCall,
 * SessionOutgoingRinging once a callee rings, SessionStarted once one accepts. A call to us:
 * SessionIncomingRinging, SessionStarted once we accept; a direct call starts at once. In a started
 * session the one who holds PTT sends camera and mic; the others are told of it.
 */
class PtvCallStateMachineImpl(
    override val handler: CallManager3,
    val sipManager: CallStateMachine,
    override val listener: CallManager2,
    val callConnectionRepository: CallSettings,
    val callUserRepository: CallConfig,
    val schedulerProvider: SchedulerProvider
) : AbstractStateMachine(schedulerProvider.computation2(), schedulerProvider.computation2(), schedulerProvider.computation2()),
    PtvCallStateMachine {

    /** The SIP-side callbacks (session started, mic, camera, who talks) go to the same listener. */
    val sipListener: CallManager2
        get() = listener

    val currentUser: User2
        get() = callUserRepository.currentUser()

    /** Poll periods since the last ping of a peer; reset by each ping. */
    private var missedPings = 0

    init {
        logTag = "PtvCall"
        setState(idle())
    }

    fun log(message: () -> String) {
        AppLogger.verbose(message)
    }

    fun logDebug(message: () -> String) {
        AppLogger.debug(message)
    }

    /** True once more than [periods] poll periods passed without a ping of a peer. */
    fun timeoutTo(periods: Int): Boolean = ++missedPings > periods

    fun registerMissedCall(listener: CallManager2, users: List<User2>) {
        if (users.isNotEmpty()) listener.updateUsers(users, CallType.PTV)
    }

    private fun idle(): State = CallState.Disconnected().apply {
        event(PtvCallStateMachine.EventOutgoingCall::class) { startOutgoing(it.users, it.direct) }
        event(PtvCallStateMachine.EventIncomingCall::class) { startIncoming(it.user, it.direct) }
        event(PtvCallStateMachine.EventPing::class) { handler.stopUser(it.user) }
    }

    private fun startOutgoing(users: List<User2>, direct: Boolean) {
        log { "Disconnected EventOutgoingCall users=${users.map { it.id }} direct=$direct" }
        if (users.isEmpty()) return
        handler.notifyCallUsers(users, direct)
        listener.setUsersMuted(users, direct)
        setState(if (direct) SessionStarted(true, users) else SessionOutgoingCall(users))
    }

    private fun startIncoming(user: User2, direct: Boolean) {
        log { "Disconnected EventIncomingCall userId=${user.id} direct=$direct" }
        listener.answerUser(user)
        if (direct) {
            handler.receiveCall(user)
            setState(SessionStarted(false, listOf(user)))
        } else {
            handler.notifyRinging(user)
            setState(SessionIncomingRinging(user))
        }
    }

    override fun stop() {
        log { "stop state=${currentState()::class.java.simpleName}" }
        setState(idle())
    }

    /** Any state of a running call. */
    abstract inner class BaseSessionState : State(schedulerProvider.computation2())

    /** Our call is sent; the callees that stop (busy, reject) drop out. */
    open inner class SessionOutgoingCall(val users: List<User2>) : BaseSessionState() {
        protected val pending = users.toMutableList()

        init {
            event(PtvCallStateMachine.EventRinging::class) { setState(SessionOutgoingRinging(users, pending)) }
            event(PtvCallStateMachine.EventAccept::class) { setState(SessionStarted(true, users)) }
            event(PtvCallStateMachine.EventStop::class) { stopped(it) }
            event(PtvCallStateMachine.EventGsmCall::class) { cancel() }
            timeout(RING_TIMEOUT_SECONDS, TimeUnit.SECONDS, PtvCallStateMachine.EventRinging::class, null) {
                log { "SOC no answer users=${pending.map { it.id }}" }
                handler.cancelCallUsers(pending)
                listener.setActiveUsers(pending.toList())
                registerMissedCall(listener, pending.toList())
                setState(idle())
            }
        }

        private fun stopped(stop: PtvCallStateMachine.EventStop) {
            val user = stop.user
            if (user == null || user == currentUser) {
                cancel()
                return
            }
            pending.remove(user)
            if (stop.busy) listener.unmuteUser(user) else listener.acceptUser(user)
            if (pending.isEmpty()) setState(idle())
        }

        private fun cancel() {
            handler.cancelCallUsers(users)
            listener.replaceUsers(users)
            setState(idle())
        }
    }

    inner class SessionOutgoingRinging(users: List<User2>, stillPending: List<User2> = users) : SessionOutgoingCall(users) {
        init {
            pending.retainAll(stillPending)
        }
    }

    inner class SessionIncomingRinging(val caller: User2) : BaseSessionState() {
        init {
            event(PtvCallStateMachine.EventAccept::class) {
                handler.receiveCall(caller)
                setState(SessionStarted(false, listOf(caller)))
            }
            event(PtvCallStateMachine.EventStop::class) {
                if (it.user == null || it.user == currentUser) {
                    handler.rejectCalroVel(caller, it.reject, it.busy)
                    listener.removeUserFromCall(caller)
                } else {
                    missed()
                }
                setState(idle())
            }
            event(PtvCallStateMachine.EventStopRinging::class) {
                missed()
                setState(idle())
            }
            event(PtvCallStateMachine.EventGsmCall::class) {
                handler.receiveCall(caller, true)
                listener.onCallReceived()
                setState(idle())
            }
            timeout(RING_TIMEOUT_SECONDS, TimeUnit.SECONDS, PtvCallStateMachine.EventPing::class, null) {
                handler.rejectCalroVel(caller)
                missed()
                setState(idle())
            }
        }

        private fun missed() {
            listener.removeUserFromCall(caller)
            registerMissedCall(listener, listOf(caller))
        }
    }

    /** The call is up; a peer's pings keep it open (see SessionStarted1 and SessionStarted5). */
    inner class SessionStarted(val isOutgoing: Boolean, val users: List<User2>) : BaseSessionState() {
        init {
            missedPings = 0
            onSet(SessionStarted1(this@PtvCallStateMachineImpl, isOutgoing, this, users))
            event(PtvCallStateMachine.EventRestoreCall::class, SessionStarted2(this@PtvCallStateMachineImpl, isOutgoing))
            event(PtvCallStateMachine.EventStop::class) {
                SessionStarted3(this@PtvCallStateMachineImpl, users, isOutgoing, this)(it)
                if (it.user == null || it.user == currentUser) setState(idle())
            }
            timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS, PtvCallStateMachine.EventPing::class, {
                missedPings = 0
                SessionStarted4(it)
            }) {
                SessionStarted5(this@PtvCallStateMachineImpl, users)()
                if (!callUserRepository.isCurrentUserPreventAutoCloseCalls) setState(idle())
            }
            event(PtvCallStateMachine.EventRecvPttOn::class, SessionStarted6(this@PtvCallStateMachineImpl))
            event(PtvCallStateMachine.EventRecvPttOff::class, SessionStarted7(this@PtvCallStateMachineImpl))
            event(PtvCallStateMachine.EventSendCamera::class, SessionStarted8(this@PtvCallStateMachineImpl, users))
            event(PtvCallStateMachine.EventSendMic::class, SessionStarted10(this@PtvCallStateMachineImpl, users))
            event(PtvCallStateMachine.EventRecvMic::class, SessionStarted11(this@PtvCallStateMachineImpl))
            event(PtvCallStateMachine.EventRecvCamera::class, SessionStartedCameraListener(this@PtvCallStateMachineImpl))
            event(PtvCallStateMachine.EventGsmCall::class) {
                SessionStarted12(this@PtvCallStateMachineImpl, isOutgoing, users)(it)
                setState(idle())
            }
            event(PtvCallStateMachine.EventSendPttOn::class) { handler.notificationRepository.pttOn(others()) }
            event(PtvCallStateMachine.EventSendPttOff::class) { handler.notificationRepository.pttOff(others()) }
        }

        private fun others() = users.filter { it != currentUser }.map { it.id }

        /** A callee of our call declined or was busy. */
        fun receiverCancelRinging(user: User2, busy: Boolean, reject: Boolean) {
            log(ReceiverCancelRingingLog(busy, reject))
            if (busy) listener.unmuteUser(user) else listener.acceptUser(user)
            registerMissedCall(listener, listOf(user))
        }
    }

    companion object {
        const val RING_TIMEOUT_SECONDS = 30L
        const val PING_TIMEOUT_SECONDS = 10L
    }
}
