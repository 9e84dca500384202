/*
 * Builds the text "SM " plus the connection's state, which is read when invoked, not when
 * constructed.
 */
package app.connection2

import connection2.ConnectionInfo
import unnamed.LogBuilder

internal class StateMachineMessage(private val machine: ConnectionInfo) : () -> String {
    override fun invoke(): String = LogBuilder.of("SM ").append(machine.getState()).toString()
}
