/*
 * Builds the log message saying whether the stop event's user equals the current user; a null user
 * gives false.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import unnamed.LogBuilder

class SessionStarted3_3(
    val stop: PtvCallStateMachine.EventStop,
    val impl: PtvCallStateMachineImpl
) : () -> String {
    override fun invoke(): String {
        return LogBuilder
            .start("SS EventStop isCurrent=")
            .append(stop.user == impl.currentUser)
            .toString()
    }
}
