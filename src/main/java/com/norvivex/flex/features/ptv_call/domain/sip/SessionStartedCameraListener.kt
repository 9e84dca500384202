/*
 * Reacts to a received camera event by logging it at debug level, then passing its user and on/off
 * flag to the SIP listener.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachine.EventRecvCamera

internal class SessionStartedCameraListener(
    private val impl: PtvCallStateMachineImpl
) : (EventRecvCamera) -> Unit {
    override fun invoke(it: EventRecvCamera) {
        impl.logDebug(RecvCameraLogMessage)
        impl.sipListener.onRecvCamera(it.user, it.isOn)
    }
}
