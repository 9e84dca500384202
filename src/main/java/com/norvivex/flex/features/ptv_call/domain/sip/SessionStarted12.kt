/*
 * Handles an interrupting GSM call. An outgoing call is cancelled, recorded as missed and its
 * receivers are notified. An incoming call is marked received for the first user. The SIP session
 * is stopped in both cases.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User

class SessionStarted12(
    val impl: PtvCallStateMachineImpl,
    val isOutgoing: Boolean,
    val users: List<User>
) : (PtvCallStateMachine.EventGsmCall) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventGsmCall) {
        impl.log { "SS EventStop by GSM" }
        if (isOutgoing) {
            impl.handler.cancelCallUsers(users)
            impl.registerMissedCall(impl.listener, users)
            impl.handler.notifyReceivers(users)
        } else {
            // users.first() throws NoSuchElementException if the user list is empty.
            impl.handler.receiveCall(users.first(), true)
            impl.listener.onCallReceived()
        }
        impl.sipManager.stopSession()
    }
}
