/*
 * Builds the log line for a push-to-talk-on event, listing the names of the other users passed in.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.model.User2
import unnamed.LogBuilder

internal class SessionStartedPttOnLog(
    private val otherUsers: List<User2>
) : Function0<String> {

    override fun invoke(): String {
        return LogBuilder.begin("SS SendPttOn users=")
            .append(otherUsers.map { user -> user.name })
            .toString()
    }
}
