package app.calldialog2

import app.call.CallState
import app.bridevel.CallManager2

/**
 * Starts the call activity in the outgoing ringing state.
 */

class StartRingingOut(private val number: String,
                      private val isVideo: Boolean) : (CallManager2) -> Unit {

    /**
     * State is always RINGING_OUT; number and video flag pass through unchanged.
     */
    override fun invoke(manager2: CallManager2) =
            manager2.startCallActivity(number, CallState.RINGING_OUT, isVideo)
}
