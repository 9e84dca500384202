/*
 * When invoked, this logs the session start and tells the SIP listener whether the call is
 * outgoing or incoming, passing the current user's sipId as a string. It then starts a timer that
 * ticks every two seconds and asks impl.timeoutTo(2) on each tick. When that returns true, the
 * session is stopped and the users' calls are cancelled, unless the current user prevents
 * auto-closing calls. Timer errors go to SessionStarted1_3.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class SessionStarted1(
    val impl: PtvCallStateMachineImpl,
    val isOutgoing: Boolean,
    val started: PtvCallStateMachineImpl.SessionStarted,
    val users: List<User>
) : () -> Unit {
    override fun invoke() {
        impl.log { "SS started successfully users=$users isOutgoing=$isOutgoing" }

        impl.apply {
            if (isOutgoing) {
                sipListener.onOutgoingCall(currentUser.sipId.toString())
            } else {
                sipListener.onIncomingCall(currentUser.sipId.toString())
            }
        }

        started.apply {
            // The Disposable from subscribe is kept only by handing it to the started state's
            // setDisposer, so that state is the one thing able to stop the interval.
            setDisposer(
                Observable
                    .interval(2, TimeUnit.SECONDS)
                    .subscribe({
                        impl.timeoutTo(2).apply {
                            impl.log { "SS timeout2 started=${this@apply}" }
                            // A false result skips only this tick; the interval keeps running and
                            // checks again two seconds later.
                            if (!this@apply) return@subscribe
                            if (impl.callUserRepository.isCurrentUserPreventAutoCloseCalls) {
                                impl.log { "SS EventPing timeout users=$users ignored isCurrentUserPreventAutoCloseCalls=${impl.callUserRepository.isCurrentUserPreventAutoCloseCalls}" }
                            } else {
                                impl.log { "SS EventPing canceled by timeout users=$users" }
                                impl.sipManager.stopSession()
                                impl.handler.cancelCallUsers(users)
                            }
                        }
                    }, SessionStarted1_3))
        }
    }
}
