/*
 * Logs a stop-ringing event for one user; only outgoing sessions act on it.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedStopRinging(
    private val machine: CalroVelStateMachineImpl,
    private val isOutgoing: Boolean,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : (CalroVelStateMachine.EventStopRinging) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventStopRinging) {
        machine.logMessage(SessionStartedStopRingingLog(it))
        // The user is reported stopped, recorded as missed, then removed from activeUsers, so a
        // later SendPttOff no longer includes them.
        if (isOutgoing) {
            machine.sipListener.onStopped(it.user)
            machine.registerMissedCall(machine.sipListener, it.user)
            session.activeUsers.remove(it.user)
        }
    }
}
