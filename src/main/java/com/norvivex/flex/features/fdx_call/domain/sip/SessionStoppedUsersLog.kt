/*
 * Builds stop-event log text from the user id, shown as null when absent, plus all session user
 * ids and active user ids.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStoppedUsersLog(
    private val stop: CalroVelStateMachine.EventStop,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : () -> String {

    override fun invoke(): String {
        return "SS EventStop userId=" + stop.user?.id +
                " users=" + session.users.map { it.id } +
                " activeUsers=" + session.activeUsers.map { it.id }
    }
}
