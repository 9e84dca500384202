/*
 * On a push-to-talk-on event, removes the current user from the session's active users, logs the
 * remaining users and passes them to the handler.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedPttOnHandler(
    private val started: CalroVelStateMachineImpl.SessionStarted,
    private val impl: CalroVelStateMachineImpl
) : Function1<CalroVelStateMachine.EventSendPttOn, Unit> {

    override fun invoke(it: CalroVelStateMachine.EventSendPttOn) {
        with(impl) {
            val otherUsers = started.activeUsers
            // Only the first element equal to currentUser is removed; nothing changes if it is
            // absent.
            otherUsers.remove(currentUser)
            log(SessionStartedPttOnLog(otherUsers))
            handler.updateActive(otherUsers)
        }
    }
}
