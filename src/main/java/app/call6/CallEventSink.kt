/*
 * Declares the event surface for a call. It covers outgoing, incoming, emergency and GSM calls,
 * accepting, ringing and stopping. It also covers microphone, camera and PTT changes, both sent
 * locally and received from a given sender, and ping and pong between users. Implementations also
 * expose two collaborators, listener and handler, and a stream of state-machine State values.
 */
package app.call6

import app.model.User2
import io.reactivex.Observable
import statemachine.State

interface CallEventSink {

    fun fireOutgoingCall(users: List<User2>, startCallMode: Boolean)

    fun fireIncomingCall(user: User2, receivePttRight: Boolean)

    fun fireEmergencyCall()

    fun fireGsmCall()

    fun fireUpdateActiveUsersEvent(receivers: List<User2>)

    fun stop()

    /**
     * Unlike the other per-user events, the sender here may be null.
     */
    fun fireAcceptEvent(sender: User2?)

    fun fireIncomingAcceptEvent(buddyId: User2, mustActivateModem: Boolean)

    fun fireRinging(sender: User2)

    fun fireStopEvent(sender: User2, disconnected: Boolean, cancelled: Boolean)

    fun fireStopRingingEvent(sender: User2)

    fun fireSendMic(mode: Boolean)

    fun fireSendCamera(mode: Boolean)

    fun fireSendPttOnEvent()

    fun fireSendPttOffEvent()

    fun fireReceiveMicOnEvent(sender: User2)

    fun fireReceiveMicOffEvent(sender: User2)

    fun fireReceivePttOnEvent(sender: User2)

    fun fireReceivePttOffEvent(sender: User2)

    fun fireReceiveCameraOnEvent(sender: User2)

    fun fireReceiveCameraOffEvent(sender: User2)

    fun fireChannelPreparedEvent(receiver: User2)

    fun firePing(sender: User2)

    fun firePong(sender: User2)

    val listener: CallManager2
    val handler: CallManager3

    /**
     * A stream of statemachine State values, exposed alongside the event methods.
     */
    val currentStateObservable: Observable<State>
}
