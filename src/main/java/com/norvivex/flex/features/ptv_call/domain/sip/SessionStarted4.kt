package com.norvivex.flex.features.ptv_call.domain.sip

/**
 * No-op handler for EventPing while the session is started.
 */
object SessionStarted4 : (PtvCallStateMachine.EventPing) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventPing) {
        // Pings need no handling in this state
    }
}
