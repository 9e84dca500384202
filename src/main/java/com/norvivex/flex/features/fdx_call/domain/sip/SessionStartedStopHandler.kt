/*
 * Handles a stop event in a started session, branching on which user the event names. If it names
 * another participant, that receiver's ringing is cancelled, and only on outgoing calls. Otherwise
 * SIP stops; an outgoing call then refreshes the user list and records missed calls, and an
 * incoming call shows its first user.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal class SessionStartedStopHandler(
    private val impl: CalroVelStateMachineImpl,
    private val isOutgoing: Boolean,
    private val started: CalroVelStateMachineImpl.SessionStarted
) : Function1<CalroVelStateMachine.EventStop, Unit> {

    override fun invoke(it: CalroVelStateMachine.EventStop) {
        with(impl) {
            log(SessionStartedStopLog(it, started))
            // A null user or the current user goes to the else branch, which stops the whole SIP
            // session.
            if (it.user != null && it.user != currentUser) {
                log(SessionStartedStopUserLog(it, started, isOutgoing))
                if (isOutgoing) {
                    started.receiverCancelRinging(user = it.user!!,
                        busy = it.busy,
                        reject = it.reject)
                }
            } else {
                log(SessionStartedStopIdleLog(it, impl))
                sipManager.stop()
                if (isOutgoing) {
                    handler.updateUsers(started.users)
                    // Register only missed call
                    // (there is some users that never was in active)
                    val missedUsers = started.users.toMutableSet()
                    // Example: users {A, B, C} with active users [A] leaves {B, C} as missed; the
                    // set also drops duplicate users.
                    missedUsers.removeAll(started.activeUsers)
                    log(SessionStartedStopMissedLog(missedUsers))
                    registerMissedCall(sipListener, missedUsers.toList())
                } else if (it.user != null) {
                    val showUser = started.users.firstOrNull()
                    if (showUser != null) {
                        handler.showUser(showUser)
                    }
                }
            }
        }
    }
}
