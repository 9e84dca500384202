/*
 * Builds the GSM-call log text from the first session user's id; first() throws if users is empty.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedGsmCallUserLog(
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : () -> String {

    override fun invoke(): String {
        return "SS EventGsmCall UMN" +
                " userId=" + session.users.first().id
    }
}
