/*
 * Builds stop-event log text with the stopping user's id, the active user ids and the call
 * direction.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStoppedUserLog(
    private val stop: CalroVelStateMachine.EventStop,
    private val session: CalroVelStateMachineImpl.SessionStarted,
    private val isOutgoing: Boolean,
) : () -> String {

    /**
     * Requires a non-null stop.user: the !! operator throws NullPointerException when it is null.
     */
    override fun invoke(): String {
        return "SS EventStop userId=${stop.user!!.id}" +
                " activeUsers=${session.activeUsers.map { it.id }}" +
                " outgoing=$isOutgoing"
    }
}
