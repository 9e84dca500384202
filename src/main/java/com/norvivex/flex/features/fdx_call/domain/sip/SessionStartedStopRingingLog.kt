/*
 * Builds the stop-ringing log text from the event user's id, which is read without a null check.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedStopRingingLog(
    private val ringing: CalroVelStateMachine.EventStopRinging,
) : () -> String {

    override fun invoke(): String {
        return "SS EventStopRinging" +
                " userId=" + ringing.user.id
    }
}
