package app.call6

import app.model.Channel2
import app.model.User2
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionInfo
import io.reactivex.Observable
import statemachine.State

/**
 * What a call kind's controller (FDX, PTV) offers its manager, feature and use cases: the server's
 * channel, user, notification and PTT events go in; the call's state, users and listener events
 * come out.
 */
interface CallBaseController {
    /** The call's events (started, accepted, rejected, users and their states). */
    val listener: CallManager2

    /** True while an emergency call runs; other calls are then refused. */
    var started: Boolean

    fun observeState(): Observable<State>

    fun getUsers(): Observable<List<User2>>

    /**
     * Starts a call to these users. Fails with IllegalArgumentException without users,
     * IllegalStateException without the server and UnsupportedOperationException while an emergency
     * or individual call runs.
     */
    fun prepareOutgoingCall(users: List<User2>, allowPhoneCall: Boolean): io.reactivex.Completable

    /** The local user's hang-up (close and handleBack are the same from the call screens). */
    fun finish()
    fun close()
    fun handleBack()

    /** Clears the call's data once it has ended. */
    fun release()

    /** The local user starts a call without the floor. */
    fun reset()

    /** Restarts the call's session after an interruption (a phone call). */
    fun retry()

    /** Ends a call whose peers are gone. */
    fun cancelAbsentCall()

    fun setMicEnabled(enabled: Boolean)
    fun setCameraEnabled(enabled: Boolean)
    fun setVideoEnabled(enabled: Boolean)

    /** The machine's events, for the dialogs that accept a call. */
    val stateListener: CallEventSink

    /** Ends the running call as the local user's hang-up. */
    fun releaseCall()

    /** Ends the running call because this user is gone (logout). */
    fun cancelCall()

    /** Resets the running call without telling the other side. */
    fun cancelCallWithFlags()

    /** True when the channel belongs to the running call and was handled. */
    fun canHandleDynamicCall(channel: Channel2): Boolean

    fun onDynamicCall(channel: Channel2)

    /** A user's state changed on the server (channel, presence). */
    fun handleEvent(user: User2)

    fun applyEvent(notification: NorvivexProto.Notification)

    fun receivePttOn(user: User2)

    fun receivePttOff(user: User2)

    fun setConnectionState(state: ConnectionInfo.ConnectionState?)

    fun onSessionStopped()

    fun dispose()
}
