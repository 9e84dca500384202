package callstate

import events.ServiceHandle
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The state of the user's call as the call features publish it (the video call's states are VideoCallStates). */
interface CallState {
    /** No call. */
    object Idle : CallState
}

/** Where the current call state can be followed (RxJava 3, as the video call plugin subscribes). */
interface CallStateManager : ServiceHandle {
    val currentStateObservable: Observable<CallState>
}

/** The app's call state: the last published state, Idle until a call publishes another. */
class CallStates : CallStateManager {
    private val states = BehaviorSubject.createDefault<CallState>(CallState.Idle)

    override val currentStateObservable: Observable<CallState> get() = states

    fun publish(state: CallState) = states.onNext(state)

    /** A call's end on the call state machine, as DorreTixFeature stops the call tone on it. */
    class Ended : statemachine.State()
}
