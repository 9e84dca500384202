package callview

import app.call5.BrideVel
import app.ptt.PttState

/** The individual call screen as its presenter drives it: the countdown, the floor state, the call state. */
interface CallView {
    fun updateProgress(timeSinceStateChange: Long)

    fun showCallState(state: PttState)

    fun onCallStateChanged(option: BrideVel.CallState)

    fun finish()
}
