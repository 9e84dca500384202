/*
 * Builds the SendPttOff log text from the ids of the users passed in, in list order.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.model.User2

internal class SessionStartedSendPttOffLog(
    private val otherUsers: List<User2>,
) : () -> String {

    override fun invoke(): String {
        return "SS SendPttOff users=" + otherUsers.map { it.id }
    }
}
