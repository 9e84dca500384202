/*
 * Builds the log message for an ignored timeout, with the users' ids and the value of
 * isCurrentUserPreventAutoCloseCalls read at the moment the message is built.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User
import unnamed.LogBuilder

class SessionStarted5_2(
    val users: List<User>,
    val impl: PtvCallStateMachineImpl
) : () -> String {
    override fun invoke(): String {
        return LogBuilder
            .start("SS EventPing timeout users=")
            .append(users.map { it.id })
            .append(" ignored isCurrentUserPreventAutoCloseCalls=")
            .append(impl.callUserRepository.isCurrentUserPreventAutoCloseCalls)
            .toString()
    }
}
