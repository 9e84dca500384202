/*
 * Builds a timer log line naming the state class and the time, plus the machine's current state
 * class and identity hash, all read only when invoked.
 */
package statemachine

import unnamed.LogBuilder

class StateTimerLogger(private val state: State, private val time: Long, private val machine: AbstractStateMachine) : () -> String {
    override fun invoke()  =
        LogBuilder.start("state+timer <- state=")
            .append(state::class.java.simpleName)
            .append(", time=")
            .append(time)
            .append(", currentState=")
            .append(machine.currentState()::class.java.simpleName)
            .append(" set ")
            .append(System.identityHashCode(machine))
            .toString()
}
