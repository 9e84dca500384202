/*
 * Runs one of two fixed actions on its owner when invoked as an Action, chosen by the kind given
 * at construction.
 */
package valviro.checks

import app.call8.CallEndAction
import app.call8.CallTimeoutUseCase
import qp.Action
import java.util.concurrent.atomic.AtomicInteger

internal class CallbackAction : Action {

    private val owner: Any
    private val kind: Int

    constructor(owner: Any, kind: Int) {
        this.owner = owner
        this.kind = kind
    }

    override fun run() {
        // kind selects the owner type and the action run on it
        when (kind) {
            // Kind 0 expects an EmergencyCallTest owner, clears the shared instance and zeroes
            // remainingTicks. Any other kind expects a CallTimeoutUseCase. A mismatched owner
            // throws ClassCastException.
            0 -> {
                EmergencyCallTest.instance = null
                (owner as EmergencyCallTest).remainingTicks = AtomicInteger(0)
            }
            else -> {
                (owner as CallTimeoutUseCase).callStates.whenEnabled(CallEndAction)
            }
        }
    }
}
