package statemachine

import app.reactive.Observable

interface StateMachine {

    /**
     * Stream of state transitions; implementations decide whether new subscribers get the current
     * state.
     */
    val currentStateObservable: Observable<State>
    /**
     * Fires given event to the current state.
     */
    fun fire(event: Event)
    /**
     * Transitions state machine to given state
     */
    fun setState(state: State)
    /**
     * Returns current state of state machine
     */
    fun currentState(): State
}
