/*
 * Defines the call state machine contract: a CallEventSink with a generic fire(event), typed fire
 * methods, a stream of the current State, and the Event classes that are passed to fire. Every
 * member except fire overrides CallEventSink. The four received mic and camera methods have
 * default bodies that throw, so an implementation that does not override them fails when they are
 * called. The events are plain classes, not data classes, so they compare by identity.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.call6.CallEventSink
import calls.CallHandler
import calls.CallListener
import model.User
import reactive.Observable
import statemachine.Event
import statemachine.State

interface CalroVelStateMachine : CallEventSink {
    override val handler: CallHandler
    override val listener: CallListener
    override val currentStateObservable: Observable<State>

    /**
     * Takes any Event directly; it is separate from the typed fire methods, so an implementation
     * decides how the two relate.
     */
    fun fire(event: Event)

    override fun stop()

    override fun fireEmergencyCall()

    override fun fireRinging(user: User)

    override fun fireStopRingingEvent(user: User)

    override fun fireStopEvent(user: User, sendMessage: Boolean, multiUser: Boolean)

    override fun fireUpdateActiveUsersEvent(activeUsers: List<User>)

    override fun fireReceivePttOnEvent(user: User)

    override fun fireReceivePttOffEvent(user: User)

    override fun fireSendPttOnEvent()

    override fun fireSendPttOffEvent()

    override fun fireIncomingAcceptEvent(user: User, monitoring: Boolean)

    override fun fireAcceptEvent(user: User?)

    override fun fireChannelPreparedEvent(user: User)

    override fun fireIncomingCall(user: User, monitoring: Boolean)

    override fun fireOutgoingCall(users: List<User>, monitoring: Boolean)

    override fun firePing(user: User)

    override fun firePong(toCaller: User)

    override fun fireSendMic(enable: Boolean)

    override fun fireSendCamera(enable: Boolean)

    override fun fireGsmCall()

    /**
     * This default throws NotImplementedError, so implementations have to override it before any
     * caller reaches it.
     */
    override fun fireReceiveMicOffEvent(user: User) {
        throw NotImplementedError("An operation is not implemented: Not supported")
    }

    override fun fireReceiveCameraOnEvent(user: User) {
        throw NotImplementedError("An operation is not implemented: Not supported")
    }

    override fun fireReceiveCameraOffEvent(user: User) {
        throw NotImplementedError("An operation is not implemented: Not supported")
    }

    override fun fireReceiveMicOnEvent(user: User) {
        throw NotImplementedError("An operation is not implemented: Not supported")
    }

    class EventEmergencyCall : Event

    /**
     * Here and in EventOutgoingCall, direct defaults to false, so callers that leave it out get
     * the non-direct case.
     */
    class EventIncomingCall(
        val user: User,
        val direct: Boolean = false
    ) : Event

    class EventRestoreCall : Event

    class EventRinging(val user: User) : Event

    class EventStopRinging(val user: User) : Event

    class EventGsmCall : Event

    /**
     * The user may be null; busy and reject both default to false, which gives a plain stop when
     * only the user is given.
     */
    class EventStop(
        val user: User?,
        val busy: Boolean = false,
        val reject: Boolean = false
    ) : Event

    class EventUpdateActiveUsers(val users: List<User>) : Event

    class EventRecvPttOn(val user: User) : Event

    class EventRecvPttOff(val user: User) : Event

    class EventSendPttOn : Event

    class EventSendPttOff : Event

    class EventOutgoingCall(
        val users: List<User>,
        val direct: Boolean = false
    ) : Event

    class EventPing(val user: User) : Event
    class EventPong(val toCaller: User) : Event
    class EventAccept(val user: User?) : Event
    /**
     * The user is nullable even though fireChannelPreparedEvent takes a non-null User, so only
     * events built directly and passed to fire can carry null.
     */
    class EventChannelPrepared(val user: User?) : Event
}
