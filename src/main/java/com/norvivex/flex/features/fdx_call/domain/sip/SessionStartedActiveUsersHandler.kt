/*
 * Handles an active-users update in a started session: it logs the event, then replaces the
 * session's active users with a new mutable list of the event's users.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedActiveUsersHandler(
    private val impl: CalroVelStateMachineImpl,
    private val started: CalroVelStateMachineImpl.SessionStarted
) : Function1<CalroVelStateMachine.EventUpdateActiveUsers, Unit> {

    override fun invoke(it: CalroVelStateMachine.EventUpdateActiveUsers) {
        with(impl) {
            log(SessionStartedActiveUsersLog(it))
            started.activeUsers = it.users.toMutableList()
        }
    }
}
