/*
 * Ignores ping events in a started session; invoking it does nothing.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

internal object SessionStartedPingNoop : Function1<CalroVelStateMachine.EventPing, Unit> {
    override fun invoke(it: CalroVelStateMachine.EventPing) {
    }
}
