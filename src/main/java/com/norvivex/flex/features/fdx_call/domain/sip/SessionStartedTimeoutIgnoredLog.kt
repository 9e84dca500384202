/*
 * Builds the log line for an ignored session timeout: the session users' names, then the flag that
 * prevents auto-close.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import unnamed.LogBuilder

internal class SessionStartedTimeoutIgnoredLog(
    private val started: CalroVelStateMachineImpl.SessionStarted,
    private val impl: CalroVelStateMachineImpl
) : Function0<String> {

    override fun invoke(): String {
        return LogBuilder.begin("SS EventPing timeout users=")
            .append(started.users.map { user -> user.name })
            .append(" ignored isCurrentUserPreventAutoCloseCalls=")
            .append(impl.callUserRepository.isCurrentUserPreventAutoCloseCalls())
            .toString()
    }
}
