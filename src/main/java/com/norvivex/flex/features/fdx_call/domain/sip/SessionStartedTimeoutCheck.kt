/*
 * Runs when a started session times out. Unless the current user prevents auto-close, it stops SIP
 * and refreshes the user list; otherwise it only logs that the timeout was ignored.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedTimeoutCheck(
    private val impl: CalroVelStateMachineImpl,
    private val started: CalroVelStateMachineImpl.SessionStarted,
    private val isOutgoing: Boolean
) : Function0<Unit> {

    override fun invoke() {
        with(impl) {
            if (!callUserRepository.isCurrentUserPreventAutoCloseCalls()) {
                log(SessionStartedTimeoutCanceledLog(started))

                sipManager.stop()
                handler.updateUsers(started.users)

                // Only an incoming call with exactly one user is reported to the listener as that
                // user's incoming call.
                if (!isOutgoing && started.users.size == 1) {
                    sipListener.onIncomingCall(started.users[0])
                }
            } else {
                log(SessionStartedTimeoutIgnoredLog(started, impl))
            }
        }
    }
}
