package voip

import app.feature.MenuHost
import statemachine.CallStateMachine

/** The VoIP (phone) call feature: it shows its call screen for the call the machine runs. */
interface VoipCallFeature : MenuHost {
    fun showCall(machine: CallStateMachine)
}
