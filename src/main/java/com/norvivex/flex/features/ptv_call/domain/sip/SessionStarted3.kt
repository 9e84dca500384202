/*
 * Handles a stop event. If the event names another user, an outgoing call stops ringing only for
 * that user, passing the busy and reject flags, and an incoming call ignores the event. A null
 * user or the current user stops the session and cancels every user.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User

class SessionStarted3(
    val impl: PtvCallStateMachineImpl,
    val users: List<User>,
    val isOutgoing: Boolean,
    val started: PtvCallStateMachineImpl.SessionStarted
) : (PtvCallStateMachine.EventStop) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventStop) {
        impl.log(SessionStarted3_1(it, users))
        impl.log(SessionStarted3_2(it))
        if (it.user != null && it.user != impl.currentUser) {
            if (isOutgoing) {
                started.apply {
                    receiverCancelRinging(it.user!!, it.busy, it.reject)
                }
            }
        } else {
            impl.log(SessionStarted3_3(it, impl))
            impl.sipManager.stopSession()
            impl.handler.cancelCallUsers(users)
        }
    }
}
