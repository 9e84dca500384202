/*
 * Builds the log line for a session timeout that closes the call, listing the names of all session
 * users.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import unnamed.LogBuilder

internal class SessionStartedTimeoutCanceledLog(
    private val started: CalroVelStateMachineImpl.SessionStarted
) : Function0<String> {

    override fun invoke(): String {
        return LogBuilder.begin("SS EventPing canceled by timeout users=")
            .append(started.users.map { user -> user.name })
            .toString()
    }
}
