/*
 * Reacts to a GSM call during a started session: SIP is disconnected first, then an outgoing call
 * is cancelled and recorded as missed for all session users, or an incoming call is ended and
 * reported to the listener.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedGsmCall(
    private val machine: CalroVelStateMachineImpl,
    private val isOutgoing: Boolean,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : (CalroVelStateMachine.EventGsmCall) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventGsmCall) {
        machine.logMessage(SessionStartedGsmCallLog)
        machine.sipManager.disconnect()
        if (isOutgoing) {
            machine.handler.cancelCallUsers(session.users)
            machine.registerMissedCall(machine.listener, session.users)
            machine.handler.notifyReceivers(session.users)
        } else {
            machine.logMessage(SessionStartedGsmCallUserLog(session))
            // Assumes session.users is non-empty; first() throws on an empty list.
            machine.handler.endCall(session.users.first(), true)
            machine.listener.onIncomingGsmCall()
        }
    }
}
