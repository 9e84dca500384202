/*
 * Wraps a statemachine.CallStateMachine. It writes verbose traces before firing events, setting
 * states and stopping. Otherwise it passes state queries, hold and the state stream straight to
 * the machine. The machine is the constructor argument, or comes from the app hub when that
 * argument is null.
 */
package app.call6

import app.log.AppLogger
import app.connection2.AppProvider
import io.reactivex.Observable
import states.Event
import statemachine.State

/**
 * Обертка state machine, содержащая логику звонка(статусы)
 *
 */
class CallStateMachine(callStateMachine: statemachine.CallStateMachine? = null) {
    /**
     * Falls back to the hub only when no machine is passed in, and the !! throws if the hub is
     * unset.
     */
    private val stateMachine: statemachine.CallStateMachine =
            callStateMachine ?: AppProvider.hub!!.get(statemachine.CallStateMachine::class.java)

    fun stop() {
        AppLogger.verbose(StateMachineStopLog)
        stateMachine.stop()
    }

    fun fireEvent(event: Event) {
        // Logs the event, the state before firing and the calling thread's name, which helps trace
        // events fired from different threads.
        AppLogger.verbose { "SM fire event ${event.javaClass.simpleName} state=${stateMachine.currentState().javaClass.simpleName} thread=${Thread.currentThread().name}" }
        stateMachine.fire(event)
    }

    fun setState(state: State) {
        AppLogger.verbose { "SM set state ${state.javaClass.simpleName}" }
        stateMachine.setState(state)
    }

    /**
     * Read from the wrapped machine on every access and never cached here.
     */
    val currentState: State
        get() = stateMachine.currentState()

    val currentStateObservable: Observable<State>
        get() = stateMachine.currentStateObservable

    /** No call (the machine is in its idle state). */
    fun isIdle(): Boolean = stateMachine.isIdle()

    fun isOnHold(): Boolean = stateMachine.isOnHold()

    fun hold() = stateMachine.hold()

    private object StateMachineStopLog : () -> String {
        override fun invoke() = "SM stop"
    }
}
