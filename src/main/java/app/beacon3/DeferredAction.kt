/*
 * Action dispatching on kind: 0 finishes the view model's action, and any other value stops the
 * presenter's current test if one exists.
 */
package app.beacon3

import app.functions.Action
import app.profilestate.SensorCheckPresenter

class DeferredAction(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        // kind selects how target is treated
        when (kind) {
            0 -> (target as BeaconPlacementViewModel).onFinishAction()
            else -> (target as SensorCheckPresenter).currentTest?.stop()
        }
    }

}
