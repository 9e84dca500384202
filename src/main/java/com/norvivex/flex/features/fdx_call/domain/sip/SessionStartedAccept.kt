/*
 * Logs an accept event in a started session and may report the accepting user to the SIP listener.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedAccept(
    private val machine: CalroVelStateMachineImpl,
    private val isOutgoing: Boolean,
    private val direct: Boolean,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : (CalroVelStateMachine.EventAccept) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventAccept) {
        machine.logMessage(SessionStartedAcceptLog(it, session))
        // Reported only for outgoing, non-direct sessions with a non-null user; otherwise the
        // event is just logged.
        if (isOutgoing && !direct) {
            val user = it.user
            if (user != null) {
                machine.sipListener.onAccepted(user)
            }
        }
    }
}
