/*
 * Builds the accept-event log text from the user's id, printed as null when there is no user, and
 * the active users' ids.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedAcceptLog(
    private val accept: CalroVelStateMachine.EventAccept,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : () -> String {

    override fun invoke(): String {
        return "SS EventAccept" +
                " userId=" + accept.user?.id +
                " activeUsers=" + session.activeUsers.map { it.id }
    }
}
