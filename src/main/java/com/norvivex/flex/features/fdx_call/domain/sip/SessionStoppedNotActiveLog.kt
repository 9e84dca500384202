/*
 * Builds stop-event log text from the ids of the given not-active users, in set iteration order.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.model.User2

internal class SessionStoppedNotActiveLog(
    private val notActiveUsers: Set<User2>,
) : () -> String {

    override fun invoke(): String {
        return "SS EventStop notActiveUsers=" + notActiveUsers.map { it.id }
    }
}
