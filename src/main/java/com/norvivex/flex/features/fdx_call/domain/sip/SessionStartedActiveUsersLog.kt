/*
 * Builds the log line for an active-users update: a fixed prefix, then the event's user names in
 * event order.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import unnamed.LogBuilder

internal class SessionStartedActiveUsersLog(
    private val event: CalroVelStateMachine.EventUpdateActiveUsers
) : Function0<String> {

    override fun invoke(): String {
        return LogBuilder.begin("SS EventUpdateActiveUsers users=")
            .append(event.users.map { user -> user.name })
            .toString()
    }
}
