/*
 * Tests a call state and returns true for every state except instances of
 * PtvCallStateMachineImpl.SessionStarted.
 */
package ptv.call.session

import statemachine.State
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl

object IsNotSessionStarted : (State) -> Boolean {
    override fun invoke(state: State): Boolean {
        return state !is PtvCallStateMachineImpl.SessionStarted
    }
}
