/*
 * Entry action for a started session: logs, starts the listener's outgoing or incoming call for
 * the current user's SIP id, then begins a periodic tick.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

internal class SessionStartedStartCallAction(
    private val machine: CalroVelStateMachineImpl,
    private val isOutgoing: Boolean,
    private val session: CalroVelStateMachineImpl.SessionStarted,
) : () -> Unit {

    override fun invoke() {
        machine.logMessage(SessionStartedStartLog(session, isOutgoing))
        if (isOutgoing) {
            machine.sipListener.startOutgoingCall(machine.currentUser.sipId.toString())
        } else {
            machine.sipListener.startIncomingCall(machine.currentUser.sipId.toString())
        }
        // Emits every 2 seconds on the io scheduler, the first time after 2 seconds; the
        // subscription is stored on the session through setDisposer.
        val disposer = Observable
            .interval(2, TimeUnit.SECONDS, machine.schedulerProvider.io())
            .subscribe(SessionStartedTick(machine, session), SessionStartedTickError)
        session.setDisposer(disposer)
    }
}
