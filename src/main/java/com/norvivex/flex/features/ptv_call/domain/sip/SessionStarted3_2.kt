/*
 * Builds the log message that reports a stop event's busy and reject flags, in that order.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import unnamed.LogBuilder

class SessionStarted3_2(
    val stop: PtvCallStateMachine.EventStop
) : () -> String {
    override fun invoke(): String {
        return LogBuilder
            .start("SS EventStop busy=")
            .append(stop.busy)
            .append(" reject=")
            .append(stop.reject)
            .toString()
    }
}
