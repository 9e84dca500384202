/*
 * Runs on each interval tick: logs a warning, refreshes active users from session.users through
 * the handler, and disconnects SIP whenever a call connection is reported.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.log.AppLogger

internal class SessionStartedTick(
    private val machine: CalroVelStateMachineImpl,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : (Long) -> Unit {

    override fun invoke(it: Long) {
        AppLogger.warning(SessionStartedTickLog)
        machine.handler.updateActiveUsers(session.users)
        if (machine.callConnectionRepository.isConnected()) {
            machine.sipManager.disconnect()
        }
    }
}
