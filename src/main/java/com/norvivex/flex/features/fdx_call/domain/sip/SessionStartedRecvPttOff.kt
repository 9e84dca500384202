/*
 * Forwards a received PttOff event's user straight to the SIP listener, without logging or
 * touching session state.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedRecvPttOff(
    private val machine: CalroVelStateMachineImpl,
) : (CalroVelStateMachine.EventRecvPttOff) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventRecvPttOff) {
        machine.sipListener.onPttOff(it.user)
    }
}
