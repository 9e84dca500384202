/*
 * Builds the timer-subscription log line with the emitted value, which may be null, the state
 * class, the time, and the machine's current state class and identity hash, read only when
 * invoked.
 */
package statemachine

import unnamed.LogBuilder

class StateTimerSubscribeLogger(private val value: Long?,
                                private val state: State,
                                private val time: Long,
                                private val machine: AbstractStateMachine) : () -> String {
    override fun invoke()  =
        LogBuilder.start("state+timer subscribe <- it=")
            .append(value)
            .append(" state=")
            .append(state::class.java.simpleName)
            .append(", time=")
            .append(time)
            .append(", currentState=")
            .append(machine.currentState()::class.java.simpleName)
            .append(" set ")
            .append(System.identityHashCode(machine))
            .toString()
}
