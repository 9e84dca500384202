package com.norvivex.flex.features.ptv_call.domain.sip

import app.call6.CallEventSink
import model.User
import statemachine.Event

/**
 * The push-to-video call's machine: each fire method sends the matching typed event, and the
 * machine's current state handles it.
 */
interface PtvCallStateMachine : CallEventSink {

    fun fire(event: Event)

    override fun fireOutgoingCall(users: List<User>, startCallMode: Boolean) = fire(EventOutgoingCall(users, startCallMode))

    override fun fireIncomingCall(user: User, receivePttRight: Boolean) = fire(EventIncomingCall(user, receivePttRight))

    override fun fireEmergencyCall() = fire(EventEmergencyCall())

    override fun fireGsmCall() = fire(EventGsmCall())

    override fun fireUpdateActiveUsersEvent(receivers: List<User>) = fire(EventUpdateActiveUsers(receivers))

    override fun fireAcceptEvent(sender: User?) = fire(EventAccept(sender))

    override fun fireIncomingAcceptEvent(buddyId: User, mustActivateModem: Boolean) = fire(EventAccept(buddyId))

    override fun fireRinging(sender: User) = fire(EventRinging(sender))

    override fun fireStopEvent(sender: User, disconnected: Boolean, cancelled: Boolean) = fire(EventStop(sender, disconnected, cancelled))

    override fun fireStopRingingEvent(sender: User) = fire(EventStopRinging(sender))

    override fun fireSendMic(mode: Boolean) = fire(EventSendMic(mode))

    override fun fireSendCamera(mode: Boolean) = fire(EventSendCamera(mode))

    override fun fireSendPttOnEvent() = fire(EventSendPttOn())

    override fun fireSendPttOffEvent() = fire(EventSendPttOff())

    override fun fireReceiveMicOnEvent(sender: User) = fire(EventRecvMic(sender, true))

    override fun fireReceiveMicOffEvent(sender: User) = fire(EventRecvMic(sender, false))

    override fun fireReceivePttOnEvent(sender: User) = fire(EventRecvPttOn(sender))

    override fun fireReceivePttOffEvent(sender: User) = fire(EventRecvPttOff(sender))

    override fun fireReceiveCameraOnEvent(sender: User) = fire(EventRecvCamera(sender, true))

    override fun fireReceiveCameraOffEvent(sender: User) = fire(EventRecvCamera(sender, false))

    override fun fireChannelPreparedEvent(receiver: User) = fire(EventChannelPrepared(receiver))

    override fun firePing(sender: User) = fire(EventPing(sender))

    override fun firePong(sender: User) = fire(EventPong(sender))

    class EventOutgoingCall(val users: List<User>, val direct: Boolean = false) : Event

    class EventIncomingCall(val user: User, val direct: Boolean = false) : Event

    class EventEmergencyCall : Event

    class EventGsmCall : Event

    class EventRestoreCall : Event

    class EventUpdateActiveUsers(val users: List<User>) : Event

    class EventAccept(val user: User?) : Event

    class EventRinging(val user: User) : Event

    class EventStopRinging(val user: User) : Event

    /** A null user, or the current user, ends the whole call; another user ends only their part. */
    class EventStop(val user: User?, val busy: Boolean = false, val reject: Boolean = false) : Event

    class EventSendMic(val isOn: Boolean) : Event

    class EventSendCamera(val isOn: Boolean) : Event

    class EventSendPttOn : Event

    class EventSendPttOff : Event

    class EventRecvMic(val user: User, val isOn: Boolean) : Event

    class EventRecvCamera(val user: User, val isOn: Boolean) : Event

    class EventRecvPttOn(val user: User) : Event

    class EventRecvPttOff(val user: User) : Event

    class EventChannelPrepared(val user: User?) : Event

    class EventPing(val user: User) : Event

    class EventPong(val toCaller: User) : Event
}
