/*
 * Handles a restore event by logging it and restarting the listener's outgoing or incoming call
 * for the current user's SIP id as a string; unlike the start action, it schedules no periodic
 * tick.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedRestore(
    private val machine: CalroVelStateMachineImpl,
    private val isOutgoing: Boolean,
) : (CalroVelStateMachine.EventRestoreCall) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventRestoreCall) {
        machine.logMessage(SessionStartedRestoreLog)
        if (isOutgoing) {
            machine.sipListener.startOutgoingCall(machine.currentUser.sipId.toString())
        } else {
            machine.sipListener.startIncomingCall(machine.currentUser.sipId.toString())
        }
    }
}
