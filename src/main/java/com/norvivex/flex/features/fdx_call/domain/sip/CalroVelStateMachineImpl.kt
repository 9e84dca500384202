package com.norvivex.flex.features.fdx_call.domain.sip

import app.call6.CallManager2
import app.call6.CallManager3
import app.call6.CallStateMachine
import app.call6.CallType
import app.log.AppLogger
import app.model.User2
import app.ui.base.SchedulerProvider
import repository.CallConfig
import repository.CallSettings
import session.SessionStates
import statemachine.AbstractStateMachine
import statemachine.State
import java.util.concurrent.TimeUnit

/**
 * The full-duplex group call's machine. No call: SessionStates.Ended. Our call: SessionOutgoingCall,
 * SessionOutgoingRinging once a callee rings, SessionStarted once one accepts. A call to us:
 * SessionIncomingRinging, SessionStarted once we accept. A direct call starts at once. Every state
 * of a call is a BaseSessionState; its end returns the machine to SessionStates.Ended.
 */
class CalroVelStateMachineImpl(
    override val handler: CallManager3,
    val sipManager: CallStateMachine,
    override val listener: CallManager2,
    val callConnectionRepository: CallSettings,
    val callUserRepository: CallConfig,
    val schedulerProvider: SchedulerProvider
) : AbstractStateMachine(schedulerProvider.computation2(), schedulerProvider.computation2(), schedulerProvider.computation2()),
    CalroVelStateMachine {

    /** The SIP-side callbacks (session started, callee accepted, who talks) go to the same listener. */
    val sipListener: CallManager2
        get() = listener

    val currentUser: User2
        get() = callUserRepository.currentUser()

    init {
        logTag = "CalroVel"
        setState(idle())
    }

    fun log(message: () -> String) {
        AppLogger.verbose(message)
    }

    fun logMessage(message: () -> String) = log(message)

    fun registerMissedCall(listener: CallManager2, users: List<User2>) {
        if (users.isNotEmpty()) listener.updateUsers(users, CallType.FDX)
    }

    fun registerMissedCall(listener: CallManager2, user: User2) = registerMissedCall(listener, listOf(user))

    private fun idle(): State = SessionStates.Ended().apply {
        event(CalroVelStateMachine.EventOutgoingCall::class) { startOutgoing(it.users, it.direct) }
        event(CalroVelStateMachine.EventIncomingCall::class) { startIncoming(it.user, it.direct) }
        // A peer still pinging a call we no longer have is told that it ended.
        event(CalroVelStateMachine.EventPing::class) { handler.stopUser(it.user) }
    }

    private fun startOutgoing(users: List<User2>, direct: Boolean) {
        log { "Ended EventOutgoingCall users=${users.map { it.id }} direct=$direct" }
        if (users.isEmpty()) return
        handler.notifyCallUsers(users, direct)
        listener.setUsersMuted(users, direct)
        setState(if (direct) SessionStarted(true, direct, users) else SessionOutgoingCall(users, direct))
    }

    private fun startIncoming(user: User2, direct: Boolean) {
        log { "Ended EventIncomingCall userId=${user.id} direct=$direct" }
        listener.answerUser(user)
        if (direct) {
            handler.receiveCall(user)
            setState(SessionStarted(false, true, listOf(user)))
        } else {
            handler.notifyRinging(user)
            setState(SessionIncomingRinging(user))
        }
    }

    override fun stop() {
        log { "stop state=${currentState()::class.java.simpleName}" }
        setState(idle())
    }

    override fun fireEmergencyCall() = fire(CalroVelStateMachine.EventEmergencyCall())
    override fun fireRinging(user: User2) = fire(CalroVelStateMachine.EventRinging(user))
    override fun fireStopRingingEvent(user: User2) = fire(CalroVelStateMachine.EventStopRinging(user))
    override fun fireStopEvent(user: User2, sendMessage: Boolean, multiUser: Boolean) =
        fire(CalroVelStateMachine.EventStop(user, sendMessage, multiUser))
    override fun fireUpdateActiveUsersEvent(activeUsers: List<User2>) = fire(CalroVelStateMachine.EventUpdateActiveUsers(activeUsers))
    override fun fireReceivePttOnEvent(user: User2) = fire(CalroVelStateMachine.EventRecvPttOn(user))
    override fun fireReceivePttOffEvent(user: User2) = fire(CalroVelStateMachine.EventRecvPttOff(user))
    override fun fireSendPttOnEvent() = fire(CalroVelStateMachine.EventSendPttOn())
    override fun fireSendPttOffEvent() = fire(CalroVelStateMachine.EventSendPttOff())
    override fun fireIncomingAcceptEvent(user: User2, monitoring: Boolean) = fire(CalroVelStateMachine.EventAccept(user))
    override fun fireAcceptEvent(user: User2?) = fire(CalroVelStateMachine.EventAccept(user))
    override fun fireChannelPreparedEvent(user: User2) = fire(CalroVelStateMachine.EventChannelPrepared(user))
    override fun fireIncomingCall(user: User2, monitoring: Boolean) = fire(CalroVelStateMachine.EventIncomingCall(user, monitoring))
    override fun fireOutgoingCall(users: List<User2>, monitoring: Boolean) = fire(CalroVelStateMachine.EventOutgoingCall(users, monitoring))
    override fun firePing(user: User2) = fire(CalroVelStateMachine.EventPing(user))
    override fun firePong(toCaller: User2) = fire(CalroVelStateMachine.EventPong(toCaller))
    override fun fireSendMic(enable: Boolean) {}
    override fun fireSendCamera(enable: Boolean) {}
    override fun fireGsmCall() = fire(CalroVelStateMachine.EventGsmCall())

    /** Any state of a running call. */
    abstract inner class BaseSessionState : State(schedulerProvider.computation2())

    /** Our call is sent; no callee rings yet. Each callee that stops (busy, reject) drops out. */
    open inner class SessionOutgoingCall(val users: List<User2>, val direct: Boolean) : BaseSessionState() {
        protected val pending = users.toMutableList()

        init {
            event(CalroVelStateMachine.EventRinging::class) { setState(SessionOutgoingRinging(users, direct, pending)) }
            event(CalroVelStateMachine.EventAccept::class) { accepted(it.user) }
            event(CalroVelStateMachine.EventStop::class) { stopped(it) }
            event(CalroVelStateMachine.EventGsmCall::class) { cancel() }
            timeout(RING_TIMEOUT_SECONDS, TimeUnit.SECONDS, CalroVelStateMachine.EventRinging::class, null) { noAnswer() }
        }

        private fun accepted(user: User2?) {
            log { "SOC EventAccept userId=${user?.id}" }
            setState(SessionStarted(true, direct, users).apply { if (user != null) activeUsers.add(user) })
        }

        private fun stopped(stop: CalroVelStateMachine.EventStop) {
            val user = stop.user
            if (user == null || user == currentUser) {
                cancel()
                return
            }
            log { "SOC EventStop userId=${user.id} busy=${stop.busy} reject=${stop.reject}" }
            pending.remove(user)
            if (stop.busy) listener.unmuteUser(user) else listener.acceptUser(user)
            if (pending.isEmpty()) setState(idle())
        }

        private fun cancel() {
            log { "SOC cancel users=${users.map { it.id }}" }
            handler.cancelCallUsers(users)
            listener.replaceUsers(users)
            setState(idle())
        }

        private fun noAnswer() {
            log { "SOC no answer users=${pending.map { it.id }}" }
            handler.cancelCallUsers(pending)
            listener.setActiveUsers(pending.toList())
            registerMissedCall(listener, pending.toList())
            setState(idle())
        }
    }

    /** A callee's phone rings. */
    inner class SessionOutgoingRinging(users: List<User2>, direct: Boolean, stillPending: List<User2> = users) :
        SessionOutgoingCall(users, direct) {
        init {
            pending.retainAll(stillPending)
        }
    }

    /** A call to us rings until we accept or decline, or the caller gives up. */
    inner class SessionIncomingRinging(val caller: User2) : BaseSessionState() {
        init {
            event(CalroVelStateMachine.EventAccept::class) {
                log { "SIR EventAccept userId=${caller.id}" }
                handler.receiveCall(caller)
                setState(SessionStarted(false, false, listOf(caller)).apply { activeUsers.add(caller) })
            }
            event(CalroVelStateMachine.EventStop::class) {
                if (it.user == null || it.user == currentUser) {
                    log { "SIR declined userId=${caller.id}" }
                    handler.rejectCalroVel(caller, it.reject, it.busy)
                    listener.removeUserFromCall(caller)
                } else {
                    missed()
                }
                setState(idle())
            }
            event(CalroVelStateMachine.EventStopRinging::class) {
                missed()
                setState(idle())
            }
            event(CalroVelStateMachine.EventGsmCall::class) {
                handler.rejectCalroVel(caller, false, true)
                listener.clearActiveUsers()
                setState(idle())
            }
            timeout(RING_TIMEOUT_SECONDS, TimeUnit.SECONDS, CalroVelStateMachine.EventPing::class, null) {
                handler.rejectCalroVel(caller)
                missed()
                setState(idle())
            }
        }

        private fun missed() {
            log { "SIR missed userId=${caller.id}" }
            listener.removeUserFromCall(caller)
            registerMissedCall(listener, caller)
        }
    }

    /**
     * The call is up: its users talk on the call's channel. Pings from the others keep it open;
     * without them for PING_TIMEOUT_SECONDS the session closes (unless the user prevents that).
     */
    inner class SessionStarted(val isOutgoing: Boolean, val direct: Boolean, val users: List<User2>) : BaseSessionState() {
        var activeUsers: MutableList<User2> = mutableListOf()

        init {
            onSet(SessionStartedStartCallAction(this@CalroVelStateMachineImpl, isOutgoing, this))
            event(CalroVelStateMachine.EventStop::class) {
                SessionStartedStopHandler(this@CalroVelStateMachineImpl, isOutgoing, this)(it)
                if (it.user == null || it.user == currentUser) setState(idle())
            }
            event(CalroVelStateMachine.EventGsmCall::class) {
                SessionStartedGsmCall(this@CalroVelStateMachineImpl, isOutgoing, this)(it)
                setState(idle())
            }
            event(CalroVelStateMachine.EventRestoreCall::class, SessionStartedRestore(this@CalroVelStateMachineImpl, isOutgoing))
            event(CalroVelStateMachine.EventUpdateActiveUsers::class, SessionStartedActiveUsersHandler(this@CalroVelStateMachineImpl, this))
            event(CalroVelStateMachine.EventSendPttOn::class, SessionStartedPttOnHandler(this, this@CalroVelStateMachineImpl))
            event(CalroVelStateMachine.EventSendPttOff::class, SessionStartedSendPttOff(this, this@CalroVelStateMachineImpl))
            event(CalroVelStateMachine.EventRecvPttOn::class, SessionStartedRecvPttOn(this@CalroVelStateMachineImpl))
            event(CalroVelStateMachine.EventRecvPttOff::class, SessionStartedRecvPttOff(this@CalroVelStateMachineImpl))
            event(CalroVelStateMachine.EventAccept::class, SessionStartedAccept(this@CalroVelStateMachineImpl, isOutgoing, direct, this))
            event(CalroVelStateMachine.EventStopRinging::class, SessionStartedStopRinging(this@CalroVelStateMachineImpl, isOutgoing, this))
            timeout(PING_TIMEOUT_SECONDS, TimeUnit.SECONDS, CalroVelStateMachine.EventPing::class, SessionStartedPingNoop) {
                SessionStartedTimeoutCheck(this@CalroVelStateMachineImpl, this, isOutgoing)()
                if (!callUserRepository.isCurrentUserPreventAutoCloseCalls()) setState(idle())
            }
        }

        /** A callee of our call declined or was busy: it leaves the call and counts as missed. */
        fun receiverCancelRinging(user: User2, busy: Boolean, reject: Boolean) {
            log(SessionStartedReceiverCancelLog(busy, reject))
            activeUsers.remove(user)
            if (busy) listener.unmuteUser(user) else listener.acceptUser(user)
        }
    }

    companion object {
        const val RING_TIMEOUT_SECONDS = 30L
        const val PING_TIMEOUT_SECONDS = 10L
    }
}
