/*
 * Predicate that is true for every session state except
 * CalroVelStateMachineImpl.SessionOutgoingCall.
 */
package app.call

import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import statemachine.State

object IsNotOutgoingCallState : Function1<State, Boolean> {

    override fun invoke(p1: State): Boolean {
        return p1 !is CalroVelStateMachineImpl.SessionOutgoingCall
    }
}
