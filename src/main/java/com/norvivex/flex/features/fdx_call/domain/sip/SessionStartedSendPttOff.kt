/*
 * When the current user sends PttOff, the other active users are logged and passed to the
 * handler's acceptUsers.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedSendPttOff(
    private val session: CalroVelStateMachineImpl.SessionStarted,
    private val machine: CalroVelStateMachineImpl,
) : (CalroVelStateMachine.EventSendPttOff) -> Unit {

    override fun invoke(it: CalroVelStateMachine.EventSendPttOff) {
        // apply returns the same collection, so the current user is removed from
        // session.activeUsers itself, not from a copy.
        val otherUsers = session.activeUsers
            .apply { remove(machine.currentUser) }
        machine.logMessage(SessionStartedSendPttOffLog(otherUsers))
        machine.handler.acceptUsers(otherUsers)
    }
}
