/*
 * Logs a received PttOff event and forwards the event's user to the SIP listener's onPttOff
 * callback.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

class SessionStarted7(val impl: PtvCallStateMachineImpl) : (PtvCallStateMachine.EventRecvPttOff) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventRecvPttOff) {
        impl.log { "SS RecvPttOff" }
        impl.sipListener.onPttOff(it.user)
    }
}
