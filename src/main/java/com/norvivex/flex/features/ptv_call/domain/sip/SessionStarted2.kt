/*
 * After a GSM interruption, this repeats the outgoing or incoming notification that
 * SessionStarted1 sends on start, again passing the current user's sipId as a string.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

class SessionStarted2(
    val impl: PtvCallStateMachineImpl,
    val isOutgoing: Boolean
) : (PtvCallStateMachine.EventRestoreCall) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventRestoreCall) {
        impl.log { "SS EventRestoreCall by GSM" }

        impl.apply {
            if (isOutgoing) {
                sipListener.onOutgoingCall(currentUser.sipId.toString())
            } else {
                sipListener.onIncomingCall(currentUser.sipId.toString())
            }
        }
    }
}
