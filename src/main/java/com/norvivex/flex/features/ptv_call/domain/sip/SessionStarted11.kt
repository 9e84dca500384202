package com.norvivex.flex.features.ptv_call.domain.sip

/**
 * Logs a received mic change and passes the event's user and isOn flag straight to the SIP
 * listener.
 */
class SessionStarted11(val impl: PtvCallStateMachineImpl) : (PtvCallStateMachine.EventRecvMic) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventRecvMic) {
        impl.log { "SS RecvMic" }

        impl.sipListener.onMicChanged(it.user, it.isOn)
    }
}
