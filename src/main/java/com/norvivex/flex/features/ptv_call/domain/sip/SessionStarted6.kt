/*
 * Logs a received PttOn event and forwards the event's user to the SIP listener's onPttOn
 * callback.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

class SessionStarted6(val impl: PtvCallStateMachineImpl) : (PtvCallStateMachine.EventRecvPttOn) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventRecvPttOn) {
        impl.log { "SS RecvPttOn" }
        impl.sipListener.onPttOn(it.user)
    }
}
