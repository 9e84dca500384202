/*
 * Passes a received PttOn event's user to the SIP listener's onPttOn, with nothing logged and no
 * state change.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedRecvPttOn(
    private val machine: CalroVelStateMachineImpl,
) : (CalroVelStateMachine.EventRecvPttOn) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventRecvPttOn) {
        machine.sipListener.onPttOn(it.user)
    }
}
