package app.calldialog2

import app.callview.CallView
import app.model.User2
import app.call5.BrideVel
import async.Feature

/**
 * Controls an individual call session.
 */

interface BrideVelFeature : Feature {

    fun isCallActive(): Boolean

    val callState: BrideVel?

    /**
     * The action is a plain callback with no arguments or result.
     */
    fun startCall(calledUser: User2?, dialogOnSuccess: () -> Unit = {})

    fun setMuted(isMuted: Boolean)

    fun rejectCall(calledUser: User2)

    /**
     * The call and the enabled flag are supplied together in one update.
     */
    fun updateCallState(call: BrideVel, isEnabled: Boolean)

    val callDuration: Int

    fun hangUp()

    fun dismissDialog()

    fun showDetails(view: CallView)

    /** Stops the updates showDetails started for this view (the screen pauses). */
    fun hideDetails(view: CallView)

    fun onCallConnected()

    fun acceptCall(calledUser: User2)

    fun resetState()


    fun showOutgoingDialog()
}
