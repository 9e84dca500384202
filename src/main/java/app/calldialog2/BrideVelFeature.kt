package app.calldialog2

import app.callview.CallView
import app.connection.Connection
import app.model.User2
import app.call5.BrideVel
import async.Feature

/**
 * Controls an individual call session.
 */

interface BrideVelFeature : Feature {

    fun isCallActive(): Boolean

    fun callState(): BrideVel

    /**
     * The action is a plain callback with no arguments or result.
     */
    fun startCall(user: User2, action: () -> Unit)

    fun setMuted(isMuted: Boolean)

    fun doReject(user: User2)

    /**
     * The call and the enabled flag are supplied together in one update.
     */
    fun updateCallState(call: BrideVel, isEnabled: Boolean)

    fun callDuration(): Int

    fun hangUp()

    fun dismissDialog()

    fun showDetails(view: CallView)

    fun onCallConnected()

    fun showUser(user: User2)

    fun setConnectionInfo(info: Connection.Info)

    fun refreshCall()

    fun showOutgoingDialog()
}
