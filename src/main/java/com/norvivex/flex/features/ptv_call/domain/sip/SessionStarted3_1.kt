/*
 * Builds the log message for a stop event, with the event's user id (null when the event has no
 * user) and the ids of all call users.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User
import unnamed.LogBuilder

class SessionStarted3_1(
    val stop: PtvCallStateMachine.EventStop,
    val users: List<User>
) : () -> String {
    override fun invoke(): String {
        return LogBuilder
            .start("SS EventStop userId=")
            .append(stop.user?.id)
            .append(" users=")
            .append(users.map { it.id })
            .toString()
    }
}
