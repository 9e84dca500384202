package app.calldialog2

import app.call.CallState
import app.bridevel.CallManager2

/**
 * Starts the call activity in the incoming ringing state.
 */

class StartRingingIn(private val number: String) : (CallManager2) -> Unit {

    /**
     * The last flag is fixed to false, where StartRingingOut passes isVideo.
     */
    override fun invoke(manager2: CallManager2) =
            manager2.startCallActivity(number, CallState.RINGING_IN, false)
}
