/*
 * On timeout, this stops the SIP session and cancels the users' calls. If the current user
 * prevents auto-closing calls, it only logs that the timeout was ignored.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User

class SessionStarted5(
    val impl: PtvCallStateMachineImpl,
    val users: List<User>
) : () -> Unit {
    override fun invoke() {
        if (impl.callUserRepository.isCurrentUserPreventAutoCloseCalls.not()) {
            impl.log(SessionStarted5_1(users))
            impl.sipManager.stopSession()
            impl.handler.cancelCallUsers(users)
        } else {
            impl.log(SessionStarted5_2(users, impl))
        }
    }
}
