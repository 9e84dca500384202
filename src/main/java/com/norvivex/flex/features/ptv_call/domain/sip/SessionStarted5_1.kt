/*
 * Builds the log message for a timeout that cancels the call, listing the ids of the affected
 * users.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User
import unnamed.LogBuilder

class SessionStarted5_1(
    val users: List<User>
) : () -> String {
    override fun invoke(): String {
        return LogBuilder
            .start("SS EventPing canceled by timeout users=")
            .append(users.map { it.id })
            .toString()
    }
}
