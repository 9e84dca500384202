/*
 * State predicate that is true for any State other than a CallEventState.
 */
package videocall

import app.calls.VideoCallState.CallEventState
import statemachine.State

object NotCallEventFilter : (State) -> Boolean {
    override fun invoke(state: State): Boolean {
        return state !is CallEventState
    }
}
