/*
 * Builds stop-event log text saying whether the stopping user equals the machine's current user; a
 * null user gives false.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStoppedCurrentLog(
    private val stop: CalroVelStateMachine.EventStop,
    private val machine: CalroVelStateMachineImpl,
) : () -> String {

    override fun invoke(): String {
        val isCurrent = stop.user == machine.currentUser
        return "SS EventStop isCurrent=$isCurrent"
    }
}
